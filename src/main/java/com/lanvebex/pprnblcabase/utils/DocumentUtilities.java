/*
 * Resolves document objects from the server's data model into viewable content: it builds vault or
 * attached URLs, picks a displayable format, finds related iterations, revisions and where-used
 * objects, runs access and pre-checkout checks, and creates URL documents. Most methods build a
 * named client command from the command factory with a logon token, set named parameters, call
 * execute and read a named result. When execution fails they fall back to null, an empty array or
 * the input object. getDocumentURLString runs the security check before building a link, and
 * getMostViewableFormat takes its candidate formats from getRelFmtDocuments. Most methods open a
 * trace and close it in finally, and the only mutable state is a lazily loaded interface Class
 * shared by the relationship lookups.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBregistry.services.viewer.PPRViewerServices;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.net.URL;

/**
 * Holds static helpers only; the public constructor keeps no state, so an instance offers nothing
 * beyond calling the static methods directly.
 */
public class DocumentUtilities{

    /* TRACE NAME */
    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.DocumentUtilities";     

    /* DocumentUtilities servlets */
    public static final String VAULT_SERVLET = "LCAVaultFile";

    public DocumentUtilities() {
        // empty constructor
    }
    /** Return URL for the specified document object.
      @param session - The calling sessions CATSession.
      @param iDocObj - ENOVIDataObject of the document.
      @param forceDownload - instructs browser to download file.
      @return URL - URL of the document vaulted file or attached URL.
     */
    public static URL getDocumentURL(CATSession session, ENOVIDataObject iDocObj, boolean forceDownload) {

        // Delegates all checks to getDocumentURLString and only turns its string into a URL. A
        // null string (missing interface, denied access or error) gives null. A string that
        // java.net.URL rejects, such as one without a protocol, throws MalformedURLException,
        // which the catch also turns into null.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getDocumentURLString");
        try
        {          

            URL doc_url;
            String str_doc_url = getDocumentURLString(session, iDocObj, forceDownload);
            if (str_doc_url != null)
                doc_url = new URL(str_doc_url);
            else
                doc_url = null;

            return doc_url;
        }
        catch (Exception e) {
            trace.printError(e);
            return null;
        }	
        finally {         
            // endMethod runs on every path, including the early returns and the exception path, so
            // each trace start is paired with an end.
            trace.endMethod ();
        }
    }
    /** Return URL for the specified document object.
      @param session - The calling sessions CATSession.
      @param iDocObj - ENOVIDataObject of the document.
      @param forceDownload - instructs browser to download file.
      @return String - URL of the document vaulted file or attached URL.
     */
    public static String getDocumentURLString(CATSession session, ENOVIDataObject iDocObj, boolean forceDownload) {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getDocumentURLString");
        try
        {               

            // A null input is only logged here; the instanceof test below then returns null for
            // it, because a null docObj is not an instance of any type.
            if (iDocObj == null)
                trace.println("THNDEBUG iDocObj is null");

            Object docObj = (iDocObj != null) ? iDocObj.getInterface() : null;

            // Objects whose interface is not a document cannot be linked, so they return null
            // before any server call is made.
            if (!(docObj instanceof ENOVIDocument)) {
                trace.printError("object does not support ENOVIDocument interface: " + iDocObj);
                return null;
            }

            // check if user has privileges to access this document
            if (!checkDocumentSecurityAccess(session, iDocObj)) {
                trace.println("User is not authorized");
                return null;
            }
            // The security check runs before either branch, so attached URLs are withheld from
            // unauthorised users just as vaulted files are. A command exception thrown inside the
            // check reaches the catch below and also yields null.
            ENOVIDocument iDoc = (ENOVIDocument) docObj;
            // Attached-URL documents return their stored URL as is, which bypasses both the vault
            // servlet and the forceDownload flag.
            if (iDoc.isURL()) {
                URL doc_url = iDoc.getURL();
                trace.println("returning url doc url: " + doc_url);
                return doc_url.toString();
            }

            // get the file name
            String fileName = iDoc.getFilename();
            trace.println("doc file name: " + fileName);
            // A null file name is replaced with a fixed fallback so the name segment of the path
            // and the replace call below never see null.
            if (fileName == null) {
                fileName = "wasabi";
            }

            // set up the url string
            StringBuffer str = new StringBuffer(512);

            // Example: if getURI returns /app/LCAVaultFile, the UUID is ab12 and the file is my
            // part.pdf, the result is /app/LCAVaultFile/ab12/my_part.pdf. With forceDownload true
            // it is /app/LCAVaultFile/ab12?forceDownload=true, and the file name is dropped.
            str.append(CATServletManager.getURI(session, VAULT_SERVLET));
            str.append("/").append(iDocObj.getObjectUUID());
            if (!forceDownload) {
                // Spaces become underscores so the name forms a single path segment; no other
                // character is escaped or changed.
                str.append("/").append(fileName.replace(' ', '_'));
            }
            if (forceDownload) {
                str.append("?forceDownload=true");
            }
            String strUrl = str.toString();
            trace.println("returning file url = " + strUrl);
            return strUrl;
        }
        catch (Exception e) {
            trace.printError(e);
            return null;
        }	
        finally {
            trace.endMethod ();
        }
    }
    /** Return ENOVIDataObject of the Document object
      @param session - The calling sessions CATSession.
      @param iDocument - ENOVIDataObject of the document.
      @return ENOVIDataObject of the Document object.
     */
    public static ENOVIDataObject getDocumentFile(CATSession session, ENOVIDataObject iDocument) {
        // Unlike getDocumentURLString, this method has no catch, so an exception from an attribute
        // read or from the command reaches the caller.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getDocumentFile");
        try
        {

            ENOVIDataObject doc = null;

            String webtype = iDocument.getObjectType();

            trace.println("THNDEBUG webtype = " + webtype);

            // Documents and document format files already are file objects and are returned
            // unchanged. Anything else is treated as a revision and resolved through the array
            // overload, and only its first result is kept.
            if (iDocument.getWebType().isA("Document")) {
                doc = iDocument;
                return doc;
            }

            if (iDocument.getWebType().isA("DocFormatFile")) {
                doc = iDocument;
                return doc;
            }

            // Wrapping the single object in an array lets both overloads share one command; a null
            // answer from the overload passes through here as null.
            ENOVIDataObject[] docs = new ENOVIDataObject[1];
            docs[0] = iDocument;
            docs = getDocumentFile(session, docs);

            if ((docs == null) || (docs.length < 1)) {
                doc = null;
                trace.println("ERROR! Document Revision does not have a checked-in document file.");
                return doc;
            }

            doc = docs[0];
            return doc;
        }
        finally {
            trace.endMethod ();
        }
    }
    /** Return array of ENOVIDataObjects of the Document object
      @param session - The calling sessions CATSession.
      @param iDocumentArray - array of ENOVIDataObjects of the documents.
      @return array of ENOVIDataObjects of the Document object.
     */

    public static ENOVIDataObject[] getDocumentFile(CATSession session, ENOVIDataObject[] iDocumentArray) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getDocumentFile");
        try
        {
            ENOVIDataObject[] docs  =  null;
            // Asks the server for the preferred file of each given revision, with the flag
            // restricting results to document iterations.
            ENOVIClientCommand   cmd = ENOVCommandFactory.createClientCommand("DocumentGetPreferredCmd",LCAJDialogUtils.getLogonToken(session));
            cmd.setParameter("iRevUUID" ,  iDocumentArray);            
            cmd.setParameter("iFlagstring" ,  "ENOVIA_VPMDocumentIteration");      
            if (cmd.execute()) {
                docs = cmd.getObjectResults("oResults");
             }   

            // Command failure and an empty result both collapse to null, not an empty array, so
            // callers must test for null. The relationship lookups further down return empty
            // arrays instead.
            if ((docs == null) || (docs.length < 1)) {
                docs = null;
                trace.println("ERROR! Document Revision does not have a checked-in document file.");
                return docs;
            }

            return docs;
        }
        finally {
            trace.endMethod ();
        }
    }
    /** Determines wether the user is granted to access and view the document object.
      @param session - The calling sessions CATSession.
      @param iDocObj - ENOVIDataObject of the document.
      @return true if user has access, else false.
     */
    public static boolean checkDocumentSecurityAccess(CATSession session, ENOVIDataObject iDocObj) {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::checkDocumentSecurityAccess");
        try
        {               

            ENOVIDataObject oResults = null;
            // Access is decided by the server for the fixed sendTo method and view flag; any
            // non-null result object counts as granted, whatever it contains.
            ENOVIClientCommand   cmd = ENOVCommandFactory.createClientCommand("DocumentCheckSecurityCmd",
                                                                     LCAJDialogUtils.getLogonToken(session));
            cmd.setUUIDParameter("iDocUUID", iDocObj.getObjectUUID());
            cmd.setParameter("iMethod", "sendTo");
            cmd.setParameter("iFlagstring", "view");
            if (cmd.execute()) {
                 oResults = cmd.getObjectResult("oResults");
            }

            if (oResults != null) {
                return true;
            }
            else {
                // On denial or command failure, the command's messages are pushed to the session's
                // message stack for display. Exceptions are not caught here, and a null iDocObj
                // fails at getObjectUUID before the command runs.
                MessageStack.pushMessages(cmd, session);
                trace.println("ERROR! Document security check - Access not granted ");
                return false;
            }
        }
        finally {
            trace.endMethod ();
        }
    }
    /** Returns the document representation in the specified MIMEType.
      It is a request to the server.
      @param session - The calling sessions CATSession.
      @param iDoc  - ENOVIDataObject of the document.
      @param mimeType - String MIMEType
      @return ENOVIDataObject of the document representation.
     */
    public static ENOVIDataObject getMostViewableFormatFromServer(CATSession session, ENOVIDataObject iDoc, String mimeType) {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getMostViewableFormatFromServer");
        try
        {               
            // A null MIME type means no conversion is wanted, so the input is returned without a
            // server call.
            if (mimeType == null) {
                return iDoc;
            }

            // If the document already carries the requested format, no server round trip is made.
            String attr = iDoc.getAttrString("ENOVIA_VPMDocumentIterationFormat@V_format_type");
            // The format attribute may be absent, so it is checked before comparing.
            if (attr != null && attr.equals (mimeType)){
                return iDoc;
            }

            // Otherwise the server is asked for a representation of the document in that MIME
            // type, identified by the document UUID.
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentGetViewableFormatCmd", LCAJDialogUtils.getLogonToken(session));

            ENOVIDataObject oResult = null;
            cmd.setUUIDParameter("iDocUUID", iDoc.getObjectUUID());
            cmd.setParameter("MIMEType", mimeType);
            if (cmd.execute()) {
                oResult = cmd.getObjectResult("oResult");
            }
            if (oResult != null) {
                return oResult;
            }
            else {
                // On failure the messages are pushed and the original document is returned, so
                // callers get the input back rather than null.
                MessageStack.pushMessages(cmd, session);
                trace.println("ERROR! get viewable file object failed ");
                return iDoc;
            }
        }
        finally {
            trace.endMethod ();
        }
    }

    /** Returns the related format of the document matching the MIMEType,
      or a default viewable format when the MIMEType is empty.
      Falls back to the document itself.
     */
    public static ENOVIDataObject getMostViewableFormat(CATSession session, ENOVIDataObject iDoc, String mimeType) {

        // Unlike getMostViewableFormatFromServer, this method chooses only among the formats
        // already related to the document and sends no conversion request.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getMostViewableFormat");
        try
        {               

            String attr = iDoc.getAttrString("ENOVIA_VPMDocumentIterationFormat@V_format_type");
            // mimeType is expected to be non-null: the comparison here tolerates null, but its
            // length is read below whenever related formats exist.
            if (attr!=null && attr.equals (mimeType)){
                return iDoc;
            }

            // getRelFmtDocuments returns an empty array rather than null, and an empty array sends
            // control straight to the final fallback.
            ENOVIDataObject[] formatDocs = getRelFmtDocuments(iDoc, LCAJDialogUtils.getLogonToken(session));         

            if ((formatDocs != null) && (formatDocs.length > 0) ) {

                ENOVIDataObject fmtDocObj = null;
                String mimetype = null;
                int i=0;

                // An empty string selects the default 3D search. Any other value is either the 2D
                // flag or a concrete MIME type to match exactly.
                if (mimeType.length() != 0) {

                    trace.println("Requested mimetype is " + mimeType);

                    // 2d viewer selection
                    if (mimeType.equals("_2d_")) {

                        trace.println("2d viewer was selected based on flag");

                        // The 2D flag scans in array order and returns the first format that is
                        // either local 2D or cgm. The two types are not ranked, so for formats
                        // [cgm, local2D] the cgm one wins.
                        for (i = 0; i < formatDocs.length; i++) {
                            mimetype = formatDocs[i].getAttrString("ENOVIA_VPMDocumentIterationFormat@V_format_type");
                            trace.println("Format [" + i + "] mimetype = " + mimetype);
                            if (mimetype.equals("application/catia-local2D")) {
                                fmtDocObj = formatDocs[i];
                                return fmtDocObj;
                            }                            
                            if (mimetype.equals("cgm")) {
                                fmtDocObj = formatDocs[i];
                                return fmtDocObj;
                            }
                        }                   
                    }
                  
                    // If the 2D scan finds nothing, or a concrete type was asked for, the first
                    // format whose type equals mimeType exactly is returned. With the 2D flag,
                    // this only matches a format whose type is literally that flag.
                    for (i = 0; i < formatDocs.length; i++) {
                        mimetype = formatDocs[i].getAttrString("ENOVIA_VPMDocumentIterationFormat@V_format_type");
                        if (mimetype.equals(mimeType)) {
                            trace.println("Found format with mimetype " + mimeType + " returning requested format");
                            fmtDocObj = formatDocs[i];
                            return fmtDocObj;
                        }
                    }
                    trace.println("Did not find a viewable format");
                    return iDoc;
                } else {

                    trace.println("Requested mimetype is empty, search default list");
                    // The default search also returns the first format in array order whose type
                    // is local 3D, 3D or cgr, so array position decides, not the order of the
                    // tests.
                    for (i = 0; i < formatDocs.length; i++) {
                        mimetype = formatDocs[i].getAttrString("ENOVIA_VPMDocumentIterationFormat@V_format_type");
                        trace.println("Format [" + i + "] mimetype = " + mimetype);
                        if (mimetype.equals("application/catia-local3D")) {
                            fmtDocObj = formatDocs[i];
                            return fmtDocObj;
                        }
                        if (mimetype.equals("application/catia-3D")) {
                            fmtDocObj = formatDocs[i];
                            return fmtDocObj;
                        }
                        // check for cgr
                        if (mimetype.equals("cgr")) {
                            fmtDocObj = formatDocs[i];
                            return fmtDocObj;
                        }
                    }
                }
            }
            // Reached when there are no related formats; the document itself is the fallback.
            trace.println("Did not find a viewable format");
            return iDoc;
        }
        finally {
            trace.endMethod ();
        }
    }
    /**
     * Lists the document iterations related to the given object through the revision-children
     * command. Command failure, an exception or a null result all yield an empty array, never
     * null.
     */
    public static ENOVIDataObject[]  getRelFmtForThisIteration(ENOVIDataObject iDocObj, ENOVILogonToken token) {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVWebObjectDocRels::getRelFmtForThisIteration");
        try {

            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentGetRevChildrenCmd", token);
            cmd.setParameter("iDocUUID", iDocObj,true);
            cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentIteration");
            if (cmd.execute()) {
                ENOVIDataObject[] oResults = cmd.getObjectResults("oResults");
                if (oResults == null) {
                    oResults = new ENOVIDataObject[0];
                }
                return oResults;
            }
            else {
                trace.println("Error when calling DocumentGetRevChildrenCmd cmd");                
            }                
        }

        catch (Exception e) {
            WSTraceMgr.printError(e);
        }
        finally {
            trace.endMethod ();
        }
        return new ENOVIDataObject[0];
    }

    /**
     * Class of the master-version interface, loaded by name on the first call to any of the three
     * relationship lookups below and reused on later calls.
     */
    private static Class masterVersionObjectClass;
    /**
     * Resolves a document file to its revision by reading the version UUID through the
     * master-version interface. That UUID is then looked up as a data object in the current
     * session.
     */
    public static ENOVIDataObject[]  getParentRevForDocFile(ENOVIDataObject iDocObj, ENOVILogonToken token) {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVWebObjectDocRels::getRelFmtDocuments");
        try {
            ENOVIMasterVersionObject DocObjInterface = (ENOVIMasterVersionObject) iDocObj.getInterface((masterVersionObjectClass == null) ? (masterVersionObjectClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject")) : masterVersionObjectClass);
            // Objects without the master-version interface skip this block and fall through to the
            // empty array at the end.
            if (DocObjInterface != null) 
            {
                String revUUID=DocObjInterface.getVersionUUID(iDocObj );
                System.out.println("revUUID="+revUUID );
                ENOVIDataObject[] refObj = new ENOVIDataObject[1];           
                refObj[0] = LCAJDialogUtils.getDataObject(CATSession.getCurrentSession(),revUUID);
                // A failed lookup gives an empty array rather than an array holding null, so every
                // returned element is non-null.
                if(null!=refObj[0])
                    return refObj;
                else
                    return new ENOVIDataObject[0]; 
            }
        }
        catch (Exception e) {
            WSTraceMgr.printError(e);
        }
        finally {
            trace.endMethod ();
        }
        return new ENOVIDataObject[0];
    }

    /**
     * Uses the same command and iteration flag as getRelFmtForThisIteration, but only runs it when
     * the object exposes the master-version interface; otherwise it returns an empty array. The
     * version UUID is printed to standard output, while the command itself receives the object.
     */
    public static ENOVIDataObject[]  getRelFmtDocuments(ENOVIDataObject iDocObj, ENOVILogonToken token) {

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVWebObjectDocRels::getRelFmtDocuments");
        try {
            ENOVIMasterVersionObject DocObjInterface = (ENOVIMasterVersionObject) iDocObj.getInterface((masterVersionObjectClass == null) ? (masterVersionObjectClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject")) : masterVersionObjectClass);
            if (DocObjInterface != null) 
            {
                String revUUID=DocObjInterface.getVersionUUID(iDocObj );
                System.out.println("revUUID="+revUUID ); 
                ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentGetRevChildrenCmd", token);
                cmd.setParameter("iDocUUID", iDocObj,true);
                cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentIteration");
                if (cmd.execute()) {
                    ENOVIDataObject[] oResults = cmd.getObjectResults("oResults");
                    if (oResults == null) {
                        oResults = new ENOVIDataObject[0];
                    }
                    return oResults;
                }
                else {
                    trace.println("Error when calling DocumentGetRevChildrenCmd cmd");                
                }                
            }
        }
        catch (Exception e) {
            WSTraceMgr.printError(e);
        }
        finally {
            trace.endMethod ();
        }
        return new ENOVIDataObject[0];
    }

    public static ENOVIDataObject[] getRelIterDocuments(ENOVIDataObject iDocObj, ENOVILogonToken token) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVWebObjectDocRels::getRelIterDocuments");
        try {
            ENOVIMasterVersionObject DocObjInterface = (ENOVIMasterVersionObject) iDocObj.getInterface((masterVersionObjectClass == null) ? (masterVersionObjectClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject")) : masterVersionObjectClass);
            if (DocObjInterface != null) 
            {
                String revUUID=DocObjInterface.getVersionUUID(iDocObj );
                System.out.println("revUUID="+revUUID ); 
                ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentGetRevChildrenCmd", token);
                cmd.setParameter("iDocUUID", iDocObj,true);
                // Differs from getRelFmtDocuments only in this flag, which asks for document
                // revisions instead of iterations.
                cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentRevision");
                trace.println("Calling DocumentGetRevChildrenCmd cmd");
                if (cmd.execute()) {
                    ENOVIDataObject[] oResults = cmd.getObjectResults("oResults");
                    if (oResults == null) {
                        oResults = new ENOVIDataObject[0];
                    }
                    return oResults;
                }
                else {
                    trace.println("Error when calling DocumentGetRevChildrenCmd cmd");
                }                
            }

        }
        catch (Exception e) {
            WSTraceMgr.printError(e);
        }finally {
            trace.endMethod ();
        }
        return new ENOVIDataObject[0];
    }

  /**
   * The three where-used wrappers differ only in the flag passed to getWhereUsed. Because
   * getWhereUsed catches its own exceptions, their catch blocks only act on exceptions raised
   * outside its try.
   */
  public static ENOVIDataObject[] getWhereUsedParts(ENOVIDataObject iObj, ENOVILogonToken token) {
     
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVWebObjectDocRels::getWhereUsedParts");
      try {
          return getWhereUsed(iObj, token, "parts");
      }
      catch (Exception e) {
        WSTraceMgr.printError(e);
      }
      finally {
        trace.endMethod ();
      }
      return new ENOVIDataObject[0];
    }

  public static ENOVIDataObject[] getWhereUsedECOs(ENOVIDataObject iObj, ENOVILogonToken token) {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVWebObjectDocRels::getWhereUsedECOs");
      try {
          return getWhereUsed(iObj, token, "ECcontrolled");
      }
      catch (Exception e) {
          WSTraceMgr.printError(e);
      }
      finally {
          trace.endMethod ();
      }
      return new ENOVIDataObject[0];
  }

  public static ENOVIDataObject[] getWhereUsedActions(ENOVIDataObject iObj, ENOVILogonToken token) {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVWebObjectDocRels::getWhereUsedActions");
      try {
          return getWhereUsed(iObj, token, "actions");
      }
      catch (Exception e) {
          WSTraceMgr.printError(e);
      }
      finally {
          trace.endMethod ();
      }
      return new ENOVIDataObject[0];
  }

  public static ENOVIDataObject[] getWhereUsed(ENOVIDataObject iObj, ENOVILogonToken token, String flagstring) {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVWebObjectDocRels::getWhereUsed");
      try {
          // Finds the objects that use iObj, filtered by the flag: parts, ECcontrolled or actions
          // in the wrappers above. The single object is sent as a one-element array, and any error
          // gives an empty array, never null.
          ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentGetWhereUsedCmd", token);
          cmd.setParameter("iObjects", new ENOVIDataObject[]{iObj}, false);
          cmd.setParameter("iFlagString", flagstring);

          trace.println("Calling DocumentGetWhereUsedCmd cmd");

          if (cmd.execute()) {
              ENOVIDataObject[] oResults = cmd.getObjectResults("oResults");
              if (oResults == null) {
                  oResults = new ENOVIDataObject[0];
              }
              return oResults;
          }
          else {
              trace.println("Error when calling DocumentGetWhereUsedCmd cmd");                
          }                
      }
      catch (Exception e) {
          WSTraceMgr.printError(e);
      }finally {
          trace.endMethod ();
      }
      return new ENOVIDataObject[0];
  }


    /**
     * Runs the pre-checkout command on the given objects with the caller's flag. Success requires
     * that the command both executes and returns a result sequence. In both failure cases the
     * command's messages are pushed to the session before returning false.
     */
    public static boolean preCheck(ENOVIDataObject[] iObjects, CATSession session, String flagstring) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::EDD_PreCheckOut");
        try
           {
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("EDD_PreCheckOut", LCAJDialogUtils.getLogonToken(session));
            cmd.setParameter("iXNodeSeq", iObjects, false);
            cmd.setParameter("FlagString",flagstring);
            trace.println("Calling EDD_PreCheckOut cmd");
            if (cmd.execute()) 
             {
                ENOVIDataObject[] oResults = cmd.getObjectResults("oXNodeSeq");
                if(oResults == null)
                  {
                   MessageStack.pushMessages(cmd, session );
                   return false;
                  }
              return true;
            }
            else 
               {
                MessageStack.pushMessages(cmd, session );
                trace.println("Error when calling EDD_PreCheckOut cmd");
                return false;
               } 
           }
      catch (Exception e) {
          WSTraceMgr.printError(e);
      }finally {
          trace.endMethod ();
      }
      return true;
    }

  public static boolean isDocument2D(CATSession session, ENOVIDataObject iDoc) {

  ENOVIDataObject relObjs[] = null;
      try
      {
          // A missing session or document is reported as not 2D rather than raising an error.
          if ((session == null) || (iDoc == null)) {
              return false;
          }

          // get document file name
          String docFileName =   iDoc.getAttrString("V_last_ci_name");

          // check the file extension
          String ext = getFileExtension(docFileName);

          // The decision uses the extension of the last checked-in file name. A name without a dot
          // gives null and so false, while a trailing dot gives an empty extension that is still
          // passed to the viewer service.
          if (ext == null) {
              return false;
          }
            
          // Which extensions count as 2D is decided by the viewer services for this session, not
          // by this class.
          if (PPRViewerServices.is2DExtension(session, ext)){
              return true;
          } else {
              return false;
          }	   
      }
      catch (Exception e) {
          // Errors are printed to standard error instead of the trace and are reported as not 2D.
          e.printStackTrace();
          return false;
      }
  }

  /**
   * Mirrors isDocument2D but asks the viewer services about 3D extensions; the same null,
   * no-extension and error cases return false.
   */
  public static boolean isDocument3D(CATSession session, ENOVIDataObject iDoc) {
      try
      {
          if ((session == null) || (iDoc == null)) {
              return false;
          }
          // get document file name
          String docFileName =   iDoc.getAttrString("V_last_ci_name");

          // check the file extension
          String ext = getFileExtension(docFileName);

          if (ext == null) {
              return false;
          }
            
          if (PPRViewerServices.is3DExtension(session, ext)){
              return true;
          } else {
              return false;
          }	   
      }
      catch (Exception e) {
          e.printStackTrace();
          return false;
      }
  }

  public static String getFileExtension(String fileName) {

       WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getFileExtension");
       try
       {
           String ext = null;
           try {
               // Takes everything after the last dot. For example, a.b.txt gives txt, .hidden
               // gives hidden and name. gives an empty string, while a null name or one with no
               // dot gives null.
               if ((fileName != null) && (fileName.lastIndexOf('.') > -1)) {
                   ext = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
               }
           }
           catch (Exception e) {
               trace.println("ERROR in getting extension from filename ");
               ext = null;
           }
           return ext;
       }
       finally {
       trace.endMethod ();
       }
   }

/**
 * Creates a URL document in two server calls. First, a DocRevision with the given ID is created
 * through the command that the web type maps to lcacreate. Then a Document file object named
 * URLname is checked in under that revision's UUID.
 */
public static ENOVIDataObject createURLDocument(CATSession session, String objectID,String URLname  ) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentUtilities::getFileExtension");
        try
           {
            String  cmdName  = "DocRevision" ;
            ENOVILogonToken token = LCAJLogonUtils.getLogonToken(session);
            ENOVITypeModel engine = ENOVTypeFactory.getTypeEngine(token);
            ENOVIDataObject distrRef = engine.createInstance(cmdName);
            
            // sets attributes for the object
            distrRef.setAttrValue("V_ID", objectID );
            distrRef.setAttrValue("V_name", "");             
            // The real create command name comes from the web type's command mapping rather than
            // being fixed in this method.
            cmdName = ENOVWebType.getWebType(cmdName).getCommandName("lcacreate");
            ENOVIClientCommand cmdEngine = ENOVCommandFactory.createClientCommand(cmdName, token);
            cmdEngine.setParameter( "object", distrRef, false );
            boolean lcaCreate = cmdEngine.execute();
            ENOVIDataObject retObject2 = null;
            if ( lcaCreate ) 
               {
                retObject2 = cmdEngine.getObjectResult("object");
               }
            // The second object is the file record. Its attributes mark it as a URL (V_IsURL TRUE,
            // text/html, zero size) with URLname as its checked-in name, and its check-out fields
            // are cleared.
            ENOVIDataObject distrRef2 = engine.createInstance( "Document" );
            
             //checkin the file
             ENOVICommand cmd = ENOVCommandFactory.getCommandEngine(token);
             // This uses the generic command engine, so the command name and target object UUID
             // are set explicitly, and results are read with getResults instead of a named output.
             cmd.setCommandName("DocumentCheckInCmd");
             cmd.setObject(retObject2.getObjectUUID());
             cmd.addParameter("object", distrRef2 );
             
             distrRef2.setAttrValue("V_last_ci_name", URLname );
             distrRef2.setAttrValue("V_last_ci_path", "webpath" );
             distrRef2.setAttrValue("V_last_ci_host", "web_client" );
             distrRef2.setAttrValue("V_format_type", "text/html" );
             distrRef2.setAttrValue("V_control_code", "2" );       
             distrRef2.setAttrValue("V_IsURL", "TRUE" );
             distrRef2.setAttrValue("V514_FileSize", "0" );
             distrRef2.setAttrValue("V_last_co_name", "" );
             distrRef2.setAttrValue("V_last_co_host", "" );
             distrRef2.setAttrValue("V_last_co_path", "" );
             distrRef2.setAttrValue("V505_SubMimeType", "" );
             distrRef2.setAttrValue("V505_CreationDate", "" );
             distrRef2.setAttrValue("V505_SubMimeType", "" );
             distrRef2.setAttrValue("V505_LastModified", "" );
             
             // If check-in returns results, the first one replaces the created revision as the
             // return value; otherwise the revision from the create step is returned.
             if ( cmd.execute() ) {
                 // receives requested information
                 ENOVIDataObject[] retObjects = cmd.getResults();
                
                 trace.println("retObjects = " + retObjects);
                 
                 if ((retObjects != null) && (retObjects.length >= 1)) {
                     retObject2 = retObjects[0];
                 }
                 else {
                     trace.printError("No results from url document create command");
                 }
             }
             return retObject2;
        }catch (Exception e) {
    // Any exception from either step is logged only as a fixed message and turns into a null
    // result.
    trace.println("ERROR creating url document");
    return null;
  }finally {
      trace.endMethod ();
  }
  }

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError. Being an Error, it is
   * not caught by the callers' catch (Exception) blocks, so a missing interface class propagates
   * out of the relationship lookups.
   */
  static Class loadClass(String className)
  {
    try
    {
        return Class.forName(className);
    }
    catch(ClassNotFoundException ex)
    {
        throw new NoClassDefFoundError(ex.getMessage());

    }
  }
}
