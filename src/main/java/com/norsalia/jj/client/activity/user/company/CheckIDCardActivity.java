/*
 * Second check in the identity flow. It shows the legal person's name from the ShoplegalModel
 * passed in the intent. Each edit of the ID number field is compared with the model's ID number,
 * and an icon switches between right and error while the user types. The resulting isRight flag
 * decides what the icon and the next button do: a match opens ResetCompanyPass and closes this
 * screen, and a mismatch clears the field.
 */
package com.norsalia.jj.client.activity.user.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.model.ShoplegalModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

/**
 * 安全校验第三步
 */
public class CheckIDCardActivity extends BaseActivity implements View.OnClickListener {
	private TextView company_user_name_txt;
	private EditText id_num_edit;
	private ImageView error_right_img;
	/**
	 * Written only by the text watcher after each edit and read by onClick, so it always reflects
	 * the field's current text.
	 */
	private boolean isRight = false;
	private Button next_btn;
	private ShoplegalModel shoplegalModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the "shoplegalModel" extra; with no extras at all, getExtras() returns null and
		// this line throws.
		shoplegalModel = (ShoplegalModel) getIntent().getExtras().getSerializable("shoplegalModel");
		setContentView(R.layout.check_id_card);
		setClickListener(this);
		initBaseView();
		this.setTitleText("安全校验");
		showLeftImg(R.drawable.bbs_return);
		company_user_name_txt = (TextView) findViewById(R.id.company_user_name_txt);
		id_num_edit = (EditText) findViewById(R.id.id_num_edit);
		error_right_img = (ImageView) findViewById(R.id.error_right_img);
		error_right_img.setOnClickListener(this);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
		company_user_name_txt.setText(shoplegalModel.getLegalperson());
		id_num_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String cardNum = s.toString();
				// Exact string comparison with the stored number, so an entry that differs only in
				// letter case does not count as a match.
				if (cardNum.equals(shoplegalModel.getIdnum())) {
					isRight = true;
					error_right_img.setImageResource(R.drawable.right);
				} else {
					isRight = false;
					error_right_img.setImageResource(R.drawable.error);
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.error_right_img:
			// Tapping the icon clears the field only in the error state; when the number matches,
			// the tap does nothing.
			if (!isRight) {
				id_num_edit.setText("");
			}
			break;
		case R.id.next_btn:
			// On a match, ResetCompanyPass is started with no extras. This screen finishes so that
			// Back does not return to the check.
			if (isRight) {
				Intent forgetPassIntent = new Intent(this,ResetCompanyPass.class);
				startActivity(forgetPassIntent);
				finish();
			} else {
				id_num_edit.setText("");
				Toast.makeText(this, "您输入的身份证号不正确，请重新输入！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
