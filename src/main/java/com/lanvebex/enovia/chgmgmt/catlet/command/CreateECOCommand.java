package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;

/**
 * Command that starts the creation of a new ECO in the open Change Mgmt.
 * catlet.
 */
public class CreateECOCommand extends ChangeMgmtCommand 
{
  /**
   * Empty constructor
   */
  public CreateECOCommand()
  {
  }

	public void doCommand()
	{
	    ECOCATlet mctlet = (ECOCATlet)getMasterCATlet();
	  	// Looks up the notebook submodel through its fully qualified class name.
	  	ECONtbkSubModel model = (ECONtbkSubModel)mctlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");

		// The static flag is set before the event fires so listeners show the empty properties
		// form; being static, it affects every view that reads it.
		ECONtbkSubModel.showProp = true;
		mctlet.uncollapsePropertiesView();
		// Set flag in Properties Pane Model to true to show the empty form.

		// Notify the listeners that a new ECO is to be added.
		fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, null,  "addEco"));
	}

	public boolean isDeletable()
	{
		return false;
	}

}
