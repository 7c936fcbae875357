/*
 * Reads one XML element describing how a single attribute is mapped between CSM and ENOVIA, and
 * keeps the parsed, trimmed and defaulted values for read-only access. Callers go through
 * createAttribute, which builds an instance tied to its EntityMapping and runs
 * parseAttributeMapping once. The result is either the filled instance or null when a required
 * value is missing. Each XML attribute is read in a fixed order, traced on the shared
 * StandardPartsDataMapping channel, then validated or replaced by a default, so a new field should
 * follow the same read, trace and default pattern. The fields are private and only the parser
 * assigns them, so a returned mapping does not change afterwards.
 */
package com.lanvebex.enovia.standalone.datamapping;

import com.lanvebex.catweb.base.util.Trace;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * <b>AttributeMapping</b> contains the mapped DB attribute names for the
 * entity attribute mapping used for standard parts synchronization.
 * Attribute: <br><i> 
 * <ul>
 * <li>  csmName: <br>  
 *       Name of the entity attribute in CSM (externalName is used if csmName is not given)<br />
 * <li>  enoviaName: <br>  
 *       Name of the entity attribute in ENOVIA<br />
 * <li>  enoviaEntity: <br>  Name of the entity that contains this attribute, defaults to csmPartVersion<br />
 * <li>  enoviaBaseEntity: <br>  Base entity of the attribute, defaults to enoviaEntity<br />
 * <li>  updateInCsm: <br>  
 *       This attribute indicates what will be done in CSM when linked attribute in ENOVIA is modified <br />
 *       There are three possible cases: <br />
 *        <ul> 
 *         <li> ATTRIBUTE_UPDATE - direct DB attribute update   
 *         <li> PROCESS_UPDATE - specified program is run (csmUpdateProcess) 
 *         <li> NONE - nothing will be done 
 *        </ul><br />
 * <li>  updateInEnovia: <br>  
 *       Similar to updateInCsm but specifies what will be done in ENOVIA when linked attribute 
 *       in CSM is modified <br />
 *       There are four possible cases: <br />
 *        <ul> 
 *         <li> ATTRIBUTE_UPDATE - direct DB attribute update
 *         <li> PROCESS_UPDATE - specified program is run (enoviaUpdateProcess)
 *         <li> ECO_UPDATE -  ENOVIA ECO is created with specified attribute value
 *         <li> NONE - nothing will be done
 *        </ul><br />        
 * <li>  csmUpdateProcess: <br>  Name of program to run for updating CSM attribute<br />
 * <li>  enoviaUpdateProcess: <br>  Name of program to run for updating ENOVIA attribute<br />
 * <li>  isEnoviaUsage: <br>  [No|Yes]<br />
 * <li>  enoviaUnusedValue: <br>  
 *       Only read if isEnoviaUsage is "Yes"<br />
 * <li> attributeType           
 *       Kind of the attribute (entityAttribute, catalogAttribute, fdeAttribute), default is entityAttribute
 *  <li> Magnitude
 *       Magnitude of the attribute, defaults to String
 *  <li> UOM (unit of measure)
 *       This attribute is optional
 */

public class AttributeMapping implements Serializable
{
   /**
    * XML attribute names read from the mapping element; externalName is consulted only when
    * csmName is missing or blank.
    */
   public static final String EXTERN_ATTR = "externalName";
   public static final String CSM_ATTR = "csmName";
   public static final String ENOVIA_ENTITY = "enoviaEntity";
   public static final String ENOVIA_ATTR = "enoviaName";
   public static final String ENOVIA_UPDATE = "updateInEnovia";
   public static final String CSM_UPDATE = "updateInCsm";
   public static final String ENOVIA_PROCESS = "enoviaUpdateProcess";
   public static final String CSM_PROCESS = "csmUpdateProcess";
   public static final String ENOVIA_USAGE = "isEnoviaUsage";
   /**
    * Accepted values for updateInCsm and updateInEnovia, compared ignoring case. ECO_UPDATE is
    * accepted only for updateInEnovia; given for updateInCsm, it falls back to NONE.
    */
   public static final String ATTRIBUTE_UPDATE = "ATTRIBUTE_UPDATE";
   public static final String PROCESS_UPDATE = "PROCESS_UPDATE";
   public static final String ECO_UPDATE = "ECO_UPDATE";
   public static final String NO_UPDATE = "NONE";
   public static final String UNUSED_VALUE = "enoviaUnusedValue";
   /**
    * Fallback for enoviaEntity and, through it, for enoviaBaseEntity.
    */
   public static final String DEFAULT_ENTITY = "csmPartVersion";
   public static final String DERIVED_TYPE = "enoviaBaseEntity";
   public static final String ATTRIBUTE_TYPE = "attributeType";
   /**
    * Possible attributeType values; the parser does not check the value against these, it only
    * defaults an empty one to entityAttribute.
    */
   public static final String ENTITY_ATTRIBUTE = "entityAttribute";
   public static final String CATALOG_ATTRIBUTE = "catalogAttribute";
   public static final String FDE_ATTRIBUTE = "fdeAttribute";
   /**
    * Magnitude defaults to String when absent; UOM, exportKey and definesTemplate are optional.
    */
   public static final String MAGNITUDE_TAG = "Magnitude";
   public static final String UOM_TAG = "UOM";
   public static final String EXPORT_KEY = "exportKey";
   public static final String DEFINES_TEMPLATE = "definesTemplate";

   /**
    * Parsed values, assigned only inside parseAttributeMapping.
    */
   private String csmName_;
   private String enoviaEntity_;
   private String enoviaName_;
   /**
    * Update modes are stored trimmed but in the case the XML used, so "process_update" stays
    * lowercase; comparisons against the constants should ignore case as the parser does.
    */
   private String enoviaUpdate_;
   private String csmUpdate_;
   private String enoviaUpdateProcess_;
   /**
    * Process names are read only when the matching update mode is PROCESS_UPDATE and otherwise
    * stay null.
    */
   private String csmUpdateProcess_;
   private boolean isEnoviaUsage_;
   /**
    * Read only when isEnoviaUsage is yes or true, and kept untrimmed; otherwise null.
    */
   private String enoviaUnusedValue_;
   private String enoviaDerivedType_;
   /**
    * The initial value is overwritten by parsing, which itself falls back to entityAttribute for a
    * blank value.
    */
   private String attributeType_ = ENTITY_ATTRIBUTE;
   private String magnitude_;
   private String uom_;
   private boolean isExportKey_;
   private boolean definesTemplate_;


   /**
    * Entity mapping this attribute belongs to, fixed at construction.
    */
   private EntityMapping entity_;

   /**
    * Trace channel shared with EntityMapping and ConnectionProperties.
    */
   private static Trace trace = Trace.getInstance("StandardPartsDataMapping");
    
   /**
    * Private so that instances come only from createAttribute, which always pairs construction
    * with parsing.
    */
   private AttributeMapping( EntityMapping entity )
   {
      entity_ = entity;
   }


   /**
    * Fills this instance from attrElt and returns this, or null when the mapping cannot be used:
    * no csmName or externalName, no enoviaName, or PROCESS_UPDATE chosen without its process name.
    * Checks run in order, so after an early null return later fields are left unset and the
    * instance must be dropped. DOM getAttribute yields an empty string for a missing attribute, so
    * the null-or-blank checks treat missing and blank alike.
    */
   private AttributeMapping parseAttributeMapping(Element attrElt)
   {

      csmName_ = attrElt.getAttribute(CSM_ATTR);
      
      // Example: csmName=" " with externalName="LENGTH" gives csmName LENGTH; if both are blank,
      // the mapping is rejected below.
      if (csmName_ == null || csmName_.trim().length() == 0)
        csmName_ = attrElt.getAttribute(EXTERN_ATTR);

      trace.println(new StringBuffer().append("attr name is ").
                    append(CSM_ATTR).
                    append(", attr value is ").
                    append(csmName_).
                    toString() );
      if (csmName_ == null || csmName_.trim().length() == 0)
      {
        trace.println(new StringBuffer().append(CSM_ATTR).                  
                                         append(" has to be specified for valid data mapping, this Attribute mapping will be ignored").
                                         toString() );
        return null;
         
      }
      
      // Trimmed only after the blank check, so a padded " DIA " is stored as DIA.
      csmName_ = csmName_.trim(); 
      enoviaName_ = attrElt.getAttribute( ENOVIA_ATTR );
      trace.println(new StringBuffer().append("attr name is ").
                                        append(ENOVIA_ATTR).
                                        append(", attr value is ").
                                        append(enoviaName_).toString() );
      if (enoviaName_ == null || enoviaName_.trim().length() == 0){
          trace.println(new StringBuffer().append(ENOVIA_ATTR).                  
                                          append(" has to be specified for valid data mapping, this Attribute mapping will be ignored").
                                          toString() );
          return null;
      }
           
      enoviaName_ = enoviaName_.trim();
      
      // The type is kept as written once trimmed, with no check against the three known kinds.
      attributeType_ = attrElt.getAttribute( ATTRIBUTE_TYPE );
      trace.println(new StringBuffer().append("attr name is ").
                                        append(ATTRIBUTE_TYPE).
                                        append(", attr value is ").
                                        append(attributeType_).toString() );
                                                                    
      if(attributeType_ == null || attributeType_.trim().length() == 0)
        {
            trace.println( ATTRIBUTE_TYPE + " will be defaulted to " + ENTITY_ATTRIBUTE );
            attributeType_ = ENTITY_ATTRIBUTE;
        }
      else
        attributeType_ = attributeType_.trim();
      
      enoviaEntity_ = attrElt.getAttribute( ENOVIA_ENTITY );
      trace.println(new StringBuffer().append("attr name is ").
                                        append(ENOVIA_ENTITY).
                                        append(", attr value is ").
                                        append(enoviaEntity_).toString() );
      // A blank enoviaEntity becomes csmPartVersion before the base entity is read, so the base
      // entity default below can copy it.
      if (enoviaEntity_ == null || enoviaEntity_.trim().length() == 0){
          trace.println( ENOVIA_ENTITY + " will be defaulted to " + DEFAULT_ENTITY );
          enoviaEntity_ = DEFAULT_ENTITY;
      }
      else
          enoviaEntity_ = enoviaEntity_.trim();

      enoviaDerivedType_ = attrElt.getAttribute( DERIVED_TYPE );
      trace.println(new StringBuffer().append("attr name is ").
                                        append(DERIVED_TYPE).
                                        append(", attr value is ").
                                        append(enoviaDerivedType_).toString() );

      // Example: with enoviaEntity and enoviaBaseEntity both missing, both become csmPartVersion;
      // enoviaEntity="Screw" with no base gives base Screw.
      if (enoviaDerivedType_ == null || enoviaDerivedType_.trim().length() == 0){
          trace.println( DERIVED_TYPE + " will be defaulted to " + enoviaEntity_ );
          enoviaDerivedType_ = enoviaEntity_;
          if(enoviaEntity_== null)
            enoviaDerivedType_ = DEFAULT_ENTITY;
      }
      else
        enoviaDerivedType_ = enoviaDerivedType_.trim();

      csmUpdate_ = attrElt.getAttribute( CSM_UPDATE );
      trace.println(new StringBuffer().append("attr name is ").
                    append(CSM_UPDATE).
                    append(", attr value is ").
                    append(csmUpdate_).toString() );
      
      // Blank means NONE. An unknown value such as ECO_UPDATE is logged and replaced by NONE
      // rather than rejecting the mapping.
      if (csmUpdate_ == null || csmUpdate_.trim().length() == 0){
          trace.println(CSM_UPDATE + " not specified, will be defaulted to " + NO_UPDATE );
          csmUpdate_ = NO_UPDATE;
      } else {
        csmUpdate_ = csmUpdate_.trim();
        if( csmUpdate_.equalsIgnoreCase( ATTRIBUTE_UPDATE )  ||
            csmUpdate_.equalsIgnoreCase( PROCESS_UPDATE )    ||
            csmUpdate_.equalsIgnoreCase( NO_UPDATE )           ) {
                
              // Only PROCESS_UPDATE needs the extra csmUpdateProcess attribute, and its absence
              // discards the whole mapping.
              if(csmUpdate_.equalsIgnoreCase( PROCESS_UPDATE )){
                csmUpdateProcess_ = attrElt.getAttribute( CSM_PROCESS );
                trace.println(new StringBuffer().append("attr name is ").
                              append(CSM_PROCESS).append(", attr value is ").
                              append(csmUpdateProcess_).toString() );
                if (csmUpdateProcess_ == null || csmUpdateProcess_.trim().length() == 0){
                      trace.println(CSM_PROCESS + " has to be specified for valid data mapping" + 
                                    " if process update is specified, this Attribute mapping will be ignored" );
                      return null;
                }            
                else
                  csmUpdateProcess_ = csmUpdateProcess_.trim();
              }
            }
        else{
            trace.println(CSM_UPDATE + " invalid, will be defaulted to " + NO_UPDATE);
            csmUpdate_ = NO_UPDATE;
        }  
      }      

      enoviaUpdate_ = attrElt.getAttribute( ENOVIA_UPDATE );
      trace.println(new StringBuffer().append("attr name is ").
                    append(ENOVIA_UPDATE).
                    append(", attr value is ").append(enoviaUpdate_).toString() );      
      // Follows the same scheme as updateInCsm, but ECO_UPDATE is also valid here. PROCESS_UPDATE
      // is checked first, so a missing enoviaUpdateProcess rejects the mapping, while any other
      // unknown value falls back to NONE.
      if (enoviaUpdate_ == null || enoviaUpdate_.trim().length() == 0){

          trace.println(ENOVIA_UPDATE + " not specified, will be defaulted to " + NO_UPDATE );
          enoviaUpdate_ = NO_UPDATE;
      } else {  
              enoviaUpdate_ = enoviaUpdate_.trim();
              if( enoviaUpdate_.equalsIgnoreCase( PROCESS_UPDATE ) ) {

                  enoviaUpdateProcess_ = attrElt.getAttribute( ENOVIA_PROCESS );
                  trace.println(new StringBuffer().append("attr name is ").
                                append(ENOVIA_PROCESS).append(", attr value is ").
                                append(enoviaUpdateProcess_).toString() );
                if (enoviaUpdateProcess_ == null || enoviaUpdateProcess_.trim().length() == 0)
                {
                      trace.println(ENOVIA_PROCESS + " has to be specified for valid data mapping" + 
                                    " if process update is specified, this Attribute mapping will be ignored" );
                      return null;
                }            
                else
                  enoviaUpdateProcess_ = enoviaUpdateProcess_.trim();
              }
          else{
        
              if( !( enoviaUpdate_.equalsIgnoreCase( NO_UPDATE ) || 
                     enoviaUpdate_.equalsIgnoreCase( ECO_UPDATE ) ||
                     enoviaUpdate_.equalsIgnoreCase( ATTRIBUTE_UPDATE ) ) )
                { 
                    trace.println(ENOVIA_UPDATE + " invalid, will be defaulted to " + NO_UPDATE);
                    enoviaUpdate_ = NO_UPDATE;
                }  
            }      
      }

      // Accepts yes/true and no/false in any case after trimming. Blank or any other word counts
      // as false, and only the true branch reads enoviaUnusedValue.
      String flag = attrElt.getAttribute( ENOVIA_USAGE );
      trace.println(new StringBuffer().append("attr name is ").append(ENOVIA_USAGE).
                                                       append(", attr value is ").append( flag ).toString() );

      if (flag == null || flag.trim().length() == 0)
      {
            trace.println(ENOVIA_USAGE + " not specified, will be defaulted to false" );
            isEnoviaUsage_ = false;
      }
      else
        if( ( flag.trim().equalsIgnoreCase("no") )  || ( flag.trim().equalsIgnoreCase("false") ) )
        {
            isEnoviaUsage_ = false;
        }
        else
          if( ( flag.trim().equalsIgnoreCase("yes") )  || ( flag.trim().equalsIgnoreCase("true") ) )
            {
                isEnoviaUsage_ = true;
                enoviaUnusedValue_ = attrElt.getAttribute( UNUSED_VALUE );
                trace.println(new StringBuffer().append("attr name is ").
                                                 append(UNUSED_VALUE).
                                                 append(", attr value is ").
                                                 append( enoviaUnusedValue_ ).toString() );
            }
        else{
            trace.println(ENOVIA_USAGE + " invalid, will be defaulted to false");
            isEnoviaUsage_ = false;
        }  
            
      // Magnitude is not trimmed, so only a completely empty value gets the String default and a
      // whitespace-only value is kept as read.
      magnitude_ = attrElt.getAttribute( MAGNITUDE_TAG );
      if( magnitude_ == null || magnitude_.length() == 0 )
         magnitude_ = "String";
      
      trace.println( "attr name is "        + 
                       MAGNITUDE_TAG        + 
                       ", attr value is "   +
                       magnitude_             );
                  
      // UOM is kept exactly as read, an empty string when absent.
      uom_ = attrElt.getAttribute( UOM_TAG );
      trace.println( "attr name is "        + 
                       UOM_TAG              + 
                       ", attr value is "   +
                       uom_                   );
      
      // Any non-empty exportKey value, even "false", marks the attribute as an export key.
      String tag = attrElt.getAttribute( EXPORT_KEY );
      trace.println( "attr name is "        + 
                       EXPORT_KEY           + 
                       ", attr value is "   +
                       tag                   );

      if( tag != null && tag.length() > 0 )
         isExportKey_ = true;
      
      tag = attrElt.getAttribute( DEFINES_TEMPLATE );
      trace.println( "attr name is "     + 
                    DEFINES_TEMPLATE     + 
                    ", attr value is "   +
                    tag                   );
      // definesTemplate is on for any non-empty value except "false" ignoring case: "yes" or
      // "true" sets it, "FALSE" leaves it off.
      if( tag != null && tag.length() > 0 && !tag.equalsIgnoreCase("false") )
         definesTemplate_ = true;
      
      return this;
   }

   /**
    * Entry point for building mappings. Returns null when either argument is null or when parsing
    * rejects the element; otherwise returns the parsed instance bound to entity.
    */
   public static AttributeMapping createAttribute(Element attrElt, EntityMapping entity )
   {
       AttributeMapping retVal = null;
      
      if (attrElt==null || entity==null) return retVal;
      
      AttributeMapping mapping = new AttributeMapping(entity);
      retVal = mapping.parseAttributeMapping( attrElt );
      
      return retVal;
   }

   /**
    * Accessors return the values fixed by parsing; a process name whose update mode is not
    * PROCESS_UPDATE reads as null.
    */
   public String getCsmName(){ return csmName_; }

   public String getEnoviaName(){  return enoviaName_; }

   public String getEnoviaEntityName(){  return enoviaEntity_;}

   public String getEnoviaDerivedType(){  return enoviaDerivedType_;}

   public String getEnoviaUpdate(){ return enoviaUpdate_; }

   public String getEnoviaUpdateProcess(){ return enoviaUpdateProcess_; }

   public String getCsmUpdate(){ return csmUpdate_; }

   public String getCsmUpdateProcess(){ return csmUpdateProcess_; }

   public boolean isEnoviaUsage(){ return isEnoviaUsage_; }

   /**
    * Meaningful only when isEnoviaUsage returns true; otherwise null.
    */
   public String enoviaUnusedValue(){ return enoviaUnusedValue_; }

   public String getAttributeType(){ return attributeType_; }
   
   public String getMagnitude(){ return magnitude_; }
   
   public String getUOM(){ return uom_; }

   public boolean isExportKey(){ return isExportKey_; }
   
   public boolean definesTemplate(){ return definesTemplate_; }
   
   /**
    * Builds one "name == value" line per field, using the XML attribute names as labels. Attribute
    * type, base entity, export key and template flag are not included.
    */
   public String toString()
   {
      String retVal = "This attribue contains following name/value pairs:";

      //csmName
      retVal = new StringBuffer().append(retVal).append(CSM_ATTR).
                                   append(" == ").append( getCsmName() ).append("\n").toString();

      //enoviaName
      retVal = new StringBuffer().append(retVal).append(ENOVIA_ATTR).append(" == ").
                                   append( getEnoviaName() ).append("\n").toString();

      //enoviaEntity
      retVal = new StringBuffer().append(retVal).append(ENOVIA_ENTITY).append(" == ").
                                   append( getEnoviaEntityName() ).append("\n").toString();
      
      //updateInCsm
      retVal = new StringBuffer().append(retVal).append(CSM_UPDATE).append(" == ").
                                   append( getCsmUpdate() ).append("\n").toString();
     
      //csmUpdateProcess
      retVal = new StringBuffer().append(retVal).append(CSM_PROCESS).append(" == ").
                                   append( getCsmUpdateProcess() ).append("\n").toString();
                                   
      //updateInEnovia
      retVal = new StringBuffer().append(retVal).append(ENOVIA_UPDATE).append(" == ").
                                   append( getEnoviaUpdate() ).append("\n").toString();
     
      //enoviaUpdateProcess
      retVal = new StringBuffer().append(retVal).append(ENOVIA_PROCESS).append(" == ").
                                   append( getEnoviaUpdateProcess() ).append("\n").toString();
     
      //isEnoviaUsage
      retVal = new StringBuffer().append(retVal).append(ENOVIA_USAGE).append(" == ").
                                   append( isEnoviaUsage() ).append("\n").toString();
      
      //enoviaUnusedValue
      retVal = new StringBuffer().append(retVal).append(UNUSED_VALUE).append(" == ").
                                   append( enoviaUnusedValue() ).append("\n").toString();

      //magnitude
      retVal = new StringBuffer().append(retVal).append(MAGNITUDE_TAG).append(" == ").
                                   append( getMagnitude() ).append("\n").toString();
     
      //UOM
      retVal = new StringBuffer().append(retVal).append(UOM_TAG).append(" == ").
                                   append( getUOM() ).append("\n").toString();

      return retVal;
   }
}
