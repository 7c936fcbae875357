/*
 * Handles a "display parent action" request. perform sends User, Uuid and a fixed action name to
 * the ServicesIF service of the Classic VPM1 ACTION type. construct_returnMessage then reads
 * Status, Message, Uri and ParentAction from the reply. On OK the parent is loaded from Uri plus
 * the parent's Uuid; otherwise the original action is reloaded, and the error is copied into
 * ResultStatus and ResultMessage. The loaded object, an owner-based Edit flag and the reply fields
 * are rendered as HTML through the render helper of an Action entity.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.entity.Action;
import com.lanvebex.catweb.databackend.dataType.Context;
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

public class displayParentAction implements RequestPerform {
  public ResultObject perform(RequestObject request) {
    String uri = request.getUri();
    String user = request.getUser();

    Context obj = null;

    Hashtable parameters =
        construct_parameter(request.getParameters());

    DataDriverManager manager = (DataDriverManager)
                  DataGlobalDirectoryServer.get("DataDriverManager");
      returnValue types = manager.getTypeByUuid("Classic VPM1",
              new defaultUuidImpl("default", "ACTION"),
                    null);

      // Element 0 of the lookup result is the ACTION type whose driver serves the call.
      PEType staco = (PEType) types.getReturnValues()[0];



    String paramList = "";
    paramList+="<Keyword>"+"User"+"</Keyword>"+
                 "<Value>"+user+"</Value>";
    // Escaping < and > keeps the Uuid from opening or closing a tag in this request string.
    paramList+="<Keyword>"+"Uuid"+"</Keyword>"+
                 "<Value>"+encodeValue((String)parameters.get("Uuid"))+"</Value>";
     paramList+="<Keyword>"+"Action"+"</Keyword>"+
                "<Value>"+"com.enovia.vpm1.Action.DisplayParentAction"+"</Value>";

    String return_service1="";
    ServicesIF localService = (ServicesIF)((Driver2)staco.getFrom()).
         getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");

     // The Context argument is null.
     return_service1 = localService.get(paramList,obj);
    Hashtable returnMessage=construct_returnMessage(return_service1);

    String status = (String)returnMessage.get("Status");
    String messg =(String)returnMessage.get("Message");
    parameters.put("Status",status);
    parameters.put("Message",messg);

    parameters.put("Uri",(String)returnMessage.get("Uri"));

    // ParentAction and userAction "Browse" are set whatever the status.
    parameters.put("ParentAction",(String)returnMessage.get("ParentAction"));
    parameters.put("userAction","Browse");

    String urlname="";
    // Example: with Uri "U", ParentAction "P" and request Uuid "C", an OK reply loads "U?Uuid=P",
    // and any other status loads "U?Uuid=C".
    if (status.equals("OK"))  {
      String uuid =  (String)returnMessage.get("ParentAction");
      urlname=(String)returnMessage.get("Uri")+"?Uuid="+uuid;
      }
    else { urlname=(String)returnMessage.get("Uri")+"?Uuid="+(String)parameters.get("Uuid");
       parameters.put("ResultStatus",status);
       parameters.put("ResultMessage",messg); }
      PELeaf result = (PELeaf) dataObjectStore.get(urlname);




    parameters.put("ActionData",result);

    // only the owner of the action may edit it
    String access="false";
   // Edit is "true" only when the user and the owner attribute are both non-null and equal after
   // upper-casing, so "jdoe" matches "JDOE". In every other case it stays "false".
   if ((user!=null)&&(result.getValueForAttributeAsId("owner")!=null))
   if (user.toUpperCase().equals((result.getValueForAttributeAsId("owner")).toUpperCase()))
             access="true";
   parameters.put("Edit",access);

    ResultObject r = new ResultObject(null, "");
    if (request.getOutput().equals("text/html")) {
      System.out.println("running in text/html");
      // The helper is looked up for a new Action instance, not for this handler.
      HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(new Action());
      if (renderHelper==null)
        System.out.println("############## delegate is null");
       r = renderHelper.render(parameters, request);
    }

    return r;

  }
  public String getXML() {
    return "";
  }
//construct return Message
  private Hashtable construct_returnMessage(String parameter) {
    // The offsets 8, 9, 5 and 14 are the lengths of <Status>, <Message>, <Uri> and <ParentAction>.
    // All four tag pairs must be present; otherwise indexOf returns -1 and substring throws. Only
    // the first occurrence of each tag is read.
    Hashtable returnMessage=new Hashtable();
    System.out.println("parameters:" + parameter);
    int pos1=0,pos2=0;
    int idx_prev=0,idx_next=0;
    int startIdx;
    pos1 = parameter.indexOf("<Status>", 0); //get the status
    String Status = parameter.substring(pos1+8,parameter.indexOf("</Status>", pos1));
    pos1 = parameter.indexOf("<Message>", 0); //get the message
    String Message = parameter.substring(pos1+9,parameter.indexOf("</Message>", pos1));
    int start = parameter.indexOf("<Uri>",0);
    String Uri = parameter.substring(start+5,parameter.indexOf("</Uri>",start));
    int start1 = parameter.indexOf("<ParentAction>",0);
    String Pact = parameter.substring(start1+14,parameter.indexOf("</ParentAction>",start1));

        returnMessage.put("Message", Message);

        returnMessage.put("Uri", Uri);
        returnMessage.put("Status",Status);
        returnMessage.put("ParentAction",Pact);

    return returnMessage;
  }

  /**
   * Only < and > are replaced; null gives null.
   */
  private String encodeValue(String value) {
    if (value == null)
      return null;
    StringBuffer buf = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '<')
        buf.append("&lt;");
      else if (c == '>')
        buf.append("&gt;");
      else
        buf.append(c);
    }
    return buf.toString();
  }

  /**
   * Reads keyword/value pairs in order; 9+8 skips the 10 characters of </Keyword> and the 7 of
   * <Value>. Example: "<Keyword>Uuid</Keyword><Value>abc</Value>" gives key "Uuid" (9 to 13) and
   * the value "abc" from 30. Empty keys are dropped, and repeats keep the last value.
   */
  private Hashtable construct_parameter(String parameter) {
    Hashtable params = new Hashtable();
    System.out.println("parameters:" + parameter);
    int pos1=0,pos2=0;
    int idx_prev=0,idx_next=0;
    int startIdx;
    pos1 = parameter.indexOf("<Keyword>", 0);
    while (pos1 != -1) {
      pos2 = parameter.indexOf("</Keyword>", pos1);
      String key = parameter.substring(pos1+9, pos2);
      pos1 = pos2 + 9+8;
      pos2 = parameter.indexOf("</Value>", pos1);
      String value = parameter.substring(pos1, pos2);
      if (key.length() > 0) {
        if (value == null) {
          value = "";
        }
      params.put(key,value);
      }
      pos1 = parameter.indexOf("<Keyword>", pos1);
    }
    return params;
  }
}
