/*
 * Maps saved searches to and from flat property sets, kept by the shared store under the kind
 * "query". store and getPersistencyQuery must stay symmetrical: both use the keys name, user,
 * adapter, shared and criteria.
 */
package com.lanvebex.PPRNBregistry.services.persistency.query;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.catjsystem.CATSession;

import java.io.StringReader;
import java.util.Properties;

/**
 * Stores and reads saved searches.
 */
public class PPRPersistencyQueryManager
{
   private static final String KIND = "query";
   private final PPRPersistencyStore _store;

   public PPRPersistencyQueryManager(PPRPersistencyStore iStore)
   {
      _store = iStore;
   }

   public void store(PPRPersistencyQuery iQuery) throws CATPPRAccessError
   {
      Properties p = new Properties();
      put(p, "name", iQuery.getQueryName());
      put(p, "user", iQuery.getUsername());
      put(p, "adapter", iQuery.getAdapterId());
      p.setProperty("shared", String.valueOf(iQuery.isShared()));
      if (iQuery.getCriteria() != null)
         p.setProperty("criteria", PPRCriteria.getXmlApplication().getXml(iQuery.getCriteria(), false));
      // Writing an id again replaces the whole entry, so a field that is now null disappears from
      // the stored values.
      _store.write(KIND, iQuery.getId(), p);
   }

   /** @return the saved search of this id, or null. */
   public PPRPersistencyQuery getPersistencyQuery(CATSession iSession, String iId) throws CATPPRAccessError
   {
      Properties p = _store.read(KIND, iId);
      if (p == null)
         return null;
      PPRPersistencyQuery q = new PPRPersistencyQuery();
      q.setId(iId);
      q.setQueryName(p.getProperty("name"));
      q.setUsername(p.getProperty("user"));
      q.setAdapterId(p.getProperty("adapter"));
      // Only the exact text "true", as store writes it, counts as shared; a missing key gives
      // false.
      q.setIsShared("true".equals(p.getProperty("shared")));
      String xml = p.getProperty("criteria");
      // Criteria are kept as XML text and parsed back; a search stored without criteria reads back
      // with null criteria.
      q.setCriteria(xml == null ? null : PPRCriteria.readCriteria(new StringReader(xml)));
      return q;
   }

   static void put(Properties p, String iName, String iValue)
   {
      // Null values are skipped because Properties, being a Hashtable, rejects null values; they
      // read back as null.
      if (iValue != null)
         p.setProperty(iName, iValue);
   }
}
