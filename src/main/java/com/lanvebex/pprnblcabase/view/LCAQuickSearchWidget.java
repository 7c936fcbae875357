package com.lanvebex.pprnblcabase.view;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATUserDialog;

/**
 * A user dialog widget that passes the fixed "lcaModularQuickSearch" as the third constructor
 * argument of CATUserDialog.
 */
public class LCAQuickSearchWidget extends CATUserDialog
{
  public LCAQuickSearchWidget(final CATDialog dialog, final String name)
  {
     super(dialog, name,"lcaModularQuickSearch") ;
  }
}
