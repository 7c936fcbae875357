/*
 * Declares composite rows (groups and containers) that collect identity rows, report their kind
 * and expose their frame.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATFrame;

public interface CATOSMJDialogIdentityCompositeRow {

  public final static String GROUP     = "Group";
  public final static String CONTAINER = "Container";

  public void add(CATOSMJDialogIdentityRow iRow);

  public String getType();

  public CATFrame getFrame();
}
