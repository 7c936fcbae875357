/*
 * Shared contract for graph parts: the graph that owns them, free-form properties, a type string,
 * and normal and selection colors.
 */
package com.lanvebex.catweb.graph;

import java.awt.Color;
import java.util.Properties;

public interface GraphEntity
{

	public Graph getGraph();

	public Properties getProperties();

	public String type();

    public Color color();

    public Color selectionColor();
}
