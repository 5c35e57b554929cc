/*
 * Bottom-sheet single choice over SelectorInfo items, where the choice is held both as the
 * isSelect flags and as the mSelectorInfo reference. show(SelectorInfo) clears every flag and
 * marks the given item, or the first one. A row tap moves the mark, and the confirm view passes
 * mSelectorInfo to OnSelectorChangeListener.onChange. Cancel closes the dialog without reporting.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseDialog;
import com.lanravex.bossapp_shop.entity.SelectorInfo;
import com.lanravex.bossapp_shop.ui.adapter.SelectorAdapter;

import java.util.List;

public class SelectorDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private List<SelectorInfo> data;
    /**
     * The currently marked item. onItemClick dereferences it, so show(SelectorInfo) must run
     * before rows are tapped.
     */
    public SelectorInfo mSelectorInfo;

    private SelectorAdapter mAdapter;

    private OnSelectorChangeListener mListener;

    TextView mDialogSelectorCancel;
    TextView mDialogSelectorConfirm;
    ListView mDialogSelectorListView;

    public SelectorDialog(Context context, List<SelectorInfo> data) {
        super(context, R.style.exitDialog);
        this.data = data;
    }

    @Override
    protected void init() {
        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initView() {
        super.initView();
        mDialogSelectorCancel = findViewById(R.id.dialog_selector_cancel);
        mDialogSelectorConfirm = findViewById(R.id.dialog_selector_confirm);
        mDialogSelectorListView = findViewById(R.id.dialog_selector_listView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_selector;
    }

    public void show(SelectorInfo selectorInfo) {
        for (SelectorInfo info : data) {
            info.isSelect = false;
        }
        // A null argument selects data.get(0), which requires a non-empty list.
        if (selectorInfo == null) {
            selectorInfo = data.get(0);
        }
        selectorInfo.isSelect = true;
        // The given item need not be in data; only its own flag is set, and a later tap moves the
        // mark to a row from data.
        mSelectorInfo = selectorInfo;
        show();
    }

    @Override
    public void show() {
        super.show();
        mAdapter.setDataAndFresh(data);
    }

    @Override
    protected void initData() {
        mAdapter = new SelectorAdapter(data);
        mDialogSelectorListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mDialogSelectorListView.setOnItemClickListener(this);
        mDialogSelectorCancel.setOnClickListener(v -> {
            dismiss();
        });
        mDialogSelectorConfirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onChange(mSelectorInfo);
            }
            dismiss();
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unmarks the previous pick before moving on, so only one flag stays set; the choice is
        // reported only when confirm is pressed.
        mSelectorInfo.isSelect = false;
        mSelectorInfo = data.get(position);
        mSelectorInfo.isSelect = true;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnSelectorChangeListener(OnSelectorChangeListener listener) {
        mListener = listener;
    }

    public interface OnSelectorChangeListener {
        void onChange(SelectorInfo selectItem);
    }

}
