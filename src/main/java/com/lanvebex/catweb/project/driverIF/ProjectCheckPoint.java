/*
 * A graph action marking one date, with named attributes.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graph.GraphAction;

public interface ProjectCheckPoint extends GraphAction,HasAttributeIF {
	CATDate date(); 
}
