/*
 * Passes the manager, name, filter and mode unchanged to Documents2DTree and keeps the owning
 * dialog alongside.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.catlet.documents.DocumentManager;

import java.awt.Dimension;

// Document tree used by Documents2DDialog, with a fixed preferred size.
final class Documents2DDialogClosure extends Documents2DTree {

   private final Documents2DDialog dialog;

   Documents2DDialogClosure(Documents2DDialog dialog, DocumentManager manager, String name, String filter, int mode) {
      super(manager, name, filter, mode);
      this.dialog = dialog;
   }

   /**
    * Returns 400 by 300 whatever the tree holds, so layouts that honour preferred size reserve
    * that area.
    */
   public Dimension getPreferredSize() {
      return new Dimension(400, 300);
   }
}
