/*
 * Builds, at display time, a submenu of objects that can be created and attached to the selected
 * object, then launches the matching creation page when one of those entries is picked.
 * IsDisplayableFor probes the base check four times with different object types and server levels
 * to decide which kinds of entry apply: action, part, document and feature. buildAssociateMenu
 * turns the creatable types into menu leaves and files each label into one of four vectors. Run
 * later reads the picked label from the selection path, finds which vector holds it, and builds a
 * portal URL or starts a Java renderer. IsDisplayableFor must therefore run on the same instance
 * before Run, since the vectors are the state they share.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmActionServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.vpmProduct.AskForEnvDlg;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

import java.util.Hashtable;
import java.util.Vector;

public class VPM1Command_Associate extends VPM1CommandItem {

  private static Trace trace = Trace.getInstance("VPM1CommandClass");	
  /**
   * These four flags hold the outcome of the latest IsDisplayableFor call and are reset at its
   * start.
   */
  private boolean addAction = false;
  private boolean addDocuments = false;
  private boolean addFeatures = false;
  private boolean addPart = false;	

  /**
   * Liste des actions 
   */
  Vector actions = null;

  /**
   * Liste des parts 
   */
  Vector parts = null;

  /**
   * Liste des documents 
   */
  Vector docs = null;

  /**
   * Liste des features
   */
  Vector features = null;


  /**
   * Constructs a new VPM1Command_Associate object with name value set to 
   * VPM1Command_Associate. 
   */
  public VPM1Command_Associate() {
    super("VPM1Command_Associate", 0);
    trace.println("VPM1Command_Associate");
    initParameters();
  } 

  /**
   * Constructs a new VPM1Command_Associate object with name  
   */
  public VPM1Command_Associate(String commandName) {
    super(commandName, 0);
    trace.println("VPM1Command_Associate");
    initParameters();
  }

  /**
   * Initialize some parameters
   */
  private void initParameters() {
    trace.println("VPM1Command_Associate::initParameters");
    // No object type or server startup is set here; IsDisplayableFor sets the object type and
    // server level itself before each probe.
    setObjectDepth(3);
    setMultiSelection(1);
    setServerLevel("ANY");
    // The vectors are created once per instance; buildAssociateMenu fills them, and Run only reads
    // them through contains.
    actions = new Vector();
    parts = new Vector();
    docs = new Vector();
    features = new Vector();	
  }

  /**
   * Is the current MenuItem displayable for he selected object ?
   * @param leafs the selected objects. 
   * @return true if the menu is displayable for these objects.
   */
  public boolean IsDisplayableFor(PELeaf[] leafs) {
    trace.println("VPM1Command_Associate::IsDisplayableFor");	
    // Resetting first keeps a previous selection's results from leaking into this evaluation.
    addAction = false;
    addDocuments = false;
    addFeatures = false;
    addPart = false;

    // super.IsDisplayableFor reads the current object type and server level, so each probe sets
    // both before calling it; with &&, the base check is skipped entirely when actions are
    // disabled.
    setObjectTypes(4);
    setServerLevel("ANY");
    addAction = vpmActionServices.isActionEnabled() && super.IsDisplayableFor(leafs);

    setObjectTypes(4);
    setServerLevel("ANY");
    // Unlike the action probe, the base check runs first here and the setting is read only when it
    // passes.
    addPart = super.IsDisplayableFor(leafs) && 
    vpmSettingsServices.isAssociatePartToPartRequired();
    
    setObjectTypes(4);
    setServerLevel("ANY");
    addDocuments = super.IsDisplayableFor(leafs);

    // Only the feature probe uses type 28 and a bounded server level, and these settings stay in
    // effect after the method returns.
    setObjectTypes(28);
    setServerLevel("[01.05.01;INFINITY]");
    addFeatures = super.IsDisplayableFor(leafs);

    // For example, if only the document probe passes, the menu is shown and holds document entries
    // only.
    boolean addMenu = addAction || addPart || addDocuments || addFeatures;
    if (addMenu) {
      buildAssociateMenu(leafs, addAction, addPart, addDocuments, addFeatures);
    }
    return addMenu;
  }

  /**
   * Execute the menu.
   */
  public void Run(PELeaf[] leafs, String[] selection) {
    trace.println("VPM1Command_Associate::Run");  
    String portalCommandUrl = null;
    String protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    // Only the first selected leaf is used, even though multiselection is enabled.
    String objectSelected = VPMCustomMenuItem.GetValueForParameter(leafs[0], "DATA_STORE_KEY");
    // leafs[0] is cast to PENode, so a first selection of another leaf type fails with a
    // ClassCastException here.
    if ((((PENode) leafs[0]).getChildren() == null) || (((PENode) leafs[0]).getChildren().length == 0)) {
      vpmTreeServices.expandNode((PENode) leafs[0], 1);
    }

    String environ = null;
    boolean isPart = false;
    boolean isDocument = false;
    boolean isFeature = false;
    boolean isAction = false;

    // The picked child label is the last element of the path. The lookup order is parts, docs,
    // features, then actions, so the first match wins, and a label found in none leaves every flag
    // false and nothing is launched.
    String objectTarget = selection[selection.length - 1];
    if (parts.contains(objectTarget)) {
      isPart = true;
    } else if (docs.contains(objectTarget)) {
        isDocument = true;
    } else if (features.contains(objectTarget)) {
        isFeature = true;
    } else if (actions.contains(objectTarget)) {
        isAction = true;
    }

    // Only part creation asks the user to choose an environment; other kinds use the selected
    // object's environment.
    if (isPart) {
      // get the correct environment
      String driver = leafs[0].getType().getDriverTypeUuid();
      vpmTypeServices typeService = (vpmTypeServices.get(driver));
      String[] envs = typeService.getEnvList();

      String envName = leafs[0].getUuid().getEnv();

      // Ask (if needed) for the environment choice
      trace.println("ask for env dlg ");
      // A null result means the dialog was cancelled, and Run returns before building or firing
      // anything.
      String value = (new AskForEnvDlg(CommonSupport.getMainFrame(), envs, envName)).GetEnvSelected();
      trace.println("env selected = " + value);

      // exit if user press cancel
      if (value == null)
        return;

      environ = value;
      // When the chosen environment is not in the loaded list, a CATCON context named All is
      // created for it first.
      boolean envLoaded = false;
      String[] loadedEnvs = typeService.getLoadedEnvList();
      for (int i = 0; i < loadedEnvs.length; i++) {
        if (loadedEnvs[i].equals(environ)) {
          envLoaded = true;
          break;
        }
      }
      if (!envLoaded) {
        // create connection context for not loaded environments
        String contextType = "CATCON";
        String contextName = "All";
        CommonSupport.showWaitingCursor();
        // Any failure is printed and Run carries on; because the catch takes Throwable, the
        // waiting cursor is always hidden afterwards.
        try {
          vpmTypeServices.get(driver).createContext(contextType, contextName, environ);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
      }
    }

    trace.println("\n===> Environ Selected : " + environ);

    String graphId = vpmTreeServices.getGraphId(leafs[0]);

    if (isAction) {
      // The XML-action setting chooses between the RunCommandVpmAction page, which takes the
      // encoded product uuid, and the entity Action page, which takes the selected key.
      if (vpmSettingsServices.isXMLActionRequired()) {      
        //en mode action XML

        String xmlActionPageTitle = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.CreateAction");
        String squippedProductUuid = vpmStringServices.encode(((CDMAUuid) leafs[0].getUuid()).toFullString());
        StringBuffer sb = new StringBuffer();
        sb.append(protocol);
        sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction");
        sb.append("?ShowStatus=true");
        sb.append("&toolbar=false");
        sb.append("&_portalCommandName=CreateAction");
        sb.append("&_portalPageTitle=");
        sb.append(xmlActionPageTitle);
        sb.append("&_productUuid=");
        sb.append(squippedProductUuid);
        sb.append("&InstanceName=");
        sb.append(vpmStringServices.encode(xmlActionPageTitle));
        portalCommandUrl = sb.toString();
      } else {
        //en mode action CEA
        StringBuffer sb = new StringBuffer();
        sb.append(protocol);
        sb.append("casta/type.com.enovia.Vpm1.entity.Action");
        sb.append("?_portalObject=");
        sb.append(objectSelected);
        sb.append("&toolbar=false");
        sb.append("&Action=New");
        portalCommandUrl = sb.toString();
      }

    } else if (isDocument || isFeature || isPart) {
        // environ is still null here for documents and features, so it falls back to the selected
        // object's environment.
        if (environ == null) {
          environ = leafs[0].getUuid().getEnv();  
        }
        String driver = leafs[0].getType().getDriverTypeUuid();
        // The significant table decides the branch: PART_LIST creates a part, and any other table,
        // features included, takes the document path.
        String targetTable = TypeHelper.getSignificantTable(driver, environ, objectTarget);

        StringBuffer sbLog = new StringBuffer();
        sbLog.append(" Driver = ");
        sbLog.append(driver);
        sbLog.append(", Env = ");
        sbLog.append(environ);
        sbLog.append(" Table = ");
        sbLog.append(targetTable);
        sbLog.append(" (Label = ");
        sbLog.append(objectTarget);
        sbLog.append(")");
        trace.println(sbLog.toString());
        
        if (targetTable.equals("PART_LIST")) {
          // creation Java de part
          if(vpmSettingsServices.isEnableJavaRenderer()) { 
            try {            
              // Part types are read again from the access model for the chosen environment, which
              // may differ from the one used to build the menu.
              PortalAccessModel pam = vpmPAMServices.getPAM();
              // get Part types list
              String[] partTypes = pam.getCreatableObjects(environ);
              String valueService = null;
              // The loop does not stop at a match; any match gives the same formatted name,
              // because formatSUName receives objectTarget and not the list entry.
              for (int i = 0; i < partTypes.length; i++) {
                String tableTmp = TypeHelper.getSURootName(partTypes[i]);
                if ( tableTmp.equals(objectTarget) ) {
                  // objectSUName
                  valueService = TypeHelper.formatSUName(objectTarget, 1);
                }
              }// for i
            Hashtable args = new Hashtable();
            args.put("_graphId", graphId);
              
            args.put("_Env", environ);
            args.put("_ObjType", valueService);
              
            args.put("_portalObject", objectSelected);
            
            // The Java renderer is started directly, so portalCommandUrl stays null and no URL
            // event fires at the end.
            args.put("_portalCreateObjectMode", "CopyPaste");              
            vpmTreeServices.LaunchJavaRendererURL("com.lanvebex.vpm1.services.VPMCreateObject", "CreateObject", args);
            } catch (PortalAccessException e) {
              e.printStackTrace();
            }
             
          } else {
            // For example, table PART_LIST and label Part give PART_LIST#Part, producing
            // _portalRadio=PART_LIST#Part and _portalEnvPART_LIST#Part=<environ> below.
            String valueRadio = targetTable + "#" + objectTarget;
        	StringBuffer sb = new StringBuffer();
            sb.append(protocol);
            sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.createNewObject");
            sb.append("?toolbar=false");
            sb.append("&_portalCommandName=Create.SU");
            sb.append("&InstanceName=");
            sb.append(vpmStringServices.encode(leafs[0].getName()));
            sb.append("&_portalObject=");
            sb.append(objectSelected);
            sb.append("&_portalCreateObjectMode=CopyPaste");
            sb.append("&_portalBut=");
            sb.append(ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Next"));
            sb.append("&_portalRadio="+ valueRadio);
            sb.append("&_portalEnv"+ valueRadio +"="+ environ);
            sb.append("&_graphId="+ graphId);
            sb.append("&_Driver="+driver);
            portalCommandUrl = sb.toString();
          }// if cda
        } else {
          // cas des documents
          if (environ == null)
            environ = leafs[0].getUuid().getEnv();

          String versionLevel = vpmDataServices.getVPMLevel();
          // Only a comparison result of exactly 2 selects the newDocument page, which takes just
          // the selected key; any other result uses the Create.SU startup with environment, object
          // type and graph id.
          int vpmAttribLevel = versionComparator.compare(versionLevel, "01.05.01");
          StringBuffer sb = new StringBuffer();
          sb.append(protocol);
          // choose the document creation page by VPM level
          if (vpmAttribLevel == 2) {
            sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.newDocument");
            sb.append("?temp_uuid=");
            sb.append(objectSelected);  
            sb.append("&toolbar=false");  
          } else {
            String valueService = TypeHelper.formatSUName(objectTarget, 1);
            trace.println(" Associate / startup " + valueService);
            sb.append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
            sb.append("?_portalObject=");
            sb.append(objectSelected);
            sb.append("&_Env=");
            sb.append(environ);
            sb.append("&_ObjType=");
            sb.append(valueService);
            sb.append("&ShowStatus=true");
            sb.append("&toolbar=false");
            sb.append("&InstanceName=");
            // The instance name is the encoded leaf name passed through GetUniqueCATletName rather
            // than the raw name.
            sb.append(vpmStringServices.GetUniqueCATletName(vpmStringServices.encode(leafs[0].getName())));
            sb.append("&_graphId=");
            sb.append(graphId);
            sb.append("&_portalCommandName=Create.SU");
            sb.append("&_portalObjectCreate=");
            sb.append(vpmStringServices.encode(objectTarget));
          }
          portalCommandUrl = sb.toString();
        }
    }

    // The URL stays null when no label matched or when the part was created through the Java
    // renderer.
    if (portalCommandUrl != null) {
      ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
      helper.firePortalURLEvent(portalCommandUrl);
    }
  }

  /**
   * Use to check if the current menu has been selected by the end user.
   * @param selection a selection path.
   * @return true if it has been selected.
   */
  public boolean AmISelected (String[] selection) {
    trace.println("VPM1Command_Associate::AmISelected");
    // A match needs at least two path elements: this command's name, then the picked child. For
    // example, [..., "VPM1Command_Associate", "ACTION"] returns true.
    if ((selection == null) || (selection.length < 2)) {
      return false;
    } else {
      if (selection[selection.length - 2].compareTo(this.getName()) == 0) 
        return true;
      else  
        return false;
    }
  }

  /**
   * Construit le menu associate 
   * @param leafs les objets sélectionnés
   */
  private boolean buildAssociateMenu(PELeaf[] leafs, boolean addAction, boolean addPart, boolean addDocuments, boolean addFeature) {
    // The method always returns true, and IsDisplayableFor ignores the result.
    trace.println("VPM1Command_Associate::buildAssociateMenu");

    trace.println("addAction " + addAction);
    trace.println("addPart " + addPart);
    trace.println("addDocuments " + addDocuments);
    trace.println("addFeature " + addFeature);

    // liste temporaire des instances de elementPath à ajouter au menu
    Vector objectsVector = new Vector();

    if (addAction) {   
      // The action entry, when present, is always the first element of the menu.
      elementPath elementpath = new elementPath("ACTION", elementPath.Leaf);
      objectsVector.addElement(elementpath);
      actions.addElement("ACTION");
    }

    // The access model is chosen by the name of the first leaf's getFrom() object, and the
    // environment comes from the first leaf's uuid.
    String key = leafs[0].getFrom().getName();
    PortalAccessModel pam = vpmPAMServices.getPAM(key);
    String env = leafs[0].getUuid().getEnv();
    String[] creatable = null;
    // If the access model throws, creatable stays null and the menu holds at most the action
    // entry.
    try {
      creatable = pam.getCreatableObjects(env);
    } catch (PortalAccessException error) {
      error.printStackTrace();
    }
    String tableName = null;
    String objectName = null;       

    if ((creatable != null) && (creatable.length > 0)) {
      if (trace.getActive()) {
        for (int i = 0; i < creatable.length; i++)
          trace.println("creatable object [" + i + "] = " + creatable[i]);
      }

      for (int i = 0; i < creatable.length; i++) {
        // Each creatable type is classified by its table: PART_LIST goes to parts, tables starting
        // with DOC and three CATIA tables go to documents, and tables starting with FEAT go to
        // features. Others are skipped, and the else-if chain puts each type into at most one
        // list.
        tableName = TypeHelper.getTableNameFrom(key, env, creatable[i]);
        objectName = TypeHelper.getSURootName(creatable[i]);

        trace.println("tableName [" + i + "] = " + tableName);
        trace.println("objectName [" + i + "] = " + objectName);

        if (addPart && tableName.equals("PART_LIST")) {
          trace.println("adding part");
          elementPath elementpath = new elementPath(objectName, elementPath.Leaf);
          objectsVector.addElement(elementpath);
          parts.addElement(objectName);
        } else if (addDocuments && ((tableName.startsWith("DOC")) || (tableName.equals("CATIA_MODEL")) ||
                   (tableName.equals("CATIA_PLOT")) || (tableName.equals("CATIA_DETAIL")))) {
          trace.println("adding docs");
          elementPath elementpath = new elementPath(objectName, elementPath.Leaf);   
          objectsVector.addElement(elementpath);
          docs.addElement(objectName);
        } else if (addFeature && (tableName.startsWith("FEAT"))) {
          trace.println("adding feat");
          elementPath elementpath = new elementPath(objectName, elementPath.Leaf);   
          objectsVector.addElement(elementpath);
          features.addElement(objectName);
        }
      } 
    }
    int size = objectsVector.size();
    // A separator goes at index 1, right after ACTION, only when other entries follow. For
    // example, ACTION plus two documents gives size 3 and the order ACTION, separator, document,
    // document.
    if (addAction && size > 1) {
      objectsVector.insertElementAt(new elementPath(elementPath.SEPARATOR), 1);
    }

    // création du tableau des éléments
    elementPath[] elements = new elementPath[objectsVector.size()];
    // The vector is copied into an array because setChild takes an elementPath array.
    objectsVector.copyInto(elements);

    // mise à jour de l'arbre
    setChild(elements);
    return true;
  } 
}
