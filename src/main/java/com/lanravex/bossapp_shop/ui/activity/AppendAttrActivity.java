/*
 * Edits one attribute with a list of sub-attributes (name, price, id), either creating a new one
 * or changing an entry taken by index from the static list `AddFoodAttrActivity.sData`. The mode
 * and index come from intent extras. `initData` fills the working model `mAddedAttr`, and the UI
 * edits it through the adapter, the two select dialogs and the name field. Save, delete and
 * sub-attribute delete go through the presenter, which calls back into the matching success or
 * error methods. The success callbacks post `EventHelper` events for the list screen and, for save
 * and attribute delete, close this screen.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.AddedAttr;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.SaveAttrs;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.adapter.SonAttrAdapter;
import com.lanravex.bossapp_shop.ui.dialog.AddFoodSelectDialog;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.presenter.AppendAttrPresenter;
import com.lanravex.bossapp_shop.ui.view.IAppendAttrView;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.widget.AddCouponEditTextView;
import com.lanravex.bossapp_shop.widget.AddCouponSelectorView;
import com.lanravex.bossapp_shop.widget.AutoHeightListView;
import com.lanravex.bossapp_shop.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加Attr 页面
 */
public class AppendAttrActivity extends BaseActivity<AppendAttrPresenter> implements IAppendAttrView {


    /**
     * View references, all assigned by findViewById in initView.
     */
    AutoHeightListView mAaaSonAttrListView;
    TitleBarView      mAaaTitleView;
    AddCouponEditTextView mAaaAttrName;
    LinearLayout         mAafAddFoodAttrSon;
    AddCouponSelectorView mAafRequired;
    AddCouponSelectorView mAafMultiple;
    TextView              mAafDeleteAttr;
    TextView              mAafSave;
    LinearLayout mActivityAppendAttr;

    private AddFoodSelectDialog mMultipleDialog;
    private AddFoodSelectDialog mRquiredDialog;
    /**
     * Working copy that saveAttr hands to the presenter; its sonAttrs list is given to the adapter
     * once in updateUI, and later adds and removes on it are followed only by
     * notifyDataSetChanged.
     */
    public AddedAttr mAddedAttr    = new AddedAttr();
    /**
     * Copied from the edited entity's isSelect in edit mode; stays false in add mode.
     */
    private boolean  mAddedAttrIsSeclet = false;
    private SonAttrAdapter    mAdapter;
    /**
     * Index into AddFoodAttrActivity.sData of the entity being edited; -1 when the extra is
     * absent.
     */
    private int               mPosition;
    private DefaultDialog     mDefaultDialog;
    private int               mMode;  //0 添加，1 修改
    /**
     * The sData entry being edited, so it is the same object the list holds; null in add mode,
     * which check() uses to choose the title-uniqueness rule, and saveSuccess changes it in place
     * in edit mode.
     */
    private AttrList.DataEntity mSAttrEntity;
    private DefaultDialog mDelDialog;

    @Override
    protected AppendAttrPresenter setPresenter() {
        return new AppendAttrPresenter(this);
    }


    @Override
    protected void initView() {
        super.initView();
        mAaaSonAttrListView = (AutoHeightListView) findViewById(R.id.aaa_son_attr_listView);
        mAaaTitleView = (TitleBarView) findViewById(R.id.aaa_title_view);
        mAaaAttrName = (AddCouponEditTextView) findViewById(R.id.aaa_attr_name);
        mAafAddFoodAttrSon = (LinearLayout) findViewById(R.id.aaf_add_food_attr_son);
        mAafRequired = (AddCouponSelectorView) findViewById(R.id.aaf_required);
        mAafMultiple = (AddCouponSelectorView) findViewById(R.id.aaf_multiple);
        mAafDeleteAttr = (TextView) findViewById(R.id.aaf_delete_attr);
        mAafSave = (TextView) findViewById(R.id.aaf_save);
        mActivityAppendAttr = (LinearLayout) findViewById(R.id.activity_append_attr);
        // Both extras fall back to defaults: mode 0 (add) and position -1.
        mMode = getIntent().getIntExtra("edit_or_add", 0);
        mPosition = this.getIntent().getIntExtra("edit_info_position", -1);
        if (mMode != 1) {      //非编辑模式  隐藏删除属性Button
            mAafDeleteAttr.setVisibility(View.GONE);
        }

    }


    @Override
    protected void initData(AppendAttrPresenter presenter) {
        // Created empty; updateUI at the end of initData supplies the rows.
        mAdapter = new SonAttrAdapter(null);
        mAaaSonAttrListView.setAdapter(mAdapter);

        if (mMode == 0) {
            // Add mode starts with one blank row: empty id, empty name, price 0.0.
            mAddedAttr.sonAttrs.add(new AddedAttr.SonAttr("", "", 0.0));
        } else if (mMode == 1) {   //编辑模式
            mAaaTitleView.setToolBarTitle("编辑属性");

            // Edit mode copies the list entry's fields into the working model instead of editing
            // the entry directly, so a cancelled edit leaves sData untouched.
            mSAttrEntity = AddFoodAttrActivity.sData.get(mPosition);
            mAddedAttr.attrName = mSAttrEntity.name;
            mAddedAttr.multiple = mSAttrEntity.is_multiple;
            mAddedAttr.required = mSAttrEntity.is_required;
            mAddedAttr.attrId = mSAttrEntity.id;
            mAddedAttrIsSeclet = mSAttrEntity.isSelect;

            if (mAddedAttr.sonAttrs == null)
                mAddedAttr.sonAttrs = new ArrayList<>();

            if (mSAttrEntity.values != null) {
                for (AttrList.DataEntity.ValuesEntity entity : mSAttrEntity.values) {
                    // Server ids of 0 or less become an empty string, the marker for a row not
                    // saved yet; for example id 0 gives "" and id 12 gives "12".
                    mAddedAttr.sonAttrs.add(new AddedAttr.SonAttr((entity.id <= 0 ? "" : (entity.id + "")), entity.value, entity.price));
                }
            }
            mAaaAttrName.setValue(mAddedAttr.attrName);
        }
        updateUI();

    }

    private void updateUI() {
        updateMultiplUI();
        updateRequiredUI();
        updateSonAttrListUI();
    }

    public void updateMultiplUI() {
        mAafMultiple.setValue(mAddedAttr.getMultipleDesc());
    }

    public void updateRequiredUI() {
        mAafRequired.setValue(mAddedAttr.getRequiredDesc());
    }

    public void updateSonAttrListUI() {
        mAdapter.setDataAndRefresh(mAddedAttr.sonAttrs);
    }

    @Override
    protected void initListener() {
        mAafAddFoodAttrSon.setOnClickListener(view -> addSonAttr());
        mAdapter.setOnSonAttrDeleteListener(this::delSonAttr);
        mAafRequired.setOnClickListener(view -> selectIsRequired());
        mAafMultiple.setOnClickListener(view -> selectIsMultiple());
        mAafSave.setOnClickListener(view -> saveAttr());
        mAafDeleteAttr.setOnClickListener(view -> delAttr());
    }


    /**
     * Rows with an empty id exist only locally and are removed by position at once; saved rows
     * first ask for confirmation, then the presenter deletes them, and the row leaves the list
     * only in delSonAttrSuccess.
     */
    private void delSonAttr(AddedAttr.SonAttr sonAttr, int position) {
        if (StringUtil.isEmpty(sonAttr.id)) {
            mAddedAttr.sonAttrs.remove(position);
            mAdapter.notifyDataSetChanged();
        } else {
            mDelDialog = new DefaultDialog(this).setTitle("删除子属性");
            mDelDialog.setMessage(String.format("是否删除%s", sonAttr.sonAttrName));
            mDelDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
                @Override
                public void rightClick() {
                    if (StringUtil.isEmpty(sonAttr.id)) {
                        mAddedAttr.sonAttrs.remove(position);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showLoadingDialog("正在删除...");
                        getPresenter().delSonAttr(sonAttr);
                    }
                }
            });
            mDelDialog.show();
        }

    }

    /**
     * The dialog is built once, but its listener is set again on each click; mSAttrEntity is only
     * set in edit mode, the only mode where this button stays visible.
     */
    private void delAttr() {
        if (mDefaultDialog == null) {
            mDefaultDialog = new DefaultDialog(this).setTitle("删除属性").setMessage("是否删除属性");
        }
        mDefaultDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                showLoadingDialog("正在删除...");
                getPresenter().delAttr(mSAttrEntity);
            }
        });

        mDefaultDialog.show();
    }

    private void saveAttr() {
        // The title field is not bound to the model, so its text is copied in just before
        // validation.
        mAddedAttr.attrName = mAaaAttrName.getValue();
        if (check()) {
            showLoadingDialog("正在保存...");
            getPresenter().saveAttr(mAddedAttr, mMode);
        }
    }

    /**
     * Rules in order: non-empty title; if the sub-attribute list is null or empty, valid at once;
     * every sub-attribute name non-empty and unique, so ["微辣","微辣"] fails; the title is unique
     * against sData.
     */
    private boolean check() {
        if (StringUtil.isEmpty(mAddedAttr.attrName)) {
            toast("请填写属性标题");
            return false;
        }
        if (ListUtil.isEmpty(mAddedAttr.sonAttrs)) {
            return true;
        }


        List<String> sonAttrName = new ArrayList<>();
        for (AddedAttr.SonAttr addedAttr : mAddedAttr.sonAttrs) {
            if (StringUtil.isEmpty(addedAttr.sonAttrName)) {
                toast("请填写子属性名称");
                return false;
            }
            if (sonAttrName.contains(addedAttr.sonAttrName)) {
                toast("子属性名称不可重复");
                return false;
            }
            sonAttrName.add(addedAttr.sonAttrName);
        }
        // When editing, a matching name is allowed only for the same id: editing id 5 "口味" passes
        // against id 5 "口味" but fails against id 7 "口味". When adding, any matching name fails.
        if (AddFoodAttrActivity.sData != null) {
            for (AttrList.DataEntity addedAttr : AddFoodAttrActivity.sData) {
                if (mSAttrEntity != null) {  //判断属性标题不能重复
                    if (mAddedAttr.attrName.equals(addedAttr.name)) {
                        if (mAddedAttr.attrId != addedAttr.id) {
                            toast("属性标题不可重复");
                            return false;
                        }
                    }
                } else {  //判断属性标题不能重复
                    if (mAddedAttr.attrName.equals(addedAttr.name)) {
                        toast("属性标题不可重复");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The dialog is built once with codes 1 for multiple and 0 for single; the chosen code is
     * written to mAddedAttr.multiple and the label is refreshed.
     */
    private void selectIsMultiple() {
        if (mMultipleDialog == null) {
            List<AddFoodSelectDialog.Select> select = new ArrayList<>();
            select.add(new AddFoodSelectDialog.Select("多选", 1));
            select.add(new AddFoodSelectDialog.Select("单选", 0));

            mMultipleDialog = new AddFoodSelectDialog(this, select);
        }
        mMultipleDialog.setOnItemClickListener(select -> {
            mAddedAttr.multiple = select.code;
            updateMultiplUI();
        });

        mMultipleDialog.show();
    }

    private void addSonAttr() {
        // New rows get an empty id, so deleting one needs no server call.
        mAddedAttr.sonAttrs.add(new AddedAttr.SonAttr("", "", 0.0));
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Same pattern as selectIsMultiple: code 1 for required and 0 for optional, stored in
     * mAddedAttr.required.
     */
    public void selectIsRequired() {
        if (mRquiredDialog == null) {
            List<AddFoodSelectDialog.Select> select = new ArrayList<>();
            select.add(new AddFoodSelectDialog.Select("必选", 1));
            select.add(new AddFoodSelectDialog.Select("非必选", 0));

            mRquiredDialog = new AddFoodSelectDialog(this, select);
        }
        mRquiredDialog.setOnItemClickListener(select -> {
            mAddedAttr.required = select.code;
            updateRequiredUI();
        });

        mRquiredDialog.show();
    }


    @Override
    public void saveError(ApiHttpException e) {
        toast(e.getMessage());
        hideLoadingDialog();
    }

    @Override
    public void saveSuccess(SaveAttrs saveAttrs) {
        toast(saveAttrs.message);
        hideLoadingDialog();
        if (mMode == 0) {     //添加方式
            AttrList.DataEntity attrEntity = new AttrList.DataEntity();
            attrEntity.id = saveAttrs.value.id;
            attrEntity.name = saveAttrs.value.name;
            attrEntity.isSelect = mAddedAttrIsSeclet;
            attrEntity.is_multiple = saveAttrs.value.is_multiple;
            attrEntity.is_required = saveAttrs.value.is_required;

            attrEntity.values = saveAttrs.data;
            if (attrEntity.values != null) {
                if (mAddedAttr.sonAttrs != null) {
                    // Response values are paired with local rows by index, so the response must
                    // keep the order of sonAttrs and have no more entries than it.
                    for (int i = 0; i < attrEntity.values.size(); i++) {
                        AttrList.DataEntity.ValuesEntity valuesEntity = attrEntity.values.get(i);
                        AddedAttr.SonAttr sonAttr = mAddedAttr.sonAttrs.get(i);
                        // Price comes from the local input, not from the response. An empty local
                        // id keeps the server's id.
                        valuesEntity.price = sonAttr.attrPrice;
                        valuesEntity.id = StringUtil.isEmpty(sonAttr.id) ? valuesEntity.id : Integer.parseInt(sonAttr.id);
                    }
                }
            }
            // The posted entity is always marked selected, whatever mAddedAttrIsSeclet held.
            attrEntity.isSelect = true;
            EventHelper.post(new EventHelper.UpdateSonAttr(attrEntity, mMode));
        } else if (mMode == 1) {   //修改方式
            mSAttrEntity.name = saveAttrs.value.name;
            mSAttrEntity.is_multiple = saveAttrs.value.is_multiple;
            mSAttrEntity.is_required = saveAttrs.value.is_required;
            mSAttrEntity.id = saveAttrs.value.id;
            if (mSAttrEntity.values == null) {  //如果以前没有sValue  那么将这次生成的values 直接赋值给mSValues  也防止出现空指针异常
                mSAttrEntity.values = saveAttrs.data;
            } else {
                // Clearing and refilling keeps the same list object that the sData entry already
                // references.
                mSAttrEntity.values.clear();
                if (saveAttrs.data != null)
                    mSAttrEntity.values.addAll(saveAttrs.data);
            }
            if (mSAttrEntity.values != null) {
                if (saveAttrs.data != null) {
                    // Loops over the local row count and indexes both lists with it. A non-empty
                    // local id wins; otherwise the server id is used if positive, else 0.
                    // Examples: local "8" gives 8, local "" with server 31 gives 31, and local ""
                    // with server 0 gives 0.
                    for (int i = 0; i < mAddedAttr.sonAttrs.size(); i++) {
                        AttrList.DataEntity.ValuesEntity nValuesEntity = saveAttrs.data.get(i);
                        AttrList.DataEntity.ValuesEntity sValuesEntity = mSAttrEntity.values.get(i);
                        AddedAttr.SonAttr sonAttr = mAddedAttr.sonAttrs.get(i);
                        sValuesEntity.price = sonAttr.attrPrice;
                        if (StringUtil.isEmpty(sonAttr.id)) {   //验证id值
                            if (nValuesEntity.id <= 0) {
                                sValuesEntity.id = 0;
                            } else {
                                sValuesEntity.id = nValuesEntity.id;
                            }
                        } else {
                            sValuesEntity.id = Integer.parseInt(sonAttr.id);
                        }
                    }
                }
            }

            mSAttrEntity.isSelect = true;
            EventHelper.post(new EventHelper.UpdateSonAttr(mSAttrEntity, mMode));
        }

        finish();
    }

    @Override
    public void delError(ApiHttpException exception) {
        toast(exception.getMessage());
        hideLoadingDialog();

    }

    @Override
    public void delSuccess(String message, AttrList.DataEntity attrEntity) {
        toast(message);
        hideLoadingDialog();
        EventHelper.post(attrEntity);
        finish();

    }

    @Override
    public void delSonAttrError(ApiHttpException exception) {
        toast(exception.getMessage());
        hideLoadingDialog();
    }

    @Override
    public void delSonAttrSuccess(String message, AddedAttr.SonAttr sonAttr) {
        toast(message);
        hideLoadingDialog();
        mAddedAttr.sonAttrs.remove(sonAttr);
        mAdapter.notifyDataSetChanged();
        EventHelper.post(new EventHelper.DelSonAttr(mSAttrEntity, sonAttr));


    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_append_attr;
    }
}
