/*
 * Maps one row of the merchants_type table through xUtils annotations and implements Serializable,
 * so whole instances can go through Java serialization. Besides the stored type data it carries a
 * selected flag. That flag is also a column, so it is saved and loaded with the row instead of
 * living only in memory.
 */
package com.just.dpn.ui.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "merchants_type")
public class MerchantsTypeBean implements Serializable {
    /**
     * Row key; it has no accessor and is read only by toString.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "seqid")
    private int seqid;
    @Column(name = "update_time")
    private String update_time;
    @Column(name = "status")
    private int status;
    @Column(name = "name")
    private String name;
    @Column(name = "type_id")
    private String type_id;

    /**
     * Starts false for every new instance; a row read back carries whatever value was saved with
     * it.
     */
    @Column(name = "selected")
    private boolean selected = false;


    public void setSeqid(int seqid) {
        this.seqid = seqid;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public int getSeqid() {
        return seqid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getType_id() {
        return type_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "MerchantsTypeBean{" +
                "id=" + id +
                ", seqid=" + seqid +
                ", update_time='" + update_time + '\'' +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", type_id='" + type_id + '\'' +
                ", selected=" + selected +
                '}';
    }
}
