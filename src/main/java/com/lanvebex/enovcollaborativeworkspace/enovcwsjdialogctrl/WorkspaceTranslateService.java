/*
 * Turns a portal UID whose adapter is "Workspace" into an XML description built by
 * UIDTranslateUtils01, and returns null for any other adapter or for an ID matching none of the
 * "Document", "Bookmark" or "Reference" prefixes. A document whose format the viewer handles
 * natively becomes a FFDocAccess servlet URL. Any other document is first checked against the
 * rights on the workspace that holds it. It is then read as bytes from the workspace web service
 * and unzipped when compressed. A bookmark is translated again through the document path stored
 * for it, and a reference becomes a URL or a UNC path definition. Failures inside the web service
 * exchange are written into the XML as "AccessFailed" messages instead of being thrown.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBbase.utils.UIDTranslateServices;
import com.lanvebex.PPRNBbase.utils.UIDTranslateUtils01;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNBregistry.services.viewer.PPRViewerServices;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.Status;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Keeps no per-instance fields, so each translate call works only from its argument, the current
 * session and the registry and access factories.
 */
public class WorkspaceTranslateService
    implements ITranslateService
{  
    private static CATTrace _trace = CATTrace.getTrace("WorkspaceTranslateService");

    public String getName()
    {
        return "WorkspaceTranslateService";
    }

    public int getVersion()
    {
        return 0;
    }

    //
    // translate the given portalUID on workspace server
    // null if the portalUID doesn't concern that server
    //
    public String translate(PortalUID primitiveUID)
        throws TranslateServiceException
    {
        // The Nickname parameter labels the result and is handed as is to each UIDTranslateUtils01
        // built below; a UID without it passes null.
        String puidNickname = (String) primitiveUID.extractParameters().get("Nickname");
        // Session of the current caller, used for viewer format checks, servlet URIs and the web
        // service registry lookups.
        CATSession session = CATSession.getCurrentSession();
		
        String staticID = primitiveUID.getID();
        String adapterName= primitiveUID .getAdapter();
        // The extension acts as the document's format: it decides native viewer support and
        // replaces the file extension of vault paths further down.
        String instance = primitiveUID.getExtension();
                                
        String retour = null;

        if(adapterName.equals("Workspace"))
            {                        
                if(staticID.startsWith("Document"))
                    {
                        // Native formats are opened by the viewer through the document access
                        // servlet, so no document bytes are fetched in this branch.
                        if (PPRViewerServices.isViewerFormatNative(session, instance))
                            {
                                String root_path = "/";   
                    
                                if (session != null)
                                    root_path = session.getEnv().getValue("CATServletRootURI", "/");

                                String uid_value = primitiveUID.toString();

                                // The whole UID string, parameters included, goes through
                                // EncodeDecodeString.encode before being placed in the DOCID query
                                // parameter of the servlet URI.
                                String document_access_url = CATServletManager.getURI(session, "FFDocAccess?DOCID=" + EncodeDecodeString.encode(uid_value));

                                UIDTranslateUtils01 translate_utils = new UIDTranslateUtils01(puidNickname, uid_value, instance);

                                System.err.println("translate favorites url="+document_access_url);
                                translate_utils.initWithDefTypeUrl(document_access_url);

                                retour = translate_utils.getXMLStream();
                            }
                        else
                            {
                                String uid_value = primitiveUID.toString();
                                
                                // "NONE" is the host handed to initWithDefTypeDMU when the vault
                                // branch builds its definition.
                                String root_path = "NONE";
                                
                                // document format not native to the viewer
                                UIDTranslateUtils01  translate_utils = new UIDTranslateUtils01(puidNickname, uid_value, instance);
                                
                                String mylogin=""+CATSession.getCurrentSession().getUserID();
                                String myfileID=""+CATSession.getCurrentSession().getUserID();
                                // The real UID behind the tree UID is used twice: to find the
                                // workspace that holds the document and as the identifier sent to
                                // the web service.
                                String keyPCX=PortalUIDTreeUtils.extractRealPUID(primitiveUID).toString();
                                String wsIDWithDID=PPRAccessFactory.getAccess().getWSFatherIDWithDID(keyPCX);
                                boolean authorizedWS=true;
                                CATIUser currentUser=CATSession.getCurrentSession().getPO().getUserFromLogin(mylogin);
                                // Access is decided on the workspace holding the document, not on
                                // the document itself; a refusal skips the whole fetch and
                                // produces the message in the else branch.
                                authorizedWS=PPRAccessFactory.getAccess().IsWSAuthorized(currentUser,wsIDWithDID);
                                if (authorizedWS){
                                    // The registry gives both the web service URL and the session
                                    // token registered for the "Workspace" adapter; the call below
                                    // needs both.
                                    String workspaceWebServiceURL = WSRegisterManager.getRegisterManager(session).getWebServiceForAdapter("Workspace");
                                    SessionToken sessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken("Workspace");
                                
                                    byte[] doc_bytes = null;
                                    ReplicaHolder rh;
                                    CATServiceManager smanager=CATServiceManager.getInstance();
                                    // If the service found at that URL is not an
                                    // IPPRGenericServices2, the cast throws and the catch below
                                    // turns it into an AccessFailed message.
                                    IPPRGenericServices2 service= (IPPRGenericServices2)smanager.findService(workspaceWebServiceURL);
                                    Identifier fileID=new Identifier();
                                    // The identifier bytes come from String.getBytes, so they use
                                    // the platform default charset.
                                    fileID.setIdentifier(keyPCX.getBytes());
                                    // The holder works as an out-parameter: getDocumentStream
                                    // fills it with the replica read below.
                                    rh = new ReplicaHolder();
                                    
                                    try{
                                        StringHolder vault_url=new StringHolder();
                                        Status status=null;
                                        String resultString=(status==null)?null:status.getStatus();
                                        System.err.println("WorkspaceTranslateService URL queryState="+resultString);
                                        // A null status, or one containing "ko" in any letter
                                        // case, selects fetching the document stream; any other
                                        // status selects building an RdAccess link from the vault
                                        // URL.
                                        if ((resultString==null) || (resultString.toLowerCase().indexOf("ko")!=-1))
                                            {
                                                status=service.getDocumentStream(sessionToken,fileID,rh);
                                                resultString=(status==null)?null:status.getStatus();
                                                // Here a null status counts as success and the
                                                // replica is read; only a status containing "ko",
                                                // for example "KO" or "Ko_denied", is reported as
                                                // AccessFailed with that status text.
                                                if ((resultString!=null) && (resultString.toLowerCase().indexOf("ko")!=-1))
                                                    {
                                                        translate_utils.errorMessage("AccessFailed",resultString);
                                                    }
                                                else
                                                    {
                                                        Replica replica=null;
                                                        // A missing replica, class set, Document class or
                                                        // instance list each end this branch without setting
                                                        // any definition on translate_utils before
                                                        // getXMLStream is called.
                                                        replica = rh.getValue ();
                                                        if (replica!=null){
                                                            ClassDefSet replicaClassSet;
                                                            ClassDef classDefDocument=null;
                                                            replicaClassSet=replica.getClasses();
                                                            if (replicaClassSet!=null){
                                                                classDefDocument=replicaClassSet.getItem("Document");
                                                                if (classDefDocument!=null && classDefDocument.getInstances().getCount() > 0){
                                                                    // Only the first instance of the Document class is
                                                                    // read, and its Document_BLOB value must be a byte
                                                                    // array or the cast throws into the catch below.
                                                                    doc_bytes = (byte[])PPRReplicaServices.getInstanceValue(classDefDocument.getInstances().getItem(0),"Document_BLOB");
                                                                    // zipped documents are unzipped before display
                                                                    if(ENOVBLOBUtil.isCompressedFile(doc_bytes))
                                                                        {
                                                                            ByteArrayInputStream bis=null;
                                                                            ENOVBLOBUtil tmpMesObject=new ENOVBLOBUtil(false);
                                                                            String str=new String(doc_bytes);
                                                                            bis=ENOVBLOBUtil.unzipIt(doc_bytes);
                                                                            // For a ByteArrayInputStream, available() is the
                                                                            // number of bytes left, so the array gets the full
                                                                            // unzipped size and the single read fills it.
                                                                            doc_bytes=new byte[bis.available()];
                                                                            try{
                                                                                bis.read(doc_bytes);
                                                                                translate_utils.initWithDefTypeStream(doc_bytes);
                                                                            } catch (IOException e){
                                                                                String msg= e.getMessage();
                                                                                translate_utils.errorMessage("AccessFailed",msg);
                                                                            }
                                                                        }
                                                                    else
                                                                        {
                                                                            // Uncompressed content is passed on exactly as
                                                                            // stored.
                                                                            translate_utils.initWithDefTypeStream(doc_bytes);
                                                                        }
                                                                }
                                                            }
                                                        }
                                                    }
                                            }
                                        else
                                            {
                                                // Capacity 1 because only the "f" entry is stored.
                                                Hashtable hashtable=new Hashtable(1);
                                                // With a null vault value the path steps are skipped
                                                // and server_id stays empty, so "f" is set to two
                                                // quote characters.
                                                String vault_path=vault_url.getValue();
                                                String server_id="";
                                                if (vault_path!=null){
                                                    if (vault_path.startsWith("http:")) 
                                                        { // p/ or http:
                                                            // Seven characters cover "http:" plus the two
                                                            // slashes after it; the https case below drops eight
                                                            // and uses "ps/" instead of "p/".
                                                            vault_path=vault_path.substring(7);
                                                            vault_path="p/"+vault_path;
                                                        }
                                                    else
                                                        {
                                                            if (vault_path.startsWith("https:"))
                                                                {
                                                                    vault_path=vault_path.substring(8);
                                                                    vault_path="ps/"+vault_path;
                                                                }
                                                        }
                                                    // Dots before the first colon become '*', then
                                                    // colons become '/' and the last extension is
                                                    // swapped; for example "p/srv.a.b:80/d/f.v" with
                                                    // extension "pdf" gives "p/srv*a*b:80/d/f.v", then
                                                    // "p/srv*a*b/80/d/f.v", then "p/srv*a*b/80/d/f.pdf".
                                                    int posCOLON=vault_path.indexOf(":");
                                                    if (posCOLON!=-1)
                                                        {
                                                            String leftPart=vault_path.substring(0,posCOLON);
                                                            String rightPart=vault_path.substring(posCOLON);
                                                            vault_path=(leftPart.replace('.','*'))+rightPart;
                                                        }
                                                    System.err.println("after vault_url="+vault_path);
                                                    vault_path=vault_path.replace(':','/');
                                                    // If the path holds no dot at all, it keeps no
                                                    // extension and the document extension is not added.
                                                    int pointpos=vault_path.lastIndexOf(".");
                                                    if(pointpos!=-1) // on remplace l'extension du vaulted par la vraie extension
                                                        {  
                                                            vault_path=vault_path.substring(0,pointpos)+"."+instance;
                                                        }
                                                    // The link is the servlet URI of RdAccess followed
                                                    // by the rewritten vault path.
                                                    server_id=CATServletManager.getURI(session,"RdAccess/"+vault_path);
                                                }
                                                System.err.println("access_url="+server_id);
                                                // The value is wrapped in double quotes before being
                                                // stored under "f".
                                                hashtable.put("f", "\"" + server_id + "\"");
                                                translate_utils.initWithDefTypeDMU(root_path, "Utility",hashtable);
                                            }
                                    } catch (Exception e) {
                                        String errorMessage = e.getMessage();
                                        translate_utils.errorMessage("AccessFailed", errorMessage);
                                    }	
                                } else {
                                    translate_utils.errorMessage("AccessFailed", "You are not authorized to access this document");
                                }
                                // The XML reflects whatever was set last on translate_utils: the
                                // document stream, the DMU definition or an error message.
                                retour = translate_utils.getXMLStream(); 
                            }   
                    }
                else if(staticID.startsWith("Bookmark"))
                    {
                        PortalUID realPUID = PortalUIDTreeUtils.extractRealPUID(primitiveUID);
                        
                        // Vector.elementAt throws if the lookup returns no entries; that exception
                        // is not caught here and leaves translate.
                        ENOVMap referenceMap = (ENOVMap) PPRAccessFactory.getAccess().getAllFromDocument(realPUID.toString()).elementAt(0);    // error message if size<>1?
                        
                        String document_path = PPRAccessFactory.getAccess().getArgs(referenceMap, "Document_Path");
                        
                        CATSession the_session = CATSession.getCurrentSession();
                
                        // The bookmark's result is the translation of the document path it points
                        // to, so it depends on whichever service handles that target UID.
                        retour = UIDTranslateServices.translate(the_session, PortalUIDServices.convertToUID(document_path));
                    }                    
                else if(staticID.startsWith("Reference"))
                    {      
                        PortalUID realPUID = PortalUIDTreeUtils.extractRealPUID(primitiveUID);
                
                        ENOVMap referenceMap = (ENOVMap) PPRAccessFactory.getAccess().getAllFromDocument(realPUID.toString()).elementAt(0);  // error message if size<>1?
                        String document_path = PPRAccessFactory.getAccess().getArgs(referenceMap, "Document_Path");
                        String uid_value = primitiveUID.toString();
                
                        // Unlike the document branches, no extension is passed to the translate
                        // utilities here.
                        UIDTranslateUtils01  translate_utils = new UIDTranslateUtils01(puidNickname, uid_value);
                
                        // UNC paths are given with NONE as host name, other paths as URL
                        if (document_path.startsWith("\\\\"))
                            {
                                translate_utils.initWithDefTypePath("NONE",document_path);
                            }
                        else
                            {
                                translate_utils.initWithDefTypeUrl(document_path);
                            }
                
                        retour = translate_utils.getXMLStream();
                    }
            }
        // Still null when the adapter is not "Workspace" or the ID starts with none of the three
        // handled prefixes.
        return retour;
    }
}
