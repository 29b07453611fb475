/*
 * Provides a view holder whose helpers find views by id inside the item view and bind text or
 * images to them, with optional forwarding of row taps. Images load through Glide. image remembers
 * each view's first drawable and reuses it as the placeholder on every later load.
 */
package com.example.threelibrary.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.util.CommentListTextView;

public class SmartViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id, this stores the drawable found the first time image binds that id in this
     * holder. That happens before Glide replaces it, so the layout's original drawable is kept.
     */
    private final SparseArray<Drawable> placeholders = new SparseArray<>();

    public SmartViewHolder(View itemView, final AdapterView.OnItemClickListener listener) {
        super(itemView);
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while an update is pending or after the row is
                    // removed, and such taps are dropped.
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        // The AdapterView argument is null because the rows are not inside an
                        // AdapterView, so listeners must not use it. getItemId is -1 unless the
                        // adapter has stable ids.
                        listener.onItemClick(null, v, position, getItemId());
                    }
                }
            });
        }
    }

    /** 设置文字；不是TextView的（如旁白的LinearLayout）只返回该view */
    public View text(int id, String text) {
        // findViewById returns null when the id is missing from the item view, and that null is
        // returned to the caller.
        View view = itemView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return view;
    }

    public View viewGroup(int id) {
        return itemView.findViewById(id);
    }

    /** 没有图片地址时（加载失败也一样）显示布局里的占位图 */
    public View image(int id, String url) {
        ImageView view = itemView.findViewById(id);
        // A negative index means this id has no cached drawable yet. Even a null drawable is
        // stored, which marks the id as cached.
        if (placeholders.indexOfKey(id) < 0) {
            placeholders.put(id, view.getDrawable());
        }
        Glide.with(itemView.getContext()).load(url).placeholder(placeholders.get(id)).into(view);
        return view;
    }

    public View faceimage(int id, String url) {
        // Loads exactly as image does, placeholder included.
        return image(id, url);
    }

    public View bubbleImageView(int id, String url, Activity activity) {
        ImageView view = itemView.findViewById(id);
        // The request is tied to the given activity's lifecycle instead of the item's context, and
        // no placeholder is set.
        Glide.with(activity).load(url).into(view);
        return view;
    }

    public CommentListTextView commentlistTextview(int id) {
        return itemView.findViewById(id);
    }
}
