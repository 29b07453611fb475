/*
 * Builds a title bar in code: an image on the left, a title in the middle that takes all the width
 * the side views leave and is centred in it, and a text on the right, all vertically centred on
 * white. Callers fill the parts through the setters and can reach the image and the right text
 * directly.
 */
package com.mob.bbssdk.gui.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A page's title bar: back picture, title, and a text action on the right. */
public class TitleBar extends LinearLayout {
    private final ImageView left;
    private final TextView title;
    private final TextView right;

    public TitleBar(Context context) {
        super(context);
        // Converts 12 dp to pixels from the screen density: at density 2.0 this gives 24 px, and
        // the cast drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        left = new ImageView(context);
        left.setPadding(pad, pad, pad, pad);
        addView(left);
        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(0xFF212121);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = new TextView(context);
        right.setPadding(pad, pad, pad, pad);
        addView(right);
    }

    public ImageView getLeftImageView() {
        return left;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftImageResource(int resId) {
        left.setImageResource(resId);
    }

    public void setTvRight(String text) {
        right.setText(text);
    }

    public TextView getRightTextView() {
        return right;
    }
}
