/*
 * Runs a generate-child-action request against the action service and renders the outcome. perform
 * parses the request's keyword/value parameter string into a table, finds the action type's driver
 * and its services interface, and sends the user, the source Uuid and the generate-child action
 * name. The reply's Status, Message, Uri and ChildUuid are copied into that same table, and on OK
 * the child's object is fetched from the shared object store. For text/html output the table goes
 * to the Action render helper in edit mode; any other output gets an empty result.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.entity.Action;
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
 * generateChildAction <br>
 * generate a child action from the current action
 * <br>
 */

public class generateChildAction implements RequestPerform
{

    public generateChildAction() {
    }

    /**
    * Generates a child action from the current one.
    * performCreateAction - it performs the creation of a Child Action.
    * @param request the request.
    * @return ResultObject containing the results of the operation.
	* @see RequestObject
    */
	 public ResultObject perform(RequestObject request)
	 {
	 ResultObject resultObj = null;

	 String uri = request.getUri();
	 String user = request.getUser();
	 Object session;
	 session = null;

	 // Parameters arrive as a keyword/value string, so they are parsed here; later steps add their
	 // own keys to this same table before rendering.
	 Hashtable parameters = construct_parameter(request.getParameters());
	
     DataDriverManager manager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
	 PELeaf peType = null;
	 // The first return value of the type lookup is taken as the action type, and its driver
	 // supplies the services interface.
	 peType = (PEType)manager.getTypeByUuid("Classic VPM1",  new defaultUuidImpl("default", "ACTION"),null).getReturnValues()[0];
     Driver2 dr = (Driver2)peType.getFrom(); 
     ServicesIF srvIf;
     srvIf = (ServicesIF)dr.getSupportedInterface(ServicesIF.class.getName());
     String request_parameter= "";
     request_parameter+="<Keyword>User</Keyword><Value>"+user+"</Value>";
     // A missing Uuid is sent as the text "null", because String.valueOf turns null into that
     // word.
     request_parameter+="<Keyword>Uuid</Keyword><Value>"+escapeValue(parameters.get("Uuid"))+"</Value>";
     request_parameter+="<Keyword>Action</Keyword><Value>"+"com.enovia.vpm1.Action.GenerateChildAction</Value>";

		
     // Every key read from this table is filled by construct_returnMessage, with "" for an absent
     // tag, so the OK comparison below never sees null.
     String message = srvIf.get(request_parameter, null);
     Hashtable hashTable = construct_returnMessage(message);
     parameters.put("Status", (String)hashTable.get("Status"));
     parameters.put("Message", (String)hashTable.get("Message"));
     parameters.put("Uri", (String)hashTable.get("Uri"));

		
     // Status and Message are stored twice, under plain and Result-prefixed keys, so both names
     // reach the renderer.
     parameters.put("ResultStatus", (String)hashTable.get("Status"));
     parameters.put("ResultMessage", (String)hashTable.get("Message"));
      if (((String)hashTable.get("Status")).equals("OK"))
         {
         // The store key joins the reply's Uri and ChildUuid, e.g. Uri "vpm" and ChildUuid "c7"
         // give "vpm?Uuid=c7"; Hashtable refuses null values, so a key unknown to the store raises
         // NullPointerException here.
         parameters.put("ActionData", (PELeaf)(dataObjectStore.get((String)hashTable.get("Uri")+"?Uuid="+(String)hashTable.get("ChildUuid"))));
         }

     resultObj = new ResultObject(null,""); 
	if (request.getOutput().equals("text/html")) {
		HTMLrenderHelper render; 
		System.out.println("running in text/html");
		// Edit and userAction make the renderer show the child as a new, editable action.
		parameters.put("Edit","true");
		parameters.put("userAction","New");
		render = HTMLStyleClass.getHTMLRenderHelper(new Action());
			if (render == null) {System.out.println("############## delegate is null");}
		
			resultObj = render.render( parameters, request);
		}
		return resultObj;
	}
	
    public String getXML()
    {
        return "";
    }

    private String escapeValue(Object value)
    {
        // Only angle brackets are replaced, e.g. "a<b" becomes "a&lt;b".
        return String.valueOf(value).replace("<", "&lt;").replace(">", "&gt;");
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
		// Offsets 8, 9, 5 and 11 are the opening tag lengths; a start of -1 searches from 0 in
		// Java, and the guard maps a missing tag to "".
		indexfin = arguments.indexOf("</Status>", idx);
		String status = (idx == -1 || indexfin == -1) ? "" : arguments.substring(idx + 8, indexfin);
			
		//==========================
		// Message parsing
		//==========================
		idx = arguments.indexOf("<Message>", 0);		
		indexfin = arguments.indexOf("</Message>", idx);
		String message = (idx == -1 || indexfin == -1) ? "" : arguments.substring(idx + 9, indexfin);

		//==========================
		// Uri parsing
		//==========================
		idx = arguments.indexOf("<Uri>", 0);		
		indexfin = arguments.indexOf("</Uri>", idx);
		String uri = (idx == -1 || indexfin == -1) ? "" : arguments.substring(idx + 5, indexfin);

		//==========================
		// ChildUuid parsing
		//==========================
		idx = arguments.indexOf("<ChildUuid>", 0);		
		indexfin = arguments.indexOf("</ChildUuid>", idx);
		String childUuid = (idx == -1 || indexfin == -1) ? "" : arguments.substring(idx + 11, indexfin);

		parameters.put("Message", message);
		parameters.put("Uri", uri);
		parameters.put("Status", status);
		parameters.put("ChildUuid", childUuid);
		parameters.put("NewUuid", childUuid);
		return parameters;
		}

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

		while(idx1 != -1)
			{
			// 2. extract keyword of parameter
			indexfin = arguments.indexOf("</Keyword>", idx1);
			// Plus 9 skips "<Keyword>". For "<Keyword>Uuid</Keyword><Value>42</Value>" the keyword
			// spans 9..13, plus 17 (the lengths of "</Keyword>" and "<Value>") lands on 30, and
			// the value runs to "</Value>" at 32, giving "42".
			keyword = arguments.substring(idx1 + 9, indexfin);

			// 3. recherche de value
			// 4. keyword value extraction (skips "</Keyword><Value>")
			idx1 = indexfin + 17;
			indexfin = arguments.indexOf("</Value>", idx1);
			value = arguments.substring(idx1, indexfin);
	                
			// 5. search for next keyword
			idx1 = arguments.indexOf("<Keyword>", idx1);

			// Empty keywords are dropped, and a repeated keyword overwrites the earlier value.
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
