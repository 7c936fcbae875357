/*
 * Object model whose tab renderer is built from the session, the inherited _uid and this model
 * itself.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.object;

import com.lanvebex.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.lanvebex.PPRNPEWSImpl.querymodel.PPRWSObjectModel;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

public class PPRSmartObjectModel extends PPRWSObjectModel {

	public PPRSmartObjectModel(ReplicaHolder original, String instance_key)
	{
		super(original, instance_key);
	}
					
	public PPRTabRenderingIF getTabRendering(CATSession iSession)
	{
		// Passing this model seeds the renderer's session cache, so the renderer can skip its own
		// object query for this uid.
		return new PPRSmartObjectTabRendering(iSession, _uid, this);
	}
}
