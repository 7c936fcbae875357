/*
 * Callback that receives a hashtable together with the change request node it belongs to.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

public interface ChangeMgmtDynamicPromptCallbackListener extends java.util.EventListener
{
    public void changeMgmtDynamicPromptCallback(java.util.Hashtable ht, ECOTreeNode myChangeRequest);
}
