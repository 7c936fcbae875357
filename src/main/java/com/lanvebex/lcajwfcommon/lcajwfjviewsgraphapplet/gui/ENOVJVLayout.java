/*
 * A tree layout that, before each run, picks a root when every node has an incoming link and no
 * root was specified, then hands over to the inherited layout.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvDirection;
import ilog.views.graphlayout.tree.IlvTreeLayout;

import java.util.Enumeration;

/**
 * Layout of the process graph of a document: the activities flow from left to right, one column
 * per level, starting from the activities no transition leads to. When every activity has an
 * incoming transition (a process that loops back to its start), the first activity of the graph
 * starts the flow.
 */
public class ENOVJVLayout extends IlvTreeLayout
{
	private ENOVJVDocument _document = null;

	public ENOVJVLayout(ENOVJVDocument document)
	{
		super();
		_document = document;
		// Levels run left to right and links are straight; siblings are spaced 30 units apart,
		// parent and child 60, and branches 40.
		setFlowDirection(IlvDirection.Right);
		setLayoutMode(LEVEL);
		setGlobalLinkStyle(STRAIGHT_LINE_STYLE);
		setInvisibleRootUsed(true);
		setSiblingOffset(30f);
		setParentChildOffset(60f);
		setBranchOffset(40f);
	}

	public ENOVJVDocument getDocument()
	{
		return _document;
	}

	protected boolean layout(boolean redraw)
	{
		IlvGrapher grapher = getGraphModel().getGrapher();
		IlvGraphic first = null;
		boolean hasStart = false;
		Enumeration nodes = getGraphModel().getNodes();
		while (nodes.hasMoreElements())
		{
			IlvGraphic node = (IlvGraphic) nodes.nextElement();
			if (null == first)
				first = node;
			// The scan stops at the first node with no incoming link. The first node only matters
			// when none is found: for A to B to C to A every node has one incoming link, so A, the
			// first one enumerated, becomes the root.
			if (grapher.getLinksToCount(node) == 0)
			{
				hasStart = true;
				break;
			}
		}
		// Roots that are already specified are left alone.
		if (!hasStart && null != first && !getSpecRoots().hasMoreElements())
			setRoot(first);
		return super.layout(redraw);
	}
}
