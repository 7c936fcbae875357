/*
 * Attaches a memo file to a Classic VPM1 object and renders the reply. perform parses the
 * request's Keyword/Value string with construct_parameter and gets a ServicesIF proxy from the
 * driver of the ACTION type. It sends the proxy a new Keyword/Value string with the user, Uuid,
 * action name and decoded Filename. construct_returnMessage reads Status, Message and Uri from the
 * reply, and these are added to the parameter map before HTML rendering.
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
 * This class return the result after memo creation
 */
public class attachMemo implements RequestPerform {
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

      DataDriverManager ddm       = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

      // The first type returned for the default ACTION uuid supplies the driver, so a lookup that
      // returns no types fails here before anything is sent.
      PELeaf vpmAction = (PEType)ddm.getTypeByUuid ("Classic VPM1" , new defaultUuidImpl("default", "ACTION"), null).getReturnValues()[0];

      Driver2 coord = (Driver2)vpmAction.getFrom();
      ServicesIF proxy_action = (ServicesIF)coord.getSupportedInterface(ServicesIF.class.getName());
      String params = "";

      params += "<Keyword>"+"User"+"</Keyword>"+"<Value>"+user+"</Value>";
      // checkedValue runs before each request value is appended, so a Uuid or Filename holding a
      // Keyword or Value tag throws IllegalArgumentException and nothing reaches the proxy.
      params += "<Keyword>"+"Uuid"+"</Keyword>"+"<Value>"+checkedValue((String)parameters.get("Uuid"))+"</Value>";
      params += "<Keyword>"+"Action"+"</Keyword>"+"<Value>"+"com.enovia.vpm1.Action.AttachMemo"+"</Value>";
      params += "<Keyword>"+"Filename"+"</Keyword>"+"<Value>" +"" +
              checkedValue(URLDecoder.decode((String)parameters.get("Filename"))) + "</Value>";

      returnMessage = proxy_action.get(params,null) ;
      Hashtable value = construct_returnMessage(returnMessage) ;

      parameters.put("Status",value.get("Status"));
      parameters.put("Uri",value.get("Uri"));
      parameters.put("Message",value.get("Message"));

      ResultObject result = new ResultObject(null, "");

      // Only "text/html" output is rendered; any other output returns the empty ResultObject built
      // just above.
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
        // A value that contains an opening or closing Keyword or Value tag is refused, because it
        // would add or end a pair in a string that is split on those tags. A null value passes and
        // is appended as the text "null".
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
        // Each field is the text between its opening tag and its closing tag, starting at the
        // opening tag's index plus its length (8, 9 and 5). For "<Status>OK</Status>" the text
        // runs from 8 to 10, giving "OK".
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
        // Adding 17 skips "</Keyword>" (10 characters) and "<Value>" (7), so each value must
        // directly follow its keyword. For "<Keyword>Uuid</Keyword><Value>abc</Value>" the keyword
        // spans 9 to 13 ("Uuid") and the value spans 30 to 33 ("abc").
        next = params.indexOf("</Keyword>",next)+17;
        old_next = params.indexOf("</Value>",next);
        value = params.substring(next,params.indexOf("</Value>",next));

        // Pairs with an empty keyword are skipped, and a repeated keyword keeps its last value.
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
