/*
 * Supplies an AppletStub so an applet can run outside a browser page. Its code base comes from the
 * first URL that ClassLoaderServices reports, with "vpm1webapplet/" added. The only parameter it
 * answers is the location of an XML properties file under that code base. The document base is
 * always null, resizing is ignored and the applet always reports itself active.
 */
package com.lanvebex.vpm1.viewer.catlet.applet;

import com.lanvebex.catweb.tools.classloader.ClassLoaderServices;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

public class VPM1WebAppletStub implements AppletStub
{
    private AppletContext appletContext;
    /**
     * Stays null when no code base is found; getCodeBase then returns null, and getParameter
     * builds its path from this value.
     */
    private String        appletCodeBase = null;

//...............................................................................
 public VPM1WebAppletStub()
 {
  // The suffix is appended straight onto the first URL's text, with no separator inserted.
  URL[] codeBases = ClassLoaderServices.getCodeBases();
  try{
   if ( codeBases!=null && codeBases.length > 0 )
    appletCodeBase = new StringBuffer().append(codeBases[0].toString()).append("vpm1webapplet/").toString ();
   }
  catch(Exception e)  { e.printStackTrace(); }
 }

//...............................................................................
 public void appletResize(int width, int height)
 {

 }

//...............................................................................
 public AppletContext getAppletContext()
 {
  // Created on the first request and reused, so every caller gets the same context.
  if ( null == appletContext )
   appletContext = new VPM1WebAppletContext();
  return(appletContext);
 }

//...............................................................................
 public URL getCodeBase()
 {
  URL url = null;
  try { url = new URL(appletCodeBase); System.out.println ( "VPM1WebAppletStub - CodeBase = "+url); }
  catch(Exception e)  { e.printStackTrace(); }
  return(url);
 }

//...............................................................................
 public URL getDocumentBase()
 {
  System.out.println ( "VPM1WebAppletStub - DocumentBase = null");
  return(null);
 }

//...............................................................................
 public String getParameter(String inString)
 {
  String retValue = null;
  if ( "ENOVIAWebProperties".equals(inString) )
  {
   retValue = new StringBuffer().append(appletCodeBase).append("VPM1WebAppletProperties.xml").toString();
   System.out.println ( "VPM1WebAppletStub - ENOVIAWebProperties = "+retValue );
  }
  else System.out.println ( "VPM1WebAppletStub - Unknown parameter : "+inString);
  return(retValue);
 }

//...............................................................................
 public boolean isActive()
 {
  return (true);
 }
}
