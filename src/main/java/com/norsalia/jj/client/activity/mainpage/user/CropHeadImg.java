/*
 * Lets the user crop an image handed in as bytes under "imgBytes", then returns the cropped area
 * as JPEG bytes under the same key with result code 3. onCreate decodes the bytes and shows them
 * in the ClipImageView; the right title action clips, compresses and finishes.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.ClipImageView;

import java.io.ByteArrayOutputStream;

public class CropHeadImg extends BaseActivity implements View.OnClickListener{
	
	
	private ClipImageView srcImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadbook_crop_pic);
		byte[] imageBytes = getIntent().getByteArrayExtra("imgBytes");
		Bitmap bmp = ImageUtils.getInstance().Bytes2Bimap(imageBytes);
		setClickListener(this);
		initBaseView();
		initView();
		// Set only after initView, since srcImageView is looked up there.
		srcImageView.setImageBitmap(bmp);
	}
	
	
	private void initView() {
		showLeftImgAndRightText(R.drawable.bbs_return, "裁剪");
		setTitleText("裁剪图片");
		srcImageView = (ClipImageView) findViewById(R.id.src_pic);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			this.finish();
			break;
		case R.id.title_right_text:
			Bitmap bitmap = srcImageView.clip();
			//将Bitmap转换成字节数组
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG setting; the resulting byte array is what the caller
			// reads back.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bitmapByte = baos.toByteArray();
			setResult(3, new Intent().putExtra("imgBytes", bitmapByte));
			finish();
			break;

		default:
			break;
		}
	}

}
