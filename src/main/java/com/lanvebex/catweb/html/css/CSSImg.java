package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlImg;

/**
 * CSS component for IMG tag.
 */
public class CSSImg extends HtmlImg{
  
  /**
   * Construct a CSSImg.
   */
  public CSSImg(){
  }

  /**
   * Construct a CSSImg.
   */
  public CSSImg(String aSource){
    // Goes through the overriding setSrc so the path is prefixed with the code base; the
    // two-argument constructor calls super instead and gets no such prefix.
    setSrc(aSource);
  }

  /**
   * Construct a CSSImg.
   * @param aSource java.lang.String
   * @param aAlt java.lang.String
   */
  public CSSImg(String aSource , String aAlt){
    super(aSource , aAlt);
  }


  /**
   * Sets the src attribute of the html component.
   *
   * @param aSrcFile java.lang.String
   */
  public void setSrc(String aSrcFile){
    RuntimeServices runtime = RuntimeServices.getInstance();
    String file = aSrcFile;
    String codeBase = runtime.getCodeBase();
    // Adds a slash only when neither side has one, e.g. "base" + "img.gif" gives "base/img.gif";
    // when both have one the result keeps a double slash.
    if( ! codeBase.endsWith("/") ){
      if( ! file.startsWith("/") ){
        file = "/" + file;
      }
    }
    super.setSrc(codeBase + file);
  }


}
