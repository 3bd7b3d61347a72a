/*
 * Builds and shows CommonDialog fragments through a FragmentManager: an exit-confirmation dialog
 * and a dimmed progress dialog. Each CommonDialog gets an OnCallDialog that, given a Context,
 * inflates a layout into a plain Dialog styled Base_Dialog. Each fragment is added under a tag
 * built from this class's simple name. The exit dialog reports only a confirm press to its
 * listener, and the progress dialog is returned so the caller can dismiss it later. A scale
 * animation driven by a decaying-sine interpolator is also defined here.
 */
package com.mivinor.lib_common.helper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentManager;

import com.mivinor.lib_common.R;
import com.mivinor.lib_common.listener.IDialogResultListener;
import com.mivinor.lib_common.view.CommonDialog;

public class DialogHelper {

    /**
     * Fragment tags share this prefix, so each dialog kind gets its own tag within the
     * FragmentManager.
     */
    private static final String TAG_HEAD = DialogHelper.class.getSimpleName();
    private static final String LODE_TAG = TAG_HEAD + ":lode";
    private static final String BACK_APP_TAG = TAG_HEAD + ":back_app";

    private static DialogHelper mInstance;


    /**
     * 退出应用对话框
     *
     * @param fm           FragmentManager
     * @param cancelable   是否点击外围可取消
     */
    public static void showAppExitDialog(FragmentManager fm, final IDialogResultListener<String> resultListener, boolean cancelable) {
        // The anonymous OnCallDialog builds a new Dialog each time CommonDialog asks for one,
        // binding the buttons to that instance.
        CommonDialog commonDialog = new CommonDialog.Builder(new CommonDialog.OnCallDialog() {
            @Override
            public Dialog getDialog(Context context) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_back_app, null);
                final Dialog dialog = new Dialog(context, R.style.Base_Dialog);
                dialog.setContentView(view);
                // Cancel only dismisses; the listener is never told about it.
                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional; when present it receives the literal string
                        // "confirm", and the dialog is closed in either case.
                        if (resultListener != null)
                            resultListener.onDataResult("confirm");
                        dialog.dismiss();
                    }
                });
                return dialog;
            }
        }).setCancelable(cancelable).setShowAnimations(false).setShowAnimations(false).build();
        // Shown under BACK_APP_TAG, which can be used to look the fragment up again in the same
        // FragmentManager.
        commonDialog.show(fm, BACK_APP_TAG);
    }

    /**
     * Shows a wrap-content progress dialog with a light 0.25 dim and returns it so the caller can
     * dismiss it.
     */
    public static CommonDialog showLodeDialog(FragmentManager fm, final IDialogResultListener<String[]> listener, boolean cancelable) {
        CommonDialog build = new CommonDialog
                .Builder(new MyLodeDialog())
                .setCancelable(cancelable)
                .setWrapContent(true)
                .setShowAnimations(false)
                .setDimAmount(0.25f)
                .build();
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, at the price of the add being lost if that state is later restored.
        fm.beginTransaction().add(build, LODE_TAG).commitAllowingStateLoss();
        if (fm == null) build.dismiss();
        return build;
    }

    /**
     * Supplies the progress dialog: inflates layout_progress into a new Dialog styled Base_Dialog.
     */
    static class MyLodeDialog implements CommonDialog.OnCallDialog {

        @Override
        public Dialog getDialog(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_progress, null);
            Dialog mDialog = new Dialog(context, R.style.Base_Dialog);
            if (!mDialog.isShowing()) {
                mDialog.setContentView(view);
            } else return null;
            return mDialog;
        }
    }

    /**
     * 执行动画
     */
    private static void progressAnimator(View child) {
        PropertyValuesHolder completeScaleX = PropertyValuesHolder
                .ofFloat("scaleX", 0.5f, 1f);
        PropertyValuesHolder completeScaleY = PropertyValuesHolder
                .ofFloat("scaleY", 0.5f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                completeScaleX, completeScaleY);
        animator.setDuration(1000);
        animator.setInterpolator(new JellyInterpolator());
        animator.start();
    }

    /**
     * Replaces the linear curve with a sine wave of period factor (0.15 of the input range) under
     * an envelope of 2^(-10·input).
     */
    static class JellyInterpolator extends LinearInterpolator {
        private float factor;

        public JellyInterpolator() {
            this.factor = 0.15f;
        }

        @Override
        public float getInterpolation(float input) {
            // At input 0 the sine term is sin(-π/2) = -1, giving 0. At input 1 the envelope is
            // about 0.001 and the sine about 0.5, giving about 1.0005, so the output ends near 1
            // after damped swings past it.
            return (float) (Math.pow(2, -10 * input)
                    * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
        }
    }
}
