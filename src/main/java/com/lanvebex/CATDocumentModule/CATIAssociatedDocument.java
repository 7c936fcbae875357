/*
 * Declares getting and setting the document that owns an object.
 */
package com.lanvebex.CATDocumentModule;

public interface CATIAssociatedDocument
{
	CATDocument getDocument();
	void		setDocument( CATDocument docOwner );
}
