package com.just.dpn.ui.bean;

/**
 * Paging of a list reply ("pageinfo" in the reply body), read with Gson.
 */
public class JustPageInfo {
    private int pageno;
    private int pagecount;
    private int totalcount;
    private int pagesize;

    public int getPageno() {
        return pageno;
    }

    public int getPagecount() {
        return pagecount;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public int getPagesize() {
        return pagesize;
    }
}
