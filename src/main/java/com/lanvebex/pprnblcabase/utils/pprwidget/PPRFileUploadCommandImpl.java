/*
 * Maps the multi-file upload widget to the command registered as "docmultifileupload" for the
 * given type and parent. A command ID comes back only when the command is found, enabled and
 * visible for the list, after it has been executed. isWidgetSupported reuses getCommand and checks
 * for null, so a support check also triggers that execution.
 */
package com.lanvebex.pprnblcabase.utils.pprwidget;

import com.lanvebex.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;

/**
 * Multi-file upload widget is a command Impl.
 */
public class PPRFileUploadCommandImpl implements PPRFactoryCommandIF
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
        // A missing command gives null, which isWidgetSupported reports as unsupported.
        PPRCommand command = PPRCommand.getCommand(webType, parentId, parentWebType, "docmultifileupload", session);
        // The command must be both enabled and visible
        if (command != null && command.isEnabledForList(session, webType, parentId, parentWebType) && command.isVisibleForList(session, webType, parentId, parentWebType)) {
            cmdId = command.execute(session, null, webType, parentWebType, null).getID();
        }
        return cmdId;
    }

}
