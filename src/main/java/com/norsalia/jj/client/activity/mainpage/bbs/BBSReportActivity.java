/*
 * Lets the user report a forum topic or reply. The author, topic, topic-type and reply keys come
 * from the launching intent, and five check boxes set string flags. The right title action checks
 * those flags, builds an XML request and sends it on a background task. A flag is "0" while its
 * box is checked and "1" otherwise, and the free-text field is enabled only while the last
 * category box is checked. A reply code of "0" shows a thank-you toast and closes the screen; any
 * other code shows a failure toast.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.bbs.analysis.BBSReportAnalysis;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.DefineTextWatcher;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BBSReportActivity extends BaseActivity implements View.OnClickListener {
	private CheckBox eroticism = null;
	private CheckBox advertise = null;
	private CheckBox harass = null;
	private CheckBox reaction = null;
	private CheckBox other = null;
	private EditText contentEdit;

	private String authorKey;
	private String topicKey;
	private String topicTypeKey;
	private String replyKey;
	/**
	 * All five flags start at "1", meaning unchecked, and only the check listener flips them to
	 * "0", so every request carries all five.
	 */
	private String isEroticism = "1";
	private String isAdvertise = "1";
	private String isHarass = "1";
	private String isReaction = "1";
	private String isOther = "1";
	/**
	 * Filled from the input field only when sending; it stays empty until then.
	 */
	private String reportStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is used without a check, so the caller must start this screen with an extras
		// bundle; any missing key falls back to "".
		authorKey = this.getIntent().getExtras().getString("author_key", "");
		topicKey = this.getIntent().getExtras().getString("topic_key", "");
		topicTypeKey = this.getIntent().getExtras()
				.getString("topic_type_key", "");
		replyKey = this.getIntent().getExtras().getString("reply_key", "");
		this.setContentView(R.layout.bbs_report_main);
		this.setClickListener(this);
		this.initBaseView();
		this.initView();
	}

	private void initView() {
		this.showLeftImgAndRightText(R.drawable.bbs_return, "发送");
		this.setTitleText("举报");
		contentEdit = (EditText) this.findViewById(R.id.inputEdit);
		contentEdit.addTextChangedListener(new DefineTextWatcher(this,
				contentEdit, -1));
		eroticism = (CheckBox) this.findViewById(R.id.seqing_check);
		advertise = (CheckBox) this.findViewById(R.id.guanggao_check);
		harass = (CheckBox) this.findViewById(R.id.saorao_check);
		reaction = (CheckBox) this.findViewById(R.id.fandong_check);
		other = (CheckBox) this.findViewById(R.id.other_check);
		eroticism.setOnCheckedChangeListener(listener);
		advertise.setOnCheckedChangeListener(listener);
		harass.setOnCheckedChangeListener(listener);
		reaction.setOnCheckedChangeListener(listener);
		other.setOnCheckedChangeListener(listener);
	}

	/**
	 * One listener is shared by all five boxes and picks the flag by the view id of the box that
	 * changed.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.seqing_check:
				if (isChecked) {
					isEroticism = "0";
				} else {
					isEroticism = "1";
				}
				break;
			case R.id.guanggao_check:
				if (isChecked) {
					isAdvertise = "0";
				} else {
					isAdvertise = "1";
				}
				break;
			case R.id.saorao_check:
				if (isChecked) {
					isHarass = "0";
				} else {
					isHarass = "1";
				}
				break;
			case R.id.fandong_check:
				if (isChecked) {
					isReaction = "0";
				} else {
					isReaction = "1";
				}
				break;
			// Only this box toggles the text field, so the field can be edited only while this
			// category is checked; its starting state comes from the layout.
			case R.id.other_check:
				if (isChecked) {
					isOther = "0";
					contentEdit.setEnabled(true);
				} else {
					isOther = "1";
					contentEdit.setEnabled(false);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * othercontext is added only for non-empty text, so a report with an empty field sends the
	 * key-and-flag map alone.
	 */
	private String reportRequestStr(String otherStr) {
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,
				XFJYUtils.ADD_REPORT_INFO);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", authorKey);
		params.put("topickey", topicKey);
		params.put("replykey", replyKey);
		params.put("topictypekey", topicTypeKey);
		params.put("iseroticism", isEroticism);
		params.put("isadvertise", isAdvertise);
		params.put("isharass", isHarass);
		params.put("isreaction", isReaction);
		params.put("isother", isOther);
		if (otherStr != null && !otherStr.equals("")) {
			params.put("othercontext", otherStr);
		}
		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return requestStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			this.finish();
			break;
		case R.id.title_right_text:
			this.sendReportInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * 处理发送举报信息
	 * */
	private void sendReportInfo() {
		reportStr = contentEdit.getText().toString();
		// All five flags at "1" means no box is checked, so nothing is sent and the user is asked
		// to pick a type.
		if (isEroticism.equals("1") && isAdvertise.equals("1")
				&& isHarass.equals("1") && isReaction.equals("1")
				&& isOther.equals("1")) {
			Toast.makeText(BBSReportActivity.this, "请选择举报类型！！",
					Toast.LENGTH_SHORT).show();
		} else {
			// With the other category checked, text is required: an empty field only shows a
			// prompt. Without it, any text still left in the field is sent as it stands.
			if (isOther.equals("0")) {
				if (!reportStr.equals("")) {
					new AddBBSReport().execute(this.reportRequestStr(reportStr));
				} else {
					Toast.makeText(BBSReportActivity.this, "请输入举报内容，以便我们审查",
							Toast.LENGTH_SHORT).show();
				}
			} else if (isOther.equals("1")) {
				new AddBBSReport().execute(this.reportRequestStr(reportStr));
			}
		}
	}

	/**
	 * Takes an already built request string as params[0] and posts it with
	 * CommonApplication.getInfo. An IOException is printed and turns into a null result.
	 */
	class AddBBSReport extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String info = null;
			try {
				info = CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result, from a failed request, shows no message and leaves the screen open so
			// the user can try again.
			if (result != null) {
				BBSReportAnalysis reportAnalysis = new BBSReportAnalysis(result);
				String resultCode = reportAnalysis.addBBSReportInfo();
				// The code is checked for null before comparing, so a reply the parser cannot read
				// counts as a failure.
				if (resultCode != null && resultCode.equals("0")) {
					Toast.makeText(BBSReportActivity.this, "谢谢您的举报，我们会即时处理！",
							Toast.LENGTH_SHORT).show();
					BBSReportActivity.this.finish();
				} else {
					Toast.makeText(BBSReportActivity.this, "举报信息发送失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
