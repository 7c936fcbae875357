/*
 * Serves a stored document's bytes over HTTP, but only to a user authorized on the workspace that
 * holds the document. The DOCID request parameter is converted to a PortalUID and reduced to its
 * real PUID, which is then used both to find the parent workspace and to fetch the document. When
 * the session user is authorized, the document is fetched from the "Workspace" web service as a
 * replica whose "Document" class carries the blob. The MIME type is mapped to a response content
 * type, and the bytes are written out, unzipped first when they are compressed. Otherwise a short
 * HTML refusal page is written, and any exception is only traced.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsvault;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATFileServlet;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.MimeInfo;
import com.lanvebex.pprgenericws.MimeInfoHolder;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprgenericws.UserNamePassword;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class FFDocAccess extends CATServlet
{
    private Boolean  debug  = new Boolean(false);
    private static CATTrace   _trace = CATTrace.getTrace("FFDocAccess");

    /**
     * Handles one request. The user identity comes from CATSession.getCurrentSession(), while the
     * session argument is only used to reach the register manager for the web service location and
     * token.
     */
    public void request(String   InstancePath,
                        CATSession  session, 
                        CATServletRequest request  )
        throws IOException
    {
            try 
            {

                if (_trace.isActivated()) _trace.println("Ds request de FFDocAccess ");
                
            // Both values are built from the same user ID, and the "" prefix turns a null ID into
            // the text "null" rather than a null reference.
            String currentUser,password;
            currentUser = "" + CATSession.getCurrentSession().getUserID();
            password = "" + CATSession.getCurrentSession().getUserID();
            
            // Docid is overwritten after the PUID extraction, so every later step sees the real
            // PUID string, not the raw parameter.
            String Docid =  request.getParameter("DOCID");

            _trace.println("Ds request de FFDocAccess DOCID="+Docid);
            PortalUID portalUid = PortalUIDServices.convertToUID(Docid);
            _trace.println("Ds request de FFDocAccess portalUid="+portalUid);

			// The workspace lookup and the identifier sent to the service both rely on this
			// extracted PUID, not on the one passed in the request.
			PortalUID realPUID=PortalUIDTreeUtils.extractRealPUID(portalUid);
			Docid=realPUID.toString();
			
            String WorkspaceId = PPRAccessFactory.getAccess().getWSFatherIDWithDID(Docid);
            boolean isAuthorized = false;
            String userId = null;
            
                // Authorization looks the user up by a login equal to the session user ID, then
                // asks whether that user may access the document's workspace.
                userId = currentUser;
                CATIUser user = CATSession.getCurrentSession().getPO().getUserFromLogin(userId);
                isAuthorized = PPRAccessFactory.getAccess().IsWSAuthorized(user, WorkspaceId);

            
            if (isAuthorized)
            {
                // The endpoint location and any existing session token are both taken from the
                // register entry of the "Workspace" adapter, and the proxy is resolved from that
                // location.
                String location = WSRegisterManager.getRegisterManager( session ).getWebServiceForAdapter("Workspace");
                SessionToken sessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken("Workspace");
                IPPRGenericServices2 proxyServices =
                    (IPPRGenericServices2) CATServiceManager.getInstance().findService(location);
                
                // Without a registered token, a login with the user/password pair yields a fresh
                // token from holder2. The token is not stored back here, so this happens on every
                // such request.
                if (sessionToken == null)
                {
                    UserNamePassword userPwd = new UserNamePassword(currentUser, password);
                    ReplicaHolder holder = new ReplicaHolder();
                    proxyServices.getUserInformation(userPwd, holder);
                    SessionTokenHolder holder2 = new SessionTokenHolder();
                    proxyServices.sessionLogin(userPwd, null, holder2);
                    sessionToken = holder2.getValue();
                }
                Object tempCtx = null;
                ReplicaHolder loadInfoHolder = new ReplicaHolder();
                Identifier identifier = new Identifier();
                // getBytes() with no charset encodes the PUID string in the platform default
                // encoding.
                identifier.setIdentifier(Docid.getBytes());
                ReplicaHolder replicaHolder = new ReplicaHolder();
                MimeInfoHolder mimeInfoHolder = new MimeInfoHolder();
                byte[] l_bytes=null;
                Status myStatus=null;
                String myStatusString="";
                try
                {                            
                    
                	// The call fills mimeInfoHolder with the type and replicaHolder with the
                	// document data, and returns a status.
                	myStatus = proxyServices.getDocumentStream1(sessionToken,identifier,mimeInfoHolder,replicaHolder);
                    
                    // A status containing "failed" in any letter case, for example "Load FAILED",
                    // is only logged, and the replica is still read afterwards.
                    myStatusString = (myStatus==null)?null:myStatus.getStatus();
	            	if (myStatusString != null && myStatusString.toLowerCase().indexOf("failed") != -1){

                        System.out.println("loadBriefcase error="+myStatusString);

                    }
                    
                    // The blob is the "Document_BLOB" value of the first instance of class
                    // "Document". If the replica, its classes, that class or its instances are
                    // missing, l_bytes stays null.
                    Replica replica1 = replicaHolder.getValue();
                    
                    if (replica1 != null)
                    {
                         ClassDefSet classes1 = replica1.getClasses();

                          if (classes1 != null)
                          {
                              ClassDef classDoc = classes1.getItem("Document");

                              if ((classDoc != null) && (classDoc.getInstances().getCount() > 0))
                              {
                                  l_bytes = (byte[]) PPRReplicaServices.getInstanceValue(classDoc.getInstances().getItem(0), "Document_BLOB");
                              }       
                          }
                     }
                 
                }catch (Exception e)
                {
                    // A failing fetch is only printed, and the response is built from whatever the
                    // holders and l_bytes hold at that point.
                    System.out.println(e);
                }
                // The service's MIME value is treated as a file extension, so "PDF" becomes ".pdf"
                // before CATFileServlet maps it. When MimeInfo or its type is null, no content
                // type is set.
                MimeInfo l_retType=mimeInfoHolder.getValue();
                if (_trace.isActivated()) _trace.println("blob info="+l_retType);
                if (l_retType != null){
                    String l_vType = l_retType.getMimeType();
                    if (l_vType != null){
                        l_vType = l_vType.toLowerCase();
                        String strType = CATFileServlet.getMimeType("."+l_vType);

                        request.setContentType(strType);
                    }
                }
                long l_BinaryContentSize = l_bytes.length;
                
                
                System.out.println("ENOVBLOBUtil.isCompressedFile(blob)="+ENOVBLOBUtil.isCompressedFile(l_bytes));
                
                
                // For compressed blobs no content length is set, because only the compressed size
                // is known. For a ByteArrayInputStream, available() is the count of bytes left, so
                // the loop copies exactly the unzipped content.
                if (ENOVBLOBUtil.isCompressedFile(l_bytes)){
                 // Send the uncompressed content byte by byte
                 ByteArrayInputStream BStream;
                 BStream = ENOVBLOBUtil.unzipIt(l_bytes);
                 OutputStream bout = request.getOutput();
                 long cptByte = 0;
                 while (BStream.available() > 0) {
                     byte l_aByte = (byte)BStream.read();
                     cptByte++;
                     bout.write(l_aByte);
                 }
                 
                 if (_trace.isActivated()) _trace.println("!(BStream.available()>0)");
                }
                

               else{
               // Uncompressed blobs are sent whole, with the length declared before the body is
               // written.
               request.setContentLength(l_bytes.length);
               
               
               if (_trace.isActivated()) _trace.println("blob length="+l_bytes.length);
                
               request.getOutput().write(l_bytes);
                }
                

            } else {
                  // Refused users get a UTF-8 HTML page instead of the document.
                  request.setContentType("text/html; charset=utf-8");

                  PrintWriter l_writer = request.getWriter();

                  l_writer.println("<html>");
                  l_writer.println("<head>");
                  l_writer.println("<title>");

                  l_writer.println("Authentication failed");
                  l_writer.println("</title>");
                  l_writer.println("</head>");
                  l_writer.println("<body>");
                  l_writer.println("<p>You are not authorized to access this document !</p>");
                  l_writer.println("</body>");
                  l_writer.println("</html>");
                  l_writer.flush();
              }
            if (_trace.isActivated()) _trace.println("Fin boucle");
            

        }
        catch (Exception e)
        {
            //Error during servlet execution
            _trace.printStackTrace(e);
        }
    }
}
