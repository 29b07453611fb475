/*
 * An image view that Glide fills from a URL, with placeholder and error drawables given as
 * resource ids.
 */
package com.mob.bbssdk.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** An image view that loads its picture from a URL. */
public class GlideImageView extends ImageView {

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both ids are resolved at once with getDrawable, so each must be a valid drawable resource.
     */
    public void execute(String url, int defaultResId, int errorResId) {
        Glide.with(getContext()).load(url).apply(new RequestOptions().placeholder(getContext().getDrawable(defaultResId))
                .error(getContext().getDrawable(errorResId))).into(this);
    }
}
