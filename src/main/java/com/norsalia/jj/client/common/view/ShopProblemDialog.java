/*
 * Shows a dialog where the user reports one of four kinds of problem with a shop, or cancels. The
 * constructor inflates the layout and wires all five buttons to onClick, and setDialogTitle
 * changes the heading. Cancel dismisses the dialog. Each problem button only forwards to the
 * matching ChooseProblemListener method, so the listener decides whether the dialog closes. Unlike
 * NoticeDialog, setCanceledOnTouchOutside is not called here.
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
 * 商家异常自定义提示框
 */
@SuppressLint("InflateParams")
public class ShopProblemDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater;
    private View dialogView;
    private ChooseProblemListener chooseProblemListener;
    private TextView dialogText;


    public ShopProblemDialog(Context context, int theme) {
        super(context, theme);
        mInflater = LayoutInflater.from(context);
        dialogView = mInflater.inflate(R.layout.shop_problem_dialog, null);
        setContentView(dialogView);
        initView();
    }

    /**
     * All five buttons share this dialog as their click handler, and onClick tells them apart by
     * view id.
     */
    private void initView() {
        dialogView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        dialogView.findViewById(R.id.info_problem).setOnClickListener(this);
        dialogView.findViewById(R.id.address_problem).setOnClickListener(this);
        dialogView.findViewById(R.id.shop_closed).setOnClickListener(this);
        dialogView.findViewById(R.id.shop_repeat).setOnClickListener(this);
        dialogText = (TextView) dialogView.findViewById(R.id.dialog_title);
    }

    public void setDialogTitle(String dialogTitle){
        dialogText.setText(dialogTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.info_problem:
                // With no listener set, the four problem buttons do nothing and the dialog stays
                // open.
                if (chooseProblemListener != null) {
                    chooseProblemListener.shopInfo();
                }
                break;
            case R.id.address_problem:
                if (chooseProblemListener != null) {
                    chooseProblemListener.placeInfo();
                }
                break;
            case R.id.shop_closed:
                if (chooseProblemListener != null) {
                    chooseProblemListener.shopClosed();
                }
                break;
            case R.id.shop_repeat:
                if (chooseProblemListener != null) {
                    chooseProblemListener.shopRepeat();
                }
                break;
        }
    }

    public ChooseProblemListener getChooseProblemListener() {
        return chooseProblemListener;
    }

    public void setChooseProblemListener(ChooseProblemListener chooseProblemListener) {
        this.chooseProblemListener = chooseProblemListener;
    }

    /**
     * Has one method per problem button: info_problem calls shopInfo, address_problem calls
     * placeInfo, shop_closed calls shopClosed and shop_repeat calls shopRepeat.
     */
    public interface ChooseProblemListener {
        //商家基本信息有误
        public void shopInfo();

        //店铺地址有误
        public void placeInfo();

        //店铺已关闭
        public void shopClosed();

        //出现重复店铺
        public void shopRepeat();
    }

}
