/*
 * Carries the seller's shop-setup progress as a response code, a message and a list of per-step
 * states, each a stage number with a remark text.
 */
package com.lanravex.bossapp_shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 卖家建店步骤
 */
public class SetUpShopProccessState {

    public int code;
    public String message ;
    /**
     * One ShopStates entry per setup step, addressed by list position; the sample holds thirteen
     * entries whose stage is 0 or 1.
     */
    public List<ShopStates> data;
    /**
     * code : 0
     * message : 操作成功
     * data : [{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":1,"remark":"成功"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"},{"stage":0,"remark":"无"}]
     */

    public static class ShopStates implements Serializable
    {
        public int stage;
        public String remark;

        @Override
        public String toString() {
            return "ShopStates{" +
                    "stage=" + stage +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }

}
