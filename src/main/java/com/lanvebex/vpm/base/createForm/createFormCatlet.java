/*
 * Builds a CATlet around exactly one createFormModel and one createFormView made for the given
 * kinds of object, and exposes them through getModel and getView. The view is built on the model
 * and registers itself as its listener, so the model must exist first; cleanup removes that
 * listener again. Activation is tied to being added to a container, and stop deactivates.
 * activate, deactivate and start do nothing here.
 */
package com.lanvebex.vpm.base.createForm;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.createForm.view.createFormView;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * CATlet placed in the creation dialogs: the user picks a kind of object, types its attributes
 * and adds the objects one by one; its commands (VPMCreateForm workshop) work on the list of
 * created objects.
 */
public class createFormCatlet extends CATlet
{
	/**
	 * Workshop file that supplies this CATlet's commands.
	 */
	private static final String WORKSHOP_NAME = "VPMCreateForm.workshop";

	public createFormCatlet(String name, createObject[] listCreateObject)
	{
		super();
		setLayout(new BorderLayout());
		setName(name);
		setWorkshopFilename(WORKSHOP_NAME);
		setClientID(CommonSupport.getClientId());
		setServerHost(CommonSupport.getServerHost());
		// Model and view arrays have one slot each; every getter below reads index 0.
		models = new Model[1];
		models[0] = new createFormModel(listCreateObject, getClientID(), getServerHost());
		views = new ViewInterface[1];
		// The view registers itself on the model in its own constructor, so the model has to be
		// built on the line above first.
		views[0] = new createFormView((createFormModel)models[0]);
		// The view's component fills the whole CATlet, which is why getPreferredSize just forwards
		// the view's size.
		add("Center", views[0].getGUI());
	}

	public Model getModel()
	{
		return models[0];
	}

	public ViewInterface getView()
	{
		return views[0];
	}

	public Dimension getPreferredSize()
	{
		return views[0].getGUI().getPreferredSize();
	}

	/** All the objects created in the form */
	public DefaultCreatedObject[] getListOfCreatedObject()
	{
		// The model returns a fresh array, so changing it leaves the form's list untouched.
		return ((createFormModel)models[0]).getListOfCreatedObject();
	}

	/**
	 * The form is activated, with its commands, when it is placed in its dialog.
	 */
	public void addNotify()
	{
		super.addNotify();
		// addNotify runs every time the CATlet is placed in a container; the check stops a second
		// activation.
		if (!isActivated())
			doActivate();
	}

	protected void activate()
	{
	}

	protected void deactivate()
	{
	}

	public void start()
	{
	}

	public void stop()
	{
		// Deactivating here is the counterpart of the activation done in addNotify.
		doDeactivate();
	}

	public void cleanup()
	{
		((createFormModel)models[0]).removePropertyChangeListener(views[0]);
	}
}
