package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command ManageOptionDictionary
 * <TYPE> - Filter the type on which to apply the command
 *		["Product"]
 *
 * <LEVEL> - The instance interval on which to apply the command
 *		[01.05.07, INFINITY]
 *
 * <STARTUP> - The startup name
 *		"ManageOptionDictionary"
 *
 */
public class VPM1Command_ManageOptions extends VPM1CommandItem{

	/**
	 * One trace channel name is shared by every command class, so output from all of them is mixed
	 * under "VPM1CommandClass".
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_ManageOptions(){
    super("VPM1Command_ManageOptions");
    trace.println("VPM1Command_ManageOptions");
    initParameters();
  }

	/**
	 * Constructor
	 */
	public VPM1Command_ManageOptions(String commandKind){
		super(commandKind);
		trace.println("VPM1Command_ManageOptions");
		// Both constructors end here, so the command gets the same settings whether it is built
		// with the default kind name or with a given one.
		initParameters();
	}

  /**
   * init of parameters
   */
  private void initParameters(){
    trace.println("VPM1Command_ManageOptions::initParameters");
    setObjectTypes(4);
    setObjectDepth(4);
    setMultiSelection(0);
    // This command only applies from server level 01.05.07 upward, which is a lower floor than the
    // milestone commands use.
    setServerLevel("[01.05.07;INFINITY]");
    // The startup name differs from the class name. Run repeats it with ".SU" as
    // _portalCommandName, so both must be changed together.
    setServerStartup("ManageOptionDictionary");
  }

  /**
   * Is this command has to be displayed
   * @param objects - affected leafs
   * @return a boolean
   */
  public boolean IsDisplayableFor(PELeaf[] objects){
    trace.println("VPM1Command_ManageOptions::IsDisplayableFor");
    return super.IsDisplayableFor(objects);
  }

	/**
	 * Applicative command running
	 * @param objects - affected leafs
	 * @param targets - affected targets
   */
	public void Run(PELeaf[] objects,String[] targets){
		trace.println("VPM1Command_ManageOptions::Run");
		// Gets the DataSettingManager instance
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // The protocol value is prepended unchanged and must end where the "casta/" path can follow.
    // The data store key comes from the whole selection, but the instance name comes from
    // objects[0], so the selection must hold at least one leaf.
    String protocol = settings.get("protocol");
    // URL construction
    String url = new StringBuffer().append(protocol)
                                   .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
                                   .append("?ShowStatus=true")
                                   .append("&toolbar=false")
                                   .append("&_portalCommandName=ManageOptionDictionary.SU")
                                   .append("&_portalObject=")
                                   .append(VPMCustomMenuItem.GetValueForParameter(objects, "DATA_STORE_KEY"))
                                   .append("&InstanceName=")
                                   .append(VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME"))
                                   .toString();
    ApplicationPortalURLHelper urlLauncher = new ApplicationPortalURLHelper();
    // Run does nothing after firing the URL event.
    urlLauncher.firePortalURLEvent(url);
	}

  /**
   * Is this command selected
   * @param targets - affected targets
   * @return a boolean
   */
	public boolean AmISelected(String[] targets){
	  trace.println("VPM1Command_ManageOptions::AmISelected");
		return super.AmISelected(targets);
	}
}
