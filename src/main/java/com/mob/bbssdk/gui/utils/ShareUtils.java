/*
 * Builds a plain-text send intent and opens the system chooser for it.
 */
package com.mob.bbssdk.gui.utils;

import android.content.Context;
import android.content.Intent;

/** Shares through Android's share sheet: the title as subject, the text and link as body. */
public class ShareUtils {
    public static void startShare(Context context, String title, String titleUrl, String text, String imageUrl,
                                  String url, String comment, String site, String siteUrl) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // url and site must be non-null; empty ones are left out, so text hi with url u gives hi,
        // then u on the next line.
        send.putExtra(Intent.EXTRA_TEXT, text + (url.isEmpty() ? "" : "\n" + url) + (site.isEmpty() ? "" : "\n— " + site));
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
