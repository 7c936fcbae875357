/*
 * Holds the state behind the create form and tells listeners about each change through property
 * change events. The view feeds it the chosen kind and the list selection, and the view redraws on
 * the events it fires. Creation goes through the current createObject, and the result is stored
 * only when it is not null. Committing saves the objects that are not yet committed, then
 * announces the whole batch.
 */
package com.lanvebex.vpm.base.createForm.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;

import java.util.Vector;

/**
 * Model of the create form: the kinds of object offered, the one being typed, and the list of
 * the objects created so far. Property changes: "currentObject", "addObject", "commitObject",
 * "selection".
 */
public class createFormModel extends Model
{
	private createObject[] listCreateObject;
	private createObject currentObject = null;
	/**
	 * Created objects in the order they were added; only addObjectInList adds to it and nothing in
	 * this class removes from it.
	 */
	private Vector listCreatedObject = new Vector();
	/**
	 * Stays null until the view reports a list selection.
	 */
	private DefaultCreatedObject[] currentListCreatedObject = null;

	public createFormModel(createObject[] listCreateObject, String clientID, String serverHost)
	{
		super(clientID, serverHost);
		// The list may hold empty slots; they are left out.
		Vector v = new Vector();
		if (listCreateObject != null)
		{
			for (int i = 0; i < listCreateObject.length; i++)
			{
				if (listCreateObject[i] != null)
				{
					// Every kept kind gets the model's own connection before the view asks it for
					// a panel.
					listCreateObject[i].setServerConnection(clientID, serverHost);
					v.addElement(listCreateObject[i]);
				}
			}
		}
		this.listCreateObject = new createObject[v.size()];
		v.copyInto(this.listCreateObject);
	}

	/** Kinds of object offered by the form */
	public createObject[] getListOfCreateObject()
	{
		return listCreateObject;
	}

	public createObject getCurrentObject()
	{
		return currentObject;
	}

	public void setCurrentObject(createObject obj)
	{
		createObject old = currentObject;
		currentObject = obj;
		// By the usual PropertyChangeSupport rule, no event is sent when the same non-null object
		// is set again.
		support.firePropertyChange("currentObject", old, obj);
	}

	/**
	 * Creates an object from the panel of obj and adds it to the list; nothing is added when the
	 * creation fails.
	 */
	public void addObjectInList(createObject obj)
	{
		if (obj == null)
			return;
		// A null result means the creation failed, so no object and no event follow.
		DefaultCreatedObject created = obj.createNewObject();
		if (created != null)
			addObjectInList(created);
	}

	public void addObjectInList(DefaultCreatedObject obj)
	{
		if (obj == null)
			return;
		listCreatedObject.addElement(obj);
		// The old value is null and obj is not, so this event always reaches the listeners.
		support.firePropertyChange("addObject", null, obj);
	}

	/** All the objects created so far */
	public DefaultCreatedObject[] getListOfCreatedObject()
	{
		// Copies into a new array so callers can't change the stored list.
		DefaultCreatedObject[] lst = new DefaultCreatedObject[listCreatedObject.size()];
		listCreatedObject.copyInto(lst);
		return lst;
	}

	/** Created objects selected in the list, or null */
	public DefaultCreatedObject[] getCurrentListCreatedObject()
	{
		return currentListCreatedObject;
	}

	public void setCurrentListCreatedObject(DefaultCreatedObject[] lst)
	{
		currentListCreatedObject = lst;
		// Passing null as the old value makes the event fire even when the same array is set
		// again; a null lst with a null old value fires nothing.
		support.firePropertyChange("selection", null, lst);
	}

	/**
	 * Saves the objects of lst that are not saved yet.
	 */
	public void commitCreatedObject(DefaultCreatedObject[] lst)
	{
		if (lst == null)
			return;
		for (int i = 0; i < lst.length; i++)
		{
			if ((lst[i] != null) && !lst[i].isCommitted())
				lst[i].saveObject();
		}
		// Fires for the whole array passed in, even when every entry was already committed or
		// null.
		support.firePropertyChange("commitObject", null, lst);
	}
}
