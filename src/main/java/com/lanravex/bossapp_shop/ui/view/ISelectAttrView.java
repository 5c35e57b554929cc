/*
 * Single callback for an attribute selection screen, delivering the loaded AttrList.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.AttrList;

public interface ISelectAttrView extends BaseView {
    void loadSuccess(AttrList list);
}
