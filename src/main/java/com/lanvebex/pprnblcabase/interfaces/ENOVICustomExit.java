package com.lanvebex.pprnblcabase.interfaces;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

/**
 * Hooks around a dialog's lifecycle, each receiving the same data object, type and dialog; the
 * method names set their order: beforeInit, afterInit, beforeExecute, afterExecute.
 */
public interface ENOVICustomExit
{
  /**
  * <b>Role:</b> Dialog entry point called before initialization.
  */
  public void beforeInit(ENOVIDataObject dataObject, ENOVIType type, CATDialog dialog);
  
  /**
  * <b>Role:</b> Dialog entry point called after initialization.
  */
  public void afterInit(ENOVIDataObject dataObject, ENOVIType type, CATDialog dialog);
  
  /**
  * <b>Role:</b> Dialog entry point called before execution.
  */
  public void beforeExecute(ENOVIDataObject dataObject, ENOVIType type, CATDialog dialog);
  
  /**
  * <b>Role:</b> Dialog entry point called after execution.
  */
  public void afterExecute(ENOVIDataObject dataObject, ENOVIType type, CATDialog dialog);
}
