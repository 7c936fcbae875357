/*
 * Registers a menu command that opens the ManageRangeMilestones startup for the selected leaf
 * through the application portal. Each constructor hands a command kind to the base class and then
 * fixes the selection rules. Visibility and selection checks go straight to VPM1CommandItem. Run
 * builds a RunCommandVpmProduct URL from the protocol setting and the selection and fires it as a
 * portal event.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command ManageRangeMilestones
 */
public class VPM1Command_ManageRangeMilestones extends VPM1CommandItem{

	/**
	 * One class-level Trace, sharing its category name with the other command classes.
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_ManageRangeMilestones(){
    super("VPM1Command_ManageRangeMilestones");
    trace.println("VPM1Command_ManageRangeMilestones");
    initParameters();
  }

	/**
	 * Constructor
	 */
	public VPM1Command_ManageRangeMilestones(String commandKind){
		// A caller-chosen kind replaces the class name that the no-argument constructor uses; the
		// parameters set afterwards are the same.
		super(commandKind);
		trace.println("VPM1Command_ManageRangeMilestones");
		initParameters();
	}

  /**
   * init of parameters
   */
  private void initParameters(){
    trace.println("VPM1Command_ManageRangeMilestones::initParameters");
    setObjectTypes(4);
    setObjectDepth(4);
    setMultiSelection(0);
    // Same open-ended level range as the date milestone command.
    setServerLevel("[01.05.15;INFINITY]");
    setServerStartup("ManageRangeMilestones");
  }

  /**
   * Is this command has to be displayed
   * @param objects - affected leafs
   * @return a boolean
   */
  public boolean IsDisplayableFor(PELeaf[] objects){
    trace.println("VPM1Command_ManageRangeMilestones::IsDisplayableFor");
    return super.IsDisplayableFor(objects);
  }

	
  /**
	 * Applicative command running
	 * @param objects - affected leafs
	 * @param targets - affected targets
   */
	public void Run(PELeaf[] objects,String[] targets){
		trace.println("VPM1Command_ManageRangeMilestones::Run");
		// Gets the DataSettingManager instance
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // No separator is placed between the protocol and the servlet path. InstanceName reads
    // objects[0] only, so Run needs a non-empty selection; an empty array throws
    // ArrayIndexOutOfBoundsException.
    String protocol = settings.get("protocol");
    // URL construction
    String url = new StringBuffer().append(protocol)
                                   .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
                                   .append("?ShowStatus=true")
                                   .append("&toolbar=false")
                                   .append("&_portalCommandName=ManageRangeMilestones.SU")
                                   .append("&_portalObject=")
                                   .append(VPMCustomMenuItem.GetValueForParameter(objects, "DATA_STORE_KEY"))
                                   .append("&InstanceName=")
                                   .append(VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME"))
                                   .toString();
    // The portal command name repeats the startup name with a ".SU" suffix, and a fresh helper
    // fires the URL once per call.
    ApplicationPortalURLHelper urlLauncher = new ApplicationPortalURLHelper();
    urlLauncher.firePortalURLEvent(url);
	}

  /**
   * Is this command selected
   * @param targets - affected targets
   * @return a boolean
   */
	public boolean AmISelected(String[] targets){
	  trace.println("VPM1Command_ManageRangeMilestones::AmISelected");
		return super.AmISelected(targets);
	}
}
