/*
 * Puts in place a menu command that opens the ManageDateMilestones startup for the selected leaf
 * through the application portal. Both constructors give the base class a command kind and then
 * apply fixed selection rules. The display and selection checks defer to VPM1CommandItem. Run
 * turns the protocol setting and the selection into a RunCommandVpmProduct URL and fires it as a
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
 * Command ManageDateMilestones
 */
public class VPM1Command_ManageDateMilestones extends VPM1CommandItem{

	/**
	 * Static, so one Trace serves all instances; its category name matches the other command
	 * classes, so their trace output lands together.
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_ManageDateMilestones(){
    // The class name serves as the command kind, and initParameters runs only after the base
    // constructor has completed.
    super("VPM1Command_ManageDateMilestones");
    trace.println("VPM1Command_ManageDateMilestones");
    initParameters();
  }

	/**
	 * Constructor
	 */
	public VPM1Command_ManageDateMilestones(String commandKind){
		super(commandKind);
		trace.println("VPM1Command_ManageDateMilestones");
		initParameters();
	}

  /**
   * init of parameters
   */
  private void initParameters(){
    trace.println("VPM1Command_ManageDateMilestones::initParameters");
    setObjectTypes(4);
    setObjectDepth(4);
    setMultiSelection(0);
    // Level range in the bracketed [lower;upper] form, open-ended above.
    setServerLevel("[01.05.15;INFINITY]");
    setServerStartup("ManageDateMilestones");
  }

  /**
   * Is this command has to be displayed
   * @param objects - affected leafs
   * @return a boolean
   */
  public boolean IsDisplayableFor(PELeaf[] objects){
    trace.println("VPM1Command_ManageDateMilestones::IsDisplayableFor");
    return super.IsDisplayableFor(objects);
  }

	
  /**
	 * Applicative command running
	 * @param objects - affected leafs
	 * @param targets - affected targets
   */
	public void Run(PELeaf[] objects,String[] targets){
		trace.println("VPM1Command_ManageDateMilestones::Run");
		// Gets the DataSettingManager instance
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // The protocol is joined to the servlet path with no separator added. _portalObject is taken
    // from the whole selection but InstanceName from objects[0] alone, so an empty array throws
    // ArrayIndexOutOfBoundsException before any event fires.
    String protocol = settings.get("protocol");
    // URL construction
    String url = new StringBuffer().append(protocol)
                                   .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
                                   .append("?ShowStatus=true")
                                   .append("&toolbar=false")
                                   .append("&_portalCommandName=ManageDateMilestones.SU")
                                   .append("&_portalObject=")
                                   .append(VPMCustomMenuItem.GetValueForParameter(objects, "DATA_STORE_KEY"))
                                   .append("&InstanceName=")
                                   .append(VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME"))
                                   .toString();
    // The command name sent in the URL is the startup name plus ".SU"; each call creates a new
    // helper and fires the URL once.
    ApplicationPortalURLHelper urlLauncher = new ApplicationPortalURLHelper();
    urlLauncher.firePortalURLEvent(url);
	}

  /**
   * Is this command selected
   * @param targets - affected targets
   * @return a boolean
   */
	public boolean AmISelected(String[] targets){
	  trace.println("VPM1Command_ManageDateMilestones::AmISelected");
		return super.AmISelected(targets);
	}
}
