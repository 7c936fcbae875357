/*
 * Keeps a per-session registry of search adapters and lets callers list them and reach their
 * search groups and types. loadAdapters reads adapter XML files from the install path once per
 * session and registers each one in two session properties: a hashtable keyed by name and a vector
 * of names. Each adapter holds its own search groups in a parallel hashtable and vector. The
 * public group accessors call PPRSearchGroup.loadSearchGroups first, so groups are in place before
 * they are read. getSearchType builds a type index over all groups on its first call.
 */
package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
  * for Adapters.
*/

public class PPRAdapter extends PPRSearchInfo {
   private static Vector emptyVector = new Vector(0);

   /**
    * Group name to PPRSearchGroup; _vecSearchGroups holds the same names and gives the listing
    * order.
    */
   protected Hashtable _hashSearchGroups = new Hashtable();
   protected Vector _vecSearchGroups = new Vector();
   /**
    * Stays null until the first getSearchType call fills it.
    */
   protected Hashtable _hashSearchTypes = null;

   //
   // Static Methods
   //
   public static PPRAdapter getAdapter(CATSession session, String adapterName) {
      loadAdapters(session);
      Hashtable hash = (Hashtable) session.getProperty("hashPPRAdapterList");
      return (hash==null) ? null : (PPRAdapter) hash.get(adapterName);
   }

   public static String[][] getAdapterList(CATSession session) {
      loadAdapters(session);
      Vector vec = (Vector) session.getProperty("vecPPRAdapterList");
      if( vec == null ) vec = emptyVector;

      // Row 0 holds the adapter names and row 1 their session labels; for example, two registered
      // adapters give a 2x2 array.
      String[][] adaptlst = new String[2][vec.size()];
      vec.copyInto(adaptlst[0]);
      for( int i=0 ; i< vec.size() ; i++ )
         adaptlst[1][i] = getAdapter(session, adaptlst[0][i]).getLabel(session);
      return adaptlst;
   }

   public static void loadAdapters(CATSession session) {
      // The flag is set before any file is read, so every later call returns immediately, even if
      // loading stopped partway.
      if( session.getProperty("PPRAdapterInfoLoaded") != null ) return;
      session.setProperty("PPRAdapterInfoLoaded", "true");

      // Load internal adapters
      File[] fl = CATUtilities.searchFiles(session.getEnv().getValue("CATInstallPath",null),
                                           "resources/pprregistry/search",
                                           "XMLInternalAdapter");
      if( fl != null ) {
         for( int i=0 ; i<fl.length ; i++ ) {
            CATXMLNode node = CATXMLNode.createNode(fl[i]);
            PPRAdapter adapt = new PPRAdapter(node, null);
            adapt.addToAdapterList(session);
         }
      }

      // load access adapters
      fl = CATUtilities.searchFiles(session.getEnv().getValue("CATInstallPath",null),
                                    "resources/pprregistry/access",
                                    "XMLAdapter");
      // Access adapters are registered after the internal ones, so an access adapter with the same
      // name replaces the internal entry in the hashtable.
      if( fl != null ) {
         for( int i=0 ; i<fl.length ; i++ ) {
            CATXMLNode node = CATXMLNode.createNode(fl[i]);
            PPRAdapter adapt = new PPRAdapter(node, null);
            adapt.addToAdapterList(session);
         }
      }
   }


   //
   // Constructors
   //
   public PPRAdapter(String strName, String strLabel) {
      super(strName, strLabel);
   }

   public PPRAdapter(CATXMLNode node, String strLabel) {
      super(node, strLabel);
   }

   //
   // PPRAdapter methods
   //

   protected void addToAdapterList(CATSession session) {
      // An adapter with no name, or one that fails checkLicense, is never registered, so
      // getAdapter returns null for it.
      if( _name == null )         return;   // no Name, no party
      if( ! checkLicense(session) ) return;

      Hashtable hash = (Hashtable) session.getProperty("hashPPRAdapterList");
      if( hash == null ) {
         hash = new Hashtable();
         session.setProperty("hashPPRAdapterList", hash);
      }
      // Registering a name again replaces the earlier adapter in the hashtable.
      hash.put(_name, this);

      Vector vec = (Vector) session.getProperty("vecPPRAdapterList");
      if( vec == null ) {
         vec = new Vector();
         session.setProperty("vecPPRAdapterList", vec);
      }
      addToOrderedStringList(vec, _name);
   }

   // SearchGroups
   public void addSearchGroup(PPRSearchGroup group) {
      String name = group.getName();
      // A group with an existing name replaces the earlier group in the lookup table.
      _hashSearchGroups.put(name, group);
      addToOrderedStringList(_vecSearchGroups, name);
   }

   public PPRSearchGroup getSearchGroup(CATSession session, String strName) {
      PPRSearchGroup.loadSearchGroups(session);
      return getSearchGroup(strName);
   }

   /**
    * Reads the table directly without loading groups; only callers that have already triggered
    * loadSearchGroups should use it.
    */
   protected PPRSearchGroup getSearchGroup(String strName) {
      return (PPRSearchGroup) _hashSearchGroups.get(strName);
   }

   public String[][] getSearchGroupList(CATSession session) {
      PPRSearchGroup.loadSearchGroups(session);

      // Row 0 holds the group names in vector order and row 1 the matching labels.
      String[][] str = new String[2][ _vecSearchGroups.size() ];
      _vecSearchGroups.copyInto(str[0]);
      for( int i=0 ; i< _vecSearchGroups.size() ; i++ ){
         PPRSearchGroup sg = getSearchGroup((String)_vecSearchGroups.elementAt(i));
         str[1][i] = sg.getLabel(session);
      }
      return str;
   }

   public String[] getSearchGroupListNoNLS(CATSession session) {
      PPRSearchGroup.loadSearchGroups(session);

      String[] str = new String[ _vecSearchGroups.size() ];
      _vecSearchGroups.copyInto(str);
      return str;
   }

   public String[][] getQuickSearchList(CATSession session) {
      PPRSearchGroup.loadSearchGroups(session);

      // Each group appends its entries to both vectors, which become rows 0 and 1 of the result.
      Vector vecGroup = new Vector( _vecSearchGroups.size() );
      Vector vecType = new Vector( _vecSearchGroups.size() );
      for( int i=0 ; i< _vecSearchGroups.size() ; i++ )
         getSearchGroup((String)_vecSearchGroups.elementAt(i)).getQuickSearchList(session, vecGroup, vecType);
      
      String[][] str = new String[2][vecGroup.size()];
      vecGroup.copyInto(str[0]);
      vecType.copyInto(str[1]);
      return str;
   }

   public PPRSearchType getSearchType(CATSession session, String strName) {
      // The index is built only once, so groups added after the first call are not included. If
      // two groups share a type name, the group listed later wins.
      if( _hashSearchTypes == null ) {
         _hashSearchTypes = new Hashtable();
         String[] smlst = getSearchGroupListNoNLS(session);
         for( int i=0 ; i<smlst.length ; i++ ) {
            PPRSearchGroup sm = getSearchGroup(smlst[i]);
            String[] stlst = sm.getTypeListNoNLS();
            for( int j=0 ; j<stlst.length ; j++ ) 
               _hashSearchTypes.put(stlst[j], sm.getSearchType(stlst[j]));
         }
      }
      return (PPRSearchType) _hashSearchTypes.get(strName);
   }

}
