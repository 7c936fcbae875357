/*
 * Builds a portal URL naming Demote.SU from the selection and fires it through
 * ApplicationPortalURLHelper. Construction applies fixed selection and server settings with server
 * level "ANY". The display and selection checks add only tracing to the superclass. Run assembles
 * the URL from the protocol setting and the selection's parameters.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_Demote extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_Demote() {
		super("VPM1Command_Demote");
		trace.println("VPM1Command_Demote");
		initParameters();
	}

	public VPM1Command_Demote(String name) {
		super(name);
		trace.println("VPM1Command_Demote");
		initParameters();
	}

	private void initParameters() {
		trace.println("VPM1Command_Demote::initParameters");
		setObjectTypes(60);
		setObjectDepth(4);
		// The multi-selection value here is 3, unlike the other commands in this package. Even so,
		// Run passes the whole array for the data store key but takes the instance name from
		// objects[0] alone.
		setMultiSelection(3);
		setServerLevel("ANY");
		setServerStartup("Demote");
	}

	public boolean IsDisplayableFor(PELeaf objects[]) {
		trace.println("VPM1Command_Demote::IsDisplayableFor");

		return super.IsDisplayableFor(objects);
	}

	public void Run(PELeaf objects[], String[] parameters) {
		trace.println("VPM1Command_Demote::Run");

		DataSettingManager DPM_ = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = DPM_.get("protocol");

		// An empty selection throws ArrayIndexOutOfBoundsException at objects[0], after the data
		// store key lookup and before any URL is fired.
		String cmd = protocol + "casta/"
				+ "type.com.lanvebex.catweb.classicVPM1."
				+ "vpmProduct.RunCommandVpmProduct" + "?ShowStatus="
				+ "true"
				+ "&toolbar=false"
				+ "&_portalCommandName="
				+ "Demote.SU"
				+ "&_portalObject="
				+ VPMCustomMenuItem.GetValueForParameter(objects,
						"DATA_STORE_KEY") + "&InstanceName="
				+ VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME");

		ApplicationPortalURLHelper applicativeURLManager = new ApplicationPortalURLHelper();
		applicativeURLManager.firePortalURLEvent(cmd);

	}

	public boolean AmISelected(String[] parameters) {
		trace.println("VPM1Command_Demote::AmISelected");
		return super.AmISelected(parameters);
	}
}
