/*
 * Adds one duty for the host application to the inherited document-view listener callbacks: naming
 * the default stylesheet, which the grapher applet returns as a fixed workflow stylesheet path.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui.event.IENOVJVDocumentViewListener;

//--------------------------------------------------------------------------------------
// Class IENOVJVApplicationInterface
//--------------------------------------------------------------------------------------
public interface IENOVJVApplicationInterface extends IENOVJVDocumentViewListener
{
	public String getDefaultStylesheet();
}
