/*
 * Lets a query row report a click on its add or remove button.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

interface ItemActionListener {

	void itemActionPerformed(InterQueryItem item);
}
