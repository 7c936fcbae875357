package com.lanvebex.catweb.local2D.controller;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.local2D.model.LocalModel2D;
import com.lanvebex.catweb.local2D.util.Trace;
import com.lanvebex.catweb.local2D.view.LocalView2D;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.scene.WireGrid2D;
import com.lanvebex.catweb.visu.util.Vector2;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * A 2D CATlet whose grid settings are cached in fields while the scene has no wire grid and
 * applied once the grid exists.
 */
public class RemoteCATlet2D extends CATlet2D {

    /**
     * Created lazily by the first constructor call; setOGL takes the lock, so it relies on at
     * least one instance having been built.
     */
    private static Object oglLock;
    //display mode of the viewer
    private static boolean ogl     = true;

    /**
     * Static, so the driver property file is loaded only by the first instance in the JVM; later
     * instances reuse the shared table.
     */
    private static boolean firstInstance = true;

    Vector2 gridStep = new Vector2(0,0);
    Color gridColor = Color.black;

    /**
     * These flags are true while the cached gridStep or gridColor still has to be pushed to a grid
     * that is absent or hidden.
     */
    boolean gridStepModified = false;
    boolean gridColorModified = false;

    protected static FileProperties extToDriverNameForRemote2D=null;

    /**
     * Constructor
     */ 
    public RemoteCATlet2D()  {
        super(2);
 
        // instantiate the local settings
        ogl = oglInitialValue;

        //load file properties for driver name if necessary
        if (firstInstance) {
            try {
                // On failure the exception is printed and the table stays null, and the null table
                // is then installed as extToDriverName.
                extToDriverNameForRemote2D = new FileProperties("Remote2DDrivers.properties");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //install the above list
        extToDriverName = extToDriverNameForRemote2D;
        // instantiate the viewer by setting the defaults parameter
        CommonView view2D = (CommonView)views[0];
        View view3D = view2D.getView3D();
        view3D.getScene().setBackgroundColor(Color.white);
        BrowserServices services = BrowserServices.get();
        // The axes and alpha blending are disabled when the browser reports the blending bug.
        if (services.getBlendingSolarisBugFix()) {				// Support for AXES3D and Blending 
            Trace.println("Disabling 3D Axes for solaris blending bug");      
            view3D.enableAxes(false);                    		// Workaround 1:Disables the axes
            Trace.println("Disabling Blending for solaris blending bug");      
            view3D.setVRDOption(1);   // Workaround 2:Disables alpha blending
        }
        // set the VRDName property
        if (oglLock == null) {
            oglLock = new Object();    
        }
        synchronized(oglLock) {
            // This compares string contents, so ogl is true when getVRDName returns "OpenGL".
            if ( "OpenGL".equals(view3D.getVRDName())) {
                ogl = true;
            } else {
                ogl = false;
            }
        }
        try {
            // Only the value "No" for Remote_2D_Grid hides the grid; a missing file or key leaves
            // the grid as it is, and any exception is ignored.
            FileProperties props = new FileProperties("GraphicDriver.properties");
            Properties EDprops = props.getProperties();
            String s = EDprops.getProperty("Remote_2D_Grid");
            if (s != null) {
                if (s.compareTo("No") == 0) {
                    // disable the grid if requested
                    setVisibleGrid(false);
                }
            }
        } catch (Exception e){
        }
        // Cleared even when the property file failed to load, so the file is not retried.
        firstInstance = false;
    }


    protected void updateDriverList(){
	extToDriverName = extToDriverNameForRemote2D;
    }

     /** 
     * overloaded non CORBA method
     */
    public void start() {
        // start runs its setup once per instance; later calls return at once.
        if (isStarted) return; // already started

        //notify the models and the views and build models
        super.start();
        isStarted = true;

    }

    /* Set the rendering mode of viewer.
     * @param ogl true for OpenGL mode
     */
    public void setOGL(boolean ogl) {
        // save local ogl
        synchronized(oglLock) {
            // ogl is static, so this setting applies to every RemoteCATlet2D instance.
            RemoteCATlet2D.ogl = ogl;
        }

        // might pop up a message about the opengl request abortion
        CommonView view2D = (CommonView)views[0];
        View view3D = view2D.getView3D();
        // The message is sent when OpenGL is turned off or the view's VRD name is not "OpenGL".
        if( !RemoteCATlet2D.ogl || !"OpenGL".equals(view3D.getVRDName())) {
            CommonSupport.sendNonAckMessage(0,
                                              MessageFormat.format(ViewerLanguage.getMessagesString("VRDMessage"),
                                                    ViewerLanguage.getWidgetsString("Remote2D_CATlet_Title")));
        }

    }
    /**
     * Get the OGL mode
     */
    public boolean getOGL() {
        return ogl;
    }
              
    /**
     * Get the VRD name matching the OGL mode
     */        
    public String getVRD() {
        String vrdName = null;

        // Maps the static ogl flag to a short VRD name, either "ogl" or "awt".
        if( ogl ) {
            vrdName = "ogl";
        } else {
            vrdName = "awt";
        }
        return vrdName;
    }

     /**
      * Reads from the live grid when one exists, otherwise from the cached value. The returned
      * vector may be the grid's own instance, which setStepX and setStepY then change in place.
      */
     private Vector2 getSteps() {
        CommonView view2D = (CommonView)views[0];
        View view3D = view2D.getView3D();
        WireGrid2D grid2D = view3D.getScene().getWireGrid2D();
        if (grid2D != null) {
            return grid2D.getSteps();
        }
        return gridStep;
    }

    /**
     * Caches the vector and applies it at once when the grid exists; otherwise it is marked to be
     * applied later by setVisibleGrid.
     */
    private void setSteps(Vector2 vec) {
        CommonView view2D = (CommonView)views[0];
        View view3D = view2D.getView3D();
        WireGrid2D grid2D = view3D.getScene().getWireGrid2D();
        gridStep = vec;
        if (grid2D != null) {
            grid2D.setSteps(vec);
            view3D.refresh();
            gridStepModified = false;
        } else {
            gridStepModified = true;
        }
    }

    /**
    * Gets the value of the  StepX Property.
    * This method returns the Grid X step used
    * to define the spacing between two lines in the grid.
    * @return value of the StepX property
    */
    public Float getStepX() {
        return new Float(getSteps().x);
    }

    /**
    * Gets the value of the  StepY Property.
    * This method returns the Grid Y step used
    * to define the spacing between two lines in the grid.
    * @return value of the StepY property
    */
    public Float getStepY() {
        return new Float(getSteps().y);
    }

    /**
    * Gets the value of the  visibleGrid Property.
    * This method returns the Grid visibility
    * state used to determine if the grid should be
    * visible or not.
    * @return true if the grid is visible, false otherwise.
    */
    public boolean getVisibleGrid() {
        LocalModel2D model2D = (LocalModel2D)models[0];
        return model2D.gridEnabled();
    }

    /**
    * Sets the WiredGrid StepX property.
    * This method sets the Grid X step used
    * to define the spacing between two lines in the grid.
    * @param step the Grid X step which has to be set.
    * @see getStepX()
    */
    public void setStepX(Float  step) {
        // Only one component is changed; the other keeps its current value.
        Vector2 vec = getSteps();
        vec.x = step.floatValue();
        setSteps(vec);
    }

    /**
    * Sets the WiredGrid StepY property.
    * This method sets the Grid Y step used
    * to define the spacing between two lines in the grid.
    * @param step the Grid Y step which has to be set.
    * @see getStepY()
    */
    public void setStepY(Float  step) {
        Vector2 vec = getSteps();
        vec.y = step.floatValue();
        setSteps(vec);
    }

    /**
    * Sets the WiredGrid Visibility property.
    * This method is used to make the grid visible or not.
    * @param visState flag activating or deactivating the grid drawing
    */
    public void setVisibleGrid(boolean visState) {
        // The live steps and color are saved before the grid is disabled, so the next show can
        // restore them.
        if (!visState) {
            gridStep = getSteps();
            gridColor = getGridColor();
            gridColorModified = true;
            gridStepModified = true;
        }
        LocalModel2D model2D = (LocalModel2D)models[0];
        model2D.enableWireGrid2D (visState);
        // The saved settings are applied before autoAdjustSteps, which may then change the steps.
        if (visState) {
            if (gridColorModified) {
                setGridColor(gridColor);
                gridColorModified = false;
            }
            if (gridStepModified) {
                setSteps(gridStep);
                gridStepModified = false;
            }
            CommonView view = (CommonView)views[0];
            View view3D = view.getView3D();
            WireGrid2D wgrid2D = view3D.getScene().getWireGrid2D();
            if (wgrid2D != null)
                wgrid2D.autoAdjustSteps();
        }
        LocalView2D view = (LocalView2D) views[0];
        view.getView3D().repaint(); 
    }

      /**
     * Assigns the grid color
     * @param color the new grid color
     */
    public void setGridColor(Color color) {
        //update the grid directly, or keep the color until the grid exists
        CommonView view2D = (CommonView)views[0];
        View view3D = view2D.getView3D();
        WireGrid2D grid2D = view3D.getScene().getWireGrid2D();
        // A null color is ignored and leaves both the cache and the grid as they were.
        if (color != null) {
            gridColor = color;
            if (grid2D != null) {
                grid2D.setColor(color);
                LocalView2D view = (LocalView2D) views[0];
                view.getView3D().repaint(); 
                gridColorModified = false;
            } else {
                gridColorModified = true;
            }
        }
    }

    /**
     * Gets the value of the grid color property
     * @return a color object
     */
    public Color getGridColor() {
        CommonView view2D = (CommonView)views[0];
        View view3D = view2D.getView3D();
        WireGrid2D grid2D = view3D.getScene().getWireGrid2D();
        if (grid2D != null) {
            return grid2D.getColor();
        }
        return gridColor;
    }
}
