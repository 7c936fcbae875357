/*
 * Backbone receiver that casts each incoming message to VPMCATIAV5Message, passes it to the
 * manager's workOn and returns its result; it declares that it may be called outside the main
 * thread.
 */
package com.lanvebex.vpm.cv5;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIMessageReceiver;
import com.lanvebex.com.backbone.CATISpecifyCallingSpecs;

/**
* Backbone receiver handing incoming messages to the BackBoneLightManager
*
*/
class VPMLightCV5MsgReceiver
implements CATIMessageReceiver,CATISpecifyCallingSpecs
{
	BackBoneLightManager manager = null;

	public VPMLightCV5MsgReceiver(BackBoneLightManager manager)
	{
		BackBoneLightManager.trace.println("VPMLightCV5MsgReceiver constructor() ");

		this.manager = manager;
	}

	/*call-back method */
	public int Reception(CATBBMessage msg)
	{
		int r;

		BackBoneLightManager.trace.println("\n#\n#\nVPMLightCV5MsgReceiver.Reception() " + msg.getClass().getName());

		// The cast relies on this handler being associated only with the VPMCATIAV5Message event.
		r = manager.workOn((VPMCATIAV5Message)msg);

		BackBoneLightManager.trace.println("VPMLightCV5MsgReceiver.Reception() done, result = "+r+" \n#\n#");

		return r;
	}

    // messages may be handled outside the main thread
    public boolean CallOnlyInMainThread()
    {
        BackBoneLightManager.trace.println("VPMLightCV5MsgReceiver.CallOnlyInMainThread()");
        return false;
    }
}
