/*
 * Handles an open-product request by parsing the request's Keyword/Value parameters into a table
 * and adding any stored action object under ActionData. It sends the user, Uuid, a fixed
 * OpenProduct action, ProductEditable and Mode as a Keyword/Value message through the ServicesIF
 * of the driver behind the default ACTION type. Status, Message, Uri, ProductEditable, ProductName
 * and ProductUuid are parsed from the tagged reply into the same table. That table is rendered as
 * HTML only when the request asks for text/html output.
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
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;

public class openProduct implements RequestPerform
{
	PELeaf  ActionAssociated  = null;


     public ResultObject perform(RequestObject resquest_parameter)
     {

		String Uri = resquest_parameter.getUri();
		String user = resquest_parameter.getUser();
		Object vpmObj = null;
		  

		String t_param = resquest_parameter.getParameters();
	    Hashtable ht_param = construct_parameter(t_param);
	    DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager"); 
	    returnValue Action = ddm.getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","ACTION"),null);
	    // Only the first entry of the lookup result is used. It is cast to PEType here, and its
	    // getFrom() is later cast to Driver2 to reach the services interface.
	    PELeaf License = (PEType) Action.getReturnValues()[0];
		
		 
		 // The object is fetched from dataObjectStore by a key that ends with the request's Uuid.
		 // It is stored only when non-null, because Hashtable.put rejects null values, so
		 // renderers must allow ActionData to be absent.
		 PELeaf actionData = (PELeaf)dataObjectStore.get("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+(String)ht_param.get("Uuid"));
		 if (actionData != null) ht_param.put("ActionData", actionData);

	    String s = ""; 

		s += "<Keyword>User</Keyword><Value>"+encodeValue(user)+"</Value>";
        s+="<Keyword>Uuid</Keyword><Value>"+encodeValue((String)ht_param.get("Uuid")) +"</Value>";
       
        s+="<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.OpenProduct</Value>";

		 s+="<Keyword>ProductEditable</Keyword><Value>"+encodeValue((String)ht_param.get("ProductEditable")) +"</Value>";
		 
		 // Mode is read from the request only to be forwarded. A missing Mode is sent as "null"
		 // through encodeValue, and the reply does not override it.
		 String mode = (String)ht_param.get("Mode");
		
		 
		 s+="<Keyword>Mode</Keyword><Value>"+encodeValue(mode)+"</Value>";
		 System.out.println("res="+s);
			 
			 
        ServicesIF sif = (ServicesIF) ((Driver2)License.getFrom()).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");
	              
        Hashtable select_return_message = construct_returnMessage(sif.get(s,null));
        ht_param.put("Status", (String)select_return_message.get("Status"));
        ht_param.put("Uri", (String)select_return_message.get("Uri"));
		ht_param.put("Message", (String)select_return_message.get("Message"));
		// These reply values replace request entries of the same name, so ProductEditable now
		// reflects the service's answer, not the client's.
		ht_param.put("ProductEditable", (String)select_return_message.get("ProductEditable"));
		ht_param.put("ProductName", (String)select_return_message.get("ProductName"));		
		ht_param.put("ProductUuid", (String)select_return_message.get("ProductUuid"));			
		
		
       // Output types other than text/html return this empty result.
       ResultObject result  = new ResultObject(null,""); 
	   if (resquest_parameter.getOutput().equals("text/html"))
	       {
		      System.out.println("running in text/html");
		      result = HTMLStyleClass.getHTMLRenderHelper(this).render(ht_param, resquest_parameter);
	       }

        return result;
    }


    public java.lang.String getXML() { 
		return "";
	}

	/**
	 * Escapes only '<', '>' and '&'. For example, "<p>" becomes "&lt;p&gt;".
	 */
	private static String encodeValue(String value) {
		// A null value becomes the text "null", so encodeValue itself never throws on null.
		String v = String.valueOf(value);
		StringBuffer sb = new StringBuffer(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else if (c == '&') sb.append("&amp;");
			else sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Tags are located from index 0 each time, since end stays 0, so their order in the reply does
	 * not matter. Each offset is the opening tag's length: 17 for "<ProductEditable>", and 13 for
	 * "<ProductName>" and "<ProductUuid>". For example, "<ProductName>Hub</ProductName>" gives
	 * "Hub".
	 */
	private Hashtable construct_returnMessage(String param) {
		    Hashtable ht= new Hashtable();
		    System.out.println("parameters:" +param);
			int start =0;
			int end = 0;
			start = param.indexOf("<Status>",end);
			String status = param.substring((start+8),param.indexOf("</Status>",start));
	
			start = 0;
			start = param.indexOf("<Message>",end);
			String message =  param.substring((start+9),param.indexOf("</Message>",start));
			
			start = 0;
			start = param.indexOf("<Uri>",end);
			String uri =  param.substring((start+5),param.indexOf("</Uri>",start));
			
			start = 0;
			start = param.indexOf("<ProductEditable>",end);
			String ProductEditable =  param.substring((start+17),param.indexOf("</ProductEditable>",start));

			start = 0;
			start = param.indexOf("<ProductName>",end);
			String ProductName =  param.substring((start+13),param.indexOf("</ProductName>",start));
			
			start = 0;
			start = param.indexOf("<ProductUuid>",end);
			String ProductUuid =  param.substring((start+13),param.indexOf("</ProductUuid>",start));			

			ht.put("Message",message);
			ht.put("Uri",uri);			
			ht.put("Status",status);
			ht.put("ProductEditable",ProductEditable);
			ht.put("ProductName",ProductName);
			ht.put("ProductUuid",ProductUuid);			
			
			// ProductUuid is not null here because substring always returns a String, so calling
			// length() on it cannot throw.
			System.out.println("######### ProductUuid length in construct_rm: " +ProductUuid.length()+ " ########");

		return ht;
	}
	
	/**
	 * Walks repeated <Keyword>k</Keyword><Value>v</Value> pairs. In
	 * "<Keyword>Mode</Keyword><Value>ro</Value>", the key spans 9 to 13 ("Mode"), and start jumps
	 * to 13+17=30, where the value "ro" ends at 32. Empty keys are ignored, and duplicates keep
	 * the last value.
	 */
	private Hashtable construct_parameter(String param) {
		    Hashtable ht= new Hashtable();
		    System.out.println("parameters:" +param);
			int start = 0;
			int end = 0;
			start = param.indexOf("<Keyword>",end);
			while (start!=-1) {
				end = param.indexOf("</Keyword>",start);
				String key = param.substring((start+9),end);
				// skip "</Keyword><Value>"
				start=end+17;
				end = param.indexOf("</Value>",start);
				String value = param.substring(start,end);
				if (key.length()>0) {
				  if (value==null) value="";
					  ht.put(key,value);
				   }
				
			    // Searching on from the value's start moves past the current pair, so each pass
			    // advances, and the loop ends once no "<Keyword>" remains.
			    start=param.indexOf("<Keyword>",start);
			}
        return ht;
	}
}
