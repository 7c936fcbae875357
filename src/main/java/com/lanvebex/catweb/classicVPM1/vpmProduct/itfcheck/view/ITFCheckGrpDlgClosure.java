package com.lanvebex.catweb.classicVPM1.vpmProduct.itfcheck.view;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Turns closing the dialog window into the same cancel action as the dialog's cancel command.
 */
class ITFCheckGrpDlgClosure extends WindowAdapter
{
   // the dialog which receives the cancel action when its window is closed
   private final ITFCheckGrpDlg dialog;
   ITFCheckGrpDlgClosure(ITFCheckGrpDlg dlg)
   {
     dialog = dlg;
   }

   public void windowClosing(WindowEvent event)
   {
     // 1001 is the value of ActionEvent.ACTION_PERFORMED.
     dialog.actionPerformed(new ActionEvent(this, 1001, "ITFCheckGrpCancel"));
   }
}
