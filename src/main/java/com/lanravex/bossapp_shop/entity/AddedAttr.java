/*
 * Describes one attribute being added to a dish: its name and id, whether it is required, whether
 * it allows several choices, and its list of sub-values with prices. sonAttrs starts as an empty
 * list, so callers can append to it without a null check.
 */
package com.lanravex.bossapp_shop.entity;

import java.util.ArrayList;

public class AddedAttr{
    public int required = 1;

    public int multiple = 0;

    public ArrayList<SonAttr> sonAttrs = new ArrayList<>();

    public String getRequiredDesc() {
        // Only 1 means required; any other value is shown as optional.
        return required == 1 ? "必选" : "非必选";
    }

    public String getMultipleDesc() {
        return multiple == 1 ? "多选" : "单选";
    }

    public String attrName;

    public int attrId;


    public static class SonAttr {
       public String id;
       public String sonAttrName;
       public double attrPrice;

        public SonAttr(String id, String sonAttrName, double attrPrice) {
            this.id = id;
            this.sonAttrName = sonAttrName;
            this.attrPrice = attrPrice;
        }


        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SonAttr sonAttr = (SonAttr) o;

            // Two sub-values match on id alone, and this handles null safely: two null ids compare
            // equal. Name and price do not count.
            return id != null ? id.equals(sonAttr.id) : sonAttr.id == null;

        }


        public int hashCode() {
            // A null id hashes to 0, which keeps it in line with the null-equals-null rule in
            // equals.
            return id != null ? id.hashCode() : 0;
        }
    }
}
