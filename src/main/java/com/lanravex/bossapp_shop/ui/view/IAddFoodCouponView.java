/*
 * Callbacks for creating a food coupon: success carries the ResponseM reply and failure an
 * ApiHttpException.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.ResponseM;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

public interface IAddFoodCouponView extends BaseView {
    void createSuccess(ResponseM responseM);
    void createError(ApiHttpException e);
}
