/*
 * An event-posting view over a query result identified by a view ID. preExecute screens method IDs
 * the same way the product structure view does, and refresh replays method 100 through the catlet.
 * Its encoding adds the coupler name, the view ID and the user option ID.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPQueryResultView extends IDPObjectWithEvent {
	public IDPQueryResultView(String id, int objectType, IDPCallable catlet, IDPEventPoster sender, String driverID) {
		super(id, objectType, catlet, sender, driverID);
	}

	public void setViewID(int viewID) {
		_viewID = viewID;
	}

	public void encode(IDPRSPMSG rsp) {
		super.encode(rsp);
		rsp.encodeCString(_couplerName);
		rsp.encodeInt(_viewID);
		rsp.encodeInt(_userOptionID);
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

	protected void refresh() {
		if (_catlet != null) {
			// refresh builds a new RPC for method 100 and skips preExecute. With no catlet it does
			// nothing and sends no response.
			IDPRPC rpc = new IDPRPC(100);
			_catlet.execute(rpc, this);
		}
	}

	private int _viewID;
}
