package com.just.dpn.ui.bean;

import org.b.d.a.a_2;
import org.b.d.a.b;

/**
 * Every field carries a column-style annotation. id has no setter or getter, so toString is the
 * only code here that reads it.
 */
@b(a = "global_cfg")
public class GlobalCfgBean {
    @a_2(a = "id", c = true)
    private int id;

    @a_2(a = "paravalue")
    private String paravalue;
    @a_2(a = "para_desc")
    private String para_desc;
    /**
     * Only paraname carries the "UNIQUE" argument, so two entries should not share a name.
     */
    @a_2(a = "paraname" , b = "UNIQUE")
    private String paraname;
    @a_2(a = "own_type")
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
        // Null fields print as the text null.
        return "GlobalCfgBean{" +
                "id=" + id +
                ", paravalue='" + paravalue + '\'' +
                ", para_desc='" + para_desc + '\'' +
                ", paraname='" + paraname + '\'' +
                ", own_type='" + own_type + '\'' +
                '}';
    }
}
