/*
 * Resolves the full-text search widget through the command registered as "lcafulltext" for the
 * given type and parent. getCommand executes it only when it is found, enabled and visible for the
 * list, and returns the ID of the result. isWidgetSupported answers true exactly when that ID is
 * non-null, so asking for support also executes the command.
 */
package com.lanvebex.pprnblcabase.utils.pprwidget;

import com.lanvebex.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;

/**
 * Full-text search widget is a command Impl.
 */
public class PPRFTSSearchCommandImpl implements PPRFactoryCommandIF
{

    /**
     * @see com.lanvebex.PPRNBbase.interfaces.PPRFactoryCommandIF#isWidgetSupported
     */
    public boolean isWidgetSupported(CATSession session, String widgetName, String webType, String parentId, String parentWebType) {
        return null != getCommand(session, widgetName, webType, parentId, parentWebType);
    }

    /**
     * @see com.lanvebex.PPRNBbase.interfaces.PPRFactoryCommandIF#getCommand
     */
    public String getCommand(CATSession session, String widgetName, String webType, String parentId, String parentWebType) {
        String cmdId = null;
        PPRCommand command = PPRCommand.getCommand(webType, parentId, parentWebType, "lcafulltext", session);
        // The command must be both enabled and visible
        if (command != null && command.isEnabledForList(session, webType, parentId, parentWebType) && command.isVisibleForList(session, webType, parentId, parentWebType)) {
            // The same four arguments are used for every widget here; only the registry key
            // differs.
            cmdId = command.execute(session, null, webType, parentWebType, null).getID();
        }
        return cmdId;
    }

}
