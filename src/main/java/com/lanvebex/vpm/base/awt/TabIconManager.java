/*
 * Holds no state and has no behaviour beyond its empty public constructor.
 */
package com.lanvebex.vpm.base.awt;

/**
 * Manager of the icons shown on the tabs of a tabbed pane of the VPM applications (for
 * example the tabs of the search filter panel, tabPaneIconManager there).
 */
public class TabIconManager
{
    public TabIconManager()
    {
    }
}
