/*
 * Looks up attribute metadata by type name and access mode and caches it. On a miss it builds a
 * compound query for that single type, asks the attribute filter model from VPMNLSAFMFactory for
 * the attribute list, and wraps the result in ObjectMetadata. The result is stored under the type
 * and mode joined together.
 */
package com.lanvebex.vpm.base.util.sorting;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

import java.util.Hashtable;

public class ObjectMetadataModel {

  /**
   * A shared instance, created on the first getInstance call; code in this package can still
   * construct separate models, each with its own table.
   */
  protected static ObjectMetadataModel inst;

  protected static ObjectMetadataModel getInstance() {
    if (inst == null) inst = new ObjectMetadataModel();

    return inst;
  }

  private Trace trace = Trace.getInstance("ObjectMetadataModel");

  private Hashtable objectTable;

  protected ObjectMetadataModel() {
    objectTable = new Hashtable();
  }

  public ObjectMetadata getObjectMetadata(String obj) {
    return getObjectMetadata(obj, "read");
  }

  //-------------------------------------------------

   public ObjectMetadata getObjectMetadata(String obj, String mode) {
    // The key is a plain concatenation of type name and mode, for example Part with read gives
    // Partread.
    String key = obj+mode;
    ObjectMetadata data = (ObjectMetadata)objectTable.get(key);
    if (data == null) {
      data = loadObjectMetadata(obj, mode);
      // loadObjectMetadata always returns an object, so every first lookup is cached, even one
      // whose attribute list came back null.
      if (data != null) {
        objectTable.put(key, data);
      }
    }
    return data;
  }

  //-------------------------------------------------
   private ObjectMetadata loadObjectMetadata(String t, String mode) {

    // The query uses the same type string as its name, its alias and its only simple object.
    CompoundQueryObject compoundQuery = new CompoundQueryObject();
    compoundQuery.name = t;
    compoundQuery.alias = t;
    compoundQuery.NameOfModeler = "--";
    compoundQuery.simpleObjects = new String[1];
    compoundQuery.simpleObjects[0] = t;
  

    DescriptionIDL[] data = null;

   data = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(compoundQuery, mode);

    return new ObjectMetadata(data);
  }

}
