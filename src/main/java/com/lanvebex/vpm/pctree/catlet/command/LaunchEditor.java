/*
 * Opens the product class editor's current selection by driving a short-lived
 * OpenFromPCEditorCmdHeader. When that is done, the command ends itself with an UNSELECTED event.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;

import java.awt.event.ActionEvent;

public class LaunchEditor extends Command {

   /**
    * Creates a new LaunchEditor object.
    */
   public LaunchEditor() {}

   public void initialize() {
   }

   public void start() {
        OpenFromPCEditorCmdHeader h = new OpenFromPCEditorCmdHeader();
        h.setMasterCATlet((PCEditorCATlet) this.getMasterCATlet());
        // The header is attached to the master CATlet before the synthetic double-click is sent.
        // It is cleaned up right after, so it lives for this one call only.
        h.doubleClickPerformed(new ActionEvent(this, -999, "command"));
        h.cleanup();

        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
   }

   public void suspend() {
      stop();
   }

   public void resume() {
   }

   public void stop() {
   }

   public void cleanup() {
   }
}
