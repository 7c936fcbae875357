package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.catjdialog.CATHookupNotification;

/**
 * The $LCAHookupNotification class implements a hookup notification aware of an action.<br/>
 * The action is a simple string which can be analyzed by the listener of the notification.
 */
public class LCAHookupNotification extends CATHookupNotification {

	protected String _action = null;

	/**
	 * Notification with a target object and an action.
	 * @param object Notification target object
	 * @param action Action to be taken on notification.
	 */
	public LCAHookupNotification(Object object,String action) {
		// The target is held by the base class; the action string is the extra key listeners use
		// to tell notifications apart.
		super(object);
		_action = action;
	}

	/**
	 * Returns the action to be performed.
	 * @return a string representing the action to be performed.
	 */
	public String getAction() {
		return _action;
	}

	/**
	 * Returns true if the specified object is equal to this notification.
	 * @param object The object to compare this notification against.
	 * @return A boolean indicating whether or not the specified object is equal to this notification.
	 */
	public boolean equals(Object object) {
		// The cast assumes the other object is an LCAHookupNotification after the superclass
		// check; a null action here throws a NullPointerException.
		return super.equals(object) && _action.equals(((LCAHookupNotification)object).getAction()); 
	}

	/**
	 * Returns an integer value for the object.
	 * @See java.lang.Object#equals
	 * @return an int value for the object.
	 */
	public int hashCode() {
		// A null action adds zero, so notifications with a null action hash by the superclass
		// value alone.
		return super.hashCode() + (_action==null?0:_action.hashCode()); 
	}

}
