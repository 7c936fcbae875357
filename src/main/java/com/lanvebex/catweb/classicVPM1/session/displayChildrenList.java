/*
 * Handles a "display children list" request for a Classic VPM1 action. perform decodes the
 * request's Keyword/Value parameters and loads the action object as ActionData. It then sends
 * User, Uuid and a fixed action name to the ServicesIF service of the ACTION type's driver.
 * construct_returnMessage splits the tag-delimited reply into Status, Message, Uri and, on OK, the
 * raw run of Child elements. These are merged into the parameter table, which is rendered as HTML
 * only for text/html requests.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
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

public class displayChildrenList implements RequestPerform {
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
    // Element 0 of the lookup result is taken as the ACTION type, and its source driver serves the
    // request below.
    PEType staco = (PEType) types.getReturnValues()[0];

   String actionUrl = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+(String)parameters.get("Uuid");
   PELeaf action=(PELeaf)dataObjectStore.get(actionUrl);
  parameters.put("ActionData", action);

    String paramList = "";
      paramList+="<Keyword>"+"User"+"</Keyword>"+
                 "<Value>"+user+"</Value>";
      // encodeValue escapes < and > so the Uuid cannot open or close a tag in this request string;
      // a null Uuid becomes the text "null".
      paramList+="<Keyword>"+"Uuid"+"</Keyword>"+
                 "<Value>"+encodeValue((String)parameters.get("Uuid"))+"</Value>";
    paramList+="<Keyword>"+"Action"+"</Keyword>"+
              "<Value>"+"com.enovia.vpm1.Action.DisplayChildrenList"+"</Value>";
    System.out.println("########## UUID 1: "+paramList);

    String return_service1="";
  ServicesIF localService = (ServicesIF)((Driver2)staco.getFrom()).
        getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");

    return_service1 = localService.get(paramList,obj);

    System.out.println("############ UUID 2:"+(String)parameters.get("Uuid"));

    Hashtable returnMessage=construct_returnMessage(return_service1);

    // The reply table holds ChildrenActions only when the status is OK.
    String status = (String)returnMessage.get("Status");
    parameters.put("Status",status);
    parameters.put("Message",(String)returnMessage.get("Message"));
    parameters.put("Uri",(String)returnMessage.get("Uri"));
//put the ChildrenList Values
    if (status.equals("OK"))
      parameters.put("ChildrenActions",(String)returnMessage.get("ChildrenActions"));

    // Any other output type gets this empty result.
    ResultObject r = new ResultObject(null, "");
    if ( request.getOutput().equals("text/html")){
      System.out.println("running in text/html");
      HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
      r = renderHelper.render(parameters, request);
    }
    return r;
  }

  public String getXML() {
    return "";
  }


  /**
   * The offsets 8, 9 and 5 are the lengths of <Status>, <Message> and <Uri>. If any tag pair is
   * missing, indexOf gives -1 and substring throws.
   */
  private Hashtable construct_returnMessage(String parameter) {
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
    int stop = parameter.indexOf("</Uri>",start);
    String Uri = parameter.substring(start+5,stop);
    returnMessage.put("Message", Message);

    returnMessage.put("Uri", Uri);
    returnMessage.put("Status",Status);
    //Optional
    if (Status.equals("OK")){

      // the children list runs from the first <Child> to the last </Child>
      int startparam = parameter.indexOf("<Child>",stop);
      // An OK reply with no Child element yields an empty ChildrenActions string, not a missing
      // key.
      if (startparam == -1) {
        returnMessage.put("ChildrenActions","");
        return returnMessage;
      }
      // Each search starts past the previous hit, so stop ends on the last </Child>. For
      // "<Child>a</Child><Child>b</Child>" the hits are 8 and 24, and then -1.
      int stopparam = startparam+6 ;
            System.out.println("############# start avant while: " +startparam);
       while ((stopparam = parameter.indexOf("</Child>",stopparam+1))!= -1){
       stop=stopparam;
        System.out.println("######### IN THE WHILE LOOP ###########: " +stopparam);}

    // Adding 8, the length of </Child>, keeps the final closing tag, so the example yields
    // substring(0, 32), the whole run.
    String paramlist =  parameter.substring(startparam,stop+8);
    returnMessage.put("ChildrenActions",paramlist);
        }
    return returnMessage;
  }
  /**
   * Only < and > are escaped; & and every other character pass through unchanged. Null gives null.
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
   * The jump of 9+8 from </Keyword> covers its 10 characters plus the 7 of <Value>, so a value
   * must follow its keyword directly. Example: in "<Keyword>Uuid</Keyword><Value>abc</Value>",
   * pos2 is 13, and the value starts at 30 and reads "abc". Empty keys are skipped, and a repeated
   * key keeps its last value.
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
