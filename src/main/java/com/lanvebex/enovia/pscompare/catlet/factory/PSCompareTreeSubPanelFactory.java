/*
 * Creates the comparison tree's model and view for one CATlet and wires them both ways. CATlet
 * events reach the model and model property changes reach the view. The model's view events and
 * the view's contextual-menu requests go back to the CATlet. The methods must be called in the
 * documented order.
 */
package com.lanvebex.enovia.pscompare.catlet.factory;

import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.submodel.PSCompareTreeSubModel;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;

import java.io.Serializable;

/**
 * Builds the comparison tree: its sub-model and its view. The expected order is create,
 * subscribe, unsubscribe, then dispose.
 */
public class PSCompareTreeSubPanelFactory implements Serializable
{
	private transient PSCompareTreeSubModel subModel_ = null;
	private transient PSCompareTreeView subView_ = null;
	private transient PSCompareCATlet catletInstance_ = null;

	public PSCompareTreeSubPanelFactory(PSCompareCATlet theCATletInstance)
	{
		catletInstance_ = theCATletInstance;
	}

	/**
	 * Null before createSubView and after disposeSubView.
	 */
	public PSCompareTreeView getGUI()
	{
		return subView_;
	}

	public void createSubView()
	{
		subModel_ = new PSCompareTreeSubModel();
		// Unlike the list view, the tree view also receives the CATlet.
		subView_ = new PSCompareTreeView(subModel_, catletInstance_);
	}

	public void disposeSubView()
	{
		if (subView_ != null)
		{
			subView_.cleanup();
			subModel_.cleanup();
			subView_ = null;
			subModel_ = null;
		}
	}

	public void subscribeSubView()
	{
		catletInstance_.addEnovCATletEventListener(subModel_);
		subModel_.addPropertyChangeListener(subView_);
		// These two links run back toward the CATlet, so selections, expansions and menu requests
		// made in the tree reach it.
		subModel_.addEnovViewEventListener(catletInstance_);
		subView_.addContextualMenuListener(catletInstance_);
	}

	public void unsubscribeSubView()
	{
		// Removes exactly the four links subscribeSubView added, and needs the references that
		// disposeSubView later clears.
		catletInstance_.removeEnovCATletEventListener(subModel_);
		subModel_.removePropertyChangeListener(subView_);
		subModel_.removeEnovViewEventListener(catletInstance_);
		subView_.removeContextualMenuListener(catletInstance_);
	}
}
