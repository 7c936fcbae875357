/*
 * A menu command on VPM data that adds proposed effectivities, shown only when the base display
 * check passes and the matching vpmSettingsServices flag is on. Its constructors fix its object
 * types, depth, multi-selection, server level and server startup name. When run, it builds a
 * portal URL to the Effect page, with the data store key and instance name of the first selected
 * leaf, and fires it through ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_AddProposedEffect extends VPM1CommandItem
{
	  private static Trace trace = Trace.getInstance("VPM1CommandClass");

	  public VPM1Command_AddProposedEffect()
	  {
	  	super("VPM1Command_AddProposedEffect");
	    trace.println("VPM1Command_AddProposedEffect"); 
	    initParameters();
	  }

	  public VPM1Command_AddProposedEffect(String nameCommand)
	  {
	  	super(nameCommand);
	    trace.println("VPM1Command_AddProposedEffect"); 
	    initParameters();
	  }
	  
	  /**
	   * Runs after the superclass constructor in both constructors, so these fixed settings apply
	   * on top of whatever that constructor set.
	   */
	  private void initParameters()
	  {
	    trace.println("VPM1Command_AddProposedEffect::initParameters");
	    // overloading default value for specific command
    	setObjectTypes(1);
  		setObjectDepth(4);
  		setMultiSelection(1);
  		setServerLevel("[01.05.08;INFINITY]");
  		setServerStartup("AddProposedEffectivities");
	  }
	  
	public boolean IsDisplayableFor(PELeaf[] leaf)
	{
	    trace.println("VPM1Command_AddProposedEffect::IsDisplayableFor");
	    // The settings flag is consulted only when the base display check passes.
	    return  ((super.IsDisplayableFor(leaf))&&
	    		  vpmSettingsServices.isAddProposedEffectivitiesRequired());
	    }
	
	
	public void Run(PELeaf[] leaf, String[] selection)
	{
	    trace.println("VPM1Command_AddProposedEffect::Run");		
		DataSettingManager l_dataSettingManager = null;
		String l_protocol;
		l_dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		l_protocol   = l_dataSettingManager.get("protocol");	
		String addProposedEffectURL  = l_protocol + "casta/type." +
		        "com.lanvebex.catweb.classicVPM1.vpmProduct" + "." + 
		        "Effect";
		// General parameters for the JP
		addProposedEffectURL += "?" + "ShowStatus=true" ;
		addProposedEffectURL += "&" + "toolbar=false" ;
		
		// Command Parameters
		addProposedEffectURL += "&" + "_portalCommandName=" + "AddProposedEffectivities.SU" ;
		// Both this value and InstanceName come from leaf[0], so the array must hold at least one
		// leaf.
		addProposedEffectURL += "&" + "_portalObject=" +     
		        VPMCustomMenuItem.GetValueForParameter(leaf[0],"DATA_STORE_KEY");

		// Specific Parameters to pass
		addProposedEffectURL += "&" + "InstanceName=" +     
			VPMCustomMenuItem.GetValueForParameter(leaf[0],"INSTANCE_NAME");		
		ApplicationPortalURLHelper l_portalURLHelper = new ApplicationPortalURLHelper();
		l_portalURLHelper.firePortalURLEvent(addProposedEffectURL);
	}

	/**
	 * Adds only a trace line; the selection check is the superclass's.
	 */
	public boolean AmISelected(String [] selection)
	{
	    trace.println("VPM1Command_AddProposedEffect::AmISelected");		
		return super.AmISelected(selection);
	}
}
