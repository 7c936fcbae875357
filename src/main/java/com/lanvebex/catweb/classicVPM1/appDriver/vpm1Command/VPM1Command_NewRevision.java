package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command NewVersion
 *
 * <LEVEL> - The instance interval on which to apply the command
 *		ANY
 *
 * <STARTUP> - The startup name
 *		"NewVersion"
 *
 */
public class VPM1Command_NewRevision extends VPM1CommandItem{

	/**
	 * One trace channel name is shared by every command class, so output from all of them is mixed
	 * under "VPM1CommandClass".
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_NewRevision(){
    super("VPM1Command_NewRevision");
    trace.println("VPM1Command_NewRevision");
    initParameters();
  }

	/**
	 * Constructor
	 */
	public VPM1Command_NewRevision(String commandKind){
		super(commandKind);
		trace.println("VPM1Command_NewRevision");
		// Both constructors end here, so the command gets the same settings whichever constructor
		// builds it.
		initParameters();
	}

  /**
   * init of parameters
   */
  private void initParameters(){
    trace.println("VPM1Command_NewRevision::initParameters");
    setObjectTypes(24);
    setObjectDepth(4);
    // This command uses multi-selection mode 2, while the version commands use 1.
    setMultiSelection(2);
    // "ANY" puts no limit on the server level, unlike the interval strings used by other commands.
    setServerLevel("ANY");
    // The startup name "NewVersion" is also used by VPM1Command_NewVersionSamePartNumber. Run
    // sends it as "NewVersion.SU", so both classes reach the same portal command.
    setServerStartup("NewVersion");
  }

  /**
   * Is this command has to be displayed
   * @param objects - affected leafs
   * @return a boolean
   */
  public boolean IsDisplayableFor(PELeaf[] objects){
    trace.println("VPM1Command_NewRevision::IsDisplayableFor");
    return super.IsDisplayableFor(objects);
  }
  
  /**
	 * Applicative command running
	 * @param objects - affected leafs
	 * @param targets - affected targets
   */
	public void Run(PELeaf[] objects,String[] targets){
		trace.println("VPM1Command_NewRevision::Run");
		// Gets the DataSettingManager instance
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // The protocol value is prepended unchanged. The instance name comes from objects[0], so an
    // empty selection fails with an index error.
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
	  trace.println("VPM1Command_NewRevision::AmISelected");
		return super.AmISelected(targets);
	}
}
