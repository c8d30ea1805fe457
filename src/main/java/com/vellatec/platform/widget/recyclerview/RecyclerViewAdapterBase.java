/*
 * Keeps the items in mList and passes RecyclerView's create and bind calls to the two abstract
 * methods, so a subclass only builds and fills its item views. Callers refill the list with clear
 * and appendList and then notify the adapter themselves. getItemCount reads the list size
 * directly, so the positions RecyclerView binds are indexes into mList.
 */
package com.vellatec.platform.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over mList, which is never null. Subclasses create and bind the item
 * views; the mutators do not notify, so call notifyDataSetChanged after them.
 */
public abstract class RecyclerViewAdapterBase<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This field is public, so code outside can replace or change it, and getItemCount follows its
     * size at once.
     */
    public List<T> mList = new ArrayList<>();

    protected Context mContext;

    protected PtrRecyclerView.Mode mMode = PtrRecyclerView.Mode.DISABLED;

    private final LayoutInflater mLayoutInflater;

    public RecyclerViewAdapterBase(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * With the default ArrayList, a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        return mList.get(position);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * A null list adds nothing.
     */
    public void appendList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setMode(PtrRecyclerView.Mode mode) {
        this.mMode = mode;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * viewType is passed on unchanged. The base Adapter's getItemViewType returns 0, so it stays 0
     * unless a subclass overrides that method.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindContentViewHolder(holder, position);
    }

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position);
}
