package com.lanvebex.PPRNBGraphApplet.mouse;

import com.lanvebex.PPRNBGraphApplet.CATXmlGraphViewer;
import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Expands a node of the graph along a given relationship type when the action occurs.
 */
public class ExpansionListener implements ActionListener
{
  /**
   * The graph viewer.
   */
  private CATXmlGraphViewer _viewer;
  
  /**
   * The node to expand
   */
  private GraphElementInterface _node;
  
  /**
   * The expand type
   */
  private String _relType;

  /**
   * Constructor
   * @param viewer	the graph viewer
   * @param node	the node to expand
   * @param relType	the expand type
   */
  public ExpansionListener(CATXmlGraphViewer viewer, GraphElementInterface node, String relType)
  {
    // The node and relationship type are fixed at construction, so each menu entry needs its own
    // listener.
    this._viewer = viewer;
    this._node = node;
    this._relType = relType;
  }

	/**
	   * Invoked when the action occurs.
	   * 
	   * @param e the action event 
	   */
  public void actionPerformed(ActionEvent e)
  {
System.out.println("ExpansionListener.actionPerformed, expanding relationship " + _relType);
     GraphElementInterface[] nodes = {_node}; 
	// This expands along _relType only, through the viewer rather than GraphDataAccess, which has
	// no typed expand.
	_viewer.expandElements(nodes, _relType);
  }
}
