/*
 * Forwards portal URLs for documents, together with the configured shell and a command, to the
 * static DocOdmaEditor.handlePortalURL.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;

/**
 * Proxie of Odma document editor.
 */
public class DocOdma implements PortalURLHandler
{
  protected String shell;

  public void setShell(String s)
  {
    shell = s;
  }

  public String getShell()
  {
    return shell;
  }

	public void handlePortalURL(PortalURL[] pURL)
  {
    String command = "ODMA";
    // The command is taken from the first URL's Command argument; it stays "ODMA" only when the
    // array is empty.
    if (pURL.length > 0) {
      command = pURL[0].getValueOfArgument("Command"); }
    DocOdmaEditor.handlePortalURL(pURL,shell, command);
  }

}
