package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.catjsystem.CATSession;

public class PPRNLSStringImplX implements PPRNLSStringIF {
   String[] _names = null;
   String[] _labels = null;
   String[] _msgcatalogs = null;
   String _msgcatalog = null;

   /**
    * Constructs a name from a list of names with labels<br>
    */
   public PPRNLSStringImplX(String[] names, String[] labels, String[] msgcatalogs) {
      _names = names;
      _labels = labels;
      _msgcatalogs = msgcatalogs;
      _msgcatalog = null;
   }

   /**
    * Constructs a name from a list of names with one msgcatalog<br>
    */
   public PPRNLSStringImplX(String[] names, String msgcatalog) {
      _names = names;
      _labels = null;
      _msgcatalogs = null;
      _msgcatalog = msgcatalog;
   }

   /**
    * Returns the number of values of the name.<br>
    *
    * @return the number of values of the name.
    */
   public int getNameCount() {
      return _names.length;
   }

   /**
    * Returns the internal name of the name.<br>
    *
    * @return internal name.
    */
   public String getInternalName() {
      // The first value stands for the whole name; an empty names array throws.
      return _names[0];
    }

    /**
     * Returns the internal name of a value of the name.<br>
     *
     * @param index of the value.
     * @return internal name.
     */
    public String getInternalName(int i) {
      return _names[i];
    }

    /**
     * Returns the NLS name.<br>
     *
     * @param session in which the NLS will be taken.
     * @return NLS name.
     */
    public String getNLSName(CATSession session) {
      return getNLSName(session, 0);
    }

    /**
     * Returns the NLS name of a value.<br>
     *
     * @param session in which the NLS will be taken.
     * @param index of the value.
     * @return NLS name.
     */
    public String getNLSName(CATSession session, int i) {
      String str = null;
      // Out-of-range indexes give null instead of throwing.
      if( i>=0 && i<_names.length ) {
        // Explicit labels override catalog lookup entirely.
        if( _labels != null )
          str = _labels[i];
        else {
          if( session==null ) session = CATSession.getCurrentSession();
          String msgcat = _msgcatalog;
          // A single catalog applies to all values; per-value catalogs are used only when no
          // single one was given.
          if( msgcat==null && _msgcatalogs != null )
            msgcat = _msgcatalogs[i];
          str = session.getMessageCatalog().get(msgcat, _names[i]);
        }
      }
      return str;
    }

    /**
     * Returns the NLS value of an internal name.<br>
     * If the internal name is not referenced, it is returned unchanged
     *
     * @param session in which the NLS will be taken.
     * @param internal name.
     * @return NLS name.
     */
    public String getNLSName(CATSession session, String internalName) {
      String nls = internalName;
      int i=0;
      // Linear search; the first matching name wins and internalName must not be null.
      for(;i<_names.length && !internalName.equals(_names[i]) ; i++);
      if( i<_names.length )
        nls = getNLSName(session, i);
      return nls;
    }
}
