/*
 * Creates documents and ties each one to the factory's current session: the document is first
 * given its session and then registered with it, so each side references the other.
 */
package com.lanvebex.FeatureModeler.CATFactoryModule.Session;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

public class CATDocumentSessionFactory extends CATSessionFactory
{

	public CATDocumentSessionFactory(CATSession session)
	{
		super(session);
	}

	public CATDocument createDocument(String filename, String docType)
	{
		// The two-argument form passes a null location. A null session throws NullPointerException
		// at addDocument, after the document already exists.
		CATDocument doc = CATDocument.create(filename, null, docType);
		CATSession session = getSession();
		doc.setSession(session);
		session.addDocument(doc);
		return doc;
	}

	public CATDocument createDocument(
		String filename,
		String location,
		String docType)
	{
		CATDocument doc = CATDocument.create(filename, location, docType);
		CATSession session = getSession();
		doc.setSession(session);
		session.addDocument(doc);
		return doc;
	}
}
