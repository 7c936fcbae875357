/*
 * Adds event posting to an IDP object. Posting sets the event number and user option ID, encodes
 * the whole object through its subclass encode, and sends the text to the poster under the driver
 * ID.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

// supports event management
public abstract class IDPObjectWithEvent extends IDPObject {
	public IDPObjectWithEvent(String id, int objectType, IDPCallable catlet, IDPEventPoster sender, String driverID) {
		super(id, objectType);
		_catlet = catlet;
		_sender = sender;
		_driverID = driverID;
	}

	protected void _postEvent(int eventType, int userOptionID) {
		// The event type is stored in the event number field, so encode writes it, and it stays
		// set after the post.
		_eventNumber = eventType;
		_userOptionID = userOptionID;

		IDPRSPMSG rsp = new IDPRSPMSG();
		encode(rsp);
		String msg = rsp.toString();
		_sender.postEvent(_driverID, msg);
	}

	public void postEvent(int eventType) {
		_postEvent(eventType, 0);
	}

	/**
	 * IDPMenu calls this for menu selections, passing the chosen option ID.
	 */
	public void postUserEvent(int userOptionID) {
		// user-selection event
		_postEvent(16384, userOptionID);
	}

	public abstract void preExecute(IDPRPC rpc);

	protected IDPCallable _catlet;
	protected IDPEventPoster _sender;
	protected String _couplerName;
	protected int _userOptionID;
	protected String _driverID;
}
