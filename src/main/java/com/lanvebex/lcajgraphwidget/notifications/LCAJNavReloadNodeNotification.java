package com.lanvebex.lcajgraphwidget.notifications;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;

/**
 * This notification contains a set of PortalUID and a relation.
 * The name of the linked action is ACTION_NAME.
 * @see LCAHookupNotification
 */

public class LCAJNavReloadNodeNotification extends LCAHookupNotification {
     
    /**
     * The name of the Hookup action corresponding to this notification
     */
     public static String ACTION_NAME = "ReloadRelNavNode";
     protected String _relation=null;

    /**
     * Returns a LCAJNavReloadNodeNotification new instance.
     * @param uids
     */
     public LCAJNavReloadNodeNotification(PortalUID [] uids)
     {
         // Passes a null relation, so getRelation() returns null for notifications built this way.
         this(uids,null);
     }

    /**
     * Returns a LCAJNavReloadNodeNotification new instance.
     * @param uids
     * @param relation
     */
     public LCAJNavReloadNodeNotification(PortalUID [] uids, String relation)
     {
         // The uids go to the base hookup notification under the ReloadRelNavNode action; the
         // relation is kept only in this class.
         super(uids, ACTION_NAME);
        _relation = relation;
    }


    /**
     * Get the relation
     * @return the relation
     */     
    public String getRelation()
    {
        return _relation;
    }        

}
