/*
 * Attaches a methodology file to a Classic VPM1 object of a given type. perform turns the
 * request's Keyword/Value string into a map and sends User, Uuid, Type, the AttachMethodology
 * action name and the decoded Filename as a new Keyword/Value string. The string goes to the
 * ServicesIF proxy of the driver behind the ACTION type. construct_returnMessage takes Status,
 * Message and Uri from the reply and adds them to the map, which the HTML helper renders for
 * "text/html" output.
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
 * This class attaches a methodology file to the object
 */
public class attachMethodology implements RequestPerform {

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

      // getReturnValues()[0] takes the first matching type. Its getFrom object must be a Driver2,
      // and that driver must support ServicesIF, or the casts below fail.
      PELeaf vpmAction = (PEType)ddm.getTypeByUuid ("Classic VPM1" ,
                                                     new defaultUuidImpl("default", "ACTION"),
                                                     null).getReturnValues()[0];

      Driver2 coord = (Driver2)vpmAction.getFrom();
      ServicesIF proxy_action = (ServicesIF)coord.getSupportedInterface(ServicesIF.class.getName());
      String params = "";


      params += "<Keyword>"+"User"+"</Keyword>"+"<Value>"+user+"</Value>";
      // Uuid and Type are sent as they were parsed, without URL decoding. Only Filename is decoded
      // before checkedValue runs.
      params += "<Keyword>"+"Uuid"+"</Keyword>"+"<Value>"+checkedValue((String)parameters.get("Uuid"))+"</Value>";
      params += "<Keyword>"+"Type"+"</Keyword>"+"<Value>"+checkedValue((String)parameters.get("Type"))+"</Value>";
      params += "<Keyword>"+"Action"+"</Keyword>"+"<Value>"+"com.enovia.vpm1.Action.AttachMethodology"+"</Value>";
      params += "<Keyword>"+"Filename"+"</Keyword>"+"<Value>" +"" +
                checkedValue(URLDecoder.decode((String)parameters.get("Filename"))) + "</Value>";

      returnMessage = proxy_action.get(params,null);
      Hashtable value = construct_returnMessage(returnMessage);

      parameters.put("Status",value.get("Status"));
      parameters.put("Uri",value.get("Uri"));
      parameters.put("Message",value.get("Message"));

      ResultObject result = new ResultObject(null, "");

      // For any output other than "text/html", the caller gets the empty ResultObject created just
      // above.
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
        // Any of the four tag strings inside a value raises IllegalArgumentException, which stops
        // perform before the proxy call. Null is allowed and is appended as "null".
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

        // returnMessage
        next = message.indexOf("<Status>",0);
        // The text for each tag is cut from just after its opening tag to the first matching
        // closing tag after it. The offsets 8, 9 and 5 are the lengths of "<Status>", "<Message>"
        // and "<Uri>", so all three tags must be in the reply.
        keyword = message.substring(next+8,message.indexOf("</Status>",next));
        next = message.indexOf("<Message>",0);
        value = message.substring(next+9,message.indexOf("</Message>",next));
        next = message.indexOf("<Uri>",0);
        String temp = message.substring(next+5,message.indexOf("</Uri>",next));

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
        // The index after "</Keyword>" plus 17 lands right after "<Value>", since the two tags are
        // 10 and 7 characters long. For "<Keyword>Type</Keyword><Value>x</Value>" the value starts
        // at 30 and ends at 31, giving "x".
        next = params.indexOf("</Keyword>",next)+17;
        old_next = params.indexOf("</Value>",next);
        value = params.substring(next,params.indexOf("</Value>",next));

        // An empty keyword such as "<Keyword></Keyword>" is not stored. If a keyword appears
        // twice, the later value overwrites the earlier one.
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
