/*
 * Supplies the default pull-to-refresh check, allowing a refresh only when the content view can be
 * pulled down, and leaves the remaining PtrHandler work to subclasses.
 */
package com.lanravex.bossapp_shop.other;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * PtrHandler 接口的实现类
 */
public abstract class SimpPtrHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
