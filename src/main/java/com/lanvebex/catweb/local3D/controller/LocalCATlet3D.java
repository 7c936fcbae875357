package com.lanvebex.catweb.local3D.controller;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.PopupContainer;
import com.lanvebex.catweb.catlet.command.URLLoadCommand;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet3D.util.CameraEditor;
import com.lanvebex.catweb.catlet3D.util.LightingEditorDialog;
import com.lanvebex.catweb.local3D.model.LocalModel3D;
import com.lanvebex.catweb.local3D.util.Trace;
import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.spacemouse.SpaceMouseActions;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.interactor.RotatePolar;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.util.VisuOptions;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.ogl.OGLVrd;
import com.lanvebex.catweb.visu.vrd.ogl.WCanvasOGLGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.PopupMenu;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.Properties;

/** 
 * A desktop 3D visualisation CATlet. <p> <p> This has been written to be
 * JavaBeans compliant.
 *  <p> <ul> <li> <b>VRD Type</b> <p> The VRD type (OpenGL or AWT) is defined by
 * booleen variable, named <tt>VRDType</tt>. <ul> <li> <tt>true</tt> = OpenGL
 * VRD (default value)
 *  <li> <tt>false</tt> = java AWT VRD </ul> The default value is applied
 * unless this has been changed in the top level CATlet's bean info. So if no
 * bean info is provided with the application, the default of true will apply.
 * Other entries (other than false) for VRD type will cause the VRD type default
 * as well.   </ul>  <p> The default implementation not only loads documents
 * with URL extensions <i>Catia V5</i>, but also those of types VRML and STL.
 * 
 * @see LocalModel3D
 */
public class LocalCATlet3D
    extends CommonCATlet implements PopupContainer {

  // When an application is run locally from the command line, several
  // instances of this class may exist, so the setter of the OpenGL flag
  // is synchronized on oglLock.
  private static Object oglLock;
  /**
   * Shared by every instance: whichever instance sets it last decides the value that getOGL
   * reports for all.
   */
  private static boolean ogl = true;

  /**
   * Cleared at the end of the first constructor, so the driver table is read from file only once
   * per class load.
   */
  private static boolean firstInstance = true;

  /**
   * Shared driver table; stays null when the properties file fails to load, and every instance
   * then gets null as its table.
   */
  protected static FileProperties extToDriverNameForLocal3D = null;

  // Get graphic geometry display mode
    private String shadingStr;
    private String shadingWithEdgesStr;
    private String edgesStr;
    private String currentGeometryDisplayMode;

  /**
   * Constructs a LocalCATlet3D.
   */
  public LocalCATlet3D() {
        // Get graphic geometry display mode
        shadingStr = BaseLanguage.getWidgetsString("DISPLAY_Shading");
        shadingWithEdgesStr = BaseLanguage.getWidgetsString("DISPLAY_Shading_With_Edges");
        edgesStr = BaseLanguage.getWidgetsString("DISPLAY_Edges");   

        // Starts in shading-with-edges; the getter returns this label until setGeometryDisplayMode
        // is called.
        currentGeometryDisplayMode = shadingWithEdgesStr;
        
    
    if (firstInstance) {
      try {
        extToDriverNameForLocal3D = new FileProperties("Local3DDrivers.properties");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // extToDriverNameForLocal3D should now be updated
    extToDriverName = extToDriverNameForLocal3D;

    // Lazy creation, not synchronized itself; two constructors running at the same moment could
    // each create a lock.
    if (oglLock == null)
      oglLock = new Object();

    TITLE = ViewerLanguage.getWidgetsString("Local3D_CATlet_Title");
    setName(TITLE);

    // We retrieve the VRDType from the bean info.
    // To be sure that we get (not only) our own, we iterate the
    // info returned by reflection.

    BeanInfo beanInfo[] = BeanInitServices.getbeanContext(this);
    //Here, we take the last one ...
    PropertyDescriptor pds[] =
      beanInfo[beanInfo.length - 1].getPropertyDescriptors();

    // Linear search for the VRDType descriptor; i equals pds.length when it is absent.
    int i = 0;
    for (i = 0; i < pds.length && !"VRDType".equals(pds[i].getName()); i++) {
    }

    if (i < pds.length) {
      Object initValue = BeanInitServices.getInitValue(beanInfo, pds[i]);
      // Only a Boolean is accepted; a String such as "false" falls through to the OpenGL default.
      if (initValue instanceof Boolean) {
        ogl = ((Boolean) initValue).booleanValue();
      } else {
        System.err.println(
          "VRDType in NOT a boolean. No way to choose any VRD. " +
            "Using OpenGL by default.");
        ogl = true;
      }
    } else {
      System.err.println(
        "No VRDType property ! No way to choose any VRD. " +
          "Using OpenGL by default.");
      ogl = true;
    }
    
    String driverType = null;
    if (ogl){
      driverType="ogl";
    } else {
      driverType="awt";
    }
    
    // The pixel format must be set before the view is built, since the canvas reads it on
    // creation.
    WCanvasOGLGC.
      setPreferredPixelFormat(
      getPixelFormat().intValue());

    // Compilation is also set before the view exists so the first display lists follow the flag.
    OGLVrd.enableCompilation(displayListCompilationEnabled());
    views[0] = new LocalView3D(driverType);

    View view3D = ((CommonView) views[0]).getView3D();
    synchronized (oglLock) {
      // The VRD finally used can differ from the one requested, so ogl is overwritten from the
      // actual view.
      if ("OpenGL".equals(view3D.getVRDName())) {
        ogl = true;
      } else {
        ogl = false;
      }
    }
    // The GUI is added before the model is built; the model takes its scene and status bar from
    // this view.
    add(views[0].getGUI());

    Scene scene = view3D.getScene();
    StatusBar statusBar = ((CommonView) views[0]).getStatusBar();

    models[0] = new LocalModel3D(getClientID(), getServerHost(), scene, statusBar);

    // The document manager hears this CATlet's property changes.
    this.addPropertyChangeListener(
      ((LocalModel3D) models[0]).getDocumentManager());

    // Cleared so the first start() call runs super.start().
    isStarted = false;
    firstInstance = false;
  }

  public void activate() {
    // The shared table is assigned again because the superclass or other instances may have
    // replaced extToDriverName.
    extToDriverName = extToDriverNameForLocal3D;

    try {
      super.activate();
      View view3D = ((CommonView) views[0]).getView3D();

      // The space mouse thread is shared; it is pointed at this viewer while this CATlet is
      // active.
      SpaceMouseActions sm = SpaceMouseActions.getSpaceMouseThread();
      if (sm != null)
        sm.setCurrentSceneViewer(view3D.getSceneViewer());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void updateDriverList() {
    extToDriverName = extToDriverNameForLocal3D;
  }

  public void deactivate() {
    super.deactivate();
    View view3D = ((CommonView) views[0]).getView3D();

    SpaceMouseActions sm = SpaceMouseActions.getSpaceMouseThread();
    // Released only if it still points at this viewer, so another active CATlet keeps its binding.
    if (sm != null)
      if (sm.getCurrentSceneViewer() == view3D.getSceneViewer())
        sm.setCurrentSceneViewer(null);
  }

  /**
   * Starts the CATlet.
   */
  public void start() {
    // Guard so repeated start calls run super.start() once.
    if (isStarted)
      return;
    super.start();

    // We have just to set a flag here
    isStarted = true;
  }

  /**
   * Stops the CATlet.
   */
  public void stop() {
    // Closes and disposes the camera editor before the superclass stops.
    setCamera(false);
    if (cameraEditor != null) {
      cameraEditor.dispose();
      cameraEditor = null;
    }

    super.stop();
  }

  /**
   * Defines if the wireframe grid is visible or not.
   *
   * @param b  <ul> <li><tt>true</tt>: show wireframe grid <li>
   * <tt>false</tt>: hide wireframe grid </ul>
   */
  public void setGrid(boolean b) {
    ((LocalModel3D) models[0]).enableWireGrid3D(b);

    // The local version goes straight to getView3D().repaint()
    ((LocalView3D) views[0]).getView3D().repaint();
  }

  /**
   * Returns if the wireframe grid is visible or not.
   */
  public boolean gridEnabled() {
    return ((LocalModel3D) models[0]).gridEnabled();
  }

  /**
   * Defines if the wireframe background gradation is visible or not.
   *
   * @param r  <ul> <li><tt>true</tt>: show wireframe background gradation
   * <li> <tt>false</tt>: hide wireframe background gradation </ul>
   */
  public void setFadedBackgroundFlag(boolean r) {
    ((LocalModel3D) models[0]).setFadedBackgroundFlag(r);

    // The local version goes straight to getView3D().repaint()
    ((LocalView3D) views[0]).getView3D().repaint();
  }

  /**
   * Returns if the background gradation is visible or not.
   */
  public boolean getFadedBackgroundFlag() {
    return ((LocalModel3D) models[0]).getFadedBackgroundFlag();
  }

  /**
   * Returns BlockedLOD support.
   */
  public boolean getLODSupport() {
    return ((LocalView3D) views[0]).getSceneViewer().getLODSupport();
  }

  /**
   * BlockedLOD support enabled.
   */
  public void setLODSupport(boolean flag) {
    ((LocalView3D) views[0]).getSceneViewer().setLODSupport(flag);
  }

  /**
   * Returns if the transparency is enabled or not.
   */
  public boolean getTransparency() {
    return ((CommonView) views[0]).getView3D().getScene().getTransparency();
  }

  /**
   * Defines if the transparency is enabled or not.
   */
  public void setTransparency(boolean transparency) {
    View v3D = ((CommonView) views[0]).getView3D();
    v3D.getScene().setTransparency(transparency);
    v3D.repaint();
  }

 /**
   * Defines Geometry display mode (shading, shading with edges or edges).
   *	<ul>
   *		<li><b>SHADING:</b>  Filled triangles with normals		
   *		<li><b>SHADING_WITH_EDGES:</b>  Filled triangles with normals and edges
   *		<li><b>EDGES:</b>  Edges with Hidden Edges Removed
   *	</ul>
   */
  public void setGeometryDisplayMode(String geometryDisplayMode) {
	  currentGeometryDisplayMode = geometryDisplayMode;

	  View v3D = ((CommonView)views[0]).getView3D();

	  // A label matching none of the three leaves the scene mode unchanged, yet it is still stored
	  // and returned by the getter.
	  if (currentGeometryDisplayMode.compareTo(shadingStr)==0) {
          v3D.getScene().setGeometryDisplayMode(1); // shading
	  }
	  else if (currentGeometryDisplayMode.compareTo(shadingWithEdgesStr)==0) {
          v3D.getScene().setGeometryDisplayMode(2); // shading with edges
	  }
	  else if (currentGeometryDisplayMode.compareTo(edgesStr)==0) {
          v3D.getScene().setGeometryDisplayMode(3); // edges
	  }

      v3D.repaint();
  }
 
  /**
   * Returns Geometry display mode (shading, shading with edges or edges).
   */
  public String getGeometryDisplayMode() {
	  return currentGeometryDisplayMode;
  }

 /**
   * Defines if the OpenGL VRD is used or the AWT one.
   */
  public void setOGL(boolean value) {
    // The lock is held only for the write; the value read in the test below may already have been
    // changed by another instance.
    synchronized (oglLock) {
      ogl = value;
    }

    // Inform the user when OpenGL is not requested or the view
    // does not actually use the OpenGL VRD.
    View v3D = ((CommonView) views[0]).getView3D();
    // The message is only informative: the VRD of the existing view is not switched.
    if ((!ogl) || (!"OpenGL".equals(v3D.getVRDName()))) {
      CommonSupport.sendNonAckMessage(
        0,
        
          MessageFormat.format( ViewerLanguage.getMessagesString("VRDMessage"),
				    ViewerLanguage.getWidgetsString("Local3D_CATlet_Title")
				    ) );
    }

  }

  /**
   * Returns if the OpenGL VRD is used or the AWT one.
   */
  public boolean getOGL() {
    return ogl;
  }

  private LightingEditorDialog lightingEditor = null;

  private boolean std;

  public void setLightingModel(boolean flag) {
    // Lighting models apply only with OpenGL; the request is ignored with AWT and std stays as it
    // was.
    if (!ogl) {
      return;
    }
    SceneViewer sv = ((CommonView) views[0]).getView3D().getSceneViewer();

    // std starts false, so the first call with false does nothing.
    if (std == flag) {
      return;
    }
    std = flag;

    if (std) // STANDARD_LIGHTING_MODEL
      {
      Trace.println("Std Lighting Model");
      // Custom lighting is turned off only when an editor exists.
      if (lightingEditor != null) {
        lightingEditor.setVisible(false);
        lightingEditor.unlinkToComponent(this);
        if (sv.getScene().getLighting().setCustom(false))
          sv.repaintAll();
      }
    } else // CUSTOM_LIGHTING_MODEL
      {
      Trace.println("Custom Lighting Model");

      // Repaints only when setCustom reports a change.
      if (sv.getScene().getLighting().setCustom(true))
        sv.repaintAll();

      if (lightingEditor == null) {
        Component frame = this;

        // Walks up to the enclosing Frame, which the dialog needs as its owner.
        while (frame != null && !(frame instanceof Frame))
          frame = frame.getParent();

        // Without a Frame, for example while not yet in a window, custom lighting stays on but no
        // editor is shown.
        if (frame == null) {
          return;
        }

        lightingEditor = new LightingEditorDialog((Frame) frame, sv, this);
        lightingEditor.create();
      }

      lightingEditor.linkToComponent(this);
      lightingEditor.setVisible(true);
    }
  }

  public boolean getLightingModel() {
    SceneViewer sv = ((CommonView) views[0]).getView3D().getSceneViewer();
    // Syncs std with the scene's lighting first; this may show or hide the lighting editor as a
    // side effect.
    setLightingModel(!sv.getScene().getLighting().isCustom());
    return !sv.getScene().getLighting().isCustom();
  }

  private CameraEditor cameraEditor = null;

  public void setCamera(boolean flag) {
    View v3D = ((CommonView) views[0]).getView3D();
    SceneViewer sv = v3D.getSceneViewer();

    if (flag) {
      Component frame = this;

      while (frame != null && !(frame instanceof Frame))
        frame = frame.getParent();

      if (frame == null) {
        return;
      }

      String title = ViewerLanguage.getWidgetsString("CAMERA_Title");
      // A new editor is created on every true call; a previous one is replaced without being
      // disposed.
      cameraEditor = new CameraEditor((Frame) frame, title, v3D, true);
      try {
        // If RotatePolar is not in the view's interactor list, the editor runs without it;
        // exceptions from the lookup are ignored.
        Interactor inter =
          v3D.getFromInteractorList(
            Class.forName("com.lanvebex.catweb.visu.interactor.RotatePolar"));
        if (inter != null)
          cameraEditor.setRotatePolar((RotatePolar) inter);
      } catch (Exception e) {
      }

      cameraEditor.linkToComponent(this);
      cameraEditor.setVisible(true);
    } else {
      if (cameraEditor != null) {
        cameraEditor.unlinkToComponent(this);
        cameraEditor.dispose();
        cameraEditor = null;
      }
    }
  }

  public boolean getCamera() {
    View v3D = ((CommonView) views[0]).getView3D();
    SceneViewer sv = v3D.getSceneViewer();

    if (cameraEditor != null) {
      return cameraEditor.isVisible();
    } else {
      return false;
    }
  }

  public void setConicViewpoint(boolean value) {
    View v3D = ((CommonView) views[0]).getView3D();
    Viewpoint v = v3D.getViewpoint();
    if (!(v instanceof Viewpoint3D)) {
      return;
    }

    // Spinning is stopped before the projection changes.
    v3D.stopSpin();
    // Repaints only when setConicFlag reports a change.
    if (((Viewpoint3D) v).setConicFlag(value)) {
      v3D.repaint();
    }
  }

  //conic view point

  public boolean getConicViewpoint() {
    Viewpoint v = ((CommonView) views[0]).getView3D().getViewpoint();
    if (!(v instanceof Viewpoint3D)) {
      return false;
    }
    return ((Viewpoint3D) v).getConicFlag();
  }

  /**
   * <p>
   * <i>From com.lanvebex.catweb<tt>.</tt>visu<tt>.</tt>scene<tt>.</tt>Scene</i><br>
   * <b>Role:</b> Defines whether the axes are enabled or not. 
   * <p>
   * <i>FromTo com.lanvebex.catweb<tt>.</tt>visu<tt>.</tt>util<tt>.</tt>VisuOptions</i>
   * <dl>
   * <dt><b>Parameters:</b></dt>
   * <dd>yesno <tt>true</tt> to enable axes, <tt>false</tt> to disable them if they are enabled.</dd>
   * <dt><b>Returns:</b></dt> 
   * <dd>Nothing</dd>
   * <dt><b>Throws:</b></dt> 
   * <dd>Nothing</dd>
   * <dt><b>Note:</i></b> You can use this method to mask the axes.</dd>
   * </dl>
   */ 
  public void enableAxes(boolean yesno) {
    View v3D = ((CommonView)views[0]).getView3D();
    v3D.enableAxes(yesno);
    // A full refresh is needed for the axes to show or hide.
    v3D.getSceneViewer().refreshAll();
  }
  
  
  /**
   * <p>
   * <i> from com.lanvebex.catweb.local3D.view.LocalView3D </i>
   * <p>
   * <b>Role:</b> Is the axes enabled or not
   * <p>
   * <i> from com.lanvebex.catweb<tt>.</tt>visu<tt>.</tt>util<tt>.</tt>VisuOptions</i>
   * <dl>
   * <dt><b>Parameters:</b></dt> 
   * <dd>Nothing</dd>
   * <dt><b>Returns:</b></dt> 
   * <dd>Axes enabled flag</dd>
   * <dt><b>Throws:</b></dt> 
   * <dd>Nothing</dd>
   * <dt><br><b>Note:</i></b> Returns <tt>true</tt> if the axes are enabled.</dd>
   * </dl>
   */
  public boolean axesNodeEnabled() {
    return ((CommonView)views[0]).getView3D().axesNodeEnabled() ;
  }
  
  protected Color getDefaultBackground() {
    // The colour is cached after the first call; later edits to the file have no effect.
    if (defaultBackground != null)
      return defaultBackground;
    // Mid grey, 128 for each channel, is used for any component that is missing or not numeric,
    // for example red=255 with green absent gives (255,128,128).
    int red = 128, green = 128, blue = 128;

    Properties prop = null;
    try {
      FileProperties fp = new FileProperties("GraphicDriver.properties");
      prop = fp.getProperties();
    } catch (Exception e) {
      // If the file is unreadable, the whole colour falls back to grey.
      defaultBackground = new Color(red, green, blue);
      return defaultBackground;
    }

    try {
      red =
        Integer.parseInt(prop.getProperty("Local_CATlet3D_BackGroundColor_red"));
    } catch (Exception e) {
      red = 128;
    }

    try {
      green =
        Integer.parseInt(prop.getProperty("Local_CATlet3D_BackGroundColor_green"));
    } catch (Exception e) {
      green = 128;
    }

    try {
      blue =
        Integer.parseInt(prop.getProperty("Local_CATlet3D_BackGroundColor_blue"));
    } catch (Exception e) {
      blue = 128;
    }

    // An out-of-range value such as 300 makes the Color constructor throw.
    defaultBackground = new Color(red, green, blue);
    return defaultBackground;
  }

  protected URLLoadCommand getCommandForURL(PortalURL url) {
    String ext = url.getDataExtension();
    if (ext == null) {
      ext = url.getValueOfArgument("Extension");
    }

    if (ext != null) {
      ext = ext.toLowerCase();
      // VRML and STL are sent to the CatiaV5 load command; the extension is matched
      // case-insensitively and taken from the Extension argument when the URL has none.
      if (ext.equals("wrl") || ext.equals("vrml") || ext.equals("stl")) {
        return (URLLoadCommand) registeredLoadCommands.get("CatiaV5");
      }
    }

    return super.getCommandForURL(url);
  }

  public Integer getPixelFormat() {
    return new Integer(WCanvasOGLGC.getPreferredPixelFormat());
  }

  public void setPixelFormat(Integer pixelFormat) {
    WCanvasOGLGC.setPreferredPixelFormat(pixelFormat.intValue());
  }

  /**
   * Shared by all instances, as is the OpenGL compilation setting.
   */
  private static boolean compilation = true;

  public void enableDisplayListCompilation(boolean flag) {
    OGLVrd.enableCompilation(flag);
    compilation = flag;
  }

  public boolean displayListCompilationEnabled() {
    return compilation;
  }

  public Float getSag() {
    float s = VisuOptions.sag3D;

    // A negative sag reports 0.2 here, while VisuOptions keeps the negative value.
    if (s < 0)
      return new Float(0.2);
    return (new Float(s));
  }

  private static boolean statisticsEnabled = false;

  public boolean statisticsEnabled() {
    return statisticsEnabled;
  }

  /**
   * Only stores the flag and sends SagMessage; nothing else here reads it.
   */
  public void enableStatistics(boolean flag) {
    statisticsEnabled = flag;
    CommonSupport.sendNonAckMessage(
      0,
      ViewerLanguage.getMessagesString("SagMessage"));
  }

  public void setSag(Float sag) {
    ((LocalModel3D) models[0]).setSag(sag);
    // Global option, so the new sag applies to every instance.
    VisuOptions.sag3D = sag.floatValue();
  }

  public void enableText3D(boolean b) {
    ((LocalView3D) views[0]).getSceneViewer().getScene().enableText3D(b);
    ((LocalView3D) views[0]).getView3D().repaint();
  }

  public boolean text3DEnabled() {
    return ((LocalView3D) views[0]).getSceneViewer().getScene().text3DEnabled();
  }

  public PopupMenu getPopup() {
	  System.out.println ("On a bien appelé la fonction");
	  return ((CommonView)views[0]).getPopupMenu();
  }
}
