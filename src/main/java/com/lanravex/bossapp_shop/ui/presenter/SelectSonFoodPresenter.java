/*
 * Loads the food list grouped by category and flattens it into one list with a header entry per
 * category, dropping the items isSuit reports. It then restores the selection the view held
 * earlier and hands both the grouped and flat lists to the view. loadDataFromServer and refresh
 * each create a new pair of subscribers, one for the network result and one for the processing
 * step, and store them in fields so reset can unsubscribe both. refresh differs in skipping the
 * view states and the empty check and in calling the refresh callbacks.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.view.ISelectSonFoodView;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import rx.Observable;
import rx.Subscriber;

public class SelectSonFoodPresenter extends RxPresenter<ISelectSonFoodView> {

    /**
     * Only the most recent pair is kept; a new load replaces them, so reset cancels just the
     * latest.
     */
    private HttpSubscriber<List<Foods>> mHttpSubscriber;
    private SimpSubscriber<List<Foods>> mSimpSubscriber;

    public SelectSonFoodPresenter(ISelectSonFoodView view) {
        super(view);
    }

    public void reset() {
        if (mHttpSubscriber != null)
            mHttpSubscriber.unsubscribe();
        if (mSimpSubscriber != null)
            mSimpSubscriber.unsubscribe();
    }

    @Override
    public void loadDataFromServer() {
        view.showView(3);
        // A new flat list per load, filled during processing and read by the success callback
        // through the same reference.
        final List<Foods.FoodItemEntity> foodItemEntities = new ArrayList<>();
        mSimpSubscriber = new SimpSubscriber<List<Foods>>() {
            @Override
            public void onNext(List<Foods> list) {
                view.showView(0);
                view.loadSuccess(list, foodItemEntities);
                LogUtil.i(getClass().getSimpleName() + "  -> loadSuccess" + list);
            }
        };

        mHttpSubscriber = new HttpSubscriber<List<Foods>>() {
            @Override
            protected void onError(ApiHttpException e) {
                view.showView(1, e);
                LogUtil.e(getClass().getSimpleName() + "  -> error" + e);
            }

            @Override
            public void onNext(List<Foods> list) {
                // A null or empty response shows state 2 and skips processing; otherwise
                // processing feeds mSimpSubscriber, which shows state 0.
                if (list == null || list.size() <= 0) {
                    view.showView(2);
                    LogUtil.i(getClass().getSimpleName() + "  -> empty");
                } else
                    processData(list, foodItemEntities, mSimpSubscriber);
            }
        };
        execute(mHttpSubscriber);
    }


    private void execute(HttpSubscriber<List<Foods>> subscriber) {
        HttpRequest.getInstance().foodList()
                .compose(RxUtil.<List<Foods>>rxSchedulerHelper(300))
                .compose(RxUtil.<List<Foods>>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    private void processData(final List<Foods> list
            , final List<Foods.FoodItemEntity> foodItemEntities, SimpSubscriber<List<Foods>> mSimpSubscriber) {
        //数据处理
        Observable.create(new Observable.OnSubscribe<List<Foods>>() {
            @Override
            public void call(Subscriber<? super List<Foods>> sub) {
                for (Foods foods : list) {
                    //添加头
                    foods.foodItem.add(0, new Foods.FoodItemEntity(foods.claName, foods.claId, true));
                    ListIterator<Foods.FoodItemEntity> ite = foods.foodItem.listIterator();
                    while (ite.hasNext()) {
                        Foods.FoodItemEntity next = ite.next();
                        // Removal goes through the iterator so the walk can continue over the same
                        // list.
                        if (next.isSuit()) {
                            ite.remove();
                            continue;
                        }

                        // Headers get the category name and id, other items take their own food_id
                        // as classifyId, and every kept item records the category id in
                        // affClassId. Food 11 in category 5 ends with classifyId 11 and affClassId
                        // 5.
                        if (next.isSection) {
                            next.classifyName = foods.claName;
                            next.classifyId = foods.claId;
                        } else {
                            next.classifyId = next.food_id;
                        }
                        next.affClassId = foods.claId;
                    }
                    foodItemEntities.addAll(foods.foodItem);
                }

                // Earlier choices from the view are matched by food_id through a probe item; each
                // match is marked selected and takes the earlier price and attribute choices.
                ArrayList<Foods.FoodItemEntity> selected = view.getFoodItemTemp();
                if (selected != null) {
                    for (Foods.FoodItemEntity selectedFood : selected) {
                        Foods.FoodItemEntity item = ListUtil.getObj(foodItemEntities, new Foods.FoodItemEntity("", selectedFood.food_id, false));
                        if (item != null) {
                            //相同的food 选择状态 保留
                            item.isSelect = true;
                            item.p_price = selectedFood.p_price;
                            if (!ListUtil.isEmpty(selectedFood.select)) {
                                for (AttrList.DataEntity entity : selectedFood.select) {
                                    //清空适配器
                                    entity.mFlowAdapter = null;
                                }
                                item.select.addAll(selectedFood.select);
                            }
                        }

                    }
                    // All earlier choices are appended to the view's selected list, including any
                    // no longer found in the new data.
                    view.getSelectFoodItem().addAll(selected);
                }
                sub.onNext(list);
            }
        }).compose(RxUtil.<List<Foods>>rxSchedulerHelper())
                .subscribe(mSimpSubscriber);

        addSubscribe(mSimpSubscriber);
    }

    public void refresh() {
        // Unlike loadDataFromServer, an empty response is still processed, giving an empty flat
        // list, and no view state is set.
        final List<Foods.FoodItemEntity> foodItemEntities = new ArrayList<>();
        mSimpSubscriber = new SimpSubscriber<List<Foods>>() {
            @Override
            public void onNext(List<Foods> list) {
                view.reFreshSuccess(list, foodItemEntities);
            }
        };
        mHttpSubscriber = new HttpSubscriber<List<Foods>>() {
            @Override
            public void onNext(List<Foods> foodses) {
                LogUtil.i(getClass().getSimpleName() + "  -> success" + foodses);
                processData(foodses, foodItemEntities, mSimpSubscriber);
            }

            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(getClass().getSimpleName() + "  -> error" + e);
                view.reFreshError(e);
            }
        };
        execute(mHttpSubscriber);
    }
}
