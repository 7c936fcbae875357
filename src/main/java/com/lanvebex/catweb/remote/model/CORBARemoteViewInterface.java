/*
 * Gets rendered images and pick results from a remote CORBA scene on behalf of a local view.
 * getImage packs a 3D viewpoint into a 17-float array, sends it with setViewpoint, and then asks
 * for a compressed image, all while holding the proxy lock. A non-zero status in the ShortHolder
 * marks a server-side failure and makes the method return null. pick asks the server for the pick
 * path at a pixel and matches it against the top-level children of the local scene's 3D layer.
 * getReframedViewpoint asks the server for a viewpoint framing a model or element and unpacks the
 * returned array into a Viewpoint3D.
 */
package com.lanvebex.catweb.remote.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.model.PickedInfo;
import com.lanvebex.catweb.catlet.util.CORBAError;
import com.lanvebex.catweb.catlet.util.PickPathUtilities;
import com.lanvebex.catweb.catlet3D.model.CATWebScene3DNlsIDL;
import com.lanvebex.catweb.catlet3D.model.VisuOption;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.CATCompressedDepthBuffer;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.RemoteViewInterface;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

/**
 * Defines methods used to get images from the server
 **/
public class CORBARemoteViewInterface implements RemoteViewInterface {

  CATWebScene3DNlsIDL remoteScene = null;
  Scene localScene = null;
  /**
   * Reused buffer for outgoing viewpoints. Entries 0–2 hold the eye, 3–5 the sight direction, 6–8
   * the up direction, 9–11 the vertical direction, 12 the rotation point distance, 13 near, 14
   * far, 15 the clip flag and 16 the angle. It is shared between calls, and getImage is
   * synchronized so that two calls cannot fill it at once.
   */
  float[] coord = new float[17];
  float[] vptIDL = new float[17];
  /**
   * Shared status holder written by the server. Callers reset it to 0 before each call and treat
   * any non-zero value as failure.
   */
  ShortHolder ier = new ShortHolder((short)0);
  int remoteWidth = 0;
  int remoteHeight = 0;


  public CORBARemoteViewInterface(CATWebScene3DNlsIDL scene, Scene localScn) {
    
    remoteScene = scene;
    localScene = localScn;
  }

  /**
   * Clears the proxy, the scene, the buffers and the holder, so the methods that use them cannot
   * run after this.
   */
  public synchronized void dispose() { 
     
    remoteScene = null;
    localScene = null;
    coord = null;
    vptIDL = null;
    ier = null;
  }


  public synchronized void setImageSize(int width, int height) {
    
      synchronized (remoteScene) {
      
      try {
  
          // The server receives the aspect ratio height/width together with the width. For
          // example, 800x600 sends 0.75 and 800. Widths above 32767 wrap when cast to short.
          float ratio = height / (float) width ;
      
          ier.value = 0;
          remoteScene.setScreenSize( ratio , (short)width, ier);
          
        } catch (SystemException se) {
          
          se.printStackTrace();
          CORBAError.setError( 0,se.getMessage() );
          Trace.println("CORBA error in sending viewpoint to server");  
               
        }
      }

  }

  /**
   * Returns null for any viewpoint that is not a Viewpoint3D, on a CORBA exception, or when the
   * server reports a non-zero status at either step.
   */
  public synchronized CATCompressedImage getImage(Viewpoint vpt) {
    
     byte[] img = null;

    
    if (vpt instanceof Viewpoint3D) {

      Viewpoint3D vp3d =(Viewpoint3D)vpt;
      
      coord[0] = vp3d.getEyePosition().x;
      coord[1] = vp3d.getEyePosition().y;
      coord[2] = vp3d.getEyePosition().z;

      coord[3] = vp3d.getSightDirection().x;
      coord[4] = vp3d.getSightDirection().y;
      coord[5] = vp3d.getSightDirection().z;

      coord[6] = vp3d.getUpDirection().x;
      coord[7] = vp3d.getUpDirection().y;
      coord[8] = vp3d.getUpDirection().z;

      coord[9] = vp3d.getVerticalDirection().x;
      coord[10] = vp3d.getVerticalDirection().y;
      coord[11] = vp3d.getVerticalDirection().z;

      coord[12] = vp3d.getRotationPointDistance();
      coord[13] = vp3d.getNearPlaneDistance(); 
      coord[14] = vp3d.getFarPlaneDistance();
      // The boolean clip state travels as 1.0f or 0.0f.
      coord[15] = vp3d.isClipped() ? 1.0f : 0.0f;
      coord[16] = vp3d.getAngleD();


      synchronized (remoteScene) {
      
        try {

          ier.value = 0;
          remoteScene.setViewpoint(coord, ier);

        } catch (SystemException se) {

          se.printStackTrace();
          CORBAError.setError( 0,se.getMessage() );
          Trace.println("CORBA error in sending viewpoint to server"); 
          return null;
        }  

        // If the server rejects the viewpoint, no image is requested.
        if (ier.value != 0) {
        
          return null;

        }

      // The waiting cursor covers only the image transfer and is hidden on both the success path
      // and the exception path.
      CommonSupport.showWaitingCursor();
    
      try {

         ier.value = 0;
         img = remoteScene.getCompressedImage(ier);

        } catch (SystemException se) {
          
          CORBAError.setError( 0,se.getMessage() );
          CommonSupport.hideWaitingCursor();
          Trace.println("CORBA error in getting the image");  
          return null; 
        }

   
       CommonSupport.hideWaitingCursor();
   
      if ( ier.value != 0 ) {

       return null;

      }
      }
      
     return new CATCompressedImage( img);

    }  
  
   return null; 
  }

  public CATCompressedDepthBuffer getDepthBuffer(Viewpoint3D vpt) {
    
    if (remoteScene == null || vpt == null) return null;

    
    return null;

  }

  /**
   * Scans the layer's children in order and stops at the first match. A CORBAModel3D matches when
   * PickPathUtilities.contains(iPath, its path) holds; it is added and then searched in turn
   * through its own buildPickRecord. A CORBAElement3D must have a path exactly equal to iPath. If
   * nothing matches, the record's list is left as it was.
   */
  public void buildPickRecord(PickRecord pickRecord, PickedData[] iPath) {
    int i;
    BoundedGroup3D layer3D = localScene.get3DLayer();

    for (i = 0 ; i <layer3D.numChildren(); i++) {
      Node child = layer3D.getChild(i);
      
      if (child instanceof CORBAModel3D) {
        CORBAModel3D child3D = (CORBAModel3D) child;
        
        if (PickPathUtilities.contains(iPath,child3D.getPickPath())) {
          // model found, have a look in the model and stop
        
          pickRecord.list.addElement(child3D);
          child3D.buildPickRecord(pickRecord, iPath);
          return;
        }
      } else 
       if (child instanceof CORBAElement3D) {
        CORBAElement3D child3D = (CORBAElement3D) child;
       
        if (PickPathUtilities.equals(child3D.getPickPath(), iPath)) {
           
          pickRecord.list.addElement(child3D);
          Trace.print("FOUND OK ");
          Trace.println(PickPathUtilities.toString(child3D.getPickPath()));

          return;
        }
      }
    }
    
  }


  public synchronized PickPathList pick(int x, int y,Viewpoint vpt) {
 
   if (remoteScene == null) return null;  
   PickPathList pickList = null;
   PickRecord pickRecord = null;
   PickedInfo  pickedInfo = null;
   // Uses its own holder rather than the shared field.
   ShortHolder ier = new ShortHolder( (short) 0);

    synchronized (remoteScene) {
      
      try {
        

        pickedInfo = remoteScene.getPickPath(  (short)x , (short)y, ier);
        pickRecord = new PickRecord();
   

        pickRecord.remotePick = true;

        // The hit point is copied from the first three server values.
        pickRecord.hit_point = new Point3(pickedInfo.point[0], pickedInfo.point[1], pickedInfo.point[2]);

        if ( vpt != null ) {
          if (vpt instanceof Viewpoint3D) {
            // depth of the hit point along the sight direction

            Viewpoint3D v = (Viewpoint3D) vpt; 
            // The depth is the dot product of the hit point with the sight direction, measured
            // from the origin and not from the eye. For example, sight (0,0,-1) and hit (1,2,5)
            // give z = -5.
            pickRecord.z =  v.getSightDirection().x * pickedInfo.point[0] + v.getSightDirection().y * pickedInfo.point[1] + v.getSightDirection().z * pickedInfo.point[2];

          }

        }

        // Matching runs while the proxy lock is still held.
        buildPickRecord(pickRecord, pickedInfo.pickPath);

        pickList = new PickPathList();
        pickList.addElement(pickRecord);

     
      } catch (SystemException se) {

        se.printStackTrace();
        CORBAError.setError( 0,se.getMessage() );
        Trace.println("CORBA error while getting pickpath from server"); 
        return null;

      }  

    }

     // The status is checked only after the record is built, so a server failure discards that
     // record and returns null.
     if ( ier.value != 0) {
        
          Trace.println("something went wrong on server side for picking");

          return null; 
     }


 
    return pickList;

    
  }

  public void setDithering(boolean on) {
   
      
         short val = (short) (on ? 1 : 0);

         synchronized (remoteScene) {

         try {

           remoteScene.setVisuOption( VisuOption.DITHER, val);

         } catch (SystemException se) {

           se.printStackTrace();
           CORBAError.setError(0, se.getMessage());
         }
       }
   

  }   


  /**
   * Models are reframed with reframeOnDocument and elements with reframeOnElement. Any other node
   * type returns null.
   */
  public synchronized Viewpoint3D getReframedViewpoint( Node node ) {
 

    boolean isElement = false;
    PickedData[] path = null; 

    if ( node instanceof CORBAModel3D ) {

        path = ((CORBAModel3D) node).getPickPath();

    } else if ( node instanceof CORBAElement3D ){

        isElement = true; 
        path = ((CORBAElement3D) node).getPickPath();
    }      

    if (path == null) return null;

    ShortHolder ier = new ShortHolder( (short) 0);
    float coords[] = null;


    synchronized (remoteScene) {
      
      try {

        ier.value = 0;  
        
        if ( isElement ) {
           coords =  remoteScene.reframeOnElement(path,ier);
        } else {
          coords  =  remoteScene.reframeOnDocument(path,ier);
        }

      } catch (SystemException se) {

        se.printStackTrace();
        CORBAError.setError( 0,se.getMessage() );

        return null;
      }  
    }

     if ( ier.value != 0) {
        
          Trace.println("couldn't get reframed viewpoint");

          return null; 
     }

     Viewpoint3D vpt = null;

     // At least 16 values are needed to build a viewpoint. Slot 12 becomes the focus distance, the
     // same slot getImage fills with the rotation point distance. With fewer than 16 values the
     // method returns null.
     if ( coords != null && coords.length >= 16 ) {

         float coord[] =  coords;
         
         vpt = new Viewpoint3D();
         vpt.setEyePosition( new Point3(coord[0], coord[1], coord[2]));
         vpt.setSightDirection(new Direction3(coord[3], coord[4], coord[5]) );
         vpt.setUpDirection(new Direction3(coord[6], coord[7], coord[8]) );
         vpt.setVerticalDirection(new Direction3(coord[9], coord[10], coord[11]) );
         vpt.setFocusDistance(coord[12]);
         vpt.setNearPlaneDistance(coord[13]);
         vpt.setFarPlaneDistance(coord[14]); 
         // Any non-zero flag value means clipped.
         if ( coord[15] != 0.0f ) {
           vpt.setClipped(true);
         } else {
           vpt.setClipped(false);
         }
     }

     // The angle is applied only when exactly 17 values arrive; with 16 it keeps the Viewpoint3D
     // default. The viewpoint already exists here, because 17 also passes the earlier test.
     if ( coords != null && coords.length == 17 ) {

        vpt.setAngle (coords[16] );   

     }
  



   return vpt;

    
  }
}
