/*
 * Serves as a generic RecyclerView adapter. It keeps its own copy of the items, inflates one
 * layout for every row and hands each item to the subclass's onBindViewHolder. SmartViewHolder
 * forwards row taps to an AdapterView.OnItemClickListener. Changes to the caller's collection
 * after construction are not seen until refresh or loadMore is called.
 */
package com.example.threelibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用列表适配器：自己保存一份数据（调用方的列表另外追加或重填后再 loadMore / refresh）
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final List<T> mList;
    private final int mLayoutId;
    private final AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId, AdapterView.OnItemClickListener listener) {
        // The items are copied, so later edits to the caller's collection do not reach the
        // adapter, and a null collection throws here.
        mList = new ArrayList<>(collection);
        mLayoutId = layoutId;
        mListener = listener;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        // When the listener is null, SmartViewHolder attaches no click handler and rows cannot be
        // clicked.
        return new SmartViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // The position indexes the adapter's own list, which the subclass receives as model.
        onBindViewHolder(holder, mList.get(position), position);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // The incoming items are copied before clearing, so passing the adapter's own list does
        // not empty it before it is re-added.
        List<T> copy = new ArrayList<>(collection);
        mList.clear();
        mList.addAll(copy);
        // Every row is rebound, because no range notification is sent.
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        // Items are appended without a duplicate check. For example, a list of 20 followed by
        // loadMore of 13 gives 33 rows.
        mList.addAll(collection);
        notifyDataSetChanged();
        return this;
    }
}
