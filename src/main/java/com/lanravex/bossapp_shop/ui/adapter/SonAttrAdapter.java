/*
 * Binds editable sub-attribute rows, each with a name and a price, and writes every edit straight
 * back into its AddedAttr.SonAttr. Rows are recycled, so each bind first empties the text-watcher
 * lists of the row's mVaceValue views through reflection on TextView's private mListeners field.
 * It then attaches watchers for the current item and fills in its values. Delete taps pass the
 * item and its position to a listener.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.AddedAttr;
import com.lanravex.bossapp_shop.ui.holder.SonAttrHolder;
import com.lanravex.bossapp_shop.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：子属性适配器
 */


public class SonAttrAdapter extends DDBaseAdapter<AddedAttr.SonAttr, SonAttrHolder> {

    /**
     * 子属性删除按钮点击监听
     */
    public interface OnSonAttrDeleteListener {
        void onDelete(AddedAttr.SonAttr data, int position);
    }

    private OnSonAttrDeleteListener mListener;
    /**
     * Looked up once in the constructor, made accessible, and then reused on every bind.
     */
    Field field = null;

    public SonAttrAdapter(List<AddedAttr.SonAttr> data) {
        super(data);
        try {
            field = TextView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public SonAttrHolder getHolder() {
        return new SonAttrHolder(R.layout.item_son_attr);
    }

    @Override
    protected void dataBindView(SonAttrHolder holder, AddedAttr.SonAttr data, int position) {
        // 在这里移除数据监听
        try {
            // Clearing the old watchers keeps edits in a reused row from being written into the
            // item the row showed before; a list may be null, hence the checks.
            ArrayList listenerInfos_name = (ArrayList) field.get(holder.mIsaSonName.mVaceValue);
            ArrayList listenerInfos_price = (ArrayList) field.get(holder.mIsaSonPrice.mVaceValue);
            if (listenerInfos_name != null) {
                listenerInfos_name.clear();
            }
            if (listenerInfos_price != null) {
                listenerInfos_price.clear();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // 数据监听
        holder.mIsaSonName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                data.sonAttrName = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        holder.mIsaSonPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, or a price begun with its point ("."), counts as a price of 0.
                if (StringUtil.isEmpty(s.toString()) || ".".equals(s.toString())) {
                    data.attrPrice = 0;
                } else {
                    // For example, "12.5" gives 12.5; the stored price follows each keystroke, so
                    // typing "1" then "2" stores 1 and then 12.
                    data.attrPrice = Double.parseDouble(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Values are set after the new watchers are attached, so any text change this causes is
        // written to this row's own item.
        holder.mIsaSonName.setValue(data.sonAttrName);
        // The price is shown as a double string, so a price of 0 appears as "0.0".
        holder.mIsaSonPrice.setValue(String.valueOf(data.attrPrice));
        // 删除
        holder.mIsaSonLLDelete.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is the one captured at this bind.
                mListener.onDelete(data, position);
            }
        });
    }


    /**
     * 监听
     *
     * @param listener
     */
    public void setOnSonAttrDeleteListener(OnSonAttrDeleteListener listener) {
        mListener = listener;
    }
}
