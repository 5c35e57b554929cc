/*
 * Caches the nine widgets of one coupon row, eight text views and one linear layout, which are
 * looked up once by id from the item view. The @Override on initView confirms it replaces a method
 * inherited through BaseHolder.
 */
package com.lanravex.bossapp_shop.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseHolder;

public class CouponsHolder extends BaseHolder {

    public TextView tv_activeName;
    public TextView tv_couponState;
    public TextView tv_parValue;
    public TextView tv_date_time;
    public TextView tv_couponRemainder;
    public TextView tv_usedCount;
    public TextView tv_payPrice;
    /**
     * The state-change label and its wrapping layout ll_chang_coupons_state are kept as two
     * fields, so text and the surrounding area can be reached separately.
     */
    public TextView tv_chang_coupons_state;
    public LinearLayout ll_chang_coupons_state;


    public CouponsHolder(int itemlayoutId) {
        super(itemlayoutId);
    }

    /**
     * Every field is assigned from the view passed in; calling this again with another view
     * rebinds all nine, and any id missing from that view leaves its field null.
     */
    @Override
    public void initView(View view) {

        tv_activeName = (TextView) view.findViewById(R.id.tv_activeName);
        tv_couponState = (TextView) view.findViewById(R.id.tv_couponState);
        tv_parValue = (TextView) view.findViewById(R.id.tv_parValue);
        tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
        tv_couponRemainder = (TextView) view.findViewById(R.id.tv_couponRemainder);
        tv_usedCount = (TextView) view.findViewById(R.id.tv_usedCount);
        tv_payPrice = (TextView) view.findViewById(R.id.tv_payPrice);
        tv_chang_coupons_state = (TextView) view.findViewById(R.id.tv_chang_coupons_state);
        ll_chang_coupons_state = (LinearLayout) view.findViewById(R.id.ll_chang_coupons_state);


    }


}
