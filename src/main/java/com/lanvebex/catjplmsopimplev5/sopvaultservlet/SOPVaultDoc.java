package com.lanvebex.catjplmsopimplev5.sopvaultservlet;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPStreamDescriptor;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class SOPVaultDoc {

	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.SOPVaultFileServlet";

	private String _vaultAlias;
	private byte[] V_VaultDoc;

	public SOPVaultDoc(SOPStreamDescriptor iStreamDesc) {

		String streamDescIdentifier = iStreamDesc.getIdentifier();
		init(streamDescIdentifier);
	}
	public SOPVaultDoc(String iStreamDescIdentifier) {
		init(iStreamDescIdentifier);
	}
	public SOPVaultDoc(byte[] iVault_Doc) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SOPVaultDoc::Ctor with iVault_Doc");
		try {
			V_VaultDoc = iVault_Doc;

			// Decodes with the platform default charset, the same charset that getBytes uses in
			// init.
			String vaultDocUrlStr = new String(V_VaultDoc);
			trace.println("vaultDocUrlStr = " + vaultDocUrlStr);

			// Skip the leading "vault://" and take everything up to the next '/'
			_vaultAlias = vaultDocUrlStr.substring(8, vaultDocUrlStr.indexOf('/', 9));
			trace.println("_vaultAlias = " + _vaultAlias);

		} finally {
			trace.endMethod();
		}
	}
	private void init(String streamDescIdentifier) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SOPVaultDoc::init");
		try {
			trace.println("streamDescIdentifier = " + streamDescIdentifier);

			// Extract vault Alias from streamDescIdentifier
			int idx = streamDescIdentifier.indexOf('_');
			
			// Only the first underscore separates alias from path, so any later underscores stay
			// in the path.
			if (idx < 0){
				throw new RuntimeException ("Invalid identifier: " + streamDescIdentifier);
			}
			_vaultAlias = streamDescIdentifier.substring(0, idx);
			trace.println ("_vaultAlias = " + _vaultAlias);
			
			// Get rid of leading vaultAlias_ to get vaultPath
			String vaultPath = streamDescIdentifier.substring(idx+1);
			
			String vaultDocUrlStr = "vault://" + _vaultAlias + "/" + vaultPath;
			trace.println("vaultDocUrlStr = " + vaultDocUrlStr);
			V_VaultDoc = vaultDocUrlStr.getBytes();
			trace.println("V_VaultDoc.length = " + V_VaultDoc.length);

		} finally {
			trace.endMethod();
		}
	}

	public String getVaultAlias() {
		return _vaultAlias;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes by the caller show up in this
	 * object.
	 */
	public byte[] getVaultDocBytes() {
		return V_VaultDoc;
	}
}
