/*
 * Form screen for creating a dish, or for editing or deleting one passed in through the
 * "edit_info" extra. Every form value is gathered into one AddFood model, which the presenter
 * reads for saving and fills when loading, after which loadSuccess copies it back into the views.
 * Attributes live in a public static list that the adapter shows and that event-bus subscribers
 * change, so it is shared state beyond this screen. The image comes from the camera or the
 * gallery, is sent to a square crop, and onActivityResult chains these steps by request code until
 * the cropped file becomes the dish image.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.config.Constants;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.AddFood;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;
import com.lanravex.bossapp_shop.entity.ShopPrinterInfo;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.adapter.AddFoodAttrHaveAdapter;
import com.lanravex.bossapp_shop.ui.dialog.AddFoodSelectDialog;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.dialog.ImageDialog;
import com.lanravex.bossapp_shop.ui.presenter.AddFoodPresenter;
import com.lanravex.bossapp_shop.ui.view.IAddFoodView;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.FileUtil;
import com.lanravex.bossapp_shop.util.ImageLoadUtil;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.NumUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.util.SystemUtil;
import com.lanravex.bossapp_shop.widget.AddCouponEditTextView;
import com.lanravex.bossapp_shop.widget.AddCouponSelectorView;
import com.lanravex.bossapp_shop.widget.AutoHeightListView;
import com.lanravex.bossapp_shop.widget.SelectOptionsDialog;
import com.lanravex.bossapp_shop.widget.TitleBarView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFoodActivity extends BaseActivity<AddFoodPresenter> implements IAddFoodView {

    AddCouponSelectorView mAafSelectLabel;
    AddCouponSelectorView mAafSelectPrinter;
    ImageView mAafSelectImage;
    LinearLayout mAafSave;
    TitleBarView mAafTitle;
    AutoHeightListView mAafListView;
    RelativeLayout mRelativeLayout;
    LinearLayout mAddFoodAttr;
    AddCouponEditTextView mAafFoodName;
    EditText mAafFoodMemo;
    AddCouponSelectorView mAafSelectClass;
    AddCouponEditTextView mAafFoodPrice;

    private SelectOptionsDialog mSelectClassDialog;
    private AddFoodSelectDialog mAddSelectImgDialog;
    /**
     * The three request codes are passed to startActivityForResult and told apart in
     * onActivityResult; PHOTO and CAMERA share one branch there, CROP has its own.
     */
    public static final int CAMERA = 400;
    public static final int PHOTO = 500;
    public static final int CROP = 600;
    /**
     * Set only by photograph; cameraResponse crops from it and deleteImageFile removes the file
     * behind it once a crop succeeds.
     */
    private Uri mPhotoFileUri;
    /**
     * Set in startImageZoom just before the crop starts and read back in cropResponse, so it
     * always names the latest crop target.
     */
    private Uri mCropFileUri;
    private SelectOptionsDialog mSelectPrinterDialog;
    private SelectOptionsDialog mSelectProductFlagDialog;
    private DefaultDialog mAddFoodDialog;
    /**
     * The single model the whole screen writes into; saveFood treats an id of -1 as a new dish and
     * any other id as an existing one, which only changes the dialog title.
     */
    private AddFood mAddFood = new AddFood();
    /**
     * 属性
     */
    public static ArrayList<AttrList.DataEntity> sAddFoodAttrs;
    /**
     * Built in initData over the same list object as sAddFoodAttrs, so removing from that list and
     * calling notifyDataSetChanged is enough to redraw.
     */
    private AddFoodAttrHaveAdapter mAdapter;
    /**
     * Non-null only when the screen was opened with the "edit_info" extra; it switches on edit
     * mode and is the entity passed to the presenter for deletion.
     */
    private Foods.FoodItemEntity mFoodItemEntity;
    AddCouponEditTextView mAafFoodMaxnum;
    private DefaultDialog mDeleteFoodDialog;
    TextView mAafcDelete;

    @Override
    protected void init() {
        super.init();
        // The two @Subscribe methods below receive events only between this registration and the
        // matching unregister in destroy.
        EventHelper.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventHelper.unregister(this);
    }


    /**
     * Hands out the live model rather than a copy, so whatever the caller writes into it is what
     * the update methods read after loadSuccess.
     */
    @Override
    public AddFood getAddFood() {
        return mAddFood;
    }

    /**
     * 删除属性
     *
     * @param attrEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delAttr(AttrList.DataEntity attrEntity) {
        // The emptiness check also covers the static list still being null; List.remove(Object)
        // matches by equals and removes only the first equal entry.
        if (!ListUtil.isEmpty(sAddFoodAttrs)) {
            sAddFoodAttrs.remove(attrEntity);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除子属性
     *
     * @param sonAttr
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delSonAttr(EventHelper.DelSonAttr sonAttr) {

        if (ListUtil.isEmpty(sAddFoodAttrs)) {
            return;
        }
        // The target is looked up inside the current list, and only that found entry is changed,
        // not the object carried by the event.
        AttrList.DataEntity existAttr = ListUtil.getObj(sAddFoodAttrs,
                sonAttr.sAttrEntity);

        if (existAttr != null) {// 在已有的属性中，'属性'存在

            // 要删除的属性没有或只剩一个子属性的时候，直接将整个属性删除
            if (ListUtil.isEmpty(sonAttr.sAttrEntity.values) || sonAttr
                    .sAttrEntity.values.size() == 1) {
                sAddFoodAttrs.remove(existAttr);
            } else {
                // The child is matched by an id parsed from the event's string id with
                // Integer.parseInt, so a non-numeric id throws NumberFormatException here.
                AttrList.DataEntity.ValuesEntity valuesEntity = ListUtil.getObj(
                        existAttr.values, new AttrList.DataEntity.ValuesEntity(Integer.parseInt(sonAttr.sonAttr.id)));//获取到了要删除的子属性
                // The child is removed only if it is also in the event's own value list, besides
                // being found in the stored attribute.
                if (valuesEntity != null &&
                        sonAttr.sAttrEntity.values.contains(valuesEntity)) {
                    existAttr.values.remove(valuesEntity);
                }
            }
            // The refresh runs whenever the attribute was found, even when no child was removed.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View setSuccessView() {
        return mRelativeLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is public and static and may change while this screen is in the background;
        // refreshing on resume redraws whatever it now holds, and the null check covers a resume
        // before initData has built the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected AddFoodPresenter setPresenter() {
        return new AddFoodPresenter(this);
    }

    @Override
    protected void initData(AddFoodPresenter presenter) {
        // A fresh list replaces the static one each time, so attributes left by an earlier
        // instance of this screen are dropped; the adapter is bound to this same object.
        sAddFoodAttrs = new ArrayList<>();
        mAdapter = new AddFoodAttrHaveAdapter(sAddFoodAttrs);
        mAafListView.setAdapter(mAdapter);
        mFoodItemEntity = (Foods.FoodItemEntity) getIntent().getSerializableExtra("edit_info");
        if (mFoodItemEntity != null) {
            edit();
        }
        // The stock field is given a default of 999.
        mAafFoodMaxnum.setValue("999");
    }

    @Override
    protected void initView() {
        super.initView();
        // Each view field is assigned only here; the rest of the class dereferences them without
        // null checks.
        mAddFoodAttr = findViewById(R.id.aaf_add_food_attr);
        mAafSelectClass = findViewById(R.id.aaf_select_class);
        mAafSelectLabel = findViewById(R.id.aaf_select_label);
        mAafSelectPrinter = findViewById(R.id.aaf_select_printer);
        mAafSelectImage = findViewById(R.id.aaf_select_image);
        mAafSave = findViewById(R.id.aaf_save);
        mAafTitle = findViewById(R.id.aaf_title);
        mAafListView = findViewById(R.id.aaf_listView);
        mRelativeLayout = findViewById(R.id.aaf_successView);
        mAafFoodName = findViewById(R.id.aaf_food_name);
        mAafFoodMemo = findViewById(R.id.aaf_food_memo);
        mAafFoodPrice = findViewById(R.id.aaf_food_price);
        mAafFoodMaxnum = (AddCouponEditTextView) findViewById(R.id.aaf_food_maxnum);
        mAafcDelete = findViewById(R.id.aafc_delete_food);
    }

    /**
     * 编辑商品信息
     */
    private void edit() {
        // Edit mode renames the title and reveals the delete button, then asks the presenter to
        // load the dish; the form is filled later, in loadSuccess.
        mAafTitle.setToolBarTitle("编辑菜品");
        mAafcDelete.setVisibility(View.VISIBLE);
        getPresenter().loadData(mFoodItemEntity);
    }

    @Override
    protected void initListener() {
        mAddFoodAttr.setOnClickListener(view -> {
            startActivity(AddFoodAttrActivity.class);
        });
        mAafSelectClass.setOnClickListener(view -> {
            selectClass();
        });
        mAafSelectLabel.setOnClickListener(view -> {
            selectProductFlag();
        });
        mAafSelectPrinter.setOnClickListener(view -> {
            selectPrinter();
        });
        mAafSelectImage.setOnClickListener(view -> {
            selectImage();
        });
        // The adapter's delete callback removes by position, unlike the event subscribers, which
        // remove by equality.
        mAdapter.setOnDeleteListener(
                (AttrList.DataEntity attrEntity, int position) -> {
                    sAddFoodAttrs.remove(position);
                    mAdapter.notifyDataSetChanged();
                });
        mAafSave.setOnClickListener(view -> {
            saveFood();
        });
        mAafcDelete.setOnClickListener(view -> {
            deleteFood();
        });

    }

    /**
     * 删除商品
     */
    private void deleteFood() {

        // The dialog is built once and reused, but its button texts and listener are set again on
        // every call.
        if (mDeleteFoodDialog == null) {
            mDeleteFoodDialog = new DefaultDialog(this).setTitle("删除菜品").setMessage("是否删除此菜品?");
        }
        mDeleteFoodDialog.mDdfLeft.setText("否");
        mDeleteFoodDialog.mDdfRight.setText("是");
        mDeleteFoodDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                //删除
                showLoadingDialog("正在删除...");
                // The loading dialog shown here is hidden in deleteSuccess or deleteError.
                getPresenter().deleteFood(mFoodItemEntity);
            }
        });
        mDeleteFoodDialog.show();
    }

    /**
     * 保存菜品相关信息
     */
    private void saveFood() {
        // The form is read into the model only at save time; until then the text fields and
        // mAddFood can differ.
        mAddFood.foodName = mAafFoodName.getValue();
        mAddFood.foodMemo = mAafFoodMemo.getText().toString();
        mAddFood.food_maxnum = mAafFoodMaxnum.getValue();
        // An empty price becomes -1, so check() rejects it with the negative-price message rather
        // than the empty one. Text that is no number, such as a lone ".", is refused here.
        try {
            mAddFood.foodPrice = StringUtil.isEmpty(mAafFoodPrice.getValue()) ? -1 : Double.parseDouble(mAafFoodPrice.getValue());
        } catch (NumberFormatException e) {
            toast("菜品价格格式不正确");
            return;
        }
        // A new dish gets a discounted price equal to its price; when editing, dprice keeps
        // whatever the load put there.
        if (mFoodItemEntity == null) {//如果是新增菜品,那么折扣后的价格就是原价
            mAddFood.dprice = mAddFood.foodPrice;
        }
        // The static list is assigned by reference, so the model and the adapter share one list.
        mAddFood.addFoodAttrs = sAddFoodAttrs;
        if (check()) {
            // Any earlier dialog is dismissed and a new one built each time, so its title follows
            // the current id.
            if (mAddFoodDialog != null) {
                mAddFoodDialog.dismiss();
            }
            if (mAddFood.id != -1) {
                mAddFoodDialog = new DefaultDialog(this).setTitle("保存菜品").setMessage("是否保存菜品?");
            } else {
                mAddFoodDialog = new DefaultDialog(this).setTitle("添加菜品").setMessage("是否添加菜品?");
            }
            mAddFoodDialog.mDdfLeft.setTextColor(Color.parseColor("#007AFF"));
            mAddFoodDialog.mDdfLeft.setText("否");
            mAddFoodDialog.mDdfRight.setText("是");
            mAddFoodDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
                @Override
                public void rightClick() {
                    // The loading dialog is hidden in addFoodSuccess or addFoodError.
                    showLoadingDialog("正在保存菜品");
                    getPresenter().addFood(mAddFood);
                }
            });
            mAddFoodDialog.show();
        }

    }

    /**
     * 检查数据的合法性
     *
     * @return
     */
    private boolean check() {
        // The checks run in order and the first failure shows its toast and stops; an empty price,
        // already turned into -1, therefore gets the negative-price message, while 0 gets the
        // empty-or-zero message. For example name "Rice", one class chosen, price 12.5 and stock
        // "999" pass every check.
        if (StringUtil.isEmpty(mAddFood.foodName)) {
            toast("菜品名称不能为空");
            return false;
        } else if (ListUtil.isEmpty(mAddFood.selectFoodClass)) {
            toast("还没有选择分类");
            return false;
        } else if (mAddFood.foodPrice == 0) {
            toast("菜品价格不能为空和0");
            return false;
        } else if (mAddFood.foodPrice < 0) {
            toast("菜品价格必须大于等于0");
            return false;
        } else if (StringUtil.isEmpty(mAddFood.food_maxnum)) {
            toast("请填写菜品库存数");
            return false;
        } else if (!NumUtil.isInteger(mAddFood.food_maxnum)) {
            toast("菜品库存数必须为整数");
            return false;
        } else if (Integer.parseInt(mAddFood.food_maxnum) <= 0) {
            toast("菜品库存数必须大于0");
            return false;
        }
        return true;
    }

    /**
     * 选择打印机
     */
    private void selectPrinter() {
        // The dialog is created once and reused; its listener is set again on each call so it
        // writes into the current model.
        if (mSelectPrinterDialog == null) {
            mSelectPrinterDialog = new SelectOptionsDialog(this, null);
        }
        mSelectPrinterDialog.setOnSelectorChangeListener(list -> {
            // A null result leaves the selection unchanged; otherwise the chosen list replaces the
            // old contents in place.
            if (list != null) {
                if (mAddFood.printers == null) {
                    mAddFood.printers = new ArrayList<>();
                }
                mAddFood.printers.clear();
                mAddFood.printers.addAll(list);
                updatePrinterUI();
            }
        });
        // The current selection is passed in so the dialog can open with it.
        mSelectPrinterDialog.show(1, mAddFood.printers);
    }

    /**
     * 选择特性
     */
    private void selectProductFlag() {
        if (mSelectProductFlagDialog == null) {
            mSelectProductFlagDialog = new SelectOptionsDialog(this, null);
        }
        mSelectProductFlagDialog.setOnSelectorChangeListener(list -> {
            if (list != null) {
                if (mAddFood.productFlags == null) {
                    mAddFood.productFlags = new ArrayList<>();
                }
                mAddFood.productFlags.clear();
                mAddFood.productFlags.addAll(list);
                updateProductFlagUI();
            }
        });
        // The three option labels and their numbers are rebuilt on every call; the dialog also
        // gets the current flags.
        ArrayList<SelectorOptionInfo> pf = new ArrayList<>();
        pf.add(new SelectorOptionInfo("招牌菜", 0, 0));
        pf.add(new SelectorOptionInfo("辣", 1, 1));
        pf.add(new SelectorOptionInfo("特价菜", 2, 2));
        mSelectProductFlagDialog.showProductFlag(pf, mAddFood.productFlags);
    }


    /**
     * 选择菜品分类
     */
    private void selectClass() {
        if (mSelectClassDialog == null) {
            mSelectClassDialog = new SelectOptionsDialog(this
                    , null, 1);

        }
        mSelectClassDialog.setOnSelectorChangeListener(list -> {
            // The class is taken from the data of the first chosen option; a null or empty result
            // sets it to null.
            mAddFood.foodClass = ListUtil.isEmpty(list) ? null : (FoodClass.RowsEntity) list.get(0).data;
            // A null result still clears foodClass above but leaves selectFoodClass as it was; a
            // non-null list, even an empty one, replaces it.
            if (list != null) {
                if (mAddFood.selectFoodClass == null) {
                    mAddFood.selectFoodClass = new ArrayList<>();
                }
                mAddFood.selectFoodClass.clear();
                mAddFood.selectFoodClass.addAll(list);
                updateFoodClassUI();
            }
        });
        mSelectClassDialog.show(2, mAddFood.selectFoodClass);
    }

    /**
     * 更新菜品分类
     */
    private void updateFoodClassUI() {
        // With no class the selector is reset through setHide(""); otherwise it shows the class's
        // item name.
        if (mAddFood.foodClass == null) {
            mAafSelectClass.setHide("");
        } else {
            mAafSelectClass.setValue(mAddFood.foodClass.itemname);
        }
    }

    /**
     * 更新打印机ui
     */
    private void updatePrinterUI() {
        if (mAddFood.printers == null) {
            return;
        }
        // Names are joined with a comma after each, and the final comma is cut off: printers "A"
        // and "B" give "A,B," and then "A,B". The size passed to StringBuilder is only its
        // starting capacity.
        StringBuilder sb = new StringBuilder(mAddFood.printers.size());
        for (SelectorOptionInfo printInfo : mAddFood.printers) {
            // Each option's data must be a ShopPrinterInfo.DataEntity, or the cast throws
            // ClassCastException.
            sb.append(((ShopPrinterInfo.DataEntity) printInfo.data).name);
            sb.append(",");
        }
        // An empty printer list builds nothing, so the field is cleared instead of cut, which
        // would fail on an empty builder.
        if (StringUtil.isEmpty(sb.toString())) {
            mAafSelectPrinter.setValue("");
        } else {
            mAafSelectPrinter.setValue(sb.substring(0, sb.length() - 1));
        }
    }

    /**
     * 更新特性ui
     */
    private void updateProductFlagUI() {
        if (mAddFood.productFlags == null) {
            return;
        }
        // Same joining as for printers, using each option's own name; an empty list clears the
        // label.
        StringBuilder sb = new StringBuilder(mAddFood.productFlags.size());
        for (SelectorOptionInfo ltem : mAddFood.productFlags) {
            sb.append(ltem.name);
            sb.append(",");
        }
        if (StringUtil.isEmpty(sb.toString())) {
            mAafSelectLabel.setValue("");
        } else {
            mAafSelectLabel.setValue(sb.substring(0, sb.length() - 1));
        }
    }


    /**
     * 选择图片
     */
    private void selectImage() {
        // The dialog is rebuilt each time so the preview entry, code 2, appears only while a local
        // file or an uploaded image exists; codes 0 and 1 are camera and gallery.
        List<AddFoodSelectDialog.Select> select = new ArrayList<>();
        if (mAddFood.imageFile != null || (mAddFood.mUpLoadImg != null &&
                !mAddFood.mUpLoadImg.isEmpty())) {
            select.add(new AddFoodSelectDialog.Select("预览", 2));
        }
        select.add(new AddFoodSelectDialog.Select("拍照", 0));
        select.add(new AddFoodSelectDialog.Select("相册", 1));
        mAddSelectImgDialog = new AddFoodSelectDialog(this, select);
        mAddSelectImgDialog.setOnItemClickListener((AddFoodSelectDialog.Select selectItem) -> {
            if (selectItem.code == 0) {//相机
                photograph();
            } else if (selectItem.code == 1) {//相册
                photoAlbum();
            } else if (selectItem.code == 2) {//预览
                ImageDialog imageDialog = new ImageDialog(this);
                // Preview prefers the freshly cropped local file over the image already uploaded.
                if (mAddFood.imageFile != null) {
                    imageDialog.show(mAddFood.imageFile);
                } else {
                    imageDialog.show(mAddFood.mUpLoadImg.downloadFileName);
                }
            }
        });
        mAddSelectImgDialog.show();
    }

    /**
     * 拍照
     */
    private void photograph() {
        // Both camera and storage permissions are needed; refusing either leads to the toast
        // below.
        RxPermissions.getInstance(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        File filePath = new File(Constants.DD_PHOTO_PATH);
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        // The photo file is named by the current time in milliseconds and placed
                        // in a directory created on demand.
                        File photoFile = new File(filePath, System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= 24) {
                            mPhotoFileUri = FileProvider.getUriForFile(this, "io.dcloud.HBuilder.fileprovider", photoFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoFileUri);
                            startActivityForResult(intent,
                                    CAMERA);
                        } else {
                            mPhotoFileUri = Uri.fromFile(photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoFileUri);
                            startActivityForResult(intent,
                                    CAMERA);
                        }
                    } else {
                        toast("拍照权限被拒绝，无法调用相机!");
                    }
                });
    }

    /**
     * 相册
     */
    private void photoAlbum() {
        // Storage permission is requested before the gallery pick; the chosen image's URI comes
        // back in the result intent's data.
        RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        startActivityForResult((new Intent(Intent.ACTION_PICK))
                                        .setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                PHOTO);

                    } else {
                        toast("权限被禁止，无法选择图片！");
                    }
                });
    }

    /**
     * Sends the image to the system crop action for a 1:1 square and records where the result must
     * be written.
     */
    private void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        File cutFile = FileUtil.getUriFile(DDsingle.getInstance().getContext(), uri);

        LogUtil.d("裁剪uri：" + uri);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        if (cutFile != null && cutFile.exists()) {
            // Only the bounds are decoded; a file that does not decode leaves them at -1 and
            // keeps the screen width.
            BitmapFactory.Options bounds = getBitmapOption(0);
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cutFile.getAbsolutePath(), bounds);
            // The square's side is the image's shorter side, capped at the screen width; for a
            // 3000x2000 image on a 1080-pixel screen the side is 2000, which is larger, so 1080 is
            // used, and for 800x600 it is 600.
            int size = SystemUtil.getWindowScreen().widthPixels;//获取正方形边的长度
            int bitmapW = bounds.outWidth;
            int bitmapH = bounds.outHeight;
            int side = bitmapW >= bitmapH ? bitmapH : bitmapW;
            size = side >= size || side <= 0 ? size : side;
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        } else {
            // When the source cannot be resolved to an existing file, the screen width is used
            // directly.
            int size = SystemUtil.getWindowScreen().widthPixels;//获取正方形边的长度
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        File filePath = new File(Constants.DD_CROP_PATH);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        // The crop output goes to a time-named file in the crop directory, and its URI is kept for
        // cropResponse.
        File captureFile = new File(filePath, System.currentTimeMillis() + "_crop.jpg");
        mCropFileUri = Uri.fromFile(captureFile);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropFileUri);
        startActivityForResult(intent, CROP);

    }

    /**
     * Android treats an inSampleSize below 1 as 1, so the 0 passed from startImageZoom means no
     * subsampling.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO:
            case CAMERA:
                // A cancelled or failed camera or gallery result is ignored and leaves the current
                // image as it was.
                if (resultCode == RESULT_OK) {
                    if (requestCode == PHOTO) {
                        wpPhotoGraphResponse(data);
                    } else {
                        cameraResponse();
                    }
                }
                break;
            case CROP:
                if (resultCode == RESULT_OK) {
                    cropResponse();
                }
                break;
        }
    }

    private void cropResponse() {
        mCropFileUri.getPath();
        // The cropped file becomes the dish image, and then the camera's temporary photo is
        // removed, since the crop wrote its own copy.
        File cropFile = FileUtil.getUriFile(this, mCropFileUri);
        mAddFood.imageFile = cropFile;
        updateImageUI();
        deleteImageFile();
    }

    /**
     * 刪除临时文件
     */
    private void deleteImageFile() {

        // Whatever mPhotoFileUri last named is deleted, which after a gallery pick is a photo from
        // an earlier camera session, if any.
        if (mPhotoFileUri != null) {
            File photoFile = FileUtil.getUriFile(this, mPhotoFileUri);
            if (photoFile != null && photoFile.exists()) {
                photoFile.delete();
            }
        }
    }

    /**
     * 更新图片ui
     */
    private void updateImageUI() {
        // A local file wins over the uploaded image; with neither, the view is left as it is.
        if (mAddFood.imageFile != null) {
            ImageLoadUtil.builder(this).loadFileImage(mAddFood.imageFile, mAafSelectImage);
        } else if (mAddFood.mUpLoadImg != null) {
            ImageLoadUtil.builder(this).loadNetImage(mAddFood.mUpLoadImg.downloadFileName, mAafSelectImage, R.drawable.ico_add_photo_up);
        }
    }

    private void wpPhotoGraphResponse(Intent data) {
        // A gallery result without an intent ends the flow silently.
        if (data == null) {
            return;
        }
        startImageZoom(data.getData());
    }

    private void cameraResponse() {
        // The camera wrote into mPhotoFileUri, so the crop starts from that URI rather than from
        // the result intent.
        startImageZoom(mPhotoFileUri);
    }


    @Override
    public void addFoodError(ApiHttpException e) {
        toast(e.getMessage());
        hideLoadingDialog();

    }

    @Override
    public void addFoodSuccess(String message) {
        toast(message);
        hideLoadingDialog();
        // Subscribers are told to refresh dish lists before this screen closes.
        EventHelper.post(new EventHelper.FoodFresh());
        finish();
    }

    @Override
    public void deleteError(ApiHttpException e) {
        hideLoadingDialog();
        toast(e.getMessage());
    }

    @Override
    public void deleteSuccess(String msg, Foods.FoodItemEntity mFoodItemEntity) {
        hideLoadingDialog();
        // The delete event carries the DELETE type, the server message and the food_id of the
        // entity the presenter passes back.
        EventHelper.post(new EventHelper.Food_up_down_delete(EventHelper.Food_up_down_delete.DELETE, msg, mFoodItemEntity.food_id));
        finish();
    }

    @Override
    public void loadSuccess() {
        //更新UI
        updateFoodNameAndMemoUI();
        // Each update reads from mAddFood, which the presenter is expected to have filled before
        // calling this.
        updatePriceUI();
        updatePrinterUI();
        updateFoodClassUI();
        updateImageUI();
        updateProductFlagUI();
        updateAttrListUI();
    }

    private void updateAttrListUI() {
        mAdapter.setDataAndRefresh(mAddFood.addFoodAttrs);
    }

    private void updatePriceUI() {
        // The double is turned into text by concatenation, so a price of 12 appears as "12.0".
        mAafFoodPrice.setValue("" + mAddFood.foodPrice);
    }

    private void updateFoodNameAndMemoUI() {
        mAafFoodName.setValue(mAddFood.foodName);
        mAafFoodMemo.setText(mAddFood.foodMemo);
        mAafFoodMaxnum.setValue(mAddFood.food_maxnum);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_food;
    }
}
