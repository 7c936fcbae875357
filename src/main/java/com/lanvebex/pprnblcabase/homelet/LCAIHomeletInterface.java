package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjsystem.CATXMLNode;

/**
 * Interface to be implemented by Homelet Decorator 
 * Used hookup notifications to add/remove homelets
 */
public interface LCAIHomeletInterface
{
    /**
     * Must be called before buildUI so that the frame and settings exist.
     */
    public void initFromXml(CATFrame frame, String name, CATXMLNode iHomeletInfo);

    public void buildUI();

    public String getName();

    public String getTitle();

    /**
     * Reports the current state; toggleCollapseExpand asks listeners to change it.
     */
    public boolean isCollapsed();
    public boolean isCollapsible();

    public void toggleCollapseExpand();
}
