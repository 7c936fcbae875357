package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlInput;

/**
 * This class allow you to manage a submit button with an image.
 */
public class CSSSubmitImg extends HtmlInput  {


  /**
   * Creation of the component without a value.
   */
	public CSSSubmitImg( String name ){
		// The input has no SRC attribute until setSrc() is called.
		super( "IMAGE", name );
	}

  /**
   * Creation of the component with an argument.
   * It will be set as the value of the input field.   
   */
	public CSSSubmitImg( String name, String value ){
		super( "IMAGE", name, value );
	}

  /**
   * Creation of the component with an argument.
   * It will be set as the value of the input field.   
   */
	public CSSSubmitImg( String name, String value, String src ){
		super( "IMAGE", name, value );
    this.setSrc(src);
	}

  /**
   * Set the attribute \u2018src\u2019 (img path) of the image.
   * @param src The path (without the codedBase) of the image.
   */
  public void setSrc( String src ) {

    RuntimeServices runtime = RuntimeServices.getInstance();
    String codeBase = runtime.getCodeBase();
    // The code base is prefixed on each call, so src must be relative to it.
    this.addAttribute( "SRC", codeBase + src );    
  }

  /**
   * Set the attribute \u2018alt\u2019 (alt text ) of the image.
   * @param alt The alternate text of the image.
   */
  public void setAlt( String alt ) {

    this.addAttribute( "ALT", alt );
  }
}
