/*
 * An AWT frame that draws an impact graph and keeps it in step with a PSN tree model. start builds
 * one view and one model, sizes and places the window, subscribes the view to two event channels
 * and draws the root node the base model returns for the impactInfo parameter. expand,
 * drawChildren and linkChildToParent ask the base model for children, create renderers and have
 * the view draw links to them. Each renderer is recorded in psn_node under the key from getPSNKey,
 * so that treeModelEventPerformed can find it again when expand, collapse or refresh events
 * arrive. start must run before any method that touches views[0] or models[0], and stop undoes the
 * subscriptions, the listener registration and the window.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraphNodeRenderer;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraphPSNLinkNode;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.event.PSNTreeModelListener;
import com.lanvebex.psn.interfaces.PSNTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNodeCmd;
import com.lanvebex.vpm1.ImpactGraph.catlet.model.VPM1ImpactGraphModel;
import com.lanvebex.vpm1.ImpactGraph.catlet.view.PSNItem;
import com.lanvebex.vpm1.ImpactGraph.catlet.view.VPM1ImpactGraphFrameView;
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.treehandler.event.VPM1URLFrameListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * VPM Graph frame
 */

public class VPM1ImpactGraphFrame extends ToolTipFrame implements PSNTreeModelListener, VPM1URLFrameListener,
        WindowListener
{
 
    /**
     * Of the Start/Close pairs, only the impact pair does anything; the other pairs are empty.
     */
    public void            StartTreeFrame() {};
    public void            CloseTreeFrame() {};
 
    public void            StartViewerFrame() {};
    public void            CloseViewerFrame() {};
 
    /**
     * The impact pair maps straight onto start and stop, so the same setup and teardown as a
     * normal open and close applies.
     */
    public void            StartImpactFrame() { start(); };
    public void            CloseImpactFrame() { stop(); };
    
    public void            StartPAndOFrame() {};
    public void            ClosePAndOFrame() {};  
    
    public void            StartExDataFrame() {};
    public void            CloseExDataFrame() {};
    

    /**
     * Trace channel used for every diagnostic line in this class.
     */
    private static Trace treeTrace = Trace.getInstance("Frame-ImpactGraph");

    /**
     * The three parameters are meant to be set through their setters before start, which reads
     * them back through the getters.
     */
    private String _param_ImpactInfo  = null;
    private String _param_InstanceName  = null;
    private String _param_groupLink  = null;
    /**
     * Maps the string from getPSNKey to the VPM1ImpactGraphNodeRenderer drawn for that data. A
     * later put under the same key replaces the earlier renderer. Event handling and duplicate
     * detection in drawChildren both depend on this lookup.
     */
    private Hashtable psn_node = new Hashtable();
    /**
     * True when the root's "graphRep" property is neither "Instance" nor "Reference", which
     * includes a missing value. When true, linkChildToParent takes the link direction from
     * "_ExpandedMode" and checkMultiInstances looks for other occurrences of the same data.
     */
    private boolean _NewGraphRep = false;    

    // registered PSNTreeNode
    public PSNTreeNode _rootNode = null;
    
    private static String  msg_NoAssemblyAvailable = VPM1ImpactGraphLanguage.getMessagesString("msg_NoAssemblyAvailable");

    
    /**
     * Created by getCommands on its first call with that call's nodes; later calls keep the same
     * instance.
     */
    public CmdActionListener cmdListener = null;
    
    /**
     * Single-element arrays filled by start; they stay null until then, so the accessors and graph
     * methods need start to have run.
     */
    private ViewInterface[] views = null;
    private Model[]         models = null;

  
    /**
     * Frame registry set through setListener; stop removes the frame from it and clears it.
     */
    private VPM1FrameListener        _listener;
 

    /**
     * constructor
     */
    public VPM1ImpactGraphFrame() 
    {
        
        _listener = null;
        // The title is traced here, before setTitle has been called.
        treeTrace.println("VPM1ImpactGraphFrame::VPM1ImpactGraphFrame");
        treeTrace.println("Frame Name = "+this.getTitle());

    }

 
    /**
     * associates this frame with a given listener
     */
    public void setListener(VPM1FrameListener listener) 
    {
        // listener must be non-null, because addFrame is called on it without a check.
        _listener = listener;
        listener.addFrame(this);
    }
  
    //-----------------------------------------------------
    /** Set the title. */
    public void setTitle(String title) 
    {
        // Every title gets the localized "t_TagImpGraph" prefix in front of the caller's text.
        super.setTitle(VPM1QueryLanguage.getWidgetsString("t_TagImpGraph")+title);
    }

    /**
     * starts the frame
     */
    public void start() 
    { 
        treeTrace.println("VPM1ImpactGraphFrame::start");
        // A new view and a new model are built on each start, so a second start replaces the
        // previous ones.
        views = new ViewInterface[1];
        views[0] = new VPM1ImpactGraphFrameView(this);
 
        models = new Model[1];
        models[0] = new VPM1ImpactGraphModel();
           
        _param_ImpactInfo = getImpactInfo();
        _param_InstanceName = getInstanceName();
        _param_groupLink = getgroupLink();        
        Dimension screenSize = getToolkit().getScreenSize();
        // The window takes a third of the screen in each direction; for example, a 1920x1080
        // screen gives a 640x360 frame.
        int width = screenSize.width/3;
        int height = screenSize.height/3;
        
        setResizable(true);
        setSize(width,height);
        
        // Sets the correct location for Impact frame
        Rectangle currentFrameBounds = getBounds();
        // The bounds are read after setSize, so the location service works with the width and
        // height just set.
        setLocation(vpmFrameServices.getImpactFrameLocation(currentFrameBounds.width, currentFrameBounds.height));

        
        // The view's GUI must be an AWT Panel, because of this cast.
        Panel guiComponent = (Panel) views[0].getGUI();
        guiComponent.validate();      
        add(guiComponent);
                
        setVisible(true);
        //Sets the focus to the VPM Graph
        ((VPM1ImpactGraphFrameView)views[0]).requestFocus();

        // The view is subscribed to two channels; stop unsubscribes it from the same two.
        Hookup.subscribe(views[0],"com.lanvebex.catweb.event.CATIAV5Listener");
        Hookup.subscribe(views[0],"com.lanvebex.catweb.cdmaBOM.event.VPMListener");        

		// The graph is initialized only after the view exists, because setRoot and the root lookup
		// go through views[0].
		InitializeGraph();
        this.setIconImage(ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));
        // The frame listens to its own window events, so closing the window runs stop.
        addWindowListener(this);
    }
    
     

    /**
     * Draw passed object
     */
	private void InitializeGraph()
	{
	    // update data model with model values
	    ((VPM1ImpactGraphModel)models[0]).getBaseModel().addPSNTreeModelListener(this);
	    
		// The frame registers as a listener first so that model events reach
		// treeModelEventPerformed, and then asks for the root matching the impactInfo parameter.
		PSNTreeNode aRoot = ((VPM1ImpactGraphModel)models[0]).getBaseModel().getRoot(_param_ImpactInfo);
	    
		String graphRep =    aRoot.getProperty("graphRep");
		// A null or empty value becomes "?", so a root without the property counts as the new
		// representation.
		graphRep = (graphRep==null || graphRep.length()<=0) ? "?" : graphRep;
		_NewGraphRep = !(graphRep.equals("Instance") || graphRep.equals("Reference")) ;		  
		
		// Draw ROOT
		setRoot(aRoot);
		// The root renderer is stored under the root's key, so expansions and events that name the
		// root can find it.
		psn_node.put(getPSNKey(aRoot),((VPM1ImpactGraphFrameView)views[0]).getRootNode());
	}	
	
    //-----------------------------------------------------
    /** Draw the root node of the tree.*/
    public void setRoot(PSNTreeNode root) 
    {
        // _rootNode records the data node; the view draws it and is repainted and focused.
        treeTrace.println("VPM1ImpactGraphFrame::setRoot = "+root);
        _rootNode = root;
        ((VPM1ImpactGraphFrameView)views[0]).setRoot(root);
        ((VPM1ImpactGraphFrameView)views[0]).repaint();
        
        //Sets the focus to the VPM Graph
        ((VPM1ImpactGraphFrameView)views[0]).requestFocus();
    }	
    
	//-----------------------------------------------------
	private String getPSNKey(PSNTreeNode node)
	{
	    // The key is the alias followed by the upper-cased UID plus path, with the Type prepended
	    // when present. For example, alias "A", UID "x1", path "p/q" and Type "Part" give
	    // "PartAX1P/Q". A missing path is concatenated as "null" and becomes "NULL".
	    String res = node.getAlias()+(node.getUID()+node.getProperty("path")).toUpperCase();
	    String type = node.getProperty("Type");
	    if (type != null)
	    	res = type + res;
	    return res;
	}    
	
    //-----------------------------------------------------
    /** related from , eventually multiples nodes 
     * as the same graphic object but pointing to several occurrences*/ 
    public void put_in_psn_node(VPM1ImpactGraphNodeRenderer node)
    {
    	  // Registers or replaces the renderer under its data's key, so several occurrences that
    	  // share a key resolve to the latest one.
    	  PSNTreeNode data = node.getPSNTreeNode();
	      //general case
	      psn_node.put(getPSNKey(data),node);
    }	
	
    /**
     * stops the frame
     */
    public void stop()  
    {
        treeTrace.println("VPM1ImpactGraphFrame::stop");
        // The view is unsubscribed first, so no new events reach it while the frame is torn down.
        Hookup.unsubscribe(views[0],"com.lanvebex.catweb.event.CATIAV5Listener");
        Hookup.unsubscribe(views[0],"com.lanvebex.catweb.cdmaBOM.event.VPMListener");        
  
        treeTrace.println("Frame Name = "+this.getTitle());
        
        // The frame is removed from the registry only if setListener was called; the reference is
        // then dropped either way.
        if (_listener != null)
            _listener.removeFrame(this);
     
        _listener = null;
        
        // cleanup only writes a trace line.
        cleanup();
        this.removeWindowListener(this);
        
        // The frame is disposed and then hidden.
        dispose();
        setVisible(false);
    }
    
    /**
     * cleans the frame
     */
    public void cleanup()  
    {
        treeTrace.println("VPM1ImpactGraphFrame::cleanup");
    }    
    
 
    /**
     * activates the frame
     */
    public void activate() 
    {
        // The registry is told which frame is active, when one is set, and focus goes back to the
        // graph view.
        treeTrace.println("VPM1ImpactGraphFrame::activate");
        
        if (_listener != null)
            _listener.activateFrame(this);
        
        //Sets the focus to the VPM Graph
        ((VPM1ImpactGraphFrameView)views[0]).requestFocus();
    }
  
    /**
     * deactivates the frame
     */
    public void deactivate()
    {
        treeTrace.println("VPM1ImpactGraphFrame::deactivate");
    }
  
    /**
     * windowActivated
     */
    public void windowActivated(WindowEvent evt)
    {
        treeTrace.println("VPM1ImpactGraphFrame::windowActivated");
        // Activation also makes this frame the current context in CommonSupport.
        activate();
        // to tell CommonSupport the context has changed
        CommonSupport.setCurrentFrame(this);
    }
  
  
    /**
     * windowClosed
     */
    public void windowClosed(WindowEvent evt)
    { 
        treeTrace.println("VPM1ImpactGraphFrame::windowClosed");
    }
  
  
    /**
     * windowClosing
     */
    public void windowClosing(WindowEvent evt)
    {
        treeTrace.println("VPM1ImpactGraphFrame::windowClosing");
        // Closing the window tears down the frame through stop.
        stop();
    }
  
  
    /**
     * windowDeactivated
     */
    public void windowDeactivated(WindowEvent evt)
    { 
        treeTrace.println("VPM1ImpactGraphFrame::windowDeactivated");
        // Deactivation only writes a trace line through deactivate.
        deactivate();
    }

    /**
     * not implemented
     */
    public void windowDeiconified(WindowEvent evt) {}

    /**
     * not implemented
     */
    public void windowIconified(WindowEvent evt)   {}
  
    /**
     * windowOpened
     */
    public void windowOpened(WindowEvent evt)
    { 
        treeTrace.println("VPM1ImpactGraphFrame::windowOpened");
    }
  

    /**
     * returns the current model
     */
    public Model getModel() 
    {
        treeTrace.println("VPM1ImpactGraphFrame::getModel");
        // Returns the model that start created.
        return models[0];
    }

    /**
     * returns the current view
     */
    public ViewInterface getView() 
    {
        treeTrace.println("VPM1ImpactGraphFrame::getView");
        return views[0];
    }
  
 
  /**
   * closes the frame
   */
  public void closeVPM1Tree()
  {
      treeTrace.println("VPM1ImpactGraphFrame::closeVPM1Tree");
      // Same teardown as closing the window.
      stop();
  }
  
    //-----------------------------------------------------
    /** Get instanceName parameter.*/
    public String getInstanceName() 
    {
        treeTrace.println("VPM1ImpactGraphFrame::getInstanceName");
        return _param_InstanceName;        
    }

    //-----------------------------------------------------
    /** Set instanceName parameter.*/
    public void setInstanceName(String instanceName) 
    {
        treeTrace.println("VPM1ImpactGraphFrame::setInstanceName ["+instanceName+"]");
        _param_InstanceName = instanceName;
    }

    //-----------------------------------------------------
    /** Get impactInfo parameter.*/
    public String  getImpactInfo() 
    {
        treeTrace.println("VPM1ImpactGraphFrame::getImpactInfo");
        return _param_ImpactInfo;        
    }
    
    //-----------------------------------------------------
    /** Set impactInfo parameter.*/
    public void setImpactInfo(String impactInfo) 
    {
        treeTrace.println("VPM1ImpactGraphFrame::setImpactInfo ["+impactInfo+"]");
        _param_ImpactInfo = impactInfo;
    }

    
    /** Get groupLinkinfo parameter.*/
    public String  getgroupLink() 
    {
        treeTrace.println("VPM1ImpactGraphFrame::getgroupLink");
        return _param_groupLink;        
    }
    
    //-----------------------------------------------------
    /** Set groupLink parameter.*/
    public void setgroupLink(String _grouplink) 
    {
        treeTrace.println("VPM1ImpactGraphFrame::getgroupLink = ["+_grouplink+"]");
        _param_groupLink = _grouplink;        
    }
 
  /**
   * Selects the passed leafs in the frame
   */
  public void setSelection(PELeaf[] objects)
  { 
        treeTrace.println("VPM1ImpactGraphFrame::setSelection");
      
        // objects must be non-null, because its length is read directly.
        int nb = objects.length;
        
        treeTrace.println("nb nodes to select : "+objects.length);
 
        ((VPM1ImpactGraphFrameView)views[0]).setSelection(objects);
            
        ((VPM1ImpactGraphFrameView)views[0]).repaint();
          
        //Sets the focus to the VPM Graph
        ((VPM1ImpactGraphFrameView)views[0]).requestFocus();
  }
  
    //------------------------------------------------------
    /** Get selected PSNTree nodes.*/
    public  PSNTreeNode[] getSelection()
    { 
        treeTrace.println("VPM1ImpactGraphFrame::getSelection");
        // The selection comes from the view, converted to PSN data nodes.
        return ((VPM1ImpactGraphFrameView)views[0]).getSelectionAsPSNTreeNode();
    }
    
  //-----------------------------------------------------
  /** Get treeName  parameter.*/
  public String getTreeName()
  {
      return ((VPM1ImpactGraphFrameView)views[0]).getTreeName();
  } 
  
  //------------------------------------------------------
  /** Get list of commands for current selection.
  *
  *   @param  nodes : current selectionnodes for which the command is requested
  *   @return Array of available commands.
  */
  public PSNTreeNodeCmd[] getCommands(PSNTreeNode[] nodes)
  { 

      // The listener is created once, from the first call's nodes.
      if (cmdListener == null)
          cmdListener = new CmdActionListener(nodes);
      
      // The available commands come from the base model's command manager for the given nodes.
      return ((VPM1ImpactGraphModel)models[0]).getBaseModel().getCommandManager().getCommands(nodes);
  }
  
  
  /** 
   * Class for Processing Actions
   */
  class CmdActionListener implements ActionListener
  {
      private PSNTreeNode[] mySelected = null;
      
      public CmdActionListener(PSNTreeNode[] nodes)
      {
          mySelected = nodes;
      }
      
      public void actionPerformed(ActionEvent evt)
      { 
          // Only events whose source is a PSNItem are handled; any other source is ignored.
          if (evt.getSource() instanceof PSNItem)
          {
              String urlToStart = ((PSNItem)evt.getSource()).getURL();
              treeTrace.println("urlToStart = "+urlToStart );
              // A non-empty URL is handed to the portal as a URL event; otherwise the item runs
              // its own action.
              if ((urlToStart!= null) && (urlToStart.length() > 0))
              {
                  ApplicationPortalURLHelper theApp = new ApplicationPortalURLHelper();
                  theApp.firePortalURLEvent(urlToStart);
              }
              else
                 ((PSNItem)evt.getSource()).run();
          }
          
      }
   
  }

	/**
	 * Starting depth -1 becomes 0 on entry, so level is the number of generations fetched below
	 * the node. For example, level 2 fetches children and grandchildren; level 0 or less fetches
	 * nothing.
	 */
	public void expand(VPM1ImpactGraphNodeRenderer node,int level) 
	{
	    treeTrace.println("VPM1ImpactGraphFrame::expand");
	    expand(node, -1, level, false);
	}
  
  
	public void expand(VPM1ImpactGraphNodeRenderer node,int level, boolean submodel) 
	{
	    // The submodel flag lets a node that the model reports as not expandable still be expanded
	    // at the top level.
	    expand(node, -1, level, submodel);
	}
  
 
	  
	
	//-----------------------------------------------------
	private void expand(VPM1ImpactGraphNodeRenderer aPSNParentRenderer,int iLev,int lev,boolean submodel) 
	{
		// The depth is incremented before the limit test, so the caller's iLev is the parent's
		// depth.
		iLev++;
	    
	    treeTrace.println("\n\n\n\n\n  expand / iLevel = "+iLev+" / "+lev);
	    treeTrace.println(" expand / node = "+aPSNParentRenderer.getPSNTreeNode().getAlias());
	    
		// Depth limit reached; nothing is fetched.
		if (iLev >= lev )
			return;		

		// test expandable before request
		if (!( ((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(aPSNParentRenderer.getPSNTreeNode())) && !submodel)
			return;
		
		CommonSupport.showWaitingCursor();		

		// Fetches one level of children from the base model; null means there are none, and then
		// nothing is drawn or recoloured.
		PSNTreeNode[] thoseKids = ((VPM1ImpactGraphModel)models[0]).getBaseModel().getChildren(aPSNParentRenderer.getPSNTreeNode(), 1);

	    treeTrace.println(" expand / nb children = "+(thoseKids==null?-1:thoseKids.length));		

		if (thoseKids != null)
		{ 
			//add nodes to parent and expand the loop
			VPM1ImpactGraphNodeRenderer[] myAddedNodes = drawChildren(aPSNParentRenderer,thoseKids);
		    // Recursion follows only the renderers that drawChildren actually linked, not every
		    // child returned by the model.
		    for (int i = 0; i<myAddedNodes.length; i++)
				expand(myAddedNodes[i],iLev,lev,false); 

		    // Change color of parent
		    RefreshColor(aPSNParentRenderer);
		    aPSNParentRenderer.updateIconAndColor();
		}
        CommonSupport.hideWaitingCursor();
	}

	//-----------------------------------------------------
	VPM1ImpactGraphNodeRenderer[] drawChildren(VPM1ImpactGraphNodeRenderer aPSNParentRenderer,PSNTreeNode[] those) 
	{
	    // Repaints the view after drawing by default.
	    return drawChildren(aPSNParentRenderer, those,true);
	}
	//-----------------------------------------------------

	VPM1ImpactGraphNodeRenderer[] drawChildren(VPM1ImpactGraphNodeRenderer aPSNParentRenderer,PSNTreeNode[] those,boolean applyglobal) 
	{
	    VPM1ImpactGraphNodeRenderer aPSNChildRenderer;

		Vector nodesAdded = new Vector();
		
		  CommonSupport.showWaitingCursor();		  

		// check nodes
		for (int i = 0; i < those.length; i++) 
		{
		    // addIt decides whether the child is linked under this parent. It starts true and is
		    // cleared only when a neighbour of an existing renderer has the same key as the child.
		    boolean addIt = true;
		    Object linkShape = null;
		    aPSNChildRenderer = null;
		    
		    String key =getPSNKey(those[i]);
		    // Data already has a renderer, so its neighbours are inspected to decide between
		    // reusing it, making a new renderer or skipping it.
		    if (psn_node.get(key) != null)
		    {
		        treeTrace.println("\n\n\t <<<<<<<<< BBZZFF >>>>>>>>>>>>>>>>");
		        aPSNChildRenderer = (VPM1ImpactGraphNodeRenderer)psn_node.get(key);
			    String currentdataType = aPSNChildRenderer.getPSNTreeNode().getProperty("Type");

			    String pelLinkType = those[i].getProperty("Type");

			    treeTrace.println("\t Link  / Name = "+pelLinkType+", type = "+currentdataType);

			    //iteration sur ses parents
		        Enumeration _links = aPSNChildRenderer.getNeighborNodes();
		        // The scan stops as soon as addIt turns false, so later neighbours are not
		        // inspected after that.
		        while (_links.hasMoreElements() && addIt)
		        {
		        	VPMTreeNode _link = (VPMTreeNode)_links.nextElement();
		            if (_link instanceof VPM1ImpactGraphNodeRenderer)
		            {
			            VPM1ImpactGraphNodeRenderer _node = (VPM1ImpactGraphNodeRenderer)_link;
			            String key_parent = getPSNKey(_node.getPSNTreeNode());
			            //Cas on s'analyse lui meme...
			            if (key_parent.equals(getPSNKey(aPSNChildRenderer.getPSNTreeNode())))
			                continue;
			            // Same key as the child. With the same parent and the same Type, the child
			            // is not added again. A different parent, or a Type change under the same
			            // parent, gets a fresh renderer registered through checkMultiInstances.
			            if (key_parent.equals(key))
			            {
		                    addIt = false;
		                    //key_parent sur lui meme =>
			                //Cas : il n'a pas le meme parent que le courant
			                if (_node != aPSNParentRenderer )
			                {
				                addIt = true ;
					            aPSNChildRenderer = new VPM1ImpactGraphNodeRenderer(those[i]);
					            //like an instanciation change 
					            checkMultiInstances(aPSNChildRenderer);	                     
			                }
			                else
			                {
			                   //cas data avec le meme parent et demi-tour
			                    if (!pelLinkType.equals(currentdataType))
			                    {
			                        addIt = true;
							        aPSNChildRenderer = new VPM1ImpactGraphNodeRenderer(those[i]);
							        //like an instanciation change 
							        checkMultiInstances(aPSNChildRenderer);
			                    }
			                }
			                continue;
			            }
			            
			            // A neighbour that is not the current parent produces a fresh renderer. If
			            // several neighbours qualify, the renderer from the last one is linked.
			            if (_node != aPSNParentRenderer)
			            {
			                //cas 1 : faux parent
				            aPSNChildRenderer = new VPM1ImpactGraphNodeRenderer(those[i]);
				            checkMultiInstances(aPSNChildRenderer);
			            }		            
		            }
		        } 
		    }
		    else
		    {
		        // Unseen data always gets a new renderer, which checkMultiInstances registers in
		        // psn_node.
		        aPSNChildRenderer = new VPM1ImpactGraphNodeRenderer(those[i]);
		          //like a new instance added in a reference node
		          checkMultiInstances(aPSNChildRenderer);
		    }		    
			// if not found
			if (addIt == true) 
			{
			  // linkChildToParent returns the child renderer whether or not a link shape was
			  // drawn, so the child is always reported as added.
			  aPSNChildRenderer = linkChildToParent(aPSNParentRenderer, those[i], aPSNChildRenderer,applyglobal);
			  nodesAdded.addElement(aPSNChildRenderer);
			}
		}

		// Callers passing false must repaint the view themselves.
		if (applyglobal)
			((VPM1ImpactGraphFrameView)views[0]).repaint();
		
		  CommonSupport.hideWaitingCursor();		  

		// The returned array lists only the linked children, in the order of the input array.
		VPM1ImpactGraphNodeRenderer[] returnedNodes = new VPM1ImpactGraphNodeRenderer[nodesAdded.size()];
		nodesAdded.copyInto(returnedNodes);
		  
	    //Sets the focus to the VPM Graph
		((VPM1ImpactGraphFrameView)views[0]).requestFocus();
		
	    return returnedNodes;
	}
	
	//-----------------------------------------------------
	VPM1ImpactGraphNodeRenderer  linkChildToParent(VPM1ImpactGraphNodeRenderer aPSNParentRenderer, PSNTreeNode data, VPM1ImpactGraphNodeRenderer aPSNChildRenderer,boolean applyglobal)
	{
	    // Returns the child renderer, creating and registering one when null is passed.
	    VPM1ImpactGraphNodeRenderer ret =null;
	    

	    VPM1ImpactGraphPSNLinkNode  aPSNLinkRenderer = null;
	    if (aPSNChildRenderer == null)
	    {
	        aPSNChildRenderer = new VPM1ImpactGraphNodeRenderer(data);
	        checkMultiInstances(aPSNChildRenderer);
	    }
	    ret = aPSNChildRenderer;
	   
	    // "Link_Way" gives the direction of the link. Without it, no link is drawn and the child
	    // stays unlinked in the view.
	    String info = data.getProperty("Link_Way");
	    
	    treeTrace.println("\t ==> LinkChildToParent :");
	    treeTrace.println(" way = " +info); 
	    treeTrace.println(" Link_Icon = " +data.getProperty("Link_Icon")); 

	   
	    // Under the new representation the direction passed to the view comes from "_ExpandedMode"
	    // instead. The "Link_Way" test above still decides whether a link is drawn at all.
	    if (info != null) {

	    	// Check which way it comes
 		      if (_NewGraphRep)
 		      	info = data.getProperty("_ExpandedMode");

	        // A link shape is created and drawn only when the data has a "Link_Icon".
	        if(data.getProperty("Link_Icon") != null)
	        {        
	            aPSNLinkRenderer = new VPM1ImpactGraphPSNLinkNode(aPSNParentRenderer.getPSNTreeNode(),data);
	            ((VPM1ImpactGraphFrameView)views[0]).drawLink(aPSNParentRenderer, aPSNLinkRenderer, aPSNChildRenderer,
	    	                                info  );	
	        }
	    } else
	         treeTrace.println("way is NULL");
	    
	    
	    return ret;   
	}	
	
	
	//-----------------------------------------------------
	protected void checkMultiInstances(VPM1ImpactGraphNodeRenderer node)
	{
	    // Registers the renderer and, under the new representation, marks it and one matching
	    // earlier occurrence as multiple instances of the same data.
	    PSNTreeNode _data = node.getPSNTreeNode();
	    String key = getPSNKey(_data);
	    
	    String checkType = _data.getProperty("Type");
	    // The suffix drops the Type prefix that getPSNKey added. For example, Type "Part" with key
	    // "PartAX1P/Q" gives suffix "AX1P/Q"; with no Type the whole key is used.
	    int start= ((null!= checkType) ? checkType.length():0);
	    String suffix = key.substring(start);
	    if (_NewGraphRep)
	    {
	        Enumeration enm = psn_node.keys();
	        while (enm.hasMoreElements())
	        {
	            String key_to_check = (String)enm.nextElement();
	            // This is a substring match, so a stored key with a different Type prefix, or with
	            // extra text around the suffix, also matches. Only the first match found in the
	            // Hashtable's enumeration order is used.
	            if (key_to_check.indexOf(suffix)!= -1)
	            {
	                //multi instantiation / change like an instance added in a reference node
	                VPM1ImpactGraphNodeRenderer oldnode = ((VPM1ImpactGraphNodeRenderer)psn_node.get(key_to_check));
	                ((VPM1ImpactGraphModel)models[0]).getBaseModel().setAsMultipleNode(oldnode.getPSNTreeNode(),node.getPSNTreeNode());
	                oldnode.updateIconAndColor();
	                node.updateIconAndColor();
                    // Both data nodes are flagged so that RefreshColor later applies the
                    // multi-instance colours to them.
                    _data.SetMultiInts(true);
                    oldnode.getPSNTreeNode().SetMultiInts(true);
	                break;
	            }
	        }
	    }
	     
	    // The node is always registered under its own key, replacing any earlier renderer stored
	    // there.
	    psn_node.put(key,node);	    
	}
	
	//-----------------------------------------------------
	/**
	 * Removes the children nodes from the Graph, recursively
	 */
	private void  removeChildrenFromGraph(VPM1ImpactGraphNodeRenderer node)
	{
        
		VPM1ImpactGraphNodeRenderer aBottomChild;
	  
		// Each child of a graph node is a link node whose first child is the target renderer. This
		// shape is assumed here, in expandGraphNode and in collapseGraphNode.
		VPMTreeNode[] allChildTopNodes = node.getChildren();
		for (int i =0; i<allChildTopNodes.length; i++)
		{
			// Descendants are removed first, then the child's key leaves psn_node, then the child
			// is cut from its link and the link from this node.
			aBottomChild = (VPM1ImpactGraphNodeRenderer ) allChildTopNodes[i].getChildren()[0];
			
			//recursive call at first
			removeChildrenFromGraph(aBottomChild);
            psn_node.remove(getPSNKey(aBottomChild.getPSNTreeNode()));

            //Dans le top et dans le tree...
            allChildTopNodes[i].cutChild(aBottomChild);

            node.cutChild(allChildTopNodes[i]);
		}
	}
	  
	//-----------------------------------------------------
	/**
	 * Removes the children nodes from the PSN tree, recursively
	 */
	private void  removeChildrenFromNode(PSNTreeNode aNode)
	{
	  // Only expanded nodes have children to clear.
	  if (!aNode.isExpanded())
		  return;
	  
	  // Removes one level of children after recursing into each child, so the deepest nodes are
	  // detached first.
	  PSNTreeNode[] nodeKids = aNode.children(1);
	treeTrace.println("\t children = "+nodeKids);	  
	  if (nodeKids == null)
	  {
		  return; 
	  }
	treeTrace.println("\t children.length = "+nodeKids.length);	  
	  for (int i=0; i<nodeKids.length; i++)
	  {
		  removeChildrenFromNode(nodeKids[i]);
	treeTrace.println("\t remove("+i+") = "+nodeKids[i].getAlias());	  
		  aNode.remove(nodeKids[i]);
	  }
	}
	  
	//-----------------------------------------------------
	/**
	 * to expand /collapse under some nodes
	 */

	  
	public void doExpandCollapse(VPM1ImpactGraphNodeRenderer srcNode, boolean submodel)
	{
	    treeTrace.println("VPM1ImpactGraphFrame::doExpandCollapse");

	    // A node never expanded is fetched from the model. An expanded one is toggled between
	    // hidden and shown through a synthetic tree model event.
	    PSNTreeNode srcData = srcNode.getPSNTreeNode();
	    if (!srcData.isExpanded())
	    {
	        // Uses the view's current expand level as the depth.
	        expand(srcNode,((VPM1ImpactGraphFrameView)views[0]).getExpandLevel(),submodel);
	    }
	    else
	    {
	        // A missing "isCollapsed" is stored as "0", meaning shown, so the first toggle on an
	        // expanded node collapses it.
	        String collapsed = srcData.getProperty("isCollapsed");
	    
	        if (collapsed == null)
	        {
	            collapsed = "0";
	            srcData.setProperty("isCollapsed",collapsed);				
	        }

	        // 5 = collapse, 4 = expand
	        int todo;
	        if (collapsed.equals("0"))
	            todo = 5;
	        else
	            todo = 4;

	        // The event goes through treeModelEventPerformed so that the toggle takes the same
	        // path as model-sent events.
	        PSNTreeModelEvent treeEVent = new PSNTreeModelEvent(srcNode,todo);
	        treeEVent.setNode(srcData);
	        treeModelEventPerformed(treeEVent); 	        

	    }
	    // The node is marked for redraw and both the frame and the view are repainted.
	    srcNode.needRedraw();
	    this.repaint(); 
	   ((VPM1ImpactGraphFrameView)views[0]).repaint();
       //Sets the focus to the VPM Graph
       ((VPM1ImpactGraphFrameView)views[0]).requestFocus();
        
	}
	
	//-----------------------------------------------------
	/**
	 * to expand node under parent
	 */
	protected void expandGraphNode(VPM1ImpactGraphNodeRenderer srcNode,int iLev,int expandlevel,Vector nodes)
	{
		// Uses the same depth counting as expand. It makes already drawn descendants visible up to
		// expandlevel, recursing before each child is shown.
		iLev++;
		if (iLev >= expandlevel) 
			return;
		
		VPM1ImpactGraphNodeRenderer aBottomChild;
		Vector brothers = new  Vector();
		
		VPMTreeNode[] allChildTopNodes = srcNode.getChildren();
		treeTrace.println("\t Nb Links = "+srcNode.getChildrenSize());
		int max = allChildTopNodes.length;
		for (int i =0; i<max; i++)
		{
			//For each parent of this data
			aBottomChild = (VPM1ImpactGraphNodeRenderer ) allChildTopNodes[i].getChildren()[0];
			
			// Every bottom child is collected, whatever its visibility, so the collapsed flag can
			// be rechecked afterwards.
			brothers.addElement(aBottomChild);
            expandGraphNode(aBottomChild,iLev,expandlevel,nodes);

			
			aBottomChild.setVisible(true);
			((VPM1ImpactGraphNodeRenderer) allChildTopNodes[i]).setVisible(true);
		}
		
		//Recalage du collapsed
		
		String collapsed = srcNode.getPSNTreeNode().getProperty("isCollapsed");
		// A node flagged collapsed is reset to "0" as soon as one of its children is visible after
		// the recursion.
		if (collapsed != null && collapsed.equals("1"))
		{
			//Il faut voir si derriere ca ne boucherait pas
			//on ne peut pas se contenter de regarder les enfants puisque l'on est pop lors d'un expand
			//et qu'on n'a pas encore regard's si les nouveaux enfants étaient visibles ou non
			//On doit donc le faire avec les oncles (les freres (allow wide interpretation of "brothers")
			int maxBrothers = brothers.size();
			for (int b2=0; b2<maxBrothers; b2++)
			{
				VPM1ImpactGraphNodeRenderer aBrother = (VPM1ImpactGraphNodeRenderer)brothers.elementAt(b2);
				if (aBrother.isVisible())
				{
				    srcNode.getPSNTreeNode().setProperty("isCollapsed","0");
					break;
				}
			}
		}
		
		// A node with no drawn children is queued with the depth still allowed, so the caller can
		// fetch data further down. For example, expandlevel 3 and a leaf reached at iLev 1 queue a
		// fetch of 2 levels.
		if (max == 0 && iLev < expandlevel)
		{
			// On expand en profondeur, les points terminaux peuvent contenir
			// des data 1 niveau plus bas meme si le node visible est le
			// niveau du terminal lui meme.
			// On fait donc un expand special en reprenant les enfant dans le PSN
			VPM1ImpactGraphNode_level aObjectToAdd = new VPM1ImpactGraphNode_level();
			aObjectToAdd.renderer = srcNode;
			aObjectToAdd.level = expandlevel - iLev;
			nodes.addElement(aObjectToAdd);
		} 
	}
	
	//-----------------------------------------------------
	/**
	 * To collapse node under parent
	 */
	protected int collapseGraphNode(VPM1ImpactGraphNodeRenderer srcNode)
	{
		// Hides every link and child under srcNode and returns how many links it had; 0 means
		// nothing was drawn below it.
		VPM1ImpactGraphNodeRenderer aBottomChild;
	  
		VPMTreeNode[] allChildTopNodes = srcNode.getChildren();
		treeTrace.println("\t Nb Links = "+srcNode.getChildrenSize());
		int max = allChildTopNodes.length;
		for (int i =0; i<max; i++)
		{
			//For each parent of this data
			aBottomChild = (VPM1ImpactGraphNodeRenderer ) allChildTopNodes[i].getChildren()[0];
			
			// Only visible children are descended into. A child that had drawn descendants is
			// flagged "isCollapsed" "1", so a later expand can tell it was folded.
			if ( aBottomChild.isVisible() )
			{
				int nbBone = collapseGraphNode(aBottomChild);

				if (nbBone > 0)
					aBottomChild.getPSNTreeNode().setProperty("isCollapsed","1");
				
				// srcNode is recoloured once for each visible child handled.
				RefreshColor(srcNode);
			}
				
			// Every link and child is hidden, visible or not, so the whole subtree ends up hidden.
			aBottomChild.setVisible(false);
			((VPM1ImpactGraphNodeRenderer) allChildTopNodes[i]).setVisible(false);
		}
		
		
		return max;
	}
	 
	  
	//-----------------------------------------------------
	private void RefreshColor(VPM1ImpactGraphNodeRenderer srcNode)
	{
	    
	        // Only data flagged as multiple instances gets a new background, stored as the decimal
	        // string of the colour's RGB int. The node's icon and colour are updated in every
	        // case.
	        PSNTreeNode data = srcNode.getPSNTreeNode();
	        if (data.IsMultiInts())
	        {
	            if (!((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable( data))
	            {
	                String   collapsed = data.getProperty("isCollapsed");
	                // Not expandable and not flagged collapsed gives magenta; not expandable but
	                // flagged "1" gives the expandable colour; expandable gives the expanded
	                // colour.
	                if ((collapsed == null) || (! collapsed.equals("1")) )
	                    data.setProperty("background", Integer.toString(Color.magenta.getRGB()));
	                else
	                    data.setProperty("background", Integer.toString(PSNImpactNode.objExpandableColor.getRGB()));
	                
	            }
	            else
	                data.setProperty("background", Integer.toString(PSNImpactNode.objExpandedColor.getRGB()));
	        }
	        srcNode.updateIconAndColor();
	}
	
	//-----------------------------------------------------
	public  void resetTree()
	{
	    
	    CommonSupport.showWaitingCursor();
	    
	    // Clears the drawn graph under the root and the PSN children and then updates the root in
	    // the base model. No children are drawn again here.
	    VPM1ImpactGraphNodeRenderer aPSNRootRenderer = ((VPM1ImpactGraphFrameView)views[0]).getRootNode();
	treeTrace.println("\t aPSNRootRenderer = "+aPSNRootRenderer.getPSNTreeNode().getAlias());	    
	    removeChildrenFromGraph(aPSNRootRenderer);
	    removeChildrenFromNode(aPSNRootRenderer.getPSNTreeNode());
	    ((VPM1ImpactGraphModel)models[0]).getBaseModel().updateRoot(aPSNRootRenderer.getPSNTreeNode());
	    
	    CommonSupport.hideWaitingCursor();
	    
	    //Sets the focus to the VPM Graph
	    ((VPM1ImpactGraphFrameView)views[0]).requestFocus();
	}
	
	//-----------------------------------------------------
	public void  setShowLocks(boolean status)
	{
	    ((VPM1ImpactGraphModel)models[0]).getBaseModel().setShowLocks(status);
	}
	
 
        //-----------------------------------------------------
	public void  treeModelEventPerformed(PSNTreeModelEvent treeEVent)
	{    
	    //Collapse ou Expand
	    VPM1ImpactGraphNodeRenderer aPSNRootRenderer = null;
	    
	    treeTrace.println("\n\n\n\t treeModelEventPerformed type="+treeEVent.getType());

	    treeTrace.println("\n\n");
	    
	    // The origins are the data nodes the event concerns; each is mapped to its renderer
	    // through its key.
	    PSNTreeNode[] applyTheseModifs = treeEVent.getOrigines();
	         
	    switch(treeEVent.getType()){
	    case PSNTreeModelEvent.EXPAND :{ 
	        // expand
	        if (applyTheseModifs != null)
	        {
	        for (int j = 0; j < applyTheseModifs.length; j++)
	        {
	            // Origins without a renderer are skipped in this branch.
	            VPM1ImpactGraphNodeRenderer srcNode = (VPM1ImpactGraphNodeRenderer) psn_node.get(getPSNKey(applyTheseModifs[j]));
	                // Data never expanded is fetched from the model; submodel is set when the
	                // model reports the node as not expandable, so the node is forced open anyway.
	                if(srcNode !=null && !srcNode.getPSNTreeNode().isExpanded())
	                {
	                CommonSupport.showWaitingCursor();
        			expand(srcNode,((VPM1ImpactGraphFrameView)views[0]).getExpandLevel(),!( ((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(applyTheseModifs[j])));
        			CommonSupport.hideWaitingCursor();
	                }
	                else if (srcNode != null)
	                {
	                  boolean _filter = ("Impacted By".equals(srcNode.getPSNTreeNode().getProperty("_ExpandedMode")));

                      Vector nodes = new Vector();
                      
	                      // Already expanded data is shown again first. Terminal nodes queued in
	                      // nodes are then fetched further, each with its remaining depth.
	                      expandGraphNode(srcNode,-1,((VPM1ImpactGraphFrameView)views[0]).getExpandLevel(),nodes);
	                      
                      srcNode.getPSNTreeNode().setProperty("isCollapsed","0");

                      int max = nodes.size();
                     for (int i = 0; i<max; i++)
                     {
                         VPM1ImpactGraphNode_level node = (VPM1ImpactGraphNode_level)nodes.elementAt(i);
                         expand(node.renderer,node.level,!( ((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(node.renderer.getPSNTreeNode())));
                     } 	        		  
	                    
	                }
	    	}
	        }
	        break;
	    }
	    case PSNTreeModelEvent.COLLAPSE :{ 
	        // collapse
	        if (applyTheseModifs !=null)
	        {
	            
	            for (int j = 0; j < applyTheseModifs.length; j++)
			    {
			        
                    // There is no null check here, unlike the expand branch, so every origin of a
                    // collapse event must have a renderer registered.
                    VPM1ImpactGraphNodeRenderer srcNode = (VPM1ImpactGraphNodeRenderer) psn_node.get(getPSNKey(applyTheseModifs[j]));
		        
                    collapseGraphNode(srcNode);
                    // The node is flagged collapsed after its subtree is hidden, and then
                    // recoloured according to that flag.
                    srcNode.getPSNTreeNode().setProperty("isCollapsed","1");
                    RefreshColor(srcNode);	      
			    }
		        
	        }

        break;
	    }   
	    

	    // -------------------------------------------------------------------------
	    case PSNTreeModelEvent.REFRESH :{ 
	        // refresh

	treeTrace.println("\t REFRESH / Origines  = "+applyTheseModifs);	      


	        // For each origin, the whole graph under the root is rebuilt: drawn children and PSN
	        // children are removed, the root is updated and refreshed, and then it is expanded
	        // again to the view's level. The origin's renderer must exist, because its alias is
	        // traced.
	        if (applyTheseModifs != null)
	        {
	CommonSupport.showWaitingCursor();		            
	            for (int j = 0; j < applyTheseModifs.length; j++)
	            {
				    VPM1ImpactGraphNodeRenderer srcNode = (VPM1ImpactGraphNodeRenderer) psn_node.get(getPSNKey(applyTheseModifs[j]));
	treeTrace.println("\t origines["+j+"] = "+srcNode.getPSNTreeNode().getAlias());	    			    
	    		      aPSNRootRenderer = ((VPM1ImpactGraphFrameView)views[0]).getRootNode();	    		      

	    treeTrace.println("\t aPSNRootRenderer = "+aPSNRootRenderer.getPSNTreeNode().getAlias());	    

	    		      removeChildrenFromGraph(aPSNRootRenderer);
	    		      removeChildrenFromNode(aPSNRootRenderer.getPSNTreeNode());
	    		      ((VPM1ImpactGraphModel)models[0]).getBaseModel().updateRoot(aPSNRootRenderer.getPSNTreeNode());
	    		      aPSNRootRenderer.refresh();
	    		      
	    		      // The submodel flag comes from the origin's expandability, not the root's.
	    		      expand(aPSNRootRenderer,((VPM1ImpactGraphFrameView)views[0]).getExpandLevel(),!( ((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(applyTheseModifs[j])));
	            }
CommonSupport.hideWaitingCursor();		            	    		              
	        }
	         break;
	    }
	   
	    } // switch 

	    
	    // Every origin that has a renderer in psn_node is marked for redraw by its key.
	    if (applyTheseModifs != null)
        {
            for (int j = 0; j < applyTheseModifs.length; j++)
		    {
	            treeTrace.println("\t redraw asked on  = "+applyTheseModifs[j].getAlias());
	            VPM1ImpactGraphNodeRenderer updatemine = (VPM1ImpactGraphNodeRenderer) psn_node.get(getPSNKey(applyTheseModifs[j]));
		            
	            if (updatemine != null)
	                updatemine.needRedraw();
		    }
		}
	    // Both the frame and the view are repainted after any event type, and focus returns to the
	    // graph.
	    repaint();
	    ((VPM1ImpactGraphFrameView)views[0]).repaint();	            	              	             
	     
	    //Sets the focus to the VPM Graph
		((VPM1ImpactGraphFrameView)views[0]).requestFocus();
	    
	}
  
	//-----------------------------------------------------
	class VPM1ImpactGraphNode_level
	{
		/**
		 * Holds a renderer queued by expandGraphNode and the number of levels still to fetch below
		 * it, which the expand branch of treeModelEventPerformed passes to expand.
		 */
		VPM1ImpactGraphNodeRenderer renderer;
		int level;
	}

	  
  
}
