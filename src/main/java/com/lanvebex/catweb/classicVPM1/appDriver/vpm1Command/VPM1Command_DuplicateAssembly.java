/*
 * Fires the same Duplicate.SU request as VPM1Command_Duplicate, with an added _DuplicateAssembly=1
 * parameter. The command is visible only when the superclass check passes and the
 * duplicate-assembly setting is on. Run builds the URL from the protocol setting and from the data
 * store key and instance name of objects[0].
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_DuplicateAssembly extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_DuplicateAssembly() {
		super("VPM1Command_DuplicateAssembly");
		trace.println("VPM1Command_DuplicateAssembly");
		initParameters();
	}

	public VPM1Command_DuplicateAssembly(String name) {
		super(name);
		trace.println("VPM1Command_DuplicateAssembly");
		initParameters();
	}

	private void initParameters() {
		trace.println("VPM1Command_DuplicateAssembly::initParameters");
		setObjectTypes(4);
		setObjectDepth(4);
		setMultiSelection(1);
		setServerLevel("[01.05.35;INFINITY]");
		// The startup name is shared with the plain duplicate command. The server level, the
		// setting gate and the extra URL parameter are what set this command apart.
		setServerStartup("Duplicate");
	}

	public boolean IsDisplayableFor(PELeaf objects[]) {
		trace.println("VPM1Command_DuplicateAssembly::IsDisplayableFor");

		// Because && short-circuits, the duplicate-assembly setting is read only after the
		// superclass check has passed.
		return super.IsDisplayableFor(objects) && vpmSettingsServices.isDuplicateAssemblyRequired();
	}

	public void Run(PELeaf objects[], String[] parameters) {
		trace.println("VPM1Command_DuplicateAssembly::Run");

		DataSettingManager DPM_ = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = DPM_.get("protocol");

		// The _DuplicateAssembly flag is appended last, after InstanceName. An empty selection
		// throws ArrayIndexOutOfBoundsException at objects[0].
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
				+ VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME") + "&_DuplicateAssembly="
				+ "1";

		ApplicationPortalURLHelper applicativeURLManager = new ApplicationPortalURLHelper();
		applicativeURLManager.firePortalURLEvent(cmd);

	}

	public boolean AmISelected(String[] parameters) {
		trace.println("VPM1Command_DuplicateAssembly::AmISelected");
		return super.AmISelected(parameters);
	}
}
