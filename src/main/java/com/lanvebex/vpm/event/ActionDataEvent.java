package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;

import java.util.Vector;

/**
 * Action bus event whose data Vector holds String fields at fixed positions 0..7.
 */
public class ActionDataEvent extends BusEvent {

	Vector data = null;
	Vector attributes = null;
	int length = 0;
	
	public ActionDataEvent(Object source, Vector data, String CATletInstanceName) {
		super(source, "ACTION", CATletInstanceName);
		this.data = data;
		// A null data Vector throws here.
		this.length=data.size();
	}
	
	/**
	 * Returns null rather than an empty Vector when no data was given.
	 */
	public Vector getActionData() {
		if(this.length != 0)
			return this.data;
		else
			return null;	
	}
	
	/**
	* Get the Action ID
	*/
	public String getActionID() {
		// The getters below assume at least eight String elements and throw otherwise.
		return (String) this.data.elementAt(0);
	}

	/**
	* Get the Action priority
	*/	
	public String getActionPriority() {
		return (String) this.data.elementAt(1);
	}

	/**
	* Get the Action owner
	*/
	public String getActionOwner() {
		return (String) this.data.elementAt(2);
	}
	
	/**
	* Get the Action Start Date
	*/
	public String getActionStartDate() {
		return (String) this.data.elementAt(3);
	}
	
	/**
	* Get the Action End Date
	*/
	public String getActionEndDate() {
		return (String) this.data.elementAt(4);
	}

	/**
	* Get the Action Status
	*/
	public String getActionStatus() {
		return (String) this.data.elementAt(5);
	}

	/**
	* Get the Action description
	*/
	public String getActionDescription() {
		return (String) this.data.elementAt(6);
	}
	
	/**
	* Get the Action Type
	*/
	public String getActionType() {
		return (String) this.data.elementAt(7);
	}
	
	/**
	 * Get the CATlet Instance Name
	 */
	public String getCATletInstanceName() {
		return this.getInstanceName();
	}
	
	
}
