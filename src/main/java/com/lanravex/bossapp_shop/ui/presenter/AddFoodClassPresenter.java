/*
 * Drives the add and edit screen for a food class: loading fills the AddFoodClass object the view
 * owns, and separate calls save or delete a class. Loading is a chain that fetches the class list,
 * then on success fetches the printer configuration. processData then finds the class whose id
 * matches the view's object and copies its name, sale time, flags and printers into that object in
 * place. Only after that does the view get state 0 and loadSuccess, which carries no data, so the
 * view reads the filled object itself. A failure at either request stops the chain and shows state
 * 1.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.AddFoodClass;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.ResponseA;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;
import com.lanravex.bossapp_shop.entity.ShopPrinterInfo;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.view.IAddFoodClassView;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.RxUtil;
import com.lanravex.bossapp_shop.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class AddFoodClassPresenter extends RxPresenter<IAddFoodClassView> {

    public AddFoodClassPresenter(IAddFoodClassView view) {
        super(view);
    }

    @Override
    public void loadDataFromServer() {
        // State 3 is shown before the class list request, and the chain below ends in either state
        // 0 or state 1.
        view.showView(3);

        addSubscribe(HttpRequest.getInstance().getFoodClassList()
                .compose(RxUtil.<FoodClass>rxSchedulerHelper())
                .subscribe(new HttpSubscriber<FoodClass>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.showView(1);
                    }

                    @Override
                    public void onNext(final FoodClass classList) {
                        // An unsuccessful reply becomes an ApiHttpException with a fixed message
                        // and is passed to onError, which shows state 1 without the exception.
                        if (classList.isSuccess()) {
                            getPrinters(classList);
                        } else {
                            onError(new ApiHttpException("加载失败", 2));
                        }
                    }
                }));
    }

    private void getPrinters(final FoodClass classList) {
        // Printer configs are fetched with argument 1 and only after the class list has succeeded,
        // because processData needs both replies.
        addSubscribe(HttpRequest.getInstance().getPrintersConfig(1)
                .compose(RxUtil.<ShopPrinterInfo>rxSchedulerHelper())
                .subscribe(new HttpSubscriber<ShopPrinterInfo>() {
            @Override
            protected void onError(ApiHttpException e) {
                view.showView(1);
            }

            @Override
            public void onNext(ShopPrinterInfo printerInfo) {
                if (printerInfo.isSuccess()) {
                    processData(classList, printerInfo);
                } else {
                    // An unsuccessful printer reply keeps the server's own ret_msg and ret_code,
                    // but onError still shows only state 1.
                    onError(new ApiHttpException(printerInfo.ret_msg, printerInfo.ret_code));
                }
            }
        }));
    }

    // Fills the edited class from the server list and matches its printer names to printer configs
    private void processData(final FoodClass classList, final ShopPrinterInfo printerInfo) {
        addSubscribe(Observable.create(new Observable.OnSubscribe<AddFoodClass>() {
            @Override
            public void call(Subscriber<? super AddFoodClass> subscriber) {
                // Every exit emits null, so the view is told the load succeeded even when the list
                // is empty or the class is not found. In those two cases the object is left
                // unchanged.
                if (ListUtil.isEmpty(classList.rows)) {
                    subscriber.onNext(null);
                    return;
                }
                AddFoodClass afc = view.getAddFoodClass();
                // The view's long id is narrowed to int to build the lookup key passed to
                // ListUtil.getObj.
                FoodClass.RowsEntity tmp = ListUtil.getObj(classList.rows, new FoodClass.RowsEntity((int) afc.id));
                if (tmp == null) {
                    subscriber.onNext(null);
                    return;
                }
                afc.className = tmp.itemname;
                afc.sale_time = tmp.sale_time;
                // sale_time is split on '-', so "09:00-21:00" gives startTime "09:00" and endTime
                // "21:00". addFoodClass joins the two back the same way.
                if (!StringUtil.isEmpty(tmp.sale_time)) {
                    String[] times = tmp.sale_time.split("-");
                    afc.startTime = times[0];
                    afc.endTime = times[1];
                }
                afc.is_attach = tmp.is_attach;
                afc.is_bind = tmp.is_bind;
                // With no printer names, the printers list already on the object is kept, because
                // the new list is only created below.
                if (ListUtil.isEmpty(tmp.printer_names)) {
                    subscriber.onNext(null);
                    return;
                }
                afc.printers = new ArrayList<>();
                // Names without a matching printer config are dropped. Matches are added already
                // selected, with the config stored as the option's data, which getPrintIds later
                // reads.
                for (String pName : tmp.printer_names) {
                    ShopPrinterInfo.DataEntity dataEntity = getPrinterInfo(pName, printerInfo);
                    if (dataEntity != null) {
                        afc.printers.add(new SelectorOptionInfo(pName,
                                dataEntity.id, dataEntity).setIsSelect(true));
                    }
                }
                subscriber.onNext(null);
            }
        }).compose(RxUtil.<AddFoodClass>rxSchedulerHelper())
                .subscribe(new SimpSubscriber<AddFoodClass>() {
                    @Override
                    public void onNext(AddFoodClass ignored) {
                        view.showView(0);
                        view.loadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the processing step show state 1 with the exception's
                        // message and code 2.
                        view.showView(1, new ApiHttpException(e.getMessage(), 2));
                    }
                }));
    }

    /**
     * Returns the first config whose name equals pName, or null when there are no configs or none
     * match. pName must not be null.
     */
    private ShopPrinterInfo.DataEntity getPrinterInfo(String pName, ShopPrinterInfo printerInfo) {
        if (ListUtil.isEmpty(printerInfo.data)) {
            return null;
        }
        for (ShopPrinterInfo.DataEntity entity : printerInfo.data) {
            if (pName.equals(entity.name)) {
                return entity;
            }
        }
        return null;
    }

    public void addFoodClass(AddFoodClass afc) {

        // The sale time is sent as startTime-endTime, or as an empty string when startTime is
        // empty. The printers are sent as a comma-separated id list, and afc.id identifies the
        // class.
        addSubscribe(HttpRequest.getInstance().addFoodClass(afc.className, afc.is_attach,
                getPrintIds(afc.printers), afc.is_bind, StringUtil.isEmpty(afc.startTime) ? "" : afc.startTime + "-" + afc.endTime, afc.id)
                .compose(RxUtil.<ResponseA>rxSchedulerHelper(300L))
                .subscribe(new HttpSubscriber<ResponseA>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.addClassError(e);
                    }

                    @Override
                    public void onNext(ResponseA data) {
                        // An unsuccessful reply is passed to onError with the server message and
                        // code 2, so the view gets addClassError just as it does for a request
                        // failure.
                        if (data.isSuccess()) {
                            view.addClassSuccess(data.message);
                        } else {
                            onError(new ApiHttpException(data.message, 2));
                        }
                    }
                }));
    }

    /**
     * Builds the id list for the save request: printers with ids 3 and 7 give "3,7," and the
     * trailing comma is cut to "3,7". Each option's data must be a ShopPrinterInfo.DataEntity, as
     * processData stores it. Null or empty input gives an empty string.
     */
    private String getPrintIds(List<SelectorOptionInfo> printers) {
        if (ListUtil.isEmpty(printers)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(printers.size());
        for (SelectorOptionInfo pInfo : printers) {
            sb.append(((ShopPrinterInfo.DataEntity) pInfo.data).id).append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    public void deleteClass(long classId) {
        // The class id is sent with -1 as the second argument, and an unsuccessful reply is
        // reported through deleteError just like a request failure.
        addSubscribe(HttpRequest.getInstance().deleteOrClass(classId, -1)
                .compose(RxUtil.<ResponseA>rxSchedulerHelper(300L))
                .subscribe(new HttpSubscriber<ResponseA>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.deleteError(e);
                    }

                    @Override
                    public void onNext(ResponseA data) {
                        if (data.isSuccess()) {
                            view.deleteSuccess(data.message);
                        } else {
                            onError(new ApiHttpException(data.message, 2));
                        }
                    }
                }));
    }
}
