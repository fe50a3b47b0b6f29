/*
 * Shows one notice message with a single OK button, in a dialog that does not close on touches
 * outside it. The caller sets the text with setNoticeStr and may register a SureBtnListener.
 * Without a listener, OK just dismisses the dialog; with one, the listener's sure() runs instead
 * and the dialog stays open unless the listener closes it.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

/**
 * 通知提示的dialog
 */
@SuppressLint("InflateParams")
public class NoticeDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater;
    private View dialogView;
    private String noticeStr;
    private TextView contentText;
    private SureBtnListener sureBtnListener;


	public NoticeDialog(Context context, int theme) {
		super(context, theme);
        setCanceledOnTouchOutside(false);
        mInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so layout attributes on the root view are not applied
        // against a container; the view is kept so initView can find its children.
        dialogView = mInflater.inflate(R.layout.notice_dialog_layout, null);
        setContentView(dialogView);
        initView();


	}

    private void initView() {
        contentText = (TextView) dialogView.findViewById(R.id.dialog_content_text);
        dialogView.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    public String getNoticeStr() {
        return noticeStr;
    }

    /**
     * Keeps the string for getNoticeStr and shows it at once; contentText is already set because
     * initView ran in the constructor.
     */
    public void setNoticeStr(String noticeStr) {
        this.noticeStr = noticeStr;
        contentText.setText(noticeStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok_btn:
                // A registered listener replaces the default dismiss, so it has to close the
                // dialog itself.
                if(getSureBtnListener() == null){
                    dismiss();
                }else{
                    sureBtnListener.sure();
                }
                break;
        }
    }

    public SureBtnListener getSureBtnListener() {
        return sureBtnListener;
    }

    public void setSureBtnListener(SureBtnListener sureBtnListener) {
        this.sureBtnListener = sureBtnListener;
    }

    public interface SureBtnListener{
        public void sure();
    }

}
