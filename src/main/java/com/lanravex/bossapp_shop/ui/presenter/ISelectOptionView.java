/*
 * View callbacks for an option selector: loadSuccess receives a display flag, a source object and
 * the option list.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.BaseView;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;

import java.util.List;

public interface ISelectOptionView extends BaseView {
    void loadSuccess(int displayFlag, Object source, List<SelectorOptionInfo> selectorOptionInfos);
    void hindeLoaddingEmpty();
}
