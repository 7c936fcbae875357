/*
 * Shared string constants for the category classes: node type codes compared against Node.Type,
 * legacy codes, event names and attribute names. CategoryFactory and CatEdObject implement this
 * interface, so they use the names without qualification.
 */
package com.lanvebex.enovia.variant.category.object;

/**
** Defines the constant values used to manage ENOVIA Category interfaces.
**
 */
public interface CategoryProperties
{
     // Legacy strings have not yet been changed to new equivalents.
     public static final String LEGACYTYPE = "VARIANT";
     public static final String LEGACYERROR = "ERROR";
     public static final String LEGACYCATEGORY = "CATEGORY";
     public static final String LEGACYPRODUCT = "PRODUCT";
     public static final String LEGACYSPECIFICATION = "SPECIFICATION";

     public static final String CATEGORY_SEARCH = "EVOVIA_CATEGORYSEARCH";
     /**
      * Codes that createCatEdObject accepts, together with VARIABILITYSPACE below.
      */
     public static final String CATEGORY = "ENOVIA_CATEGORYSPEC";
     public static final String SPECIFICATION = "ENOVIA_SPECIFICATION";

     public static final String VARIABILITYSPACE = "ENOVIA_VARIABILITY_SPACE";
     /**
      * Not part of createCatEdObject's dispatch; these types are built through createMod and
      * createCH instead.
      */
     public static final String MODIFICATION = "ENOVIA_EFF_MOD";
     public static final String CONFIGHANDLER = "ENOVIA_CFHANDLER";

     /**
      * Event or property names rather than node types.
      */
     public static final String NEWTREEROOT = "newTreeRoot";
     public static final String SELECTEVENT = "selectevent";
     //all sorts of property names
     public static final String USER = "V_user";
     public static final String ORGANIZATION = "V_organization";
     public static final String DESCRIPTION = "DESCRIPTION";
     /**
      * ID and OID match the attribute names that createProd reads when correcting legacy product
      * nodes.
      */
     public static final String ID = "ID";
     public static final String MUTEX = "SPECEXCLU";
     public static final String PACKAGE = "PACKAGE";
     public static final String OID = "OID";

}
