package com.lanvebex.lcajgraphwidget.notifications;

import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;

/**
 * This notification contains a identifier of a notification event. 
 */

public class LCAJNavLoadSessionNotification extends LCAHookupNotification {

    /**
     * The name of the Hookup action corresponding to LCAJNavLoadSessionNotification concept
     */
    public static String ACTION_NAME = "RelNavLoadSession";


    /**
     * Returns a LCAJNavLoadSessionNotification new instance.
     * <br>The name of the linked action is ACTION_NAME.
     * @param externalHookupId The HookupId of the owner object.
     */ 
    public LCAJNavLoadSessionNotification(String externalHookupId)
    {
        // Ties this notification to the RelNavLoadSession hookup action, using the owner's hookup
        // id.
        super(externalHookupId, ACTION_NAME);
    }

}
