/*
 * Keeps an in-memory graph made of a Vector of nodes, whose edges are read from the nodes
 * themselves, a current-node slot, and two separate listener registries. Adding, removing and
 * changing nodes notifies GraphModelListeners held in a lazily created Vector. Selection listeners
 * live in a Swing EventListenerList and are called only when a caller invokes
 * fireGraphNodeSelected. Setting the current node notifies no one.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphModelListener;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEventListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class  DefaultGraphModel implements GraphModel
{
	/**
	 * Keeps insertion order and allows duplicates; getNode indexes into it, and removeNode drops
	 * only the first equal entry.
	 */
	private java.util.Vector	nodeList = new java.util.Vector();
	private java.util.Vector	arcList = new java.util.Vector();
	private GraphNode		currnode;
	private EventListenerList listenerList = new EventListenerList();
    /**
     * Created on the first addGraphModelListener call; while null there are no model listeners,
     * and each fire method returns early.
     */
    private Vector listeners;


	public void addNode(GraphNode node)
	{
		nodeList.addElement(node);
		fireNodeAdded(node);
	}




	public boolean removeNode(GraphNode node)
	{
		// Events fire only when the node was actually present, so removing an unknown node just
		// returns false.
		boolean retval = nodeList.removeElement(node);
		if(retval)
			fireNodeRemoved(node);

		return retval;
	}



    public void nodeChanged(GraphNode node)
    {
    	fireNodeChanged(node);
    }

	public int getNodeCount()
	{
		return nodeList.size();
	}


	public GraphNode getNode(int i)
	{
		return (GraphNode) nodeList.elementAt(i);
	}


	public int getConnectionCount(GraphNode node)
	{
		return node.getConnectionCount();
	}

	public	GraphNode	getConnection(GraphNode node, int i)
	{
		return node.getConnection(i);
	}

	public void	removeAllElements()
	{
		// Clears nodes and arcs without firing nodeRemoved, and leaves the current node and all
		// listeners in place, so listeners are not told of these removals.
		nodeList.removeAllElements();
		arcList.removeAllElements();
	}

	public GraphNode getCurrentNode()
	{
		return currnode;
	}

    public void setCurrentNode(GraphNode node)
    {
    	// Plain assignment with no event; selection listeners hear of a change only through
    	// fireGraphNodeSelected.
    	currnode = node;
    }


	public void addGraphModelListener(GraphModelListener l)
	{
        if (listeners == null)
			listeners = new Vector();

		// The same listener may be added twice and is then notified twice per event.
		listeners.addElement(l);
	}


	public void removeGraphModelListener(GraphModelListener l)
	{
        if (listeners == null)
			return;

		listeners.removeElement(l);
	}

	protected void fireNodeAdded(GraphNode node)
	{
		if (listeners == null)
			return;

		Enumeration e = listeners.elements();
		while(e.hasMoreElements())
			((GraphModelListener)e.nextElement()).nodeAdded(node);
	}

	protected void fireNodeRemoved(GraphNode node)
	{
		if (listeners == null)
			return;

		Enumeration e = listeners.elements();
		while(e.hasMoreElements())
			((GraphModelListener)e.nextElement()).nodeRemoved(node);
	}

    protected void fireNodeChanged(GraphNode node)
    {

        if (listeners == null)
			return;

		Enumeration e = listeners.elements();
		while(e.hasMoreElements())
			((GraphModelListener)e.nextElement()).nodeChanged(node);

    }








	  /**
	   * Caches the listener interface's Class, filled on first use by class$. It is the key that
	   * tags each selection listener entry in listenerList.
	   */
	  static Class class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener; /* synthetic field */

	  public synchronized void addGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l)
	  {
	    listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener 
        = class$("com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener, l);
	  }

	  public synchronized void removeGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l)
	  {
	    listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener 
        = class$("com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener, l);
	  }
	  
	  
	  public void fireGraphNodeSelected(GraphNodeSelectedEvent e)
	  {
	    // getListenerList returns alternating class and listener entries, so the loop steps by two
	    // from the last pair; with two selection listeners the array has length 4 and i takes 2,
	    // then 0.
	    Object listeners[] = listenerList.getListenerList();
	    
	    // Process the listeners last to first, notifying
	    // those that are interested in this event
	    for(int i = listeners.length - 2; i >= 0; i -= 2)
	    {
	      if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener == null ? (class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEventListener")) : class$com$lanvebex$enovia$WorkItems$catlet$event$GraphNodeSelectedEventListener))
	      {
	        ((GraphNodeSelectedEventListener)listeners[i + 1]).graphNodeSelected(e);
	      }
	    }
	  }


	static Class class$(String s)
	{
		  try
		  {
			  return Class.forName(s);
		  }
		  catch(ClassNotFoundException classnotfoundexception)
		  {
			  throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		  }
	}

	

}
