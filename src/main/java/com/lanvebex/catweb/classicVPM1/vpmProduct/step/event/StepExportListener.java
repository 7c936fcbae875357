/*
 * Callback notified when OK is pressed in the export dialog.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.event;

public interface StepExportListener
{
  public void   okPressed();
}
