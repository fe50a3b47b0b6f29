package com.norsalia.jj.client.activity.user.company;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 格子密码输入框(安全密码)
 * 
 * 一行N个格子，每输入一位在对应格子里显示一个圆点；实际输入由一个看不见的EditText接收。
 * 输满N位时回调 {@link InputPassLengthListener#passLengthResult(String, int)}。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

	/**
	 * 默认密码位数
	 */
	private static final int DEFAULT_PASSWORD_LENGTH = 6;
	/**
	 * 密码不可见时格子里显示的字符
	 */
	private static final String DEFAULT_TRANSFORMATION = "●";
	/**
	 * 格子高度(dp)
	 */
	private static final int BOX_HEIGHT_DP = 48;
	/**
	 * 格子文字大小(sp)
	 */
	private static final int TEXT_SIZE_SP = 20;
	/**
	 * 边框、分隔线颜色
	 */
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private int passwordLength = DEFAULT_PASSWORD_LENGTH;
	private String passwordTransformation = DEFAULT_TRANSFORMATION;
	/**
	 * 是否显示明文
	 */
	private boolean passwordVisibility = false;

	/**
	 * 接收输入的EditText(文字透明、不显示光标)
	 */
	private EditText inputView;
	/**
	 * 显示每一位的格子
	 */
	private TextView[] viewArr;

	private OnPasswordChangedListener onPasswordChangedListener;
	private InputPassLengthListener inputPassLengthListener;

	public GridPasswordView(Context context) {
		super(context);
		initView(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 先让里面的EditText获得焦点，整个控件可获得焦点时也不抢EditText的焦点
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setStroke(dp2px(1), LINE_COLOR);
		setBackgroundDrawable(background);
		int padding = dp2px(1);
		setPadding(padding, padding, padding, padding);

		int boxHeight = dp2px(BOX_HEIGHT_DP);

		// 接收输入的EditText
		inputView = new EditText(context);
		inputView.setBackgroundDrawable(null);
		inputView.setTextColor(Color.TRANSPARENT);
		inputView.setCursorVisible(false);
		inputView.setLongClickable(false);
		inputView.setSingleLine(true);
		inputView.setPadding(0, 0, 0, 0);
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordLength) });
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.addTextChangedListener(textWatcher);
		addView(inputView, new LinearLayout.LayoutParams(1, boxHeight));

		// 格子
		viewArr = new TextView[passwordLength];
		for (int i = 0; i < passwordLength; i++) {
			if (i > 0) {
				View divider = new View(context);
				divider.setBackgroundColor(LINE_COLOR);
				addView(divider, new LinearLayout.LayoutParams(dp2px(1), boxHeight));
			}
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			textView.setSingleLine(true);
			addView(textView, new LinearLayout.LayoutParams(0, boxHeight, 1.0f));
			viewArr[i] = textView;
		}
		// 改输入类型时会回调 textWatcher，格子建好之后再设
		setPasswordType(PasswordType.NUMBER);

		// 点击任意位置弹出键盘
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				forceInputViewGetFocus();
			}
		});
		inputView.requestFocus();
	}

	/**
	 * 让EditText获得焦点并弹出软键盘
	 */
	private void forceInputViewGetFocus() {
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String psw = s.toString();
			// 光标始终在最后
			if (inputView.getSelectionEnd() != psw.length()) {
				inputView.setSelection(psw.length());
			}
			refreshBoxes(psw);
			// 回调放在最后：回调里可能清空密码(clearPassword)
			if (onPasswordChangedListener != null) {
				onPasswordChangedListener.onChanged(psw);
			}
			if (psw.length() == passwordLength) {
				if (onPasswordChangedListener != null) {
					onPasswordChangedListener.onMaxLength(psw);
				}
				if (inputPassLengthListener != null) {
					inputPassLengthListener.passLengthResult(psw, passwordLength);
				}
			}
		}
	};

	/**
	 * 按当前密码刷新各格子的显示
	 */
	private void refreshBoxes(String psw) {
		for (int i = 0; i < viewArr.length; i++) {
			if (i < psw.length()) {
				viewArr[i].setText(passwordVisibility ? String.valueOf(psw.charAt(i)) : passwordTransformation);
			} else {
				viewArr[i].setText("");
			}
		}
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 取得输入的密码
	 */
	@Override
	public String getPassWord() {
		return inputView.getText().toString();
	}

	/**
	 * 清空密码
	 */
	@Override
	public void clearPassword() {
		inputView.setText("");
	}

	/**
	 * 设置密码是否以明文显示
	 */
	@Override
	public void setPasswordVisibility(boolean visible) {
		passwordVisibility = visible;
		refreshBoxes(getPassWord());
	}

	/**
	 * 切换明文/密文显示
	 */
	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!passwordVisibility);
	}

	/**
	 * 设置密码(超过位数的部分舍去)
	 */
	@Override
	public void setPassword(String password) {
		if (password == null) {
			password = "";
		}
		if (password.length() > passwordLength) {
			password = password.substring(0, passwordLength);
		}
		inputView.setText(password);
	}

	/**
	 * 设置输入类型
	 */
	@Override
	public void setPasswordType(PasswordType passwordType) {
		int inputType;
		if (passwordType == null) {
			passwordType = PasswordType.NUMBER;
		}
		switch (passwordType) {
		case TEXT:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		case NUMBER:
		default:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		inputView.setInputType(inputType);
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
		this.onPasswordChangedListener = onPasswordChangedListener;
	}

	public void setInputPassLengthListener(InputPassLengthListener inputPassLengthListener) {
		this.inputPassLengthListener = inputPassLengthListener;
	}

	/**
	 * 密码变化的回调
	 */
	public interface OnPasswordChangedListener {
		/**
		 * 密码每改变一次回调一次
		 */
		void onChanged(String psw);

		/**
		 * 密码输满位数时回调
		 */
		void onMaxLength(String psw);
	}

	/**
	 * 密码输满位数的回调
	 */
	public interface InputPassLengthListener {
		/**
		 * @param pass 输入的密码
		 * @param passLength 密码位数
		 */
		void passLengthResult(String pass, int passLength);
	}

}
