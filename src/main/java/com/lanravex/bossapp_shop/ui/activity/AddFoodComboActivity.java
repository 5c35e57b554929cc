/*
 * Runs a form for creating a combo item, or editing one when an "edit_info" extra is given: name,
 * memo, price, stock count, category, image and a list of option groups. All form data lives in
 * the public static mAddFoodCombo, which initData replaces on each start. The list adapter shows
 * that object's group list, and FoodGroup events posted on the event bus add or replace groups
 * while the activity is registered. In edit mode the presenter is asked to load the item, and
 * loadSuccess then copies the model back into the views. Saving copies the views into the model,
 * validates it in check and hands it to the presenter, whose callbacks close the loading dialog.
 * An image is taken or picked, then cropped, and the cropped file becomes the combo image.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.config.Constants;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.AddFoodCombo;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.adapter.FoodComboAdapter;
import com.lanravex.bossapp_shop.ui.dialog.AddFoodSelectDialog;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.dialog.ImageDialog;
import com.lanravex.bossapp_shop.ui.presenter.AddFoodComboPresenter;
import com.lanravex.bossapp_shop.ui.view.IAddFoodComboView;
import com.lanravex.bossapp_shop.util.ClickUtil;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.FileProvider7;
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

/**
 * @Description 添加套餐食物
 */
public class AddFoodComboActivity extends BaseActivity<AddFoodComboPresenter> implements IAddFoodComboView, FoodComboAdapter.OnFoodGroupDelClickListener, AdapterView.OnItemClickListener, FoodComboAdapter.OnItemClick {
    /**
     * Public and static, so it can be reached without this instance. initData assigns a new
     * object, so any reference taken before that still points at the previous combo.
     */
    public static AddFoodCombo mAddFoodCombo = new AddFoodCombo();

    LinearLayout mAafAddFoodAttr;
    TitleBarView mAafcTitle;
    AddCouponEditTextView mAafcFoodName;
    EditText mAafcFoodMemo;
    AddCouponEditTextView mAafcFoodPrice;
    AddCouponEditTextView mAafcFoodMaxnum;
    ImageView mAafcSelectImage;
    TextView mAafcSave;
    AddCouponSelectorView mAafcSelectClass;
    AutoHeightListView mAafcListView;
    TextView mDeleteFoodSuit;
    RelativeLayout mAafcSuccessView;

    private Foods.FoodItemEntity mFoodItemEntity;

    /**
     * Request codes matched in onActivityResult. The code 1111, used when opening a group, has no
     * case there.
     */
    public static final int PHOTO = 500;//相册选取
    public static final int CAMERA = 400;//拍照
    public static final int CROP = 600;//剪切

    private FoodComboAdapter mFoodComboAdapter;

    /**
     * Set just before the camera starts. cameraResponse crops from it, and deleteImageFile later
     * removes the file behind it.
     */
    private Uri mPhotoFileUri; //拍摄原图地址
    /**
     * Set just before the crop starts, and read back by cropResponse once the crop returns
     * RESULT_OK.
     */
    private Uri mCropFileUri; //剪切图片地址
    private SelectOptionsDialog mSelectClassDialog;//选择分类
    private AddFoodSelectDialog mAddSelectImgDialog;
    private DefaultDialog mDeleteSuitDialog;


    @Override
    protected void init() {
        super.init();
        // Registration is what lets processGroup receive FoodGroup events; destroy undoes it.
        EventHelper.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventHelper.unregister(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_food_combo;
    }

    @Override
    protected void initView() {
        super.initView();
        mAafAddFoodAttr = (LinearLayout) findViewById(R.id.aaf_add_food_attr);
        mAafcTitle = (TitleBarView) findViewById(R.id.aafc_title);
        mAafcFoodName = (AddCouponEditTextView) findViewById(R.id.aafc_food_name);
        mAafcFoodMemo = (EditText) findViewById(R.id.aafc_food_memo);
        mAafcFoodPrice = (AddCouponEditTextView) findViewById(R.id.aafc_food_price);
        mAafcFoodMaxnum = (AddCouponEditTextView) findViewById(R.id.aafc_food_maxnum);
        mAafcSelectImage = (ImageView) findViewById(R.id.aafc_select_image);
        mAafcSave = (TextView) findViewById(R.id.aafc_save);
        mAafcSelectClass = (AddCouponSelectorView) findViewById(R.id.aafc_select_class);
        mAafcListView = (AutoHeightListView) findViewById(R.id.aafc_listView);
        mDeleteFoodSuit = (TextView) findViewById(R.id.aafc_delete_food_suit);
        mAafcSuccessView = (RelativeLayout) findViewById(R.id.aafc_successView);
    }

    /**
     * 处理分组添加
     *
     * @param foodGroup
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processGroup(AddFoodCombo.FoodGroup foodGroup) {
        // A group the list already contains is swapped in at the index ListUtil.getPosition
        // reports, so it keeps its place. A group not yet contained is appended, and a negative
        // index leaves the list unchanged.
        if (!mAddFoodCombo.mFoodGroups.contains(foodGroup)) {
            mAddFoodCombo.mFoodGroups.add(foodGroup);
        } else {
            int position = ListUtil.getPosition(mAddFoodCombo.mFoodGroups, foodGroup);
            if (position >= 0) {
                mAddFoodCombo.mFoodGroups.remove(position);
                mAddFoodCombo.mFoodGroups.add(position, foodGroup);
            }
        }
        mFoodComboAdapter.notifyDataSetChanged();
    }

    @Override
    protected View setSuccessView() {
        return mAafcSuccessView;
    }

    @Override
    protected AddFoodComboPresenter setPresenter() {
        return new AddFoodComboPresenter(this);
    }

    @Override
    public Foods.FoodItemEntity getFoodItemEntity() {
        return mFoodItemEntity;
    }

    @Override
    protected void initData(AddFoodComboPresenter presenter) {
        // A fresh combo on every start keeps a previous screen's data, held in the static field,
        // out of this one. The adapter below is then built over this new instance's group list.
        mAddFoodCombo = new AddFoodCombo();
        // A missing extra means create mode: the title stays as laid out and the delete button is
        // not shown.
        mFoodItemEntity = (Foods.FoodItemEntity) getIntent().getSerializableExtra("edit_info");

        mFoodComboAdapter = new FoodComboAdapter(mAddFoodCombo.mFoodGroups);
        mAafcListView.setAdapter(mFoodComboAdapter);

        if (mFoodItemEntity != null) {
            edit();
        }
        // This default stock of 999 is set after edit(). loadSuccess writes the model's stock
        // through updateListUI, replacing it whenever that runs after this line.
        mAafcFoodMaxnum.setValue("999");
    }

    private void edit() {
        mAafcTitle.setToolBarTitle("编辑套餐");
        mDeleteFoodSuit.setVisibility(View.VISIBLE);
        // The presenter gets the edited item here and can also read it back through
        // getFoodItemEntity.
        getPresenter().loadData(mFoodItemEntity);
    }

    @Override
    protected void initListener() {
        mAafcSelectImage.setOnClickListener(this);
        // Opens the group editor with no "group_info" extra, as opposed to the row clicks, which
        // pass an index.
        mAafAddFoodAttr.setOnClickListener(v -> {
            //添加分组
            startActivity(new Intent(AddFoodComboActivity.this, AddedOptionActivity.class));
        });
        mAafcSelectClass.setOnClickListener(v -> selectClass());
        mFoodComboAdapter.setOnFoodGroupDelClickListener(this);
        mAafcListView.setOnItemClickListener(this);
        mFoodComboAdapter.setOnItemClickListener(this);
        mAafcSave.setOnClickListener(this);
        mDeleteFoodSuit.setOnClickListener(this);
    }

    /**
     * listView点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks open the group editor with the row index as "group_info". That index refers
        // to mAddFoodCombo.mFoodGroups.
        Intent intent = new Intent(AddFoodComboActivity.this, AddedOptionActivity.class);
        intent.putExtra("group_info", position);
        startActivityForResult(intent, 1111);
    }

    /**
     * 点击分组，进入编辑
     *
     * @param foodGroup
     * @param position
     */
    @Override
    public void onClick(AddFoodCombo.FoodGroup foodGroup, int position) {
        // Same launch as onItemClick, reached through the adapter's own item callback rather than
        // the ListView's.
        Intent intent = new Intent(AddFoodComboActivity.this, AddedOptionActivity.class);
        intent.putExtra("group_info", position);
        startActivityForResult(intent, 1111);
    }

    @Override
    protected void processClick(View v) {
        // When ClickUtil.hasExecute returns false, the click is dropped before the base class or
        // the switch sees it.
        if (!ClickUtil.hasExecute()) {
            return;
        }
        super.processClick(v);

        // Handles the image, save and delete views, the ones initListener registers with this
        // activity as their click listener.
        switch (v.getId()) {
            case R.id.aafc_select_image: {
                selectImage();
            }
            break;
            case R.id.aafc_save: {
                //套餐保存
                saveFoodSuit();
            }
            break;
            case R.id.aafc_delete_food_suit: {
                //删除套餐
                deleteFoodSuit();
            }
            break;
        }
    }

    /**
     * 删除套餐
     */
    private void deleteFoodSuit() {

        // The dialog is built once and reused. The listener is set again on each call, which
        // replaces the previous one.
        if (mDeleteSuitDialog == null) {
            mDeleteSuitDialog = new DefaultDialog(this).setTitle("删除套餐").setMessage("是否删除此套餐");
        }

        mDeleteSuitDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
            @Override
            public void rightClick() {
                showLoadingDialog("正在删除...");
                // The result comes back in deleteSuccess or deleteError, and both hide the loading
                // dialog.
                getPresenter().deleteSuit(mFoodItemEntity);
            }
        });

        mDeleteSuitDialog.show();
    }

    /**
     * 保存套餐对象
     */
    private void saveFoodSuit() {
        // The view values are copied into the model before validation. If check fails, the model
        // keeps them anyway.
        mAddFoodCombo.foodName = mAafcFoodName.getValue();
        mAddFoodCombo.memo = mAafcFoodMemo.getText().toString();
        mAddFoodCombo.food_maxnum = mAafcFoodMaxnum.getValue();
        LogUtil.e("saveFoodSuit food_maxnum => " + mAddFoodCombo.food_maxnum, "saveFoodSuit");
        // An empty price becomes 0 here only so parseDouble is not given an empty string. check()
        // re-reads the raw field, so an empty price is still rejected. Text that is no number,
        // such as a lone ".", is refused here.
        try {
            mAddFoodCombo.foodPrice = StringUtil.isEmpty(mAafcFoodPrice.getValue()) ? 0 : Double.parseDouble(mAafcFoodPrice.getValue());
        } catch (NumberFormatException e) {
            toast("价格格式不正确");
            return;
        }

        if (check()) {
            // saveSuccess and saveError both close this loading dialog.
            showLoadingDialog("正在保存...");

            getPresenter().saveFoodSuit(mAddFoodCombo);
        }
    }


    /**
     * 检测
     */
    private boolean check() {

        //检测菜品分类
        if (ListUtil.isEmpty(mAddFoodCombo.selectFoodClass)) {
            // The checks run in a fixed order and stop at the first failure, so the user sees one
            // toast: category, name, raw price text, price sign, groups, stock text, then stock as
            // a positive integer, then total surcharge.
            toast("还没有选择分类");
            return false;
        }

        //检测套餐名称
        if (StringUtil.isEmpty(mAddFoodCombo.foodName)) {
            toast("请输入套餐名称");
            return false;
        }

        //检测套餐价格
        if (mAafcFoodPrice.getValue() == null || mAafcFoodPrice.getValue().equals("")) {
            toast("价格不能为空");
            return false;
        }

        if (mAddFoodCombo.foodPrice < 0) {
            toast("价格必须大于等于0元");
            return false;
        }

        //检测套餐分组不能为空
        if (ListUtil.isEmpty(mAddFoodCombo.mFoodGroups)) {
            toast("选项不能为空");
            return false;
        }

        //库存数必须为整数
        if (StringUtil.isEmpty(mAddFoodCombo.food_maxnum)) {
            toast("菜品库存数不能为空!");
            return false;
        }
        // Integer.parseInt is reached only after NumUtil.isInteger accepts the text, and zero or a
        // negative stock is refused.
        if (!NumUtil.isInteger(mAddFoodCombo.food_maxnum)) {
            toast("菜品库存数必须为整数");
            return false;
        } else {
            if (Integer.parseInt(mAddFoodCombo.food_maxnum) <= 0) {
                toast("菜品库存数必须大于0");
                return false;
            }
        }

        // Adds up every p_price across all groups. With a base price of 20 and surcharges of 5 and
        // -30, the sum is -25 and 20 + (-25) = -5, which fails. Surcharges of 5 and -20 give 20 -
        // 15 = 5, which passes. Groups with an empty food list add nothing.
        double groupPrice = 0;
        //累加所有组的子菜品加价
        for (AddFoodCombo.FoodGroup foodGroup : mAddFoodCombo.mFoodGroups) {
            if (!ListUtil.isEmpty(foodGroup.foods)) {
                for (Foods.FoodItemEntity foodItemEntity : foodGroup.foods) {
                    groupPrice += foodItemEntity.p_price;
                }
            }
        }

        if (groupPrice + mAddFoodCombo.foodPrice < 0) {
            toast("套餐选项菜品加价不能小于0");
            return false;
        }

        return true;

    }

    /**
     * 选择分类
     */
    private void selectClass() {

        // Built once with a null source and reused. The listener below is set again before each
        // show.
        if (mSelectClassDialog == null) {
            mSelectClassDialog = new SelectOptionsDialog(this, null, 1);
        }

        mSelectClassDialog.setOnSelectorChangeListener(options -> {
            // A null result leaves the category unchanged. A non-null one replaces the list
            // contents in place, creating the list first if the model has none.
            if (options != null) {
                if (mAddFoodCombo.selectFoodClass == null) {
                    mAddFoodCombo.selectFoodClass = new ArrayList<>();
                }
                mAddFoodCombo.selectFoodClass.clear();
                mAddFoodCombo.selectFoodClass.addAll(options);
                updateFoodClassUI();
            }
        });
        mSelectClassDialog.show(2, mAddFoodCombo.selectFoodClass);
    }

    /**
     * 更新分类
     */
    private void updateFoodClassUI() {
        if (ListUtil.isEmpty(mAddFoodCombo.selectFoodClass)) {
            mAafcSelectClass.setHide("请选择");
        } else {
            // Only the first selected entry is shown. Its data is cast to FoodClass.RowsEntity, so
            // any other type there throws ClassCastException.
            FoodClass.RowsEntity rowsEntity = (FoodClass.RowsEntity) mAddFoodCombo.selectFoodClass.get(0).data;
            mAafcSelectClass.setValue(rowsEntity.itemname);
        }
    }

    /**
     * 选择照片
     */
    private void selectImage() {
        // "Preview" (code 2) is offered only when there is a local crop file or a non-empty
        // uploaded image. Code 0 takes a photo and code 1 picks from the album. The dialog is
        // rebuilt on every call.
        List<AddFoodSelectDialog.Select> data = new ArrayList<>();
        if (mAddFoodCombo.imageFile != null || (mAddFoodCombo.upLoadImg != null && !mAddFoodCombo.upLoadImg.isEmpty())) {
            data.add(new AddFoodSelectDialog.Select("预览", 2));
        }
        data.add(new AddFoodSelectDialog.Select("拍  照", 0));
        data.add(new AddFoodSelectDialog.Select("相册选取", 1));
        mAddSelectImgDialog = new AddFoodSelectDialog(this, data);
        mAddSelectImgDialog.setOnItemClickListener(select -> {
            if (select.code == 0) {
                photograph();
            } else if (select.code == 1) {
                photoAlbum();
            } else if (select.code == 2) {
                ImageDialog imageDialog = new ImageDialog(this);
                // The local crop file wins over the uploaded image, in the same order as
                // updateImageUI.
                if (mAddFoodCombo.imageFile != null) {
                    imageDialog.show(mAddFoodCombo.imageFile);
                } else {
                    imageDialog.show(mAddFoodCombo.upLoadImg.downloadFileName);
                }
            }
        });
        mAddSelectImgDialog.show();
    }

    /**
     * 拍照
     */
    private void photograph() {
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        // Both permissions are requested together, and the camera opens only when granted is true.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String path = Constants.DD_PHOTO_PATH;
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // A timestamp name gives each capture a new file. The URI is kept for
                        // cameraResponse and deleteImageFile.
                        mPhotoFileUri = FileProvider7.getUriForFile(this, new File(file, System.currentTimeMillis() + ".jpg"));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoFileUri);
                        startActivityForResult(intent, CAMERA);

                    } else {
                        toast("拍照权限被拒绝，无法调用相机!");
                    }
                });
    }

    /**
     * 相册选取
     */
    private void photoAlbum() {
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // The picked image's URI comes back through data.getData in
                        // photoGraphResponse.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PHOTO);
                    } else {
                        toast("权限被禁止，无法选择图片！");
                    }
                });
    }


    /**
     * 调用系统裁剪图片
     *
     * @param uri
     */
    private void startImageZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        // The resolved file is used only to read image bounds. A null or missing file falls
        // through to the screen-width square below.
        File imgFile = FileUtil.getUriFile(DDsingle.getInstance().getContext(), uri);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        if (imgFile != null && imgFile.exists()) {
            // Only the bounds are decoded; a file that does not decode leaves them at -1.
            BitmapFactory.Options bounds = getBitmapOption(0);
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bounds);
            int screenWidth = SystemUtil.getWindowScreen().widthPixels;
            int bw = bounds.outWidth;
            int bh = bounds.outHeight;
            // Crop output is a square whose side is the shorter bitmap side, capped at screen
            // width. A 3000x4000 photo on a 1080-wide screen gives 1080; an 800x600 image gives
            // 600, and a file that does not decode gives the screen width.
            int bm = bw < bh ? bw : bh;
            intent.putExtra("outputX", bm > 0 && bm < screenWidth ? bm : screenWidth);
            intent.putExtra("outputY", bm > 0 && bm < screenWidth ? bm : screenWidth);
        } else {
            // Without a readable local file, the crop output is a square as wide as the screen.
            int screenWidth = SystemUtil.getWindowScreen().widthPixels;
            intent.putExtra("outputX", screenWidth);
            intent.putExtra("outputY", screenWidth);
        }
        String path = Constants.DD_CROP_PATH;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A timestamped plain file URI in the crop directory. cropResponse turns it back into a
        // File.
        mCropFileUri = Uri.fromFile(new File(file, System.currentTimeMillis() + "_crop.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropFileUri);
        startActivityForResult(intent, CROP);
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // Requests collection before the picked or captured image is read.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each case acts only on RESULT_OK, so a cancelled camera, pick or crop leaves the current
        // image as it was.
        switch (requestCode) {
            case CAMERA: {
                if (resultCode == this.RESULT_OK) {
                    cameraResponse();
                }
            }
            break;
            case PHOTO: {
                if (resultCode == this.RESULT_OK) {
                    photoGraphResponse(data);
                }
            }
            break;
            case CROP: {
                if (resultCode == this.RESULT_OK) {
                    cropResponse();
                }
            }
            break;
        }
    }

    private void cropResponse() {
        // The cropped file becomes the combo image, and then the camera original is removed.
        mAddFoodCombo.imageFile = FileUtil.getUriFile(this, mCropFileUri);
        updateImageUI();
        deleteImageFile();
    }

    private void deleteImageFile() {
        // Deletes the file behind the last camera capture URI, whichever source the crop came
        // from. The exists check skips a file that has already been deleted.
        if (mPhotoFileUri != null) {
            File file = FileUtil.getUriFile(this, mPhotoFileUri);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    private void updateImageUI() {
        // A local crop wins over the uploaded image. With neither, the image view is left
        // untouched.
        if (mAddFoodCombo.imageFile != null) {
            ImageLoadUtil.builder(this).loadFileImage(mAddFoodCombo.imageFile, mAafcSelectImage);
        } else if (mAddFoodCombo.upLoadImg != null) {
            ImageLoadUtil.builder(this).loadNetImage(mAddFoodCombo.upLoadImg.downloadFileName, mAafcSelectImage, R.drawable.ico_add_photo_up);
        }
    }

    /**
     * 相册选取后
     */
    private void photoGraphResponse(Intent data) {
        // A pick that returns no intent is ignored, and no crop starts.
        if (data == null) return;
        startImageZoom(data.getData());
    }

    /**
     * 拍照后
     */
    private void cameraResponse() {
        startImageZoom(mPhotoFileUri);
    }

    /**
     * 组件删除事件
     *
     * @param p
     * @param position
     */
    @Override
    public void onDelClick(AddFoodCombo.FoodGroup p, int position) {
        // Removes by position from the adapter's mData. check and saving read
        // mAddFoodCombo.mFoodGroups, the list given to the adapter in initData and
        // setDataAndRefresh.
        mFoodComboAdapter.mData.remove(position);
        mFoodComboAdapter.notifyDataSetChanged();
    }


    /**
     * 保存失败
     *
     * @param e
     */
    @Override
    public void saveError(ApiHttpException e) {
        toast(e.getMessage());
        hideLoadingDialog();
    }

    /**
     * 保存成功
     *
     * @param message
     */
    @Override
    public void saveSuccess(String message) {
        toast(message);

        hideLoadingDialog();

        // Posts FoodFresh so subscribers can reload, then closes this screen.
        EventHelper.post(new EventHelper.FoodFresh());

        finish();
    }

    /**
     * 删除失败
     *
     * @param e
     */
    @Override
    public void deleteError(ApiHttpException e) {
        hideLoadingDialog();
        toast(e.getMessage());
    }

    /**
     * 删除成功
     *
     * @param message
     */
    @Override
    public void deleteSuccess(String message, Foods.FoodItemEntity foodItemEntity) {
        hideLoadingDialog();
        // Posts a DELETE event carrying the message and the deleted item's food_id before
        // finishing, which reads foodItemEntity, so it must not be null.
        EventHelper.post(new EventHelper.Food_up_down_delete(EventHelper.Food_up_down_delete.DELETE, message, foodItemEntity.food_id));
        finish();
    }

    public void updateNameUI() {
        mAafcFoodName.setValue(mAddFoodCombo.foodName);
        mAafcFoodMemo.setText(mAddFoodCombo.memo);
    }


    @Override
    public void loadSuccess() {
        // Refreshes every view from mAddFoodCombo: image, name and memo, price and category, then
        // groups and stock.
        updateImageUI();
        updateNameUI();
        updatePriceUI();
        updateFoodClassUI();

        updateListUI();
    }

    private void updateListUI() {
        // Rebinds the adapter to the model's current group list, in case the model now holds a
        // different list object.
        mFoodComboAdapter.setDataAndRefresh(mAddFoodCombo.mFoodGroups);
        mAafcFoodMaxnum.setValue(mAddFoodCombo.food_maxnum);
    }

    private void updatePriceUI() {
        // String concatenation gives the double's text form, so a price of 12 shows as "12.0".
        mAafcFoodPrice.setValue(mAddFoodCombo.foodPrice + "");
    }
}
