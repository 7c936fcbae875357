package com.lanvebex.catweb.base.net.url.event;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.url.PortalURL;

import java.util.EventObject;

/**
 * Event telling that a list of PortalURLs was selected; it may name the CATlet the selection
 * comes from.
 */
public class PortalURLEvent extends EventObject {

  private PortalURL[] portalURLList;
  private int         action;
  private ICATlet     sourceCATlet;

  /**
   * @param source the object firing the event
   * @param portalURLList the selected URLs
   * @param action the action code of the selection (0 for a plain selection)
   */
  public PortalURLEvent(Object source, PortalURL[] portalURLList, int action) {
    this(source, portalURLList, action, null);
  }

  /**
   * @param sourceCATlet the CATlet the selection comes from, or null
   */
  public PortalURLEvent(Object source, PortalURL[] portalURLList, int action, ICATlet sourceCATlet) {
    super(source);
    this.portalURLList = portalURLList;
    this.action = action;
    this.sourceCATlet = sourceCATlet;
  }

  /**
   * Returns the selected URLs.
   */
  public PortalURL[] getPortalURLList() {
    return portalURLList;
  }

  /**
   * Returns the CATlet the selection comes from, or null when it was not given.
   */
  public ICATlet getSourceCATlet() {
    return sourceCATlet;
  }
}
