package com.mivinor.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivinor.lib_common.R;

/**
 * Yes/no question after a Bluetooth step ("设备是否初始化成功", "是否解绑设备"). Either button
 * calls the listener with the answer; the listener dismisses the dialog.
 */
public class BleTipDialog extends Dialog {

    private final IDialogListener mListener;
    private final TextView tvContent;
    private final TextView tvConfirm;
    private final TextView tvCancel;

    public BleTipDialog(Context context, IDialogListener listener) {
        super(context, R.style.Base_Dialog);
        mListener = listener;
        setContentView(R.layout.dialog_tip);
        // An outside tap would drop the answer, so only the buttons close the dialog.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm.setText(R.string.common_yes);
        tvCancel.setText(R.string.common_no);
        tvConfirm.setOnClickListener(v -> mListener.itemListener(this, true));
        tvCancel.setOnClickListener(v -> mListener.itemListener(this, false));
    }

    public void setContentText(String text) {
        tvContent.setText(text);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    public interface IDialogListener {
        void itemListener(Dialog dialog, boolean confirm);
    }
}
