/*
 * Runs searches described by PPRCriteria. It counts results, reads pages bounded by first and
 * last, opens single objects by PortalUID string, and gives attribute definitions by environment,
 * type and mask. All calls may throw CATPPRAccessError.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.catjsystem.CATSession;

/**
 * Model running the searches of an adapter and reading its objects.
 */
public interface PPRQueryResultModelIF
{
   /**
    * Gives the number of results of the criteria without reading them.
    */
   public int getQueryObjectsCount(CATSession session, PPRCriteria criteria) throws CATPPRAccessError;

   public PPRQueryObjectsIF getQueryObjects(CATSession session, PPRCriteria criteria, int first, int last)
      throws CATPPRAccessError;

   /** @param objId the PortalUID string of the object */
   public PPRObjectModelIF getObject(CATSession session, String objId) throws CATPPRAccessError;

   public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String environment,
                                                            String typeName, String mask) throws CATPPRAccessError;
}
