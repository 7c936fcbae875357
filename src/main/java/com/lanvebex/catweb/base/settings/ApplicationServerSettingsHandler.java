package com.lanvebex.catweb.base.settings;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Implement the SettingRepositoryHandler in order to delegate setting repository
 * management to the server Application. It uses URL commands sent to the Application
 * Server.
 *
 */
class ApplicationServerSettingsHandler implements SettingRepositoryHandler {
    /**
     * Shared trace; all handler instances write to the same channel.
     */
    private static Trace trace = Trace.getInstance("ApplicationServerSettingsHandler");

    // Configuration parameters shared among all sessions
    private static URL _url;
    /**
     * Set by init and read by every instance; init must succeed before any handler is built or
     * _url stays null and the stream methods throw.
     */
    private static String _env;

    private final static String fileSeparator = "/";

    private final static String USER = "user";
    private final static String ENV = "environment";
    private final static String OPERATION = "operation";
    private static final String OPERATION_GET = "get";
    private static final String OPERATION_SET = "set";
    private static final String REPOSITORY = "repository";

    /**
     * Initialization
     * @return true if the initialization OK otherwise false
     */
    public static boolean init() {
        trace.println("init");
        // Settings handling through the server application is enabled if
        // a ApplicationServer.properties file is present

        // In the properties file we read the Root URL of the servlet where to send commands
        try {
            FileProperties fileProperties =
                new FileProperties("ApplicationServer.properties");
            Properties properties = fileProperties.getProperties();
            String urlString = properties.getProperty("RootURL", null);
            if (urlString == null) {
                trace.println("Missing RootUL parameter in property file");
                return false;
            }
            _url = new URL(urlString + "/setting");
            // When no Environment property is given, requests carry "default".
            _env = properties.getProperty("Environment", "default");
            return true;
        } catch (Throwable t) {
            trace.println("ApplicationServerSettingsHandler.init failed");
            return false;
        }
    }

    private String _cookie = null;
    private String _user = null;
    
    public ApplicationServerSettingsHandler() {
        super();
        
        // The user name is captured once at construction and sent with every request from this
        // instance.
        _user = CommonSupport.getLogonEvent().getUserName();
        
		trace.println( "ApplicationServerSettingsHandler app user name:" + _user );
    }

    /**
     * Load the repository file (settings or properties)
     * @param repositoryName
     * @return the loaded document
     */
    public Document[] loadRepository(String repositoryName) {
		trace.println( "ApplicationServerSettingsHandler LoadRepository repositoryName:" + repositoryName );

    	Vector vector = new Vector();
    	
    	// Only the user repository is fetched from the server, so the returned array always has
    	// exactly one entry, which is never null.
    	vector.addElement( loadFileRepository(repositoryName,true) );

        Document[] settings = new Document[vector.size()];
        vector.copyInto( settings );
    	return settings;
    }

    private Document loadFileRepository( String repositoryName, boolean isUserRepository )
    {
        InputStream stream = null;
        try {
			stream = getInputStreamOnFile(repositoryName);
        }
        catch (IOException e) {
			trace.println("Cannot create a remote input stream on repository file " + repositoryName);

   			// A missing reference repository yields null, but a missing user repository yields an
   			// empty document so callers always have something to edit.
   			if ( isUserRepository == false )
				return( null );
			else {
				// Try to create a new document
				return new XMLReader().newDocument();
   			}
		}

        // todo : if timeout - patch HTTP.getInputStream with a defaultReadTimeout ?
        
        Document settingDoc = new XMLReader().parseDocument(stream);
		
        trace.println( "Document parsed" );

		try {
			// The stream is closed only after parsing has consumed it.
			stream.close();
			trace.println( "Remote input stream close" );
		} catch (IOException e) {
			//If close failed nothing can be done to repair
		}
		
        // If the document is null, we initialize a document (if this is the user repository)
        if ((settingDoc == null) && isUserRepository)
    		return new XMLReader().newDocument();

		return settingDoc;
    }
    
    public void saveRepository(String repositoryName, Document settingDoc) {
		trace.println( "saveRepository repositoryName:" + repositoryName );
    	// Check if the file name is null
        if (repositoryName == null)
            return;

        OutputStream stream = null;
        try {
        	stream = getOutputStreamOnFile(repositoryName);
        }
        catch (IOException e) {
			trace.println("Cannot save " +  repositoryName + " repository: file access denied");
            return;
        }
        
        // Nothing reaches the server unless the writer flushes the stream, because
        // CATRemoteOutputStream only posts on flush.
        new XMLWriter(stream).print(settingDoc);
    }

    /**
     * Get an Output stream on a file of the user repository
     * <BR><B>Note</B>: we assume that the fileName is also the absoluteURL of the file!!
     * @param filename the file name of the resource
     * @return an OutputStream that sends the data to the server when flushed
     */
    public OutputStream getOutputStreamOnFile(String filename) throws IOException {
		trace.println( "getOutputStreamOnFile begin filename:" + filename );
		
		// A full URL under _url is reduced to its path after the servlet URL, e.g.
		// ".../setting/a.xml" becomes "/a.xml"; a name exactly equal to the URL leaves an empty
		// string and charAt(0) throws.
		if ( filename.startsWith(_url.toString()) ) {
			filename = filename.substring( _url.toString().length());

			if ( fileSeparator.charAt(0)!=filename.charAt(0) ) 
				filename = filename.substring(1);
		}

		// todo use path name instead of full file name (no : directory designates user)
	  
		CATHttpMessage html = new CATHttpMessage(_url);
		// The stream owns the prepared message, so the parameters and cookie set below are sent
		// with its POST on flush.
		CATRemoteOutputStream stream = new CATRemoteOutputStream(html);	
		
		stream.putParameter(USER,_user);
		stream.putParameter(ENV,_env);
		stream.putParameter(OPERATION,OPERATION_SET);
		stream.putParameter(REPOSITORY, filename);

		// Sends back the session cookie captured by an earlier GET so the server sees the same
		// session.
		if ( getCookie()!=null ) {
			trace.println( "getOutputStreamOnFile On met le cookie dans le header" );  
			html.setHeader( "cookie" , getCookie() );
		}
		
		trace.println( "getOutputStreamOnFile ended filename:" + filename );
	  
		return stream;
    }

    /**
     * Get an Input stream on a file of the user repository
     * <BR><B>Note</B>: we assume that the fileName is also the absoluteURL of the file!!
     * @param filename the file name of the resource
     * @return an InputStream on the server response
     */
    public InputStream getInputStreamOnFile(String filename)  throws IOException {
    trace.println( "getInputStreamOnFile begin filename:" + filename );

    // Same URL-to-path reduction as in getOutputStreamOnFile.
    if ( filename.startsWith(_url.toString()) ) {
			filename = filename.substring( _url.toString().length());

			if ( fileSeparator.charAt(0)!=filename.charAt(0) ) 
				filename = filename.substring(1);
		}
 	  	 
		// todo use path name instead of full file name (no : directory designates user)
	  	CATHttpMessage html = new CATHttpMessage(_url);

	  	// Clears any earlier parameters so that only these four reach the query string.
	  	html.removeParameters();

	  	html.putParameter(USER,_user);
		html.putParameter(ENV,_env);
		html.putParameter(OPERATION,OPERATION_GET);
		html.putParameter(REPOSITORY, filename);

		if ( getCookie()!=null ) {
			trace.println( "getInputStreamOnFile On met le cookie dans le header" );  
			html.setHeader( "cookie" , getCookie() );
		}
		// The headers must be read after sendGet, because sendGet is what fills the message's
		// header properties.
		InputStream ti = html.sendGet();
		 
		Properties props = html.receiveHeaders();
	     
		// The last set-cookie the server sent replaces the stored cookie; later requests from this
		// instance reuse it.
		if ( props.getProperty("set-cookie")!=null ) {
			trace.println( "getInputStreamOnFile On garde le cookie" );
			setCookie( props.getProperty("set-cookie") );
		}
		
		trace.println( "getInputStreamOnFile ended filename:" + filename );
	
		return ti;
    }
    
    public String getURLOnFile(String filename) {
    	// todo use URLEncoder.encode(filename, "UTF8") ?
    	// as Servelet name is hard-coded, we must add "/filename"
		trace.println( "getURLOnFile filename:" + filename );

    	//In unix OS, encode of java change some caracter like '/' to %2F.
    	//So the encoding is removed.
    	return _url.toString()+ "/" + filename;
    }
    
    private String getCookie() {
		return _cookie;
	}

	private void setCookie(String cookie) {
		this._cookie = cookie;
	}

}
