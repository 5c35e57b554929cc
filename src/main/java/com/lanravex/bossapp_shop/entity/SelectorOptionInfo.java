package com.lanravex.bossapp_shop.entity;

import java.io.Serializable;

/**
 * Option for a selection list holding a name, an id, a selected flag and an arbitrary data
 * payload. Both setters return the instance so calls can be chained.
 */
public class SelectorOptionInfo implements Serializable {

    public String name;
    public int id;
    public boolean isSelect;
    public Object data;//携带的数据

    public SelectorOptionInfo setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public SelectorOptionInfo() {
    }

    public SelectorOptionInfo(String name, int id, Object data) {
        this.name = name;
        this.id = id;
        this.data = data;
    }

    public SelectorOptionInfo setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectorOptionInfo that = (SelectorOptionInfo) o;

        // Equality rests only on data, and name, id and isSelect are ignored. Two options with
        // equal payloads therefore count as the same option in contains, remove or a HashSet, and
        // two options whose data are both null are equal too.
        return data != null ? data.equals(that.data) : that.data == null;

    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SelectorOptionInfo{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", isSelect=" + isSelect +
                ", data=" + data +
                '}';
    }
}
