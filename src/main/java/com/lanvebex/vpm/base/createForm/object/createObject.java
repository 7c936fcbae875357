/*
 * Base for one kind of object the create form can make. The form model hands it a connection once.
 * The view asks it for its attribute panel each time it becomes the current kind. The model calls
 * createNewObject when the user adds an object.
 */
package com.lanvebex.vpm.base.createForm.object;

import java.awt.Component;

/**
 * One kind of object offered by the create form. It gives the panel where the user types the
 * attributes of the new object, and creates the object from that panel.
 */
public abstract class createObject
{
	/** Environment (modeler) of the objects to create */
	protected String environment = null;
	/** Connection used to create the objects */
	protected String clientID = null;
	/**
	 * Server host from the form model; it is set together with clientID.
	 */
	protected String serverID = null;

	/**
	 * Sets the connection the form works on; called by the form model for each offered object.
	 */
	public void setServerConnection(String clientID, String serverID)
	{
		this.clientID = clientID;
		this.serverID = serverID;
	}

	/**
	 * Returns the panel where the attributes of the new object are typed.
	 */
	public abstract Component getCreateRep(String clientID, String serverID);

	/**
	 * True when the panel holds everything needed to create the object.
	 */
	public abstract boolean isPossibleToAddObject();

	/**
	 * Creates the object from the panel; null when the creation failed.
	 */
	public abstract DefaultCreatedObject createNewObject();
}
