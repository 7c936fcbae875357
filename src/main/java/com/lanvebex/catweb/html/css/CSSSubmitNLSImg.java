package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlInput;

import java.util.Locale;

/**
 * This class allows you to manage css image submit indepent of the Locale with help at runtime
 */


public class CSSSubmitNLSImg extends HtmlInput  {

  /**
   * When this is null, the runtime locale is used.
   */
  private Locale my_locale = null;

  
  /**
   * Creation of the component with an argument.
   * It will be set as the value of the input field. 
   * @param actionName the name of the action of this component. 
   * @param baseLabel the base label of the tool tip of this component.
   */
	public CSSSubmitNLSImg( String actionName, String baseLabel ){
		super( "IMAGE", actionName );
		this.addAttribute( "BORDER" , "0" );
  		// This constructor leaves the locale null, so the image language comes from the runtime.
  		this.setBaseLabel(baseLabel);
	}

   /**
   * Creation of the component with an argument.
   * It will be set as the value of the input field. 
   * @param actionName the name of the action of this component. 
   * @param baseLabel the base label of the tool tip of this component.
   * @param inLocale the locale used for this component.
   */
	public CSSSubmitNLSImg(String actionName, String baseLabel, Locale inLocale){
		super( "IMAGE", actionName );
		RuntimeServices runtime = RuntimeServices.getInstance();
                // The locale must be set before setBaseLabel(), which reads it to pick the image.
                my_locale=inLocale;
		this.setBaseLabel(baseLabel);
	}

	/**
   * Set the attribute \u2018src\u2019 of the image including language in his name
   * like this <baseLabel>_<locale.getLanguage()>.gif
   * @param baseName The name of the image.
   */
  public void setBaseLabel(String baseName) {

    String targetPath=new String();
    RuntimeServices runtime = RuntimeServices.getInstance();
    String currentNLS = (my_locale!=null)?my_locale.getLanguage():runtime.getLocale().getLanguage();
    // Example: base "ok" with an English locale gives "Resources/ok_en.gif".
    targetPath = "Resources/"+baseName+"_"+currentNLS+".gif";
    setSrc(targetPath);
  }

  /**
   * Set the attribute \u2018src\u2019 (img path) of the image.
   * @param src The path (without the codedBase) of the image.
   */
  private void setSrc( String src ){

    RuntimeServices runtime = RuntimeServices.getInstance();
    String codeBase = runtime.getCodeBase();
    this.addAttribute( "SRC", codeBase + src );
  }
}
