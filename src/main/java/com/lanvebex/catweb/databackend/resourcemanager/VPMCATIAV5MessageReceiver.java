package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIMessageReceiver;
import com.lanvebex.com.backbone.CATISpecifyCallingSpecs;

/**
 * Receives backbone messages and hands them to the {@link DataBackBoneManager}.
 */

class VPMCATIAV5MessageReceiver implements CATIMessageReceiver,
                                            CATISpecifyCallingSpecs {

    DataBackBoneManager manager = null;

    public VPMCATIAV5MessageReceiver(DataBackBoneManager manager) {
        DataBackBoneManager.trace.println("VPMCATIAV5MessageReceiver constructor() ");
        this.manager = manager;
    }

    /**
     * Called with the message that was received; passes it to the manager.
     * @param cbm the message that was sent
     * @return the result of the manager's work on the message
     */
    public int Reception(CATBBMessage cbm) {
        DataBackBoneManager.trace.println(
            "\n#\n#\nVPMCATIAV5MessageReceiver.Reception() " + cbm.getClass().getName());
        // The cast throws ClassCastException for any other CATBBMessage type, so only
        // VPMCATIAV5Message instances may reach this receiver.
        int res = manager.workOn( (VPMCATIAV5Message) cbm);
        DataBackBoneManager.trace.println(
            "VPMCATIAV5MessageReceiver.Reception() done, result = " + res + " \n#\n#");
        return res;
    }

    /**
     * Specification method for the messaging mechanism.
     * @return false, always, so calls are not restricted to the main thread
     */
    public boolean CallOnlyInMainThread() {
        DataBackBoneManager.trace.println(
            "VPMCATIAV5MessageReceiver.CallOnlyInMainThread() (VDU=>return false)");
        // Returning false lets the backbone invoke Reception from any thread, so manager.workOn
        // must cope with calls off the main thread.
        return false;
    }
}
