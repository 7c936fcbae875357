/*
 * Builds the applet tag for the client-code start page. It reuses the destination directory, jar
 * name and per-instance properties file set up by the StartPagePES constructor.
 */
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.base.util.Trace;

public class StartPageEBrowser extends StartPagePES {
    private static Trace trace = Trace.getInstance("Casta.Browser");

  
	/**
	 * Constructeur de la classe StartPageEBrowser
	 */
	protected StartPageEBrowser() { 
	}


  /**
   * Code HTML de l'applet de la StartPage
   */
  public String getAppletCode()
  {
    StringBuffer data = new StringBuffer("");
	// Unlike the StartPagePES tag, this one has no nextDocument parameter, script redirect or
	// fallback text.
	data.append ("<APPLET CODE='" + appletName 				+ "' STYLE='cursor:wait' CODEBASE='" + destination + "' WIDTH=" + _width + " HEIGHT=" + _height + ">\n");
	data.append ("<PARAM NAME='archive' VALUE='" 		 + jarApplet 			+ "'>");
	data.append ("<PARAM NAME='pathProperties' VALUE='" + destination + appletProperties + "'>");
	data.append ("</APPLET>\n");

	return data.toString();
  }
}
