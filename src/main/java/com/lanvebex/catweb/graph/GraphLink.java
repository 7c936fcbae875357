/*
 * Directed edge between two actions, with a float delay at each end.
 */
package com.lanvebex.catweb.graph;

public interface GraphLink extends GraphEntity
{
	public GraphAction from();

	public GraphAction to();

	public float delayFrom();

	public float delayTo();
}
