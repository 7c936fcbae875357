/*
 * Gives callers the search models of an adapter, created through the register manager, plus
 * helpers built on them. The helpers count results, ask whether counting is supported, set a
 * default case sensitivity and check that an object can still be read. Each helper takes the
 * adapter from its criteria or PortalUID. They differ in failure handling: the count and support
 * checks let the access error through. Case sensitivity, validity and saved-search lookups absorb
 * it and return a neutral answer.
 */
package com.lanvebex.PPRNBregistry.services.query;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCountIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRSearchResultsUIControllerIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * Entry to the search models of the adapters. The classes of the models of an adapter are declared
 * in the environment as "PPRAdapter.&lt;adapter&gt;.CriteriaModel", ".QueryResultModel" and
 * ".SearchResultsUIController".
 */
public class PPRQueryServices
{
   /** Environment value set to "true" when the column filters and the top widgets are enabled. */
   public static final String OPENNESS = "PPROpenness";

   /**
    * Shared by the three model getters: a missing model becomes an access error carrying the
    * adapter as parameter 0 and the property as parameter 1.
    */
   private static Object create(CATSession iSession, String iAdapter, String iProperty) throws CATPPRAccessError
   {
      Object model = WSRegisterManager.getRegisterManager(iSession).createImplementationForAdapter(iSession, iAdapter, iProperty);
      if (model == null)
      {
         CATPPRAccessError err = new CATPPRAccessError("PPRNBRegistry", "adapter_model_error");
         err.setParameter(0, iAdapter);
         err.setParameter(1, iProperty);
         throw err;
      }
      return model;
   }

   public static PPRCriteriaModelIF getCriteriaModel(CATSession iSession, String iAdapter) throws CATPPRAccessError
   {
      // A declared class of another type fails at this cast with ClassCastException, not with an
      // access error.
      return (PPRCriteriaModelIF) create(iSession, iAdapter, "CriteriaModel");
   }

   public static PPRQueryResultModelIF getQueryResultModel(CATSession iSession, String iAdapter) throws CATPPRAccessError
   {
      return (PPRQueryResultModelIF) create(iSession, iAdapter, "QueryResultModel");
   }

   public static PPRSearchResultsUIControllerIF getSearchResultsUIController(CATSession iSession, String iAdapter)
      throws CATPPRAccessError
   {
      return (PPRSearchResultsUIControllerIF) create(iSession, iAdapter, "SearchResultsUIController");
   }

   /** Number of objects the criteria find. */
   public static int getQueryObjectsCount(CATSession iSession, PPRCriteria iCriteria) throws CATPPRAccessError
   {
      // The adapter comes from the criteria, so criteria of adapter A are counted by A's result
      // model.
      return getQueryResultModel(iSession, iCriteria.getAdapter()).getQueryObjectsCount(iSession, iCriteria);
   }

   /** True when the criteria model of the criteria's adapter can count the results of a list. */
   public static boolean supportsCount(CATSession iSession, PPRCriteria iCriteria) throws CATPPRAccessError
   {
      PPRCriteriaModelIF model = getCriteriaModel(iSession, iCriteria.getAdapter());
      // A model without the count interface means no support; otherwise the LIST case is asked for
      // the criteria's environment and type.
      return model instanceof PPRCriteriaModelCountIF
             && ((PPRCriteriaModelCountIF) model).supportsCount(iSession, iCriteria.getEnvironment(),
                                                               iCriteria.getTypeName(), "LIST");
   }

   /** Sets on the criteria the case sensitivity the criteria model gives for the mask. */
   public static void setDefaultCaseSensitivity(CATSession iSession, PPRCriteria iCriteria, String iMask)
   {
      // Errors are swallowed so this stays a best-effort default and callers need no try block.
      try
      {
         PPRCriteriaModelIF model = getCriteriaModel(iSession, iCriteria.getAdapter());
         // Models without the case-sensitivity interface leave the criteria's setting unchanged.
         if (model instanceof PPRCriteriaModelCaseSensitiveIF)
            iCriteria.setCaseSensitive(((PPRCriteriaModelCaseSensitiveIF) model).isCaseSensitive(
               iSession, iCriteria.getEnvironment(), iCriteria.getTypeName(), iMask));
      }
      catch (CATPPRAccessError e)
      {
         // no model: the criteria keep their case sensitivity
      }
   }

   /** True when the object can be read from its adapter. */
   public static boolean isObjectValid(CATSession iSession, PortalUID iUID)
   {
      if (iUID == null)
         return false;
      try
      {
         // The object is fetched by its string form; a null object, an invalid one or an access
         // error all mean not valid.
         com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF model =
            getQueryResultModel(iSession, iUID.getAdapter()).getObject(iSession, iUID.toString());
         return model != null && model.isObjectValid();
      }
      catch (CATPPRAccessError e)
      {
         return false;
      }
   }

   /** True when the session environment enables the openness (column filters, top widgets). */
   public static boolean isOpennessEnabled(CATSession iSession)
   {
      // A missing value defaults to "false"; the value is trimmed and compared case-insensitively,
      // so " TRUE " enables it.
      return iSession != null && iSession.getEnv() != null
             && "true".equalsIgnoreCase(iSession.getEnv().getValue(OPENNESS, "false").trim());
   }

   /** The criteria of a saved search (a PortalUID of the QueryAdapter), or null. */
   public static PPRCriteria getSearchCriteria(CATSession iSession, PortalUID iUID)
   {
      try
      {
         // No setting, no saved query or an access error all give null criteria.
         PPRSettingQuery setting = PPRSettingQuery.getSettingQuery(iSession, iUID);
         PPRPersistencyQuery query = setting == null ? null : setting.getPersistentQuery();
         return query == null ? null : query.getCriteria();
      }
      catch (CATPPRAccessError e)
      {
         return null;
      }
   }
}
