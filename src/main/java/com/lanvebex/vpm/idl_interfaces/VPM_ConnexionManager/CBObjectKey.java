/*
 * Holds one three-field record: a BObjectKey plus connector and state strings, all public and
 * possibly null.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;

public final class CBObjectKey implements java.lang.Cloneable
{

    public  BObjectKey	VPMObject;

    public  String	Connector;

    public  String	State;

    public CBObjectKey() {}

    public CBObjectKey( BObjectKey	VPMObject_init, String Connector_init,
        String 	State_init)
    {
        VPMObject = VPMObject_init;
        Connector = Connector_init;
        State = State_init;
    }

    /**
     * The key is cloned through its own clone, and each non-null string is replaced with a new
     * String; null fields are left null in the copy.
     */
    public Object clone()
    {
        try {
            CBObjectKey r = (CBObjectKey) super.clone();
            if (VPMObject != null) {
                r.VPMObject = (BObjectKey) VPMObject.clone();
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
