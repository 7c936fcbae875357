/*
 * Contract for a document's view: it gives access to its document, title and editability, the
 * JViews SDM view and model it uses, and the Swing component to display, and receives
 * document-view events.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui.event.IENOVJVDocumentViewListener;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.IlvSDMView;

import javax.swing.JComponent;

public interface IENOVJVDocumentViewInterface extends IENOVJVDocumentViewListener {
	
	public boolean isEditable();
	public ENOVJVDocument getDocument();
	public void setDocument(ENOVJVDocument newDoc);
	public void setTitle(String newTitle);
	public String getTitle();
	public IlvSDMView getView();
	public IlvSDMModel getModel();
	public JComponent getDisplayComponent();

}
