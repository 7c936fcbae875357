/*
 * Holds an ordered list of PPRSettingQuery entries and moves it between memory and the settings.
 * getDefaultSettingsFromXmlAdapter builds a list from the search widgets the adapters declare.
 * loadQueryGroup parses the stored UTF-8 XML into a group, and saveQueryGroup serialises a Vector
 * of entries back. key picks the storage key, so the backup copy sits beside the main one in the
 * same repository. Load and save mirror each other: an attribute left out on save reads back as
 * null.
 */
package com.lanvebex.PPRNBregistry.services.query;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBregistry.services.adapter.PPRAdapterServices;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The search list: an ordered group of searches (PPRSettingQuery), kept in the settings.
 * <p>
 * A group named N is stored in the setting repository N, under the key "Queries" (the backup
 * copy under "BackupQueries"), as the XML text
 * <code>&lt;QueryGroup&gt;&lt;Query Tag="..." Adapter="..." Widget="..."/&gt;...&lt;/QueryGroup&gt;</code>
 * in UTF-8.
 */
public class PPRSettingQueryGroup
{
   /** The search widgets a search of the list opens. */
   private static final String[] SEARCH_WIDGETS = { "SimpleSearch", "AdvancedSearch" };

   /**
    * Shared with the caller: the Vector given to the constructor is kept as is, so a change made
    * on either side is seen by both.
    */
   private final Vector _queries;

   /**
    * @param iQueries the searches (PPRSettingQuery), in their order
    */
   public PPRSettingQueryGroup(Vector iQueries)
   {
      // A null list becomes an empty one, so getQueries never returns null.
      _queries = (iQueries == null) ? new Vector() : iQueries;
   }

   /**
    * @return the searches (PPRSettingQuery) of the group, in their order (the group's own list)
    */
   public Vector getQueries()
   {
      return _queries;
   }

   /**
    * @return the name shown for an access widget: the message of the widget in the catalog
    *         PPRAccessWidgets, else the widget itself
    */
   public static String getQueryDefaultWidgetNlsName(CATSession iSession, String iWidget)
   {
      CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();
      String nls = (catalog == null || iWidget == null) ? null : catalog.get("PPRAccessWidgets", iWidget);
      // Falls back to the widget name itself, so a widget missing from the catalog still gets a
      // label; a null widget gives null.
      return (nls != null) ? nls : iWidget;
   }

   /**
    * Builds the default search list from the adapters declared: one search for each search
    * widget (SimpleSearch, AdvancedSearch) of each adapter offering one, tagged
    * "adapter name - widget name" with the names shown.
    *
    * @return the group, or null when no adapter offers a search widget
    */
   public static PPRSettingQueryGroup getDefaultSettingsFromXmlAdapter(CATSession iSession) throws CATPPRAccessError
   {
      WSRegisterManager register = WSRegisterManager.getRegisterManager(iSession);
      String[] adapters = register.getAdapters(iSession);
      Vector queries = new Vector();
      // Adapters come in the order of PPRAdapters and widgets in their declared order, and the
      // list keeps that order. For example, with adapters A,B, where A declares
      // SimpleSearch,Details and B declares only Details, the result is one entry tagged with A's
      // shown name, " - " and the shown name of SimpleSearch.
      for (int a = 0; adapters != null && a < adapters.length; a++)
      {
         String adapter = adapters[a];
         String[] widgets = register.getSupportedAccessWidgets(iSession, adapter);
         for (int w = 0; widgets != null && w < widgets.length; w++)
         {
            // Only the two search widgets become entries; any other access widget is skipped.
            if (!SEARCH_WIDGETS[0].equals(widgets[w]) && !SEARCH_WIDGETS[1].equals(widgets[w]))
               continue;
            PPRSettingQuery query = new PPRSettingQuery();
            query.setTag(PPRAdapterServices.getAdapterNLSName(iSession, adapter) + " - "
                         + PPRAdapterServices.getWidgetNLSNameForAdapter(iSession, adapter, widgets[w]));
            query.setAdapter(adapter);
            query.setWidget(widgets[w]);
            queries.addElement(query);
         }
      }
      // An empty result is reported as null, so the caller can tell that no adapter offers a
      // search.
      return queries.isEmpty() ? null : new PPRSettingQueryGroup(queries);
   }

   private static String key(boolean iBackup)
   {
      // The main and backup copies share the repository and differ only by this key.
      return iBackup ? "BackupQueries" : "Queries";
   }

   private static CATPPRAccessError error(Exception iCause, String iName)
   {
      CATPPRAccessError error = new CATPPRAccessError(iCause, "PPRNBRegistry", "query_setting_error");
      // The group name fills the first parameter of the message query_setting_error.
      error.setParameter(1, iName);
      return error;
   }

   /**
    * Reads a search list from the settings.
    *
    * @param iRoot the settings
    * @param iName the name of the group
    * @param iBackup true to read the backup copy
    * @return the group, or null when it is not stored
    * @throws CATPPRAccessError when the settings cannot be read or the stored text is not a group
    */
   public static PPRSettingQueryGroup loadQueryGroup(CATSession iSession, CATSetting iRoot, String iName, boolean iBackup)
      throws CATPPRAccessError
   {
      byte[] bytes;
      CATXMLNode root;
      try
      {
         bytes = iRoot.getXML(iName, key(iBackup), null);
         // No stored bytes means the group was never saved, which is not treated as an error.
         if (bytes == null)
            return null;
         root = CATXMLNode.createNode(new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8"));
      }
      catch (Exception e)
      {
         // Read failures and parse failures are both wrapped, with the original exception as the
         // cause.
         throw error(e, iName);
      }
      // A text that parses but whose root is not QueryGroup is reported with no cause.
      if (root == null || !root.tagIs("QueryGroup"))
         throw error(null, iName);
      Vector queries = new Vector();
      for (Enumeration e = root.getChildren(); e != null && e.hasMoreElements(); )
      {
         CATXMLNode node = (CATXMLNode) e.nextElement();
         // Children with any other tag are ignored rather than rejected.
         if (!node.tagIs("Query"))
            continue;
         PPRSettingQuery query = new PPRSettingQuery();
         // Missing attributes read as null, and an empty QueryGroup gives an empty group, not
         // null.
         query.setTag(node.getAttr("Tag", null));
         query.setAdapter(node.getAttr("Adapter", null));
         query.setWidget(node.getAttr("Widget", null));
         queries.addElement(query);
      }
      return new PPRSettingQueryGroup(queries);
   }

   /**
    * Writes a search list in the settings.
    *
    * @param iQueries the searches (PPRSettingQuery), null for an empty list
    * @param iRoot the settings
    * @param iName the name of the group
    * @param iBackup true to write the backup copy
    * @throws CATPPRAccessError when the settings cannot be written
    */
   public static void saveQueryGroup(CATSession iSession, Vector iQueries, CATSetting iRoot, String iName, boolean iBackup)
      throws CATPPRAccessError
   {
      CATXMLNode root = new CATXMLNode("QueryGroup");
      for (int i = 0; iQueries != null && i < iQueries.size(); i++)
      {
         // Every element must be a PPRSettingQuery, or the cast throws ClassCastException before
         // anything is written.
         PPRSettingQuery query = (PPRSettingQuery) iQueries.elementAt(i);
         CATXMLNode node = new CATXMLNode("Query");
         // Null values are left out rather than written as empty attributes, so loadQueryGroup
         // reads them back as null.
         if (query.getTag() != null)
            node.setAttr("Tag", query.getTag());
         if (query.getAdapter() != null)
            node.setAttr("Adapter", query.getAdapter());
         if (query.getWidget() != null)
            node.setAttr("Widget", query.getWidget());
         root.addNode(node);
      }
      try
      {
         // Encoded as UTF-8 to match the reader that loadQueryGroup uses.
         iRoot.setXML(iName, key(iBackup), root.toString().getBytes("UTF-8"), 0);
      }
      catch (Exception e)
      {
         throw error(e, iName);
      }
   }
}
