/*
 * Entry point for building searches. It lists the environments, the types of an environment, and
 * the attribute definition of a type for a mask. Quick search types form a separate list, and each
 * resolves back to an environment and type pair. Every call may throw CATPPRAccessError.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.catjsystem.CATSession;

/**
 * Model of the search criteria of an adapter: its environments, types and attributes.
 */
public interface PPRCriteriaModelIF
{
   public PPRNLSStringArrayIF getEnvironmentList(CATSession session) throws CATPPRAccessError;

   public PPRNLSStringArrayIF getTypeList(CATSession session, String environment) throws CATPPRAccessError;

   /**
    * @param mask the use of the definition (QUERY, EZQUERY, LIST ...)
    */
   public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String environment,
                                                            String typeName, String mask) throws CATPPRAccessError;

   public PPRNLSStringArrayIF getQuickSearchTypeList(CATSession session) throws CATPPRAccessError;

   /** @return the environment and the type of a quick search type. */
   public String[] getQuickSearchEnvironmentAndType(CATSession session, String searchType) throws CATPPRAccessError;
}
