/*
 * Handles a JDialog XML round trip for one CASTA request. It publishes the request in
 * dataObjectStore, then makes sure the user's CATSession, session manager, document manager and
 * XML renderer exist, creating and registering any that are missing. It then feeds the request's
 * XML input to the renderer and returns the output as HTML. The data-session entries it sets are
 * the ones that a cancel or reset here, and CATCastaController.close, remove.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.io.ByteArrayOutputStream;
import java.io.StringBufferInputStream;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class is the XML server servlet adaptor
 */
public class CATXMLCastaServlet implements RequestPerform
{
  /**
   * Traces.
   */
  private static Trace trace = Trace.getInstance("Casta.Browser");

  static String command = "DialogVPM1test";
  static String command2 = "DialogVPM1test2";
  static String documentID = null;
  static boolean command1IsOk = true;

  String document = null;

  /**
   * CATXMLCastaServlet constructor 
   */
  public CATXMLCastaServlet()
  { 
    trace.println(" create CATXMLCastaServlet ");
  }
  /** 
   * The <code>perform</code> method is called by the CASTA engine.
   */
  public ResultObject perform(RequestObject aRq)
  {
      String uri = aRq.getUri();
      String castaServletClassName = aRq.getType();
      String parameters = aRq.getParameters();
      Hashtable hashtable = aRq.getParametersAsHashtable();

      System.out.println(" CATXMLCastaServlet ************nvbgfgfd***************** : ");
      System.out.println(" CATXMLCastaServlet Perform uri : "+uri);
      System.out.println(" CATXMLCastaServlet Perform castaServlet : "+castaServletClassName);
      System.out.println(" CATXMLCastaServlet Parameters : "+parameters);
      System.out.println(" CATXMLCastaServlet Xml Input : "+aRq.getInput());
      System.out.println(" CATXMLCastaServlet User : "+aRq.getUser());
      System.out.println(" CATXMLCastaServlet hashtable : "+hashtable);
      System.out.println(" CATXMLCastaServlet ******************************************** : ");

      // get the CastaSession from the RequestObject
      CastaSession aSession = aRq.getSession();

      // Stored first so that CATCastaController.onSubmit, which reads JDialog.RequestObject, later
      // works on this request.
      dataObjectStore.put("JDialog.RequestObject", aRq);
      HTMLStyleClass.setMode(HTMLStyleClass.JDialogStyle);
      String _portalCommandName = (String)hashtable.get("_portalCommandName");

      // a cancel or reset request drops the stored session objects
      if((aRq.getInput().indexOf("Type=\"CANCEL\"") != -1) || (_portalCommandName!= null && _portalCommandName.compareTo("Reset")==0))
      {
          // The cancel check is a plain substring search of the raw XML input, and the reset check
          // needs _portalCommandName to equal Reset exactly; removing the CATSession makes the
          // block below create a new one.
          System.out.println(" CATXMLCastaServlet RemoveAll");
          // Remove the CATSession from the CATDataSession
          aSession.getDataSession().removeObject("JSystem.CATSession");
          // Remove the CATXMLDocumentManager from the CATDataSession
          aSession.getDataSession().removeObject("JDialog.CATXMLDocumentManager");
          // Remove the CATXMLRenderer from the CATDataSession
          aSession.getDataSession().removeObject("JDialog.CATXMLRenderer");
      }

      // resource path derived from the location of the properties file
      URL aURL = getClass().getResource("/servletServices_en.properties");
      String aString = aURL.toString();
      // The resource path is the properties file URL without its protocol and colon, with a fixed
      // number of trailing characters cut off and one leading slash stripped; the file must be on
      // the classpath, since aURL is used directly.
      aString = aString.substring(aURL.getProtocol().length()+1,aString.toString().length()-40);
      System.out.println(" CATXMLCastaServlet Perform resourcePath "+aString);
      if (aString.startsWith("/")) aString = aString.substring(1);
      System.out.println(" CATXMLCastaServlet Perform resourcePath "+aString);

      String locale = "English";
      // We have to create the CATSession if it doesn't exist for user.
      CATSession aXMLCATSession = (CATSession)aSession.getDataSession().getObject("JSystem.CATSession");
      if (aXMLCATSession==null)
      {
          // A CATSession is built only when none is stored; the request's user id fills both of
          // the first two CATCastaUser arguments.
          CATCastaUser user = new CATCastaUser(aRq.getUser(), aRq.getUser(), "Anonymous");

          // create the CATEnvironment
          try
          {
              // create the CATPersistencyManager
              String options[] = {"file:C:\\Temp"};
              // Failures in persistency or environment setup are printed and do not stop the
              // CATSession from being created.
              CATPersistencyManager.createInstance("JSystem", options);

              // create the environment
              CATEnvironment xmlCATEnv = new CATEnvironment("default");
              String installPath = "CATInstallPath";
              String pathValue = aString+"/";
              xmlCATEnv.setValue(installPath, pathValue);
              String resourceURI = "CATDialogResourceURI";
              String resourceURIValue = "file://"+aString+"/";
              xmlCATEnv.setValue(resourceURI, resourceURIValue);
              String drawServlet = "CATDialogDrawServlet";
              
              String DrawServletValue = "http://localhost:2323/casta/type.com.lanvebex.catweb.casta.CATDrawCastaServlet";           
              xmlCATEnv.setValue(drawServlet, DrawServletValue);
              String lookParam = "CATDialogLook" ;
              String lookparamhomepage = "HomePage";
              xmlCATEnv.setValue(lookParam, lookparamhomepage);
              
              xmlCATEnv.save();	  
              
          }
          catch(Throwable t)
          {
              t.printStackTrace();
          }        

          // create the CATSession
          aXMLCATSession = new CATSession(user, locale, "default",null);


          // Register the CATSession in the CATDataSession
          aSession.getDataSession().setObject("JSystem.CATSession", aXMLCATSession);
          System.out.println(" CATXMLCastaServlet -> CATSession created: "+aXMLCATSession);
      }

        // This local hides the static documentID field; the ID parameter is preferred, then ?ID,
        // then Root.
        String documentID = (String)hashtable.get("ID");
      if (documentID == null)
      {
	documentID = (String)hashtable.get("?ID");
      }
      if (documentID == null)
      {
	documentID = "Root";
      }

      System.out.println("documentID: " + documentID);
      // One session manager is kept per CATSession; on first use it is created with the browser
      // properties looked up by a fixed key and registered so later requests reuse it.
      CATSessionManager sessionManager = CATSessionManager.getSessionManager(aXMLCATSession);
      if (sessionManager==null)
      {
          sessionManager = new CATSessionManager(CATBrowserProperties.get("MSIE 5.5"), aXMLCATSession);
          System.out.println("CATSessionManager created: "+sessionManager);
          CATSessionManager.setSessionManager(aXMLCATSession, sessionManager);
      }

      // Create the xmldocumentManager
      CATDocumentManager xmlDocumentManager = null;
      int newDocumentManager = 0;

      // In any case, browse the list of document managers to know if the one requested should be created
      if (xmlDocumentManager==null)
	{
	  // xmlDocumentManager is still null here, so the lookup always runs: an existing command
	  // window for the ID is reused, otherwise one is created, stored in the data session and
	  // flagged for logging.
	  xmlDocumentManager = sessionManager.getCommandWindow(documentID);
	  // If it is not found, create it
	  if (xmlDocumentManager==null)
	    {
	      newDocumentManager = 1;
	      xmlDocumentManager = sessionManager.newCommandWindow(documentID, false);
	      // add it to the session
	      aSession.getDataSession().setObject("JDialog.CATXMLDocumentManager", xmlDocumentManager);
	      System.out.println(" CATXMLCastaServlet -> DocumentManager created: "+xmlDocumentManager.getName());
	    }
	}


      // Create the renderer
      CATXMLRenderer xmlRenderer = null;

      // In any case, browse the list of renderers to know if the one requested should be created
      if (xmlRenderer==null)
      {
        // Renderers are looked up per document manager under the key xml; a new one is bound to
        // the manager, registered with the session manager and stored in the data session.
        xmlRenderer = (CATXMLRenderer) sessionManager.getRenderer(xmlDocumentManager, "xml");
        // If it is not found, create it
        if (xmlRenderer==null)
        {
            xmlRenderer = new CATXMLRenderer();
            xmlRenderer.setComponent(xmlDocumentManager);
            // add it to the session
            sessionManager.setRenderer(xmlDocumentManager,"xml",xmlRenderer);

            aSession.getDataSession().setObject("JDialog.CATXMLRenderer", xmlRenderer);
            System.out.println(" CATXMLCastaServlet -> renderer created: "+xmlRenderer);
        }
      }

      // Creation is logged only on the request that created the document manager.
      if (newDocumentManager!=0)
      xmlRenderer.logCreation(xmlDocumentManager);
      
      ByteArrayOutputStream aos = null;
    
      // get the input flow
      String xmlInputFlow = aRq.getInput();
      try
      {
        // create an output stream
        aos = new ByteArrayOutputStream();
        // The renderer reads the XML input string and writes into aos; a rendering exception is
        // printed, and whatever was written so far is still returned.
        StringBufferInputStream xmlInputFlow2 = new StringBufferInputStream(xmlInputFlow);
        System.out.println(" CATXMLCastaServlet Performs rendering ");
  	xmlRenderer.processMessage(xmlInputFlow2,aos,null);
        System.out.println(" CATXMLCastaServlet has Performed rendering ");
      }
      catch (Exception e)
      {
    	  e.printStackTrace();
      }
      ResultObject aResult = null;

      // Only text/html output yields a result; any other output type returns null.
      if (aRq.getOutput().equals("text/html")) aResult = new ResultObject(null,aos.toString());

      return aResult;
  }
}
