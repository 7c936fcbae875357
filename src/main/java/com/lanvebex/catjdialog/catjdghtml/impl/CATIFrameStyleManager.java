/*
 * A single callback that receives the root dialog, the renderer, the frame's concrete document
 * writer, and the request URL and parameters. Its setType and setBodyClass are therefore
 * reachable.
 */
package com.lanvebex.catjdialog.catjdghtml.impl;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Sets the style of the page of a frame (body class, scripts) after its root dialog is rendered.
 */
public interface CATIFrameStyleManager {

    public void renderFrameRoot(CATDialog iRoot, CATHTMLRenderer iRenderer, CATDocWriterImpl iWriter, String iURL, Hashtable iParameters) throws IOException;

}
