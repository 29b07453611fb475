/*
 * Holds one retry action in a static slot, and each setFailed replaces the previous one.
 * showFailedDialog asks the user; the resend button takes the action out of the slot before
 * running it, so a resend that fails again must register itself anew.
 */
package com.mob.bbssdk.gui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mob.tools.utils.ResHelper;

/** Keeps the last comment that failed to send, and offers to send it again. */
public class SendNewsArticleCommentManager {
    private static Runnable resend;

    public static void setFailed(Runnable send) {
        resend = send;
    }

    public static void showFailedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(ResHelper.getStringRes(context, "bbs_pagewritecomment_send_failed"))
                .setPositiveButton(ResHelper.getStringRes(context, "bbs_common_resend"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no stored action, the button only closes the dialog.
                        if (resend != null) {
                            Runnable send = resend;
                            resend = null;
                            send.run();
                        }
                    }
                })
                .setNegativeButton(ResHelper.getStringRes(context, "bbs_cancel"), null)
                .show();
    }
}
