/*
 * Callbacks for an add-attribute screen: toggle a button's visibility and deliver the loaded
 * AttrList.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.AttrList;

public interface IAddFoodAttrView extends BaseView {
    void setButtonVisb(boolean isShow);

    void loadSuccess(AttrList list);
}
