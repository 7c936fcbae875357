/*
 * Handles a promote request for an action by parsing the request's keyword/value parameters and
 * sending a promote request through the services interface of the driver behind the ACTION type.
 * The reply supplies the status, message, URI and new status. If the reply's message asks for
 * server validation, an open-product request follows: on success with HTML output the method
 * returns a redirect page to the validation view, and on failure the open-product reply replaces
 * the first one. The resulting table is rendered through the HTML render helper only for text/html
 * output. The part field is set in perform and read by construct_returnMessage, so each instance
 * carries state from one request to the next.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;

import java.util.Hashtable;

public class promoteAction implements RequestPerform {
	PELeaf ActionAssociated = null;
	/**
	 * Set only when _portalObject is present and kept across calls on the same instance;
	 * construct_returnMessage writes an OK new status into its status attributes.
	 */
	PELeaf part = null;
	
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
		String ProductEditable = "";
		
		
		
		
		// The parameter table also collects the reply values later and is the data handed to the
		// renderer.
		ht = construct_parameter(requestObject.getParameters());
		
		String idPortalO = (String) ht.get("_portalObject");
		if (idPortalO != null) {
			
			// The stored object must be a PELeaf, because the lookup result is cast to that type.
			portalObject=(PELeaf) dataObjectStore.get(URLDecoder.decode(idPortalO));
			part=portalObject;
		}

		
		DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager") ;
		// The first return value is the ACTION type; it provides both the driver used for every
		// service call and the image location shown on the page.
		TypeAction = (PEType) driverManager.getTypeByUuid ("Classic VPM1", new defaultUuidImpl("default", "ACTION"), null).getReturnValues()[0];
				
				
		String request = "";
		
		// The request is a run of adjacent Keyword/Value pairs, the same shape construct_parameter
		// reads; the Uuid goes through requestValue so that an angle bracket in it cannot end its
		// Value element early.
		request = request + "<Keyword>User</Keyword><Value>"+user+"</Value>";
		request = request + "<Keyword>Uuid</Keyword><Value>"+requestValue((String)ht.get("Uuid"))+"</Value>";
		request = request + "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.PromoteAction</Value>";	
		// Only the presence of the key matters: true is forwarded whatever value was sent.
		if (ht.containsKey("CheckStatusClosing")) {request = request+ "<Keyword>CheckStatusClosing</Keyword><Value>true</Value>";}
		
		// get the driver to access raw data
		Driver2 vpmWebDriver = (Driver2) ((PELeaf) TypeAction).getFrom();
		// get the driver service interface to invoke functions
		ServicesIF vpmWebService = (ServicesIF) vpmWebDriver.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");
		// Parsing this reply also writes an OK new status into part before the validation check
		// below.
		String returnValue = vpmWebService.get(request, null);		
		
		Hashtable htReturn = construct_returnMessage(returnValue);
		
		message = (String) htReturn.get("Message");		
	
		System.out.println(" promoteAction perform : message from server " + message);
		
	// the server requires a validation: the product of the action has to be opened first
		if (message.indexOf("server validation is required") != -1  )
		{
		
					// The open-product request repeats the user and Uuid and forwards
					// ProductEditable; construct_returnMessage2 parses its reply and leaves part
					// untouched.
					String request2 = "";
					request2 = request2 + "<Keyword>User</Keyword><Value>"+user+"</Value>";
					request2 = request2 + "<Keyword>Uuid</Keyword><Value>"+requestValue((String)ht.get("Uuid"))+"</Value>";
					request2 = request2 + "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.OpenProduct</Value>";	
					request2 = request2 + "<Keyword>ProductEditable</Keyword><Value>"+requestValue((String)ht.get("ProductEditable"))+"</Value>";
		
					String returnValue2 = vpmWebService.get(request2, null);		
					System.out.println(" returnValue " + returnValue2);		
					Hashtable htReturn2 = construct_returnMessage2(returnValue2);		
					status = (String) htReturn2.get("Status");
					strUri = (String) htReturn2.get("Uri");
					message = (String) htReturn2.get("Message");
					ProductEditable = (String) htReturn2.get("ProductEditable");     
					String strProductUuid=(String) htReturn2.get("ProductUuid");
					System.out.println(" ProductUuid " + strProductUuid);	   
					// A KO reply replaces the first reply's status, URI and message, and navigate
					// is set in the table for the renderer.
					if ( status.equals("KO"))
						{
							ht.put("navigate","true");
							htReturn.put("Status", status);
							htReturn.put("Uri", strUri);
							htReturn.put("Message",message);
							if (htReturn2.get("NewStatus") != null) htReturn.put("NewStatus",(String) htReturn2.get("NewStatus"));
						}
					else {
						
						// A missing or empty product uuid is reported as KO with a localized
						// message instead.
						if (strProductUuid==null || strProductUuid.length()==0)
						{
							ht.put("navigate","true");
							htReturn.put("Status", "KO");
							htReturn.put("Uri", strUri);
							htReturn.put("Message",ClassicVPM1Language.getWidgetsString("ACTIONQueryModel.NoAssociatedProduct"));
						}
						else {
								byteToStringService bToSS = new byteToStringService();
								// Keeps the 16 characters at indices 16 to 31, so for a
								// 48-character uuid the middle third is kept; a uuid shorter than
								// 32 characters throws StringIndexOutOfBoundsException.
								strProductUuid=strProductUuid.substring(16,32);
								System.out.println(" subProdUid " + strProductUuid);
			
								byte[] b =bToSS.stringToSeq(strProductUuid);
								// The bytes become a String in the platform default charset; it is
								// trimmed before it goes into the URL.
								String pProd=new String(b);		
							
								System.out.println(" env Product " + pProd);
				
			
				
								// For any other output the code falls through and renders nothing,
								// and the first reply's values stay in htReturn.
								if (requestObject.getOutput().equals("text/html"))
									{
										
										String newUri ="";
									
										//Obtain the protocol
										DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get ("DataSettingManager");
										String protocol = dsm.get("protocol");
									
									
									
										// The protocol setting is placed directly before the casta
										// path with no separator added.
										newUri=protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ValidateAction";
									
									
										// Both query values are appended as they stand, with no
										// URL encoding.
										newUri=newUri+"?_portalActionID="+(String)ht.get("Uuid");
										newUri=newUri+"&_portalEnvForAction="+pProd.trim();
										
										
										HtmlComponent fram = new CSSRedirectPage("redirectpage",newUri);
										
										// Returning here skips copying the reply into ht and skips
										// rendering.
										return new ResultObject(fram.toString());
					
									}
				
							}
						}
				}


		// Copies the final reply values over any request parameters that have the same names.
		ht.put("Status", (String) htReturn.get("Status"));
		ht.put("Uri", (String) htReturn.get("Uri"));
		ht.put("Message", (String) htReturn.get("Message"));
		ht.put("NewStatus",(String) htReturn.get("NewStatus"));

		ht.put("ImageLoc", TypeAction.getLocationImage());
		

	// Non-HTML output returns this empty result unchanged.
	ResultObject pageCasta = new ResultObject(null,"");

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
		// A null input stays null, and concatenating it writes the text null into the request.
		if (value == null) return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Angle brackets are dropped and every other character is kept, so a<b>c becomes abc.
			if (c != '<' && c != '>') sb.append(c);
		}
		return sb.toString();
	}
	
// 	Return a Hashtable containing the values = Message, Uri, Status, NewStatus
//	and copy the new status into the status attributes of the portal object

	private Hashtable construct_returnMessage (String msg) {


	String message = "";
	String strUri  = "";
	String status = "";
	String strNewStatus = "";

	Hashtable ht = new Hashtable();
	int start,end;
		
		System.out.println("parameters:"+msg);
		
				// Each tag is searched from position 0; for <Status>OK</Status> the substring runs
				// from 8 to the closing tag and gives OK. A missing closing tag makes the end -1
				// and throws, and a missing opening tag starts the substring at the tag length
				// minus one.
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
		// Every attribute whose name starts with status gets NewStatus only when Status equals OK,
		// but the values are written back and the bookmark tree is updated even when nothing
		// changed.
		if (part != null) {
		PEAttribute[] partAttrs = part.getAttributes();
		String[] partVals = part.getAttributeValues();
		
		for( int i=0; i < partAttrs.length; i++ ) {
			if (partAttrs[i].getName().startsWith("status"))
			{
				if (status.equals("OK"))
					partVals[i]=strNewStatus;
				
			}			
		}
		part.setAttributeValues( partVals );
		
		BookmarkTreeManager tMg = BookmarkTreeManager.getInstance();
		tMg.update( part );	
		}
			
		return ht;
	}

	private Hashtable construct_returnMessage2 (String msg) {


		String message = "";
		String strUri  = "";
		String status = "";
		String ProductEditable = "";
		String ProductName = "";
		String ProductUuid = "";
		
		
		Hashtable ht = new Hashtable();
		int start,end;
			
			System.out.println("parameters:"+msg);
			
					// Uses the same from-the-start tag search as construct_returnMessage, and all
					// six tags must be present or a substring call can throw.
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
					start = msg.indexOf("<ProductEditable>",start);
					ProductEditable = msg.substring(start+"<ProductEditable>".length(),msg.indexOf("</ProductEditable>",start));
	
							
					start=0; end=0;
					start = msg.indexOf("<ProductName>",start);
					ProductName= msg.substring(start+"<ProductName>".length(),msg.indexOf("</ProductName>",start));
					
					start=0; end=0;
					start = msg.indexOf("<ProductUuid>",start);
					ProductUuid= msg.substring(start+"<ProductUuid>".length(),msg.indexOf("</ProductUuid>",start));
					
					ht.put("Message",message);
					ht.put("Uri",strUri);
					ht.put("Status",status);
					ht.put("ProductEditable",ProductEditable);
					ht.put("ProductName",ProductName);
					ht.put("ProductUuid",ProductUuid);
					// The caller reads ProductUuid from here and then cuts characters 16 to 31
					// from it.
					System.out.println("######### ProductUuid length in construct_rm: "+ProductUuid.length()+" ########");
				
			
			
			

			return ht;
		}
	
//	Return a Hashtable containing the keyword/value pairs of the request;
	// keywords and values arrive URL-encoded and are decoded here.
	private Hashtable construct_parameter (String msg) {
	

	Hashtable ht = new Hashtable();
	int start,end;
	
		
		System.out.println(" ==> promoteAction / construct_parameter");
		System.out.println("In = "+msg);

				start = msg.indexOf("<Keyword>",0);
				
				while (start != -1){

					end = msg.indexOf("</Keyword>",start);
					String keyword = msg.substring(start+"<Keyword>".length(),end);
					// the value is expected right after the keyword
					start = end + "</Keyword><Value>".length();
					end = msg.indexOf("</Value>",start);
					
					// An empty keyword is dropped, but the search still moves past its value.
					if ( keyword.length() > 0 ) {
						String value = msg.substring(start,end);
						keyword = URLDecoder.decode(keyword); 
						value   = (value==null) ? "" : URLDecoder.decode(value);
						ht.put(URLDecoder.decode(keyword),value);
					}

					// The search resumes from the start of the value; a repeated keyword
					// overwrites the earlier entry.
					start = msg.indexOf("<Keyword>",start);

				} // while
			
			System.out.println("Out = "+ht);
			
			
			System.out.println(" <== promoteAction / construct_parameter");
			return ht;
		}
	
	

}
