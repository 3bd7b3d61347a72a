package com.mivinor.lib_common.utils.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mivinor.lib_common.utils.LogUtils;

/**
 * Tells the user a new version exists and opens its download link in the browser.
 */
public class UpdateManager {
    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Shows a dialog with content and an "update now" button that opens link. An optional update
     * also has a "later" button and can be dismissed. A forced one (force true) has only the update
     * button, cannot be cancelled, and stays open after the link is opened.
     */
    public void checkUpdate(String content, String link, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> openLink(link));
        if (!force) {
            builder.setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss());
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(!force);
        dialog.show();
        if (force) {
            // A dialog button dismisses its dialog after the listener runs; this listener replaces
            // that behaviour, so the forced dialog stays.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> openLink(link));
        }
    }

    /**
     * Opens link in the browser. A missing link or no browser is logged and nothing opens.
     */
    private void openLink(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.i("UpdateManager open link failed: " + e.getMessage());
        }
    }
}
