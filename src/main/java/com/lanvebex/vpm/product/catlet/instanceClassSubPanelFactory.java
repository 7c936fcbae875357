/*
 * Builds the instance editor's center view from the item instance model. The view subscribes
 * itself when it is built, so subscribing does nothing and unsubscribing is the only cleanup
 * needed.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Sub-panel factory of the instance editor: an instanceClassView on the item instance model of
 * the application, placed in the center column. It has no sub model; the view listens to the
 * instance events of the item instance model from its creation until unsubscribeSubView.
 * Named in CustomProductEditor.properties (classInstanceEditorFactoryRep) and built by
 * VpmApplicationCATlet through the no-argument constructor.
 */
public class instanceClassSubPanelFactory extends vpmApplicationSubPanelFactory
{
	public instanceClassSubPanelFactory()
	{
		super();
	}

	public void createSubView()
	{
		// create sub component view
		subView = new instanceClassView(vpmApplicationCATlet.getItemInstanceModel());
	}

	public void disposeSubView()
	{
	}

	/**
	 * The view subscribed itself to the instance events when created.
	 */
	public void subscribeSubView()
	{
	}

	public void unsubscribeSubView()
	{
		// The view is removed from the model only when the model exists. The cast assumes subView
		// was built by createSubView.
		ItemInstanceModel model = vpmApplicationCATlet.getItemInstanceModel();
		if (model != null)
			model.removeInstanceEventListener((instanceClassView) subView);
	}

	public int getViewPosition(){return VpmApplicationView.CENTER_SUBPANEL;}
}
