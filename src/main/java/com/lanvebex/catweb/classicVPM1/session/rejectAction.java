/*
 * Sends a reject request for an action through the services interface of the ACTION type's driver
 * and renders the reply. Parameters are read from raw Keyword/Value pairs with no URL decoding.
 * The reject request adds ConfirmReject and WithoutInvalidation flags when those keys are present.
 * The reply's Status, Message, Uri and NewStatus are copied into the parameter table, which the
 * HTML render helper draws for text/html output. There is no second request, and no stored object
 * is updated.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;

public class rejectAction implements RequestPerform {
	PELeaf ActionAssociated = null;
	
	//	Perform the command
	//		1. analyse the incoming data
	//      2. render HTML
	
	
	public ResultObject perform(RequestObject requestObject) {
		
		String reqUri = requestObject.getUri();
		String user = requestObject.getUser();
		String message = null;
		PELeaf portalObject = null;
		Hashtable ht = null;
		PEType TypeAction = null ;
		
		String status = "";
		String strUri = "";
		String strNewStatus = "";
		
		
		
		// Keywords and values stay exactly as received, with no URL decoding, unlike in
		// promoteAction.
		ht = construct_parameter(requestObject.getParameters());
		
		
		DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager") ;
		// The first return value is the ACTION type; the driver and the image location both come
		// from it.
		TypeAction = (PEType) driverManager.getTypeByUuid ("Classic VPM1", new defaultUuidImpl("default", "ACTION"), null).getReturnValues()[0];
				
		String request = "";
		request = request + "<Keyword>User</Keyword><Value>"+user+"</Value>";
		// requestValue strips angle brackets so the Uuid cannot break the Value element it sits
		// in.
		request = request + "<Keyword>Uuid</Keyword><Value>"+requestValue((String)ht.get("Uuid"))+"</Value>";
		request = request + "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.RejectAction</Value>";
		// Only the presence of each key counts; both flags are sent as true whatever value
		// arrived.
		if (ht.containsKey("ConfirmReject"))
			request = request + "<Keyword>ConfirmReject</Keyword><Value>true</Value>";
		if (ht.containsKey("WithoutInvalidation"))
			request = request + "<Keyword>WithoutInvalidation</Keyword><Value>true</Value>";
		
		
		

		// get the driver to access raw data
		Driver2 vpmWebDriver = (Driver2) ((PELeaf) TypeAction).getFrom();
		// get the driver service interface to invoke functions
		ServicesIF vpmWebService = (ServicesIF) vpmWebDriver.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");
		
		String returnValue = vpmWebService.get(request, null);		
		
		
		
		// The reply must contain all four tags, or a substring call in the parser can throw.
		Hashtable htReturn = construct_returnMessage(returnValue);
		status = (String) htReturn.get("Status");
		strUri = (String) htReturn.get("Uri");
		message = (String) htReturn.get("Message");		
		strNewStatus = (String) htReturn.get("NewStatus");
	
		// These puts overwrite any request parameters that have the same names before rendering.
		ht.put("Status", status);
		ht.put("Uri", strUri);
		ht.put("Message", message);
		ht.put("NewStatus",strNewStatus);
		ht.put("ImageLoc", TypeAction.getLocationImage());
	
		ResultObject pageCasta = new ResultObject(null,"");
		
		// For other outputs the empty ResultObject above is returned and nothing is rendered.
		if (requestObject.getOutput().equals("text/html"))
		{
		System.out.println("running in text/html");
		pageCasta = HTMLStyleClass.getHTMLRenderHelper(this).render(ht,requestObject);
		}
	
		return pageCasta; 
	}
	
	public String getXML() {
		 return "";
	}
	
	
	
	// ===== Non interface methods
	
	// Keeps a value inside its <Value> element of the keyword/value request
	private static String requestValue(String value) {
		// A null input stays null and becomes the text null when concatenated into the request.
		if (value == null) return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c != '<' && c != '>') sb.append(c);
		}
		return sb.toString();
	}
	
// 	Return a Hashtable containing the values = Message, Uri, Status, NewStatus

	private Hashtable construct_returnMessage (String msg) {


	String message = "";
	String strUri  = "";
	String status = "";
	String strNewStatus = "";

	Hashtable ht = new Hashtable();
	int start,end;
		
		System.out.println("parameters:"+msg);
		
				// Each tag is searched from position 0, so the first occurrence wins; a missing
				// closing tag gives an end of -1 and throws StringIndexOutOfBoundsException.
				start=0; end=0;
				start = msg.indexOf("<Status>",start);
				status = msg.substring(start+"<Status>".length(),msg.indexOf("</Status>",start));
				
				start=0; end=0;
				start = msg.indexOf("<Message>",start);
				message = msg.substring(start+"<Message>".length(),msg.indexOf("</Message>",start));
				
				start=0; end=0;
				start = msg.indexOf("<Uri>",start);
				strUri = msg.substring(start+"<Uri>".length(),msg.indexOf("</Uri>",start));
			
				start=0; end=0;
				start = msg.indexOf("<NewStatus>",start);
				strNewStatus = msg.substring(start+"<NewStatus>".length(),msg.indexOf("</NewStatus>",start));
	
				
				ht.put("Message",message);
				ht.put("Uri",strUri);
				ht.put("Status",status);
				ht.put("NewStatus",strNewStatus);		
		
		return ht;
	}


//	Return a Hashtable containing the keyword/value pairs of the request
	private Hashtable construct_parameter (String msg) {
	

	Hashtable ht = new Hashtable();
	int start,end;
	
		System.out.println("parameters:"+msg);
		
				start = msg.indexOf("<Keyword>",0);
				
				while (start != -1){

					end = msg.indexOf("</Keyword>",start);
					String keyword = msg.substring(start+"<Keyword>".length(),end);
					// the value is expected right after the keyword
					start = end + "</Keyword><Value>".length();
					String value = msg.substring(start,msg.indexOf("</Value>",start));
					
					// An empty keyword is skipped, but its value has already been read and passed
					// over.
					if ( keyword.length() > 0 ) {
						if (value==null){ value="";}
						
						ht.put(keyword,value);
					}

					// The search continues after the current value start, and a repeated keyword
					// replaces the earlier entry.
					start = msg.indexOf("<Keyword>",start);

				} // while
			
			return ht;
		}
	
	

}
