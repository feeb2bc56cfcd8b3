/*
 * Gives the app's list adapters their own abstract base over the library's draggable item adapter,
 * passing the row layout and data straight to it.
 */
package com.telmera.antirecall.widget;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MyItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {

    public MyItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
