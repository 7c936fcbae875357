/*
 * Builds the compare window on the EnovigatorView frame. The tree view goes in the search slot and
 * the list view in the tree slot. Both subviews are registered on the master CATlet as
 * property-change listeners so that its events reach them. Cleanup unregisters them and then lets
 * each subview clean up.
 */
package com.lanvebex.enovia.partcompare.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.partcompare.catlet.PartCompareCATlet;

import javax.swing.JTable;

public class PartCompareView extends EnovigatorView {

	protected static final Trace trace = Trace.getInstance("Part_Compare_View");

	public PartCompareView(PartCompareCATlet oMasterCaTlet) {
		super(true, true, false, false);
		trace.println("PartCompareView.PartCompareView(PartCompareCATlet oCaTlet)");

		this.oMasterCaTlet = oMasterCaTlet;

		// Field initializers have already run once super returns, so both subviews exist by this
		// point.
		setSearchView(oPartCompareTreeView);
		setTreeView(oPartCompareListView);
		// The divider is set to 65% of the main frame's height, so an 800 px frame gives 520.
		getLeftHorizontalSplitPane().setDividerLocation((int) (CommonSupport.getMainFrame().getHeight() * 0.65)); //TODO Hard value

		//Add the component as property change listeners
		oMasterCaTlet.addPropertyChangeListener(this.oPartCompareTreeView);
		oMasterCaTlet.addPropertyChangeListener(this.oPartCompareListView);
	}

	private PartCompareCATlet oMasterCaTlet = null;
	private PartCompareTreeView oPartCompareTreeView = new PartCompareTreeView();
	private PartCompareListView oPartCompareListView = new PartCompareListView();


	/**
	 * Returns the tree of the tree view for the given code.
	 * @return the requested PartCompareTree
	 */
	public PartCompareTree GetTree(int iTreeCode) {
		// Code 0 gives the first tree and 1 the second. Any other code makes the tree view throw
		// IllegalArgumentException.
		return oPartCompareTreeView.GetTree(iTreeCode);
	}

	public JTable GetTable() {
		return oPartCompareListView.GetTable();
	}

	public void cleanup() {
		trace.println("PartCompareView.cleanup()");

		//Remove the component as property change listeners
		oMasterCaTlet.removePropertyChangeListener(oPartCompareTreeView);
		oMasterCaTlet.removePropertyChangeListener(oPartCompareListView);
		oPartCompareTreeView.cleanup();
		oPartCompareListView.cleanup();
	}
}
