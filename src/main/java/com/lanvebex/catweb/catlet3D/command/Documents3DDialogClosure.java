/*
 * Passes the document manager, name and tips to the parent tree constructor and stores the owning
 * dialog in a final field.
 */
package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.catlet.documents.DocumentManager;

import java.awt.Dimension;

// Document tree shown inside Documents3DDialog, with a fixed preferred size
final class Documents3DDialogClosure extends Documents3DTree {

  Documents3DDialogClosure( Documents3DDialog d, DocumentManager A_model , String A_name, String A_tips)
  {
    super(A_model, A_name, A_tips);
    dialog = d ;
  }

 private final Documents3DDialog  dialog ;


 /**
  * Each call returns a new Dimension, so a caller that changes it does not affect later layout.
  */
 public Dimension getPreferredSize() { return new Dimension(400,300); }

 }
