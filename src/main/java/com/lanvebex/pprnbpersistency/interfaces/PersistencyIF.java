package com.lanvebex.pprnbpersistency.interfaces;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnbpersistency.DocumentDescription;
import com.lanvebex.pprnbpersistency.exception.PersistencyException;

/**
 * A store of documents (a vault): documents are uploaded and get an identifier, then loaded
 * by that identifier, either whole, as a stream or from a URL, and removed.
 */
public interface PersistencyIF
{
	/**
	 * Stores a document.
	 *
	 * @param session the session
	 * @param name the name of the document
	 * @param document the content and type of the document
	 * @return the identifier of the document in the store
	 */
	public String uploadDocument(CATSession session, String name, DocumentDescription document)
		throws PersistencyException;

	/**
	 * @return true when documents are loaded from the URL given by {@link #getURL}
	 */
	public boolean isHttpProtocolForLoad();

	/**
	 * @return true when documents are loaded with {@link #getDocumentStream}
	 */
	public boolean isStreamProtocolForLoad();

	/**
	 * @return the URL loading the document, null when the store has no URL
	 */
	public String getURL(CATSession session, String documentID) throws PersistencyException;

	/**
	 * @return a stream on the content of the document, not open yet
	 */
	public DocumentStreamerIF getDocumentStream(CATSession session, String documentID) throws PersistencyException;

	/**
	 * Loads a whole document.
	 *
	 * @return the name, type and content of the document
	 */
	public DocumentDescription loadDocument(CATSession session, String documentID) throws PersistencyException;

	/**
	 * Removes a document from the store.
	 */
	public void removeDocument(CATSession session, String documentID) throws PersistencyException;
}
