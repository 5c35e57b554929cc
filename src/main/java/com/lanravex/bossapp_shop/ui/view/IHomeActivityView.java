/*
 * Home screen callbacks for an out operation: out_loading while it runs and out_success when it
 * completes.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;

public interface IHomeActivityView extends BaseView {
    void  out_loading ();

    void  out_success();
}
