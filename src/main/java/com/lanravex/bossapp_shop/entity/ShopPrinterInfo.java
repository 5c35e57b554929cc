/*
 * Wraps a printer-list response: ret_code, ret_msg and a list of printer entries whose connection,
 * paper, template and copy settings come from the server. isSuccess treats ret_code 0 as success.
 * Entries compare by id, so they can be looked up in the list with an entry built from a bare id
 * and name.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.List;

public class ShopPrinterInfo {

    /**
     * ret_code : 0
     * ret_msg : 操作成功
     * data : [{"create_time":1452081766000,"id":3795,"shop_id":900200006148,"type":0,"status":2,"name":"酒店总台","update_time":1452081766000,"item_names":null},{"create_time":1452081651000,"id":3785,"shop_id":900200006148,"type":0,"status":2,"name":"迎宾区","update_time":1452081651000,"item_names":null}]
     */

    public int ret_code;
    public String ret_msg;
    public List<DataEntity> data;

    public boolean isSuccess(){
        return ret_code == 0;
    }

    public static class DataEntity {
        /**
         * create_time : 1452081766000
         * id : 3795
         * shop_id : 900200006148
         * type : 0
         * status : 2
         * name : 酒店总台
         * update_time : 1452081766000
         * item_names : null
         * {"id":"898800001791","interfacetype":1,"drivename":"CatPrinter","culturecodepage":0,"createuser":"5547822",
         * "ip":"192.168.1.168","createtime":1464945421000,"bytesize":8,"devid":"b6dee1a2_1464945421555","stopbits":0,
         * "parity":0,"status":1,"name":"后厨打印机","type":0,"templatename":"后厨模板","shop_id":"88880000283",
         * "paper":58,"updatetime":1464945422000,"updateuser":"5547822","summaryfoot":"",
         * "#1":"打印联数","printnum":1,"#0":"模板",
         * "checkcount":1,"checkfoot":"\r\n店内请打到桌，外送单打到外卖单。","id":3810,"item_ids":"","checksubtotalfoot":"",
         * "summarycount":1,"cut":1,"printsummaryproduct":0,"item_names":null,"baudrate":115200,"pos_id":1001,
         * "#2":"印联"}
         * create_time : 1465281403000
         * shop_id : 898800001791
         * devid : 575ec51b_1465281403049
         * update_time : 1465281403000
         */

        public int baudrate;
        public int bytesize;
        public int cut;
        public String devid;//打印机mac值
        public String drivename;
        public int interfacetype;
        public String ip;//ip地址
        public String item_names;
        public int paper;
        public int parity;
        public int pos_id;
        public int printnum;//打印联数
        public int printsummaryproduct;
        /**
         * Declared as long; the sample sends shop_id once as a bare number and once as a quoted
         * string.
         */
        public long shop_id;
        public int status;//此处为2代表打印机可用
        public int stopbits;
        public String templatename;//后厨模板
        public int type;//打印机类型

        /**
         * Times are held as String, though the sample sends them as bare numbers.
         */
        public String create_time;
        public int id;
        public String name;//打印机名称
        public String update_time;


        /**
         * Builds a partial entry with only id and name set. Because equals and hashCode use id
         * alone, it matches any parsed entry with the same id; for example, data.indexOf(new
         * DataEntity(3795, "x")) finds the first printer in the sample.
         */
        public DataEntity(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public DataEntity() {

        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataEntity that = (DataEntity) o;

            return id == that.id;

        }

        @Override
        public int hashCode() {
            // Returns id directly, consistent with equals, so entries with equal ids hash alike
            // whatever their other fields hold.
            return id;
        }
    }
}
