/*
 * Loads the attribute list for one product and, when the caller passes previously chosen
 * attributes, marks the matching value positions on the freshly loaded entries before handing the
 * list to the view. loadData remembers its arguments so loadDataFromServer can repeat the same
 * request. A successful, non-empty response goes through processData on a second observable, while
 * errors and empty results set view states directly.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.view.ISelectAttrView;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.ArrayList;
import java.util.HashSet;

import rx.Observable;
import rx.Subscriber;

public class SelectAttrPresenter extends RxPresenter<ISelectAttrView> {

    /**
     * Last arguments given to loadData; they stay null and 0 until loadData has run.
     */
    private ArrayList<AttrList.DataEntity> data;
    private long productId;

    public SelectAttrPresenter(ISelectAttrView view) {
        super(view);
    }

    @Override
    public void loadDataFromServer() {
        loadData(productId, data);
    }

    public void loadData(final long productId, final ArrayList<AttrList.DataEntity> data) {
        this.productId = productId;
        this.data = data;
        // View states used here: 3 before the request, 1 on error, 2 for an empty list, 0 with the
        // loaded list.
        view.showView(3);
        addSubscribe(HttpRequest.getInstance().getAttrList(productId)
                .compose(RxUtil.<AttrList>rxSchedulerHelper())
                .subscribe(new HttpSubscriber<AttrList>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.showView(1, e);
                    }

                    @Override
                    public void onNext(AttrList list) {
                        if (list.isSuccess()) {
                            if (ListUtil.isEmpty(list.data)) {
                                view.showView(2);
                            } else {
                                processData(list, data);
                            }
                        } else {
                            // A failed response is routed to the same onError path with code 2, so
                            // it shows state 1.
                            onError(new ApiHttpException(list.message, 2));
                        }
                    }
                }));

    }

    private void processData(final AttrList list, final ArrayList<AttrList.DataEntity> data) {
        addSubscribe(Observable.create(new Observable.OnSubscribe<AttrList>() {
            @Override
            public void call(Subscriber<? super AttrList> subscriber) {
                // With no prior selection the list is passed on untouched.
                if (data == null) {
                    //没有选择值组合走这里
                    subscriber.onNext(list);
                    return;
                }

                for (AttrList.DataEntity selectedAttr : data) {
                    //获取属性
                    AttrList.DataEntity attr = ListUtil.getObj(list.data, selectedAttr);
                    if (attr != null) {
                        // The selected entry's set is shared by reference, not copied, so
                        // positions added below also land in selectedAttr's set when that set was
                        // non-null.
                        attr.selectPosSet = selectedAttr.selectPosSet;

                        if (attr.selectPosSet == null) {
                            attr.selectPosSet = new HashSet<>();
                        }
                        //默认为选中的item 填充selectPos
                        if (attr.selectPosSet.size() <= 0 && !ListUtil.isEmpty(selectedAttr.values)) {
                            for (AttrList.DataEntity.ValuesEntity values : selectedAttr.values) {
                                int pos = ListUtil.getPosition(attr.values, values);
                                if (pos != -1) {
                                    attr.selectPosSet.add(pos);
                                }
                            }
                        }

                    }
                }
                subscriber.onNext(list);
            }
        })
                .compose(RxUtil.<AttrList>rxSchedulerHelper())
                .subscribe(new SimpSubscriber<AttrList>() {
                    @Override
                    public void onNext(AttrList list) {
                        view.showView(0);
                        view.loadSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while matching shows state 1 without passing the exception on.
                        view.showView(1);
                    }
                })
        );

    }

}
