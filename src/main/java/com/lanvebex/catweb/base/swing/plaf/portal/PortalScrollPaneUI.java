package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * PortalLookAndFeel implementation of ScrollPaneUI.
 *
 */
public class PortalScrollPaneUI extends BasicScrollPaneUI {
	/**
	 * Creates a new instance of PortalScrollPaneUI
	 */
	public PortalScrollPaneUI() {
	}

	// Implementation of UI

	/**
	 * The createUI method of this class. We create a new instance of the UI and return it.
	 *
	 * @param x - the component for which we are creating a UI
	 * @return PortalScrollPaneUI - the newly instantiated component UI.
	 */
	public static ComponentUI createUI(JComponent x) {
		return new PortalScrollPaneUI();
	}

	/**
	 * The installUI method for this component.
	 *
	 * @param c - the component that we are installing ourselves on.
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		// Removing the plain Page Down and Page Up bindings leaves those keys to other components
		// in the window.
		scrollpane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0), "none");
		scrollpane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0), "none");
	}
}
