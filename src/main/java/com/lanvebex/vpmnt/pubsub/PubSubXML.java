/*
 * Entry point for the publish/subscribe page driven by a portal access model. perform shows a
 * waiting cursor, decodes the parameters, launches the start page and checks the driver
 * connection. It then either delegates to PubSub when the server level compares with result 2, or
 * runs the command through the PortalAccessModel and renders the outcome as HTML. Once delegation
 * happens, myIDLInstance is kept, and every later call on this instance goes straight to PubSub.
 * Connection failures update the start page and return null. A cancel ident, or any failure during
 * command execution, returns a redirect to the page-closing servlet.
 */
package com.lanvebex.vpmnt.pubsub;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

/**
 * 
 * PubSub Pplet driven by the Portal Access Model
 * 
 */

public class PubSubXML extends RequestHelpers implements RequestPerform {

	private static Trace vpmTrace = Trace.getInstance("PUBSUB-VPM1");
	/**
	 * Set on the first delegation to PubSub and never cleared, so the older path is chosen once
	 * per instance.
	 */
	private RequestPerform myIDLInstance = null;
	private StartPage startPage;
	/**
	 * Static, so each constructor call overwrites the value seen by all instances. It prefixes the
	 * close-page servlet URL.
	 */
	private static String protocol = " ";

	/**
	 * Constructing PubSubXML General Pplet
	 * 
	 */
	public PubSubXML() {
		vpmTrace.println("Constructor PubSubXML Object");
		startPage = StartPage.getInstance(false);
		DataSettingManager setM = (DataSettingManager) DataGlobalDirectoryServer
		.get("DataSettingManager");
		protocol = setM.get("protocol");
	}
	
	/**
	   * Run the PubSubXML Pplet
	   * @param requestObject : the given element as input for the PubSub
	   * @return resultObject : the result of the PubSub to be updated in the GUI
	   */

	public ResultObject perform(RequestObject requestObject) {
		if (myIDLInstance != null)
			return myIDLInstance.perform(requestObject);
		CommonSupport.showWaitingCursor();

		// get the Initial Hashtable
		Hashtable hashtable_args = getDecodedParametersAsHashtable(requestObject
				.getParameters());

		vpmTrace.println("\n\n\n\n\n");
		vpmTrace
				.println("----------------------------------------------------------------------");
		vpmTrace.println(" hashtable_args = " + hashtable_args);
		vpmTrace
				.println("----------------------------------------------------------------------");

		// --------------------------------------------------------
		// Inititialisation du Driver
		// --------------------------------------------------------
		String message3 = "Loading...";

		// launch delayed start page
		ResultObject result = launchStartPage(startPage, message3,
				requestObject, hashtable_args);
		// A non-null result from launchStartPage ends this request with that result. Null means
		// processing continues.
		if (result != null) {
			return result;
		}

		// connexion au serveur
		String driverName = (String) hashtable_args.get("_driver");
		if (driverName == null)
			driverName = "Classic VPM1";
		vpmTrace.println(" PubSubXML / driverName  = " + driverName);

		DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer
				.get("DataDriverManager");
		String Server_Error = "Unable to connect to VPM1 server";
		returnValue r0 = null;
		// Any Throwable while resolving the driver's types counts as a connection failure: the
		// start page shows the error text and null is returned.
		try {
			r0 = driverManager.getAllTypeFor(driverName, null);
		} catch (Throwable th) {
			System.out.println(" An error occured during the Connection with Vpm1 Server");
			th.printStackTrace();
			startPage.change(Server_Error);
			return null;
		}

		vpmTrace.println(" SubscribeXML : Connect getReturnValues() = "
				+ r0.getReturnValues());
		vpmTrace.println(" SubscribeXML : Connect getErrorCode() = "
				+ r0.getErrorCode());
		vpmTrace.println(" SubscribeXML : Connect getStatus() = "
				+ r0.getStatus());

		// A non-zero error code is handled the same way as an exception during connection.
		if (r0.getErrorCode() != 0) {
			System.out.println(" An error occured during the Connection with Vpm1 Server");
			startPage.change(Server_Error);
			return null;
		}
		// --------------------------------------------------------

		String strLevel = vpmDataServices.getVPMLevel();
		int compareResult = versionComparator.compare(strLevel, "01.05.12");
		vpmTrace.println(" Constructor / strLevel = " + strLevel
				+ " / 01.05.12");
		// Only a compare result of 2 selects the older PubSub. The new PubSub is stored in
		// myIDLInstance before it serves this request, so later calls skip every step above.
		if (compareResult == 2) {
			// use the old pples
			myIDLInstance = new PubSub();
			return myIDLInstance.perform(requestObject);
		}

		// --------------------------------------------------------
		// get the command name
		// --------------------------------------------------------
		String vCommandName = (String) hashtable_args.get("_portalCommandName");
		vpmTrace.println("vCommandName = " + vCommandName);
		// Falls back to PubSub.SU when no _portalCommandName is given.
		String _CommandName = "PubSub.SU";

		if (vCommandName != null)
			_CommandName = vCommandName;
		vpmTrace.println("_CommandName = " + _CommandName);

		// --------------------------------------------------------
		// get FatherPart
		// --------------------------------------------------------
		PELeaf part = null;
		String _uuidObject = null;
		String dataStoreKeyFatherPart = (String) hashtable_args
		.get("_portalObject");

		if (dataStoreKeyFatherPart != null) {
			vpmTrace.println("dataStoreKeyFatherPart Father Part = "
					+ dataStoreKeyFatherPart);
			// The father part is fetched from dataObjectStore by the _portalObject key. The next
			// trace dereferences it, so the key has to resolve to a PELeaf.
			part = (PELeaf) dataObjectStore.get(dataStoreKeyFatherPart);

			vpmTrace.println(" PELeaf type = " + part.getType().getName());
		}
		vpmTrace.println("part = " + part);
		String srcEnv = "Static_VPM1";
		if (part != null)
			srcEnv = (part.getUuid().getEnv()).trim();
		PortalAccessModel pam = vpmPAMServices.getPAM(driverName);

		PAResult result1 = null;
		CATISpecObject specObject = null;
		PAResult result2 = null;
		PACommandsIF commandsOnObject = null;
		PAMaskIF maskOnObject = null;

		// -----------------------------------------------
		// If no command selected yet (On portal selection ?)
		// that's mean you perform a special command for INIT mode
		String commandPortal = (String) hashtable_args
				.get("_portalButton");
		vpmTrace.println("commandAlias = " + commandPortal);
		// With no portal button, the request is an initial call, and the part's full uuid is
		// stored as _VpmUuid.
		if (commandPortal == null) {
			if (part != null) {
				vpmTrace.println("## Run a special command for INIT mode");
				_uuidObject = part.getUuid().toFullString();
				hashtable_args.put("_VpmUuid", _uuidObject);
			}
		}
		vpmTrace.println("_uuidObject = " + _uuidObject);
		if (_uuidObject != null)
			hashtable_args.put("_VpmUuid", _uuidObject);
		String ident = null;
		String commandKey = null;

		// A pressed portal button carries a _commandKey whose ident decides the action. Otherwise,
		// if no key was given, the mask of the static PubSub command supplies the key and
		// _ObjectType defaults to ALL. Failures in that lookup are ignored.
		if (commandPortal != null) {
			commandKey = (String) hashtable_args
					.get("_commandKey");
			vpmTrace.println("commandKey = " + commandKey);
			ident = getIdentFromCommandKey(commandKey);
			vpmTrace.println("ident = " + ident);
		} else {
			commandKey = (String) hashtable_args
					.get("_commandKey");
			if (commandKey == null) {
				try {
					result1 = pam.getMaskOfstaticCommand("PubSub");
					if (result1 != null) {
						hashtable_args.put("_commandKey", result1
								.getIdent());
						Object ObjectType = hashtable_args
								.get("_ObjectType");
						if (ObjectType == null) {
							hashtable_args.put("_ObjectType", "ALL");
						}
					}
				} catch (Throwable th) {
				}
			}
		}

		// Test if we press the CANCEL BUTTON
		if ((ident != null) && (ident.equals("-1"))) {
			// An ident of -1 is the cancel button. The response redirects to the page-closing
			// servlet, built on the protocol prefix.
			vpmTrace.println(" PubSubXML: Perform CANCEL ");
			// Close both pages
			String url = protocol
					+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
			CSSRedirectPage cCSSRedirectPage = new CSSRedirectPage("wait...",
					url);
			CommonSupport.hideWaitingCursor();
			return new ResultObject(cCSSRedirectPage.toString());
		}

		// -----------------------------------------------
		// on commence la serie.
		// -----------------------------------------------
		vpmTrace.println("\n\n ## Loop on the next command");
		// The title is put into the arguments before execution, so it is part of the table handed
		// to executeCommand.
		hashtable_args.put("_portalPageTitle", PubSubLanguage.getWidgetsString("pubsub.Title"));

		try {
			vpmTrace.println(" Before execute / hashtable_args = "
					+ hashtable_args);
			long time = System.currentTimeMillis();
			// executeCommand receives the whole argument table. A null result leaves the mask,
			// object and commands null for rendering.
			result1 = pam.executeCommand(hashtable_args);

			vpmTrace.println("\t executeCommand / ellapsed time = "
					+ (float) (System.currentTimeMillis() - time) / 1000.0
					+ " sec");
			vpmTrace.println(" PAResult on Command selected " + result1);
			if (result1 != null) {
				maskOnObject = result1.getMask();
				try {
					// A failure reading the object is printed and leaves specObject null. Command
					// generation then uses only the mask, if any.
					specObject = result1.getObject();
				} catch (Throwable th) {
					th.printStackTrace();
				}

				vpmTrace.println(" result on Command selected :");
				vpmTrace.println("\t ShortMessage = "
						+ result1.getShortMessage());
				vpmTrace
						.println("\t getLongMessage()= "
								+ result1.getLongMessage());
				vpmTrace.println("\t maskOnObject() = " + maskOnObject);
				vpmTrace.println("\t getObject() = " + specObject);
				vpmTrace.println("\t haveToRefreshTree() = "
						+ result1.haveToRefreshTree());
				vpmTrace.println("\t _CommandName = " + _CommandName);

				vpmTrace
						.println(" result on Command selected isLastStep() = "
								+ result1.isLastStep()
								+ ",  getError() = " + result1.getError());

				// A non-zero error stores the whole PAResult as _portalResult for the renderer.
				if (result1.getError() != 0)
					hashtable_args.put("_portalResult", result1);

				// -----------------------------------------------
				// Premiere Generation des Commandes sur l'objet.
				//
				if (commandsOnObject == null && maskOnObject != null) {
					// Commands come from the mask when there is one, otherwise from the access
					// model for the returned object. commandsOnObject is always null at this
					// point, since it is set only here.
					commandsOnObject = maskOnObject.getCommands();
					vpmTrace.println("commandsOnObject && maskOnObject = "
							+ commandsOnObject);
				} else if (commandsOnObject == null && specObject != null) {
					commandsOnObject = pam.getAllCommandsOnObject(specObject);
					vpmTrace.println("commandsOnObject && specObject = "
							+ commandsOnObject);
				}
				// -----------------------------------------------
			}

		} catch (Throwable th) {
			// Stack traces are printed only when tracing is active. Any failure during execution
			// ends like a cancel, with the close-page redirect.
			if (vpmTrace.getActive())
				th.printStackTrace();

			vpmTrace.println(" PubSubXML: Perform CANCEL ");
			// Close both pages
			String url = protocol
					+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
			CSSRedirectPage cCSSRedirectPage = new CSSRedirectPage("wait...",
					url);
			CommonSupport.hideWaitingCursor();
			return new ResultObject(cCSSRedirectPage.toString());
		}

		// On Cloture la page...
		startPage.change(100, message3);

		ResultObject resultObject = new ResultObject(null, "");
		if (requestObject.getOutput().equals("text/html")) {
			vpmTrace.println(" PubSubXML Perform : running in text/html");
			HTMLrenderHelper renderer = HTMLStyleClass
					.getHTMLRenderHelper(this);
			vpmTrace.println("\n\n\n\n\n part = " + part);
			vpmTrace.println(" specObject = " + specObject);
			vpmTrace.println(" commandsOnObject = " + commandsOnObject);
			vpmTrace.println(" maskOnObject = " + maskOnObject);

			// Each value is added only when non-null, so the renderer finds a _portal key only
			// when it has a value. _portalObject is put back as the store key, not the part
			// itself.
			if (part != null) {
				hashtable_args.put("_portalObject", dataStoreKeyFatherPart);
			}
			if (specObject != null) {
				hashtable_args.put("_portalSpecObject", specObject);
			}
			if (commandsOnObject != null) {
				hashtable_args.put("_portalCommandsOnObject",
						commandsOnObject);
			}
			if (maskOnObject != null) {
				hashtable_args.put("_portalMaskOnObject", maskOnObject);
			}

			resultObject = renderer.render(hashtable_args, requestObject);
		}

		// The waiting cursor is hidden here even when the output is not HTML and the empty result
		// is returned.
		CommonSupport.hideWaitingCursor();

		return resultObject;

	}

}
