package com.lanvebex.vpm.product.command;

/**
 * The purpose of this class is to provide a link between the instance tree
 * rooted with an instance and its UI view (used when refreshing)
 *
 */
public class RefreshDataNode {

    /**
     * The UUID array is stored and returned as given, without copying.
     */
    private byte[] oUUID;
    /**
     * Tree depth of the node, used to rebuild the UI view when refreshing; it starts at 0.
     */
    private int Level  = 0;
    private boolean expandStatus  = false;
    private boolean selected = false;
    /**
     * Defaults to the empty string rather than null.
     */
    private String objecttype = "";

    /**
     * get the uuid
     */
    public byte[] getoUUID() { return oUUID; }

    /**
     * set the uuid
     */
    public void setoUUID(byte[] s) { this.oUUID = s; }

    /**
     * get the level in the tree structure
     */
    public int getLevel() { return Level; }

    /**
     * set the level in the tree structure
     */
    public void setLevel(int i) { this.Level = i; }

    /**
     * get the expad status
     */
    public boolean getExpandStatus() { return expandStatus; }

    /**
     * set the expand status
     */
    public void setExpandStatus(boolean expandStatus) { this.expandStatus = expandStatus; }

    /**
     * get the selection flag
     */
    public boolean isSelected() { return selected; }

    /**
     * set the selection flag
     */
    public void setSelected(boolean selected) { this.selected = selected; }
    /**
     * set the type
     */

    public void setObjectType ( String type){ this.objecttype = type; }

    /**
     *  Get the type
     */

    public String getObjectType() {return objecttype;}

}
