/*
 * Forwards 3D scene display settings to a remote V5 viewer stub over CORBA. The stub is taken from
 * the model once, at construction, so the model has to be connected by then; dispose sets it to
 * null. Each call that reaches the server holds both this object's monitor and the static
 * applicationLock of CatiaV5Model, which serializes it with the model's other server calls, and
 * exceptions are printed rather than thrown. Display modes are switched by passing one of the bit
 * flags with an on/off value. The clipping, sag, wireframe and flat-shading methods do nothing or
 * return fixed values.
 */
package com.lanvebex.catweb.catiav5drv.model;

import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORB;
import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.visu.scene.ClippingPlane;
import com.lanvebex.catweb.visu.scene.RemoteSceneInterface;
import com.lanvebex.catweb.visu.util.VisuOptions;

import java.awt.Color;

import org.omg.CORBA.SystemException;

public class CatiaV5RemoteSceneInterface implements RemoteSceneInterface
{
    protected CATWebViewer3DORB viewer3DProxy;
    
    /**
     * Bit values passed as the mode argument of setViewMode; each one selects a single viewer
     * display mode.
     */
    public static int MESH=0x1;
    public static int EDGES=0x2;
    public static int OUTLINE=0x4;
    public static int HRD=0x20;
    
    
    public CatiaV5RemoteSceneInterface(CatiaV5RemoteModel Model)
    {
        viewer3DProxy = Model.getViewer3DStub();        
    }

    
    public synchronized void 	setBackgroundColor(Color c)
    {
        
        Trace.println( "turlututu" );
	synchronized(CatiaV5Model.applicationLock)
        {
	  try
	    {
	      // Converts each 0–255 AWT channel to a float between 0.0 and 1.0; for example, red 255
	      // gives 1.0 and 128 gives about 0.502.
	      viewer3DProxy.setBackgroundColor( (float)c.getRed()/255.0f,
					      (float)c.getGreen()/255.0f,
					      (float)c.getBlue()/255.0f );
	    }
	  catch(SystemException se)
	    {
	      se.printStackTrace();
	    }
        }
    }

    public synchronized void 	setClipping(boolean enabled)
    {
    }

    public synchronized void 	setClippingPlane(ClippingPlane plane)
    {
    }

    public void dispose()
    {
        Trace.println("CatiaV5RemoteSceneInterface.dispose()");
	viewer3DProxy = null;
    }

    public synchronized void 	setEdgeMode(boolean yesNo)
    {
        if (yesNo)
        {
                Trace.println( "setEdgeMode a true" );
        }
        else
        {
                Trace.println( "setEdgeMode a false" );
        }
	synchronized(CatiaV5Model.applicationLock)
        {
	  try
	    {
	      viewer3DProxy.setViewMode(EDGES , yesNo);
	    }
	  catch(Exception e)
	    {
	      e.printStackTrace();
	    }
        }
    }

    public synchronized void 	setMeshMode(boolean yesNo)
    {
	synchronized(CatiaV5Model.applicationLock)
        {
	    try
	    {
	      viewer3DProxy.setViewMode(MESH , yesNo);
	    }
	  catch(Exception e)
	    {
	      e.printStackTrace();
	    }
	}
    }

    public synchronized void 	setHLRMode(boolean hiddenLineRemoval)
    {
        if (hiddenLineRemoval)
        {
                Trace.println( "setHLRMode a true" );
        }
        else 
        {
                Trace.println( "setHLRMode a false" );
        }
	synchronized(CatiaV5Model.applicationLock)
        {
	  try
	    {
	      // Turning hidden-line removal off also turns OUTLINE mode off; turning it on leaves
	      // OUTLINE unchanged.
	      viewer3DProxy.setViewMode(HRD , hiddenLineRemoval);
	      if (!hiddenLineRemoval)
		viewer3DProxy.setViewMode(OUTLINE , false);
	    }
	  catch(Exception e)
	    {
	      e.printStackTrace();
	    }
        }
    }

    public synchronized void 	setSag(float sag)
    {
    }

    public synchronized float 	getSag()
    {
	// Always reports 0, since setSag stores nothing.
	return 0.f;
    }

    public synchronized void 	setWireframe(boolean yesNo)
    {
    }

    public synchronized boolean 	isWireframe()
    {
	return false;
    }

    public synchronized void 	setFlatShading(boolean flatShaded)
    {
    }
    
    public void	activate()
    {
    }

    public void enableText3D(boolean on_or_off)
    {
      System.out.println("jov CatiaRemoteSceneInterface : enableText3D : flag : "  +   on_or_off);
      // Writes a static option, so the setting applies to every user of VisuOptions, not only this
      // scene.
      VisuOptions.Text3DTesselationFlag = on_or_off;
    }
    
    public boolean text3DEnabled()
    {
      return VisuOptions.Text3DTesselationFlag;
    }
    
}
