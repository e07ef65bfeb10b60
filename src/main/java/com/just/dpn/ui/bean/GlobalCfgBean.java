/*
 * Maps one row of the global_cfg table for xUtils' database layer: a named parameter with its
 * value, description and owner type. Callers fill it through the setters and read it back through
 * the getters. The id column is the row key; it has no accessor and appears only in toString.
 */
package com.just.dpn.ui.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "global_cfg")
public class GlobalCfgBean {
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "paravalue")
    private String paravalue;
    @Column(name = "para_desc")
    private String para_desc;
    /**
     * Declared UNIQUE, so the table holds at most one row per parameter name.
     */
    @Column(name = "paraname" , property = "UNIQUE")
    private String paraname;
    @Column(name = "own_type")
    private String own_type;

    public void setParavalue(String paravalue) {
        this.paravalue = paravalue;
    }

    public void setPara_desc(String para_desc) {
        this.para_desc = para_desc;
    }

    public void setParaname(String paraname) {
        this.paraname = paraname;
    }

    public void setOwn_type(String own_type) {
        this.own_type = own_type;
    }

    public String getParavalue() {
        return paravalue;
    }

    public String getPara_desc() {
        return para_desc;
    }

    public String getParaname() {
        return paraname;
    }

    public String getOwn_type() {
        return own_type;
    }

    @Override
    public String toString() {
        // Prints every column, id included, with string values in single quotes; null fields print
        // as null.
        return "GlobalCfgBean{" +
                "id=" + id +
                ", paravalue='" + paravalue + '\'' +
                ", para_desc='" + para_desc + '\'' +
                ", paraname='" + paraname + '\'' +
                ", own_type='" + own_type + '\'' +
                '}';
    }
}
