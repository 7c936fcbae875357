/*
 * Serves navigation session objects to the query framework, matched by the type name
 * "PersistSession". getObject parses an id string into a PortalUID and wraps it in an
 * LCAJNavSessionObjectModel only when its type matches. getAttributesDefinition declares the two
 * attributes SessionName and Username for that type name. Any other type gets null from both
 * methods. Query listing returns null objects and a count of -1 whatever the criteria.
 */
package com.lanvebex.lcajnavsession;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRMsgString;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.catjsystem.CATSession;

public class LCAJNavSessionQueryResultModel implements PPRQueryResultModelIF {

  /*
   * @see com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF#getAttributesDefinition(com.
   * lanvebex.catjsystem.CATSession, java.lang.String, java.lang.String, java.lang.String)
   */
  public PPRAttributesDefinitionIF getAttributesDefinition(CATSession iSession, String iEnvironment, String iTypeName, String iFilter)
      throws CATPPRAccessError {
    PPRAttributesDefinition returnedValue = null;
    // The literal goes first, so a null type name returns null without a NullPointerException.
    if ("PersistSession".equals(iTypeName)) { //$NON-NLS-1$
      returnedValue = new PPRAttributesDefinition(2);
      returnedValue.add(new PPRAttributeDefinition(new PPRMsgString("SessionName", //$NON-NLS-1$
          "LCAJNavSession"), 0)); //$NON-NLS-1$
      returnedValue.add(new PPRAttributeDefinition(new PPRMsgString("Username", //$NON-NLS-1$
          "LCAJNavSession"), 0)); //$NON-NLS-1$
    }
    
    
    return returnedValue;
  }

  public PPRObjectModelIF getObject(CATSession iSession, String iID) throws CATPPRAccessError {
    //La valeur à retourner
    LCAJNavSessionObjectModel returnedValue = null;
    // Recuperation du type de l'objet
    PortalUID portalUID = PortalUIDServices.convertToUID(iID);
    String type = null;
    if (portalUID != null) {
      type = portalUID.getType();
    }
    if ("PersistSession".equals(type)) { //$NON-NLS-1$
      // The model keeps the caller's session and the parsed UID and uses both later to look up
      // stored attribute values.
      returnedValue = new LCAJNavSessionObjectModel(iSession, portalUID);
    }

    return returnedValue;
  }

  public PPRQueryObjectsIF getQueryObjects(CATSession iSession, PPRCriteria iPPRCriteria, int iFirstObjectIndex, int iObjectCount) throws CATPPRAccessError {  
    return null;
  }

  public int getQueryObjectsCount(CATSession iSession, PPRCriteria iPPRCriteria) throws CATPPRAccessError {
    // The same -1 is returned for any session and criteria.
    int count = -1;
    return count;
  }

}
