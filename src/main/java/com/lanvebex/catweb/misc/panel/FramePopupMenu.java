/*
 * Empty Swing frame whose only use is to supply a graphics configuration for ComboBox2 popups.
 */
package com.lanvebex.catweb.misc.panel;

import javax.swing.JFrame;

class 
FramePopupMenu extends JFrame
{
	public FramePopupMenu()
	{
	}
}
