/*
 * Forwards a window-closing request on the transform editor to its close method, which keeps the
 * closing behavior in one place.
 */
package com.lanvebex.catweb.catlet.command;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class XFormEditorWindowAdapter extends WindowAdapter
{

	private XFormEditor theXFormEditor;
	
	public XFormEditorWindowAdapter(XFormEditor xformeditor)
	{
		theXFormEditor = xformeditor;
	}

	public void windowClosing(WindowEvent windowevent)
	{
		theXFormEditor.close();
	}

}
