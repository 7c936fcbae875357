package com.lanvebex.pprnblcabase.interfaces;

import com.lanvebex.catjdialog.CATFrame;

/**
 * To add custom attributes views.
 */
public interface ENOVICustomView
{
  /**
   * <b>Role:</b> Enables extra rendering.<br>
   * <dl>
   * <dt><b>Input parameters:</b>
   * <dd>parent, where to place the view
   * <dd>attributesView, the default rendered attributes views
   */
  public void renderInFrame(CATFrame            parent,
                            ENOVIAttributesView attributesView);
}
