/*
 * Bottom-sheet single choice over a string array. The three-argument constructor wraps each string
 * in a SelectDefaultEntity, marks the one at checkIndex, and binds them to a SelectDefaultAdapter.
 * A row tap moves the check; with mListener set, it also reports that row's name and closes at
 * once. The confirm view reports the name at checkIndex. Results go to the public mListener field,
 * which has no setter.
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
import com.lanravex.bossapp_shop.entity.SelectDefaultEntity;
import com.lanravex.bossapp_shop.ui.adapter.SelectDefaultAdapter;

import java.util.ArrayList;

public class SelectDefaultDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    /**
     * The rows are built once in the constructor and never replaced.
     */
    private ArrayList<SelectDefaultEntity> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the last row that was checked; the confirm view reads mDatas at this index.
     */
    private int checkIndex = 0;
    private SelectDefaultAdapter mAdapter;

    TextView mDialogSelectorCancel;
    TextView mDialogSelectorConfirm;
    ListView mDialogSelectorListView;

    @Override
    protected void initView() {
        super.initView();
        mDialogSelectorCancel = findViewById(R.id.dialog_selector_cancel);
        mDialogSelectorConfirm = findViewById(R.id.dialog_selector_confirm);
        mDialogSelectorListView = findViewById(R.id.dialog_selector_listView);
    }

    public SelectDefaultDialog(Context context) {
        super(context);
    }

    public SelectDefaultDialog(Context context, String[] dates, int checkIndex) {
        // Delegates to the theme constructor so the dialog uses R.style.exitDialog.
        this(context, R.style.exitDialog);
        mContext = context;
        this.checkIndex = checkIndex;

        for (int i = 0; i < dates.length; i++) {
            SelectDefaultEntity selectDefaultEntity = new SelectDefaultEntity();
            selectDefaultEntity.itemName = dates[i];
            // A checkIndex outside 0..length-1 leaves every row unchecked, and the confirm view's
            // mDatas.get(checkIndex) then throws IndexOutOfBoundsException.
            if (checkIndex == i) {
                selectDefaultEntity.isCheck = true;
            }
            mDatas.add(selectDefaultEntity);
        }
        mAdapter = new SelectDefaultAdapter(mDatas);
        mDialogSelectorListView.setAdapter(mAdapter);
    }

    public SelectDefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void init() {
        super.init();
        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_select_default;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mDialogSelectorListView.setOnItemClickListener(this);
        mDialogSelectorCancel.setOnClickListener(v -> {
            dismiss();
        });
        mDialogSelectorConfirm.setOnClickListener(v -> {
            if (mListener != null) {
                // Reads checkIndex, not isCheck, so if the last tap unchecked a row, that row's
                // name is still what gets reported.
                mListener.onSelect(mDatas.get(checkIndex).itemName);
            }
            dismiss();
        });
    }

    /**
     * The tapped entry's flag flips and every other entry is unchecked, so at most one stays
     * checked. Unchecking an entry leaves checkIndex where it was.
     */
    @Override
    public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
        SelectDefaultEntity entity = mDatas.get(i);
        for (SelectDefaultEntity other : mDatas) {
            if (other != entity) other.isCheck = false;
        }
        entity.isCheck = !entity.isCheck;
        if (entity.isCheck) {
            checkIndex = i;
        }
        mAdapter.notifyDataSetChanged();
        // Without a listener the tap only toggles the check, and the dialog stays open for the
        // confirm view.
        if (mListener != null) {
            // Reports the tapped row's name even when this tap unchecked it.
            mListener.onSelect(entity.itemName);
            dismiss();
        }
    }

    public OnSelectDefaultListener mListener;

    public interface OnSelectDefaultListener {
        void onSelect(String value);
    }
}
