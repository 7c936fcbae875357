/*
 * A part object whose ID is written with encodeVPMID instead of a plain string. Its encoding adds
 * two status strings and two counts, and all of them keep their initial null or zero because
 * nothing here sets them.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPPart extends IDPObject {
	public IDPPart(String id, int objectType) {
		super(id, objectType);
	}

	public void encodeID(IDPRSPMSG rsp) {
		rsp.encodeVPMID(getID());
	}

	public void encode(IDPRSPMSG rsp) {
		super.encode(rsp);
		rsp.encodeCString(_status);
		rsp.encodeCString(_oldStatus);
		rsp.encodeInt(_newPartNumber);
		rsp.encodeInt(_attributeCount);
	}

	private String _status = null;
	private String _oldStatus = null;
	private int _newPartNumber = 0;
	private int _attributeCount = 0;
}
