/*
 * Base for objects identified by a string ID and a numeric type and carrying an event number.
 * encode writes the type, the event number and the ID in that order, and subclasses override
 * encodeID or add fields after super.encode.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public abstract class IDPObject {
	public String getID() {
		return _id;
	}

	public int getObjectType() {
		return _objectType;
	}

	public int getEventNumber() {
		return _eventNumber;
	}

	public void setEventNumber(int n) {
		_eventNumber = n;
	}

	protected IDPObject(String id, int objectType) {
		_id = id;
		_objectType = objectType;
	}

	public void encodeID(IDPRSPMSG rsp) {
		rsp.encodeString(getID());
	}

	public void encode(IDPRSPMSG rsp) {
		rsp.encodeInt(getObjectType());
		rsp.encodeInt(getEventNumber());
		encodeID(rsp);
	}

	public static IDPObject decode(IDPRPCMSG rpc) {
		int type = rpc.decodeInt();
		// event number, not used here
		rpc.decodeInt();
		// The object comes from the shared table in IDPObjectManager, so an ID that is already
		// known returns the existing instance, and a type mismatch throws.
		return IDPObjectManager.makeObject(rpc.decodeString(), type, null, null, null);
	}

	protected String _id;
	protected int _objectType;
	protected int _eventNumber;
}
