/*
 * Lets the user pick attribute values for one dish. show(dishId, ...) opens the dialog and asks
 * SelectAttrPresenter to load that dish's AttrList; loadSuccess stores the result and fills the
 * SelectAttrAdapter. The right button hands back the entries marked isSelect. RxBaseDialog is
 * given the list from setSuccessView and the text view from setEmptyView. Until a load succeeds,
 * mAttrList is null.
 */
package com.lanravex.bossapp_shop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.RxBaseDialog;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.ui.adapter.SelectAttrAdapter;
import com.lanravex.bossapp_shop.ui.presenter.SelectAttrPresenter;
import com.lanravex.bossapp_shop.ui.view.ISelectAttrView;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.ViewUtil;

import java.util.ArrayList;

public class SelectAttrDialog extends RxBaseDialog<SelectAttrPresenter> implements ISelectAttrView {

    ListView attrListView;

    TextView mDdfTitle;
    TextView mDdfLeft;
    TextView mDdfRight;

    private SelectAttrAdapter mAdapter;

    /**
     * Latest loaded result; the right button reads its entries and rewrites them in place.
     */
    private AttrList mAttrList;

    @Override
    protected View setSuccessView() {
        return attrListView;
    }

    @Override
    protected View setEmptyView() {
        // Built in code rather than taken from the layout; its text says the dish has no
        // attributes bound.
        TextView textView = new TextView(mContext);
        ViewUtil.newInstance().setViewWH(textView, -1, -1);
        textView.setGravity(Gravity.CENTER);
        textView.setText("该菜品没有绑定属性");
        return textView;
    }

    @Override
    protected void initView() {
        super.initView();
        mDdfTitle = findViewById(R.id.ddf_title);
        mDdfLeft = findViewById(R.id.ddf_left);
        mDdfRight = findViewById(R.id.ddf_right);
        attrListView = findViewById(R.id.dsa_listView);
    }

    @Override
    protected SelectAttrPresenter setPresenter() {
        return new SelectAttrPresenter(this);
    }

    public SelectAttrDialog(Context context) {
        super(context, R.style.addPriceDialog);
    }

    @Override
    protected void init() {
        super.init();
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_select_attr;
    }

    @Override
    protected void initData() {
        // Starts with no rows; loadSuccess supplies them once the presenter answers.
        mAdapter = new SelectAttrAdapter(null);
        attrListView.setAdapter(mAdapter);
    }

    public void show(long dishId) {
        show(dishId, null);
    }

    /**
     * defaultItem goes to the presenter together with the id; show(long) passes null for it.
     */
    public void show(long dishId, ArrayList<AttrList.DataEntity> defaultItem) {
        super.show();
        getPresenter().loadData(dishId, defaultItem);
    }

    public SelectAttrDialog setTitle(String title) {
        mDdfTitle.setText(title);
        return this;
    }

    @Override
    public void loadSuccess(AttrList attrList) {
        mAttrList = attrList;
        mAdapter.setDataAndRefresh(mAttrList.data);
    }

    // ---------- LISTENER ----------
    public static abstract class ButtonClickListener {

        public void leftClick() {
        }

        public abstract void rightClick(ArrayList<AttrList.DataEntity> selectList);

    }

    private ButtonClickListener mClickListener;

    public SelectAttrDialog setButtonClickListener(ButtonClickListener clickListener) {
        this.mClickListener = clickListener;
        return this;
    }

    @Override
    protected void initListener() {
        // The dialog closes before leftClick runs, and it closes even when no listener is set.
        mDdfLeft.setOnClickListener(v -> {
            dismiss();
            if (mClickListener != null) {
                mClickListener.leftClick();
            }
        });
        mDdfRight.setOnClickListener(v -> {
            if (mClickListener != null) {
                // No loaded data, or an empty list, is reported as null rather than as an empty
                // list.
                if (mAttrList == null || ListUtil.isEmpty(mAttrList.data)) {
                    mClickListener.rightClick(null);
                } else {
                    ArrayList<AttrList.DataEntity> selectList = new ArrayList<>();
                    // With data present the result is a list, which is empty when no entry was
                    // marked isSelect.
                    if (!ListUtil.isEmpty(mAttrList.data)) {
                        for (AttrList.DataEntity dataEntity : mAttrList.data) {
                            if (dataEntity.isSelect) {
                                if (!ListUtil.isEmpty(dataEntity.values)) {
                                    // An entry with no selectPosSet keeps all of its values.
                                    if (dataEntity.selectPosSet != null) {
                                        ArrayList<AttrList.DataEntity.ValuesEntity> selectEntityList = new ArrayList<>();
                                        for (int selectPos : dataEntity.selectPosSet) {
                                            // The picks are copied out before the clear below,
                                            // because get(selectPos) indexes the full list. For
                                            // example, values [A, B, C] with positions {0, 2}
                                            // become [A, C]. The entity inside mAttrList is itself
                                            // trimmed, and that same object is passed to
                                            // rightClick.
                                            selectEntityList.add(dataEntity.values.get(selectPos));
                                        }
                                        dataEntity.values.clear();
                                        dataEntity.values.addAll(selectEntityList);
                                    }
                                }
                                selectList.add(dataEntity);
                            }
                        }
                    }
                    mClickListener.rightClick(selectList);
                }
            }
            // Runs whether or not a listener is set, after rightClick has returned.
            dismiss();
        });
    }
}
