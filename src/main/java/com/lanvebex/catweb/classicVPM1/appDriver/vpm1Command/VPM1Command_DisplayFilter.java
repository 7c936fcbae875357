/*
 * Fires a portal URL for AdvancedFilterCmd with command name DisplayFilter.SU, a fixed
 * InstanceName of "Filter" and PasteFilter=true. The command is visible only when the superclass
 * check passes and the CSB setting is on. Run builds the URL from the protocol setting and the
 * data store key of objects[0].
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_DisplayFilter extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_DisplayFilter() {
		super("VPM1Command_DisplayFilter");
		trace.println("VPM1Command_DisplayFilter");
		initParameters();
	}

	public VPM1Command_DisplayFilter(String name) {
		super(name);
		trace.println("VPM1Command_DisplayFilter");
		initParameters();
	}

	private void initParameters() {
		trace.println("VPM1Command_DisplayFilter::initParameters");
		setObjectTypes(4);
		setObjectDepth(3);
		setMultiSelection(1);
		setServerLevel("[01.05.20;INFINITY]");
		setServerStartup("DisplayFilter");
	}

	public boolean IsDisplayableFor(PELeaf objects[]) {
		trace.println("VPM1Command_DisplayFilter::IsDisplayableFor");

		// Because && short-circuits, the CSB setting is read only when the superclass check has
		// already passed.
		return super.IsDisplayableFor(objects) && vpmSettingsServices.isCSBRequired();
	}

	public void Run(PELeaf objects[], String[] parameters) {
		trace.println("VPM1Command_DisplayFilter::Run");

		DataSettingManager DPM_ = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = DPM_.get("protocol");

		// Unlike the product commands in this package, no instance name is read from the
		// selection: InstanceName is always "Filter". Only objects[0] supplies a value, so an
		// empty selection throws ArrayIndexOutOfBoundsException before the URL is fired.
		String cmd = protocol + "casta/"
				+ "type.com.lanvebex.catweb.classicVPM1."
				+ "vpmProduct.AdvancedFilterCmd" + "?ShowStatus="
				+ "true"
				+ "&toolbar=false"
				+ "&_portalCommandName="
				+ "DisplayFilter.SU"
				+ "&_portalObject="
				+ VPMCustomMenuItem.GetValueForParameter(objects[0],
						"DATA_STORE_KEY") + "&InstanceName=" + "Filter" + "&PasteFilter=true";

		ApplicationPortalURLHelper applicativeURLManager = new ApplicationPortalURLHelper();
		applicativeURLManager.firePortalURLEvent(cmd);
	}

	public boolean AmISelected(String[] parameters) {
		trace.println("VPM1Command_DisplayFilter::AmISelected");
		return super.AmISelected(parameters);
	}

}
