/*
 * Declares the applet lifecycle calls, plus setApplet, which hands over the hosting
 * java.applet.Applet.
 */
package com.lanvebex.catweb.tools.dsar;

import java.applet.Applet;

public interface DSARApplet
{
  public void init();
  public void start();
  public void stop();
  public void destroy();

  public void setApplet(Applet applet);
}
