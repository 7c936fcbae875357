/*
 * Sends a portal URL naming Duplicate.SU through RunCommandVpmProduct for the first selected
 * object. Construction applies fixed selection and server settings. The display and selection
 * checks add only tracing to the superclass. Run assembles the URL from the protocol setting and
 * the object's data store key and instance name.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_Duplicate extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_Duplicate() {
		super("VPM1Command_Duplicate");
		trace.println("VPM1Command_Duplicate");
		initParameters();
	}

	public VPM1Command_Duplicate(String name) {
		super(name);
		trace.println("VPM1Command_Duplicate");
		initParameters();
	}

	private void initParameters() {
		trace.println("VPM1Command_Duplicate::initParameters");
		setObjectTypes(4);
		setObjectDepth(4);
		setMultiSelection(1);
		setServerLevel("[01.05.07;INFINITY]");
		// VPM1Command_DuplicateAssembly uses this same startup name and command name. It differs
		// only by its server level, its own setting gate and the extra _DuplicateAssembly=1
		// parameter.
		setServerStartup("Duplicate");
	}

	public boolean IsDisplayableFor(PELeaf objects[]) {
		trace.println("VPM1Command_Duplicate::IsDisplayableFor");

		return super.IsDisplayableFor(objects);
	}

	public void Run(PELeaf objects[], String[] parameters) {
		trace.println("VPM1Command_Duplicate::Run");

		DataSettingManager DPM_ = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = DPM_.get("protocol");

		// Both values come from objects[0] and are appended as returned, so an empty selection
		// throws ArrayIndexOutOfBoundsException before the URL is fired.
		String cmd = protocol + "casta/"
				+ "type.com.lanvebex.catweb.classicVPM1."
				+ "vpmProduct.RunCommandVpmProduct" + "?ShowStatus="
				+ "true"
				+ "&toolbar=false"
				+ "&_portalCommandName="
				+ "Duplicate.SU"
				+ "&_portalObject="
				+ VPMCustomMenuItem.GetValueForParameter(objects[0],
						"DATA_STORE_KEY") + "&InstanceName="
				+ VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME");

		ApplicationPortalURLHelper applicativeURLManager = new ApplicationPortalURLHelper();
		applicativeURLManager.firePortalURLEvent(cmd);

	}

	public boolean AmISelected(String[] parameters) {
		trace.println("VPM1Command_Duplicate::AmISelected");
		return super.AmISelected(parameters);
	}
}
