/*
 * Finds documents by id or uuid and gives access to their vault content as bytes, files or
 * streams. Each lookup and stream method brackets its work with WSTraceMgr.startMethod and a
 * finally that calls endMethod, so every exit, an exception included, closes the trace entry. The
 * extract methods resolve the document first and hand it to VaultUtilities only when it is system
 * controlled, returning null otherwise. Writing starts a vault transaction through a command and
 * opens an output stream on the vault document uuid it returns. Reading opens an input stream on
 * the uuid the document holds.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

import java.io.File;

/**
 * <code>DocumentUtilities</code> provides utility methods that should be used
 * when getting document outpustreams/inputstreams.
 */
public class DocumentUtilities {
	private static final String TRACE_NAME = "ENOVWebSrvr.EWS0Infra.DocumentUtilities";

	/**
	 * Returns null when the id matches no preferred, latest, primary document or the document is
	 * not system controlled; otherwise the bytes come from VaultUtilities.
	 */
	public static byte[] extractFile(String iDocId, ENOVILogonToken iLogonToken) {
		ENOVIDocument oDocument = getDocumentByID(iLogonToken, iDocId);
		if (oDocument != null && oDocument.isSystemControlled()) {
			return VaultUtilities.extractFile(oDocument, iLogonToken);
		}

		return null;
	}

	/**
	 * Same as the id form, but resolves the document through the data resolution engine by uuid.
	 */
	public static byte[] extractFileByUUID(String iUUID, ENOVILogonToken iLogonToken) {
		ENOVIDocument oDocument = getDocumentByUUID(iLogonToken, iUUID);
		if (oDocument != null && oDocument.isSystemControlled()) {
			return VaultUtilities.extractFile(oDocument, iLogonToken);
		}

		return null;
	}

	/**
	 * Writes the content under iOutputDir and returns the resulting File, or null under the same
	 * conditions as the byte form.
	 */
	public static File extractFile(String iDocId, String iOutputDir, ENOVILogonToken iLogonToken) {
		ENOVIDocument oDocument = getDocumentByID(iLogonToken, iDocId);
		if (oDocument != null && oDocument.isSystemControlled()) {
			return VaultUtilities.extractFile(oDocument, iOutputDir, iLogonToken);
		}

		return null;
	}

	/**
	 * Fetch the preferred, latest, primary Document for the given document id
	 */
	public static ENOVIDocument getDocumentByID(ENOVILogonToken iLogonToken, String iDocID) {
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getDocumentByID");

		try {
			ENOVIDocument oDoc = null;
			ENOVIDataObject[] oDataObjs = null;
			ENOVIDataObject oDataObj = null;

			int iNumResults = 0;

			// The query engine is obtained and driven under the logon token's monitor, so
			// concurrent lookups on one token run one at a time.
			synchronized (iLogonToken) {
				// First do the query
				oTrace.println("Query for DocID = " + iDocID);
				ENOVIQuery oQuery = ENOVQueryFactory.getQueryEngine(iLogonToken);

				oQuery.initialize("Document");
				// V_ID must match case-sensitively and all three flags must equal TRUE, so only
				// the preferred, latest and primary revision qualifies.
				oQuery.setCaseSensitive(true);
				oQuery.addCriteria("V_ID", iDocID);
				oQuery.addCriteria("V506_IsPreferred", "TRUE");
				oQuery.addCriteria("V505_IsLatest", "TRUE");
				oQuery.addCriteria("V505_IsPrimary", "TRUE");

				// Requests only the first result, so any extra matches are never looked at.
				oDataObjs = oQuery.getQueryResults(0, 1);

				if (oDataObjs != null) {
					iNumResults = oDataObjs.length;
				}

				oTrace.println("Query for DocID '" + iDocID + "' num results = " + iNumResults);
			}

			// if there is no result, log error and return
			if (iNumResults > 0) {
				oDataObj = oDataObjs[0];

				// The data object is asked for its document interface; a returned object that is
				// not an ENOVIDocument is logged and leaves oDoc null.
				Object obj = oDataObj.getInterface(enovIDocumentClass != null ? enovIDocumentClass : (enovIDocumentClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument")));
				if (obj instanceof ENOVIDocument) {
					oDoc = (ENOVIDocument)obj;
				} else {
					oTrace.printError("object does not support ENOVIDocument interface: " + obj);
				}
			} else {
				oTrace.printError("Failed to get document: " + iDocID);
			}

			return oDoc;
		} catch (ENOVWebException e) {
			WSTraceMgr.printError(e);

		} finally {
			oTrace.endMethod();
		}

		return null;
	}

	/**
	 * Fetch the Document instance from its uuid.
	 * <br/>
	 *
	 * @param iLogonToken
	 *            The caller's credentials
	 * @param iUUID
	 *            The document's uuid.
	 * @return The matching Document instance or <code>null</code> if the
	 *         provided uuid does not match any known document.
	 */
	public static ENOVIDocument getDocumentByUUID(ENOVILogonToken iLogonToken, String iUUID) {
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getDocumentByUUID");

		try {
			// Only null results are handled here: a missing object or a non-document interface
			// returns null, while unchecked exceptions reach the caller after the trace ends.
			final ENOVIDataObject oDataObj = ENOVDataResolutionFactory.getDataResolutionEngine(iLogonToken).getObjectFromUUID(iUUID);
			if (oDataObj == null) {
				oTrace.printError("Failed To Retrieve Object From UUID! ");
				return null;
			}

			final Object obj = oDataObj.getInterface(enovIDocumentClass != null ? enovIDocumentClass : (enovIDocumentClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument")));
			if (!(obj instanceof ENOVIDocument)) {
				oTrace.println("object does not support ENOVIDocument interface: " + obj);
				return null;
			}

			return (ENOVIDocument)obj;
		} finally {
			oTrace.endMethod();
		}
	}

	/**
	 * Starts a vault transaction for the data object and opens an output stream
	 * on the returned vault document.
	 */
	public static VaultDocOutputStream getVaultDocOutputStream(ENOVIDataObject iDataObj, String iVaultName, ENOVILogonToken iLogonToken)
			throws ENOVWebException {
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getVaultDocOutputStream");

		try {
			// The transaction must succeed first, because its result supplies the uuid the stream
			// writes to; a failure throws before any stream is opened.
			byte[] vaultDocUUID = startVaultTransaction(iDataObj, iVaultName, iLogonToken);
			return VaultUtilities.getVaultDocOutputStream(vaultDocUUID, iLogonToken);
		} finally {
			oTrace.endMethod();
		}
	}

	/**
	 * Runs the start vault command on the data object and returns the
	 * vault document uuid it produced.
	 */
	private static byte[] startVaultTransaction(ENOVIDataObject iDataObj, String iVaultName, ENOVILogonToken iLogonToken)
			throws ENOVWebException {
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::startVaultTransaction");

		try {
			oTrace.println("iVaultName = " + iVaultName);

			// A null name is rejected with NullPointerException rather than ENOVWebException, so
			// callers catching only the latter see it propagate.
			if (iVaultName == null) {
				String msg = "Vault name cannot be null";
				oTrace.printError(msg);
				throw new NullPointerException(msg);
			}

			ENOVICommand command = ENOVCommandFactory.getCommandEngine(iLogonToken);
			command.setCommandName("DocumentStartVaultCmd");
			command.addParameter("V_VaultName", iVaultName);
			// The command targets the data object by its uuid, and V_VaultName selects the vault.
			command.setObject(iDataObj.getObjectUUID());

			boolean commandResult = command.execute();
			oTrace.println("start vault transaction ok = " + commandResult);

			if (!commandResult) {
				String[] msgs = command.getMessages();
				// Ensures the thrown exception carries at least one message even when the command
				// reported none.
				if (msgs == null || msgs.length == 0) {
					msgs = new String[] {"DocumentStartVaultCmd failed - no further messages"};
				}
				throw new ENOVWebException(msgs);
			}

			// Both a missing and a zero-length V_VaultDoc count as failure.
			byte[] retData = (byte[])command.getResultValue("V_VaultDoc");
			if (retData == null || retData.length == 0) {
				String msg = "V_VaultDoc not returned from start vault transaction command";
				oTrace.println(msg);
				throw new ENOVWebException(new String[] {msg});
			}

			return retData;
		} finally {
			oTrace.endMethod();
		}
	}

	/**
	 * Builds a VaultDocInputStream instance from an ENOVIDataObject
	 * supporting @link{ENOVIDocument} interface.
	 *
	 * @param iDataObj
	 * @param iLogonToken
	 * @return @link{VaultDocInputStream} the input stream instance.
	 * @throws ENOVWebException if the object does not support the document
	 *         interface or has no vault document uuid.
	 */
	public static VaultDocInputStream getVaultDocInputStream(ENOVIDataObject iDataObj, ENOVILogonToken iLogonToken)
			throws ENOVWebException {
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getVaultDocInputStream");

		try {

			// Uses the no-argument getInterface, unlike the lookups above, which request the
			// document Class.
			Object obj = iDataObj.getInterface();

			if (!(obj instanceof ENOVIDocument)) {
				String msg = "object does not support ENOVIDocument interface: " + iDataObj;
				oTrace.println(msg);
				throw new ENOVWebException(new String[] {msg});
			}
			ENOVIDocument oDocument = (ENOVIDocument)obj;

			byte[] vaultDocUUID = oDocument.getVaultDocUUID();
			oTrace.println("vaultDocUUID = " + vaultDocUUID);
			// Only null is rejected here; a zero-length uuid is passed on to VaultUtilities.
			if (vaultDocUUID == null) {
				String msg = "Failed to get vault document uuid";
				oTrace.println(msg);
				throw new ENOVWebException(new String[] {msg});
			}
			return VaultUtilities.getVaultDocInputStream(vaultDocUUID, iLogonToken);
		} finally {
			oTrace.endMethod();
		}
	}

	/**
	 * Cache of the ENOVIDocument Class passed to getInterface, filled on first use and shared by
	 * both lookups.
	 */
	static Class enovIDocumentClass;

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
