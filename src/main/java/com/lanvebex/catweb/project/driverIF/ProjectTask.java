/*
 * A graph box that also carries resources, a responsible person, start and end dates, and named
 * attributes.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graph.GraphBox;

public interface ProjectTask extends GraphBox,HasAttributeIF{
	String resources(); 
	String responsible();
	CATDate startDate();
	CATDate endDate();
}
