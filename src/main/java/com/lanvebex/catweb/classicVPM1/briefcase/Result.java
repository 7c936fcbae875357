/*
 * Builds a result page that lists named results, each flagged as success or failure, followed by
 * navigation links, and delivers it in one of two ways. getResultObject returns the page content
 * at once. fireResultObject instead stores the page in a static table shared by every Result,
 * keyed by instance name, and fires a portal URL pointing at this class's type path, which perform
 * later answers from that table. xmlAction, read from configuration when the object is built,
 * decides which form the back-to-action links take.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ResultForm;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.util.Hashtable;

public class Result implements RequestPerform
{

    //----------------------------------------------------------------------------------------------
    // Static members
    //----------------------------------------------------------------------------------------------
	
	// Trace Object
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    
	//Language
	private static String str_BackToAction = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.BackToAction");
	private static String str_BackToCommands = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.BackToCommands");
	private static String str_BookmarkBriefcase = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.BookmarkBriefcase");
	private static String str_close = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.Close");
	private static String str_PageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseCommands.PageTitle");
	private static String str_Action = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");


    //----------------------------------------------------------------------------------------------
    // Members
    //----------------------------------------------------------------------------------------------
	private static Hashtable pagesForFire = new Hashtable();
	/**
	 * Created lazily by initPage when the first result arrives, then kept, so results added by
	 * later calls pile up on the same page.
	 */
	private ResultForm page = null ;

	/**
	 * actionUuid appears raw in the title and link labels, while encodedActionUuid is placed
	 * straight into query strings; the no-argument constructor leaves both null.
	 */
	private String actionUuid = null;
	private String encodedActionUuid = null;
    /**
     * Read only for actionType 3; while it is null, that case adds no links at all.
     */
    private String bcLocation = null;
    private boolean xmlAction = false;

    //----------------------------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------------------------
	
	public Result() 
	{
        // Any Throwable while loading or reading the property is caught and traced, leaving
        // xmlAction at its default of false.
        try
        {
			ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties") ;
            // The value is trimmed and lower-cased before comparison, so " TRUE " enables XML
            // actions; any other value disables them.
            if(prop.getProperty("XMLActionRequired").trim().toLowerCase().equals("true"))
                xmlAction = true;
            else
                xmlAction = false;
            vpmTrace.println(" xmlAction Property = " + xmlAction);
        }
        catch(Throwable e)
        {
            vpmTrace.println("Exception while loading CDMAConfiguration.properties");
        }
	}

    /**
     * Same configuration read as the default constructor, but also records the action IDs used for
     * the page title and the links.
     */
    public Result(String uuid, String encodedUuid) 
	{
		actionUuid = uuid;
		encodedActionUuid = encodedUuid;
        try
        {
			ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties") ;
            if(prop.getProperty("XMLActionRequired").trim().toLowerCase().equals("true"))
                xmlAction = true;
            else
                xmlAction = false;
            vpmTrace.println(" xmlAction Property = " + xmlAction);
        }
        catch(Throwable e)
        {
            vpmTrace.println("Exception while loading CDMAConfiguration.properties");
        }
	}

	/**
	 * Must be called before building with actionType 3, or the bookmark links are skipped.
	 */
	public void setBcLocation(String bcLoc)
	{
		bcLocation = bcLoc;
	}

	/**
	 * A resultCode of 0 records success; any other code, such as 1 or -1, records failure. The
	 * page is then built and fired through the two-argument overload.
	 */
	public void fireResultObject(String resultName, int resultCode, String resultValue, int actionType, String instanceName)
	{	
		if(page == null)
			initPage();
		
		if(resultCode == 0) // SUCCESS
		{
			page.addResult(resultName,resultValue, true );
		}
		else{
			page.addResult(resultName,resultValue, false );
		}
		fireResultObject(actionType, instanceName);
		
	}

    public void fireResultObject(int actionType, String instanceName)
	{	
		 // Links are attached first, so the stored page is already complete when it is put in the
		 // table.
		 buildResultObject(actionType);
 
		 DataSettingManager settings =             (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager" );
		 String protocol = settings.get("protocol");
		 // The instance name is encoded in the URL; perform decodes it to get back the raw name
		 // used as the table key.
		 String url = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.briefcase.Result?toolbar=false"  +
												 "&InstanceName=" + vpmStringServices.encode( instanceName);
												
		 // Stored before the URL is fired, so the page is already in the table when the resulting
		 // request reaches perform. A later fire with the same instance name replaces the earlier
		 // page.
		 pagesForFire.put(instanceName, page);
		ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper() ;
		helper.firePortalURLEvent(url);
		
	}

	/**
	 * Same as the firing overload, except the built page is returned directly instead of being
	 * stored and fired.
	 */
	public ResultObject getResultObject(String resultName, int resultCode, String resultValue, int actionType)
	{	
		if(page == null)
			initPage();
		
		if(resultCode == 0) // SUCCESS
		{
			page.addResult(resultName,resultValue, true);
		}
		else{
			page.addResult(resultName,resultValue, false);
		}
		return getResultObject(actionType);
		
	}
	public ResultObject getResultObject(int actionType)
	{	
	
		buildResultObject(actionType);
		
		return new ResultObject(null, page.toString());
		
	}

	/**
	 * Only records the result; no links are built and nothing is returned or fired.
	 */
	public void addResult(String resultName, int resultCode, String resultValue){
		if(page == null)
			initPage();
		
		if(resultCode == 0) // SUCCESS
		{
			page.addResult(resultName,resultValue, true);
		}
		else{
			page.addResult(resultName,resultValue, false);
		}
	}

	/**
	 * actionType 0 gives a close link only. Type 1 makes back-to-action the main link, with close
	 * after it. Type 2 makes back-to-commands the main link, followed by back-to-action and close.
	 * Type 3 does the same with a bookmark link as the main one. Any other value adds no links.
	 */
	private void buildResultObject(int actionType)
	{
		vpmTrace.println("buildResultObject()");
		// build the result object
		DataSettingManager settings =             (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager" );
		String protocol =settings.get("protocol");
		if(actionType == 0) // close page only
		{
			page.setAction(str_close,protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");

		}
		else if(actionType == 1) // go to action page
		{
			
			String actionUrl = null;

			// The XML form passes "?Uuid=" plus the raw uuid as a single encoded _portalObject
			// value, so its own ? and = are not read as separate parameters; the encoded ID is
			// passed as _actionId.
			if(xmlAction)
			{
				actionUrl = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction" +
										"?ShowStatus=true" +
										"&_portalObject=" + vpmStringServices.encode("?Uuid=" + actionUuid) +
										"&_portalCommandName=EditAction" +
										"&_actionId=" + encodedActionUuid;
			}
			else{
						// The other form opens the Action entity page by its encoded Uuid, with
						// Refresh set.
						actionUrl = protocol + "casta/type.com.enovia.Vpm1.entity.Action" + 
								"?Uuid=" + encodedActionUuid + 
			  						"&Refresh=Refresh";
			  }

			page.setAction(str_BackToAction + " " + actionUuid,actionUrl );
			page.addAction(str_close,protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");


		}
		else if(actionType == 2) // bcommands page
		{
			// Back-to-commands opens the briefcase commands page for the same encoded action ID.
			page.setAction(str_BackToCommands,protocol + "casta/type.com.enovia.Vpm1.briefcase.BriefcaseCommands" + 
											"?Uuid=" + encodedActionUuid );
			
			String actionUrl = null;

			if(xmlAction)
			{
				actionUrl = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction" +
										"?ShowStatus=true" +
										"&_portalObject=" + vpmStringServices.encode("?Uuid=" + actionUuid) +
										"&_portalCommandName=EditAction" +
										"&_actionId=" + encodedActionUuid;
			}
			else{
						actionUrl = protocol + "casta/type.com.enovia.Vpm1.entity.Action" + 
								"?Uuid=" + encodedActionUuid + 
			  						"&Refresh=Refresh";
			  }

			page.addAction(str_BackToAction + " " + actionUuid,actionUrl );
			page.addAction(str_close,protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");


		}
		else if(actionType == 3) // bookmark briefcase page
		{
			if(bcLocation != null)
			{
				// The bookmark link passes the encoded location, uses the encoded action ID as the
				// briefcase name, and always uses type VPMBCAction.
				page.setAction(str_BookmarkBriefcase,protocol + "casta/type.com.lanvebex.portalapplications.editBriefcase.DisplayResults" + 
													"?navigate=none" + 
													"&Briefcase_Location=" + vpmStringServices.encode(bcLocation) + 
													"&Briefcase_Name=" + encodedActionUuid + 
													"&Briefcase_Type=VPMBCAction" );
			
				String actionUrl = null;

				if(xmlAction)
				{
					actionUrl = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction" +
										"?ShowStatus=true" +
										"&_portalObject=" + vpmStringServices.encode("?Uuid=" + actionUuid) +
										"&_portalCommandName=EditAction" +
										"&_actionId=" + encodedActionUuid;
				}
				else{
							actionUrl = protocol + "casta/type.com.enovia.Vpm1.entity.Action" + 
									"?Uuid=" + encodedActionUuid + 
										"&Refresh=Refresh";
				  }

				page.addAction(str_BackToAction + " " + actionUuid,actionUrl );
				page.addAction(str_close,protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			}

		}

	}

	private void initPage()
	{
		// Looks up the "ACTION" type under "default" in "Classic VPM1" and takes only the first
		// returned value, which supplies the image shown next to the title.
		PEType pe = (PEType) ((DataDriverManager) DataGlobalDirectoryServer.get( "DataDriverManager" )).getTypeByUuid ( "Classic VPM1", new defaultUuidImpl( "default", "ACTION" ), null ).getReturnValues ( )[ 0 ];
		String locationImg = pe.getLocationImage();

		page = new ResultForm();
		// With actionUuid "A1", the title reads "<Action> A1  <PageTitle>", with two spaces before
		// the page-title text.
		page.setTitle(str_Action + " "+ actionUuid + "  " + str_PageTitle ,locationImg);
	}

 
    //----------------------------------------------------------------------------------------------
    // perform
    //----------------------------------------------------------------------------------------------
    public ResultObject perform ( RequestObject request )
    {
 
		vpmTrace.println("Result.perform()");
		// Decodes InstanceName from the request and returns the page stored under it. The entry is
		// left in the table, so repeating the request serves the same page again.
		return new ResultObject(null, pagesForFire.get(vpmStringServices.decode((String) request.getParametersAsHashtable().get("InstanceName"))).toString());
    }
}
