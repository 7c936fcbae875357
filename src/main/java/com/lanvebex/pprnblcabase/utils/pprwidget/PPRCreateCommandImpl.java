/*
 * Decides whether the create widget applies to a type and parent by looking up the command
 * registered as "lcacreate" for them. getCommand returns the ID that executing the command yields,
 * but only when the command exists and is both enabled and visible for the list. isWidgetSupported
 * only tests that ID for null, so each check also runs the command.
 */
package com.lanvebex.pprnblcabase.utils.pprwidget;

import com.lanvebex.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;

/**
 * Create widget is a command Impl.
 */
public class PPRCreateCommandImpl implements PPRFactoryCommandIF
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
        PPRCommand command = PPRCommand.getCommand(webType, parentId, parentWebType, "lcacreate", session);
        // The command must be both enabled and visible
        if (command != null && command.isEnabledForList(session, webType, parentId, parentWebType) && command.isVisibleForList(session, webType, parentId, parentWebType)) {
            // parentId is not passed to execute; both nulls fill its second and fifth parameters.
            cmdId = command.execute(session, null, webType, parentWebType, null).getID();
        }
        return cmdId;
    }

}
