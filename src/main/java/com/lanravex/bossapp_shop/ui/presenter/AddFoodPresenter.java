/*
 * Drives the add/edit food screen. addFood either posts the form directly or first uploads the
 * chosen image as multipart and, on success, posts the form with the image URLs the upload
 * returned. getMap turns the AddFood model into request parameters, using helpers to encode
 * printers, flags and attributes. loadData fetches an existing food's edit info, then processData
 * copies it into the view's AddFood on a scheduler before the view is told to show content. The
 * last loaded entity is kept in a field so loadDataFromServer can reload it, and every request is
 * registered through addSubscribe.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.AddFood;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.EditFoodInfo;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.ResponseA;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;
import com.lanravex.bossapp_shop.entity.ShopPrinterInfo;
import com.lanravex.bossapp_shop.entity.UpLoadImg;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.GsonAdapter;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.activity.AddFoodActivity;
import com.lanravex.bossapp_shop.ui.view.IAddFoodView;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

/**
 * Presenter for {@link com.lanravex.bossapp_shop.ui.activity.AddFoodActivity}
 */
public class AddFoodPresenter extends RxPresenter<IAddFoodView> {
    public AddFoodPresenter(IAddFoodView iAddFoodView) {
        super(iAddFoodView);
    }

    @Override
    public void loadDataFromServer() {
        // Reuses the entity saved by the most recent loadData call rather than taking one from the
        // caller.
        loadData(foodItemEntity);
    }

    /**
     * First step of an add that has an image: sends the shop id and the file as part "data[0]". A
     * successful reply chains straight into uploadFoodInfo with the upload result, so the form
     * post carries the new image URLs. A reply flagged unsuccessful is routed to onError with code
     * 2, so the view gets the same addFoodError callback as for a network failure.
     */
    public void uploadImage(final AddFood addFood) {
        RequestBody file = RequestBody.create(MediaType.parse("image/png"),
                addFood.imageFile);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("shop_id", DDsingle.getInstance().getUserConfig().shop_id)
                .addFormDataPart("data[0]",
                        addFood.imageFile.getName(), file);
        // -1 means a new food without an id yet
        if (addFood.id != -1)
            builder.addFormDataPart("id", "" + addFood.id);
        MultipartBody requestBody = builder.build();
        addSubscribe(HttpRequest.getInstance().uploadFoodImg(requestBody)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new HttpSubscriber<UpLoadImg>() {
                    @Override
                    protected void onError(ApiHttpException mHttpException) {
                        view.addFoodError(mHttpException);
                    }

                    @Override
                    public void onNext(UpLoadImg mUpLoadImg) {
                        LogUtil.d("上传图片返回结果:" + mUpLoadImg.isSuccess());
                        if (mUpLoadImg.isSuccess()) {
                            // The upload result is handed on here; without it getMap would send no
                            // image fields for the new picture.
                            uploadFoodInfo(addFood, mUpLoadImg);
                        } else {
                            onError(new ApiHttpException(mUpLoadImg.message, 2));
                        }
                    }
                }));
    }

    /**
     * A null upload result leaves addFood.mUpLoadImg untouched. For an edited food that is the
     * object processData filled from the server, so saving without a new image resends the
     * existing URLs. On success the shop-creation step is recorded before the view is notified.
     */
    public void uploadFoodInfo(final AddFood addFood, UpLoadImg mUpLoadImg) {
        if (mUpLoadImg != null)
            addFood.mUpLoadImg = mUpLoadImg;
        addSubscribe(HttpRequest
                .getInstance()
                .addFood(getMap(addFood))
                .compose(RxUtil.rxSchedulerHelper(300))
                .subscribe(new HttpSubscriber<ResponseA>() {
                    @Override
                    protected void onError(ApiHttpException mHttpException) {
                        view.addFoodError(mHttpException);
                    }

                    @Override
                    public void onNext(ResponseA mResponseA) {
                        if (mResponseA.isSuccess()) {
                            // Runs on its own; its outcome is only logged and does not change the
                            // success reported to the view.
                            addShopCreateFlow();
                            view.addFoodSuccess(mResponseA.message);
                        } else
                            onError(new ApiHttpException(mResponseA.message, 2));
                    }
                }));
    }

    /**
     * Flattens AddFood into the form. For example, id -1 becomes "" so the server sees no id, and
     * a null curr_supply_no becomes "999". supply_no and use_supply_no both take food_maxnum, and
     * sur_plus_no is fixed at 999. "edit_items" carries the category id from foodClass, so
     * foodClass must be set before this runs.
     */
    private Map<String, Object> getMap(AddFood addFood){
        Map<String, Object> pars = new HashMap<>();
        pars.put("edit_items", addFood.foodClass.id);
        pars.put("id", addFood.id == -1 ? "" : addFood.id);

        pars.put("name", addFood.foodName);
        pars.put("dprice", addFood.dprice);
        pars.put("price", "");
        pars.put("curr_dprice", addFood.foodPrice);
        pars.put("supply_no", addFood.food_maxnum);
        pars.put("curr_supply_no", addFood.curr_supply_no == null ? "999" : addFood.curr_supply_no);
        pars.put("use_supply_no", addFood.food_maxnum);
        pars.put("sur_plus_no", 999);
        // Flag positions 0, 1 and 2 map to showcase, hotlevel and has_discount, the same indexes
        // processData uses when it rebuilds productFlags.
        pars.put("showcase", getFlag(addFood.productFlags, 0));
        pars.put("hotlevel", getFlag(addFood.productFlags, 1));
        pars.put("has_discount", getFlag(addFood.productFlags, 2));
        pars.put("pic_show_patt", addFood.pic_show_patt);
        pars.put("only_suit", addFood.only_suit);
        pars.put("is_attach", addFood.is_attach);
        pars.put("per_head", addFood.per_head);
        pars.put("memo", addFood.foodMemo);
        pars.put("printer_conf_ids", getPrinterConfig(addFood.printers));
        pars.put("sku_info", getSkuInfo(addFood.addFoodAttrs));
        // Image fields are sent only when an upload result is present. pic_url takes
        // downloadFileName, which processData fills from the server's src_pic_url, and src_pic_url
        // here takes android_pic_url.
        if (addFood.mUpLoadImg != null) {
            pars.put("pic_url", addFood.mUpLoadImg.downloadFileName);
            pars.put("h_andr_pic_url", addFood.mUpLoadImg.h_andr_pic_url);
            pars.put("h_src_pic_url", addFood.mUpLoadImg.h_src_pic_url);
            pars.put("ios_pic_url", addFood.mUpLoadImg.ios_pic_url);
            pars.put("h_ios_pic_url", addFood.mUpLoadImg.h_ios_pic_url);
            pars.put("src_pic_url", addFood.mUpLoadImg.android_pic_url);
        }
        LogUtil.i("ssss>>>" + GsonAdapter.buildGson().toJson(pars));
        return pars;
    }

    /**
     * Produces one SonAttrInfo per value under each parent, with p_ppties built as
     * "parentId:valueId". For example, parent 12 with values 34 and 35 gives "12:34" and "12:35".
     * Parents with no values are skipped. A null or empty list returns "", while a list whose
     * parents all lack values serializes to "[]".
     */
    private String getSkuInfo(ArrayList<AttrList.DataEntity> addFoodAttrs) {
        List<SonAttrInfo> sonAttrInfos = new ArrayList<>();
        if (ListUtil.isEmpty(addFoodAttrs)) return "";
        for (AttrList.DataEntity father : addFoodAttrs) {
            if (ListUtil.isEmpty(father.values)) continue;
            for (AttrList.DataEntity.ValuesEntity entity : father.values) {
                sonAttrInfos.add(new SonAttrInfo(String.format("%s:%s", father.id, entity.id), father.name, entity
                        .price, entity.value));
            }
        }
        return GsonAdapter.buildGson().toJson(sonAttrInfos);
    }

    /**
     * Joins the printer ids with commas and trims the trailing comma. For example, ids 3 and 7
     * become "3,7". Each option's data must be a ShopPrinterInfo.DataEntity, or the cast throws
     * ClassCastException. An empty or null list returns "".
     */
    private String getPrinterConfig(List<SelectorOptionInfo> printers){
        if (ListUtil.isEmpty(printers)) return "";
        StringBuilder printersT = new StringBuilder();
        for (SelectorOptionInfo info : printers) {
            ShopPrinterInfo.DataEntity entity = (ShopPrinterInfo.DataEntity) info.data;
            printersT.append(entity.id);
            printersT.append(",");
        }
        return printersT.substring(0, printersT.length() - 1);
    }

    /**
     * Returns 1 when the list holds an option equal to a probe whose third argument is the flag
     * index, otherwise 0. The match depends on SelectorOptionInfo.equals, and processData creates
     * flag options with that same index (0, 1 or 2) in that position.
     */
    private int getFlag(List<SelectorOptionInfo> productFlags, int index){
        if (ListUtil.isEmpty (productFlags)) return 0;
        return productFlags.contains(new SelectorOptionInfo(null, 1, index)) ? 1 : 0;
    }

    /**
     * Entry point for saving. With no image file only the form is posted; otherwise the upload
     * runs first and chains into the form post.
     */
    public void addFood(final AddFood addFood) {

        if (addFood.imageFile == null) {
            // 没有图片
            uploadFoodInfo (addFood, null);
        } else {
            uploadImage (addFood);
        }
    }

    /**
     * Records creation step 1401 for the current shop, sending its shop_id and mobile. Failures
     * are only logged. The subscriber is subscribed first and then handed to addSubscribe so it is
     * tracked with the others.
     */
    public void addShopCreateFlow() {
        HttpSubscriber<Response> subscription = new HttpSubscriber<Response>() {
            @Override
            protected void onError(ApiHttpException mHttpException) {
                LogUtil.d("添加商家过程标记失败" + mHttpException.toString());
            }

            @Override
            public void onNext(Response response) {
                if (response.code == Response.SUCCESS) {
                    LogUtil.d("添加商家过程标记成功");
                } else {
                    LogUtil.d("添加商家过程标记失败" + response.message);
                }
            }
        };
        HttpRequest.getInstance()
                .addShopCreateFlow(1401, User.getUserConfig().shop_id, User.getUserConfig().mobile)
                .compose(RxUtil.rxSchedulerHelper(300))
                .subscribe(subscription);
        addSubscribe(subscription);
    }

    /**
     * Unlike the other calls, a rejected reply passes on the server's own code rather than 2. On
     * success the deleted entity is returned so the view can drop it.
     */
    public void deleteFood(final Foods.FoodItemEntity foodItemEntity) {
        addSubscribe(HttpRequest.getInstance().deleteFood(foodItemEntity.food_id)
                .compose(RxUtil.rxSchedulerHelper(300))
                .subscribe(new HttpSubscriber<Response>() {
                    @Override
                    protected void onError(ApiHttpException mHttpException) {
                        view.deleteError(mHttpException);
                    }

                    @Override
                    public void onNext(Response mResponse) {
                        if (mResponse.isSuccess())
                            view.deleteSuccess(mResponse.message, foodItemEntity);
                        else
                            onError(new ApiHttpException(mResponse.message, mResponse.code));
                    }
                }));
    }

    /**
     * Last entity passed to loadData; loadDataFromServer reads it to repeat the request.
     */
    private Foods.FoodItemEntity foodItemEntity;

    /**
     * Stores the entity, switches the view to state 3 and requests edit info by food id and
     * category id. handleResult unwraps the EditFoodInfo, and any failure shows state 1 with the
     * error.
     */
    public void loadData(Foods.FoodItemEntity foodItemEntity) {
        this.foodItemEntity = foodItemEntity;
        view.showView(3);
        addSubscribe(HttpRequest
                .getInstance()
                .getFoodEditInfo(foodItemEntity.food_id, foodItemEntity.affClassId)
                .compose(RxUtil.rxSchedulerHelper(300))
                .compose(RxUtil.<EditFoodInfo>handleResult())
                .subscribe(new HttpSubscriber<EditFoodInfo>() {
                    @Override
                    protected void onError(ApiHttpException mHttpException) {
                        view.showView(1, mHttpException);
                    }

                    @Override
                    public void onNext(EditFoodInfo mEditFoodInfo) {
                        processData(mEditFoodInfo);
                    }
                }));
    }

    /**
     * Copies the server data into the AddFood object the view owns, mutating it in place inside
     * Observable.create so the work goes through rxSchedulerHelper. Under RxJava 1, an exception
     * thrown in call, such as a NumberFormatException from a sku id, reaches onError and shows
     * state 1.
     */
    private void processData(final EditFoodInfo editFoodInfo) {
        addSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> mSubscriber) {
                AddFood addFood = view.getAddFood();
                addFood.foodName = editFoodInfo.name;
                addFood.foodPrice = editFoodInfo.curr_dprice;
                addFood.foodMemo = editFoodInfo.memo;

                addFood.id = editFoodInfo.id;
                addFood.dprice = editFoodInfo.dprice;
                addFood.is_attach = editFoodInfo.is_attach;
                addFood.only_suit = editFoodInfo.only_suit;
                addFood.per_head = editFoodInfo.per_head;
                // Numeric supply counts become strings here; getMap sends them back unchanged.
                addFood.food_maxnum = "" + editFoodInfo.use_supply_no;
                addFood.curr_supply_no = "" + editFoodInfo.curr_supply_no;

                LogUtil.e("processData curr_supply_no " + editFoodInfo.curr_supply_no, "processData");

                // The category is set both as foodClass, which getMap reads, and as the single
                // preselected option for the selector.
                FoodClass.RowsEntity foodClass = new FoodClass.RowsEntity(editFoodInfo.item_id, editFoodInfo.item_name);
                addFood.foodClass = foodClass;
                addFood.selectFoodClass = new ArrayList<>();
                addFood.selectFoodClass.add(new SelectorOptionInfo(foodClass.itemname, foodClass.id, foodClass));
                // 打印机
                if (!ListUtil.isEmpty(editFoodInfo.printer_list)) {
                    addFood.printers = new ArrayList<>();
                    for (EditFoodInfo.PrinterListEntity entity : editFoodInfo.printer_list) {
                        ShopPrinterInfo.DataEntity dataEntity = new ShopPrinterInfo.DataEntity(entity.id,
                                entity
                                        .area_name);
                        SelectorOptionInfo info = new SelectorOptionInfo(entity.area_name, entity.id, dataEntity);
                        addFood.printers.add(info);
                    }
                }
                // 标签
                addFood.productFlags = new ArrayList<>();
                // Flags are rebuilt only from fields equal to 1, each with the index getFlag looks
                // up.
                if (editFoodInfo.showcase == 1)
                    addFood.productFlags.add(new SelectorOptionInfo("招牌菜", 0, 0));
                if (editFoodInfo.hotlevel == 1)
                    addFood.productFlags.add(new SelectorOptionInfo("辣", 1, 1));
                if (editFoodInfo.has_discount == 1)
                    addFood.productFlags.add(new SelectorOptionInfo("特价菜", 2, 2));

                // Existing image URLs are kept as an UpLoadImg so that a save without a new image
                // still sends them.
                addFood.mUpLoadImg = new UpLoadImg();
                addFood.mUpLoadImg.downloadFileName = editFoodInfo.src_pic_url;

                addFood.mUpLoadImg.android_pic_url = editFoodInfo.android_pic_url;
                addFood.mUpLoadImg.h_andr_pic_url = editFoodInfo.h_andr_pic_url;
                addFood.mUpLoadImg.h_ios_pic_url = editFoodInfo.h_ios_pic_url;
                addFood.mUpLoadImg.h_src_pic_url = editFoodInfo.h_src_pic_url;
                addFood.mUpLoadImg.ios_pic_url = editFoodInfo.ios_pic_url;

                // The static list itself is assigned, not copied, so parents and values added
                // below also land in AddFoodActivity.sAddFoodAttrs.
                addFood.addFoodAttrs = AddFoodActivity.sAddFoodAttrs;
                if (!ListUtil.isEmpty(editFoodInfo.sku_list)) {
                    for (EditFoodInfo.SkuListEntity entity : editFoodInfo.sku_list) {
                        AttrList.DataEntity father = new AttrList.DataEntity();
                        // For example, "12:34;" loses its semicolon and splits into parent id 12
                        // and value id 34. The entity's p_ppties field is overwritten with the
                        // stripped text.
                        entity.p_ppties = entity.p_ppties.replaceAll(";", "");
                        String[] ids = entity.p_ppties.split(":");
                        father.id = Integer.parseInt(ids[0]);
                        // A parent already in the list, matched by contains, is replaced by the
                        // stored instance from ListUtil.getObj so its values accumulate. Otherwise
                        // the new parent, which has only its id set so far, is appended.
                        if (addFood.addFoodAttrs.contains(father)) {
                            father = ListUtil.getObj(addFood.addFoodAttrs, father);
                        } else {
                            addFood.addFoodAttrs.add(father);
                        }
                        father.isSelect = true;
                        father.name = entity.sku_item_name;
                        father.is_multiple = entity.is_multiple;
                        father.is_required = entity.is_required;
                        // The values list is created on first use, so several sku rows with the
                        // same parent add to one list.
                        if (father.values == null)
                            father.values = new ArrayList<>();
                        AttrList.DataEntity.ValuesEntity son = new AttrList.DataEntity.ValuesEntity();
                        son.id = Integer.parseInt(ids[1]);
                        son.value = entity.sku_name;
                        son.price = entity.price;
                        father.values.add(son);
                    }
                }

                // Emits null purely as a completion signal for the subscriber below.
                mSubscriber.onNext(null);
            }
        }).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new SimpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        view.showView(0);
                        view.loadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure during mapping is shown as state 1 with code 2.
                        view.showView(1, new ApiHttpException(e.getMessage(), 2));
                    }
                }));
    }

    /**
     * Element type that Gson serializes into the sku_info array. curr_price is never set by the
     * constructor, so it serializes as 0.0, and supply_no defaults to 999.
     */
    class SonAttrInfo{
        public String p_ppties;        // sku属性
        public String father_name;     // 父属性名
        public double price;           // 属性 原价
        public double curr_price;      // 属性 现价
        public String name;            // 子属性名
        public int supply_no = 999;    // sku属性中库存

        public SonAttrInfo(String p_ppties, String father_name, double price, String name) {
            this.p_ppties = p_ppties;
            this.father_name = father_name;
            this.price = price;
            this.name = name;
        }
    }
}
