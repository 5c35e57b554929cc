// Stand-in for com.zhy.view.flowlayout.TagFlowLayout (a flow-layout library that no registry
// serves): a FlowLayout showing a TagAdapter's views; a tap selects or unselects a tag (the app
// sets no max-select count, so any number may be picked). A selected tag is wrapped in a view in
// the checked state, so a tag whose background or text colour is a selector on state_checked
// shows it.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mLayout = this;
        changeAdapter();
    }

    /** Rebuilds the tags from the adapter, checked where the adapter's selection says. */
    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        int margin = Math.round(5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View view = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            view.setDuplicateParentStateEnabled(true);
            tagView.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagView.setChecked(mTagAdapter.mSelected.contains(i));
            final int position = i;
            tagView.setOnClickListener(v -> doSelect(tagView, position));
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(tagView, lp);
        }
    }

    @SuppressWarnings("unchecked")
    private void doSelect(TagView tagView, int position) {
        Set<Integer> selected = mTagAdapter.mSelected;
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            selected.remove(position);
        } else {
            tagView.setChecked(true);
            selected.add(position);
        }
        if (mOnSelectListener != null) mOnSelectListener.onSelected(new HashSet<>(selected));
    }

    public interface OnSelectListener {
        /** Gets a copy of the selected positions after each change. */
        void onSelected(Set<Integer> selectPosSet);
    }

    /** Holds one tag and carries its checked state down to it. */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean mChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (mChecked != checked) {
                mChecked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (mChecked) mergeDrawableStates(state, CHECKED_STATE);
            return state;
        }
    }
}
