/*
 * Applet-style controller for a remote 3D viewer: the constructor loads shared driver and display
 * settings once, picks a rendering backend from the bean's VRDType property, then builds the
 * RemoteView3D and a RemoteModel3D bound to that view's scene and status bar. The display-mode
 * setters keep the local edge, mesh and HLR flags consistent, forward each change to the model and
 * then ask it to refresh, but only while the model reports a connection. handlePortalURL chooses
 * URLLoadCommand drivers for incoming URLs and starts them after the loop. activate and deactivate
 * attach and detach the space mouse and remote scene interface for this instance.
 */
package com.lanvebex.catweb.remote.controller;

import com.lanvebex.catweb.base.catlet.Workshop;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.catlet.command.URLLoadCommand;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerContainer;
import com.lanvebex.catweb.catlet3D.util.CameraEditor;
import com.lanvebex.catweb.remote.model.RemoteModel3D;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.remote.view.RemoteView3D;
import com.lanvebex.catweb.spacemouse.SpaceMouseActions;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.interactor.RotatePolar;
import com.lanvebex.catweb.visu.scene.RemoteSceneInterface;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.VisuOptions;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.Properties;

public class RemoteCATlet3D extends CommonCATlet
					

{
  // ==========================================================================//
  // INSTANCE FIELDS                                                           //
  // ==========================================================================//

  private static Object oglLock = null;
  /**
   * Shared by all instances; the constructor first sets it from VRDType, then overwrites it with
   * whether the created view reports the "OpenGL" VRD name.
   */
  private static boolean ogl = true;

  /**
   * Gates the one-time loading of the driver mapping, the auto-refresh setting and the localized
   * display-mode labels into the static fields below.
   */
  private static boolean firstInstance = true;
  private static boolean enableAutoRefresh = false;
  /**
   * The four localized labels are the only values setVisuOptions recognises; any other string
   * selects no display mode.
   */
  private static String shadingStr = null;
  private static String shadingWithEdgesStr = null;
  private static String edgesStr = null;
  private static String HLRStr = null;

  private boolean isDithering = false;
  private	boolean		isFlatShading = true;
  private	boolean		isEdgeMode = false;
  private	boolean		isMeshMode = false;
  private boolean isHLRMode = false;
  /**
   * Currently chosen display-mode label; it starts as the shading label and is returned by
   * getVisuOptions.
   */
  private String optionStr = null;

  /**
   * Main document driver, chosen by the first suitable URL in handlePortalURL and kept across
   * later calls until cleanup clears it.
   */
  private URLLoadCommand driver = null;
	
	private CameraEditor cameraEditor  = null;


  /**
   * Extension-to-driver mapping read from Remote3DDrivers.properties; if loading fails it stays
   * null and so does the inherited extToDriverName.
   */
  protected static FileProperties	extToDriverNameForRemote3D = null;


  // ==========================================================================//
  // CONSTRUCTORS                                                              //
  // ==========================================================================//

  public
  RemoteCATlet3D
  ()
  {
  	super();
  	if(firstInstance) {
	  	try {
	    		extToDriverNameForRemote3D = new FileProperties("Remote3DDrivers.properties");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// Every instance shares the same mapping object rather than a copy.
	extToDriverName = extToDriverNameForRemote3D;


    try
    {

      if (RemoteCATlet3D.firstInstance) {		
	FileProperties fp = new FileProperties("GraphicDriver.properties");
		shadingStr = BaseLanguage.getWidgetsString("DISPLAY_Shading");
		shadingWithEdgesStr = BaseLanguage.getWidgetsString("DISPLAY_Shading_With_Edges");
		edgesStr = BaseLanguage.getWidgetsString("DISPLAY_Edges");
		HLRStr = BaseLanguage.getWidgetsString("DISPLAY_HLR");
	Properties props = fp.getProperties();
	String remote_enable_autorefresh = props.getProperty("Remote3D_EnableAutoRefresh");
	if (remote_enable_autorefresh != null)
	{
	  // Case-sensitive exact match, so "Yes" enables auto-refresh while "yes" or "YES" do not; any
	  // exception in this block, such as a missing properties file, forces it off.
	  enableAutoRefresh= remote_enable_autorefresh.compareTo("Yes")==0;
	}
	}
    }
   catch (Exception e) { enableAutoRefresh = false; }

      Object obj = null;
      boolean found = false;
     BeanInfo[] beans = BeanInitServices.getbeanContext(this);
      // Only the last BeanInfo in the context is searched for the VRDType property.
      PropertyDescriptor[] components = beans[beans.length-1].getPropertyDescriptors();

     for(int i=0; i<components.length; i++) {
        PropertyDescriptor pd = components[i];
        if("VRDType".equals(pd.getName())) {
          found = true;
          obj = BeanInitServices.getInitValue(beans, pd);
          if(obj instanceof Boolean) {
            // A non-Boolean value or a missing property both fall back to OpenGL (ogl = true).
            ogl = ((Boolean)obj).booleanValue();
	  }
	  else {
            System.err.println("VRDType in NOT a boolean. No way to choose any VRD. Using OpenGL by default.");
	    ogl = true;
	  }
	  break;
	}
     }
     if(!found) {
        System.err.println("No VRDType property ! No way to choose any VRD. Using OpenGL by default.");
	ogl = true;
     }


     String defaultVRDName;
     if(ogl)
       defaultVRDName = "ogl";
     else
       defaultVRDName = "awt";

    // The view is built with "ogl" or "awt" from the property, but the view may report a different
    // VRD, which is why ogl is recomputed below.
    views[0] = new RemoteView3D(defaultVRDName);
    View view3D = ((CommonView)views[0]).getView3D();

    optionStr = shadingStr;

    // When the browser services report the blending flag, the view's axes are turned off and VRD
    // option 1 is set before the view is used.
    if(BrowserServices.get().getBlendingSolarisBugFix()) {
      Trace.println("Disabling 3D Axes for solaris blending bug");
      view3D.enableAxes(false);
      Trace.println("Disabling Blending for solaris blending bug");
      view3D.setVRDOption(1);
    }

    if(oglLock==null)
	oglLock  = new Object();

    synchronized(oglLock) {

      // Compared with equals, so this is true when getVRDName returns "OpenGL".
      if("OpenGL".equals(view3D.getVRDName())) {
	ogl = true;
      }
      else {
	ogl = false;
      }
    }
    final ModellerContainer modellerContainer = new ModellerContainer ();
    TITLE = ViewerLanguage.getWidgetsString ("Remote3D_CATlet_Title");
    setName (TITLE);
    modellerContainer.addViews (views[0]);
    add(modellerContainer);

    Scene scene = ((CommonView)views[0]).getView3D().getScene();
    StatusBar bar = ((CommonView)views[0]).getStatusBar();
    // The model needs the view's scene and status bar, so it must be created after views[0]; its
    // document manager is then registered to receive this applet's property changes.
    models[0] = new RemoteModel3D(getClientID(), getServerHost(), scene,bar);
    addPropertyChangeListener(((RemoteModel3D)models[0]).getDocumentManager ());
    ((RemoteModel3D)models[0]).enableAutoRefresh(enableAutoRefresh);

    // Cleared here so that the first call to start runs super.start.
    isStarted = false;
  }

 /**
  * Restores the remote 3D mapping into the inherited extToDriverName, which other code may have
  * replaced.
  */
 protected void updateDriverList() {
         extToDriverName = extToDriverNameForRemote3D;
 }

  public
  void
  cleanup
  ()
  {
    // The camera editor is hidden, unlinked and disposed before super.cleanup runs.
    optionStr = null;
    driver = null;

    if(cameraEditor!=null) {
    	cameraEditor.setVisible(false);
   		cameraEditor.unlinkToComponent(this);
    	cameraEditor.dispose();
    	cameraEditor=null;
    }

    super.cleanup();
  }

  public
  void
  start
  ()
  {

    // Repeated start calls are ignored after the first, so super.start runs once per instance
    // unless isStarted is reset.
    if(isStarted) return;
    super.start ();
    isStarted = true;

  }

  /**
   * Each channel defaults to 128 and is read separately, so one bad entry affects only its own
   * channel: red "200" with green missing (parseInt(null) throws) and blue "40" yields
   * (200,128,40). The result is cached in defaultBackground.
   */
  protected Color getDefaultBackground() {

            // If the default background has already been set,
            // must have been done by the caller.
            if (defaultBackground != null)
            	return defaultBackground;

            int red   = 128;
            int green = 128;
            int blue  = 128;

      Properties	prop = null;
      try {
        FileProperties	filProp = new FileProperties("GraphicDriver.properties");
        prop = filProp.getProperties();
      }
      catch (Exception exception) {
    	// If the properties file cannot be read, mid-grey (128,128,128) is used.
    	defaultBackground = new Color (red, green, blue);
    	return defaultBackground;
      }
            	
   	try {
     	String	string = prop.getProperty("Remote_CATlet3D_BackGroundColor_red");
      	red = Integer.parseInt (string);
   	}
   	catch (Exception exception) {
   		red       = 128;
   	}
   	try {
    	String	string = prop.getProperty("Remote_CATlet3D_BackGroundColor_green");
    	green = Integer.parseInt (string);
   	}
   	catch (Exception exception) {
   		green     = 128;
   	}
       try {
     	String	string = prop.getProperty("Remote_CATlet3D_BackGroundColor_blue");
      	blue = Integer.parseInt (string);
   	}
   	catch (Exception exception) {
   		blue      = 128;
   	}

      defaultBackground = new Color (red, green, blue);
      return defaultBackground;
  }


  public    void    setDithering            (boolean value)
  {
    // While disconnected the call does nothing, so the local flag is left unchanged and a later
    // call with the same value is still sent.
    if(!((RemoteModel3D)models[0]).isConnected())
      return;

    if (value != isDithering)
	{
        isDithering = value;
        ((RemoteModel3D)models[0]).setDithering(value);
        ((RemoteModel3D)models[0]).refresh();
	}
  }


  public    boolean getDithering    (     )
  {
    return isDithering;
  }


  public    void    setEdgeMode (boolean value)
  {
    if(!((RemoteModel3D)models[0]).isConnected())
      return;

    if (value != isEdgeMode)
	{
        isEdgeMode = value;
	// Turning edges off while HLR is on also leaves HLR and switches to mesh mode; the model is
	// told HLR is off before the edge change.
	if(!isEdgeMode && isHLRMode) {
	isHLRMode = false;
	isMeshMode = true;
	((RemoteModel3D)models[0]).setHLRMode(isHLRMode);
	}
        ((RemoteModel3D)models[0]).setEdgeMode(value);
        ((RemoteModel3D)models[0]).refresh();
	}
 }


  public    boolean isEdgeMode    (     )
  {
    return isEdgeMode;
  }

  public void setHLRMode (boolean value)
  {
    if(!((RemoteModel3D)models[0]).isConnected())
      return;

    if (value != isHLRMode)
    {
        // HLR drives the other two flags: enabling it turns edges on and mesh off, and disabling
        // it does the reverse.
        isHLRMode = value;
        isEdgeMode = isHLRMode;
        isMeshMode = !isHLRMode;
        ((RemoteModel3D)models[0]).setHLRMode(value);
        ((RemoteModel3D)models[0]).refresh();
    }
  }

  public    boolean isHLRMode    (     )
  {
    return isHLRMode;
  }

  public    void    setMeshMode             (boolean value)
  {
  if(!((RemoteModel3D)models[0]).isConnected()) return;

    if (value != isMeshMode)
	{
        isMeshMode = value;
	// Enabling mesh while HLR is on clears both HLR and edge mode, and the model receives the HLR
	// change before the mesh change.
	if(isHLRMode && isMeshMode) {
	isHLRMode = false;
	isEdgeMode = false;
	((RemoteModel3D)models[0]).setHLRMode(isHLRMode);
	}
        ((RemoteModel3D)models[0]).setMeshMode (value);
        ((RemoteModel3D)models[0]).refresh();
	}
  }


  public    boolean isMeshMode    (     )
  {
    return isMeshMode;
  }

  public    void    setFlatShading          (boolean value)
  {
     if(!((RemoteModel3D)models[0]).isConnected())
       return;
     if (value != isFlatShading)
	{
        isFlatShading = value;
        ((RemoteModel3D)models[0]).setFlatShading(!value);
        ((RemoteModel3D)models[0]).refresh();
        }
  }

  public    boolean isFlatShading    (     )
  {
    return isFlatShading;
  }

   public void setOGL(boolean value) {
     synchronized(oglLock) {
	ogl = value;
     }

     View view3D = ((CommonView)views[0]).getView3D();
     // A message is shown whenever OpenGL is not requested or the view is not actually using
     // OpenGL, so asking for OpenGL on a non-OpenGL view still warns.
     if(!ogl || !"OpenGL".equals(view3D.getVRDName())) {
     	CommonSupport.sendNonAckMessage(
	0,
	MessageFormat.format(ViewerLanguage.getMessagesString("VRDMessage"), ViewerLanguage.getWidgetsString("Remote3D_CATlet_Title")));
     }

   }

   public boolean getOGL() {
      return ogl;
   }

  public Float getSag() {
  	float f ;
     // A negative stored sag counts as unset: for example, -1 yields 0.2, while 0.5 yields 0.5.
     f= VisuOptions.remoteSag3D;
      if(f<0)
        return new java.lang.Float(0.2f);
      else
	return new Float(f);
   }

   public void setSag(Float sag) {
     ((RemoteModel3D)models[0]).setSag(sag);
     // The model is updated first, then the shared VisuOptions value that getSag reads.
     VisuOptions.remoteSag3D = sag.floatValue();
   }


  public boolean isWireframe() {
	return ((RemoteModel3D)models[0]).isWireframe();
  }

  public void setWireframe(boolean b) {
	((RemoteModel3D)models[0]).setWireframe(b);
  }

  public boolean text3DEnabled() {
        return ((RemoteModel3D)models[0]).text3DEnabled();
  }
  public void enableText3D(boolean b) {
        ((RemoteModel3D)models[0]).enableText3D(b);
  }


  public void enableAxes(boolean b) {
        View view3D = ((CommonView)views[0]).getView3D();
	view3D.enableAxes(b);
	// A full refresh of the scene viewer is needed to show or hide the axes.
	view3D.getSceneViewer().refreshAll();
  }

  public boolean axesNodeEnabled() {
	return ((CommonView)views[0]).getView3D().axesNodeEnabled();
  }

  public String getVisuOptions()
  {
        return optionStr;
  }

  public void setVisuOptions(String chosenOptionStr)
  {
        optionStr = chosenOptionStr;
        // Labels are compared exactly with compareTo; a null argument throws, and an unrecognised
        // label is stored but sends nothing to the model. Shading is mesh only, shading-with-edges
        // is mesh plus edges, edges is edges only, and HLR is HLR plus edges.
        if (optionStr.compareTo(shadingStr) == 0)
        {
                ((RemoteModel3D)models[0]).setMeshMode(true);
                ((RemoteModel3D)models[0]).setHLRMode(false);
                ((RemoteModel3D)models[0]).setEdgeMode(false);
                ((RemoteModel3D)models[0]).refresh();
        }
        else if (optionStr.compareTo(shadingWithEdgesStr) == 0)
        {
                ((RemoteModel3D)models[0]).setMeshMode(true);
                ((RemoteModel3D)models[0]).setHLRMode(false);
                ((RemoteModel3D)models[0]).setEdgeMode(true);
                ((RemoteModel3D)models[0]).refresh();
        }
        else if (optionStr.compareTo(edgesStr) == 0)
        {
                ((RemoteModel3D)models[0]).setMeshMode(false);
                ((RemoteModel3D)models[0]).setHLRMode(false);
                ((RemoteModel3D)models[0]).setEdgeMode(true);
                ((RemoteModel3D)models[0]).refresh();
        }
        else if (optionStr.compareTo(HLRStr) == 0)
        {
                ((RemoteModel3D)models[0]).setMeshMode(false);
                ((RemoteModel3D)models[0]).setHLRMode(true);
                ((RemoteModel3D)models[0]).setEdgeMode(true);
                ((RemoteModel3D)models[0]).refresh();
        }
  }

  public void setCamera (boolean show)
  {	
	View view3D = ((CommonView)views[0]).getView3D();
	view3D.getSceneViewer();
	if (show) {
		Frame frame = null;
		Component viewer = this;
		// The editor needs an enclosing Frame, found by walking up the parent chain; without one,
		// no editor is created.
		while (viewer != null && ! (viewer instanceof Frame))
			viewer = (Component)(viewer.getParent());
                if (viewer == null) return;
			frame = (Frame)viewer;		
		String str       = ViewerLanguage.getWidgetsString("CAMERA_Title");
		cameraEditor = new CameraEditor(frame,str,view3D,true);
		try {	
			// The polar rotation interactor is looked up by class name and linked only if present;
			// any lookup failure is ignored and the editor still opens.
			Interactor i = view3D.getFromInteractorList(Class.forName("com.lanvebex.catweb.visu.interactor.RotatePolar"));
			if(i!=null)
				cameraEditor.setRotatePolar((RotatePolar)i);
		} catch (Exception e) {}
		cameraEditor.linkToComponent(this);
		cameraEditor.setVisible(true);
	}
	else if (cameraEditor != null) {
		cameraEditor.unlinkToComponent(this);
		cameraEditor.dispose();
		cameraEditor=null;
	}
	 
  }

  public boolean getCamera () {
	View view3D = ((CommonView)views[0]).getView3D();
	view3D.getSceneViewer();
	// Reports visibility of the editor, or false when no editor exists.
	if(cameraEditor!=null)
		return cameraEditor.isVisible();
        return false;
  }


  public    void        handlePortalURL (PortalURL [] portalURLs)
  {
    URLLoadCommand specificDriver = null;
    // An empty array does nothing, so no driver is started.
    if (portalURLs.length > 0)
    {
      // loop on the list of portal url's
      for (int i=0; i<portalURLs.length; i++)
      {
		URLLoadCommand newDriver = getCommandForURL(portalURLs[i]);

		// The first driver named "CATWEB" becomes specificDriver, and also becomes the main driver
		// if none is set yet; otherwise the first non-null driver becomes the main driver and the
		// workshop's command headers are checked.
		if(newDriver!=null && specificDriver==null && newDriver.getDriverName()=="CATWEB")
		{
		  specificDriver = newDriver;
		  if(null==driver)
		    driver = newDriver;
		}
		else
		if( driver == null && newDriver != null)
		{
		  driver = newDriver;
		  Workshop cw = getCATletWorkshop ();
		  if (cw != null)
		  {
			  cw.checkCmdHeadersValidity ();
		  }
		}

                // A URL goes to its own driver when that driver is the main or the specific one;
                // otherwise the main driver is asked to take it, and a message is sent if it
                // refuses.
                if (newDriver != null && (newDriver == driver || newDriver == specificDriver))
                {
                  newDriver.addDocument(portalURLs[i]);
                }
                else
		if(driver != null && !driver.addDocument(portalURLs[i]))
		   CommonSupport.sendNonAckMessage(
		   0, new StringBuffer()
                                .append("The current driver (").append(driver.getDriverName()).append(") ")
                                .append("cannot open the document : ").append(portalURLs[i].toString()).toString());

	 // Special case : automatic enable the bookmarks
		if(portalURLs[i].toString().indexOf("Viewpoint.VPT")!=-1){
			// A URL containing "Viewpoint.VPT" turns off auto-reframing on the main driver and
			// enables bookmark viewpoints on the model.
			if (driver != null)
				driver.setAutoReframeMode(false);
			((CommonModel)getModel()).enableBookmarkViewpoint(true);
		}
       }
       // The main driver is started only if one was found in the loop.
       if (driver != null)
            driver.start();
       // Both drivers start only after every URL has been added to them.
       if (specificDriver != null)
            specificDriver.start();
    }
  }

  public String getDriverName()
  {
    // Returns null until handlePortalURL has chosen a driver.
    if(driver==null)
    	return null;
    else
      	return driver.getDriverName();
  }

        public void activate()
    {

                // The mapping and space mouse are set for this instance before super.activate
                // runs, so the remote 3D drivers are in place when the base class activates.
                extToDriverName = extToDriverNameForRemote3D;
                View view3D = ((CommonView)views[0]).getView3D();
                Scene scene = view3D.getScene();

                // attach the spacemouse to the current remote sceneviewer
                SpaceMouseActions spaceMouseThread = SpaceMouseActions.getSpaceMouseThread();
                if (null != spaceMouseThread && null != view3D)
                {
                        // Space mouse input is routed to this instance's scene viewer.
                        spaceMouseThread.setCurrentSceneViewer(view3D.getSceneViewer());
                }

                // activate the remote scene interface
                RemoteSceneInterface rsi = scene.getRemoteSceneInterface();
                if (rsi != null)
                {
                        // A scene without a remote scene interface is activated only through
                        // super.activate.
                        rsi.activate();
                }

                super.activate();
    }

        public void deactivate()
        {
                // super.deactivate runs before the space mouse is detached.
                super.deactivate();

                View view3D = ((CommonView)views[0]).getView3D();
                SpaceMouseActions spaceMouseThread = SpaceMouseActions.getSpaceMouseThread();
                if (null != spaceMouseThread && null != view3D)
                {
                        // detach the spacemouse from the current remote sceneviewer
                        if (view3D.getSceneViewer().equals(spaceMouseThread.getCurrentSceneViewer()))
                        {
                                // The space mouse is detached only if it still points at this
                                // viewer, so a viewer that another instance has since attached is
                                // left alone.
                                spaceMouseThread.setCurrentSceneViewer(null);
                        }
                }
        }


}
