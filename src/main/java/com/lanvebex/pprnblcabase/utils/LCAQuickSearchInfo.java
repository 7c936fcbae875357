/*
 * Loads quick search definitions from XML resource files under the install path and indexes them
 * by class name and by application area. The static indexes are filled once: getSearchInfo and
 * getSearchList each call loadSearchInfo first, so the first call does the loading and later calls
 * reuse the cached entries. Group files give one entry per child node, while single files give one
 * entry per file.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds quick search definitions loaded from the search resource files.
 */
public class LCAQuickSearchInfo
{
   /**
    * Set only after both file scans finish, so any later call skips the scans.
    */
   private static boolean     srchInfoLoaded   = false;
   /**
    * Holds each application area once, in ascending String.compareTo order, which fixes the order
    * of getSearchList.
    */
   private static Vector      srchAppAreaList  = new Vector();
   private static Hashtable   srchAppAreaHash  = new Hashtable();
   /**
    * Keyed by class name; a later entry with the same class replaces the earlier one here, though
    * both stay in their area lists.
    */
   private static Hashtable   srchInfoHash     = new Hashtable();

   protected String _name      = null;
   protected String _apparea   = null;
   protected String _class     = null;
   protected String _idattr    = null;
   protected String _nameattr  = null;

   public static void addSearchInfo (LCAQuickSearchInfo si)
   {
      // Entries lacking a class or an area go into no index.
      if (si._class == null || si._apparea == null)
         return;

      Vector list = (Vector)srchAppAreaHash.get (si._apparea);

      if (list == null)
      {
         // Keep the application area list sorted.
         if (srchAppAreaList.contains (si._apparea) == false)
         {
            int i;
            String s;

            // Insertion sort: with [B, D], adding C fails the test at B, passes at D, and is
            // inserted at index 1. Adding E ends the loop with i equal to the size, so it is
            // appended.
            for (i=0; i < srchAppAreaList.size(); i++)
            {
               s = (String)srchAppAreaList.elementAt (i);
               if (si._apparea.compareTo (s) < 0)
               {
                  srchAppAreaList.insertElementAt (si._apparea, i);
                  break;
               }
            }
            if (i == srchAppAreaList.size())
               srchAppAreaList.addElement (si._apparea);
         }

         list = new Vector();
         srchAppAreaHash.put (si._apparea, list);
      }

      list.addElement (si);
      srchInfoHash.put (si._class, si);
   }

   public static void loadSearchInfo (CATSession session)
   {
      if (srchInfoLoaded)
         return;

      File[] srchFileList;
      CATXMLNode root, node;
      int i;

      srchFileList = CATUtilities.searchFiles (session.getEnv().getValue ("CATInstallPath", null),
                                                "resources/pprregistry/search",
                                                "XMLQuickSearchGroup");
      if (srchFileList != null)
      {
         for (i=0; i < srchFileList.length; i++)
         {
            root = CATXMLNode.createNode (srchFileList[i]);

            for (Enumeration e = root.getChildren(); e.hasMoreElements();)
            {
               node = (CATXMLNode)e.nextElement();

               // The area comes from the group root; initialize lets a child's own apparea
               // attribute override it.
               LCAQuickSearchInfo si =
                  new LCAQuickSearchInfo(srchFileList[i].getName(), root.getAttr ("apparea", null));

               si.initialize (node);

               addSearchInfo (si);
            }
         }
      }

      srchFileList = CATUtilities.searchFiles (session.getEnv().getValue ("CATInstallPath", null),
                                                "resources/pprregistry/search",
                                                "XMLQuickSearch");
      if (srchFileList != null)
      {
         for (i=0; i < srchFileList.length; i++)
         {
            root = CATXMLNode.createNode (srchFileList[i]);
            // Single-search files have no area until initialize reads one from the root node.
            LCAQuickSearchInfo si =
               new LCAQuickSearchInfo(srchFileList[i].getName());

            si.initialize (root);

            addSearchInfo (si);
         }
      }

      srchInfoLoaded = true;
   }

   public static LCAQuickSearchInfo getSearchInfo (String key, CATSession session)
   {
      loadSearchInfo (session);
      return (LCAQuickSearchInfo)srchInfoHash.get (key);
   }

   public static String[] getSearchList (CATSession session)
   {
      String[] localString;

      loadSearchInfo (session);

      Enumeration e, el;
      Vector v = new Vector();

      for (e = srchAppAreaList.elements(); e.hasMoreElements();)
      {
         // The cast is sound because addSearchInfo puts each area in the list and in the hash
         // together. Class names come out grouped by sorted area, in insertion order within an
         // area.
         el = ((Vector)srchAppAreaHash.get (e.nextElement())).elements();
         while (el.hasMoreElements())
            v.addElement (((LCAQuickSearchInfo)el.nextElement())._class);
      }

      localString = new String [v.size()];
      v.copyInto (localString);

      return localString;
   }

   public LCAQuickSearchInfo (String name, String apparea)
   {
      _name    = name;
      _apparea = apparea;
   }

   public LCAQuickSearchInfo (String name)
   {
      _name = name;
   }

   protected void initialize (CATXMLNode node)
   {
      // Class and area keep their current values when the attribute is absent.
      _class      = node.getAttr ("class", _class);
      _apparea    = node.getAttr ("apparea", _apparea);
      _idattr     = node.getAttr ("idattr", "V_ID");
      _nameattr   = node.getAttr ("nameattr", "V_name");
   }

   public String getName()
   {
      return _name;
   }

   public String getClassName()
   {
      return _class;
   }

   public String getIDAttributeName()
   {
      return _idattr;
   }

   public String getNameAttributeName()
   {
      return _nameattr;
   }
}
