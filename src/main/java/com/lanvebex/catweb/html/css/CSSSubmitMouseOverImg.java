package com.lanvebex.catweb.html.css;

/**
 * This class allow you to manage  mouse over effects with a submit button image.
 */

public class CSSSubmitMouseOverImg extends CSSSubmitImg  {
  

  /**
   * Creation of the component without a value.
   */
	public CSSSubmitMouseOverImg( String name ){
		super( name );
	}

  /**
   * Creation of the component with an argument.
   * It will be set as the value of the input field.   
   */
	public CSSSubmitMouseOverImg( String name, String value ){
		super( name, value );
	}

  /**
   * Creation of the component with an argument and the mouse out and over images.
   * @param outSrc The path of the image to display when the mouse is out 
   * @param overSrc The path of the image to display when the mouse is over 
   */
	public CSSSubmitMouseOverImg( String name, String value, String outSrc, String overSrc ){
		super( name, value );
    this.setSrc(outSrc, overSrc);
	}

  /**
   * Add an event handler to the component.  A mouse out and over event
   * will make this component display differently on the page.
   * @param outSrc The path of the image to display when the mouse is out 
   * @param overSrc The path of the image to display when the mouse is over 
   */
  public void setSrc( String outSrc, String overSrc ){

    // The initial SRC and the mouse-out image are the same path, so the button returns to its
    // resting look.
    this.setSrc(outSrc);

    RuntimeServices runtime = RuntimeServices.getInstance();
    String codeBase = runtime.getCodeBase();
    // The code base is embedded into the handler text; a double quote in a path would break the
    // script.
    this.addAttribute( "onMouseOut", "this.src=\"" + codeBase + outSrc + "\";" );
    this.addAttribute( "onMouseOver", "this.src=\"" + codeBase + overSrc + "\";" );
  }


  /**
   * Meant to set the \u2018src\u2019 of the image when pressed; it currently sets nothing.
   * @param src The path (without the codedBase) of the image.
   */
  public void setSrcImgPressed( String src ) {

    RuntimeServices runtime = RuntimeServices.getInstance();
    String codeBase = runtime.getCodeBase();
  }

}
