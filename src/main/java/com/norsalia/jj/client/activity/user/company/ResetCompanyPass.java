/*
 * Screen where the user types a new company password into a grid password view. onCreate sets up
 * the shared title bar through the base class and registers this activity as both click listener
 * and length listener. When the grid calls passLengthResult, the entered value goes to
 * ReResetCompanyPass under the "pass" extra and this screen closes.
 */
package com.norsalia.jj.client.activity.user.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.main.R;

public class ResetCompanyPass extends BaseActivity implements View.OnClickListener,GridPasswordView.InputPassLengthListener {
	private GridPasswordView passwordView;
	private TextView titleText;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_company_pass);
		// This call must come before initBaseView, which attaches the listener to the title views
		// only if one is already set; in the other order the back image would do nothing.
		this.setClickListener(this);
		this.initBaseView();
		this.showLeftImg(R.drawable.bbs_return);

		this.passwordView = (GridPasswordView)findViewById(R.id.password_view);
		this.passwordView.setInputPassLengthListener(this);
		this.passwordView.setFocusable(true);

		InputMethodManager imm = (InputMethodManager) passwordView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		this.titleText = (TextView)findViewById(R.id.title_text);
		this.titleText.setText("设置密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			this.finish();
			break;
		
		default:
			break;
		}
	}

	@Override
	public void passLengthResult(String pass, int passLength) {
		// Only pass is forwarded and passLength is not used. Because this screen finishes, going
		// back from the next one skips it.
		Intent resetCompanyPass=new Intent(this, ReResetCompanyPass.class);
		resetCompanyPass.putExtra("pass", pass);
		startActivity(resetCompanyPass);
		this.finish();
	}

}
