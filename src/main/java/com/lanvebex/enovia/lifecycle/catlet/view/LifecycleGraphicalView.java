/*
 * Shows the lifecycle graphical sub-model as a drawn Graph inside a drag-scrollable pane. The
 * sub-model is registered as both the graph's selection listener and its action listener, so user
 * actions on the graph flow to it. Changes come back through propertyChange, which retitles the
 * view, resets scrolling, or highlights a transition or a state in the graph. Contextual menus are
 * delegated to an EnovigatorMouseAdapter. cleanup releases the graph and must run before
 * removeAll, which nulls graph_.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.graph.view.DragScrollPaneTemp;
import com.lanvebex.enovia.graph.view.Graph;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class LifecycleGraphicalView extends vpmApplicationSubView implements PropertyChangeListener {

	private EnovigatorMouseAdapter theMouseAdapter;
	public Graph graph_;
	/**
	 * Event names checked by propertyChange; new graph, transition selection, state selection and
	 * title refresh are handled, and the node and tree names are declared but not handled here.
	 */
	public static final String PROPERTY_NEW_GRAPH 				= "newGraph";
	public static final String PROPERTY_NEW_PC_TREE				= "newPCTree";
	public static final String PROPERTY_NEW_NODE				= "node Inserted";
	public static final String PROPERTY_NODE_UPDATED				= "node changed";
	public static final String PROPERTY_SELECT_TRANSITION			= "transition selected";
	public static final String PROPERTY_SELECT_STATE					= "state selected";
	public static final String PROPERTY_REFRESH_TITLE			= "refreshTitle";
	public DragScrollPaneTemp scrollPane = null;
	private Trace GraphicalViewTrace = Trace.getInstance("LifecycleView");
	private LifecycleGraphicalSubModel iMdl;
	private ContextualMenuListener contextualMenuListener;

	public LifecycleGraphicalView(LifecycleGraphicalSubModel aSubModel){
		super();
		JPanel jPanel = new JPanel();
		setSubModel(aSubModel);
		setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
		jPanel.setLayout(new GridLayout(1,1));

		// Build the graph
		graph_ = new Graph(aSubModel);
		// The same sub-model that feeds the graph also receives its selection and action events,
		// closing the loop between graph and model.
		graph_.addGraphSelectionListener(aSubModel);
		graph_.addGraphActionListener(aSubModel);
		// Install contextuel menu listener
		theMouseAdapter = new EnovigatorMouseAdapter(graph_, "LifecycleGraphPopup");

		scrollPane = new DragScrollPaneTemp(graph_);
		scrollPane.setBackground(UIManager.getColor("Tree.background"));
		jPanel.setBackground(UIManager.getColor("Tree.background"));
		// Add the scrollpane to the view
		setLayout(new BorderLayout());
		jPanel.add(scrollPane);
		add(jPanel, BorderLayout.CENTER);
	}
	//---------------------------- OBSERVER IMPLEMENTATION ----------------------------

	/***
	 * Observer implementation
	 */

	public void propertyChange(PropertyChangeEvent arg)  {
		Object message = null;
		String ressource = null;
		if (arg.getPropertyName().equals(PROPERTY_NEW_GRAPH)) {
			GraphicalViewTrace.println("[LifecycleGraphicalView] NEW graph is set", 80);
			// A new graph is shown from its top-left corner, whatever the previous scroll position
			// was.
			scrollPane.getViewport().setViewPosition(new Point(0,0));
			String title=((LifecycleGraphicalSubModel)myModelInstance).getTitle();
			try{
				GraphicalViewTrace.println("******LifecycleGraphicalView::propertyChange******");
				GraphicalViewTrace.println("\tCurrent lifecycle title is "+title);
				GraphicalViewTrace.println("\tSearched lifecycle title is "+ title +"_Graph");
				// The sub-model title is looked up as a resource key with _Graph appended. For
				// example, a title of Std is looked up as Std_Graph, and if that yields Standard
				// the view is titled Standard followed by the view name. If the lookup throws,
				// ressource stays null and the raw title is used; a null title gives the view name
				// alone.
				ressource = EnoviaLanguage.LifecycleRB.getString(title+"_Graph");
				GraphicalViewTrace.println("\tTitle "+title+" is translated to "+ressource);
			}
			catch(Exception e){
				GraphicalViewTrace.println("\tNo title conversion");
			}
			if(ressource!=null)
				title=ressource;
			String titleView;
			if(title!=null)
			{
				titleView=new String(title+" "+EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
			}
			else
			{
				titleView=EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName");

			}
			setTitle(titleView);

			repaint();
		}

		else if (arg.getPropertyName().equals(PROPERTY_SELECT_TRANSITION)){
			GraphicalViewTrace.println("[LifecycleGraphicalView] Transition selected", 80);
			// The event's old and new values are cast to Points and passed together to the graph
			// to mark the transition.
			graph_.selectTransition((Point)arg.getOldValue(),(Point)arg.getNewValue());
		}
		
		else if (arg.getPropertyName().equals(PROPERTY_REFRESH_TITLE)) {
			GraphicalViewTrace.println("[LifecycleGraphicalView] redraw title", 80);
			// Rebuilds the title from the sub-model title, without the _Graph resource lookup done
			// for a new graph.
			String title=((LifecycleGraphicalSubModel)myModelInstance).getTitle();
			String titleView;
			if(title!=null)
			{
				titleView=new String(title+" "+EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
			}
			else
			{
				titleView=EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName");

			}
			setTitle(titleView);
			repaint();
		}
		else if (arg.getPropertyName().equals(PROPERTY_SELECT_STATE))
		{
			GraphicalViewTrace.println("[LifecycleGraphicalView] State selected", 80);
			// Only the new value is used, as the Point that locates the state to mark.
			graph_.selectState((Point)arg.getNewValue());
		}
	}


	/**
    * Adds a ContextualMenuListener. 
    *    
    * @param listener a new ContextualMenuListener  
    */
    public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
        GraphicalViewTrace.println("[LifecycleGraphicalView] contextual menu listener added", 180);
        theMouseAdapter.addContextualMenuListener(listener);
    }

    /**
    * Removes a ContextualMenuListener. 
    *    
    * @param listener a  ContextualMenuListener  
    */
    public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {

		theMouseAdapter.removeContextualMenuListener(listener);
    }
	/**
	 * graph_ is null after removeAll, so colors are forwarded to the graph only while it exists.
	 */
	public void setBackground(Color col)
	{
		super.setBackground(col);
		if(graph_ != null)
		    graph_.setBackground(col);
	}
	public void setForeground(Color col)
	{
		super.setForeground(col);
		if(graph_ != null)
		    graph_.setForeground(col);
	}
	
	public void removeAll()
	{
		super.removeAll();
		setSubModel(null);
		graph_ = null;
	}

	public void cleanup()
	{
		// Detaches and cleans up the graph before removeAll nulls graph_, and removes the
		// contextual menu listener while theMouseAdapter still exists; the order of these steps
		// must be kept.
		graph_.removeGraphSelectionListener(iMdl);
		graph_.removeGraphActionListener(iMdl);
		graph_.cleanup();
		removeContextualMenuListener(contextualMenuListener);
		theMouseAdapter = null;
		removeAll();
	}
	public vpmApplicationSubModel getSubModel()
	{
		return myModelInstance;
	}
}
