/*
 * Wraps a remote CORBA scene proxy and forwards display settings to it: background colour, edge,
 * flat-shading, HRD and mesh flags, wireframe, clash sag and 3D text. Nearly every remote call
 * runs inside a lock on the proxy, and a CORBA SystemException is printed and passed to
 * CORBAError.setError. The cached wireframe and sag fields change only when the remote call
 * succeeds. The two static fields are shared by all instances, so activate() re-sends a scene's
 * colour only when it differs from the last colour any instance sent.
 */
package com.lanvebex.catweb.remote.model;

import com.lanvebex.catweb.catlet.util.CORBAError;
import com.lanvebex.catweb.catlet3D.model.CATWebScene3DNlsIDL;
import com.lanvebex.catweb.catlet3D.model.VisuOption;
import com.lanvebex.catweb.visu.scene.ClippingPlane;
import com.lanvebex.catweb.visu.scene.RemoteSceneInterface;

import java.awt.Color;

import org.omg.CORBA.SystemException;

public class CORBARemoteSceneInterface implements RemoteSceneInterface {

  /**
   * Proxy to the server scene and also the lock object for the calls below, so code that
   * synchronizes on the same proxy object runs one call at a time.
   */
  CATWebScene3DNlsIDL remoteScene = null; 
  /**
   * Cached copy of the server's wireframe state, read once by the constructor and returned
   * unchanged when a later remote read fails.
   */
  boolean wireframe = false;
  float sag = 0.0f;

  /**
   * Colour this instance last requested, kept so that activate() can send it again after another
   * scene has changed the shared colour.
   */
  protected Color backgroundColor = null;
  //must be kept static so only the most recent scene can set it in client
  protected static Color currentBackgroundColor = null;


 //shared among all instances
  protected static CORBARemoteSceneInterface activeScene = null;

  /**
   * The constructor reads sag and wireframe from the server, and both getters lock on the proxy,
   * so the scene passed in must be non-null.
   */
  public CORBARemoteSceneInterface(CATWebScene3DNlsIDL scene) {

    remoteScene = scene;
    sag = getSag();
    wireframe = isWireframe();


  }

  /**
   * Every other method locks on or calls this proxy, so none of them may be used after dispose().
   */
  public void dispose() { remoteScene = null; }  

  public void setClipping(boolean on) {
 
  }
 
  public void setClippingPlane(ClippingPlane cp) {


  }

  public void setBackgroundColor(Color backColor) {
 
    backgroundColor = backColor;
    // The static is set before the remote call, so it records this colour as shown even if the
    // call then fails.
    currentBackgroundColor = backColor;



         synchronized (remoteScene) {

         try {

           // Colour channels in 0–255 are cast to short. For example, (255, 128, 0) is sent as
           // 255, 128, 0.
           remoteScene.setSceneBackgroundColor((short)backColor.getRed(), (short)backColor.getGreen(), (short)backColor.getBlue() );

         } catch (SystemException se) {

           se.printStackTrace();
           CORBAError.setError(0, se.getMessage());
         }
       }

   
  }

  public void setEdgeMode(boolean on) {


         // The server takes visual option flags as a short: 1 switches the option on and 0
         // switches it off.
         short val = (short) (on ? 1 : 0); 

         synchronized (remoteScene) {

         try {

           remoteScene.setVisuOption( VisuOption.EDGE, val);

         } catch (SystemException se) {

           se.printStackTrace();
           CORBAError.setError(0, se.getMessage());
         }
       }
 

  }

  public void setFlatShading(boolean on) {

 

       
         short val = (short) (on ? 1 : 0);

         synchronized (remoteScene) {

         try {

           remoteScene.setVisuOption( VisuOption.FLAT_SHADING, val);

         } catch (SystemException se) {

           se.printStackTrace();
           CORBAError.setError(0, se.getMessage());
         }
       }

  }

  public void setHLRMode(boolean on) {


         short val = (short) (on ? 1 : 0);
         synchronized (remoteScene) {

         try {

           remoteScene.setVisuOption( VisuOption.HRD, val);

         } catch (SystemException se) {

           se.printStackTrace();
           CORBAError.setError(0, se.getMessage());
         }
       }


   
  }

  public void setMeshMode(boolean on) {
   
        short val = (short) (on ? 1 : 0);

        synchronized (remoteScene) {

         try {

           remoteScene.setVisuOption( VisuOption.MESH, val);

         } catch (SystemException se) {

           se.printStackTrace();
           CORBAError.setError(0, se.getMessage());
         }
       }

  }

  public boolean isWireframe() {
    
     
      synchronized (remoteScene) {

        try {

          // The cache is refreshed only on success, so a failed call returns the previous value.
          wireframe = remoteScene.getWireframe(); 

        } catch (SystemException se ) {

          se.printStackTrace();
          CORBAError.setError(0, se.getMessage());
        }
      }

     return wireframe; 
     
  }

  public void setWireframe(boolean on) {
     

      synchronized (remoteScene) {

      try {

          remoteScene.setWireframe( on );
                 
          // Assigned after the remote call returns, so a SystemException leaves the cached value
          // as it was.
          wireframe  = on;
       
        } catch (SystemException se) {

          se.printStackTrace();
          CORBAError.setError(0, se.getMessage());

        }
      } 

     
  }

  public void setSag( float s) {
    


        synchronized (remoteScene) {

        try {

          remoteScene.setClashSag( s );
         
          // As with wireframe, sag changes only when setClashSag succeeds.
          sag = s;
       } catch (SystemException se) {

         se.printStackTrace();
         CORBAError.setError(0, se.getMessage());

       }

    }

  }

  public float getSag() {
   
    synchronized (remoteScene) {

       try {

         sag = remoteScene.getClashSag();
         } catch (SystemException se) {
 
        se.printStackTrace();
        CORBAError.setError(0, se.getMessage());

        }
     } 

   return sag;  

  }

  public void enableText3D( boolean enable ) {

    // Unlike the other setters, this call takes no lock on the proxy and catches any Exception,
    // printing it without recording a CORBAError.
    try {

        remoteScene.enableText3D( enable );
 
        }
        catch ( Exception e ) {
        e.printStackTrace( );
        }

  
  }


  public boolean text3DEnabled() { 

    boolean b = false;

    try {

        // Returns false whenever the remote query throws.
        b = remoteScene.text3DEnabled( );
 
        }
        catch ( Exception e ) {
        e.printStackTrace( );
        }

    return b;

  }

  public void activate() { 

    System.out.println("CORBA scene activatation : ");

    // Activating the scene that is already active sends nothing.
    if ( activeScene == this) return;

    activeScene = this;

    // For example, suppose scene A set red and scene B set blue. When B is activated after A, blue
    // differs from red, so blue is sent and becomes current. Activating A again then re-sends red.
    // A scene whose colour was never set sends nothing and leaves the shared colour as it is.
    if (backgroundColor != null && !backgroundColor.equals(currentBackgroundColor) ) {

         synchronized (remoteScene) {

         try {

           remoteScene.setSceneBackgroundColor((short)backgroundColor.getRed(), (short)backgroundColor.getGreen(), (short)backgroundColor.getBlue() );

         } catch (SystemException se) {

           se.printStackTrace();
           CORBAError.setError(0, se.getMessage());
         }
       }
      
      currentBackgroundColor = backgroundColor;



   }        

  }

}
