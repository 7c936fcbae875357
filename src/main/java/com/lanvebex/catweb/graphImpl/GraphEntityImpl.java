/*
 * Base holder for the fields every graph entity shares; setters store values as given and getters
 * return them as stored.
 */
package com.lanvebex.catweb.graphImpl;

import com.lanvebex.catweb.graph.Graph;
import com.lanvebex.catweb.graph.GraphEntity;

import java.awt.Color;
import java.util.Properties;

public class GraphEntityImpl implements GraphEntity {
	private Graph graph         = null;
	private Properties properties;
	private String type         = null;
    /**
     * Protected so subclasses can read and replace them. Both colors are non-null from the start,
     * while graph, properties and type stay null until their setters run.
     */
    protected Color color          = new Color( 10, 10, 250 );
    protected Color selectionColor = new Color( 222, 98, 113 );


	public GraphEntityImpl(){
	}

	public GraphEntityImpl(Graph gr){
		graph = gr;
	}

    public void setGraph( Graph gr ) {
		graph = gr;
	}

    public void setProperties( Properties prop ) {
		properties = prop;
	}

    public void setType( String type ) {
		this.type = type;
	}

    public void setColor( Color c ) {
        this.color = c;
    }

    public void setSelectionColor( Color c ) {
        this.selectionColor = c;
    }

	public Graph getGraph() {
		return graph;
	}

	public Properties getProperties() {
		return properties;
	}

	public String type() {
		return type;
	}

    public Color color() {
        return color;
    }

    public Color selectionColor() {
        return selectionColor;
    }
}
