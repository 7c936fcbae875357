package com.lanvebex.catweb.base.settings;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATXMLSettingRepositoryNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CATXMLSettingRepositoryNlsIDLHelper;
import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Document;

/**
 * Settings handler that reads and writes setting files on the server that the authentication host
 * launches. Path data is static and shared by all instances.
 */
class RemoteSettingsHandler implements SettingRepositoryHandler {
	
	/**
	 * Constantes pour la tracabitilité.
	 */
	private static Trace trace = Trace.getInstance("RemoteSettingsHandler");
	       
	/**
	 *  remote settings persistent informations
	 */	
	private String serverID;
	private String serverHost;
	/**
	 * Separators come from the server's platform, not from the client JVM. They stay null until a
	 * constructor succeeds in reaching the repository.
	 */
	private static String fileSeparator;
	
	private static String pathSeparator;
	/**
	 * Stays null if no constructor has fetched paths. loadRepository then replaces it with an
	 * empty array.
	 */
	private static String[] refPathList;
	private static String userPath;
	/**
	 * URL prefix for web server setting 
	 */
	private static final String URL_BEGIN="remotefile://remotehost";
	
	/**
	 * server ID structure, used by client-side application building setting
	 * to maintain the actual server connected
	 */
	private static String curServerID=null;
				  
	/**
	 * get the initial setting path
	 */
	public RemoteSettingsHandler(){
		  // Every instance launches and connects its own server, even when the shared paths are
		  // already known.
		  String strClientID = ServerAuthenticationServices.getAuthenticationClientID() ;
		  serverHost = ServerAuthenticationServices.getAuthenticationHost() + ":" + ServerAuthenticationServices.getAuthenticationPort() ;
		  serverID = ServerConnectionServices.launchServer("runServerSetting", serverHost, strClientID);
		  if(serverID != null){
			trace.println("Use runServerSetting for settings");

			ServerConnectionServices.connectServer(serverID, 30,  serverHost);
			
			/*
			 * The setting paths are shared: they are only fetched again
			 * when the connected server changes
			 */			
			if((curServerID!=null) && (curServerID.compareTo(serverID)==0)) return;
			else curServerID=serverID;

			CATXMLSettingRepositoryNlsIDL peerSettingRep=null;
       
			CATGlobalFactoryIDL globalFactory =null;

			globalFactory = (CATGlobalFactoryIDL) 
				ServerConnectionServices.resolveCorbaObject(serverID,serverHost,"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
	  
			if (globalFactory==null){
				trace.println ("Unable to find CATGlobalFactoryIDL CORBA Object");
				return;
			}
			
			try {
				// The peer may be null or already gone. In both cases the constructor returns with
				// the static paths left unchanged.
				org.omg.CORBA.Object peer=globalFactory.createObject("CATXMLSettingRepositoryNlsIDLImpl","GW0LIBCX");
				 if((peer==null)||(peer._non_existent()))
						return ;
				 peerSettingRep = CATXMLSettingRepositoryNlsIDLHelper.narrow(peer);
				 peer=null;
			} catch (SystemException ex){
			   trace.println ("Cannot connect on remote server");
			   if(trace.getActive())
				ex.printStackTrace();			
			   return;
			}

			String aux;
			try {
			  /*
					  * get the remote server system get path informations
					  */
			  pathSeparator = CorbaServices.convertCorbaStringToString(peerSettingRep.getPathSeparator());
			  fileSeparator = CorbaServices.convertCorbaStringToString(peerSettingRep.getFileSeparator());
			  userPath = CorbaServices.convertCorbaStringToString(peerSettingRep.getUserSettingPath());
			  // The four values are read in one try block, so a failure part way leaves some
			  // static fields updated and others not.
			  aux = CorbaServices.convertCorbaStringToString(peerSettingRep.getReferenceSettingPath());
			}catch (SystemException ex){
			   trace.println ("Cannot get essential info for setting repository exploitation");
			   if(trace.getActive())
				ex.printStackTrace();
			   return;
			}                
      
			if (aux != null){
			   /*
						 * extact reference path
						 */
			   StringTokenizer st = new StringTokenizer ( aux, pathSeparator );
			   int nbPaths = st.countTokens();
			   refPathList = new String[nbPaths];
           
			   for (int i=0; i<nbPaths;i++){
				  refPathList[i] = new String(st.nextToken());
					  trace.println ("Reference setting path " + i + " : " + refPathList [i]);
			   }
			}else{
			   /*
						 * non existing path
						 */
			   trace.println("No reference setting path defined");
			   refPathList = new String[0];
			}
     
			trace.println ("User setting path: " + userPath);		  
		  }
	}
	
	
	/**
	 * Gets settings of a document from the reference setting paths and the user setting path. <br>
	 * @param strNameSettings name of the document
	 * @return settings of the document, the user one being last
	 */
	public Document[] loadRepository( String strNameSettings ) {

		trace.println ("Load repository " + strNameSettings);
		

		int i;

		StringBuffer buffer;
		Document doc;

				
		/*
		 * Is there some path to read or write settings ?
		 */
		Vector vDoc = new Vector ();
		// With neither path known, the result is one new empty document, so callers always get at
		// least one element.
		if ( (refPathList == null) && ( userPath == null ) ) {
		   Document[] docs = new Document[1];
		   docs[0] = new XMLReader().newDocument();
		  return docs;
		}

		// An empty userPath makes the user file name relative, e.g. "name.xml".
		if (userPath==null) userPath="";
		if (refPathList==null) refPathList = new String[0];
		/*
		 * Gets docs from the directories.
		 */
		for (i=0;i<refPathList.length;i++){

			buffer = new StringBuffer (refPathList[i]);

			// This assumes a non-empty reference path; an empty token cannot occur because
			// StringTokenizer skips them.
			if ( refPathList[i].charAt(refPathList[i].length()-1)!=fileSeparator.charAt(0) )
			   buffer.append(fileSeparator.charAt(0) );

			buffer.append(strNameSettings);
			buffer.append (".xml");

			// Missing reference files are skipped (create=false). The user document is always
			// appended last, so it overrides the reference documents.
			doc = loadFileRepository (buffer.toString(), false);

			if ( doc != null ) vDoc.addElement(doc );
		}

		/*
		 * Gets doc from the user directory.
		 */
		buffer = new StringBuffer (userPath);

		if ( userPath.length() > 0 && userPath.charAt(userPath.length()-1) != fileSeparator.charAt(0) ) buffer.append(fileSeparator.charAt(0) );

		buffer.append(strNameSettings);
		buffer.append (".xml");

		doc = loadFileRepository (buffer.toString(), true);
		vDoc.addElement(doc);

		Document result[] = new Document [vDoc.size()];
		vDoc.copyInto(result);

		/*
		 * Returns the array of Documents.
		 */

		return result;

	  }

	/**
	 * When create is true, a file that cannot be opened or parsed gives an empty document instead
	 * of null.
	 */
	private  Document loadFileRepository( String strFileName, boolean create ) {


		RemoteFileInputStream fis = null;
		Document doc = null;

		try {
		   fis = new RemoteFileInputStream(strFileName,serverHost,serverID);
		}catch (java.io.IOException ex){
		   trace.println("Cannot create a remote input stream on repository file " + strFileName);
		   if ( create )
			  return new XMLReader().newDocument();
		   else
			  return null;
		}

	
		doc = new XMLReader().parseDocument(fis);
		
		trace.println("Document parsed");
		
		/*
		 * close the stream, ignoring failures
		 */
		 try {
			 fis.close();
			 trace.println("Remote input stream close");
		 } catch(java.io.IOException ex){ }	

		if ( (doc == null) && (create == true ) ) doc = new XMLReader().newDocument();

		return doc;

	  }

	public  void saveRepository( String strNameSettings, Document doc ) {


		// No user path means nothing is written, and the caller is not told.
		if ( userPath == null ) return;

		trace.println ("Save repository " + strNameSettings);

		StringBuffer buffer = new StringBuffer (userPath);

		if ( userPath.length() > 0 && userPath.charAt(userPath.length()-1) != fileSeparator.charAt(0) )
		   buffer.append(fileSeparator.charAt(0));


		buffer.append(strNameSettings);
		buffer.append(".xml");

		RemoteFileOutputStream pw = null;

		try {
		   pw = new RemoteFileOutputStream(buffer.toString(),serverHost,serverID); 
		}catch ( java.io.IOException ex){
		   trace.println ("Cannot save " + strNameSettings + " repository: file access denied");
		   return;
		}

		
		// The output stream is never closed here, so flushing depends on XMLWriter or
		// RemoteFileOutputStream.
		XMLWriter ser = new XMLWriter(pw);
		ser.print(doc);
		return;

	  }
       
	     
      /**
       * get at a setting file.
       * This can be done to save externalised data, images or whatever
       * the caller can fill in... The caller passes a name.
       * If the name is not complete, the file is open on the top of the setting paths,
       * elsewhere plain acces to an absolute path is performed
       * 
       * In case of remote server setting destination, the caller can also pass 
       * a fake url (denote by protocol remotefile:// localhost being the server we connect to
       * This fake url allow to get at server files which path is absolute (denote by
       * a leading /
       *
       * @param strFileName the name of the file
       * @return <code>OutputStream</code> on the file for output
       *
       * @exception <code>IOException</code>
       */
	public OutputStream getOutputStreamOnFile(String strFileName) 
		throws IOException{
	    
	   if ( userPath == null ) throw new IOException ("No user setting path defined");
	   
       String name;
	   StringBuffer buf;
	   if(strFileName.startsWith(URL_BEGIN)){
		  			  
		  /*
		   * The name is an URL, initially got from the server. Special treatment
		   */
		  String loc=strFileName.substring(URL_BEGIN.length());
		  if((fileSeparator.charAt(0)==loc.charAt(0))) name=loc;
		  else name=loc.substring(1);
	   }else{
		  if (userPath.endsWith(fileSeparator))
			 name = userPath + strFileName;
		  else
		  {
			 buf = new StringBuffer ();
			 buf.append (userPath);
			 buf.append (fileSeparator);
			 buf.append (strFileName);
			 name = buf.toString();
		  }		   		   
	   }
	   // Unlike the repository streams, this one is built without serverHost or serverID.
	   return new RemoteFileOutputStream(name);
	}
      
      /**
       * get at a setting file.
       * This can be done to read in externalised data, images or whatever
       * the caller can use. The caller passes a name.
       * If the name is not complete, the file is open on the top of the setting paths,
       * elsewhere plain access to an absolute path is performed
       * 
       * In case of remote server setting location, the caller can also pass 
       * a fake url (denote by protocol remotefile:// localhost being the server we connect to
       * This fake url allow to get at server files which path is absolute (denote by
       * a leading /
       *
       * @param strFileName the name of the file
       * @return <code>InputStream</code> on the file for input
       *
       * @exception IOException
       */
	public InputStream getInputStreamOnFile(String strFileName) 
		throws IOException{
	    
	   if ( userPath == null ) throw new IOException ("No user setting path defined");
	   
       String name;
	   StringBuffer buf;
	   // This mirrors getOutputStreamOnFile, so both must keep decoding URLs the same way.
	   if(strFileName.startsWith(URL_BEGIN)){
		  			  
		  /*
		   * The name is an URL, initially got from the server. Special treatment
		   */
		  String loc=strFileName.substring(URL_BEGIN.length());
		  if((fileSeparator.charAt(0)==loc.charAt(0))) name=loc;
		  else name=loc.substring(1);
	   }else{
		  if (userPath.endsWith(fileSeparator))
			 name = userPath + strFileName;
		  else
		  {
			 buf = new StringBuffer ();
			 buf.append (userPath);
			 buf.append (fileSeparator);
			 buf.append (strFileName);
			 name = buf.toString();
		  }		   		   
	   }
	   return new RemoteFileInputStream(name);
	} 
      
	/**
     * get an URL for a file.
     * 
     * The file name is appended to the user path and the result
     * is returned as a fake url (denote by protocol remotefile:// localhost
     * being the server we connect to)
     *
     * @param strFileName the name of the file
     * @return the URL, or null if no user setting path is defined
     */
	public String getURLOnFile(String strFileName) {
	    
	   if ( userPath == null ) return null;
	   
       StringBuffer buf;
	   String name;
	  
	   if (userPath.endsWith(fileSeparator))
		 name = userPath + strFileName;
	   else
	   {
	 	buf = new StringBuffer ();
		buf.append (userPath);
		buf.append (fileSeparator);
		buf.append (strFileName);
		name = buf.toString();
	   } 
   
	   if(name.indexOf(fileSeparator)==0){ 
		buf = new StringBuffer();
		buf.append("remotefile://remotehost");
		buf.append(name);
		return buf.toString();
	   }else{
		buf = new StringBuffer();
		buf.append("remotefile://remotehost/");
		buf.append(name);
		return buf.toString();
	   }		   			 
	}

}
