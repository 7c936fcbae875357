/*
 * Runs a V5 server for 2D drawing viewing and drives it over CORBA. connectToServer launches the
 * server, binds the application and object manager stubs, fetches the documents collection stub
 * and then marks this model as the active, connected one. openDocument resolves a drawing to a
 * document stub by one of three routes (portal URL, CDM identifiers or path name) and caches the
 * stub in openedDocuments, keyed by the drawing. getDrawingInfo, getStreamer and addOverlays all
 * look up that cached stub, so openDocument must succeed for a drawing before they are called.
 * closeDocument removes the cache entry, dispose releases the documents stub and the cache, and
 * most server calls run inside the static applicationLock shared with the parent model.
 */
package com.lanvebex.catweb.catiav5drv.model;

import com.lanvebex.catweb.base.catlet.model.CATLicenseManagerORB;
import com.lanvebex.catweb.base.catlet.model.CATLicenseManagerORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATObjectManagerORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.LicenseORB;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.VPMAuthenticationV5Services;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAApplicationORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIACDMDocumentsORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIACDMDocumentsORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentsORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentsORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIADrawingDocumentORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIADrawingDocumentORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIADrawingSheetORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIDraftOverlayORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIDraftOverlayORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIEditorORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATPortalURLParserFactoryORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATPortalURLParserORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5CDMDrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5OverlayDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5PDMDrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5SheetDocument;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;

import java.util.Hashtable;

import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

/**
 *
 * Declaration class of a CatiaV5Local2DModel
 *
 */
public class CatiaV5Local2DModel extends CatiaV5Model
  {
  // Data -------------------------------------
  private static Trace           trace = Trace.getInstance("2D Viewer");
  /**
   * Collection stub obtained from the application at the end of connectToServer and null before
   * that; the CDM and path-name routes of openDocument call it, so they need a completed
   * connection.
   */
  protected CATIADocumentsORB    documentsStub   = null ;
  /**
   * Maps each CatiaV5DrawingDocument to its open CATIADocumentORB stub, with the drawing object
   * itself as the key, so lookups depend on that object's equals and hashCode. dispose clears it
   * and sets it to null.
   */
  protected Hashtable            openedDocuments = new Hashtable();

  /**
   * Static, so a single parser is shared by every instance; it is created on the first PDM drawing
   * opened and reused after that.
   */
  protected static CATPortalURLParserORB portalURLParserStub = null;
  // ------------------------------------------

  /**
   * Creates a new CatiaV5Local2DModel.
   * @param  parentModel parent catlet
   */
  public CatiaV5Local2DModel(CommonCATlet parentModel)
    {
    super(parentModel);
    }

  /**
   * Launches the V5 server and connects to it.
   */
  public synchronized void connectToServer()
  throws org.omg.CORBA.SystemException, java.lang.Exception
    {
    // Holding applicationLock for the whole sequence means no other locked server call can run
    // while the stubs below are still being assigned.
    synchronized(applicationLock)
      {
      // Launch server application
      // Make sure we have a visibility argument set to 0.
      String[] serverLaunchArgs={"-Visibility","0"};
      // If the OdtParam system property is present, whatever its value, the launch takes two
      // steps: a licensing server first, then runODT3dcomV5. Otherwise runServerCX is launched
      // directly.
      if(System.getProperty("OdtParam")!=null)
      {
          System.out.println("Launching V5 server in ODT mode");   
         
          String serverHostName = CommonSupport.getParameter("hostName"); 
          String clientID =ServerAuthenticationServices.getAuthenticationClientID();
          // This first server is used only to pick a license; its marker is overwritten by the
          // second launch further down.
          markerServerCX = ServerConnectionServices.launchServer("runODT3dcomV5Lic",serverLaunchArgs, serverHostName,clientID);
          
          if (markerServerCX == null)
          {
              System.out.println("Lancement du serveur via runODT3dcomV5Lic KO !");
              return;
          }
            // Connection or licensing failures at this point are only printed, and binding to the
            // license manager is still attempted.
            try{
               ServerConnectionServices.connectServerAndCheckLicensing(markerServerCX, serverHostName);
                     } catch(Exception e){
            e.printStackTrace();
                    }

                                             try {
                // Bind to the License Server
                if(serverHostName.indexOf(':')>=0)
                {
                    // Strips a port suffix before binding; for example "server1:8080" becomes
                    // "server1", and a name without a colon is kept unchanged.
                    serverHostName = serverHostName.substring(0,serverHostName.indexOf(':'));
                }
                               
    CATLicenseManagerORB lmStub = CATLicenseManagerORBHelper.bind(markerServerCX,serverHostName);
                // Get Available license
                LicenseORB[] availableLicences = lmStub.getLicensingInfo();
                // Choose an InternalDS license
                LicenseORB[] selectedLicence = new LicenseORB[1];
                // Takes the first license whose id contains InternalDS. If none matches, no
                // license is set and stopServer is not called, but the ODT server below is
                // launched anyway.
                for( int i = 0; i < availableLicences.length; i++ )
                {
                    System.out.println("Available license : " + availableLicences[i].id );
                    int index = availableLicences[i].id.indexOf("InternalDS");
                    if( index !=  -1 )
                               {
                        selectedLicence[0] = availableLicences[i];
                        lmStub.setLicensingInfo(selectedLicence);
                        // Stop the licensing server; the ODT server is launched below
                        ServerConnectionServices.stopServer(markerServerCX.substring(1),clientID,serverHostName);
                        break;
                               }
                }
                               }
                        catch(Exception ex) {
                               ex.printStackTrace();
                           // Any failure while binding or choosing a license ends connectToServer
                           // before the second launch, so isConnected stays false.
                           return;
                        }

            // Replaces the licensing marker with the marker of the server that every later step
            // binds to.
            markerServerCX = launchServer("runODT3dcomV5", serverLaunchArgs);
          }
      else
          {
              
            markerServerCX = launchServer("runServerCX", serverLaunchArgs);
          }

      // A null marker means the launch failed; the method returns quietly, with isConnected false
      // and no stubs assigned.
      if (markerServerCX == null)
        return;

      // Wait for the server installation in the Object Manager
      try
      {
            // A ServerConnectionException whose failure reason is 0 is only logged and binding
            // continues; any other reason is rethrown to the caller.
            connectServerAndCheckLicensing(markerServerCX, 500) ;
      } catch(ServerConnectionException SCE)
      {
          trace.println("Failed to connect to V5 server: " +SCE.getMessage());
          if (SCE.getFailureReason() != 0)
          {
            throw SCE;
          }
      }

      trace.println("V5 server launched. trying to bind to it...");

      // bind to application
      applicationStub = CATIAApplicationORBHelper.bind(markerServerCX,getServerHost());
      if(applicationStub == null )
         {
         System.err.println("Unable to connect to the V5 server...");
         return ;
         }

      // Get a stub on the object manager ----------
      objectManagerStub = CATObjectManagerORBHelper.bind(markerServerCX,getServerHost());
      if(objectManagerStub == null)
         {
         System.err.println("Unable to connect to Object manager...");
         return;
         }

      trace.println("Connection done. Building CORBA objects...");
      // First objectID is the document list
      CATIADocumentsORBHolder holderDocuments = new CATIADocumentsORBHolder(null);
      try
      {
        applicationStub.getDocuments(holderDocuments );

        if((holderDocuments.value == null ))
          {
          System.err.println("error in CatiaV5Model::connectToServer() : documents list Stub is null!!!");
          return;
          }
        else
          documentsStub  = holderDocuments.value;
      }
      catch(org.omg.CORBA.SystemException CORBAex)
      {
        CORBAex.printStackTrace();
        return;
      }
      // Reached only when every step above succeeded; isConnected decides whether dispose releases
      // the documents stub on the server.
      isConnected = true;
      activeModel = this;
      }
    }


   /**
    * Activates this model
    */
   public void activate()
      {
      // Makes this model the shared activeModel without reconnecting or checking isConnected.
      activeModel = this;
      }

   /**
    * Disposes all stubs for this model and releases the session from server.
    */
   public void dispose()
	  {
      try
        {
        // The documents stub is released on the server only after a completed connection;
        // otherwise the local references are simply dropped.
        if( (objectManagerStub != null) && isConnected)
            {
            objectManagerStub.remoteRelease(documentsStub);
            }
        objectManagerStub = null;
        documentsStub     = null;

        // super.dispose runs before the cache is cleared. If any step throws, the remaining steps
        // are skipped and the exception is only printed.
        super.dispose();

        openedDocuments.clear();
        openedDocuments = null;
        }
      catch(Exception e)
        {
        System.err.print("Caught exception : ");
        e.printStackTrace();
        }
      }


  // **************************************************
  //                 Documents & drawings
  // **************************************************

  /**
   * Opens a drawing document unless it is already open.
   */
  public boolean openDocument(CatiaV5DrawingDocument drawingDoc)
  {
    // Stays null until one of the routes succeeds; it is cached only after the synchronized block
    // ends.
    CATIADocumentORB documentStub = null;
    //
    // Import document in 2Dsession
    //
    String pathName = drawingDoc.getPathName() ;
    synchronized (applicationLock)
    {

      try
      {
        // already open ?
        CATIADocumentORB alreadyOpened = (CATIADocumentORB)openedDocuments.get(drawingDoc);
        // A drawing already in the cache returns true without any call to the server.
        if(  alreadyOpened != null)
          return true ;

        CATIADocumentORBHolder doc = new CATIADocumentORBHolder(null);
        // ret follows the convention used across these calls: negative means failure, zero or
        // positive means success.
        int ret = 0;
        // Opening through the portal URL
        if (drawingDoc instanceof CatiaV5PDMDrawingDocument)
        {
            // The first PDM open builds the shared parser through the global factory; later opens
            // reuse it.
            if (portalURLParserStub == null)
    	        portalURLParserStub = CATPortalURLParserFactoryORBHelper.narrow(getGlobalFactory().createFactory("CATPortalURLParserFactoryORBImpl","PSACDMAccess")).create();

            String portalURL = ((CatiaV5PDMDrawingDocument)drawingDoc).getURL().toString();
            NlsString sPortalURL = CorbaServices.convertStringToCorbaString(portalURL);

            // on parse l'URL
            CATBaseUnknownORBHolder object = new CATBaseUnknownORBHolder(null);
            // parseURL stores its result in the holder object. Any non-zero return counts as
            // failure here, and a null result object is reported separately below.
            int parserRetValue = portalURLParserStub.parseURL(sPortalURL, 2, null, object);
            if (parserRetValue!=0)
            {
               System.err.println("Unable to open the document relative to portalURL " + portalURL);
               return false;
            }

            if (object.value == null)
            {
               System.err.println("No document relative to portalURL " + portalURL);
               return false;
            }
            // The parsed object is narrowed to a document and wrapped in a new holder, so the
            // shared code below can read doc.value the same way for all three routes.
            CATIADocumentORB oRB = CATIADocumentORBHelper.narrow(object.value);
            CATIADocumentORBHolder holder = new CATIADocumentORBHolder(oRB);

            doc = holder;
            ret =  0;
        }

        // Opening through openCDM
        else if (drawingDoc instanceof CatiaV5CDMDrawingDocument)
        {
            CatiaV5CDMDrawingDocument docCDM = (CatiaV5CDMDrawingDocument)drawingDoc;

            // on recupere l'autre stub depuis le stub CATIADocumentsORB
            CATBaseUnknownORBHolder holderContainer = new CATBaseUnknownORBHolder();
            // The CDM interface is obtained by querying the documents collection stub; a negative
            // result ends the open.
            int retValue =documentsStub.QueryInterfaceORB("CATIACDMDocumentsORBInt", holderContainer);
            if (retValue < 0)
            {
                trace.println("nct : CatiaV5Local2DModel.openDocument : QueryInterfaceORB sur CATIACDMDocumentsORBInt -> ERREUR");
                return false;
            }
            CATIACDMDocumentsORB CDMStub = CATIACDMDocumentsORBHelper.narrow(holderContainer.value);


            // VPMHOST from the server environment is used when it is set; if it is unset or empty,
            // the client's server host is used instead.
            String vpmHostName = CATGetV5ServerEnv.getInstance().getEnv("VPMHOST");
            if (vpmHostName == null || vpmHostName.equals(""))
                vpmHostName = CommonSupport.getServerHost();

            try
            {
                // An authentication failure is only printed, and the CDM open is still attempted.
                VPMAuthenticationV5Services.getInstance().authenticate();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            NlsString caenv = CorbaServices.convertStringToCorbaString(docCDM.getCaenv());
            NlsString catab = CorbaServices.convertStringToCorbaString(docCDM.getCatab());
            NlsString vpmhost = CorbaServices.convertStringToCorbaString(vpmHostName);
            NlsString extension = CorbaServices.convertStringToCorbaString(docCDM.getExtension());

            // openCDM stores the opened document in doc and returns the status that is checked
            // below.
            ret = CDMStub.openCDM(docCDM.getCoid(),docCDM.getCompid(), caenv, catab, vpmhost, extension,doc);

        }
        // Ouverture via pathName
        else
        {
            NlsString pathNameS = CorbaServices.convertStringToCorbaString(pathName);
            // Any drawing that is neither a PDM nor a CDM document is opened by its path name.
            ret = documentsStub.openNls(pathNameS, doc);
        }

        // A negative status from the CDM or path-name route returns false and leaves the cache
        // unchanged.
        if(ret<0)
          return false;
        documentStub = doc.value;
      }
      catch(org.omg.CORBA.SystemException e2)
      {
        // CORBA system failures are printed and then rethrown unchanged to the caller.
        e2.printStackTrace();
        throw e2;
      }
    } // synch

    // Runs outside the lock; once the stub is cached here, the lookup methods below can find it.
    openedDocuments.put(drawingDoc, documentStub);

    return true;
    }


  /**
   * Closes a drawing document.
   */
    public boolean closeDocument(CatiaV5DrawingDocument drawingDoc)
  {
    // Only drawings opened through openDocument can be closed; a drawing that is not in the cache
    // returns false.
    CATIADocumentORB documentStub = (CATIADocumentORB)openedDocuments.get(drawingDoc);
    if(documentStub == null)
      return false;
    // The entry is removed before the remote close, so a failed close still leaves the drawing out
    // of the cache.
    openedDocuments.remove(drawingDoc);

    String fileName = drawingDoc.getPathName().toLowerCase();
    // The suffix test ignores case: "PART.CCD" becomes "part.ccd", matches, and the drawing is
    // only removed from the cache, with no call to close.
    if ( fileName.endsWith("ccd") || fileName.endsWith("cdd") || fileName.endsWith("cdo") )
{
      // Documents ending in ccd, cdd or cdo are never closed
}
    else {
    try {
        documentStub.close();
    } catch (Exception e) {
        e.printStackTrace();
        return false;
    }
    }
    return true;
  }

  /**
   * Gets Drawing info
   */
  public boolean getDrawingInfo(CatiaV5DrawingDocument doc)
  {
    trace.println("getting drawing info...");

    // Get Drawing Stub and get Drawing Info
    CATIADrawingDocumentORB drawingStub = getDrawingDocumentStub(doc);
    // A null stub means the drawing was not opened, or it exposes neither the drawing interface
    // nor the editor route.
    if(drawingStub != null )
    {
        // The helper's result is ignored, so true is returned even when reading the sheets failed.
        getDrawingInfoFromDocument(drawingStub, doc );
        return true;
    }
    return false;
  }

  /**
   * Gets Drawing info
   */
  private boolean getDrawingInfoFromDocument(CATIADrawingDocumentORB drawingStub,
                                               CatiaV5DrawingDocument doc)
  {
    try {
      // getNumberOfSheets returns the sheet names, and the sheet count is taken from the length of
      // that array.
      NlsString[] nlsArray = drawingStub.getNumberOfSheets();
      int masterSheetIndex = drawingStub.getMasterSheetIndex();
      trace.println("number of sheets : "+nlsArray.length);
      trace.println("master sheet index : "+masterSheetIndex);

      // convert NlsString array to String array
      String[] sheetsString = CorbaServices.convertCorbaStringArrayToStringArray(nlsArray);
      doc.setSheetsNames(sheetsString);
      doc.setNumberOfSheets(sheetsString.length);
      // When doc.masterSheetSet is true, the document keeps its current master index; the server's
      // index is applied only when that flag is false.
      if(!doc.masterSheetSet) {
          doc.setMasterSheetIndex(masterSheetIndex);
       }
    } catch(java.lang.Exception e1) {
        e1.printStackTrace();
        return false;
    }
    return true;
        }


 /**
   * Gets the CGM Streamer of a specified sheet.
   *@param sheetDoc the sheet document.
   */
  public CATStreamerNlsIDL getStreamer(CatiaV5SheetDocument sheetDoc) throws org.omg.CORBA.SystemException
     {
     CATStreamerNlsIDL cgmStreamer=null;
     CATIADrawingSheetORBHolder sheetHolder ;

     synchronized(applicationLock)
       {
       // Get the stub on the drawing document
       CatiaV5DrawingDocument drawingDoc = (CatiaV5DrawingDocument)(sheetDoc.getParentDocument());
       try
          {
            CATIADrawingDocumentORB drawingStub = getDrawingDocumentStub(drawingDoc);
            int ret ;
            if( drawingStub != null )
                {
                // Get IDL sheet holder for GetCGMStream
                sheetHolder = new CATIADrawingSheetORBHolder();
                // The sheet is fetched by the sheet document's own index; a negative result leads
                // to a null return.
                ret = drawingStub.getSheet( sheetDoc.getSheetIndex() , sheetHolder );
                if(ret >= 0 )
                    {
                        
                    FloatHolder unit = new FloatHolder();
                    IntHolder nba=new IntHolder();
                    // getCGMStream returns the stream and fills unit and nba through holders. unit
                    // is copied to the sheet, and any nba above zero marks the sheet as having
                    // views.
                    cgmStreamer = sheetHolder.value.getCGMStream(unit, nba);
                    sheetDoc.setUnit(unit.value);
                    if(nba.value>0)
                      sheetDoc.setHasViews(true);
                    return cgmStreamer;
                    }
                else
                    System.err.println("CatiaV5Local2DModel : getCGMStream failed");
                }
          }
       catch(Exception e)
         {
         // Any exception is printed and the method falls through to return null, so callers must
         // treat null as failure.
         e.printStackTrace();
         }
       }

     return null;
	}

  /**
   * Gets Drawing Stub from Drawing Document
   */
  private CATIADrawingDocumentORB getDrawingDocumentStub(CatiaV5DrawingDocument doc)
  {
     // Tries the drawing interface on the cached document first. If that query fails, it asks the
     // editor interface for getDocumentFor3dcom instead.
     CATIADrawingDocumentORB drawingStub = null; // return value
     CATBaseUnknownORBHolder holder = new CATBaseUnknownORBHolder();

     // get the document stub from Hashtable
     CATIADocumentORB docStub = (CATIADocumentORB)openedDocuments.get(doc);
     if(docStub != null)
     {
        // Query for the drawing document if necessary
       int ret = docStub.QueryInterfaceORB("CATIADrawingDocumentORBInt",holder);
       if(ret >= 0 )
        drawingStub = CATIADrawingDocumentORBHelper.narrow( holder.value ) ;
       else
       {
          ret = docStub.QueryInterfaceORB("CATIEditorORBInt",holder);
          if(ret >= 0)
          {
             try
             {
                // The editor route returns its result directly; if the call throws, the method
                // prints the error and returns null.
                return CATIEditorORBHelper.narrow(holder.value).getDocumentFor3dcom();
             }
             catch(Exception e)
             {
               e.printStackTrace();
             }
          }
          else
           System.err.println("CatiaV5Local2DModel : The document does not subscribe to CATIEditor !");
       }
     }
     else
       System.err.println("CatiaV5Local2DModel : No stub is associated to "+doc);

     return drawingStub;
  }

  /**
   * Adds overlays.
   */
    public CATStreamerNlsIDL addOverlays(CatiaV5DrawingDocument doc,
                                         String[] overlayList, CatiaV5OverlayDocument overlayDoc)
  {
     // Looked up before the lock is taken; doc must already have been opened through openDocument.
     CATIADocumentORB docStub = (CATIADocumentORB)openedDocuments.get(doc);

     try{
    synchronized(applicationLock)
    {
       int ret;
       CATBaseUnknownORBHolder holder = new CATBaseUnknownORBHolder();
       ret = docStub.QueryInterfaceORB("CATIADrawingDocumentORBInt",holder);
       if(ret >= 0 )
       {
          CATIADrawingDocumentORB drawingStub = CATIADrawingDocumentORBHelper.narrow( holder.value ) ;
          CATIADrawingSheetORBHolder holderSheet = new CATIADrawingSheetORBHolder();
          // Overlays are always attached to sheet 0 of the main drawing.
          ret = drawingStub.getSheet(0, holderSheet) ;

          if(ret >= 0)
          {
            CATBaseUnknownORBHolder holderDraftOverlay = new CATBaseUnknownORBHolder();
            ret = holderSheet.value.QueryInterfaceORB("CATIDraftOverlayORBInt",holderDraftOverlay);
            if(ret >= 0)
            {
                CATIDraftOverlayORB draftOverlayStub = CATIDraftOverlayORBHelper.narrow(holderDraftOverlay.value);
                if(draftOverlayStub != null)
                {
                    // Overlay names are converted in order into the CORBA string array sent to the
                    // server.
                    NlsString[] nlsArray = CorbaServices.convertStringArrayToCorbaStringArray(overlayList);
                    ret = draftOverlayStub.addOverlays(nlsArray);
                    
                    if (ret >= 0)
                    {
                        // a return value of 10 means some elements may be hidden by a transparent view
                        if (ret == 10)
                        {
                            // A return value of 10 still counts as success, but the user is sent a
                            // warning before the stream is built.
                            CommonSupport.sendNonAckMessage( 0, "Some elements in loaded passives models may not be visualized because of transparent view");
                        
                        }
                        
                        IntHolder nbOfViews=new IntHolder();
                        // The stream comes from the overlay interface rather than from the sheet,
                        // and the view count is returned through nbOfViews.
                        CATStreamerNlsIDL cgmStream = draftOverlayStub.getCGMStream(nbOfViews);
                        
                        //S'il y a au moins une vue, indiquer au document 
                        if(nbOfViews.value>0)
                              overlayDoc.setHasViews(true);
                        
                        
                        return cgmStream;
                    }
                    else
                        System.err.println("CatiaV5Local2DModel : Unable to add overlays to the main draft.");
                }
                else
                    System.err.println("CatiaV5Local2DModel : Draft overlay stub is null !!");
            }
            else
                System.err.println("Query interface on CATIDraftOverlayORBInt failed");
          }
          else
            System.err.println("getCGMStream failed");
        }
       else
        System.err.println("QI CATIADrawingDocumentORBInt failed");
    }
     }
     catch(Exception e)
     {
        e.printStackTrace();
     }
    // Every failing step either prints its own message or is caught above, and then ends here with
    // null.
    return null;
  }



  }  // END OF CatiaV5Local2DModel
