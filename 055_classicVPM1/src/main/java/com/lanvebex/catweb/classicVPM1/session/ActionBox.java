/*
 * Builds the action box page for VPM1 actions owned by the current user. perform first makes sure
 * the VPM1 connection is ready: outside HTTP-driver mode it may redirect to a driver start page,
 * and in HTTP-driver mode it may show a start splash page. It then loads the ACTION and PEOPLE
 * types, works out the user, and queries that user's actions and people record. Finally it sorts
 * the actions and renders them through the HTML render helper. The sort attribute, sort order and
 * last action results are static, so every instance shares them, and a sort request reuses them
 * without querying again.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;

/**
 * 
 * Class used to launch an Action Box for VPM1 objects
 * 
 */
public class ActionBox extends RequestHelpers implements RequestPerform {

	/** Traces **/
	private  static Trace actionTrace=Trace.getInstance("Action-VPM1");

	/** Start Page **/
	StartPage startPage;
	

	/** Current Sorted Attribute **/
	private static String sortedAttribute=null;

	/** Current Order **/
	private static boolean ascending=true;
	/**
	 * Read from the VPM settings at the start of every perform; it chooses the attribute IDs and
	 * how query results are trimmed.
	 */
	private boolean xmlQueryRequired=false;
	/**
	 * Static results of the last query; a sort-only request sorts and renders these instead of
	 * querying again.
	 */
	private static PELeaf[] action_children = null;
	private static PELeaf[] action_children2 = null;

	// Labels needed for the Start Page
	String str_ConnectServerVPM1=ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	String str_LoadingAction=ClassicVPM1Language.getWidgetsString("classicVPM1_Global.LoadingAction");
	String str_UnableToConnect="Unable to connect to VPM1 server";


	/**
	 * Default Constructor
	 */
	public ActionBox()
	{
		actionTrace.println("Constructor ActionBox Object");

	}


	/**
	 * Method used to perform the request
	 * @param ro The Request Object
	 * @result ResultObject object will return the new HTML page
	 */
	public  ResultObject perform(RequestObject ro)
	{
		// Set to false by a SortedAttribute request, which keeps the action list already loaded.
		boolean			executeQuery=true;

		// Some vpm Settings indicate if xml Query are needed
		xmlQueryRequired=vpmSettingsServices.isXMLQueryRequired();

		// Get parameters as a hashtable
		Hashtable parameters=getParametersAsHashtable(ro.getParameters());

		// Get the Information coming from preferences
		 DataSettingManager preferences = (DataSettingManager )DataGlobalDirectoryServer.get("DataSettingManager");
		 // Any protocol value not starting with "httpdriver" takes the driver-check path, which
		 // may return a redirect before anything is queried.
		 String protocolMode = preferences.get("protocol");
 
		// Non HTTP Driver Case
		if( ! protocolMode.startsWith("httpdriver") )	{
			// A non-null status from checkDriverStarted is treated as the start URL to redirect
			// to; null means the code carries on to the queries.
			DataDriverManagerForServlet ddms = (DataDriverManagerForServlet)DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
			String driverStatus  = ddms.checkDriverStarted("Classic VPM1");
			System.out.println("url_to_start:" + driverStatus);
  
			if(driverStatus != null){
				String showStatus = (String)parameters.get("ShowStatus");
				String showStatusAndURL = "&_url=";
				// Passes ShowStatus=true on to the redirect so the status display survives the
				// round trip.
				if(showStatus!=null && showStatus.toLowerCase().compareTo("true")==0){
					showStatusAndURL = "&ShowStatus=true&_url=";
				}
				// The current history entry is appended after _url, so the redirect target gets
				// back to this request. For example, status "S" with ShowStatus gives
				// "S&ShowStatus=true&_url=" followed by the current URL.
				String url_to_start = (driverStatus + showStatusAndURL ) ;
				String full_url_to_start = url_to_start + ro.getHistory().getCurrent() ;

				if(ro.getOutput().equals("text/html")){
					HtmlComponent htmlComponent = null;
					htmlComponent = new CSSRedirectPage("Authentification",full_url_to_start);
					return new ResultObject(new objectStore(),htmlComponent.toString());
				}

			}
		}
		else //HTTP Driver Case
		{

			// Launch  start Page
			startPage=StartPage.getInstance();


			// Only show the start page when the status is requested
			String instanceName=(String)parameters.get("ShowStatus");
			// The start page is only built when ShowStatus is "true", in any letter case;
			// otherwise startPage stays null and every later progress update is skipped by its
			// null check.
			if(instanceName!=null && instanceName.toLowerCase().compareTo("true")==0)
			{
				instanceName=URLDecoder.decode((String)parameters.get("InstanceName"));

				actionTrace.println(" Start Page is launched ");

				// create the html page for the start splash window
				startPage.downloadHTMLPage();

				// Update it with default values
				startPage.change(0,str_ConnectServerVPM1);

				// Progress Indicator
				startPage.setAutoMode(90,2500);

				// Display the HTML Page into the browser when required
				String embeddedURL_to_display="file:/"+startPage.getDestination()+startPage.getWebPageName()+"?InstanceName="+instanceName;

				// Asks the portal to open the local splash page, with the instance name passed so
				// the page can be matched later.
				ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
				portalURLHelper.firePortalURLEvent(embeddedURL_to_display);

				// Make sure the window is really displayed before continuing
				if (BrowserServices.get().isAWTThread(Thread.currentThread()) == false) {
					// The wait loop runs only when the current thread is not the AWT thread. It
					// polls the CATlet's current document name until it matches the start page
					// title.
					String lastCATletDocument=CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
					String pageToBeLoaded = startPage.getTitle();

					// At most 3 s (15 x 200 ms), as launchStartPage waits
					int nbWait = 0;
					// nbWait++ < 15 allows at most 15 sleeps of 200 ms, about 3 s, before carrying
					// on without a match.
					while ((lastCATletDocument == null || pageToBeLoaded.compareTo(lastCATletDocument) != 0) && nbWait++ < 15) {
						try {
							Thread.sleep(200);
							lastCATletDocument=CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
						}
						catch (InterruptedException ie) {
							// Restores the interrupt flag and stops waiting, so the caller can
							// still see the interruption.
							Thread.currentThread().interrupt();
							break;
						}
					}
				}
				actionTrace.println(" ActionBox Perform : GO "+CommonSupport.getCurrentDocumentNameOfCATlet(instanceName));
			}
		}

		// Get the Driver
		DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		// The InformationObject is only used for its userName property when the request has no
		// data session.
		InformationObject infoObject=(InformationObject)DataGlobalDirectoryServer.get("InformationObject");
		PEType peType_Document = null;
		PEType peType_People = null;

		// get the Action from the Global Directory Server
		returnValue r1=null;
		try{
			// This is the first call that reaches the VPM1 server. Any Throwable is treated as a
			// failed connection: it marks the start page and returns null instead of a page.
			r1=ddm.getTypeByUuid("Classic VPM1",  new defaultUuidImpl("default", "ACTION"), null);

		}   catch (Throwable e)
		{
			System.out.println(" An error occurs during the Connection with Vpm1 Server");
			e.printStackTrace();
			if(startPage!=null)startPage.change(str_UnableToConnect);
			return null;

		} 

		actionTrace.println(" ActionBox Perform : r1.getReturnValues():"+r1.getReturnValues());
		actionTrace.println(" ActionBox Perform : r1.getErrorCode():"+r1.getErrorCode());
		actionTrace.println(" ActionBox Perform : r1.getStatus():"+r1.getStatus());

		// A non-zero error code is handled like the exception above, returning null.
		if(r1.getErrorCode()!=0)
		{
			System.out.println(" An error occurs during the Connection with Vpm1 Server");

			if(startPage!=null)startPage.change(str_UnableToConnect);
			return null;
		}
		// Setting progress to 100 marks the connection step as done before the loading step starts
		// again at 0.
		if(startPage!=null)startPage.change(100,str_ConnectServerVPM1);


		// The first returned leaf is taken as the ACTION type; if the array is null,
		// peType_Document stays null.
		PELeaf[] back = r1.getReturnValues();
		if (back!= null){
			actionTrace.println("back[0]:"+back[0]);
			peType_Document = (PEType)back[0];
		}

		// get the People into VPM from the Global Directory Server
		returnValue r2=ddm.getTypeByUuid("Classic VPM1",  new defaultUuidImpl("default", "PEOPLE"), null);
		actionTrace.println(" ActionBox Perform : r2.getReturnValues():"+r2.getReturnValues());
		actionTrace.println(" ActionBox Perform : r2.getErrorCode():"+r2.getErrorCode());
		actionTrace.println(" ActionBox Perform : r2.getStatus():"+r2.getStatus());

		// Set the next value for the percentage
		if(startPage!=null)startPage.change(0,str_LoadingAction);
		// Restarts the automatic progress indicator for the loading step, with a shorter period
		// than the connection step.
		if(startPage!=null)startPage.setAutoMode(90,300);

		PELeaf[] back2 = r2.getReturnValues();
		if (back2!= null){
			actionTrace.println(" ActionBox Perform : back2[0]:"+back2[0]);
			peType_People = (PEType)back2[0];
		}

		actionTrace.println(" ActionBox Perform : We got the  the types now query them");


		// Query the Action Type using the Owner Id
		String user=null;


		// get the user from the session
		if(ro.getDataSession()!=null)
		{
			DataSession current_session=ro.getDataSession();
			// The ServerUser value is preferred, and UnixUser is the fallback. Either way the name
			// is upper-cased before it is used in queries.
			String owner=current_session.getValueForKey("Classic VPM1","EnoviaVPM.ServerUser");
			if (owner != null)owner=owner.toUpperCase();
			else owner=current_session.getValueForKey("Classic VPM1","EnoviaVPM.UnixUser").toUpperCase();
			// The user is both the owner value for the action query and the id value for the
			// people query.
			user=owner;			
		}
		else
		{
			// Without a session, the login name is used unless the EnoviaVPM.Authentication
			// preference is exactly "YES". In that case the EnoviaVPM.User preference replaces it.
			user=((String)infoObject.getProperty("userName")).toUpperCase();
			String authMode = preferences.get("EnoviaVPM.Authentication");
			actionTrace.println("Mode of VPM Authorization:"+authMode);
			if (authMode.equals("YES")) user = preferences.get("EnoviaVPM.User").toUpperCase();

		}

		// A sort request reuses the objects already loaded
		// and only computes the new sorted attribute
		String tempSorted= (String)parameters.get("SortedAttribute");
		// Each sort request flips the shared order, so asking for the same column twice toggles
		// between descending and ascending. The order also flips when the column changes.
		if (tempSorted!=null)
		{
			// use the new sorted attributes and the current order
			sortedAttribute=URLDecoder.decode(tempSorted);

			// Change the current order
			ascending=!ascending;
			executeQuery=false;
		}

		// Define the default sorted attribute as the first attribute
		if(sortedAttribute==null)
		{
			// Used only when no sort attribute has been chosen yet: it takes the alias of the
			// ACTION type's first attribute. If there are no attributes, the value stays null.
			PEAttribute[]listattr=peType_Document.getAttributes();
			PEAttribute nameAttr=null;
			if(listattr!=null){
				if (listattr.length>0) {
					nameAttr=listattr[0];
					sortedAttribute=nameAttr.getAlias();
				}
			}

		}


		if(executeQuery)
		{
			if(xmlQueryRequired)
			{
				// In XML mode, the action list is every returned leaf except the last one. For
				// example, 5 results give an array of 4, and 0 results give an empty array.
				action_children2= queryObject(user,ddm,peType_Document);
				actionTrace.println("length of actionbox result :"+action_children2.length);
				if(action_children2.length>0){
					action_children = new PELeaf[action_children2.length-1];
				}
				else{
					action_children = new PELeaf[0];
				}
				for(int i=0;i<action_children2.length-1;i++)
				{
					action_children[i]=action_children2[i];               
				}
			}
			else action_children = queryObject(user,ddm,peType_Document);
		}


		// Query the People Type using the user Id
		PELeaf listToFilter2=null;
		ElementOfQuery[] eoq2 = null;

		PEAttribute id_attr = null;

		// The people ID attribute is "id" in XML mode and "ID" otherwise, so this choice must
		// follow the same setting as the action query.
		if(xmlQueryRequired)id_attr=peType_People.getAttributeByID("id");
		else id_attr=peType_People.getAttributeByID("ID");


		// Sorting runs on every request, fresh or sort-only, and works on the shared static array.
		ClassicVPM1Sorter.sortBy(action_children,ascending,sortedAttribute);



		if(startPage!=null)startPage.change(100,str_LoadingAction);
		actionTrace.println(" ActionBox Perform : id_attr:"+id_attr);
		eoq2=new  ElementOfQuery[1];
		// A single equality condition, id = user, selects the current user's record in the PEOPLE
		// type.
		eoq2[0]=new ElementOfQuery(id_attr, "=", user);
		listToFilter2 = queryObject2( eoq2,
				ddm, peType_People);

		// Prepare an empty result Object
		ResultObject ro2 = new ResultObject(null,"");

		// Other output types get back the empty result object built just above.
		if(ro.getOutput().equals("text/html"))
		{

			actionTrace.println(" ActionBox Perform : running in text/html");

			// get the HTML Render Helper to parse the page .vm
			HTMLrenderHelper rh = HTMLStyleClass.getHTMLRenderHelper(this);
			// These keys are the names the render helper's template receives: the sorted actions,
			// the user leaf, the action type and the current sort state.
			Hashtable calculatedAttribute = new Hashtable();
			calculatedAttribute.put("Action",action_children);
			calculatedAttribute.put("User",listToFilter2);
			calculatedAttribute.put("ActionType",peType_Document);
			calculatedAttribute.put("SortedAttribute",sortedAttribute);
			calculatedAttribute.put("Ascending",new Boolean(ascending));
			ro2 = rh.render(calculatedAttribute,ro);

		}        

		// generate the OutPut code
		return ro2;

	}
	public String getXML()
	{
		// Always returns an empty string.
		return new String("");
	}

	/**
	 * Queries the given type with the single condition owner = the given owner and returns the
	 * driver's result leaves as they are.
	 */
	public PELeaf[] queryObject(String owner,
			DataDriverManager ddm, PEType peType_Document)
	{
		PELeaf[] children;

		PEAttribute attr_query=peType_Document.getAttributeByID("owner");

		ElementOfQuery[] eoq; 
		eoq=new  ElementOfQuery[1];
		eoq[0]=new ElementOfQuery(attr_query, "=", owner);
		children = ddm.queryObject(peType_Document, eoq, null).getReturnValues();
		return children;
	}

	/**
	 * Runs the given conditions against currentEdit and returns only the first result leaf, after
	 * calling getAttributeValues on it.
	 */
	public  PELeaf queryObject2( Object eoq2,
			DataDriverManager ddm, 
			PEType currentEdit)
	{

		PELeaf listToFilter;
		PELeaf[] children= ddm.queryObject(currentEdit, eoq2, null).getReturnValues();
		listToFilter=children[0];
		listToFilter.getAttributeValues();
		return listToFilter;				
	}

}
