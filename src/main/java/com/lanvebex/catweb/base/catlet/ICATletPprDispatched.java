/*
 * Contract for a CATlet whose commands reach a dispatcher server: it exposes the server host, port
 * and session token those commands read, and its dispatched model.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.ModelPprDispatched;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.Context;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

public interface ICATletPprDispatched extends ICATlet {
	public String getServerHost();
	public int getServerPort();
	public SessionToken getSessionToken();
	
	public void setContextID(Context context);
	public ModelPprDispatched getModelPprDispatched();
}
