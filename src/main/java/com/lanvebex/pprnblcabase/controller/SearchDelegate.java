package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

/**
 * Lets a search component hand the query it built to its owner for running.
 */
public interface SearchDelegate {

  /**
   * Return the associated dialog.
   */
  public CATDialog getDialog();

  /**
   * This method is called when an actual query is to be performed.
   */
  public void processQuery(ENOVIQuery query);
}
