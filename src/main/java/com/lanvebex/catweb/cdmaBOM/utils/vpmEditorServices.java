/*
 * Sends one object's uploaded text to the server as its document. The leaf's uuid and the uploaded
 * file name go in a single DirectSave call, and a portal error is shown to the user as a message.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Hashtable;

/**
 * Services of the VPM editor, which edits the text document of an object.
 */
public class vpmEditorServices
{
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

	/**
	 * Saves a text uploaded on the server as the document of an object, with
	 * the "DirectSave" static command; an error of the server is shown.
	 * @param leaf the object
	 * @param uploadedFile the name of the uploaded file on the server
	 * @return true when saved
	 */
	public static boolean directSave(PELeaf leaf, String uploadedFile)
	{
		vpmTrace.println("vpmEditorServices::directSave " + uploadedFile);
		// Missing input fails at once, without a server call or a message.
		if (leaf == null || uploadedFile == null)
			return false;

		Hashtable params = new Hashtable();
		// The uuid goes as a one-element string list holding the full string form of this leaf's
		// uuid.
		params.put("_UuidList", new PAList(PAList.STRING, new String[] { leaf.getUuid().toFullString() }));
		params.put("_FileName", uploadedFile);
		PortalAccessModel pam = vpmPAMServices.getPAM();
		PAResult result = pam.executeCommand("DirectSave", "Static_VPM1", params, new Hashtable());
		// A null result fails silently; only a portal error produces a message.
		if (result == null)
			return false;
		if (result.getError() != 0)
		{
			CommonSupport.sendNonAckMessage(1, result.getLongMessage());
			return false;
		}
		return true;
	}
}
