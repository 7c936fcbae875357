package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command NewVersionSamePartNumber
 * <TYPE> - Filter the type on which to apply the command
 *		["Product"]
 *
 * <LEVEL> - The instance interval on which to apply the command
 *		ANY
 *
 * <STARTUP> - The startup name
 *		"NewVersion"
 *
 */
public class VPM1Command_NewVersionSamePartNumber extends VPM1CommandItem {

	/**
	 * One trace channel name is shared by every command class, so output from all of them is mixed
	 * under "VPM1CommandClass".
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_NewVersionSamePartNumber(){
    super("VPM1Command_NewVersionSamePartNumber");
    trace.println("VPM1Command_NewVersionSamePartNumber");
    initParameters();
  }

	/**
	 * Constructor
	 */
	public VPM1Command_NewVersionSamePartNumber(String commandKind){
		super(commandKind);
		trace.println("VPM1Command_NewVersionSamePartNumber");
		// Both constructors end here, so the command gets the same settings whichever constructor
		// builds it.
		initParameters();
	}

  /**
   * init of parameters
   */
  private void initParameters(){
    trace.println("VPM1Command_NewVersionSamePartNumber::initParameters");
    setObjectTypes(4);
    setObjectDepth(4);
    // This command uses multi-selection mode 1, while VPM1Command_NewRevision uses 2 for the same
    // startup.
    setMultiSelection(1);
    setServerLevel("ANY");
    // VPM1Command_NewRevision uses the same startup name. Both classes send "NewVersion.SU", so
    // they differ only in type, selection and display settings.
    setServerStartup("NewVersion");
  }

  /**
   * Is this command has to be displayed
   * @param objects - affected leafs
   * @return a boolean
   */
  public boolean IsDisplayableFor(PELeaf[] objects){
    trace.println("VPM1Command_NewVersionSamePartNumber::IsDisplayableFor");
    return super.IsDisplayableFor(objects);
  }
  
  /**
	 * Applicative command running
	 * @param objects - affected leafs
	 * @param targets - affected targets
   */
	public void Run(PELeaf[] objects,String[] targets){
		trace.println("VPM1Command_NewVersionSamePartNumber::Run");
		// Gets the DataSettingManager instance
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // The protocol value is prepended unchanged. The data store key comes from the whole array,
    // but the instance name comes from objects[0], so the selection must be non-empty.
    String protocol = settings.get("protocol");
    // URL construction
    String url = new StringBuffer().append(protocol)
                                   .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
                                   .append("?ShowStatus=true")
                                   .append("&toolbar=false")
                                   .append("&_portalCommandName=NewVersion.SU")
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
	  trace.println("VPM1Command_NewVersionSamePartNumber::AmISelected");
		return super.AmISelected(targets);
	}
}
