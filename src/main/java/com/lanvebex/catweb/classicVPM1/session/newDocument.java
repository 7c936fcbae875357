/*
 * Handles a request to create a document on an action: the incoming keyword/value flow is parsed
 * into a table, and a new keyword/value flow is built and sent to the service interface of the
 * driver that owns the default ACTION type. The reply is parsed tag by tag into a second table.
 * Its values overwrite entries in the first table, which goes to the HTML render helper when the
 * output is text/html. The Step value picks the extra fields sent: step 2 adds ObjType and IO, and
 * step 3 also adds Filename for file object types.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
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
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;

/**
 * newDocument <br>
 * et voir avec RequestObject <br>
 */
public class newDocument implements RequestPerform
{
	PELeaf ActionAssociated=null;

    public newDocument() {
    }

    /**
    * Creates a new document on an action.
    * Step2 and Step3 also send the ObjType and IO of the document.
    * Step3 also sends the Filename for external and internal files.
    * @param request the request.
    * @return ResultObject containing the result of the operation.
	 * @see RequestObject
    */
	public ResultObject perform(RequestObject request) {
		ResultObject resultObj = null;
	
		String uri = request.getUri();
		String user = request.getUser();
		Object session;
		session = null;
		
		// Later puts of Status, Uri, Message, ObjType, Type and IO replace any request entries
		// with the same keyword, so the renderer sees the service's values.
		Hashtable parameters = construct_parameter(request.getParameters());
	 
	 DataDriverManager manager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
	 PELeaf peType = null;
	 // The first return value of the type lookup is taken as the ACTION type, and its getFrom
	 // driver supplies the ServicesIF that receives the request flow.
	 peType = (PEType)manager.getTypeByUuid("Classic VPM1",  new defaultUuidImpl("default", "ACTION"),null).getReturnValues()[0];
     Driver2 dr = (Driver2)peType.getFrom(); 
     ServicesIF srvIf;
     srvIf = (ServicesIF)dr.getSupportedInterface(ServicesIF.class.getName());
     String request_parameter= "";
     // The store must hold an object for this Uuid, because a Hashtable rejects a null value with
     // a NullPointerException.
     parameters.put("ActionData", (PELeaf)(dataObjectStore.get("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+(String)parameters.get("Uuid"))));
     request_parameter+="<Keyword>User</Keyword><Value>"+user+"</Value>";
     request_parameter+="<Keyword>Uuid</Keyword><Value>"+markupFree((String)parameters.get("Uuid"))+"</Value>";
     request_parameter+="<Keyword>Action</Keyword><Value>"+"com.enovia.vpm1.Action.NewDocument</Value>";
 	 request_parameter+="<Keyword>Step</Keyword><Value>"+markupFree((String)parameters.get("Step"))+"</Value>";
	 request_parameter+="<Keyword>Type</Keyword><Value>"+markupFree((String)parameters.get("Type"))+"</Value>";
		
		// step 2 : ObjType and IO are sent
		if (((String)parameters.get("Step")).equals("2"))
			{
			// Decoding happens before markup stripping, so an encoded angle bracket is removed
			// too, and "External%20file" is sent as "External file".
			request_parameter+="<Keyword>ObjType</Keyword><Value>"+markupFree(URLDecoder.decode((String)parameters.get("ObjType")))+"</Value>";
			request_parameter+="<Keyword>IO</Keyword><Value>"+markupFree((String)parameters.get("IO"))+"</Value>";
			}
		// Step must be in the request, or the equals call throws; any value other than 2 or 3
		// sends only the five base fields.
		if (((String)parameters.get("Step")).equals("3"))
			{
			request_parameter+="<Keyword>ObjType</Keyword><Value>"+markupFree(URLDecoder.decode((String)parameters.get("ObjType")))+"</Value>";
			request_parameter+="<Keyword>IO</Keyword><Value>"+markupFree((String)parameters.get("IO"))+"</Value>";
			// Filename is read and sent only for the two file object types, so other types need
			// not supply it.
			if ( (URLDecoder.decode((String)parameters.get("ObjType")).equals("External file"))
			|| (URLDecoder.decode((String)parameters.get("ObjType")).equals("Internal file")) )
				request_parameter+="<Keyword>Filename</Keyword><Value>"+markupFree(URLDecoder.decode((String)parameters.get("Filename")))+"</Value>";
			}

		
		String message = srvIf.get(request_parameter, null);
		Hashtable hashTable  = construct_returnMessage(message);

		// Status, Uri, Message, ObjType and Type are URL-decoded here, while IO and Filename are
		// stored as the reply gives them.
		parameters.put("Status", URLDecoder.decode((String)hashTable.get("Status")));
		parameters.put("Uri", URLDecoder.decode((String)hashTable.get("Uri")));
		System.out.println("newDocument Message retour = "+hashTable.get("Message"));
		parameters.put("Message", URLDecoder.decode((String)hashTable.get("Message")));
		parameters.put("ObjType", URLDecoder.decode((String)hashTable.get("ObjType")));
		parameters.put("Type", URLDecoder.decode((String)hashTable.get("Type")));
		parameters.put("IO", (String)hashTable.get("IO"));

		// ObjType in the reply table has already been decoded once while parsing, so the
		// comparison uses that decoded text.
		if ( (((String)hashTable.get("ObjType")).equals("External file"))
		|| (((String)hashTable.get("ObjType")).equals("Internal file")) )
			parameters.put("Filename", (String)hashTable.get("Filename"));
 
		// Returned unchanged for any output other than text/html.
		resultObj = new ResultObject(null,""); 
		if (request.getOutput().equals("text/html")) {
			System.out.println("running in text/html");

			HTMLrenderHelper render  = HTMLStyleClass.getHTMLRenderHelper(this);

			resultObj = render.render( parameters, request);
			}

		 return resultObj;
		}
    		
		
    public String getXML()
    {
        return "";
    }

	// removes markup characters from a value placed in the request flow
	private static String markupFree(String s)
		{
		// A null value stays null, and the caller's concatenation then turns it into the text
		// "null".
		if (s == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
			{
			char c = s.charAt(i);
			// Only the two angle brackets are dropped, so "a<b>c" becomes "abc" and all other
			// characters pass through.
			if (c != '<' && c != '>') sb.append(c);
			}
		return sb.toString();
		}

	// the message returned by the service is an xml flow concerning the application. 
	// This flow must be parse to build a corresponding hashtable
	private Hashtable construct_returnMessage(String arguments)
		{
		// Each field is taken from the first occurrence of its opening tag up to the next closing
		// tag. Every one of the six tags must be present, or the substring bounds go wrong. With
		// "<Status>OK</Status>", idx is 0, indexfin is 10 and substring(8, 10) gives "OK".
		Hashtable parameters = new Hashtable();

		System.out.println("parameters:"+arguments);

		int idx = 0, idx1 = 0;
		int indexfin;

		//==========================
		// Status parsing
		//==========================
		idx = arguments.indexOf("<Status>", 0);		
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
		// Type parsing
		//==========================
		idx = arguments.indexOf("<Type>", 0);		
		indexfin = arguments.indexOf("</Type>", idx);
		String type = arguments.substring(idx + 6, indexfin);

		//==========================
		// ObjType parsing
		//==========================
		idx = arguments.indexOf("<ObjType>", 0);		
		indexfin = arguments.indexOf("</ObjType>", idx);
		// ObjType is the only field decoded during parsing, so the file-type test below matches an
		// encoded "External%20file".
		String objType = URLDecoder.decode(arguments.substring(idx + 9, indexfin));

		//==========================
		// IO parsing
		//==========================
		idx = arguments.indexOf("<IO>", 0);		
		indexfin = arguments.indexOf("</IO>", idx);
		String io = arguments.substring(idx + 4, indexfin);

		parameters.put("Message", message);
		parameters.put("Uri", uri);
		parameters.put("Status", status);
		parameters.put("Type", type);		
		parameters.put("ObjType", objType);
		parameters.put("IO", io);

		if ( (objType.equals("External file"))
		|| (objType.equals("Internal file")) )
			{
			//==========================
			// File parsing
			//==========================
			idx = arguments.indexOf("<Filename>", 0);		
			indexfin = arguments.indexOf("</Filename>", idx);

			// The offset 10 is the length of "<Filename>".
			parameters.put("Filename", arguments.substring(idx + 10, indexfin));
	
			}
		return parameters;
		}

    /**
     * Reads each Keyword and Value pair into a table. It assumes "<Value>" directly follows each
     * "</Keyword>" and that every pair is closed.
     */
    private Hashtable construct_parameter(String arguments)
        {
        Hashtable parameters = new Hashtable();

	    System.out.println("parameters:"+arguments);

		String keyword;
		String value;
		int idx = 0, idx1 = 0;
		int indexfin;

		// 1. char of next keyword
		idx1 = arguments.indexOf("<Keyword>", 0);

		// The loop stops when no further "<Keyword>" follows the last value read.
		while(idx1 != -1)
			{
			// 2. extract keyword of parameter
			indexfin = arguments.indexOf("</Keyword>", idx1);
			// The offset 9 skips "<Keyword>".
			keyword = arguments.substring(idx1 + 9, indexfin);

			// 3. recherche de value
			// 4. keyword value extraction (skips "</Keyword><Value>")
			idx1 = indexfin + 17;
			// For "<Keyword>Step</Keyword><Value>2</Value>", indexfin is 13, idx1 becomes 13 + 17
			// = 30, and the value read is "2".
			indexfin = arguments.indexOf("</Value>", idx1);
			value = arguments.substring(idx1, indexfin);
	                
			// 5. search for next keyword
			idx1 = arguments.indexOf("<Keyword>", idx1);

			// Pairs with an empty keyword are dropped, and a repeated keyword replaces the earlier
			// value.
			if (keyword.length() > 0)
				{
				// the hashtable is filled in only if the keyword is not empty
				if (value == null) value = "";
				parameters.put(keyword, value);
		
				}
		 	
			}

		 return parameters;
        }

}
