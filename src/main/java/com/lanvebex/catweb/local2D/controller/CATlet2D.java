package com.lanvebex.catweb.local2D.controller;

import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerContainer;
import com.lanvebex.catweb.local2D.model.LocalModel2D;
import com.lanvebex.catweb.local2D.view.LocalView2D;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.vrd.ogl.WCanvasOGLGC;

import java.awt.Color;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.Properties;

/**
 * Abstract template of 2D version for local and remote CATlet specializations according to MVC conception.
 * 
 * @see com.lanvebex.catweb.local2D.controller.LocalCATlet2D
 * @see com.lanvebex.catweb.local2D.view.LocalView2D
 * @see com.lanvebex.catweb.local2D.model.LocalModel2D
 */
 
public abstract class CATlet2D extends CommonCATlet
{
  
    /**
     * 
     * Type local.
     */
    protected static final int TYPE_LOCAL = 1;
    /**
     * 
     * Type remote.
     */
    protected static final int TYPE_REMOTE = 2;
    
    /**
     * 
     * The window properties repository for the local VRDs.
     */
    protected static SettingRepository visualizationSettings = null;
    /**
     * 
     * The 2D CATlet type.
     */
    protected int type;
    /**
     * 
     * The OpenGL initial flag.
     */
    protected boolean oglInitialValue = true;

    
    /** 
     * Creates a new CATlet2D.
     * @param type Type of the CATlet (local or remote)
     */ 
    public CATlet2D( int type )
    {
	super();
        this.type = type ;
    
	// The settings repository is static and loaded once for every instance; if loading fails it
	// stays null and the next instance tries again.
	if (CATlet2D.visualizationSettings == null) {
	    try {
		visualizationSettings =  SettingRepository.getRepository(
			"PortalVisualization",
			"com.lanvebex.catweb.base.settings.LocalSettingsHandler" ) ;
	    }
	    catch(Exception e) {
		e.printStackTrace() ;
	    }	
	}
	
	// Only local CATlets choose an OpenGL pixel format; remote ones leave the canvas default
	// untouched.
	if(this.type == CATlet2D.TYPE_LOCAL) {
 	    
		int pixelFormat = -1 ;
		
		// A missing setting or a null repository is swallowed here, so -1 is passed on as the
		// preferred pixel format.
		try {
		    pixelFormat = visualizationSettings.readInt( "PixelFormat" ) ;
		}
		catch(Exception e) {}
		
		WCanvasOGLGC.setPreferredPixelFormat(pixelFormat) ;
	}
	
	// Only the last BeanInfo in the returned array is searched for the VRDType property.
	BeanInfo[] infos = BeanInitServices.getbeanContext(this) ;
	
	PropertyDescriptor descriptors[] =
		infos[infos.length - 1].getPropertyDescriptors() ;
	
	int i = 0 ;

	// The empty loop body is intended: i stops at the VRDType descriptor, or at descriptors.length
	// when there is none.
	for(i = 0 ; i < descriptors.length &&
			!"VRDType".equals(descriptors[i].getName()) ; i++) ;
	
	if(i < descriptors.length) 
	{
	    Object o = BeanInitServices.getInitValue(infos, descriptors[i]) ;

	    // A missing property, or one that is not a Boolean, falls back to OpenGL, so
	    // oglInitialValue is never left undecided.
	    if (o instanceof Boolean) {
		oglInitialValue = ((Boolean)o).booleanValue();
	    }
	    else {
		System.err.println("VRDType in NOT a boolean. No way to choose any VRD. Using OpenGL by default.") ;
		oglInitialValue = true ;
	    }
	}
	else 
	{
	    System.err.println("No VRDType property ! No way to choose any VRD. Using OpenGL by default.") ;

	    oglInitialValue = true ;
	}

	String vrdname = null ;

	if (oglInitialValue) {
	    vrdname = "ogl" ;
	} else {
	    vrdname = "awt" ;
	}
    
 
  // The view must exist before the model is built, because the model takes its scene and status
  // bar from this view.
  views[0] = new LocalView2D(vrdname, type == CATlet2D.TYPE_REMOTE);
  
  // Sets the name of the CATlet according to the CATlet type (local or remote)
  if(this.type == CATlet2D.TYPE_LOCAL )
	this.TITLE
	  = ViewerLanguage.getWidgetsString( "Local2D_CATlet_Title" ) ;
  else
	this.TITLE
	= ViewerLanguage.getWidgetsString( "Remote2D_CATlet_Title" ) ;
	this.setName( this.TITLE );   
    ModellerContainer container = new ModellerContainer() ;
    container.addViews(views[0]) ;
    this.add( container );
    Scene scene=((CommonView)views[0]).getView3D().getScene();
    StatusBar statusBar = ((CommonView)views[0]).getStatusBar();
    
    models[0] = new LocalModel2D(	this.getClientID(), getServerHost(),scene, statusBar,
	     this.type == CATlet2D.TYPE_REMOTE ) ;
	// Adds a PropertyChangeListener reacting to modifications of the document properties 
	this.addPropertyChangeListener( (( LocalModel2D )models[0]).getDocumentManager() );

	// Cleared so that the first start() call really starts the CATlet.
	this.isStarted = false;

}

/**
 * {@inheritDoc}
 * 
 * This implementation mainly checks whether the CATlet was already started.
 * 
 * @see com.lanvebex.catweb.catlet.controller.CommonCATlet#start()
 */
public void start()
{
  // Guards against starting twice; later calls do nothing until isStarted is cleared again.
  if( this.isStarted ) return;

  super.start() ;
	
  this.isStarted = true;
}

/**
 * Allows knowing the VRD used.
 * @return The VRD name
 */
public abstract String getVRD() ;

/**
 * The OpenGL default background color
 * (can be reset via the GraphicDriver.properties file).
 * @return The OpenGL default background color
 */
protected Color getDefaultBackground() 
{
    // The colour is computed once and cached; later changes to the properties file are not seen.
    if (defaultBackground != null) 
       { 
	  return defaultBackground ;
       }
    
    int red = 255 ;
    int green = 255 ;
    int blue = 255 ;
    
    Properties props = null ;   
    
    try 
       {           
	  // If the properties file cannot be read, white is cached and returned.
	  props = (new FileProperties("GraphicDriver.properties")).getProperties() ; 
       } 
    catch (Exception e) 
       {
	  defaultBackground = new Color(red, green, blue) ;
	  return defaultBackground ;
       }      

    // Each channel is parsed on its own, so a missing or non-numeric value keeps 255 only for that
    // channel; for example red=0 with no green or blue entries gives (0,255,255).
    try 
       {
	  red = Integer.parseInt(props.getProperty("CATlet2D_BackGroundColor_red")) ;
       }
    catch(Exception e) 
       {
       }
    
    try 
       {         
	  green = Integer.parseInt(props.getProperty("CATlet2D_BackGroundColor_green")) ;
       }
    catch(Exception e) 
       {
       }
    
    try 
       {         
	  blue = Integer.parseInt(props.getProperty("CATlet2D_BackGroundColor_blue")) ;
       }
    catch(Exception e) 
       {
       }
    
    // Values outside 0..255 make the Color constructor throw IllegalArgumentException, and the
    // colour is then not cached.
    defaultBackground = new Color(red, green, blue) ;
    
    return defaultBackground ;
}

}
