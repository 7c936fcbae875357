/*
 * Gathers the ENOVIA type names, access masks, integer flags and component arrays shared by the
 * VPM code, along with static helpers that read them. Both getTypeObjectCall overloads turn a type
 * into a short call name such as PartInstances or Documents. The String overload takes a type
 * name, and the int overload takes a FLAG_ value. An unmatched name comes back unchanged, and an
 * unmatched flag comes back as an empty string. isActionType and isDocumentType check a type name
 * against fixed sets, and the action check also asks GetPenetrationType on each call. No state is
 * kept besides the constants.
 */
package com.lanvebex.vpm.base.util;

public class VpmConstants
{
    /// ENOVIA Product Structure Types
    public static final String ACTIVITY               = "PhysicalActivity";

    /**
     * The flags run from 1 to 14 without gaps. Only part of them have a case in
     * getTypeObjectCall(int), and the others get an empty string there.
     */
    public static final int FLAG_PRODUCT_COMPONENT  = 1;
    public static final int FLAG_PRODUCT_ROOT_CLASS = 2;
    public static final int FLAG_PART_INSTANCES     = 3;
    public static final int FLAG_ASSEMBLY_GROUP     = 4;
    public static final int FLAG_PRODUCT_INSTANCES  = 5;
    public static final int FLAG_FOLDERS            = 6;
    public static final int FLAG_DOCUMENTS          = 7;
    public static final int FLAG_PART_REFERENCE     = 8;
    public static final int FLAG_PRODUCT_SPEC       = 9;
    public static final int FLAG_DOCUMENT_FILE      = 10;
    public static final int FLAG_TOCS               = 11;
    public static final int FLAG_GENERIC_COMPONENT  = 12;
    public static final int FLAG_TECH_PACK          = 13;
    public static final int FLAG_TEMPO_II           = 14;

    public static final String PRODUCT_CLASS          = "ENOVIA_VPMProductClass";
    public static final String PRODUCT_ROOT_CLASS     = "ENOVIA_VPMProductRootClass";
    public static final String PRODUCT_TYPE           = "ENOVIA_PRODUCTTYPE";
    /**
     * PRODUCT_COMPONENT and GENERIC_COMPONENT hold the same string, so any equals test treats them
     * as one type.
     */
    public static final String PRODUCT_COMPONENT      = "ENOVIA_V508GenericComp";
    public static final String GENERIC_COMPONENT      = "ENOVIA_V508GenericComp";
    public static final String PRODUCT_SPECIF         = "ENOVIA_VPMProductSpecification";
    public static final String ITEM_INSTANCE          = "ENOVIA_VPMItemInstance";
    public static final String PART_MASTER            = "ENOVIA_VPMPartMaster";
    public static final String PART_VERSION           = "ENOVIA_VPMPartVersion";
    /**
     * PART_REFERENCES is another name for the PART_VERSION string, and getTypeObjectCall maps that
     * string to PartReference.
     */
    public static final String PART_REFERENCES        = "ENOVIA_VPMPartVersion";
    public static final String PART_INSTANCES         = "VPMBOPartInstance";
    public static final String ASSEMBLY_RELATION      = "ENOVIA_VPMAssemblyRelation";
    public static final String TEMPO_ITEM_INSTANCE    = "ENOVIA_VPMTempoItemInstance";

    public static final String STANDARD_PART_MASTER   = "ENOVIA_ENOVStdPartMaster";
    public static final String STANDARD_PART_VERSION  = "ENOVIA_ENOVStdPartVersion";
    /**
     * STANDARD_PARTS and STANDARD_PART_VERSION share one value, which getTypeObjectCall maps to
     * StandardParts.
     */
    public static final String STANDARD_PARTS         = "ENOVIA_ENOVStdPartVersion";

    public static final String PRODUCT_SPECS          = "ENOVIA_VPMProductSpecification";
    public static final String PRODUCT_INSTANCES      = "VPMBOProductInstance";

    public static final String DOCUMENT_MASTER        = "ENOVIA_VPMTPDocumentMaster";
    /**
     * DOCUMENT_VERSION, DOCUMENT_REVISION and DOCUMENTS all hold one string, so documentComponent
     * and docFileComponent both refer to the revision type.
     */
    public static final String DOCUMENT_VERSION        = "ENOVIA_VPMDocumentRevision";
    public static final String DOCUMENT_REVISION      = "ENOVIA_VPMDocumentRevision";
    public static final String DOCUMENT_ITERATION   = "ENOVIA_VPMDocumentIteration";
    public static final String DOCUMENT_FORMAT   = "ENOVIA_VPMDocumentIterationFormat";
    public static final String DOCUMENTS              = "ENOVIA_VPMDocumentRevision";

    public static final String DOCUMENT_FILE          = "ENOVIA_VPMDocFile";
    public static final String FOLDER_MASTER          = "ENOVIA_VPMTPFolderMaster";
    public static final String FOLDER_VERSION         = "ENOVIA_VPMTPFolderVersion";
    /**
     * FOLDERS repeats FOLDER_VERSION, and TOCS repeats TOC_VERSION in the same way.
     */
    public static final String FOLDERS                = "ENOVIA_VPMTPFolderVersion";
    public static final String TOC_MASTER             = "ENOVIA_VPMTOCMaster";
    public static final String TOC_VERSION            = "ENOVIA_VPMTOCVersion";
    public static final String TOCS                   = "ENOVIA_VPMTOCVersion";
    /**
     * The array is filled from the two TOC constants above at class initialisation, master first
     * and then version.
     */
    public static final String[] TOCComponent         = { TOC_MASTER, TOC_VERSION };
    public static final String TECH_PACK              = "ENOVIA_V514TechPackVersion";
    public static final String CONTEXT                = "ENOVIA_VPMContext";
    public static final String ZONE                   = "ENOVIA_VPMZone";
    public static final String RELATION               = "ENOVIA_VPMTPRelation";
    public static final String CLASH                  = "ENOVIA_V509VPMClash";
    /**
     * GetPenetrationType returns this default when no customized penetration type is set, and
     * ACTIONTYPES lists the same string.
     */
    public static final String PENETRATION                  = "ENOVIA_Action_PenetrationRequest";
    public static final String PROGRAM                = "ENOVIA_PROGRAM";
    public static final String MILESTONE              = "ENOVIA_MILESTONE";
    public static final String CATEGORY               = "ENOVIA_CATEGORYSPEC";
    public static final String SPECIFICATION          = "ENOVIA_SPECIFICATION";
    public static final String INCLUSION_RULE         = "ENOVIA_INCLUSIONSPEC";
    public static final String EXPRESSION_RULE        = "ENOVIA_EXPRESSIONSPEC";

    /// ENOVIA Access Mask
    public static final String CREATEMASK             = "create";
    public static final String QUERYMASK              = "query";
    /**
     * MODIFYMASK and BROWSEMASK hold the same values as MASK_WRITE and MASK_READ further down.
     */
    public static final String MODIFYMASK             = "write";
    public static final String BROWSEMASK             = "read";
    public static final String CUSTOMASK             = "all";

    /// ENOVIA Configuration Types
    public static final String CONFIGURABLE_OBJECT    = "ENOVIA_CFGABLE_OBJECT";
    public static final String CONFIGURATION_HANDLER  = "ENOVIA_CFHANDLER";

    public static final String ASSEMBLY                  = "Assemblies" ;

    /**
     * CONFIG_OBJECT, CONFIG_HANDLER and SPECIFICATIONS copy the values of CONFIGURABLE_OBJECT,
     * CONFIGURATION_HANDLER and SPECIFICATION.
     */
    public static final String CONFIG_OBJECT             = "ENOVIA_CFGABLE_OBJECT";
    public static final String CONFIG_HANDLER            = "ENOVIA_CFHANDLER";
    public static final String SPECIFICATIONS            = "ENOVIA_SPECIFICATION";
    /// ENOVIA Action Types
    public static final String ACTION                    = "ENOVIA_AFLAction" ;
    public static final String PSACTION                  = "ENOVIA_AFLPSAction" ;
    public static final String BASE_ACTION               = "ENOVIA_AFLBaseAction" ;
    /**
     * WF_ACTION holds the same string as ACTION. ACTIONTYPES lists neither of them, so
     * isActionType returns false for that string.
     */
    public static final String WF_ACTION                 = "ENOVIA_AFLAction" ;
    public static final String ACTION_CUSTO_ATTR         = "modif_object" ;

    /// tree 
    public static final String ACTION_MODELER            = "ACTION" ;
    public static final String PRODUCT_MODELER            = "ProductStructure" ;

    /// tables
    public static final String[] ProductRootClassBis           =  { PRODUCT_ROOT_CLASS };
    public static final String[] ProductComponentBis           =  { PRODUCT_COMPONENT };
    public static final String[] GenericComponentBis           =  { GENERIC_COMPONENT };
    /**
     * The arrays without the Bis suffix put a leading "1" entry before the type names, and the Bis
     * arrays hold only the type names.
     */
    public static final String[] ProductRootClass              =  { "1" , PRODUCT_ROOT_CLASS };
    public static final String[] ProductComponent              =  { "1" , PRODUCT_COMPONENT };
    public static final String[] GenericComponent              =  { "1" , GENERIC_COMPONENT };
    /**
     * PartInstances carries "1", "2" and "3" ahead of the same three type names that
     * PartInstancesBis holds, in the same order.
     */
    public static final String[] PartInstances               =  { "1" , "2" , "3" , PART_MASTER    , PART_VERSION , ITEM_INSTANCE } ;
    public static final String[] PartInstancesBis            =  {                   PART_MASTER    , PART_VERSION , ITEM_INSTANCE } ;
    /**
     * The "Context_" entries are joined at class initialisation, so the last element is
     * "Context_ENOVIA_VPMItemInstance".
     */
    public static final String[] ctxtPartInstances           =  { "1" , "2" , "3" , "Context_3" ,PART_MASTER    , PART_VERSION , ITEM_INSTANCE, "Context_"+ITEM_INSTANCE } ;

    public static final String[] ProductInstances            =  { "1" , "2" ,  "3" ,  PRODUCT_ROOT_CLASS, PRODUCT_SPECIF   , ITEM_INSTANCE } ;
    public static final String[] ProductInstancesBis         =  {                    PRODUCT_ROOT_CLASS, PRODUCT_SPECIF   , ITEM_INSTANCE } ;
    /**
     * Unlike ctxtPartInstances, this array puts the item instance names before the product root
     * class and specification.
     */
    public static final String[] ctxtProductInstances        =  { "1" , "2" ,  "3" , "Context_3" , ITEM_INSTANCE, "Context_"+ITEM_INSTANCE, PRODUCT_ROOT_CLASS, PRODUCT_SPECIF } ;


    public static final String[] folderComponentBis          =  { FOLDER_MASTER   , FOLDER_VERSION   };
    public static final String[] documentComponentBis        =  { DOCUMENT_MASTER , DOCUMENT_VERSION };

    /**
     * Unlike folderComponentBis, the number markers here are interleaved, each placed before its
     * type name.
     */
    public static final String[] folderComponent             =  { "1" , FOLDER_MASTER   , "2" , FOLDER_VERSION   };
    public static final String[] documentComponent           =  { "1" , DOCUMENT_MASTER , "2" , DOCUMENT_VERSION };

    /**
     * The five types run from master to file, and isDocumentType accepts each of them.
     */
    public static final String[] docFileComponent            =  { DOCUMENT_MASTER, DOCUMENT_REVISION, DOCUMENT_ITERATION,DOCUMENT_FORMAT, DOCUMENT_FILE };


    public static final String[] PartReferences              =  { PART_MASTER    , PART_VERSION};
    public static final String[] AssemblyRelationBis         =  { PART_MASTER    , ASSEMBLY_RELATION};

    public static final String[] ConfigViews                 =  { PRODUCT_ROOT_CLASS , CONFIGURABLE_OBJECT } ;
    public static final String[] ConfigHandlers              =  { PRODUCT_ROOT_CLASS , CONFIGURABLE_OBJECT , CONFIGURATION_HANDLER } ;

    public static final String[] ProductSpecs                =  { PRODUCT_ROOT_CLASS , PRODUCT_SPECIF} ;

    /// NLS
    public static final String StartWithContextPropertyName = "StartWithContext";
    public static final String ShortcutExtention            = "ENOCtxt";

    public static final String[] StandardPartBis             =  { PART_MASTER ,PART_VERSION , STANDARD_PART_MASTER    , STANDARD_PART_VERSION };

    public static final int LockRefAndUsages = 1010;
    
    /// NLS.
    public static final String MASK_WRITE       = "write";
    public static final String MASK_READ        = "read";

    public static final String S_COLLAPSE_NODE = "COLLAPSE_NODE";
    public static final int I_COLLAPSE_NODE = 7771;
    public static final String CollapseNode= "Collapse Node";
    public static final String EXTENSION_ATTRIBUTE = "V_extension";
    public static final String CHECKED_IN_ATTRIBUTE = "V_IsCheckedIn";
    public static final String LOCK_ATTRIBUTE = "lockUser";
    public static final String BACKUP                 = "ENOVIA_BackUp";
    public static final String EXPORT_EFFECTIVITY="EFFECTIVITY";
    
    // production product structure
    public static final String PART_TREE ="PART_TREE_ROOT";

	public static final String LOCKED =  "locked";
    public static final String MYLOCK =  "my_lock";
    public static final String IS_LOCKED ="is_locked";
    public static final String UNLOCKED =  "unlocked";
    

    /**
     * The argument comes back as it is, because the empty string first given to the local is
     * overwritten at once.
     */
    public static String getViewType ( String type )
    {
        String return_value = "";
        return_value = type;

        return return_value;
    }

    /**
     * The checks run in order and the first match wins. A name with no branch, for example
     * FOLDER_VERSION, comes back unchanged. A null type throws NullPointerException at the first
     * equals.
     */
    public static String getTypeObjectCall ( String type )
    {
        String return_value = type;

        // PART_INSTANCES holds the string VPMBOPartInstance, not a name starting with ENOVIA_.
        if (type.equals( PART_INSTANCES )) {
            return_value = "PartInstances" ;
        }
        else if (type.equals(  PART_VERSION )) {
            return_value = "PartReference" ;
        }

        else if (type.equals(  DOCUMENT_REVISION )) {
            return_value = "Documents" ;
        }
        else if  (type.equals( DOCUMENT_FILE)){
            return_value =  "DocumentFile";
        }
        else if (type.equals( TOC_VERSION)){
            return_value =  "TOCS";
        }
        else if (type.equals(  STANDARD_PART_VERSION )) {
            return_value = "StandardParts" ;
        }
        else if (type.equals(  PRODUCT_CLASS )) {
            return_value = "ProductClass" ;
        }
        else if (type.equals(  PRODUCT_INSTANCES )) {
            return_value = "ProductInstances" ;
        }
        else if (type.equals(  PRODUCT_ROOT_CLASS )) {
            return_value = "ProductRootClass" ;
        }
        else if (type.equals(  PRODUCT_COMPONENT )) {
            return_value = "ProductComponent" ;
        }
        else if (type.equals(  GENERIC_COMPONENT )) {
            return_value = "GenericComponent" ;
        }
        else if (type.equals( CONTEXT )){
            return_value =  "Context";
        }

        return return_value;
    }

    /**
     * For example, getTypeObjectCall(4) reaches the FLAG_ASSEMBLY_GROUP label and returns
     * "PartInstances", while getTypeObjectCall(8) matches no case and returns "".
     */
    public static String getTypeObjectCall ( int type )
    {
        String return_value = "";

        switch (type) {
            case VpmConstants.FLAG_PRODUCT_COMPONENT:
            {
                return_value = "ProductComponent" ;
            }
            break;
            case VpmConstants.FLAG_PRODUCT_ROOT_CLASS:
            {
                return_value = "ProductRootClass" ;
            }
            break;
            case VpmConstants.FLAG_GENERIC_COMPONENT:
            {
                return_value = "GenericComponent" ;
            }
            break;
            case VpmConstants.FLAG_PART_INSTANCES:
            // FLAG_PART_INSTANCES has no body of its own, so it falls through to share the
            // PartInstances result with FLAG_ASSEMBLY_GROUP.
            case VpmConstants.FLAG_ASSEMBLY_GROUP:
            {
                return_value = "PartInstances" ;
            }
            break;
            case VpmConstants.FLAG_PRODUCT_INSTANCES:
            {
                return_value = "ProductInstances" ;
            }
            break;
            case VpmConstants.FLAG_FOLDERS:
            {
                return_value = "Folders" ;
            }
            break;
            case VpmConstants.FLAG_DOCUMENTS:
            {
                return_value = "Documents" ;
            }
            break;
            case VpmConstants.FLAG_DOCUMENT_FILE:
            {
                return_value =  "DocumentFile";
            }
            break;
            // This catches FLAG_PART_REFERENCE, FLAG_PRODUCT_SPEC, FLAG_TOCS, FLAG_TECH_PACK,
            // FLAG_TEMPO_II and any value outside the flags, and return_value stays "".
            default :
            {
                // do nothing
            }
        }
        return return_value;
    }

    /**
     * isActionType scans this list in order. BASE_ACTION is the only entry taken from a constant,
     * and ACTION, PSACTION and WF_ACTION are not in it.
     */
    public final static String[] ACTIONTYPES = {
            "ENOVIA_Action_Manufacturing" ,
            "ENOVIA_Action_Maintenance" ,
            "ENOVIA_Action_Documentation" ,
            "ENOVIA_Action_SignOff" ,
            "ENOVIA_Action_Deliverable" ,
            "ENOVIA_Action_DSG_custo",
            "ENOVIA_Action_PenetrationRequest",
            BASE_ACTION,
            "ENOVIA_Action_Design"
    };

    /**
     * Case matters because the test uses equals. A null type throws NullPointerException on the
     * first comparison.
     */
    public static boolean isActionType(String type)
    {
        for (int i = 0; i < ACTIONTYPES.length; i++) {
            if (type.equals(ACTIONTYPES[i]))
                return true;
        }
        // This is reached only when no listed type matched, so a customized penetration type
        // counts as an action too. GetPenetrationType is asked again on every such call.
        if (type.equals(GetPenetrationType()))
                return true;

        return false;
    }

    /*
     If no customized penetration action type is set,
     fall back to the ENOVIA_Action_PenetrationRequest constant
    */
    public static String GetPenetrationType()
    {
        // The proxy is looked up on each call and nothing is cached, so a change to its string
        // shows up in the next result.
        String placeString = PenetrationActionTypeProxy.GetInstance().GetString();
        if ( placeString.equals( "" ) )
        {
            return PENETRATION;
        }
        return placeString;
    }

    /**
     * Returns true for the master, revision, iteration, format and file types, and false for any
     * other name. A null type throws NullPointerException.
     */
    public static boolean isDocumentType(String type)
    {
        boolean isDocument = false;

        // The checks stop at the first match, and the result stays false when none of them hold.
        if (type.equals(VpmConstants.DOCUMENT_MASTER))
            isDocument = true;
        else if (type.equals(VpmConstants.DOCUMENT_REVISION))
            isDocument = true;
        else if (type.equals(VpmConstants.DOCUMENT_REVISION))
            isDocument = true;
        else if (type.equals(VpmConstants.DOCUMENT_ITERATION))
            isDocument = true;
        else if (type.equals(VpmConstants.DOCUMENT_FORMAT))
            isDocument = true;
        else if (type.equals(VpmConstants.DOCUMENT_REVISION))
            isDocument = true;
        else if (type.equals(VpmConstants.DOCUMENT_FILE))
            isDocument = true;

        return isDocument;
    }

   
   
   
}
