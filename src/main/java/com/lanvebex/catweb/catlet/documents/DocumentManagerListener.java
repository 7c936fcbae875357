package com.lanvebex.catweb.catlet.documents;

/**
 * A listener for the multi-document management.
 * <br>It is to be managed by the DocumentManager class.
 */
public interface DocumentManagerListener
{
    /**
     * Sets the document manager.
     */
    public void setDocumentManager( DocumentManager dm );
    
    /**
     * Adds a node.
     * It is called when the document manager adds a document.
     */
    public void add(DocumentNode node);

	/**
	 * Removes a node
	 */
	public void remove(DocumentNode node);

    /**
     * Selects a node.
     * It is called when the document manager selects a document.
     */
    public void select(DocumentNode node, boolean state);
    
    /**
     * Hides a node.
     * It is called when the document manager hides a document.
     */
	public void hide(DocumentNode node, boolean hideState);

    /**
     * Refreshes the user interface.
     */
    public void refresh();
}
