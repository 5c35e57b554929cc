/*
 * Callbacks for editing attributes. They report saving attributes, deleting a top-level AttrList
 * entry and deleting an AddedAttr child attribute, each as a success/error pair.
 */
package com.lanravex.bossapp_shop.ui.view;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.AddedAttr;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.SaveAttrs;
import com.lanravex.bossapp_shop.exception.ApiHttpException;

public interface IAppendAttrView extends BaseView {
    void saveSuccess(SaveAttrs saveAttrs);
    void saveError(ApiHttpException e);

    /**
     * Both delete success callbacks hand back the deleted entity alongside the message.
     */
    void delSuccess(String message, AttrList.DataEntity attr);
    void delError(ApiHttpException e);

    void delSonAttrSuccess(String message, AddedAttr.SonAttr sonAttr);
    void delSonAttrError(ApiHttpException e);

}
