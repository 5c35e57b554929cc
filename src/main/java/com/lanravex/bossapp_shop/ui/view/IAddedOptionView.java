/*
 * View type that declares no methods beyond those BaseView provides.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;

public interface IAddedOptionView extends BaseView {
}
