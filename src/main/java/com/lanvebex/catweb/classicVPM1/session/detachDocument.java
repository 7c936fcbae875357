/*
 * Detaches a document from a Classic VPM1 object. perform parses the raw request parameters
 * without decoding them, then URL-decodes and checks each value it forwards. It builds a
 * Keyword/Value string with the user, object Uuid and Type, document Uuid, name and type, and the
 * DetachDocument action. The string goes to the ACTION driver's ServicesIF proxy.
 * construct_returnMessage reads Status, Message and an optional Uri from the reply. Status and
 * Message are added to the parameter map for the HTML renderer.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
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

/**
 * This class detaches a document from an object in Classic VPM1
 */
public class detachDocument implements RequestPerform {
  PELeaf ActionAssociated = null;

/**
 * perform
 *
 * @param request of type RequestObject
 * @return ResultObject
 */
public ResultObject perform(RequestObject request) {

      String connector         = request.getUri();
      String user              = request.getUser();
      String returnMessage     = null;
      Hashtable parameters     = construct_parameter(request.getParameters());
      DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get ("DataDriverManager");
      // The ACTION type here is only a route to its driver: the first returned type's getFrom is
      // cast to Driver2 and asked for a ServicesIF proxy.
      PELeaf vpmAction      =  (PEType)ddm.getTypeByUuid ("Classic VPM1" , new defaultUuidImpl("default", "ACTION"), null).getReturnValues()[0];

      Driver2 coord = (Driver2)vpmAction.getFrom();
      ServicesIF proxy_action = (ServicesIF)coord.getSupportedInterface(ServicesIF.class.getName());
      String params = "";

      // User
      params += "<Keyword>"+"User"+"</Keyword>"+"<Value>"+user+"</Value>";

      // Uuid
      params += "<Keyword>"+"Uuid"+"</Keyword>"+"<Value>"+
                                               checkedValue(URLDecoder.decode((String)parameters.get("Uuid")))+
                                               "</Value>";

      // Doc Uuid
      params += "<Keyword>"+"DocUuid"+"</Keyword>"+"<Value>" +
                                                   checkedValue(URLDecoder.decode((String)parameters.get("DocUuid"))) +
                                                   "</Value>";

      params += "<Keyword>"+"Action"+"</Keyword>"+"<Value>"+
                                                 "com.enovia.vpm1.Action.DetachDocument"+
                                                 "</Value>";

      params += "<Keyword>"+"DocName"+"</Keyword>"+"<Value>" +
                                                   checkedValue(URLDecoder.decode((String)parameters.get("DocName"))) +
                                                   "</Value>";

     // Type
    params += "<Keyword>"+"Type"+"</Keyword>"+"<Value>"+checkedValue(URLDecoder.decode((String)parameters.get("Type")))+"</Value>";

    // Doc Type
    params += "<Keyword>"+"ObjType"+"</Keyword>"+"<Value>" +
                                                   checkedValue(URLDecoder.decode((String)parameters.get("DocType"))) +
                                                   "</Value>";

    System.out.println("################### res: "+params);

    // The proxy returns a tagged reply string. construct_returnMessage requires the Status and
    // Message tags in it.
    returnMessage = proxy_action.get(params,null);

    Hashtable value = construct_returnMessage(returnMessage);
    parameters.put("Status",value.get("Status"));
    // The reply's Message is stored under MessageB, and the parsed Uri is not copied into the map
    // for rendering.
    parameters.put("MessageB",value.get("Message"));

    ResultObject result = new ResultObject(null, "");

    // Rendering happens only for "text/html"; for other outputs the empty ResultObject is
    // returned.
    if(request.getOutput().equals("text/html"))
    {
        System.out.println("running in text/html");
        result = HTMLStyleClass.getHTMLRenderHelper(this).render(parameters, request);
    }

    return result;

}



public String getXML() {
        return "";
}

private static String checkedValue(String value) {
        // Any opening or closing Keyword or Value tag in a value throws IllegalArgumentException,
        // so perform stops before the service is called. A null value is let through.
        if (value != null && (value.indexOf("<Keyword>") != -1 || value.indexOf("</Keyword>") != -1
                || value.indexOf("<Value>") != -1 || value.indexOf("</Value>") != -1)) {
            throw new IllegalArgumentException("Invalid parameter value");
        }
        return value;
}

 /**
 *
 * @param message of type String
 */
private Hashtable construct_returnMessage(String message){

    Hashtable hash = new Hashtable();
    System.out.println("parameters:"+message);

    int i = 0;
    int next = 0;
    int old_next = 0;
    String keyword = "";
    String value = "";

    // Status
    next = message.indexOf("<Status>",0);
    keyword = message.substring(next+8,message.indexOf("</Status>",next));
    // Message
    next = message.indexOf("<Message>",0);
    value = message.substring(next+9,message.indexOf("</Message>",next));
    // URI
    String temp = "";
    // Uri is optional in this reply: it is parsed only when the tag is present and is stored as ""
    // otherwise. Status and Message are always parsed.
    if (message.indexOf("<Uri>")!=-1) {
         next = message.indexOf("<Uri>",0);
         temp = message.substring(next+5,message.indexOf("</Uri>",next));
    }

    hash.put("Message",value);
    hash.put("Uri",temp);
    hash.put("Status",keyword);

    return hash;
}


  /**
   *
   * @param params of type String
   */
private Hashtable construct_parameter(String params){

    Hashtable hash = new Hashtable();
    System.out.println("parameters:"+params);

    int i 		= 0;
    int next 		= 0;
    int old_next 	= 0;
    String keyword = "";
    String value 	= "";

    next = params.indexOf("<Keyword>",0);
 
    while (next != -1)
    {
        next += 9;
        keyword = params.substring(next,params.indexOf("</Keyword>",next));
        // The 10 characters of "</Keyword>" and the 7 of "<Value>" are skipped, so a value must
        // directly follow its keyword. For "<Keyword>DocUuid</Keyword><Value>d1</Value>" the value
        // runs from 33 to 35 and reads "d1".
        next = params.indexOf("</Keyword>",next)+17;
        old_next = params.indexOf("</Value>",next);
        value = params.substring(next,params.indexOf("</Value>",next));

        // A pair with an empty keyword is not stored, and a repeated keyword keeps the last value
        // seen.
        if (keyword.length()>0) {
            if (value==null) {
                value = "";
            }
            hash.put(keyword,value);
        }
        next = params.indexOf("<Keyword>",next);
    }

    return hash;
}



}
