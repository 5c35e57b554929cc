/*
 * Shows second-level shop types as a list of names and colors one row blue when its position
 * equals checkPostion. A tap only passes the item to itemClike; this class never assigns
 * checkPostion after it is set up, so the highlighted row is whatever a caller sets.
 */
package com.lanravex.bossapp_shop.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.DDBaseAdapter;
import com.lanravex.bossapp_shop.entity.ShopTypeSecond;
import com.lanravex.bossapp_shop.ui.holder.ShopTypFoodItemHodler;

import java.util.List;

public class ShopTypFoodItemAdapter extends DDBaseAdapter<ShopTypeSecond, ShopTypFoodItemHodler> {

    /**
     * -1 matches no row, so nothing is blue until a caller sets a position and rebinds.
     */
    public int checkPostion = -1;
    public ShopTypeFoodItemClike itemClike;
    public String typeName = "";

    public ShopTypFoodItemAdapter(List<ShopTypeSecond> data) {
        super(data);
    }

    @Override
    public ShopTypFoodItemHodler getHolder() {
        return new ShopTypFoodItemHodler(R.layout.layout_shop_type_food_item);
    }

    @Override
    protected void dataBindView(ShopTypFoodItemHodler hodler, final ShopTypeSecond data, final int position) {

        // Both branches set the text color, so a recycled row does not keep the blue of a previous
        // item.
        if (checkPostion != position) {
            hodler.tv_shop_type_foodname.setTextColor(Color.parseColor("#666666"));
        } else {
            hodler.tv_shop_type_foodname.setTextColor(Color.parseColor("#3491F5"));
        }

        hodler.tv_shop_type_foodname.setText(data.typename);
        hodler.tv_shop_type_foodname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClike != null) {
                    itemClike.clike(data);
                }
            }
        });

    }

    public void setTypeName(String name) {
        this.typeName = name;
    }

    public interface ShopTypeFoodItemClike {
        void clike(ShopTypeSecond setUpShopType);
    }
}
