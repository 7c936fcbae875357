/*
 * Common base for drawable scene objects. Each subclass implements draw and directDraw against a
 * VRD renderer with display-mode bits, and supplies clone. This class holds a model ID, a graphic
 * attribute set, a numeric id and a highlight flag, each with a plain getter and setter.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.nodes.SceneGraphObject;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.vrd.VRD;

public abstract class GraphicPrimitive extends SceneGraphObject implements Cloneable {

    protected int modelID;
    protected GraphicAttributeSet graphicAttributes;
    protected long id ;
    protected boolean highlighted = false;

    public abstract void draw(VRD vrd, int dplMode);
    public abstract void directDraw(VRD vrd, int dplMode);
    public abstract Object clone();

    public int getModelID() { return modelID; } 
    public void setModelID(int i) {modelID = i;} 

    public GraphicAttributeSet getGraphicAttributes() { return graphicAttributes;}
    public void setGraphicAttributes(GraphicAttributeSet x) { graphicAttributes = x;}

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public void setHighlighted(boolean highlighted) {
    	this.highlighted = highlighted;
    }
    public boolean isHighlighted() {
    	return highlighted;
    }
}
