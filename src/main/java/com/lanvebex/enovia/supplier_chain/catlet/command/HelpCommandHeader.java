package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

//
// The HelpCommandHeader class : this contains the paramters for this command
//
public class HelpCommandHeader extends CmdHeader
{
  /**
   * Starts enabled; nothing shown here disables it.
   */
  public HelpCommandHeader()
  {
    // Initialisation du state de la commande a vrai
	setEnabled(true);
  }
}
