/*
 * A tool tip type that adds no members of its own to JToolTip.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.JToolTip;

public class CATJToolTip extends JToolTip {
}
