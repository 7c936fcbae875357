/*
 * An action that also reaches to an end index, beyond the start index it inherits.
 */
package com.lanvebex.catweb.graph;

public interface GraphBox extends GraphAction
{

	public float endIndex();
}
