/*
 * Builds the contextual Open and Open New menu for the objects a subclass reports as selected, and
 * turns a menu choice or a double click into portal URLs that are fired to the registered
 * PortalURLListener objects. createCtxMenuRep reads the selection's object and document MIME types
 * from PortalRegistry, fills four MenuBarMenu label caches and adds JMenuItems whose action events
 * come back through actionPerformed to contextualMenuSelected. contextualMenuSelected relies on
 * the fields that call left behind (selection, commands, instances, doc_commands, doc_instances,
 * both MIME types and the extension), so it must follow createCtxMenuRep on the same selection.
 * When the first fired URL is a BO event, the objects are also handed to a DefaultBOEditor: by a
 * newly registered instance, by a class name taken from the command URL, or through a plug-in.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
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
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.DefaultBOEditor;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.editor.object.V4Object;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.matrix.MatrixProvider;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * This class is an abstract super class for the class used for CATIA-VPM connection.
 * 
 */
public abstract class ChooseEditorCommandHeader extends CmdHeader implements ActionListener, DblClickListener
{
  /**
   * Listeners notified by firePortalURLEvent, which loops over a copy so that changes made during
   * dispatch do not disturb the loop.
   */
  private Vector portalListeners = new Vector();
  /**
   * Selection captured by createCtxMenuRep. contextualMenuSelected may replace it with TOC sheets,
   * and updateSelection may append assemblies to it. The array as it stands then is what
   * editorInvoked and DefaultBOEditor receive.
   */
  private EnovDataSource[] selection;
  /**
   * Registry instance names for the object type, in the same order as the menuInst items, so the
   * index of a label found in menuInst indexes this array.
   */
  private String[] instances;
  /**
   * Document-side counterpart of instances, index-aligned with the menuDocInst items.
   */
  private String[] doc_instances;
  /**
   * Registry commands for the object type, index-aligned with the menuEditor items;
   * contextualMenuSelected reads the description and URL of the chosen entry by that index.
   */
  private PortalMIMECommand[] commands;
  /**
   * Document commands with the virtual "default" entry removed, so they stay index-aligned with
   * the menuDocEditor labels.
   */
  private PortalMIMECommand[] doc_commands;
  /**
   * Set by createCtxMenuRep and doubleClickPerformed. Their getType() is the type written into the
   * URLs built for the chosen item.
   */
  private PortalMIMETypes currentMimeTypes, currentDocMimeTypes;
  /**
   * Extension passed to EnoviaURL for document URLs. It is the first registered extension of the
   * document MIME type, replaced by the registered spelling of the object's V_extension when the
   * two match ignoring case.
   */
  private String currentDocExt;
  private VPMCurrentConfigContext CfgContext;
  private CompoundContainer CpdContainer;
  private GenericContainer GenContainer;
  private boolean multipleSelection;
  /**
   * Localized labels given to the menus that hold instance names (Open) and commands (Open New).
   */
  private final String OPEN_LABEL = BaseLanguage.getWidgetsString("Menu_Open"); //$NON-NLS-1$
  private final String OPEN_NEW_LABEL = BaseLanguage.getWidgetsString("Menu_Open_New"); //$NON-NLS-1$
  /**
   * These menus only keep the labels of the last build for lookup in contextualMenuSelected. The
   * JMenu passed to createCtxMenuRep is filled separately with new JMenuItems.
   */
  private MenuBarMenu menuEditor = new MenuBarMenu(OPEN_NEW_LABEL);
  private MenuBarMenu menuDocEditor = new MenuBarMenu(OPEN_NEW_LABEL);
  private MenuBarMenu menuInst = new MenuBarMenu(OPEN_LABEL);
  private MenuBarMenu menuDocInst = new MenuBarMenu(OPEN_LABEL);
  protected static Trace SendToTrace = Trace.getInstance("SendTo"); //$NON-NLS-1$
  /**
   * Character codes passed to indexOf and lastIndexOf in getClassNameFromUrl.
   */
  public static final int questionMark = (int) '?';
  public static final int dot = (int) '.';

  /**
   * Reset on each menu build and set by getMultiSelectMimeType when a selected object is a TOC
   * version. Together with a document command, it makes contextualMenuSelected swap the selection
   * for DocsAndSheetsEnovDataSource.
   */
  private boolean isTOC = false;
  /**
   * Collects the non-TOC objects and the sheets met by getMultiSelectMimeType. It is created only
   * for document-directory selections of the three document types tested in createCtxMenuRep and
   * is emptied after each menu choice.
   */
  private Vector DocsAndSheetsEnovDataSource;
  /**
   * True when getMultiSelectMimeType found differing document types. A document command then
   * builds each URL with the object's own document type and the "default" command.
   */
  private boolean multiSelectedDocs = false;
  /**
   * Label of the last chosen menu item; it also fills the not-supported message.
   */
  private String m_label = null;
    
  // Default Constructor
  public ChooseEditorCommandHeader()
  {    
    // Add this instance to the contextual menu handler for processing
    Hookup.addPublisher(this);    
  }//end constructor
  
  
  /**
   * ActionListener for JMenuItems in the middle mouse popup menu
   */ 
  public void actionPerformed(ActionEvent e) {
    // Only menu items trigger the dispatch. Swing's action command of a JMenuItem is its label
    // text unless it is set otherwise, so the label becomes the selected label of the event.
    if (e.getSource() instanceof JMenuItem) {
      ContextualMenuEvent evt = new ContextualMenuEvent(this, e.getActionCommand());
      // Runs synchronously on the thread that delivered the action, so the registry polling and
      // listener calls in contextualMenuSelected block that thread.
      contextualMenuSelected(evt);
    }
  }
  
  /**
   * Returns the CATIA or the Database object selected
   * It must be instantiated in the subclass.
   *
   * @return the selected objects
   *
   */
  public abstract EnovDataSource[] getSelectedDocuments();
  
  /**
   * Returns assemblies to be added to the current selection according to the command selected.
   *
   * @return all assemblies that use one of the object selected
   *
   */
  public abstract EnovDataSource[] getAssembliesForSelectedDocuments() throws Exception;

  /**
   * Takes the locks needed before sending the selection for update.
   *
   *
   */
  public abstract void getLocksForUpdate() throws Exception;

  /**
   * Call the catia editor and take into account all parameters.
   *
   * @param DocToSend documents sent to the editor
   *
   * @param clsName command URL of the selected editor
   *
   */
  public abstract void editorInvoked(EnovDataSource[] DocToSend, String clsName);

  /**
   * This method is used to create the contextual menu representation.
   *
   * @param cont
   * @return null
   *
   */
  public CmdRep createCtxMenuRep (Container cont)
  {
    SendToTrace.println("-> ChooseEditorCmdHdr: createCxtMenuRep");

    // Both flags default to "true" and PrefAndPrim starts true, so objects outside a document
    // directory, or without the attributes, never get V4 or PlugIn commands disabled for this
    // reason.
    int nbSel = 0;
    boolean PrefAndPrim = true;
    String prefered = "true", primary = "true";
    
    /* ---- Get the selected documents ----*/
    selection = getSelectedDocuments();
    if (selection != null)
    nbSel = selection.length;
    
    // No menu is built for a null or empty selection or a null first element. The checks that
    // follow read only the first element to choose the types.
    if (nbSel <= 0) return null;
    if (selection[0] == null) return null;
    
    String type = selection[0].getContentType();
    String docType = selection[0].getDocContentType();

    XNode xNode = null;
    String extension = null;

    // Only document-directory objects are checked for the iteration flags.
    if (selection[0].getDocDir())
    {
    // Is it a Preferred and Primary object ?
	  xNode  = selection[0].getCATIAXNode();
    if ( xNode!= null && xNode.Nodes!=null && xNode.Nodes.length > 0)
    {
		 VpmUtilities.dumpXNode(xNode);       
		 // Every node is visited, so the last iteration or format node that carries one of the
		 // attributes decides each flag.
		 for (int i=0;i<xNode.Nodes.length;i++)
		 {
	        if ( xNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentIteration") || 
			         xNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentIterationFormat")){ //$NON-NLS-1$ //$NON-NLS-2$
		       Node nodeTmp = xNode.Nodes[i];

		       // Each node sets at most one flag, because the loop breaks at the first of
		       // V505_IsPrimary or V505_IsLatest it meets. For example, a node listing
		       // V505_IsLatest before V505_IsPrimary updates only prefered.
		       for (int k=0, lenAtt = xNode.Nodes[i].AttributeList.length; k<lenAtt; k++)
		       {
		          if (nodeTmp.AttributeList[k].Name.compareTo("V505_IsPrimary")==0) //$NON-NLS-1$
		          {
		            primary=VpmUtilities.convertAnyToString(nodeTmp.AttributeList[k].Value);
		            break;
		          }
		          else
		          if (nodeTmp.AttributeList[k].Name.compareTo("V505_IsLatest")==0) //$NON-NLS-1$
		          {
		            prefered=VpmUtilities.convertAnyToString(nodeTmp.AttributeList[k].Value);
		            break;
		          }                       
		      }
		   }
		}
	  }else
        SendToTrace.println("  getCATIAXNode returns NULL ...");
  
	  SendToTrace.println("  - Iteration & Format from Content Management ----");
	  SendToTrace.println("     IsPreferred = "+prefered);
	  SendToTrace.println("     IsPrimary = "+primary);
      // Both values must equal "true" ignoring case. For example, prefered "TRUE" and primary
      // "false" give false, which later disables the V4 and PlugIn commands.
      PrefAndPrim = prefered.equalsIgnoreCase("true");
      if (PrefAndPrim)
       PrefAndPrim = primary.equalsIgnoreCase("true"); //$NON-NLS-1$
  	  SendToTrace.println("     IsPreferredAndPrimary = "+PrefAndPrim);
	  SendToTrace.println("  -------------------------------------------------");
    }

    // Computed from the first object only; together with PrefAndPrim, it decides whether the V4
    // and PlugIn command items are enabled.
    boolean isSendableCATIAV5 = isSendableToCATIAV5(selection[0]);


    // With neither type declared the registry has nothing to offer, so nothing is added to the
    // menu.
    if ( type == null && docType == null)  // MimeType is not declared.
    { 
      SendToTrace.println("no mimetype declared"+type); //$NON-NLS-1$
      return null;  
    }
    // Reset on every build, because getMultiSelectMimeType only ever sets these flags to true.
    isTOC = false;
    multiSelectedDocs = false;

    // For document-directory TOC versions, document revisions and doc files, the document type is
    // replaced by the type common to the whole selection, or by the multi-select type when the
    // types differ. The vector is recreated first because getMultiSelectMimeType appends to it.
    if(selection[0].getDocDir() && docType!= null &&
        (type.equals("application/ENOVIA_VPMTOCVersion") || //$NON-NLS-1$
        type.equals("application/ENOVIA_VPMDocumentRevision") || //$NON-NLS-1$
        type.equals("application/ENOVIA_VPMDocFile"))) //$NON-NLS-1$
     {
        DocsAndSheetsEnovDataSource = new Vector(0);
        docType = getMultiSelectMimeType(selection);
     }
    // When the object and document types are equal, the object type is cleared so the same type is
    // not looked up on both sides of the menu.
    if( type != null && (docType != null) && (type.compareTo(docType) == 0) )
      type = null;
    
    // Build CtxMenuRep from registry
    SendToTrace.println("   Editor selection type "+type); //$NON-NLS-1$
    SendToTrace.println("   Editor selection doc type  "+ docType); //$NON-NLS-1$

    currentMimeTypes = PortalRegistry.getMIMETypesForType(type);

    if( currentMimeTypes == null ){
      SendToTrace.println("   currentMimeTypes is null"); //$NON-NLS-1$
    }


    CmdRep cmdrep = null;
    MenuBarItem[] itemInst = null;
    MenuBarItem[] itemComm = null;
    currentDocMimeTypes = PortalRegistry.getMIMETypesForType(docType);
    
    
    // Returns without adding any item when neither side has registry entries.
    if( currentMimeTypes == null & currentDocMimeTypes == null)
      return null; 


    if ( currentDocMimeTypes != null)
    {
      // Relies on the extension list having at least one entry; the first entry is the default
      // extension.
      String tabStr[] = currentDocMimeTypes.getExtensionsList();
      // get the default extension
      currentDocExt = tabStr[0];
      // The object's own V_extension replaces the default when the registry lists it ignoring
      // case, and the registry's spelling is kept. For example, list {"abc","XYZ"} with
      // V_extension "xyz" yields "XYZ", while an unlisted "def" keeps "abc".
      extension = VpmUtilities.getAttributeValue("V_extension", "ENOVIA_VPMDocumentRevision",selection[0].getXNode()); //$NON-NLS-1$ //$NON-NLS-2$
      SendToTrace.println("Document File Extension : "+extension); //$NON-NLS-1$
      
      
       // Special case for Enovia Doc
      if( extension != null && extension.trim().length() > 0) {
          System.out.println("Document File Extension : " //$NON-NLS-1$
                            +extension);
        int size = tabStr.length;
        for( int cpt = 0; cpt < size; cpt++ )
        {
          // Use the extension of the document
          if( tabStr[cpt].compareToIgnoreCase(extension) == 0)
          {
            currentDocExt = tabStr[cpt];
            break;
          }
        
        }
      }
    }
    if( currentMimeTypes != null){
      commands = currentMimeTypes.getCommandsList();
    
    
      // Instance names are fetched for the same type. itemInst and itemComm follow the registry
      // order, so their indexes match instances and commands.
      instances = PortalRegistry.getInstancesNameForType(type);
    
      // Instance looping       
      itemInst = new MenuBarItem[instances.length];
      
      // Command looping
      itemComm = new MenuBarItem[commands.length];
      
      // Instance looping       
      for (int i = 0; i < instances.length; i++){
        itemInst[i] = new MenuBarItem(MenuBarItem.ITEM_ID, instances[i]);
      }
      // Command looping
      for (int i = 0; i < commands.length; i++){
        itemComm[i] = new MenuBarItem(MenuBarItem.ITEM_ID, commands[i].getNLSName());
      }
      
      // When currentMimeTypes is null, these two menus are left as they were.
      menuInst.setItems(itemInst);
      menuEditor.setItems(itemComm);
    }
    
    
    MenuBarItem[] itemDocInst = null;
    MenuBarItem[] itemDocComm = null;


    /* "application/ENOVIA_VPMDocFile" docs are multiselected */
    if( docType == null && type.equals("application/ENOVIA_VPMDocFile")){ //$NON-NLS-1$
        // Collect the extensions of the selected documents
        HashSet extSet = new HashSet();
        // This block runs when no common document type was found for a doc-file selection. It
        // collects the distinct non-blank V_extension values, and only a single distinct value
        // selects a MIME type. For example, {"pdf","pdf"} collapses to one entry and sets the
        // type, while {"pdf","PDF"} counts as two because HashSet compares case-sensitively.
        for (int i = 0; i<selection.length; i++)
        {
            String aExt  = VpmUtilities.getAttributeValue("V_extension", "ENOVIA_VPMDocumentRevision",selection[i].getXNode()); //$NON-NLS-1$ //$NON-NLS-2$
            if (aExt != null && aExt.trim().length() > 0)
            {
                extSet.add(aExt);
            }
        }
        
        // The set is iterated only when tracing is active.
        if (SendToTrace.getActive())
        {
            SendToTrace.println("  Using Extension(s) to determine commands since since docType is null");
            Iterator thisSetIter = extSet.iterator();
            while (thisSetIter.hasNext())
            {
                SendToTrace.println("    Found Extension: " + (String)thisSetIter.next());
            }
        }
        
        // A single common extension gives the MIME type of the whole selection
        if (extSet.size() == 1)
        {
          // Looked up by extension rather than by type; the document-side menu below is built from
          // the result.
          currentDocMimeTypes = PortalRegistry.getMIMETypesForExtension((String)extSet.iterator().next());
        }
    
    }
    if( currentDocMimeTypes != null )
    {  
      // Filtering by description keeps doc_commands and itemDocComm the same length and order,
      // which the lookup by index in contextualMenuSelected depends on.
      PortalMIMECommand[] tmp = currentDocMimeTypes.getCommandsList();
      // "default" command is removed from list because it is a virtual command used for generic purpose
      Vector tmpV = new Vector();
      for(int cpt=0; cpt < tmp.length; cpt++)
      {
      
        if(tmp[cpt].getCommandDescription().compareTo("default") != 0) //$NON-NLS-1$
          tmpV.addElement(tmp[cpt]);
      }

      doc_commands = new PortalMIMECommand[tmpV.size()];
      for(int cpt=0; cpt < tmpV.size(); cpt++)
        doc_commands[cpt] = (PortalMIMECommand) tmpV.elementAt(cpt);

      
      // Instance names are fetched with docType even when currentDocMimeTypes came from the
      // extension lookup above.
      doc_instances = PortalRegistry.getInstancesNameForType(docType);
    
      // Instance looping       
      itemDocInst = new MenuBarItem[doc_instances.length];
      
      // Command looping
      itemDocComm = new MenuBarItem[doc_commands.length];
      
      // Instance looping       
      for (int i = 0; i < doc_instances.length; i++){
        itemDocInst[i] = new MenuBarItem(MenuBarItem.ITEM_ID, doc_instances[i]);
      }
      // Command looping
      for (int i = 0; i < doc_commands.length; i++){
        itemDocComm[i] = new MenuBarItem(MenuBarItem.ITEM_ID, doc_commands[i].getNLSName());
      }
      
      menuDocInst.setItems(itemDocInst);
      menuDocEditor.setItems(itemDocComm);
    }
    
    int nbInst = 0;
    if (itemInst != null)
      nbInst = itemInst.length;
      
    // An instance is hidden only in two cases. One is a VPMBOPartInstance type, with parameter
    // R21SP2_PI_COMPARE not "true", whose label starts with the localized name of the part compare
    // catlet. The other is a product specification type, with its server flag off, whose label
    // starts with the name of the PC editor catlet.
    for (int i = 0; i < nbInst; i++){
      // cont must be a JMenu; the cast throws ClassCastException otherwise.
      if ( (!type.equals("application/VPMBOPartInstance") || "true".equalsIgnoreCase(CommonSupport.getParameter("R21SP2_PI_COMPARE")) || //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            !itemInst[i].getLabel().startsWith(PortalRegistry.getNLSNameFromClassname("com.lanvebex.enovia.partcompare.catlet.PartCompareCATlet"))) &&  //$NON-NLS-1$
           (!type.equals("application/ENOVIA_VPMProductSpecification") || ENOVServerFlags.isProdSpecFunctionalityActivated() ||  //$NON-NLS-1$
            !itemInst[i].getLabel().startsWith(PortalRegistry.getNLSNameFromClassname("com.lanvebex.vpm.pctree.catlet.PCEditorCATlet")))) //$NON-NLS-1$
      {
         JMenuItem item = new JMenuItem(itemInst[i].getLabel());
         ((JMenu) cont).add(item);
         item.addActionListener(this);
      
      }

    }

    int nbDocInst = 0;
    if (itemDocInst != null)
      nbDocInst = itemDocInst.length;
      
    // Document instances are always listed, after the object instances.
    for (int i = 0; i < nbDocInst; i++){
      JMenuItem item = new JMenuItem(itemDocInst[i].getLabel());
      ((JMenu) cont).add(item);
      item.addActionListener(this);
    }

    // Counts the instance items that were built, not the ones added, so instances hidden by the
    // filter still produce the separator.
    if( nbInst > 0 | nbDocInst > 0){
      ((JMenu) cont).addSeparator();
    }

    int nbComm = 0;
    if (itemComm != null)
      nbComm = itemComm.length;
      
    // Uses the same hiding rules as the instance loop, tested here on the command URL. indexOf
    // returning 0 is treated like no match, so only a class name found past the first character
    // can hide a command.
    for (int i = 0; i < nbComm; i++){
      String cmdUrl = commands[i].getCommandUrl();
      if ( (cmdUrl.indexOf("PartCompareCATlet") <= 0 || !type.equals("application/VPMBOPartInstance") || "true".equalsIgnoreCase(CommonSupport.getParameter("R21SP2_PI_COMPARE"))) && //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
           (cmdUrl.indexOf("PCEditorCATlet") <= 0 || !type.equals("application/ENOVIA_VPMProductSpecification") || ENOVServerFlags.isProdSpecFunctionalityActivated())){ //$NON-NLS-1$ //$NON-NLS-2$
        JMenuItem item = new JMenuItem(itemComm[i].getLabel());
        ((JMenu) cont).add(item);

        // V4 and PlugIn commands stay listed but are disabled when the first object is not
        // sendable or not preferred-and-primary.
        if( (!isSendableCATIAV5 || !PrefAndPrim) && 
           (cmdUrl.indexOf("CATIAV4")!=-1 || cmdUrl.indexOf("PlugIn") != -1)){
          item.setEnabled(false);
        }
        // A part compare command is disabled for three or more selected objects, so it can only
        // run on one or two.
        if( cmdUrl.indexOf("PartCompareCATlet") > 0 && selection!= null && selection.length > 2){ //$NON-NLS-1$
          item.setEnabled(false);
        }
        item.addActionListener(this);
      }
    }

    int nbDocComm = 0;
    if (itemDocComm != null)
      nbDocComm = itemDocComm.length;
      
    for (int i = 0; i < nbDocComm; i++){
      JMenuItem item = new JMenuItem(itemDocComm[i].getLabel());
      ((JMenu) cont).add(item);
      // The empty branch leaves the item enabled. Otherwise, document commands whose URL holds the
      // V4 or PlugIn marker are disabled.
      if( PrefAndPrim && isSendableCATIAV5 ){}
      else {
        String cmdUrl = doc_commands[i].getCommandUrl();
        if(cmdUrl.indexOf("CATIAV4") != -1 || cmdUrl.indexOf("PlugIn") != -1){ //$NON-NLS-1$ //$NON-NLS-2$
          item.setEnabled(false);
        }

      }
      item.addActionListener(this);
    }


    // Returns null on every path; the menu exists only through the items added to cont.
    cmdrep = null;
    return cmdrep;
  }//end createCtxMenuRep


  /**
   * This method is called after the selection of a contextual menu 
   *
   * @param e is the selection event
   *
   */
  public void contextualMenuSelected(ContextualMenuEvent e){
    SendToTrace.println("-> ChooseEditorCmdHdr: cxtMenuSelected");

    // Kept in a field so the not-supported message can show the chosen label.
    m_label = e.getSelectedLabel();

    long timeBegin = 0;
    long timeEnd = 0;
    timeBegin = System.currentTimeMillis();

    PortalURL[] uRLs = null;
        
    int indexIns = 0;
    int indexComm = 0;
    int indexDocIns = 0;
    int indexDocComm = 0;

    boolean foundIns = false;
    boolean foundComm = false;
    boolean foundDocIns = false;
    boolean foundDocComm = false;

    // The lookup order is object instances, document instances, object commands, then document
    // commands. The first list holding the label wins, so a label shared by two lists always
    // resolves to the earlier one.
    MenuBarItem[] itemInst = menuInst.getItems();
    MenuBarItem[] itemComm = menuEditor.getItems();
    MenuBarItem[] itemDocInst = menuDocInst.getItems();
    MenuBarItem[] itemDocComm = menuDocEditor.getItems();

    while( indexIns < itemInst.length && !foundIns){
      // Find if command selected is an instance name or not
      if (m_label.compareTo(itemInst[indexIns].getLabel()) == 0)
        foundIns = true;
      else
        indexIns++;

    }
    
    if (!foundIns){
      while( indexDocIns < itemDocInst.length && !foundDocIns){
        // Find if command selected is an instance name or not
        if (m_label.compareTo(itemDocInst[indexDocIns].getLabel()) == 0)
          foundDocIns = true;
        else
          indexDocIns++;
      }
    }

    if(!foundIns & !foundDocIns){
      while( (indexComm < itemComm.length) && !foundComm){
        // Find if command selected is an commend name or not
        if (m_label.compareTo(itemComm[indexComm].getLabel()) == 0 )
          foundComm = true;
        else
          indexComm++;
      }
    }
    
    
    if(!foundIns & !foundDocIns & !foundComm){

      while( (indexDocComm < itemDocComm.length) && !foundDocComm){
        // Find if command selected is an commend name or not
        if (m_label.compareTo(itemDocComm[indexDocComm].getLabel()) == 0 )
          foundDocComm = true;
        else
          indexDocComm++;
      }
    }
    
    
    String type = null;
    String newExt = null;
    //Mapping to Open CATIA TOC Document from EnoviaURL

    if (foundComm || foundIns) {
      // type stays null if no list held the label. A document match overrides it and also brings
      // the document extension.
      type = currentMimeTypes.getType();
    }

    if( foundDocComm | foundDocIns ){
      type = currentDocMimeTypes.getType();
      newExt = currentDocExt;
    }
    
    // For a document command on a selection containing a TOC, the collected sheets and non-TOC
    // documents replace the selection. The URLs and the editor then see the sheets rather than the
    // TOC itself.
    if(foundDocComm && isTOC && DocsAndSheetsEnovDataSource.size()>0){
      selection = new EnovDataSource[DocsAndSheetsEnovDataSource.size()];
      DocsAndSheetsEnovDataSource.copyInto(selection);
    }
    // Emptied after every choice, so the next menu build starts from an empty vector.
    if (DocsAndSheetsEnovDataSource != null)
      DocsAndSheetsEnovDataSource.removeAllElements();

    // Retrieve the Wait Cursor Counter
    int iWaitCursorCounter = 0;
    // In busy-cursor mode, the current wait-cursor count is saved and reset and a wait cursor is
    // shown. The saved count is restored later on every path.
    if(ENOVServerFlags.isBusyCursorActivated()){
    iWaitCursorCounter = CommonSupport.getWaitCursorCount();
    if ( iWaitCursorCounter > 0 )
      CommonSupport.resetWaitCursorCount();

    CommonSupport.showWaitingCursor();
    }

    // One URL per selected object, index-aligned with selection.
    uRLs = new PortalURL[selection.length];
    String[] purl = new String[selection.length];
    
    // With mixed document types, each URL uses the object's own document type and no extension,
    // and the command is "default".
    if( foundDocComm && multiSelectedDocs ){
       System.out.println("----- Multiselected doc objects ----------"); //$NON-NLS-1$
       for(int i = 0; i < selection.length; i++) {
         String mime = selection[i].getDocContentType();
         purl[i] = EnoviaURL.CreateURLfromEnovDataSource(selection[i], mime,null);
        }
        uRLs = createPortalURLWithType(purl, "default"); //$NON-NLS-1$
    }else{
        for(int i = 0; i < selection.length; i++) {
    
            purl[i] = EnoviaURL.CreateURLfromEnovDataSource(selection[i], type,newExt);      

        }
    
        // The URLs are built from the selection before updateSelection runs. Objects it appends
        // reach editorInvoked and DefaultBOEditor but get no URL.
        if (foundComm){
          uRLs = createPortalURLWithType(purl, commands[indexComm].getCommandDescription());
          try{
            updateSelection(commands[indexComm].getCommandUrl());
          }catch (UnsupportedOperationException unsuppException) {
            // An unsupported command shows an informational message naming the label and stops;
            // any other failure stops silently. In both cases the finally block restores the
            // cursor before the return.
            CommonSupport.sendNonAckMessage(2, MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropSendToNotSupported.InfoMessage"),m_label));
            stop();
            return;
          }catch (Exception eSelect){ 
            stop();
            return;
          }finally {
            if(ENOVServerFlags.isBusyCursorActivated()){                             
              CommonSupport.hideWaitingCursor();
              CommonSupport.setWaitCursorCount(iWaitCursorCounter);
            }

          }
        }
        else if( foundDocComm ){
          String commType = null;
          if( doc_commands[indexDocComm] != null )
              commType = doc_commands[indexDocComm].getCommandDescription();
    
          if( commType != null)
            SendToTrace.println("ChooseEditorCommandHeader::type:"+commType); //$NON-NLS-1$

          // Viewer commands (Local3D, Remote3D, Local2D, Remote2D) get document information,
          // twelve position values, security arguments and a driver argument appended to each URL.
          if( isPortalViewerTargeted(commType) ) {
            String securityInformation = GenerateSecurityInformation();
            MatrixProvider matrixProvider = new MatrixProvider();

            // If CorbaInit fails, the provider is dropped and generateMatrix falls back to the
            // identity values for every object.
            if (!( matrixProvider.CorbaInit() ))
            {
              System.out.println(">> Unable to init the MatrixProvider");
              matrixProvider = null;
            } 
    
            for(int i = 0; i < purl.length; i++){
                String matrix = generateMatrix(selection[i],matrixProvider);
                String docInfo = EnoviaURL.generateDocumentInformation(selection[i],newExt);
                purl[i] = purl[i]+docInfo+matrix+securityInformation+"&Driver=CatiaV5";             //$NON-NLS-1$
            }

            SendToTrace.println("ChooseEditorCommandHeader::Local3D or Remote3D :: SecurityInformation has been added");
          }

          uRLs = createPortalURLWithType(purl, doc_commands[indexDocComm].getCommandDescription());
          try{
            updateSelection(doc_commands[indexDocComm].getCommandUrl());
          }catch (UnsupportedOperationException unsuppException) {
            CommonSupport.sendNonAckMessage(2, MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropSendToNotSupported.InfoMessage"),m_label));
            stop();
            return;
          }catch (Exception eSelect){ 
            stop();
            return;
          }finally {
            if(ENOVServerFlags.isBusyCursorActivated()){                             
              CommonSupport.hideWaitingCursor();
              CommonSupport.setWaitCursorCount(iWaitCursorCounter);
            }
          }
  
       }else if( foundIns ){
      // An object instance only gets URLs carrying the instance name. The selection is not updated
      // and editorInvoked is not called on this path.
      uRLs = createPortalURLWithInstance(purl, instances[indexIns]);
       }else if( foundDocIns ) {
           String commType = null;
           if( doc_instances[indexDocIns] != null )
               commType = doc_instances[indexDocIns];
               
           // A document instance counts as a viewer when its name is registered under one of the
           // four viewer reference types. It then gets the same URL extras as a viewer command.
           if( commType != null && isPortalViewerInstances(commType) ) {
            String securityInformation = GenerateSecurityInformation();
            MatrixProvider matrixProvider = new MatrixProvider();
            
            if (!( matrixProvider.CorbaInit() ))
            {
              System.out.println(">> Unable to init the MatrixProvider");
              matrixProvider = null;
            } 
            
            for(int i = 0; i < purl.length; i++){
                String matrix = generateMatrix(selection[i],matrixProvider);
                String docInfo = EnoviaURL.generateDocumentInformation(selection[i],newExt);
                purl[i] = purl[i]+docInfo+matrix+securityInformation+"&Driver=CatiaV5";             //$NON-NLS-1$
            }
            
            SendToTrace.println("ChooseEditorCommandHeader::Local3D or Remote3D :: SecurityInformation has been added");
          }
          uRLs = createPortalURLWithInstance(purl, doc_instances[indexDocIns]);       
       }
    }
    
    //Restore WaitcursorCounter as it was and show WaitCursor
    if(ENOVServerFlags.isBusyCursorActivated()){
        // On the command paths the finally blocks have already restored the cursor once; this
        // repeats the restore for all paths.
        CommonSupport.hideWaitingCursor();
        CommonSupport.setWaitCursorCount(iWaitCursorCounter);    
    }

    // Must run before firing, because it writes post data on the first URL.
    setPostdataOfPortalURL(type,uRLs);


    // The count saved below is restored after firing in both modes: before the cursor is hidden
    // without busy-cursor mode, and after it with busy-cursor mode.
    if(!ENOVServerFlags.isBusyCursorActivated())
      CommonSupport.showWaitingCursor();

    // suppress the hourGlass icon
    int iCmdCtr = CommonSupport.getWaitCursorCount();
    if ( iCmdCtr > 0 )
      CommonSupport.resetWaitCursorCount();

    if(ENOVServerFlags.isBusyCursorActivated()) {         
      CommonSupport.showWaitingCursor();
    }


    // All URLs travel in one event, delivered to the listeners one after another.
    firePortalURLEvent(new PortalURLEvent(this, uRLs, 0));

    if(!ENOVServerFlags.isBusyCursorActivated())
      CommonSupport.setWaitCursorCount(iCmdCtr);

    // by default after fire an event the wait cursor counter send show again.
    CommonSupport.hideWaitingCursor();  

    if(ENOVServerFlags.isBusyCursorActivated())
         CommonSupport.setWaitCursorCount(iCmdCtr);

    // Only the first URL decides whether a DefaultBOEditor action follows. A cancel value in its
    // post data for a product root class type returns before the timing line.
    if(EnoviaURL.testForBOevent(uRLs[0])){
        // PRC xform ...
        if( (type.indexOf("ENOVIA_VPMProductRootClass") > 0) && 
            uRLs[0].getPostData()!= null && uRLs[0].getPostData().equals("ExpandCancelled"))    //$NON-NLS-1$
            return;
		// Handling of OpenPRC Cancel Event

		if( (type.indexOf("ENOVIA_VPMProductRootClass") > 0) && 
            uRLs[0].getPostData()!= null && uRLs[0].getPostData().equals("OpenPRCCancelled"))    //$NON-NLS-1$
            return;

        SendToTrace.println("   send a DefaultBOEditor event"); //$NON-NLS-1$
        DefaultBOEditor aBODefaultEvent = new DefaultBOEditor();
        String clsName = null;
    
        // An instance choice goes straight to DefaultBOEditor with the instance name.
        if (foundIns){
          String Ins = instances[indexIns];
          aBODefaultEvent.doDefaultAction(selection, Ins);
        }
        else if( foundDocIns ){
        String Ins = doc_instances[indexDocIns];
        aBODefaultEvent.doDefaultAction(selection, Ins);
        }else {
  
          // For a command, the code waits for a new registry instance of the type and, if the
          // count grew, uses the last name. Otherwise the command URL decides: PlugIn URLs go to
          // sendBOToPlugIn, and the others use the class name after the last dot.
          if( foundComm ){
            type = currentMimeTypes.getType();
            SendToTrace.println("   type = "+type); //$NON-NLS-1$
            // old_index is the count taken at menu build time, not a fresh one, so an instance
            // registered since then already counts as new.
            int old_index = instances.length;
            // This local array shadows the instances field for the rest of the block.
            String instances[] = waitingForCATletCreation(type, old_index);
            int index = 0;
            if (instances != null)
                index = instances.length;
            SendToTrace.println("   index = "+index+",  old_index = "+old_index); //$NON-NLS-1$ //$NON-NLS-2$
            if( index > old_index ){
              aBODefaultEvent.doDefaultAction(selection, instances[index-1]);
            }
            else{
              String url = commands[indexComm].getCommandUrl();
              if (url.indexOf("PlugIn") != -1) { //$NON-NLS-1$
                sendBOToPlugIn(url, aBODefaultEvent);   
              }
              else {
                clsName = getClassNameFromUrl(url);
                if( clsName != null )
                  aBODefaultEvent.doDefaultAction(selection, clsName);              
              }

            }
          } 
          else if( foundDocComm ){

            type = currentDocMimeTypes.getType();
            int old_index = doc_instances.length;
            String instances[] = waitingForCATletCreation(type, old_index);
            int index = 0;
            if (instances != null)
                index = instances.length;
            SendToTrace.println("   index = "+doc_instances.length+"new instances = "+index); //$NON-NLS-1$ //$NON-NLS-2$
            if( index > old_index ){
              aBODefaultEvent.doDefaultAction(selection, instances[index-1]);
            }
            else{
              String url = doc_commands[indexDocComm].getCommandUrl();
              // A document command with a V4 URL gets the fixed "CATIAV4" action with no plug-in
              // arguments. A URL with neither marker only prints an error.
              if (url.indexOf("CATIAV4") != -1)         
                aBODefaultEvent.doDefaultAction(selection, "CATIAV4", null, null, null); //$NON-NLS-1$ 
              else if (url.indexOf("PlugIn") != -1) {    //$NON-NLS-1$
                sendBOToPlugIn(url, aBODefaultEvent);   
              }
              else
                System.out.println("error with class creation"); //$NON-NLS-1$
            }
    
    
          }
        }
      
    }

    // The elapsed time covers this method only; the early cancel returns skip this output.
    timeEnd = System.currentTimeMillis();

    System.out.println("Send to PrE optimization HL: ChooseEditorCommandHeader->contextualMenuSelected : Time taken = " + (timeEnd-timeBegin) );      
    return;

  }//end contextualMenuSelected
  
  
  /**
   * Polls PortalRegistry every 500 ms until the number of instance names for type exceeds
   * old_index, giving up after five tries (about 2.5 s). For example, with old_index 2 and counts
   * 2, 2, 3, it returns after the third try with three names. old_index is an array length, so at
   * least one poll is always made.
   */
  private String[] waitingForCATletCreation(String type, int old_index){
  
    int index = 0;
    int nbTry = 0;
    String instances[] = null;
    // The loop continues while the count is not above old_index. Interruptions of the sleep are
    // ignored and the loop goes on.
    while(old_index >= index && nbTry < 5){
        SendToTrace.println("   nbTry = "+nbTry); //$NON-NLS-1$
          
      nbTry++;
      try{
        Thread.sleep(500);
      }catch(Exception ex) {
      }
      instances = PortalRegistry.getInstancesNameForType(type);
      index = instances.length;
      SendToTrace.println("   new instances = "+index); //$NON-NLS-1$
    }
    
    return instances;
  }//end waitingForCATletCreation

  /**
   * Opens the selected objects with their default command.
   *
   * @param e double click event
   *
   */
  public void doubleClickPerformed(ActionEvent e) {

    // Reads the registry afresh rather than using the menu fields. It prefers the document type
    // when that has registry entries, falls back to the object type, and fires URLs with the
    // "default" command.
    SendToTrace.println("-> ChooseEditorCmdHdr: dbleClick");
    // double clic => use the first command or send to instance ....
    
    boolean isDocument = false;

  
    /* ---- Get the selected documents ----*/
    EnovDataSource[] selectionForDB = getSelectedDocuments();
    if (selectionForDB == null ){
        return; 
    }
    
    int nbSel = 0;
    nbSel = selectionForDB.length;
    
    if ( nbSel <= 0 ) {
        return;  
    }
    
    if ( selectionForDB[0] == null ) {
        return;  
    }

    String type = selectionForDB[0].getContentType();
    SendToTrace.println(" type: "+type); //$NON-NLS-1$
    String docType = selectionForDB[0].getDocContentType();
    SendToTrace.println("docType: "+docType); //$NON-NLS-1$
    String sType = null;   // used to dispatch uRLs    
    String sTypeName = null;
    
    // A registered document type wins. isDocument then makes the URLs carry currentDocExt.
    if ( docType != null ){ 
        SendToTrace.println("   Editor selection doc type  "+ docType); //$NON-NLS-1$
        
        currentDocMimeTypes = PortalRegistry.getMIMETypesForType(docType);
        if( currentDocMimeTypes == null ) {
          SendToTrace.println("   currentDocMimeTypes is null"); //$NON-NLS-1$
        }
        else {
            sType = docType;
            isDocument = true;
            sTypeName = currentDocMimeTypes.getType();
            
            // determine the extension of the original file using the origin
            String tabStr[] = currentDocMimeTypes.getExtensionsList();

            // Unlike the menu build, currentDocExt is set here only when V_extension matches a
            // registered extension; otherwise it keeps the value from an earlier call.
            if( tabStr != null ) {
              String fileExt  = VpmUtilities.getAttributeValue("V_extension", "ENOVIA_VPMDocumentRevision",selectionForDB[0].getXNode());
              SendToTrace.println("Document File Extension : "+fileExt);

              if( fileExt != null && fileExt.trim().length() > 0) {
                  SendToTrace.println("Document File Extension : " +fileExt);
                  int nbrExts = tabStr.length;
                  for( int cpt = 0; cpt < nbrExts; cpt++ ) {
                    if( tabStr[cpt].compareToIgnoreCase(fileExt) == 0) {
                      currentDocExt = tabStr[cpt];
                      break;
                    }

                  }
                  
              }
              
            }
            
            
        }
    }
 
    
    // From here: DB part!
    if ( !isDocument && type != null ){    
        SendToTrace.println("   Editor selection doc type  "+ docType);   //$NON-NLS-1$
        currentMimeTypes = PortalRegistry.getMIMETypesForType(type);
        if( currentMimeTypes == null ){
            SendToTrace.println("   currentMimeTypes is null"); //$NON-NLS-1$
        }
        else {
            sType = type;
            sTypeName = currentMimeTypes.getType();
        }
        
    }    

    SendToTrace.println("XAQ currentDocExt= "+currentDocExt);

    // Nothing happens when neither type is registered.
    if ( sType != null ) {
        PortalURL[] uRLs = new PortalURL[selectionForDB.length];
        
        String[] purl = new String[selectionForDB.length];
    
        for(int i = 0; i < selectionForDB.length; i++) {
            if(isDocument) {
              purl[i] = EnoviaURL.CreateURLfromEnovDataSource(selectionForDB[i], sType,currentDocExt);
            }
            else {
              purl[i] = EnoviaURL.CreateURLfromEnovDataSource(selectionForDB[i], sType,null);
            }
        }   
    
        // Optimization
        if(ENOVServerFlags.isBusyCursorActivated())
            CommonSupport.showWaitingCursor();

        // A double click always uses the virtual "default" command.
        uRLs = createPortalURLWithType(purl, "default"); //$NON-NLS-1$
    
        // The instance count is taken before firing, so a catlet created in response to the event
        // can be detected by waitingForCATletCreation.
        String[] berkeley = PortalRegistry.getInstancesNameForType(sTypeName);
        setPostdataOfPortalURL(sType,uRLs);
        firePortalURLEvent(new PortalURLEvent(this, uRLs, 0));
    
        // Optimization
        if(ENOVServerFlags.isBusyCursorActivated()) {
            CommonSupport.hideWaitingCursor();
        }
    
        // Only the expand-cancel marker ends the method early here. Without a new instance,
        // document types fall back to their first command other than "default", and object types
        // to their first command.
        if(EnoviaURL.testForBOevent(uRLs[0])){
            // PRC xform ...
            if( (sType.indexOf("ENOVIA_VPMProductRootClass") > 0) &&  uRLs[0].getPostData()!= null   //$NON-NLS-1$
                     && uRLs[0].getPostData().equals("ExpandCancelled"))
              return;

            SendToTrace.println("   envoi DefaultBOEditor event");  //$NON-NLS-1$
            DefaultBOEditor aBODefaultEvent = new DefaultBOEditor();

            int old_index = berkeley.length;
            String instances[] = waitingForCATletCreation(sTypeName, old_index);
            int index = 0;
            if (instances != null)
                index = instances.length;
            SendToTrace.println("   index = "+instances.length+"new instances = "+index);   //$NON-NLS-1$ //$NON-NLS-2$

            if( index > old_index )
                aBODefaultEvent.doDefaultAction(selectionForDB, instances[index-1]);
            else {                        
                if (isDocument) {
                  // Falls back to the first command of this document type other than the virtual
                  // "default" one, as the contextual menu lists them.
                  PortalMIMECommand[] docCommands = currentDocMimeTypes.getCommandsList();
                  int first = 0;
                  while( docCommands != null && first < docCommands.length && docCommands[first].getCommandDescription().compareTo("default") == 0 ) first++; //$NON-NLS-1$
                  if( (docCommands != null) && (first < docCommands.length) ) {                            
                      String url = docCommands[first].getCommandUrl();
                      
                      if (url.indexOf("CATIAV4") != -1) {         //$NON-NLS-1$
                          aBODefaultEvent.doDefaultAction(selectionForDB, "CATIAV4", null, null, null);  //$NON-NLS-1$
                      }
                      else if (url.indexOf("PlugIn") != -1) {     //$NON-NLS-1$
                          sendBOToPlugIn(url, aBODefaultEvent);   
                      }
                      else {
                          System.out.println("error with class creation");   //$NON-NLS-1$
                      }              
                  }
                } else {
                  PortalMIMECommand[] dbCommands = currentMimeTypes.getCommandsList();
                  // Indexing element 0 requires a non-empty command list.
                  if( (dbCommands != null) && (dbCommands[0] != null) ) {
                      String url = dbCommands[0].getCommandUrl();
                      if (url.indexOf("PlugIn") != -1) {          //$NON-NLS-1$
                          sendBOToPlugIn(url, aBODefaultEvent);   
                      }
                      else {
                          String clsName = getClassNameFromUrl(url);
                          if( clsName != null )
                              aBODefaultEvent.doDefaultAction(selectionForDB, clsName);              
                      }              
                  }
                }              
            }
        }   
    }
    
    return;
  }//end doubleClickPerformed

  
  
  // Create a PortalURL for the selected EnoviaDataSource
  private PortalURL[] createPortalURLWithType(String[] purl, String cmdType){
    String uRL;
    PortalURL uRLs[] = new PortalURL[purl.length]; 
    // Appends "&Command=" plus cmdType to each string, then encodes it. For example, "x?a=1" with
    // "default" is encoded from "x?a=1&Command=default". An entry that cannot be built stays null
    // while the others are filled.
    for(int i =0; i < purl.length; i++){
        uRL = purl[i];

       try {
        uRL = URLStringServices.encodeQueryString(uRL + "&" + "Command" + "=" + cmdType);    //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
        uRLs[i] = new PortalURL(uRL);
     } catch (Exception exception) {
        System.out.println("** PortalURL cannot be created from " + purl[i]); //$NON-NLS-1$
        exception.printStackTrace();
      }//catch
    }


    return uRLs; 
  }//end createPortalURLWithType

  
  // Create a PortalURL for the selected EnoviaDataSource
  private PortalURL[] createPortalURLWithInstance(String[] purl, String instance){
    String uRL;
    PortalURL uRLs[] = new PortalURL[purl.length]; 
    for(int i =0; i < purl.length; i++){
        // Same as createPortalURLWithType, except the argument added is InstanceName.
        uRL = purl[i].toString();

       try {
        uRL = URLStringServices.encodeQueryString(uRL + "&" + "InstanceName" + "=" + instance);   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        uRLs[i] = new PortalURL(uRL);
      } catch (Exception exception) {
        System.out.println("** PortalURL cannot be created from " + purl[i]);   //$NON-NLS-1$
        exception.printStackTrace();
      }//catch
    }

    return uRLs; 
  }//end createPortalURLWithInstance

  // Create a single PortalURL for an URL
  private PortalURL createPortalURL(String urlargs){
    String uRL;
    PortalURL uRLs = null;
    uRL = urlargs;

    try {
        // Returns null when encoding or parsing fails; sendBOToPlugIn reads its arguments from the
        // result.
        uRL = URLStringServices.encodeQueryString(uRL);
        uRLs = new PortalURL(uRL);
    } catch (Exception exception) {
        System.out.println("** PortalURL cannot be created from " + urlargs);   //$NON-NLS-1$
        exception.printStackTrace();
    }//catch

    return uRLs; 
  }//end createPortalURL


  /**
   * Updates the selection according to the command, then calls the editor.
   *
   * @param clsName command URL of the selected editor
   *
   */
  private void updateSelection(String clsName) throws Exception{
    // Chooses by substrings of the command URL. PlugInAsAssembly appends assemblies, and so does
    // PlugInCGR when the master catlet's class name contains VpmApplicationCATlet. PlugInForUpdate
    // takes the locks first. editorInvoked runs only if these steps do not throw.
    SendToTrace.println("-> updateSelection ");

    if ( clsName.indexOf("PlugInAsAssembly") != -1 || /* VpmPlugIn in CGR Mode => same as PlugInAsAssembly */  //$NON-NLS-1$
       (clsName.indexOf("PlugInCGR") != -1 && getMasterCATlet().getClass().getName().indexOf("VpmApplicationCATlet") != -1)) { //$NON-NLS-1$ //$NON-NLS-2$
      /* Use getAssembliesForSelectedDocuments to add to the current selection databases linked to the selected database */
      SendToTrace.println("   PlugInAsAssembly: getAssembliesForSelectedDocuments");
      try{
        EnovDataSource[] tmp =  getAssembliesForSelectedDocuments();    
        /* The current selection is updated */
        if( tmp!=null && tmp.length>0){
           // Original objects come first, then the assemblies. For example, 2 selected objects and
           // 3 assemblies give 5 entries, with the assemblies at indexes 2 to 4. Duplicates are
           // kept.
           EnovDataSource[] tmp2 = new EnovDataSource[selection.length+tmp.length];
           for(int i=0; i<selection.length;i++){
            tmp2[i]=selection[i];
           }
           for(int i=0; i<tmp.length;i++){
            tmp2[selection.length+i]=tmp[i];
           }
           selection=tmp2;
           SendToTrace.println("   PlugInAsAssembly - nbSel ="+selection.length);
         }else
         SendToTrace.println("   No more selection in assembly");
      }catch(Exception except){
        SendToTrace.println("   An exception occurs => Stop the command ");
        // Rethrown so that contextualMenuSelected stops the command.
        throw except;
      }
    }else if (clsName.indexOf("PlugInForUpdate") != -1) { //$NON-NLS-1$
          /* Lock the selection before the update */
          SendToTrace.println("   PlugInForUpdate: getLocksForUpdate");
          try{
            getLocksForUpdate();
          }catch(Exception except){
            SendToTrace.println("   An exception occurs => Stop the command ");
            throw except;
          }
    
    }
    // Receives the command URL, not a class name, despite the parameter name.
    editorInvoked(selection,clsName);
    }
    
  private void sendBOToPlugIn(String url, DefaultBOEditor aBODefaultEvent) {
    SendToTrace.println("-> sendBOToPlugIn");

            // parse and transform  file for plugins
            PortalURL uRLs = null;
            // The plug-in shell, script name and option come from the URL's shell, name and option
            // arguments. The class name is the segment after the last dot before the query.
            uRLs = createPortalURL(url);
            String plugInShell = uRLs.getValueOfArgument("shell"); //$NON-NLS-1$
            String plugInScriptName = uRLs.getValueOfArgument("name");             //$NON-NLS-1$
            String plugInOption = uRLs.getValueOfArgument("option"); //$NON-NLS-1$
            // launch the java editor 
            String clsName = getClassNameFromUrl(url);

            aBODefaultEvent.doDefaultAction(selection, clsName, plugInShell, plugInScriptName, plugInOption);
          
  }
    
   /**
   * Fire an event to all listeners
   *
   * @param e Event
   *
   */
  public void firePortalURLEvent(PortalURLEvent e) {
    Vector listeners;
    
    synchronized(this) {
      // Cloning under the lock gives a snapshot. A listener that throws stops delivery to the
      // listeners after it.
      listeners = (Vector )portalListeners.clone();
    }//synchronized
    
    for (int i = 0; i < listeners.size(); i++) {
      PortalURLListener l = (PortalURLListener )listeners.elementAt(i);
      l.portalURLSelected(e);
    }//for
  }//end firePortalURLEvent

  public void addPortalURLListener(PortalURLListener l) {
    portalListeners.addElement(l);
  }//end addPortalURLListener

  public void removePortalURLListener(PortalURLListener l) {
    portalListeners.removeElement(l);
  }//end removePortalURLListener
  
 

  /**
   * Unregisters from the contextual menu handler that the constructor joined, and drops all URL
   * listeners.
   */
  public void cleanup() {
    super.cleanup(); 
    
    Hookup.removePublisher(this);
    
    portalListeners.removeAllElements();
  }//end cleanup

  
  /**
   * Lifecycle hooks do nothing here. stop() is what the failure paths of contextualMenuSelected
   * call, and suspend and resume delegate to stop and start.
   */
  public void start() {}
  public void stop() {}
  public void suspend() {stop();}
  public void resume() {start();}
  
  
  /*
  ' Generates the Security information throug Client Id and the ServerId 
  */
  private String GenerateSecurityInformation(){
   
    String clientID = "" ;        //$NON-NLS-1$
    String host = "" ;            //$NON-NLS-1$
    String port = "" ;            //$NON-NLS-1$
    String hostPort = "" ;        //$NON-NLS-1$
    String serverId = "" ;        //$NON-NLS-1$
    String temporaryId ;
    String ServerExeName = "runServerVPM_CXR1.sh" ; //$NON-NLS-1$
    String securityInfo ;
    
    
    // Builds three query arguments: the marker id returned for a server launched with the named
    // script on host:port for this client, the client id, and host:port. For example, host h and
    // port 1234 give ServerHost=h:1234.
    clientID = CommonSupport.getClientId() ;
    host = ServerAuthenticationServices.getAuthenticationHost() ;
    int portInt = ServerAuthenticationServices.getAuthenticationPort() ;        
    port =  portInt+"" ; //$NON-NLS-1$
    hostPort = host + ":" + port ; //$NON-NLS-1$
  
    // Check if a CXR server on this host and with this client id is running.....
    temporaryId = ServerConnectionServices.isServerLaunched(ServerExeName,hostPort,clientID);
    serverId = temporaryId ;
    
    securityInfo = "&Security.MarkerID="+serverId+"&Security.ClientID="+clientID+"&Security.ServerHost="+hostPort;   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    
    return ( securityInfo ) ;
  }
  
  /**
   * Exact, case-sensitive match against four command descriptions; null gives false.
   */
  private boolean isPortalViewerTargeted(String commType){

    if( commType == null ) {              
      return false;
    }

    if( commType.equals("Local3D") ) {        //$NON-NLS-1$
      return true;
    }

    if( commType.equals("Remote3D") ) {   //$NON-NLS-1$
      return true;
    }            

    if( commType.equals("Local2D") ) {  //$NON-NLS-1$
      return true;
    }        

    if( commType.equals("Remote2D") ) {  //$NON-NLS-1$
      return true;
    }    

    return false;
  }
  
  
  /**
   * Checks the name against the instance names registered under four reference types, stopping at
   * the first match.
   */
  private boolean isPortalViewerInstances(String commType){

      if (isPortalViewerInstances(commType, "LOCAL_3D"))           //$NON-NLS-1$
          return true;
      
      if (isPortalViewerInstances(commType, "REMOTE_3D"))          //$NON-NLS-1$
          return true;
      
      if (isPortalViewerInstances(commType, "LOCAL_2D"))           //$NON-NLS-1$
          return true;
      
      if (isPortalViewerInstances(commType, "REMOTE_2D"))          //$NON-NLS-1$
          return true;
      
      return false;
  }
  
  private boolean isPortalViewerInstances(String commType, String ref) {

      String [] berkeley;
      
      // A null list counts as no match.
      berkeley = CommonSupport.getInstanceNamesforType (ref);
      if( berkeley != null ) {
        for( int cpt = 0; cpt < berkeley.length; cpt++ )
        {
          if( berkeley[cpt].equals (commType) ){
            return true;            
          }
        }
      }

      return false;
    }
  
  /** This method generates the matrix information for the object(s)
   *
   *
   */
  private String generateMatrix(EnovDataSource EDS, MatrixProvider provider){
    // The UUID comes from the last node of the object's origin. Any exception while reading it or
    // querying the provider is ignored and leaves the identity values. The result is twelve
    // arguments, &pos.x0 to &pos.x11 in array order, so a retrieved array must hold at least 12
    // values.
    String matrix = "";                 //$NON-NLS-1$
    double[] matrixVal = null;
  
    try {
       XNode origin =  EDS.getOrigin();         
       byte[] UUIDBytes = origin.Nodes[origin.Nodes.length-1].UUID;
       UUIDObject.seqToString(UUIDBytes);
       if( provider != null)
         matrixVal = provider.retrieveMatrixForInstance(UUIDBytes);
    }catch(Exception e) {}
    if (matrixVal == null) {
        matrixVal = generateIdentityMatrix();
    }
    for (int i=0; i < 12; i++)
        matrix = matrix + "&pos.x" + i + "=" + matrixVal[i];   //$NON-NLS-1$ //$NON-NLS-2$
    
    return matrix;
  }
  
  /**
   * This method generates an identity matrix if the retrieval of the
   * matrix has failed.
   */
  private double[] generateIdentityMatrix() {
      // The first nine values form a 3x3 identity in row order, and the last three are zero.
      double[] matrixVal = new double[12];
      matrixVal[0] = 1;    matrixVal[1] = 0;    matrixVal[2] = 0;
      matrixVal[3] = 0;    matrixVal[4] = 1;    matrixVal[5] = 0;
      matrixVal[6] = 0;    matrixVal[7] = 0;    matrixVal[8] = 1;
      matrixVal[9] = 0;    matrixVal[10] = 0;   matrixVal[11] = 0;
      return matrixVal;
  }
  
  /**
   *  This method looks for a MIME type that all the selected objects
   *  can be opened by using a multi-selection.
   *
   */
  private String getMultiSelectMimeType(EnovDataSource[] DocsToMs){
      
    // Starts from the first object's document type and switches for good to the multi-select type
    // at the first object whose type differs ignoring case, or at once if the first type is null.
    // TOC versions contribute the common type of their sheets, found recursively, and set isTOC.
    // Other objects go into DocsAndSheetsEnovDataSource. For example, types A, A, B give
    // multi-select and set multiSelectedDocs, while A, a give A.
    String multiSelDocType = null;
    if(DocsToMs == null || DocsToMs.length == 0) return null;

    String currentType = DocsToMs[0].getDocContentType();
    String docDataS = null;
    
    for(int i=0; i<DocsToMs.length; i++){
        // If it is a TOC, we need to get docfiles(sheets) mimetype
        if(DocsToMs[i].getContentType().equals("application/ENOVIA_VPMTOCVersion")){ //$NON-NLS-1$
          docDataS = getMultiSelectMimeType(getSheets(DocsToMs[i]));
          isTOC = true;
        }
        else {
          docDataS = DocsToMs[i].getDocContentType();
          DocsAndSheetsEnovDataSource.addElement(DocsToMs[i]);
        }
        
        if(currentType == null || !currentType.equalsIgnoreCase(docDataS)){
          currentType = "application/enovia-docmultiselect";              //$NON-NLS-1$
          multiSelectedDocs = true;
        }
    }

    multiSelDocType = currentType;

    return multiSelDocType;
  }
  
  /** This method returns the sheets of a TOCVersion
   * 
   */
  private EnovDataSource[] getSheets(EnovDataSource tocVers)
  {
    // Runs the EDD_GetSheet server command on the TOC version's node and wraps each returned node
    // in a DocumentDataSource that shares the TOC's origin. Returns null for null input, after
    // showing server messages on failure, or on any exception or error, which is printed.
    DocumentDataSource[] edsSheets = null;

    if (tocVers == null)
        return edsSheets;       
    
    try{       
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_GetSheet"); //$NON-NLS-1$

        XNode[] inNodeSeq = new XNode[1];
        inNodeSeq[0] = tocVers.getXNode();

        cmd.setXNodeSeqParameter("iXNodeSeq", inNodeSeq);   //$NON-NLS-1$
        cmd.setParameter("FlagString", "ENOVIA_VPMTOCVersion"); //$NON-NLS-1$ //$NON-NLS-2$
        boolean cmdStatus = cmd.execute();    
        if (cmdStatus) {
            XNode[] sheets = cmd.getXNodeSeqResult("oXNodeSeq");//$NON-NLS-1$
            edsSheets = new DocumentDataSource[sheets.length];
            for( int cpt = 0; cpt < sheets.length; cpt++ ) {    
                edsSheets[cpt] = new DocumentDataSource(sheets[cpt], tocVers.getOrigin(), sheets[cpt].Type);
            }
        } else {
            // cmd.execute returned false, it means that something went wrong on the server side
            // so we get the error messages
            ENOVIMessage[] errMessages = cmd.getMessages();
            if( (errMessages != null) && (errMessages.length > 0) )
               VpmUtilities.displayVPMErrorDialog(errMessages);
        }       
    } catch(Exception e) {        
        e.printStackTrace();
    } catch(Throwable t) {        
        t.printStackTrace();
    }
    return edsSheets;
  }
  
  
  /*
    * This class represents a document data source in the ENOVIA VPM server database,
    * whose MIME type is taken from the extension of its last checked-in file.
    */
  public class DocumentDataSource extends EnovDataSource
  {
    /**
     * Node given at construction, used by both overrides below.
     */
    XNode ObjectXNode = null;
    public DocumentDataSource(XNode node, XNode origin, String sType) {
        super(node, origin, sType);
        ObjectXNode = node;
    }// end constructor

    /**
     * Takes the text after the last dot of V_last_ci_name, so "a.b.xyz" gives "xyz" and a name
     * without a dot is used whole. The registry then maps that extension to a type. Any exception
     * or error gives null.
     */
    public String getDocContentType() {
        String sDocumentExtension = null;      
        String documentFileName =  null;
        
        try{
            documentFileName  = VpmUtilities.getAttributeValue("V_last_ci_name", "ENOVIA_VPMDocFile",ObjectXNode); //$NON-NLS-1$ //$NON-NLS-2$
            if(documentFileName != null){
                sDocumentExtension =  documentFileName.substring(documentFileName.lastIndexOf(".") +1); //$NON-NLS-1$
                if(sDocumentExtension != null){                         
                   return PortalRegistry.getMIMETypesForExtension(sDocumentExtension).getType();  
                } else {
                    return null;
                }
            } else {
                return null;
            }
                                    
          }catch(Exception e){
          return null;
          }catch(Throwable t){
          return null;
          }
        
    }// end getDocContentType

    /**
     * For a doc-file node whose document type holds the tested marker, returns a new node named
     * and typed after its second child and containing only that child, which needs at least two
     * child nodes. In every other case the inherited node is returned.
     */
    public XNode getXNode() {
        if (getDocContentType().indexOf("application/catia") != -1 //$NON-NLS-1$
            && ObjectXNode.Type.equals("ENOVIA_VPMDocFile")) { //$NON-NLS-1$
            XNode docNode = new XNode();
            docNode.Name = ObjectXNode.Nodes[1].Name;
            docNode.Type = ObjectXNode.Nodes[1].Type;
            docNode.Nodes = new Node[1];
            docNode.Nodes[0] = ObjectXNode.Nodes[1];
            return docNode;
        }

        return super.getXNode();
    }
 }// end class

    /**
     * Drops the query, then keeps the text after the last dot. For example, "a.b.C?x=1" gives "C".
     * A reference with no dot prints an error and returns null, which two callers check before
     * use.
     */
    private String getClassNameFromUrl(String url){
        String type = null;
        int index = url.indexOf(questionMark);
        String classReference ;
        if (index == -1){
          classReference = url;
        }else{
          // Drop the query part of the url
          classReference = url.substring(0, index);
        }
  
        int chekpoint = classReference.length();
        int i = classReference.lastIndexOf(dot);
        if( i == -1 ){
          System.out.println("error - mime types XML");       //$NON-NLS-1$
        }
        else{
          // keep the part after the last dot
          type = classReference.substring(i + 1, chekpoint );
        }
   
        SendToTrace.print("ChooseEditorCommandHeader::getClassNameFromUrl "+url+" = "+type);    

        return type;
    }


  /** Tells whether the object can be sent to CATIA V5
   * 
   */
  private boolean isSendableToCATIAV5(EnovDataSource eds)
  {
    // Only part-version nodes can be unsendable. The attributes of the second-to-last child
    // decide: V511_PartType "Detail", or V511_ControlledBy equal to the value tested, returns true
    // at once. Otherwise the object is sendable only if the V4 editor model counts at least one
    // CAD document. Other or missing nodes are sendable.
    SendToTrace.println("->isSendableToCATIAV5");
    boolean isSendable = true;
    XNode xNode = eds.getXNode();

    if ( xNode!= null && xNode.Nodes!=null && xNode.Type.equals("ENOVIA_VPMPartVersion")) { //$NON-NLS-1$
       String sType; 

       Node nodeTmp = xNode.Nodes[xNode.Nodes.length-2];
       int len = xNode.Nodes[xNode.Nodes.length-2].AttributeList.length;
       for (int j=0; j < len; j++)
       {
          SendToTrace.println("att "+nodeTmp.AttributeList[j].Name);
          if (nodeTmp.AttributeList[j].Name.compareTo("V511_PartType")==0)  //$NON-NLS-1$
          {
            sType=VpmUtilities.convertAnyToString(nodeTmp.AttributeList[j].Value);
            SendToTrace.println("sType = "+sType);
            if (sType.compareTo("Detail")==0)  { //$NON-NLS-1$
              isSendable = true;
              return isSendable;
            }
          }else
          if (nodeTmp.AttributeList[j].Name.compareTo("V511_ControlledBy")==0)   //$NON-NLS-1$
          {
            sType=VpmUtilities.convertAnyToString(nodeTmp.AttributeList[j].Value);
            SendToTrace.println("sControl = "+sType);
            if (sType.compareTo("CATIA")==0)  { //$NON-NLS-1$
              isSendable = true;
              return isSendable;
            }
          }                       
       }
       V4Object v4 = new V4Object(); 
       if(v4.getEditorModel().getNbCADDocument(xNode) == 0)
          isSendable = false;
    }
    return isSendable;
  }


  
  /**
   * Acts only when the optimization flag is on and the type holds a part or product instance name
   * past position 0. It then sets post data on the first URL only, such as
   * "Send_To_Optimization.isBOEvent=true;". It runs before firing, and the cancel checks read that
   * URL's post data after firing.
   */
  public void setPostdataOfPortalURL(String type, PortalURL[] urls) {

    //Add postdata information if the type is Part or product and send to PrEOptimization is ON 
    if(ENOVServerFlags.isSendToPEOptimActivated()) {
        if (type.indexOf("VPMBOPartInstance") > 0 || type.indexOf("VPMBOProductInstance") > 0) {        //$NON-NLS-1$ //$NON-NLS-2$
            
            boolean bIsBOEvent = true;
            if ( !EnoviaURL.testForBOevent(urls[0]) ) {
                bIsBOEvent = false;
            }             
            urls[0].setPostData("Send_To_Optimization" + "." + "isBOEvent=" + new Boolean(bIsBOEvent).toString() + ";");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            
        }
    }
  }//end setPostdataOfPortalURL()
  
}//end ChooseEditorCommandHeader
