/*
 * Graph link that stores an optional document, null until setAssociatedDoc is called.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graphImpl.GraphLinkImpl;

public class ProjectLinkImpl extends GraphLinkImpl implements ProjectLink {

	Document associatedDoc = null;

	public ProjectLinkImpl(GraphAction src, GraphAction dest) {
		super(src, dest);
	}

	/**
	 * index and endIndex are passed on to GraphLinkImpl as the link's axis positions.
	 */
	public ProjectLinkImpl(GraphAction src, GraphAction dest, float index, float endIndex) {
		super(src, dest, index, endIndex);
	}

	public void setAssociatedDoc(Document doc) {
		associatedDoc = doc;
	}
	
	public Document associatedDoc() {
		return associatedDoc;
	}
}
