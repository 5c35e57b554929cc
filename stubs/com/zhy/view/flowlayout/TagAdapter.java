// Stand-in for com.zhy.view.flowlayout.TagAdapter (a flow-layout library that no registry serves):
// the data of a TagFlowLayout, one tag view per item, and the positions that are selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    /** The selected positions; the layout showing this adapter reads and changes it on a tap. */
    final transient Set<Integer> mSelected = new HashSet<>();
    /** The layout that last took this adapter, rebuilt by notifyDataChanged. */
    transient TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... positions) {
        Set<Integer> set = new HashSet<>();
        for (int pos : positions) set.add(pos);
        setSelectedList(set);
    }

    /** Replaces the selection with a copy of the given positions and shows it. */
    public void setSelectedList(Set<Integer> positions) {
        mSelected.clear();
        if (positions != null) mSelected.addAll(positions);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (mLayout != null) mLayout.changeAdapter();
    }
}
