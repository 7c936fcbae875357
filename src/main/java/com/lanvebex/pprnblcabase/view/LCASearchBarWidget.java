package com.lanvebex.pprnblcabase.view;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATUserDialog;

/**
 * A user dialog widget that passes the fixed "lcaModularSearchBar" as CATUserDialog's third
 * constructor argument.
 */
public class LCASearchBarWidget extends CATUserDialog
{
  public LCASearchBarWidget(final CATDialog dialog, final String name)
  {
     super(dialog, name,"lcaModularSearchBar") ;
  }
}
