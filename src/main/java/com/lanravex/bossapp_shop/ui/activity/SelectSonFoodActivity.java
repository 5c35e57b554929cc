/*
 * Lets the user pick sub-dishes from a category-sectioned food list loaded by the presenter, set
 * an extra price or attributes on each pick, and send the picks back. initData copies each food of
 * AddedOptionActivity.mFoodGroup into mFoodItemTemp and then asks the presenter to load. The
 * presenter answers through loadSuccess or reFreshSuccess, which fill the category list and the
 * food list together. Tapping a food row toggles it in selectFood, and the price and attribute
 * dialogs write to both the row and its matching entry in selectFood. Tapping a category jumps the
 * food list to it, scrolling the foods highlights the category of the top row, and save posts
 * selectFood through EventHelper and closes the screen.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.other.SimpPtrHandler;
import com.lanravex.bossapp_shop.ui.adapter.FoodClassifyAdapter;
import com.lanravex.bossapp_shop.ui.adapter.SelectSonFoodAdapter;
import com.lanravex.bossapp_shop.ui.dialog.AddPriceDialog;
import com.lanravex.bossapp_shop.ui.dialog.SelectAttrDialog;
import com.lanravex.bossapp_shop.ui.presenter.SelectSonFoodPresenter;
import com.lanravex.bossapp_shop.ui.view.ISelectSonFoodView;
import com.lanravex.bossapp_shop.util.ClickUtil;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.lanravex.bossapp_shop.util.ViewUtil;
import com.lanravex.bossapp_shop.widget.AutoHeightListView;
import com.lanravex.bossapp_shop.widget.PullRefreshFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

// 选择子菜品 界面
public class SelectSonFoodActivity extends BaseActivity<SelectSonFoodPresenter> implements ISelectSonFoodView,
        AbsListView.OnScrollListener, SelectSonFoodAdapter.OnAddPriceOrSelectAttrClickListener,
        AdapterView.OnItemClickListener {
    AutoHeightListView mAssfClassify;
    ListView mAssfFood;
    PullRefreshFrameLayout mAssfPtr;
    TextView mAssfSave;
    RelativeLayout mAssfSuccess;
    private FoodClassifyAdapter mClassifyAdapter;
    private SelectSonFoodAdapter mAdapter;
    /**
     * Flat row list behind the food list, with section header rows (isSection) mixed among food
     * rows; it stays null until updateList first runs.
     */
    private List<Foods.FoodItemEntity> mFoodItemEntities;
    /**
     * Categories in the same order as the category list, so an index here is also a row position
     * there, as onItemClick and onScrollStateChanged assume.
     */
    private List<Foods> mFoods;

    /**
     * Copies of the foods already in AddedOptionActivity.mFoodGroup, built in initData and handed
     * out through getFoodItemTemp.
     */
    private ArrayList<Foods.FoodItemEntity> mFoodItemTemp;
    /**
     * Foods picked on this screen, in tap order; this is the list that save posts.
     */
    private ArrayList<Foods.FoodItemEntity> selectFood = new ArrayList<>();
    private AddPriceDialog mAddPriceDialog;

    @Override
    protected void initView() {
        super.initView();

        mAssfClassify = (AutoHeightListView) findViewById(R.id.assf_classify);
        mAssfFood = (ListView) findViewById(R.id.assf_food);
        mAssfPtr = (PullRefreshFrameLayout) findViewById(R.id.assf_ptr);
        mAssfSave = (TextView) findViewById(R.id.assf_save);
        mAssfSuccess = (RelativeLayout) findViewById(R.id.assf_success);
    }

    @Override
    protected View setSuccessView() {
        return mAssfSuccess;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_select_son_food;
    }

    @Override
    protected SelectSonFoodPresenter setPresenter() {
        return new SelectSonFoodPresenter(this);
    }

    @Override
    protected void initData(SelectSonFoodPresenter presenter) {
        //克隆出另一份一模一样的菜品数据
        mFoodItemTemp = new ArrayList<>();
        // With no foods in the group, mFoodItemTemp stays an empty list rather than null.
        if (AddedOptionActivity.mFoodGroup.foods != null) {
            for (Foods.FoodItemEntity foodItem : AddedOptionActivity.mFoodGroup.foods) {
                // The select list is cloned on its own, so the copy gets a separate attribute list
                // instead of sharing the original's.
                Foods.FoodItemEntity foodItemTemp = ((Foods.FoodItemEntity) foodItem.clone());
                if (foodItem.select != null) {
                    //克隆出另外一份选择的属性
                    foodItemTemp.select = ((ArrayList<AttrList.DataEntity>) foodItem.select.clone());
                }
                mFoodItemTemp.add(foodItemTemp);
            }
        }

        mClassifyAdapter = new FoodClassifyAdapter(null);
        mAssfClassify.setAdapter(mClassifyAdapter);

        // Results arrive later in loadSuccess; until then mFoods and mFoodItemEntities are null.
        presenter.loadDataFromServer();// 通知加载数据

        // Blank 10x60dp footer row: in the ListView it takes position mAdapter.getCount(), one
        // past the last data row, which the row click handler and onScrollStateChanged both allow
        // for.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(
                ViewUtil.dp2px(10), ViewUtil.dp2px(60)
        ));
        // The adapter starts with selectFood; updateList later passes it the full row list through
        // setDataAndRefresh.
        mAdapter = new SelectSonFoodAdapter(selectFood);
        mAssfFood.setAdapter(mAdapter);
        mAssfFood.addFooterView(view);
    }

    // 提供展示在适配器中的选中item
    @Override
    public ArrayList<Foods.FoodItemEntity> getFoodItemTemp() {
        return mFoodItemTemp;
    }

    // 提供展示在适配器中的选中item
    @Override
    public ArrayList<Foods.FoodItemEntity> getSelectFoodItem() {
        return selectFood;
    }

    @Override
    protected void initListener() {
        mAssfPtr.setPtrHandler(new SimpPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads through the presenter, which answers with reFreshSuccess
                // or reFreshError; both end the refresh animation.
                getPresenter().refresh();
            }
        });


        mAssfClassify.setOnItemClickListener(this);

        mAssfFood.setOnScrollListener(this);

        // item 点击事件
        mAssfFood.setOnItemClickListener(((parent, view, position, id) -> {
            if (position >= mAdapter.getCount()) return;   // the footer row below the last food
            Foods.FoodItemEntity selectItem = mAdapter.mFoodList.get(position);
            // Section header rows cannot be picked.
            if (selectItem.isSection) return;
            selectItem.isSelect = !selectItem.isSelect;

            if (selectItem.isSelect) {
                selectItem.classifyId = selectItem.food_id;
                selectFood.add(selectItem);
            } else {
                // Removal goes by equality with a probe item built from the same food_id, so
                // FoodItemEntity.equals, not object identity, decides which entry leaves
                // selectFood.
                selectFood.remove(new Foods.FoodItemEntity("", selectItem.food_id, false));
            }

            mAdapter.notifyDataSetChanged();
        }));

        mAdapter.setOnAddPriceClickListener(this);

        mAssfSave.setOnClickListener(this);

        mAdapter.setSelectAttrClickListener(selectFoodItem -> {
            SelectAttrDialog dialog = new SelectAttrDialog(SelectSonFoodActivity.this);
            dialog.setButtonClickListener(new SelectAttrDialog.ButtonClickListener() {
                @Override
                public void rightClick(ArrayList<AttrList.DataEntity> selectAttr) {
                    // The chosen attributes go on the tapped row and, when ListUtil.getObj finds a
                    // matching entry in selectFood, on that entry too, so a separate picked object
                    // carries them as well.
                    selectFoodItem.select = selectAttr;
                    Foods.FoodItemEntity temp = ListUtil.getObj(selectFood, selectFoodItem);
                    if (temp != null) temp.select = selectAttr;
                }
            });

            // The dialog opens for this food_id with the row's current attributes.
            dialog.show(selectFoodItem.food_id, selectFoodItem.select);
        });
    }

    @Override
    protected void processClick(View view) {
        // When ClickUtil.hasExecute() returns false the click is dropped before the base handling
        // and before save.
        if (!ClickUtil.hasExecute())
            return;
        super.processClick(view);

        if (view.getId() == R.id.assf_save) {
            save();
        }
    }

    private void save() {
        // Posts the selectFood list object itself; the screen finishes right after.
        EventHelper.post(selectFood);
        finish();
    }

    @Override
    public void loadSuccess(List<Foods> foods, List<Foods.FoodItemEntity> foodItemEntities) {
        updateList(foods, foodItemEntities);
    }

    @Override
    public void reFreshSuccess(List<Foods> foods, List<Foods.FoodItemEntity> foodItemEntities) {
        reFreshComplete();
        updateList(foods, foodItemEntities);
    }

    private void reFreshComplete() {
        mAssfPtr.refreshComplete();
    }

    @Override
    public void reFreshError(ApiHttpException e) {
        reFreshComplete();
        ToastUtil.toastS(e.getMessage());
    }

    private void updateList(List<Foods> foods, List<Foods.FoodItemEntity> foodItemEntities) {
        // The first category starts highlighted; an empty result skips this step.
        if (foods.size() > 0)
            foods.get(0).isChecked = true;

        this.mFoods = foods;
        this.mFoodItemEntities = foodItemEntities;
        mClassifyAdapter.setDataAndRefresh(foods);
        mAdapter.setDataAndRefresh(foodItemEntities);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到菜单的最后一项正常可选中
        if (mFoodItemEntities.size() == 0) return; //无数据时判断

        // Example: rows [section A, a1, section B, b1] with categories [A, B]; if row 2 (section
        // B) is on top, the probe matches B at index 1, so category 1 is scrolled to and checked.
        int firsVisibleItem = view.getFirstVisiblePosition();
        Foods.FoodItemEntity itemEntity = mFoodItemEntities.get(firsVisibleItem);
        // The probe Foods is built from the top row's classifyName and affClassId; Foods.equals
        // decides which category matches.
        int i = mFoods.indexOf(new Foods(itemEntity.classifyName, itemEntity.affClassId));
        // A top row whose category is not in mFoods leaves the highlight unchanged.
        if (i < 0) return;

        Foods foods = mFoods.get(i);
        mAssfClassify.smoothScrollToPosition(i);
        mClassifyAdapter.checked_ui(foods, i);

        // 当滚动到底部时
        int lastIndex = mFoods.size() - 1;
        // ListView positions include the 60dp footer, while mAdapter.getCount() does not. When the
        // last data row or the footer is visible and that row is not a section header, the last
        // category is highlighted, since its rows may never reach the top of the list.
        if (view.getLastVisiblePosition() >= (mAdapter.getCount() - 1) && !mFoodItemEntities.get(mFoodItemEntities.size() - 1).isSection) {
            // With 4 data rows, getCount() - 1 is 3: once row 3 or the footer at 4 is visible, the
            // last category replaces the one picked from the top row.
            foods = mFoods.get(lastIndex);
            mClassifyAdapter.checked_ui(foods, lastIndex);// 选中最后一项
            mAssfClassify.smoothScrollToPosition(mClassifyAdapter.getCount() - 1);
        }
    }

    /**
     * Only scroll-state changes are handled, so the highlight updates when scrolling starts,
     * settles or stops, not on every scrolled frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onAddPriceOrSelectAttrClick(Foods.FoodItemEntity foodItemEntity) {
        // A new dialog is built on each tap; its listener reads the entered price back through
        // mAddPriceDialog.
        mAddPriceDialog = new AddPriceDialog(this);
        // A price of 0 or less leaves the field blank.
        if (foodItemEntity.p_price > 0) {
            mAddPriceDialog.setPrice(foodItemEntity.p_price + "");
        }
        mAddPriceDialog.setButtonClickListener(new AddPriceDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                String price = mAddPriceDialog.getPrice();
                // An empty field stores 0. Text that is no number, such as a lone ".", is refused.
                try {
                    foodItemEntity.p_price = (StringUtil.isEmpty(price) ? 0 : Double.parseDouble(price));
                } catch (NumberFormatException e) {
                    toast("加价格式不正确");
                    // On bad input the row and its selectFood entry keep their old price.
                    return;
                }

                //刷新已选择中的商品 的属性改变
                Foods.FoodItemEntity temp = ListUtil.getObj(selectFood, foodItemEntity);
                // This matters when selectFood holds a different object equal to this row; when it
                // holds the row itself, the price is already set.
                if (temp != null) {
                    temp.p_price = foodItemEntity.p_price;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mAddPriceDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= mFoods.size()) return;//加载完 或 刷新中的临时数据 不控制

        Foods foods = mFoods.get(position);
        // A probe built from the category's claName and claId; mFoodItemEntities.indexOf finds the
        // matching row through FoodItemEntity.equals, and the food list is set to that position.
        Foods.FoodItemEntity itemEntity = new Foods.FoodItemEntity(foods.claName, foods.claId, true);

        mAssfFood.setSelection(mFoodItemEntities.indexOf(itemEntity));
        mClassifyAdapter.checked_ui(foods, position);
    }
}
