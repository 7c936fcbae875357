/*
 * Keeps the commit command's toolbar icons in step with the server dirty status. The constructor
 * registers this header as a ServerDirtyStatusListener. Each new toolbar rep is drawn for the
 * current status, and each status change redraws every rep in repList through
 * SaveCommandHeader.UpdateIcons. cleanup removes the listener before delegating to the inherited
 * cleanup.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.vpm.command.SaveCommandHeader;
import com.lanvebex.vpm.infra.ServerDirtyStatusHandler;
import com.lanvebex.vpm.infra.ServerDirtyStatusListener;

import java.awt.Container;

public class CommitCommandHeader extends EnableCmdHeader implements ServerDirtyStatusListener
{

   /**
    * Creates a new CommitCommandHeader instance.
    * 
    */

   public CommitCommandHeader()
   {
      ServerDirtyStatusHandler.addServerDirtyStatusListener(this);

   }

   /**
    * Creates a rep at the header passed.
    */

   public CmdRep createToolbarRep(Container header)
   {
      CmdRep rep = super.createToolbarRep(header);
      SaveCommandHeader.UpdateIcons(this, repList, ServerDirtyStatusHandler.isServerDirty());
      return rep;
   }

   /**
    * If the server dirty status changes,
    * updates the icons accordingly. 
    */

   public void ServerDirtyStatusChanged(boolean currentStatus)
   {
      SaveCommandHeader.UpdateIcons(this, repList, currentStatus);

   }

   public void cleanup()
   {
      ServerDirtyStatusHandler.removeServerDirtyStatusListener(this);
      super.cleanup();
   }

}
