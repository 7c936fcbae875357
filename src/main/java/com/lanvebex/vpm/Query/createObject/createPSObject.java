/*
 * Lazily builds the creation panel of an object type from an attribute model made in the
 * constructor. The first getCreateRep call sets the server connection, takes the environment from
 * the father node when none is set, and builds the AttributCustoView from the subclass's type and
 * user exit. The view is kept in myRep, and createRep stops it from being built again. Later calls
 * only reset the connection and return the same panel.
 */
package com.lanvebex.vpm.Query.createObject;

import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

/**
 * Create-form object whose panel is the attribute view of its type, in creation mode.
 * The view is built once, on the first call of getCreateRep.
 */
public abstract class createPSObject extends createObject
{
	protected AttributsCustoModel myModelAttribut = null;
	protected AttributCustoView myViewAttribut = null;
	/** Panel returned by getCreateRep */
	protected Component myRep = null;
	/** True until the panel has been built */
	protected boolean createRep = true;

	public createPSObject()
	{
		super();
		// The model exists from construction, so the view built later is always given a non-null
		// model.
		myModelAttribut = new AttributsCustoModel();
	}

	/** Type of the object created */
	public abstract String getTypeObject();

	/** Name of the user exit called on the type */
	public abstract String getUserExitObject();

	public Component getCreateRep(String clientID, String serverID)
	{
		// No father node is passed, so the environment stays as it is when it is unset.
		return getCreateRep(clientID, serverID, null);
	}

	/**
	 * Builds the attribute view on the first call; the objects are created in the environment of
	 * the father when none is set.
	 */
	public Component getCreateRep(String clientID, String serverID, XNode father)
	{
		// The connection is set on every call, even when the panel has already been built.
		setServerConnection(clientID, serverID);
		// A father node fills the environment only when it is still null. An environment that is
		// already set is never replaced.
		if ((environment == null) && (father != null))
			environment = father.Environment;
		// Only the first call builds the view. Later calls return the stored panel whatever father
		// or IDs they pass.
		if (createRep == true)
		{
			// The type from getTypeObject is passed for both of the view's type arguments.
			myViewAttribut = new AttributCustoView("create", myModelAttribut, getTypeObject(), getTypeObject(),
					"CATVpmVDACreate", getUserExitObject());
			// A null description means the user exit refused the creation.
			if (myViewAttribut.getDescription() != null)
				myViewAttribut.InitializeView();
			// The view is stored and returned even when the description is null, in which case it
			// was not initialized.
			myRep = myViewAttribut;
			// Clearing the flag after the first build makes every later call return the same
			// panel.
			createRep = false;
		}
		return myRep;
	}
}
