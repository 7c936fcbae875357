/*
 * Creates a document from a template when the mouse is released over a template button, handing
 * the button's icon to the controller that TemplateView holds in a static field.
 */
package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.enovia.docdir.command.view.TemplateView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of every TemplateButton: releasing the button creates a document from the
 * template it carries.
 */
class TabbedButtonMouseListener extends MouseAdapter {
	public void mouseReleased(MouseEvent e) {
		TemplateIcon icon = ((TemplateButton) e.getSource()).getIcon();
		if (icon != null && TemplateView.templateController != null)
			TemplateView.templateController.createFromTemplate(icon);
	}
}
