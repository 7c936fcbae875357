package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.documents.Document;

import java.util.EventObject;

/**
 * This class describes the events sent to all clients
 * when a selection event is raised.
 */
public class SelectionEvent extends EventObject {
	
	// this request will be sent when all the clients have to deselect all and then
	// to select a whole document.
	public static final int DOCUMENT_SELECTION_REQUESTED = 0;

	// this request will be sent when all the clients have to deselect all and then
	// to select element in a document. Document is described by a unique id. Element
	// is described by a path
	public static final int ELEMENT_SELECTION_REQUESTED = 1;
	
	// this request will be sent when all the clients have to update their html gui
	// according  a a document selection.
	public static final int DOCUMENT_SELECTED = 2;

	// this request will be sent when all the clients have to update their html gui
	// according  a a element selection.
	public static final int ELEMENT_SELECTED = 3;
	
	private Document document;
	private int[] path;
	private int type;
	private boolean isSelectionExclusive;
	private boolean isSceneToBeUpdated;
	
	public SelectionEvent(Object source, int type,
						  Document document) 
	{
		// Defaults to an exclusive selection that updates the scene, with no element path.
		this(source, type, document, true, true);
	}
	
	public SelectionEvent(Object source, int type,
						  Document document, boolean isSelectionExclusive,
						  boolean isSceneToBeUpdated) 
	{
		// A null path means the selection covers the whole document.
		this(source, type, document, null, isSelectionExclusive,
			 isSceneToBeUpdated);
	}
	
	public SelectionEvent(Object source, int type,
						  Document document, int[] path) 
	{
		this(source, type, document, path, true, true);
	}
	
	/**
	 * The path array is kept as given, so later changes by the caller show through getPath.
	 */
	public SelectionEvent(Object source, int type,
						  Document document, int[] path,
					      boolean isSelectionExclusive,
					      boolean isSceneToBeUpdated) {
		super(source);
		this.type = type;
		// Document and path may be null; nothing here checks them against the type.
		this.document = document;
		this.path = path;
		this.isSelectionExclusive = isSelectionExclusive;
		this.isSceneToBeUpdated = isSceneToBeUpdated;
	}
	
	public Document getDocument() { return document; }

	public int getType() { return type; }

	public int[] getPath() { return path; }
	
	public boolean isSelectionExclusive() { return isSelectionExclusive; }
	public boolean isSceneToBeUpdated() { return isSceneToBeUpdated; }
	
}
