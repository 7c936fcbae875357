/*
 * Contract for category object views: supply the Swing component, show a CatEdObject, add or
 * remove contextual menu listeners, and release resources.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.variant.category.object.CatEdObject;

import javax.swing.JComponent;

public interface CatEdObjectView
{
	public JComponent getGUI();

	public void display(CatEdObject obj);

	public void addContextualMenuListener(ContextualMenuListener cmListener);

	public void removeContextualMenuListener(ContextualMenuListener cmListener);

	public void cleanup();
}
