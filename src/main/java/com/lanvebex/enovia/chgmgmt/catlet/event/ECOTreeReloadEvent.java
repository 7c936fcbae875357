package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * ECOTreeReloadEvent
 *
 * Event fired when the ECO tree is reloaded
 *
 */
public class ECOTreeReloadEvent extends java.util.EventObject{

    private ECOTreeNode[] ecoList = null;
    /**
     * Stays false unless setIsFromInitialization is called after construction.
     */
    private boolean isFromInitialization = false;
    /**
     * Stays null unless setArgs is called; readers must handle a null array.
     */
    private String[] args = null;

    /**
     * Constructor.
     *
     * @param source  the source OBject for this event
     *
     * @param selectedEcos the ECOs to reload
     */
    public ECOTreeReloadEvent(Object source, ECOTreeNode[] selectedEcos) {
        super(source);
        // The array is stored without a copy, so later changes by the caller show through
        // getEcoList.
        ecoList = selectedEcos;
    }

    public boolean getIsFromInitialization() {
        return isFromInitialization;
    }
    public void setIsFromInitialization(boolean bValue) {
        isFromInitialization = bValue;
    }

    public String[] getArgs() {
        return args;
    }
    public void setArgs(String[] theArgs) {
        args = theArgs;
    }

    /**
     *  Method getEcoList: accessor method for returning the ECO list
     *
     *@return    array of ECOTreeNode's
     */
    public ECOTreeNode[] getEcoList() {
        return ecoList;
    }

}
