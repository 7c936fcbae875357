/*
 * Adds nothing: it inherits every embedded-browser behaviour from XSUNEmbeddedBrowserServices
 * unchanged.
 */
package com.lanvebex.catweb.tools.browser;

class XNSEmbeddedBrowserServices extends XSUNEmbeddedBrowserServices
{
}
