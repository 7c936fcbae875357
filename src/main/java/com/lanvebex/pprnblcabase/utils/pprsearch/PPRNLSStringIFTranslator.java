package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATITranslator;

import java.util.Hashtable;

/**
  * A class used to translate String to the NLS format.<br>
*/

public class PPRNLSStringIFTranslator implements CATITranslator {

   protected Hashtable _hashNLS = null;
   protected PPRNLSStringArrayIF _nls = null;

   /**
    * Builds translator with the association internalname/NLSstring.<br>
    * @param nlsstring : internalname/NLSstring.
    */
   public PPRNLSStringIFTranslator(PPRNLSStringIF[] nlsstring) {
      // A repeated internal name keeps the last entry; a null element throws NullPointerException.
      _hashNLS = new Hashtable();
      for( int i=0; i<nlsstring.length ; i++ )
         _hashNLS.put(nlsstring[i].getInternalName(), nlsstring[i]);
   }

   /**
    * Builds translator with the association internalname/NLSstring.<br>
    * @param nlsstring : internalname/NLSstring.
    */
   public PPRNLSStringIFTranslator(PPRNLSStringArrayIF nlsstring) {
      _nls = nlsstring;
   }


   /**
    * Translates a string into an NLS string.<br>
    * @param dlg : the dialog providing the session.
    * @param inStr : the string to translate.
    * @return the translated string.
    */
   public String translate(CATDialog dlg, String inStr) {
      String outStr = inStr;

      // An array translator takes precedence; it decides itself what an unknown name gives.
      if( _nls != null ) {
         outStr = _nls.getNLSName(dlg.getSession(), inStr);
      } else if( _hashNLS != null ) {
         PPRNLSStringIF nlstring = (PPRNLSStringIF) _hashNLS.get(inStr);
         // Unknown strings in the map case are returned unchanged.
         if( nlstring != null )
            outStr = nlstring.getNLSName(dlg.getSession());
      }

      return outStr;
      
   }

}
