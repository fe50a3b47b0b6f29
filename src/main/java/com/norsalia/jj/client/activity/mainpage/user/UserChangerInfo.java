package com.norsalia.jj.client.activity.mainpage.user;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.user.analysis.UserNickNameAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.user.model.UserNickNameModel;
import com.norsalia.jj.client.activity.mainpage.user.net.UpdateUserAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.DefineTextWatcher;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 修改用户信息
 */
public class UserChangerInfo extends BaseActivity implements View.OnClickListener,
		CustomDialog.ToDoListener, RadioGroup.OnCheckedChangeListener,
		UpdateUserAsyncTask.UpdateInfoListener {
	/**
	 * Result code given to setResult after a successful update, so the launching screen can tell
	 * that the profile changed.
	 */
	final public static int UPDATE_USER_INFO = 19;
	EditText nickNameEdit, yearEdit, mounthEdit, dayEdit;
	RadioGroup sexGroup;
	RadioButton sexFemanRadio, sexManRadio;
	Button saveBtn;
	UserDetailInfoModel userDetailInfoModel;
	/**
	 * Built on the first showDatePicker call and then reused, so its listener keeps the current
	 * date captured at that first build.
	 */
	DatePickerDialog datePickerDialog = null;
	/**
	 * Built after the first nickname check that comes back free, then reused; updateResult
	 * dismisses it.
	 */
	CustomDialog customDialog = null;

	/**
	 * 1 for male, 0 for female, rewritten by onCheckedChanged and sent as the sex value of the
	 * update.
	 */
	int sexFlag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The caller must supply a UserDetailInfoModel under this key; initView reads its
		// nickname, sex and birthday directly.
		userDetailInfoModel = (UserDetailInfoModel) getIntent()
				.getSerializableExtra("userDetailInfoModel");
		setContentView(R.layout.user_center_update_info);
		setClickListener(this);
		initBaseView();
		initView();
	}

	/**
	 * 初始化布局
	 */

	public void initView() {
		setTitleText("个人信息");
		showLeftImg(R.drawable.bbs_return);

		nickNameEdit = (EditText) findViewById(R.id.user_nick_edit);
		sexGroup = (RadioGroup) findViewById(R.id.sex_group);
		sexGroup.setOnCheckedChangeListener(this);
		sexManRadio = (RadioButton) findViewById(R.id.radio_man);
		sexFemanRadio = (RadioButton) findViewById(R.id.radio_feman);

		yearEdit = (EditText) findViewById(R.id.year_edit);
		// With no key listener the field takes no typed input, so the date parts change only
		// through the picker opened by a click.
		yearEdit.setKeyListener(null);
		yearEdit.setOnClickListener(this);
		mounthEdit = (EditText) findViewById(R.id.month_edit);
		mounthEdit.setKeyListener(null);
		mounthEdit.setOnClickListener(this);
		dayEdit = (EditText) findViewById(R.id.day_edit);

		dayEdit.setKeyListener(null);
		dayEdit.setOnClickListener(this);

		saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);

		Calendar c = Calendar.getInstance();

		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);

		nickNameEdit.setText(userDetailInfoModel.getNickName());
		nickNameEdit.addTextChangedListener(new DefineTextWatcher(this,
				nickNameEdit, 0));
		// Sex "1" checks the male button; any other value checks female. Because the group
		// listener is already registered, setChecked also runs onCheckedChanged, so sexFlag
		// matches the loaded value.
		if (userDetailInfoModel.getSex().equals("1")) {
			sexManRadio.setChecked(true);
		} else {
			sexFemanRadio.setChecked(true);
		}
		String birthdayStr = userDetailInfoModel.getBirthday();
		// A missing, empty or dash-free birthday falls back to today's date.
		if (birthdayStr == null || birthdayStr.equals("")
				|| !birthdayStr.contains("-")) {
			yearEdit.setText(currentYear + "");
			// Calendar.MONTH is zero-based
			mounthEdit.setText((currentMonth + 1) + "");
			dayEdit.setText(currentDay + "");
		} else {
			// Splits on the first and last dash, e.g. "1990-05-07" gives year "1990", month "05"
			// and day "07".
			String year = birthdayStr.substring(0, birthdayStr.indexOf("-"));
			String mounth = birthdayStr.substring(
					birthdayStr.indexOf("-") + 1, birthdayStr.lastIndexOf("-"));
			String day = birthdayStr.substring(birthdayStr.lastIndexOf("-") + 1);
			yearEdit.setText(year);
			mounthEdit.setText(mounth);
			dayEdit.setText(day);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.save_btn:
			String updateNickName = nickNameEdit.getText().toString();
			if (updateNickName.equals("")) {
				Toast.makeText(UserChangerInfo.this, "请填写昵称", Toast.LENGTH_SHORT)
						.show();
				// 检测昵称长度是否超过限制
			} else if (updateNickName.equals("") || updateNickName.length() < 15) {
				// The actual save waits for the count reply handled in
				// GetNickNameCount.onPostExecute.
				new GetNickNameCount()
						.execute(getRequestUrl(updateNickName));
			} else {
				Toast.makeText(UserChangerInfo.this, "昵称长度超过限制",
						Toast.LENGTH_SHORT).show();
			}

			break;

		// All three date fields open the same picker.
		case R.id.year_edit:
			showDatePicker();
			break;
		case R.id.month_edit:
			showDatePicker();
			break;
		case R.id.day_edit:
			showDatePicker();
			break;

		default:
			break;
		}
	}

	/**
	 * 生成检查当前昵称是否存在的请求
	 * @param nickname   昵称
	 * @return 请求字符串
	 */
	private String getRequestUrl(String nickname) {

		// Builds the string sent as params[0] to GetNickNameCount, carrying the user key and the
		// nickname to check.
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_USER_CENTER_MODULAY,
				XFJYUtils.INTERFACE_USER_NICKNAME_COUNT);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("nickname", nickname);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				null, null);
		return requestStr;
	}
	
	/**
	 * 显示日期框
	 */

	public void showDatePicker() {
		if (datePickerDialog == null) {
			Calendar c = Calendar.getInstance();
			final int currentYear = c.get(Calendar.YEAR);
			final int currentMonth = c.get(Calendar.MONTH);
			final int currentDay = c.get(Calendar.DAY_OF_MONTH);

			//生日年份范围为1900到currentYear
			datePickerDialog = new DatePickerDialog(this,
					R.style.myDialogTheme, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// A year after the current one resets the picker to today, and a year
							// before 1900 resets it to 1900; only in-range picks are written
							// straight to the fields. In the reset branches init installs a change
							// listener, so the fields and the warning toast update only when the
							// user next changes the picker.
							if (isDateAfter(view)) {
								view.init(currentYear, currentMonth,
										currentDay,
										new DatePicker.OnDateChangedListener() {

											@Override
											public void onDateChanged(
													DatePicker view, int year,
													int monthOfYear,
													int dayOfMonth) {

												Toast.makeText(
														UserChangerInfo.this,
														"出生日期不能超过当前时间",
														Toast.LENGTH_SHORT).show();
												yearEdit.setText(String
														.valueOf(year));
												mounthEdit.setText(String
														.valueOf(monthOfYear + 1));
												dayEdit.setText(String
														.valueOf(dayOfMonth));

											}
										});
							} else if (isDateBefore(view)) {
								view.init(1900, 01,
										01, new DatePicker.OnDateChangedListener() {

											@Override
											public void onDateChanged(
													DatePicker view, int year,
													int monthOfYear,
													int dayOfMonth) {

												Toast.makeText(
														UserChangerInfo.this,
														"出生日期超出日期范围",
														Toast.LENGTH_SHORT).show();
												yearEdit.setText(String
														.valueOf(year));
												mounthEdit.setText(String
														.valueOf(monthOfYear + 1));
												dayEdit.setText(String
														.valueOf(dayOfMonth));

											}
										});

							} else {

								yearEdit.setText(String.valueOf(year));
								// DatePicker months are zero-based, so adding 1 gives the 1-12
								// value that doSomething later parses.
								mounthEdit.setText(String
										.valueOf(monthOfYear + 1));
								dayEdit.setText(String.valueOf(dayOfMonth));

							}

						}

						private boolean isDateAfter(DatePicker tempView) {
							return tempView.getYear() > currentYear;

						}

						private boolean isDateBefore(DatePicker tempView) {
							return tempView.getYear() < 1900;

						}
					}, 2014, 11, 16);
		}

		// Shown on every call; the reused dialog keeps whatever date it last held.
		datePickerDialog.show();

	}

	@Override
	public void doSomething() {

		int mounthInt = Integer.parseInt(mounthEdit.getText().toString());
		int dayInt = Integer.parseInt(dayEdit.getText().toString());

		String mounthStr, dayStr;

		// Pads to two digits, e.g. year 1990, month 5 and day 7 give "1990-05-07", the same dash
		// form initView splits.
		if (mounthInt < 10) {
			mounthStr = "0" + mounthInt;
		} else {
			mounthStr = mounthInt + "";
		}

		if (dayInt < 10) {
			dayStr = "0" + dayInt;
		} else {
			dayStr = dayInt + "";
		}

		String birthday = yearEdit.getText().toString() + "-" + mounthStr
				+ "-" + dayStr;

		// Sends the sexFlag picked by the radio group and the nickname as it is currently typed.
		UpdateUserAsyncTask updateUserAsyncTask = new UpdateUserAsyncTask(
				UserChangerInfo.this, sexFlag, nickNameEdit.getText()
						.toString(), CommonApplication.USER_KEY, birthday,
				null, null, null);

		updateUserAsyncTask.setUpdateInfoListener(this);
		// The server's answer comes back through updateResult.
		updateUserAsyncTask.execute(new Void[] { null });

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_man:
			sexFlag = 1;
			break;
		case R.id.radio_feman:
			sexFlag = 0;
			break;

		default:
			break;
		}
	}

	@Override
	public void updateResult(String resultCode) {
		// The confirm dialog closes for every code; only "0" counts as success, and other codes
		// leave the screen open with no message.
		customDialog.dismiss();
		if (resultCode.equals("0")) {
			// setResult comes before finish so the result reaches the launching activity.
			setResult(UPDATE_USER_INFO);
			finish();
			Toast.makeText(UserChangerInfo.this, "修改成功", Toast.LENGTH_SHORT)
					.show();

		}

	}

	/**
	 * 验证当前昵称是否已存在
	 */

	class GetNickNameCount extends AsyncTask<String, Void, UserNickNameModel> {

		@Override
		protected UserNickNameModel doInBackground(String... params) {
			String resultStr = "";
			// Stays null on IOException, and onPostExecute then does nothing, so a network failure
			// shows no message.
			UserNickNameModel userAboutInfo = null;
			try {
				resultStr = CommonApplication.getInfo(params[0], false);
				UserNickNameAnalysis userNickNameAnalysis = new UserNickNameAnalysis(
						resultStr);
				userAboutInfo = userNickNameAnalysis.getUserAboutInfo();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return userAboutInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(UserNickNameModel userNickNameModel) {
			super.onPostExecute(userNickNameModel);

			if (userNickNameModel != null) {

				// Count "0" leads to the confirm dialog; any other count shows a toast asking for
				// a different nickname.
				if (userNickNameModel.getCount().equals("0")) {
					
					if (customDialog == null) {
						customDialog = new CustomDialog(UserChangerInfo.this,
								R.style.myDialogTheme);
						customDialog.setContentText("是否提交当前修改信息？");
						customDialog.setToDoListener(UserChangerInfo.this);

					}

					customDialog.show();
				
				} else {
					Toast.makeText(UserChangerInfo.this, "该昵称已存在，请重新设置",
							Toast.LENGTH_SHORT).show();

				}

			}

		}
	}
	
	
}
