/*
 * An event-posting view over a product structure rooted at one part. preExecute screens incoming
 * method IDs, records the coupler name for the calls that carry one, and passes valid calls to the
 * catlet. Its encoding adds the coupler name, the user option, the event objects and the root part
 * after the base fields.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPProductStructureView extends IDPObjectWithEvent {
	public IDPProductStructureView(String id, int objectType, IDPCallable catlet, IDPEventPoster sender,
			String driverID) {
		super(id, objectType, catlet, sender, driverID);
	}

	public void encode(IDPRSPMSG rsp) {
		super.encode(rsp);
		rsp.encodeCString(_couplerName);
		rsp.encodeInt(_userOptionID);
		rsp.encodeObjects(_objects);
		// setRootPart must run before encoding, and newProductStructrureView calls it when it
		// creates the view.
		_rootPart.encode(rsp);
	}

	public void setRootPart(String rootPartID) {
		_rootPart = IDPObjectManager.newPart(rootPartID);
	}

	public void setEventObjects(IDPObject[] objects) {
		_objects = objects;
	}

	public void preExecute(IDPRPC rpc) {
		int methodID = rpc.getMethodID();
		switch (methodID) {
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 107:
		case 108:
			break;
		case 106:
			_couplerName = rpc.probeCString();
			break;
		case 109:
			_couplerName = rpc.probeCString();
			// Method 109 goes to the dialog manager instead of the catlet.
			IDPDialogManager.execute(rpc, this);
			return;
		default:
			// invalid method
			rpc.encodeRSP(3);
			return;
		}

		if (_catlet != null)
			_catlet.execute(rpc, this);
		else
			// no catlet to invoke
			rpc.encodeRSP(6);
	}

	private IDPObject[] _objects;
	private IDPObject _rootPart;
}
