/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The user exits of the attribute forms (AttributsCustoModel.triggerUE, called by the
 * creation and identity forms and the sheet editor: Init, Check, Close, LastProcess):
 *
 *   VDPGenCusto   Param0 the exit (Init, Check, Close, LastProcess), Param1 the form's method,
 *                 Param2 the type (or the types of several objects), Param3 the object (its uuid,
 *                 or the keys of several objects), Param4, Param5 the attributes with their
 *                 values, Param6 the modeler (or the root ids of several objects), Param7;
 *                 result the attributes as the exit leaves them, result1 the error text of each
 *                 object ("NOERROR", several joined by "|"), result2 1: the exit is run again on
 *                 the next call.
 *
 * This server has no site user exits: every exit leaves the attributes as they are sent and finds
 * no error.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.AttributeIDLSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;

public class UserExitCommands
{
    static final String NO_ERROR = "NOERROR";

    /** Runs the user exit command; false when the name is not its own. */
    boolean run(CommandCall call)
    {
        if (!call.getName().equals("VDPGenCusto"))
            return false;
        AttributeIDL[] attributes = (AttributeIDL[]) call.getStreamed("Param5");
        if (attributes == null)
            attributes = new AttributeIDL[0];
        // One error text for each object the exit is run on.
        BObjectKey[] keys = (BObjectKey[]) call.getStreamed("Param3");
        int objects = (keys == null) ? 1 : Math.max(keys.length, 1);
        StringBuffer errors = new StringBuffer(NO_ERROR);
        for (int i = 1; i < objects; i++)
            errors.append('|').append(NO_ERROR);
        call.setOutput("result", new AttributeIDLSeqStreamerLT(attributes));
        call.setOutput("result1", errors.toString());
        call.setOutput("result2", 1);
        return true;
    }
}
