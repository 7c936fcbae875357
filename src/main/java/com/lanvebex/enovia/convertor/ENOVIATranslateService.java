/*
 * Turns a PortalUID into an XML stream that tells a viewer how to load the referenced object, as
 * an ITranslateService. translate reads the UID's web type to pick one path. Document types, and
 * parts or instances with a DocUUID parameter, lead to a secured viewable format fetched by
 * getDocumentFormatFromServer. Product instances, root classes, specifications and configuration
 * handlers lead to a PSLayout from getPSLayout. The result goes into a UIDTranslateUtils01 as an
 * inline stream, as a vault URL from getDocumentVaultURL, or, for non-native formats, as
 * builder/DMU attributes with connection details. Class objects needed for reflection are loaded
 * once and cached in static fields shared by all instances.
 */
package com.lanvebex.enovia.convertor;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.UIDTranslateUtils01;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNBregistry.services.viewer.PPRViewerServices;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.HexUtils;
import com.lanvebex.pprnblcabase.utils.DocumentUtilities;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.MessageStack;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;

/**
 * Instances hold no fields of their own, so one instance can serve any session; shared state is
 * only the static trace monitor and the cached Class objects.
 */
public class ENOVIATranslateService implements ITranslateService {

    /**
     * Shared by every method; the timing blocks are guarded by isTracing(1), except in
     * retrieveViewableFormat, which traces its duration unconditionally.
     */
    private static CATIMonitor _trace = CATMonitorManager.get("ENOVIAServiceImpl");

    // Class variables
    static Class catSessionClass;
    /**
     * Null until the first reflective lookup in getDocumentVaultURL loads it through loadClass;
     * later calls reuse the cached Class.
     */
    static Class enoviDataObjectClass;
    /**
     * Null until translate first asks a document for its master/version interface; loaded once
     * through loadClass, then reused.
     */
    static Class enoviMasterVersionObjectClass;
    
    /**
     * this method returns a string containing the name of implemented service.
     * @return
     *  the name of the service.
     */
    public String getName(){
     // Fixed name the service reports; a subclass overriding this reports its own name instead.
     return "ENOVIATranslateService";
    }

    /**
     * This method returns a version number of the service.
     * @return
     *  the version of the service.
     */
    public int getVersion(){
     // Always 0; nothing in this class varies it.
     return 0;
    }

    /**
     * Retrieves the PSLayout of a product instance from the server.
     * @param managedOBId hex encoded instance identifier
     * @param rootconfigRef optional config handler
     * @param session
     * @return the PSLayout, or null if the command failed
     */
    public String getPSLayout( String managedOBId, String rootconfigRef, CATSession session ) {
        // Switches tracing on for the shared monitor name each time a layout is requested.
        CATMonitorManager.activateTrace("ENOVIAServiceImpl", true);
        long startTime = System.currentTimeMillis();
        String PSLayout = null;
        // The command is bound to the session's logon token; the instance id arrives hex encoded
        // and is decoded to bytes for the PI parameter.
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("VDPInstanceGetPSLayout", LCAJDialogUtils.getLogonToken(session));
        cmd.setParameter("PI", HexUtils.decodeBytes(managedOBId));
        if (rootconfigRef != null)
            cmd.setParameter("CH", rootconfigRef);
        
        // On a failed execute the result stays null, which translate treats as no layout, so it
        // falls back to the UID's extension as the type tag.
        if (cmd.execute()) {
            PSLayout = cmd.getStringResult("PSLayout");
        }
        // Duration is wall-clock time, e.g. start 1000 and end 1250 give "getPSLayout: 250ms".
        if (_trace.isTracing(1)) {
            long duration = System.currentTimeMillis() - startTime;
            _trace.traceText("");
            _trace.traceText("**------------------------------------------------");
            _trace.traceText("getPSLayout: " + duration + "ms");
            _trace.traceText("**------------------------------------------------");
        }
        return PSLayout;
    }

    /**
     * Thin timed wrapper around LCAJDialogUtils.getDataObject; a null result is traced as "<null>"
     * rather than causing an error.
     */
    public ENOVIDataObject getObjectFromServer(CATSession session, String objectUUID) {
        long startTime = System.currentTimeMillis();

        ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(session, objectUUID);

        if (_trace.isTracing(1)) {
            long duration = System.currentTimeMillis() - startTime;
            _trace.traceText("");
            _trace.traceText("**------------------------------------------------");
            _trace.traceText("getObject: " + (dataObject != null ? dataObject.getObjectType() : "<null>") + ": " + duration + "ms");
            _trace.traceText("**------------------------------------------------");
        }
        return dataObject;
    }
    
    /**
     * Requests a secured viewable format for the document, offering the MIME types from
     * getPreferredMimetypes in their order, so overriding that method changes what is asked for.
     * Any exception is printed and swallowed, leaving the caller with null.
     */
    public ENOVIDataObject getDocumentFormatFromServer(CATSession r_session, String p_docUUID) {
        long startTime = System.currentTimeMillis();
        ENOVIDataObject clientDataObject = null;

        try {
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocSecuredViewableFormat", LCAJDialogUtils.getLogonToken(r_session));
            cmd.setUUIDParameter("iDocUUID", p_docUUID);
            cmd.setParameter("MIMETypes", getPreferredMimetypes());
            cmd.setParameter("iMethod", "sendTo");
            cmd.setParameter("iFlagstring", "view");

            if (cmd.execute()) {
                clientDataObject = cmd.getObjectResult("oResult");
            }
            // Covers both a failed execute and a missing oResult; the command's messages go to the
            // session's MessageStack, and the error trace is written whatever the tracing level.
            if (clientDataObject == null) {
                //push a message in the MessageStack object
                MessageStack.pushMessages(cmd, r_session);

                _trace.traceText("ERROR! get secured viewable file object failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_trace.isTracing(1)) {
            long duration = System.currentTimeMillis() - startTime;
            _trace.traceText("");
            _trace.traceText("**------------------------------------------------");
            _trace.traceText("getDocumentFormat: " + (clientDataObject != null ? clientDataObject.getObjectType() : "<null>") + ": " + duration + "ms");
            _trace.traceText("**------------------------------------------------");
        }

        return clientDataObject;
    }
    
    /*
     * get Preferred mime types.
     * 
     * @return mime types in proper order, from most to least preferable.
     */
    public String[] getPreferredMimetypes() {
        // A new array on each call, so a caller changing it does not affect later requests.
        return new String[] { "cgr", "application/catia-3D", "application/catia-local3D" };
    }
    
    /**
     * Builds the URL under which the document's file can be fetched.
     * @param session   
     * @param docObject 
     * @return the URL, or null on failure
     */
    public static String getDocumentVaultURL(CATSession session, ENOVIDataObject docObject) {
        // Any exception while building the URL is printed and turned into a null return.
        try {
            // Check object interface
            ENOVIDocument document = null;

            Object docInterfaceObject = docObject != null ? docObject.getInterface() : null;

            // Only objects whose interface is an ENOVIDocument can produce a URL; others return
            // null.
            if (docInterfaceObject instanceof ENOVIDocument) {
                document = (ENOVIDocument) docInterfaceObject;
            } else {
                _trace.traceText("Document object '" + docObject.getObjectType() + "' does not support ENOVIDocument interface: "
                        + docObject);
                return null;
            }

            // A document that already carries a URL returns it as is, skipping vault registration
            // and proxy conversion.
            if (document.isURL()) {
                URL url = document.getURL();

                _trace.traceText("returning url doc url: " + url);

                return url.toString();
            } else {
                // The URL is the vault file servlet URI, then "/", then the object's UUID.
                StringBuffer sb = new StringBuffer(512);
                sb.append(CATServletManager.getURI(session, "LCAVaultFile"));
                sb.append("/");
                sb.append(docObject.getObjectUUID());

                // Register the object with the vault file servlet, if available
                try {
                    // The servlet class is found by name at run time and its static
                    // addCachedObject is invoked with this session and object; if the class or
                    // method is missing, the exception is printed and the URL is still returned.
                    Class servletClazz = Class.forName("com.ds.lcajctntmgmt.lcajctntmgmtservlets.VaultFileExtractServlet");
                    // The parameter types come from the cached static Class fields, loaded on
                    // first use.
                    Method addObjMethod = servletClazz.getMethod("addCachedObject", 
                            new Class[] { catSessionClass == null ? (catSessionClass = loadClass("com.lanvebex.catjsystem.CATSession")) : catSessionClass, 
                                      enoviDataObjectClass == null ? (enoviDataObjectClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject")) : enoviDataObjectClass });
                    addObjMethod.invoke(null, new Object[] { session, docObject });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String docURL = sb.toString();

                // The CATJDialogProxy.URL session property marks proxy mode; only then is the URL
                // rewritten.
                Object proxyURL = session.getProperty("CATJDialogProxy.URL");
                if (proxyURL != null) {
                    // Proxy mode: convert the URL to the expected format
                    _trace.traceText("In WSRP mode");
                    // The URL is wrapped in angle brackets for convertURL and the first and last
                    // characters of the result are stripped again, e.g. a result "<u2>" becomes
                    // "u2"; this relies on convertURL keeping the brackets at both ends.
                    String formattedURL = CATHTMLUtilities.convertURL("<" + docURL + ">");
                    docURL = formattedURL.substring(1, formattedURL.length()-1);
                }

                _trace.traceText("returning document url = " + docURL);

                return docURL;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Replaces the given object with the most viewable format that DocumentUtilities finds; a null
     * input is returned unchanged.
     */
    public ENOVIDataObject retrieveViewableFormat(CATSession session, ENOVIDataObject dataObj) {
        long startTime = System.currentTimeMillis();

        if (_trace.isTracing(1))
            _trace.traceText("ENOVIATranslateService.retrieveViewableFormat");

        if (dataObj != null) {
            dataObj = DocumentUtilities.getMostViewableFormat(session, dataObj, "");

        }
        long duration = System.currentTimeMillis() - startTime;

        _trace.traceText("");
        _trace.traceText("**------------------------------------------------");
        _trace.traceText("getViewableFormat: " + duration + "ms");
        _trace.traceText("**------------------------------------------------");

        return dataObj;
    }

    /**
     * Converts an enoVia PortalUID into an XML Stream.
     *
     * This method converts a specific Enovia object identified by an enoVia PortalUID into a string.
     *
     * If the object corresponds to a Product (PartInstance), the method retrieves a
     * PSLayout which is passed as the string.
     *
     * If the object has an associated document, the method retrieves a viewable file from the Enovia server
     * and passes its URL as the string.
     */
    public String translate(PortalUID tplid) throws TranslateServiceException {

        // Start of the total duration traced near the end of translate.
        long startTime = System.currentTimeMillis();
        if (_trace.isTracing(1))
            _trace.traceText("ENOVIATranslateService.translate(" + tplid + ")");

        // Starts true so paths that never look for a document pass; it is recomputed at the end of
        // the try, and an exception before that point leaves it true.
        boolean securityCheck = true;
        //Null test
        if ( tplid == null)
         return new UIDTranslateUtils01("Null","Null").getXMLStream();

        // translate has no session parameter, so every server and registry call below uses the
        // current session.
        CATSession session = CATSession.getCurrentSession();

        // Default when the adapter cannot be loaded or reports no OS; otherwise the adapter value
        // is upper-cased, e.g. "Windows" becomes "WINDOWS". It is used only by the non-native
        // builder calls.
        String oS = "UNIX";
        PPRSettingAdapter adapter = null;
        try
        {
         // A CATPPRAccessError leaves adapter null, which later makes the non-native path take all
         // credentials from the registry.
         adapter = PPRSettingAdapter.loadSettingAdapter(tplid.getAdapter());

         if ( adapter.getOS() != null )
           oS = adapter.getOS().toUpperCase();
        } catch (CATPPRAccessError m) {
         _trace.traceException("ENOVIATranslateService.translate", m);
         m.printStackTrace();
        }

        // Native data
        ENOVIDataObject doc = null;
        String id = tplid.getID();
        String docUUID = null;
        String psLayout = null;
        String nickname = null;

        // Is it a Part or Instance
        //    This case , we could have some form of attached native data
        // Else if it is a ProductRootClass
        //    This case, we have synthetic geometry to display.
        //
        try
        {
          ENOVIDataObject dataObject = null;
          // DocUUID and Nickname are optional UID parameters; a null parameter table leaves both
          // null.
          Hashtable parms = tplid.extractParameters();
          docUUID = (parms == null ? null : (String)parms.get("DocUUID"));
          nickname = (parms == null ? null : (String)parms.get("Nickname"));
          // The isA tests are tried in order and the first match wins, so a type satisfying
          // several tests takes the earliest branch.
          ENOVWebType wt = ENOVWebType.getWebType( tplid.getType() );
          if (wt.isA("DocCommon"))
          {  // handle directly
           // For a document, the UID's own id is the document UUID and replaces any DocUUID
           // parameter.
           docUUID = id;
          }
          else if (wt.isA("DocFormatFile"))
          {
           // Get doc uuid via linked DocCommon
           dataObject = getObjectFromServer(session, id);
           // If the fetched object is not a container, docUUID keeps whatever the parameters gave.
           if (dataObject instanceof ENOVIDataObjectContainer)
           {
                doc = ((ENOVIDataObjectContainer)dataObject).getInternalDataObject();
                docUUID = doc.getObjectUUID();
           }
          }
          else if (wt.isA("Part"))
          {
              // A part without DocUUID gets neither a format nor a PSLayout, so only nickname and
              // UID reach the XML.
              if (docUUID == null)
              { // Nothing to do - without a docRef we can't view the part
               _trace.traceText("ERROR: Part sent to viewer but has no associated geometry document reference: " + tplid.toString());
              }
          }
              else if (wt.isA("PartInstance"))
              {
                // A DocUUID parameter wins; without one the layout is fetched using the optional
                // ConfigHandler parameter.
                if (docUUID == null)
                {
                    psLayout = getPSLayout(id, (parms == null ? null : (String)parms.get("ConfigHandler")), session);
                }
                else
                {
                    _trace.traceText("INFO: PartInstance sent to viewer with associated geometry document reference: " + tplid.toString());
                }
          }
          else if (wt.isA("ProductRootClass"))
          {
           psLayout = getPSLayout(id, (parms == null ? null : (String)parms.get("ConfigHandler")), session);
          }
          else if (wt.isA("ProductSpecification"))
          {
           dataObject = getObjectFromServer(session, id);
           // The first related PRC object is the root and the ID attribute of the first related CH
           // object is the config handler; any exception here is caught below and leaves psLayout
           // null.
           ENOVIDataObject[] relatedObjects = dataObject.getRelatedObjects("PRC");
           ENOVIDataObject prc = relatedObjects[0];
           relatedObjects = dataObject.getRelatedObjects("CH");
           dataObject = relatedObjects[0];
           String configHandler = dataObject.getAttrString("ID");
           psLayout = getPSLayout(prc.getObjectUUID(), configHandler, session);
          }
          else if (wt.isA("CFHandler"))
          {
              // Same as the specification case, except the UID's own object is the config handler,
              // so its own ID attribute is used.
              dataObject = getObjectFromServer(session, id);
              ENOVIDataObject[] relatedObjects = dataObject.getRelatedObjects("PRC");
              ENOVIDataObject prc = relatedObjects[0];
              String configHandler = dataObject.getAttrString("ID");
              psLayout = getPSLayout(prc.getObjectUUID(), configHandler, session);
          }
          else
          {
           _trace.traceText("Unsupported object passed to ENOVIATranslateService.translate - " + tplid.getType() + ": " + tplid.toString());
          }

          if (docUUID != null)
          { // Get secured viewable file format
           // When a format is found, tplid is replaced by that format's PortalUID and its name
           // becomes the nickname, so the native check, extension and URL below all refer to the
           // format, not the original object.
           doc = getDocumentFormatFromServer(session, docUUID);
           if (doc != null)
           {
                tplid = LCAJPortalUtils.getPortalUID(session, doc);
                nickname = doc.getObjectName();
           }
          }

          // Validate required native data if docUUID set
          securityCheck = docUUID == null || doc != null;

        }
        catch (Exception e)
        {
         _trace.traceException("ENOVIATranslateService.translate", e);
         e.printStackTrace();
        }

        // Check if the format was native or not
        //
        boolean formatNative = (doc == null ?  true: PPRViewerServices.isViewerFormatNative( session, tplid)) ;

        // XML String
        UIDTranslateUtils01 tsu = null;
        // A PSLayout is tagged CATPsLayout; otherwise the current UID's extension is used, which
        // after the swap is the viewable format's.
        if ( psLayout != null)
            tsu = new UIDTranslateUtils01(nickname,tplid.toString(),"CATPsLayout");
        else
            tsu = new UIDTranslateUtils01(nickname,tplid.toString(),tplid.getExtension());

        if (!securityCheck)
        {
         // A failed check takes priority over both other branches; only the error message goes
         // into the stream.
         tsu.errorMessage("SecurityCheckErrorTag", "SecurityCheckError2");
        }
        else if (formatNative == false)
        {
            _trace.traceText("ENOVIATranslateService.translate - not native data");
            //
            // It is not a native data so we will use the DMUViewer
            //
            String VPMid ="id";

            // The UID's adapter name keys the registry lookups for server, marker and credentials.
            String UId = tplid.getAdapter();

            Hashtable attrs = new Hashtable();

            attrs.put("db", "ENOVIAV5");

            String servName= WSRegisterManager.getRegisterManager(session).getConnectionInfo(UId,"Server");

            attrs.put("server", servName);

            String serverid= WSRegisterManager.getRegisterManager(session).getConnectionInfo(UId,"ServerMarker");
           // The serverid attribute is included only when the registry returns a marker.
           if (serverid != null)
                attrs.put("serverid", serverid);


            String tesUser = null;
            String tesPwd = null;
            String tesRole = null;
            // The TES_* adapter parameters are used only when all three are set; if any is
            // missing, all three come from the registry, so the credentials never mix sources.
            if (adapter != null)
            {
                tesUser = adapter.getParameterValue("TES_USER");
                tesPwd = adapter.getParameterValue("TES_PWD");
                tesRole = adapter.getParameterValue("TES_ROLE");
            }

            if ( tesUser != null && tesPwd != null && tesRole != null)
            {
                attrs.put("user",  tesUser);
                attrs.put("pwd",  tesPwd);
                attrs.put("role",  tesRole);
            }
            else
            {
                attrs.put("user", WSRegisterManager.getRegisterManager(session).getConnectionInfo(UId,"User"));
                attrs.put("pwd", WSRegisterManager.getRegisterManager(session).getConnectionInfo(UId,"Password"));
                attrs.put("role", WSRegisterManager.getRegisterManager(session).getConnectionInfo(UId,"Role"));
            }

            // Looks up the object for the current tplid, which is the swapped format UID if one
            // was found, to choose between the builder and DMU forms.
            ENOVIDataObject dataobj = LCAJPortalUtils.getPortalUIDObject(session, tplid);
            if (dataobj == null)
            {
                _trace.traceText("ENOVIATranslateService.translate(" + tplid +") Native Data => Object null");
            }

            if ( dataobj != null && dataobj.getWebType().isA("ProductRootClass") )
            {
                _trace.traceText("ENOVIATranslateService.translate - is a ProductRootClass");
                // E.g. id "A1", type "T" and extension "x" give "UID/ENOVIA/default/A1.T.x",
                // passed as the builder path with type CATLca.
                String id1 = "UID/ENOVIA/default/" + tplid.getID() + "." + tplid.getType() + "." + tplid.getExtension();
                StringBuffer tdir = new StringBuffer();
                tdir.append(id1);
                tsu.initWithDefTypeBuilder(oS, attrs, tdir.toString(), "CATLca");
            }
            else {
                _trace.traceText("ENOVIATranslateService.translate - security check");

                // If no format object came from the earlier steps, the UID's own object is the
                // document checked.
                if (doc == null)
                {
                    doc = LCAJPortalUtils.getPortalUIDObject(session, tplid);
                }

                if (doc == null)
                {
                    _trace.traceText("ENOVIATranslateService.translate(" + tplid +") Document security check => no document");
                }
                else
                {
                    // When access is denied, the outcome depends on tracing: at level 1 a
                    // TranslateServiceException is thrown, otherwise the stream built so far is
                    // returned without DMU attributes.
                    boolean securityCheckOK = DocumentUtilities.checkDocumentSecurityAccess(session, doc);
                    if (!securityCheckOK)
                    {
                        if (_trace.isTracing(1))
                        {
                            _trace.traceText("ENOVIATranslateService.translate(" + tplid +") Document security check failed, User does not have authority to view file, Please see other error messages");
                            throw new TranslateServiceException("Document security check failed");
                        }
                        else
                        {
                            return tsu.getXMLStream();
                        }
                    }

                    // Use the document revision if a version object is returned
                    ENOVIMasterVersionObject mvo = (ENOVIMasterVersionObject) doc.getInterface(enoviMasterVersionObjectClass == null ? (enoviMasterVersionObjectClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject")) : enoviMasterVersionObjectClass);
                    // With a master/version interface, tplid is switched to the document revision
                    // from getVersionUUID; with no interface or no revision UUID, tplid is kept.
                    if (mvo != null)
                    {
                        String documentRevisionUUID = mvo.getVersionUUID(doc);
                        if (documentRevisionUUID != null)
                        {
                            tplid = LCAJPortalUtils.getUUIDPortalUID(session, documentRevisionUUID);
                            if (_trace.isTracing(1))
                            {
                                _trace.traceText("ENOVIATranslateService.translate(" + tplid +") Getting DocumentRevision PortalUID");
                            }
                        }

                    }
                }

                //Use the builder part with a real fileName
               //
                String lcxid =  "UID/ENOVIA/default/" + tplid.getID() + "." + tplid.getType() + "." + tplid.getExtension();
                System.out.println ("uid conv to : " + lcxid );
                // The id attribute gets the same UID path form as the root class case, built from
                // the possibly revision-switched tplid.
                attrs.put(VPMid,lcxid);
                attrs.put("UId"," ");

                _trace.traceText("ENOVIATranslateService.translate - before tessellate");
                tsu.initWithDefTypeDMU( oS ,attrs);
            }
        }
        else
        {
            // It is native data so the stream or URL is passed directly
            try
            {
                if ( psLayout != null)
                {
                    // The layout is sent inline as UTF-8 bytes, and the full text is also traced
                    // whatever the tracing level.
                    tsu.initWithDefTypeStream(psLayout.getBytes("UTF-8"));
                    _trace.traceText(psLayout);
                }
                else
                {
                    //V5 native data
                    if (doc == null)
                    {
                     _trace.traceText("ENOVIATranslateService.translate(" + tplid +") Native Data => Object null");
                    }
                    else
                    {
                        if (_trace.isTracing(2))
                        {
                         _trace.traceText("ENOVIATranslateService.translate webType=" + doc.getObjectType());
                        }

                        // A null URL, from a non-document interface or a caught exception, leaves
                        // the stream without data and is only traced.
                        String objectURL = getDocumentVaultURL(session, doc);
                        
                        if (objectURL == null)
                        {
                            _trace.traceText("ENOVIATranslateService.translate(" + tplid + ") Native Data => DocURL null");
                        }
                        else
                        {
                            if (_trace.isTracing(1))
                            {
                                _trace.traceText("ENOVIATranslateService.translate URL =>" + objectURL);
                            }

                            tsu.initWithDefTypeUrl(objectURL);
                        }
                    }
                }
            }
            catch(Exception ex)
            {
             _trace.traceException("ENOVIATranslateService.translate", ex);
             ex.printStackTrace();
            }
        }

        if (_trace.isTracing(1))
        {
            long duration = System.currentTimeMillis() - startTime;
            _trace.traceText("");
            _trace.traceText("**************************************************");
            _trace.traceText("**------------------------------------------------");
            // Reports the final tplid's type, which may be the format or revision rather than the
            // UID passed in.
            _trace.traceText("translate " + tplid.getType() + ": total " + duration + "ms");
            _trace.traceText("**------------------------------------------------");
            _trace.traceText("**************************************************");
        }

        try
        {
         String xmlStream = tsu.getXMLStream();
         if (_trace.isTracing(1))
         {
             // Long streams are cut in the trace only, e.g. 1500 characters show as the first 1024
             // plus "...".
             if (xmlStream.length() > 1024)
                _trace.traceText("ENOVIATranslateService.translate tsu.getXMLStream()=" + xmlStream.substring(0, 1024) + "...");
             else
                _trace.traceText("ENOVIATranslateService.translate tsu.getXMLStream()=" + xmlStream);
         }
         return xmlStream;
        }
        catch(Exception ex)
        {
         _trace.traceException("ENOVIATranslateService.translate", ex);
         ex.printStackTrace();
        }
        // Reached only when getXMLStream throws; the caller then gets null instead of an
        // exception.
        return null;
    }


    /**
     * Loads a class for the cached static fields; a missing class becomes a NoClassDefFoundError,
     * an Error that the catch (Exception) blocks around its uses do not catch.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
};
