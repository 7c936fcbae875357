package com.lanvebex.vpm1.viewer.catlet.applet;

/**
 * VRML Applet event interface 
 * These callback methods are invoked by VRML Applets 
 */
public interface VPM1WebAppletEventItf {

    /**
     * This callback method is invoked by VRML Applet
     * when Model is selected
     * @param iEai - string id of the selected model
     */
    public void onSelectModel(String iEai);

    /**
     * This callback method is invoked by VRML Applet
     * when Model is unselected
     * @param iEai - string id of the unselected model
     */
    public void onUnselectModel(String iEai);

    /**
     * This callback method is invoked by VRML Applet
     * when Model removed
     * @param iEai - string id of the removed model
     */
    public void onRemoveModel(String iEai);
    
    /**
     * This callback method is invoked by VRML Applet
     * when Model hidded
     * @param iEai - string id of the hidded model
     */
    public void onHideModel(String iEai);
    
    /**
     * This callback method is invoked by VRML Applet
     * when Model shown
     * @param iEai - string id of the shown model
     */
    public void onShowModel(String iEai);

    /**
     * This callback method is invoked if Applet crashed
     */
    public void onCrash(int code);
}
