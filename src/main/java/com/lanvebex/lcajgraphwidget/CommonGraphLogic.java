package com.lanvebex.lcajgraphwidget;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.catjdialog.catjdgxml.CATXMLMenuModelHelper;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.utils.ProductLicenseUtils;
import com.lanvebex.lcajnavmessage.ProcessMessageIF;
import com.lanvebex.lcajnavmessage.response.ObjectTree_response;
import com.lanvebex.lcajnavmessage.xml.AppletXmlNode;
import com.lanvebex.lcajnavmessage.xml.BaseXmlMessage;
import com.lanvebex.lcajnavmessage.xml.BaseXmlRequest;
import com.lanvebex.lcajnavmessage.xml.BaseXmlResponse;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ExpansionControllerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.MetadataDrivenRelTypeIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelGroupIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the logic class for the applet used to render common graph data
 * (semantic data model) from the client.
 */
public class CommonGraphLogic implements ProcessMessageIF 
{
  protected CommonGraphWidget _widget;
  private Hashtable _primary = new Hashtable();
  
  public CommonGraphLogic(CommonGraphWidget widget) {
    this._widget = widget;
  }

  /**
   * Process message from applet.
   */
  public boolean processMessage(BaseXmlMessage message){
    CATXMLNode requestNode=null,responseNode=null;
    
    boolean ret=false;
    
    // Requests are parsed again from their text and serviced by the widget. Responses are only
    // reparsed. Both paths end in notifyClient, and the method always returns false.
    if (message instanceof BaseXmlRequest) {
      requestNode = CATXMLNode.createNode(new StringReader(message.toString()));

      responseNode=_widget.serviceRequest(_widget.getSession(),requestNode,null);
    } else {
      if (message instanceof BaseXmlResponse) {
        String rspTxt = ((BaseXmlResponse)message).toString();

        responseNode = CATXMLNode.createNode(new StringReader(rspTxt));
      }
    }

    if(null!=responseNode) {
        _widget.notifyClient(responseNode);
    }       

    return ret;
  }
  
  /**
   * This function retrieves a string from the page catalog with the specified
   * nlsKey. If the nlsKey is not found, the default is returned instead.
   * 
   * @param nlsKey the NLS key
   * @param def the default value to return if nlsKey not
   *              found in resource.
   * @return the requested string, or the default if not found.
   */
  private String getNLS(String nlsKey,String def)
  {
    String page_str = null;
    
    //
    // Default implementation allows for internalization of static
    // strings. Non-localized strings may be used if a resource key
    // cannot be located.
    //
    try {
      // Any failure in reaching the session or the catalog is swallowed, so callers always get
      // either the catalog string or their own default.
      page_str = _widget.getSession().getMessageCatalog().get("LCAJNavGraph", nlsKey);
    }
    catch (Exception e) {
    }
  
    return (page_str != null) ? page_str : def;
  }


  /**
   * Initialize the applet and load client resources.
   */
  public CATXMLNode callback_Initialize(CATSession session, CATXMLNode data, Hashtable parameters) {
    CATXMLNode response = new CATXMLNode("Response");

    CATXMLNode cssElement = new CATXMLNode("SetStylesheets");
    
    String graphType = (String)parameters.get("GraphType");
    String appletGraphStyleUrl = null;
    String appletGraphLayoutUrl = null;

    // A missing GraphType and any case of "common" both become "common". Any other value is used
    // as given in the stylesheet file names, for example "<type>GraphLayout.css".
    if(null==graphType || graphType.equalsIgnoreCase("common"))
    graphType="common";
    

    //if a proxy URL is set, use the proxy
    if(session.getProperty("CATJDialogProxy.URL")!=null){
      String httpSession=(String)session.getProperty("HTTP.Session");                 
      String urlStr= (String)session.getProperty("CATJDialogProxy.URL");
      appletGraphLayoutUrl = urlStr + "/file/psID=" + httpSession + "/resources/applet/css/"+graphType+"GraphLayout.css";
      appletGraphStyleUrl = urlStr + "/file/psID=" + httpSession + "/resources/applet/css/"+graphType+"GraphStyle.css";
    }else{
      appletGraphLayoutUrl = CATServletManager.getURI(session, "file/resources/applet/css/"+graphType+"GraphLayout.css");
      appletGraphStyleUrl = CATServletManager.getURI(session, "file/resources/applet/css/"+graphType+"GraphStyle.css");
    }      
    
    if(appletGraphLayoutUrl != null) {
      CATXMLNode layoutSheet = new CATXMLNode("Stylesheet");
      layoutSheet.setContent(appletGraphLayoutUrl);
      cssElement.addNode(layoutSheet);
    }
    
    if(appletGraphStyleUrl  != null) {
      CATXMLNode layoutSheet = new CATXMLNode("Stylesheet");
      layoutSheet.setContent(appletGraphStyleUrl);
      cssElement.addNode(layoutSheet);
    }
    
    response.addNode(cssElement);
    CATXMLNode nlsMessagesElement = new CATXMLNode("NlsMessages");
    
    Properties props = session.getMessageCatalog().getCatalog("LCAJNavGraph");      
  
    // Each catalog key is sent with its value as the alias. getNLS looks the key up again in the
    // same catalog and falls back to the raw property value.
    for(Enumeration keys=props.keys();keys.hasMoreElements();) {
      String dialogNode = (String) keys.nextElement();
      String pglrNode = (String) props.get(dialogNode);
                
      //
      // For each key, attempt to retrieve it from the catalog. If not
      // found, assume it's a non-localized string and use as is.
      //
      CATXMLNode nlsMessageNode = new CATXMLNode("NlsMessage"); 

      nlsMessageNode.setAttr("NlsID", dialogNode);
      nlsMessageNode.setAttr("Alias", getNLS(dialogNode, pglrNode));
        
      nlsMessagesElement.addNode(nlsMessageNode);
      }

    response.addNode(nlsMessagesElement);
    
    return response;
  }
  
  /**
   * Process the client event requests.
   */
  public CATXMLNode callback_GetEvents(CATSession session, CATXMLNode data, Hashtable parameters) {
    CATXMLNode response = new CATXMLNode("Response");

    //append any pending applet messages to the response...
    //
    if ( !_widget._appletMessages.isEmpty() ) {
      Vector responses;
      
      // The queue is copied and emptied under its own lock, so messages added while this response
      // is built stay for the next poll and are not lost. The isEmpty check above runs outside the
      // lock and only skips the work when nothing is queued.
      synchronized(_widget._appletMessages) {
        responses = (Vector)_widget._appletMessages.clone();
        _widget._appletMessages.removeAllElements();     
      }

      //add the responses to the return message
      //
      int len = responses.size();
      for (int i = 0; i < len; ++i) {
        CATXMLNode eventMessage = ((CATXMLNode)responses.elementAt(i));
        // A queued message may be a whole "Response" envelope. Only its first child is kept, so
        // the envelope is not nested inside this response.
        if(eventMessage != null && eventMessage.tagIs("Response")) {
          eventMessage = eventMessage.getFirstChild();
        }
        if (eventMessage!=null) {
          response.addNode(eventMessage);
        }
      }
    }

    return response;
  }


  public CATXMLNode callback_GetGraphCommands(CATSession session,CATXMLNode data,Hashtable parameters){
    CATXMLNode ret = new CATXMLNode("Response");
    CATXMLNode cmdsElem = new CATXMLNode("GraphCommands");
  
    //Zoom In
    //
    cmdsElem.addNode(defineButton(
      "ZoomIn","com.lanvebex.lcajgraphapplet.command.ZoomView",
      false,"icons/normal/I_PNRRelNavZoom.gif"));

    //Zoom Out 
    //
    cmdsElem.addNode(defineButton(
      "ZoomOut","com.lanvebex.lcajgraphapplet.command.ZoomView",
      false,"icons/normal/I_PNRRelNavUnZoom.gif"));

    //Stretch to Fit 
    //
    cmdsElem.addNode(defineButton(
      "ZoomAll","com.lanvebex.lcajgraphapplet.command.ZoomView",
      false,"icons/normal/I_PNRRelNavFit.gif"));

    //Separator
    //
    cmdsElem.addNode(new CATXMLNode("Separator"));
  
    //Show Overview
    //
    cmdsElem.addNode(defineButton(
      "OverView","com.lanvebex.lcajgraphapplet.command.OverView",
      true,"icons/normal/I_PNRRelNavOverview.gif"));
                            
    //Clear All
    //
    cmdsElem.addNode(defineButton(
      "ClearAll","com.lanvebex.lcajgraphapplet.command.ClearAll",
      false,"icons/normal/I_PNRRelNavClearAll.gif"));

    //RefreshAll
    //
    cmdsElem.addNode(defineButton(
      "RefreshAll","com.lanvebex.lcajgraphapplet.command.RefreshAll",
      false,"icons/normal/I_PNRRelNavRefresh.gif"));

    //Separator
    //
    cmdsElem.addNode(new CATXMLNode("Separator"));
  
    //Save
    //
    cmdsElem.addNode(defineButton(
      "SaveGraph","com.lanvebex.lcajgraphapplet.command.SendGraph",
      false,"icons/normal/I_PNRRelNavSave.gif"));
  
    //Print
    //
    cmdsElem.addNode(defineButton(
      "PrintGraph","com.lanvebex.lcajgraphapplet.command.PrintGraph",
      false,"icons/normal/I_PNRRelNavPrint.gif"));  
              
    PPRRegistryManager registryManager = PPRRegistryManager.getPPRRegistryManager();
    
    //Get Report, only when the register action and the LCN license are available
    //
    if (registryManager != null && registryManager.isRegisterActionAvailable(session)
        && ProductLicenseUtils.checkProductLicense("LCN.prd", session)) {
      cmdsElem.addNode(defineButton("GraphReport","com.lanvebex.lcajgraphapplet.command.SendGraph",false,"icons/normal/I_PNRRelNavReport.gif"));
    }

    ret.addNode(cmdsElem);

    return ret;
  }

  private CATXMLNode defineButton(String name,String appletClass,boolean toggle,String iconpath){
    CATXMLNode ret=new CATXMLNode("Command");
    String alias = "Button_" + name;
  
    ret.setAttr("ID",name);
    ret.setAttr("Class",appletClass);
    ret.setAttr("Toggle",""+ toggle);
    ret.setAttr("Icon",iconpath);
    // The alias key is "Button_<name>.Title", and the bare "Button_<name>" is the fallback. For
    // example, ZoomIn looks up "Button_ZoomIn.Title" and falls back to "Button_ZoomIn".
    ret.setAttr("Alias",getNLS(alias + ".Title",alias));

    return ret;
  }
  
  public CATXMLNode callback_LoadFile(CATSession session, CATXMLNode request, Hashtable parameters) {
    CATXMLNode response = new CATXMLNode("Response");

    String rootDir = session.getEnv().getValue("CATInstallPath", null);

    // When the request has no "datafile" attribute, a fixed sample file name is used. The name is
    // checked by staysInFolder before it is joined under "resources/testdata/".
    String queryField = request.getFirstChild().getAttr("datafile", "childbike_xrpt2sdm_transform.xml");
    if(queryField != null && staysInFolder(queryField)){
      File testdatafile = CATUtilities.searchFile(rootDir, "resources/testdata/" + queryField);

      // This calls getPath on the search result without a null check, so it relies on searchFile
      // returning a File even when nothing is found. The isFile and canRead test below decides
      // whether anything is loaded.
      System.out.println("callback_LoadFile: testfile = " + testdatafile.getPath());

      if (testdatafile.isFile() && testdatafile.canRead()) {
        CATXMLNode loadNode = new CATXMLNode("LoadXmlData");
        CATXMLNode dataNode = CATXMLNode.createNode(testdatafile);
  
        loadNode.setAttr("addDataToModel", "true");
        loadNode.addNode(dataNode);

        response.addNode(loadNode);
      }
    }
    
    return response;
  }


  /**
   * Accepts a relative path only if no ".." climbs above its starting folder. Both "/" and "\"
   * count as separators, and "." segments do not change the depth. For example, "a/../b.xml" goes
   * to depth 1, then 0, then 1 and is accepted, while "a/../../b.xml" reaches -1 and is rejected.
   */
  private static boolean staysInFolder(String relPath) {
    // Absolute paths are rejected before tokenizing, because after tokenizing a leading root would
    // look like an ordinary relative path.
    if (new File(relPath).isAbsolute()) {
      return false;
    }
    StringTokenizer tok = new StringTokenizer(relPath, "/\\");
    int depth = 0;
    while (tok.hasMoreTokens()) {
      String seg = tok.nextToken();
      if (seg.equals("..")) {
        // Depth is decremented before the test, so the first ".." that would leave the folder
        // fails at once, whatever segments follow it.
        if (--depth < 0) {
          return false;
        }
      } else if (!seg.equals(".")) {
        ++depth;
      }
    }
    return true;
  }


  public CATXMLNode callback_RefreshGraph(CATSession session, CATXMLNode request, Hashtable parameters) {
    CATXMLNode response = new CATXMLNode("Response");

    String graphXml = null;
    
    // Parameter children are written into the caller's parameters table and overwrite existing
    // keys, and a Parameter without content is skipped. If several SDM children are present, the last
    // one wins.
    for (Enumeration iter = request.getChildren(); iter.hasMoreElements();) {
      CATXMLNode child = (CATXMLNode) iter.nextElement();

      if (child.getTag().equals("SDM")) {
        graphXml = nodeToString(child);
      }
      else if (child.getTag().equals("Parameter")) {
        String key = child.getAttributeValue("Name");
        String value = child.getContent();
        
        if (key != null && value != null) {
          parameters.put(key, value);
        }
      }
    }
  
    if (graphXml != null) {
      AppletXmlNode graph = this._widget.getGraphModel().convertGraph(graphXml);
      CATXMLNode results = this._widget.getGraphModel().refreshGraph(graph);
      CATXMLNode loadGraph = new CATXMLNode("LoadXmlData");
        
      loadGraph.setAttr("addDataToModel", "true");
      loadGraph.addNode(results);
      response.addNode(loadGraph);
    }

    return response;
  }

  public CATXMLNode callback_SendGraph(CATSession session, CATXMLNode request, Hashtable parameters) {
    CATXMLNode response = new CATXMLNode("Response");

    CATXMLNode sdm = null;

    // A table is created when none is passed, because parameters are put into it below. As in
    // callback_RefreshGraph, pairs with a null value are skipped here.
    if (parameters == null) {
      parameters = new Hashtable();
    }
    
    for (Enumeration iter = request.getChildren(); iter.hasMoreElements();) {
      CATXMLNode child = (CATXMLNode) iter.nextElement();

      if (child.getTag().equals("SDM")) {
        sdm = child;
      }
      else if (child.getTag().equals("Parameter")) {
        String key = child.getAttributeValue("Name");
        String value = child.getContent();
        
        if (key != null && value != null) {
          parameters.put(key, value);
        }
      }
    }

    String dialogName = (String)parameters.get("Dialog");

    if(sdm != null) {
      StringWriter buf = new StringWriter();

      try {

        sdm.streamNode(buf, "  ");

        String graphXml = buf.toString();

        System.out.println("callback_SendGraph:\n" + graphXml);

        // Without a "Dialog" parameter, the graph is refreshed and returned inline as "LoadGraph".
        // With one, the XML is handed over through the session property "SDMGraphData" and that
        // dialog is stacked, and the response stays empty.
        if (dialogName == null) {
          AppletXmlNode graph = this._widget.getGraphModel().convertGraph(graphXml);
          CATXMLNode results = this._widget.getGraphModel().refreshGraph(graph);
          // addDataToModel is true only when the parameter is exactly the string "true".
          boolean addDataToModel = "true".equals(parameters.get("addDataToModel"));
        
          results.setTag("LoadGraph");
          results.setAttr("addDataToModel", "" + addDataToModel);
          
          response.addNode(results);
        }
        else {
          session.setProperty("SDMGraphData", graphXml);
          
          LCAJDialogUtils.stack(this._widget, dialogName, "SDMGraphData");
        }
        
      } catch (IOException e) {
        System.err.println("Cannot stream Graph XML data!");
      }

    }

    return response;
  }

  public CATXMLNode callback_GetObjectList(CATSession session, CATXMLNode request, Hashtable parameters) {
    CATXMLNode response = new CATXMLNode("Response");
    CATXMLNode objList = new CATXMLNode("ObjectList");
    CATXMLNode instData = new CATXMLNode("InstanceData");

    //
    // Process the requested list of objects
    //
    for (Enumeration iter = request.getChildren(); iter.hasMoreElements();) {
      CATXMLNode child = (CATXMLNode) iter.nextElement();
      String xmlTag = child.getTag();
      String objectKey = child.getAttr("PortalUID", null);
      String nodeid = child.getAttr("NodeID", null);

      if (xmlTag.equalsIgnoreCase("Object") && objectKey != null) {
        PortalUID uid = PortalUID.getPortalUID(objectKey);
        CATXMLNode objNode = _widget.getGraphModel().retrieveObject(uid);
          
        if (objNode != null) {
          // The client's NodeID is copied onto the returned object so the client can match the
          // result to its own graph node.
          if (nodeid != null) {
            objNode.setAttr("NodeID", nodeid);
          }
          instData.addNode(objNode);
        }
      }
    }


    //
    // Add InstanceData to ObjectList, then add ObjectList to
    // the response body.
    //
    instData.setAttr("Count", "" + instData.countChildren());
    
    objList.addNode(instData);
    response.addNode(objList);
  
    return response;
  }

  public CATXMLNode callback_GetObjectCommands(CATSession session, CATXMLNode request, Hashtable parameters) {
    CATXMLNode response = new CATXMLNode("Response");

    // This is null when no Object child has a PortalUID, and then no ObjectCommands element is
    // returned.
    String[] objs = getRequestObjectAtts(request, "PortalUID");
    
    if (objs != null) {
      PortalUID uids[] = new PortalUID[objs.length];

      //convert object references to UIDs
      //
      for (int cnt = 0; cnt < objs.length; ++cnt) {
        uids[cnt] = PortalUID.getPortalUID(objs[cnt]);
      }
    
      //
      // Build a CommonGraphMenuModel and render it !!!
      //
      CommonGraphMenuModel menu = new CommonGraphMenuModel(_widget, uids);

      if (menu != null) {
        CATXMLNode commands = new CATXMLNode("ObjectCommands");

        commands.addNode(CATXMLMenuModelHelper.renderMenu(menu, null, null));

        //add the command to the response message
        //
        response.addNode(commands);
      }
    }
    
    return response;
  }


  public CATXMLNode callback_GetObjectLinks(CATSession session, CATXMLNode request, Hashtable parameters) {
    CATXMLNode links = new CATXMLNode("ObjectLinks");
    CATXMLNode requestObj = getRequestObject(request);
    String objectID = (requestObj == null) ? null : requestObj.getAttr("PortalUID", null);
    
    
    if (objectID != null) {
      PortalUID uid = PortalUIDServices.convertToUID(objectID);
      Vector relTypes = _widget.getGraphModel().getAvailableRelTypes(uid);

      //
      // Get the relationship types and return them to the client
      //
      for (int idx = 0; idx < relTypes.size(); ++idx) {
         CATXMLNode linkType = new CATXMLNode("LinkType");
         String[] relInfo = (String[])relTypes.elementAt(idx);
         // Flags are the optional third element of a rel-type entry. When they are absent or
         // empty, the first type defaults to "primary,recursive" and every later one to
         // "collected".
         String relFlags = (relInfo.length > 2) ? relInfo[2] : "";
        
         //
         // If no relFlags defined, then use backward compatible
         // defaults.
         //
         if (relFlags.length() == 0) {
           relFlags = (idx == 0) ? "primary,recursive" : "collected";
         }
         
         linkType.setContent(relInfo[0]);
         linkType.setAttributeValue("Alias", relInfo[1]);
         linkType.setAttributeValue("Flags", relFlags);
         links.addChild(linkType);
      }
    }

    return links;
  }

  public AppletXmlNode callback_ExecuteCommand(CATSession session, CATXMLNode request, Hashtable parameters) {
    BaseXmlResponse response = new BaseXmlResponse();
    String catCommand = request.getAttributeValue("Command");
    String[] objs = getRequestObjectAtts(request, "PortalUID");
            
    if (catCommand != null && objs != null) {
      PortalUID[] uids = new PortalUID[objs.length];

      for (int idx = 0; idx < uids.length; ++idx) {
        // Null references stay null in the array, so indexes still line up with the request
        // objects. Only non-null UIDs get an update callback, and that is registered before the
        // action runs.
        uids[idx] = (objs[idx] == null) ? null : PortalUIDServices.convertToUID(objs[idx]);
        if (uids[idx] != null) {
          _widget.getGraphModel().addObjectUpdatedCallback(uids[idx]);
        }
      }

      CommonGraphMenuModel menu = new CommonGraphMenuModel(_widget, uids);

      if (menu != null) {
        // The action runs first and the command is fired to widget listeners afterwards.
        menu.launchAction(_widget, catCommand, uids);
        _widget._internalFireCommand(catCommand);
      }
    }
    
    return response.getXmlRoot();
  }

  public AppletXmlNode callback_ExpandObject(CATSession session, CATXMLNode request, Hashtable parameters) {
    ObjectTree_response response = new ObjectTree_response();
    AppletXmlNode instData = new AppletXmlNode("InstanceData");

    // LinkType selects the relations: null gives the primary types, "*" gives all types, "[a, b]"
    // gives a trimmed comma list, and any other value is one type name.
    String relTypes = request.getAttributeValue("LinkType");
    CATXMLNode requestObj = getRequestObject(request);
    String objRef = (requestObj == null) ? null : requestObj.getAttributeValue("PortalUID");
    PortalUID objUID = (objRef == null) ? null : PortalUIDServices.convertToUID(objRef);
    
    if (objUID != null) {
      ExpansionControllerIF expansionController = _widget.getGraphModel().getExpansionController(objUID);
      RelGroupIF relGroup = expansionController.getRelGroup(session, objUID);
      Vector relationships = new Vector();
      AppletXmlNode instance = buildObjectXML(objUID);
      // buildObjectXML returns null when the object cannot be retrieved, and then only the empty
      // instance data is returned. An entry marked Invalid="true" is still sent but is not
      // expanded.
      if (instance == null) {
        response._node_(instData);
        response.root_();
        return response.getXmlRoot();
      }
      boolean isValidInstance = !instance.attrIs("Invalid", "true");
      CATXMLNode parentIdNode = getRequestParameter(request, "ParentNodeID");
      String pinHandlerId = (parentIdNode == null) ? null : parentIdNode.getContent();
      
      // The ParentNodeID parameter is echoed back as NodeID on both the instance and the response
      // so the client can attach the expansion to the right node.
      if (pinHandlerId != null) {
        instance.setAttr("NodeID", pinHandlerId);
      }

      //
      // There are a few ways we can expand:
      // 1. Null case - expand only the primary relationships
      // 2. Wildcard expand - expand all relationships
      // 3. Comma separated list of desired relationships
      // 4. Singleton - expand the relationship provided
      //
      if (relTypes == null) {
        relationships = relGroup.getPrimaryRelTypes(session, objUID);
      }
      else if (relTypes.equals("*")) {
        relationships = relGroup.getAllRelTypes(session, objUID);
      }
      else if (relTypes.startsWith("[") && relTypes.endsWith("]")) {
        String list = relTypes.substring(1, relTypes.length() - 1);
        StringTokenizer tok = new StringTokenizer(list, ",");

        while (tok.hasMoreElements()) {
          RelTypeIF relType = relGroup.getRelType(session, tok.nextToken().trim(), objUID);
          relationships.addElement(relType);
        }
      }
      else {
        relationships.addElement(relGroup.getRelType(session, relTypes, objUID));
      }


      //
      // Build the OutputData response message and attribute
      // the found relationships to the entry point.
      //
      response._struct();
      response._objref(objRef);
      response._attr_("Type", instance.getAttr("Type", null));
      response._attr_("Alias", instance.getAttr("Alias", null));

      if (pinHandlerId != null) {
        response._attr_("NodeID", pinHandlerId);
      }


      
      //
      // Add the expansion entry point instance into the instance data
      // and then process each relationship.
      //
      instData.addNode(instance);

      if (isValidInstance) {
        for (int relIdx = 0; relIdx < relationships.size(); ++relIdx) {
          RelTypeIF relation = (RelTypeIF)relationships.elementAt(relIdx);
          String relMnemonic = relation.getRelName();          
          String[] relFlags = null;
          String configId = null;

          ControlSetIF cSet = expansionController.getControlSet(session, objUID);          
          PPRGraphNodeIF[] instances = relation.getRelHandler().expand(session, objUID, cSet);

          //
          // If no instances found, move on to next relation type
          //
          if (instances == null) {
            // A null result skips the relation with no element at all. An empty array still writes
            // a relation with Count 0.
            continue; // for()...
          }
            
          //
          // Take the config handler id from the parameters of the
          // first expanded instance's UID
          //
          if (instances.length > 0) {
            // The Config value comes only from the first instance's UID parameters. It is applied
            // to the relation and to every instance in it.
            Hashtable params = instances[0].getUID().extractParameters();

            if (params != null) {
              configId = (String)params.get("ConfigHandler");
            }
          }

          //
          // Retrieve the relationship flags, if available
          //
          if (relation instanceof MetadataDrivenRelTypeIF) {
            relFlags = ((MetadataDrivenRelTypeIF)relation).getRelFlags();
          }


          //
          // Attribute this relation list to the parent
          //
          response._relate(relMnemonic);
          response._attr_("Alias", relation.getRelNLSName(session));
          response._list_("Flags", relFlags);
          response._attr_("Config", configId);
          response._attr_("Count", "" + instances.length);
          
          
          //
          // Add each expansion instance to the response as an objref
          // and add the instance data to the instance vector
          //
          for (int iidx = 0; iidx < instances.length; ++iidx) {
            PortalUID sub_uid = instances[iidx].getUID();
            AppletXmlNode instanceXML = buildObjectXML(sub_uid);
            if (instanceXML == null) {
              continue;
            }
              
            response._objref(instanceXML.getAttr("PortalUID", null));           
            response._attr_("Type", instanceXML.getAttr("Type", null));
            response._attr_("Alias", instanceXML.getAttr("Alias", null));
            response._attr_("Config", configId);

            //add an empty relationship node when the type has no primary relations
            //
            if (!hasPrimaryRels(sub_uid)) {
              response._node_(new AppletXmlNode("Relationship"));
            }
              
            response.objref_();
              
            //add the instance to the instance vector
            //
            instData.addNode(instanceXML);
          }

          response.relate_();
        }
      }

      // These closes pair with the _objref and _struct opened above. The _relate and _objref calls
      // inside the loop are closed there as well.
      response.objref_(); //close request objref
      response.struct_();
    }

    //
    // Build up the instance data for the Browse structure
    // and add that to the response message
    //      
    response._node_(instData);
    response.root_();

    return response.getXmlRoot();
  }

  
  private boolean hasPrimaryRels(PortalUID uid) {
    String type = uid.getType();
    // The cache is keyed by object type and lives for the lifetime of this logic object, so later
    // changes to a type's primary relations are not seen. The access is not synchronized.
    Vector rels = (Vector)_primary.get(type);

    //
    // Cache the primary relationship types per object type
    //
    if (rels == null) {
      rels = _widget.getGraphModel().getPrimaryRelTypes(uid);
      _primary.put(type, rels);
    }

    // This assumes getPrimaryRelTypes never returns null. A null would be cached and fail here on
    // every call for that type.
    return (rels.size() > 0);
  }

  
  private CATXMLNode getRequestObject(CATXMLNode xml) {
    CATXMLNode ret = null;
    
    for (Enumeration iter = xml.getChildren(); iter.hasMoreElements();) {
      CATXMLNode child = (CATXMLNode) iter.nextElement();

      // Only the first Object child is returned, compared without regard to case. Callbacks that
      // use it ignore any other objects.
      if ("Object".equalsIgnoreCase(child.getTag())) {
        ret = child;
        break;
      }
    }

    return ret;
  }

  
  private String[] getRequestObjectAtts(CATXMLNode xml, String att) {
    String[] ret = null;
    Vector objs = new Vector();
    
    for (Enumeration iter = xml.getChildren(); iter.hasMoreElements();) {
      CATXMLNode child = (CATXMLNode) iter.nextElement();

      if ("Object".equalsIgnoreCase(child.getTag())) {
        String a = child.getAttr(att, null);

        if (a != null) {
          objs.addElement(a);
        }
      }
    }

    // Returns null rather than an empty array when nothing matches. Callers test for null.
    if (objs.size() > 0) {
      ret = new String[objs.size()];
      objs.copyInto(ret);
    }

    return ret;
  }


  private CATXMLNode getRequestParameter(CATXMLNode xml, String name) {
    CATXMLNode ret = null;
    
    for (Enumeration iter = xml.getChildren(); iter.hasMoreElements();) {
      CATXMLNode child = (CATXMLNode) iter.nextElement();
      String tag = child.getTag();

      if ("Parameter".equalsIgnoreCase(tag)) {
        // The tag is compared without regard to case, but the Name attribute is matched with
        // attrIs.
        if (child.attrIs("Name", name)) {
          ret = child;
          break;
        }
      }
    }

    return ret;
  }


  /**
   * This method builds XML data for an object identified by a Portal
   * Universal ID.
   *
   * @param uid the PortalUID to extract the XML data from.
   *
   * @return an AppletXmlNode representing the object.
   */
  private AppletXmlNode buildObjectXML(PortalUID uid) {
    String xml = nodeToString(_widget.getGraphModel().retrieveObject(uid));
    AppletXmlNode ret = null;

    // The XML is null only when retrieveObject returned null.
    if (xml != null) {
      ret = AppletXmlNode.createNode(xml);
    }

    return ret;
  }


  protected String nodeToString(CATXMLNode node) {
    String xml = null;
    
    if (node != null) {
      StringWriter buf = new StringWriter();

      try {
        // If streaming fails, the partial text written so far is still returned, not null.
        node.streamNode(buf, "");
      } catch (IOException e) {
        System.err.println("Cannot build Object XML from stream:\n" + node.toString(true, ""));
      }
      
      xml = buf.toString();
    }

    return xml;
  }
    

}
