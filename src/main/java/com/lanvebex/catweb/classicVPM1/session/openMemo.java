/*
 * Handles an open-memo request by parsing the request's Keyword/Value parameter string into a
 * table and building a new Keyword/Value message with the user, the Uuid, a fixed OpenMemo action
 * and MemoEditable. The message goes through the ServicesIF of the driver behind the default
 * ACTION type. Status, Message, Uri, MemoLoc and MemoEditable are taken from the tagged reply and
 * written into the same table, which is rendered as HTML only for text/html output.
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

import java.util.Hashtable;

public class openMemo implements RequestPerform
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
	    PELeaf License = (PEType) Action.getReturnValues()[0];

	    String s = ""; 
		 // Values pass through encodeValue so a '<' in a user name cannot start a new tag; a
		 // missing parameter is sent as the text "null", because String.valueOf turns null into
		 // that.
		 s += "<Keyword>User</Keyword><Value>"+encodeValue(user)+"</Value>";
        s+="<Keyword>Uuid</Keyword><Value>"+encodeValue((String)ht_param.get("Uuid")) +"</Value>";
        s+="<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.OpenMemo</Value>";
		s+="<Keyword>MemoEditable</Keyword><Value>"+encodeValue((String)ht_param.get("MemoEditable")) +"</Value>";
		
        ServicesIF sif = (ServicesIF) ((Driver2)License.getFrom()).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");
	              
        Hashtable select_return_message = construct_returnMessage(sif.get(s,null));
        // Reply values overwrite request entries of the same name, so the MemoEditable the client
        // sent is replaced by the one the service returns.
        ht_param.put("Status", (String)select_return_message.get("Status"));
        ht_param.put("Uri", (String)select_return_message.get("Uri"));
		ht_param.put("Message", (String)select_return_message.get("Message"));	
		ht_param.put("MemoLoc", (String)select_return_message.get("MemoLoc"));
		ht_param.put("MemoEditable", (String)select_return_message.get("MemoEditable"));
		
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
	 * Escapes only '<', '>' and '&'. For example, "a<b" becomes "a&lt;b".
	 */
	private static String encodeValue(String value) {
		// Because of String.valueOf, a null argument yields "null" instead of throwing; the buffer
		// grows past its initial size when escapes add characters.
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
	 * Every tag is searched from index 0 because end stays 0, so reply tags may come in any order
	 * and only the first occurrence of each is read. The constant added to start is the opening
	 * tag's length: in "<Status>OK</Status>", 0+8 is 8, and the text up to "</Status>" is "OK".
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
			start = param.indexOf("<MemoLoc>",end);
			String memoLoc =  param.substring((start+9),param.indexOf("</MemoLoc>",start));
			
			start = 0;
			start = param.indexOf("<MemoEditable>",end);
			String memoEditable =  param.substring((start+14),param.indexOf("</MemoEditable>",start));
			
			ht.put("Message",message);
			ht.put("Uri",uri);			
			ht.put("Status",status);
			ht.put("MemoLoc",memoLoc);
			ht.put("MemoEditable",memoEditable);				
		return ht;
	}
	
	/**
	 * For "<Keyword>Uuid</Keyword><Value>42</Value>", the key runs from 0+9 to the "</Keyword>" at
	 * 13, giving "Uuid". Start then becomes 13+17=30, and the value runs to the "</Value>" at 32,
	 * giving "42". Pairs with an empty key are dropped, and a repeated key keeps its last value.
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
				
			    start=param.indexOf("<Keyword>",start);
			}
        return ht;
	}
}
