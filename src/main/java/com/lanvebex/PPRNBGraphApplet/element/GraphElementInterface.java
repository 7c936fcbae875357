/*
 * Contract between the graph view and its nodes: the drawable, the clickable selection zone, a
 * unique ID, expand state per relation name, and hit tests for the expand and label zones.
 */
package com.lanvebex.PPRNBGraphApplet.element;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

public interface GraphElementInterface {
    /**
     * Expand-state codes shared by getExpandedStatus and setExpandedStatus; GraphElement starts in
     * NO_EXPANDED.
     */
    public static final int NO_EXPANDED = 1;
    public static final int EXPANDED = 2;
    public static final int COLLAPSE = 3;


	public IlvGraphic getGraphRep();
    public IlvGraphic getSelectZone() ;
  
    public String getUID();

	public int getExpandedStatus(String relName);
	public int getExpandedStatus();
	public boolean getExpandImmediately();
	
	public String[] getExpandedRels(int status);

	public boolean clickOnExpandZone(IlvPoint detect, IlvPoint roundlocation, IlvTransformer t);
	public boolean clickOnLabelZone(IlvPoint detect, IlvPoint roundlocation, IlvTransformer t);

	public boolean isOnZone(IlvPoint detect, IlvPoint roundlocation, IlvTransformer t, String name);
	public void setExpandedStatus(String relName, int status);
}
