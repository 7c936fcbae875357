/*
 * Box that keeps its own list of child actions and a referential, which makes it both an action
 * and a graph. Children sit in a vector and are returned as a copied array.
 */
package com.lanvebex.catweb.graphImpl;

import com.lanvebex.catweb.graph.Graph;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphMacroBox;
import com.lanvebex.catweb.graph.GraphReferential;

import java.awt.Color;
import java.util.Vector;

public class GraphMacroBoxImpl extends GraphBoxImpl implements GraphMacroBox
{
	private Vector vecActions;
    private GraphReferential referential   = null;
    /**
     * This private field shadows the inherited protected color. Each constructor pushes its black
     * value into the inherited field, which is the one color() returns; later setColor calls
     * change only the inherited field.
     */
    private Color color                    = Color.black;

	public GraphMacroBoxImpl()
	{
		super();
		vecActions = new Vector();
        super.setColor( color );
	}

	public GraphMacroBoxImpl( String nameIn )
	{
		super( nameIn );
        vecActions = new Vector();
        super.setColor( color );
	}

    /**
     * Goes through the name constructor first, so the vector and the color are in place before the
     * referential is stored.
     */
    public GraphMacroBoxImpl( String name, GraphReferential referential )
    {
        this( name );
        this.referential = referential;
    }

	public GraphMacroBoxImpl( Graph gr, String nameIn )
	{
		super( gr, nameIn );
        vecActions = new Vector();
        super.setColor( color );
	}

	public void addAction( GraphAction action )
	{
		vecActions.addElement(action);
	}

	public void removeAction( GraphAction action )
	{
		vecActions.removeElement(action);
	}

	public void removeAllActions()
	{
		vecActions.removeAllElements();
	}

    public void setReferential(GraphReferential r){
        this.referential=r;
    }
	/**
	 * Builds a fresh array on each call, empty rather than null when no actions were added;
	 * changing the array leaves the stored list as it was.
	 */
	public GraphAction[] getAllActions()
	{
		GraphAction action[] = new GraphAction[vecActions.size()];
		vecActions.copyInto(action);
		return action;
	}
    
    public GraphReferential getReferential()
    {
        return referential;
    }
    
}
