/*
 * Keeps the documents of one grapher applet in insertion order and tracks the one made active
 * last. It relays active-view changes first to the applet and then to registered listeners.
 * Stylesheet, process UUID and locale are read from the applet on each call. Without an applet
 * these give null, or the JVM default locale.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui.event.IENOVJVDocumentViewListener;

import java.awt.AWTEvent;
import java.util.Locale;
import java.util.Vector;

/**
 * The controller of the documents of the grapher applet: it holds the documents, the last one
 * added being the active one, and tells the applet when the active document view changes.
 * Process UUID, locale and default stylesheet are those of the applet.
 */
public class ENOVJVDocumentController
{
	private ENOVJViewsGrapher _application = null;
	private Vector _documents = new Vector();
	private ENOVJVDocument _activeDocument = null;
	private Vector _listeners = new Vector();

	public ENOVJVDocumentController(ENOVJViewsGrapher application)
	{
		_application = application;
	}

	/**
	 * Returns the applet of the documents.
	 */
	public IENOVJVApplicationInterface getJVApplication()
	{
		return _application;
	}

	/**
	 * Adds a document, which becomes the active one.
	 */
	public void addDocument(ENOVJVDocument document)
	{
		// A null document is ignored and leaves the active document unchanged.
		if (null == document)
			return;
		// A document already held is not stored twice but still becomes active again.
		if (!_documents.contains(document))
			_documents.addElement(document);
		_activeDocument = document;
	}

	/**
	 * Removes every document; there is no active document any more.
	 */
	public void removeAllDocuments()
	{
		// Registered listeners are kept; only the documents and the active one are cleared.
		_documents.removeAllElements();
		_activeDocument = null;
	}

	public ENOVJVDocument getActiveDocument()
	{
		return _activeDocument;
	}

	public void addDocumentViewListener(IENOVJVDocumentViewListener listener)
	{
		// Null and duplicate listeners are ignored, so each listener is told once per event.
		if (null != listener && !_listeners.contains(listener))
			_listeners.addElement(listener);
	}

	/**
	 * Tells the applet, then the other listeners, that the active document view changed.
	 */
	public void fireActiveDocumentViewChanged(AWTEvent e)
	{
		if (null != _application)
			_application.activeDocumentViewChanged(e);
		// The size is read again on each pass, so a listener added during notification is told in
		// the same pass.
		for (int i = 0; i < _listeners.size(); i++)
			((IENOVJVDocumentViewListener) _listeners.elementAt(i)).activeDocumentViewChanged(e);
	}

	public String getDefaultStylesheet()
	{
		return (null != _application) ? _application.getDefaultStylesheet() : null;
	}

	public String getProcessUUID()
	{
		return (null != _application) ? _application.getProcessUUID() : null;
	}

	public Locale getLocale()
	{
		// Without an applet this gives the JVM default locale rather than null, unlike the
		// stylesheet and UUID getters.
		return (null != _application) ? _application.getLocale() : Locale.getDefault();
	}
}
