package com.lanvebex.catweb.html.css;

import java.util.Locale;

/**
 * nls component for IMG tag (add _language suffix to find the correct language).
 */

public class CSSNLSImg extends CSSImg{
  /**
   * When null, the runtime locale decides the language suffix.
   */
  private Locale my_locale = null;
  
  /**
   * Construct a CSSNLSImg.
   */
  public CSSNLSImg(){
  }

  /**
   * Construct a CSSNLSImg.
   */
  public CSSNLSImg(String aSource){
    setBaseLabel(aSource);
  }

  public CSSNLSImg(String aSource , Locale aLocale){
    // Its result is discarded.
    RuntimeServices.getInstance();
    my_locale = aLocale;
    setBaseLabel(aSource);
  }
  public void setBaseLabel(String aSource){
    String file = new String();
    RuntimeServices runtime = RuntimeServices.getInstance();
    String lang = "";
    if( my_locale != null )
    	lang = my_locale.getLanguage();
   	else
      lang = runtime.getLocale().getLanguage();
    // For source "logo" and language "fr" this gives "Resources/logo_fr.gif", which setSrc then
    // prefixes with the code base.
    file =  "Resources/"+ aSource + "_" + lang + ".gif";
    setSrc(file);
  }


}
