/*
 * Mutable graph node that keeps its links in two vectors; the getters hand out array copies of
 * them. Wiring is one-sided: adding a link here neither adds it to the action at its other end nor
 * sets the link's from and to. Callers must keep both actions and the link in agreement
 * themselves.
 */
package com.lanvebex.catweb.graphImpl;

import com.lanvebex.catweb.graph.Graph;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.graph.GraphStatus;

import java.util.Vector;

public class GraphActionImpl extends GraphEntityImpl implements GraphAction
{
	private Vector  vecLinkIn   = new Vector();
	private Vector  vecLinkOut  = new Vector();
	private String  name;
	private float   index;
    private GraphStatus status;

	/**
	 * Leaves graph, name and status null and index at 0; the name-only constructor chains here, so
	 * its graph stays null too.
	 */
	public GraphActionImpl()
	{
	}

	public GraphActionImpl( String nameIn )
	{
		this();
		this.name = nameIn;
	}

	public GraphActionImpl( Graph gr, String name )
	{
		super(gr);
		this.name = name;
	}

	public GraphActionImpl( Graph gr, String name, float index )
	{
		this( gr, name );
		this.index = index;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setIndex( float start )
	{
		this.index = start;
	}

    public void setStatus( GraphStatus s )
    {
        this.status = s;
    }

	/**
	 * Duplicates are allowed, and removeInput and removeOutput drop only the first equal entry.
	 */
	public void addInputs( GraphLink link )
	{
		vecLinkIn.addElement(link);
	}

	public void addOutputs( GraphLink link )
	{
		vecLinkOut.addElement(link);
	}

	public void removeInput( GraphLink link )
	{
		vecLinkIn.removeElement(link);
	}

	public void removeOutput( GraphLink link )
	{
		vecLinkOut.removeElement(link);
	}

	public void removeAllInputs()
	{
		vecLinkIn.removeAllElements();
	}

	public void removeAllOutputs()
	{
		vecLinkOut.removeAllElements();
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Builds a fresh array on each call, so changing it does not change the stored links; an
	 * action with no inputs gives an empty array, not null.
	 */
	public GraphLink[] getInputs()
	{
		GraphLink[] rtn = new GraphLink[vecLinkIn.size()];
		vecLinkIn.copyInto(rtn);
		return rtn;
	}

	public GraphLink[] getOutputs()
	{
		GraphLink[] rtn = new GraphLink[vecLinkOut.size()];
		vecLinkOut.copyInto(rtn);
		return rtn;
	}

	public float index()
	{
		return index;
	}

    public GraphStatus status()
    {
        return status;
    }
}
