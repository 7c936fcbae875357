/*
 * Demotes an action in Classic VPM1 and copies the resulting status onto a cached part. perform
 * decodes the request parameters and, when _portalObject is given, loads that part from
 * dataObjectStore into the part field. It sends User, Uuid, the DemoteAction name and optional
 * flags to the ACTION driver's ServicesIF proxy. construct_returnMessage reads Status, Message,
 * Uri and NewStatus from the reply and, using the same part field, updates the part's status
 * attributes and the bookmark tree, so perform must set part before the reply is parsed.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;

/**
 * This class return the result after the demotion of Action
 */
public class demoteAction implements RequestPerform {
  PELeaf ActionAssociated = null;
  /**
   * Shared between perform and construct_returnMessage. It is assigned only when _portalObject is
   * present; otherwise it keeps the value it already had on this instance.
   */
  PELeaf part             = null;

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

      String portalObjectId    = (String)parameters.get("_portalObject");

      if (portalObjectId != null)
          part = (PELeaf) dataObjectStore.get(URLDecoder.decode(portalObjectId));
      DataDriverManager ddm	 	= (DataDriverManager) DataGlobalDirectoryServer.get ("DataDriverManager");
      // The type is kept as caller because it is used twice: its driver gives the service proxy,
      // and its image location is passed to the renderer.
      PEType        caller      = (PEType)ddm.getTypeByUuid ("Classic VPM1" , new defaultUuidImpl("default", "ACTION"), null).getReturnValues()[0];

      Driver2 coord = (Driver2)caller.getFrom();

      ServicesIF proxy_action = (ServicesIF)coord.getSupportedInterface(ServicesIF.class.getName());
      String params = "";

      params += "<Keyword>"+"User"+"</Keyword>"+"<Value>"+user+"</Value>";
      params += "<Keyword>"+"Uuid"+"</Keyword>"+"<Value>"+checkedValue((String)parameters.get("Uuid"))+"</Value>";
      params += "<Keyword>"+"Action"+"</Keyword>"+"<Value>"+"com.enovia.vpm1.Action.DemoteAction"+"</Value>";
      // Only the presence of the key matters: whatever value the request gives, the flag is always
      // sent as "true".
      if (parameters.containsKey("CheckStatusObsoleting")) {
          params += "<Keyword>"+"CheckStatusObsoleting"+"</Keyword>"+"<Value>"+"true"+"</Value>";
      }
      if (parameters.containsKey("WithoutInvalidation")) {
          params += "<Keyword>"+"WithoutInvalidation"+"</Keyword>"+"<Value>"+"true"+"</Value>";
      }

      returnMessage = proxy_action.get(params,null);
      Hashtable value = construct_returnMessage(returnMessage);
      parameters.put("Status",value.get("Status"));
      parameters.put("Uri",value.get("Uri"));
      parameters.put("Message",value.get("Message"));
      parameters.put("NewStatus",value.get("NewStatus"));
      // The image location is added for the HTML renderer, beside the values read from the reply.
      parameters.put("ImageLoc",caller.getLocationImage());


      ResultObject result = new ResultObject(null, "");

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
    System.out.println("returnMessage = "+message);

    int i = 0;
    int next = 0;
    int old_next = 0;
    String keyword = "";
    String value = "";

    // returnMessage
    next = message.indexOf("<Status>",0);
    keyword = message.substring(next+8,message.indexOf("</Status>",next));
    next = message.indexOf("<Message>",0);
    value = message.substring(next+9,message.indexOf("</Message>",next));
    next = message.indexOf("<Uri>",0);
    String temp = message.substring(next+5,message.indexOf("</Uri>",next));
    next = message.indexOf("<NewStatus>",0);
    // NewStatus is read like the other fields, with 11 as the length of "<NewStatus>". This tag
    // must be in the reply along with Status, Message and Uri.
    String status = message.substring(next+11,message.indexOf("</NewStatus>",next));
    hash.put("Message",value);
    hash.put("Uri",temp);
    hash.put("Status",keyword);
    hash.put("NewStatus",status);

    // Propagate the new status to the cached part on success
    if (part!=null){

       PEAttribute[] attributes = part.getAttributes();
       String[] values = part.getAttributeValues();

       // Every attribute whose name starts with "status" gets NewStatus, but only when the reply's
       // Status is exactly "OK". For any other Status the values stay as they were.
       for (int h=0; h<attributes.length; h++) {
            if (attributes[h].getName().startsWith("status") && keyword.equals("OK")){
                values[h] = status;
            }
       }
       // The values array is written back and the bookmark tree is updated whenever a part is set,
       // including when Status was not "OK" and nothing changed.
       part.setAttributeValues(values);
       BookmarkTreeManager.getInstance().update(part);
    }
    return hash;
}


  /**
   *
   * @param params of type String
   */
private Hashtable construct_parameter(String params){

    System.out.println(" ==> demoteAction / construct_parameter");
    System.out.println("In = "+params);

    Hashtable hash = new Hashtable();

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
        // 17 is the combined length of "</Keyword>" and "<Value>", so the value is read from just
        // after "<Value>" up to the next "</Value>".
        next = params.indexOf("</Keyword>",next)+17;
        old_next = params.indexOf("</Value>",next);

        if (keyword.length()>0) {
            // Unlike the other handlers, this one URL-decodes both keys and values while parsing.
            // perform can therefore use Uuid and _portalObject directly.
            value = params.substring(next,old_next);
            if (value==null) {
                value = "";
            } else {
                value = URLDecoder.decode(value);
            }
            keyword = URLDecoder.decode(keyword);
            hash.put(URLDecoder.decode(keyword),value);
        }
        next = params.indexOf("<Keyword>",next);
    }
    System.out.println("Out = "+hash);
    System.out.println(" <== demoteAction / construct_parameter");
    return hash;
}
}
