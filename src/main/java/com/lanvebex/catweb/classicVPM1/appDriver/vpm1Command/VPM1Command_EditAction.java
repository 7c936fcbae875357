/*
 * For one selected object, stores the object in dataObjectStore under its UUID and fires a portal
 * URL whose target depends on the XML-action setting. When the setting is on, the target is
 * RunCommandVpmAction with command name EditAction; when it is off, the target is entity.Action.
 * IsDisplayableFor reads the same setting to choose between the full superclass check and the
 * selection checks alone.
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

public class VPM1Command_EditAction extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_EditAction() {
		super("VPM1Command_EditAction");
		trace.println("VPM1Command_EditAction");
		initParameters();
	}

	public VPM1Command_EditAction(String name) {
		super(name);
		trace.println("VPM1Command_EditAction");
		initParameters();
	}

	private void initParameters() {
		trace.println("VPM1Command_EditAction::initParameters");
		setObjectTypes(1);
		setObjectDepth(4);
		setMultiSelection(0);
		setServerLevel("[01.05.19;INFINITY]");
		setServerStartup("EditAction");
	}

	/**
	 * When the XML-action setting is off, only the selection is tested (depth, type and count),
	 * not the server level or startup.
	 */
	public boolean IsDisplayableFor(PELeaf objects[]) {
		trace.println("VPM1Command_EditAction::IsDisplayableFor");
		boolean isDisplayable = false;

		if (!vpmSettingsServices.isXMLActionRequired()) {
			// commande EditAction
			isDisplayable = CheckObjectDepth(objects) && CheckObjectType(objects) && CheckMultiSelection(objects);

		} else {
			isDisplayable = super.IsDisplayableFor(objects);
		}

		return (isDisplayable);
	}

	public void Run(PELeaf objects[], String[] parameters) {
		trace.println("VPM1Command_EditAction::Run");

		DataSettingManager DPM_ = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		String protocol = DPM_.get("protocol");
		// The raw ident keys the store and is sent as _portalObject, while its encoded form goes
		// out as _actionId or Uuid. For example, ident "A1" gives _portalObject=A1 and
		// encode("A1") in the other parameter. An empty selection throws
		// ArrayIndexOutOfBoundsException here.
		String Uuid = objects[0].getUuid().getIdent();

		// The object is stored before the URL is fired, so the entry exists by the time the
		// request is sent.
		dataObjectStore.put(Uuid, objects[0]);
		String _encodedIdent = vpmStringServices.encode(Uuid);
		String _encodedInstanceName = vpmStringServices.encode(objects[0].getName());

		// Both branches overwrite this value. Unlike the legacy branch of DemoteAction, the legacy
		// URL here passes the encoded ident as Uuid rather than the encoded name attribute.
		String cmd = new String();
		if (vpmSettingsServices.isXMLActionRequired()) {
			// commande EditAction
			cmd = protocol + "casta/" + "type.com.lanvebex.catweb.classicVPM1."
					+ "vpmProduct.RunCommandVpmAction" + "?ShowStatus=" + "true" + "&toolbar=false"
					+ "&_portalApplicationDriver=" + "True" + "&_portalCommandName="
					+ "EditAction" + "&_portalObject=" + Uuid + "&_actionId=" + _encodedIdent
					+ "&InstanceName=" + _encodedInstanceName;
		}
		else {
			// ancienne commande EditAction
			cmd = protocol + "casta/" + "type.com.lanvebex.catweb.classicVPM1."
					+ "entity.Action?toolbar=false&" + "_portalObject=" + Uuid + "&" + "InstanceName=" + _encodedInstanceName + "&" + "Uuid=" + _encodedIdent;
		}

		ApplicationPortalURLHelper applicativeURLManager = new ApplicationPortalURLHelper();
		applicativeURLManager.firePortalURLEvent(cmd);
	}
}
