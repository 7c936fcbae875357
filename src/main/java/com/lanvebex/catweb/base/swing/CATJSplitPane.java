package com.lanvebex.catweb.base.swing;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * CATJSplitPane component.
 * This class extends the <b>JSplitPane</b> Swing class.
 */
public class CATJSplitPane extends JSplitPane {

  /**
   * Constructor.
   */
  public CATJSplitPane() {
  }

  /**
   * Constructor.
   * @param orientation the orientation of the <b>CATJSplitPane</b> component.
   */
  public CATJSplitPane(int orientation) {
    // Every constructor of this class only forwards to the matching JSplitPane constructor.
    super(orientation);
  }

  /**
   * Constructor.
   * @param orientation the orientation of the <b>CATJSplitPane</b> component.
   * @param continuousLayout if <code>true</code>, the layout is continuous.
   */
  public CATJSplitPane(int orientation, boolean continuousLayout) {
    super(orientation, continuousLayout);
  }

  /**
   * Constructor.
   * @param orientation the orientation of the <b>CATJSplitPane</b> component.
   * @param leftComponent the left component.
   * @param rightComponent the right component.
   */
  public CATJSplitPane(int orientation, Component leftComponent, Component rightComponent) {
    super(orientation, leftComponent, rightComponent);
  }

  /**
   * Constructor.
   * @param orientation the orientation of the <b>CATJSplitPane</b> component.
   * @param continuousLayout if <code>true</code>, the layout is continuous.
   * @param leftComponent the left component.
   * @param rightComponent the right component.
   */
  public CATJSplitPane(int orientation, boolean continuousLayout, Component leftComponent, Component rightComponent) {
    super(orientation, continuousLayout, leftComponent, rightComponent);
  }
}
