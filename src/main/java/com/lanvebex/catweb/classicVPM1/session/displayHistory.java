/*
 * Handles a history display request for a Classic VPM1 action without calling a backend service.
 * perform decodes the Keyword/Value parameters and refreshes the action object keyed by its Uuid
 * URL. For text/html requests it renders that object with a fixed OK status, an empty Uri and an
 * empty Message.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;

public class displayHistory implements RequestPerform {
  /**
   * Holds the action loaded by the latest perform call and is overwritten on every call.
   */
  PELeaf ActionAssociated=null;
  
  public ResultObject perform(RequestObject request) {
    String uri = request.getUri();
    String user = request.getUser();

    Object obj = null;

    Hashtable parameters =
        construct_parameter(request.getParameters());
  
    String uuid="http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+(String)parameters.get("Uuid");
    System.out.println("uuid: " + uuid);
    // The store is asked to refresh the entry for this URL. A missing Uuid makes the URL end in
    // the text "null".
    ActionAssociated = (PELeaf)dataObjectStore.refresh(uuid);
    parameters.put("ActionData", ActionAssociated);  
                      
   // Status is always OK here, since no service reply is parsed.
   parameters.put("Status","OK");
   parameters.put("Uri","");
   parameters.put("Message","");
   
    ResultObject r = new ResultObject(null, "");
   
    // Non-HTML requests get the empty ResultObject.
    if (request.getOutput().equals("text/html")) {
      System.out.println("running in text/html");
      HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
      r = renderHelper.render(parameters, request);
    }
    
    return r;
  }
  
  public String getXML() {
    return "";
  }
  
  
  private Hashtable construct_returnMessage(String parameter) {
    Hashtable returnMessage=new Hashtable();
    System.out.println("parameters:" + parameter);
    int pos1=0,pos2=0;
    int idx_prev=0,idx_next=0;
    int startIdx;
    pos1 = parameter.indexOf("<Status>", 0);
    String Status = parameter.substring(pos1+8,parameter.indexOf("</Status>", pos1));
    pos1 = parameter.indexOf("<Message>", 0); // get the message
    String Message = parameter.substring(pos1+9,parameter.indexOf("</Message>", pos1));
    int start = parameter.indexOf("<Uri>",0);
    String Uri = parameter.substring(start+5,parameter.indexOf("</Uri>",start));
    returnMessage.put("Message", Message);
    returnMessage.put("Uri", Uri);  
    returnMessage.put("Status",Status);
    return returnMessage;
  }  
  
  /**
   * The offset 9 is the length of <Keyword>, and 9+8 skips the 10-character </Keyword> plus the
   * 7-character <Value>, so a value must follow its keyword directly. Empty keys are dropped, and
   * a repeated key keeps its last value. A string with no <Keyword> gives an empty table.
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
