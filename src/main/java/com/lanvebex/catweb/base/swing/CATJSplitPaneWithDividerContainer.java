package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.plaf.portal.PortalSplitPaneWithDividerContainerUI;

import java.awt.Component;
import java.awt.Container;

import javax.swing.plaf.SplitPaneUI;

/**
 * CATJSplitPaneWithDividerContainer component.
 * This class extends the <b>CATJSplitPane</b> component,
 * modifying the divider in order to add a <b>java.awt.Container</b> in the divider.
 */
public class CATJSplitPaneWithDividerContainer extends CATJSplitPane {

  /**
   * Constructor.
   */
  public CATJSplitPaneWithDividerContainer() {
  }

  /**
   * Constructor.
   * @param orientation the orientation of the <b>CATJSplitPane</b> component.
   */
  public CATJSplitPaneWithDividerContainer(int orientation) {
    super(orientation);
  }

  /**
   * Constructor.
   * @param orientation the orientation of the <b>CATJSplitPane</b> component.
   * @param continuousLayout if <code>true</code>, the layout is continuous.
   */
  public CATJSplitPaneWithDividerContainer(int orientation, boolean continuousLayout) {
    super(orientation, continuousLayout);
  }

  /**
   * Constructor.
   * @param orientation the orientation of the <b>CATJSplitPane</b> component.
   * @param leftComponent the left component.
   * @param rightComponent the right component.
   */
  public CATJSplitPaneWithDividerContainer(int orientation, Component leftComponent, Component rightComponent) {
    super(orientation, leftComponent, rightComponent);
  }

  /**
   * Constructor.
   * @param orientation the orientation of the <b>CATJSplitPane</b> component.
   * @param continuousLayout if <code>true</code>, the layout is continuous.
   * @param leftComponent the left component.
   * @param rightComponent the right component.
   */
  public CATJSplitPaneWithDividerContainer(int orientation, boolean continuousLayout, Component leftComponent,
      Component rightComponent) {
    super(orientation, continuousLayout, leftComponent, rightComponent);
  }

  /**
   * Set the Look And Feel UI to be used for this split pane.
   * The given UI is ignored: a <b>PortalSplitPaneWithDividerContainerUI</b> is always used,
   * whose divider container is accessible using the <code>getDivider()</code> method.
   * 
   * @param ui the new Look And Feel UI (ignored).
   */
  public void setUI(SplitPaneUI ui) {
    // The given UI is replaced, so changing the look and feel never removes the divider container.
    super.setUI(new PortalSplitPaneWithDividerContainerUI());
  }

  /**
   * Returns the container associated to the drawn divider.
   * @return the container associated to the drawn divider.
   */
  public Container getDivider() {
    // The cast holds only because setUI always installs a PortalSplitPaneWithDividerContainerUI.
    return ((PortalSplitPaneWithDividerContainerUI) getUI()).getDivider();
  }
}
