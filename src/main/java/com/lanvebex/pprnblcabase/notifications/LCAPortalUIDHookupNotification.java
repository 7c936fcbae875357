/*
 * Hookup notifications whose target object is a PortalUID, given directly or derived from a data
 * object through LCAJPortalUtils, paired with an action string.
 */
package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

/**
 * The $LCAPortalUIDHookupNotification class implements a hookup notification
 * using a portal UID to identify the target object, together with the action to perform.
 */
public class LCAPortalUIDHookupNotification extends LCAHookupNotification {
	
    public LCAPortalUIDHookupNotification(CATSession session, ENOVIDataObject object, String action) {
        super(LCAJPortalUtils.getPortalUID(session, object), action);
    }

    public LCAPortalUIDHookupNotification(PortalUID portalUID, String portalAction) {
        super((Object)portalUID, portalAction);
    }

    /**
     * The cast relies on the target being a PortalUID, which both constructors ensure.
     */
    public PortalUID getPortalUID() {
        return (PortalUID)getObject();
    }

    /**
     * Adds target equality on top of the superclass action comparison.
     */
    public boolean equals(Object object) {
        return super.equals(object) && getObject().equals(((LCAHookupNotification)object).getObject()); 
    }

    /**
     * The action hash is added again on top of super.hashCode, which already includes it, then the
     * UID hash.
     */
    public int hashCode() {
        return super.hashCode() + (_action==null?0:_action.hashCode()) + (getPortalUID()==null?0:getPortalUID().hashCode()); 
    }
}
