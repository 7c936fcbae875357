/*
 * One-method contract: given an action context and the selected UIDs, an adapter returns the
 * ActionRepSet it offers.
 */
package com.lanvebex.PPRNBregistry.action.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepSet;

/**
 * Adapter giving the actions available on a selection, in a given action context.
 */
public interface ActionAdapterContextIF
{
  public ActionRepSet getActionsOn(PPRActionContext iContext, PortalUID[] iUIDs);
}
