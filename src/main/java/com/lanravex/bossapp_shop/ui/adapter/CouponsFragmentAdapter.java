/*
 * Renders coupon rows and uses each coupon's state code to pick the status label, its color and an
 * action button. Code 2 shows an active label with a stop button. Code 1 shows a paused label with
 * a start button. Any other code shows an ended label and hides the button area. The button sends
 * the coupon id to one of two callbacks given to the constructor, and either callback may be null.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.CouponsListitem;
import com.lanravex.bossapp_shop.ui.holder.CouponsHolder;

import java.util.List;

public class CouponsFragmentAdapter extends DDBaseAdapter<CouponsListitem, CouponsHolder> {


    private OpenCouponState openCouponState;
    private CloseCouponState closeCouponState;

    public CouponsFragmentAdapter(List<CouponsListitem> mData, OpenCouponState openCouponState, CloseCouponState closeCouponState) {
        super(mData);
        this.openCouponState = openCouponState;
        this.closeCouponState = closeCouponState;
    }

    @Override
    public CouponsHolder getHolder() {
        return new CouponsHolder(R.layout.item_coupons_layout);
    }

    @Override
    protected void dataBindView(CouponsHolder holder, CouponsListitem data, int position) {
        holder.tv_activeName.setText(data.activeName);
        String couponState = "";
        int color = 0;
        // Only 2 and 1 are matched, so any unknown code is displayed as ended.
        if (data.couponStateType == 2) {
            couponState = "有效";
            color = Color.parseColor("#3491F5");
            holder.ll_chang_coupons_state.setVisibility(View.VISIBLE);
        } else if (data.couponStateType == 1) {
            couponState = "暂停";
            color = Color.parseColor("#999999");
            holder.ll_chang_coupons_state.setVisibility(View.VISIBLE);
        } else {
            couponState = "已结束";
            color = Color.parseColor("#999999");
            holder.ll_chang_coupons_state.setVisibility(View.GONE);
        }

        holder.tv_couponState.setText(couponState);
        holder.tv_couponState.setTextColor(color);
        holder.tv_parValue.setText(data.parValue + "元");
        // The dates are shown exactly as received, joined with a tilde, without parsing.
        holder.tv_date_time.setText(data.startDate + " ~ " + data.invalidDate);
        // Appending "" makes the number text, because setText with a bare int would treat it as a
        // string resource id.
        holder.tv_couponRemainder.setText(data.couponRemainder + "");
        holder.tv_usedCount.setText(data.usedCount + "");
        holder.tv_payPrice.setText(data.payPrice + "");

        // The same code is tested again to style the button itself. Text, background, color and
        // click target are set in each branch so that switching between the two states restyles
        // the button completely.
        if (data.couponStateType == 2) {
            holder.tv_chang_coupons_state.setVisibility(View.VISIBLE);
            holder.tv_chang_coupons_state.setText("停止发放");
            holder.tv_chang_coupons_state.setBackgroundResource(R.drawable.shape_coupons_stop);
            holder.tv_chang_coupons_state.setTextColor(Color.parseColor("#FF5857"));
            // The listener captures this row's coupon, so the id sent is the one most recently
            // bound to the view.
            holder.tv_chang_coupons_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeCouponState != null) {
                        closeCouponState.execute(data.id);
                    }
                }
            });
        } else if (data.couponStateType == 1) {
            holder.tv_chang_coupons_state.setVisibility(View.VISIBLE);
            holder.tv_chang_coupons_state.setText("开启发放");
            holder.tv_chang_coupons_state.setBackgroundResource(R.drawable.shape_coupons_start);
            holder.tv_chang_coupons_state.setTextColor(Color.parseColor("#3491F5"));
            holder.tv_chang_coupons_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openCouponState != null) {
                        openCouponState.execute(data.id);
                    }
                }
            });
        } else {
            holder.tv_chang_coupons_state.setVisibility(View.GONE);
        }
    }


    /**
     * Callbacks receive only the coupon id; the adapter changes no data itself after a click.
     */
    public interface OpenCouponState {
        void execute(int id);
    }

    public interface CloseCouponState {
        void execute(int id);
    }


}
