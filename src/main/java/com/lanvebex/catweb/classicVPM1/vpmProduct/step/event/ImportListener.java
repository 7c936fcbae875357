/*
 * Callback notified when the import dialog is closed.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.event;

public interface ImportListener
{
   public  void importDialogClose();
}
