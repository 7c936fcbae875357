/*
 * Presents one stored navigation session as an object model, identified by the PortalUID it is
 * built with. Attribute values come from a Hashtable that PersistSession returns for the session
 * and the id's string form. Attribute definitions are delegated to the query result model
 * registered as "RELNAVSESSION", keyed by the id's environment and type. The session and id never
 * change after construction and are shared by every lookup. With a null id, attribute values are
 * null and the object id is an empty string.
 */
package com.lanvebex.lcajnavsession;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.lcajnavgraphcmds.command.lcajnavloadsession.PersistSession;

import java.util.Hashtable;

/**
 * Object model for a typed object
 */
public class LCAJNavSessionObjectModel implements PPRObjectModelIF {
  private static CATIMonitor _trace           = CATMonitorManager.get("LCAJNavSessionObjectModel"); //$NON-NLS-1$
  private CATSession         _session        = null;
  private PortalUID          _id             = null;

  /**
   * @param iSession the session
   * @param id the object id
   */
  public LCAJNavSessionObjectModel(CATSession iSession, PortalUID id) {
    _session = iSession;
    _id = id;
  }

  public PPRAttributesDefinitionIF getAttributesDefinition(CATSession iSession, String iFilter) throws CATPPRAccessError {
    PPRAttributesDefinitionIF returnedDefinition = null;
    // The attribute list depends on the id's environment and type, not on this object's stored
    // values.
    PPRQueryResultModelIF queryResultModel = PPRQueryServices.getQueryResultModel(iSession, "RELNAVSESSION"); //$NON-NLS-1$
    returnedDefinition = queryResultModel.getAttributesDefinition(iSession, _id.getEnvironment(), _id.getType(), iFilter);
    return returnedDefinition;
  }

  public Object getObjectAttributeInternalValue(String iAttributeLogicalName) {
    Object returnedValue = null;
    if (_id != null) {
      // The stored entry is looked up with the same string getObjectID returns and is cast to
      // Hashtable. A non-Hashtable entry would throw ClassCastException, and a missing entry
      // leaves the result null.
      Hashtable table = (Hashtable)PersistSession.getObject(_session, _id.toString());
      if (table != null) {
        // A logical name that is not in the table gives null, and a null name throws
        // NullPointerException, as Hashtable forbids null keys.
        returnedValue = table.get(iAttributeLogicalName);
      }
    }
    return returnedValue;
  }

  public Object getObjectAttributeValue(String iAttributeLogicalName) {
    Object returnedValue = null;
    // The displayed value is the same as the internal value, with no formatting applied.
    returnedValue = getObjectAttributeInternalValue(iAttributeLogicalName);
    return returnedValue;
  }

  public String getObjectID() {
    //La valeur à retourner
    String returnedValue = ""; //$NON-NLS-1$
    // Callers get an empty string rather than null when no id was supplied.
    if (_id != null) {
      returnedValue = _id.toString();
    }
    return returnedValue;
  }

  public PortalUID getPortalUID() {
    return _id;
  }

  public PPRTabRenderingIF getTabRendering(CATSession iSession) {
    return null;
  }

  public boolean isObjectValid() {
    // TODO vérifier si l'id est valide, sinon remplacer le return true par un return false
    return true;
  }

}
