/*
 * Carries a node identifier and an action code: the node is stored as the base notification's
 * object, and getNode casts it back.
 */
package com.lanvebex.PPRNBJdialog;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATHookupNotification;

/**
 * Sent on the session hookup to the trees of the navigator when a node changed: the trees showing
 * the node redo what the action says (REFRESH: read its children again).
 */
public class PPRTreeNotification extends CATHookupNotification
{
   /** The children of the node changed. */
   public static final int REFRESH = 1;

   private int _action;

   public PPRTreeNotification(PortalUID iNode, int iAction)
   {
      super(iNode);
      // Any int is accepted; REFRESH is the only code defined here.
      _action = iAction;
   }

   public PortalUID getNode()
   {
      return (PortalUID) getObject();
   }

   public int getAction()
   {
      return _action;
   }
}
