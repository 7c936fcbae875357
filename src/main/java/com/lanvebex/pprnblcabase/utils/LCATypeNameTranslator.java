package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATITranslator;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;

/**
 *
 * This class translates internal type names into type labels.
 *
 */
public class LCATypeNameTranslator implements CATITranslator
{
   /**
    * Translates a type label from an internal type name to a locale-specific type label.
    * Names containing a <tt>'/'</tt> are treated as type tuples.
    *
    * @param type
    * The internal type name.
    *
    * @return
    * The locale-specific type label.
    */
   public String translate (CATDialog parentDialog, String type)
   {
      // Plain names must map to a known web type; otherwise getWebType returns null and this
      // throws.
      if (type.indexOf ('/') == -1)
         return ENOVWebType.getWebType(type).getLabel (parentDialog.getSession());

      return PPRObjectNameServices.getTypeTupleName (parentDialog.getSession(), type);
   }
}
