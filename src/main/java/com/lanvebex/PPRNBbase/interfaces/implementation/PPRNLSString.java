/*
 * Fixed pair of an internal name and a shown name, both given at construction.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.catjsystem.CATSession;

/**
 * An internal name with the name to show, both given.
 */
public class PPRNLSString implements PPRNLSStringIF
{
   private final String _internalName;
   private final String _nlsName;

   public PPRNLSString(String iInternalName, String iNLSName)
   {
      _internalName = iInternalName;
      _nlsName      = iNLSName;
   }

   public String getInternalName()                  { return _internalName; }
   /**
    * The session is ignored, so the shown name is the same in every language.
    */
   public String getNLSName(CATSession iSession)    { return _nlsName; }

   public String toString()
   {
      // Shows the internal name when no shown name was given.
      return _nlsName != null ? _nlsName : _internalName;
   }
}
