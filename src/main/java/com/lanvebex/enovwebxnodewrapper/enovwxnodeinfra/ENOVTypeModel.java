/*
 * Fetches object-type metadata from the server and builds type objects from it, with two caches in
 * front of the server calls. getTypeDescriptions checks a static table shared by every instance,
 * keyed by locale, modeler and type name; on a miss it calls loadTypes, which runs
 * GetObjectTypeCommand, translates NLS attributes and wraps each result. getType checks a
 * per-instance table keyed by simple types and mask; on a miss it calls loadType, which asks the
 * attribute filter model for the mask-filtered attribute list. Failed loads return null and are
 * never cached, so a later call retries the server. When tracing is enabled, the fetched metadata
 * is dumped to the trace.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAttributeFilterModel;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Hashtable;
import java.util.Locale;

public class ENOVTypeModel extends Model {
  private static final String          TRACE_NAME                         = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.ENOVTypeModel";
  /**
   * Shared across all instances and sessions; every key starts with the locale so that
   * descriptions translated for one locale are not served to another.
   */
  private static Hashtable             typeDescTable                      = null;
  /**
   * Per-instance cache of built types, keyed by the comma-joined simple type names plus the mask.
   */
  private Hashtable                    typeTable                          = null;
  /**
   * Locale string used as the prefix of every key in the shared description table.
   */
  private String                       cacheKey                           = null;
  private VPMNLSAttributeFilterModel   attrFilterModel                    = null;
  private ObjectModel                  objectModel                        = null;

  public ENOVTypeModel (LogonSession session) {
    super(session);
    // Only the first instance to be constructed creates the shared table; later instances reuse it
    // and its entries.
    if (typeDescTable == null) {
      typeDescTable = new Hashtable();
    }
    typeTable = new Hashtable();
    SessionToken sessionToken = session.getSessionToken();

    // get the locale
    Locale locale = session.getLocale();

    // create the attrFilterModel
    attrFilterModel = new VPMNLSAttributeFilterModel(sessionToken, locale);
    
    // create cache key
    this.cacheKey = locale.toString();
  }
  
  private ObjectModel getObjectModel() {
    if (objectModel == null) {
      objectModel = new ObjectModel(session);
    }
    return objectModel;
  }

  //------------------------------------------------------------------------------------
  // load meta data
  //------------------------------------------------------------------------------------
  private synchronized ENOVTypeDescription[] loadTypes(String iModeler, String iTypeName) {
    // Synchronized on this instance only, so it serializes loads within one model but not across
    // models that share the static table.
    WSTrace wstrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVTypeModel::loadTypes");
    ENOVTypeDescription[] typeDescs = null;
    wstrace.println("iModeler  = "+iModeler);
    wstrace.println("iTypeName = "+iTypeName);
    try {
      ENOVIAppCommand command = CommandUtils.createCommand("GetObjectTypeCommand", session);
      command.setParameter("env", iModeler);
      command.setParameter("type", iTypeName);
      boolean ok =  command.execute();
      // The server reported failure: return null so the caller caches nothing; the finally block
      // still closes the trace method.
      if (!ok) {
        wstrace.printError("Failed to get object type metadata ("+iModeler+","+iTypeName+")");
        return null;
      }
      // The command returns its result under the "list" key as an array of compound query objects.
      CompoundQueryObject[] compoundTypes = (CompoundQueryObject[])command.getStreamableResult("list").getObject();
      // translate NLS attributes
      VPMNLSUtils.translateCompoundQueryObject(compoundTypes, session.getLocale());
      
      // One description per compound object, in the order the server returned them.
      typeDescs = new ENOVTypeDescription[ compoundTypes.length ];
      for (int i = 0; i < compoundTypes.length; i++) {
        if (wstrace.isEnabled()) {
          print(compoundTypes[i]);
        }
        typeDescs[i] = new ENOVTypeDescription(compoundTypes[i]);
      }  
    } catch (Exception e) {
      wstrace.printError(e);
      // Any exception, including a bad cast or a null result, yields null and nothing is cached.
      return null;
    } finally {
      wstrace.endMethod();
    }
    return typeDescs;
  }

  /**
   * Returns the first matching description, or null when the lookup fails or finds nothing.
   */
  public ENOVTypeDescription getTypeDescription(String iModeler, String iTypeName) {
    ENOVTypeDescription[] typeDescs = getTypeDescriptions(iModeler, iTypeName);
    if ((typeDescs != null) && (typeDescs.length > 0)) {
      return typeDescs[0];
    }
    return null;
  }
  
  /**
   * A null modeler or a null or empty type name returns null without touching the cache or the
   * server.
   */
  public ENOVTypeDescription[] getTypeDescriptions(String iModeler, String iTypeName) {
    if (iModeler == null) {
      return null;
    }
    if ((iTypeName == null) || (iTypeName.length() == 0)) {
      return null;
    }
    
    // For example, locale "fr_FR", modeler "MOD" and type "TYPE" give the key "fr_FR:MOD:TYPE".
    String key = cacheKey+":"+iModeler+":"+iTypeName;
    ENOVTypeDescription[] typeDescs = (ENOVTypeDescription[])typeDescTable.get(key);
    if (typeDescs == null) {
      typeDescs = loadTypes(iModeler, iTypeName);
      // Only successful loads are stored; a null result leaves the key absent.
      if (typeDescs != null) {
        typeDescTable.put(key, typeDescs);
      }
    }
    return typeDescs;
  }
  
  //------------------------------------------------------------------------------------
  // get type
  //------------------------------------------------------------------------------------
  public ENOVType getType(ENOVTypeDescription iTypeDesc, String iMask) {
    // The key uses only the simple type names and the mask, so descriptions with the same simple
    // types and mask share one cached type.
    String[] simpleObjects = iTypeDesc.getSimpleTypes();
    // For example, simple types {"A","B"} with mask "M" give "A,B,M"; a null simple-type array
    // gives "null,M".
    String key = arrayToString(simpleObjects)+","+iMask;
    ENOVType type = (ENOVType)typeTable.get(key);
    // A null from loadType is not cached, so the next call tries again.
    if (type == null) {
      type = loadType(iTypeDesc, iMask);
      if (type != null) {
        typeTable.put(key, type);
      }
    }
    return type;
  }

  private ENOVType loadType(ENOVTypeDescription iTypeDesc, String iMask) {
    if (attrFilterModel == null) {
      return null;
    }
    ENOVType objectType = null;
    //Get The attributes of the object
    WSTrace wstrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVTypeModel::loadType");

    try {
      // Get The xml DescriptionIDL of the object type (returned by the server) :
      wstrace.println("typeDesc.getModeler() = "+iTypeDesc.getModeler());
      wstrace.println("typeDesc.getTypeAlias() = "+iTypeDesc.getTypeAlias());
      wstrace.println("typeDesc.getTypeName() = "+iTypeDesc.getTypeName());
      String[] simpleObjects = iTypeDesc.getSimpleTypes();
      for (int i = 0; i < simpleObjects.length; i++) {
        wstrace.println("simpleType["+i+"] = "+simpleObjects[i]);
      }
      wstrace.println("mask = ["+iMask+"]");
      wstrace.println("attrFilterModel.getAttributeList() Begin ");
      // Asks the filter model for the attribute descriptions of this type's query object, filtered
      // by the mask.
      DescriptionIDL[] descriptionArray = attrFilterModel.getAttributeList(iTypeDesc.getQueryObject(), iMask);
      wstrace.println("attrFilterModel.getAttributeList() End ");

      if (wstrace.isEnabled()) {
        print(descriptionArray);
      }
      
      // The type keeps the description, the mask and the attribute list it was built from.
      objectType = new ENOVType(iTypeDesc, iMask, descriptionArray);
    } catch (Exception e) {
      // Errors go to the general error trace, and the method returns null.
      WSTraceMgr.printError(e);
    } finally {
      wstrace.endMethod();
    }
    return objectType;
  }
  
  // Accessory functions ---------------------------------------------------------
  private String arrayToString(String[] iArray) {
    // A null array gives null, an empty array gives "", and {"A","B","C"} gives "A,B,C".
    if (iArray == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    if (iArray.length > 0) {
      sb.append(iArray[0]);
    }
    for (int i = 1; i < iArray.length; i++) {
      sb.append(","+iArray[i]);
    }
    return sb.toString();
  }
  
  // log functions ---------------------------------------------------------------
  private void print(DescriptionIDL[] iDesc) {
    WSTrace trace = WSTraceMgr.getTrace(TRACE_NAME);
    trace.println("");
    trace.println("-------------------------------------------------");
    // A null array is logged as zero sub types rather than failing.
    int numSubTypes = iDesc != null ? iDesc.length : 0;    
    trace.println("num sub types: "+numSubTypes);
    for (int i = 0; i < numSubTypes; i++) {
      trace.println("object type["+i+"] :");
      // Each description is indented three spaces, and its attributes a further three.
      print("   ", iDesc[i]);
    }
    trace.println("-------------------------------------------------");
  }

  private void print(String iPrefix, DescriptionIDL iDesc) {
    WSTrace trace = WSTraceMgr.getTrace(TRACE_NAME);
    if (iDesc == null) {
      trace.println(iPrefix+"null");
      return;
    }
    trace.println(iPrefix+"- name = ["+iDesc.object+"]");
    // A description with a null attribute array is logged as having zero attributes.
    int numAttrs = iDesc.description != null ? iDesc.description.length : 0;    
    trace.println(iPrefix+"num attributes: "+numAttrs);
    for (int i = 0; i < numAttrs; i++) {
      trace.println(iPrefix+"attribute["+i+"] :");
      print(iPrefix+"   ", iDesc.description[i]);
    }
  }
  
  private void print(String iPrefix, AttributeIDL iAttr) {
    WSTrace trace = WSTraceMgr.getTrace(TRACE_NAME);
    
    if (iAttr == null) {
      trace.println(iPrefix+"null");
      return;
    }
    trace.println(iPrefix+"- attributename = ["+iAttr.attributename+"]");
    trace.println(iPrefix+"- family = ["+iAttr.family+"]");
    trace.println(iPrefix+"- alias = ["+iAttr.alias+"]");
    trace.println(iPrefix+"- vpmtype = ["+iAttr.vpmtype+"]");
    trace.println(iPrefix+"- DBLength = ["+iAttr.DBLength+"]");
    trace.println(iPrefix+"- LetterCase = ["+iAttr.LetterCase+"]");
    trace.println(iPrefix+"- format = ["+iAttr.format+"]");
    trace.println(iPrefix+"- required = ["+iAttr.required+"]");
    trace.println(iPrefix+"- visible = ["+iAttr.visible+"]");
    trace.println(iPrefix+"- queriable = ["+iAttr.queriable+"]");
    // Value arrays are joined with commas; a null array prints as "null".
    trace.println(iPrefix+"- authorizedvalues = ["+arrayToString(iAttr.authorizedvalues)+"]");
    trace.println(iPrefix+"- internalauthorizedvalues = ["+arrayToString(iAttr.internalauthorizedvalues)+"]");
    trace.println(iPrefix+"- helpvalues = ["+arrayToString(iAttr.helpvalues)+"]");
    trace.println(iPrefix+"- internalhelpvalues = ["+arrayToString(iAttr.internalhelpvalues)+"]");
    trace.println(iPrefix+"- realtype = ["+iAttr.realtype+"]");
    trace.println(iPrefix+"- updatable = ["+iAttr.updatable+"]");
    // The values are converted to text with NodeUtilities.convertAnyToString before they are
    // logged.
    trace.println(iPrefix+"- value (external) = ["+NodeUtilities.convertAnyToString(iAttr.value)+"]");
    trace.println(iPrefix+"- oInternalDefaultValue = ["+NodeUtilities.convertAnyToString(iAttr.oInternalDefaultValue)+"]");
    trace.println(iPrefix+"- order = ["+iAttr.order+"]");
  }
  
  /**
   * Called from loadTypes only when tracing is enabled, once for each fetched compound object.
   */
  private void print(CompoundQueryObject iObj) {
    WSTrace trace = WSTraceMgr.getTrace(TRACE_NAME);
    trace.println("----- CompoundQueryObject");
    trace.println("   alias   = ["+iObj.alias+"]");
    trace.println("   modeler = ["+iObj.NameOfModeler+"]");
    trace.println("   name    = ["+iObj.name+"]");
    trace.println("   simples = ["+arrayToString(iObj.simpleObjects)+"]");
  }
}
