/*
 * Declares a popup menu type that inherits all behaviour unchanged from its base class.
 */
package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.swing.CATJPopupMenu;

public class JXPopupMenu extends CATJPopupMenu
{
}
