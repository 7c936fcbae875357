/*
 * Class-level handler for query result views. Method 101 refreshes every query result view in the
 * shared table and answers 0, and any other method answers 3.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPQueryResultViewClass implements IDPCallable {
	public void execute(IDPRPC rpc, IDPObjectWithEvent obj) {
		int methodID = rpc.getMethodID();
		switch (methodID) {
		case 101: {
			// refresh every query result view
			IDPObject[] objects = IDPObjectManager.findObjects(IDPObjectManager.CdpQueryResultViewType);
			for (int i = 0; i < objects.length; ++i) {
				IDPQueryResultView psv = (IDPQueryResultView) objects[i];
				psv.refresh();
			}
			rpc.encodeRSP(0);
			break;
		}
		default:
			rpc.encodeRSP(3, "Invalid method invoked");
			break;
		}
	}
}
