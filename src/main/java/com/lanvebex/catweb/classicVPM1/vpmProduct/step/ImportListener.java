package com.lanvebex.catweb.classicVPM1.vpmProduct.step;

/**
 * STEP Import listener.
 * informs the listener that import dialog is closed  
 */
public interface ImportListener {
  /**
   * Called when an import dialog closes or when the starter run fails, and again just before the
   * commit in okExecute.
   */
  public void importDialogClose();
}
