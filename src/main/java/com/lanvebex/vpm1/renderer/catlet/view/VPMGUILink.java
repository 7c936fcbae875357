/*
 * Draws an underlined blue text link in a panel with a hand cursor. Hovering turns the text red,
 * and a mouse press forwards an ActionEvent to the listener given at construction. The event's
 * command string is this link's getName().
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VPMGUILink extends VPMGUIComponent 
{

	ActionListener		oActionListener;
	JLabel				oLabel;
	private JPanel 		pnlLabel;

	public VPMGUILink(String strDisplay, ActionListener oActionListener)
	{
		super(strDisplay);
		
		this.oActionListener = oActionListener;
		
		oLabel = new JLabel();
		oLabel.setForeground(Color.BLUE);
		// deriveFont accepts an attribute map; UNDERLINE_ON adds the underline while keeping the
		// label's current font.
		Map fontAttributes = new Hashtable();
	    fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
	    oLabel.setFont(oLabel.getFont().deriveFont(fontAttributes));
	    
	    pnlLabel = new JPanel();
	    // The label sets no cursor of its own, so it shows the panel's hand cursor.
	    pnlLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

	    oLabel.setText(strDisplay);
	    pnlLabel.add(oLabel);

	    oLabel.addMouseListener(new MouseAdapter() { 
	        public void mouseEntered(MouseEvent e) { 
	        	oLabel.setForeground(Color.RED);
	        } 

	        public void mouseExited(MouseEvent e) { 
	        	oLabel.setForeground(Color.BLUE);
	        } 

	        public void mousePressed(MouseEvent e) { 
	        	// Fires on press, not on release or click. The event source is the mouse adapter
	        	// rather than the link, so listeners should tell links apart by the command
	        	// string.
	        	VPMGUILink.this.oActionListener.actionPerformed(new ActionEvent(this, 0, getName()));
	        } 
	    });
	}	
	
	/**
	 * Only the label is released; the panel and listener stay referenced.
	 */
	public void Clean()
	{
		oLabel = null;
	}

	public JComponent GetGUI()
	{
		return pnlLabel;
	}
	
}
