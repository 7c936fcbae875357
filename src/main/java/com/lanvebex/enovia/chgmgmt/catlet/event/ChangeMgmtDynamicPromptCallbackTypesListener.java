/*
 * Callback that receives a change request node and a hashtable of types for it.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

public interface ChangeMgmtDynamicPromptCallbackTypesListener extends java.util.EventListener
{
    public void changeMgmtDynamicPromptCallbackTypes(ECOTreeNode changeRequest,java.util.Hashtable types);
}
