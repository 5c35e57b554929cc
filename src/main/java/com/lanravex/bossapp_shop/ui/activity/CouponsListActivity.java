/*
 * Shows a paged list of coupons for one channel, chosen by the "dinein_flag" extra (1 in-store, 0
 * delivery). `pageIndex` drives the paging: page 1 replaces the adapter data, and higher pages are
 * appended. The first successful load creates the adapter and the pull-to-refresh handler and
 * enables load-more. Open and close actions go through the presenter and update the matching row
 * on success. Returning from the add screen with the agreed code reloads from page 1.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.entity.CouponsListitem;
import com.lanravex.bossapp_shop.other.SimpPtrHandler;
import com.lanravex.bossapp_shop.ui.adapter.CouponsFragmentAdapter;
import com.lanravex.bossapp_shop.ui.presenter.CouponsListActivityPresenter;
import com.lanravex.bossapp_shop.ui.view.CouponsListActivityView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.lanravex.bossapp_shop.widget.LoadMoreListView;
import com.lanravex.bossapp_shop.widget.PullRefreshFrameLayout;
import com.lanravex.bossapp_shop.widget.TitleBarView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 优惠券列表页面
 */
public class CouponsListActivity extends BaseActivity<CouponsListActivityPresenter> implements CouponsListActivityView, LoadMoreListView.OnLoadMoreListener {


    /**
     * Used both as the request code and as the result code expected back from the add screen.
     */
    public final static int COUPONS_UPDATE_CODE = 1 ;
    LoadMoreListView coupons_listView ;  //列表视图
    PullRefreshFrameLayout coupons_framelayout ;  //刷新控件
    Button bt_add_coupons ;  //添加优惠券
    TitleBarView tb_coupons_list ;  // TitleView

    private CouponsFragmentAdapter adapter; //优惠券页面adapter
    /**
     * 1 means the next success replaces the list; any higher value appends.
     */
    private int pageIndex = 1;  //页码
    private int pageSize = 15 ; //每页数量
    int dinein_flag = 1 ; //店内外卖  0 外卖 1 店内
    @Override
    protected CouponsListActivityPresenter setPresenter() {
        return new CouponsListActivityPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        coupons_listView = (LoadMoreListView) findViewById(R.id.coupons_listView);
        coupons_framelayout = (PullRefreshFrameLayout) findViewById(R.id.coupons_framelayout);
        bt_add_coupons = (Button) findViewById(R.id.bt_add_coupons);
        tb_coupons_list = (TitleBarView) findViewById(R.id.tb_coupons_list);
    }

    @Override
    protected void initData(CouponsListActivityPresenter presenter) {
        showLoadingDialog("正在获取") ;
        // Defaults to in-store (1) when the extra is absent; the flag picks the titles here and is
        // sent with every page request.
        dinein_flag =  getIntent().getIntExtra("dinein_flag",1) ;
        if(dinein_flag==1){
            tb_coupons_list.setToolBarTitle("店内优惠券");
            bt_add_coupons.setText("新建店内优惠券");
        }else{
            tb_coupons_list.setToolBarTitle("外卖优惠券");
            bt_add_coupons.setText("新建外卖优惠券");
        }
        getPresenter().getActivityListNew(pageIndex,pageSize,dinein_flag);
    }

    @Override
    protected void initListener() {
        bt_add_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the channel on, so the add screen creates a coupon of the same kind.
                startActivityForResult(new Intent(CouponsListActivity.this, AddFoodCouponActivity.class).putExtra("dinein_flag",dinein_flag),COUPONS_UPDATE_CODE);
            }
        });

    }


    @Override
    public void onLoadMore(int page) {
        // Ignores the page argument and advances its own counter, for example from 1 to 2.
        pageIndex = pageIndex+1 ;
        getPresenter().getActivityListNew(pageIndex,pageSize,dinein_flag);
    }

    @Override
    public void getActivityListNewSuccess(List<CouponsListitem> couponsDetail) {
        LogUtil.d("获取优惠券内容成功:" + couponsDetail.size());
        hideLoadingDialog();  //隐藏 dialog
        // Load-more is attached only after a successful load, so no further page is requested
        // before the first one arrives.
        coupons_listView.setLoadMoreListener(CouponsListActivity.this);
        coupons_framelayout.refreshComplete(); //刷新完成
        // Created lazily on the first success; this also installs the pull-to-refresh handler.
        if (adapter == null) {
            initAdapter();
        }
        if (pageIndex == 1) {
            adapter.setDataAndRefresh(couponsDetail);
        } else {
            adapter.loadMore(couponsDetail);
        }
        // Checks the adapter's total count, not this page, so an empty later page does not hide
        // rows already shown.
        if (adapter.getCount() == 0) {
            coupons_listView.setVisibility(View.GONE);
            showView(2);
        } else {
            coupons_listView.setVisibility(View.VISIBLE);
        }

        coupons_listView.updateFoodView(couponsDetail);
    }

    public void initAdapter(){
        // Both callbacks just forward the coupon id to the presenter; the results arrive in the
        // ...ByIdSuccess and ...ByIdError methods.
        adapter = new CouponsFragmentAdapter(null, new CouponsFragmentAdapter.OpenCouponState() {
            @Override
            public void execute(int id) {
                getPresenter().openCouponsById(id);
            }
        }, new CouponsFragmentAdapter.CloseCouponState() {
            @Override
            public void execute(int id) {
                getPresenter().closeCouponsById(id);
            }
        });
        coupons_listView.setAdapter(adapter);
        coupons_framelayout.setPtrHandler(new SimpPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets to page 1 so the response replaces the list rather than appending.
                pageIndex = 1 ;
                getPresenter().getActivityListNew(pageIndex,pageSize,dinein_flag);
            }
        });
    }

    @Override
    public void getActivityListNewError(String msg) {
        ToastUtil.toastS(msg);
        hideLoadingDialog();  //隐藏 dialog
        coupons_framelayout.refreshComplete(); //刷新完成
        // A failed later page is asked for again on the next scroll to the end.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
            coupons_listView.setState(LoadMoreListView.FREE);
        }
    }

    @Override
    public void openCouponsByIdError(String msg) {
        ToastUtil.toastS(msg);
    }

    @Override
    public void openCouponsByIdSuccess(int id) {
        // Updates only the first row with that id to the open state (type 2); if no row matches,
        // the list is just redrawn.
        List<CouponsListitem> data = adapter.mData;
        for (int i = 0; i < data.size(); i++) {
            CouponsListitem groupedEntity = data.get(i);
            if(groupedEntity.id==id){
                groupedEntity.couponState = "领取中";
                groupedEntity.couponStateType = 2;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        ToastUtil.toastS("操作成功");
    }

    @Override
    public void closeCouponsByIdError(String msg) {
        ToastUtil.toastS(msg);
    }

    @Override
    public void closeCouponsByIdSuccess(int id) {
        // Same search as openCouponsByIdSuccess, but sets the paused state (type 1).
        List<CouponsListitem> data = adapter.mData;
        for (int i = 0; i < data.size(); i++) {
            CouponsListitem groupedEntity = data.get(i);
            if(groupedEntity.id==id){
                groupedEntity.couponState = "暂停使用";
                groupedEntity.couponStateType = 1;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        ToastUtil.toastS("操作成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads only when the add screen reports COUPONS_UPDATE_CODE; rerunning initData shows
        // the loading dialog, rereads the flag and requests page 1.
        if(requestCode==COUPONS_UPDATE_CODE&&resultCode==COUPONS_UPDATE_CODE){
            pageIndex = 1 ;
            initData(getPresenter());
        }

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_coupons_list;
    }

}
