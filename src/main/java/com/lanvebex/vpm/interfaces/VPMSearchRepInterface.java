package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.util.QueryStorage;

import javax.swing.JComponent;

/**
 * Also a PropertyChangeListener, so each implementation both receives property events and manages
 * its own listeners.
 */
public interface VPMSearchRepInterface extends java.beans.PropertyChangeListener
{
	/**
	 * Call to set the current context
	 * @param context
	 */
	public void setCurrentConfigContext(VPMCurrentConfigContext context);
	
	/**
	 * Searc rep method to get the rep
	 */
	public JComponent getRep();
	
	/**
	 * For information use, basically to refer to the current object and display in the presentation fields
	 */
	public void setCurrentObject(String value);
	/**
	 * Used by the object details components where the filter attributes and value pairs are set on the query storage
	 */
	public void setCompoundObject(CompoundQueryObject compObject);
	/**
	 * Used by the object details components where the filter attributes and value pairs are set on the query storage
	 */
	public void setCurrentStorage(QueryStorage storage);

	/**
	 * Returns the current container
	 * @return
	 */
	public GenericContainer getGenericContainer();

	/**
	 * Allows user to set/ modify the current container
	 * @param container
	 */
	public void setCurrentContainer(GenericContainer container);

	/**
	 * Lists the Listeners to the List Data updation and fires the event thereof
	 * @param listeners
	 */	
	public void updateViews(java.util.Vector listeners);

 	/**
 	 * These listeners are the ones notified of this component's own property changes.
 	 */
 	public void addPropertyChangeListener(java.beans.PropertyChangeListener listener);
	
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener);
	/**
	 * For cleaning up the resources
	 */
	public void cleanup();
	
	
}
