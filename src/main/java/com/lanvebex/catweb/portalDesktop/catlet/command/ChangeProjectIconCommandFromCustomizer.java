/*
 * A variant of the icon chooser that hands the chosen icon to a WebtopProjectsCustomizer instead
 * of ApplicationController. setChangeListener registers this command for the customizer's close
 * notice. When the customizer closes, customizerClosed stops the command, which unregisters it and
 * disposes the dialog.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

import com.lanvebex.catweb.portalDesktop.event.CloseListener;

import java.awt.event.ActionEvent;

public class ChangeProjectIconCommandFromCustomizer extends ChangeProjectIconCommand implements CloseListener {
   protected WebtopProjectsCustomizer listener;

   public ChangeProjectIconCommandFromCustomizer() {
      super();
   }

   /**
    * This must be called before stop, which dereferences listener to unregister.
    */
   public void setChangeListener(WebtopProjectsCustomizer newlistener) {
      listener = newlistener;
      listener.addCloseListener(this);
   }

   /**
    * The close listener is removed and cleared before the inherited stop disposes the dialog.
    */
   public void stop() {
      listener.removeCloseListener(this);
      listener = null;
      super.stop();
   }



   /////////////////////////////////////////////////
   // Process event from the 'OK' - button         //
   //////////////////////////////////////////////////

   public void actionPerformed(ActionEvent event) {
      // Unlike the parent, nothing is traced, and the choice is dropped silently once listener has
      // been cleared by stop.
      if ("OK".equals(event.getActionCommand())) {
	 int index = getIndexOfSelectedIcon();
	 if (index > -1) {
	    if (listener != null) {
	       listener.changeProjectIcon(tabInfo, iconsPath[index]);
	    }
	 }
      }
   }

   /**
    * Closing the customizer also closes this dialog, so no OK can reach a customizer that is gone.
    */
   public void customizerClosed() {
      this.stop();
   }
}
