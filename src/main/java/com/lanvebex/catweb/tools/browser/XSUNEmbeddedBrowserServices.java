/*
 * Embedded-browser services that report 1 as the default browser and can build a browser only for
 * id 4. For that id, the named archive is loaded first through DSARLoader when one exists, and the
 * browser is then created from a factory class name.
 */
package com.lanvebex.catweb.tools.browser;

import com.lanvebex.catweb.tools.dsar.DSARLoader;
import com.lanvebex.catweb.vmnative.browser.WebBrowser;

class XSUNEmbeddedBrowserServices extends EmbeddedBrowserServices
{
  private static final String ICE_FACTORY_NAME = "com.lanvebex.portalbase.plbice.ICEWebBrowserFactory";

  public int ogetDefaultBrowser() { return 1; }
  protected WebBrowser getWebBrowser(int id)
  {
    WebBrowser wb = null;
    if( id == 4) {
      // Early load
      DSARLoader dsarLoader = DSARLoader.get();
      if(dsarLoader != null) {
        dsarLoader.loadDSAR("PortalBrowserICE.dsar");	
      }
      wb = create(ICE_FACTORY_NAME);
    }
    // eBrowserID keeps id only when a browser was created; any other id, or a null result from
    // create, sets it to 0.
    eBrowserID = (wb != null) ? id : 0;
    return wb;
  }
  
}
