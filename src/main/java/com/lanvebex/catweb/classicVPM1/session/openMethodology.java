/*
 * Handles an open-methodology request by parsing the request's Keyword/Value parameter string into
 * a table and sending the user, Uuid, Type, a fixed OpenMethodology action and MethodologyEditable
 * as a new Keyword/Value message. The message goes through the ServicesIF of the driver found
 * under the default ACTION type. The tagged reply supplies Status, Message, Uri, MethodologyLoc
 * and MethodologyEditable, which are written into the same table, and that table is rendered as
 * HTML only when the request's output is text/html.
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

public class openMethodology implements RequestPerform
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
	    // The first entry of the lookup result is used; it must be a PEType, and its getFrom()
	    // must be a Driver2, or the casts below throw ClassCastException.
	    returnValue Action = ddm.getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","ACTION"),null);
	    PELeaf License = (PEType) Action.getReturnValues()[0];

	    String s = ""; 
		 s += "<Keyword>User</Keyword><Value>"+encodeValue(user)+"</Value>";
        s+="<Keyword>Uuid</Keyword><Value>"+encodeValue((String)ht_param.get("Uuid")) +"</Value>";
		// Type is forwarded only to the service and is not read back from the reply, so the table
		// keeps the client's Type while the service-owned keys below are overwritten.
		s+="<Keyword>Type</Keyword><Value>"+encodeValue((String)ht_param.get("Type")) +"</Value>";		
        s+="<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.OpenMethodology</Value>";
		s+="<Keyword>MethodologyEditable</Keyword><Value>"+encodeValue((String)ht_param.get("MethodologyEditable")) +"</Value>";
		
        ServicesIF sif = (ServicesIF) ((Driver2)License.getFrom()).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");
	              
        Hashtable select_return_message = construct_returnMessage(sif.get(s,null));
        ht_param.put("Status", (String)select_return_message.get("Status"));
        ht_param.put("Uri", (String)select_return_message.get("Uri"));
		ht_param.put("Message", (String)select_return_message.get("Message"));	
		ht_param.put("MethodologyLoc", (String)select_return_message.get("MethodologyLoc"));
		ht_param.put("MethodologyEditable", (String)select_return_message.get("MethodologyEditable"));
		
       // Unless the output is exactly text/html, the caller receives this empty result and the
       // table built above is not returned.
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
	 * Escapes only '<', '>' and '&'. For example, "x&y" becomes "x&amp;y".
	 */
	private static String encodeValue(String value) {
		// A null value becomes the four characters "null", not an empty string.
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
	 * Because end is never changed, each search starts at index 0 and takes the first occurrence
	 * of its tag. The offsets equal the opening tag lengths, for example 16 for
	 * "<MethodologyLoc>", so "<MethodologyLoc>/a</MethodologyLoc>" yields "/a". Each of the five
	 * tags is expected in the reply.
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
			start = param.indexOf("<MethodologyLoc>",end);
			String methodologyLoc =  param.substring((start+16),param.indexOf("</MethodologyLoc>",start));
			
			start = 0;
			start = param.indexOf("<MethodologyEditable>",end);
			String methodologyEditable =  param.substring((start+21),param.indexOf("</MethodologyEditable>",start));
			
			ht.put("Message",message);
			ht.put("Uri",uri);			
			ht.put("Status",status);
			ht.put("MethodologyLoc",methodologyLoc);
			ht.put("MethodologyEditable",methodologyEditable);				
		return ht;
	}
	
	/**
	 * Each loop pass reads one <Keyword>k</Keyword><Value>v</Value> pair: the key starts 9
	 * characters after "<Keyword>", and the value starts 17 characters after the key's closing
	 * tag. Empty keys are skipped, a later duplicate key replaces an earlier one, and the loop
	 * stops when indexOf finds no further "<Keyword>".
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
