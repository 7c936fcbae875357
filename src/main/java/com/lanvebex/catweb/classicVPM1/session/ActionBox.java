/*
 * Handles a portal request to list the current user's actions. perform first makes sure the data
 * driver is ready. With a non-httpdriver protocol, a driver that still needs starting produces a
 * redirect page. With httpdriver, a local start page can show progress while perform waits for it.
 * Next it fetches the ACTION and PERSON types, queries the user's actions whose status is not
 * rejected, and sorts them. It then looks up the user's person record and renders HTML through a
 * helper. The sort attribute, the sort direction and the last action list are static, so a sort
 * request re-sorts the previous result, and every instance shares that state.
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
import com.lanvebex.catweb.context.CATContext;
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
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;

public class ActionBox extends RequestHelpers implements RequestPerform
{

   private static Trace actionTrace = Trace.getInstance("Action-VPM1");

   /**
    * Set only when the httpdriver branch runs on this instance; while it is null, all progress and
    * error updates to the start page are skipped.
    */
   StartPage startPage;

   /**
    * Remembered across requests; when none has been chosen, it defaults to the alias of the ACTION
    * type's first attribute.
    */
   private static String sortedAttribute = null;

   /**
    * Each sort request flips this value. Because it starts true, the first list is ascending and
    * the first explicit sort request shows it descending.
    */
   private static boolean ascending = true;

   /**
    * Reread from the settings at the start of every perform call.
    */
   private boolean xmlQueryRequired = false;
   
   /**
    * action_children is the list last shown and is reused on sort requests; action_children2 holds
    * the raw result of an XML-mode query.
    */
   private static PELeaf[] action_children = null;
   private static PELeaf[] action_children2 = null;
   

   String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
   String str_LoadingAction     = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.LoadingAction");   
   /**
    * Unlike the other two messages, this one is a fixed literal and not a localized resource
    * string.
    */
   String str_UnableToConnect   = "Unable to connect to VPM1 server";

   public ActionBox()
   {
      actionTrace.println("Constructor ActionBox Object");
   }

   public ResultObject perform(RequestObject request)
   {
      xmlQueryRequired = vpmSettingsServices.isXMLQueryRequired();

      // The request keys read below are ShowStatus, InstanceName and SortedAttribute.
      Hashtable htb = getParametersAsHashtable(request.getParameters());
      // The default result, with a null store and empty text, is what gets returned when the
      // output type is not text/html.
      ResultObject rst = new ResultObject(null, "");

      DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
      String protocol = dataSettingManager.get("protocol");
      // With any protocol other than httpdriver, the servlet driver manager is asked whether the
      // Classic VPM1 driver must be started; a non-null URL means it must.
      if (!protocol.startsWith("httpdriver"))
      {
         DataDriverManagerForServlet dataDriverManagerForServlet = (DataDriverManagerForServlet)DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
         String url_to_start = dataDriverManagerForServlet.checkDriverStarted("Classic VPM1");
         System.out.println("url_to_start:" + url_to_start);
         //On recupere le ShowStatus
         if (url_to_start != null)
         {
           String showStatus = (String)htb.get("ShowStatus");
           String xshowStatus="&_url=";
           // A ShowStatus of "true", in any letter case, gives url_to_start +
           // "&ShowStatus=true&_url=" + the current history entry. Without it, the suffix is just
           // "&_url=" plus that entry, which brings the user back to this request once the driver
           // has started.
           if ((showStatus != null)&&(showStatus.toLowerCase().compareTo("true") == 0))
           {  
              xshowStatus="&ShowStatus=true&_url=";
           }     
           url_to_start += xshowStatus;
           url_to_start += request.getHistory().getCurrent();

           String output = request.getOutput();
           // Only text/html output gets the redirect page; other output types continue to the
           // queries below.
           if (output.equals("text/html"))
           {
              CSSRedirectPage startPageCSS = null;
              startPageCSS  = new  CSSRedirectPage("Authentification",   url_to_start);
                 rst = new ResultObject(new objectStore(),startPageCSS.toString());
                 return rst;
              }
          }
      }



      //If we are in Http Driver situation, the View Manager must see our window that
      //has already been opened.
      if (protocol.startsWith("httpdriver"))
      {
         //Little window for VPM1 data connection
         startPage = StartPage.getInstance(false);
   
         //On recupere le ShowStatus
         String showStatus = (String)htb.get("ShowStatus");
         // The start page is shown only when ShowStatus is "true". InstanceName is URL-decoded
         // because it identifies the portal document that is polled below.
         if ((showStatus != null)&&(showStatus.toLowerCase().compareTo("true") == 0))
         {  
            String outputInstanceName = (String)htb.get("InstanceName");
            outputInstanceName=URLDecoder.decode(outputInstanceName);

            actionTrace.println(" Start Page is launched ");
            // Downloads the start page, sets its progress to 0 with the connection message and
            // switches on automatic progression.
            startPage.downloadHTMLPage();
            startPage.change(0, str_ConnectServerVPM1);
            startPage.setAutoMode(90, 2500);

			// Builds a file URL to the downloaded start page with InstanceName appended, and opens
			// it through a portal URL event.
			String temp = "file:/" + startPage.getDestination() + startPage.getWebPageName() +
                          "?InstanceName=" + outputInstanceName;
   
			ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
   
            portalURLHelper.firePortalURLEvent(temp);   
            try 
            {
               // Waiting is skipped on the AWT thread so that the event-dispatch thread is never
               // put to sleep.
               if (!BrowserServices.get().isAWTThread(Thread.currentThread()))
               {
                  // Outside JNLP mode, the code polls until the instance's current document is the
                  // start page. In JNLP mode it pauses once for 200 ms.
                  if (!CommonSupport.JNLP_MODE)
                  {
                     String nameOfDocument = CommonSupport.getCurrentDocumentNameOfCATlet(outputInstanceName);
                     String nameOfMyOwnDocument = startPage.getTitle();
               
                     // Wait until the start page is the current document, at most 3 s (15 x 200 ms)
                     // as launchStartPage waits
                     int nbWait = 0;
                     // An interrupt restores the thread's interrupt flag and ends the wait early.
                     while (((nameOfDocument == null)||(nameOfMyOwnDocument.compareTo(nameOfDocument) != 0)) && nbWait++ < 15)
                     {
                        try {
                           Thread.sleep(200);
                           nameOfDocument = CommonSupport.getCurrentDocumentNameOfCATlet(outputInstanceName);
                           
                        }
                        catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
                     }
               
                     actionTrace.println(" ActionBox Perform : GO " + 
                     CommonSupport.getCurrentDocumentNameOfCATlet(outputInstanceName));
                  }
                  else
                  {      
                     try {
                        Thread.sleep(200);
                     }
                     catch (InterruptedException e) {}         
                  }      
               }
            }
            catch(Throwable t)
            {
               // Any failure during the wait, including the browser services lookup, is only
               // traced; the request then carries on.
               actionTrace.println(" No support available");
            }         
            
         }
      }
   

      DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
      InformationObject informationObject = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
      
      returnValue r1 = null;
      returnValue r2 = null;

      try {

         // A thrown error while fetching the ACTION type makes perform return null after showing
         // the failure message on the start page.
         r1 = dataDriverManager.getTypeByUuid("Classic VPM1", new defaultUuidImpl("default","ACTION"), null);

      }
      catch(Throwable t) {
         System.out.println(" An error occurs during the Connection with Vpm1 Server");
         t.printStackTrace();         
		 
         if (startPage != null)
         {	
           startPage.change(str_UnableToConnect);
         }
          
         return null;
      }

      actionTrace.println(" ActionBox Perform : r1.getReturnValues():"+ r1.getReturnValues());
      actionTrace.println(" ActionBox Perform : r1.getErrorCode():"+ r1.getErrorCode());
      actionTrace.println(" ActionBox Perform : r1.getStatus():"+ r1.getStatus());

      // A non-zero error code also returns null with the same message.
      if (r1.getErrorCode() != 0)
      {
         System.out.println(" An error occurs during the Connection with Vpm1 Server");
		    
         if (startPage != null)
         {
           startPage.change(str_UnableToConnect);
         }
		    
         return null;
      }      

      if (startPage != null)
      {
	      startPage.change(100, str_ConnectServerVPM1);
      }
		           		              

      PEType type = null;
      // The first returned element is taken as the ACTION type; when nothing is returned, type
      // stays null.
      PELeaf []back = r1.getReturnValues();
      if (back != null)
      {
         actionTrace.println("back[0]:" + back[0]);
         type = (PEType)(Object)back[0];
      }

      // The PERSON type is fetched for the user lookup; its error code is traced but not checked.
      r2 = dataDriverManager.getTypeByUuid("Classic VPM1", new defaultUuidImpl("default","PERSON"), null);

      actionTrace.println(" ActionBox Perform : r2.getReturnValues():"+ r2.getReturnValues());
      actionTrace.println(" ActionBox Perform : r2.getErrorCode():"+ r2.getErrorCode());
      actionTrace.println(" ActionBox Perform : r2.getStatus():"+ r2.getStatus());

      if (startPage != null)
      {          
         // Progress is reset to 0 for the action-loading phase.
         startPage.change(0, str_LoadingAction);
      }
		           		              
      //Timer for automatic progression
      if (startPage != null)
      {
         startPage.setAutoMode(90, 300);
      }

      PEType type2 = null;
      PELeaf temp = null;
      PELeaf []back2 = r2.getReturnValues();
      if (back2 != null)
      {
         actionTrace.println(" ActionBox Perform : back2[0]:"+ back2[0]);
         type2 = (PEType)(Object)back2[0];
      }

      actionTrace.println(" ActionBox Perform : We got the  the types now query them");
      

      DataSettingManager options= (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
      // The VPM1 user comes from the EnoviaVPM.User setting; the value "UNKNOWN" falls back to the
      // context's user name. The result is upper-cased, so "jdoe" is queried as "JDOE".
      String vpm1User = options.get("EnoviaVPM.User");

      if (vpm1User.compareTo("UNKNOWN") == 0)
         vpm1User = CATContext.getInstance().getUserName();

      vpm1User = vpm1User.toUpperCase();

      boolean newlyQueried = true;
      
      // A sort request toggles the order and reuses the previous query result
      String sortedRequestedAttribute = (String)htb.get("SortedAttribute");
      // A sort request decodes the attribute, flips the direction and skips the query, so the
      // previous static action list is re-sorted.
      if (sortedRequestedAttribute != null)
      {
         sortedAttribute = URLDecoder.decode(sortedRequestedAttribute);
         ascending = !ascending;
         newlyQueried = false;
      }
      if (sortedAttribute == null)
      {
         PEAttribute [] atts = type.getAttributes();
         if (atts != null && atts.length > 0)
         {
            sortedAttribute = atts[0].getAlias();
         }
      }

      // Only a request without SortedAttribute runs the owner and status query again.
      if (newlyQueried)
      {
         if (xmlQueryRequired)
         {
           // In XML mode, every element except the last is copied into action_children. For
           // example, 5 results give 4 displayed actions, and 0 results give an empty array.
           action_children2 = queryObject(vpm1User,dataDriverManager,type);
           actionTrace.println("length of actionbox result :" + action_children2.length);
              
           if (action_children2.length > 0) 
           {
             // on enleve le dernier element
             action_children = new PELeaf[action_children2.length-1];
           }
           else
           {  
             action_children = new PELeaf[0];
           }
             
           for(int i1 =0;i1 < action_children2.length-1; i1++)           
           {
             action_children[i1] = action_children2[i1];
           }
           
         }
         else
         {
           action_children = queryObject(vpm1User,dataDriverManager,type);      
         }
         
      }
      PEAttribute id_attr = null;
      String strAttributeID = null;
      // The PERSON id attribute is named "id" in XML mode and "ID" otherwise.
      if (xmlQueryRequired)
         strAttributeID = "id";
      else
         strAttributeID = "ID";
      id_attr = type2.getAttributeByID(strAttributeID);

      // Sorts by the remembered attribute in the current direction, both for a fresh query and for
      // a reused list.
      ClassicVPM1Sorter.sortBy(action_children, ascending, sortedAttribute);

      if (startPage != null)
		{
            startPage.change(100, str_LoadingAction);
		}                  
      
		

      actionTrace.println(" ActionBox Perform : id_attr:"+ id_attr);

      // Looks up the PERSON record whose id equals the upper-cased user and keeps the first match.
      temp=queryObject2(new ElementOfQuery[]{new ElementOfQuery(id_attr, "=", vpm1User)},dataDriverManager,type2);

      String output = request.getOutput();
      // The HTML helper receives the actions, the person record, the ACTION type, the sort
      // attribute and the direction, under the keys Action, User, ActionType, SortedAttribute and
      // Ascending.
      if (output.equals("text/html"))
      {
       actionTrace.println(" ActionBox Perform : running in text/html");

       HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);

       Hashtable obj = new Hashtable();
       obj.put("Action", action_children);
       obj.put("User",temp);
       obj.put("ActionType", type);
       obj.put("SortedAttribute", sortedAttribute);
       obj.put("Ascending", new Boolean(ascending));
       rst = helper.render(obj,request);
      }

      return rst;
   }

   //----------------------------------------------------------
   public String getXML()
   //----------------------------------------------------------
   {
      // Returns an empty string; this handler produces no XML.
      return new String("");
   }

	// Queries the actions owned by the given user whose status is not "rejected"
	public PELeaf[] queryObject(String vpm1User,DataDriverManager dataDriverManager,PEType action_type)
	{
      // Builds a three-element query: owner equals the user, status is not "rejected", and a final
      // "andPart" element that joins the two conditions with AND.
      PEAttribute owner_attribute = action_type.getAttributeByID("owner");
      PEAttribute status_attribute = action_type.getAttributeByID("status");

      ElementOfQuery[] qry1 = new ElementOfQuery[3];
      qry1[0] = new ElementOfQuery(owner_attribute, "=", vpm1User);
      qry1[1] = new ElementOfQuery(status_attribute, "<>", "rejected");
      qry1[2] = new ElementOfQuery(owner_attribute, "andPart", "AND");

      returnValue result =dataDriverManager.queryObject(action_type,qry1,null);
      return result.getReturnValues();
   }
		
	/**
	 * Runs the given query against the type and returns the first leaf of the result.
	 */
	public PELeaf queryObject2(Object qry1, DataDriverManager dataDriverManager,PEType type)
   {
      returnValue result =dataDriverManager.queryObject(type, qry1, null);

      PELeaf[] back = result.getReturnValues();
      PELeaf []back1 = back;
      back1[0].getAttributeValues();
      return back[0];
   }   
}
