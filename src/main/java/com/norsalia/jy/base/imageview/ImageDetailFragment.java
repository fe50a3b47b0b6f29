/*
 * Shows one remote image with a spinner while Universal Image Loader fetches it. The URL travels
 * in the fragment's arguments bundle and is read back in onCreate. The load starts in
 * onActivityCreated, after onCreateView has found the image and progress views that the listener
 * uses. The listener hides the spinner on success or failure, and shows a failure toast only while
 * the fragment is attached to an activity.
 */
package com.norsalia.jy.base.imageview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.norsalia.xfjy.base.R;

/**
 * 图片浏览（ImagePagerActivity）的一页：显示一张网络图片，加载时显示进度条
 */
public class ImageDetailFragment extends Fragment {

	private static final String KEY_URL = "url";

	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;

	/**
	 * @param imageUrl 图片地址
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		// This factory puts the URL in the arguments, which the framework keeps when it re-creates
		// the fragment; a fragment built with the plain constructor gets a null URL.
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString(KEY_URL) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Images are cached both in memory and on disk, so a page viewed before can be served from
		// cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader.displayImage(mImageUrl, mImageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						progressBar.setVisibility(View.GONE);
						// getActivity is null once the fragment is detached, and the toast is
						// skipped then.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), R.string.picture_load_image_failed,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}
				});
	}
}
