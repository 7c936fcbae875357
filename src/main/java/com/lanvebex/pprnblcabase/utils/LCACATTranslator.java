/*
 * Translates dialog strings between internal and external values through two lookup tables. A
 * value without an entry passes through unchanged. translate uses the internal to external
 * direction.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATITranslator;

import java.util.Hashtable;

/**
 * Utility to maintain translation of dialog data between internal and
 * external values.
 *
 * The constructor with translation arrays builds an internal to external
 * table and, optionally, the reverse external to internal table.
 * Values without a translation are returned unchanged.
 *
 */

public class LCACATTranslator implements CATITranslator
{

  public LCACATTranslator( Hashtable int2ext, Hashtable ext2int )
  {
    _Int2Ext = int2ext;
    _Ext2Int = ext2int;
  }

  public LCACATTranslator( String int2ext[], String ext2int[], boolean bCreateExt2Int )
  {
    _Int2Ext = new Hashtable();
    _Ext2Int = bCreateExt2Int ? new Hashtable() : null;

    // Null arrays or arrays of unequal length leave both tables empty, so every lookup returns its
    // own key.
    if ( int2ext == null || ext2int == null || int2ext.length != ext2int.length )
      return;

    for( int i=0; i<int2ext.length; i++ )
    {
      // The first occurrence of a key wins. With int2ext {"a","b"} and ext2int {"X","X"}, both a
      // and b map to X, while X maps back only to a. A null array entry makes Hashtable throw
      // NullPointerException.
      if ( !_Int2Ext.containsKey( int2ext[i] ) )
        _Int2Ext.put( int2ext[i], ext2int[i] );
      if ( bCreateExt2Int && !_Ext2Int.containsKey( ext2int[i] ) )
        _Ext2Int.put( ext2int[i], int2ext[i] );
    }
  }

  public String translate( CATDialog dlg, String key )
  {
    // maps to internal to external translation

    return internal2external( dlg, key );
  }

  public String internal2external( CATDialog dlg, String key )
  {
    String value = (String)_Int2Ext.get( key );
    if ( value == null ) value = key;
    return ( value );
  }

  public String external2internal( CATDialog dlg, String key )
  {
    // When no reverse table was built, every external value is returned as its own internal value.
    String value = _Ext2Int != null ? (String)_Ext2Int.get( key ) : null;
    if ( value == null ) value = key;
    return ( value );
  }

  protected Hashtable _Int2Ext;     // complete internal to external translation
  protected Hashtable _Ext2Int;     // external to internal translation
}
