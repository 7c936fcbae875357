/*
 * Contract for a named node whose incoming and outgoing links, float index and status are exposed
 * read-only.
 */
package com.lanvebex.catweb.graph;

public interface GraphAction extends GraphEntity
{
	public String getName();

	public GraphLink[] getInputs();

	public GraphLink[] getOutputs();

	public float index();

    public GraphStatus status();
}
