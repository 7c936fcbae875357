package com.lanvebex.catweb.casta;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.net.URL;
import java.util.Enumeration;

/**
  *
  *
  * Used to server all the request. For each HTML Request, this server is in Casta
  *
  * It launch "perform" method of "RequestPerform"
  * Classes.
  */
  
public class requestServer {
    private static Trace trace = Trace.getInstance("Casta.Core");

  /**
   * PES
   * Run the request in Casta. Launch the corresponding class
   *
   * @param request  The parsed http request.
   * @param paylod  The input query of HTTP POST (information to upload)
   * @return ResultObject. Output (Data, excpetion, status code), null if no RequestPerform is found
   */
    public  ResultObject run ( RequestParser request, String payload ) {
		// The session is read before transform, which records the request into the history
		// manager.
		CastaSession session = CastaDirectoryServer.getCurrentSession() ;
		// call appropriate perform method depending on RequestObject
        RequestObject requestObject=transform(request,payload);
		requestObject.setSession( session );
		            trace.println("[requestServer:run] RequestObject:"+requestObject.toString());

		// No matching handler yields null rather than an error.
		RequestPerform processObject=RequestDispatcher.get(requestObject);
		if (processObject == null)
			return null;		   
		return processObject.perform(requestObject);	
	}    

  /**
   * PES
   * Transform the string to a RequestObject
   *
   *
   * @param request  The parsed http request.
   * @param paylod  The input query of HTTP POST (information to upload)
   * @return RequestObject 
   */
    private RequestObject transform ( RequestParser request,String payload ) {
        System.out.println("[requestServer:transform] Beginning in PES");
		System.out.println("[requestServer:transform] RequestURI :"+request.getRequestURI());
		
		String input = payload ;
		// Get Parameters
		  String parameters = "";
		  String parameter = null;
		  String keyword = null;
		  String input_data = null;
		  Enumeration parameterNames = request.getParameterNames();
		  while (parameterNames.hasMoreElements()) {		  	
			keyword = (String) parameterNames.nextElement();
			if (keyword != null){
				parameter = request.getParameter(keyword);			
				if (parameter == null)
					parameter = "";

				parameters  = parameters + "<Keyword>"+keyword+"</Keyword>"+"<Value>"+parameter+"</Value>";
			}
		  }		  
		// Get Data
		// This methods works if the method is POST and is a CATHTTPRequest.
		if ( request.getMethod().trim().compareTo( "POST" ) == 0 &&
			 request.getHeader("USER-AGENT").trim().compareTo( "CATHttpRequest" ) == 0 ) {
			try {

				StringBuffer in = new StringBuffer();
				int length = request.getContentLength();

				int c;
				// Reads at most Content-Length characters, stopping early at end of stream.
				while ( in.length() < length && ( c = request.getReader().read() ) != -1 ) {
					in.append((char)c);
				}

				input_data =in.toString() ;
                System.out.println("[requestServer:transform] parameters :"+parameters);

			} catch(Throwable e) {
				e.printStackTrace();
			}
		}		  

		// Get the type of the RequestObject
		int i = request.getRequestURI().indexOf("type.");
		String type = "";
		// case URL= domainname/type.<TypeName>
				
		if ( i != -1 )
			type = request.getRequestURI().substring(i+5,request.getRequestURI().length());
		
		if( type.indexOf("?") != -1 )
			type = type.substring(0,type.indexOf("?"));

		if( type.indexOf("/") != -1 )
			type = type.substring(0,type.indexOf("/"));

		// a request without type is a resource access, handled by the Resource Loader Class.
		if(type .equals("")){

		    trace.println("[requestServer:transform] There is no type. Is a Resource Access");
	    	// if <type> not exist, we return RequestObject
			// with type "com.lanvebex.catweb.casta.ResourceLoader" 
			String CASTA_PROTOCOL= "/casta/resources/";
			String RESOURCE_LOADER_CLASS="com.lanvebex.catweb.casta.ResourceLoader";
			// A typeless request outside /casta/resources/ goes on with an empty type.
			if( request.getRequestURI().startsWith(CASTA_PROTOCOL)){
			
				String uri = "";
				String input_data1 = "";
				String protocol_loc = CASTA_PROTOCOL;
    			String tmpuri=request.getRequestURI();
				// the resource path keeps its leading "/"
				String message= tmpuri.substring(protocol_loc.length()-1,tmpuri.length());

				type = RESOURCE_LOADER_CLASS;
				return new RequestObject(type,uri,message,"",input_data1);
				}
		}
        // Case MAP/type.<TypeName>/<URI>
        if ( type.endsWith("/") )
            type = type.substring(0,(type.length()-1));

        if ((type.indexOf("com.enovia.Vpm1")) != -1) {
            // 15 is the length of "com.enovia.Vpm1", so only the suffix after it is kept; the
            // prefix is assumed to start the type.
            type = "com.lanvebex.catweb.classicVPM1" + type.substring(15, type.length());
        }
		trace.println("[requestServer:transform] RequestType :"+type);
        // Get URI
        String uri = request.getRequestURI();
		if( uri.indexOf("?") != -1 )
			uri= uri.substring(0,uri.indexOf("?"));
		
		final DataSettingManager settingMgr = (DataSettingManager) DataGlobalDirectoryServer.get( "DataSettingManager" );
		String protocol = settingMgr.get("protocol") ;
		// Drops the leading "/" and prepends the configured protocol to form the absolute URI.
		uri= protocol + uri.substring(1,uri.length());
		
		// Define the RequestOutputType of the RequestObject
        RequestObject requestObject=new RequestObject(type,uri,parameters,"text/html",input);
		// Get headers
		Enumeration headerEnum = request.getHeaderNames();
		while ( headerEnum.hasMoreElements() ) {
			String headerKey = (String)headerEnum.nextElement();
			requestObject.setHeaderField( headerKey,request.getHeader( headerKey ) );
		} 
		// The history entry has no <TYPE>, only URI and parameters, matching what getURL reads.
		requestObject.setHistory( CastaHistoryManager.getInstance().add( "<URI>"+uri+"</URI><PARAMETERS>"+parameters+"</PARAMETERS>" ) );
		// The raw payload goes into the constructor and the POST body read above replaces it as
		// input here.
		requestObject.setInput(input_data);
		
        trace.println("[requestServer:transform] Ending ");
		return requestObject;				
	}

  /**
   * Run the request in Casta. Launch the corresponding class
   *
   * @param xml  The XML string which represent the URI.
   * @return ResultObject. Output (Data, excpetion, status code)
   */
    public  ResultObject run ( String xml ) {
		return run ( xml, null );				
} 

  /**
   *
   * Only in Driver. Not in PES.
   * Run the request in Casta. Launch the corresponding class
   *
   * @param request  The XML string which represent the URI.
   * @param urlObj  The url which launch the request 
   * @return ResultObject. Output (Data, excpetion, status code)
   */
    public  ResultObject run ( String request, URL urlObj ) {
		CastaSession session = CastaDirectoryServer.getCurrentSession() ;
		// call appropriate perform method depending on RequestObject
        RequestObject pipeRequest = transform( request );
		pipeRequest.setURL( urlObj );
		pipeRequest.setSession( session );
		            trace.println("[requestServer:run] RequestObject:"+pipeRequest.toString());

		// Unlike the other run, a missing handler throws NullPointerException here.
		return (RequestDispatcher.get(pipeRequest)).perform(pipeRequest);		   
	}    

  /**
   *
   * Only in Driver. Not in PES. Pipe between processes
   * Transform the string to a RequestObject
   *
   * @param xml  The XML string which represent the URI.
   * 
   * @return RequestObject
   */
	public RequestObject transform ( String xml ){
	    trace.println("[requestServer:transform] Beginning in HttpDriver");
		            trace.println("[requestServer:transform] XML Request:"+xml);

        // TYPE, URI and REQUESTED_OUTPUT tags are required; a missing one makes substring throw.
        String type=xml.substring(xml.indexOf("<TYPE>")+6,xml.indexOf("</TYPE>"));
        if ((type.indexOf("com.enovia.Vpm1")) != -1) {
            type = "com.lanvebex.catweb.classicVPM1" + type.substring(15, type.length());
        }
       System.out.println("[requestServer:transform] RequestType :"+type);
		// Get URI
		String uri=xml.substring(xml.indexOf("<URI>")+5,xml.indexOf("</URI>"));
		
		//Get Parameters
		int i=xml.indexOf("<PARAMETERS>")+12;
		int j=xml.indexOf("</PARAMETERS>");
		String parameters;
		if (i<j)
			parameters = xml.substring(i,j);
		else
			parameters = "";
		
		// Get RequestOutputType
		String requestedType = xml.substring(xml.indexOf("<REQUESTED_OUTPUT>")+18,xml.indexOf("</REQUESTED_OUTPUT>"));

		// Get User
		i = xml.indexOf("<USER>")+6;
		j = xml.indexOf("</USER>");
		String user;
		if (i<j)
			user = xml.substring(i,j);
		else
			user = "";

		RequestObject requestObject=new RequestObject(type,uri,parameters,requestedType,user);
		// The whole XML, TYPE included, is stored as the history entry.
		requestObject.setHistory( CastaHistoryManager.getInstance().add( xml ) );
		            trace.println("[requestServer:transform] Ending ");
		return requestObject;
		
	}
	
}//class requestServer
