/*
 * Maps saved selections to and from property sets in the shared store under the kind
 * "selectunder", using the same keys as saved searches. The kind prefix keeps a selection and a
 * search with the same id in separate files.
 */
package com.lanvebex.PPRNBregistry.services.persistency.selectunder;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyStore;
import com.lanvebex.catjsystem.CATSession;

import java.io.StringReader;
import java.util.Properties;

/**
 * Stores and reads saved selections under an object.
 */
public class PPRPersistencySelectUnderManager
{
   private static final String KIND = "selectunder";
   private final PPRPersistencyStore _store;

   public PPRPersistencySelectUnderManager(PPRPersistencyStore iStore)
   {
      _store = iStore;
   }

   public void store(PPRPersistencySelectUnder iSelection) throws CATPPRAccessError
   {
      Properties p = new Properties();
      // Null fields are skipped because Properties cannot hold null values; they read back as
      // null.
      if (iSelection.getSelectionName() != null) p.setProperty("name", iSelection.getSelectionName());
      if (iSelection.getUsername() != null)      p.setProperty("user", iSelection.getUsername());
      if (iSelection.getAdapterId() != null)     p.setProperty("adapter", iSelection.getAdapterId());
      // shared is always written, as true or false, so it round-trips exactly.
      p.setProperty("shared", String.valueOf(iSelection.isShared()));
      if (iSelection.getCriteria() != null)
         p.setProperty("criteria", PPRCriteria.getXmlApplication().getXml(iSelection.getCriteria(), false));
      // Rewriting an id replaces the whole file, dropping any field that is now null.
      _store.write(KIND, iSelection.getId(), p);
   }

   /** @return the saved selection of this id, or null. */
   public PPRPersistencySelectUnder getPersistencySelectUnder(CATSession iSession, String iId) throws CATPPRAccessError
   {
      Properties p = _store.read(KIND, iId);
      if (p == null)
         return null;
      PPRPersistencySelectUnder s = new PPRPersistencySelectUnder();
      s.setId(iId);
      s.setSelectionName(p.getProperty("name"));
      s.setUsername(p.getProperty("user"));
      s.setAdapterId(p.getProperty("adapter"));
      // Only the exact text "true" counts; a missing key reads as not shared.
      s.setIsShared("true".equals(p.getProperty("shared")));
      String xml = p.getProperty("criteria");
      // Criteria round-trip as XML text; a selection stored without criteria reads back with null
      // criteria.
      s.setCriteria(xml == null ? null : PPRCriteria.readCriteria(new StringReader(xml)));
      return s;
   }
}
