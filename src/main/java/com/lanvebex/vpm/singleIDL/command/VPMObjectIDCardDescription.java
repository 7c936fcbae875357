/*
 * Keeps a process-wide table of which ID card tabs each editor shows for each object type; the XML
 * parser fills it, and editors read it when deciding which tabs to enable. The table is static,
 * with object-type keys uppercased, so every instance reads and changes the same data. Entries
 * must be added top-down: addObject ignores unknown editors, and addTab ignores unknown editors or
 * object types. getTabsListToEnable picks the editor by searching an editor component's string
 * form for known fragments. A separate static map pairs each tab view class name with its tab
 * name.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.catlet.ICATlet;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/*
     * This class holds all the ID Card Tab information based on Editor name and Obejct type.
     * The structure followed as follows.
     *   Hastable -> based on Editor Name
     *      --Hastable -> based on Object type
     *         --Vector -> List of Tabs
     *
 */ 

public class VPMObjectIDCardDescription {

    /**
     * Static and never cleared by any code here, so entries persist for the life of the class.
     */
    private static Hashtable oHashList = new Hashtable();
    /**
     * Keyed by view class name, with the tab name used in the XML as the value. UserLinkCATlet and
     * WhereUsedTabCATlet both map to "Where_Used", so a tab name does not identify a single view.
     * Attribute_View_tab has no entry.
     */
    public static final HashMap oHashTabViewNames = new HashMap();

    // Default HashMap of all possible ID card views with their tab names.
    static {
        
        oHashTabViewNames.put(IDCardTabViewConstants.ExtendedAttributesCATlet_key, IDCardTabNames.ExtendedAttributesCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.WhereUsedCATlet_key, IDCardTabNames.WhereUsedCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.ConfigCATlet_key, IDCardTabNames.ConfigCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.DocCATlet_key, IDCardTabNames.DocCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.TechPackCATlet_key, IDCardTabNames.TechPackCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.lcGraphCATlet_key, IDCardTabNames.lcGraphCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.HistoryTab_key, IDCardTabNames.HistoryTab_val );
        oHashTabViewNames.put(IDCardTabViewConstants.AlternatePartCATlet_key, IDCardTabNames.AlternatePartCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.UserLinkCATlet_key, IDCardTabNames.UserLinkCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.SubstituteInstanceCATlet_key, IDCardTabNames.SubstituteInstanceCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.ReplicationTab_key, IDCardTabNames.ReplicationTab_val );
        oHashTabViewNames.put(IDCardTabViewConstants.NavRepCATlet_key, IDCardTabNames.NavRepCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.WhereUsedContentCATlet_key, IDCardTabNames.WhereUsedContentCATlet_val );
        oHashTabViewNames.put(IDCardTabViewConstants.RelationCATlet_key, IDCardTabNames.RelationCATlet_val );

    }

    /**
     * Editor names that the XML's Editor_Name attribute must match exactly for getTabsListToEnable
     * to find them.
     */
    public static class IDCardConstants {

        public static final String     Product_Class_Editor       = "Product_Class_Editor";
        public static final String     Product_Editor             = "Product_Editor";
        public static final String     Part_Editor                = "Part_Editor";
        public static final String     Component_Editor           = "Component_Editor";
        public static final String     Action_Editor              = "Action_Editor";
        public static final String     Change_Request_Editor      = "Change_Request_Editor";
        public static final String     Change_Order_Editor        = "Change_Order_Editor";
        public static final String     Program_Editor             = "Program_Editor";
        public static final String     Categories_Editor          = "Categories_Editor";
        public static final String     Rules_Editor               = "Rules_Editor";
        public static final String     Document_Editor            = "Document_Editor";
        
    }

    /**
     * Class names used as keys of oHashTabViewNames; each pairs with the like-named entry in
     * IDCardTabNames.
     */
    public static class IDCardTabViewConstants {

        public static final String       ExtendedAttributesCATlet_key = "com.lanvebex.vpm.extendedAttributes.catlet.ExtendedAttributesCATlet";
        public static final String       WhereUsedCATlet_key          = "com.lanvebex.vpm.whereUsedTree.catlet.WhereUsedCATlet";
        public static final String       ConfigCATlet_key             = "com.lanvebex.vpm.ConfigTree.ConfigCATlet";
        public static final String       DocCATlet_key                = "com.lanvebex.vpm.doctree.catlet.DocCATlet";
        public static final String       TechPackCATlet_key           = "com.lanvebex.vpm.tptree.catlet.TechPackCATlet";
        public static final String       lcGraphCATlet_key            = "com.lanvebex.vpm.lcGraph.catlet.lcGraphCATlet";
        public static final String       HistoryTab_key               = "com.lanvebex.vpm.history.catlet.view.HistoryTab";
        public static final String       AlternatePartCATlet_key      = "com.lanvebex.vpm.alternatePart.catlet.AlternatePartCATlet";
        public static final String       UserLinkCATlet_key           = "com.lanvebex.vpm.base.link.UserLinkCATlet";
        public static final String       SubstituteInstanceCATlet_key = "com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet";
        public static final String       ReplicationTab_key           = "com.lanvebex.replication.view.ReplicationTab";
        public static final String       NavRepCATlet_key             = "com.lanvebex.vpm.NavRep.catlet.NavRepCATlet";
        public static final String       WhereUsedContentCATlet_key   = "com.lanvebex.enovia.docdir.catlet.WhereUsedTabCATlet";
        public static final String       RelationCATlet_key           = "com.lanvebex.enovia.WorkItems.catlet.WICATlet";
        
    }

    public static class IDCardTabNames {

        public static final String       ExtendedAttributesCATlet_val = "Applicative_Attributes_View";
        public static final String       WhereUsedCATlet_val          = "Where_Used_Administration";
        public static final String       ConfigCATlet_val             = "Configuration";
        public static final String       DocCATlet_val                = "Documents";
        public static final String       TechPackCATlet_val           = "Technological_packages";
        public static final String       lcGraphCATlet_val            = "Lifecycle_graph";
        public static final String       HistoryTab_val               = "History";
        public static final String       AlternatePartCATlet_val      = "Alternate_Parts";
        public static final String       UserLinkCATlet_val           = "Where_Used";
        public static final String       SubstituteInstanceCATlet_val = "Substitute";
        public static final String       ReplicationTab_val           = "Replication";
        public static final String       NavRepCATlet_val             = "NavReps";
        public static final String       WhereUsedContentCATlet_val   = "Where_Used";
        public static final String       RelationCATlet_val           = "Related_CO_CR";
        public static final String       Attribute_View_tab           = "Attribute_View";
    }

    /*
     * This method add the editor name to the hash table
     */
    public void addEditor(String sEditor){
	    // Adding an editor that already exists keeps its object table, so a second parse merges
	    // into it.
	    if(!oHashList.containsKey(sEditor)) {
	           Hashtable oObjectType_Table = new Hashtable();
	           oHashList.put(sEditor, oObjectType_Table);
	    }
    }

    /*
     * This method add the Object Type to the hash table
     */
    public void addObject(String obj, String sEditor){

        Object oObject = null;
        oObject = oHashList.get(sEditor);
        Hashtable oObjectTable = null;

        // An unknown editor is silently skipped, and so is every object beneath it.
        if(oObject != null){

            oObjectTable = (Hashtable)oObject;
            // Object types are stored uppercased, so "part" and "PART" share one entry; editor
            // keys are stored as given.
            oObject =  oObjectTable.get(obj.toUpperCase() );

            if ( oObject == null ){

                Vector oVector = new Vector();
                oObjectTable.put(obj.toUpperCase(),oVector);
            }

        }
    }


    /*
     * This method adds the Tab name to the list
     */
    public void addTab(String sEditor, String sObject, String sTab) {

        Object oObjectTable_object = null;
        oObjectTable_object = oHashList.get(sEditor);
        Hashtable oObjectTable = null;

        if(oObjectTable_object != null){
            oObjectTable = (Hashtable)oObjectTable_object;
            // The same uppercasing as addObject, so the object is found whatever case the XML
            // used.
            oObjectTable_object =  oObjectTable.get(sObject.toUpperCase() );

            Vector oTabVector = null;

            if ( oObjectTable_object != null ){
                   oTabVector = (Vector)oObjectTable_object;
                   // Vector.contains compares with equals, so tab names are case-sensitive:
                   // "History" and "history" are both kept.
                   if(!oTabVector.contains(sTab)){
                    oTabVector.addElement(sTab);
                   }
            }

        }
    }

    public Object getTable(){
           // Hands out the live shared table, not a copy.
           return  oHashList;

    }

 /**
  * Looks up obj as an editor name and returns the string form of that editor's object-type table,
  * or null when the editor is unknown.
  */
 public String getEditor(String obj){
          if(oHashList != null){
               if (oHashList.get(obj) != null )
                    return oHashList.get(obj).toString();
          }else{
               return null;
          }
       return null;
    }

 
    public Object getTabsListToEnable(String sObjType, ICATlet oTlet) {

        Hashtable sEditorDetail = null;
        // oTlet must be non-null; only its toString text is examined.
        String sTlet_nm = oTlet.toString();
        // Fragments are tried in the order written and the first match wins. indexOf > 0 needs the
        // fragment after position 0, so "com.x.partEditorCATlet@1f" selects Part_Editor, but a
        // string that starts with "partEditorCATlet" matches nothing.
        if ( sTlet_nm.indexOf("PCEditorCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Product_Class_Editor);
        }else if ( sTlet_nm.indexOf("VpmApplicationCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Product_Editor);
        }else if ( sTlet_nm.indexOf("partEditorCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Part_Editor);
        }else if ( sTlet_nm.indexOf("DocumentCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Document_Editor);
        }else if ( sTlet_nm.indexOf("WICATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Action_Editor);
        }else if ( sTlet_nm.indexOf("ECRCATlet") > 0){ 
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Change_Request_Editor);
        }else if ( sTlet_nm.indexOf("ECOCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Change_Order_Editor);
        }else if ( sTlet_nm.indexOf("ProgramCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Program_Editor);
        }else if ( sTlet_nm.indexOf("CategoryCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Categories_Editor);
        }else if ( sTlet_nm.indexOf("RulesCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Rules_Editor);
        }else if ( sTlet_nm.indexOf("PCoCATlet") > 0){
            sEditorDetail = (Hashtable)oHashList.get(IDCardConstants.Component_Editor);
        }
        
        // Null when no fragment matched or the chosen editor was never registered; otherwise the
        // tab Vector for the uppercased type, or null if the type is absent. sObjType must be
        // non-null.
        if (sEditorDetail != null)
        return sEditorDetail.get(sObjType.toUpperCase());
        else{
            return null;
        }
    } 
    
 }
