/*
 * Command event that also carries a callback object, which getCallback returns unchanged.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

public class ChangeMgmtCallbackCommandEvent extends ChangeMgmtCommandEvent
{
	private com.lanvebex.enovia.chgmgmt.catlet.command.ChangeMgmtCommandCallback _callback = null;

	public ChangeMgmtCallbackCommandEvent(Object source,ECOTreeNode object,	String methodname,
            com.lanvebex.enovia.chgmgmt.catlet.command.ChangeMgmtCommandCallback callback)
                {
                    // Goes through the parent's three-argument constructor, so the extra object is
                    // always null for these events.
                    super(source,object,methodname);
                    _callback = callback;
                }

                public final com.lanvebex.enovia.chgmgmt.catlet.command.ChangeMgmtCommandCallback getCallback()
                {
                    return(_callback);
	}
}
