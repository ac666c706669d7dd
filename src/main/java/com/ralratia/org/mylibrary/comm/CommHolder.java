/*
 * RecyclerView holder that caches findViewById results by id in a SparseArray, so repeated getView
 * calls on a bound row skip the view-tree search.
 */
package com.ralratia.org.mylibrary.comm;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder，按 id 缓存查找过的 View
 */
public class CommHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public CommHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        // A null result is cached too, and it counts as a miss, so an absent id is searched again
        // on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
