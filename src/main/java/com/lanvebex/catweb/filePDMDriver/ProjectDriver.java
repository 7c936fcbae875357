/*
 * Provides a project data-backend driver and the contextual menu it offers for the current
 * selection. start builds three models (security, environment, data) from the startup properties,
 * and the interface getters hand them out by fixed array slot. When a contextual menu is
 * requested, the current selection decides which Open, Highlight, Reframe or Visualize entries are
 * built. When an entry is chosen, the selected elements become file documents, and files,
 * selection or reframe events go to the listeners registered here. start must run before either
 * menu method, because both call the driver services it stores. In batch mode, document paths are
 * rewritten through TransformModel before the files event is fired.
 */
package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.transform.model.TransformModel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.databackend.dataType.registryServicesIF;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.awt.Frame;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ProjectDriver class implements the data backend object. 
 * It has security, environment, and data services. Therefore all interfaces of the Driver 
 * must be implemented.
 *
 * The driver is started by the start method, which receives the DriverServicesIF.
 *
 */
public class ProjectDriver implements Driver,Driver2,ContextualMenuListener {

  /**
   * Slots are fixed by start: 0 security, 1 environment, 2 data. The getters cast these slots by
   * index, so they must stay in step with that order. Until start runs, every slot is null and the
   * getters return null.
   */
  private Model[] models=null;

  /**
   * Starts as "Begin" and changes only through setStatus.
   */
  private String stat=new String("Begin");

  /**
   * Set by start and used by both menu methods to read the selection and to publish the menu.
   */
  private DriverServicesIF DSFIF=null;
  private registryServicesIF RS=null;
  private Vector filesListeners;
  /**
   * Scratch field, overwritten by each menu build and by fireFilesEvent, so it only holds whatever
   * the last of those calls looked up.
   */
  String[] types;
  String[] labels;
  /**
   * Instance names collected during the most recent menu build that found types.
   */
  String[] instances;
	/**
	 * Last menu built, also handed to DSFIF.setContextualMenuLabel.
	 */
	MenuBarMenu menus;
 
 
   /**
    * Rebuilt on every menu request, with one entry per selected element in selection order;
    * currentURL is filled in step with it.
    */
   String[] currentPath=null;
   String[] currentURL=null;
 
 
  Hashtable Applications=new Hashtable(); 
  /**
   * Non-null only when start saw a non-empty BatchMode; transform treats null as "leave paths
   * unchanged".
   */
  TransformModel TfM=null;
  String BatchMode=null;
  private Vector highlightListeners;
  /**
   * Used both as the submenu title and as the string that contextualMenuSelected matches against
   * labels[1], so the menu and the dispatch stay tied through this one field; Str_Reframe works
   * the same way.
   */
  String Str_Highlight= new String("Highlight");
  private Vector reframeListeners;
  String Str_Reframe= new String("Reframe");
  
 /**
  * The listener lists exist from construction, so listeners can register before start. The model
  * slots stay null until start fills them.
  */
 public ProjectDriver( ) {
        filesListeners = new Vector(0);
        reframeListeners = new Vector(0);
        highlightListeners = new Vector(0);
    models=new Model[3];
	Hookup.addPublisher(this);
  }

  /**
   * Reads the ClientID, Host, Frame, DriverServicesIF and BatchMode properties by cast, so a
   * property of another type fails here. The same client id and host go to all three models.
   */
  public void start(InformationObject info) {
    System.out.println("ProjectDriver::Initialisation Server is beginning");

    String clientIdentification=(String)info.getProperty("ClientID");
    String host=(String)info.getProperty("Host");
   
    Frame theFrame=(Frame)info.getProperty("Frame");
    DSFIF=(DriverServicesIF)info.getProperty("DriverServicesIF");
     BatchMode=(String)info.getProperty("BatchMode");

    System.out.println("ProjectDriver:"+"Before instanciation of the model");
    models[0]=new ProjectSecurityIFModel(clientIdentification,host,theFrame); 
    models[1]=new ProjectEnvironmentIFModel(clientIdentification,host,theFrame); 
   models[2]=new ProjectDataModel(clientIdentification,host);
   System.out.println("ProjectDriver:"+"After instanciation of the model");
   
	System.out.println("ProjectDriver::Initialisation Server done");

	System.out.println( "BatchMode=" + BatchMode );
	// Both null and "" leave TfM null, so only a non-empty BatchMode turns on path rewriting.
	if((BatchMode!=null) && (BatchMode.length()>0)) {
      System.out.println( "BatchMode.length=" + BatchMode.length());
      TfM = new TransformModel();
    }
    System.out.println( "TfM=" + TfM );
  }

  public Model[] getModels( ) {
    return models;
  }
 
  public String getName() {
    return new String("Project");
  }

  public String getStatus() {
    return stat;
  }

  public void setStatus( String s ) {
    stat=s;
  }

  /**
   * Metadata and data both come from slot 2, the ProjectDataModel built in start.
   */
  public MetadataIF getMetadataIF() {
       return (MetadataIF)models[2];
  }

  public EnvironmentIF getEnvironmentIF() {
       return (EnvironmentIF)models[1];
  }

  public SecurityIF getSecurityIF() {
    return (SecurityIF)models[0];
  }

  public DataIF getDataIF() {
    return (DataIF)models[2]; 
  }

  public void stop() {
	
  }

  public void setParameter(KeywordValue[] keywordvalue) {

  }

  public Uuid getUuid() {
    return null;
  }

  /**
   * Only the persistantDataIF name is recognised, and it is answered with the data model; any
   * other name gives null.
   */
  public Object getSupportedInterface(String name) {
    if(name.equals("com.lanvebex.catweb.databackend.dataType.persistantDataIF"))
      return (persistantDataIF)models[2];

    return null;

  }

  /**
   * Always returns null; no leaf is mapped to a portal URL here.
   */
  public PortalURL leafToURL(PELeaf leaf) {
    return (PortalURL)null;
  }
      
   /**
    * Builds the contextual menu for the current selection. If the identity selection holds only
    * CATIA_MODEL types, it offers four submenus. Otherwise, selections of leaves that share one
    * extension get Open New/Open or a single Visualize item, and any other selection gets an empty
    * menu. The result is stored in menus and published through DSFIF.
    */
   public void contextualMenuCreationAsked( ContextualMenuEvent e ){
	    
		int					taille_select, i=0;
		boolean				catia_model=true;		
		MenuBarItem[]		instances_items;
		MenuBarItem[]		instances_items2;
		MenuBarItem[]		instances_items3;
		
		Enumeration			tmp_enumeration;
    Object		o=null;
    // The selection also fills currentPath and currentURL, which are kept for later use.
    PELeaf[]  tmp_PEsel = DSFIF.getSelection();

    taille_select=tmp_PEsel.length;
    currentPath = new String[taille_select];
    currentURL = new String[taille_select];
    for(i=0; i<tmp_PEsel.length; i++) {
      // Any element that is not a ProjectLeaf is read as a ProjectNode.
      if(tmp_PEsel[i]instanceof ProjectLeaf){
        currentURL[i] = ((ProjectLeaf)tmp_PEsel[i]).getURL();
        currentPath[i] = ((ProjectLeaf)tmp_PEsel[i]).getPath();
      }
      else{
        currentURL[i] = ((ProjectNode)tmp_PEsel[i]).getURL();
        currentPath[i] = ((ProjectNode)tmp_PEsel[i]).getPath();
      }
    }                 

    	//On teste si on ne sélectionne que des CATIA_MODEL
    tmp_enumeration=DSFIF.getIdentSelection().keys();
    // Every key of the identity selection must be a PEType named CATIA_MODEL, and the loop stops
    // at the first other name. With no keys at all, catia_model stays true and the CATIA menus are
    // built.
    System.out.println("Searching about CATIA Model");
    while(tmp_enumeration.hasMoreElements() && catia_model){
      o=tmp_enumeration.nextElement(); 
      if(!(((PEType)o).getName().equals("CATIA_MODEL")))
      {
        catia_model=false;
      }
    }
    System.out.println("CATIA_MODEL="+catia_model);
    if (catia_model){
	 //--------Open and Open New-----
   MenuBarItem[] files_types=null;

    MenuBarMenu menu_new=null;
    MenuBarMenu menu_existant=null;
    MenuBarMenu menu_existant2=null;
    MenuBarMenu menu_existant3=null;
    
        menu_new = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
		menu_existant = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
    menu_existant2 = new MenuBarMenu(Str_Highlight );
    menu_existant3 = new MenuBarMenu(Str_Reframe );    
        MenuBarItem file_types_browser=null;
      
    String type_extension=new String("model"); 
    
    int j=0,k=0;
    
    // Model files are looked up under the fixed extension "model". If no types come back, all four
    // submenus are still added, but with no items.
    types = CommonSupport.getTypesforFileExtension( type_extension );
    
    if ((types != null) && (types.length > 0)) {
    
      // Instance names from all types are concatenated; a name listed under two types appears
      // twice.
      Vector VectInst = new Vector(0);
      for(k = 0; k < types.length;k++){
        String[] TabInst = CommonSupport.getInstanceNamesforType(types[k]);
        if(TabInst != null && TabInst.length > 0){
          for(j = 0; j < TabInst.length;j++){
            VectInst.addElement(TabInst[j]);
          }
        }
      }     
      
      instances = new String[VectInst.size()];
      VectInst.copyInto(instances);
       
      Vector VectLab = new Vector();
      for(k = 0; k < types.length;k++){
        // A BROWSER type becomes its own top-level item rather than a label in Open New.
        if(types[k].equals("BROWSER")){
          file_types_browser = new MenuBarItem(MenuBarItem.ITEM_ID, BaseLanguage.getWidgetsString("Browser_CATlet_Title"));      
        }
        else{
          String[] TabLab = CommonSupport.getLabelsforType(types[k]);
          for(j = 0; j < TabLab.length;j++){
            MenuBarItem mb = new MenuBarItem(MenuBarItem.ITEM_ID, TabLab[j]);
            // Labels are skipped as duplicates only as far as MenuBarItem.equals treats the two
            // items as equal.
            if(!VectLab.contains(mb))
              VectLab.addElement(mb);
          }
        }
      }
        
      files_types = new MenuBarItem[VectLab.size()];
      
      VectLab.copyInto(files_types);
      
      menu_new.setItems(files_types);   
      instances_items= new MenuBarItem[instances.length];
      instances_items2= new MenuBarItem[instances.length];
      instances_items3= new MenuBarItem[instances.length];
      // The Open, Highlight and Reframe copies of an instance name differ by a trailing or leading
      // space, so the three item lists never share the same text.
      if(instances.length!=0){
        for(int p=0;p<instances.length;p++){
          instances_items[p]= new MenuBarItem(MenuBarItem.ITEM_ID,instances[p]);
          instances_items2[p]= new MenuBarItem(MenuBarItem.ITEM_ID,instances[p]+" ");
          instances_items3[p]= new MenuBarItem(MenuBarItem.ITEM_ID," "+instances[p]);
        }
        menu_existant.setItems(instances_items);
       menu_existant2.setItems(instances_items2);
       menu_existant3.setItems(instances_items3);
      }
    }                          
        
	

       // ajout d'un element contenant : file_types 
       MenuBarItem[]  mbArray=null;
       mbArray=new MenuBarItem[4];
       mbArray[0]=menu_new;
       mbArray[1]=menu_existant;
       mbArray[2]=menu_existant2;
       mbArray[3]=menu_existant3;
      // The browser item, when present, is always added last: 4 entries without it, 5 with it.
      if (file_types_browser != null ) {
        mbArray = new MenuBarItem[5];
        mbArray[0]=menu_new;
        mbArray[1]=menu_existant;
        mbArray[2]=menu_existant2;
        mbArray[3]=menu_existant3;
        mbArray[4] = file_types_browser;
       } 
     
	 	menus=new MenuBarMenu("", mbArray);
    }
    
    else{//In case of all Hierarchy or/and mixed type
      
      String tmp_type="none";
      boolean STP_cd=false;
      // tmp_type starts as "none" and takes the first leaf's extension. It becomes "v23an191" once
      // a later leaf's extension differs, so a.txt with b.txt gives "txt", but a.txt with b.pdf
      // gives "v23an191".
      for(i=0;i<tmp_PEsel.length;i++)
      {   
        if(tmp_PEsel[i]instanceof ProjectLeaf){
	  System.out.println("leaf");
          String pos=((ProjectLeaf)tmp_PEsel[i]).getExtension();
          if(tmp_type.equals("none")==true)
            tmp_type=pos;
          else
            if(tmp_type.equals(pos)==false)
              tmp_type="v23an191";     
        }
        else if(tmp_PEsel[i]instanceof ProjectNode){STP_cd=true;}  
      }
      
      // A selection containing any node gets an empty menu, whatever the leaves are.
      if(STP_cd){
	System.out.println("On a des noeuds");
        MenuBarItem[]  mbArray=null;
        mbArray=new MenuBarItem[0];
        menus=new MenuBarMenu("",mbArray);
      }
      else{
        // Leaves of different extensions also get an empty menu.
        if(tmp_type.equals("v23an191")==true){
	System.out.println("tYpe different");
          MenuBarItem[]  mbArray=null;
          mbArray=new MenuBarItem[0];
          menus=new MenuBarMenu("",mbArray);
	}
        else{
	System.out.println("on a un seul type d'objet="+tmp_type);
        Boolean isUniqueBrowser = false;
        types = CommonSupport.getTypesforFileExtension( tmp_type);
        // A null result takes the same path as an empty one, through the null test below.
        System.out.println("types.length="+(types == null ? 0 : types.length));
        if (types != null && types.length > 0)
          System.out.println("types[0]="+types[0]);       
              
          // A lone BROWSER type is treated like no type at all and leads to the Visualize item.
          if (types != null && types.length == 1 &&  
               types[0].equals("BROWSER")) isUniqueBrowser =true; 
  	
      // Same gathering as the CATIA branch, but with only the Open New and Open submenus and no
      // Highlight or Reframe.
      if((types != null) && (types.length > 0) && !isUniqueBrowser){
    
        MenuBarMenu menu_new=null;
        MenuBarMenu menu_existant=null;
        menu_new = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
   	  	menu_existant = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
        MenuBarItem file_types_browser=null;
        MenuBarItem[] files_types=null;
        int j=0,k=0;

        types = CommonSupport.getTypesforFileExtension( tmp_type );
        
        if ((types != null) && (types.length > 0)) {
    
          Vector VectInst = new Vector(0);
          for(k = 0; k < types.length;k++){
            String[] TabInst = CommonSupport.getInstanceNamesforType(types[k]);
            if(TabInst != null && TabInst.length > 0){
              for(j = 0; j < TabInst.length;j++){
                VectInst.addElement(TabInst[j]);
              }
            }
          }
       
          instances = new String[VectInst.size()];
          VectInst.copyInto(instances);
                
          Vector VectLab = new Vector();
          for(k = 0; k < types.length;k++){
            if(types[k].equals("BROWSER")){
              file_types_browser = new MenuBarItem(MenuBarItem.ITEM_ID, BaseLanguage.getWidgetsString("Browser_CATlet_Title"));      
            }
            else{
              String[] TabLab = CommonSupport.getLabelsforType(types[k]);
              for(j = 0; j < TabLab.length;j++){
                MenuBarItem mb = new MenuBarItem(MenuBarItem.ITEM_ID, TabLab[j]);
                if(!VectLab.contains(mb))
                  VectLab.addElement(mb);
              }
            }
          }
        
          files_types = new MenuBarItem[VectLab.size()];
          
          VectLab.copyInto(files_types);
          
          menu_new.setItems(files_types);   
          // Open items use the bare instance names, with no padding.
          instances_items= new MenuBarItem[instances.length];
          
          if(instances.length!=0){
            for(int p=0;p<instances.length;p++){
              instances_items[p]= new MenuBarItem(MenuBarItem.ITEM_ID,instances[p]);
            }
            menu_existant.setItems(instances_items);

          }
        }                          
          
        // ajout d'un element contenant : file_types 
        MenuBarItem[]  mbArray=null;
        mbArray=new MenuBarItem[2];
        mbArray[0]=menu_new;
        mbArray[1]=menu_existant;
  
        // The menu has 2 entries, or 3 when a BROWSER type was found.
        if (file_types_browser != null ) {
           mbArray = new MenuBarItem[3];
           mbArray[0]=menu_new;
           mbArray[1]=menu_existant;
           mbArray[2] = file_types_browser;
        } 
       
   	 		menus=new MenuBarMenu("", mbArray);
      }
      else{
        // Cas d'une Visualization de modèle. 
        MenuBarItem[]  mbArray=null;  
        // Reached when the single extension maps to no type or only to BROWSER.
        mbArray=new MenuBarItem[1];
        mbArray[0] = new MenuBarItem(MenuBarItem.ITEM_ID, "Visualize");
        menus = new MenuBarMenu("", mbArray);
      }   
        }  
      }  
    }
       System.out.println("FilePDMDriver menus set ="+menus);
       // The menu is published even when it is empty.
       DSFIF.setContextualMenuLabel( menus );
       return;

  }
  public void contextualMenuDisplayAsked( ContextualMenuEvent e ){};
 
  /**
   * Dispatches the chosen entry. labels[0] is the item and labels[1] the submenu title. Open New,
   * Open, Highlight and Reframe are told apart by labels[1], and the top-level items Visualize,
   * Modify and Create by labels[0].
   */
  public void contextualMenuSelected( ContextualMenuEvent e ){
    
        Document[] listDoc=null;
        String catlet_instance=null;  
    
        int			nb_value_selected,i=0;
        PELeaf[]  tmp_PEsel = DSFIF.getSelection();
        String[]		tmp_labels_selected = e.getLabels();
    
        for(i=0;i<tmp_labels_selected.length;i++){
	System.out.println("labels["+i+"]="+tmp_labels_selected[i]);
        }
    
    
        // Each selected element's document is cast to FileDocumentV4, so every selected element
        // must carry one.
        listDoc=new Document[tmp_PEsel.length];
    
        nb_value_selected=tmp_PEsel.length;
	System.out.println("listDocument.length="+nb_value_selected);
        for(int j=0;j<nb_value_selected;j++){	
          listDoc[j]=(FileDocumentV4)(tmp_PEsel[j].getDocument());
          //Montre les fichiers sélectionnés ds la PDM
	System.out.println("Document["+j+"]"+"="+listDoc[j].getPathName());
         }  
     
        // Index 1 of the labels holds the submenu title and index 0 the chosen item; a top-level
        // item such as "Visualize" has no index 1, so the submenu tests need at least two labels.
        if(tmp_labels_selected.length>1 && tmp_labels_selected[1].equals(BaseLanguage.getWidgetsString("Menu_Open_New"))){
               
	
              // Paths are rewritten before the event, so in batch mode listeners receive the
              // batch-side documents.
              listDoc=transform( listDoc );
            
              String[] created_params=new String[listDoc.length];
	  //------------------Si on a sélectionné une Instance de CATlet------------------------------------
          catlet_instance = CommonSupport.createCATlet(tmp_labels_selected[0]);
                  
	          for(i=0;i<listDoc.length;i++){
	             created_params[i]="ANY";
          }
               
          // State 2 makes fireFilesEvent call filesOpened. Every document gets the catlet type
          // "ANY".
          fireFilesEvent( new FilesEvent( this, listDoc, created_params, catlet_instance,
                  2 ) );
      }
      else if(tmp_labels_selected.length>1 && tmp_labels_selected[1].equals(BaseLanguage.getWidgetsString("Menu_Open"))){
      //--------Si on a sélectionné une instance de CATlet existante-----------
      listDoc=transform( listDoc );
              
	               String[] created_params=new String[listDoc.length];
                 for(i=0;i<listDoc.length;i++){
	                   created_params[i]="ANY";
                }  
            
          // For an existing CATlet, the clicked label itself is used as the instance name.
          fireFilesEvent( 
new FilesEvent( this, listDoc, created_params, tmp_labels_selected[0], 
2 ) );
        }
    else if ( tmp_labels_selected.length>1 && tmp_labels_selected[1].equals(  Str_Highlight ) ) { 
      System.out.println( "Debut HightLight" );
      String[] created_params=new String[listDoc.length];
      for(int t=0;t<listDoc.length;t++){
        created_params[t]="ANY";
      }
        System.out.println( "We will fire an event with instance :" + tmp_labels_selected[0]);
      // One selection event is fired per document, and the two flags mark the first and the last.
      // With 3 documents they are (true,false), (false,false), (false,true); a single document
      // gets (true,true).
      for(int t=0;t<listDoc.length;t++){
         if((t==listDoc.length-1)&&(t==0))
            fireSelectionEvent(
                new SelectionEvent( this,SelectionEvent.DOCUMENT_SELECTED, listDoc[t],true,true ) );
          else if(t==0)
             fireSelectionEvent(
                 new SelectionEvent( this,SelectionEvent.DOCUMENT_SELECTED, listDoc[t],true,false ) );
          else if (t==listDoc.length-1)
             fireSelectionEvent(
                 new SelectionEvent( this,SelectionEvent.DOCUMENT_SELECTED, listDoc[t],false,true ) );
          else
             fireSelectionEvent(
                 new SelectionEvent( this,SelectionEvent.DOCUMENT_SELECTED, listDoc[t],false,false ) );
      }

        System.out.println( "Fin HightLight" );
    }

    else if ( tmp_labels_selected.length>1 && tmp_labels_selected[1].equals(  Str_Reframe ) ) { 
      System.out.println( "Debut Refrmae" );
      String[] created_params=new String[listDoc.length];
      for(int t=0;t<listDoc.length;t++){
        created_params[t]="ANY";
      }
        System.out.println( "We will fire an event with instance :" + tmp_labels_selected[0]);
      
      for(int t=0;t<listDoc.length;t++){
         if((t==listDoc.length-1)&&(t==0))
            fireSelectionEvent(
                new SelectionEvent( this,SelectionEvent.DOCUMENT_SELECTED, listDoc[t],true,true ) );
          else if(t==0)
             fireSelectionEvent(
                 new SelectionEvent( this,SelectionEvent.DOCUMENT_SELECTED, listDoc[t],true,false ) );
          else if (t==listDoc.length-1)
             fireSelectionEvent(
                 new SelectionEvent( this,SelectionEvent.DOCUMENT_SELECTED, listDoc[t],false,true ) );
          else
             fireSelectionEvent(
                 new SelectionEvent( this,SelectionEvent.DOCUMENT_SELECTED, listDoc[t],false,false ) );
      }
      // One reframe event follows the whole run of selection events.
      fireReframeEvent(new ReframeEvent( this,ReframeEvent.REFRAME_DOCUMENT ));
      
        System.out.println( "Fin Refrmae" );
    }

    
    else if(tmp_labels_selected[0].equals("Visualize"))
    {
      // Visualize maps each file into a URL using the data model's currentPath and currentURL. If
      // currentPath is 10 characters long, the first 10 characters of the file name are dropped
      // and the rest is appended to currentURL.
      String tmpPath= ((ProjectDataModel)models[2]).currentPath;
      String tmpURL= ((ProjectDataModel)models[2]).currentURL;
     
      for(int t=0;t<listDoc.length;t++)
      {
        String nomFic=listDoc[t].getPathName();
        // Files ending in ".model" are skipped for Visualize.
        if(!nomFic.endsWith(".model"))
        {
          String fin=nomFic.substring(tmpPath.length());
          String res=tmpURL+fin;
          // A malformed URL or a failure in showURL is caught, and only that file is skipped.
          try{
	System.out.println("res="+res);
            CommonSupport.showURL(new URL(res));
          }
          catch(Exception exc){
          }
        }          
      }
    }
    else if(tmp_labels_selected[0].equals("Modify"))
    {
      // Only the first attribute value of the first selected element is used in the message.
      String nomFic=tmp_PEsel[0].getAttributeValues()[0]; 
      CommonSupport.sendNonAckMessage(0,"Scenario 3:The document "+nomFic+" will be modified");
    }   
    else if(tmp_labels_selected[0].equals("Create"))
    {
      
      String  nomFic=tmp_PEsel[0].getAttributeValues()[0];
      
      CommonSupport.sendNonAckMessage(0,"Scenario 38:The document "+nomFic+" will be created in VPM1 Vault");
    }   
  } 
 

  /**
   * Registration locks the same monitor that fireFilesEvent holds while copying the list.
   */
  public synchronized void addFilesListener( FilesListener l ){
        filesListeners.addElement( l );
    }

    public synchronized void removeFilesListener( FilesListener l ){
        filesListeners.removeElement( l );
    }	
    
    /**
     * The event state selects the callback: 0 calls filesSelected, 1 calls filesUnselected and 2
     * calls filesOpened; any other state reaches no listener. For state 2, a waiting cursor is
     * shown around the work.
     */
    public void fireFilesEvent( FilesEvent e ) {
	Vector listeners;
	Vector listenersSU=new Vector();

        if (e.getState()==0) {
             
            synchronized (this) {
                // Listeners are called on a copy, so adding or removing one during dispatch does
                // not disturb this loop.
                listeners=(Vector)filesListeners.clone();
            }
            for(int i=0;i<listeners.size();i++) {
                ((FilesListener)listeners.elementAt(i)).filesSelected(e);
            } 
        }

        else if (e.getState()==1) {
            synchronized (this) {
                listeners=(Vector)filesListeners.clone();
            }
            for(int i=0;i<listeners.size();i++) {
                ((FilesListener)listeners.elementAt(i)).filesUnselected(e);
            } 
        }

        else if (e.getState()==2) {
            
            //curseur d'attente
            CommonSupport.showWaitingCursor();
            
            // Runs only when the first catlet type is "ANY" and no instance name was given. For
            // each file, it creates an action for the file's type when none of its types has an
            // instance yet.
            if((e.getListOfCATletTypes()[0].compareTo("ANY")==0)&&(e.getInstanceName()==null))
            {
              //Sans instance donnée : on crée une action pour le type si aucune instance n'existe
              for(int i=0;i<(e.getFiles().length);i++)
              {
                
                Document filedoc=e.getFiles()[i];
                String lePathName=filedoc.getPathName();
                
                // The extension is the text after the last dot, so "dir/a.part" gives "part". A
                // path with no dot gives the whole path, because lastIndexOf returns -1.
                int ind_point=lePathName.lastIndexOf(".");
                String l_extension;
                l_extension=lePathName.substring(ind_point+1);
                // Among ".session" files, only those ending in "SESSION.session" look up types;
                // any other session file gets no types and no action.
                if(l_extension!=null && (l_extension.compareTo("session")==0))
                {
                  if(lePathName.endsWith("SESSION.session"))
                  {
                    types = CommonSupport.getTypesforFileExtension(l_extension);
                  }
                  else
                  {
                    types = new String[0];
                  }
                }
                else
                {
                  types = CommonSupport.getTypesforFileExtension(l_extension);
                }  

                // The loop stops at the first type that has at least one instance. If none has
                // any, an action is created for types[0].
                if(types.length>0)
                { 
                  boolean choix=true;
                  int k=0;
                  while((choix)&&(k<(types.length)))
                  {             
                    if((types[k]!=null) && (CommonSupport.getInstanceNamesforType(types[k])!= null) && (CommonSupport.getInstanceNamesforType(types[k]).length>0))
                    {
                      choix=false;
                    }
                    else
                    {
                      k++;
                    } 
                  }
                       
                  if(choix)
                  {
                    CommonSupport.createActionwithType(types[0]);
                  }
                }
              }
            }  
            //on fire
            synchronized (this) {
                // Listeners are notified only after all the actions have been created.
                listeners = (Vector) filesListeners.clone();
            }
            
            for (int i = 0; i < listeners.size(); i++) {
                ((FilesListener) listeners.elementAt(i)).filesOpened(e);
            }
            //retour au curseur par défaut
            CommonSupport.hideWaitingCursor(); 
        }
   }

    /**
     * Only logs; no document is opened here.
     */
    public void openDocument ( PELeaf[] leaves ) {
	 System.out.println("leaf opened ");
    }

    /**
     * Always reports the licence as valid.
     */
    public boolean isLicensingOK() {
       return true;
    }
    
	/**
    * Transforms the Document from local path to batch works path
    *
    */
    public Document[] transform(  Document[] documents ) {
        
        // Outside batch mode, the same array is returned unchanged.
        if (TfM==null) return documents;
        
        // A new array of new FileDocumentV4 objects is built from the rewritten paths, so each
        // input must itself be a FileDocumentV4.
        Document[] Res= new Document[documents.length];
        
        for(int i=0;i< documents.length; i++) {
				
		System.out.println("Before : The location file is" + ((FileDocumentV4)documents[i]).getPathName());
		// BatchMode is passed with every path, so the rewriting follows the mode given at start.
		String tmp =TfM.transform( BatchMode, ((FileDocumentV4)documents[i]).getPathName());
		System.out.println("After : The location file is" +tmp ) ;
		Res[i] = new FileDocumentV4(tmp);
        }        

        return Res;
    }
  /**
   * Only DOCUMENT_SELECTED events reach the listeners and Hookup; events of any other type are
   * ignored.
   */
  public void fireSelectionEvent( SelectionEvent e ) {
    Vector listeners;
    Vector listenersSU=new Vector();

    synchronized (this) {
      listeners=(Vector)highlightListeners.clone();
    }

    if (e.getType()==SelectionEvent.DOCUMENT_SELECTED) {
      System.out.println("SelectionEvent for selection is thrown: "+listeners.size());
      for(int i=0;i<listeners.size();i++) {
        System.out.println(listeners.elementAt(i));
      }
      for(int i=0;i<listeners.size();i++) {
        ((SelectionListener)listeners.elementAt(i)).documentSelected(e);
      }
    // The event is also handed to Hookup under the SelectionListener interface name, after the
    // direct listeners are called.
    Hookup.makePersistentEvent(
      "com.lanvebex.catweb.base.event.SelectionListener",e );


    } 

  }
/**
 * Every reframe event goes to a copy of the listener list and then to Hookup, with no filtering by
 * type.
 */
public void fireReframeEvent( ReframeEvent e ) {
    Vector listeners;
    Vector listenersSU=new Vector();

    synchronized (this) {
      listeners=(Vector)reframeListeners.clone();
    }

       System.out.println("Reframe for selection is thrown: "+listeners.size());
     
      for(int i=0;i<listeners.size();i++) {
             ((ReframeListener)listeners.elementAt(i)).documentReframed(e);
      }
     
    // Unlike the selection case, the callback method name "documentReframed" is passed to Hookup
    // as well.
    Hookup.makePersistentEvent(
      "com.lanvebex.catweb.base.event.ReframeListener",e,"documentReframed");

  }

  /**
   * Synchronized on this driver, like the copy made in fireReframeEvent.
   */
  public synchronized void addReframeListener( ReframeListener l ){
        reframeListeners.addElement( l );
    }

    public synchronized void removeReframeListener( ReframeListener l ){
        reframeListeners.removeElement( l );
    }   
   


  /**
   * Selection listeners are stored in highlightListeners, which fireSelectionEvent copies under
   * the same lock.
   */
  public synchronized void addSelectionListener( SelectionListener l ) {
    highlightListeners.addElement( l ); 
  }

  public synchronized void removeSelectionListener( SelectionListener l ) {
    highlightListeners.removeElement( l );
  }
  }
