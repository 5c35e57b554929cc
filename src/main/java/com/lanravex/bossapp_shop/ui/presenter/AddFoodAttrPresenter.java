/*
 * Loads the list of food attributes from the server and hands it to the attribute view, setting
 * the view's state according to the outcome. When AddFoodActivity.sAddFoodAttrs already holds
 * attributes chosen earlier, the loaded list first goes through processData. processData flags
 * those attributes and their chosen values on the loaded objects before the view receives them.
 * Both steps register their subscriptions through addSubscribe from RxPresenter.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.activity.AddFoodActivity;
import com.lanravex.bossapp_shop.ui.view.IAddFoodAttrView;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.HashSet;

import rx.Observable;
import rx.Subscriber;

public class AddFoodAttrPresenter extends RxPresenter<IAddFoodAttrView> {

    public AddFoodAttrPresenter(IAddFoodAttrView view) {
        super(view);
    }

    @Override
    public void loadDataFromServer() {
        // The view is switched to state 3 before the request starts, and each branch below then
        // replaces it with state 0, 1 or 2.
        view.showView(3);

        addSubscribe(HttpRequest.getInstance().getAttrList()
                .compose(RxUtil.<AttrList>rxSchedulerHelper(300L))
                .subscribe(new HttpSubscriber<AttrList>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.showView(1, e);
                    }

                    @Override
                    public void onNext(final AttrList data) {
                        // A reply that arrives but is not successful goes to this subscriber's own
                        // onError with the server message and code 2, so the view handles it the
                        // same way as a transport error.
                        if (data.isSuccess()) {
                            // An empty attribute list shows state 2 and makes the button visible,
                            // and loadSuccess is not called.
                            if (ListUtil.isEmpty(data.data)) {
                                view.showView(2);
                                view.setButtonVisb(true);
                            } else {
                                // With nothing chosen earlier there is nothing to mark, so the raw
                                // list goes straight to the view.
                                if (ListUtil.isEmpty(AddFoodActivity.sAddFoodAttrs)) {
                                    view.showView(0);
                                    view.loadSuccess(data);
                                } else {
                                    processData(data);
                                }
                            }
                        } else {
                            onError(new ApiHttpException(data.message, 2));
                        }
                    }
                }));
    }

    // Marks the attributes already chosen for the food as selected in the loaded list
    private void processData(final AttrList data) {
        addSubscribe(Observable.create(new Observable.OnSubscribe<AttrList>() {
            @Override
            public void call(Subscriber<? super AttrList> subscriber) {
                // The loaded entries are changed in place and the same data object is emitted.
                // Chosen attributes with no match in the loaded list are skipped.
                for (AttrList.DataEntity entity : AddFoodActivity.sAddFoodAttrs) {
                    AttrList.DataEntity tmpData = ListUtil.getObj(data.data, entity);
                    if (tmpData != null) {
                        tmpData.isSelect = true;
                        // Without stored positions, the positions are rebuilt from the chosen
                        // values. For example, if the chosen values match loaded values at
                        // positions 0 and 2, selectPosSet becomes {0, 2} and those two loaded
                        // values take the chosen prices. Chosen values that are not found
                        // (position below 0) are ignored.
                        if (null == entity.selectPosSet || entity.selectPosSet.size() <= 0) {
                            tmpData.selectPosSet = new HashSet<>();
                            if (entity.values != null) {
                                for (AttrList.DataEntity.ValuesEntity chosenValue : entity.values) {
                                    int pos = ListUtil.getPosition(tmpData.values, chosenValue);
                                    if (pos >= 0) {
                                        tmpData.values.get(pos).price = chosenValue.price;
                                        tmpData.selectPosSet.add(pos);
                                    }
                                }
                            }
                        } else {
                            // Stored positions are reused as the same set instance, so the loaded
                            // entry and the chosen entry share one set.
                            tmpData.selectPosSet = entity.selectPosSet;
                        }
                    }

                }
                subscriber.onNext(data);
            }
        }).compose(RxUtil.<AttrList>rxSchedulerHelper())
                .subscribe(new SimpSubscriber<AttrList>() {
                    @Override
                    public void onNext(AttrList attrList) {
                        view.showView(0);
                        view.loadSuccess(attrList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any exception while marking runs the base SimpSubscriber handling, then
                        // ends in state 1 with a fixed message and code 2.
                        view.showView(1, new ApiHttpException("处理失败", 2));
                    }
                }));
    }
}
