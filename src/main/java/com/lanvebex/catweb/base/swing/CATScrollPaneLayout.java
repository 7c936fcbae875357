/*
 * Adds no members, so all scroll pane layout behaviour is inherited from ScrollPaneLayout.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.ScrollPaneLayout;

public class CATScrollPaneLayout extends ScrollPaneLayout {
}
