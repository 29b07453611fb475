/*
 * Shows a picture full screen by adding a black layer over a FrameLayout, normally the window's
 * decor view, and removing that layer on a tap. The constructor only stores its inputs; create
 * builds the layer and attaches it, and each call adds a new layer.
 */
package com.example.threelibrary.zujian;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 全屏看图：盖在decorView上，点一下关闭
 */
public class DPhotoView {
    private final Context context;
    private final FrameLayout decorView;
    private final String[] urls;

    public DPhotoView(Context context, FrameLayout decorView, String[] urls) {
        this.context = context;
        this.decorView = decorView;
        this.urls = urls;
    }

    public void create() {
        final FrameLayout layer = new FrameLayout(context);
        layer.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the first URL is shown; an empty array leaves the black layer blank, but a tap
        // still closes it.
        if (urls.length > 0) {
            Glide.with(context).load(urls[0]).into(imageView);
        }
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the layer removes that layer alone.
                decorView.removeView(layer);
            }
        });
        decorView.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
