package com.lanvebex.catweb.local2D.controller;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.local2D.model.LocalModel2D;
import com.lanvebex.catweb.local2D.view.LocalView2D;
import com.lanvebex.catweb.visu.scene.WireGrid2D;
import com.lanvebex.catweb.visu.util.Vector2;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.ogl.OGLVrd;
import com.lanvebex.catweb.visu.vrd.ogl.WCanvasOGLGC;

import java.awt.Color;
import java.text.MessageFormat;

/**
 * The LOCAL multi drawing CATlet 2D controller.
 * This controller defines the CATlet specific methods (drawing color, selection color, drawing color type, etc.)
 */
public class LocalCATlet2D extends CATlet2D
{
    // The VRD flag
    private static Object oglLock ;
    /**
     * Static, so every instance shares one VRD flag, and the last constructor or setOGL call wins
     * for all of them.
     */
    private static boolean ogl = true ;
    
    // The driver list is loaded by the first instance only
    private static boolean firstInstance = true ;
    
    private Color selected_drawing_color_backup = Color.red;
    private Color drawing_color_backup = Color.black;

    private boolean gridLabelVisible = false ;
    private int gridLabelPosition = 0 ;
    private boolean gridAutoAdjust = true ;
    
    Vector2 gridStep = new Vector2(0.0F , 0.0F) ;
    Color gridColor = Color.black ;
    
    boolean gridStepModified = false ;
    boolean gridColorModified = false ;
    boolean gridLabelModified = false ;
    boolean gridAutoAdjustModified = false ;

    protected static FileProperties extToDriverNameForLocal2D = null ;
    
    private boolean compilation = true ;        
    
    /**
     * Allocates a new LocalCATlet2D.
     */
    public LocalCATlet2D() 
    {		
	super(CATlet2D.TYPE_LOCAL) ;
	
	// Seeded from the bean setting, then overwritten below by whatever renderer the view actually
	// got.
	LocalCATlet2D.ogl = oglInitialValue ;
	
	// One time only !
	if (firstInstance == true) {
	    // Only the first instance reads the driver table; if that read fails the shared field
	    // stays null and no later instance retries.
	    try {
		extToDriverNameForLocal2D
		    = new FileProperties("Local2DDrivers.properties") ;
	    } catch (Exception e) {
		e.printStackTrace() ;
	    }
	}
	
	// The inherited driver table is pointed at the shared local 2D table; activate and
	// updateDriverList restore it the same way.
	extToDriverName = extToDriverNameForLocal2D ;
	
	// The lock is created without synchronisation, so two constructors running at once could each
	// end up with their own lock object.
	if (oglLock == null) {
	    oglLock = new Object() ;
	}

        View view = ((CommonView)views[0]).getView3D();
        synchronized (oglLock) {
	    // Compared by contents, so this is true when getVRDName returns "OpenGL".
	    if ("OpenGL".equals(view.getVRDName())) {
		LocalCATlet2D.ogl = true ;
	    }
	    else {
		LocalCATlet2D.ogl = false ;
	    }
	}
	
	// The compilation setting is pushed to the renderer globally, so a new instance's default of
	// true overrides any earlier change.
	OGLVrd.enableCompilation( displayListCompilationEnabled() ) ;
	
	firstInstance = false ;
    }

    /**
     * This implementation removes the color backups and the grid settings.
     */
    public void cleanup()
    {
	selected_drawing_color_backup = null ;
	drawing_color_backup = null ;
	
	gridStep = null ;
	gridColor = null ;
	
	super.cleanup() ;
    }

    /**
     * This implementation resets the <code>extToDriverName</code> field.
     */
    public void activate()
    {
	// Reset before super.activate so the activation sees the local 2D driver table and not one
	// left by another CATlet.
	super.extToDriverName = extToDriverNameForLocal2D ;	
	
	super.activate() ;
    }

    /**
     * This implementation resets the <code>extToDriverName</code> field.
     */
    protected void updateDriverList(){	
	super.extToDriverName = extToDriverNameForLocal2D ;		
    }	
    
    /**
     * This implementation checks whether the CATlet was already started.
     */
    public void start()
    {
	if( this.isStarted ) return;
	
	super.start() ;
	
	this.isStarted = true;
    }

    /**
     * Enables/disables the OpenGL Virtual Rendering Device.
     * LocalCATlet2D is a "local" CATlet: shared VRD flag had to be "synchronized".
     * @param ogl Enables/disables OpenGL
     */
  public void setOGL(boolean ogl)
  {
      // The flag is written under the lock, but the read just below is not, so another instance
      // may change it in between.
      synchronized (oglLock) {
	  LocalCATlet2D.ogl = ogl ;
      }
      
      View view3d = ((CommonView)views[0]).getView3D() ;
      
      // The view's renderer is not switched here; the user is only told when OpenGL is off or not
      // in use, as the message refers to the local 2D title.
      if (LocalCATlet2D.ogl == false || !"OpenGL".equals(view3d.getVRDName())) {             
	  CommonSupport.sendNonAckMessage(0, 
		MessageFormat.format(ViewerLanguage.getMessagesString("VRDMessage"), 
			ViewerLanguage.getWidgetsString("Local2D_CATlet_Title") ));	
      }
  }
  

    /**
     * Allows knowing whether OpenGL is used.
     * @return Whether OpenGL is used
     */
  public boolean getOGL()
  {
    return LocalCATlet2D.ogl;
  }
  
    /**
     * Allows knowing the VRD used.
     * @return The VRD name
     */
    public String getVRD()
    {
      String vrdName = null ;
      
      if(LocalCATlet2D.ogl)
         vrdName = "ogl" ;
      else
         vrdName = "awt" ;
      	  
      return vrdName ;
    }
    
    
    /**
     * Allows knowing the X/Y step for the Grid.
     * @return Vector2
     */
    private Vector2 getSteps()
    {
	// While the grid is absent, the cached step is returned instead.
	WireGrid2D grid = ((CommonView)views[0]).getView3D().getScene().getWireGrid2D();
	if(grid != null)
		return grid.getSteps();
	else
		return gridStep;
    }
    
    private void setSteps(Vector2 v)
    {
	View v3d = ((CommonView)views[0]).getView3D();
	WireGrid2D grid = v3d.getScene().getWireGrid2D();
	
	// The cache is always updated, so a value set while the grid is absent is applied later by
	// setVisibleGrid.
	gridStep = v;
	if(grid != null) {
	    grid.setSteps(v);
	    v3d.refresh();
	    gridStepModified = false ;
	} else {
	    gridStepModified = true ;
	}
    }
    
    /**
     * Allows knowing the X step for the Grid.
     * @return The X step
     */
    public Float getStepX()
    {
      // getSteps may hand back the grid's own vector; only its fields are read here.
      return new Float(getSteps().x) ;
    }

    /**
     * Allows knowing the Y step for the Grid.
     * @return The Y step
     */
    public Float getStepY()
    {
      return new Float(getSteps().y) ;
    }
    
    /**
     * Allows knowing whether the Grid is visible.
     * @return Whether the Grid is visible
     */
    public boolean getVisibleGrid()
    {
      return ((LocalModel2D) models[0]).gridEnabled() ;
    }

    /**
     * Sets the X step for the grid.
     * @param stepX The X step
     */
    public void setStepX(Float stepX)
    {
      // The step vector is changed in place and then set back; the other axis keeps its current
      // value.
      Vector2 v = getSteps();
      v.x = stepX.floatValue();
      setSteps(v);
    }

    /**
     * Sets the Y step for the grid.
     * @param stepY The Y step
     */
    public void setStepY(Float stepY)
    {
      Vector2 v = getSteps();
      v.y = stepY.floatValue();
      setSteps(v);
    }
    
    /**
     * Sets the grid visibility.
     * @param visible Whether the grid is visible
     */
    public void setVisibleGrid(boolean visible)
    {
        // Before hiding, the live grid values are copied into the cache and every Modified flag is
        // set, so showing the grid again reapplies all of them.
        if (!visible) {
            gridStep  = getSteps() ;
            gridColor = getGridColor() ;
          
            gridAutoAdjustModified = true ;
            gridLabelModified = true ;
            gridColorModified = true ;
            gridStepModified = true ;
        }
      
        ((LocalModel2D) models[0]).enableWireGrid2D(visible) ;
        
        // Enabling must come first so that the grid exists and the setters below reach it instead
        // of only re-marking the flags.
        if( visible )
	{
                  if (gridColorModified) {
                      setGridColor(gridColor) ;
                      gridColorModified = false ;
                  }
                  
                  if (gridStepModified) {
                      setSteps(gridStep) ;
                      gridStepModified = false ;
                  }

                  if (gridLabelModified) {
                      // Visibility and position are reapplied together because they share one
                      // Modified flag.
                      setGridLabelVisible(gridLabelVisible) ;
                      setGridLabelPosition(gridLabelPosition) ;
                      
                      gridLabelModified = false ;                    
                  }
                  
                  if (gridAutoAdjustModified) {
                      setAutoAdjustGrid(gridAutoAdjust) ;
                      gridAutoAdjustModified = false ;
                  }
	}	      
	
      ((LocalView2D) views[0]).getView3D().repaint() ;	
    }
    
    
    /**
     * Turn on/off the Auto Adjust Mode for the grid.
     * 
     * @param mode the grid auto adjust mode
     */
    public void setAutoAdjustGrid( boolean mode )
    {
      View v3d = ((CommonView)views[0]).getView3D();
      WireGrid2D grid = v3d.getScene().getWireGrid2D();
      
      gridAutoAdjust = mode ;
      // Like the other grid setters: apply now if the grid exists, otherwise keep the value and
      // mark it for reapplication.
      if(grid != null) 
	{
	  grid.setAutoAdjustMode(mode);
	  v3d.refresh();
	  gridAutoAdjustModified = false ;
	}
      else 
	{
	  gridAutoAdjustModified = true ;
	}
    }
    
    /**
     * Returns whether the auto adjust mode for the grid is on.
     * 
     * @return whether the grid auto adjust mode is on
     */
    public boolean getAutoAdjustGrid( )
    {	
      WireGrid2D grid = ((CommonView)views[0]).getView3D().getScene().getWireGrid2D();	
      if(grid != null) 
        return grid.getAutoAdjustMode();
      else
        return gridAutoAdjust ;
    }

    /**
     * Sets the grid color.
     * @param color The grid color
     */
    public void setGridColor( Color color )
    {
      WireGrid2D wireGrid2D = ((CommonView)views[0]).getView3D().getScene().getWireGrid2D();

      // A null colour is ignored and leaves both the cache and the grid unchanged.
      if (color != null) {
          gridColor = color ;
          
          if(wireGrid2D != null) {
              wireGrid2D.setColor( color );
              ((LocalView2D) views[0]).getView3D().repaint() ;
              gridColorModified = false ;
          } else {
              gridColorModified = true ;
          }
      }
    }
    
    /**
     * Allows knowing the grid color.
     * @return The grid Color
     */
    public Color getGridColor()
    {
      WireGrid2D wireGrid2D = ((CommonView)views[0]).getView3D().getScene().getWireGrid2D();

      if (wireGrid2D != null) {
          return wireGrid2D.getColor();
      } else {
          return gridColor ;
      }
    }

    /**
     * Allows knowing whether the labels of the grid are visible.
     * @return Whether the labels of the grid are visible
     */
    public boolean getGridLabelVisible()
    {
      WireGrid2D wireGrid2D = ((CommonView)views[0]).getView3D().getScene().getWireGrid2D();

      if(wireGrid2D != null) {
	  return wireGrid2D.getLabelVisible() ;
      } else {
	  return gridLabelVisible ;
      }
    }
    
    /**
     * Sets the visibility of the labels of the grid.
     * @param visible Whether the labels of the grid are visible
     */
    public void setGridLabelVisible(boolean visible)
    {
	View v3d = ((CommonView)views[0]).getView3D();
	WireGrid2D grid = v3d.getScene().getWireGrid2D();
	
	gridLabelVisible = visible ;
	if(grid != null) {
	    grid.setLabelVisible(visible);
	    v3d.refresh();
	    gridLabelModified = false ;
	} else {
	    gridLabelModified = true ;
	}
    }
        
    /**
     * Allows knowing the current position of the grid labels relatively to the grid
     * @return the current position of the grid labels
     */
    public int getGridLabelPosition()
    {
      WireGrid2D wireGrid2D = ((CommonView)views[0]).getView3D().getScene().getWireGrid2D();
      if(wireGrid2D != null) {
	  return wireGrid2D.getLabelPosition();
      } else {
	  return gridLabelPosition ;
      }
    }
    
    /**
     * Sets the position of the labels of the grid relatively to the grid.
     * @param position The position of the labels of the grid
     */
    public void setGridLabelPosition(int position)
    {
	View v3d = ((CommonView)views[0]).getView3D();
	WireGrid2D grid = v3d.getScene().getWireGrid2D();
	
	gridLabelPosition = position ;
	if(grid != null) {
	    grid.setLabelPosition(position);
	    v3d.refresh();
	    gridLabelModified = false ;
	} else {
	    gridLabelModified = true ;
	}
    }
        

    /**
     * Allows knowing the object color.
     * @return Colour
     */
    public Color getDrawingColor()
    {
	Color object_color = ((CommonView)views[0]).getView3D().getScene().getDrawingColor() ;

	// Called before any shape definition: returns the backup.
	if (object_color == null) {
	    return drawing_color_backup ;
	} else {
	    return object_color ;
	}
    }

    /**
     * Sets the object color.
     * @param object_color The object color
     */
    public void setDrawingColor(Color object_color) 
    {
	View view3d = ((CommonView)views[0]).getView3D() ;

	// Called before any shape definition: changes the backup.
	if (object_color == null) {
	    view3d.getScene().setDrawingColor(drawing_color_backup) ;
	} else {
	    drawing_color_backup = object_color ;
	    view3d.getScene().setDrawingColor(object_color) ;
	}

	((LocalView2D)views[0]).getView3D().repaint() ;
    }

    /**
     * Allows knowing whether the antialising is applied.
     * @return Whether the antialising is applied
     */
    public boolean antialiasingEnabled()
    {
        return ((CommonView)views[0]).getView3D().getScene().getDrawingAntialiasing();
    }
  
    /**
     * Allows enabling the antialising.
     * @param value Whether the antialising is enabled
     */
    public void enableAntialiasing(boolean value)
    {
        ((CommonView)views[0]).getView3D().getScene().setDrawingAntialiasing(value);	
	((LocalView2D)views[0]).getView3D().repaint() ;
    }  
    
    /**
     * Returns the sag value of the scene.
     * @return The sag value
     */
    public float getSagValue()
    {
	return((CommonView)views[0]).getView3D().getScene().getSagValue();
    }
    
    /**
     * Sets the sag value of the scene and repaints the view.
     * @param value The sag value
     */
    public void setSagValue(float value)
    {
        ((CommonView)views[0]).getView3D().getScene().setSagValue(value);	
	((LocalView2D)views[0]).getView3D().repaint() ;
    }
    
    /**
     * Allows knowing the selected object color.
     * @return Colour
     */
    public Color getSelectedDrawingColor()
    {
	Color selected_object_color = ((CommonView)views[0]).getView3D().getScene().getSelectedDrawingColor() ;

	// Called before any shape definition: returns the backup.
	if (selected_object_color == null) {
	    return selected_drawing_color_backup ;
	} else {
	    return selected_object_color ;
	}
    }

    /**
     * Sets the selected object color.
     * @param selected_object_color The object color
     */
    public void setSelectedDrawingColor( Color selected_object_color ) 
    {
	View view3d = ((CommonView)views[0]).getView3D() ;

	// Called before any shape definition: changes the backup.
	if (selected_object_color == null) {
	    view3d.getScene().setSelectedDrawingColor(selected_drawing_color_backup) ;
	} else {
	    selected_drawing_color_backup = selected_object_color ;
	    view3d.getScene().setSelectedDrawingColor(selected_object_color) ;
	}
	
	((LocalView2D)views[0]).getView3D().repaint() ;
    }
    
    /**
     * Sets the drawing color type for the graphic part and selected parts.
     * @param color_type The drawing color type
     */
    public void setDrawingColorType(int color_type) 
    {

	((CommonView)views[0]).getView3D().getScene().setDrawingColorType(color_type);   
	// then refresh 3D view
	((LocalView2D)views[0]).getView3D().repaint() ;
    }
    /**
     * Returns the drawing color type for the graphic part and selected parts.
     * @return The drawing color type
     */    
    public int getDrawingColorType() 
    {
	return ((CommonView)views[0]).getView3D().getScene().getDrawingColorType();
    }
    
    /**
     * Allows enabling the display list compilation.
     * @param value Whether the display list compilation is enabled.
     */
    public void enableDisplayListCompilation( boolean value )
    {
	
	// The flag changes only when the renderer accepts the change, so it keeps matching the
	// renderer state.
	try {
	    OGLVrd.enableCompilation(value) ;
	    compilation = value ;
	} catch( Exception e ) {
	    e.printStackTrace() ;
	}
    }
    
    /**
     * Allows knowing whether the display list compilation is applied.
     * @return Whether the display list compilation is applied
     */
    public boolean displayListCompilationEnabled()
    {
	return compilation ;
    }
    
    /**
     * Returns the current pixel format for the WCanvasOGLGC. 
     * @return The pixel format.
     */
    public Integer getPixelFormat()
    {
        return new Integer(WCanvasOGLGC.getPreferredPixelFormat());
    }

    /**
     * Sets the pixel format for the WCanvasOGLGC.
     * @param format The new pixel format.
     */
    public void setPixelFormat(Integer format)
    {
	// A null format throws NullPointerException; the format is static and so applies to all
	// canvases.
	WCanvasOGLGC.setPreferredPixelFormat(format.intValue());  
    }

}
