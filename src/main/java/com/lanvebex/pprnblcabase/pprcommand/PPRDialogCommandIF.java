package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.catjdialog.CATDialog;

import java.util.Hashtable;

/**
 * Interface to be implemented by the individual dialog commands.
 */
public interface PPRDialogCommandIF
{
  /**
   * Called by user action on Dialog command.
   *
   * @param mainDlg Top-level dialog from which this command is started
   * @param attributes Attribute values needed for this command
   */
  public void execute(CATDialog mainDlg, Hashtable attributes);
}
