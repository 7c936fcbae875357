/*
 * Offers a menu command that fires a portal URL naming DeleteProductDictionary.SU, built from the
 * current selection, through ApplicationPortalURLHelper. Construction applies fixed selection and
 * server settings. The display and selection checks only add tracing to the superclass. Run reads
 * the protocol setting and the selection's parameters to assemble the URL.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_DeleteProdDic extends VPM1CommandItem {
	/**
	 * Uses the same channel name as the other command classes in this package.
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_DeleteProdDic() {
		super("VPM1Command_DeleteProdDic");
		trace.println("VPM1Command_DeleteProdDic");
		initParameters();
	}

	public VPM1Command_DeleteProdDic(String name) {
		super(name);
		trace.println("VPM1Command_DeleteProdDic");
		initParameters();
	}

	private void initParameters() {
		trace.println("VPM1Command_DeleteProdDic::initParameters");
		setObjectTypes(4);
		setObjectDepth(4);
		setMultiSelection(0);
		setServerLevel("[01.05.16;INFINITY]");
		setServerStartup("DeleteProductDictionary");
	}

	public boolean IsDisplayableFor(PELeaf objects[]) {
		trace.println("VPM1Command_DeleteProdDic::IsDisplayableFor");

		return super.IsDisplayableFor(objects);
	}

	public void Run(PELeaf objects[], String[] parameters) {
		trace.println("VPM1Command_DeleteProdDic::Run");

		// The protocol setting is prefixed directly to "casta/" with no separator added, so its
		// value must already end where that path can follow.
		DataSettingManager DPM_ = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = DPM_.get("protocol");

		// The data store key is read through the overload taking the whole selection, but the
		// instance name comes from objects[0] only. An empty selection throws
		// ArrayIndexOutOfBoundsException at objects[0] before any URL is fired.
		String cmd = protocol + "casta/"
				+ "type.com.lanvebex.catweb.classicVPM1."
				+ "vpmProduct.RunCommandVpmProduct" + "?ShowStatus="
				+ "true"
				+ "&toolbar=false"
				+ "&_portalCommandName="
				+ "DeleteProductDictionary.SU"
				+ "&_portalObject="
				+ VPMCustomMenuItem.GetValueForParameter(objects,
						"DATA_STORE_KEY") + "&InstanceName="
				+ VPMCustomMenuItem.GetValueForParameter(objects[0], "INSTANCE_NAME");

		ApplicationPortalURLHelper applicativeURLManager = new ApplicationPortalURLHelper();
		applicativeURLManager.firePortalURLEvent(cmd);
	}

	public boolean AmISelected(String[] parameters) {
		trace.println("VPM1Command_DeleteProdDic::AmISelected");
		return super.AmISelected(parameters);
	}
}
