/*
 * Shows shop type classes as a column of names, one of which is highlighted after it is tapped. A
 * tap records its position in checkPostion, passes the item to itemClike, and redraws every row so
 * the old highlight is cleared and the new one drawn.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.SetUpShopType;
import com.lanravex.bossapp_shop.ui.holder.ShopTypClassItemHodler;

import java.util.List;

public class ShopTypClassItemAdapter extends DDBaseAdapter<SetUpShopType, ShopTypClassItemHodler> {

    /**
     * Position of the highlighted row; -1 matches no position, so at first nothing is highlighted.
     */
    public int checkPostion = -1;
    public ShopTypeClassItemClike itemClike;

    public ShopTypClassItemAdapter(List<SetUpShopType> data) {
        super(data);
    }

    @Override
    public ShopTypClassItemHodler getHolder() {
        return new ShopTypClassItemHodler(R.layout.layout_shop_type_class_item);
    }

    @Override
    protected void dataBindView(ShopTypClassItemHodler hodler, final SetUpShopType data, final int position) {

        // For example, after a tap on row 2 and then one on row 5, the rebind turns row 2 grey
        // again and makes row 5 white.
        if (position != checkPostion) {
            hodler.tv_shop_type_classname.setBackgroundColor(Color.parseColor("#F4F4FA"));
            hodler.tv_shop_type_classname.setTextColor(Color.parseColor("#666666"));
        } else {
            hodler.tv_shop_type_classname.setBackgroundColor(Color.parseColor("#FFFFFF"));
            hodler.tv_shop_type_classname.setTextColor(Color.parseColor("#3491F5"));
        }

        hodler.tv_shop_type_classname.setText(data.typename);
        hodler.tv_shop_type_classname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPostion = position;
                if (itemClike != null) {
                    itemClike.clike(data);
                }
                // Rebinding every row is what moves the highlight; without it the previously
                // tapped row would stay white.
                notifyDataSetChanged();
            }
        });

    }

    public interface ShopTypeClassItemClike {
        void clike(SetUpShopType setUpShopType);
    }
}
