/*
 * TextWatcher that filters what is typed into an EditText. With flag 0, each newly inserted span
 * is checked with Tools.checkNickName; if it is rejected, the text saved in beforeTextChanged is
 * put back and a toast is shown. Other flag values check nothing. The resetText flag stops the
 * watcher from reacting to its own setText, which fires the callbacks again: beforeTextChanged
 * skips its snapshot and onTextChanged only clears the flag.
 */
package com.norsalia.jj.client.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jy.base.utils.Tools;

public class DefineTextWatcher implements TextWatcher {

	private Context context;
	private EditText editText;
	private String tmp;
	private int cursorPos;
	private int flag;
	private boolean resetText;
	
	public DefineTextWatcher(Context context,EditText editText,int flag){
		this.context=context;
		this.editText=editText;
		this.flag=flag;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if(!resetText){
			cursorPos = editText.getSelectionEnd();
			tmp = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(!resetText) {  
            // count is 0 for pure deletions, so removing characters is never checked. For example,
            // typing "!" after "ab" gives start 2, count 1 and input "!".
            if (count >= 1) {//处理字符的代码部分  
                switch (flag) {  
                case 0://只允许输入汉字、字母和数字  
                    CharSequence input = s.subSequence(start, start + count);  
                    if (!Tools.checkNickName(input.toString())) {  
                        resetText = true;  
                        // 恢复为修改前的文字
                        editText.setText(tmp);  
                        editText.invalidate();  
                        Toast.makeText(context, "只能输入汉字,字母和数字", Toast.LENGTH_SHORT).show();  
                    }  
                    break;  
                }  
            }  
        }else {  
            resetText = false;  
        }  
	}
}
