package com.lanvebex.vpm.idl_interfaces;

/**
 * @brief
 * This interface contains static strings used to identify the different types of business objects needed 
 * to write queries. The application could use these types to request spAPI to perform queries and to limit
 * the search scope. Falcon Naming Convention is used for the strings value. Susceptible to be modified.
 */
public interface VPM_TypeNames {
    // Product Structure types
    static String ProductClass =            "ENOVIA_VPMProductClass";            //!< Declared Transient, cannot be instantiated.
    /**
     * These names are matched as type identifiers in queries, so changing a value changes what
     * queries find.
     */
    static String ProductRootClass =        "ENOVIA_VPMProductRootClass";        //!< Declared Transient, cannot be instantiated.
    static String ProductComponent =        "ENOVIA_V508GenericComp";     
    static String ProductFunction =         "ENOVIA_VPMProductFunction";         //!< Declared Transient, cannot be instantiated.
    static String ItemInstance =            "ENOVIA_VPMItemInstance";            //!< Declared Transient, cannot be instantiated.
    static String PartMaster =              "ENOVIA_VPMPartMaster";              //!< Declared; type to be used to request Master for a part.
    static String PartVersion =             "ENOVIA_VPMPartVersion";             //!< Declared; type to be used to request Version for a part.
    /**
     * Unlike most entries here, this value carries no ENOVIA_ prefix.
     */
    static String PartInstance =            "VPMBOPartInstance";             //!< Declared Transient, cannot be instantiated.
    static String AssemblyRelation =        "ENOVIA_VPMAssemblyRelation";        //!< Declared Transient, cannot be instantiated.
    static String StandardPartMaster =      "ENOVIA_ENOVStdPartMaster";          //!< Standard Part Master Type
    static String StandardPartVersion =     "ENOVIA_ENOVStdPartVersion";         //!< Standard Part Version Type
    static String ProductSpecification =    "ENOVIA_VPMProductSpecification";    //!< Declared Transient, cannot be instantiated.
    /**
     * This value also has no ENOVIA_ prefix, like PartInstance.
     */
    static String ProductInstance =         "VPMBOProductInstance";          //!< Declared Transient, cannot be instantiated.

    // Files and Blueprints
    static String FolderMaster =            "ENOVIA_VPMTPFolderMaster";            //!< Declared; type to be used to request Master for a folder.
    static String FolderVersion =           "ENOVIA_VPMTPFolderVersion";           //!< Declared; type to be used to request Version for a folder.
    static String TOCMaster =               "ENOVIA_VPMTOCMaster";         //!< Declared; type to be used to request Master for a TOC.
    static String TOCVersion =              "ENOVIA_VPMTOCVersion";        //!< Declared; type to be used to request Version for a TOC.
    static String DocumentMaster =          "ENOVIA_VPMTPDocumentMaster";          //!< Declared; type to be used to request Master for a document.
    /**
     * DocumentVersion and DocumentRevision hold the same string, so comparing a type name against
     * them cannot tell them apart.
     */
    static String DocumentVersion =         "ENOVIA_VPMDocumentRevision";   //!< Declared; type to be used to request Version for a document.
    /**
     * Same value as DocumentVersion above.
     */
    static String DocumentRevision =         "ENOVIA_VPMDocumentRevision";                //!< Declared transient, use DocumentVersion to query Version.
    static String DocumentIteration =       "ENOVIA_VPMDocumentIteration";        //!< Declared; type to be used for Master or Version above Master.
    static String DocumentFormat =          "ENOVIA_VPMDocumentIterationFormat";   //!< Declared Transient, Format are instance of DocumentFile.
    static String DocumentFile =            "ENOVIA_VPMDocFile";           //!< Declared; type to be used for FormatAllowed.
    static String TechnologicalPackage =    "ENOVIA_V514TechPackVersion";   //!< Declared Transient, should no longer exist.
    static String VersionMaster =           "ENOVIA_VPMTPObjectVersion";          //!< Declared Transient, use DocumentMaster or FolderMaster
    // to query 3DSpace mapped with TP Master
    static String BusinessObject =          "ENOVIA_VPMTPObject";//!< Declared Transient, use DocumentRevision or FolderVersion
    // to query 3DSpace mapped with TP Version

    // Trash can
    static String Context =                 "ENOVIA_VPMContext";                     //!< to be used for Contexes
    /**
     * Zone and Context are separate type names even though both sit under the trash can heading.
     */
    static String Zone =                    "ENOVIA_VPMZone";                    //!< Declared Transient, cannot be instantiated.

    static String Relation =                "ENOVIA_VPMTPRelation";           //!< In order to find any BO relations. used for Deleting 
    // a VPMRefRelation

    static String ConfigObject   =          "ENOVIA_CFGABLE_OBJECT";    //!< Abstract type, configurable objects are under this
    /**
     * Configuration entries use upper-case names without the VPM prefix, unlike the product
     * structure entries.
     */
    static String ConfigHandler  =          "ENOVIA_CFHANDLER";     //!< Abstract type, Filters are under this
    static String ConfigCategory =          "ENOVIA_CATEGORYSPEC";   //!< Abstract type, categories are under this
    static String ConfigSpecification =     "ENOVIA_SPECIFICATION";  //!< Abstract type, Configuration specification objects are under this
    static String PROGRAMTYPE =             "ENOVIA_PROGRAM";              //!< Abstract type for products...
    static String MILESTONETYPE =           "ENOVIA_MILESTONE";          //!< Abstract type for milestones...
    static String INCLUSION_RULE =          "ENOVIA_INCLUSIONSPEC";       //!< type for simple filters...
    static String EXPRESSION_RULE =         "ENOVIA_EXPRESSIONSPEC";      //!< type for advanced filters...

    static String AFLAction =               "ENOVIA_AFLAction";               //!< in order to find action from AFL

    static String ECO =                     "ENOVIA_ECO";
    static String ECR =                     "ENOVIA_ECR";
    static String Clash =                   "ENOVIA_V509VPMClash";   // Engineering Managment clash object 

    /**
    * Mask can be set onto a Type in order to obtain access of the following security modes.
    * When building an expand query, only entities are returned when they are compatible with the current security filter (see SetSecurityMask)
    */
    static String CreateMask =                  "create"; //!< Grant the Create right when querying the related object type.
    /**
     * Mask values are lower-case mode words, not type names; do not mix them with the ENOVIA_
     * strings when building a query.
     */
    static String QueryMask =                   "query"; //!< Grant the Query right when querying the related object type.
    static String ModifyMask =                  "write"; //!< Grant the Modify right when querying the related object type.
    static String BrowseMask =                  "read"; //!< Grant the Browse right when querying the related object type.
    /**
     * CustoMask uses "all", while the comment describes it as read and write.
     */
    static String CustoMask =                   "all"; //!< Grant the Custo (read & write) right when querying the related object type.

    static String AlternateRelation =           "ENOVIA_VPMAlternateRelation"; //!< Declared Transient, cannot be instantiated.

}
