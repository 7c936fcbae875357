/*
 * Implements a data driver for the host framework. start reads document-type identifiers from a
 * properties file, reads the frame, host, client, user and driver services from the
 * InformationObject, and then creates the security, environment, metadata and data objects that
 * the getters return. contextualMenuCreationAsked sorts the current selection as a model, an
 * item-ref document or a document, builds a matching menu and hands it to the stored
 * DriverServicesIF. openDocument wraps selected item-ref leaves in a CDMDocumentEvent and passes
 * it to fireCDMEvent, which notifies the registered CDMDocumentListeners. The static helpers parse
 * a length-prefixed hex key into the fields that createCDMADocument places in a CDMDocument and
 * that getBytesFromSpoid packs into a byte buffer. Most members need start to have run first,
 * because DSFIF, the component interfaces and the type identifiers are set only there.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.CDMDocumentEvent;
import com.lanvebex.catweb.base.event.CDMDocumentListener;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.cdmaBOM.EnoviaDriverLanguage;
import com.lanvebex.catweb.coreServices.caching.cacheLocation;
import com.lanvebex.catweb.coreServices.caching.cachingProvider;
import com.lanvebex.catweb.coreServices.caching.cachingServicesIF;
import com.lanvebex.catweb.databackend.dataType.CDMmatrixIF;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEOperation;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;

import enovia.datalayer.PMInstance;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The driver is both a Driver2 data driver and a contextual-menu listener. Its component
 * interfaces and services stay null from construction until start succeeds.
 */
public class PMDriver implements Driver2, ContextualMenuListener {


  /**
   * Name handed to FileProperties in start; the type identifiers read from this file replace the
   * static defaults below.
   */
  public static final String pmDriverPropertiesFile = "PMDriver.properties";

  private  SecurityIF         security;
  private  EnvironmentIF      environment;
  private  MetadataIF         metadata;
  private  DataIF             data;
  /**
   * Static, so setFrame on any PMDriver instance changes the frame that getFrame returns for all
   * of them.
   */
  private static Frame        frame;
  private String              status;
  /**
   * Set only through setDSFIF, which start calls; contextualMenuCreationAsked dereferences it
   * directly, so start must run before any menu request.
   */
  private DriverServicesIF    DSFIF       = null;
  /**
   * Changed only in the synchronized add/remove methods; fireCDMEvent takes a copy under the same
   * lock before it calls listeners.
   */
  private Vector              CDMListeners = null;


  /**
   * types and instances are overwritten on each menu request, and fireCDMEvent also replaces
   * types, so their contents reflect whichever call ran last.
   */
  String                      types[];
  String                      labels[];
  String                      instances[];
  MenuBarMenu                 menus;
  int                         ExtensionIdentifier = -1;
  String                      reference ="";
  /**
   * The three flags are cleared at the start of each pass over the selected types, so the last
   * type in the enumeration decides which menu is built.
   */
  boolean                     catia_model         = false;
  boolean                     document            = false;
  boolean                     ref_document        = false;
  String                      Extension_attribute_alias ="";
  boolean                     multiEnvironment = false;
  boolean                     query_document = false;
  boolean                     query_catia_model = false;
  /**
   * Localized titles of the highlight and reframe submenus; they are looked up once per instance,
   * at construction.
   */
  String                      Str_Highlight   = EnoviaDriverLanguage.getWidgetsString("Highlight");
  String                      Str_Reframe   = EnoviaDriverLanguage.getWidgetsString("Reframe");
  private Vector              reframeListeners;
  private Vector              highlightListeners;
  /**
   * Labels of the two items offered for Word or Excel selections; unlike the model menu titles,
   * these are fixed strings.
   */
  private String              str_Doc_Launch = "Document Launch";
  private String              str_Doc_Extract = "Save As..";
  private static String PM_DRIVER 		= "Enovia PMDriver Standard Access";
  private static String PM_DRIVER_VERSION 		= "1.0.0";
  
  /**
   * Defaults only: start replaces the three document-type strings with properties-file values, and
   * because they are static, every instance sees the values from the latest start.
   */
  public static String CDM_MODEL_DOCUMENT_TYPE = "CDM Model";
  private static String WORD_DOCUMENT_TYPE     = "Microsoft-WORD document";
  private static  String  EXCEL_DOCUMENT_TYPE    = "Microsoft-EXCEL document";
  
  // document type detection for cdm model detection
  public static String  ITEM_REF_CDM_MODEL_DOCUMENT_TYPE  = "CDM model";
  /**
   * Static and reassigned on each start; EP is the property set that the type identifiers are read
   * from.
   */
  static FileProperties FDB                               = null;
  static  ExtendedProperties EP                   = null;
  
  
  private static  String  WARNING_DOC_TYPE_NOT_DETECTED  = "WARNING: Document Type not detected";
  private static  String  WARNING_ITEM_REF_DOC_TYPE_NOT_DETECTED  = "WARNING: Item Doc Ref Type not detected";
  private static String  WARNING_DOC_NOT_DETECTED         = "WARNING: Document/Item Ref not detected";

  // applications supported
  Hashtable                   Applications = new Hashtable();

  /**
   * ClientID and Host are copied from the InformationObject in start and are otherwise only
   * logged.
   */
  String ClientID = "";
  String Host = "";
  String TFQy = null;
  /**
   * Static, so getUserID returns the user name from the most recent start of any instance.
   */
  private static String strUserID   = "";
  /**
   * Built from the fixed driverName in the constructor, so every PMDriver instance has the same
   * identifier string.
   */
  private UriUuid driverUuid ;
  private static String driverName = "PM Driver";
  
  public PMDriver() {
    CDMListeners = new Vector(0);
    reframeListeners = new Vector();
    highlightListeners = new Vector();
    // The driver registers with Hookup as a publisher at construction, before start has supplied
    // any services.
    Hookup.addPublisher(this);
	driverUuid = new UriUuid(driverName);
	System.out.println("<<PMDriver END INITIALIZATION");
  }


  public void stop() {
    System.out.println("PMDriver.stop"); //$NON-NLS-1$

  }


  /**
   * No service is looked up by name here: the request is logged and null is returned for every
   * identifier.
   */
  public  Object getServicesIF(String _ident) {
    System.out.println("PMDriver.getServicesIF"); //$NON-NLS-1$
    System.out.println("- request = " + _ident); //$NON-NLS-1$
    return null;
  }


  
  public Uuid getUuid() {return driverUuid ;}


  /**
   * The key/value pairs are only printed, one per line, and nothing is stored.
   */
  public void setParameter(KeywordValue[] _kvs) {
    System.out.println("PMDriver.setParameter"); //$NON-NLS-1$
    if ( _kvs != null) {
      for (int i=0; i < _kvs.length; i++)
        System.out.println("- _kvs[" + i + "] = " + _kvs[i]); //$NON-NLS-1$ //$NON-NLS-2$
    } else {
      System.out.println("- _kvs is null"); //$NON-NLS-1$
    }
  }


  
  /**
   * Maps a fully qualified interface name to a singleton implementation, and returns null for any
   * other name; a null _ident throws NullPointerException at the first equals.
   */
  public Object getSupportedInterface (String _ident) {

	  
	  if(_ident.equals("com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF"))
	    return  ExtractDoc.getInstance();
	  else if(_ident.equals("com.lanvebex.catweb.databackend.dataType.persistantDataIF"))
		  return  PMPersistantDataImpl.getInstance(this);
	  else if(_ident.equals("com.lanvebex.catweb.databackend.dataType.QueryDataIF"))
		return  PMQueryDataIFImpl.getPMQueryInstance();  
	  else
		  return null;
 }


  public PMType getTypeByName(String _name) {
	  // The type list comes from getMetadataIF, which is null until start has created
	  // PMMetadataIFImpl, so a call made before start throws NullPointerException.
	  System.out.println("The type is >>>> "+_name+ "<<<<"); //$NON-NLS-1$  //$NON-NLS-2$
	    PMType pmtype = null ;
	    if(_name == null){
	    	return null;
	    }
	    else{
	    	// Returns the first PMType whose name matches. If none matches, it returns null.
	    	PEType [] pmetype = this.getMetadataIF().getTypes();
	    	for(int i = 0;i<pmetype.length;i++){
	    		PEType type = pmetype[i];
	    		// Entries that are not PMType are skipped, so a matching name on another PEType is
	    		// never returned.
	    		if(type instanceof PMType){
	    			pmtype = (PMType)type;
	    			String typeName = ((PELeaf)pmtype).getName();
	    			if((typeName!= null) && typeName.equals(_name))
	    					return pmtype;
	    		}
	    	}
	    	return null;
	    }
	}


  public void start(InformationObject _info) {
	// The whole start sequence shares one try block: if, for example, the properties file or a
	// property is missing, the rest is skipped and the component interfaces stay null, with the
	// exception only logged.
	try{
	FDB = new FileProperties(pmDriverPropertiesFile);
	EP = FDB.getProperties();
	// parseStrQuote keeps the last quote-delimited token, so a property value of "CDM Model" in
	// double quotes becomes CDM Model without the quotes.
	CDM_MODEL_DOCUMENT_TYPE = parseStrQuote (EP.getProperty("catia_model_format_identifier"));
	// Item-ref detection in the context menu uses the same identifier as document detection, so
	// changing the property affects both checks.
	ITEM_REF_CDM_MODEL_DOCUMENT_TYPE = CDM_MODEL_DOCUMENT_TYPE ;

	WORD_DOCUMENT_TYPE = parseStrQuote (EP.getProperty("word_doc_format_identifier"));
	EXCEL_DOCUMENT_TYPE = parseStrQuote (EP.getProperty("excel_doc_format_identifier"));
	this.setFrame((Frame) _info.getProperty("Frame")); //$NON-NLS-1$

    ClientID = (String) _info.getProperty("ClientID"); //$NON-NLS-1$


    Host = (String) _info.getProperty("Host");  //$NON-NLS-1$
    System.out.println("Host:[" + Host + "]" +                        //$NON-NLS-1$
                       "ClientID [" +               //$NON-NLS-1$
                       ClientID + "]"); //$NON-NLS-1$

    strUserID = (String) _info.getProperty("userName");  //$NON-NLS-1$
    System.out.println("strUserID:[" + strUserID + "]"); //$NON-NLS-1$
    // These services are the source of the selection and the target of the built menus in
    // contextualMenuCreationAsked.
    DriverServicesIF services = (DriverServicesIF)_info.getProperty("DriverServicesIF");  //$NON-NLS-1$
    System.out.println("DSIF="+services); //$NON-NLS-1$
    setDSFIF(services);

	// The four implementations are created last, so getSecurityIF and the other getters return
	// null if any earlier step threw.
	security    = new PMSecurityIFImpl();
	environment = new PMEnvironmentIFImpl();
	metadata    = new PMMetadataIFImpl();
	data        = new PMDataIFImpl();
	}
	catch(Exception e){
		System.out.println("start exception "+e); //$NON-NLS-1$
	}
	
	
  }

 
  public SecurityIF getSecurityIF() {
    return security;
  }


  
  public EnvironmentIF getEnvironmentIF() {
    return environment;
  }


  
  public MetadataIF getMetadataIF() {
    return metadata;
  }


  
  public DataIF getDataIF() {
    return data;
  }


  
  public String getName() {
    return PM_DRIVER ;
  }

  
  /**
   * Static, unlike getName, so the version can be read without a driver instance.
   */
  public static String getVersion() {
    return PM_DRIVER_VERSION;
  }



  public void setFrame (Frame frame) { PMDriver.frame = frame; }

  
  static Frame getFrame () { return frame; }


  
  public void setDSFIF (DriverServicesIF _dsfif) { DSFIF = _dsfif; }

  
  public DriverServicesIF getDSFIF () { return DSFIF; }


  public void setStatus (String _status) { status = _status; }

  public String getStatus () { return status; }


  /*** LICENSE PLUG-IN minimal implementation ***/
  public Model[] getModels() {
    // getModels returns an empty array and isLicensingOK returns true unconditionally.
    return new Model[0];
  }


  public boolean isLicensingOK() {
    return true;
  }


 /**
 *  Name
 *              parse -Parse Data from raw string
 *
 *  Parameter
 *              String _strquote -String with Quotes
 *
 *  Return Value
 *              String _strUnquote
 *
 *  Description
 *              Parse data
 *
 */
  public static String parseStrQuote (String _strquote) {
     // Splits on double quotes and keeps only the last token: "\"abc\"" gives abc, a"b"c gives c,
     // an empty or all-quote string gives an empty string, and null makes StringTokenizer throw.
     String _strUnquote = "";
     StringTokenizer stold = new StringTokenizer(_strquote, "\"");
     if ( stold == null )
       return _strUnquote;
     while (stold.hasMoreTokens()) {  
       _strUnquote = stold.nextToken();
    }
    return _strUnquote;
   }  // end parsestrQuotes


  /*** CONTEXT MENU events ***/
  public void contextualMenuCreationAsked(ContextualMenuEvent e) {
    // The method first classifies the selection into the three flags, then builds one of three
    // menus, then appends one submenu per leaf in hash_peleaf and passes the result to
    // DSFIF.setContextualMenuLabel.
    System.out.println(">>->contextualMenuCreationAsked"); //$NON-NLS-1$

    // The attribute checks below always read the first selected leaf, whichever type key is being
    // examined.
    PELeaf[] selected_peleafs = DSFIF.getSelection();
    reference = "";
    PEType type = null;
    Enumeration et = DSFIF.getIdentSelection().keys();
    // check if an item_ref or a document

    // supported types:
    //  + PMDOCType
    //  + PMItemRefType
    while(et.hasMoreElements()){
    	  System.out.println(">>->contextualMenuCreationAsked inside while loop catia or document"); //$NON-NLS-1$
      type = (PEType)et.nextElement();
      String type_name = type.getName();
      System.out.println(">> PMType Selected -> " + type_name); //$NON-NLS-1$
      catia_model = false;
      document     = false;
      ref_document = false;
		// Item refs are classified by their reference_type attribute: a CDM model reference sets
		// catia_model, a Word or Excel reference sets document, and anything else leaves all flags
		// false.
		if(type_name.equals(PMItemRefType.getClassNameStr())){
	   		// READ PROPERTES
	       System.out.println(">> PMItemRef detected"); //$NON-NLS-1$
	      String _val_reference_type = PMType.getAttributeValue ("reference_type@curr_key", (PENode) selected_peleafs[0]);  
	      System.out.println("Item Ref Document reference_type@curr_key[" + _val_reference_type + "]");
		  if(_val_reference_type.equals(ITEM_REF_CDM_MODEL_DOCUMENT_TYPE)){
		 	 System.out.println(">> CATIA DOCUMENT DETECTED");
			 catia_model = true;
			 document = false;
			 ref_document = false;
		  }
		  else if(_val_reference_type.equals(WORD_DOCUMENT_TYPE) || _val_reference_type.equals(EXCEL_DOCUMENT_TYPE)){
			 catia_model = false;
			 document = true;
			 ref_document = false;
		 }
		 else{
			 System.out.println(WARNING_ITEM_REF_DOC_TYPE_NOT_DETECTED);
			 catia_model = false;
			 document = false;
			 ref_document = false;
		 }
	 }
     else if(type_name.equals(PMDOCType.getClassNameStr())){
    	// Documents are classified by their doc_type attribute; note that Word and Excel documents
    	// set ref_document here, while item refs set document, and both flags lead to the same
    	// two-item menu.
    	System.out.println(">>> DOCUMENT detected");
    	catia_model  = false;
        document     = false;
        ref_document = false;
    	String _val_filetype = PMType.getAttributeValue ("doc_revision@doc_type@curr_key", (PENode) selected_peleafs[0]);    	
		System.out.println(">>> DOCUMENT type detected ["+_val_filetype+"]");
		 if(_val_filetype.equals(CDM_MODEL_DOCUMENT_TYPE)){
			 System.out.println(">> CATIA DOCUMENT DETECTED");
			 catia_model = true;
			 document = false;
			 ref_document = false;
		 }
		 else if(_val_filetype.equals(WORD_DOCUMENT_TYPE) || _val_filetype.equals(EXCEL_DOCUMENT_TYPE)){
			 System.out.println(">> WORD DOCUMENT DETECTED");
			 catia_model = false;
			 document = false;
			 ref_document = true;
		 }
		 else{
			 System.out.println(WARNING_DOC_TYPE_NOT_DETECTED);
			 catia_model = false;
			 document = false;
			 ref_document = false;
		 }
     } else{
		 System.out.println(WARNING_DOC_NOT_DETECTED);
		 catia_model = false;
		 document = false;
		 ref_document = false;
	 }// end else if document ref
     
    } // end selected type loop
    
    // The current extension is read after the loop and overwrites the empty value that was set at
    // the top of the method.
    reference = DSFIF.getcurrentExtension();
    System.out.println("reference = [" + reference + "]"); //$NON-NLS-1$ //$NON-NLS-2$ 

    if (catia_model) {
    // The model menu has four submenus, open new, open, highlight and reframe, plus a fifth
    // browser entry when some type for the model extension is named BROWSER.
    System.out.println(">> CATIA Detect Create Menu Bar Item"); //$NON-NLS-1$
      MenuBarItem od_i = null;
      MenuBarMenu od =new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));

      MenuBarMenu od_cuas = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
      // menuBarMenu ...
      MenuBarItem ob_i = null;
      MenuBarMenu od_h= new MenuBarMenu(Str_Highlight);
      MenuBarMenu od_r= new MenuBarMenu(Str_Reframe);

      //Fill this from ResourceNavigator Help
      types = CommonSupport.getTypesforFileExtension(new String("model")); //$NON-NLS-1$
      Vector typesVector = new Vector(0);
      if (types != null) {
        for (int i=0; i<types.length; i++) {
          if (!types[i].equals("REPORTER"))
            typesVector.addElement(types[i]);
        }
      }
      types = new String[typesVector.size()];
      typesVector.copyInto(types);

      if (types != null && types.length > 0) {
        // Instance names of every remaining type are collected in type order into one array, which
        // feeds the open, highlight and reframe submenus.
        Vector allInstancesNamesSorted = new Vector(0);
        for (int i=0; i<types.length ; i++) {
          String[] curInstances = CommonSupport.getInstanceNamesforType(types[i]);
          if (curInstances != null && curInstances.length > 0) {
            for (int j=0; j<curInstances.length; j++) {
              allInstancesNamesSorted.addElement(curInstances[j]);
            }
          }
        }
        instances = new String[allInstancesNamesSorted.size()];
        allInstancesNamesSorted.copyInto(instances);

      Vector v = new Vector();
      for(int j=0; j<types.length; j++){
          // A BROWSER type adds no label items; it produces the separate browser item instead, and
          // a label item is skipped when v already contains an equal one.
          if(!types[j].equals("BROWSER")){
            String[] labs = CommonSupport.getLabelsforType(types[j]);
            for(int k=0; k<labs.length; k++) {
              od_i = new MenuBarItem (MenuBarItem.ITEM_ID, labs[k]);
              if(!v.contains(od_i))
                v.addElement(od_i);
            }
          }
          else 
            ob_i = new MenuBarItem(MenuBarItem.ITEM_ID,BaseLanguage.getWidgetsString("Browser_CATlet_Title"));
        }

      MenuBarItem[] items = new MenuBarItem[v.size()];
      v.copyInto(items);

      od.setItems(items);
      // The three arrays get the same instance names with different spacing, so for instance A the
      // open, highlight and reframe items read "A", "A " and " A" and can be told apart by label.
      MenuBarItem[] list_t = new MenuBarItem[instances.length ];
      MenuBarItem[] list_t_h = new MenuBarItem[instances.length ];
      MenuBarItem[] list_r = new MenuBarItem[instances.length ];
      if(instances.length != 0){
        for (int i=0; i <instances.length ; i++) {
            String tn = instances[i];
            list_t[i] = new MenuBarItem (MenuBarItem.ITEM_ID, tn);

            tn = instances[i];
            list_t_h[i] = new MenuBarItem (MenuBarItem.ITEM_ID, tn+" ");
            list_r[i] = new MenuBarItem (MenuBarItem.ITEM_ID, " " + tn);
        }
	      // open menu item
	      od_cuas.setItems(list_t);
	      od_h.setItems(list_t_h);
	      od_r.setItems(list_r);
      } // end if size != 0
      } // end if at least one type supports the model extension
      // With no browser item the array stays at four entries; otherwise it is replaced by a
      // five-slot array whose last slot is the browser item.
      MenuBarItem[] items_t = {od,od_cuas,od_h,od_r};
      if(ob_i != null)
        items_t = new MenuBarItem[5];
      items_t[0]= od;
      items_t[1]= od_cuas;
      items_t[2]= od_h;
      items_t[3]= od_r;
      if (ob_i!=null){
        items_t[4]=ob_i;
      }
      menus = new MenuBarMenu("", items_t); //$NON-NLS-1$
      
    } else if(document || ref_document){
    	// Word and Excel selections, item refs and documents alike, get just the launch and
    	// save-as items.
    	System.out.println(">>Document Detect Create Menu Bar Item"); //$NON-NLS-1$
      MenuBarItem od = new MenuBarItem (MenuBarItem.ITEM_ID, str_Doc_Launch);
      MenuBarItem odpar = new MenuBarItem (MenuBarItem.ITEM_ID, str_Doc_Extract);
      MenuBarItem[] items = {od,odpar};
      menus = new MenuBarMenu("", items); //$NON-NLS-1$
      
    }
    else{
   // An unrecognized selection still produces a menu, with no items, so the menu passed on below
   // is never null.
   menus = new MenuBarMenu("", new MenuBarItem[0]); //$NON-NLS-1$
  }
    
    System.out.println(">> CDMADriver menus set =" + menus); //$NON-NLS-1$
    Hashtable hash_peleaf = new Hashtable ();
    System.out.println("A");
   Enumeration list_elements = hash_peleaf.elements();
   Vector tmp_list_elements = new Vector(0);
   while (list_elements.hasMoreElements()) {
     PELeaf elemt = (PELeaf)list_elements.nextElement();
     tmp_list_elements.addElement(elemt);
   }
     for (int x = 0; x<tmp_list_elements.size();x++) {
       PELeaf elemt = (PELeaf)tmp_list_elements.elementAt(x);
   
       System.out.println("Elemt."+x+"="+ elemt.getNodeIdentifyingString());
     } 
    System.out.println("B");
    Applications = new Hashtable ();       
   
   MenuBarItem [] items_previous = new MenuBarItem[0];
   if(menus == null);
   else
     items_previous = menus.getItems();
     
   // The result is the earlier menu items followed by one submenu per leaf, each listing the names
   // of the leaf type's supported operations.
   MenuBarItem[] items = new MenuBarItem[items_previous.length+tmp_list_elements.size()];
   for(int i = 0; i<items_previous.length; i++)
     items[i] = items_previous[i];
   System.out.println("C");
   for(int k = 0; k < tmp_list_elements.size() ; k++) {
     PELeaf leaf = (PELeaf)tmp_list_elements.elementAt(k);
   	 PEType type_by_name = leaf.getType();
   	 System.out.println("type_name="+ ((PELeaf)type_by_name).getUuid().getIdent()) ;
   	 PEOperation [] ops = type_by_name.getSupportedOperations();
   	 System.out.println("ops.length="+ops.length);
     MenuBarItem[] ops_menu_items = new MenuBarItem [ops.length ];
     for (int j =0; j< ops.length; j++ ) {
          ops_menu_items [j]   = new MenuBarItem (MenuBarItem.ITEM_ID, ops[j].getName ()); 
   	  } 
     items [items_previous.length+k] = new MenuBarMenu (leaf.getNodeIdentifyingString());
     // Each leaf is recorded in Applications under the same identifying string that labels its
     // submenu.
     Applications.put(leaf.getNodeIdentifyingString(), leaf);   
     ((MenuBarMenu)items[items_previous.length+k]).setItems(ops_menu_items);
   }
   System.out.println("D");
   for(int i = 0; i<items.length; i++)
     System.out.println(items[i].getLabel());
   menus = new MenuBarMenu ("", items);
   // Handing the menu to the services object is the only way the menu built here reaches the user
   // interface.
   DSFIF.setContextualMenuLabel(menus);
  }


  /**
   * Display requests need no work here, and contextualMenuSelected below only logs, so choosing a
   * menu item starts no action in this class.
   */
  public void contextualMenuDisplayAsked(ContextualMenuEvent e) {}


  public void contextualMenuSelected(ContextualMenuEvent e) {
    System.out.println(">>PMDriver.contextualMenuSelected"); //$NON-NLS-1$
   
  }


  /**
   * The leaf is ignored and the same constant is returned for every call.
   */
  public String getIdentifier (PELeaf _leaf) {
    System.out.println("PMDriver.getIdentifier"); //$NON-NLS-1$
    return "test"; //$NON-NLS-1$
  }

  /**
   * Returns the text after the last dot, but only when a dot appears after the first character:
   * "a.b.model" gives model, "name." gives an empty string, and ".model" or "name" give null.
   */
  public String getExtension(String fileName){
    String Extension = null;
    if(fileName.indexOf(".") > 0) {
      Extension = fileName.substring(fileName.lastIndexOf(".") + 1);
      System.out.println(">>PMDriver.getExtension ["+Extension+"]") ;
    }
    return Extension;
  }
  /**
   * A cached copy is used only when it exists and is fresh, and then _tcif.completed is called at
   * once; otherwise place_in_cache receives _tcif and its location is returned. The location
   * created first is replaced in both cases.
   */
  public cacheLocation getCacheLocationofPEleaf(PELeaf _leaf, transferCompletedIF _tcif){
    System.out.println("PMdriver.getCacheLocationofPEleaf"); //$NON-NLS-1$
    System.out.println("leaf to download="+ _leaf); //$NON-NLS-1$
    System.out.println("trnasfer completed="+ _tcif);
    cachingServicesIF csif  = cachingProvider.getCachingServices(this);
    System.out.println("cachingServicesIF="+ csif);
    cacheLocation cl = new cacheLocation("","","","",false);
    cl = csif.find_in_cache(_leaf);
    if (cl.getExistence() && csif.is_fresh(_leaf))
      _tcif.completed();
    else  
      cl = csif.place_in_cache(_leaf,_tcif);
    return cl;
   }  
 
  /**
   * Synchronized on the driver, the same monitor fireCDMEvent uses to copy the list, so
   * registering during dispatch does not disturb a running notification.
   */
  synchronized public void addCDMDocumentListener (final CDMDocumentListener _CDMListener) {
    System.out.println(">>-> addCDMDocumentListener"); //$NON-NLS-1$
    System.out.println("CDMADriver : On adde un listener");
        CDMListeners.addElement(_CDMListener);
  }

  
  synchronized public void removeCDMDocumentListener (final CDMDocumentListener _CDMListener) {
    System.out.println(">>-> removeCDMDocumentListener("); //$NON-NLS-1$
        CDMListeners.removeElement(_CDMListener);
  }

  /**
   * Fires the CDM document event.
   */
  public void fireCDMEvent (final CDMDocumentEvent _e) {
    // The event must also be a FilesEvent and a BusEvent, because it is cast to both; only state 2
    // does any work, and the waiting cursor is shown and hidden only in that state.
    System.out.println(">>-> fireCDMEvent"); //$NON-NLS-1$
    
    Vector clone = new Vector();

    // state 2: documents are being opened
    if (((FilesEvent)_e).getState() == 2) {
        CommonSupport.showWaitingCursor ();
                          
        //Checks for ANY type of attachment ...
        
		if (((FilesEvent)_e).getListOfCATletTypes()[0].compareTo("ANY") == 0)
          {
          // The action check runs only for the ANY CATlet type, an event without an instance name,
          // and at least one file.
          if (((BusEvent)_e).getInstanceName()==null) {
            if (((FilesEvent)_e).getFiles().length>0)
            {
            	
                Document[] files = ((FilesEvent)_e).getFiles();

                for (int i=0;i<files.length;i++)
			  {
                    files[i].getPathName();
                    types = CommonSupport.getTypesforFileExtension(new String("model")); //$NON-NLS-1$
                    if(types.length>0){
                        // create an action only if no type has an instance yet
                        boolean libre = true;
                        // The loop stops at the first type that has an instance: with types X and
                        // Y where only Y has one, libre ends false and no action is created, while
                        // with no instances anywhere an action of the first type is made.
                        for(int j=0;j<types.length && libre;j++){
	                      if(types[j] != null){
	                        if((CommonSupport.getInstanceNamesforType(types[j])!=null) && (CommonSupport.getInstanceNamesforType(types[j]).length>0))
	                            libre = false;
	                    }
               	    }
            	  if(libre)	
              	      CommonSupport.createActionwithType(types[0]);
	                }
					}	
                }
        }//instance name null

    }// End if ... Any


    Vector v;
   // Listeners are notified from this copy, so one that removes itself or adds another during
   // cdmDocumentOpened does not affect the current pass; the order is the order of registration.
   synchronized (this) {  v = (Vector) CDMListeners.clone(); }
        Document[] files = ((FilesEvent)_e).getFiles();
        // Every file is cast to CDMDocument, so any other Document type fails here, before any
        // listener has been called.
        for(int i=0;i<files.length;i++){
          System.out.println("DBname " + ((CDMDocument)files[i]).getDbname());
          System.out.println("Coid " + ((CDMDocument)files[i]).getCoid());
          System.out.println("Compid " + ((CDMDocument)files[i]).getCompid());
          System.out.println("Caenv " + ((CDMDocument)files[i]).getCaenv());
          System.out.println("Catab " + ((CDMDocument)files[i]).getCatab());
          System.out.println("Matrix " + ((CDMDocument)files[i]).getMatrix());
          ((CDMDocument)files[i]).getMatrix();
        } // eof for

	System.out.println("Clone CDMListeners:" + v.size());
	for(int i=0;i<v.size();i++) { 
		System.out.println("Clone "+i+" : " + v.elementAt(i)); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
      for (int i = 0; i < v.size(); i++) {
				((CDMDocumentListener) v.elementAt(i)).cdmDocumentOpened(_e);
      }
	CommonSupport.hideWaitingCursor ();
} // End if State = OPEN

}
  
  
	/**
	 * Only DOCUMENT_SELECTED events are handled: the listeners in the copied highlightListeners
	 * list are called, then the event is made persistent under the SelectionListener name.
	 */
	public void fireSelectionEvent (final SelectionEvent _e) {
		// Send selection event to the registered listeners
		Vector clone = new Vector();
	    synchronized (this) {clone = (Vector) highlightListeners.clone();}
		if (_e.getType()== SelectionEvent.DOCUMENT_SELECTED){
			System.out.println(
				"fireSelectionEvent for selection is thrown: " + clone.size());
			for(int i=0;i<clone.size();i++) {System.out.println(clone.elementAt(i));} 
			for (int i=0; i<clone.size(); i++) {
				((SelectionListener) clone.elementAt(i)).documentSelected(_e);
			}
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.SelectionListener", _e);
		}
	}

  /**
   * Unlike selection, every reframe event is sent, without a type check.
   */
  public void fireReframeEvent(final ReframeEvent _e) {
    // Send reframe event to the registered listeners
     Vector clone = new Vector();
    synchronized (this) {clone = (Vector) reframeListeners.clone();} 
      System.out.println("Reframe for selection is thrown: " + clone.size());
      for (int i=0; i<clone.size(); i++) {
        ((ReframeListener) clone.elementAt(i)).documentReframed(_e);
      }
    // The listener name has the same form as the one in fireSelectionEvent; a subscriber that
    // comes later gets the event through documentReframed, as the listeners above.
    Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.ReframeListener", _e, "documentReframed");
  }


	/**
	 * choice 0 takes the key from user_data3 and the path from handle, choice 1 takes the key from
	 * item_ref_xref with a null path, and any other value returns null. The key is parsed into
	 * catenv, table name, coid and compid to build a CDMDocument with default matrix values, which
	 * are replaced by a resolved matrix when pos is not empty.
	 */
	public static Document createCDMADocument(PMInstance pmaInstance, int choice, Vector pos) {

	String cdmaValue = new String();
	String aliasValue = new String();

    String catenvValue1 = new String();
	String pathName = new String();


    String catenvValue = new String();
    String tableName = new String();
    String catcon;
    byte[] coid = new byte[8];
    byte[] compid = new byte[8];
    Document ret = null;
    CDMmatrixIF cdma_matrix = null;

	// Eight characters including two trailing spaces, the same prefix that getBytesFromSpoid
	// writes into bytes 0 to 7.
	catcon = "CATCON  "; //$NON-NLS-1$
	pathName = null;
    
    System.out.println(">>>>PMDriver.createCDMADocument "); //$NON-NLS-1$
    
	switch(choice){
	    case 0:
	      catenvValue = pmaInstance.getValue("user_data3"); //$NON-NLS-1$
              String downloadedFilePath = pmaInstance.getValue("handle");
              pathName = downloadedFilePath;
	      break;
	    case 1:
	      catenvValue = pmaInstance.getValue("item_ref_xref"); //$NON-NLS-1$
	      break;
	    default:
          System.out.println("ERROR in PMDriver::createCDMADocument"); //$NON-NLS-1$
	      System.out.println(" - invalid instance type: "+choice); //$NON-NLS-1$
	      return null;
	}
	System.out.println("cdmaKeyStr = " + catenvValue); //$NON-NLS-1$
	// A null or empty key returns null before any parsing, because getParseLength needs at least
	// four characters.
	if(catenvValue == null || catenvValue.length() < 1) {
		System.out.println("ERROR CDMA SPOID key string is null"); //$NON-NLS-1$
    System.out.println("<<<<PMDriver.createCDMADocument "); //$NON-NLS-1$
		return null;
	}
	System.out.println("String Length"+catenvValue.length()+"["+catenvValue+"]");
    
    int offset=0;
    int parseLength=0;
    String tempString = "";
    int sEPARATORSIZE = 4; // value of four always: hex length prefix of each field
   // catenv
   offset=sEPARATORSIZE;
   // Each field is a four-hex-digit length followed by that many characters as hex pairs; for a
   // 2-character catenv and a 3-character table, catenv data spans 4 to 8, the table prefix 8 to
   // 12, table data 12 to 18 and the coid prefix starts at 18.
   parseLength = getParseLength(catenvValue);
   tempString = catenvValue.substring(offset,offset+parseLength*2);
   catenvValue1 = getStrFromHex(tempString);
   System.out.println("value catenv = [" + catenvValue1 + "]"+tempString.length());
   System.out.println("catenv = RESULT: " +catenvValue1 );
   // One decoded character comes from each hex pair, so doubling the decoded length equals
   // parseLength*2; the prefix of the next field is read at this offset and skipped when data is
   // taken.
   offset = offset+catenvValue1.length()*2 ;
   System.out.println("offset:"+offset);
    
   //table name
   parseLength = getParseLength(catenvValue.substring(offset));
   tempString = catenvValue.substring(offset+sEPARATORSIZE,offset+(parseLength*2)+sEPARATORSIZE);
   tableName = getStrFromHex(tempString);
   System.out.println("tableName="+tableName);

   System.out.println("COID::::");
   offset = offset+tableName.length()*2;
   offset = offset+sEPARATORSIZE;
   System.out.println("offset="+offset);
   tempString = catenvValue.substring(offset);
   System.out.println("tempString:"+tempString);
   parseLength = getParseLength(tempString);
   System.out.println("parseLength:"+parseLength);
   tempString = (new String(catenvValue.substring(offset+sEPARATORSIZE,offset+(parseLength*2)+sEPARATORSIZE)));
   System.out.println("tempCodiString:"+tempString);
   coid = stringToSeq(tempString);
   
   System.out.println("COMPID::::");
   // coid.length is the number of bytes decoded from the field, so this advance matches the
   // field's hex length.
   offset= offset+coid.length*2;
   offset = offset+sEPARATORSIZE;
   System.out.println("offset="+offset);
   tempString = catenvValue.substring(offset);
   System.out.println("tempString:"+tempString);
   parseLength = getParseLength(tempString);
   System.out.println("parseLength:"+parseLength);
   tempString = catenvValue.substring(offset+sEPARATORSIZE,offset+(parseLength*2)+sEPARATORSIZE);
   System.out.println("tempCodiString:"+tempString);
   compid =  stringToSeq(tempString);

   // The table name is padded to 18 and catenv to 8 characters; padding never shortens a longer
   // value.
   tableName = padWithString(tableName,18," ");
   catenvValue1 = padWithString(catenvValue1,8," ");

   System.out.println("tableName " + tableName.length()+ "["+ tableName + "]");
   System.out.println("String Length"+catenvValue.length()+"["+catenvValue+"]");
   System.out.println(">> catenv    =" + catenvValue1); //$NON-NLS-1$
   System.out.println(">> tableName =" + tableName); //$NON-NLS-1$
   System.out.println(">> coid      =" + coid.toString()); //$NON-NLS-1$
   System.out.println(">> compid    =" + compid.toString()); //$NON-NLS-1$
   System.out.println(">> pathName  =" + pathName); //$NON-NLS-1$

  
    // Default values used when pos is empty or resolution yields null: indices 0, 4 and 8 are 1
    // and the rest 0.
    float matrix[] = new float[12];
	matrix[0]  = 1;
	matrix[1]  = 0;
	matrix[2]  = 0;
	matrix[3]  = 0;
	
	
	matrix[4]  = 1;
	matrix[5]  = 0;
	matrix[6]  = 0;
	matrix[7]  = 0;
	
	
	matrix[8]  = 1;
	matrix[9]  = 0;
	matrix[10] = 0;
	matrix[11] = 0;

	Document doc = new CDMDocument (catcon,matrix, coid, compid, catenvValue1, tableName);
	doc.setExtension("model"); //$NON-NLS-1$
	doc.setPathName(pathName);
	
	// pos must not be null; an empty vector keeps the document built just above.
	if(pos.size() > 0){
	  // The matrix resolver is fetched from the global DataDriverManager under a separate driver
	  // name; the try below covers only the cast of the returned object.
	  Object supported = ((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getSupportedInterface("CDMA Driver","com.lanvebex.catweb.databackend.dataType.CDMmatrixIF",null);
      System.out.println("PMPMPPMregwegerewgergreMPMPMPM : Object from SupportedInterface :" + supported);
	  float posMatrix[] = null;
	  try{
		  if(supported != null){
		    cdma_matrix = (CDMmatrixIF)supported;
		    System.out.println("PMPMPMPMPMPM : cdma_matrix :" + cdma_matrix); //$NON-NLS-1$
		  }
	   } 
	   catch (Exception e)
              {
                  System.out.println("ERROR PMDriver::createCDMADocument() matrix positioning  exception caught"); //$NON-NLS-1$
                  e.printStackTrace();
              }
	   if(cdma_matrix != null){
        System.out.println("PMPMPMPMPMPM calling reolve"); //$NON-NLS-1$
        posMatrix = cdma_matrix.resolve(pos);
      }	
       if(posMatrix == null) {
     	   System.out.println("PosMatrix is null..Setting the default Position Matrix"); //$NON-NLS-1$
    	   posMatrix = matrix;
     	 }
    
	 
	   // The document is rebuilt rather than updated, so that it carries the resolved or default
	   // matrix, and it gets the same extension and path as before.
	   doc = new CDMDocument (catcon, posMatrix, coid, compid, catenvValue1, tableName);
	   doc.setExtension("model"); //$NON-NLS-1$
	   doc.setPathName(pathName);
	  }
	

	return doc;
	
}
	
	/**
	 * Appends str until the length difference is used up, never truncating: "AB",8," " gives AB
	 * followed by six spaces, a longer input comes back unchanged, and "A",3,"xy" gives Axyxy,
	 * since one copy is added per missing character.
	 */
	public static String padWithString(String string, int size,String str){
		String pad_string = new String();
		pad_string = string;
		int diffsize = size - string.length();
		for(int i=0;i<diffsize;i++){
		  pad_string = pad_string+str;
		}
		return pad_string;	
	}

	//LINK LEFT CLICK
	public void openDocument(PELeaf[] _leafs) {
		// Only leaves whose type name is PMItemRefType are opened; their documents are sent in one
		// state-2 event, labelled ANY, to a newly created 3D CATlet, and an empty filtered list
		// fires nothing.
		System.out.println(">>-> openDocument"); //$NON-NLS-1$
		//Check if it is a CATIA leaf or other ...
		Vector cdmLeafs = new Vector(0);
		for (int i=0; i<_leafs.length; i++) {
			if (((PELeaf)_leafs[i].getType()).getName().equals("PMItemRefType"))
				cdmLeafs.addElement(_leafs[i]);
		}	
		if (cdmLeafs.size() != 0) {
			PELeaf[] catiaLeafs = new PELeaf[cdmLeafs.size()];
			cdmLeafs.copyInto(catiaLeafs);
			CDMDocument[] files = new CDMDocument [catiaLeafs.length];
			for (int i=0; i< catiaLeafs.length; i++) {
				files[i] = ((CDMDocument)catiaLeafs[i].getDocument());
			}
			String[] types = new String[catiaLeafs.length];
			String CATletType = CommonSupport.createCATlet("3D"); //$NON-NLS-1$
			for (int i=0; i<catiaLeafs.length; i++) {
				types[i] = "ANY"; //$NON-NLS-1$
			}
            fireCDMEvent(new CDMDocumentEvent(this, files, types, CATletType, 2)); //$NON-NLS-1$
    	}//size  != 0
	}  



/**
 * Reads the first four characters as a hexadecimal number, so "000a..." gives 10; a shorter string
 * throws StringIndexOutOfBoundsException and non-hex digits throw NumberFormatException.
 */
private static int getParseLength(String str) {
  String tmpStr = "";
  for (int i=0; i<4 ;i++) {
	tmpStr = tmpStr + str.charAt(i);
  }
  Integer size = new Integer(java.lang.Integer.parseInt(tmpStr, 16));
  return size.intValue();
}

/**
 * The loop advances two characters per pass, through its own increment and the one inside, and
 * turns each hex pair into one char, so "4142" gives AB; an odd length throws at the last single
 * character.
 */
private static String getStrFromHex(String str){
  int i=0;
  int size = 0;
  String valueStr = str;
  valueStr = new String();
  size = str.length();
  
  int ascii = 0;
 for(i=0;i < size;i++) {
  Integer ascii1 = new Integer(ascii);
  String tmpStr = str.substring(i,i+2)+":";
  i++;
  ascii = java.lang.Integer.parseInt(tmpStr.substring(0,2),16);
  ascii1 = new Integer(ascii);
  Character character = new Character((char)ascii1.intValue());
  valueStr = valueStr+character.toString();
 }
  return valueStr;
}

/**
 * Pairs whose first digit is 0 to 7 go through Byte.decode, which rejects values above 127, so
 * pairs from 80 to ff are computed by hand as value minus 256: "7f" gives 127, "80" gives -128 and
 * "ff" gives -1.
 */
public static byte[] stringToSeq(String instr) {
	// returns an array of byte extracted from hex-string;
	// in: <instr> hex-string
	// out: <outarr> array of 8-bit bytes, null if the length is odd

   String lower_instr = null;
   int   llen           = 0;
   char[] ch = new char[2];
   int rembr=0;
   
   String tstr;
   byte[] outarr = null;
   byte b;

   // Lowercasing first lets the switches below handle A to F written in upper case.
   lower_instr = instr.toLowerCase();
   llen = lower_instr.length();
   if (llen % 2 != 0) return null;

   int arrlen = llen/2;
   outarr = new byte[arrlen];

   for( int n=0; n<arrlen; n++)
   {
      // convert 2 hexadecimal char into 1 8-bit-value

      // get next 2 characters
      tstr = lower_instr.substring(n*2,n*2+2);
      
      ch[0] = tstr.charAt(0);
      ch[1] = tstr.charAt(1);

      // first character
      rembr = 0;

      switch (ch[0])
      {
         case '8': rembr = 8*16; break;
         case '9': rembr = 9*16; break;
         case 'a': rembr = 10*16; break;
         case 'b': rembr = 11*16; break;
         case 'c': rembr = 12*16; break;
         case 'd': rembr = 13*16; break;
         case 'e': rembr = 14*16; break;
         case 'f': rembr = 15*16; break;
      }

      if( rembr == 0 ){ // its not a negative b-decimal nbr. -POSSIBLY-
         b = Byte.decode("0x"+tstr).byteValue();
         outarr[n] = b;
         continue;
      }

      // second character
      switch (ch[1])
      {
        case '0': rembr += 0; break;
        case '1': rembr += 1; break;
        case '2': rembr += 2; break;
        case '3': rembr += 3; break;
        case '4': rembr += 4; break;
        case '5': rembr += 5; break;
        case '6': rembr += 6; break;
        case '7': rembr += 7; break;
        case '8': rembr += 8; break;
        case '9': rembr += 9; break;
        case 'a': rembr += 10; break;
        case 'b': rembr += 11; break;
        case 'c': rembr += 12; break;
        case 'd': rembr += 13; break;
        case 'e': rembr += 14; break;
        case 'f': rembr += 15; break;
      };

      // compute negative b-decimal value:
      b = (byte)(rembr - 256);

      outarr[n] = b;
   }

	return outarr;
}

	 public static  String  getUserID () { return strUserID; }

//For the Session					
public static byte[] getBytesFromSpoid(String catenvValue){
   // Parses the key exactly as createCDMADocument does, then packs a 58-byte buffer: CATCON in
   // bytes 0 to 7, catenv in 8 to 15, the first 16 bytes of the padded table name in 16 to 31,
   // coid in 34 to 41 and compid in 42 to 49, with all other bytes left at zero.
   System.out.println("String Length"+catenvValue.length()+"["+catenvValue+"]");
   String pathName1 = new String();
   String pathName2 = new String();

   String catenvValue1 = new String();

   byte[] coid = new byte[8];
   byte[] compid = new byte[8];

   String catcon = "CATCON  ";

   int offset=0;
   int parseLength=0;
   String tempString = "";
   int sEPARATORSIZE = 4; // value of four always: hex length prefix of each field
   offset=sEPARATORSIZE;
   parseLength = getParseLength(catenvValue);
   tempString = catenvValue.substring(offset,offset+parseLength*2);
   catenvValue1 = getStrFromHex(tempString);
   System.out.println("value catenv = [" + catenvValue1 + "]"+tempString.length());
   System.out.println("catenv = RESULT: " +catenvValue1 );
   offset = offset+catenvValue1.length()*2 ;
   System.out.println("offset:"+offset);
    
   //table name
   parseLength = getParseLength(catenvValue.substring(offset));
   tempString = catenvValue.substring(offset+sEPARATORSIZE,offset+(parseLength*2)+sEPARATORSIZE);
   String tableName = getStrFromHex(tempString);
   System.out.println("tableName="+tableName);

   System.out.println("COID::::");
   offset = offset+tableName.length()*2;
   offset = offset+sEPARATORSIZE;
   System.out.println("offset="+offset);
   tempString = catenvValue.substring(offset);
   System.out.println("tempString:"+tempString);
   parseLength = getParseLength(tempString);
   System.out.println("parseLength:"+parseLength);
   tempString = (new String(catenvValue.substring(offset+sEPARATORSIZE,offset+(parseLength*2)+sEPARATORSIZE)));
   System.out.println("tempCodiStrong:"+tempString);
   coid = stringToSeq(tempString);
   
   System.out.println("COMPID::::");
   offset= offset+coid.length*2;
   offset = offset+sEPARATORSIZE;
   System.out.println("offset="+offset);
   tempString = catenvValue.substring(offset);
   System.out.println("tempString:"+tempString);
   parseLength = getParseLength(tempString);
   System.out.println("parseLength:"+parseLength);
   tempString = catenvValue.substring(offset+sEPARATORSIZE,offset+(parseLength*2)+sEPARATORSIZE);
   System.out.println("tempCodiStrong:"+tempString);
   compid =  stringToSeq(tempString);
   tableName = padWithString(tableName,18," ");
   catenvValue1 = padWithString(catenvValue1,8," ");

   System.out.println("tableName " + tableName.length()+ "["+ tableName + "]");

   System.out.println(">> tableName =" + tableName); //$NON-NLS-1$
   System.out.println(">> coid      =" + coid.toString()); //$NON-NLS-1$
   System.out.println(">> compid    =" + compid.toString()); //$NON-NLS-1$

   byte[] buffer = new byte [58];
   // copy catcon
   byte[] catcon_b;
   // getBytes uses the platform default charset, and each copy loop assumes at least as many bytes
   // as it copies; longer values are cut to the copied length.
   catcon_b = catcon.getBytes();
   for (int i=0; i<8; i++) {
    buffer[i] =catcon_b[i] ;
   }
   // copy catenv
   byte[] catenv_b = null;
   catenv_b = catenvValue1.getBytes();
   for (int i=0; i<8; i++) {
    buffer[8+i] =catenv_b[i] ;
   }
   // copy table name
   byte[] tableName_b = null;
   tableName_b = tableName.getBytes();
   for (int i=0; i<16; i++) {
    buffer[16+i] =tableName_b[i] ;
   }
   // copy coid
   for (int i=0; i<8; i++) {
    // coid and compid must decode to at least eight bytes each, or the copies throw
    // ArrayIndexOutOfBoundsException.
    buffer[34+i] =coid[i] ;
   }
   // copy compid
   for (int i=0; i<8; i++) {
    buffer[42+i] =compid[i] ;
   }
   return buffer;

 }


}
