/*
 * Sends a portal URL naming IncrementConfigFilter.SU through RunCommandVpmProduct for the first
 * selected object. Construction applies fixed selection and server settings. The display and
 * selection checks add only tracing to the superclass. Run assembles the URL from the protocol
 * setting and the object's data store key and instance name.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_EditConfigOnTheFly extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_EditConfigOnTheFly() {
		super("VPM1Command_EditConfigOnTheFly");
		trace.println("VPM1Command_EditConfigOnTheFly");
		initParameters();
	}

	public VPM1Command_EditConfigOnTheFly(String name) {
		super(name);
		trace.println("VPM1Command_EditConfigOnTheFly");
		initParameters();
	}

	private void initParameters() {
		trace.println("VPM1Command_EditConfigOnTheFly::initParameters");
		setObjectTypes(4);
		setObjectDepth(3);
		setMultiSelection(0);
		setServerLevel("ANY");
		// Both the startup name and the URL command name use IncrementConfigFilter, which differs
		// from the class name.
		setServerStartup("IncrementConfigFilter");
	}

	public boolean IsDisplayableFor(PELeaf objects[]) {
		trace.println("VPM1Command_EditConfigOnTheFly::IsDisplayableFor");

		return super.IsDisplayableFor(objects);
	}

	public void Run(PELeaf objects[], String[] parameters) {
		trace.println("VPM1Command_EditConfigOnTheFly::Run");

		DataSettingManager DPM_ = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		// The protocol value is joined straight to "casta/" with no separator added.
		String protocol = DPM_.get("protocol");

		// Both values come from objects[0], so an empty selection throws
		// ArrayIndexOutOfBoundsException before the URL is fired.
		String cmd = protocol + "casta/"
				+ "type.com.lanvebex.catweb.classicVPM1."
				+ "vpmProduct.RunCommandVpmProduct" + "?ShowStatus="
				+ "true"
				+ "&toolbar=false"
				+ "&_portalCommandName="
				+ "IncrementConfigFilter.SU"
				+ "&_portalObject="
				+ VPMCustomMenuItem.GetValueForParameter(objects[0],
						"DATA_STORE_KEY") + "&InstanceName="
				+ VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME");

		ApplicationPortalURLHelper applicativeURLManager = new ApplicationPortalURLHelper();
		applicativeURLManager.firePortalURLEvent(cmd);

	}

	public boolean AmISelected(String[] parameters) {
		trace.println("VPM1Command_EditConfigOnTheFly::AmISelected");
		return super.AmISelected(parameters);
	}
}
