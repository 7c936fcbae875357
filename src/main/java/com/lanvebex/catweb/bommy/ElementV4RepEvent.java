/*
 * Event object that describes a change to an ElementV4Rep item. It carries a state code, an
 * optional viewer name and a boolean flag. The short constructor leaves the viewer null and the
 * flag false. getPath copies two of the item's numeric fields into an array.
 */
package com.lanvebex.catweb.bommy;

import java.util.EventObject;

public class ElementV4RepEvent extends EventObject
{
    private ElementV4Rep item;
    private int stateChange;
    private String viewer = null;
    private boolean Iyes = false;

    /**
     * Codes meant for stateChange; neither constructor checks that the value passed is one of
     * them.
     */
    public static final int ELEMENTV4REP_SELECTED = 0;
    public static final int ELEMENTV4REP_DESELECTED = 1;
    public static final int ELEMENTV4REP_REFRAMED = 2;
    public static final int ELEMENTV4REP_HIGHLIGHT = 3;
    public static final int ELEMENTV4REP_ATTRIBUTES = 4;

    public ElementV4RepEvent(Object source, ElementV4Rep item, int stateChange)
    {
	super(source);
	this.item = item;
	this.stateChange = stateChange;
	
    }//ElementV4RepEvent


  public ElementV4RepEvent(Object source, ElementV4Rep item, int stateChange,   String viewer, boolean Iyes )
    {
	super(source);
	this.item = item;
	this.stateChange = stateChange;
	this.viewer = viewer;
	this.Iyes   = Iyes;

    }//ElementV4RepEvent




public String getview()
{
 return this.viewer;	  	
}


public boolean getIyes()
{
 return this.Iyes;
}



    public ElementV4Rep  getItem()
    {
	return item;
    }

    public  int getStateChange()
    {
	return stateChange;
    }//Fin getStateChange()

    /**
     * Builds a new array on each call, with numEle at index 0 and numWsp at index 1.
     */
    public int[] getPath()
    {
	int[] path = new int[2];
	path[0] =item.numEle ;
	path[1] =item.numWsp ;
	return path;
    }
    
}
