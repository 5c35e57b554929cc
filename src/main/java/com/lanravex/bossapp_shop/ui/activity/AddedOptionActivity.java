/*
 * Edits one option group of a food combo, held in the static working copy mFoodGroup. initData
 * fills it from the group at the intent's "group_info" index in
 * AddFoodComboActivity.mAddFoodCombo.mFoodGroups, or starts an empty group. Dialogs set required,
 * single or multiple choice and the select count, food lists arriving on the event bus replace the
 * foods, and row deletes remove them; after each change the matching update*UI method redraws from
 * mFoodGroup. updateSelectCountUI and onDelClick keep the count within the food list. save
 * validates with check, asks for confirmation, then posts mFoodGroup on the event bus and
 * finishes.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.AddFoodCombo;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;
import com.lanravex.bossapp_shop.ui.adapter.SonFoodAdapter;
import com.lanravex.bossapp_shop.ui.dialog.AddFoodSelectDialog;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.dialog.SelectDefaultDialog;
import com.lanravex.bossapp_shop.ui.presenter.AddedOptionPresenter;
import com.lanravex.bossapp_shop.ui.view.IAddedOptionView;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.widget.AddCouponEditTextView;
import com.lanravex.bossapp_shop.widget.AddCouponSelectorView;
import com.lanravex.bossapp_shop.widget.AutoHeightListView;
import com.lanravex.bossapp_shop.widget.SelectOptionsDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加选项
 */
public class AddedOptionActivity extends BaseActivity<AddedOptionPresenter> implements IAddedOptionView, SonFoodAdapter
        .OnSonFoodDelClickListener {


    /**
     * These views are bound by findViewById in initView and read by initData, initListener and the
     * update methods.
     */
    TextView mAaoSave;

    AddCouponEditTextView mAaoGroupName;

    AutoHeightListView mAaoSonFoodListView;

    LinearLayout mAaoAddSonFood;

    AddCouponSelectorView mAaoRequired;

    AddCouponSelectorView mAaoMultiple;

    AddCouponSelectorView mAaoSelectCount;

    /**
     * Created in initData; initListener attaches this activity to it as the delete listener.
     */
    private SonFoodAdapter mAdapter;
    /**
     * Count dialog, rebuilt from the current foods on every selectCount call.
     */
    private SelectOptionsDialog mSelectProductFlagDialog;
    /**
     * Options offered by the most recent count dialog.
     */
    private ArrayList<SelectorOptionInfo> mData;
    private AddFoodSelectDialog mMultipleDialog;
    /**
     * One copy is shared by all instances; initData replaces it each time the screen opens, so it
     * only ever holds the group being edited.
     */
    public static AddFoodCombo.FoodGroup mFoodGroup = new AddFoodCombo
            .FoodGroup();


    @Override
    protected void init() {
        super.init();
        // Paired with the unregister in destroy, so food lists are received only while the
        // activity is alive.
        EventHelper.register(this);
    }

    @Override
    protected void initView() {
        super.initView();

        mAaoGroupName = (AddCouponEditTextView) findViewById(R.id.aao_group_name);

        mAaoSonFoodListView = (AutoHeightListView) findViewById(R.id.aao_son_food_listView);

        mAaoAddSonFood = (LinearLayout) findViewById(R.id.aao_add_son_food);

        mAaoRequired = (AddCouponSelectorView) findViewById(R.id.aao_required);

        mAaoMultiple = (AddCouponSelectorView) findViewById(R.id.aao_multiple);

        mAaoSelectCount = (AddCouponSelectorView) findViewById(R.id.aao_select_count);

        mAaoSave = (TextView) findViewById(R.id.aao_save);


    }

    @Override
    public void destroy() {
        super.destroy();
        EventHelper.unregister(this);
    }

    /**
     * MAIN thread mode runs this on the UI thread, which it needs because it touches the adapter
     * and views. The posted list replaces the foods' contents (the list is created first if null).
     * The count is then re-checked, because a shorter list can leave it out of range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processSelectFoods(ArrayList<Foods.FoodItemEntity> list) {
        if (mFoodGroup.foods == null)
            mFoodGroup.foods = new ArrayList<Foods.FoodItemEntity>();
        mFoodGroup.foods.clear();
        mFoodGroup.foods.addAll(list);
        mAdapter.setDataAndRefresh(mFoodGroup.foods);

        updateSelectCountUI();
    }

    @Override
    protected AddedOptionPresenter setPresenter() {
        return new AddedOptionPresenter(this);
    }

    private void updateList() {
        mAdapter.setDataAndRefresh(mFoodGroup.foods);
    }

    private void updateNameUI() {
        mAaoGroupName.setValue(mFoodGroup.groupName);
    }

    @Override
    protected void initData(final AddedOptionPresenter presenter) {
        mFoodGroup = new AddFoodCombo.FoodGroup();
        // -1 is the default when no index is passed and means a new, empty group.
        int groupIndex = getIntent().getIntExtra("group_info", -1);
        if (groupIndex != -1) {
            AddFoodCombo.FoodGroup group = AddFoodComboActivity.
                    mAddFoodCombo.mFoodGroups.get(groupIndex);
            // selectCounts is copied into a new list and foods is cloned, so adding or removing
            // items here leaves the stored group's lists unchanged until save posts the result.
            mFoodGroup.selectCounts = new ArrayList<SelectorOptionInfo>();
            if (group.selectCounts != null)
                mFoodGroup.selectCounts.addAll(group.selectCounts);
            mFoodGroup.selectCount = group.selectCount;
            mFoodGroup.group_id = group.group_id;
            mFoodGroup.groupName = group.groupName;
            mFoodGroup.multiple = group.multiple;
            mFoodGroup.required = group.required;
            mFoodGroup.isAdd = group.isAdd;
            mFoodGroup.foods = new ArrayList<Foods.FoodItemEntity>();
            if (group.foods != null)
                mFoodGroup.foods = (ArrayList<Foods.FoodItemEntity>) group.foods.clone();
        } else {
            mFoodGroup = new AddFoodCombo.FoodGroup();
        }
        // Starts with no data; updateList below supplies the foods after the other fields are
        // rendered.
        mAdapter = new SonFoodAdapter(null);
        mAaoSonFoodListView.setAdapter(mAdapter);
        updateNameUI();
        updateMultiplUI();
        updateRequiredUI();
        updateList();
        updateSelectCountUI();
    }


    @Override
    protected void initListener() {
        // Opens SelectSonFoodActivity without waiting for a result; new food lists reach this
        // screen only through processSelectFoods.
        mAaoAddSonFood.setOnClickListener(view -> {
            startActivity(new Intent(this, SelectSonFoodActivity.class));
        });
        mAaoRequired.setOnClickListener(view -> {
            selectIsRequired();
        });
        mAaoMultiple.setOnClickListener(view -> {
            selectIsMultiple();
        });
        mAaoSelectCount.setOnClickListener(view -> {
            selectCount();
        });
        mAaoSave.setOnClickListener(view -> {
            save();
        });

        mAdapter.setOnSonFoodDelClickListener(this);
    }


    private void save() {
        // The name is copied from the input first because check validates mFoodGroup.groupName,
        // not the view.
        mFoodGroup.groupName = mAaoGroupName.getValue();
        if (check()) {
            // The time-based id is set before confirmation, so it stays if the dialog is declined
            // and a later save reuses it.
            if (mFoodGroup.group_id <= 0) {//  如果id是小于等于0的,说明要添加
                mFoodGroup.group_id = System.currentTimeMillis();
                mFoodGroup.isAdd = true;
            }

            // Any earlier confirmation dialog is dismissed so only one is open.
            if (saveDialog != null)
                saveDialog.dismiss();
            saveDialog = new DefaultDialog(this)
                    .setTitle("添加套餐").setMessage("是否添加套餐");
            saveDialog.mDdfLeft.setTextColor(Color.parseColor("#007AFF"));
            saveDialog.mDdfLeft.setText("否");

            saveDialog.mDdfRight.setText("是");

            // Only the right ("是") button is handled here. It hands mFoodGroup to the event bus
            // and closes the screen.
            saveDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
                @Override
                public void rightClick() {//添 加 套 餐
                    LogUtil.d("添加好的套餐内容:" + mFoodGroup.toString());
                    EventHelper.post(mFoodGroup);
                    finish();
                }
            });
            saveDialog.show();


        }
    }

    DefaultDialog saveDialog;

    /**
     * @return 是否校验通过
     */
    private boolean check() {
        if (StringUtil.isEmpty(mFoodGroup.groupName)) {
            toast("选项名称不能为空");
            return false;
        }

        if (ListUtil.isEmpty(mFoodGroup.foods)) {
            toast("菜品不能为空");
            return false;
        }
        if (mFoodGroup.multiple == 1 && mFoodGroup.selectCount <= 0) {
            toast("数量不能为空");
            return false;
        }
        ArrayList<AddFoodCombo.FoodGroup> mFoodGroups = AddFoodComboActivity
                .mAddFoodCombo.mFoodGroups;
        //  从集合中查询,如果名字相同,但是id不同的情况就不可以
        if (ListUtil.isEmpty(mFoodGroups))
            return true;
        // A group with the same id is the one being edited. For example, editing id 5 named "饮料"
        // matches itself and passes, but a different group also named "饮料" fails.
        for (AddFoodCombo.FoodGroup group : mFoodGroups) {
            if (group.groupName.equals(mFoodGroup.groupName) &&
                    group.group_id != mFoodGroup.group_id) {
                toast("选项名不可重复");
                return false;
            }
        }
        return true;
    }


    /**
     * With no foods there is nothing to count, so no dialog opens.
     */
    private void selectCount() {
        if (ListUtil.isEmpty(mFoodGroup.foods)) {
            toast("还没有菜品");
            return;
        }
        if (mSelectProductFlagDialog != null) {
            mSelectProductFlagDialog.dismiss();
        }

        mData = new ArrayList<>();
        // Single choice offers only "N选1". Multiple choice offers one option per food; with 3
        // foods that is "3选1", "3选2", "3选3" at positions 0 to 2, carrying data 1 to 3.
        if (mFoodGroup.multiple == 0) {//  单选
            mData.add(new SelectorOptionInfo(String.format("%s选%s", mFoodGroup.foods
                    .size(), 1), 0, 1));
        } else {
            for (int i = 0; i < mFoodGroup.foods.size(); i++) {
                mData.add(new SelectorOptionInfo(String.format("%s选%s", mFoodGroup
                        .foods.size(), i + 1), i, i + 1));
            }
        }

        mSelectProductFlagDialog = new SelectOptionsDialog(this,
                mData, 1);
        // The count is read from the first chosen option's data, or 0 when nothing is chosen; the
        // chosen options are kept in selectCounts for the next time the dialog opens.
        mSelectProductFlagDialog.setOnSelectorChangeListener(list -> {
            mFoodGroup.selectCount = ListUtil.isEmpty(list) ? 0
                    : (Integer) list.get(0).data;
            LogUtil.d("mFoodGroup.selectCount:" + mFoodGroup.selectCount);

            if (list != null) {
                if (mFoodGroup.selectCounts == null)
                    mFoodGroup.selectCounts = new ArrayList<SelectorOptionInfo>();
                mFoodGroup.selectCounts.clear();
                mFoodGroup.selectCounts.addAll(list);
                updateSelectCountUI();
            }
        });

        LogUtil.d("mFoodGroup.selectCounts: "+mFoodGroup.selectCounts  );
        // Passing the stored selectCounts lets the dialog start from the previous choice.
        mSelectProductFlagDialog.show(mData, mFoodGroup.selectCounts);

    }

    public void selectIsRequired() {
        String[] texts = new String[]{"必选", "非必选"};
        final Integer[] valeus = new Integer[]{1, 0};


        // texts and valeus are parallel arrays: required 1 maps to index 0 "必选", 0 to index 1
        // "非必选". The chosen text is mapped back to its value by the same position.
        SelectDefaultDialog dialog = new SelectDefaultDialog(this, texts, Arrays.asList
                (valeus).indexOf(new Integer(mFoodGroup.required)));
        dialog.mListener = new SelectDefaultDialog.OnSelectDefaultListener() {
            @Override
            public void onSelect(String text) {
                mFoodGroup.required = valeus[Arrays.asList(texts).indexOf(text)];
                updateRequiredUI();
            }
        };
        dialog.show();


    }

    private void selectIsMultiple() {
        String[] texts = new String[]{"多选", "单选"};
        final Integer[] valeus = new Integer[]{1, 0};

        // Same parallel-array mapping as selectIsRequired: multiple 1 is "多选", 0 is "单选".
        SelectDefaultDialog dialog = new SelectDefaultDialog(this, texts, Arrays.asList
                (valeus).indexOf(new Integer(mFoodGroup.multiple)));
        dialog.mListener = new SelectDefaultDialog.OnSelectDefaultListener() {
            @Override
            public void onSelect(String text) {
                mFoodGroup.multiple = valeus[Arrays.asList(texts).indexOf(text)];
                updateMultiplUI();
                // The count depends on the mode, so it is refreshed here too; single choice
                // brings it back to 1.
                updateSelectCountUI();
            }
        };
        dialog.show();
    }


    public void updateMultiplUI() {
        mAaoMultiple.setValue(mFoodGroup.getMultipleDesc());
    }

    public void updateRequiredUI() {
        mAaoRequired.setValue(mFoodGroup.getRequiredDesc());
    }

    /**
     * With no foods the count is forced to 0 and the hint shows "0 选 1" in both modes, but
     * selectCounts is left as it is.
     */
    private void updateSelectCountUI() {
        if (ListUtil.isEmpty(mFoodGroup.foods)) {
            mFoodGroup.selectCount = 0;
            if (mFoodGroup.multiple == 0) {//  单选
                mAaoSelectCount.setHide("0 选 1");
            } else {
                mAaoSelectCount.setHide("0 选 1");
            }
            return;
        }

        // A zero count with foods present defaults to 1, and so does a count above what can be
        // chosen: more than the foods, or more than 1 in single choice. selectCounts is rebuilt so
        // the dialog preselects "N选1" at position 0.
        if (mFoodGroup.selectCount == 0 || mFoodGroup.selectCount > (mFoodGroup.multiple == 0 ? 1 : mFoodGroup.foods.size())) {
            mFoodGroup.selectCount = 1;
            mFoodGroup.selectCounts = new ArrayList<>();
            mFoodGroup.selectCounts.add(new SelectorOptionInfo(String.format("%s选%s",
                    mFoodGroup.foods.size(), mFoodGroup.selectCount), mFoodGroup.selectCount -
                    1, mFoodGroup.selectCount));
        }

        // Hint examples: 4 foods in single choice give "4 选 1"; 4 foods in multiple choice with
        // count 3 give "4 选 3".
        if (mFoodGroup.multiple == 0) {//  单选
            mAaoSelectCount.setHide(mFoodGroup.foods.size() + " 选 1");
        } else {
            mAaoSelectCount.setHide((mFoodGroup.foods.size() + " 选 " + mFoodGroup
                    .selectCount));
        }
        mAaoSelectCount.setValue(mFoodGroup.getSelectDesc());
    }


    @Override
    public void onDelClick(Foods.FoodItemEntity item, int position) {
        mFoodGroup.foods.remove(position);
        // The stale dialog reference is dropped; selectCount builds a new dialog from the
        // shortened list anyway.
        mSelectProductFlagDialog = null;
        if (mFoodGroup.foods == null || mFoodGroup.foods.size() == 0) {// 如果没有商品了,就要归为 0 个
            mFoodGroup.selectCount = 0;
            mFoodGroup.selectCounts = new ArrayList<>();
        } else {
            // The count is clamped down to the new size. Example: 3 foods with count 3, delete
            // one, and the count becomes 2 with selectCounts holding "2选2" at position 1.
            if (mFoodGroup.foods.size() < mFoodGroup.selectCount) {// 如果现在的商品数量小于已经选择的数量的话,直接复原
                mFoodGroup.selectCount = mFoodGroup.foods.size();
                mFoodGroup.selectCounts.clear();
                mFoodGroup.selectCounts.add(new SelectorOptionInfo(String.format("%s选%s", mFoodGroup.foods.size
                        (), mFoodGroup.selectCount), mFoodGroup.selectCount - 1, mFoodGroup.selectCount));
            }
        }
        // Re-applies the single-choice and empty-list rules before the list is redrawn.
        updateSelectCountUI();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_added_option;
    }


}
