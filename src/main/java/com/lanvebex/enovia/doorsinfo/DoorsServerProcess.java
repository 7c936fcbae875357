/*
 * Runs a socket server that accepts serialized request packets one connection at a time and turns
 * each into document or standard-part operations on the server. launchProcess accepts a client,
 * reads one DoorsRequestPacket through a class-filtered object stream, passes it to processRequest
 * and writes back a ReplyPacket before closing the connection. A CreateDocument request reads a
 * chain of two text files under a fixed base directory to get a document ID. It then builds a
 * document XNode, creates it through the DocumentModel, commits, and checks the file into the
 * first vault through checkIn; every other request type goes to callParts. Fields such as
 * filedirecname, doorsfilename, docmodel and mInfo are shared instance state set in processRequest
 * and read later by checkIn and setInfo, so those calls depend on that order.
 */
package com.lanvebex.enovia.doorsinfo;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standalone.packet.ReplyPacket;
import com.lanvebex.enovia.standalone.packet.RequestPacket;
import com.lanvebex.enovia.standardparts.standalone.StandaloneApplet;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;



/**
 * Uses members that are not declared here and so come from StandaloneApplet (model_, dataMapping_,
 * dataFile_, mappingFileName_, dataFileName_, stop, mainProcess); implements DocDirEventListener
 * so docDirActionPerformed can receive document events.
 */
public class DoorsServerProcess extends StandaloneApplet implements DocDirEventListener 
{

	
	//parts objects created
	private static String currentObjects_[] = { 
		"ENOVIA_ENOVStdPartMaster",	
		"ENOVIA_ENOVStdPartVersion",
    	"ENOVIA_ENOVStdPartVersion"
	} ;

    /**
     * Replaced by the parsed portNumber system property in launchProcess before the server socket
     * is opened.
     */
    private int         portNumber_ = 32975;
    private ServerSocket serverSocketDoors_;
    /**
     * Set by processRequest from a fresh DocumentCATlet; checkIn makes its vault and check-in
     * server calls through it, so checkIn must run after a CreateDocument request has set it.
     */
    private DocumentModel docmodel;
   
    /**
     * Check-in state for the document being checked in; checkIn replaces it on every call and
     * setInfo then fills it in.
     */
    private CheckInInformation mInfo = null;
    /**
     * Last XNode sequence delivered by a DOCUMENT_MODIFIED event.
     */
    XNode[] returnnode;
    /**
     * Last XNode sequence delivered by a DOCUMENT_CREATED event.
     */
    XNode[] seq;        
    /**
     * Host name of the most recently accepted client, overwritten on every connection.
     */
    String reqSysName = null;
    /**
     * Base directory plus the request's directory part, with no separator added; setInfo records
     * it as the original directory of the checked-in file.
     */
    String filedirecname = "";
    String  tempfilepath  =  null;
    String fullpath =  null;
    String datafile = "";
    /**
     * First line of the request's data file; it names the file that holds the document ID, and
     * setInfo records it as the original file name.
     */
    String doorsfilename = null;
  
    
    private static String DOORSRB = "Doors" ;
    
    
    
/**
 * Serves requests sequentially, one per connection, until an Exit request arrives, accept fails or
 * the socket cannot be opened, and then calls the inherited stop().
 */
public void launchProcess(LogonEvent logonEvent)    
	{
		 
		    ObjectInputStream   objectIn      = null;
		    InputStream         socketIn      = null;
		    ObjectOutputStream  objectOut     = null;
		    Socket              clientSocket  = null;
		    OutputStream        socketOut     = null;
	        // Without this property no socket is opened and the method goes straight to stop().
	        String portDoorsNumberStr = System.getProperty("portNumber");
	        boolean gotRequest      = true;	     
		
			if(portDoorsNumberStr != null) 
			   {	    	

		        // A non-numeric value throws NumberFormatException, which this method does not
		        // catch.
		        portNumber_ = Integer.parseInt(portDoorsNumberStr);

		        System.out.println(
		       		"DoorsServerProcess : The port number is : "
		         	+portNumber_
		         );
		        
		        /*********************************************************************
		         *********************************************************************		        
		         * create the serverSocket to accept the doors requests
		         *********************************************************************
		         *********************************************************************/

		        try {
		          	serverSocketDoors_ = new ServerSocket(portNumber_);
		            
		               
		        } catch(Exception e) {

		            System.out.println("DoorsServerProcess : Cannot open server socket");
		            e.printStackTrace(System.out);    
		            // Clearing the flag skips the accept loop, so a bind failure leads straight to
		            // stop().
		            gotRequest=false;
		        }

		        System.out.println("DoorsServerProcess : Listening for requests");

		        /*********************************************************************
		         *********************************************************************
		         * wait until a request coming from a client is received.
		         * then, process the request as well
		         *********************************************************************
		         *********************************************************************/
		        while (gotRequest)
		         {
		            DoorsRequestPacket request = null;
		            ReplyPacket        reply   = null;
		          
		            try{
		                  
		                // Blocks until a client connects; any failure here ends the loop instead
		                // of retrying.
		                clientSocket = serverSocketDoors_.accept();
		                
		                // remember the host name of the requesting system
		                reqSysName = clientSocket.getInetAddress().getHostName();	                
		                System.out.println("DoorsServerProcess : The requested system's name$$$$$$$$$$$$$$$ is : "+reqSysName); 
		         		                    
		            } catch (Exception e) {
		  	            System.out.println("DoorsServerProcess : Cannot listen for requests");
		  	            e.printStackTrace(System.out);    
		   	            break;
		            }

		            /*********************************************************************
		             * process the request received
		             *********************************************************************/
		            
		            System.out.println("DoorsServerProcess : processing request");

		            try
		            {
		      
		                socketIn     = clientSocket.getInputStream();
		                // openRequestStream restricts class resolution before readObject
		                // deserializes anything.
		                objectIn     = openRequestStream(socketIn);
		                request      = (DoorsRequestPacket) objectIn.readObject();
		                
				        // Exit leaves the loop at once, so no reply is written for it and the
				        // method proceeds to stop().
				        if(request.getRequestType().equalsIgnoreCase("Exit")){
				        	break;
				        }else{
			                reply        = processRequest(request);
				        }
		            }
		            catch(Exception e)
		            {
		              System.out.println("DoorsServerProcess : Cannot process request");
		              e.printStackTrace(System.out);
		              // Any exception from reading, casting or processing becomes a failure reply
		              // carrying the exception message. This covers the IllegalArgumentException
		              // and IllegalStateException raised by checkPathPart, doorsReadFile and the
		              // incomplete-packet check.
		              reply = new ReplyPacket(false,e.getMessage());
		            }
		            /*********************************************************************
		             * send a reply
		             *********************************************************************/

		            System.out.println("DoorsServerProcess : sending a reply");

		            try {

		                socketOut     = clientSocket.getOutputStream();
		                // Each connection gets its own ObjectOutputStream, so each reply starts
		                // with a fresh stream header.
		                objectOut     = new ObjectOutputStream(socketOut);
		                System.out.println("DoorsServerProcess : Reply is " + reply);
		                objectOut.writeObject(reply);

		            } catch(Exception e) {
		  	            System.out.println("DoorsServerProcess : Problem sending back a reply");
		   	            e.printStackTrace(System.err);
		            } finally {
		  	            // Everything opened for this connection is closed here whether or not the
		  	            // reply was written; close errors are only printed.
		  	            try {
			            	objectIn.close();
			                socketIn.close();
			                objectOut.close();
			                socketOut.close();
			                clientSocket.close();

		  	            } catch(Exception  e) {
			                System.out.println(e);
		  	            }
		            }

		        } 
		    }
		    else
		    {
		        System.out.println("DoorsServerProcess : Port number not specified, cannot open connection");
		    }
		    
		    // Inherited shutdown, reached after Exit, an accept failure, a bind failure or a
		    // missing port property.
		    stop();
    }   

    // request packets are made of platform and application classes only
    private static ObjectInputStream openRequestStream(InputStream in) throws IOException
    {
        // Wraps the socket stream so that each class named in the stream is checked by name before
        // it is resolved.
        return new ObjectInputStream(in) {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                String name = desc.getName();
                // Array descriptors start with one '[' per dimension; dims counts them so the
                // element type can be checked like a plain class name.
                int dims = 0;
                while (dims < name.length() && name.charAt(dims) == '[') {
                    dims++;
                }
                String element = name.substring(dims);
                if (dims > 0) {
                    // A one-character element is a primitive type code: "[[I" gives dims 2 and
                    // element "I", which is resolved directly.
                    if (element.length() == 1) {
                        return super.resolveClass(desc);
                    }
                    // Object arrays wrap the class name in L and ;, so "[Lcom.lanvebex.X;" becomes
                    // "com.lanvebex.X" and is checked like a non-array name.
                    if (element.startsWith("L") && element.endsWith(";")) {
                        element = element.substring(1, element.length() - 1);
                    }
                }
                // Only names with these exact prefixes pass; "javax.foo" fails because it does not
                // start with "java." including the dot.
                if (element.startsWith("java.") || element.startsWith("com.lanvebex.")) {
                    return super.resolveClass(desc);
                }
                // The InvalidClassException aborts readObject, and launchProcess turns it into a
                // failure reply.
                throw new InvalidClassException(name, "unexpected class in request");
            }
        };
    }
	
	

    
    /**
     * Reads the document name through the same two-file chain as processRequest, overwriting
     * filedirecname, datafile, tempfilepath, doorsfilename and fullpath. It then wraps a
     * DocumentNode master (V_ID set, other strings empty) and a revision node into one XNode named
     * after the document.
     */
    @SuppressWarnings("unchecked")
    public XNode[] createXNodeSeq(DoorsRequestPacket request)
    {
    	
    	// No separator is inserted between the base, the directory part and the file name, so the
    	// directory part must end with a separator for the path to point inside that directory.
    	filedirecname = "C:\\Program Files\\Doors\\"+request.getDirectory(); 
    	System.out.println("DoorsServerProcess : The filedirecname is : "+filedirecname);
    	
    	datafile = request.getData();
    	tempfilepath =filedirecname+datafile;
    	
    	System.out.println("DoorsServerProcess : the temporaryfilepath  is : "+ tempfilepath);  
    	doorsfilename = doorsReadFile(tempfilepath);

    	System.out.println("DoorsServerProcess : The file is Sam hi : "+doorsfilename);
    	
    	fullpath =  filedirecname+doorsfilename;
    	System.out.println("DoorsServerProcess : The file name retrieved from adele direc is : "+fullpath);
    	
    	String openoutputfilename = doorsReadFile(fullpath);
    	System.out.println("DoorsServerProcess : Name of the document is :::: "+openoutputfilename);
    	 
    	DocumentNode docNode = new DocumentNode(new XNode(),new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),"","");
    	 docNode.setStringValue("V_ID", openoutputfilename);
    	 docNode.setStringValue("V_name", "");  
    	 docNode.setStringValue("V_description", ""); 
    	 docNode.setStringValue("V_keywords", ""); 
    	 docNode.setStringValue("V_user", ""); 
    	 docNode.setStringValue("V_organization", "");
    	 
    	 DocumentNode docNodeRev = new DocumentNode(null,new EnovigatorNode("ENOVIA_VPMDocumentRevision").getNode(),"","");

    	 Node docNodes[] = new Node[2];
    	 
    	 docNodes[0] = docNode.getNode();
    	 docNodes[1] = docNodeRev.getNode();		    			  		
      
    	 // The XNode takes the master node's Name, the interface name CATIEnovDocManager, and the
    	 // master and revision nodes in that order; its Name is then overwritten with the document
    	 // name.
    	 XNode xnode = new XNode(docNode.getNode().Name, "CATIEnovDocManager", docNodes);

         xnode.Name = openoutputfilename;
         
         printXNode(xnode);
         XNode[] xnodeSeq = new XNode[1];
         
         xnodeSeq[0] = xnode;
         
         System.out.println("DoorsInfo : END CREATING AN XNODESEQ");
         
          return xnodeSeq;  
    }
    

   
	/**
	 * Builds the create payload: one XNode holding a master node with V_ID, V_name, V_description
	 * and V_keywords and a revision node with V506_PrivSecurity and V508_IsTemplate, every value
	 * wrapped in a CORBA Any.
	 */
	@SuppressWarnings("unchecked")
	public XNode[] doorsCreateDocumentXNode(String oname)
    {
		System.out.println("DoorsServerProcess : BEGIN CREATING A NEW XNODESEQ");
		String id = oname;
     	String name = "Doors Document";
     	String description = "Doors Requirements Document";
		String keyword1 = "k1";
		String keyword2 = "k2";
		String keyword3 = "k3";
		String revprivsecurity = "Unsecured";
		String revistemplate = "FALSE";
		
		System.out.println("DoorsServerProcess : doc id : " +id);
 
		// document node with four attributes
		Node docNode = DocDirUtil.createNode(4);
		
		// Indexes must stay within the four slots that createNode(4) allocated; adding an
		// attribute means raising that count.
		docNode.AttributeList[0].Name="V_ID";
		// Each attribute gets its own Any because every slot keeps a reference to the Any it is
		// given; reusing one Any would make all slots share the last value.
		Any anyObject = ORB.init().create_any();
		anyObject.insert_string(id);
		docNode.AttributeList[0].Value = anyObject;
		
		docNode.AttributeList[1].Name="V_name";
		anyObject = ORB.init().create_any();
		anyObject.insert_string(name);
		docNode.AttributeList[1].Value = anyObject;
		
		docNode.AttributeList[2].Name="V_description";
		anyObject = ORB.init().create_any();
		anyObject.insert_string(description);
		docNode.AttributeList[2].Value = anyObject;
		
		String[] keywords = new String[3];
		keywords[0] = keyword1;
		keywords[1] = keyword2;
		keywords[2] = keyword3;		
		// Keywords are a string sequence, so they go in as a Streamable holder rather than through
		// insert_string.
		StringSeqHolder strings = new StringSeqHolder(keywords);		
		anyObject = ORB.init().create_any();
		anyObject.insert_Streamable(strings);
		docNode.AttributeList[3].Name="V_keywords";
		docNode.AttributeList[3].Value = anyObject;
		
		//Document Revision node
		Node docRevNode = DocDirUtil.createNode(2);
								
		docRevNode.AttributeList[0].Name="V506_PrivSecurity";
		anyObject = ORB.init().create_any();
		anyObject.insert_string(revprivsecurity);
		docRevNode.AttributeList[0].Value = anyObject;
		
		// The flag is stored as the string "FALSE", not as a CORBA boolean.
		docRevNode.AttributeList[1].Name="V508_IsTemplate";
		anyObject = ORB.init().create_any();
		anyObject.insert_string(revistemplate);
		docRevNode.AttributeList[1].Value = anyObject;
			
		Node docNodes[] = new Node[2];
		docNodes[0] = docNode;
		docNodes[1] = docRevNode;			  		
		// Master comes first and revision second; processRequest sends this one-element sequence
		// with its create call.
		XNode xnode = new XNode(docNode.Name, "CATIEnovDocManager", docNodes);

		// The XNode name is the fixed label "Doc ID", unlike createXNodeSeq, which uses the
		// document name.
		xnode.Name = "Doc ID";		
		XNode[] xnodeSeq = new XNode[1];
		xnodeSeq[0] = xnode;
				
		return xnodeSeq;
    }   
    
    /**
     * Handles CreateDocument here and hands every other request type to callParts. Only Error is
     * caught, so exceptions propagate to launchProcess, which replies with failure.
     */
    @SuppressWarnings("unchecked")
    protected ReplyPacket processRequest(DoorsRequestPacket request)
    {
        boolean success = true;
        // Reply text starts with this prefix; on full success the document ID is appended, so ID
        // "REQ-42" gives "DOORSREQ-42".
        String replyMsg = "DOORS";
        String docNames = "";
        DocumentCATlet doccatlet = null;

        try {
              if (request.getRequestType().equalsIgnoreCase("CreateDocument"))
              {
               
               if (request.isCompletePacket())
               {
            	   // the data file in the packet directory holds the name of the file
            	   // that contains the document id
              		  filedirecname = "C:\\Program Files\\Doors\\"+checkPathPart(request.getDirectory()); 
              		  System.out.println("DoorsServerProcess : The filedirecname ******************* "+filedirecname);
              		  
              		  // Both request parts pass through checkPathPart, so a segment such as ".."
              		  // rejects the request before any file is read.
              		  datafile = checkPathPart(request.getData());
              		  // Example: directory part proj\ and data req.txt make tempfilepath the base
              		  // directory followed by proj\req.txt; if that file's first line is doc1.txt,
              		  // fullpath ends in proj\doc1.txt.
              		  tempfilepath =filedirecname+datafile;
              		  
              		  System.out.println("DoorsServerProcess : the temporaryfilepath ############## is : "+ tempfilepath);  
              		  // The name read from the file is checked as well, since it is appended to
              		  // the same directory.
              		  doorsfilename = checkPathPart(doorsReadFile(tempfilepath));
              		  
              		  System.out.println("DoorsServerProcess : The file is Sam hi : "+doorsfilename);
              		  
              		  fullpath =  filedirecname+doorsfilename;
              		  System.out.println("DoorsServerProcess : The file name retrieved from adele direc is : "+fullpath);
              		} 
            		else
            		{
                        datafile = request.getData();
                        // Only complete packets are supported for CreateDocument; this exception
                        // is not an Error, so it reaches the handler in launchProcess and becomes
                        // a failure reply with this message.
                        throw new IllegalArgumentException("CreateDocument request is not a complete packet");
            		}
            		
                   doccatlet = new DocumentCATlet();
            	   // The second read yields the document ID; if that file is empty, readLine gives
            	   // null and null is used as the ID.
            	   String documentName = doorsReadFile(fullpath);
            	
            	   docNames  = documentName;
            	 
            	   XNode xnode[] = doorsCreateDocumentXNode(documentName);
                   
                   boolean launchedDoc = false;
                   
                   System.out.println("DoorsServerProcess : Creating new Document on the server");  
                   
                  	if(doccatlet != null)
                  	{
                   	 System.out.println("DoorsServerProcess : launchODT:DocumentCATlet instantiated");
                   	  
                   }
                   else
                   {
                  	 System.out.println("DoorsServerProcess :launchODT:DocumentCATlet NOT instantiated");
                  	 System.exit(101);
                   }
                   // Kept in the field so that checkIn can later make its vault and check-in calls
                   // through the same model.
                   docmodel = doccatlet.getDocumentModel();
                        
                   
                  	System.out.println("DoorsServerProcess : Creating a new Document" );
                    
                  	// A null result is taken to mean the document already exists on the server;
                  	// that branch reports success without committing or checking in.
                  	XNode doorsxnode[] = docmodel.makeServerCall(xnode, "create","ENOVIA_VPMTPDocumentMaster",true);
                    
                    if(doorsxnode == null)
                    {
                    
                    	System.out.println("DoorsInfo : DOORS document has already been sent to Enovia");
                    	launchedDoc = true;
                     
                        success = launchedDoc;
                        replyMsg += "DOORS document has already been sent to Enovia"; 
                    }   
                    	else
                       {    
                    	   System.out.println("DoorsServerProcess : Document Created Successfully");
                       
                    	   // The created document is committed before check-in; if that commit
                    	   // fails, the method returns a failure reply at once and no check-in is
                    	   // attempted.
                    	   if(ENOVGenericSession.saveSession())
                           {
                           System.out.println("DoorsServerProcess : The document is committed successfully");
                           }
                           else
                           {
                           System.out.println("DoorsServerProcess : The document could not be committed");
                           success = false;
                           replyMsg += "DOORS document could not be committed";
                           return new ReplyPacket(success, replyMsg);
                           }
                       
                    // Check-in works on the objects returned by the create call, not on the
                    // locally built payload.
                    boolean returned = checkIn(doorsxnode);
                    System.out.println("DoorsServerProcess : The returned variable is:"+returned);
                    if(returned)
                    {
                    	System.out.println("DoorsServerProcess : Document checked in Successfully");
                    	// A second commit persists the check-in, and only when it succeeds is the
                    	// document ID appended to the reply.
                    	if(ENOVGenericSession.saveSession())
                         {
                         System.out.println("DoorsServerProcess : checkedin document committed successfully");  
                         
                         replyMsg = replyMsg + docNames;
                         }
                         else
                         {
                        	 System.out.println("DoorsServerProcess : checkedin document not committed"); 
                        	 success = false;
                         }
                    }
                    else
                    {
                    	System.out.println("DoorsServerProcess : Document not checked in");
                    	success = false;
                    }
                    
                     
                    }
                    
                                       
               } 
               else{
            	   // create and update part requests are handled by callParts
            	   replyMsg = callParts(request);
              }
        } 
        catch(Error e) 
        {
              System.out.println("DoorsServerProcess : Error while processing");
              success = false;
              replyMsg = e.getMessage();
              
              e.printStackTrace();

              // Besides going into the reply, the error message is also sent through
              // CommonSupport.sendNonAckMessage with code 1.
              CommonSupport.sendNonAckMessage(1, e.getMessage());
        }

        return new ReplyPacket(success, replyMsg);
        
    }

  /**
   * Returns only the first line of the file without its terminator. An empty file yields null, and
   * a missing or unreadable file raises IllegalStateException wrapping the IOException, which
   * callers here let propagate.
   */
  public String doorsReadFile(String path)
  {
	   // Read the first line of the file
	    String ord_no = "";
	    try {
	        BufferedReader in = new BufferedReader(new FileReader(path));
	        String str = in.readLine();
	        ord_no = str;
	    } catch (IOException e) {
	    	System.out.println(e);
	    	throw new IllegalStateException(e.toString(), e);
	    }
	    return ord_no;
  }

  // rejects parent-directory segments in a relative path part
  private static String checkPathPart(String part)
  {
	    // Null passes through unchanged, and string concatenation later turns it into the text
	    // "null" in the path.
	    if (part != null) {
	        // Splits on both backslash and forward slash, so either separator style is checked.
	        String[] segs = part.split("[\\\\/]");
	        for (int i = 0; i < segs.length; i++) {
	            // A segment is rejected only if it is two or more dots after trimming: "a\..\b"
	            // and " ... " fail, while "a..b" and "." pass.
	            if (segs[i].trim().matches("\\.{2,}")) {
	                throw new IllegalArgumentException("Invalid path in request: " + part);
	            }
	        }
	    }
	    return part;
  }
  
  
    /**
     * Builds a DocumentNode-based XNode with fixed test name and description, the last client's
     * host name as V_user and "ENOVIA" as organization, and names the XNode after the given ID.
     */
    @SuppressWarnings("unchecked")
	public XNode[] doorsCreateDocumentXNodeOld(String oname)
    {
		System.out.println("DoorsServerProcess : BEGIN CREATING AN XNODESEQ");

		long docid_value = (new Date()).getTime();
		String id = (new Long(docid_value)).toString();

		DocumentNode docNode = new DocumentNode(null,new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),"","");
		docNode.setStringValue("V_ID", oname);
		docNode.setStringValue("V_name", "TestName");  
		docNode.setStringValue("V_description", "TestDesc"); 
		// reqSysName comes from the most recently accepted connection and is null before any
		// client has connected.
		docNode.setStringValue("V_user", reqSysName); 
		docNode.setStringValue("V_organization", "ENOVIA");
		
		DocumentNode docNodeRev = new DocumentNode(null,new EnovigatorNode("ENOVIA_VPMDocumentRevision").getNode(),"","");

		Node docNodes[] = new Node[2];
		docNodes[0] = docNode.getNode();
		docNodes[1] = docNodeRev.getNode();		    			  		
      
		XNode xnode = new XNode(docNode.getNode().Name, "CATIEnovDocManager", docNodes);

		xnode.Name = oname;
		
		printXNode(xnode);
		XNode[] xnodeSeq = new XNode[1];
		
		xnodeSeq[0] = xnode;
		
		System.out.println("DoorsServerProcess : END CREATING AN XNODESEQ");
		return xnodeSeq;   
    }  
    
    /**
     * Logs each child node's name, type, level, UUID and attribute values, converting each value
     * with VpmUtilities.convertAnyToString and trimming it; a null XNode prints only the begin and
     * end markers.
     */
    @SuppressWarnings("unchecked")
	public void printXNode(XNode node) {
    	System.out.println("DoorsServerProcess : BEGIN PRINTING AN XNODE");
    	
        Node[] nodes = null;
        if (node != null) {
            for(int i = 0; i < node.Nodes.length; i++) {
                Node xnode = node.Nodes[i];
                System.out.println("DoorsServerProcess : -----------Name-------->" +xnode.Name);
                System.out.println("DoorsServerProcess : -----------type-------->" +xnode.Type);
                System.out.println("DoorsServerProcess : -----------level------->" +xnode.Level);
                System.out.println("DoorsServerProcess : -----------uuid-------->" +xnode.UUID);

                // UUID is an array, so its length is printed only when it is present.
                if(xnode.UUID != null) {
                    System.out.println("DoorsServerProcess : -----------uuid length-------->" +xnode.UUID.length);
                }

                ProductAttribute[] At_an = xnode.AttributeList;
                ProductAttribute[] cP_an = xnode.ContextPropertiesList;
                ProductAttribute attr = new ProductAttribute();
                for(int j = 0; j < At_an.length; j++) {
                    attr = At_an[j];
                    System.out.println("DoorsServerProcess: attribute name is " + attr.Name);
                    String attr_value = VpmUtilities.convertAnyToString(attr.Value);
                    String attr_value1 = attr_value.trim();
                    System.out.println("DoorsServerProcess : attribute value is " + attr_value1);
                }
            }    
        }
        System.out.println("DoorsServerProcess : END PRINTING AN XNODE");
    }  
    
    // checks the created document into the vault
    
    @SuppressWarnings("unchecked")
	public boolean checkIn(XNode[] xNode) 
    {
  	  // Expects the sequence returned by the create call and uses only its first element. Returns
  	  // true only when the vault transaction is accepted, the file is sent and the checkIn server
  	  // call returns non-null; any exception is printed and yields false.
  	  DocumentCATlet doccatlet = new DocumentCATlet();
  	    boolean checkedIn = false;
  	  try{
                  // mInfo must be assigned before setInfo is called, because setInfo only fills a
                  // non-null mInfo and returns that same field.
                  this.mInfo = new CheckInInformation(xNode[0]);
                    
                    String [] vaultnames = doccatlet.getVaultNames();
                    
                    // system=true selects the first vault name and control code "1"; an empty
                    // vault list makes vaultnames[0] below throw, and the outer catch returns
                    // false.
                    this.mInfo = setInfo(xNode[0],true, vaultnames);
                    System.out.println("DoorsServerProcess : The document is  Checked into vault :"+vaultnames[0]);
                 
                  // "1" marks the document as system controlled
                  mInfo.setControlCode("1");
             
             		XNode[] nodes = new XNode[1];
                    nodes[0] = mInfo.getXNode();
                    
                    // prepare to apply for vault transaction
                    // retrieve vault Id through callback 
                    XNode[] temp = (docmodel).makeServerCall(nodes,"startVaultTrans", "gen_iteration=TRUE",true); 
                    
                    // setResultInfo takes the vault transaction result; on false the result is set
                    // to 0 and the method returns false before any file is sent.
                    if(mInfo.setResultInfo(temp[0]))
                    {	
  	            		// The vault model is looked up by the vault name and host now held in
  	            		// mInfo.
  	            		EnovVaultModel vaultModel = doccatlet.getEnovVault(mInfo.getVaultName(), mInfo.getVaultHost());
  	            		DocumentCATlet.trace.println("DoorsServerProcess : Using R7 vault");
  	            		System.out.println("DoorsServerProcess : yes it is using R7 vault");
  	            		// The original host is reset to the vault host as it stands after
  	            		// setResultInfo, before the file is sent.
  	            		mInfo.setOriginalHost(mInfo.getVaultHost());  
  	            		System.out.println("DoorsServerProcess : The file is :"+mInfo.getOriginalEnovFile());
  	            		vaultModel.sendFile(mInfo.getOriginalEnovFile(), false);
                	}
                    else
                    {
                    	mInfo.setResult(0);
                    	System.out.println("DoorsServerProcess : DocCheckInVault:FAILED");
                    	return checkedIn;
                    }
                	
                 
                    if(mInfo != null)
                    {
                      try{
                     
                    XNode[] check_in_xnodes = new XNode[1];
                    // getXNode2 supplies the sequence that is actually passed to the checkIn
                    // server call.
                    check_in_xnodes[0] = mInfo.getXNode2();
                    
                    //Enovia required list of types of nodes to pass to checkin action
                    Node[] newNodes = new Node[5];
                    // getNode picks the first child of each listed type and leaves null in the
                    // slot where a type is absent.
                    newNodes[0] = getNode(check_in_xnodes[0], "ENOVIA_VPMTPDocumentMaster");
                    newNodes[1] = getNode(check_in_xnodes[0], "ENOVIA_VPMDocumentRevision");
                    newNodes[2] = getNode(check_in_xnodes[0], "ENOVIA_VPMDocumentIteration");
                    newNodes[3] = getNode(check_in_xnodes[0], "ENOVIA_VPMDocumentIterationFormat");
                    newNodes[4] = getNode(check_in_xnodes[0], "ENOVIA_VPMDocFile");
                    
                    XNode check_in_xnodes_result = new XNode("Check In", "Document", newNodes);
                    
                    System.out.println("DoorsServerProcess : The xnode sequence sent to check in is : ");
                    XNode[] xnodee = new XNode[1];
                    xnodee[0] = check_in_xnodes_result;
                	
                    XNode[] checkin_return_data = docmodel.makeServerCall(false, check_in_xnodes, "checkIn","gen_iteration=TRUE",true);
                    
                    
                    // A non-null result is the only success signal; its contents are not
                    // inspected.
                    if(checkin_return_data != null) 
                    {
                    	System.out.println("DoorsServerProcess : Before checkIn printXNode...");
                    	checkedIn = true;
                    }
                    else {
                    	System.out.println("DoorsServerProcess : Failed to makeServerCall ...checkIn..");
                    	checkedIn = false;
                    }
                    
                      }
                      catch (Exception e)
                      {
                    	  // Exceptions during the check-in call are printed and leave checkedIn
                    	  // false.
                    	  e.printStackTrace();
                      }
                    }
                    else
                    {
               	   System.out.println("DoorsServerProcess : DocCheckInVault:ERROR:mInfo is null");
                  checkedIn = false;
                    }
              
                    return checkedIn;
  		  
  	  }
  	  catch(Exception ex)
  	  {
  		  System.out.println(ex);
  	  }
  	  
  	return checkedIn;
  	  
    }
    
    /**
     * Linear search over the XNode's children comparing Type exactly. For children typed A, B, B,
     * asking for B returns the first B and asking for C returns null; a null schemaType throws
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
   public static Node getNode(XNode node, String schemaType)
    {
      for (int z = 0; z < node.Nodes.length; z++)
      {
        Node checkingNode = node.Nodes[z];
        if (schemaType.equals(checkingNode.Type)) {
          return checkingNode;
        }
      }
      return null;
    }
    
    
    /**
     * Fills the shared mInfo with an iteration summary, the format application/doors, the
     * directory and file name from the last CreateDocument request, and vault settings. Does
     * nothing when mInfo is null and always returns the field rather than a new object.
     */
    public CheckInInformation setInfo(XNode xNode, boolean system, String[] vault)
    {
    	try
    	{
        if(mInfo != null)
        {
    		
    		mInfo.setIterationSummary("Test Iteration Summary");
            
            mInfo.setFormat("application/doors");
                mInfo.setOriginalDirectory(filedirecname);
                
                mInfo.setOriginalFilename(doorsfilename); 
                // User control clears the original host and uses code "2"; system control takes
                // vault[0], the vault host and code "1".
                if(!system)
                {
                        System.out.println("DoorsServerProcess : Its not system controlled");
                        mInfo.setVaultName("USER CONTROLLED");
                        mInfo.setOriginalHost(""); // user controlled
                      
                        mInfo.setControlCode("2"); 
                  }
                else {
                  
                  	System.out.println("DoorsServerProcess : system controlled");
                    mInfo.setVaultName(vault[0]);
                    mInfo.setOriginalHost(mInfo.getVaultHost());
                    
                 	mInfo.setControlCode("1");
                	
                }
        	}
        
    	}
    	catch(Exception ee)
    	{
    		// Any exception, such as an empty vault array, is logged and the partly filled mInfo
    		// is still returned.
    		System.out.println("DoorsServerProcess : Inside the method setInfo error is : " + ee);
    	}
  	  return mInfo;
    	
    	
    	
    }


	/**
	 * callParts function takes care of processing all requestTypes for Parts
	 * @param request the request packet
	 * @return a String response from the server
	 */
	public String callParts(RequestPacket request) {

		boolean okFlag = true;
		String msg = "OK";
		// Accumulates the per-record server messages; it stays null when the data file has no
		// records, so null is returned then.
		String msgReply=null;
		// if this packet is complete, load a data and a
		//mapping file from the incoming stream
	
		if (request.isCompletePacket())
		{
			System.out.println("DoorsServerProcess : contains fully loaded data and mapping files");
			// Complete packets carry the mapping and data objects ready-made; otherwise both are
			// loaded from the named files.
			dataMapping_ = request.getDataMapping();
			dataFile_ = request.getDataFile();
		}
		else
		{
			mappingFileName_ = request.getMappingFileName();
			dataFileName_ = request.getDataFileName();
			System.out.println("DoorsServerProcess : Loading a mapping");
			// The mapping must be loaded first, because dataFile_.load takes it as its argument.
			dataMapping_ = new StandardPartsDataMapping(mappingFileName_);
			dataMapping_.loadMapping();
			System.out.println("DoorsServerProcess : Loading data file");
			dataFile_ = new StandardPartsDataFile(dataFileName_);
			dataFile_.load(dataMapping_);
		}

		int num = dataFile_.getRecordNum();
		System.out.println("DoorsServerProcess : Data file contains "+ num + " records");
		
		XNode xNode = null;
		for (int i=0;i<num;i++)
		
		{
			Vector  record = dataFile_.getNthRecord(i);

			String entityName =  dataFile_.getEntityName();
			// Builds one XNode per record from the mapping, the record's values, the data file's
			// attribute names and its entity name.
			xNode = StandardPartsXNodeHelper.buildStandardPartXNode
				(
					dataMapping_,
					record,
					dataFile_.getAttributeNames(),
					"PartXNode",
					"StandardPart",
					entityName // taken from the data file
				);
			
			boolean okCreateObjFlag=true;
			try
			{
				System.out.println("DoorsServerProcess : request type is "+request.getRequestType());
				
				if (request.getRequestType().equalsIgnoreCase("CreatePart")) 
				{
					System.out.println("DoorsServerProcess : Creating new part on the server");
		
					// The server's error message is read back after each call and becomes this
					// record's reply line.
					model_.createStandardPartFromAspect(xNode, okCreateObjFlag);
					msg = model_.getErrorMessageFromServer();
					
					 
				} else if (request.getRequestType().equalsIgnoreCase("UpdatePart")) { //UpdatePart
					System.out.println("DoorsServerProcess : Updating the existing part on the server");

					model_.updateStandardPartFromAspect(xNode, okCreateObjFlag);
					msg = model_.getErrorMessageFromServer();
					
				} 
		    } catch(Error e) {
		        System.out.println("DoorsServerProcess : Error while processing");
		        okFlag = false;
		        msg = e.getMessage();
		        // An Error stops the loop and returns the messages gathered from earlier records,
		        // or null if it happened on the first record.
		        return msgReply;

		    } msg=msg+"\n";
		    
		    
		    // Each record's message ends with a newline, so messages A and B from two records give
		    // "A\nB\n".
		    if(msgReply==null) {
		    	msgReply = msg;
		    	}
		    	else {
		    		msgReply = msgReply+msg;
		    	}
		    System.out.println("DoorsServerProcess : The server message is : "+msgReply);
		}
		//We would like to show ALL messages
		return msgReply;
	}


	
    /**
     * Keeps the XNode sequence from DOCUMENT_CREATED in seq and from DOCUMENT_MODIFIED in
     * returnnode and prints the first node of each; other event types are ignored.
     */
    public void docDirActionPerformed(DocDirEvent e)
    {
  
			System.out.println("DoorsServerProcess : DocCheckInVault:DocDirActionPerformed");
	
 
 		switch (e.getType())
		{
			case DocDirEvent.DOCUMENT_CREATED: // document table created
  					{
  						seq = e.getXNodeSeq();
  						System.out.println("DoorsServerProcess : DocCheckInVault:DocDirActionPerformed:DOCUMENT_TABLE_CREATED");
			
			       		printXNode(seq[0]);
			       		break; 
					}
			case DocDirEvent.DOCUMENT_MODIFIED: // document modified
					{	
						System.out.println("DoorsServerProcess : DocCheckInVault:DocDirActionPerformed:DOCUMENT_MODIFIED");
						returnnode=e.getXNodeSeq();
					 	printXNode(returnnode[0]);

						break;
					}    
			
		}
    }
    
	/**
	 * Creates the server instance and passes it, with the command-line arguments, to the inherited
	 * mainProcess.
	 */
	public static void main(String[] args)
	{
			  
		DoorsServerProcess server = new DoorsServerProcess();
		System.out.println("DoorsServerProcess : Logging....");   
		mainProcess(args, server);
	}
 
}
