/*
 * Builds the open menus for selected bookmark-tree leaves and turns a chosen menu item into viewer
 * URLs that are handed to registered listeners. The menu path, askFor then createMenu then
 * getSupportedCmdsByAllMIMETypes, asks the MIME registry which commands every selected type shares
 * and which instances exist. Along the way it refills the static NLStoCommandTable, which maps
 * display names to command descriptions. actionSelected keeps only the leaves that pass the access
 * check and calls getURLFromPELeaf, which builds a URL string per document subclass. It then adds
 * command, instance and viewer arguments through one of three createUrl overloads and fires one
 * PortalURLEvent. Command lookups for "open new" items read the table filled by the last
 * createMenu, so a menu must be built before its action runs.
 */
package com.lanvebex.catweb.bookmarktree.applicationdriver;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.BookmarkData;
import com.lanvebex.catweb.bookmarktree.BookmarkTreeView;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ApplicationDriver that builds the open menus for bookmark tree documents
 * and launches viewers on the selected ones.
 */
public class ViewerLaunch implements ApplicationDriver {

    /** Trace */
    private static Trace trace = Trace.getInstance("Application Driver");

    /** Status */
    private String stat = "Begin";

    /** Label */
    private String label = "";

    /** Interface Security */
    private SecurityIF interfaceSecurity = null;

    /** Argument */
    InformationObject InfObj = null;

    /** Event listeners */
    private Vector portalListeners = new Vector(0);

    /**
     * The URL builders compare these two labels with equals against the parent entry of targetPath
     * to tell the "open new" menu from the "open existing" menu. They are the same strings
     * createMenu uses for its two top nodes, which keeps both sides in step.
     */
    static private String open_new_item = BaseLanguage.getWidgetsString("Menu_Open_New");
    static private String open_item = BaseLanguage.getWidgetsString("Menu_Open");

    /**
     * Static, so every instance shares it, and each constructor call replaces it with an empty
     * table. createMenu clears and refills it for non-browser types. The four-argument createUrl
     * can add entries that map to "default".
     */
    static private Hashtable NLStoCommandTable = null;
    
    /**
     * Set lazily the first time a CDM document has no driver from its bookmark, then reused for
     * every later CDM document in the JVM.
     */
    static private String defaultCDMDriver = null;
    
    /**
     * Read once when the class loads. It is the host part of every remotefile, declarativefile,
     * vpm and cdm URL built below.
     */
    static private String ServerHost = CommonSupport.getServerHost();
    

    /** Constructor */
    public ViewerLaunch() {
       // Init
       Hookup.addPublisher(this);
       // Constructor
       NLStoCommandTable = new Hashtable();
    }

    /** Initialisator */
    public void start(InformationObject obj) {
       // Log
       trace.println("------> ViewerLaunch Driver Is Starting");

       // Save
       InfObj = obj;

       // Get
       String iClientID = (String)obj.getProperty("ClientID");
       String iSelfName = (String)obj.getProperty("Host");
       String iUserName = (String)obj.getProperty("userName");

       // Security
       interfaceSecurity = new defaultSecurityIFImpl();

       // Log
       trace.println("------> ViewerLaunch Has started");
     }


    /** Get name of the Driver */
    public String getName() {
        // Returns a new String on each call, so callers must compare it with equals rather than
        // ==.
        return new String("ViewerLaunch");
    }


    /** Get label of the Driver */
    public String getLabel() {
       // Empty until setLabel is called.
       return label;
    }

    /** Set label */
    public void setLabel(String value) {
        label = value;
    }

    /** Get status of the Driver */
    public String getStatus() {
        // Starts as "Begin"; only setStatus changes it.
        return stat;
    }


    /** Set status of the Driver */
    public void setStatus(String value) {
       stat = value;
    }

     /** Get the assigned security object */
    public SecurityIF getSecurityIF() {
        // Null until start has run; after that it is the defaultSecurityIFImpl created there.
        return interfaceSecurity;
    }


    /** Is the service authorize by security ? */
    public boolean isLicensingOK(){
       // Licensing is reported as granted in every case.
       return true;
    }



    /** Supported types for the given target */
    public String[] getSupportedFor(int targetType) {
       // Only target type 0 advertises a supported type; types 1 and 2 and any other value get an
       // empty array.
       if ( targetType == 0 ) {
          String[] suppt = new String[1];
          suppt[0] = "Casta.All";
          return suppt;
       }
       else if ( targetType == 1 ) {
          return new String[0];
       }
       else if ( targetType == 2 ) {
          return new String[0];
       }
       else
          return new String[0];
    }


    /** Get capability of multiple selection */
    public boolean allowsMultiSelection(int targetType) {
       // Multiple selection is allowed for target types 0, 1 and 2, and refused for any other
       // value.
       if ( targetType == 0 ) {
          return true;
       }
       else if ( targetType == 1 ) {
          return true;
       }
       else if ( targetType == 2 ) {
          return true;
       }
       else
          return false;
    }

    /** Menu entries for the given target */
    public elementPath[] askFor(int targetType, PELeaf[] joinItem) {
       // Only type 0 gets a menu. Even then, createMenu returns null when no selected leaf has a
       // usable extension.
       if ( targetType == 0 ) {
          trace.println("ask for");
          return createMenu(joinItem);
       }
       else if ( targetType == 1 ) {
          return(null);
       }
       else if ( targetType == 2 ) {
          return(null);
       }
       else
          return null;
    }
    
    
    /**
     * Returns the commands of selectedType that every other type in typeList also offers, judged
     * by the two-argument equals with connectionMode. The result keeps selectedType's order.
     * Example: A has {view, edit}, B has {view}, and typeList is [A, B]; edit is not found on B
     * and is dropped, so the result is {view}.
     */
    private PortalMIMECommand[] getSupportedCmdsByAllMIMETypes(Vector typeList, String selectedType, String connectionMode){
        
        trace.println("---------getSupportedCmdsByAllMIMETypes ---------",10);
        
        trace.println("... type ="+selectedType,10);
        // Assumes the registry has an entry for selectedType. createMenu only passes a type it got
        // back from the registry.
        PortalMIMETypes candidateType = PortalRegistry.getMIMETypesForType(selectedType);
        PortalMIMECommand[] sourceCmdsList = candidateType.getCommandsList();
        Vector finalList = new Vector();
        
        for (int i=0 ; i<sourceCmdsList.length ; i++) {
            trace.println("...... test cmd "+sourceCmdsList[i],10);
            
            boolean candidateCommandisOK = true;
            
            for (int j=0 ; j<typeList.size(); j++){            

                String currentType = (String)typeList.elementAt(j);
                // The selected type is skipped, so it is never compared with itself.
                if (!currentType.equals(selectedType)){
                   
                   trace.println(".......... current type = "+currentType,10);

                   boolean foundTheCommand = false;
                   
                   PortalMIMECommand[] currentCmdsList = (PortalRegistry.getMIMETypesForType(currentType)).getCommandsList();
                           
                   for (int k=0; k< currentCmdsList.length; k++) {
                       trace.println(".............. current cmd = "+currentCmdsList[k],10);
                       // The connection mode goes into the comparison, so the same command can
                       // match in one mode and not in another.
                       if (currentCmdsList[k].equals(sourceCmdsList[i], connectionMode) ){
                           trace.println("................... equals!!!!");
                           foundTheCommand = true;
                           break;
                   }
                 }
                   // A single type that lacks the command rejects it, and the break stops checking
                   // the remaining types.
                   if (!foundTheCommand) {
                       candidateCommandisOK = false;
                       break;
               }
            }
         }
            if (candidateCommandisOK) {
               finalList.addElement(sourceCmdsList[i]);
         }
      }
        
        // An empty array rather than null is returned when no command is shared.
        PortalMIMECommand[] finalCmdsList = new PortalMIMECommand[finalList.size()];        
        finalList.copyInto(finalCmdsList);
        
        return finalCmdsList;
    }

    /** Create menu  */
    private elementPath[] createMenu(PELeaf[] joinItem){

        // Array to store the menu structure
        elementPath[] result = null;

		    // Open new
		    elementPath cmdNew = new elementPath(open_new_item, elementPath.Node);

		    // Open existing
		    elementPath cmdExist = new elementPath(open_item, elementPath.Node);

        // Browser
        elementPath cmdBrowser = null;

        // Holds one entry per leaf, duplicates included; typeList below removes repeated types.
        Vector suffixes = new Vector();
        // Loop on joinItems
        if ( (joinItem != null) && (joinItem.length > 0) ) {
            for(int i = 0; i < joinItem.length; i++){
                String ext = (joinItem[i]).getExtension();
                trace.println("--------------------- ext = "+ext);
                // Extensions that are null, empty or "none" are ignored. Leaves that only have
                // such extensions add nothing to the menu.
                if ( (ext != null) && !(ext.equals("")) && !(ext.equals("none")) )
                    suffixes.addElement(ext);
            }
        }
        // With no usable extension, result stays null and askFor returns null, so no menu is
        // shown.
        if (suffixes.size() > 0){

            // Get extensions to form the MIMETypes vector
            Vector typeList = new Vector();
            // Ends up as the type of the last extension the registry resolved. That type drives
            // the command intersection and the instance lookup. Example: extensions [a, b]
            // resolving to T1 and T2 give typeList [T1, T2] and currentType T2.
            String currentType = null;
            
            for (int i=0 ; i<suffixes.size() ; i++){
                // Extensions the registry does not know are skipped silently instead of cancelling
                // the menu.
                PortalMIMETypes mimeType = PortalRegistry.getMIMETypesForExtension((String)suffixes.elementAt(i));
                if (mimeType != null){
                    currentType = mimeType.getType();
                    trace.println("for extension "+suffixes.elementAt(i)+" type = "+currentType);
                    if (!typeList.contains(currentType)){
                        typeList.addElement(currentType);
                    }
                }
            }
            
            // The mode is CONNECTED only when the browser can connect. It is forced back to NOMADE
            // when the first leaf's driver is named "Local files Driver"; the other leaves are not
            // checked.
            String connectionMode = "NOMADE";
            if (BrowserServices.get().canConnect())
                connectionMode = "CONNECTED";
            // Any exception in the getType().getFrom() chain is printed and leaves the mode as it
            // was.
            try{
                String driverName = joinItem[0].getType().getFrom().getName();
                trace.println(" ...driverName = "+driverName);
                if (driverName.equals("Local files Driver"))
                    connectionMode = "NOMADE";
            }catch(Exception e){
                e.printStackTrace();
            }
                
                

                // Stays empty when no commands are found, so the "open existing" node gets no
                // children.
                String[] commandsDescription = new String[0];
                PortalMIMECommand[] cmdsArray = null;

                // currentType is null when no extension resolved. cmdsArray then stays null and
                // both submenus stay childless.
                if (currentType != null){
                    cmdsArray = getSupportedCmdsByAllMIMETypes(typeList,currentType,connectionMode);
            }

                if (cmdsArray != null){
                    // In NOMADE mode, commands whose own mode is "CONNECTED" are dropped. The
                    // array is rebuilt only when something was actually removed.
                    if (connectionMode == "NOMADE"){
                        Vector correctCmdsList = new Vector(cmdsArray.length);
                        for (int j=0; j<cmdsArray.length; j++){
                           trace.println(" .commands[i] = " + cmdsArray[j] ) ;
                           if (!(cmdsArray[j].getMode()).equals("CONNECTED"))
                               correctCmdsList.addElement(cmdsArray[j]);
                           else 
                               trace.println(" .... remove the CONNECTED cmd "+cmdsArray[j]);
                        }
                        if (correctCmdsList.size() < cmdsArray.length){                        
                           cmdsArray = new PortalMIMECommand[correctCmdsList.size()];
                           correctCmdsList.copyInto(cmdsArray);
                        }
                    } 
                    // For each remaining command, the registry's instance names for currentType
                    // are merged into nameVector. Duplicates are dropped and first-seen order is
                    // kept; these names become the children of the "open existing" node.
                    trace.println(" ---- nbCommand real ="+cmdsArray.length);

                    // Vector for storing instance names
                    Vector nameVector = new Vector();
                    // Loop on nbCommand
                    for(int j = 0; j < cmdsArray.length; j++){
                    
                        trace.println("type="+currentType);
                        trace.println("description="+cmdsArray[j].getCommandDescription());
                        // Retrieve list of instances from Registry
                        String[] instTab = PortalRegistry.getInstancesNameForType(currentType, cmdsArray[j].getCommandDescription() );
      
                        trace.println("--- instTab.length="+(instTab == null ? "null" : String.valueOf(instTab.length)));
                        // A null result from the registry is skipped by this test.
                        if ( (instTab != null) && (instTab.length > 0) ){

                            // Loop on instTab.length
                            for(int k = 0; k < instTab.length; k++){
                                // The same instance can serve several commands, so it is added
                                // only once.
                                if ( !nameVector.contains(instTab[k]) ){
                                   trace.println(" ---- instance="+instTab[k]+"    command="+cmdsArray[j].getCommandDescription());
                                   nameVector.addElement(instTab[k]);
                                }
                            }
                        }
                    }
                
                    // Copy to Element Path
                    commandsDescription = new String[nameVector.size()];
                    nameVector.copyInto(commandsDescription);
                }
             
                // Both submenus are filled only when a type and a command list exist.
                if ( (currentType != null) && (cmdsArray != null) ){
                    Vector nbVector = new Vector();
                    // A BROWSER type gets its own third top-level leaf. nbVector stays empty, so
                    // the "open new" node gets a zero-length child array.
                    if (currentType.equals("BROWSER")){
                        cmdBrowser = new elementPath(BaseLanguage.getWidgetsString("Browser_CATlet_Title"), elementPath.Leaf);
                        trace.println("browser case");
                    }else{
                        // Vector for storing NLS instance names
                        Vector localNLSNameVector = new Vector();
                        // Clearing here means the table reflects only the latest menu, which is
                        // what actionSelected and the URL builders read through itemName.
                        NLStoCommandTable.clear();

                        for(int j = 0; j < cmdsArray.length; j++){

                            // Commands described as "default" are not listed under "open new".
                            // When two commands share an NLS name, the later description
                            // overwrites the earlier one in the table.
                            if(!cmdsArray[j].getCommandDescription().equals("default")){
                                // Add the nls name
                                localNLSNameVector.addElement(cmdsArray[j].getNLSName());
                                // Store nls/command in hashtable
                                NLStoCommandTable.put(cmdsArray[j].getNLSName(), cmdsArray[j].getCommandDescription());
                            }
                        }
                        // Loop on nlsName
                        for(int k = 0; k < localNLSNameVector.size(); k++){

                            // Create new elementPath and add it to the set
                            elementPath ePath = new elementPath((String)localNLSNameVector.elementAt(k), elementPath.Leaf);
                            // Relies on elementPath.equals to avoid two leaves with the same name.
                            if(!nbVector.contains(ePath))
                                nbVector.addElement(ePath);
                        }
                    }

                    // Copy to Element Path
                    elementPath[] nbCommand = new elementPath[nbVector.size()];
                    nbVector.copyInto(nbCommand);
                    cmdNew.setChild(nbCommand);
                
                    // Create trees and children
                    elementPath[] finalTab = new elementPath[commandsDescription.length];
                    // With no instances, cmdExist keeps whatever children it had, which for a
                    // freshly built node means none were set.
                    if (commandsDescription.length != 0){
                        for(int l = 0; l < commandsDescription.length; l++){
                            finalTab[l] = new elementPath(commandsDescription[l], elementPath.Leaf);
                        }
                        cmdExist.setChild(finalTab);
                    }
                }

            // Place the menus in the tree only if there are some doc to show
            if (suffixes.size() > 0){
                // The result holds the two open nodes, plus the browser leaf when the selected
                // type is BROWSER.
                if(cmdBrowser == null){
                    result = new elementPath[2];
                    elementPath[] resArray = {cmdNew, cmdExist};
                    result = resArray;
                }else{
                    result = new elementPath[3];
                    elementPath[] resArray = {cmdNew, cmdExist, cmdBrowser};
                    result = resArray;
            }
                
            }
        }
        return result;
    }//end of createMenu

        

    /** Execute action */

    public boolean actionSelected(int targetType, String[] targetPath, PELeaf[] joinItem) {
        
        // targetPath is read here and again in getURLFromPELeaf, so it must not be null.
        if(trace.getActive()){
            for(int i = 0; i < targetPath.length; i++)
                trace.println("path["+i+"]:"+targetPath[i]);
            trace.println("We have launched in ViewerLaunch");
    }
          
          // checkAccessSecurity is expected to return one flag per leaf, in the same order as
          // joinItem. Zero means the leaf is refused and the user is told so through the bookmark
          // manager.
          DataDocumentManager dataDoc = (DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager");
          int[] res = dataDoc.checkAccessSecurity(0,joinItem);
          PELeaf[] tab = null;
          String[] tabName = null;
          
          Vector vector = new Vector(0);
          //Manager of bookmarkTree
          BookmarkTreeManager manager = BookmarkTreeManager.getInstance();          
          
          // A null result counts as refusing every leaf: a message is shown and the vector stays
          // empty.
          if (res != null) {
              int i=0;
              trace.println("res size : "+ res.length);
              for(;i<res.length;i++){
                 if(res[i] == 0){
                     manager.displayMessage(joinItem[i].getName()+" is not allowed for display");
                     if(trace.getActive())
                        trace.println(joinItem[i].getName()+" is not allowed for display");
                 }
                 else {
                    vector.addElement(joinItem[i]);                    
                    if(trace.getActive())
                        trace.println(joinItem[i].getName()+" is allowed for display");
                 }
              }
          }
          else{
                 manager.displayMessage("None of the document is not allowed for display");
                 if(trace.getActive())
                    trace.println("None of the document is not allowed for display");
          }

         // True is returned even when nothing can be shown; in that case no event is fired.
         if(vector.size() == 0){
             trace.println("No document is allowed for display");
             return true;
         }
         
         tab = new PELeaf[ vector.size()];
         tabName = new String[vector.size()];
         //
         vector.copyInto(tab);
         // get the associated urls
         PortalURL[] urls = getURLFromPELeaf(tab,targetPath);
         // Fire an event
         com.lanvebex.catweb.base.net.url.event.PortalURLEvent e =
                      new com.lanvebex.catweb.base.net.url.event.PortalURLEvent(this,urls,0);
         // All URLs go to listeners in one event. A slot can be null when building that leaf's URL
         // failed.
         firePortalURLEvent(e);
         return true;
   }

   /**
    * Matches lower-case extensions only, so callers lower-case first. Null gives false.
    */
   public static boolean isGraphicFile(final String extension){
      boolean isV5model = false;
      if ( extension != null ){
         if ( extension.equals("model") || extension.equals("session") || extension.equals("stl")
          || extension.equals("wrl") || extension.equals("vrml") || extension.equals("cgr") ) {
            isV5model = true;
         }
      }
      return isV5model;
   }


   /**
    * Accepts every extension isGraphicFile accepts plus four native model extensions. Null gives
    * false.
    */
   private static boolean isGraphicFileV5(final String extension){
      boolean isV5model=false;
      if (extension != null){
         if ( isGraphicFile(extension) )
            isV5model = true;
         else if ( extension.equals("catpart") || extension.equals("catproduct")
                || extension.equals("catdrawing") || extension.equals("catpslayout") )
            isV5model = true;
      }
      return isV5model;
   }

    /**
     * Builds one PortalURL per leaf, choosing the URL scheme by the document's runtime class. The
     * last two entries of targetPath name the menu node and the chosen item, and they pick the
     * Command and InstanceName arguments.
     */
    public static PortalURL[] getURLFromPELeaf( PELeaf[] leaves, String[] targetPath ){

        PortalURL[] urls = null;
        String parentItemName ="";
        String itemName ="";
        // With fewer than two path entries both names stay empty, so neither open branch matches
        // later and _Viewer is added with an empty value. Example: ["Open new", "X"] gives parent
        // "Open new" and item "X".
        if(targetPath.length > 1){
            parentItemName = targetPath[targetPath.length-2];
            itemName = targetPath[targetPath.length-1];
    }
        
        // A slot stays null when its leaf throws, because the catch sits inside the loop and the
        // next leaf is still processed.
        urls = new PortalURL[leaves.length];
        

        for(int i = 0; i<leaves.length; i++){
            try{

                String leavesUUID = (leaves[i].getUuid()).getIdent();
                String PeType = leaves[i].getType().getName() ;

                Document doc = leaves[i].getDocument();
                trace.println("document in leaves =" + doc);
                String parentName = ServerHost;
                
                // An existing portal URL on the document is reused. Each branch builds one only
                // when this is null, and most store the built URL back with setURL so later calls
                // reuse it.
                String urlString = doc.getPortalURLString();
                trace.println("URLString = " + urlString);

                if (doc instanceof FileDocumentV4){

                    if (urlString == null){
                        String fileName = doc.getPathName();
                        if ( fileName == null )
                            trace.println("Document UUID "+doc.getUUID()+" path NULL");
                        if( System.getProperty("os.name").indexOf("Windows") != -1 && fileName.indexOf("\\\\") == 0 ) {
                           /* UNC FILE NAME */
                           trace.println("UNC  path  enountered "+fileName);
                           String V4StandardSeparator = "/";
                           // Swaps each backslash for a slash by taking the first char of each
                           // one-character string.
                           String standardFilePathName = fileName.replace(new String ("\\").toCharArray()[0],new String(V4StandardSeparator).toCharArray()[0]);
                           fileName = standardFilePathName;
                        } else if ( !(fileName.startsWith("/")) ) {
                          /* Not DS environment  */
                           fileName = "/"+ fileName;
                        }
                        urlString = "remotefile://"+parentName+fileName;
                        doc.setURL(urlString);
    }
                    trace.println("for remote file drivr extension="+doc.getExtension());
                    String ext = doc.getExtension();
                    // Graphic files take a Driver argument from the nearest ancestor carrying
                    // BookmarkData. It is appended with a bare "?", which assumes the URL has no
                    // query yet.
                    if (ext != null && isGraphicFile(ext.toLowerCase())) {

                        //add the driver argument for bookmarks on V4 and V5 father
                        try{
                            Node actualNode= leaves[i].getsiblingTreeLeaf().getFather();

                            // Any exception while walking up the tree or reading the bookmark is
                            // printed, and the URL is left without a Driver argument.
                            while(!(actualNode.getProperty() instanceof BookmarkData)){
                                actualNode = actualNode.getFather();
            }
                            //Actual node contains the Bookmark property
                            BookmarkData bm = (BookmarkData)actualNode.getProperty();
                            if (BookmarkTreeView.PROP_V4SERVER_KEY.equals(bm.getV4Dest()))
                                urlString += "?Driver=CatiaV4";
                            else if (BookmarkTreeView.PROP_V5SERVER_KEY.equals(bm.getV4Dest()))
                                urlString += "?Driver=CatiaV5";
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
        }

                    // The leaf's transform takes precedence over the document's. Each element
                    // becomes an argument x1, x2 and so on; a 12-element array gives x1 to x12.
                    float[] xform = leaves[i].getXforM();
                    if (xform == null)
                        xform = doc.getXForm();
                    if (xform!=null){
                        for (int j=0; j<xform.length;j++){
                            String value = String.valueOf(xform[j]);
                            urlString = URLStringServices.addArgumentToURL(urlString, "x"+String.valueOf(j+1),value);
                    }

                }else{
                        trace.println(" no xform in document");
                    }

                    // Add DocumentName Nickname
                    if (leaves[i].getName() != null && urlString != null)
                        urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"DocumentNickname",leaves[i].getName());

                    // The four-argument createUrl receives the PE type name as its last argument,
                    // which it writes as PETYPE.
                    urls[i] = createUrl(urlString,parentItemName, itemName, PeType);
            }

                else if (doc instanceof URLDocument) {



                    // A URLDocument always uses its own URL, whatever getPortalURLString returned.
                    urlString = ((URLDocument)doc).getURLasString();

                    // The existing query is encoded before arguments are appended, so that later
                    // encodeAndAdd calls do not mix encoded and raw parts.
                    urlString = URLStringServices.encodeQueryString(urlString);

                    // Adds the same Command, InstanceName and _Viewer arguments as createUrl, but
                    // inline and without PETYPE.
                    if (parentItemName.equals(open_new_item)){
                        // The command comes from the table filled by the last createMenu. It is
                        // null when that menu had no entry for itemName.
                        urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"Command", (String) NLStoCommandTable.get(itemName));
                        urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"InstanceName","NewInstance");

                    }else if (parentItemName.equals(open_item)) {
                        urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"InstanceName",itemName);
        }

                    String urlStringWithViewer = URLStringServices.encodeAndAddArgumentToURL(urlString,"_Viewer",itemName);

                    trace.println("ViewerLaunch:----------------------"+" putMatrix in URL ---------------");

                    float[] xform = leaves[i].getXforM();
                    if (xform == null)
                        xform = doc.getXForm();
                    if (xform!=null){
                        for (int j=0; j<xform.length;j++){
                            String value = String.valueOf(xform[j]);
                            // Unlike the file branches, the transform values here go through
                            // encodeAndAdd.
                            urlStringWithViewer = URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer, "x"+String.valueOf(j+1),value);
                    }

                }else{
                        trace.println(" no xform in document");
                    }
                    try {
                        // If the URL cannot be parsed, the slot stays null and the exception is
                        // printed.
                        urls[i] = new PortalURL( urlStringWithViewer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            else if(doc instanceof LocalFileDocument){
                    if (urlString == null){
                        String fileName = doc.getPathName();
                        trace.println("GoodPathName:" + fileName);
                        fileName = fileName.replace('\\', '/');
                        urlString = "file:///"+fileName;
                        doc.setURL(urlString);
                        trace.println("URLString:" + urlString);
                }

                    String ext = doc.getExtension();
                    String lowerExt = null;
                    if (ext != null){
                        lowerExt = ext.toLowerCase();
                        // Only cgr and hcg files get the transform arguments; other local files
                        // pass through without them.
                        if (lowerExt.equals("cgr") || lowerExt.equals("hcg")) {
                            float[] xform = leaves[i].getXforM();
                            if (xform == null)
                                xform = doc.getXForm();
                            if (xform!=null){
                                for (int j=0; j<xform.length;j++){
                                    String value = String.valueOf(xform[j]);
                                    urlString = URLStringServices.addArgumentToURL(urlString, "x"+String.valueOf(j+1),value);
                            }
                        }else{
                                trace.println(" no xform in document");
                        }
                    }
                }

                    // Add DocumentName Nickname
                    if (leaves[i].getName() != null && urlString != null)
                        urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"DocumentNickname",leaves[i].getName());

                    urls[i] = createUrl(urlString,parentItemName, itemName, PeType);
                }

            else if(doc instanceof DeclarativeDocumentV4){

              if (urlString == null){
                String PElinkIdent = (leaves[i].getUuid()).getIdent();
                Node ds = leaves[i].getsiblingTreeLeaf().getFather();
                String dsName = (((PELeaf) ((ONode)ds).getPointTo()).getUuid()).getIdent();
                trace.println("dsname="+dsName);
                trace.println("pos dsname="+PElinkIdent.indexOf(dsName));
                String name = PElinkIdent.substring(dsName.length()+1); // id is "dsName/name-> length+1 to extract name
                trace.println("name before encoding="+ name);
                // The one-argument URLEncoder.encode uses the platform default encoding and turns
                // spaces into "+".
                name = URLEncoder.encode(name);
                trace.println("name after encoding="+ name);
                String dsUrl =
                dsName + "/" + name;

                urlString =
                  URLStringServices.addArgumentToURL(
                     "declarativefile://"+parentName+"/"+dsUrl,"Driver","CatiaV4");

                trace.println("============================== urlString declarative="+urlString);
                // Stored on the document so a later call takes the non-null urlString path and
                // skips this rebuild.
                doc.setURL(urlString);

    }

                // Add DocumentName Nickname
                    if (leaves[i].getName() != null && urlString != null)
                        urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"DocumentNickname",leaves[i].getName());

                    urls[i] = createUrl(urlString,parentItemName, itemName, PeType);
                }

            else if(doc instanceof VPMDocument){

                // driver comes from the bookmark ancestor. nativeMode becomes 1 when the chosen
                // command is a native shell bean, which sends even model documents down the
                // generic path below.
                String driver = null;
                Node actualNode = null;
                short nativeMode = 0;

                // Lower-cased so that isGraphicFileV5 can match it.
                String file = leaves[i].getExtension();
                if (file!=null)
                    file = file.toLowerCase();

                // Failures in the ancestor walk are swallowed, and driver stays null.
                try{
                    actualNode= leaves[i].getsiblingTreeLeaf().getFather();
                    while(!(actualNode.getProperty() instanceof BookmarkData)){
                        actualNode = actualNode.getFather();
    }

                    //Actual node contains the Bookmark property
                    BookmarkData bm = (BookmarkData)actualNode.getProperty();
                    if (BookmarkTreeView.PROP_V4SERVER_KEY.equals(bm.getV4Dest()))
                        driver = "CatiaV4";
                    else if (BookmarkTreeView.PROP_V5SERVER_KEY.equals(bm.getV4Dest()))
                        driver = "CatiaV5";
                } catch (Exception e){
        }

                trace.println("Driver="+driver);

                // The binary ids become hex strings, and spaces in the environment and database
                // names become %20, so they can sit inside the URL path.
                String coid = byteArrayToString(((VPMDocument)doc).getCoid());
                String compid = byteArrayToString(((VPMDocument)doc).getCompid());
                String caenv = replaceSpaces(((VPMDocument)doc).getCaenv());
                String dbname = replaceSpaces(((VPMDocument)doc).getDbname());
                String nickname = leaves[i].getName();
                String catabStr  = ((VPMDocument)doc).getCatab();
                trace.println("______________________________catab:"+catabStr);

                // A native shell command opens the document directly
                PortalMIMETypes t = PortalRegistry.getMIMETypesForExtension(leaves[i].getExtension());
                // Looks up the registry command for this leaf's MIME type and the command
                // description mapped from itemName. Both may be missing, in which case the model
                // path stays possible.
                if ((t != null) && (t.getType() != null)) {
                    PortalMIMECommand cmd = PortalRegistry.getMIMECommandForType(t.getType(), (String) NLStoCommandTable.get(itemName));
                    if (cmd != null) {
                        String url = cmd.getCommandUrl();
                        if (url != null && url.startsWith("bean://com.lanvebex.catweb.base.net.registry.NativeShellCommand")) {
                            nativeMode = 1;
        }
     }
        }
                // The model path is used when catab contains the model marker, or contains "DOC"
                // and the extension is a graphic one. Any other document, or any native-mode
                // command, takes the D_PATH or extraction path.
                if (nativeMode == 0 && ((catabStr.indexOf("CATIA_MODEL") != -1)
                        || ((catabStr.indexOf("DOC") != -1) && isGraphicFileV5(file)))) {
                    trace.println("catia_Model");
                    float[] Matrix = ((VPMDocument)doc).getMatrix();
                    
                    // The vpm URL stored on the document uses port 0 and '&'-joined key=value
                    // pairs. The URL actually emitted is built separately by the eight-argument
                    // createUrl from urlStr and the arguments table.
                    if (urlString == null){

                        doc.setURL("vpm://"+parentName+":0/"+
                                     "Coid="+coid+ "&"+
                                     "Compid="+compid+ "&"+
                                     "Caenv="+caenv+ "&"+
                                     "Database="+dbname+ "&"+
                                     "Nickname="+nickname);
                }

                    Hashtable arguments = new Hashtable();
                                
                    if (driver!=null)
                        arguments.put("Driver",driver);
                    
                    String matrixUnit =       leaves[i].getMatrixUnit();
                    
                    trace.println("**************  MATRIX UNIT ="+matrixUnit);
                    
                    // An empty unit is not passed on as VPMUnit.
                    if (matrixUnit != null && !"".equals(matrixUnit)) {
                        arguments.put("VPMUnit",matrixUnit);
    }

                    /* Convert Matrix In mm if Catia Model and Unit = inch */
                    if (matrixUnit != null && "Enovia.INCH".equals(matrixUnit)&& Matrix.length == 12) {
                        // Only a 12-element matrix in the inch unit is converted. Elements 10 to
                        // 12 are multiplied by 25.4 on a copy, so 2.0 becomes 50.8, and the
                        // document's own matrix is left unchanged.
                        float[] newMatrix = new float[12];
                        System.arraycopy(Matrix,0,newMatrix,0,12);
                        for (int k=9;k<12; k++) {
                          /* Convert Inch in mm */
                          newMatrix[k] = (float)(newMatrix[k]*25.4);
                          trace.println("matrix "+k+"=  "+newMatrix[k]);
    }

                        trace.println("----- > Convert Matrix in mm");
                        Matrix = newMatrix;
                    }
                    if (catabStr!=null){
                        arguments.put("Catab",catabStr);
    }

                    // Every matrix element becomes an argument x1, x2 and so on, just as the
                    // transforms do in the other branches.
                    for (int j=0; j<Matrix.length;j++) {
                        arguments.put("x"+String.valueOf(j+1),String.valueOf(Matrix[j]));
    }
                    // The leaf extension is passed as the file-name part of the URL.
                    String fileName = (leaves[i]).getExtension();

                    String urlStr="/Coid="+coid+ "&"+
                                   "Compid="+compid+ "&"+
                                   "Caenv="+caenv+ "&"+
                                   "Database="+dbname+ "&"+
                                   "Nickname="+nickname;

                    trace.println("parentItemName="+parentItemName);
                    trace.println("itemName="+itemName);
                    trace.println("type="+PeType);


                    // The eight-argument createUrl adds PETYPE, Command, InstanceName and _Viewer
                    // to this table and encodes each key and value.
                    urls[i] = createUrl("vpm", parentName, urlStr, fileName, arguments, parentItemName, itemName, PeType);
                    trace.println("urls[i]=" + urls[i]);

                }
                else {

                    trace.println("-------------------VPM DOC----------------------");
                    trace.println("document:"+doc);
                    trace.println("document extension:"+doc.getExtension());
                    String value = (leaves[i]).getValueForAttributeAsId(leaves[i].getType().getName()+".D_PATH");
                    if (value != null && value.length() > 0){
                        if (!value.startsWith("http:") && !value.startsWith("https:") && !value.startsWith("ftp:") && !value.startsWith("file:")){
                            if (value.startsWith("CATDLN:"))
                                urlString = "declarativefile://" + parentName + "/" +value.substring(value.indexOf("//")+2);
                            else if (value.startsWith("/"))
                                urlString = "remotefile://" + parentName + value;
                            else
                                urlString = "file://" + value;
                        }
                        else
                            urlString = value;
    }
                    else{
                        // Without a path, the document manager extracts a document to use. The
                        // leaf keeps it unless it is a temporary FileDocumentV4.
                        Document newdoc =((DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager")).ExtractUnknownDoc(doc);
                        trace.println("mew doc:"+newdoc);
                        trace.println("leaf extension:"+leaves[i].getExtension());
                        trace.println("mew doc.pathname:"+newdoc.getPathName());

                        if(!(newdoc instanceof FileDocumentV4) || !((FileDocumentV4)newdoc).isTemporary()){
                            /* If the document is not temporary (cache)
                               then we replace the VPMDocument by the new extracted document */
                            leaves[i].setDocument(newdoc);
    }
                        urlString = "remotefile://"+parentName+newdoc.getPathName();
                        newdoc.setURL(urlString);

                        PortalMIMETypes type = null;
                        type = PortalRegistry.getMIMETypesForExtension(leaves[i].getExtension());

                        // MIMEType, Extension, Driver and DocumentNickname arguments are added
                        // only on this extraction path, not to URLs taken from D_PATH.
                        if (type!= null)
                            urlString = URLStringServices.addArgumentToURL(urlString, "MIMEType", type.getType());

                        if (leaves[i].getExtension() != null){
                            urlString = URLStringServices.addArgumentToURL(urlString, "Extension",leaves[i].getExtension());
    }

                        if (driver!=null){
                            urlString = URLStringServices.addArgumentToURL(urlString, "Driver",driver);
    }

                        // Add DocumentName Nickname
                        if (leaves[i].getName() != null && urlString != null){
                            urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"DocumentNickname",leaves[i].getName());
    }
}
                    // Both sub-paths end in the four-argument createUrl, which adds PETYPE and the
                    // menu-dependent arguments.
                    urls[i] =  createUrl(urlString, parentItemName, itemName, PeType);
                    trace.println("\t urls["+i+"] = "+urls[i]);
                    trace.println("----------------------------------------------------");
            }
        }

            else if(doc instanceof CDMDocument){
                // The driver is chosen as in the VPM branch, but a failure here is traced instead
                // of being swallowed silently.
                String driver = null;

                Node actualNode = null;
                try{
                    actualNode= leaves[i].getsiblingTreeLeaf().getFather();
                    while(!(actualNode.getProperty() instanceof BookmarkData)){
                        actualNode = actualNode.getFather();
    }

                    //Actual node contains the Bookmark property
                    BookmarkData bm = (BookmarkData)actualNode.getProperty();
                    if (BookmarkTreeView.PROP_V4SERVER_KEY.equals(bm.getV4Dest()))
                        driver = "CatiaV4";
                    else if (BookmarkTreeView.PROP_V5SERVER_KEY.equals(bm.getV4Dest()))
                        driver = "CatiaV5";
    }
                catch(Exception e)
        {
                    trace.println("Could not retrieve Driver CatiaV4/V5 from bookmark");
                }

                // With no driver from the bookmark, the cached default is used. The first time, it
                // is read from CDMAConfiguration.properties: "true" (in any case) for
                // CDMdefaultDriverForcedToV5 selects the V5 value, and anything else, including a
                // missing file, selects the V4 value.
                if(driver == null){
                    if(defaultCDMDriver == null){

                        try{
                            ExtendedProperties ep = new ExtendedProperties("CDMAConfiguration.properties");
                            String forcedToV5 = ep.getProperty("CDMdefaultDriverForcedToV5","false");
                            if(forcedToV5!=null && forcedToV5.toLowerCase().equals("true")){
                                defaultCDMDriver = "CatiaV5";
                                trace.println("CDMAConfiguration.properties  : CDMdefaultDriverForcedToV5 = true");

                            }
             }catch(IOException fileErr) {
                            trace.println("CDMAConfiguration.properties not found => revert to Driver CatiaV4");
              }

                        // The fallback is applied after the try, so it is also set when the
                        // property is simply not "true".
                        if(defaultCDMDriver == null)  defaultCDMDriver = "CatiaV4";
            }
             driver = defaultCDMDriver;
         }

                trace.println("CDM driver = "+driver);
                String coid = byteArrayToString(((CDMDocument)doc).getCoid());
                String compid = byteArrayToString(((CDMDocument)doc).getCompid());
                String caenv = replaceSpaces(((CDMDocument)doc).getCaenv());
                String dbname = replaceSpaces(((CDMDocument)doc).getDbname());
                String nickname = leaves[i].getName();
                String catabStr  = ((CDMDocument)doc).getCatab();

                // Only the model marker in catab decides the path here; no native-command check is
                // made, unlike the VPM branch.
                if (catabStr.indexOf("CATIA_MODEL")!=-1) {
                    trace.println("catia_Model");
                    float[] Matrix = ((CDMDocument)doc).getMatrix();

                    Hashtable arguments = new Hashtable();
                    if (driver!=null)
                        arguments.put("Driver",driver);
                    for (int j=0; j<Matrix.length;j++) {
                        arguments.put("x"+String.valueOf(j+1),String.valueOf(Matrix[j]));
}


                    if (catabStr!=null){
                        arguments.put("Catab",catabStr);
}
                    // The file-name part is always "model", whatever the leaf's extension.
                    String fileName = "model";

                    if (urlString == null){

                            doc.setURL("cdm://"+parentName+":0/"+
                                     "Coid="+coid+ "&"+
                                     "Compid="+compid+ "&"+
                                     "Caenv="+caenv+ "&"+
                                     "Database="+dbname+ "&"+
                                     "Nickname="+nickname);
                    }

                    String urlStr="/Coid="+coid+ "&"+
                                   "Compid="+compid+ "&"+
                                   "Caenv="+caenv+ "&"+
                                   "Database="+dbname+ "&"+
                                   "Nickname="+nickname;

                    trace.println("parentItemName="+parentItemName);
                    trace.println("itemName="+itemName);
                    trace.println("type="+PeType);
                    // Same argument handling as the VPM model path, under the cdm scheme and
                    // without unit conversion.
                    urls[i] = createUrl("cdm", parentName, urlStr, fileName, arguments, parentItemName, itemName, PeType);
                    trace.println("urls[i]=" + urls[i]);
                }

                else {
                    trace.println("-------------------CDMA DOC----------------------");
                    trace.println("document:"+doc);
                    trace.println("document extension:"+doc.getExtension());
                    // Same extraction as the VPM branch: the leaf keeps the new document unless it
                    // is a temporary FileDocumentV4, and a remotefile URL is built from its path.
                    Document newdoc =((DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager")).ExtractUnknownDoc(doc);
                    trace.println("mew doc:"+newdoc);
                    trace.println("leaf extension:"+leaves[i].getExtension());
                    trace.println("mew doc.pathname:"+newdoc.getPathName());
                    
                        if(!(newdoc instanceof FileDocumentV4) || !((FileDocumentV4)newdoc).isTemporary()){
                            /* If the document is not temporary (cache)
                               then we replace the CDMADocument by the new extracted document */
                            leaves[i].setDocument(newdoc);
    }
                    urlString = "remotefile://"+parentName+newdoc.getPathName();
                    newdoc.setURL(urlString);

                    PortalMIMETypes type = PortalRegistry.getMIMETypesForExtension(leaves[i].getExtension());

				    		if(type!= null)
	                        urlString = URLStringServices.addArgumentToURL(urlString, "MIMEType", type.getType());

			        	   if (leaves[i].getExtension() != null)
	                        urlString = URLStringServices.addArgumentToURL(urlString, "Extension",leaves[i].getExtension());

                      if (driver!=null)
                        urlString = URLStringServices.addArgumentToURL(urlString, "Driver",driver);

			        	   // Add DocumentName Nickname
				    		if(leaves[i].getName() != null && urlString != null)
				    			urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"DocumentNickname",leaves[i].getName());
                    urls[i] =  createUrl(urlString, parentItemName, itemName, PeType);
                    trace.println("----------------------------------------------------");
                }
            }

        else{
                // Used for any other document class. A document without a URL is extracted to a
                // file, and both documents get the same remotefile URL.
                trace.println("-------------------UNBKNOWN DOC----------------------");
                trace.println("document:"+doc);
                String driver = null;


                if (urlString == null){
                  Document newdoc =((DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager")).ExtractUnknownDoc(doc);
                  trace.println("mew doc:"+newdoc);
                  trace.println("mew doc.pathname:"+newdoc.getPathName());
                  String fileName = newdoc.getPathName();
                  // A leading slash is added when missing, so the path follows the host correctly.
                  if( !(fileName.startsWith("/")) ) {
                    fileName = "/"+ fileName;
    }
                  urlString = "remotefile://"+parentName+fileName;
                  newdoc.setURL(urlString);
                  doc.setURL(urlString);
                  // In this branch driver holds the extracted document's extension. It replaces
                  // doc's extension in the graphic test below.
                  driver = newdoc.getExtension();
	}

                trace.println("for remote file driver extension="+doc.getExtension());
                String ext = (driver == null ? doc.getExtension() : driver);

                // Transform arguments are added only for graphic extensions, including native
                // model files, matched case-insensitively.
                if (ext != null && isGraphicFileV5(ext.toLowerCase())) {
                    float[] xform = leaves[i].getXforM();
                    if (xform == null)
                        xform = doc.getXForm();
                    if (xform!=null){
                        for (int j=0; j<xform.length;j++){
                            String value = String.valueOf(xform[j]);
                            urlString = URLStringServices.addArgumentToURL(urlString, "x"+String.valueOf(j+1),value);
                    }

                }else{
                        trace.println(" no xform in document");
                    }
                }

                // Add DocumentName Nickname
                if (leaves[i].getName() != null && urlString != null)
                    urlString = URLStringServices.encodeAndAddArgumentToURL(urlString,"DocumentNickname",leaves[i].getName());

                urls[i] = createUrl(urlString,parentItemName, itemName, PeType);

            }
        }catch(Exception e){
                // Any failure for this leaf is printed, and its slot stays null.
                e.printStackTrace();
        }
    }
        return urls;
    }


    /**
     * Adds PETYPE, encodes the query, adds the menu-dependent Command, InstanceName and _Viewer
     * arguments, then adds MIMEType when the registry knows the suffix as an extension.
     */
    private static PortalURL createUrl(String baseUrl, String parentItemName, String itemName, String peType, String suffix){
        String urlStringWithViewer = null;
        PortalURL url = null;

        // Add object Type
        urlStringWithViewer = URLStringServices.addArgumentToURL(baseUrl,"PETYPE",peType);
        urlStringWithViewer = URLStringServices.encodeQueryString(urlStringWithViewer);

        if (parentItemName.equals(open_new_item)){
            urlStringWithViewer = URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,"Command", (String) NLStoCommandTable.get(itemName));
            urlStringWithViewer = URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,"InstanceName","NewInstance");

        }else if (parentItemName.equals(open_item)) {
            urlStringWithViewer = URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,"InstanceName",itemName);
    }

        urlStringWithViewer = URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,"_Viewer",itemName);

        // An unknown suffix adds no MIMEType argument.
        PortalMIMETypes mimeTypes = PortalRegistry.getMIMETypesForExtension(suffix);
        String type = null;
        if (mimeTypes != null)
            type = mimeTypes.getType();
        if (type != null)
            urlStringWithViewer = URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,"MIMEType",type);

        try {
            url = new PortalURL( urlStringWithViewer);
        }catch (Exception e) {
            e.printStackTrace();
    }

        return url;
    }
    
        
    /**
     * The fourth argument is written as the PETYPE value; getURLFromPELeaf passes the PE type name
     * there. The open-existing branch also adds a Command, which the five-argument overload does
     * not.
     */
    private static PortalURL createUrl(String baseUrl, String parentItemName, String itemName, String suffix) {
    	    String urlStringWithViewer = null;
    	    PortalURL url = null;

    	    // Add object Type
    	    urlStringWithViewer = URLStringServices.addArgumentToURL(baseUrl,"PETYPE",suffix);
    	    urlStringWithViewer = URLStringServices.encodeQueryString(urlStringWithViewer);

    	    if (parentItemName.equals(open_new_item)) {
    	      urlStringWithViewer =
    	        URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,
    	                                                    "Command",
                                                          (String) NLStoCommandTable.get(itemName));
    	      urlStringWithViewer =
    	        URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,
    	                                                    "InstanceName",
    	                                                    "NewInstance");

    	    } else if (parentItemName.equals(open_item)) {
    	        // The NLS name is the item name without its "-" suffix
    	        String currentItemName = itemName;
                // For an existing instance, the text before the last '-' is taken as the NLS name,
                // so "Viewer-2" gives "Viewer"; a name without '-' is used whole. An unknown name
                // is added to the shared table as "default", so Command is always set.
                int lastIndex = itemName.lastIndexOf('-');
                String oldArgument = "";
                if (lastIndex > -1) {
                  currentItemName = itemName.substring(0, lastIndex);
                  trace.println("Item name :" + currentItemName);
                }
                else {
                  currentItemName = itemName;
                  trace.println("Item name :" + currentItemName);
	}
                  if (!NLStoCommandTable.containsKey(currentItemName))
                  NLStoCommandTable.put(currentItemName, "default");
                  trace.println("NLStoCommandTable------>" + NLStoCommandTable);
                  if (currentItemName != null)
                    urlStringWithViewer =
                          URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,
                                                                      "Command",
                                                                      (String)
                                                                      NLStoCommandTable.get(currentItemName));
         // The full instance name, including any suffix, is sent as InstanceName.
         urlStringWithViewer =
          URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,
                                                          "InstanceName",
                                                          itemName);

    	    }

    	    // _Viewer is added for every menu, including when neither open branch matched.
    	    urlStringWithViewer = URLStringServices.encodeAndAddArgumentToURL(urlStringWithViewer,"_Viewer",itemName);


    	    try {
          // A malformed string leaves url null and prints the exception.
          url = new PortalURL(urlStringWithViewer);
          }catch (Exception e) {
          e.printStackTrace();
    	    }

    	    return url;
    }

    /**
     * Changes the caller's table by adding PETYPE, Command, InstanceName and _Viewer. The encoded
     * copy is then passed to PortalURL together with the protocol, the host and port 0.
     */
    private static PortalURL createUrl(String protocol, String host, String path, String fileName, Hashtable arg, String parentItemName, String itemName, String PeType) {

        PortalURL url = null;

        // Add object Type
        arg.put("PETYPE",PeType);

        if (parentItemName.equals(open_new_item)) {
            if(trace.getActive()) trace.println("open new itemName="+itemName);
            arg.put("Command",NLStoCommandTable.get(itemName));
            arg.put("InstanceName","NewInstance");

        }else if (parentItemName.equals(open_item)) {
            if(trace.getActive()) trace.println("open itemName="+itemName);
            arg.put("InstanceName",itemName);
    }
        arg.put("_Viewer",itemName);
        // Each key and value is encoded separately, because PortalURL receives them as a table
        // instead of a ready query string.
        Hashtable newArg = new Hashtable(arg.size());
        Enumeration en = arg.keys();
        while (en.hasMoreElements()){
            String key = (String) en.nextElement();
            String value = (String) arg.get(key);
            key = URLStringServices.encode(key);
            value = URLStringServices.encode(value);
            newArg.put(key,value);
    }

        try {
            url = new PortalURL(protocol, host, 0, path, fileName,null, null, newArg);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }


    /**
     * Each byte is masked to 0–255 and padded to two lower-case hex digits. Example: {0x0A,
     * (byte)0xFF} gives "0aff", and an empty array gives "".
     */
    private static String byteArrayToString(byte[] array){
        String result="";
        for (int i=0; i<array.length; i++){
            String tmp = Integer.toHexString(array[i]&0xff);
            if (tmp.length() == 1)
                tmp = "0"+tmp;
            result = result + tmp;
    }
        return result;
    }

    /**
     * Replaces every space with "%20", one at a time, and leaves other characters alone. Example:
     * "a b " becomes "a%20b%20".
     */
    private static String replaceSpaces(String string){
        int pos;
        while ((pos = string.indexOf(" ")) != -1){
            string = string.substring(0,pos) + "%20" +
                        (((pos+1) != string.length()) ? string.substring(pos+1) : "");
    }
        return string;
    }



    /******************************************************************************************
                         PortalURLEvent Management
    ******************************************************************************************/
     /** Adds the specified PortalURL listener to receive portalURL events from
     * this component.
     *
     * @param l the portalURLEvent listener.
     **/

    public void addPortalURLListener(PortalURLListener l){
        // Duplicates are not checked, so a listener added twice gets each event twice.
        portalListeners.addElement(l);
    }


    /** Removes the specified Portal listener so that it no longer receives portalURL events
     * from this component. This method performs no function, nor does it throw an exception,
     * if the listener specified by the argument was not previously added to this component.
     * If l is null, no exception is thrown and no action is performed.
     *
     * @param l the portalURLEvent listener.
     **/
    public void removePortalURLListener(PortalURLListener l){
        // Vector.removeElement removes only the first matching entry.
        portalListeners.removeElement(l);
    }


    /**
     * The listener list is copied under the lock, and listeners are called outside it in
     * registration order. A listener that adds or removes listeners while an event is being
     * delivered does not change who gets this event.
     */
    private void firePortalURLEvent(PortalURLEvent e){
        Vector l;
        synchronized(this){
            // Clone the vector
            l = (Vector) portalListeners.clone();
    }

        // Scan the elements
        for(int i=0; i<l.size(); i++)
            ((PortalURLListener) l.elementAt(i)).portalURLSelected(e);
    }
}
