/*
 * Callbacks that a coupon list screen implements. A presenter reports loading the CouponsListitem
 * list, then opening or closing one activity by id, each as a success or error call.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.CouponsListitem;

import java.util.List;

public interface CouponsListActivityView extends BaseView {
    void getActivityListNewSuccess(List<CouponsListitem> list);

    void getActivityListNewError(String err);

    void openCouponsByIdError(String err);

    /**
     * Success passes back the id of the activity that was opened.
     */
    void openCouponsByIdSuccess(int acvitityId);

    void closeCouponsByIdError(String err);

    void closeCouponsByIdSuccess( int acvitityId);
}
