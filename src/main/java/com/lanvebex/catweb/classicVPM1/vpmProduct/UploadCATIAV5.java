/*
 * Extracts a CATIA V5 document from a part held in the shared dataObjectStore, uploads it, and
 * passes the uploaded file name in the request parameters to the portal access model's command
 * execution. perform drives the whole path: it decodes the parameters, extracts and uploads only
 * on a first step, handles cancel, runs the selected command, stores the outcome under
 * "extract-xmlout" or "extract-outleaf", and renders HTML. The named SyncManager lock
 * "SRVExtractFrom-waitingEndOfVPM1Commit" is shared with the extraction side. retrieveDocument,
 * executeQuery and parseXml form a lookup path, used on the older extract route when no father
 * part is given: they build a query from dotted parameter keys, run the static "ExecuteQuery"
 * command, and split its separator-delimited text into title and result rows.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Language;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.SRVExtractFrom;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ResultForm;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.ServletLanguage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to perform action for Upload from Extract function.
 */
public class UploadCATIAV5 extends RequestHelpers implements RequestPerform {
	/**
	 * Trace channel for the class; its getActive flag also decides whether perform and
	 * retrieveDocument print stack traces of caught throwables.
	 */
	private static com.lanvebex.catweb.base.util.Trace trace = com.lanvebex.catweb.base.util.Trace
			.getInstance("ITV5-COMMIT-EXTRACT");

	/**
	 * Title and message shown on the failure forms; both are looked up once, at class load.
	 */
	private static String resultTitle = CATIAV5Language.getWidgetsString("KO");
	private static String resultString = CATIAV5Language.getWidgetsString("CouldNotGetDocument");
	private static String str_close = ServletLanguage.getWidgetsString("SuccessCreateServlet.Close");
	/**
	 * Static, so every constructor call overwrites it for all instances; only the cancel redirect
	 * reads it, because the failure forms read the protocol setting again into a local of the same
	 * name.
	 */
	private static String protocol = " ";

	public UploadCATIAV5() {
		// If no "DataSettingManager" is registered, the cast yields null and the following get
		// throws NullPointerException.
		DataSettingManager sm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = sm.get("protocol");
	}

	/**
	 * Uploads the extracted CATIA V5 document, runs the selected portal command and renders the
	 * result as HTML. On a first call "_commandKeyNext" is set and the document is extracted and
	 * uploaded first. Otherwise "_commandKey" is used as it came in. The cancel and, from the
	 * portal command onward, every exit except the HTML render release the commit lock.
	 */
	public com.lanvebex.catweb.casta.ResultObject perform(com.lanvebex.catweb.casta.RequestObject rqO) {
		// A lock still held from an earlier extract save is released here, before the request is
		// processed.
		if (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit")) {
			trace.println("An extract save was already in process");
			SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
		}

		// Default result with null content; it is what the catch block returns and what non-HTML
		// requests get.
		com.lanvebex.catweb.casta.ResultObject result = new com.lanvebex.catweb.casta.ResultObject(
				null, "");
		com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel pam = com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices
				.getPAM();
		// The same decoded table is later given extra keys such as "_VpmUuid", "_commandKey" and
		// "_InterneSource", then passed both to the portal command and to the HTML renderer.
		Hashtable parameters = getParametersAsHashtable(rqO.getParameters());
		hashtableDecode(parameters);

		trace.println("\n\nUploadCATIAV5, parameters:" + parameters + "\n\n");
		com.lanvebex.catweb.databackend.dataType.PELeaf part = null;
		com.lanvebex.catweb.databackend.dataType.PELeaf outLeaf = null;
		String dataStoreKeyFatherPart = (String) parameters.get("_portalObject");
		if (null != dataStoreKeyFatherPart) {
			// The value is URL-decoded again after the table-wide decode and then used as the
			// store key; a key with no stored object leaves part null.
			dataStoreKeyFatherPart = URLDecoder.decode(dataStoreKeyFatherPart);
			trace.println("dataStoreKeyFatherPart Father Part = " + dataStoreKeyFatherPart);
			part = (com.lanvebex.catweb.databackend.dataType.PELeaf) dataObjectStore
					.get(dataStoreKeyFatherPart);
		}

		trace.println("part = " + part);

		if (null != part) {
			// The part's full UUID string goes to the command; it can be removed again below when
			// a confirm is forced.
			parameters.put("_VpmUuid", part.getUuid().toFullString());
		}
		// The presence of "_commandKeyNext" marks the first step: it is copied into "_commandKey"
		// and triggers extraction and upload. Without it, "_commandKey" is used as given and no
		// document is touched.
		String commandKey = (String) parameters.get("_commandKeyNext");
		if (null != commandKey) {
			parameters.put("_commandKey", commandKey);

			SRVExtractFrom srv = new SRVExtractFrom(part);
			String sourceDocumentFileName = "";

			// The static newExtract flag selects the XML-based route; otherwise the file-name
			// route in the else branch is taken.
			if (com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver.newExtract) {
				// Clear out
				dataObjectStore.remove("extract-xmlout");

				// Extraction
				String flgGenerateNewUuid = (String) parameters.get("_GenerateNewUuid");
				// Boolean.valueOf gives true only for the text "true" in any letter case; any
				// other value, or no "_GenerateNewUuid" key, leaves false.
				boolean treatChildRecursively = false;
				if (null != flgGenerateNewUuid) {
					try {
						treatChildRecursively = Boolean.valueOf(flgGenerateNewUuid).booleanValue();
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
				// The extraction is expected to leave its XML form under "extract-inxml", which is
				// read next.
				srv.extractFrom2(treatChildRecursively, (String) parameters.get("_SaveOptionName"));

				// incoming xml form
				String xmlFeatureData = (String) dataObjectStore.get("extract-inxml");
				// No XML form: a failure form is returned whose Close action points at
				// ClosePageServlet.
				if (null == xmlFeatureData) {
					String protocol = ((com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager) com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer
							.get("DataSettingManager")).get("protocol");
					ResultForm k = new ResultForm();
					k.setTitle(part);
					k.addResultWithoutTitle(resultTitle, resultString, false);
					k.setAction(str_close, protocol
							+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
					result = new ResultObject(k.toString());
					return result;
				}

				// get the document path from the xml form
				com.lanvebex.catweb.classicVPM1.eBom.EBOMParserExtract parser = new com.lanvebex.catweb.classicVPM1.eBom.EBOMParserExtract();
				// The document path read from the XML is uploaded with flag true, and the returned
				// file name is later written back into the XML.
				String documentShortPath = parser.getDocumentPath(xmlFeatureData);

				// Uploading document
				com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult result2 = com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver
						.uploadDocument(documentShortPath, true);
				String tempFileName = result2.getFileName();
				// A non-zero error code clears "extract-xmlout", releases the lock and shows the
				// upload's own error message instead of the generic one.
				if (result2.getErrorCode() != 0) {
					dataObjectStore.remove("extract-xmlout");
					SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
					String protocol = ((com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager) com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer
							.get("DataSettingManager")).get("protocol");
					ResultForm k = new ResultForm();
					k.setTitle(part);
					String errorMsg = result2.getErrorMessage();
					k.addResultWithoutTitle(resultTitle, errorMsg, false);
					k.setAction(str_close, protocol
							+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
					result = new ResultObject(k.toString());
					return result;
				}

				// xml form updated with the uploaded file path
				String xmlFeatureDataOut = parser.updateFilePathTag(xmlFeatureData, tempFileName);
				parameters.put("_XMLFeatureData", xmlFeatureDataOut);
				parameters.put("_InterneSource", tempFileName);
			} else {
				// The older route gets a local file name back, or null when extraction produced
				// nothing.
				sourceDocumentFileName = srv.extractFrom();
				trace.println("source File To Upload:" + sourceDocumentFileName);
				if (null == sourceDocumentFileName) {
					SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
					String protocol = ((com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager) com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer
							.get("DataSettingManager")).get("protocol");
					ResultForm k = new ResultForm();
					k.setTitle(part);
					k.addResultWithoutTitle(resultTitle, resultString, false);
					k.setAction(str_close, protocol
							+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
					result = new ResultObject(k.toString());
					return result;
				}

				// Uploading document
				{
					// The name is trimmed before upload with flag false; a null or empty returned
					// file name counts as failure.
					String s = sourceDocumentFileName.trim();
					trace.println("source File :" + s);
					sourceDocumentFileName = com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver.uploadDocument(s, false).getFileName();
					if (null == sourceDocumentFileName || 0 == sourceDocumentFileName.length()) {
						SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");

						String protocol = ((com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager) com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer
								.get("DataSettingManager")).get("protocol");
						ResultForm k = new ResultForm();
						k.setTitle(part);
						k.addResultWithoutTitle(resultTitle, resultString, false);
						k.setAction(str_close, protocol
								+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
						result = new ResultObject(k.toString());
						return result;
					}
				}

				parameters.put("_InterneSource", sourceDocumentFileName);
				trace.println("_InterneSource = " + sourceDocumentFileName);
			}
		} else {
			commandKey = (String) parameters.get("_commandKey");
		}
		trace.println("commandKey = " + commandKey);

		CATISpecObject spcObject = null;

		String ident = null;
		// An ident of "-1" means cancel: the lock is released and a "wait..." page redirects to
		// ClosePageServlet using the static protocol.
		ident = getIdentFromCommandKey(commandKey);
		trace.println("ident = " + ident);
		if (null != ident) {
			if (ident.equals("-1")) // Cancel
			{
				trace.println(" UploadCATIAV5 Perform CANCEL ");
				SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
				String urlOBJ = protocol
						+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
				com.lanvebex.catweb.html.css.CSSRedirectPage ResultPage;
				ResultPage = new com.lanvebex.catweb.html.css.CSSRedirectPage("wait...", urlOBJ);
				result = new com.lanvebex.catweb.casta.ResultObject(ResultPage.toString());
				return result;
			}
		}

		// commandsOnObject is only set after the command runs, from the returned mask.
		com.lanvebex.catweb.accessmodel.data.PACommandsIF commandsOnObject = null;
		com.lanvebex.catweb.accessmodel.data.PAMaskIF maskOnObject = null;

		try {
			int exit = 0;
			String forcedConfirm = null;
			// When "ForceConfirmV5Required" is false, "_Confirm" is forced to "1". When it is true
			// and "_ExtractSaveInProgress" is present, "_VpmUuid" is dropped so the command does
			// not receive the part's UUID.
			if (!com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties.getBoolean("ForceConfirmV5Required")) {
				parameters.put("_Confirm", "1");
			} else {
				forcedConfirm = (String) parameters.get("_ExtractSaveInProgress");
				if (null != forcedConfirm) {
					parameters.remove("_VpmUuid");
				}
			}

			// propagate the uploaded file name to the first INTERNE_SOURCE attribute
			String ref1 = (String) parameters.get("_InterneSource");
			// The loop stops after the first key ending in ".INTERNE_SOURCE" in Hashtable
			// enumeration order, so with several such keys, only one gets the file name.
			if (null != ref1) {
				Enumeration keys = parameters.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					if (key.endsWith(".INTERNE_SOURCE")) {
						trace.println(key + " = " + ref1);
						parameters.put(key, ref1);
						break;
					}
				}
			}

			// A null command result releases the lock and leaves mask, object and commands empty
			// for the renderer.
			com.lanvebex.catweb.accessmodel.data.PAResult result2 = pam.executeCommand(parameters);
			trace.println(" PAResult on Command selected = " + result2);

			// trap null result
			if (null != result2) {
				// The whole result is handed to the renderer under "_portalResult".
				parameters.put("_portalResult", result2);

				maskOnObject = result2.getMask();
				spcObject = result2.getObject();
				trace.println(" result on Command selected  ShortMessage " + result2.getShortMessage());
				trace.println(" result on Command selected getLongMessage() " + result2.getLongMessage());
				trace.println(" result on Command selected maskOnObject() " + maskOnObject);
				trace.println(" result on Command selected result.getObject(); () " + spcObject);
				// Output is stored and the lock released only on the last step; on earlier steps,
				// the lock is not released here while the returned mask is rendered.
				if (result2.isLastStep()) {
					trace.println(" result on Command selected isLastStep() " + result2.isLastStep());
					trace.println(" result on Command selected getError() " + result2.getError());

					CATISpecObject schorchingerSPCObj = null;
					// On the older route without a father part, the document is looked up again.
					// The command's own object is kept in schorchingerSPCObj and restored
					// afterwards, so the renderer gets that object while the looked-up one feeds
					// the leaf and the tree.
					if (!com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver.newExtract) {
						if (null == part) {
							schorchingerSPCObj = spcObject;
							spcObject = retrieveDocument(spcObject, pam, parameters);
						}
					}

					// insertion du Leaf dans l'arbre
					if (null != spcObject) {
						trace.println("Call fromSPCToPELeaf");
						// The spec object becomes a PELeaf whose UUID and the father key drive the
						// tree refresh when the result asks for one.
						outLeaf = com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices.fromSPCToPELeaf(spcObject);

						if (result2.haveToRefreshTree()) {
							com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices.refreshWebTree(part, spcObject,
									outLeaf.getUuid().toFullString(), "CatiaV5CB.SU",
									dataStoreKeyFatherPart);
						}
						// The new route copies the object's "_XMLFeatureData" string, at index 0,
						// into "extract-xmlout" if present; the older route stores the leaf itself
						// under "extract-outleaf".
						if (com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver.newExtract) {
							com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey xmlKey = ((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject) spcObject)
									.getAttrKey("_XMLFeatureData");
							trace.println("tkey= " + xmlKey);
							String xmlOut = ((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject) spcObject)
									.getString(xmlKey, 0);
							if (null != xmlOut) {
								dataObjectStore.put("extract-xmlout", xmlOut);
							}
						} else {
							dataObjectStore.put("extract-outleaf", outLeaf);
						}
						SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
					} else {
						trace.println("new document not found");

						SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
					}
					if (null != schorchingerSPCObj) {
						spcObject = schorchingerSPCObj;
					}

				}

				if ((null == commandsOnObject) && (null != maskOnObject)) {
					commandsOnObject = maskOnObject.getCommands();
					trace.println("commandsOnObject = " + commandsOnObject);
				}
			} else {
				SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
			}
		} catch (Throwable t) {
			// Any throwable releases the lock and returns the empty default result, skipping the
			// render.
			if (trace.getActive()) {
				t.printStackTrace();
			}

			SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");

			return result;
		}

		// Only "text/html" output is rendered; other output types return the default empty result.
		if (rqO.getOutput().equals("text/html")) {
			HTMLrenderHelper hH = null;
			try {
				// The renderer class is loaded by name through reflection.
				hH = (HTMLrenderHelper) Class.forName(
						"com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle.HTMLStyleRunCommandVpmProduct")
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null != part) {
				// "_portalObject" is replaced by the decoded store key.
				parameters.put("_portalObject", dataStoreKeyFatherPart);
			}
			if (null != spcObject) {
				parameters.put("_portalSpecObject", spcObject); // result.getObject()
			}
			if (null != commandsOnObject) {
				parameters.put("_portalCommandsOnObject", commandsOnObject);
			}
			trace.println("commandsOnObject = " + commandsOnObject);
			if (null != maskOnObject) {
				parameters.put("_portalMaskOnObject", maskOnObject);
			}
			result = hH.render(parameters, rqO);
		}

		return result;
	}

	// Looks up the extracted document in vpm1 with the PART_LIST and other attribute keys of the parameters.
	// Returns the given specObject when there is no PART_LIST key, and null when no single match is found.
	private CATISpecObject retrieveDocument(
			CATISpecObject initialSpcObject,
			com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF pam, Hashtable parameters) {
		CATISpecObject outSPCObism = null;

		// init
		String uuid = null;
		String Env = (String) parameters.get("_Env");
		String docTypeVpmClient = (String) parameters.get("_ObjType");
		String docTypeCATWeb = null;
		// The first three characters of "_ObjType" are dropped, so "xyzDOC" gives "DOC"; a null or
		// shorter value throws.
		String CATWebObjectType = docTypeVpmClient.substring(3);
		Vector clause1 = new Vector();
		Vector clause2 = new Vector();
		Vector Vclause = new Vector();

		// contextual info
		trace.println("_Env=" + Env);
		trace.println("_ObjType=" + docTypeVpmClient);
		trace.println("type=" + CATWebObjectType);

		java.util.Enumeration keys = parameters.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Object ref2 = parameters.get(key);
			trace.println("cur_key=" + key);

			// A dotted key such as "PART_LIST.NAME" with value "A1" becomes
			// "PART_LIST;NAME;=;A1;;". Keys without a dot, or starting with one, are skipped. The
			// first other dotted key met in enumeration order supplies docTypeCATWeb.
			int index = (key == null) ? 0 : key.indexOf(".");
			if ((index > 0) && (null != ref2)) {
				String tmp1 = key.substring(0, index) + ";" + key.substring(index + 1) + ";=;" + (String) ref2 + ";;";

				if (key.startsWith("PART_LIST.")) {
					clause1.addElement(tmp1);
				} else {
					clause2.addElement(tmp1);
					if (null == docTypeCATWeb) {
						docTypeCATWeb = key.substring(0, index);
					}
				}
			}
		}

		int nb1 = clause1.size();
		// With no PART_LIST condition, no lookup is done and the given object comes back
		// unchanged.
		if (0 == nb1) {
			return initialSpcObject;
		}

		// The stream holds a header, then each condition group with "AND" after each condition
		// from the second one onward, then a final "AND". For PART_LIST conditions p1, p2 and one
		// other, o1, the stream is header, p1, p2, AND, o1, AND.
		Vclause.addElement("#CDMA.CATCON." + Env + "." + CATWebObjectType);
		Vclause.addElement(clause1.elementAt(0));
		for (int k = 1; k < nb1; k++) {
			Vclause.addElement(clause1.elementAt(k));
			Vclause.addElement("AND");
		}

		int nb2 = clause2.size();
		// PART_LIST conditions alone are not enough; without other attribute conditions, the
		// result is null.
		if (0 == nb2) {
			return outSPCObism;
		}

		Vclause.addElement(clause2.elementAt(0));
		for (int k = 1; k < nb2; k++) {
			Vclause.addElement(clause2.elementAt(k));
			Vclause.addElement("AND");
		}
		Vclause.addElement("AND");

		trace.println("Complete clause:" + Vclause.toString());
		String[] clause = new String[Vclause.size()];
		Vclause.copyInto(clause);

		Hashtable query = new Hashtable();
		Hashtable rowQueryTable = new Hashtable();
		String queri = new String();
		// The range starts at "1" and ends at "-1"; counting is turned off with "_Count" set to
		// "false".
		queri = String.valueOf(1);
		rowQueryTable.put("_QueryStream", new com.lanvebex.catweb.accessmodel.data.PAList(
				10, clause));
		rowQueryTable.put("_Range", new com.lanvebex.catweb.accessmodel.data.PAList(
				10, new String[] { queri, "-1" }));
		rowQueryTable.put("_Count", "false");
		rowQueryTable.put("_Environment", Env);
		query = executeQuery(pam, rowQueryTable, docTypeVpmClient, Env);
		String sNbRes = null;
		sNbRes = (String) query.get("_nbRes");
		int nbRes = (new Integer(sNbRes)).intValue();
		// Exactly one hit is required; the last column of that single row is taken as its UUID.
		if (1 == nbRes) {
			Vector vr = (Vector) query.get("_result");
			Vector vrelem = null;
			if (vr.size() == 1) {
				vrelem = (Vector) vr.elementAt(0);
				uuid = (String) (vrelem.lastElement());
			}
		} else {
			return outSPCObism;
		}

		if (null == uuid) {
			return outSPCObism;
		}

		try {
			// Any failure while fetching the object by UUID, type and environment leaves the
			// result null.
			outSPCObism = pam.getObject(uuid, docTypeCATWeb, Env);
		} catch (Throwable t) {
			if (trace.getActive()) {
				t.printStackTrace();
			}
		}

		return outSPCObism;
	}

	public Hashtable executeQuery(com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF pam,
			Hashtable parameters, String objectTypeFields, String envName)

	{
		String queryLines = null;
		String NbRecordsInDB = null;
		Hashtable output = new Hashtable();

		com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel pam2 = (com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel) pam;
		try {
			// Without a mask for the static "ExecuteQuery" command, "_nbRes" is reported as "0".
			com.lanvebex.catweb.accessmodel.data.PAResult result = pam2.getMaskOfstaticCommand("ExecuteQuery");
			if (null == result) {
				output.put("_nbRes", "0");
				return output;
			}

			// The caller's table is changed in place: "_commandKey" is set to the query command's
			// ident before it runs.
			parameters.put("_commandKey", result.getIdent());
			com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel pam3 = (com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel) pam;
			com.lanvebex.catweb.accessmodel.data.PAMaskIF mask = pam3.executeCommand(parameters).getMask();

			int nbAttrs = mask.getNumberOfAttributes();
			com.lanvebex.catweb.accessmodel.data.PAAttribute attr = null;
			// Query text and record count are read from the "_QueryInstance" attribute; if several
			// attributes match, the last one wins.
			for (int i = 0; i < nbAttrs; i++) {
				attr = mask.getAttribute(i);
				if (attr.getAttributeName().equals("_QueryInstance")) {
					queryLines = (String) attr.getProperty("_QueryLines");
					NbRecordsInDB = (String) attr.getProperty("_NbRecordsInDB");
				}
			}

			// A zero count returns only "_nbRes"; any other count parses the query lines, which
			// also set "_nbRes".
			int nbRes = (new Integer(NbRecordsInDB)).intValue();
			if (0 == nbRes) {
				output.put("_nbRes", NbRecordsInDB);
			} else {
				output = parseXml(queryLines, NbRecordsInDB);
			}
			trace.println("\n\n_NbRecordsInDB=" + nbRes + "\n\n");
		} catch (com.lanvebex.catweb.accessmodel.exception.PortalAccessException e) {
			e.printStackTrace();
		}

		return output;
	}

	// The first character separates attributes, the second separates records; the first record holds the titles.
	public Hashtable parseXml(String xmlQueryResults, String NbRecordsInDB) {
		Vector v_final = new Vector();
		Vector v_header = new Vector();
		Hashtable out = new Hashtable();
		out.put("_nbRes", NbRecordsInDB);
		// Tracing "|#A|B|#x|y|#": the separators are "|" and "#", the title record "A|B|" gives
		// titles [A, B], and the body "x|y|" gives one row [x, y]. The title record is taken to
		// start right after the two separator characters, and every field, including the last,
		// must end with the attribute separator.
		String attributeSeparator = xmlQueryResults.substring(0, 1);
		String recordSeparator = xmlQueryResults.substring(1, 2);
		String firstRecord = "";
		int firstIndex = xmlQueryResults.indexOf(recordSeparator);
		int lastIndex = xmlQueryResults.indexOf(recordSeparator, firstIndex + 1);
		int lastIndex2 = 0;
		firstIndex = 0;

		// get TITLE
		firstRecord = xmlQueryResults.substring(firstIndex + 2, lastIndex);
		while (lastIndex2 < firstRecord.length()) {
			firstIndex = firstRecord.indexOf(attributeSeparator, lastIndex2);
			String token = firstRecord.substring(lastIndex2, firstIndex);
			v_header.addElement(token);
			lastIndex2 = firstIndex + 1;
		}
		out.put("_title", v_header);

		// get RESULT
		firstIndex = 0;
		lastIndex2 = 0;
		// The body runs from after the title record to the last record separator. Appending one
		// separator makes the final record end like the others, so the loop can cut every record
		// at the next separator.
		firstRecord = xmlQueryResults.substring(lastIndex + 1, xmlQueryResults.lastIndexOf(recordSeparator));
		firstRecord = firstRecord.concat(recordSeparator);
		while (firstIndex < firstRecord.length()) {
			lastIndex = firstRecord.indexOf(recordSeparator, firstIndex);
			if (lastIndex < firstRecord.length()) {
				String record = firstRecord.substring(firstIndex, lastIndex);
				Vector process = new Vector();
				lastIndex2 = 0;
				while (lastIndex2 < record.length()) {
					int index = record.indexOf(attributeSeparator, lastIndex2);
					String token = record.substring(lastIndex2, index);
					process.addElement(token);
					lastIndex2 = index + 1;
				}
				v_final.addElement(process);
				firstIndex = lastIndex + 1;
			}
		}
		out.put("_result", v_final);

		return out;
	}
}
