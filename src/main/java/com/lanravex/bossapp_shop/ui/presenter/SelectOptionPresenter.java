/*
 * Loads one of three option lists for a selection screen, chosen by an integer type: 1 fetches the
 * printer configuration, 2 the food class list, 3 the product flag configuration. loadData stores
 * the type and the caller's current selection so loadDataFromServer can repeat it. Each loader
 * passes that stored selection back to the view with the result. The loaders share one pattern of
 * view states and handle an empty list and a failed response separately.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.ProductFlag;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;
import com.lanravex.bossapp_shop.entity.ShopPrinterInfo;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.List;

public class SelectOptionPresenter extends RxPresenter<ISelectOptionView> {

    private List<SelectorOptionInfo> selectData;
    /**
     * Starts at 1, so loadDataFromServer before any loadData call fetches the printer
     * configuration with a null selection.
     */
    private int type = 1;


    public SelectOptionPresenter(ISelectOptionView view) {
        super(view);
    }

    @Override
    public void loadDataFromServer() {
        loadData(type, selectData);
    }

    public void loadData(final int type, final List<SelectorOptionInfo> selectData) {
        this.selectData = selectData;
        this.type = type;
        // A type other than 1, 2 or 3 stores its arguments but sends no request and leaves the
        // view unchanged.
        switch (type) {
            case 1:
                getPrinterConfig();
                break;
            case 2:
                getClassList();
                break;
            case 3:
                getProductFlag();
                break;
        }
    }

    private void getProductFlag() {
        view.showView(3);
        addSubscribe(HttpRequest.getInstance().getProDuctFlagConf()
                .compose(RxUtil.<ProductFlag>rxSchedulerHelper())
                .subscribe(new HttpSubscriber<ProductFlag>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.showView(1, e);
                    }

                    @Override
                    public void onNext(ProductFlag productFlag) {
                        // Here success is the boolean code field. An empty list hides the loading
                        // view and shows state 2, a filled one shows state 0 and hands over the
                        // data, and a failure becomes an ApiHttpException with code 2.
                        if (productFlag.code) {
                            if (ListUtil.isEmpty(productFlag.data)) {
                                view.hindeLoaddingEmpty();
                                view.showView(2);
                            } else {
                                view.showView(0);
                                view.loadSuccess(3, productFlag, selectData);
                            }
                        } else {
                            onError(new ApiHttpException(productFlag.message, 2));
                        }
                    }

                }));
    }

    private void getClassList() {
        view.showView(3);
        addSubscribe(HttpRequest.getInstance().getFoodClassList()
                .compose(RxUtil.<FoodClass>rxSchedulerHelper())
                .subscribe(new HttpSubscriber<FoodClass>() {

                    @Override
                    protected void onError(ApiHttpException e) {
                        view.showView(1, e);
                    }

                    @Override
                    public void onNext(FoodClass list) {
                        if (list.isSuccess()) {
                            if (ListUtil.isEmpty(list.rows)) {
                                view.hindeLoaddingEmpty();
                                view.showView(2);
                            } else {
                                view.showView(0);
                                view.loadSuccess(2, list, selectData);
                            }
                        } else {
                            // The failure message is fixed text rather than one taken from the
                            // response.
                            onError(new ApiHttpException("加载失败", 2));
                        }
                    }

                }));
    }

    //region ===================================== print manger method
    public void getPrinterConfig() {
        view.showView(3);
        // Being public, this can run without loadData; it then reports the stored type, 1 unless
        // loadData set another, while the other loaders pass a literal.
        addSubscribe(HttpRequest.getInstance().getPrintersConfig(1)
                .compose(RxUtil.<ShopPrinterInfo>rxSchedulerHelper())
                .subscribe(new HttpSubscriber<ShopPrinterInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.showView(1, e);
                    }

                    @Override
                    public void onNext(ShopPrinterInfo shopPrinterInfo) {
                        if (shopPrinterInfo.isSuccess()) {
                            if (ListUtil.isEmpty(shopPrinterInfo.data)) {
                                view.hindeLoaddingEmpty();
                                view.showView(2);
                            } else {
                                view.showView(0);
                                view.loadSuccess(type, shopPrinterInfo, selectData);
                            }
                        } else {
                            // The response's own message and code are carried into the exception,
                            // unlike the fixed code 2 the other loaders use.
                            onError(new ApiHttpException(shopPrinterInfo.ret_msg, shopPrinterInfo.ret_code));
                        }
                    }
                }));
    }

}
