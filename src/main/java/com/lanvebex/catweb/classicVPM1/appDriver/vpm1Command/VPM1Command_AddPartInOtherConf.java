/*
 * A menu command on VPM data that is shown only when the base display check passes and two setting
 * flags from vpmSettingsServices are on. When run, it builds a portal URL from the protocol
 * setting, a fixed AddInOtherConfig path and values read from the selected leaves, and fires it
 * through ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_AddPartInOtherConf extends VPM1CommandItem
{
	  private static Trace trace = Trace.getInstance("VPM1CommandClass");

	  public VPM1Command_AddPartInOtherConf()
	  {
	  	super("VPM1Command_AddPartInOtherConf");
	    trace.println("VPM1Command_AddPartInOtherConf"); 
	    initParameters();
	  }

	  public VPM1Command_AddPartInOtherConf(String nameCommand)
	  {
	  	super(nameCommand);
	    trace.println("VPM1Command_AddPartInOtherConf"); 
	    initParameters();
	  }
	  
	  /**
	   * Runs after the superclass constructor in both constructors, so these fixed settings apply
	   * on top of whatever that constructor set.
	   */
	  private void initParameters()
	  {
	    trace.println("VPM1Command_AddPartInOtherConf::initParameters");
	    // overloading default value for specific command
    	setObjectTypes(4);
  		setObjectDepth(2);
  		setMultiSelection(0);
  		setServerLevel("[01.06.18;INFINITY]");
	  }
	  
	public boolean IsDisplayableFor(PELeaf[] leaf)
	{
	    trace.println("VPM1Command_AddPartInOtherConf::IsDisplayableFor");
	    // All three conditions must hold, and the settings are consulted only when the base check
	    // passes.
	    return  ((super.IsDisplayableFor(leaf))&&
	    		vpmSettingsServices.isAddPartInOtherConfRequired()&&
	             vpmSettingsServices.isNewCommitModification() );
	}
	
	public void Run(PELeaf[] leaf, String[] selection)
	{
	    trace.println("VPM1Command_AddPartInOtherConf::Run");		
		DataSettingManager l_dataSettingManager = null;
		String l_protocol;
		l_dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		l_protocol   = l_dataSettingManager.get("protocol");	
		String addInOtherConfURL  = l_protocol + "casta/type." +
		        "com.lanvebex.catweb.classicVPM1.vpmProduct" + "." + 
		        "AddInOtherConfig";
		addInOtherConfURL += "?" + "ShowStatus=true" ;
		addInOtherConfURL += "&" + "toolbar=false" ;
		addInOtherConfURL += "&" + "_portalCommandName=" + "UpdateGraph.SU" ;
		// The portal object value comes from the whole leaf array, while InstanceName comes from
		// its first element, so the array must hold at least one leaf.
		addInOtherConfURL += "&" + "_portalObject=" +     
		        VPMCustomMenuItem.GetValueForParameter(leaf,"DATA_STORE_KEY");
		        
		// Specific Parameters to pass
		addInOtherConfURL += "&" + "InstanceName=" +     
			VPMCustomMenuItem.GetValueForParameter(leaf[0],"INSTANCE_NAME");		
		ApplicationPortalURLHelper l_portalURLHelper = new ApplicationPortalURLHelper();
		l_portalURLHelper.firePortalURLEvent(addInOtherConfURL);
	}

	/**
	 * Adds only a trace line; the selection check is the superclass's.
	 */
	public boolean AmISelected(String [] selection)
	{
	    trace.println("VPM1Command_AddPartInOtherConf::AmISelected");		
		return super.AmISelected(selection);
	}
}
