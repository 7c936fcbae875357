/*
 * Start page for the non-client-code case of the eBrowser mode, returned by
 * StartPage.instanciateNew when isClientCode is false. The page is plain HTML with no applet,
 * showing the current message over a centered indicator image.
 */
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.tools.browser.BrowserServices;

/**
 * Classe pour la creation de la startPage complete pour une application HTML pur
 */
public class StartPageNoJava extends StartPageEBrowser
{

  public StartPageNoJava()
  { }


  public String getHTMLPage()
  {
    // A page given through setHTMLPage takes precedence. Otherwise the page is rebuilt on every
    // call from the latest message stored by change.
    if ( myHtmlPage == null )
    {
      BrowserServices.get();
      StringBuilder data = new StringBuilder();
      data.append( "<HTML>" );
      data.append( "<HEAD>" );
      data.append( "<TITLE>" + title + "</TITLE>" );
      data.append( "<STYLE TYPE='text/css'>" );
      data.append( "body {" );
      data.append( "scrollbar-face-color: #585BA5;" );
      data.append( "scrollbar-arrow-color: #FFFFFF;" );
      data.append( "scrollbar-track-color: #585BA5;" );
      data.append( "scrollbar-3dlight-color: #FFFFFF;" );
      data.append( "scrollbar-highlight-color: #585BA5;" );
      data.append( "scrollbar-darkshadow-color: #FFFFFF;" );
      // The indicator image is read from the Resources folder under BrowserServices.codeBase.
      data.append( "background-image=url(" + BrowserServices.codeBase + "Resources/startPageIndicator.gif);" );
      data.append( "background-position: center 20%;" );
      data.append( "background-repeat: no-repeat;" );
      data.append( "}" );
      data.append( "h3 { text-align: center; color: #353A90; }" );
      data.append( "</STYLE>" );
      data.append( "</HEAD>" );
      data.append( "<BODY BGCOLOR=#BABCF4>" );
      data.append( "<h3>"+message+"</h3>" );
      data.append( "</BODY>" );
      data.append( "</HTML>\n" );

      return data.toString();
    }
    else
    {
      return myHtmlPage;
    }
  }
  

  /**
   * Returns an empty string because this page embeds no applet, though the inherited constructor
   * still copies the jar and resolves the properties file.
   */
  public String getAppletCode()
  {
    String strReturn = "";

    return strReturn;
  }
}
