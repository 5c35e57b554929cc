/*
 * Loads the shop's dish list grouped by category, flattens it for the view, and runs dish
 * operations: reordering, going online, stopping, and a background fetch of shop state flags. A
 * load first fetches List<Foods> through execute. processData then inserts a header item at the
 * front of each category, tags every item with its category, and emits the grouped list to a
 * second subscriber that also holds the flat item list. The two subscribers of the current load
 * are kept in fields so reset can cancel both. Sorting chains sortFood and removeCache and reports
 * success only when both succeed.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.Foods.FoodItemEntity;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.ResponseA;
import com.lanravex.bossapp_shop.entity.ResponseMbile;
import com.lanravex.bossapp_shop.entity.ShopCheckState;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.view.IFoodManageView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;
import com.lanravex.bossapp_shop.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class FoodManagePresenter extends RxPresenter<IFoodManageView> {

    /**
     * Subscribers of the latest load or refresh: mHttpSubscriber receives the raw list and
     * mSimpSubscriber the processed result; both are replaced on each load and cancelled by reset.
     */
    private HttpSubscriber<List<Foods>> mHttpSubscriber;
    private SimpSubscriber<List<Foods>> mSimpSubscriber;

    public FoodManagePresenter(IFoodManageView iFoodManageView) {
        super(iFoodManageView);
    }

    public void reset() {
        // The null checks cover reset being called before any load has run.
        if (mHttpSubscriber != null) {
            mHttpSubscriber.unsubscribe();
        }
        if (mSimpSubscriber != null) {
            mSimpSubscriber.unsubscribe();
        }
    }

    @Override
    public void loadDataFromServer() {
        view.showView(3);
        // Cancels the processing subscriber of an earlier load so its result no longer reaches the
        // view once this load starts.
        if (mSimpSubscriber != null) {
            mSimpSubscriber.unsubscribe();
        }
        // Flat list filled by processData and handed to the view beside the grouped list; a new
        // list per load keeps items from earlier loads out.
        List<FoodItemEntity> foodItemEntities = new ArrayList<>();
        // The chained assignment keeps the subscriber in the field for reset and in a final local
        // that the inner HttpSubscriber passes on to processData.
        final SimpSubscriber<List<Foods>> simpSubscriber = mSimpSubscriber = new SimpSubscriber<List<Foods>>() {
            @Override
            public void onNext(List<Foods> foodsList) {
                view.showView(0);
                view.loadSuccess(foodsList, foodItemEntities);
                LogUtil.i(this.getClass().getSimpleName() + "  -> loadSuccess" + foodsList);
            }
        };
        mHttpSubscriber = new HttpSubscriber<List<Foods>>() {
            @Override
            protected void onError(ApiHttpException e) {
                view.showView(1, e);
                LogUtil.e(this.getClass().getSimpleName() + "  -> error" + e);
            }

            @Override
            public void onNext(List<Foods> foodsList) {
                // A null or empty list skips processing and shows state 2 instead of calling
                // loadSuccess.
                if (foodsList != null && foodsList.size() > 0) {
                    processData(foodsList, foodItemEntities, simpSubscriber);
                } else {
                    view.showView(2);
                    LogUtil.i(this.getClass().getSimpleName() + "  -> empty");
                }
            }
        };
        execute(mHttpSubscriber);
    }

    /**
     * Shared by loadDataFromServer and refresh; the subscriber is registered with the base
     * presenter after it subscribes.
     */
    private void execute(HttpSubscriber<List<Foods>> subscriber) {
        HttpRequest.getInstance().foodList()
                .compose(RxUtil.<List<Foods>>rxSchedulerHelper(300))
                .compose(RxUtil.<List<Foods>>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * Mutates each Foods.foodItem list in place. The inserted header is flagged true and is tagged
     * like the other items, because the tagging loop runs after the insert. Example: category
     * "Hot" with id 5 and items A and B becomes header(Hot,5), A, B, each with classifyName "Hot",
     * classifyId 5 and affClassId 5, and these three are appended to foodItemEntities in that
     * order.
     */
    private void processData(final List<Foods> foodsList, final List<FoodItemEntity> foodItemEntities, final SimpSubscriber<List<Foods>> simpSubscriber) {
        Observable.create(new Observable.OnSubscribe<List<Foods>>() {
            @Override
            public void call(Subscriber<? super List<Foods>> subscriber) {
                for (Foods foods : foodsList) {
                    foods.foodItem.add(0, new FoodItemEntity(foods.claName, foods.claId, true));
                    for (FoodItemEntity itemEntity : foods.foodItem) {
                        itemEntity.classifyName = foods.claName;
                        itemEntity.classifyId = foods.claId;
                        itemEntity.affClassId = foods.claId;
                    }
                    foodItemEntities.addAll(foods.foodItem);
                }
                // Only onNext is emitted; the subscriber gets the grouped list and reads the flat
                // list it shares with this method, which is filled by then.
                subscriber.onNext(foodsList);
            }
        })
                .compose(RxUtil.<List<Foods>>rxSchedulerHelper())
                .subscribe(simpSubscriber);
        addSubscribe(simpSubscriber);
    }

    /**
     * Works like loadDataFromServer but without state codes or the empty-list check: any list,
     * even an empty one, goes through processData. Results go to reFreshSuccess and errors to
     * reFreshError.
     */
    public void refresh() {
        final List<FoodItemEntity> foodItemEntities = new ArrayList<>();
        final SimpSubscriber<List<Foods>> simpSubscriber = mSimpSubscriber = new SimpSubscriber<List<Foods>>() {
            @Override
            public void onNext(List<Foods> foodsList) {
                view.reFreshSuccess(foodsList, foodItemEntities);
            }
        };
        mHttpSubscriber = new HttpSubscriber<List<Foods>>() {
            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.e(this.getClass().getSimpleName() + "  -> error" + e);
                view.reFreshError(e);
            }

            @Override
            public void onNext(List<Foods> foodsList) {
                LogUtil.i(this.getClass().getSimpleName() + "  -> success" + foodsList);
                processData(foodsList, foodItemEntities, simpSubscriber);
            }
        };
        execute(mHttpSubscriber);
    }

    /**
     * 排序操作
     *
     * @param adaptData 列表数据
     * @param it_start  开始位置
     * @param it_end    结束位置
     * @param moved     移动的元素
     */
    public void foodSort(final List<FoodItemEntity> adaptData, final int it_start, final int it_end, FoodItemEntity moved) {
        // The id string is built from adaptData in its current order, so the list has to reflect
        // the move already.
        String foodIds = getIds(adaptData, moved);
        addSubscribe(HttpRequest.getInstance().sortFood(foodIds)
                .compose(RxUtil.<ResponseA>rxSchedulerHelper())
                .subscribe(new HttpSubscriber<ResponseA>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        // The original start and end positions are passed back on every failure
                        // path, including failures of the follow-up removeCache call.
                        view.sortError(e, it_start, it_end);
                    }

                    @Override
                    public void onNext(final ResponseA response) {
                        if (response.isSuccess()) {
                            // removeCache runs only after a successful sort; sortSuccess receives
                            // the sort response's message, not the cache response's.
                            removeCache(new HttpSubscriber<ResponseMbile>() {
                                @Override
                                protected void onError(ApiHttpException e) {
                                    view.sortError(e, it_start, it_end);
                                }

                                @Override
                                public void onNext(ResponseMbile mbile) {
                                    if (mbile.isSuccess()) {
                                        view.sortSuccess(response.message);
                                    } else {
                                        // A failed cache response is reported with its rest_msg
                                        // and code 2 through the same onError used for network
                                        // errors.
                                        onError(new ApiHttpException(mbile.rest_msg, 2));
                                    }
                                }
                            });
                        } else {
                            onError(new ApiHttpException(response.message, 2));
                        }
                    }
                }));
    }

    /**
     * The caller supplies the subscriber, and it is still registered with the base presenter here.
     */
    public void removeCache(HttpSubscriber<ResponseMbile> subscriber) {
        HttpRequest.getInstance().removeCache()
                .compose(RxUtil.<ResponseMbile>rxSchedulerHelper())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * Returns the comma-joined ids of the moved dish and every dish after it in the same category,
     * skipping header items. The scan stops at the first item whose affClassId differs from the
     * moved one. Example: with X(id 11) and Y(id 12) of category 5 followed by category 7's
     * header, moving X gives "11,12".
     */
    private String getIds(List<FoodItemEntity> adaptData, FoodItemEntity foodItem) {
        StringBuilder foodIds = new StringBuilder();
        // Sets the moved item's classifyId to its affClassId before its position in the list is
        // looked up.
        foodItem.classifyId = foodItem.affClassId;
        List<FoodItemEntity> subData = adaptData.subList(adaptData.indexOf(foodItem), adaptData.size());
        for (FoodItemEntity itemEntity : subData) {
            if (itemEntity.affClassId != foodItem.affClassId) {
                // The trailing comma is dropped both here, when the category ends before the list,
                // and after the loop, when the list ends.
                return foodIds.substring(0, foodIds.length() - 1);
            }
            if (!itemEntity.isSection) {
                foodIds.append(itemEntity.food_id).append(",");
                LogUtil.i(itemEntity.food_name + ":::" + itemEntity.food_id);
            }
        }
        String result = foodIds.substring(0, foodIds.length() - 1);
        LogUtil.i("ids >>" + result);
        return result;
    }

    /**
     * 按菜品id查找列表中的元素
     *
     * @param foodItemEntities 当前列表数据
     * @param moved            菜品id
     * @param simpSubscriber
     */
    public void processData(final List<FoodItemEntity> foodItemEntities, final long moved, SimpSubscriber<FoodItemEntity> simpSubscriber) {
        Observable.create(new Observable.OnSubscribe<FoodItemEntity>() {
            @Override
            public void call(Subscriber<? super FoodItemEntity> subscriber) {
                for (FoodItemEntity itemEntity : foodItemEntities) {
                    if (itemEntity.food_id == moved) {
                        subscriber.onNext(itemEntity);
                        break;
                    }
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<FoodItemEntity>rxSchedulerHelper()).subscribe(simpSubscriber);
    }

    public void sendLeftFoodNum(final long food_id, String num) {
    }


    /**
     * 菜品上下线
     *
     * @param food_id
     * @param supplyNo
     */
    public void onLineFood(final long food_id, int supplyNo) {
        view.op_loading();
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {
            @Override
            protected void onError(ApiHttpException e) {
                view.op_error(e);
                LogUtil.e("上线失败->>" + e.getMessage());
            }

            @Override
            public void onNext(Response response) {
                // Non-success codes in the raw Response are sent to onError, so op_onLine_success
                // fires only on success.
                if (response.code == Response.SUCCESS) {
                    view.op_onLine_success(food_id, response.message);
                    LogUtil.i("上线成功->>" + food_id);
                } else {
                    onError(new ApiHttpException(response.message, response.code));
                }
            }
        };
        HttpRequest.getInstance().onLineFood(food_id, supplyNo)
                .compose(RxUtil.<Response>rxSchedulerHelper(300))
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * 菜品沽清
     *
     * @param food_id
     */
    public void stopFood(final long food_id) {
        view.op_loading();
        HttpSubscriber<List<Integer>> subscriber = new HttpSubscriber<List<Integer>>() {
            @Override
            protected void onError(ApiHttpException e) {
                view.op_error(e);
                LogUtil.e("沽清失败->>" + e.getMessage());
            }

            @Override
            public void onNext(List<Integer> response) {
                // This view's op_stop_success takes the id, then the returned integer list, then
                // the fixed message.
                view.op_stop_success(food_id, response, "操作成功");
                LogUtil.i("沽清成功 - >>" + response);
            }
        };
        HttpRequest.getInstance().dineinStopFood(food_id)
                .compose(RxUtil.<List<Integer>>rxSchedulerHelper(300))
                .compose(RxUtil.<List<Integer>>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * Stores six shop state flags in SpUtil and makes no view callbacks; failures of either kind
     * are only logged.
     */
    public void shopProcessInfo() {
        HttpSubscriber<Response<ShopCheckState>> subscriber = new HttpSubscriber<Response<ShopCheckState>>() {
            @Override
            protected void onError(ApiHttpException e) {
                LogUtil.d("更新状态失败");
            }

            @Override
            public void onNext(Response<ShopCheckState> response) {
                if (response.code == Response.SUCCESS) {
                    // Each key is the flag name joined with the current shop_id, which keeps
                    // different shops' values apart; shop_id 42 gives the key "isProudct42".
                    SpUtil.putInt("isProudct" + User.getUserConfig().shop_id, response.data.isProudct);
                    SpUtil.putInt("isAccount" + User.getUserConfig().shop_id, response.data.isAccount);
                    SpUtil.putInt("isPrint" + User.getUserConfig().shop_id, response.data.isPrint);
                    SpUtil.putInt("isHeart" + User.getUserConfig().shop_id, response.data.isHeart);
                    SpUtil.putInt("isTableCode" + User.getUserConfig().shop_id, response.data.isTableCode);
                    SpUtil.putInt("isProudctPrint" + User.getUserConfig().shop_id, response.data.isProudctPrint);
                } else {
                    LogUtil.d("更新状态失败");
                }
            }
        };
        HttpRequest.getInstance().shopProcessInfo()
                .compose(RxUtil.<Response<ShopCheckState>>rxSchedulerHelper())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }
}
