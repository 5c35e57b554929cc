/*
 * A bottom-anchored dialog that lists SelectorOptionInfo rows and lets the user pick one, any
 * number, or up to a set count. Options are either passed in directly or, when none exist, loaded
 * by SelectOptionPresenter for a numeric type and returned through loadSuccess, which turns them
 * into rows. Before display, reset marks the rows matching a supplied preselection. Clicks toggle
 * each row's isSelect flag and keep selectData in click order. Confirm hands selectData to
 * OnSelectOptionListener; in single mode a click does this at once.
 */
package com.lanravex.bossapp_shop.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.RxBaseDialog;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.ProductFlag;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;
import com.lanravex.bossapp_shop.entity.ShopPrinterInfo;
import com.lanravex.bossapp_shop.ui.adapter.SelectOptionAdapter;
import com.lanravex.bossapp_shop.ui.dialog.LoadingDialog;
import com.lanravex.bossapp_shop.ui.presenter.ISelectOptionView;
import com.lanravex.bossapp_shop.ui.presenter.SelectOptionPresenter;
import com.lanravex.bossapp_shop.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器对话框
 */
public class SelectOptionsDialog extends RxBaseDialog<SelectOptionPresenter> implements AdapterView.OnItemClickListener, ISelectOptionView {
    TextView    mDialogSelectorCancel;
    TextView    mDialogSelectorConfirm;
    ListView    mDialogSelectorListView;

    /**
     * The rows shown. Their isSelect flags are changed in place by reset and by clicks.
     */
    private ArrayList<SelectorOptionInfo> data;
    /**
     * Picked rows in the order they were picked, so index 0 is always the oldest and is the first
     * dropped when the limit is exceeded.
     */
    private ArrayList<SelectorOptionInfo> selectData;

    private SelectOptionAdapter      mAdapter;
    private OnSelectOptionListener  mListener;//选择监听器
    private int select_count = -1;//数量选择 -1 为多选，大于1为可选数量,1为单选
    public boolean flag;
    public LoadingDialog mLoadingDialog;
    /**
     * Set only by show(int, List). The other show methods keep the previous value, initially 0,
     * and reset uses the printer matching rule only when it is 1.
     */
    private int loadType;

    public SelectOptionsDialog(Context context, ArrayList<SelectorOptionInfo> data) {
        super(context, R.style.exitDialog);
        selectData = new ArrayList<>();
        this.data = data;
    }
    @Override
    protected View setSuccessView() {
        return mDialogSelectorListView;
    }

    public SelectOptionsDialog(Context context, ArrayList<SelectorOptionInfo> data,int select_count) {
        this(context,data);
        this.select_count = select_count;
    }


    @Override
    protected void initView() {
        super.initView();
        mDialogSelectorCancel  = (TextView) findViewById(R.id.dialog_selector_cancel);
        mDialogSelectorConfirm  =(TextView) findViewById(R.id.dialog_selector_confirm);
        mDialogSelectorListView= (ListView) findViewById(R.id.dialog_selector_listView);
    }

    @Override
    protected void init() {
        super.init();
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected SelectOptionPresenter  setPresenter() {
        return new SelectOptionPresenter(this);
    }

    public void show (int loadType,List<SelectorOptionInfo> selectData){
        super.show();
        this.loadType = loadType;
        showLoadingDialog("正在获取");
        // Runs after 500 ms while the loading dialog is up. With no data, the presenter is asked
        // to load and the loading dialog stays until loadSuccess or hindeLoaddingEmpty hides it.
        // Otherwise the given preselection is applied to the existing rows at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(data == null ){
                    getPresenter().loadData(loadType,selectData);
                } else {
                    hideLoadingDialog();
                    reset(selectData);
                    mAdapter.setDataAndRefresh(data);
                }
            }
        },500);
    }

    public void show(final ArrayList<SelectorOptionInfo> data, final ArrayList<SelectorOptionInfo> selectData) {
        super.show();
        if(data != null){
            this.data = data;
        }
        showLoadingDialog("正在获取");
        // Runs after 500 ms. A null data argument keeps the rows already held and only reapplies
        // the preselection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                reset(selectData);
                mAdapter.setDataAndRefresh(SelectOptionsDialog.this.data);
            }
        },500);
    }

    /**
     * Same as the list-taking show but with no loading dialog and no delay.
     */
    public void showProductFlag(final ArrayList<SelectorOptionInfo> data, ArrayList<SelectorOptionInfo> selectData) {
        super.show();
        if(data != null){
            this.data = data;
        }
        reset(selectData);
        mAdapter.setDataAndRefresh(this.data);
    }


    /**
     * Copies the preselection into a fresh list, so later clicks never modify the caller's list.
     * Every row's flag is cleared first, then set again if it matches: by name for printers
     * (loadType 1), or by whatever ListUtil.getObj finds for other types.
     */
    private void reset(List<SelectorOptionInfo> selectData){
        // 重置选中的
        this.selectData = new ArrayList<>();
        if(selectData != null){
            this.selectData.clear();
            this.selectData.addAll(selectData);
        }
        if(!ListUtil.isEmpty(data)){
            if(loadType == 1) {
                for (SelectorOptionInfo sel:data){
                    sel.isSelect = false;
                    if(isSelectPrinter(sel)){
                        sel.isSelect = true;
                    }
                }
            } else {
                for (SelectorOptionInfo sel:data){
                    sel.isSelect = false;
                    SelectorOptionInfo picked = ListUtil.getObj(this.selectData, sel);
                    if(picked != null){
                        sel.isSelect = true;
                    }
                }
            }

        }
    }

    /**
     * Matches by name only. On a match it copies the loaded printer's id into the preselected
     * entry's data, so the confirmed result carries the id from the loaded list. Both data objects
     * are cast to ShopPrinterInfo.DataEntity.
     */
    private boolean isSelectPrinter(SelectorOptionInfo sel) {
        for (SelectorOptionInfo d : selectData) {
            if(sel.name.equals(d.name)){
                ((ShopPrinterInfo.DataEntity) d.data).id = ((ShopPrinterInfo.DataEntity) sel.data).id;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initData() {
        mAdapter = new SelectOptionAdapter(data);
        mDialogSelectorListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mDialogSelectorListView.setOnItemClickListener(this);

        mDialogSelectorCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mDialogSelectorConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onSelect(selectData);
                }
                dismiss();
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into data, so the adapter rows must line up
        // one-to-one with data.
        SelectorOptionInfo t = data.get(position);
        /*点击效果就是选中效果取反*/
        t.isSelect = !t.isSelect;
        if(t.isSelect){
            selectData.add(t);
        }else{
            // Single mode, tapping the already picked row: the listener receives selectData while
            // the row is still in it, and the dialog closes before the removal below.
            if (selectData.indexOf(t) != -1 && select_count == 1) {
                //可以直接确定并退出
                if(mListener != null){
                    mListener.onSelect(selectData);
                }
                dismiss();
                return;
            }
            selectData.remove(t);
        }

        // Only after a new pick pushes the list over the limit. Example: with select_count 2 and
        // picks A, B, C, the list is [A, B, C]; A is removed and unflagged, both on itself and on
        // its matching row, leaving [B, C]. A select_count of -1 skips this entirely.
        if(select_count > 0 && selectData.size() > select_count && t.isSelect){
            while (selectData.size() > select_count){
                SelectorOptionInfo oldest = selectData.get(0);
                SelectorOptionInfo option = ListUtil.getObj(this.data,oldest);
                if(option != null){
                    option.isSelect = false;
                }
                oldest.isSelect = false;
                selectData.remove(oldest);
            }
        }

        // In single mode every click that gets this far reports the selection and closes the
        // dialog, so there is no separate confirm step.
        if (select_count == 1) {
            //可以直接确定并退出
            if(mListener != null){
                mListener.onSelect(selectData);
            }
            dismiss();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSuccess(int type, Object o, List<SelectorOptionInfo> mSelectorOptionInfos) {
        // Type 1 means printers, 2 food classes and 3 product flags; other codes are ignored and
        // the loading dialog stays up.
        switch (type){
            case 1:
                loadPrinterSuccess((ShopPrinterInfo) o,mSelectorOptionInfos);
                break;
            case 2:
                loadClassSuccess((FoodClass) o,mSelectorOptionInfos);
                break;
            case 3:
                loadProductFlagSuccess((ProductFlag) o,mSelectorOptionInfos);
                break;
            default:
                break;
        }
    }

    @Override
    public void hindeLoaddingEmpty(){hideLoadingDialog();}

    private void loadProductFlagSuccess(ProductFlag o, List<SelectorOptionInfo> mSelectorOptionInfos) {
        hideLoadingDialog();
        // Rows are appended to any existing data. Product flags, like food classes below, use the
        // list index as the option id, while printers use their own id.
        for (int i = 0;i<o.data.size();i++){
            ProductFlag.DataEntity d = o.data.get(i);
            if(data ==null){
                data = new ArrayList<>();
            }
            data.add(new SelectorOptionInfo(d.name,i,d));
        }
        reset(mSelectorOptionInfos);
        mAdapter.setDataAndRefresh(data);
    }

    private void loadClassSuccess(FoodClass o, List<SelectorOptionInfo> mSelectorOptionInfos) {
        hideLoadingDialog();
        for (int i = 0;i<o.rows.size();i++){
            FoodClass.RowsEntity d = o.rows.get(i);
            if(data ==null){
                data = new ArrayList<>();
            }
            data.add(new SelectorOptionInfo(d.itemname,i,d));
        }
        reset(mSelectorOptionInfos);
        mAdapter.setDataAndRefresh(data);
    }


    private void loadPrinterSuccess(ShopPrinterInfo o, List<SelectorOptionInfo> mSelectorOptionInfos) {
        hideLoadingDialog();
        for (int i = 0;i<o.data.size();i++){
            ShopPrinterInfo.DataEntity d = o.data.get(i);
            if(data ==null){
                data = new ArrayList<>();
            }
            data.add(new SelectorOptionInfo(d.name,d.id,d));
        }
        reset(mSelectorOptionInfos);
        mAdapter.setDataAndRefresh(data);
    }

    /**
     * 选择改变监听器
     * @param mListener
     */
    public void setOnSelectorChangeListener(OnSelectOptionListener mListener){
        this.mListener = mListener;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_select_option;
    }

    @Override
    protected View setEmptyView() {
        // The empty view's text is hidden, so an empty result shows the layout without its
        // message.
        View view = View.inflate(mContext,R.layout.empty_view,null);
        view.findViewById(R.id.tv_empty).setVisibility(View.GONE);
        return view;
    }

    /**
     * 选择监听器
     */
    public interface OnSelectOptionListener {
        void onSelect(ArrayList<SelectorOptionInfo> selectedOptions);
    }

    public void showLoadingDialog(String title) {
        // Each call creates a new LoadingDialog and overwrites the field, so hideLoadingDialog
        // dismisses only the most recent one.
        mLoadingDialog = new LoadingDialog(mContext).setTitle(title);
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
