/*
 * Sends save and restore requests for a classic VPM1 session to the server and turns the replies
 * into Java values. Every request goes through execute, which adds the action name and passes the
 * parameter and output tables to the static SaveSession command. execute throws ExecException on a
 * missing reply, an error code or a non-empty _Error output. Callers seed each output with an
 * empty value of the expected type and read it back through list. loadPSN also looks up the
 * returned root and opens it in a tree.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.savesession;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * Save and restore of a session of the classic VPM1 driver, through the
 * "SaveSession" static command of the server: the server saves the product
 * structures (PSN graphs) opened in the session, keeps the saved PSNs, and
 * loads them back, each load giving the root of the PSN that is then opened
 * in a tree.
 */
public class SaveRestoreServer {
	private static Trace trace = Trace.getInstance("VPM1-SaveSession");

	/** Time, in milliseconds, the server host is given to answer a ping. */
	protected int hostPingTimeout = 3000;

	/**
	 * Error of the server, with its message.
	 */
	public static class ExecException extends Exception {
		public ExecException(String message) {
			super(message);
		}
	}

	/**
	 * Runs an action of the command; the reply fills the outputs.
	 * @throws ExecException when the server gives no reply or an error
	 */
	Hashtable execute(String action, Hashtable params, Hashtable outputs) throws ExecException {
		trace.println("SaveRestoreServer::" + action);
		// The action is written into the caller's params table itself, so the table is changed by
		// the call.
		params.put("_Action", action);
		// Seeded empty so that an empty _Error after the call means the server reported no error.
		outputs.put("_Error", "");
		PortalAccessModel pam = vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1);
		PAResult result = pam.executeCommand("SaveSession", "Static_VPM1", params, outputs);
		// The three checks run in order: no result, then a non-zero error code with its long
		// message, then an error text placed in _Error.
		if (result == null)
			throw new ExecException("SaveSession " + action);
		if (result.getError() != 0)
			throw new ExecException(result.getLongMessage());
		String error = (String)outputs.get("_Error");
		if (error != null && error.length() > 0)
			throw new ExecException(error);
		return outputs;
	}

	private static String[] list(Hashtable outputs, String key) {
		Object value = outputs.get(key);
		// Anything other than a String array, including a missing key, gives an empty array, so
		// callers always get an array.
		return (value instanceof String[]) ? (String[])value : new String[0];
	}

	/**
	 * What is saved: the graphs opened in the session, the PSNs saved and
	 * whether they can still be loaded.
	 * @param checkFiles whether the server checks that the files of the saved
	 *        PSNs are still there (those missing are not loadable)
	 */
	public SaveSessionData getSessionData(boolean checkFiles) throws ExecException {
		Hashtable params = new Hashtable();
		// The flag is sent as the text "True" or "False".
		params.put("_CheckFiles", checkFiles ? "True" : "False");
		Hashtable outputs = new Hashtable();
		outputs.put("_GraphIds", new String[0]);
		outputs.put("_PsnPaths", new String[0]);
		outputs.put("_MissingPaths", new String[0]);
		outputs.put("_Info", "");
		execute("GetSessionData", params, outputs);
		// The three lists are fixed-size views of the returned arrays, and _Info is read as a
		// String without a check.
		return new SaveSessionData(Arrays.asList(list(outputs, "_GraphIds")),
		                           Arrays.asList(list(outputs, "_PsnPaths")),
		                           Arrays.asList(list(outputs, "_MissingPaths")),
		                           (String)outputs.get("_Info"));
	}

	/**
	 * Saves the session.
	 * @return the ids of the graphs saved
	 */
	public String[] saveSession() throws ExecException {
		Hashtable outputs = new Hashtable();
		outputs.put("_GraphIds", new String[0]);
		execute("Save", new Hashtable(), outputs);
		return list(outputs, "_GraphIds");
	}

	/**
	 * Restores the saved session on the server.
	 * @return the ids of the processes (PSNs) restored
	 */
	public String[] loadSession() throws ExecException {
		Hashtable outputs = new Hashtable();
		outputs.put("_ProcessIds", new String[0]);
		execute("Load", new Hashtable(), outputs);
		return list(outputs, "_ProcessIds");
	}

	/**
	 * Loads a saved PSN and opens it in a tree.
	 * @param psn the saved PSN (its path or process id)
	 */
	public void loadPSN(String psn) throws ExecException {
		Hashtable params = new Hashtable();
		params.put("_PSN", psn);
		Hashtable outputs = new Hashtable();
		outputs.put("_RootUuid", "");
		execute("LoadPSN", params, outputs);
		String rootUuid = (String)outputs.get("_RootUuid");
		// A missing or empty root UUID throws, with the PSN itself as the message.
		if (rootUuid == null || rootUuid.length() == 0)
			throw new ExecException(psn);
		// The root UUID is looked up as a leaf before a tree is opened; if no leaf is found, it
		// throws in the same way.
		PELeaf root = vpmQueryServices.queryFromUUID(rootUuid);
		if (root == null)
			throw new ExecException(psn);
		vpmTreeServices.openPSNFromPELeaf(root);
	}

	/**
	 * Closes a CATlet of the desktop.
	 * @param instanceName the name of the CATlet
	 */
	public void closeCatlet(String instanceName) {
		// A null name is ignored, and nothing is sent to the server here.
		if (instanceName != null)
			ApplicationController.getInstance().closeCATlet(instanceName);
	}
}
