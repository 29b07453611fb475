/*
 * Adds footer views after a RecyclerView's items, swapping in a wrapping adapter only once footers
 * exist. setAdapter stores the inner adapter and wraps it only when footers are already queued;
 * addFooterView queues the view, wraps the stored adapter, or refreshes the existing wrapper. The
 * wrapper lists the inner items first, then one row per footer, and forwards the inner adapter's
 * change events unchanged.
 */
package com.example.threelibrary.zujian;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以在setAdapter之后加底部view的RecyclerView；内部适配器的刷新会转给包装后的适配器
 */
public class WrapRecyclerView extends RecyclerView {
    /**
     * Footer view types count upward from this value, one per footer index; an inner adapter must
     * not use types in that range, or its rows would be built as footers.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;
    private final List<View> mFooterViews = new ArrayList<>();
    private Adapter mInnerAdapter;
    private WrapAdapter mWrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mInnerAdapter = adapter;
        // Cleared so that addFooterView builds a fresh wrapper around the new adapter instead of
        // refreshing the old one.
        mWrapAdapter = null;
        super.setAdapter(mFooterViews.isEmpty() ? adapter : wrap());
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        // Before any adapter is set, the footer is only queued; setAdapter picks it up later.
        if (mInnerAdapter == null) {
            return;
        }
        if (mWrapAdapter == null) {
            super.setAdapter(wrap());
        } else {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private WrapAdapter wrap() {
        mWrapAdapter = new WrapAdapter(mInnerAdapter);
        return mWrapAdapter;
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions pass through unchanged because footers always sit after
                    // every inner item.
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            int innerCount = inner.getItemCount();
            // Example: with 5 inner items, position 6 is footer index 1 and gets type
            // TYPE_FOOTER_BASE + 1.
            return position < innerCount ? inner.getItemViewType(position) : TYPE_FOOTER_BASE + position - innerCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
                View footer = mFooterViews.get(viewType - TYPE_FOOTER_BASE);
                if (footer.getLayoutParams() == null) {
                    footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // ViewHolder is abstract, hence the empty anonymous subclass that wraps the footer
                // view itself.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footer rows need no binding; their views are shown as built.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + mFooterViews.size();
        }
    }
}
