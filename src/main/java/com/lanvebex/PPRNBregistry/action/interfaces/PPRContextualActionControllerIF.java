/*
 * Lets an action source turn a chosen action name into what should run, taking the session and the
 * widget context as arguments.
 */
package com.lanvebex.PPRNBregistry.action.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.catjsystem.CATSession;

/**
 * Controller turning a chosen action into what to run, knowing the widget it comes from.
 */
public interface PPRContextualActionControllerIF
{
  public ActionCtrlIF[] getActionController(CATSession iSession, PPRWidgetDialogContextIF iContext, String iActionID, PortalUID[] iSelection);
}
