package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.anim.HighlightAnimator;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.AxesNode;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.HighlightFactor;

/**
 * The scene viewer : a container which holds the graphical description of the
 * scene (a <code>Scene</code>), with the main <code>View</code> which shows
 * it, the animator and the refresher of the server-side-drawn backgrounds.
 * <br><br>
 * All the changes made to the scene are reflected through this viewer. The
 * internal <class>Scene</class> can be retrieved with getScene().
 *
 */

public final class SceneViewer
{

  /** The graphical scene model */
  protected Scene scene = new Scene();
  
  /** All the animations computers, for the primary and secondary views */
  protected SceneViewerAnimator animator = null;
  
  /** LOD support */
  protected boolean LOD_support = true;
  /**
   * Only stored here; read by callers through getAnimationsSupport.
   */
  protected boolean animationsSupport = false;

  /** Refreshers for server-side-drawn background images */
  protected RemoteViewsRefresher remoteViewsRefresher = null;
    
  /** The main view of the viewer. */
  public View view = null;
  
  //----------------------------------------------------------------------------
  
  public SceneViewer()
  {
   
    // The view must exist before the threads start, since both read sceneViewer's view or scene.
    view = new View(this);
    
    // Start animator
    animator = new SceneViewerAnimator(this);
    // Both worker threads run at minimum priority so fetching and animating do not slow user
    // interaction.
    BrowserServices.get().setThreadPriority(animator, Thread.MIN_PRIORITY);
    animator.start();
    
    // Start remote views refresher
    remoteViewsRefresher = new RemoteViewsRefresher(this);
    BrowserServices.get().setThreadPriority(remoteViewsRefresher, Thread.MIN_PRIORITY);
    remoteViewsRefresher.start();
  }
  
  //----------------------------------------------------------------------------

  public void dispose()
  {
    Trace.println("SceneViewer: dispose()");
    
    try 
    {
    	// Each thread is ended and joined before its fields and the scene are released, so it
    	// never runs against a disposed scene or view.
    	if(animator != null)
    	{
        animator.end();
        animator.join();
        animator.dispose();
        animator = null;
    	}
    	
    	if(remoteViewsRefresher != null)
	    {
	      remoteViewsRefresher.end();
	      remoteViewsRefresher.join();
	      remoteViewsRefresher.dispose();
	      remoteViewsRefresher = null;
	    }
    	
    	if(scene != null)
    	{
    	  scene.dispose();
    	  scene = null;
    	}
    	
    	if(view != null)
    	{
    		view.dispose();
    		view = null;
    	}

    } catch(Throwable t) 
    { 
    	// Any failure, including an interrupted join, stops the remaining teardown; later members
    	// are then not disposed.
    	t.printStackTrace(); 
    }
  }
  
  //-----------------------------------------------------------------------------
  
  /**
   * Primary view getter.
   */
  
  public View getMainView() {
    return view;
  }

  /**
   * Primary RemoteViewInterface getter.
   */
  
  public RemoteViewInterface getRemoteViewInterface() {
    // Throws if the main view has been disposed.
    return getMainView().getRemoteView().getInterface();
  }

  //----------------------------------------------------------------------------
  
  /**
   * Determines wether the <code>SceneView</code> displays the animations.
   */
  
  public boolean getAnimationsSupport()
  {
    return animationsSupport;
  }
  
  
  /**
   * Sets the animations support in this <code>SceneView</code>.
   */

  public void setAnimationsSupport(boolean aSupport)
  {
    animationsSupport = aSupport;
  }


  //----------------------------------------------------------------------------
  
  /**
   * Determines wether the <code>SceneView</code> displays the LOD.
   */
  
  public boolean getLODSupport()
  {
    return LOD_support;
  }
  
  
  /**
   * Sets the LOD support in this <code>SceneView</code>.
   */

  public void setLODSupport(boolean aSupport)
  {
    LOD_support = aSupport;
  }

  //----------------------------------------------------------------------------
  
  public long getAverageRepaintTimeMillis()
  {
    // Used by the animator to pace itself between frames.
    return view.getRenderingTimeMillis();
  }

  //----------------------------------------------------------------------------
  
  /**
   * Gets the internal <code>Scene</code>. All the changes made in this scene
   * are immediatly reflected through this viewer.
   */
  
  public Scene getScene()
  {
    return scene;
  }
  
  //----------------------------------------------------------------------------
  
  /**
   *  Refreshes all the views by recalculating and redrawing them without retrieving new
   *  RemoteViews backgrounds.
   */
  
  public void repaintAll()
  {
    // Only the main view exists, so repainting all means repainting it.
    View sceneView;
   
    sceneView = view;
    sceneView.repaint();
  }

  //----------------------------------------------------------------------------
  
  /**
   * Asynchronously refreshes the primary view : the corresponding background
   * image is retrieved from the RemoteViewInterface server.
   *
   * @see #refresh
   */
  
  public void refreshAll()
  {
    
    Trace.println("SceneViewer.refreshAll()");
    
    // Remote images are requested only when the scene has remote models; local drawing is
    // repainted either way.
    if (scene.hasRemoteModels())
      remoteViewsRefresher.add(view.getRemoteView());
    
    repaintAll();
  }
  
  
  /**
   * Like refreshAll() but for a given view, and without repainting.
   */
  
  public void refresh(View view)
  {         
    // Nothing to fetch without remote models; the caller is expected to repaint itself.
    if (! scene.hasRemoteModels())
      return;
    
    Trace.println("SceneViewer.refresh()");
    
    remoteViewsRefresher.add(view.getRemoteView());
  }
  
  
  /** Gets the animator which animates the scene. */
  
  public SceneViewerAnimator getAnimator()
  {
    return animator;
  }
  
  
  //----------------------------------------------------------------------------
  
  /**
   * Sets the server for the RemoteView models. If null, no RemoteView will be
   * requested for the RemoteViews models.
   */
  
  public void setRemoteViewInterface(RemoteViewInterface remoteViewsInterface)
  {
    view.getRemoteView().setInterface(remoteViewsInterface);
  }
  
  //----------------------------------------------------------------------------
  
  /**
   *  Returns a reference to the <code>HighlightFactor</code> of the highlighted node
   *  when the node is associated to an highlight animator.<br>
   *  Function returns null if no animator is created (i.e. <code>Node</code> is not
   *  an <code>Model3DGroup</code>, <code>Model3DElement</code> or <code>AxesNode</code>)
   *
   *  @see com.lanvebex.catweb.visu.scene.Model3DGroup#setHighlightFactor
   *  @see com.lanvebex.catweb.visu.scene.Model3DElement#setHighlightFactor
   *  @see com.lanvebex.catweb.visu.scene.AxesNode#setHighlightFactor
   */
				       
  public HighlightFactor highlightNode(Node node, boolean type)
  {
    // Starts at 1.0 and switched on; the returned factor lets the caller control the highlight
    // afterwards.
    HighlightFactor highlightFactor = new HighlightFactor(1.0f);
    highlightFactor.on(true);
    
    boolean created = false;
    if ( node instanceof Model3DGroup )
    {
      ((Model3DGroup)node).setHighlightFactor(highlightFactor);
      created = true;
    }
    else if ( node instanceof Model3DElement )
    {
      ((Model3DElement)node).setHighlightFactor(highlightFactor);
      created = true;
    }
    else if ( node instanceof AxesNode )
    {
      ((AxesNode)node).setHighlightFactor(highlightFactor);
      created = true;
    }
    
    // Unsupported node types get no animator and leave the scene's highlight mode unchanged.
    if (! created)
      return null;
    
    HighlightAnimator highlightAnimator = new HighlightAnimator(getScene(), highlightFactor,type);
    getAnimator().addAnimation(highlightAnimator);
    // Highlight mode is turned on only after the animation is registered.
    getScene().setHighlightMode(true);
	
    return highlightFactor;
  }
  
  //----------------------------------------------------------------------------
}
