/*
 * Generic list adapter that keeps a list, a layout inflater and a page-jump helper built from the
 * context; subclasses supply getView. The list may be null: getCount then reports zero, while
 * getList and the mutators create an empty ArrayList on demand. None of the mutators call
 * notifyDataSetChanged, so callers must do it.
 */
package com.vellatec.videowatermark.longimage.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.vellatec.videowatermark.longimage.common.IConstant;
import com.vellatec.videowatermark.longimage.common.PageJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter基类
 */
public abstract class AdapterBase<T> extends BaseAdapter implements IConstant {
	protected LayoutInflater mLayoutInflater;
	public  List<T>  mList;
	protected Context mContext;
	protected PageJumpUtils mPageJumpUtils;

	public AdapterBase(Context context) {
		this.mContext = context;
		initViewUtils();
	}

	public AdapterBase(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
		initViewUtils();
	}

	private void initViewUtils() {
		mLayoutInflater = LayoutInflater.from(mContext);
		mPageJumpUtils=new PageJumpUtils(mContext);
	}

	public Context getContext() {
		return this.mContext;
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		// No null check here; call only with positions below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	public List<T> getList() {
		if (mList == null) {
			mList = new ArrayList<>();
		}
		return mList;
	}

	public void setList(List<T> list) {
		// Keeps the given list object itself, so later changes to it show in the adapter; null is
		// allowed.
		mList = list;
	}

	public void appendList(List<T> list) {
		if (mList == null) {
			mList = new ArrayList<>();
		}
		// A null argument makes addAll throw NullPointerException.
		mList.addAll(list);
	}

	public void append(T entity) {
		if (mList == null) {
			mList = new ArrayList<>();
		}
		mList.add(entity);
	}

	public void clear() {
		if (mList == null) {
			mList = new ArrayList<>();
		}
		mList.clear();
	}

	public LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	public void setLayoutInflater(LayoutInflater mLayoutInflater) {
		this.mLayoutInflater = mLayoutInflater;
	}

}
