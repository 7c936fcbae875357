/*
 * Opens a document attached to an action through the action service and, for some document types,
 * bookmarks it. perform URL-decodes the action and document fields, escapes them into a
 * keyword/value open-document request, and adds the reply's Status, Message, Uri and FileURL to
 * the request's own parameter table. On OK with type Part, Product, Document, Model or Feature,
 * the document Uuid is split into its parts to build a driver URL bookmark in the project. Only a
 * KO status is rendered, through this class's helper with the navigate flag set; every other
 * outcome returns an empty result.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;

/**
 * openDocument <br>
 * et voir avec RequestObject <br>
 */
public class openDocument implements RequestPerform
{

    /**
     * Shared trace channel that logs the decoded Uuid fields and the steps around the bookmark
     * call.
     */
    private static Trace actionTrace = Trace.getInstance("Action-VPM1") ;

    /**
	 * Bookmark prefix.
     */
	private static String bookmarkPrefix = ClassicVPM1Language.getWidgetsString("openDocument.BookmarkPrefix");
	
	PELeaf ActionAssociated=null;

    public openDocument() {
    }

    /** 
    * Opens a document linked to the action.
    * @param request the request.
    * @return ResultObject containing the result of the opening
	 * @see RequestObject
    */
	public ResultObject perform(RequestObject request) {
		ResultObject resultObj = null;
	
		String uri = request.getUri();
		String user = request.getUser();
		Object session;
		session = null;
	
		request.getParameters();
		// The table belongs to the request, so the reply fields put below reach the renderer
		// through it.
		Hashtable parameters = request.getParametersAsHashtable();
	
		String uuid = URLDecoder.decode((String)parameters.get("Uuid"));
		// Type and DocUuid fall back to "" before decoding; Uuid, DocName and DocType are decoded
		// as read.
		String type = URLDecoder.decode((parameters.get("Type") != null ? (String)parameters.get("Type") : ""));
		String docUuid = URLDecoder.decode((parameters.get("DocUuid") != null ? (String)parameters.get("DocUuid") : ""));
		String docName= URLDecoder.decode((String)parameters.get("DocName"));
		String docType= URLDecoder.decode((String)parameters.get("DocType"));

		DataDriverManager manager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		PELeaf peType = null;
		peType = (PEType)manager.getTypeByUuid("Classic VPM1",  new defaultUuidImpl("default", "ACTION"),null).getReturnValues()[0];
		Driver2 dr = (Driver2)peType.getFrom(); 
		ServicesIF srvIf;
		srvIf = (ServicesIF)dr.getSupportedInterface(ServicesIF.class.getName());
		String request_parameter= "";
		request_parameter+="<Keyword>User</Keyword><Value>"+user+"</Value>";
		// Values pass through escapeXml so angle brackets cannot open a tag in the request; User
		// is inserted as is.
		request_parameter+="<Keyword>Uuid</Keyword><Value>"+escapeXml(uuid)+"</Value>";
		request_parameter+="<Keyword>Action</Keyword><Value>"+"com.enovia.vpm1.Action.OpenDocument</Value>";
		request_parameter+="<Keyword>DocUuid</Keyword><Value>"+escapeXml(docUuid)+"</Value>";
		request_parameter+="<Keyword>DocName</Keyword><Value>"+escapeXml(docName)+"</Value>";
		request_parameter+="<Keyword>Type</Keyword><Value>"+escapeXml(type)+"</Value>";
		request_parameter+="<Keyword>DocType</Keyword><Value>"+escapeXml(docType)+"</Value>";
		
		// The reply must contain all four tags read by construct_returnMessage, which has no
		// fallback for a missing one.
		String message = srvIf.get(request_parameter, null);
		Hashtable hashTable  = construct_returnMessage(message);
		parameters.put("Status", (String)hashTable.get("Status"));
		parameters.put("Uri", (String)hashTable.get("Uri"));
		parameters.put("Message", (String)hashTable.get("Message"));
		parameters.put("FileURL", (String)hashTable.get("FileURL"));
		
			
		// Type names match case-sensitively; a status other than OK skips the bookmark.
		if(!((String)hashTable.get("Status")).equals("OK")) {
			// Open Document: The Status of the request is NOT OK
			// no bookmark is added
		}
		else if(docType.equals("Part") || docType.equals("Product") || docType.equals("Document") || docType.equals("Model") || docType.equals("Feature"))
		{
			// add a driver url reference as bookmark with cdma composition Uuid/Env/TypeAbrege, named after the document
			
			// example url : driver://Classic VPM1.driver?UUID=2342342342&ENV=NCD&PETYPE=9
			// the cdma uuid of the document gives UUID ENV TYPEABREGE

			byte[] cdmaUuidAsSeq = new byteToStringServices().stringToSeq(docUuid);
			com.lanvebex.catweb.cdmaBOM.CDMAUuid tempUid = new com.lanvebex.catweb.cdmaBOM.CDMAUuid(cdmaUuidAsSeq);
		
			String myEnv      = tempUid.getEnv().trim() ;
			String myTypeAb   = tempUid.getCatab().trim() ;
			
			actionTrace.println("********************Open Document:**********************") ;
			actionTrace.println("cdmaUuid.getDBName(): '" + tempUid.getDBName() + "'") ;
			actionTrace.println("cdmaUuid.getCoid(): '" + tempUid.getCoid() + "'") ;
			actionTrace.println("cdmaUuid.getCompid(): '" + tempUid.getCompid() + "'") ;
			actionTrace.println("cdmaUuid.getEnv(): '" + myEnv + "'") ;
			actionTrace.println("cdmaUuid.getCatab(): '" + myTypeAb + "'") ;
			actionTrace.println("cdmaUuid.getPrivateEnv(): '" + tempUid.getPrivateEnv() + "'") ;
			actionTrace.println("****************************************************") ;
			
			
			// The name is the prefix followed directly by DocName, with no separator added.
			String bookmarkName = bookmarkPrefix + docName ; 

			// driver url "driver://Classic VPM1.driver" with the parameters UUID ENV PETYPE
			String bookmarkURL = "driver://Classic VPM1.driver?UUID=" + tempUid.getIdent() +	"&ENV=" + myEnv + "&PETYPE=" + myTypeAb ;

			actionTrace.println(" Open Document: JUST BEFORE COMMONSUPPORT.ADDBIP") ;
			// The trace lines on either side show whether this call returned.
			CommonSupport.addBookmarkInProject(bookmarkName, (Object) bookmarkURL) ;
			actionTrace.println(" Open Document: JUST AFTER COMMONSUPPORT.ADDBIP") ;

		}

		
		// Any status other than KO, OK included, returns this empty result.
		resultObj = new ResultObject(null,""); 
		if(((String)hashTable.get("Status")).equals("KO")) {
			// Open Document: The status of request is KO		
			// we raise the navigate flag

			parameters.put("navigate", "true");

			if (request.getOutput().equals("text/html")) {
				actionTrace.println(" Open Document: running in text/html");

				// The helper is looked up for this class, unlike the Action entity used for child
				// generation.
				HTMLrenderHelper render  = HTMLStyleClass.getHTMLRenderHelper(this);

				resultObj = render.render( parameters, request);
			}
		}
		
		 return resultObj;
	}

    public String getXML()
    {
        return "";
    }

	// escapes markup characters of a value placed in the service request
	private static String escapeXml(String s) {
		// A null stays null, and concatenation in perform then writes it as "null".
		if (s == null) return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Characters are copied one by one with only angle brackets replaced, e.g. "<x>"
			// becomes "&lt;x&gt;".
			if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else sb.append(c);
		}
		return sb.toString();
	}

	// the message returned by the service is an xml flow concerning the application. 
	// This flow must be parse to build a corresponding hashtable
	private Hashtable construct_returnMessage(String arguments)
		{
		Hashtable parameters = new Hashtable();

		System.out.println("parameters:"+arguments);

		int idx = 0, idx1 = 0;
		int indexfin;
	
		//==========================
		// Status parsing
		//==========================
		idx = arguments.indexOf("<Status>", 0);		
		// Offsets 8, 9, 5 and 9 are the opening tag lengths of Status, Message, Uri and FileURL;
		// each field runs to the first matching closing tag after its opening tag.
		indexfin = arguments.indexOf("</Status>", idx);
		String status = arguments.substring(idx + 8, indexfin);

	
		//==========================
		// Message parsing
		//==========================
		idx = arguments.indexOf("<Message>", 0);		
		indexfin = arguments.indexOf("</Message>", idx);
		String message = arguments.substring(idx + 9, indexfin);

		//==========================
		// Uri parsing
		//==========================
		idx = arguments.indexOf("<Uri>", 0);		
		indexfin = arguments.indexOf("</Uri>", idx);
		String uri = arguments.substring(idx + 5, indexfin);
	

		//==========================
		// File parsing
		//==========================
		idx = arguments.indexOf("<FileURL>", 0);		
		indexfin = arguments.indexOf("</FileURL>", idx);

		String fileUrl = arguments.substring(idx + 9, indexfin);
			
		parameters.put("Message", message);
		parameters.put("Uri", uri);
		parameters.put("Status", status);
		parameters.put("FileURL", fileUrl);
		return parameters;
		}
    
}
