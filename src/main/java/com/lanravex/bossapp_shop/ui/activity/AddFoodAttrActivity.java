/*
 * Lets the user pick food attributes, and the values within each, for a dish being added. The
 * presenter loads the attributes into the static list sData, and the adapter shows that list.
 * EventBus handlers, active between init and destroy, remove attributes or sub-values and add or
 * replace attributes as other screens report changes. Editing passes the chosen entity to
 * AppendAttrActivity through the static sAttrEntity. Saving copies the selected attributes,
 * trimmed to their selected values, into AddFoodActivity.sAddFoodAttrs, then closes the screen.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.ui.adapter.AddFoodAttrAdapter;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.presenter.AddFoodAttrPresenter;
import com.lanravex.bossapp_shop.ui.view.IAddFoodAttrView;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.ListUtil;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.lanravex.bossapp_shop.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFoodAttrActivity extends BaseActivity<AddFoodAttrPresenter> implements IAddFoodAttrView{

    ListView mAafaListView;
    TitleBarView mTitleBarView;
    TextView mAafaSave;
    LinearLayout mAafaSuccessView;

    private AddFoodAttrAdapter mAdapter;
    /**
     * Static, so it outlives this activity and is shared with other screens. initData replaces it
     * with an empty list, loadSuccess fills it, and the event handlers change it in place.
     */
    public static List<AttrList.DataEntity> sData = new ArrayList<>();
    /** 编辑哪一个属性 */
    public static AttrList.DataEntity sAttrEntity;

    /**
     * Built the first time a bound attribute is edited, then reused for later taps.
     */
    private DefaultDialog mDefaultDialog;

    @Override
    protected View setSuccessView() {
        return mAafaSuccessView;
    }

    @Override
    protected AddFoodAttrPresenter setPresenter() {
        return new AddFoodAttrPresenter(this);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_food_attr;
    }

    @Override
    protected void init() {
        super.init();

        // Registration lets the @Subscribe methods below receive events; destroy unregisters so
        // the activity is not kept as a subscriber after it is gone.
        EventHelper.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();

        EventHelper.unregister(this);
    }

    /** 删除一个属性 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delAttr(AttrList.DataEntity attrEntity) {
        // Removal uses the entity's equals, so the event object only has to match an entry, not be
        // the same instance.
        if (!ListUtil.isEmpty(sData)) {
            sData.remove(attrEntity);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 删除一个子属性 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delSonAttr(EventHelper.DelSonAttr s) {
        if (ListUtil.isEmpty(sData)) {
            return;
        }

        // Finds this list's own entry for the event's attribute, then looks up the sub-value by
        // building a ValuesEntity from the numeric id; a non-numeric id makes Integer.parseInt
        // throw.
        AttrList.DataEntity attrEntity = ListUtil.getObj(sData, s.sAttrEntity);
        if (attrEntity != null) {
            AttrList.DataEntity.ValuesEntity valuesEntity = ListUtil.getObj(attrEntity.values, new AttrList.DataEntity.ValuesEntity(Integer.parseInt(s.sonAttr.id)));
            if (valuesEntity != null) {
                // The value is removed only when the attribute carried by the event also contains
                // it.
                if (s.sAttrEntity.values.contains(valuesEntity)) {
                    attrEntity.values.remove(valuesEntity);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSonAttr(EventHelper.UpdateSonAttr event) {
        // Model 0 adds a new attribute and switches to the content view. Any other model replaces
        // the entry with the same id; if no id matches, nothing is replaced but the list still
        // refreshes.
        if (event.model == 0) {
            showView(0);
            sData.add(event.sAttrEntity);
            mAdapter.notifyDataSetChanged();
        }else {
            for (int i=0;i<sData.size();i++) {
                if (sData.get(i).id == event.sAttrEntity.id) {
                    sData.set(i, event.sAttrEntity);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the rebind until the adapter and list view exist. Otherwise it rebinds sData so
        // changes made to the static list while this screen was in the background appear.
        if (mAdapter != null && mAafaListView != null) {
            LogUtil.d("属性长度2 ：" + sData.size());
            mAdapter.setDataAndRefresh(sData);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mAafaListView = (ListView) findViewById(R.id.aafa_listView);
        mTitleBarView = (TitleBarView) findViewById(R.id.aafa_titleBarView);
        mAafaSave = (TextView) findViewById(R.id.aafa_save);
        mAafaSuccessView = (LinearLayout) findViewById(R.id.aafa_successView);
    }

    @Override
    protected void initData(AddFoodAttrPresenter presenter) {
        // A fresh list drops entries left from an earlier visit, because the field is static. It
        // also makes loadSuccess append to an empty list instead of adopting the server's list.
        sData = new ArrayList<>();

        // The adapter starts with no data; loadSuccess supplies the list.
        mAdapter = new AddFoodAttrAdapter(null);
        mAafaListView.setAdapter(mAdapter);

        // The add button in the title bar stays hidden until loadSuccess shows it.
        setButtonVisb(false);
        presenter.loadDataFromServer();
    }

    @Override
    public void setButtonVisb(boolean b) {
        mTitleBarView.setButtonVisb(b);
    }

    @Override
    protected void initListener() {
        mTitleBarView.setButtonClickListener(view -> startActivity(AppendAttrActivity.class));

        mAafaSave.setOnClickListener(view -> save());

        // An attribute with is_bind 0 opens for editing at once. Any other value first asks for
        // confirmation, because other dishes linked to it change too.
        mAdapter.setOnEditAttrClick((dataEntity, position) -> {
            if (dataEntity.is_bind == 0) {
                edit(dataEntity, position);
            }else {
                if (mDefaultDialog == null) {
                    mDefaultDialog = new DefaultDialog(this)
                            .setTitle("编辑属性")
                            .setMessage("其他已关联此属性的菜品会同时修改，你确定要修改?");
                    mDefaultDialog.mDdfLeft.setTextColor(Color.parseColor("#007AFF"));
                    mDefaultDialog.mDdfLeft.setText("取消");
                    mDefaultDialog.mDdfRight.setText("进入");
                }

                // The listener is set again on every tap so the confirm button edits the entity
                // that was just tapped, not the one from the first tap.
                mDefaultDialog.setButtonClickListener(new DefaultDialog.ButtonClickListener() {
                    @Override
                    public void rightClick() {
                        edit(dataEntity, position);
                    }
                });

                mDefaultDialog.show();
            }
        });
    }

    /**
     * The entity goes through the static field and not the Intent. Extra 1 marks edit mode, and
     * the position identifies the row.
     */
    private void edit(AttrList.DataEntity dataEntity, int position) {
        AddFoodAttrActivity.sAttrEntity = dataEntity;
        Intent intent = new Intent(this, AppendAttrActivity.class);
        intent.putExtra("edit_or_add", 1);
        intent.putExtra("edit_info_position", position);
        startActivity(intent);
    }

    private void save() {

        // Clearing first means every save rebuilds the target list from scratch.
        AddFoodActivity.sAddFoodAttrs.clear();
        List<AttrList.DataEntity> data = mAdapter.mData;

        for (AttrList.DataEntity entity : data) {

            if (entity.isSelect) {

                // selectPosSet holds indices into values, and the entity's values list is narrowed
                // in place to those entries. For example, values [A, B, C] with positions {0, 2}
                // become [A, C]. The entity is the same object held in sData, so the list there
                // changes too.
                if (entity.selectPosSet != null) {
                    List<AttrList.DataEntity.ValuesEntity> temp = new ArrayList<>();
                    for (Integer i : entity.selectPosSet) {
                        if (!ListUtil.isEmpty(entity.values)) {
                            temp.add(entity.values.get(i));
                        }
                    }
                    entity.values.clear();
                    entity.values.addAll(temp);
                }

                AddFoodActivity.sAddFoodAttrs.add(entity);
            }
        }

        // With nothing selected the screen stays open and shows a hint; otherwise it closes.
        if (AddFoodActivity.sAddFoodAttrs.size() == 0) {
            ToastUtil.toastS("还没有选择属性");
        }else {
            finish();
        }
    }

    @Override
    public void loadSuccess(AttrList attrList) {
        // A null list adopts the server's list directly. Otherwise the server data is appended,
        // and null server data adds nothing.
        if (sData == null) {
            sData = attrList.data;
        } else {
            if (attrList.data != null) {
                sData.addAll(attrList.data);
            }
        }

        setButtonVisb(true);

        LogUtil.d("属性长度1 ：" + sData.size());
        mAdapter.setDataAndRefresh(sData);
    }
}
