/*
 * Serves a publish/subscribe table request. perform decodes the request parameters into a
 * Hashtable, can show a loading start page and wait for it, then takes a PubSubIF model from the
 * first type the driver manager returns for the driver. With a model, it sets the user id and
 * applies any selected action to each chosen row. It then reloads subscriptions or published
 * events when needed and passes the enriched Hashtable to an HTML renderer. The sort column and
 * direction are static, so every instance shares them and they persist between requests.
 */
package com.lanvebex.vpmnt.pubsub;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.PubSubIF;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * PubSub is the Main java Class of the PubSub Pplet.
 * It builds the PubSub Table (subscriptions or published events).
 */

public class PubSub extends RequestHelpers implements RequestPerform {
	
	private static Trace vpmTrace = Trace.getInstance("PUBSUB-VPM1");
	StartPage startPage;
	/**
	 * Static: the last requested sort column is shared by all instances and kept across requests.
	 * perform overwrites it only when a SortedColumn parameter arrives.
	 */
	private static String sortedColumn = "0";
	/**
	 * Static, starts at true and is flipped on every request that carries SortedColumn, so
	 * repeated sort clicks alternate the direction.
	 */
	private static boolean ascending = true;
	private String protocol = null;
	String str_Loading = "Loading...";
	/**
	 * Error texts for the generic error page, looked up once from the language resources when the
	 * class loads.
	 */
	private static String Str_shortErrorMessage=PubSubLanguage.getWidgetsString("pubsub.serverShortMessage");
	private static String Str_longErrorMessage=PubSubLanguage.getWidgetsString("pubsub.serverLongMessage"); 

 /**
  * Constructor of the PubSub Class
  */
	public PubSub() {

		vpmTrace.println("Constructor PubSub Object");
		// startPage
		startPage = StartPage.getInstance();
		// get the protocol
		DataSettingManager setM = (DataSettingManager) DataGlobalDirectoryServer
				.get("DataSettingManager");
		this.protocol = setM.get("protocol");

	}

	/**
	   * Run the PubSub
	   * @param ro : the given element as input for the PubSub
	   * @return resultObject : the result of the PubSub to be updated in the GUI
	   */
	public ResultObject perform(RequestObject ro) {

		// get the parameters from the Request Object
		String parameters = ro.getParameters();
		vpmTrace.println(" PubSub Perform : PARAMETERS " + parameters);
		// get the Initial Hashtable
		Hashtable hashtable_args = getDecodedParametersAsHashtable(parameters);

		// ShowStatus to true : start page in the window
		String sshowStatus = (String) hashtable_args.get("ShowStatus");
		// ShowStatus is compared case-insensitively with "true". Any other value, or no value,
		// skips the start page and the wait.
		if (sshowStatus != null
				&& sshowStatus.toLowerCase().compareTo("true") == 0) {
			String instanceName = (String) hashtable_args.get("InstanceName");
			// The decoded instance name is encoded again with vpmStringServices when it is put
			// into the start page URL below.
			instanceName = URLDecoder.decode(instanceName);
			vpmTrace.println(" Start Page is launched in " + instanceName);

			// launch delayed start page
			startPage.downloadHTMLPage();
			startPage.change(0, str_Loading);
			startPage.setAutoMode(90, 2500);

			// A file URL built from the start page's destination directory plus its page name,
			// with the instance name as the only query parameter.
			String urlPage = "file:///" + startPage.getDestination()
					+ startPage.getWebPageName() + "?" + "InstanceName="
					+ vpmStringServices.encode(instanceName);
			ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
			helper.firePortalURLEvent(urlPage);

			// synchronize with the next page loading
			vpmTrace
					.println(" PubSub Perform : the Thread is "
							+ Thread.currentThread().getName());
			// The wait is skipped on the AWT thread, because sleeping there would block event
			// dispatch.
			if (!BrowserServices.get()
					.isAWTThread(Thread.currentThread())) {
				// wait for the start page to end its initialization
				String instance = CommonSupport
						.getCurrentDocumentNameOfCATlet(instanceName);
				// The title is read once, before the loop, and the document name is compared with
				// it. If the names never match, the wait ends after 3 s
				// (15 x 200 ms), as launchStartPage waits, or when the thread is interrupted.
				String title = startPage.getTitle();
				int nbWait = 0;
				while (((instance == null) || (title.compareTo(instance) != 0)) && nbWait++ < 15) {
					try {
						Thread.sleep(200);
						instance = CommonSupport
								.getCurrentDocumentNameOfCATlet(instanceName);
					} catch (InterruptedException e) {
						// Restoring the interrupt flag lets code further up still see the
						// interruption after the wait ends early.
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
			vpmTrace
					.println(" PubSub Perform : GO "
							+ CommonSupport
									.getCurrentDocumentNameOfCATlet(instanceName));

		}

		// get driver
		String driverName = (String) hashtable_args.get("_driver");
		vpmTrace.println(" PubSub Perform : driverName :" + driverName);
		// Without a _driver parameter, a fixed default driver name is used for both the type
		// lookup and the session keys.
		if (driverName == null)
			driverName = "Classic VPM1";

		// the DataDriverManager
		DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer
				.get("DataDriverManager");
		returnValue r0 = driverManager.getAllTypeFor(driverName, null);
		vpmTrace
				.println(" PubSub Perform : Connect r0.getReturnValues():"
						+ r0.getReturnValues());
		vpmTrace
				.println(" PubSub Perform : Connect r0.getErrorCode():"
						+ r0.getErrorCode());
		vpmTrace.println(" PubSub Perform : Connect r0.getStatus():"
				+ r0.getStatus());

		// Found the Driver and its Interface associated
		PELeaf[] leafs = r0.getReturnValues();
		// When no type is returned, model stays null and the generic error page is built below.
		PubSubIF model = null;
		if (leafs != null && leafs.length > 0) {
		vpmTrace.println(" PubSub Perform : getReturnValues() :" + leafs[0]);
		// Only the first returned leaf is used. It is cast to PEType, and its getFrom() gives the
		// Driver2 whose PubSubIF implementation becomes the model.
		PEType type = (PEType) (Object) leafs[0];
		Driver2 driver = (Driver2) type.getFrom();
		vpmTrace.println(" PubSub Perform : Driver2 :" + driver);

		model = (PubSubIF) driver
				.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.PubSubIF");
		}
		vpmTrace.println(" PubSub Perform : model :" + model);

		// A null model ends the request here. For output other than text/html, an empty
		// ResultObject is returned.
		if (model == null) {
			// Generic Error Page
			ResultObject resultObject = new ResultObject(null, "");
			if (ro.getOutput().equals("text/html")) {
				vpmTrace.println(" PubSub Perform ERROR: running in text/html");
				HTMLrenderHelper renderer = HTMLStyleClass
						.getHTMLRenderHelper(this);
				hashtable_args.put("ShortErrorMessage", Str_shortErrorMessage );
				hashtable_args.put("LongErrorMessage", Str_longErrorMessage );
				resultObject = renderer.render(hashtable_args, ro);
			}
			return resultObject;
		}

		// get userId

		String userId;
		DataSession session = ro.getDataSession();
		// With a session, the user id is read from the driver's server-user key, falling back to
		// its Unix-user key. Without a session, it is the global userName property in upper case.
		if (session != null) {
			userId = session.getValueForKey(driverName,
					"EnoviaVPM.ServerUser");
			if (userId == null) {
				userId = session.getValueForKey(driverName,
						"EnoviaVPM.UnixUser");
			}
		} else {
			InformationObject infos = (InformationObject) DataGlobalDirectoryServer
					.get("InformationObject");
			userId = (String) infos.getProperty("userName");
			userId = userId.toUpperCase();
		}
		vpmTrace.println(" PubSub Perform : userId :" + userId);
		// The user id is set on the model before any row action or list query below.
		model.setUserId(userId);
		Vector subscriptions = null;

		// refreshAll decides whether the model is queried again. A sort request only re-renders,
		// so it sets refreshAll to false and never reads the mode parameter.
		boolean refreshAll = true;
		String mode = "Sub";
		String sortedColumnValue = (String) hashtable_args.get("SortedColumn");
		// Example: with ascending true, a request with SortedColumn=3 sets sortedColumn to "3" and
		// ascending to false. The next request with SortedColumn sets ascending back to true.
		if (sortedColumnValue != null) {
			sortedColumn = sortedColumnValue;
			ascending = !ascending;
			refreshAll = false;
		} else {
			mode = (String) hashtable_args.get("mode");
			if (mode == null) {
				mode = "Sub";
				// The default mode is written back into the arguments so the renderer sees it too.
				hashtable_args.put("mode", mode);
			}
			String _commandKey = (String) hashtable_args.get("_commandKey");
			vpmTrace.println(" PubSub Perform : commandKey = " + _commandKey);
			String ident = null;
			if (_commandKey != null)
				ident = getIdentFromCommandKey(_commandKey);
			vpmTrace.println(" PubSub Perform : ident = " + ident);
			if (ident != null)
				if (ident.equals("Refresh")) {
					refreshAll = true;
				}
			// Only idents longer than two characters trigger row actions: "Remove" does, "-1" does
			// not. Each selected entry is a row number parsed from _UUID.
			if (ident != null && ident.length() > 2) {
				vpmTrace.println(" PubSub Perform  : ");
				String[] selectedUuid = getSelection(hashtable_args);
				for (int i = 0; i < selectedUuid.length; i++) {
					vpmTrace.println(" PubSub Perform : Selected Uuid "
							+ selectedUuid[i]);
					int id = 0;
					try {
						// Tokens that are not integers are printed and skipped, so one bad entry
						// does not stop the rest of the selection.
						id = Integer.parseInt(selectedUuid[i].trim());
					} catch (NumberFormatException ne) {
						ne.printStackTrace();
						continue;
					}

					// Subscription-side values are read first and replaced by publication-side
					// values in Pub mode.
					byte[] uuid = model.getSubPublisherID(id);
					String nickname = model.getSubPublisherNickname(id);
					String evtnam = model.getSubEventName(id);
					if (mode.equals("Pub")) {
						uuid = model.getPubPublisherID(id);
						nickname = model.getPubPublisherNickname(id);
						evtnam = model.getPubEventName(id);
					}
					// An ident that matches none of the four actions leaves the row untouched.
					if (ident.equals("Remove")) {
						model.remove(evtnam, nickname, uuid);
					} else if (ident.equals("Unsubscribe")) {
						model.unsubscribe(evtnam, nickname, uuid);
					} else if (ident.equals("ResubscribeWithMail")) {
						model.subscribe(evtnam, nickname, uuid, true);
					} else if (ident.equals("Resubscribe")) {
						model.subscribe(evtnam, nickname, uuid, false);
					}
				}
			}
		}

		// In Pub mode the published events are loaded, otherwise all subscriptions. A null list
		// leaves AllSubscriptions unset for the renderer.
		if (refreshAll) {
			vpmTrace.println(" PubSub refresh");
			startPage.change(100, str_Loading);

			subscriptions = null;
			if (mode.equals("Pub"))
				subscriptions = model.getPublishedEvents();
			else
				subscriptions = model.getAllSubscriptions();
			if (subscriptions != null) {
				vpmTrace
						.println(" PubSub Perform : subscriptions size :"
								+ subscriptions.size());
				hashtable_args.put("AllSubscriptions", subscriptions);
			}

		}

		ResultObject resultObject = new ResultObject(null, "");
		if (ro.getOutput().equals("text/html")) {
			vpmTrace.println(" PubSub Perform : running in text/html");
			HTMLrenderHelper renderer = HTMLStyleClass
					.getHTMLRenderHelper(this);
			// Sort state and the refresh flag are added on every HTML request, including those
			// that only re-sort.
			hashtable_args.put("SortedColumn", sortedColumn);
			hashtable_args.put("Ascending", new Boolean(ascending));
			hashtable_args.put("RefreshAll", new Boolean(refreshAll));
			resultObject = renderer.render(hashtable_args, ro);
		}
		return resultObject;
	}

	/**
	 * URL-decodes _UUID and splits it at each '#'. StringTokenizer drops empty tokens, so "3#7##9"
	 * gives {"3","7","9"}.
	 */
	private String[] getSelection(Hashtable args) {
		Vector uuids = new Vector();
		String Uuid = (String) args.get("_UUID");
		Uuid = URLDecoder.decode(Uuid);
		vpmTrace.println(" PubSub Perform : Uuid " + Uuid);
		StringTokenizer stKeys = new StringTokenizer(Uuid, "#", false);
		while (stKeys.hasMoreTokens()) {
			String datatkn = stKeys.nextToken();
			uuids.addElement(datatkn);
		}
		String[] rep = new String[uuids.size()];
		uuids.copyInto(rep);
		return rep;
	}
}
