/*
 * Offers a relations context menu for part-list items and runs the chosen query. askFor builds a
 * menu whose size depends on the reported server level. actionSelected maps the clicked label to a
 * command, which runCommand rewrites into a portal-access call with an argument table, and turns
 * the reply into PELeaf results. The selected leaf and its results go into dataObjectStore under
 * names that share one id. Those names travel in a query-tool URL, and the URL is opened through a
 * FILES_OPENED event sent to the registered listeners. The FrameName field is shared between
 * calls: each Classic VPM1 action sets it, and both the query URL and the message page read it.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps state across calls: FrameName from the last Classic VPM1 action, and the listener vector
 * used by the add and remove methods and by fireFilesEvent.
 */
public class getParentDriver implements ApplicationDriver
{
    /**
     * Reported by getStatus and left as "Begin" until setStatus changes it.
     */
    private          String                         stat = "Begin";
    private          String                         label = "";
    /**
     * Stays null until start runs, so getSecurityIF returns null before then.
     */
    private          SecurityIF                     interfaceSecurity = null;
    InformationObject InfObj = null;
    private          java.awt.Frame                 frame = null;
    /**
     * Changed only under this object's monitor, and copied under the same monitor before each
     * dispatch.
     */
    private          Vector                         filesListeners;  // For hookup

    private static Trace trace =
      Trace.getInstance("getParentDriver");


    BrowserServices BS;
    /**
     * The localized labels are both the menu text built in askFor and the keys that actionSelected
     * compares the clicked path against, so both methods must read these same fields.
     */
    String Str_getParent =
                               PELanguage.getWidgetsString("GetParent_Str");

    String Str_GetChildrenTag = PELanguage.getWidgetsString("GetChildren_Str");

    String Str_GetWhereUsedTag = PELanguage.getWidgetsString("GetWhereUsed_Str");

    String Str_GetWhereUsedUntilRootTag =
                               PELanguage.getWidgetsString("GetWhereUsedUntilRoot_Str");

    String Str_Relations = PELanguage.getWidgetsString("Relations_Str");

    String Str_getAllComponentTag =
                               PELanguage.getWidgetsString("GetAllComponent_Str");

    String Str_getDetailedPartTag =
                               PELanguage.getWidgetsString("GetDetailedPart_Str");

    String Str_getPreviousVersionTag =
                               PELanguage.getWidgetsString("GetPreviousVersion_Str");

    String Str_getNextVersionTag =
                               PELanguage.getWidgetsString("GetNextVersion_Str");

    /**
     * Set from the chosen label in the Classic VPM1 branch of actionSelected and used as
     * InstanceName in the query URL and in displayMessagePage; other branches leave it as it was,
     * "" at first.
     */
    String FrameName = "";

    String Port = null;
    String Host = null;
    String ClientID = null;

    String url_to_upload = null;
    String url_to_call_after = null;
    StringBuffer strBuf = null;
    String boundary = null;


    public getParentDriver()
    {
      // The vector is created before the instance is handed to Hookup.addPublisher, so it is in
      // place for any listener added from then on.
      filesListeners = new Vector();
      Hookup.addPublisher(this);

      trace.println("------> getParentDriver <------------------");
    }

    /**
     * Reads the host's properties by name and casts them, so a property of another type throws
     * ClassCastException and a missing one leaves the field null; userName is only traced.
     */
    public void start(InformationObject object)
    {
      trace.println("------> getParentDriver  Driver Is Starting");
      InfObj = object;
      ClientID = (String)object.getProperty("ClientID");
      trace.println("------> ClientID = "+ClientID);
      Host = (String)object.getProperty("Host");
                   String cacheUser =(String)object.getProperty("userName");
      trace.println("------> cacheUser = "+cacheUser);

      frame = (java.awt.Frame)object.getProperty("Frame");


       BS  = BrowserServices.getBrowserServices();

      // A fresh default security object is created on each start and replaces any earlier one.
      interfaceSecurity = new defaultSecurityIFImpl();
      trace.println("------> getParentDriver Has started");
    }

    public String getName()
    {
      return new String("getParentDriver");
    }

    public String getLabel()
    {
      return label;
    }

    public void setLabel(String label)
    {
      this.label = label;
    }

    public String getStatus()
    {
      return stat;
    }

    public void setStatus(String stat)
    {
      this.stat = stat;
    }

    public SecurityIF getSecurityIF()
    {
      return interfaceSecurity;
    }

    public boolean isLicensingOK()
    {
      return  true;
    }

    /**
     * Only the Type kind gets a non-empty answer, "Casta.All"; every other kind gets an empty
     * array, never null.
     */
    public String[] getSupportedFor(int type)
    {
      if (type == ApplicationDriver.Document_Extension)
        return  new String[] {};
      else if (type == ApplicationDriver.Type)
        return  new String[] {"Casta.All"};
      else if (type == ApplicationDriver.Application)
        return  new String[] {};
      else
        return  new String[] {};
    }


    /**
     * Returns false for every kind; askFor and actionSelected read only selection[0] in any case.
     */
    public boolean allowsMultiSelection(int type)
    {
      if (type==ApplicationDriver.Document_Extension)
        return false;
      else if (type==ApplicationDriver.Type)
        return false;
      else if (type==ApplicationDriver.Application)
        return false;
      else
        return false;
    }


    /**
     * Returns the menu tree for the selection, or null for no menu; only the Type kind can give a
     * menu, and an unknown kind reaches the final return null.
     */
    public elementPath[] askFor(int type,PELeaf[] selection)
    {
      if(type==ApplicationDriver.Document_Extension)
      {
        trace.println("type=="+"ApplicationDriver.Document_Extension");
        return null;
      }
      else if(type==ApplicationDriver.Application)
      {
        return  null;
      }
      else if(type==ApplicationDriver.Type)
      {
        trace.println("type=="+"ApplicationDriver.Type");
        trace.println("selection.length="+selection.length);
        // An empty selection or a null first element gives no menu, which avoids indexing into
        // nothing.
        if(selection.length==0)
            return null;
        if (selection[0]==null) return null;

        // The menu appears only when the driver behind the item's type reports active and the type
        // is named PART_LIST.
        if(!vpmDataServices.isActive(((PELeaf)selection[0].getType()).getFrom()))
             return null;

        if(!((PELeaf)selection[0].getType()).getName().equals("PART_LIST")){
            return null;
        }
        String parentTypeName=((PELeaf)selection[0].getType()).getName();

        Driver parentDriver = selection[0].getFrom();
        if (parentDriver == null) return null;
        String driver_name = parentDriver.getName();
        trace.println("driver_name=" + driver_name);

       // For "CDMA Driver" the level stays -1, which matches none of the level branches below, so
       // that driver reaches the final return null and gets no menu either.
       int  VPMLEVEL = -1;
       if(driver_name.equals("Classic VPM1")){
          // compatibility check: 2 means the server version is lower than the given one
          String vpmLevel = vpmDataServices.getVPMLevel();
          // The first threshold that compares as 2 picks the case: 01.05.04 gives no menu,
          // 01.05.10 gives level 1, 01.05.18 gives level 2, and no match gives level 3; e.g.
          // results 0, 0, 2 give level 2.
          if ( versionComparator.compare(vpmLevel, "01.05.04") == 2 ) {
              // vpm1 server is below 01.05.04 : driver stops!!!
              return null;
          } else if ( versionComparator.compare(vpmLevel, "01.05.10") == 2 ) {
              VPMLEVEL = 1;
          } else if ( versionComparator.compare(vpmLevel, "01.05.18") == 2 ) {
              VPMLEVEL = 2;
          } else
              VPMLEVEL = 3;
      }
      else if(!driver_name.equals("CDMA Driver"))
               // improper driver
               return null;


        elementPath[] rv = null;
        elementPath _leaf = null;
        elementPath _leaf2 = null;
        elementPath _rel0 = null;
        Object vpm_dirver=null;

        // Level 1 puts a single Get Parent leaf at the top of the menu instead of under a
        // Relations node.
        if(VPMLEVEL == 1){
            _leaf = new elementPath(Str_getParent,
                                                         elementPath.Leaf);
          rv = new elementPath[1];
          rv[0] = _leaf;
          return  rv;
        }else if(VPMLEVEL == 2){
          // Level 2 nests five entries under Relations: parent and children, a separator at index
          // 2, then where-used and where-used-until-root.
          elementPath[] entries = new elementPath[5];
          _leaf = new elementPath(Str_getParent, elementPath.Leaf);
          _leaf2 = new elementPath(Str_GetChildrenTag, elementPath.Leaf);
          entries[0] = _leaf;
          entries[1] = _leaf2;
          entries[2] = new elementPath(elementPath.SEPARATOR);
          _leaf = new elementPath(Str_GetWhereUsedTag, elementPath.Leaf);
          entries[3] = _leaf;
          _leaf =new elementPath(Str_GetWhereUsedUntilRootTag,
                                                         elementPath.Leaf);
          entries[4] = _leaf;
          _rel0 = new elementPath( Str_Relations, elementPath.Node);
          _rel0.setChild(entries);
          rv = new elementPath[1];
          rv[0]= _rel0;
          return  rv;
        }else if(VPMLEVEL == 3){
            // Level 3 fills eleven slots, with separators at 2, 5 and 8 that group structure,
            // where-used, version and component queries; the array size must cover index 10 or the
            // stores throw.
            elementPath[] entries = new elementPath[11];
            _leaf = new elementPath(Str_getParent,
                                                        elementPath.Leaf);
            _leaf2 = new elementPath(Str_GetChildrenTag ,
                                                         elementPath.Leaf);
            entries[0]=_leaf;
            entries[1]= _leaf2;
            entries[2] = new elementPath(elementPath.SEPARATOR);
            _leaf =new elementPath(Str_GetWhereUsedTag,
                                                        elementPath.Leaf);
            entries[3]=_leaf;
            _leaf =new elementPath(Str_GetWhereUsedUntilRootTag,
                                                        elementPath.Leaf);
            entries[4]=_leaf;
            entries[5] = new elementPath(elementPath.SEPARATOR);
            _leaf =new elementPath(Str_getPreviousVersionTag,
                                                        elementPath.Leaf);
            entries[6]=_leaf;
            _leaf =new elementPath(Str_getNextVersionTag,
                                                        elementPath.Leaf);
            entries[7]=_leaf;
            entries[8] = new elementPath(elementPath.SEPARATOR);

            _leaf =new elementPath(Str_getDetailedPartTag,
                                                        elementPath.Leaf);
            entries[9]=_leaf;
            _leaf =new elementPath(Str_getAllComponentTag,
                                                        elementPath.Leaf);
            entries[10]=_leaf;
            _rel0 = new elementPath(Str_Relations,
                                                            elementPath.Node);
            _rel0.setChild(entries);
            rv = new elementPath[1];
            rv[0]= _rel0;
            return  rv;
      }
      }
      return  null;
  }


  /**
   * Handles a click on one of askFor's entries and opens the query tool for it; every path returns
   * false, whether or not a tool was opened.
   */
  public boolean actionSelected(int type,String[] path,PELeaf[] selection)
  {
      trace.println("Get Parent Driver actionSelected");
    // path must hold at least one element, because the clicked label is read from its last slot.
    for (int i = 0; i < path.length; i++) trace.println("path[" + i + "]:" + path[i]);

    if(selection.length==0)
        return false;
    if (selection[0]==null) return false;

      boolean isCasta = true;
      if(isCasta) {
          trace.println("Type : " + ((PELeaf)selection[0].getType()).getName());
          trace.println("Ext  : " + selection[0].getExtension());
      }

     String portalObject = "";
     String InstanceName = "";

     String Item = path[path.length-1];

    // Only the eight labels askFor can show go on; any other label falls to the final return
    // false.
    if(Item.equals(Str_getParent)||
           Item.equals(Str_GetChildrenTag)||
           Item.equals(Str_GetWhereUsedTag)||
           Item.equals(Str_GetWhereUsedUntilRootTag) ||
           Item.equals(Str_getPreviousVersionTag)    ||
           Item.equals(Str_getNextVersionTag)        ||
           Item.equals(Str_getAllComponentTag)       ||
       Item.equals(Str_getDetailedPartTag)
       )
    {

        String extraParams = "";

        // this name is used to retrieve the data from the registry
        // the prefix value lets you know which variable must be retrieved
        String id = String.valueOf(System.currentTimeMillis());
        String portalObjectName = "child"+id;

        // The selected leaf is published under that name and passed in the URL as _portalObject.
        dataObjectStore.put(portalObjectName, selection[0]);
        portalObject = portalObjectName;

    String leafTypeName= ((PELeaf)selection[0].getType()).getName();

    Driver parentDriver = selection[0].getFrom();
    if (parentDriver == null) return false;
    String driver_name = parentDriver.getName();
    trace.println("driver_name=" + driver_name);

    String parentMethodName_vpm2;
    // The driver name picks the Specification: "Query_CDMA" opens the tool at once with no
    // _parents, while "Query_Vpm1" first runs a command and needs results.
    if(driver_name.equals("CDMA Driver")){
            parentMethodName_vpm2 = "Query_CDMA";
    }
  else if(driver_name.equals("Classic VPM1")){
            parentMethodName_vpm2 = "Query_Vpm1";

      PELeaf [] results=null;
      PELeaf leaf = selection[0];
      // Each label maps to one logical command; runCommand then rewrites several of them into a
      // server command plus extra arguments.
      if(Item.equals(Str_getParent)){
            InstanceName = Str_getParent;
       results=runCommand(leaf,"GetParent");
    }else if(Item.equals(Str_GetChildrenTag)){
           InstanceName = Str_GetChildrenTag;
       results=runCommand(leaf,"GetChildren");
    }else if(Item.equals(Str_GetWhereUsedTag)){
           InstanceName = Str_GetWhereUsedTag;
       results=runCommand(leaf,"GetWhereUsed");
    }else if(Item.equals(Str_GetWhereUsedUntilRootTag)){
           InstanceName = Str_GetWhereUsedUntilRootTag;
       results=runCommand(leaf,"GetWhereUsedUntilRoot");
    }else if(Item.equals(Str_getPreviousVersionTag)){
           InstanceName = Str_getPreviousVersionTag;
       results=runCommand(leaf,"GetPreviousVersion");
    }else if(Item.equals(Str_getNextVersionTag)){
           InstanceName = Str_getNextVersionTag;
       results=runCommand(leaf,"GetNextVersion");
    }else if(Item.equals(Str_getAllComponentTag)){
           InstanceName = Str_getAllComponentTag;
       results=runCommand(leaf,"GetAllComponent");
    }else if(Item.equals(Str_getDetailedPartTag)){
           InstanceName = Str_getDetailedPartTag;
       results=runCommand(leaf,"GetDetailedPart");
     }

     FrameName = InstanceName;

     // Failure
     if (results==null) return false;
     else if(results.length==0)
   return false;

       String portalResultsName = "parents"+id;
   // The results array is published under "parents"+id, and that name is handed to the tool as
   // _parents.
   dataObjectStore.put(portalResultsName, results);
       extraParams = "&_parents="+portalResultsName;
   }
    else // improper driver
            return false;

      // The URL names the JAVAQUERYTOOL catlet type and carries the specification, the store names
      // and the frame name as query parameters.
      String url = "http://localhost/casta/type.com.casta.generic.Query" +
             "/?CATLET_TYPE=JAVAQUERYTOOL" +
             "&Specification=" + parentMethodName_vpm2 +
             "&_portalObject=" + portalObject +
             "&InstanceName=" + FrameName + extraParams;

        trace.println("Url  : " + url);

     Document[] docs =  { (Document)new URLDocument(url) };
        String toOpenByFilters[] = {"ANY"};
        FilesEvent event;
        String InstanceKey = null;

        // The wait cursor stays up only while the catlet is created; any Throwable leaves the key
        // null, so no event is sent and the URL is dropped.
        CommonSupport.showWaitingCursor();
        try
    {
            InstanceKey = CommonSupport.createCATlet("JAVAQUERYTOOL");
        }
        catch (Throwable t)
        {
            InstanceKey = null;
        }
        CommonSupport.hideWaitingCursor();

        if (InstanceKey!=null)
        {
      // FILES_OPENED sends the URL document, the "ANY" filter and the new instance key to each
      // listener's filesOpened.
      event = new FilesEvent(this,docs,toOpenByFilters,InstanceKey, FilesEvent.FILES_OPENED);

      fireFilesEvent(event);
    }
        return false;
    }
    return false;
  }


    /**
     * Runs one relation query on the server and returns its hits as leaves, or null on failure;
     * when nothing is found it also sends the user a message. methodName is rewritten, and
     * currentMethod keeps the original name for the final message key.
     */
    private PELeaf [] runCommand(PELeaf leaf,String methodName) {
      int leafSize=0;
      boolean _isCSVFormat = false;
      PELeaf result[]=null;
      Hashtable hashtable_args = new Hashtable();
      String currentMethod = methodName;
      String shortMessage = new String("");
      String longMessage = new String("");
      int error = 0;
      /* GetWhereUsedUntilRoot ( env, object, type, UntilRoot=True)                 */
      if(methodName.equals("GetWhereUsedUntilRoot")){
        methodName="GetWhereUsed";
            hashtable_args.put("_UntilRoot","True");
      }else{
             hashtable_args.put("_UntilRoot","False");
      }
      // This check runs before the version renames, so those requests carry CATHIS alone; running
      // the renames first would let this block overwrite CATHIS with CATASS.
      if(methodName.equals("GetChildren") || methodName.equals("GetParent")) {
            hashtable_args.put("_RelationType","CATASS");
      }
      if(methodName.equals("GetNextVersion")) {
            methodName="GetChildren";
            hashtable_args.put("_RelationType","CATHIS");
      }
      if(methodName.equals("GetPreviousVersion")) {
            methodName="GetParent";
            hashtable_args.put("_RelationType","CATHIS");
      }

    /* GetAllComponent ( env, object, type, ComponentAnalysis=All)                */
    /* GetDetailedPart ( env, object, type, ComponentAnalysis=Detailed)           */

            if(methodName.equals("GetAllComponent")){
                methodName="GetComponent";
                hashtable_args.put("_ComponentAnalysis","All");
            }
            if(methodName.equals("GetDetailedPart")){
                methodName="GetComponent";
                hashtable_args.put("_ComponentAnalysis","Detailed");
            }
        // 1 means the server version is greater than the given one
        if ( versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.17") == 1 ) {
            trace.println("Server is greater than 01.05.17");
            _isCSVFormat = true;
        } else {
            trace.println("Server is lower or equal to 01.05.17");
        }
        trace.println("CSVFormatRequired = " + _isCSVFormat);
        // COMPLETEMASK needs both settings true; e.g. XML query required but no mask required
        // gives RESULTMASK.
        if (_isCSVFormat) {
        hashtable_args.put("_CSVFormat", "True");
          boolean isMaskRequired = vpmSettingsServices.isMaskRequired();
          if (vpmSettingsServices.isXMLQueryRequired() && isMaskRequired)
            hashtable_args.put("_mask", "COMPLETEMASK");
          else
            hashtable_args.put("_mask", "RESULTMASK");
      }

            PACommandIF command = null;
            String cmdName;
     String env = null;
     PortalAccessModel pam = null;

      // The portal access model is chosen by the name of the leaf's driver, so the leaf must have
      // a uuid and a driver.
      env = leaf.getUuid().getEnv();
      pam = vpmPAMServices.getPAM(leaf.getFrom().getName());
                  String vpmid = leaf.getUuid().toFullString();
                  hashtable_args.put("_VpmUuid",vpmid);

                  String typeName = ((PELeaf)leaf.getType()).getName();

                  // e.g. GetWhereUsedUntilRoot gives cmdName "GetWhereUsed.SU" and an expected tag
                  // of "GetWhereUsedTag".
                  cmdName     =  methodName+".SU";

                  command = pam.getCommandOnObject(vpmid,typeName,env,cmdName);

      trace.println(" env "+ env);
      trace.println(" type "+ typeName);
            trace.println(" command tag "+ command.getTag());
            // On a tag mismatch the message key uses the rewritten name, e.g.
            // "GetChildren_CommandNotFound" for a next-version request, and null is returned.
            if(!command.getTag().equals(methodName+"Tag")) {
                String message = PELanguage.getMessagesString(methodName+"_CommandNotFound");
                displayMessagePage(message);
                return result;
            }

            // The command's hidden attributes supply _commandKey, which executeCommand receives
            // along with the other arguments.
            Hashtable hashTable_hiddenAttributes=((PACommand)command).getHiddenAttributes();

            if(hashTable_hiddenAttributes==null)
            {
              String message = PELanguage.getMessagesString(methodName+"_WrongCommandDefinition");
              displayMessagePage(message);
                return result;
            }
            trace.println("hiddenAttributes: size="+hashTable_hiddenAttributes.size());
            String _commandKey=(String) hashTable_hiddenAttributes.get("_commandKey");
            trace.println("_commandKey="+_commandKey);

            hashtable_args.put("_commandKey", _commandKey);

      try{
            trace.println(" >> Before pamod.executeCommand()");
            trace.println(" hashtable_args = "+ hashtable_args);
            trace.println("\n");


            CommonSupport.showWaitingCursor();
            PAResult res = pam.executeCommand(hashtable_args);

            shortMessage = res.getShortMessage();
            longMessage =  res.getLongMessage();
            trace.println(" result on Command selected  ShortMessage "+ shortMessage);
            trace.println(" result on Command selected getLongMessage() "+ longMessage);
            // The error code is kept to choose, at the end, between a no-result message and the
            // server's own messages.
            error = res.getError();


            // The reply object is read as a CATISpecAttrAccess, and its keys are scanned for the
            // lists each path needs.
            CATISpecAttrAccess access=(CATISpecAttrAccess)res.getObject();
  CATISpecAttrKey keys[] = access.listAttrKeys();

            Vector vResult=new Vector();

            if(_isCSVFormat){
    // protect against incomplete server information
    CATObjectList rel=null;
                // Either relation list fills rel, and the last one found wins; only keys of type
                // 64 are read, and a read failure ends the scan with what has been found so far.
                CATObjectList envs=null;
                for(int i=0;i<keys.length;i++){
                         String tmp=keys[i].getName();
                         if(tmp.equals("_FathersList") || tmp.equals("_ChildrenList")){
                           try {
                             if(keys[i].getType()==64)
                               rel= access.getStringList(keys[i]);
                           }
                           catch(Throwable err) {
                             err.printStackTrace();
                             break;
                           }
                         }
                         else if(tmp.equals("_EnvironmentList")){
                           try {
                             if(keys[i].getType()==64)
                                 envs = access.getStringList(keys[i]);
                           }
                           catch(Throwable err) {
                             err.printStackTrace();
                             break;
                           }
                         }

                    }
                     // load environments if needed
                     if( envs != null && rel != null){
                        // Both lists must be present and non-empty; otherwise result stays null
                        // and the caller treats the query as having found nothing.
                        if (envs.size() > 0 && rel.size() > 0) {
                          // load immediately the environments not already loaded
                          EnvironmentIF2 env_driver =
                            (EnvironmentIF2)leaf.getFrom().getEnvironmentIF();
                          String[] environmentList =
                            ((EnvironmentIF)env_driver).getEnvironmentList();
                          CATStringList csvEnvironmentList = new CATStringList(environmentList);
                          if (trace.getActive())
                          for (int i = 0; i < environmentList.length; i++)
                             System.out.println("Loaded environment " +  i + " = " +
                                                    environmentList[i]);
                          for (int i = 0; i < envs.size(); i++) {
                            // A loaded environment is listed as "CATCON:All:" plus its name; a
                            // positive index counts as loaded, and anything else is created with
                            // those same three parts.
                            int index = csvEnvironmentList.locate("CATCON:All:" + (String)envs.get(i));
                             if (index > 0){
                               trace.println("The environment " + envs.get(i) + " is already loaded");
                             } else {
                               // load of a new environment
                               trace.println("Adding the missing environments " + envs.get(i));
                               env_driver.createContext("CATCON","All",(String)envs.get(i));
                             }
                          }

                          QueryServices qServices = new QueryServices();
                          String xmlstr;
                          // Each entry is an XML record: _title holds the attribute names, _result
                          // holds rows, and the last value of the first row is the item's id.
                          for (int j=0;j< rel.size();j++) {
                                     PELeaf entry[] = null;
                                     trace.println("resultList ["+j+"]="+rel.get(j));
                                     xmlstr=(String)rel.get(j);
                           Hashtable h=qServices.parseXml(xmlstr);
                                     Vector att_name=(Vector)h.get("_title");
                                     Vector att_value=(Vector)h.get("_result");
                                     Vector _result=(Vector)att_value.elementAt(0);
                                     String tmpid=(String)_result.lastElement();
                                     CDMAUuid tmpUUid=vpmDataServices.toCDMAUuid(tmpid);
                                   String tmpEnv=tmpUUid.getEnv();

                                   trace.println("environment = [" + tmpEnv + "]");
                                   String _catab=tmpUUid.getCatab();
                                   trace.println("catab = [" + _catab + "]");
                                   // The item's type is looked up from a uuid built from its catab
                                   // alone, under Classic VPM1; an entry whose lookup gives null
                                   // adds no leaves.
                                   defaultUuidImpl uuidimpl=new defaultUuidImpl("default",_catab);

                                   PELeaf tmpleaf[]=null;

                                         DataDriverManager DDM = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");

                                         tmpleaf = DDM.getTypeByUuid("Classic VPM1", uuidimpl, null).getReturnValues();

                                   if(tmpleaf !=null){
                            // One record can give several leaves; all are appended in order.
                            entry=vpmDataServices.fromAttributesToPELeaf( att_name, att_value, (PEType)tmpleaf[0],tmpEnv);
                                     for(int i=0;i<entry.length;i++)
                                        vResult.addElement(entry[i]);
                                     }
                            }
                            result=new PELeaf[vResult.size()];
                            vResult.copyInto(result);
                        }
                     }


            }else{


              // only the first father or children list is read
              for(int i=0;i<keys.length;i++) {
                  String curName = keys[i].getName();
                  trace.println("cur att name:"+curName);
                  if(curName.equals("_FathersList") || curName.equals("_ChildrenList") ){


                               try {
                         if(keys[i].getType()==64){
                                 int size = access.getListSize(keys[i]);

                                                 trace.println("cur att list size:"+size);
                                                 for(int k=0;k<size;k++){
                                                            CATISpecObject entry = access.getSpecObject(keys[i],k);
                                                            trace.println("cur name:"+entry.getName());
                                                            PELeaf tmp_entry=vpmDataServices.fromSPCToPELeaf(entry);
                                                            // Items that fail conversion are skipped, so the
                                                            // array can be shorter than the list size.
                                                            if(tmp_entry !=null)
                                                                    vResult.addElement(tmp_entry);
                                                 }
                         }
                         }
               catch(Throwable e1) {
                 e1.printStackTrace();
                 break;
               }

              result=new PELeaf[vResult.size()];
                  vResult.copyInto(result);
              break;
                }
              }
            }

            CommonSupport.hideWaitingCursor();

      }

      catch(PortalAccessException e)  {
                  // The stack trace is printed; result keeps any value set earlier, and error and
                  // the messages keep what was read before the failure.
                  CommonSupport.hideWaitingCursor();
                e.printStackTrace();
      }

      if (result != null)
            leafSize = result.length;

      // Null and empty are treated alike: error 0 sends the original name's text, e.g.
      // "GetNextVersion_NoParentFound", plus the node string; any other error sends the server's
      // short and long messages.
      if (leafSize == 0) {
        if (error == 0) {
          String successMsg = PELanguage.getMessagesString(currentMethod+"_NoParentFound");
          CommonSupport.sendNonAckMessage(
            1,successMsg+" "+leaf.getNodeIdentifyingString());
        } else {
          CommonSupport.sendNonAckMessage(
            1,shortMessage + " / " + longMessage );
        }
      }
      return result;
    }


    /**
     * Display the message page.
     *
     * @param title a <code>String</code> value
     */
    private void displayMessagePage(String title)
    {
        ApplicationPortalURLHelper baseURLHelper = new ApplicationPortalURLHelper();

      String ret    = "KO"; // OK or KO
      String portletTitle = "Result: ";
        String protocol    = "httpdriver://";
        String pageName    = "com.lanvebex.catweb.classicVPM1.vpmProduct.ResultFormFromURL";
        // e.g. a title "X" gives ...?Title=X&ReturnValues=KO&PageName=Result: &InstanceName=
        // followed by the frame name and &toolbar=false.
        String urlToVerify = protocol + "localhost" + "/casta/type." + pageName +
            "?Title=" + title +
            "&ReturnValues=" + ret +
            "&PageName=" + portletTitle +
            "&InstanceName=" + FrameName +
            "&toolbar=false";

        baseURLHelper.firePortalURLEvent(urlToVerify);
  }

    public synchronized void addFilesListener(FilesListener fl)
    {
      // A Vector accepts duplicates, so a listener added twice is notified twice; removeElement
      // drops only the first occurrence.
      filesListeners.addElement (fl);
    }

    public synchronized void removeFilesListener(FilesListener fl)
    {
      filesListeners.removeElement (fl);
    }

  /**
   * Sends the event to every registered listener through the callback that matches its state; the
   * wait cursor is shown for the whole dispatch.
   */
  public void fireFilesEvent(FilesEvent event)
  {
        Vector targets = new Vector();
      CommonSupport.showWaitingCursor();

      if (event.getState()==FilesEvent.FILES_SELECTED)
    {
          // The listener vector is copied under the lock and then called outside it, so listeners
          // can add or remove themselves during a callback without changing this dispatch.
          synchronized (this) {
            targets = (Vector)filesListeners.clone();
          }
          for( int i = 0 ; i < targets.size() ; i++ ) {
             ((FilesListener)targets.elementAt(i)).filesSelected(event);
           }
  }
      else if (event.getState()==FilesEvent.FILES_UNSELECTED)
    {
      synchronized (this) {
        targets = (Vector)filesListeners.clone();
      }
      for( int i = 0 ; i < targets.size() ; i++ ) {
         ((FilesListener)targets.elementAt(i)).filesUnselected(event);
      }
    }
      else if (event.getState()==FilesEvent.FILES_OPENED)
    {
      synchronized (this) {
          targets = (Vector)filesListeners.clone();
      }
      for( int i = 0 ; i < targets.size() ; i++ )
    {
        ((FilesListener)targets.elementAt(i)).filesOpened(event);
    }
    }
      // Events in any other state reach no listener, but the cursor is still hidden.
      CommonSupport.hideWaitingCursor();
  }

}
