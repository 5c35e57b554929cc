/*
 * Creates, edits, loads and deletes a set-meal product for the combo screen through chained HTTP
 * calls, reporting each outcome to the view. Saving runs up to three steps in order: upload the
 * image if there is a file, post the basic info map, then post the group and item JSON under the
 * value the info call returned. Each step starts only from the previous step's success, and every
 * failure ends in view.saveError. Loading fetches the edit info for one food and copies it into
 * the static AddFoodComboActivity.mAddFoodCombo before telling the view it is ready.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.AddFoodCombo;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.EditFoodSuitInfo;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.Response;
import com.lanravex.bossapp_shop.entity.ResponseA;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;
import com.lanravex.bossapp_shop.entity.UpLoadImg;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.GsonAdapter;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.other.SimpSubscriber;
import com.lanravex.bossapp_shop.ui.activity.AddFoodComboActivity;
import com.lanravex.bossapp_shop.ui.view.IAddFoodComboView;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class AddFoodComboPresenter extends RxPresenter<IAddFoodComboView> {

    /**
     * Set by loadData and read again by loadDataFromServer; it stays null until loadData has run
     * once.
     */
    private Foods.FoodItemEntity   foodItemEntity;//套餐入口菜品信息
    public AddFoodComboPresenter(IAddFoodComboView iView) {
        super(iView);
    }

    /**
     * Reloads the item stored by the last loadData call. loadData reads food_id from its argument,
     * so loadData must have been called with an item first.
     */
    @Override
    public void loadDataFromServer() {
        loadData(foodItemEntity);
    }

    /**
     * A new image file is uploaded first, and uploadImage then calls uploadInfo with the result.
     * Without a file, uploadInfo gets null, so the combo keeps whatever upLoadImg it already
     * holds, such as the URLs copied in by processData.
     */
    public void saveFoodSuit(AddFoodCombo addFoodCombo) {
        if (addFoodCombo.imageFile != null) {
            uploadImage(addFoodCombo);//先上传图片,在上传套餐信息
        } else {
            uploadInfo(addFoodCombo, null);//直接上传套餐信息
        }
    }

    /**
     * 上传套餐基本信息
     * @param addFoodCombo
     * @param upLoadImg
     */
    private void uploadInfo(AddFoodCombo addFoodCombo, UpLoadImg upLoadImg) {
        // The combo's image data is only replaced after a fresh upload, so getMap sends either the
        // new URLs or the ones already stored.
        if (upLoadImg != null) {
            addFoodCombo.upLoadImg = upLoadImg;
        }
        // Step two posts the form map from getMap. On success, responseA.value becomes the first
        // argument of addSuitSonFood in step three.
        addSubscribe(
              HttpRequest.getInstance().addFoodSuit(getMap(addFoodCombo))
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new HttpSubscriber<ResponseA>() {
                        @Override
                        protected void onError(ApiHttpException e) {
                            view.saveError(e);
                        }

                        @Override
                        public void onNext(ResponseA responseA) {
                            // A reply that arrives but reports failure is turned into an
                            // ApiHttpException with code 2 and passed through the same onError, so
                            // view.saveError is the only failure exit.
                            if (responseA.isSuccess()) {
                                LogUtil.e("uploadSonFoodInfo => "+responseA.value+"  food_maxnum => "+addFoodCombo.food_maxnum, "uploadSonFoodInfo");
                                // Groups are posted only after the basic info was accepted, so a
                                // failed info save never sends any groups.
                                uploadSonFoodInfo(responseA.value, addFoodCombo);//上传套餐子项信息
                            } else {
                                onError(new ApiHttpException(responseA.message, 2));
                            }
                        }
                    }));
    }

    /**
     * 上传套餐子项
     * @param value
     * @param addFoodCombo
     */
    private void uploadSonFoodInfo(long value, AddFoodCombo addFoodCombo) {
        LogUtil.d("AddFoodCombo:" + addFoodCombo + "\t\t\t" + "value" + value);
        // Final step of the save chain, and the only place that calls view.saveSuccess.
        addSubscribe(HttpRequest.getInstance().addSuitSonFood(value, getSonFoodInfo(addFoodCombo))
                .compose(RxUtil.rxSchedulerHelper(300L))
                .subscribe(new HttpSubscriber<ResponseA>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.saveError(e);
                    }

                    @Override
                    public void onNext(ResponseA responseA) {
                        if (responseA.isSuccess()) {
                            view.saveSuccess(responseA.message);
                        } else {
                            onError(new ApiHttpException(responseA.message, 2));
                        }
                    }
                }));
    }

    /**
     * Builds a JSON array with one UploadSuitInfo per food group, one psr entry per food in the
     * group, and the chosen attribute ids for each food. For example, a group with multiple 0 and
     * selectCount 3 sends max_select_no 1, min_select_no 1 and max_per_sel_no 3.
     */
    private String getSonFoodInfo(AddFoodCombo addFoodCombo) {
        List<UploadSuitInfo> suitInfos = new ArrayList<>();
        for (AddFoodCombo.FoodGroup group : addFoodCombo.mFoodGroups) {
            UploadSuitInfo info = new UploadSuitInfo();
            info.name = group.groupName;
            info.is_required = group.required;
            info.is_multiple = group.multiple;
            // All three limits start out as selectCount, and the single-choice branch below may
            // lower two of them.
            info.max_select_no = group.selectCount;
            info.min_select_no = group.selectCount;
            info.max_per_sel_no = group.selectCount;
            // Group ids are only set when the view has an entry food. In that case groups flagged
            // isAdd send "" and existing groups send their group_id. Otherwise id stays null.
            if (view.getFoodItemEntity() != null) {
                info.id = group.isAdd ? "" : "" + group.group_id;
            }
            // -1 marks an unset id, which is sent as an empty string. An id of 57 is sent as "57".
            info.item_id = addFoodCombo.item_id == -1 ? "" : "" + addFoodCombo.item_id;
            info.status = "1";
            info.product_id = addFoodCombo.id == -1 ? "" : "" + addFoodCombo.id;
            // When multiple is 0, both select limits are forced to 1 whatever selectCount holds.
            if (group.multiple == 0) {
                info.max_select_no = 1;
                info.min_select_no = 1;
            }
            // A group with a null or empty food list leaves psr null.
            if (!ListUtil.isEmpty(group.foods)) {
                info.psr = new ArrayList<>();
                for (Foods.FoodItemEntity foodItemEntity : group.foods) {
                    UploadSuitInfo.PsrEntity psr = new UploadSuitInfo.PsrEntity();
                    psr.default_checked = 0;
                    psr.has_ppty = "1";
                    psr.inc_price = foodItemEntity.p_price;
                    psr.sub_prod_name = foodItemEntity.food_name;
                    psr.sub_prod_id = foodItemEntity.food_id;
                    psr.suit_group_id = foodItemEntity.suit_group_id == -1 ? "" : "" + foodItemEntity.suit_group_id;
                    psr.id = foodItemEntity.s_id == -1 ? "" : "" + foodItemEntity.s_id;
                    psr.status = "1";
                    psr.suit_prod_id = addFoodCombo.id == -1 ? "" : "" + addFoodCombo.id;
                    // Both lists are always created, so a food with no selected attributes sends
                    // empty lists rather than none.
                    psr.ppr = new ArrayList<>();
                    psr.propertys = new ArrayList<>();
                    if (!ListUtil.isEmpty(foodItemEntity.select)) {
                        // Each selected attribute adds one PropertysEntity holding all of its
                        // value ids, and also one flat PprEntity for each attribute and value
                        // pair. For example, attribute 5 with values 11 and 12 gives propertys
                        // [{nid 5, vids [11, 12]}] and ppr [(5, 11), (5, 12)].
                        for (AttrList.DataEntity entity : foodItemEntity.select) {
                            UploadSuitInfo.PropertysEntity propertysEntity = new UploadSuitInfo.PropertysEntity();
                            propertysEntity.nid = entity.id;
                            propertysEntity.vids = new ArrayList<>();
                            // The entity is added before its vids are filled. The list holds the
                            // same object, so the ids added below still appear in the output.
                            psr.propertys.add(propertysEntity);
                            if (!ListUtil.isEmpty(entity.values)) {
                                for (AttrList.DataEntity.ValuesEntity values : entity.values) {
                                    propertysEntity.vids.add((long) values.id);
                                    psr.ppr.add(new UploadSuitInfo.PprEntity(entity.id, values.id));
                                }
                            }
                        }
                    }
                    info.psr.add(psr);
                }
            }
            suitInfos.add(info);
        }
        String ret = GsonAdapter.buildGson().toJson(suitInfos);
        LogUtil.i("sssssssss>>>" + ret);
        return ret;
    }

    /**
     * 上传套餐基本信息map
     * @param addFoodCombo
     * @return
     */
    private Map<String, Object> getMap(AddFoodCombo addFoodCombo) {
        // Builds the form fields for addFoodSuit. edit_items casts the data of the first entry in
        // selectFoodClass, so that list must be non-empty and its first entry must hold a
        // FoodClass.RowsEntity, as processData sets it up.
        Map<String, Object> map = new HashMap<>();
        map.put("edit_items", ((FoodClass.RowsEntity) addFoodCombo.selectFoodClass.get(0).data).id);
        // A new combo (id -1) sends an empty id, while an existing one sends its number.
        map.put("id", addFoodCombo.id == -1 ? "" : addFoodCombo.id);
        map.put("name", addFoodCombo.foodName);
        map.put("memo", addFoodCombo.memo);
        // The one foodPrice fills both dprice and curr_dprice, and food_maxnum fills both
        // supply_no and curr_supply_no.
        map.put("dprice", addFoodCombo.foodPrice);
        map.put("curr_dprice", addFoodCombo.foodPrice);
        map.put("supply_no", addFoodCombo.food_maxnum);
        map.put("curr_supply_no", addFoodCombo.food_maxnum);
        map.put("use_supply_no", addFoodCombo.use_supply_no);
        LogUtil.e("getMap AddFoodCombo.food_maxnum => "+addFoodCombo.food_maxnum, "getMap");
        map.put("pic_show_patt", addFoodCombo.pic_show_patt);
        map.put("is_suit", 1);
        // Image fields are only sent when upLoadImg is set, either by a fresh upload in this save
        // or by processData when the combo was loaded.
        if (addFoodCombo.upLoadImg != null) {
            map.put("pic_url", addFoodCombo.upLoadImg.downloadFileName);
            map.put("h_andr_pic_url", addFoodCombo.upLoadImg.h_andr_pic_url);
            map.put("h_src_pic_url", addFoodCombo.upLoadImg.h_src_pic_url);
            map.put("ios_pic_url", addFoodCombo.upLoadImg.ios_pic_url);
            map.put("h_ios_pic_url", addFoodCombo.upLoadImg.h_ios_pic_url);
            map.put("src_pic_url", addFoodCombo.upLoadImg.android_pic_url);
        }
        LogUtil.i("ssss map>" + GsonAdapter.buildGson().toJson(map));
        return map;
    }

    /**
     * 上传图片
     * @param addFoodCombo
     */
    private void uploadImage(AddFoodCombo addFoodCombo) {
        // The file goes out as form part data[0] with type image/png, along with the shop_id from
        // the user config.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), addFoodCombo.imageFile);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("shop_id", DDsingle.getInstance().getUserConfig().shop_id)
                .addFormDataPart("data[0]", addFoodCombo.imageFile.getName(), body);
        // Only an existing combo adds its id part. A new combo (-1) leaves it out.
        if (addFoodCombo.id != -1) {
            builder.addFormDataPart("id", "" + addFoodCombo.id);
        }
        MultipartBody requestBody = builder.build();
        addSubscribe(
                HttpRequest.getInstance().uploadFoodImg(requestBody)
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(new HttpSubscriber<UpLoadImg>() {
                            @Override
                            protected void onError(ApiHttpException e) {
                                view.saveError(e);
                            }

                            @Override
                            public void onNext(UpLoadImg upIamgeBean) {
                                if (upIamgeBean.isSuccess()) {
                                    // Step one of the save chain hands the upload result straight
                                    // to step two.
                                    uploadInfo(addFoodCombo, upIamgeBean);
                                } else {
                                    onError(new ApiHttpException(upIamgeBean.message, 2));
                                }
                            }
                        }));
    }

    /**
     * 加载套餐信息
     * @param foodItemEntity
     */
    public void loadData(Foods.FoodItemEntity foodItemEntity) {
        // Stored so that loadDataFromServer can reload the same item later.
        this.foodItemEntity = foodItemEntity;
        // State 3 is shown before the request. Failure switches to state 1 with the error, and a
        // successful processData switches to state 0.
        view.showView(3);
        addSubscribe(HttpRequest.getInstance().getFoodSuitEditInfo(foodItemEntity.food_id)
                .compose(RxUtil.rxSchedulerHelper(300L))
                .compose(RxUtil.<EditFoodSuitInfo>handleResult())
                .subscribe(new HttpSubscriber<EditFoodSuitInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.showView(1, e);
                    }

                    @Override
                    public void onNext(EditFoodSuitInfo editFoodInfo) {
                        processData(editFoodInfo);
                    }
                }));
    }

    /**
     * 处理初次加载套餐数据
     * @param editFoodInfo
     */
    private void processData(final EditFoodSuitInfo editFoodInfo) {
        // Copies the server data into the shared AddFoodComboActivity.mAddFoodCombo. mFoodGroups
        // is emptied in place first, so a second load does not add the groups again.
        addSubscribe(Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            // Writes into the shared static instance rather than a new object. The list fields
            // except mFoodGroups are replaced with new lists, while mFoodGroups is emptied and
            // refilled below.
            AddFoodCombo addFoodCombo = AddFoodComboActivity.mAddFoodCombo;
            addFoodCombo.id = editFoodInfo.id;
            addFoodCombo.foodName = editFoodInfo.name;
            addFoodCombo.memo = editFoodInfo.memo;
            // curr_dprice becomes the editable foodPrice, and dprice is kept apart in dPrice.
            addFoodCombo.foodPrice = editFoodInfo.curr_dprice;
            addFoodCombo.dPrice = editFoodInfo.dprice;
            addFoodCombo.pic_show_patt = editFoodInfo.pic_show_patt;
            addFoodCombo.selectFoodClass = new ArrayList<>();
            // The class choice is rebuilt as one selected option whose data is a
            // FoodClass.RowsEntity, which is the shape the cast in getMap expects.
            addFoodCombo.selectFoodClass.add(new SelectorOptionInfo(editFoodInfo.item_name, editFoodInfo.item_id, new FoodClass.RowsEntity(editFoodInfo.item_id, editFoodInfo.item_name)).setIsSelect(true));
            // upLoadImg is always set here, so a later save without a new file sends these stored
            // URLs.
            addFoodCombo.upLoadImg = new UpLoadImg();
            addFoodCombo.upLoadImg.android_pic_url = editFoodInfo.android_pic_url;
            addFoodCombo.upLoadImg.ios_pic_url = editFoodInfo.ios_pic_url;
            addFoodCombo.upLoadImg.downloadFileName = editFoodInfo.src_pic_url;
            addFoodCombo.upLoadImg.h_andr_pic_url = editFoodInfo.h_andr_pic_url;
            addFoodCombo.upLoadImg.h_ios_pic_url = editFoodInfo.h_ios_pic_url;
            addFoodCombo.upLoadImg.h_src_pic_url = editFoodInfo.h_src_pic_url;
            // Counts are stored as strings, so a curr_supply_no of 20 becomes "20".
            addFoodCombo.food_maxnum = editFoodInfo.curr_supply_no+"";
            addFoodCombo.use_supply_no = editFoodInfo.use_supply_no+"";
            addFoodCombo.mFoodGroups.clear();
            if (!ListUtil.isEmpty(editFoodInfo.itemGroupList)) {
                for (EditFoodSuitInfo.ItemGroupListEntity entity : editFoodInfo.itemGroupList) {
                    AddFoodCombo.FoodGroup group = new AddFoodCombo.FoodGroup();
                    group.multiple = entity.is_multiple;
                    group.required = entity.is_required;
                    // Only max_select_no is read back. On save, getSonFoodInfo writes selectCount
                    // into all three limits.
                    group.selectCount = entity.max_select_no;
                    group.group_id = entity.id;
                    group.groupName = entity.name;
                    //解析子项
                    if (!ListUtil.isEmpty(entity.productList)) {
                        group.foods = new ArrayList<>();
                        for (EditFoodSuitInfo.ItemGroupListEntity.ProductListEntity product : entity.productList) {
                            Foods.FoodItemEntity foods = new Foods.FoodItemEntity();
                            foods.classifyId = product.sub_prod_id;
                            foods.affClassId = product.item_id;
                            foods.food_name = product.sub_prod_name;
                            foods.p_price = product.inc_price;
                            foods.food_id = product.sub_prod_id;
                            foods.suit_group_id = product.suit_group_id;
                            foods.s_id = product.id;
                            // Every loaded food is marked as selected.
                            foods.isSelect = true;
                            //解析子项属性
                            if (!ListUtil.isEmpty(product.productPertiesList)) {
                                foods.select = new ArrayList<>();
                                for (EditFoodSuitInfo.ItemGroupListEntity.ProductListEntity.ProductPertiesListEntity productPertiesListEntity : product.productPertiesList) {
                                    AttrList.DataEntity attr = new AttrList.DataEntity();
                                    attr.is_required = productPertiesListEntity.is_required;
                                    attr.is_multiple = productPertiesListEntity.is_multiple;
                                    attr.name = productPertiesListEntity.sku_item_name;
                                    attr.id = productPertiesListEntity.p_name_id;
                                    //解析子项属性列表
                                    if (!StringUtil.isEmpty(productPertiesListEntity.subPropList)) {
                                        Type types = new TypeToken<ArrayList<EditFoodSuitInfo.SonAttrInfo>>() {
                                        }.getType();
                                        ArrayList<EditFoodSuitInfo.SonAttrInfo> infos = (ArrayList<EditFoodSuitInfo.SonAttrInfo>) GsonAdapter.buildGson().fromJson(productPertiesListEntity.subPropList, types);
                                        attr.values = new ArrayList<>();
                                        for (EditFoodSuitInfo.SonAttrInfo sonAttrInfo : infos) {
                                            AttrList.DataEntity.ValuesEntity values = new AttrList.DataEntity.ValuesEntity();
                                            values.id = sonAttrInfo.p_value_id;
                                            values.value = sonAttrInfo.sku_name;
                                            attr.values.add(values);
                                        }
                                    }
                                    foods.select.add(attr);
                                }
                            }
                            group.foods.add(foods);
                        }
                    }
                    // The label shows the food count and selectCount: 4 foods with selectCount 2
                    // gives "4选2", and both the value and the data are selectCount.
                    group.selectCounts = new ArrayList<>();
                    // foods is made non-null so that size() works for the label and later code
                    // always gets a list.
                    if (group.foods == null) {
                        group.foods = new ArrayList<>();
                    }
                    group.selectCounts.add(new SelectorOptionInfo(String.format("%s选%s", group.foods.size(), group.selectCount), group.selectCount, group.selectCount));
                    addFoodCombo.mFoodGroups.add(group);
                }
            }
            // Emits a single null item that only signals the copy is done.
            subscriber.onNext(null);
        })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new SimpSubscriber<Object>() {
                    @Override
                    public void onNext(Object anObject) {
                        // The view is switched and told to load only after the shared combo is
                        // fully filled in.
                        view.showView(0);
                        view.loadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any throwable from the copy is wrapped with code 2 and shown as state 1.
                        view.showView(1, new ApiHttpException(e.getMessage(), 2));
                    }
                }));
    }

    /**
     * 删除套餐
     * @param foodItemEntity
     */
    public void deleteSuit(Foods.FoodItemEntity foodItemEntity) {
        // Deletes by food_id and hands the same entity back to view.deleteSuccess, so the view
        // knows which item went.
        addSubscribe(HttpRequest.getInstance().deleteFood(foodItemEntity.food_id)
                .compose(RxUtil.rxSchedulerHelper(300L))
                .subscribe(new HttpSubscriber<Response>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        view.deleteError(e);
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            view.deleteSuccess(response.message, foodItemEntity);
                        } else {
                            onError(new ApiHttpException(response.message, 2));
                        }
                    }
                }));
    }

    /**
     * Request shape for one combo group, filled by getSonFoodInfo and serialized with
     * GsonAdapter's Gson. priority defaults to 999 for both groups and items, and nothing in this
     * class changes it.
     */
    static class UploadSuitInfo {
        public int priority = 999;
        public int is_multiple;
        public int is_required;
        public int max_per_sel_no;
        public int max_select_no;
        public int min_select_no;
        public String name;
        public String id;
        public String status;
        public String item_id;
        public String product_id;

        public List<PsrEntity> psr;

        public static class PsrEntity {
            public int priority = 999;
            public int default_checked;
            public String has_ppty;
            public String id;
            public double inc_price;
            public long sub_prod_id;
            public String sub_prod_name;
            public String suit_group_id;
            public String status;
            public String suit_prod_id;
            public List<PprEntity> ppr;
            public List<PropertysEntity> propertys;
        }

        /**
         * One attribute id and value id pair, one per selected value.
         */
        public static class PprEntity {
            public long p_name_id;
            public long p_value_id;

            public PprEntity(long nameId, long valueId) {
                p_name_id = nameId;
                p_value_id = valueId;
            }
        }

        /**
         * One attribute id with the ids of all its selected values.
         */
        public static class PropertysEntity {
            public long nid;
            public List<Long> vids;
        }
    }
}
