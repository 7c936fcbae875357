/*
 * Abstract base for CATlet views built on a ModellerViewerPanel and its View. The constructor
 * builds the panel for the requested renderer and registers this object as mouse, mouse-motion and
 * viewpoint listener. It then creates two Select interactors, both inactive, and configures a
 * banner from GraphicDriver.properties. Subclasses supply viewCode and viewName through
 * setViewCode and setViewName, which the constructor calls before choosing the Select arguments.
 * Refresh and reframe requests arrive as named property changes in propertyChange, and viewpoint
 * changes are turned into a CHECK_COMMANDS property change for registered listeners. cleanup
 * detaches the listeners and nulls the fields.
 */
package com.lanvebex.catweb.catlet.view;

import com.lanvebex.catweb.base.awt.ToolTipSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.RemoteViewInterface;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

public abstract class CommonView extends ModellerView implements ViewpointChangedEventListener
{

    /**
     * Each string name pairs with the int code of the same viewer kind below.
     */
    public static final String CATLET_UNRECOGNIZED_VIEWER = new String("UNRECOGNIZED");
    public static final String CATLET_REMOTE_VIEWER_3D = new String("REMOTE_3D");
    public static final String CATLET_REMOTE_VIEWER_2D = new String("REMOTE_2D");
    public static final String CATLET_LOCAL_VIEWER_3D = new String("LOCAL_3D");
    public static final String CATLET_LOCAL_VIEWER_2D = new String("LOCAL_2D");
    public static final int UNRECOGNIZED_VIEWER = 0;
    public static final int REMOTE_VIEWER_3D = 1;
    public static final int REMOTE_VIEWER_2D = 2;
    public static final int LOCAL_VIEWER_3D = 3;
    public static final int LOCAL_VIEWER_2D = 4;
    /**
     * These defaults hold only until the constructor calls the subclass setViewCode and
     * setViewName.
     */
    protected String viewName=CATLET_UNRECOGNIZED_VIEWER;
    protected int viewCode=UNRECOGNIZED_VIEWER;
    protected PropertyChangeSupport support;
    protected SceneViewer sceneViewer;
    /**
     * select is built with shortcut code 1 and mselect with 65. getSelectInteractor returns select
     * for true and mselect for false.
     */
    protected Select select, mselect;
    protected boolean isRemote;

    /**
     * Set once in the constructor from the panel; getView3D reads the view from the panel again
     * instead of this field.
     */
    private View view=null;

     public CommonView()
    {
        // The no-argument form asks for the "best" renderer in local mode.
        this("best",false);
    }

    public CommonView(String vrd)
    {
        this(vrd,false);
    }

    public CommonView(String vrd, boolean isRemote)
    {
        this.isRemote=isRemote;
        support = new PropertyChangeSupport(this);
        Trace.print("CommonView: vrd= ");
        Trace.println(vrd);
        // The panel creates the View for the vrd string, and the scene viewer and View are read
        // back from it.
        ModellerViewerPanel modellerPanel = new ModellerViewerPanel();
        modellerPanel.addView(vrd);
        sceneViewer = modellerPanel.getSceneViewer();
        view = modellerPanel.getView();
		view.addMouseMotionListener(this);
		view.addMouseListener(this);
		view.addViewpointChangedEventListener(this);
		modellerGui = modellerPanel;
		modellerGui.setBackground(Scene.defaultBackgroundColor) ;
		
		// Vectors with initial capacity 3 that grow by 2 elements at a time.
		mouseBt1Listeners = new Vector<>(3,2);
        mouseBt2Listeners = new Vector<>(3,2);
        mouseMotionBt1Listeners = new Vector<>(3,2);
        mouseMotionBt2Listeners = new Vector<>(3,2);
	
		modellerGui.addMouseListener(this);
		modellerGui.addMouseMotionListener(this);

		// add the contextual menu to the View
		view.add(contextualMenu);

        tip = new ToolTipSupport("", modellerGui);
        // Subclass overrides run here, during superclass construction, so they must not rely on
        // subclass field initializers. viewCode must already be set for the Select choice below.
        setViewCode();
        setViewName();
        InputChar shortcut = new InputChar(501, 0, 1, 1, false);
        // The two 2D viewer codes give Select a different third argument than 3D or unrecognized
        // viewers.
        if(viewCode==REMOTE_VIEWER_2D ||
		   viewCode==LOCAL_VIEWER_2D){
		 select = new Select(shortcut, view, -2049, true);
        }
        else {
	     select = new Select(shortcut, view, -1, true);
        }

        InputChar mshortcut = new InputChar(501, 0, 65, 1, false);
        if(viewCode==REMOTE_VIEWER_2D ||
		   viewCode==LOCAL_VIEWER_2D){
	     mselect = new Select(mshortcut, view, -2049, false);
        }
        else {
	     mselect = new Select(mshortcut, view, -1, false);
        }
        // Both selection interactors start inactive; callers enable them through
        // getSelectInteractor.
        select.setActive(false);
        mselect.setActive(false);
        _setBanner(view);
    }

    public void cleanup()
    {
        // Listeners are removed while view and modellerGui are still set, because both are nulled
        // at the end.
        view.removeMouseMotionListener(this);
		view.removeMouseListener(this);
        view.removeViewpointChangedEventListener(this);
        
        modellerGui.removeMouseListener(this);
        modellerGui.removeMouseMotionListener(this);
		
		if (contextualMenu != null){
			view.remove(contextualMenu);
			contextualMenu = null;
		}        
            
        // The panel is cleaned up before its reference is dropped.
        modellerGui.cleanup();
        
        mouseBt1Listeners.removeAllElements();
        mouseBt2Listeners.removeAllElements();
        mouseMotionBt1Listeners.removeAllElements();
        mouseMotionBt2Listeners.removeAllElements();        
        
        modellerGui = null;
        tip = null;
        mouseBt1Listeners = null;
        mouseBt2Listeners = null;
        mouseMotionBt1Listeners = null;
        mouseMotionBt2Listeners = null;
        support =null;
        sceneViewer =null;
        select=null;
        mselect=null;
        view=null;
    }

    public Select getSelectInteractor(boolean bActiveButton)
    {
        return(bActiveButton)?select:mselect;
    }

    public abstract void setViewCode();
    public abstract void setViewName();

    public int getViewCode()
    {
        return viewCode;
    }

    public String getViewName()
    {
        return viewName;
    }

    public StatusBar getStatusBar()
    {
        return modellerGui.getStatusBar();
    }

    public void setSelectionMode(int selectionMode)
    {
        // Both interactors are kept in the same mode, so getSelectionMode reads select alone.
        select.setSelectionMode(selectionMode);
        mselect.setSelectionMode(selectionMode);
    }

    public int getSelectionMode()
    {
        return select.getSelectionMode();
    }

    public void addToInteractorList(Interactor interactor)
    {
        getView3D().addToInteractorList(interactor);
    }

    public Component getGUI()
    {
        return modellerGui;
    }


    public View getView3D()
    {
        // The cast holds because the constructor assigns a ModellerViewerPanel to modellerGui.
        return ((ModellerViewerPanel)modellerGui).getView();
    }

    public SceneViewer getSceneViewer()
    {
        return sceneViewer;
    }


    public View getViewInTop()
    {
        // Always returns null in this class.
        return null;
    }



    public Viewpoint getViewpoint()
    {
        return getView3D().getViewpoint();
    }

    /**
     * Sets this View's viewpoint
     */
    public void setViewpoint(Viewpoint vp)
    {
        // A null viewpoint leaves the current one in place.
        if(vp==null) return;
        View v3d = getView3D();
        v3d.setViewpoint(vp);
        v3d.repaint();
    }

    public void setSize(Dimension d)
    {
        View v3d = getView3D();
		((ModellerViewerPanel)modellerGui).setNewSize(d.width,d.height);
		v3d.repaint();
    }

    public Dimension getSize()
    {
        return modellerGui.getViewportSize();
    }

    public void checkCommandsValidity()
    {
        // With a null old value and a non-null new value, PropertyChangeSupport always fires, so
        // every registered listener is asked to recheck its commands.
        support.firePropertyChange("CHECK_COMMANDS", null,this);
    }

    /**
     * Dispatches on the property name; a name that matches no branch is ignored.
     */
    public void propertyChange(PropertyChangeEvent ev)
    {
        String name=ev.getPropertyName();
        View v3d=getView3D();

        if(name.compareTo("REFRESH")==0){
            v3d.bufferedRepaint();
        }
        else if(name.compareTo("REFRESH_AND_REFRAME")==0){
            v3d.bufferedRepaint(true);
        }
        else if(name.compareTo("FORCE_REFRESH_AND_REFRAME")==0){
            v3d.reframe();
            // After reframing, listeners registered on the view are told the new viewpoint before
            // the view refreshes.
            v3d.fireViewpointChangedEvent(new ViewpointChangedEvent(this,v3d.getViewpoint()));
            v3d.refresh();
	}
	else if(name.compareTo("FORCE_REFRESH")==0){
            v3d.forceRepaint();
	}
	else if(name.compareTo("REMOTE_REFRESH")==0){
            v3d.refresh();
	}
	else if(name.compareTo("REMOTE_REFRESH_AND_WAIT")==0){
            v3d.refreshAndWait();
	}
	else if(name.compareTo("REFRAME")==0){
            v3d.reframe();
	}
	else if(name.compareTo("SET_REMOTE_VIEW")==0){
            // The event's new value must be a RemoteViewInterface, or the cast throws
            // ClassCastException.
            RemoteViewInterface rvt= (RemoteViewInterface)ev.getNewValue();
            sceneViewer.setRemoteViewInterface(rvt);
	}
    }

    public void initRemoteView(RemoteViewInterface rvt)
    {
            // On initialise la taille de l'image distante avec
            // celle du viewport.
            Dimension size = modellerGui.getViewportSize();
            rvt.setImageSize(size.width, size.height);
    }


    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        support.removePropertyChangeListener(listener);
    }

    public void viewpointChanged(ViewpointChangedEvent e)
    {
        Trace.println("viewpointchanged");
        // A null event is ignored; any other change makes commands recheck their validity.
        if(e==null) return;

        checkCommandsValidity();
    }

  /**
   * Reads banner settings: type "Text" takes the text, its red, green and blue components and its
   * size; type "Image" takes a resource path.
   */
  private void _setBanner(View v){
    String text = null;
    String bannerImage = null;
    Color color = null;
    int height = 0;
    // A missing file or key, a null type, or a non-numeric value all land in the catch. For
    // example, CATlet_BannerTextSize set to "abc" makes parseInt throw, the values reset, and the
    // banner is disabled.
    try
	{
		FileProperties f = new FileProperties("GraphicDriver.properties");
		ExtendedProperties properties = f.getProperties();

		String type = properties.getProperty("CATlet_BannerType");
	        if (type.compareTo("Text") == 0) {
		        text = properties.getProperty("CATlet_BannerText");
			String red = properties.getProperty("CATlet_BannerTextRed");
			String green = properties.getProperty("CATlet_BannerTextGreen");
			String blue = properties.getProperty("CATlet_BannerTextBlue");
		        height = (Integer.parseInt(properties.getProperty("CATlet_BannerTextSize")));
			color = new Color( Integer.parseInt(red),Integer.parseInt(green),Integer.parseInt(blue));
		} else if (type.compareTo("Image") == 0)  {
		   bannerImage = properties.getProperty("CATlet_BannerImage");
	        }
      }
      catch(Exception e)
      {
		text = null;
		bannerImage = null;
		color = null;
		height  = 0;
      }

      // The banner is on only if text or an image path was read.
      boolean banner = text != null || bannerImage != null;
      v.enableBanner(banner);
      if (!banner) return;
      // Also called for an image banner, with null text and color and height 0.
      v.setBannerText(text,color,height);

      if (bannerImage != null) {
		// Load-image
		Image banImage = ImageLoader.loadImagefromClassRoot(bannerImage);
        // Blocks until the image is loaded so the view receives a complete image.
        ImageLoader.waitForImage(banImage);
        v.setBannerImage(banImage);
      }
   }
}
