package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

import com.lanvebex.enovwebsrvr.ews0graph.Graph;

/**
 * A GraphParentMap is a mapping between the top level built graph and the actual parent across which it was built
 */
class GraphParentMap {

	private Graph _Graph;
	private String _ParentId;

	/**
	 * Constructor
	 * @param graph
	 * @param parentId
	 */
	GraphParentMap(Graph graph, String parentId)
	{
		_Graph = graph;
		_ParentId = parentId;
	}

	/**
	 * Access built graph from GraphParentMap.
	 * @return Graph built graph
	 */
	public Graph getGraph()
	{
		return _Graph;
	}

	/**
	 * Access String id from GraphParentMap
	 * @return String parentid
	 */
	public String getParentId()
	{
		return _ParentId;
	}
}
