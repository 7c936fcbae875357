/*
 * Accepts messages from the backbone service and passes each one to the manager, returning the
 * manager's result code unchanged.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIMessageReceiver;
import com.lanvebex.com.backbone.CATISpecifyCallingSpecs;

class PicsCV5MsgReceiver implements CATIMessageReceiver, CATISpecifyCallingSpecs  {

  BackBonePicsManager manager = null;
/**
* Standard constructor.
* @param manager The manager handling received messages.
*/
public PicsCV5MsgReceiver(BackBonePicsManager manager) {
    System.out.println("PicsCV5MsgReceiver constructor() ");
    this.manager = manager;
}

/**
* Method called when a message is received by the backbone service.
*/
public int Reception(CATBBMessage msgRec) {
    int res = 0;
    System.out.println("\n#\n#\nPicsCV5MsgReceiver.Reception() " +
                       msgRec.getClass().getName());
    // The cast assumes every message is a VPMCATIAV5Message; any other type throws
    // ClassCastException out of Reception.
    res = manager.workOn((VPMCATIAV5Message) msgRec);

    System.out.println("PicsCV5MsgReceiver.Reception() done, result = " + res + " \n#\n#");
    return res;
}

/**
 * Always returns false.
 */
public boolean CallOnlyInMainThread() {
    System.out.println("PicsCV5MsgReceiver.CallOnlyInMainThread()");
    return false;
}
}
