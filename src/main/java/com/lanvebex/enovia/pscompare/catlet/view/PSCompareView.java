package com.lanvebex.enovia.pscompare.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.factory.PSCompareListSubPanelFactory;
import com.lanvebex.enovia.pscompare.catlet.factory.PSCompareTreeSubPanelFactory;

import java.awt.Dimension;

/**
 * PSCompareView is the view used to display the PS Compare application.
 *
 * The GUI includes two sub-panels:
 * <UL>
 * <LI> the compare tree panel, placed in the search area
 * <LI> the compare list panel, placed in the tree area.
 * </UL>
 *
 * @see com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet
 */

public class PSCompareView extends EnovigatorView implements ViewInterface
{
    protected Trace viewTrace;
    protected PSCompareCATlet catlet;
    protected PSCompareTreeSubPanelFactory treeFactory;
    protected PSCompareListSubPanelFactory listFactory;

    /**
     * The constructor for PSCompareView
     *
     * @param catlet the PSCompareCATlet that owns this view.
     */
    public PSCompareView(final PSCompareCATlet catlet)
    {
        // The four flags configure the inherited Enovigator layout.
        super(true,true,false,false);
	viewTrace = Trace.getInstance("PS_Compare_View");
        this.catlet = catlet;

        // Each factory is created, builds its sub-views, then subscribes them to view events
        // before its GUI is placed, so the panels are wired before being shown.
        treeFactory = new PSCompareTreeSubPanelFactory(catlet);
        // Create all sub-views
        treeFactory.createSubView();       
        // Subscribe to view EVENTS
        treeFactory.subscribeSubView(); 
	// The compare tree goes in the search area and the compare list in the tree area.
	setSearchView(treeFactory.getGUI());

	listFactory = new PSCompareListSubPanelFactory(catlet);
        // Create all sub-views
        listFactory.createSubView();       
        // Subscribe to view EVENTS
        listFactory.subscribeSubView(); 
	setTreeView(listFactory.getGUI());

	getLeftHorizontalSplitPane().setDividerLocation(300);
	setPreferredSize(new Dimension(500, 400));
    }

    /**
     * Cleans up the view.
     */
    public void cleanup()
    {
        // Each factory unsubscribes before disposing, so no event reaches a disposed sub-view.
        treeFactory.unsubscribeSubView();
        treeFactory.disposeSubView();
        listFactory.unsubscribeSubView();
        listFactory.disposeSubView();
    }

}
