/*
 * Holds one node record: an NlsNode plus connector and state strings, all public and possibly
 * null, in the same shape as CBObjectKey but with a node in place of a key.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode;

public final class CNode implements java.lang.Cloneable
{

    public  NlsNode	VPMObject;

    public  String	Connector;

    public  String	State;

    public CNode() {}

    public CNode( NlsNode	VPMObject_init, String Connector_init,
        String 	State_init)
    {
        VPMObject = VPMObject_init;
        Connector = Connector_init;
        State = State_init;
    }

    /**
     * Clones the NlsNode and replaces each non-null string with a new String; null fields remain
     * null in the copy.
     */
    public Object clone()
    {
        try {
            CNode r = (CNode) super.clone();
            if (VPMObject != null) {
                r.VPMObject = (NlsNode) VPMObject.clone();
            }
            if (Connector != null) {
                r.Connector = new String(Connector);
            }
            if (State != null) {
                r.State = new String(State);
            }

            return r;
        } catch (CloneNotSupportedException e) {
            // Should not get here.
            throw new Error(e.getMessage());
        }
    }

}
