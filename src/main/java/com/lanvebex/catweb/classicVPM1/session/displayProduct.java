/*
 * Handles a "display product" request that bookmarks a product, or one of its configuration
 * handlers, instead of showing a page. perform sends User, Uuid, the fixed action name and the
 * decoded ProductUuid to the ServicesIF service of the Classic VPM1 ACTION type. It reads Status,
 * Message, Uri and CHUuid from the reply. On OK it picks the identifier bytes and the type from
 * CHUuid, builds an empty PENode of that type carrying a CDMAUuid, names it from ProductName and
 * adds it as a bookmark. A page is rendered only when the reply status is KO.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;

public class displayProduct implements RequestPerform {

    PELeaf ActionAssociated=null;
          
  public ResultObject perform(RequestObject request) {
    String uri = request.getUri();
    String user = request.getUser();

    // The parameters supply the Uuid, ProductUuid and ProductName used below, and the reply fields
    // are merged into the same table.
    Hashtable parameters = construct_parameter(request.getParameters());    

    DataDriverManager manager = (DataDriverManager)
                DataGlobalDirectoryServer.get("DataDriverManager");
    returnValue types = manager.getTypeByUuid("Classic VPM1",
            new defaultUuidImpl("default", "ACTION"),
                  null);
    PEType staco = (PEType) types.getReturnValues()[0];

    String paramList = "";
    paramList+="<Keyword>"+"User"+"</Keyword>"+
               "<Value>"+user+"</Value>";
    paramList+="<Keyword>"+"Uuid"+"</Keyword>"+
               "<Value>"+encodeValue((String)parameters.get("Uuid"))+"</Value>";
    paramList+="<Keyword>"+"Action"+"</Keyword>"+
               "<Value>"+"com.enovia.vpm1.Action.DisplayProduct"+"</Value>";
    
    // ProductUuid is decoded once here. The decoded text is converted to bytes below and is also
    // sent, escaped, to the service.
    String value = new String(URLDecoder.decode((String)parameters.get("ProductUuid")));
    System.out.println("#-#-# productUuid: "+value);
    
    byteToStringServices bt= new byteToStringServices();
    // byteUuid is the identifier used for the bookmark when the reply has an empty CHUuid.
    byte[] byteUuid=bt.stringToSeq(value);
    String newUuidString= new String(byteUuid);
    System.out.println("#-#-# translatedProductUuid: "+newUuidString);
    
    paramList+="<Keyword>"+"ProductUuid"+"</Keyword>"+
               "<Value>"+encodeValue(value)+"</Value>";
    
    String return_service1="";
    ServicesIF localService = (ServicesIF)((Driver2)staco.getFrom()).
         getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");

    // The Context argument is null. The reply must contain Status, Message, Uri and CHUuid tags,
    // or parsing throws.
    Hashtable returnMessage = construct_returnMessage(localService.get(paramList, null));

    parameters.put("Status",(String)returnMessage.get("Status"));
    parameters.put("Uri",(String)returnMessage.get("Uri"));
    parameters.put("Message",(String)returnMessage.get("Message"));
    // CHUuid is passed through unchanged for the page; the cut copy below is used only for the
    // bookmark identifier.
    parameters.put("CHUuid",(String)returnMessage.get("CHUuid"));
  
    //make a bookmark out of there
    if (((String)returnMessage.get("Status")).equals("OK")){
      PELeaf result = null; 
      
      String compuuid=(String)returnMessage.get("CHUuid");
      System.out.println("############# compuuid: "+compuuid);
      String value1=new String("");
      byte[] byteUuid1;
    
 		// Either branch sets byteUuid1: the bytes from ProductUuid, or bytes derived from CHUuid.
 		if (compuuid.length()==0) 
      {
      	//We handle this as selecting the Product and not the HierarchicalPart of the Product
      	byteUuid1 = byteUuid;
      }
      else
      {
         // Only the text before the first & is kept, and it is cut to at most 58 characters; for
         // example, "ABC&x=1" gives "ABC". With no &, value1 stays the empty string and yields
         // zero bytes.
         int idx =  compuuid.indexOf("&",0);
         if (idx!=-1){
           value1 = compuuid.substring(0,idx);
           //trim the Uuid if superior to 58 to make it 58
        }
        System.out.println("########### value: "+value1); 
        if (value1.length()>58)
          value1=value1.substring(0,58); 
        // getBytes uses the platform default charset.
        byteUuid1 =value1.getBytes();
      }
      PELeaf backvalue = null;
      returnValue types2 = null;
      
      // The type follows the same choice: PART_LIST for the product, CONFIG_HANDLER for a handler.
      if (compuuid.length()==0) 
      {
      	System.out.println("######### manager pour le product");
        types2 = manager.getTypeByUuid("Classic VPM1", new defaultUuidImpl("default", "PART_LIST"), null);
      }
      else
      {
      	System.out.println("######### manager pour le config handler");
        types2 = manager.getTypeByUuid("Classic VPM1",
                new defaultUuidImpl("default", "CONFIG_HANDLER"),
                null);
      }
      System.out.println("ReturnValues: "+types2.getReturnValues());
      System.out.println("ErrorCode"+types2.getErrorCode());
      System.out.println("Status: "+types2.getStatus());
      
      PELeaf[] back1 = types2.getReturnValues();
      
      PEType manufitem = null;
      // The code below needs a non-null manufitem, so this lookup must return at least one value.
      if (back1!=null) {
          System.out.println("back1[0]: "+back1[0]);
          manufitem = (PEType) back1[0];
      }
    
      //create a PENode of that type carrying the Uuid
      
      System.out.println("byteUuid length: "+byteUuid1.length);
      // The chosen bytes become the node's CDMAUuid, which is attached with setUuid after the node
      // is built.
      CDMAUuid cdmaUuid = new CDMAUuid(byteUuid1);

      
      System.out.println("##############################################################");
      System.out.println("cdmaUuid.getPrivateEnv(): " + cdmaUuid.getPrivateEnv());
      System.out.println("##############################################################");
      System.out.println("cdmaUuid cree");
      // The trimmed environment reported by the CDMAUuid selects which attribute list of the type
      // sizes the node.
      String env=cdmaUuid.getEnv().trim();
      System.out.println("env: " + env);
      
      PEAttribute[] listAttribs = manufitem.getAttributes(env);
      System.out.println("listAttribs length: "+listAttribs.length);
      // Every attribute value starts as an empty string, one per attribute in that list; the node
      // carries only its identity and name.
      String[] value2 = new String[listAttribs.length];
      for (int i=0; i<listAttribs.length; i++){
        System.out.println("loop index: "+i);
        value2[i] = new String("");
      }
       
      PELeaf backValue = new PENode (null,
                                    manufitem,
                                    value2,
                                    null);
      System.out.println("Node created");
      backValue.setUuid(cdmaUuid);
      System.out.println("Uuid attached");
      //fill node with Name just retrieve..
      String name = URLDecoder.decode((String) parameters.get("ProductName"));
      // A name beginning with "no longer in database" marks an object gone from the database. In
      // that case a message is sent through sendNonAckMessage and nothing is bookmarked.
      if (name != null && name.startsWith("no longer in database")){ // Object doesn't exist in db
		  CommonSupport.sendNonAckMessage(0,"The object doesn't exist anymore in database");
	      }else{
	          System.out.println("Name: "+name);
	          backValue.setName(name);
	          System.out.println("Name set");
                  if (backValue == null)
                    System.out.println("############### CA VA PLANTER PARCE QUE BACKVALUE EST NULL !!! #########");    
                  System.out.println("####### JUST BEFORE COMMONSUPPORT.ADDBIP");
                  // Only this call stores the bookmark; the node is built fresh on every request.
                  CommonSupport.addBookmarkInProject(backValue);
 	          System.out.println("####### JUST AFTER COMMONSUPPORT.ADDBIP");
              }

	  }
      ResultObject r = new ResultObject(null, "");
      // Status OK returns the empty result, and KO renders the page with navigate set to "true".
      // Any other status does neither.
      if (((String)returnMessage.get("Status")).equals("KO")){ //We display the page only when there is an error.
        parameters.put("navigate", "true");
        if (request.getOutput().equals("text/html")) 
        {
            System.out.println("running in text/html");
            HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
            r = renderHelper.render(parameters, request);
        }
      }
      return r;
  }
  
  public String getXML() {
    return "";
  }
//construct return Message
  private Hashtable construct_returnMessage(String parameter) {
    Hashtable returnMessage=new Hashtable();
    System.out.println("parameters:" + parameter);
    
    int pos1=0,pos2=0;
    int idx_prev=0,idx_next=0;
    int startIdx;
    
    // The offsets 8, 9, 5 and 8 are the lengths of <Status>, <Message>, <Uri> and <CHUuid>. Each
    // pair must be present, since a missing tag makes indexOf return -1 and substring throw.
    pos1 = parameter.indexOf("<Status>", 0); //get the status
    String Status = parameter.substring(pos1+8,parameter.indexOf("</Status>", pos1));
    pos1 = parameter.indexOf("<Message>", 0); //get the message
    String Message = parameter.substring(pos1+9,parameter.indexOf("</Message>", pos1));
    int start = parameter.indexOf("<Uri>",0);
    String Uri = parameter.substring(start+5,parameter.indexOf("</Uri>",start));
    start = parameter.indexOf("<CHUuid>",0); // get the attribute value
    String CHUuid  = parameter.substring(start+8,parameter.indexOf("</CHUuid>",start));

    returnMessage.put("Status",Status);
    returnMessage.put("Message", Message);
    returnMessage.put("Uri", Uri);
    returnMessage.put("CHUuid", CHUuid);    

    return returnMessage;
  }

  /**
   * Replaces < with &lt; and > with &gt; and copies everything else; null gives null.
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
   * Example: "<Keyword>Uuid</Keyword><Value>abc</Value>" has </Keyword> at 13, and 13+9+8 = 30 is
   * the first character after <Value>, so the value reads "abc". The value must follow its keyword
   * directly. Empty keys are dropped, and a repeated key keeps its last value.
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
