package com.lanvebex.pprnblcabase.homelet;

import java.util.Vector;

/**
 * Lets a homelet offer several named elements, one of which is active.
 */
public interface LCAHomeletSelectionIF
{
    /**
    * Returns the define name of selectable element.
    */
    public Vector getSelectionList();
    
    /**
    * Returns the I18N label of a selectable element.
    * @param name Define name of the element.
    */    
    public String getSelectionLabel(String name);
    
    
    /**
    * Gets the Name of the active element.
    */
    public String getActiveSelection();
    
    /**
    * Selects the active element.
    * @param name Name of the element.
    */
    public boolean setActiveSelection(String name);
}
