/*
 * A graph link that can reference a document.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.graph.GraphLink;

public interface ProjectLink extends GraphLink {
	Document associatedDoc();
}
