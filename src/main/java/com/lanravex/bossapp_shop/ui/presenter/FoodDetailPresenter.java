/*
 * Drives a single-dish detail screen: loadFoodDetails fetches the dish and passes state codes and
 * data to the view, while onLineFood, stopFood and deleteFood run one-off operations that report
 * through the view's op_ callbacks. Each call builds an HttpSubscriber and runs the request from
 * the HttpRequest singleton through RxUtil's scheduler transformer. It then registers the
 * subscriber with the base presenter through addSubscribe. The last requested dish id is kept in a
 * field so the base class's reload hook can repeat the same fetch.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.FoodDetails;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.IFoodDetailView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.List;

public class FoodDetailPresenter extends RxPresenter<IFoodDetailView<FoodDetails>> {

    /**
     * Id from the most recent loadFoodDetails call; it stays 0 until that method runs, so a reload
     * before then requests id 0.
     */
    private long food_id;

    public FoodDetailPresenter(IFoodDetailView foodIFoodDetailView) {
        super(foodIFoodDetailView);
    }

    @Override
    public void loadDataFromServer() {
        // Reload path used by the base presenter; it repeats the fetch for the remembered id.
        loadFoodDetails(food_id);
    }

    /**
     * 获取菜品详情
     *
     * @param food_id 菜品id
     */
    public void loadFoodDetails(long food_id) {
        // Stored first so a later loadDataFromServer retries this same dish even if this request
        // fails.
        this.food_id = food_id;
        // The view gets state 3 before the request; onNext switches it to 0, and onError switches
        // it to 1 with the exception.
        view.showView(3);
        HttpSubscriber<FoodDetails> subscriber = new HttpSubscriber<FoodDetails>() {
            @Override
            protected void onError(ApiHttpException e) {
                view.showView(1, e);
                LogUtil.e(getClass().getSimpleName() + "->>>>>>loadFoodDetails - error>>>>> " + e);
            }

            @Override
            public void onNext(FoodDetails response) {
                view.showView(0);
                view.load_success(response);
                LogUtil.i(getClass().getSimpleName() + "->>>>>>loadFoodDetails - success>>>>>" + response);
            }
        };
        HttpRequest.getInstance().foodDetails(food_id)
                .compose(RxUtil.<FoodDetails>rxSchedulerHelper(300))
                .compose(RxUtil.<FoodDetails>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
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
                LogUtil.e(getClass().getSimpleName() + "->>>>>>onLineFood - error>>>>> " + e);
            }

            @Override
            public void onNext(Response response) {
                // The Response does not pass through handleResult, so a non-success code is turned
                // into an ApiHttpException and routed through onError. This gives the view one
                // failure path for both network and server errors.
                if (response.code == Response.SUCCESS) {
                    view.op_online_success(response.message, food_id);
                    LogUtil.i(getClass().getSimpleName() + "->>>>>>onLineFood - success>>>>>" + response);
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
                LogUtil.e(getClass().getSimpleName() + "->>>>>>stopFood - error>>>>> " + e);
            }

            @Override
            public void onNext(List<Integer> response) {
                // The message is a fixed string, not one from the server; the returned integer
                // list is handed to the view unchanged along with the dish id.
                view.op_stop_success("操作成功", food_id, response);
                LogUtil.i(getClass().getSimpleName() + "->>>>>>stopFood - success>>>>>" + response);
            }
        };
        HttpRequest.getInstance().dineinStopFood(food_id)
                .compose(RxUtil.<List<Integer>>rxSchedulerHelper(300))
                .compose(RxUtil.<List<Integer>>handleResult())
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }

    /**
     * 删除菜品
     *
     * @param food_id
     */
    public void deleteFood(final long food_id) {
        view.op_loading();
        HttpSubscriber<Response> subscriber = new HttpSubscriber<Response>() {
            @Override
            protected void onError(ApiHttpException e) {
                view.op_error(e);
                LogUtil.e(getClass().getSimpleName() + "->>>>>>deleteFood - error>>>>> " + e);
            }

            @Override
            public void onNext(Response response) {
                // Same pattern as onLineFood: a server failure code goes to the error callback
                // instead of op_delete_success.
                if (response.code == Response.SUCCESS) {
                    view.op_delete_success(response.message, food_id);
                    LogUtil.i(getClass().getSimpleName() + "->>>>>>deleteFood - success>>>>>" + response);
                } else {
                    onError(new ApiHttpException(response.message, response.code));
                }
            }
        };
        HttpRequest.getInstance().deleteFood(food_id)
                .compose(RxUtil.<Response>rxSchedulerHelper(300))
                .subscribe(subscriber);
        addSubscribe(subscriber);
    }
}
