/*
 * Shows a one-field editing window over a component; the window is created through BrowserServices
 * and owned by the enclosing Frame. The constructor shows the window and gives the field focus.
 * The caller registers an ActionListener and, when it fires, reads getValue and getRenamedObject,
 * then calls dispose to close the window.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;

public class PopupTextField {
	
	private Toolkit		    toolkit = Toolkit.getDefaultToolkit();
	private Frame		    parentFrame;
	private Window		    textWindow;
	private TextField        textField;

	int x;
	int y;

	private Object 			renamedObject =null;
	
	public PopupTextField(Object renamedObject, String value, Component source, int px, int py){
		
		super();
		
		this.renamedObject= renamedObject;
		
		
		// Compute window position regarding the source component
		Component c = source.getParent();
		// px and py are offsets from the source. Adding the locations of every ancestor, up to and
		// including the first Frame, turns them into screen coordinates for setLocation. The
		// source must have a Frame ancestor, or the walk reaches null and throws.
		x = source.getLocation().x + c.getLocation().x + px;
		y = source.getLocation().y + c.getLocation().y + py;
		
		// Walk up the parent hierarchy until a frame is found as window parent
		while (!(c instanceof Frame)) {
			c = c.getParent();
			x += c.getLocation().x;
			y += c.getLocation().y;
		}
		parentFrame = (Frame) c;

		// creation of the window
		textWindow = BrowserServices.get().newWindow(parentFrame);
		textWindow.setLayout( new BorderLayout());

		// Null shows as an empty field, and the field's column count equals the initial text
		// length.
		if (value== null) value= "";
		textField = new TextField( value, value.length());
		textField.setName("POPUP_TEXTFIELD"); // display name: for debugging only
		textField.setEditable(true);

		textWindow.add("Center", textField);

		textWindow.show();
		textWindow.pack();
		textWindow.setLocation(x, y);
		textField.requestFocus();
	}

	public void addActionListener (ActionListener listener) {
		textField.addActionListener (listener);		
	}

	public void removeActionListener (ActionListener listener) {
		textField.removeActionListener (listener);		
	}
	
	public void dispose() {
		textWindow.dispose();
	}

	public Object getRenamedObject() {
		return renamedObject;

	}
	public String getValue() {
		return textField.getText();
	}

} // End of Class
