package com.lanvebex.catweb.browser;

/**
 * To deactivate and activate sibling Browser containers.
 */
public interface EBrowserContainerListener {

  /**
   * Removes the Browser.
   * 
   * @param container Container
   */
  void removeBrowser(EBrowserContainer container);
  
  /**
   * Activates the selected Browser.
   * 
   * @param container Container
   */
  void activateBrowser(EBrowserContainer container);

}
