package com.lanvebex.catweb.tools.browser;

/**
 * Uses the browser selection of {@link WSUNEmbeddedBrowserServices} unchanged.
 */
class WNSEmbeddedBrowserServices extends WSUNEmbeddedBrowserServices{

}
