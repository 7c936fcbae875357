package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

/**
 * Command NewVerDiffPart
 * <TYPE> - Filter the type on which to apply the command
 *		["Product"]
 *
 * <LEVEL> - The instance interval on which to apply the command
 *		ANY
 *
 * <STARTUP> - The startup name
 *		"CreateNewVerDiffPart"
 *
 */
public class VPM1Command_NewVersionDiffPartNumber extends VPM1CommandItem{

	/**
	 * One trace channel name is shared by every command class, so output from all of them is mixed
	 * under "VPM1CommandClass".
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

  /**
   * Constructor
   */
  public VPM1Command_NewVersionDiffPartNumber(){
    super("VPM1Command_NewVersionDiffPartNumber");
    trace.println("VPM1Command_NewVersionDiffPartNumber");
    initParameters();
  }

	/**
	 * Constructor
	 */
	public VPM1Command_NewVersionDiffPartNumber(String commandKind){
		super(commandKind);
		trace.println("VPM1Command_NewVersionDiffPartNumber");
		// Both constructors end here, so the command gets the same settings whichever constructor
		// builds it.
		initParameters();
	}

  /**
   * init of parameters
   */
  private void initParameters(){
    trace.println("VPM1Command_NewVersionDiffPartNumber::initParameters");
    setObjectTypes(4);
    setObjectDepth(4);
    // Multi-selection mode 1 matches Run, which reads both the data store key and the instance
    // name from objects[0] only.
    setMultiSelection(1);
    // "ANY" puts no limit on the server level.
    setServerLevel("ANY");
    // Run repeats this startup name with ".SU" as _portalCommandName, so both must be changed
    // together.
    setServerStartup("CreateNewVerDiffPart");
  }

  /**
   * Is this command has to be displayed
   * @param objects - affected leafs
   * @return a boolean
   */
  public boolean IsDisplayableFor(PELeaf[] objects){
    trace.println("VPM1Command_NewVersionDiffPartNumber::IsDisplayableFor");
    return super.IsDisplayableFor(objects);
  }
  
  /**
   * Applicative command running
	 * @param objects - affected leafs
	 * @param targets - affected targets
   */
	public void Run(PELeaf[] objects,String[] targets){
		trace.println("VPM1Command_NewVersionDiffPartNumber::Run");
		// Gets the DataSettingManager instance
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    // The protocol value is prepended unchanged and must end where "casta/" can follow. Unlike
    // most commands here, the data store key is read from objects[0] rather than from the whole
    // array, so any further leaves are ignored.
    String protocol = settings.get("protocol");
    // URL construction
    String url = new StringBuffer().append(protocol)
                                   .append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
                                   .append("?ShowStatus=true")
                                   .append("&toolbar=false")
                                   .append("&_portalCommandName=CreateNewVerDiffPart.SU")
                                   .append("&_portalObject=")
                                   .append(VPMCustomMenuItem.GetValueForParameter(objects[0], "DATA_STORE_KEY"))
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
	  trace.println("VPM1Command_NewVersionDiffPartNumber::AmISelected");
		return super.AmISelected(targets);
	}
}
