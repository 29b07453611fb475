package com.mob.bbssdk.gui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Keeps the last comment that failed to send, and offers to send it again. */
public class SendNewsArticleCommentManager {
    private static Runnable resend;

    public static void setFailed(Runnable send) {
        resend = send;
    }

    public static void showFailedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("评论发送失败")
                .setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (resend != null) {
                            Runnable send = resend;
                            resend = null;
                            send.run();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
