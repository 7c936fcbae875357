/*
 * Adds the servlet-side steps to the HTML frame contract. renderFrame writes a request's page into
 * the frame's writer, and renderRefreshScripts appends to the caller's buffer the scripts for the
 * other frames, given the frame iSource. translateURL and isShowingURL are also declared.
 */
package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLFrame;

import java.io.IOException;
import java.util.Hashtable;

/**
 * A frame of the HTML toolkit, as its servlet drives it: render the page of a request, then
 * give the scripts that reload or update the other frames.
 */
public interface CATIJdgFrame extends CATHTMLFrame {

    public void renderFrame(CATDialog iRoot, CATDocWriterImpl iWriter, String iURL, Hashtable iParameters) throws IOException;

    public void renderRefreshScripts(StringBuffer iScripts, CATHTMLFrame iSource);

    public void translateURL(String iPath);

    public boolean isShowingURL();

}
