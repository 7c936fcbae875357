package com.lanvebex.PortalBaseApps.PLBApclAppSvr.keepAliveServer;

/**
 *
 * KeepAliveCloseCB is an interface for anybody who wants to register 
 * to the KeepAlive service
 *
 */
public interface KeepAliveCloseCB {

  /**
   * Called once per registered callback, after the keep-alive socket is closed and just before the
   * process exits, so it must not block or rely on the process staying alive.
   */
  public void close();
}
