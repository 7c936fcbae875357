/*
 * Reuses SelectionBeanInfo unchanged; the constructor only calls super.
 */
package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.catlet.command.SelectionBeanInfo;

public class SelectionRemoteBeanInfo extends SelectionBeanInfo{

  public SelectionRemoteBeanInfo(){super();}

}
