/*
 * Manages a shop's menu as two linked lists: categories on the left, and on the right a flat list
 * of foods with category header rows. FoodManagePresenter delivers data through loadSuccess or
 * reFreshSuccess, and updateList stores both lists in shared fields that the click, scroll, drag
 * and result handlers all read. Scrolling the food list keeps the highlighted category in step,
 * and tapping a category scrolls the food list to that category's header. User actions (drag
 * sorting, bringing a food online, selling out, deleting) go to the presenter and return through
 * the op_* and sort* callbacks, which patch the in-memory entries and redraw; EventBus messages
 * from other screens drive the same callbacks.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.SelectorInfo;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.other.SimpPtrHandler;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.adapter.FoodClassifyAdapter;
import com.lanravex.bossapp_shop.ui.adapter.FoodManageAdapter;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.dialog.MenuSelectDialog;
import com.lanravex.bossapp_shop.ui.dialog.StartFoodDialog;
import com.lanravex.bossapp_shop.ui.presenter.FoodManagePresenter;
import com.lanravex.bossapp_shop.ui.view.IFoodManageView;
import com.lanravex.bossapp_shop.util.ClickUtil;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.NumUtil;
import com.lanravex.bossapp_shop.util.RxUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.lanravex.bossapp_shop.util.ViewUtil;
import com.lanravex.bossapp_shop.widget.PullRefreshFrameLayout;
import com.lanravex.bossapp_shop.widget.TitleBarView;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Serves as the presenter's view and as the listener for the scroll, menu dialog, adapter edit and
 * item-click events that initListener wires up.
 */
public class FoodManageActivity extends BaseActivity<FoodManagePresenter> implements IFoodManageView, AbsListView.OnScrollListener, MenuSelectDialog.OnMenuSelectListener, FoodManageAdapter.OnEditClickListener , AdapterView.OnItemClickListener, FoodManageAdapter.OnEditOrOnLineClickListener{

    private FoodClassifyAdapter mClassifyAdapter;

    private FoodManageAdapter mAdapter;

    /**
     * Categories shown in the left list, where index i is row i of mMenuClassify. Only updateList
     * sets it, so it stays null until the first load succeeds.
     */
    private List<Foods> mFoods;

    TitleBarView mMenuTitleview;
    ListView mMenuClassify;
    DragSortListView mFoodListView;
    PullRefreshFrameLayout mMenuPtr;
    RelativeLayout mMenuSuccess;
    LinearLayout mAfmAddFood;
    LinearLayout mAfmSort;
    /**
     * Taken from the launching intent's "shopCheck" extra, or 0 when the extra is absent.
     */
    int  shopCheck;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_food_manage;
    }

    @Override
    protected void init() {
        super.init();
        // Registered here and unregistered in destroy, so the two @Subscribe handlers below fire
        // only while the screen exists.
        EventHelper.register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mMenuTitleview = (TitleBarView) findViewById(R.id.menu_titleview);
        mMenuClassify = (ListView) findViewById(R.id.menu_classify);
        mFoodListView = (DragSortListView) findViewById(R.id.menu_food);
        mMenuPtr = (PullRefreshFrameLayout) findViewById(R.id.menu_ptr);
        mMenuSuccess = (RelativeLayout) findViewById(R.id.menu_success);
        mAfmAddFood = (LinearLayout) findViewById(R.id.afm_add_food);
        mAfmSort = (LinearLayout) findViewById(R.id.afm_sort);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventHelper.unregister(this);
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, so the handler may touch views.
     * Any FoodFresh post reloads the whole menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fresh(EventHelper.FoodFresh fresh) {
        getPresenter().loadDataFromServer();
    }

    /**
     * Lets another screen report an online, sell-out or delete result through the same handlers
     * the presenter calls. Any other type value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgFromFoodDetails(EventHelper.Food_up_down_delete item) {
        switch (item.type) {
            case EventHelper.Food_up_down_delete.ONLINE:
                op_onLine_success(item.food_id, item.message);
                break;
            case EventHelper.Food_up_down_delete.STOP:
                op_stop_success(item.food_id, item.ids, item.message);
                break;
            case EventHelper.Food_up_down_delete.DELETE:
                op_delete_success(item.food_id, item.message);
                break;
        }
    }

    /**
     * Same object that getPresenter returns, stored once initData runs. It is null before that,
     * which op_onLine_success checks.
     */
    private FoodManagePresenter mFoodManagePresenter = null;

    /**
     * Flat right-hand list in adapter order: category header rows (isSection) each followed by
     * their foods. Positions in the food ListView index into it, and the footer sits at position
     * size().
     */
    private List<Foods.FoodItemEntity> mFoodItemEntities;

    /**
     * 菜品上架成功
     * @param foodId id
     */
    @Override
    public void op_onLine_success(long foodId, final String message) {
        // processData receives the current list and the id. Each entity it emits is set back to
        // online, and the menu is then reloaded from the server.
        getPresenter().processData(mFoodItemEntities, foodId, new SimpSubscriber<Foods.FoodItemEntity>() {
            @Override
            public void onCompleted() {
                hideLoadingDialog();
            }

            @Override
            public void onNext(Foods.FoodItemEntity foodItemEntity) {
                foodItemEntity.is_stop = false;
                updateOpUi(message);
                MobclickAgent.onEvent(FoodManageActivity.this, "0009");//上架菜品成功
                if (mFoodManagePresenter!=null) {
                    mFoodManagePresenter.loadDataFromServer();
                }
            }
        });
    }

    /**
     * Callers change entries in place, so notifyDataSetChanged is enough to redraw. This also
     * closes the loading dialog that op_loading opened.
     */
    private void updateOpUi(String message) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        ToastUtil.toastS(message);
        hideLoadingDialog();
    }

    /**
     * 菜品下架成功
     * @param foodId id
     */
    @Override
    public void op_stop_success(long foodId, List<Integer> ids, String message) {
        LogUtil.i("id--->>>>>" + ids);
        // Marks as stopped the entry with foodId plus every entry whose id is in ids. An entry
        // matching both is emitted twice, which only sets the flag again. The UI refresh waits for
        // onCompleted, so the adapter redraws once after all flags have changed.
        Observable
                .<Foods.FoodItemEntity>create(subscriber -> {
                    for (int i = 0; i < mFoodItemEntities.size(); i++) {
                        Foods.FoodItemEntity e = mFoodItemEntities.get(i);
                        if (e.food_id == foodId) {
                            subscriber.onNext(e);
                        }
                        for (Integer id : ids) {
                            if (e.food_id == id) {
                                subscriber.onNext(e);
                                break;
                            }
                        }
                    }
                    subscriber.onCompleted();
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new SimpSubscriber<Foods.FoodItemEntity>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        LogUtil.i("沽清完成....");
                        MobclickAgent.onEvent(FoodManageActivity.this, "0008");//下架菜品成功
                        updateOpUi("沽清成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        LogUtil.e("沽清失败....");
                    }

                    @Override
                    public void onNext(Foods.FoodItemEntity foodItemEntity) {
                        foodItemEntity.is_stop = true;
                        LogUtil.i("沽清处理....");
                    }
                });
    }

    @Override
    public void op_loading() {
        showLoadingDialog("正在处理...");
    }


    @Override
    public void op_error(ApiHttpException e) {
        hideLoadingDialog();
        toast(e.getMessage());
    }

    /**
     * 删除菜品成功
     * @param foodId id
     */
    @Override
    public void op_delete_success(long foodId, String message) {
        // Only the first entry with the id is emitted (break), and onNext removes it by that
        // index. The scan only reports the position and never removes anything itself.
        Observable
                .<Integer>create(subscriber -> {
                    for (int i = 0; i < mFoodItemEntities.size(); i++) {
                        Foods.FoodItemEntity e = mFoodItemEntities.get(i);
                        LogUtil.i("delete..." + e.food_id + "::" + foodId);
                        if (e.food_id == foodId) {
                            subscriber.onNext(i);
                            break;
                        }
                    }
                    subscriber.onCompleted();
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new SimpSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        mFoodItemEntities.remove((int)integer);
                        LogUtil.i("delete____________________success" + integer);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        updateOpUi("删除成功");
                    }
                });
    }

    @Override
    protected View setSuccessView() {
        return mMenuSuccess;
    }

    @Override
    protected FoodManagePresenter setPresenter() {
        return new FoodManagePresenter(this);
    }
    @Override
    protected void initData(FoodManagePresenter presenter) {
        shopCheck = getIntent().getIntExtra("shopCheck", 0);
        mClassifyAdapter = new FoodClassifyAdapter(null);
        mMenuClassify.setAdapter(mClassifyAdapter);
        presenter.loadDataFromServer();
        mFoodManagePresenter = presenter;
        //这里添加一个footview.
        View foot = new View(this);
        // Blank footer, 60 dp tall, that leaves room below the last food. It occupies the position
        // right after the last entry, which the category click and the scroll handler both target.
        foot.setLayoutParams(new AbsListView.LayoutParams(ViewUtil.dp2px(10), ViewUtil.dp2px(60)));
        mAdapter = new FoodManageAdapter(null);
        mFoodListView.setAdapter(mAdapter);
        mFoodListView.setDragSortListener(dragSortListener);
        // Drag mode starts off, since isDrag is false, and pull-to-refresh is enabled as its
        // opposite. update keeps the two opposite from then on.
        mFoodListView.setDragEnabled(isDrag);
        mMenuPtr.setEnabled(!isDrag);
        mFoodListView.addFooterView(foot);
    }

    @Override
    protected void initListener() {
        mMenuPtr.setPtrHandler(new SimpPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新菜品列表
                getPresenter().refresh();
            }
        });
        mMenuClassify.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= mFoods.size()) {
                return;
            }
            Foods foods = mFoods.get(position);
            // Builds a header entry from the category's name and id so that indexOf can find the
            // matching header by equality. For the last category the list instead jumps to the
            // footer position, mFoodItemEntities.size(), so the food list scrolls fully down.
            Foods.FoodItemEntity item = new Foods.FoodItemEntity(foods.claName, foods.claId, true);
            if (position == mFoods.size() -1) {
                mFoodListView.setSelection(mFoodItemEntities.size());
            } else {
                int pos = mFoodItemEntities.indexOf(item);
                mFoodListView.setSelection(pos);
            }
            mClassifyAdapter.checked_ui(foods, position);
        });
        mFoodListView.setOnScrollListener(this);
        mFoodListView.setOnItemClickListener(this);
        //点击添加按钮.
        mAfmAddFood.setOnClickListener(this);
        mAdapter.setOnClassEditClickListener(this);
        mAdapter.setOnEditOrOnLineClickListener(this);
        //切换拖拽状态
        mAfmSort.setOnClickListener(v -> {
            // Sorting is refused while the content view is hidden or no food is loaded. Otherwise
            // each tap flips drag mode.
            if (mMenuSuccess.getVisibility() == View.GONE || mAdapter.mFoodList == null || mAdapter.mFoodList.size() == 0) {
                ToastUtil.toastCenterS("暂时没有菜品可以排序");
                return;
            }
            isDrag = !isDrag;
            update();
        });
    }

    /**
     * Applies isDrag in three places at once: dragging on the list, pull-to-refresh set the
     * opposite way so both gestures are never active together, and the adapter's moving state.
     */
    private void update() {
        mFoodListView.setDragEnabled(isDrag);
        mMenuPtr.setEnabled(!isDrag);
        mAdapter.setMoveing(isDrag);
    }

    @Override
    public void onEditClick(final Foods.FoodItemEntity food) {
        //跳转到编辑分类页面
        showLoadingDialog("正在获取");
        // The class editor opens 500 ms after the loading dialog appears, and the dialog is closed
        // just before the editor starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                Intent intent = new Intent(FoodManageActivity.this, AddFoodClassActivity.class);
                intent.putExtra("food_class_id", food.classifyId);
                startActivity(intent);
            }
        }, 500);
    }

    private boolean isDrag;

    @Override
    protected void processClick(View v) {
        // When ClickUtil.hasExecute() returns false, the click is dropped before BaseActivity
        // handles it.
        if (!ClickUtil.hasExecute()) {
            return;
        }
        super.processClick(v);
        if (v.getId() == R.id.afm_add_food) {
            // With no food shown, the menu opens as is. Otherwise drag mode is turned off first,
            // so the list is not left in drag state behind the dialog.
            if (mMenuSuccess.getVisibility() == View.GONE || mAdapter.mFoodList == null || mAdapter.mFoodList.size() == 0) {
                showAddFoodDialog();
                return;
            }
            isDrag = false;
            update();
            showAddFoodDialog();
        }
    }

    private void showAddFoodDialog() {
        final ArrayList<SelectorInfo> list = new ArrayList<SelectorInfo>();
        //添加一些类型.
        list.add(new SelectorInfo("添加分类", 0x02));
        list.add(new SelectorInfo("添加菜品", 0x00));
        list.add(new SelectorInfo("添加套餐", 0x01));
        MenuSelectDialog dialog = new MenuSelectDialog(this, list);
        dialog.setOnSelectorChangeListener(this);
        dialog.show();
    }

    /**
     * 初始化数据成功
     */
    @Override
    public void loadSuccess(List<Foods> foods, List<Foods.FoodItemEntity> foodList) {
        updateList(foods, foodList);
    }

    /**
     * 刷新成功
     */
    @Override
    public void reFreshSuccess(List<Foods> foods, List<Foods.FoodItemEntity> foodList) {
        // The pull-to-refresh header is released before the data swap, and reFreshError releases
        // it the same way.
        reFreshComplete();
        updateList(foods, foodList);
    }

    private void reFreshComplete() {
        mMenuPtr.refreshComplete();
    }

    /**
     * 刷新失败
     */
    @Override
    public void reFreshError(ApiHttpException e) {
        reFreshComplete();
        ToastUtil.toastS(e.getMessage());
    }

    @Override
    public void sortError(ApiHttpException e, int from, int to) {
        hideLoadingDialog();
        toast(e.getMessage());
        // Undoes a drop that the server rejected. After drop, the dragged entry sits at to and its
        // former neighbour sits at from, so to_item here is the dragged food. Example: a drag from
        // 5 up to 2; the entry now at 5 was at 4, just above the original slot, so the dragged
        // entry goes back in one after it, and the adapter moves it back to index 5.
        Foods.FoodItemEntity to_item = mAdapter.mFoodList.get(to);
        Foods.FoodItemEntity from_item = mAdapter.mFoodList.get(from);
        // Sets classifyId to food_id on both entries, the same way drop does before sending.
        from_item.classifyId = from_item.food_id;
        to_item.classifyId = to_item.food_id;
        // Finds the category through ListUtil.getObj, matching a Foods built from the dragged
        // entry's affClassId.
        Foods from_foods = ListUtil.getObj(mFoods, new Foods("", to_item.affClassId));
        from_foods.foodItem.remove(to_item);
        // Dragged up, the entry came from below its neighbour; dragged down, from above it.
        from_foods.foodItem.add(ListUtil.getPosition(from_foods.foodItem, from_item) + (from > to ? 1 : 0), to_item);
        mAdapter.remove(to_item);
        mAdapter.insert(to_item, from);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void sortSuccess(String message) {
        hideLoadingDialog();
    }

    /**
     * Only drop acts. drag and remove just log.
     */
    DragSortListView.DragSortListener dragSortListener = new DragSortListView.DragSortListener() {
        @Override
        public void drag(int from, int to) {
            LogUtil.i("drag::>>>" + from + "..." + to);
        }

        @Override
        public void drop(int from, int to) {
            LogUtil.e("drop::>>>" + from + "..." + to);
            // A drop onto the same row does nothing. Drops onto a header row or into another
            // category are refused with a toast, and nothing moves. Otherwise the entry is moved
            // in the adapter first, so the list shows the new order at once. The presenter then
            // receives the new list and both positions, which sortError uses to undo the move.
            if (from != to) {
                Foods.FoodItemEntity to_item = mAdapter.mFoodList.get(to);

                Foods.FoodItemEntity from_item = mAdapter.mFoodList.get(from);

                if (to_item.isSection || to_item.affClassId != from_item.affClassId) {
                    ToastUtil.toastS("不可跨越分类排序");
                    return;
                }
                from_item.classifyId = from_item.food_id;
                to_item.classifyId = to_item.food_id;
                mAdapter.remove(from_item);
                mAdapter.insert(from_item, to);
                mAdapter.notifyDataSetChanged();
                showLoadingDialog("请稍候...");
                getPresenter().foodSort(mAdapter.mFoodList, from, to, from_item);
            }
        }

        @Override
        public void remove(int which) {
            LogUtil.i("remove::>>>" + which);
        }
    };

    private void updateList(List<Foods> foods, List<Foods.FoodItemEntity> foodList) {
        // Keeps the previously checked category across reloads while that index still exists, and
        // otherwise checks the first. Example: prePosition 3 with 5 categories rechecks row 3; if
        // a reload leaves 2 categories, row 0 is checked. prePosition 0 takes the else branch,
        // which also checks row 0, and an empty list checks nothing.
        if (mClassifyAdapter.prePosition > 0 && mClassifyAdapter.prePosition < foods.size()) {
            foods.get(mClassifyAdapter.prePosition).isChecked = true;
        } else {
            //选中默认第一个
            if (foods.size() > 0) {
                foods.get(0).isChecked = true;
            }
        }
        mFoods = foods;
        mFoodItemEntities = foodList;
        mClassifyAdapter.setDataAndRefresh(foods);
        mAdapter.setDataAndRefresh(foodList);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Syncs the category column only once scrolling stops. Other scroll states, and onScroll,
        // do nothing.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (ListUtil.isEmpty(mFoodItemEntities)) {
                    return;
                }
                int firstVisiblePosition = view.getFirstVisiblePosition();
                // The top visible row decides the category: both header and food rows carry
                // classifyName and affClassId, and indexOf matches them by Foods equality against
                // mFoods. With no match, the column is left alone.
                Foods.FoodItemEntity visibilityFood = mFoodItemEntities.get(firstVisiblePosition);
                int indexOf = mFoods.indexOf(new Foods(visibilityFood.classifyName, visibilityFood.affClassId));
                if (indexOf < 0) {
                    return;
                }
                Foods inner = mFoods.get(indexOf);
                mMenuClassify.smoothScrollToPosition(indexOf);
                mClassifyAdapter.checked_ui(inner, indexOf);

                // When the second-to-last adapter row is the last one visible, the last category
                // is checked and scrolled into view, unless the final entry is a header row.
                if (view.getLastVisiblePosition() == mAdapter.getCount() - 2) {
                    int lastIndex = mFoods.size() - 1;
                    if (!mFoodItemEntities.get(mFoodItemEntities.size() - 1).isSection) {
                        mClassifyAdapter.checked_ui(mFoods.get(lastIndex), lastIndex);
                        mMenuClassify.smoothScrollToPosition(mClassifyAdapter.getCount() -1);
                    }
                }

                // When the footer is the last visible row, the list snaps to the footer position.
                if (view.getLastVisiblePosition() == mFoodItemEntities.size() ) {
                        mFoodListView.setSelection(mFoodItemEntities.size());
                    }
                break;
        }
    }

    @Override
    public void onSelect(SelectorInfo info) {
        switch (info.id) {
            case 0x00:
                addFood();
                break;
            case 0x01:
                addFoodCombo();
                break;
            case 0x02:
                addFoodClass();
                break;
        }
    }

    private void addFoodClass() {
        startActivity(AddFoodClassActivity.class);
    }

    private void addFoodCombo() {
        startActivity(AddFoodComboActivity.class);
    }

    private void addFood() {
        startActivity(AddFoodActivity.class);
    }


    /**
     * 点击进入菜品详情.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer below the last food opens nothing, nor does a tap before the list has loaded.
        if (mFoodItemEntities == null || position >= mFoodItemEntities.size()) return;
        final Foods.FoodItemEntity entity = mFoodItemEntities.get(position);
        // select is cleared on the entry before any other check, header rows included. Header rows
        // open nothing, and the detail screen receives the whole entry under "food_item".
        entity.select = null;
        if (entity.isSection) {
            return;
        }
        if (!ClickUtil.hasExecute()) {
            return;
        }
        LogUtil.i("---------------------goto foodDetailActivity--------------------");
        Intent intent = new Intent(this, FoodDetailActivity.class);
        intent.putExtra("food_item", entity);
        startActivity(intent);
    }

    @Override
    public void onEdit(Foods.FoodItemEntity food) {
        // Combos (isSuit) open the combo editor and other foods open the food editor. Both receive
        // the entry under "edit_info" after its select has been cleared.
        food.select = null;
        if (food.isSuit()) {
            Intent intent = new Intent(this, AddFoodComboActivity.class);
            intent.putExtra("edit_info", food);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddFoodActivity.class);
            intent.putExtra("edit_info", food);
            startActivity(intent);
        }
    }

    @Override
    public void onOLineOrOff(final Foods.FoodItemEntity food) {
        // A stopped food is offered going online, with the stock count prefilled from
        // curr_supply_no. The entered text must be non-empty, an integer and above zero, so "0"
        // never reaches the presenter, while "3" calls onLineFood(food_id, 3). An online food gets
        // a confirm dialog whose right button calls stopFood. Results return through op_loading,
        // the op_*_success methods or op_error.
        if (food.is_stop) {
            //进行上架的动作.
            final StartFoodDialog dialog = new StartFoodDialog(this);
            dialog.setTitle("上线");
            dialog.setMessage(Html.fromHtml("是否上线 <b><font color='#7EB3FF'>" + food.food_name + "</font></b>"));
            dialog.setLeftFoodNum(food.curr_supply_no + "");
            dialog.setButtonClickListener(new StartFoodDialog.ButtonClickListener() {
                @Override
                public void rightClick() {
                    if (StringUtil.isEmpty(dialog.getLeftFoodNum())) {
                        toast("剩余库存不能为空!");
                        return;
                    }
                    if (!NumUtil.isInteger(dialog.getLeftFoodNum())) {
                        toast("剩余库存必须为整数!");
                        return;
                    }
                    int num = Integer.parseInt(dialog.getLeftFoodNum());
                    if (num <= 0) {
                        toast("剩余库存必须大于0!");
                        return;
                    }
                    getPresenter().onLineFood(food.food_id, num);

                }
            });
            dialog.show();
        } else {
            DefaultDialog d = new DefaultDialog(this);
            d.mDdfRight.setText("确认");
            d.mDdfLeft.setTextColor(Color.parseColor("#007AFF"));
            d.setTitle("沽清");
            d.setMessage(Html.fromHtml("是否要把\"" + food.food_name + "\" 沽清"));
            d.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
                @Override
                public void rightClick() {
                    getPresenter().stopFood(food.food_id);
                }
            });
            d.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // shopProcessInfo runs on every resume, the first one included.
        getPresenter().shopProcessInfo();
    }

    /**
     * Both outcomes of the stock refresh are accepted and ignored.
     */
    @Override
    public void refreshLeftFoodNumSucc(long leftFoodNum) {
    }

    @Override
    public void refreshLeftFoodNumFail(ApiHttpException apiHttpException) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
