/*
 * Maps between dates and float positions on a graph axis.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graph.GraphReferential;

public interface ProjectCalendar extends GraphReferential {
	CATDate dateFor(float index) ;
	float indexFor(CATDate date);
}
