package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;

//
// The ExecuteCommandHeader class : this contains the paramters for this command, the models the command 
// will listen to to be enabled or not.
//
public class ExecuteCommandHeader extends CmdHeader
{
  /**
   * Allocated but never filled.
   */
  private Model[] models = new Model[1];

  public void setMasterCATlet(ICATlet masterCATlet)
  {
    super.setMasterCATlet(masterCATlet);
  }
}
