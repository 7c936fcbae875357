/*
 * For one selected object, registers the object in dataObjectStore under its UUID and then fires
 * one of two portal URLs, chosen by the XML-action setting. With the setting on, the URL targets
 * RunCommandVpmAction with command name DemoteAction. With it off, the URL targets
 * session.DemoteAction. The same setting decides in IsDisplayableFor whether the full superclass
 * check or only the selection checks apply, so display and run follow the same branch while the
 * setting is unchanged.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_DemoteAction extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_DemoteAction() {
		super("VPM1Command_DemoteAction");
		trace.println("VPM1Command_DemoteAction");
		initParameters();
	}

	public VPM1Command_DemoteAction(String name) {
		super(name);
		trace.println("VPM1Command_DemoteAction");
		initParameters();
	}

	private void initParameters() {
		trace.println("VPM1Command_DemoteAction::initParameters");
		setObjectTypes(1);
		setObjectDepth(4);
		setMultiSelection(0);
		setServerLevel("ANY");
		setServerStartup("DemoteAction");
	}

	/**
	 * When the XML-action setting is off, only the selection is tested (depth, type and count),
	 * not the server level or startup.
	 */
	public boolean IsDisplayableFor(PELeaf objects[]) {
		trace.println("VPM1Command_DemoteAction::IsDisplayableFor");
		boolean isDisplayable = false;

		if (!vpmSettingsServices.isXMLActionRequired()) {
			// commande DemoteAction
			isDisplayable = CheckObjectDepth(objects) && CheckObjectType(objects) && CheckMultiSelection(objects);

		} else {
			isDisplayable = super.IsDisplayableFor(objects);
		}

		return (isDisplayable);
	}

	public void Run(PELeaf objects[], String[] parameters) {
		trace.println("VPM1Command_DemoteAction::Run");

		DataSettingManager DPM_ = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = DPM_.get("protocol");
		// The raw identifier is both the dataObjectStore key and the _portalObject value, so the
		// URL names the key under which objects[0] is stored. For example, ident "A1" gives
		// _portalObject=A1 and _actionId=encode("A1"). Only objects[0] is used, and an empty
		// selection throws ArrayIndexOutOfBoundsException here.
		String Uuid = objects[0].getUuid().getIdent();

		// The put comes before the URL is fired, so the object is already in the store when the
		// request goes out.
		dataObjectStore.put(Uuid, objects[0]);
		String _encodedIdent = vpmStringServices.encode(Uuid);
		String _encodedInstanceName = vpmStringServices.encode(objects[0].getName());

		// This empty string is overwritten in both branches.
		String cmd = new String();
		if (vpmSettingsServices.isXMLActionRequired()) {
			// commande DemoteAction
			cmd = protocol + "casta/" + "type.com.lanvebex.catweb.classicVPM1."
					+ "vpmProduct.RunCommandVpmAction" + "?ShowStatus=" + "true" + "&toolbar=false"
					+ "&_portalApplicationDriver=" + "True" + "&_portalCommandName="
					+ "DemoteAction" + "&_portalObject=" + Uuid + "&InstanceName="
					+ _encodedInstanceName + "&_actionId=" + _encodedIdent;
		}
		else {
			// ancienne commande DemoteAction
			String Uuid_AD = vpmStringServices.encode(objects[0]
					.getValueForAttribute("name"));
			// In this branch the Uuid parameter comes from the object's "name" attribute, encoded
			// like InstanceName.
			cmd = protocol + "casta/" + "type.com.lanvebex.catweb.classicVPM1."
					+ "session.DemoteAction?toolbar=false&" + "_portalObject=" + Uuid + "&" + "Demote="
					+ "Demote" + "&" + "InstanceName=" + _encodedInstanceName + "&" + "Uuid="
					+ Uuid_AD;
		}

		ApplicationPortalURLHelper applicativeURLManager = new ApplicationPortalURLHelper();
		applicativeURLManager.firePortalURLEvent(cmd);
	}
}
