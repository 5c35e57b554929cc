/*
 * Empty view contract for the user protocol screen, adding nothing to BaseView.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;

public interface UserProtocolView extends BaseView {
}
