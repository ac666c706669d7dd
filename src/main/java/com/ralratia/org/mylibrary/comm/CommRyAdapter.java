/*
 * Base RecyclerView adapter over a list the caller supplies: subclasses name the layout for each
 * view type and fill a CommHolder for each item. onCreateViewHolder inflates that layout with the
 * activity as context, using the parent only for layout params, and onBindViewHolder hands over
 * the item at that position. The list is kept by reference, so edits to it show after a notify
 * call.
 */
package com.ralratia.org.mylibrary.comm;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类给出布局并绑定数据
 */
public abstract class CommRyAdapter<T> extends RecyclerView.Adapter<CommHolder> {
    protected AppCompatActivity mContext;
    protected List<T> mDatas;

    public CommRyAdapter(AppCompatActivity mContext, List<T> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public abstract int getLayoutRes(int viewType);

    public abstract void bindData(CommHolder holder, T data, int position);

    @Override
    public CommHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommHolder(LayoutInflater.from(mContext).inflate(getLayoutRes(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(CommHolder holder, int position) {
        bindData(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives and no bind
        // is asked for.
        return mDatas == null ? 0 : mDatas.size();
    }
}
