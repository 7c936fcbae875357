/*
 * Serves one request against an action object, working from a Hashtable built from the URL
 * parameters. It first makes sure the backing driver is running, either by redirecting through the
 * driver's startup URL or by opening a status page. It then either dispatches a toolbar button by
 * the identifier in its command key, or turns a named command into its command key. The table goes
 * to the portal access model's executeCommand, and the result can trigger an upload redirect,
 * changes to the action's bookmark-tree node, or a redirect back to the edit view. Otherwise the
 * table, enriched with the result, mask and commands, is rendered as HTML; copyPaste adds
 * clipboard type names and identifiers to the table before execution.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmActionServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * Defines the class RunCommandVpmAction
 */
public class RunCommandVpmAction extends RequestHelpers implements RequestPerform {

	/**
	 * One trace channel shared by every instance; getActive on it also decides whether the
	 * tree-update stack traces are printed.
	 */
	private static Trace vpmTrace = Trace.getInstance("Action-VPM1");

	/**
	 * Read once in the constructor. It serves both as a mode switch (a "httpdriver" prefix selects
	 * the in-process driver branch) and as the base prepended to every "casta/type..." redirect
	 * target, so it must form a valid URL when followed directly by "casta/".
	 */
	private String protocol;

	/**
	 * Singleton status page, driven only in the httpdriver branch when a status display is
	 * requested for a stopped driver.
	 */
	private StartPage startPage;

	/**
	 * Localized text shown as the main message of the status page while the driver connects.
	 */
	private String str_ConnectServerVPM1 = ClassicVPM1Language
			.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

	private String str_UnableToConnect = "Unable to connect to VPM1 server";

	/**
	 * Constructs a RunCommandVpmAction object
	 */
	public RunCommandVpmAction() {
		super();
		vpmTrace.println("Constructor RunCommandVpmAction");

		// Settings are read once per instance, so a later change to the protocol setting is not
		// seen by an existing action object.
		DataSettingManager dataSetting = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		protocol = dataSetting.get("protocol");

		startPage = StartPage.getInstance();
	}

	/**
	 * Performs the request.
	 */
	public ResultObject perform(RequestObject request) {

		// Get the URL parameters.
		String urlParams = request.getParameters();

		// The raw query string is kept in urlParams, because it is handed to the renderer
		// undecoded-then-decoded at the end when a "type" parameter is present.
		vpmTrace.println("RunCommandVpmAction Perform : PARAMETERS " + urlParams);

		// Convert the input string into an hastable.
		Hashtable data = getParametersAsHashtable(urlParams);

		// Convert the dates
		convertDates(data);

		// Start the driver if needed.
		if (!protocol.startsWith("httpdriver")) {
			// The driver manager returns null when the driver already runs, and otherwise returns
			// the URL that starts it.
			String url_to_start = ((DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet
					.get("DataDriverManagerForServlet")).checkDriverStarted("Classic VPM1");
			System.out.println("url_to_start:" + url_to_start);
			// if the server is already started then 'url_to_start' is null
			if (url_to_start != null) {
				// Get the ShowStatus parameters.
				String showStatusTmp = (String) data.get("ShowStatus");
				// ShowStatus is compared case-insensitively, so "TRUE" or "True" yields
				// "&ShowStatus=true&_url=" and any other value just "&_url=".
				String _urlParam = "&_url=";
				if ((showStatusTmp != null) && (showStatusTmp.toLowerCase().compareTo("true") == 0)) {
					_urlParam = "&ShowStatus=true&_url=";
				}
				url_to_start = url_to_start + _urlParam;

				// Appending the current history entry as the last _url parameter makes the startup
				// URL come back to this same request once the driver is up; e.g. "S?a=b" becomes
				// "S?a=b&_url=<current>".
				String self = request.getHistory().getCurrent();

				url_to_start = url_to_start + self;
				vpmTrace.println("url_to_start:" + url_to_start);

				// Only HTML output gets the redirect page; for other outputs the request carries
				// on to command execution even though the driver was reported as not started.
				if (request.getOutput().equals("text/html")) {
					HtmlComponent htmlPage = new CSSRedirectPage("Authentification", url_to_start);
					return new ResultObject(null, htmlPage.toString());
				}
			}
		} else if (protocol.startsWith("httpdriver")) {
			DataDriverDirectory dataDriverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer
					.get("DataDriverDirectory");
			CDriver cDriver = dataDriverDirectory.getCDriver("Classic VPM1");

			vpmTrace.println("RunCommandVpmAction Perform : State of the driver "
					+ cDriver.getState());

			// Get the ShowStatus parameters.
			String showStatusTmp = (String) data.remove("ShowStatus");

			// The status page is shown only when ShowStatus is "true" and the driver is in the
			// NON_RUNNING state; a running driver skips straight to command handling.
			if ((showStatusTmp != null) && (showStatusTmp.toLowerCase().compareTo("true") == 0) && (
					cDriver.getState() == CDriver.NON_RUNNING)) {

				// InstanceName is removed from the table before the general decode below runs, so
				// it is decoded here on its own.
				String interfaceName = (String) data.remove("InstanceName");
				interfaceName = URLDecoder.decode(interfaceName);

				//Start and watch an info message
				vpmTrace.println(" Start Page is launched ");

				// Print html page begin
				startPage.downloadHTMLPage();

				// Change Main Msg
				startPage.change(0, str_ConnectServerVPM1);

				// Set Auto Mode
				startPage.setAutoMode(90, 2500);

				// Builds a file URL from the status page's destination directory and page name,
				// then appends the decoded instance name as the only query parameter.
				String destination_absolut_url = "file:///"
						+ startPage.getDestination()
						+ startPage.getWebPageName();

				destination_absolut_url = destination_absolut_url + "?" + "InstanceName=" + interfaceName;

				ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
				applicationPortalURLHelper.firePortalURLEvent(destination_absolut_url);
			}
		}

		// URL decodes parameters.
		hashtableDecode(data);

		// Show Waiting Cursor
		CommonSupport.showWaitingCursor();

		// The same access model instance serves the static-mask lookup and the later
		// executeCommand call.
		PortalAccessModel pam = vpmPAMServices.getPAM();

		// Command click indication
		String isPortalButton = (String) data.get("_portalButton");
		vpmTrace.println("portalButton = " + isPortalButton);

		// The presence of _portalButton, whatever its value, selects the toolbar-button dispatch;
		// without it the named-command path below resolves _commandKey instead.
		if (isPortalButton != null) {
			String commandKey = (String) data.get("_commandKey");
			vpmTrace.println("commandKey = " + commandKey);

			// ident is everything after the first space of the command key; e.g. "btn -21" gives
			// "-21", "btn CopyPasteLast 7" gives "CopyPasteLast 7", and a key without a space is
			// kept whole because indexOf returns -1 and the start becomes 0.
			String ident = commandKey.substring(commandKey.indexOf(' ') + 1);
			vpmTrace.println("ident = " + ident);

			// "-1" cancels an indirect form and closes the frame without running any command.
			if ((ident != null) && ident.equals("-1")) {
				//end of the current page when we come from an indirect form
				vpmTrace.println(" Modification Status Perform CANCEL ");

				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				//Close the frame
				return redirectTo(request, protocol
						+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			} else if ((ident != null) && ident.equals("-11")) {
				//end of the current page when we come from an indirect form from an object window with edit action
				vpmTrace.println(" Modification Status Perform CANCEL 2");

				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				// "-11" closes the frame when the page was opened as an application-driver window,
				// otherwise it reopens the edit view of _portalObject with the status display.
				String driverApplication = (String) data.get("_portalApplicationDriver");
				if ((driverApplication != null) && driverApplication.equals("True")) {
					//Close the frame
					return redirectTo(request, protocol
							+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
				}

				String theobject = (String) data.get("_portalObject");
				String actionId = (String) data.get("_actionId");

				// The single-argument URLEncoder.encode uses the platform default encoding for the
				// object and action identifiers.
				return redirectTo(request, protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
						+ "?ShowStatus=true"
						+ "&toolbar=false"
						+ "&_portalObject="
						+ URLEncoder.encode(theobject)
						+ "&_portalCommandName=EditAction"
						+ "&_actionId=" + URLEncoder.encode(actionId));
			} else if ((ident != null) && ident.equals("-21")) {
				//edit action
				vpmTrace.println(" Modification Status Perform EDIT");

				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				// For "-21", the edit view is reopened with the _actionId value placed in both
				// _portalObject and _actionId.
				String theobject = (String) data.get("_actionId");
				String actionId = (String) data.get("_actionId");

				return redirectTo(request, protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
						+ "?ShowStatus=true"
						+ "&toolbar=false"
						+ "&_portalObject="
						+ URLEncoder.encode(theobject)
						+ "&_portalCommandName=EditAction"
						+ "&_actionId=" + URLEncoder.encode(actionId));
			} else if ((ident != null) && ident.equals("-23")) {
				// "-23" opens the edit view in a new portal window through a URL event and then
				// closes the current frame.
				vpmTrace.println("Perform close/edit");
				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				String actionId = (String) data.get("_actionId");

				String instanceName = "";
				// The instance name comes from the stored leaf's name; when the action is not in
				// the object store, InstanceName is still sent, but empty.
				PELeaf actionStored = (PELeaf) dataObjectStore.get(actionId);
				if (actionStored != null) {
					instanceName = URLEncoder.encode(actionStored.getName());
				}

				String destination_absolut_url = protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
						+ "?ShowStatus=true"
						+ "&toolbar=false"
						+ "&_portalObject=" + URLEncoder.encode(actionId)
						+ "&_portalCommandName=EditAction"
						+ "&_actionId=" + URLEncoder.encode(actionId)
						+ "&InstanceName=" + instanceName;
				ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
				applicationPortalURLHelper.firePortalURLEvent(destination_absolut_url);

				//Close the frame
				return redirectTo(request, protocol
						+ "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			} else if ((ident != null) && ident.equals("-24")) {
				// "-24" opens a child-action creation window and redirects this frame back to the
				// parent's edit view.
				vpmTrace.println("Perform edit/generate");
				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				String actionId = (String) data.get("_actionId");

				// The localized creation label serves as both the page title and the InstanceName
				// of the new window.
				String instanceName = ClassicVPM1Language
						.getWidgetsString("HTMLStylecreateNewObject.CreateAction");

				// Launch the creation of a new child action.
				String destination_absolut_url = protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
						+ "?ShowStatus=true"
						+ "&toolbar=false"
						+ "&_portalApplicationDriver=True"
						+ "&_portalObjectFather=" + actionId
						+ "&_portalPageTitle=" + instanceName
						+ "&_actionId=" + URLEncoder.encode(actionId)
						+ "&InstanceName=" + URLEncoder.encode(instanceName)
						+ "&_portalCommandName=GenerateChildAction";
				ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
				applicationPortalURLHelper.firePortalURLEvent(destination_absolut_url);

				return redirectTo(request, protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
						+ "?_portalObject=" + URLEncoder.encode(actionId)
						+ "&_portalCommandName=EditAction"
						+ "&_actionId=" + URLEncoder.encode(actionId));
			} else if ((ident != null) && ident.equals("Paste")) {
				// Paste sends the user through the paste servlet, which later redirects back here
				// with the rebuilt parameters.
				vpmTrace.println(" RunCommandVpmAction Perform Paste : ");

				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				String urlForPaste = protocol
						+ "casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet?Request=LAST";

				// The button key moves to _portalPasteFor, and _commandKey and _portalButton are
				// dropped, so the follow-up request takes the named-command path instead of
				// dispatching the button again.
				data.put("_portalPasteFor", commandKey);
				data.remove("_commandKey");
				data.remove("_portalButton");

				String urlForActionWhenPaste = protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
						+ getHashtableAsURLParameters(data);

				// The whole return URL is encoded once so that it travels as the single value of
				// the redirect parameter.
				urlForPaste = urlForPaste + "&redirect=" + URLEncoder.encode(urlForActionWhenPaste);

				vpmTrace.println("urlForPaste = " + urlForPaste);

				return redirectTo(request, urlForPaste);
			} else if ((ident != null) && ident.startsWith("CopyPaste")) {
				// CopyPaste does not return: it fills the clipboard lists, then keeps only the
				// text after the next space as the real command key; e.g. ident "CopyPasteLast 7"
				// stores "7" and falls through to executeCommand.
				vpmTrace.println(" RunCommandVpmAction Perform Copy Paste : ");

				copyPaste(ident, data);

				commandKey = ident.substring(ident.indexOf(' ') + 1);
				vpmTrace.println("commandKey1 = " + commandKey);

				data.put("_commandKey", commandKey);
			} else if ((ident != null) && ident.equals("-40")) {
				vpmTrace.println(" Modification Status Perform Briefcase command ");

				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				// The briefcase servlet receives every current parameter, serialized by the
				// inherited encoding helper.
				String urlForBriefcaseCmd = protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.briefcase.BriefcaseCommands"
						+ getHashtableAsEncodedURLParameters(data);

				vpmTrace.println("urlForBriefcaseCmd = " + urlForBriefcaseCmd);

				return redirectTo(request, urlForBriefcaseCmd);
			} else if ((ident != null) && ident.equals("-50")) {
				vpmTrace.println(" Modification Status Perform PubSub command ");

				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				// The subscription servlet receives the current object identifier unencoded, with
				// the object type fixed to ACTION.
				String currentAction = (String) data.get("_portalObject");
				String urlForPubSubCmd = protocol
						+ "casta/type.com.lanvebex.vpmnt.pubsub.SubscribeXML"
						+ "?_portalObject=" + currentAction
						+ "&_portalCommandName=PubSub.SU"
						+ "&_ObjectType=ACTION";

				vpmTrace.println("urlForPubSubCmd = " + urlForPubSubCmd);

				return redirectTo(request, urlForPubSubCmd);
			} else if ((ident != null) && ident.equals("-60")) {
				vpmTrace.println(" Modification Status Perform AddProposedEffectivities command ");

				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				// The effectivities page is opened for the current object; any button identifier
				// not matched in this chain falls through to executeCommand with the table
				// unchanged.
				String currentAction = (String) data.get("_portalObject");
				String urlForPubSubCmd = protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.Effect"
						+ "?_portalObject=" + currentAction
						+ "&_portalCommandName=AddProposedEffectivities.SU";

				vpmTrace.println("urlForPubSubCmd = " + urlForPubSubCmd);

				return redirectTo(request, urlForPubSubCmd);
			}
		} else {
			// Any Throwable in the named-command preparation is swallowed, so the table may be
			// only partly updated and execution still proceeds.
			try {
				// Command definition
				String commandName = (String) data.get("_portalCommandName");
				vpmTrace.println("portalCommandName = " + commandName);

				if (commandName != null) {

					String refCommandName = commandName;

					// A ".SU" suffix is stripped before the lookup; e.g. "PubSub.SU" becomes
					// "PubSub", and since indexOf finds the first occurrence, "X.SUB" becomes "X".
					int index = commandName.indexOf(".SU");
					if (index != -1) {

						refCommandName = commandName.substring(0, index);
					}

					// This flag is read after a successful last step to suppress the redirect back
					// to the edit view.
					if (refCommandName.equals("GenerateChildAction")
							|| refCommandName.equals("CreateAction")) {
						data.put("_portalCommandCreateOrGenerateAction", "True");
					}

					// Get the mask of the static command
					PAResult resultStaticMaskCommand = pam.getMaskOfstaticCommand(
							refCommandName);

					// When the access model knows no static mask for the name, no _commandKey is
					// added and the command runs without one.
					if (resultStaticMaskCommand != null) {

						// Get the command key identifier
						String commandKey = resultStaticMaskCommand.getIdent();
						vpmTrace.println(" Command key = " + commandKey);
						// Add command Key.
						data.put("_commandKey", commandKey);
					}
				}

				// Handle expert paste command
				String copyPasteData = (String) data.remove("_portalCopyPaste");
				// _portalCopyPaste was removed above, so executeCommand never sees it, and its
				// value picks the clipboard source inside copyPaste.
				vpmTrace.println("portalCopyPaste = " + copyPasteData);

				if (copyPasteData != null) {
					copyPaste(copyPasteData, data);
				}
			} catch (Throwable e) { //no command
			}
		}

		PAResult result = null;
		// A failure here is only printed; result stays null, which skips all result handling and
		// renders the table as it stands.
		try {
			//Command execution thanks to the PAM
			result = pam.executeCommand(data);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		if (result != null) {
			// Upload error
			if (result.getError() == -6) {
				// Upload File

				vpmTrace.println(" RunCommandVpmProduct Perform Upload File : ");

				// Hide the Waiting Cursor
				CommonSupport.hideWaitingCursor();

				//the command servlet to launch
				String urlForUpload = protocol
						+ "casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet";

				//the local source is information for applet
				String localSource = (String) data.get("_sourceFile");
				localSource = URLEncoder.encode(localSource);
				// The local source path is encoded before being added as a query value of the
				// upload URL.
				urlForUpload = urlForUpload + "?_localSource=" + localSource;

				//the name of the attribute who contain the resource local path
				urlForUpload = urlForUpload + "&AttrToValuate=_InternSource";

				//the future classicVPM1 command for when we have uploaded information
				String command = protocol
						+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
						+ getHashtableAsURLParameters(data);

				//information for the server when all is done.
				urlForUpload = urlForUpload + "&redirect=" + URLEncoder.encode(command);
				// After the upload, the redirect reruns this action with the same parameters, and
				// the upload URL names _InternSource as the attribute that receives the uploaded
				// path.
				vpmTrace.println("urlForUpload = " + urlForUpload);
				return redirectTo(request, urlForUpload);
			}

			// Store the result.
			data.put("_portalResult", result);

			// Store the mask On Object.
			//currently: Return object Mask or instance
			PAMaskIF maskOnObject = result.getMask();

			// The mask is added only when present, so renderers must cope with a missing
			// _portalMaskOnObject.
			if (maskOnObject != null) {
				data.put("_portalMaskOnObject", maskOnObject);
			}

			// Depending on the answer of the _ExecuteAction attribute
			vpmTrace.println("result.haveToRefreshTree() = " + result.haveToRefreshTree());
			// Tree changes need both a refresh request and a mask, because the decision and
			// returned objects are read from the mask's attributes.
			if (result.haveToRefreshTree() && (maskOnObject != null)) {
				//Decison variable definition.
				int decision = 0;
				PAList actionList = null;

				try {
					//Obtain action list
					int nbAttr = maskOnObject.getNumberOfAttributes();

					// Only the first attribute named _ExecuteAction_Res counts; its _Decision
					// property is parsed as an integer.
					for (int i = 0; i < nbAttr; i++) {
						PAAttribute theAttribute = maskOnObject.getAttribute(i);

						if (theAttribute.getAttributeName().equals("_ExecuteAction_Res")) {
							actionList = (PAList) theAttribute.getProperty("_ReturnObjectList");
							decision = Integer.parseInt((String) theAttribute.getProperty("_Decision"));
							break;
						}
					}
				} catch (Throwable t) {
					// A missing property or a non-numeric decision is caught here; decision then
					// stays 0 even if actionList was already set.
					if (vpmTrace.getActive()) {
						t.printStackTrace();
					}
				}

				// get the node where we have to work
				BookmarkTreeManager btManager = BookmarkTreeManager.getInstance();

				// Change the tree.
				PENode actionStored = null;
				// The action node is found through _portalObject in the object store, and when it
				// is absent cases 1 to 5 do nothing.
				String actionId = (String) data.get("_portalObject");
				if (actionId != null) {
					actionStored = (PENode) dataObjectStore.get(actionId);
				}
				vpmTrace.println("actionStored " + actionStored);
				if (actionStored != null) {
					vpmTrace.println(
							"actionStored.getName() " + ((PELeaf) actionStored).getName());
				}

				vpmTrace.println("decision " + decision);

				switch (decision) {
					// Case 1 copies the attribute values of the first returned leaf onto the
					// stored node and pushes the node to the tree manager.
					case 1:
						// replace info on the node

						if (actionStored != null) {
							// replace info on the node
							((PELeaf) actionStored).setAttributeValues(vpmActionServices
									.fromStringToPELeaf((String[]) actionList.getValues())[0]
									.getAttributeValues());

							// replace node on the tree
							btManager.update(actionStored);
						}

						break;
					// Cases 2 to 5 expect the action node to have at least three children, used by
					// index as three fixed sub-folders (0, 1 and 2).
					case 2:

						if (actionStored != null) {

							// get the node where we have to work
							PELeaf[] nodes = actionStored.getChildren();

							if ((nodes != null) && (nodes.length >= 3)) {
								PELeaf workNode = nodes[0];

								//Actions which will be added.
								PELeaf[] actions2Add = vpmActionServices.fromStringToPELeaf((String[]) actionList
										.getValues());
								// if the node already holds a single leaf, replace it

								PELeaf[] clientSPNodes = ((PENode) workNode).getChildren();

								// A first sub-folder holding exactly one child has it replaced by
								// the first returned action; with 0 or 2 or more children the
								// action is added instead.
								if ((clientSPNodes != null) && (clientSPNodes.length == 1)) {
									replaceLeaf(clientSPNodes[0], actions2Add[0]);
								} else {
									addChildLeaf(workNode, actions2Add[0]);
								}
							}
						}

						break;

					// Case 3 links every returned object under the second child, carrying each
					// object's "linkTo" system property over to the created link.
					case 3:

						if (actionStored != null) {

							// get the node where we have to work
							PELeaf[] nodes = actionStored.getChildren();

							if ((nodes != null) && (nodes.length >= 3)) {
								PELeaf workNode = nodes[1];

								PELeaf[] objectsToAdd = vpmActionServices.fromStringToPELeaf((String[]) actionList
										.getValues());

								for (int j = 0; j < objectsToAdd.length; j++) {
									PELeaf addedObject = btManager.addLink(workNode, objectsToAdd[j]);
									if (objectsToAdd[j].getSystemProperty("linkTo") != null) {
										addedObject.putSystemProperty("linkTo", (String) objectsToAdd[j]
												.getSystemProperty("linkTo"));
									}
								}
							}
						}

						break;

					// Case 4 does the same as case 3, but under the third child.
					case 4:

						if (actionStored != null) {

							// get the node where we have to work
							PELeaf[] nodes = actionStored.getChildren();

							if ((nodes != null) && (nodes.length >= 3)) {
								PELeaf workNode = nodes[2];

								PELeaf[] objectsToAdd = vpmActionServices.fromStringToPELeaf((String[]) actionList
										.getValues());

								for (int j = 0; j < objectsToAdd.length; j++) {
									PELeaf addedObject = btManager.addLink(workNode, objectsToAdd[j]);
									if (objectsToAdd[j].getSystemProperty("linkTo") != null) {
										addedObject.putSystemProperty("linkTo", (String) objectsToAdd[j]
												.getSystemProperty("linkTo"));
									}
								}
							}
						}

						break;

					// Case 5 walks the second and third children and removes each grandchild whose
					// identifier equals that of any returned leaf.
					case 5:

						if (actionStored != null) {

							// get the node where we have to work
							PELeaf[] nodes = actionStored.getChildren();

							if ((nodes != null) && (nodes.length >= 3)) {

								//Actions to detach.
								PELeaf[] leavesToDetach = vpmActionServices.fromStringToPELeaf((String[]) actionList
										.getValues());

								for (int j = 1; j <= 2; j++) {

									//Actions linked to the action.
									PELeaf[] linkedNodes = ((PENode) nodes[j]).getChildren();

									if (linkedNodes != null) {

										for (int i = 0; i < linkedNodes.length; i++) {

											String inOutIdent = linkedNodes[i].getUuid().getIdent();
											vpmTrace.println("inOutIdent = " + inOutIdent);

											for (int k = 0; k < leavesToDetach.length; k++) {
												vpmTrace.println("leavesToDetachIdent = "
														+ leavesToDetach[k].getUuid().getIdent());

												if (inOutIdent.equals(leavesToDetach[k].getUuid().getIdent())) {

													removeChildLeaf(linkedNodes[i]);
													// The break stops comparing once a grandchild is
													// removed, so each linked node is removed at most
													// once.
													break;
												}
											}
										}
									}
								}
							}
						}

						break;

					// Case 6 does not need the stored node; it acts only when exactly one leaf
					// comes back and ignores other counts.
					case 6:

						//Actions which will be added.
						PELeaf[] actions2Add = vpmActionServices.fromStringToPELeaf((String[]) actionList
								.getValues());

						//Action which has been added.
						if (actions2Add.length == 1) {

							actionId = actions2Add[0].getUuid().getIdent();
							vpmTrace.println("actionId = " + actionId);

							// Replacing _portalObject points the later edit redirect and the
							// render at the newly created action.
							data.put("_portalObject", actionId);

							//Put the action in the store
							dataObjectStore.put(actionId, actions2Add[0]);

							//Action father.
							String actionIdFather = (String) data.get("_portalObjectFather");
							vpmTrace.println("actionIdFather = " + actionIdFather);
							if (actionIdFather != null) {
								// When a father is given, it is taken from the object store and
								// receives the new action as a child.
								PELeaf actionFather = (PELeaf) dataObjectStore.get(actionIdFather);
								vpmTrace.println("actionFather = " + actionFather);

								addChildLeaf(actionFather, actions2Add[0]);
							}
						}

						break;

					default:
						break;
				}
			}

			vpmTrace.println("result.isLastStep() = " + result.isLastStep());
			vpmTrace.println("result.getError() = " + result.getError());

			// The edit-view redirect happens only when the error is 0 and this was the last step.
			if ((result.getError() == 0) && result.isLastStep()) {

				int isPortalCommandCreateOrGenerateAction = 0;

				String isPortalCommandCreateOrGenerateActionData = (String) data.get(
						"_portalCommandCreateOrGenerateAction");

				if ((isPortalCommandCreateOrGenerateActionData != null)
						&& isPortalCommandCreateOrGenerateActionData.equals("True")) {
					isPortalCommandCreateOrGenerateAction = 1;
				}

				int isPortalApplicationDriver = 0;

				String isPortalApplicationDriverData = (String) data.get(
						"_portalApplicationDriver");

				// The variable is 1 when the application-driver flag is absent or not "True", so a
				// normal window is redirected while an application-driver window is not.
				if ((isPortalApplicationDriverData == null)
						|| !isPortalApplicationDriverData.equals("True")) {
					isPortalApplicationDriver = 1;
				}

				// E.g. a CreateAction from a normal window sets the create flag to 1 and renders
				// instead, while an EditAction with no flags redirects.
				if ((isPortalApplicationDriver != 0) && (isPortalCommandCreateOrGenerateAction == 0)) {
					// Hide the Waiting Cursor
					CommonSupport.hideWaitingCursor();

					String theobject = (String) data.get("_portalObject");
					String actionId = (String) data.get("_actionId");

					return redirectTo(request, protocol
							+ "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction"
							+ "?ShowStatus=true"
							+ "&toolbar=false"
							+ "&_portalObject="
									+ URLEncoder.encode(theobject)
									+ "&_portalCommandName=EditAction"
							+ "&_actionId=" + URLEncoder.encode(actionId));
				}
			}

			if (maskOnObject != null) {
				// The mask is cast to the concrete PAMask to reach its command set, which is
				// passed on to the renderer when present.
				PACommandsIF commandsOnObjectTmp = ((PAMask) maskOnObject).getCommands();
				vpmTrace.println(" command On Object " + commandsOnObjectTmp);
				if (commandsOnObjectTmp != null) {
					data.put("_portalCommandsOnObject", commandsOnObjectTmp);
				}
			}
		}

		String type = (String) data.get("type");

		vpmTrace.println("RunCommandVpmAction Perform : type " + type);

		if (type != null) {
			// The renderer gets the whole original query string decoded, including entries such as
			// ShowStatus or InstanceName that were removed from the table.
			data.put("_portalParameters", URLDecoder.decode(urlParams));
		}

		// Rendered result
		ResultObject resultHTMLRender = null;

		// Render the result page
		if (request.getOutput().equals("text/html")) {

			// Get the HTML render helper and render
			resultHTMLRender = HTMLStyleClass.getHTMLRenderHelper(this).render(data, request);
		}

		// Hide the Waiting Cursor
		CommonSupport.hideWaitingCursor();

		// For any output other than "text/html", no render happens and null is returned.
		return resultHTMLRender;
	}

	/**
	 * Copy Paste.
	 */
	private void copyPaste(String commandKey, Hashtable data) {
		// Fills two parallel lists describing the clipboard objects to paste, using the same index
		// for each object's type name and identifier.
		DataClipboardManager dataClipboardManager = (DataClipboardManager) DataGlobalDirectoryServer
				.get("DataClipboardManager");

		// Get paste source (last or selection)
		PELeaf[] clientClipboardObject = null;

		// A key starting with "CopyPasteLast" uses only the most recent clipboard entry, giving a
		// one-element array or an empty one when the clipboard is empty; any other key uses the
		// last selection.
		if (commandKey.startsWith("CopyPasteLast")) {
			PELeaf lastClientClipboardObject = dataClipboardManager.getLast();
			if (lastClientClipboardObject == null) {
				clientClipboardObject = new PELeaf[0];
			} else {
				clientClipboardObject = new PELeaf[1];
				clientClipboardObject[0] = lastClientClipboardObject;
			}
		} else {
			clientClipboardObject = dataClipboardManager.getLastSelection();
		}

		String[] attributesTypeName = new String[clientClipboardObject.length];
		String[] attributesTypeIdent = new String[clientClipboardObject.length];

		for (int i = 0; i < clientClipboardObject.length; i++) {
			// The object's type is itself a leaf, whose name gives the type name, and the
			// identifier is the full string form of its uuid.
			attributesTypeName[i] = ((PELeaf) clientClipboardObject[i].getType()).getName();
			attributesTypeIdent[i] = ((CDMAUuid) clientClipboardObject[i].getUuid()).toFullString();
		}

		// Both entries are always added as STRING lists, so an empty clipboard yields empty lists
		// rather than missing keys.
		data.put("_copyPasteType", new PAList(PAList.STRING, attributesTypeName));
		data.put("_copyPasteIdent", new PAList(PAList.STRING, attributesTypeIdent));
	}
}
