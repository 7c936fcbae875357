/*
 * Handles a request by printing its parameters and the current CATlet name, then answers with an
 * HTML redirect page. perform() builds its reply through returnError even when nothing went wrong,
 * so the redirect carries errorMsg "good". An exception prints its stack trace and yields null.
 */
package com.lanvebex.dmu;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class TestHTTPDriver extends RequestHelpers implements RequestPerform
{

  public TestHTTPDriver()
  {
    System.out.println("constructor TestHTTPDriver");
  }
  
  /**
   * sourcepage is a fixed non-null string, so the null branch is never taken. The separator
   * depends on an existing "?": "tralala" has none, so msg "good" gives "tralala?errorMsg=good".
   */
  protected ResultObject returnError(String msg)
  {
    String sourcepage = "tralala";
  
    if (sourcepage != null)
    {

          String redirectURL = null;
          if (sourcepage.indexOf("?") >= 0)
          {
            redirectURL = sourcepage+"&errorMsg=" + URLEncoder.encode(msg);
          }
          else
          {
            redirectURL = sourcepage+"?errorMsg=" + URLEncoder.encode(msg);
          }
          CSSRedirectPage page = new CSSRedirectPage("RedirectedToErrorPage", redirectURL);
          return new ResultObject(page.toString());
    }
     else
     {
       return null;
     }
  }
  
  
  public ResultObject perform(RequestObject req)
  {
    try
    {
      System.out.println("\n\n=====================================================");

      System.out.println("TestHTTPDriver.perform() ");
      dumpParams(req);
      String parms = req.getParameters();
      System.out.println("TestHTTPDriver.perform() "+parms);
      
      System.out.println("================== c'est parti:");      
      
      String currentCATletName = CommonSupport.getCurrentCATletName();
      

      
      System.out.println("working in : "+currentCATletName);
      
      System.out.println("=====================================================\n\n");
      // The normal outcome is the redirect page, not a plain result.
      return returnError("good");
    }
    catch(Exception e)
    {
      System.out.println("ERROR: ");
      e.printStackTrace();
      return null;
    }
    
  }

  /**
   * Parses the raw parameter string into a Hashtable with the inherited helper and prints each
   * entry between VDUVDU markers. Values that are not Strings print "not a string". Hashtable
   * enumeration order is unspecified, so entries can print in any order.
   */
  protected void dumpParams(RequestObject req)
  {
    Hashtable table = getParametersAsHashtable(req.getParameters());

    Enumeration keys = table.keys();

    while (keys.hasMoreElements())
    {
      String key = (String) keys.nextElement();
      
      if (table.get(key) instanceof String)
      {
        String vdu = (String) table.get(key);
        System.out.println("\nVDUVDU=== <"+key+"> \n:vdu:>\n"+vdu+"\n.VDUVDU");
      }
      else
      {
        System.out.println("\nVDUVDU=== <"+key+"> \n:vdu:>\n not a string\n.VDUVDU");        
      }
    }
  }

}
