/*
 * Bottom-sheet menu over a list of SelectorInfo items. initData binds the caller's list to a
 * MenuSelectAdapter, and every show() pushes that same list to the adapter again. A tap reports
 * the tapped item to the registered OnMenuSelectListener and closes the dialog. There is no
 * confirm step; the cancel view only dismisses.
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
import com.lanravex.bossapp_shop.ui.adapter.MenuSelectAdapter;

import java.util.List;

public class MenuSelectDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    /**
     * Held by reference, not copied, so changes the caller makes to the list appear at the next
     * show().
     */
    private List<SelectorInfo> data;

    private MenuSelectAdapter mAdapter;

    private OnMenuSelectListener mListener;

    ListView mDialogSelectorListView;
    TextView mDmsCancel;

    @Override
    protected void initView() {
        super.initView();
        mDialogSelectorListView = findViewById(R.id.dialog_menu_listView);
        mDmsCancel = findViewById(R.id.dms_cancel);
    }

    public MenuSelectDialog(Context context, List<SelectorInfo> data) {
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
    public void show() {
        super.show();
        // Binding again after super.show() refreshes the rows from the shared list each time the
        // menu opens.
        mAdapter.setDataAndFresh(data);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_menu_select;
    }

    @Override
    protected void initData() {
        mAdapter = new MenuSelectAdapter(data);
        mDialogSelectorListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mDialogSelectorListView.setOnItemClickListener(this);
        mDmsCancel.setOnClickListener(
            v -> {
                dismiss();
            }
        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the tap still closes the menu; it just reports nothing.
        if (mListener != null) {
            mListener.onSelect(data.get(position));
        }
        dismiss();
    }

    public void setOnSelectorChangeListener(OnMenuSelectListener listener) {
        mListener = listener;
    }

    /**
     * Receives the SelectorInfo at the tapped position of the caller's list.
     */
    public interface OnMenuSelectListener {
        void onSelect(SelectorInfo selectItem);
    }
    
}
