package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

/**
 * In servlet mode files come from the codebase, so nothing is written to disk and progress updates
 * do nothing.
 */
public class StartPageServlet extends StartPage {
    private static Trace trace = Trace.getInstance("Casta.Browser");

    // attribut Servlet
    protected String destination = null;
    protected String appletName = "com.lanvebex.catweb.progressApplet.ProgressApplet.class";
    protected String jarApplet = "PLAprogressApplet.jar";

    /**
     * Constructeur de la classe StartPageServlet
     */
    protected StartPageServlet() { 
    	// Read once at construction; later changes to codeBase do not affect this page.
    	destination = BrowserServices.codeBase;
    }

    
    /**
     * Code HTML de l'applet de la StartPage
     */
    public String getAppletCode() {
    	    StringBuffer data = new StringBuffer("");
    		data.append ("<APPLET CODE='" + appletName 	+ "' CODEBASE='" + destination + "' WIDTH=" + _width + " HEIGHT=" + _height + ">\n");
    		data.append ("<PARAM NAME='archive' VALUE='" 		 + jarApplet 			+ "'>");
    		data.append("<PARAM NAME='nextDocument' VALUE='" + nextDocument + "'>");
    	    data.append("<SCRIPT language='javascript'>\n");
    	    // Sends the browser to the next document at once; the applet is shown only where
    	    // scripts do not run.
    	    data.append("window.location='" + nextDocument + "';\n");
    	    data.append("</SCRIPT>\n");
    		data.append ("If you were using a Java-enabled browser, you would see a funky progress bar");
    		data.append ("</APPLET>\n");
    	    
    		return data.toString();
    }

    
    /**
     * Methode de creation de la page HTML physiquement sur le disque
     */
    public void downloadHTMLPage() {
    	// pas de download cote serveur de page html
    }
    

    /**
     * Methode retournant la destination pour les fichiers de la start page
     * @return le codebase ou se trouve les fichiers de la start page
     */
    public String getDestination() {
    	return destination;
    }

    
    /**
     * Empty because no page file is created in this mode.
     */
    public String getWebPageName() {
    	return "";
    }
    
    
    public void change(String[] tabMsg) {
    	
    }


    public void change(String msg) {
    }


    public void change(int percentage, String msg) {
    }


    public void setAutoMode(int percentage, int milliSec) {
    }

}
