/*
 * Lets an action source list the actions it offers on a selection, taking the session and the
 * widget context as arguments instead of a PPRActionContext.
 */
package com.lanvebex.PPRNBregistry.action.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.catjsystem.CATSession;

/**
 * Adapter giving the actions available on a selection, knowing the widget it comes from.
 */
public interface PPRContextualActionAdapterIF
{
  public ActionRepSet getActionsOn(CATSession iSession, PPRWidgetDialogContextIF iContext, PortalUID[] iUIDs);
}
