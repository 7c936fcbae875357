package com.lanvebex.catweb.cdmaBOM.utils;

/**
* Callback for "step" dialog to notify that a dialog is closing.
*/
public interface vpmSTEPDialog
{
  /**
   * Called when the step dialog is about to close.
   */
  void stepDialogClosing();
}
