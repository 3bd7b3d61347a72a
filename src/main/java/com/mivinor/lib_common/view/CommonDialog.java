package com.mivinor.lib_common.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment around a Dialog that {@link OnCallDialog} builds, so the dialog follows the
 * fragment's lifecycle. Configured through {@link Builder}.
 */
public class CommonDialog extends DialogFragment {

    private OnCallDialog mOnCallDialog;
    private boolean mShowAnimations;
    private boolean mWrapContent;
    private float mDimAmount = 0.5f;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = mOnCallDialog.getDialog(requireContext());
        Window window = dialog.getWindow();
        if (window != null) {
            // Not wrapped: the dialog spans the screen width and its layout keeps its own margins.
            if (mWrapContent) {
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            window.setDimAmount(mDimAmount);
            if (mShowAnimations) {
                window.setWindowAnimations(android.R.style.Animation_Dialog);
            }
        }
        return dialog;
    }

    public interface OnCallDialog {
        Dialog getDialog(android.content.Context context);
    }

    public static class Builder {

        private final CommonDialog mDialog = new CommonDialog();

        public Builder(OnCallDialog onCallDialog) {
            mDialog.mOnCallDialog = onCallDialog;
        }

        /** Whether the back key and a tap outside close the dialog. */
        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        /** Whether the dialog fades in and out. */
        public Builder setShowAnimations(boolean showAnimations) {
            mDialog.mShowAnimations = showAnimations;
            return this;
        }

        /** Whether the window wraps its content instead of spanning the screen width. */
        public Builder setWrapContent(boolean wrapContent) {
            mDialog.mWrapContent = wrapContent;
            return this;
        }

        /** How much the screen behind the dialog is dimmed, from 0 to 1. */
        public Builder setDimAmount(float dimAmount) {
            mDialog.mDimAmount = dimAmount;
            return this;
        }

        public CommonDialog build() {
            return mDialog;
        }
    }
}
