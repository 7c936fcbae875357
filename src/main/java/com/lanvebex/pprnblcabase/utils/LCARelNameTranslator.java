package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATITranslator;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;

/**
 * Provides utility support to translate relationship names into something
 * more pleasing.
 */
public class LCARelNameTranslator implements CATITranslator
{
   /**
    * The web type must not be null when translate is called.
    */
   public ENOVWebType _webType = null;

   public LCARelNameTranslator (ENOVWebType webType)
   {
      _webType = webType;
   }

   /**
    * Translates a relationship name into something more pleasing.
    *
    * @param parentDialog
    * The parent dialog.
    *
    * @param relName
    * The relationship name to be translated.
    *
    * @return
    * The label of the relationship from the web type.
    */
   public String translate (CATDialog parentDialog, String relName)
   {
      // For a type that exposes no relationships, getRels may be null, which makes this throw.
      return _webType.getRels().getLabel (parentDialog.getSession(), relName);
   }
}
