package com.lanvebex.vpm.singleIDL.command;

/**
 * One attribute entry of an MVA rule: the attribute name, the size of its multi-value area and
 * its sort order ("Ascending", "Descending" or none).
 */
public class MVADataNode {

    private String sAttrName = "";
    private int iHeight;
    private int iWidth;
    private String sSort = "";

    public MVADataNode() {
    }

    public String getsAttrName() {
        return sAttrName;
    }

    public void setsAttrName(String sAttrName) {
        this.sAttrName = (sAttrName != null) ? sAttrName : "";
    }

    public int getiHeight() {
        return iHeight;
    }

    public void setiHeight(int iHeight) {
        this.iHeight = iHeight;
    }

    public int getiWidth() {
        return iWidth;
    }

    public void setiWidth(int iWidth) {
        this.iWidth = iWidth;
    }

    public String getsSort() {
        return sSort;
    }

    public void setsSort(String sSort) {
        this.sSort = (sSort != null) ? sSort : "";
    }
}
