/*
 * Callback receiving the PSN name when the PSN dialog closes.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.event;

public interface StepImportPSNListener
{
  public void   psnClose(String psnName);
}
