package com.lanvebex.catweb.basev4.catlet;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.awt.ModelListView;
import com.lanvebex.catweb.basev4.awt.ModellerPanel;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.ModellerModel;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.math.Direction3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.documents.URLDocument;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * CATlet to display and manipulate 3D models.<br>
 * See ICATlet interface.
 */
public  class       Modeller3DCATlet
extends             JCATlet
implements          ICATlet,
                    PortalURLHandler,
                    ContextualMenuListener {

    /* Roles */
    /**
     * Attribute to describe image size. 
     */
    private Dimension imageSize;
    /**
     * Attribute to indicate if dithering should be done or not.
     */
    private boolean     isDithering = false;
    /**
     * Attribute to indicate model should have flat shading facets.
     */
    private boolean     isFlatShading = true;
    /**
     * Attribute to say that we display edges.
     */
    private boolean     isEdgeMode = false;
    /**
     * Attribute to say that we display hidden line removal.
     */
    private boolean     isHRDMode = false;
    /**
     * Attribute to say that we display mesh and edges.
     */
    private boolean     isMeshMode = true;
    /**
     * Attribute to say that the viewer is maximized.
     */
    private boolean     isMaximumSize;
    /**
     * To manage the reference plane (XY XZ YZ planes)
     */
    private Direction3D    normalPlan;

    private boolean     firstStart=false;

    /**
     * The Trace object.
     */
    private static Trace trace = Trace.getInstance("Remote3D");

    /**
     * Creates the CATlet with its 3D view and model.
     */
    public Modeller3DCATlet()
    {
        // Protected members creation
        views = new ViewInterface[2];
        // views[1], the model list, stays null until addNotify, because it needs the parent Frame.
        views[0] = new Modeller3DView();
        setName(BaseV4Language.getWidgetsString("Modeller3D_CATlet_Title"));
     // To retrieve size of component
        imageSize = ((ModellerPanel) views[0].getGUI()).getViewportComponent().getSize();

        // Display view
        add(views[0].getGUI());

        /* Add model */
        models = new Model[1];
        // Model setup needs the client ID and server host, which must be available at
        // construction.
        models[0] = new Modeller3DModel(getClientID(),
                                    getServerHost());
        
        /** Add view to pseudo-MVC system **/
        models[0].addPropertyChangeListener(views[0]);
        ((Modeller3DModel)models[0]).addItemListener((Modeller3DView)views[0]);
        ((Modeller3DView)views[0]).addContextualMenuListener(this);

        normalPlan=new Direction3D(0,0,1);

        setStatusBarVisible(true);

        // Create menu bar
        setMenubarVisible(true);
        
        // The viewport background is set from the model color after validate, so view and model
        // start with the same background.
        validate();
        ((Modeller3DView)views[0]).setViewportBackground(((Modeller3DModel)models[0]).getSceneBackgroundColor());

    }

    //
    // JCATlet abstracts
    //

    /**
     * Notification of added JComponent to its parent.
     * @see JCATlet#addNotify()
     */
    public void addNotify()
    {
        super.addNotify();
        // Add model
        if( views[1] == null )
        {
          // Single view instantiation
          // Looks for the parent Frame of those arranged vertically
          Container parent = this.getParent();
          // The list dialog's owner is the nearest enclosing Frame; without one, parent is null
          // and the dialog is created ownerless.
          while ( (parent!=null) && ( !( parent instanceof Frame ) ) )
            parent = parent.getParent();

          // Catlet creation
          String s = BaseV4Language.getWidgetsString( "List_Model_Panel_Title" );
          views[1] = new ModelListView( (Frame) parent, s );
          ( (ModelListView) views[1]).doNothingOnClose();
          ((Modeller3DModel)models[0]).addItemListener((ModelListView) views[1]);
          models[0].addPropertyChangeListener(views[1]);
        }
    }

    public void cleanup()
    {
        // Listeners are removed in the same pairs added in the constructor and addNotify, so the
        // model keeps no references to disposed views.
        models[0].removePropertyChangeListener(views[0]);
        ((Modeller3DModel)models[0]).removeItemListener((Modeller3DView)views[0]);
        ((Modeller3DView)views[0]).removeContextualMenuListener(this);

        if(views[1]!=null)
        {
          ((Modeller3DModel)models[0]).removeItemListener((ModelListView)views[1]);
          models[0].removePropertyChangeListener((ModelListView)views[1]);
          ((ModelListView) views[1]).dispose();
        }

    }

    /**
     * See JCATlet#activate() method.
     */
    protected void activate()
    {
    }

    /**
     * See JCATlet#deactivate() method.
     */
    protected void deactivate()
    {
    }

    //
    // Modeller Tlet specific treatments
    //

    /**
      * Sets image size.
      * @param imageSize image size.
      */
    public void setImageSize(Dimension imageSize)
    {
      // Equal sizes return early, so no screen size update or scene refresh is sent. A null
      // argument throws here.
      if (imageSize.equals(this.imageSize)) return;
      // (-1,-1) means take the current component size instead of a given one.
      if (imageSize.width==-1 && imageSize.height==-1) // -1 : save size
        this.imageSize=getSize();
      else
        this.imageSize = imageSize;

      try {
        ((Modeller3DModel)models[0]).setScreenSize(this.imageSize.width,this.imageSize.height);
        ((Modeller3DModel)models[0]).sceneHasChanged();
      }
      catch (Exception e) { System.out.println("Troubles in set screen size: call the firemen"); }
    }

    /**
     * Gets image size.
     * @return image size.
     */
    public Dimension getImageSize()
    {
        return imageSize;
    }

    /**
    * Default method to set dithering mode.
    * @param state dithering state to set.
    */
    public void setDithering(boolean state)
    {
      if (state!=this.isDithering)
      {
        this.isDithering = state;
        ((Modeller3DModel)models[0]).setDithering(state);
        ((Modeller3DModel)models[0]).sceneHasChanged();
      }
    }

    /**
     * Default method to get dithering mode.
     * @return dithering state.
     */
    public boolean getDithering()
    {
        return isDithering;
    }

    /**
    * Default method to set edge mode.
    * @param state edge mode state to set.
    */
    public void setEdgeMode(boolean state)
    {
      if (state!=this.isEdgeMode)
      {
        this.isEdgeMode = state;
        // Turning edges off also ends HRD mode, which needs edges, and brings back mesh. The model
        // is told about HRD before the edge change.
        if (isEdgeMode==false && isHRDMode==true)
        { isHRDMode=false;
          isMeshMode=true;
          ((Modeller3DModel)models[0]).setHRDMode(false);
        }
        ((Modeller3DModel)models[0]).setEdgeMode(state);
        ((Modeller3DModel)models[0]).sceneHasChanged();
      }
    }

    /**
     * Default method to get edge mode.
     * @return edge mode state.
     */
    public boolean isEdgeMode()
    {
        return isEdgeMode;
    }

    /**
    * Default method to set hrd mode.
    * @param state hrd mode state to set.
    */
    public void setHRDMode(boolean state)
    {
      if (state!=this.isHRDMode)
      {
        // HRD drives both other flags: HRD on means edges on and mesh off, and HRD off means edges
        // off and mesh on.
        this.isHRDMode = state;
        this.isEdgeMode = state;
        this.isMeshMode = !state;
        ((Modeller3DModel)models[0]).setHRDMode(state);
        ((Modeller3DModel)models[0]).sceneHasChanged();
      }
    }

    /**
     * Default method to get hrd mode.
     * @return hrd mode state.
     */
    public boolean isHRDMode()
    {
        return isHRDMode;
    }

    /**
    * Default method to set mesh mode.
    * @param state mesh mode state to set.
    */
    public void setMeshMode(boolean state)
    {
      if (state!=this.isMeshMode)
      {
        this.isMeshMode = state;
        // Mesh and HRD exclude each other, so turning mesh on while HRD is active turns HRD and
        // edges off, and the model is told about HRD before the mesh change.
        if (isHRDMode==true && isMeshMode==true)
        { isHRDMode=false;
          isEdgeMode=false;
          ((Modeller3DModel)models[0]).setHRDMode(false);
        }
        ((Modeller3DModel)models[0]).setMeshMode(state);
        ((Modeller3DModel)models[0]).sceneHasChanged();
      }
    }

    /**
     * Default method to get mesh mode.
     * @return mesh mode state.
     */
    public boolean isMeshMode()
    {
        return isMeshMode;
    }


    /**
     * Default method to set  the shading face
     * @param b the new state of the shading.
     */
    public void setFlatShading(boolean b)
    {
      if (b!=this.isFlatShading)
      {
        // The model receives the inverse of this flag, so true here means setFlatShading(false) on
        // the model.
        this.isFlatShading = b;
        // Real shading is different from displayed shading
        if(models[0]!=null)
        {
          ((Modeller3DModel)models[0]).setFlatShading(!b);
          ((Modeller3DModel)models[0]).sceneHasChanged();
        }
      }
    }


    /**
     * Default method to know if the model displayed is in a Flat shading
     * @return true if the model uses Flat shading.
     */
    public boolean isFlatShading()
    {
        return isFlatShading;
    }


    /**
     * Default method give back the normal plan to reframe the model.
     * @return normalPlan the plan where the model is.
     */
    public Direction3D getReferencePlane()
    {
        return normalPlan;
    }


    /**
     * Default method set the model directly in a fixe plane.
     * @param plan the plan where the model is.
     */
    public void setReferencePlane(Direction3D plan)
    {
      // Planes are compared by component, so an equal direction in a new object does nothing. Only
      // the XY, XZ and YZ normals (0,0,1), (0,1,0), (1,0,0) are accepted; anything else returns
      // without change.
      if (normalPlan.x!=plan.x || normalPlan.y!=plan.y || normalPlan.z!=plan.z)
      {
        Viewpoint3D viewpoint;

        if(plan.x==0 && plan.y==0 && plan.z==1)
        {
          normalPlan=plan;
          viewpoint=(Viewpoint3D)((ModellerModel)models[0]).getViewpoint();
          viewpoint.setSightDirection(new Direction3D(0,1,0));
          viewpoint.setUpDirection(new Direction3D(0,0,1));
          viewpoint.setVerticalDirection(new Direction3D(0,0,1));
          viewpoint.orthogonalize();
        }
        else if(plan.x== 0 && plan.y==1 && plan.z==0)
        {
          normalPlan=plan;
          viewpoint=(Viewpoint3D)((ModellerModel)models[0]).getViewpoint();
          viewpoint.setSightDirection(new Direction3D(0,0,-1));
          viewpoint.setUpDirection(new Direction3D(0,1,0));
          viewpoint.setVerticalDirection(new Direction3D(0,1,0));
          viewpoint.orthogonalize();
        }
        else if(plan.x==1 && plan.y==0 && plan.z==0)
        {
          normalPlan=plan;
          viewpoint=(Viewpoint3D)((ModellerModel)models[0]).getViewpoint();
          viewpoint.setSightDirection(new Direction3D(0,1,0));
          viewpoint.setUpDirection(new Direction3D(1,0,0));
          viewpoint.setVerticalDirection(new Direction3D(1,0,0));
          viewpoint.orthogonalize();
        }
        else return;
        ((ModellerModel)models[0]).setViewpoint(viewpoint);
        ((ModellerModel)models[0]).setViewpoint(((ModellerModel)models[0]).getReframedViewpoint());
        ((ModellerModel)models[0]).sceneHasChanged();
      }
    }

    /**
     * Changes the background color
     * @param color the background color
     */
    public void setSceneBackgroundColor(Color color)
    {
    	Color oldColor = ((Modeller3DView)views[0]).getViewportBackground();
      // A null viewport color blocks every change, and re-setting the current color does nothing.
      if(oldColor != null && !oldColor.equals(color))
      {
        ((Modeller3DView)views[0]).setViewportBackground(color);
        if(models[0]!=null)
        {
          ((Modeller3DModel)models[0]).setSceneBackgroundColor(color);
          ((ModellerModel)models[0]).sceneHasChanged();
        }
      }

    }

    /**
     * Return the color of the background.
     * @return the background color
     */
    public Color getSceneBackgroundColor()
    {
    	if(models[0]!=null){
			return ((Modeller3DModel)models[0]).getSceneBackgroundColor();
		}

    	return ((Modeller3DView)views[0]).getViewportBackground();
    }

    /**
     * Returns the current clipping of the model.
     * @return the clipping
     */
    public Viewpoint3D getClipping() {
    	 return ((Modeller3DModel)models[0]).getClipping();
    }

    public void setClipping(Viewpoint3D normalPlan) {
    	 ((Modeller3DModel)models[0]).setClipping(normalPlan);
    }


    /**
     * Changes the render color.
     * @param color the render color.
     */
    public void setRenderColor(Color color)
    {
    	if (views[0]!=null)
    	{
    		((Modeller3DView)views[0]).setRenderColor(color);
    	}
    }

    /**
    * Returns the render color
    * @return the render color
    */
    public Color getRenderColor()
    {
    	if(views[0]!=null){
    		return ((Modeller3DView)views[0]).getRenderColor();
    	}
    	else{
    		return null;
    	}
    }

    /**
     * Gets models dialog box state.
     * @return true if the dialog box is visible.
     */
    public boolean getModelsDialogState()
    {
        // views[1] exists only after addNotify; calling this or setModelsDialogState earlier
        // throws NullPointerException.
        return views[1].getGUI().isVisible();
    }

    /**
     * Sets models dialog box visibility.
     * @param modelDialogState true to make visible.
     */
    public void setModelsDialogState(boolean modelDialogState)
    {
      views[1].getGUI().setVisible(modelDialogState);

      // Showing the dialog links it to this component, and hiding unlinks it.
      if (modelDialogState==true)
        ((ModelListView) views[1]).linkToComponent(this);
      else
        ((ModelListView) views[1]).unlinkToComponent(this);
    }

    /**
     * Tests if highlighting mode is on.
     */
    public boolean isHighlightOn()
    {
    	return((Modeller3DModel)models[0]).isHighlightOn();
    }
    
    /**
     * Changes highlighting mode.
     * @param highlightOn state of highlighting mode (on/off).
     */
    public void setHighlightOn(boolean highlightOn)
    {
    	((Modeller3DModel)models[0]).setHighlightOn(highlightOn);
    }

    //
    // Context menu listener specific treatments
    //

    /**
     * Event is raised by implementers when creation
     * is requested from the client by right click.
     * @param e undetermined.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent e)
    {
        if(e.getPopupMenu()!=null)
        {
            // Without a menu name the default menu is filled; a named request passes the name
            // through. A null popup is ignored.
            if (e.getCtxMenuName()==null)
            fillContextualMenu((JPopupMenu)e.getPopupMenu());
          else
            fillContextualMenu((JPopupMenu)e.getPopupMenu(),
                               e.getCtxMenuName());
        }

    }

    /**
     * Event is raised by implements when the display
     * of the menu is requested on the client by right click.
     * @param e not useful.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent e)
    {
        // does nothing
    }


    /**
     * Event is raised by implements when the user clicks
     * on the menu selector on the client by right click.
     * @param e not useful.
     */
    public void contextualMenuSelected(ContextualMenuEvent e)
    {
        // does nothing
    }

    /**
     * Changes the wireframe display on the model (edges only).
     * Wireframe is dispatched to the model.
     * @param wf true is the model should display its wireframe, false for default rendering.
     */
    public void setWireframe(boolean wf)
    {
    	if(models[0]!=null){
    		((Modeller3DModel)models[0]).setWireframe(wf);
    	}
    }

    /**
     * Returns if the model is currently in the wireframe state.
     * @return boolean true is the model is currently in the wireframe state, false otherwise.
     */
    public boolean getWireframe()
    {
    	if(models[0]!=null){
    		return((Modeller3DModel)models[0]).getWireframe();
    	}
    	else return false;
    }

	/**
	 * Set clashSag tolerance.
	 * 
	 * @param sag
	 *            tolerance
	 **/
	public void setClashSag(float sag) {
		if (models[0] != null)
			((Modeller3DModel) models[0]).setClashSag(sag);
	}

	/**
	 * Get clashSag tolerance.
	 * 
	 * @return clashSag
	 **/
	public float getClashSag() {
		if (models[0] != null)
			return ((Modeller3DModel) models[0]).getClashSag();
		else
			return -1;
	}

    //
    // URLHandler specific treatments
    //

    /**
     * PortalUrl handler: creates and opens the documents corresponding
     * to the given Portal URLs (several of them may be given).
     */
    public void handlePortalURL(PortalURL[] urls )
    {
      // If no document is loaded yet, reframe on the first opened document
      int alignBonding3D=0;
    	Document[] list = ((Modeller3DModel)models[0]).getListOfDocuments();
      // alignBonding3D is 1 only when no document was open before this batch, so the view is
      // reframed once after the first new document and not on later loads.
      if (list==null || list.length==0) alignBonding3D=1;

    	String name = BaseV4Language.getWidgetsString("LoadDocuments");
      initializeProgressBar(new JLabel(name),0,urls.length);
      CommonSupport.showWaitingCursor();

      for (int i=0;i<urls.length;i++)
      {
        // Document creation
        Document doc = null;

        // URL selected
        PortalURL url = urls[i];

        trace.println("***** Modeller3DModel : open Document for URL = "+url.toString());

      	/* File Server */
        String protocol = url.getProtocol();

    	  // An unknown protocol leaves doc null, and openDocument is still called with it; any
    	  // exception there is only traced, so the loop goes on to the next URL.
    	  if( protocol.equals( "remotefile" ) )
            doc=addRemoteFile(url);

        /* Http Server */
        else if(protocol.equals("http"))
            doc=addHttp(url);

    	/* Local file */
    	else if(protocol.equals("file"))
            doc=addFile(url);

        /* always assume Declarative for /declarative/... urls */

        else if (protocol.equals("declarativefile"))

            doc=addDeclarative(url);

    	/* CDM */
    	else if(protocol.equals("cdm"))
            doc=addCDM(url);


        try {((Modeller3DModel)models[0]).openDocument(doc);}
        catch (Exception e) { trace.println("***** Modeller3DModel : ERROR while opening Document"); }

        // The reframe is tied to index 0, so if the first URL yields no document nothing is
        // reframed even when a later one opens.
        if (i==0 && alignBonding3D==1)
        {
          ((Modeller3DModel)models[0]).setViewpoint(((Modeller3DModel)models[0]).getReframedViewpoint());
          ((Modeller3DModel)models[0]).sceneHasChanged();
        }
        // The progress bar runs from 0 to urls.length, so value i+1 marks URL i as done whether or
        // not it opened.
        setProgressBarValue(i+1);
      }
      // The cursor and progress bar are reset only after a normal exit; an exception thrown
      // outside the try, e.g. from a null protocol, leaves them shown.
      CommonSupport.hideWaitingCursor();
      hideProgressBar();
    }


    private Document addFile(PortalURL url)
    {
      Document document=null;
      if(url==null) return document;

      String extension = url.getDataExtension();
      if(extension==null) return document;

      extension = extension.toLowerCase();

      /* CGM document */
      if((extension.compareTo("cgm")==0)||
         (extension.compareTo("hpgl")==0)||
         (extension.compareTo("hgl")==0)||
         (extension.compareTo("gl")==0)||
         (extension.compareTo("hcg")==0))
      {
            String filename = url.getFile();
            document=new LocalFileDocument(filename);
                document.setURL(url.toString());
	    }

	    return document;
    }


    private Document addHttp(PortalURL url)
    {
      Document document=null;
      if(url==null) return document;

      String extension = url.getDataExtension();
      if(extension==null) return document;
      extension = extension.toLowerCase();

      /* CGM document */
      if((extension.compareTo("cgm")==0)||
         (extension.compareTo("hpgl")==0)||
         (extension.compareTo("hgl")==0)||
         (extension.compareTo("gl")==0)||
         (extension.compareTo("hcg")==0))
      {
            String filename = url.toString();
            document=new URLDocument(filename);
                document.setURL(url.toString());
      }

      return document;
     }

     /**
      * Creates a new document corresponding to the given file.
      * @param url dispatched from the server with the document to load in memory.
      */
     private Document addRemoteFile(PortalURL url)
     {
        Document document=null;
        if(url==null) return document;

        String extension = url.getDataExtension();
        if(extension==null) return document;
        extension = extension.toLowerCase();

        String filename = url.getFile();

        /* cgr, ..., document */
        if((extension.compareTo("dxf")==0)||
           (extension.compareTo("cgm")==0)||
           (extension.compareTo("hpgl")==0)||
           (extension.compareTo("hgl")==0)||
           (extension.compareTo("gl")==0)||
           (extension.compareTo("dwg")==0)||
           (extension.compareTo("cdd")==0)||
           (extension.compareTo("cdo")==0)||
           (extension.compareTo("svg")==0)||
           (extension.compareTo("hcg")==0))
        {
              document = new ExternalDocument(filename);
              document.setURL(url.toString());
              return document;
        }

        /* model or wrl document */
    	if((extension.compareTo("model")==0)||
               (extension.compareTo("wrl")==0)||
               (extension.compareTo("vrml")==0)||
               (extension.compareTo("cgr")==0)||
           (extension.compareTo("gaf")==0)||
               (extension.compareTo("gbf")==0))
	    {
            document=new FileDocumentV4(filename);
		    document.setURL(url.toString());
            return document;
 	    }

        /* session document */
        if( extension.endsWith( "session" ))
        {
            document=new FileSessionV4(filename);
            document.setURL(url.toString());
        }

        return document;

	 }


     /**
      * Creates a declarative document.
      *
      * @param url.
      */
     private Document addDeclarative(PortalURL url) {
        Document doc=null;
        if(url==null) return doc;
        String extension = url.getDataExtension();
        if(extension==null) return doc;
        extension = extension.toLowerCase();

    	// No null check on the origin; a declarativefile URL without one fails on the substring
    	// below.
    	String oname = url.getDataOrigin();

        // The origin is assumed to start with '/' and to hold another '/'. For "/dir/sub/part",
        // objdir is "dir/sub" and objname, starting past the leading slash, objdir and the
        // separator (+2), is "part". With only the leading slash, lastIndexOf gives 0 and
        // substring(1,0) throws.
        String objdir = oname.substring(1,oname.lastIndexOf('/'));
        String objname = oname.substring(objdir.length()+2,oname.length());

        if(extension.compareTo("model")==0)
	    {
		    // Only "model" and "session" extensions give a declarative document; any other
		    // extension returns null.
		    doc=new DeclarativeDocumentV4(objname, objdir);
		    doc.setURL(url.toString());
	    } else
		  if(extension.compareTo("session")==0) {

		    doc=new DeclarativeSessionV4(objname, objdir);
		    doc.setURL(url.toString());
		  }

        return doc;
    }

      /**
       * Loads the CDM Document
       */
      private Document addCDM(PortalURL url) {

        Document doc=null;
        if(url==null) return doc;

        // These 8-byte arrays are replaced at once by the result of stringToSeq, whose length is
        // half the argument length rather than a fixed 8.
        byte[] coid = new byte[ 8 ];
        // A missing Coid or Compid argument fails here on toLowerCase; no null check is made on
        // these arguments.
        coid = stringToSeq(url.getValueOfArgument( "Coid" ).toLowerCase());

        byte[] compid = new byte[ 8 ];
        compid = stringToSeq(url.getValueOfArgument( "Compid" ).toLowerCase());

        String caenv_seq = convertPostDataParam(url.getValueOfArgument( "Caenv" ));
        char[] caenv = caenv_seq.toCharArray();
        // The field is padded to 8 characters with spaces. A Caenv longer than 8 characters throws
        // ArrayIndexOutOfBoundsException in the copy loop; a shorter one, e.g. "ab", gives "ab"
        // plus six spaces.
        char[] tmp ="        ".toCharArray();
        for(int i=0; i<caenv_seq.length(); i++)
          tmp[i]=caenv[i];

        String caenv_str = new String (tmp);

        String objecttype_str = "CATIA_MODEL       ";

        String database_seq = convertPostDataParam(url.getValueOfArgument( "Database" ));
        char[] database = database_seq.toCharArray();
        // Same 8-character space padding as caenv, and a Database value over 8 characters
        // overflows tmp in the same way.
        tmp ="        ".toCharArray();
        for(int j=0; j<database_seq.length(); j++)
          tmp[j]=database[j];

        String database_str = new String (tmp);

        String nickname = url.getValueOfArgument( "Nickname" );

        float[] values = new float[12];
        // Twelve floats are read from arguments x1..x12. Each must be present and parse as a
        // float, or Float.valueOf throws and no document is built.
        for (int da=0;da<12;da++) {
          String x = url.getValueOfArgument("x" + (da+1));
          values[da]=Float.valueOf(x).floatValue();
        }

        doc = new CDMDocument(database_str,values,coid, compid, caenv_str, objecttype_str);
        ((CDMDocument)doc).setPathName(nickname);
        ((CDMDocument)doc).setExtension("model");
        doc.setURL(url.toString());

        return doc;
      }

      /*
      * The hexadecimal string is converted to bytes in the (-128,127) range.
      * Each pair of characters codes a value in 0-255.
      */
      public byte[] stringToSeq(String s)
      {
          byte[] res=null;
          // Lower-casing lets 'A'..'F' match the lowercase cases below, so "C3" and "c3" decode
          // alike.
          s =s.toLowerCase();
          // An odd-length string returns null rather than a partial array, and addCDM passes that
          // null straight to the CDMDocument constructor. An empty string returns an empty array.
          if(s.length()% 2!= 0) return res;

          res = new byte[s.length()/2];
          for(int i =0; i< res.length;i++)
          {
            String tmp = s.substring(i * 2,i*2+2);
            char[] dec = new char[2];
            dec[0] = tmp.charAt(0);
            dec[1] = tmp.charAt(1);
            if ((dec[0] == '8') ||(dec[0] == '9') ||(dec[0] == 'a') ||(dec[0] == 'b') ||
                (dec[0] == 'c') ||(dec[0] == 'd') ||(dec[0] == 'e') ||(dec[0] == 'f')) {
              int valpos=0;
                switch(dec[1]) {
                  case '0': valpos = 0;  break; case '1': valpos=1;  break;
                  case '2': valpos = 2;  break; case '3': valpos=3;  break;
                  case '4': valpos = 4;  break; case '5': valpos=5;  break;
                  case '6': valpos = 6;  break; case '7': valpos=7;  break;
                  case '8': valpos = 8;  break; case '9': valpos=9;  break;
                  case 'a': valpos = 10; break; case 'b': valpos=11; break;
                  case 'c': valpos = 12; break; case 'd': valpos=13; break;
                  case 'e': valpos = 14; break; case 'f': valpos=15; break;
                }
              switch(dec[0]) {
                  case '8': res[i]=(byte)(128+valpos-256); break;
                  case '9': res[i]=(byte)(144+valpos-256); break;
                  case 'a': res[i]=(byte)(160+valpos-256); break;
                  case 'b': res[i]=(byte)(176+valpos-256); break;
                  // Only a high nibble of 8 to f needs this branch, because Byte.decode rejects
                  // "0x80" and above as outside the byte range. Example: "c3" gives valpos 3, then
                  // 192+3-256 = -61, the signed byte for 0xC3.
                  case 'c': res[i]=(byte)(192+valpos-256); break;
                  case 'd': res[i]=(byte)(208+valpos-256); break;
                  case 'e': res[i]=(byte)(224+valpos-256); break;
                  case 'f': res[i]=(byte)(240+valpos-256); break;
                }
        } else res[i]=Byte.decode("0x"+tmp).byteValue();

          }
          return res;
      }

      /** Decodes a form-encoded parameter: '+' becomes a space and
       *  %XX becomes the character of hexadecimal code XX.
       *
       *  @param p                  encoded string
       */

      private String convertPostDataParam(String p) {
        StringBuffer b = new StringBuffer() ;
        for(int i=0; i<p.length(); i++) {
          char c=p.charAt(i);
          // A literal '+' in the source cannot pass through; it must arrive as "%2B".
          if (c=='+') { c=' ';
          } else if (c=='%') {
              // Two hex digits must follow each '%'. "%41" appends 'A' and i+=2 skips the digits.
              // A trailing "%" or "%4" makes substring throw, and a non-hex pair makes parseInt
              // throw.
              c=(char) Integer.parseInt(p.substring(i+1, i+3), 16);
              i+=2;
          }
          b.append(c);
        }
        return b.toString();
      }
}
