/*
 * Gives an action adapter the session and the context of the widget holding the selection it is
 * asked about.
 */
package com.lanvebex.PPRNBregistry.action.interfaces;

import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.catjsystem.CATSession;

/**
 * Where actions are asked for: the session and the context of the widget holding the selection.
 */
public interface PPRActionContext
{
  public CATSession getSession();

  /** @return the context of the widget the selection comes from, may be null */
  public PPRWidgetDialogContextIF getContainerContext();
}
