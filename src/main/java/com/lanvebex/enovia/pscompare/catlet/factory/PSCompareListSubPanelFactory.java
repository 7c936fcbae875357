/*
 * Creates the comparison list's table model and its view for one CATlet and wires them. CATlet
 * events go to the model, and the model's property changes go to the view. All three references
 * are transient, so none is written when the factory is serialized.
 */
package com.lanvebex.enovia.pscompare.catlet.factory;

import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.submodel.PSCompareListSubModel;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareListView;

import java.io.Serializable;

/**
 * Builds the comparison list: its sub-model and its view. The expected order is create,
 * subscribe, unsubscribe, then dispose.
 */
public class PSCompareListSubPanelFactory implements Serializable
{
	private transient PSCompareListSubModel subModel_ = null;
	private transient PSCompareListView subView_ = null;
	private transient PSCompareCATlet catletInstance_ = null;

	public PSCompareListSubPanelFactory(PSCompareCATlet theCATletInstance)
	{
		catletInstance_ = theCATletInstance;
	}

	/**
	 * Null before createSubView and after disposeSubView.
	 */
	public PSCompareListView getGUI()
	{
		return subView_;
	}

	public void createSubView()
	{
		subModel_ = new PSCompareListSubModel();
		// The view is built on the very model it will display, so both must be created together.
		subView_ = new PSCompareListView(subModel_);
	}

	public void disposeSubView()
	{
		// Only the view is tested because both are set and cleared together; a second dispose does
		// nothing.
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
		// Needs createSubView first; with a null sub-model this throws NullPointerException.
		catletInstance_.addEnovCATletEventListener(subModel_);
		subModel_.addPropertyChangeListener(subView_);
	}

	public void unsubscribeSubView()
	{
		// Must run before disposeSubView, which nulls the references these calls use.
		catletInstance_.removeEnovCATletEventListener(subModel_);
		subModel_.removePropertyChangeListener(subView_);
	}
}
