/*
 * Command header that creates a one-slot model array and passes setMasterCATlet straight through
 * to CmdHeader.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;

public class PrintCommandHeader extends CmdHeader
{
    private Model[] models;

    public PrintCommandHeader()
    {
	super();
	System.out.println("Inside commandheader's constructor");
	 models = new Model[1];
     }
    public void setMasterCATlet(ICATlet master)
    {
	super.setMasterCATlet(master);
    
    }
}
