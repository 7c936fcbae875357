/*
 * Runs one background thread that reads six-axis device events through a native call and turns
 * them into scene changes or mode changes. Move events go to MagellanMove. It rotates and
 * translates each selected node about its bounds centre in view-aligned axes. With nothing
 * selected, it orbits and shifts the viewpoint around the scene centre instead. Button events
 * toggle the translation, rotation and dominant-axis modes and scale the two sensitivities. Other
 * threads share the scene, view, sensitivity and mode fields through the setters, and the loop
 * ends when the device read returns 0 or the static stop flag is set.
 */
package com.lanvebex.catweb.spacemouse;

import com.lanvebex.catweb.spacemouse.natif.SpaceMouseInput;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.BoundedLeaf3D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds3D;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Canvas;
import java.util.Enumeration;

public class SpaceMouseActions extends Thread {
  // instance variable
  Scene sTheCurrentScene;
  /**
   * vLaVue and theView hold the same main view, one typed as View and one as Canvas; theView is
   * also the gate that lets the run loop handle events.
   */
  View vLaVue;
  Canvas theView = null;
  Viewpoint3D v3dVue;
  /**
   * Raw device counts are multiplied by these factors; each Increase or Decrease step multiplies
   * or divides by the matching multiplier, e.g. 0.05 becomes 0.075, then 0.1125.
   */
  float fTransFactor;
  float fRotFactor;
  float fRotMult;
  float fTransMult;
  private static float DEFAULTTRANSFACTOR = 0.05f;
  private static float DEFAULTROTFACTOR = 0.0005f;
  private static Point3 pVue;
  private boolean bDominant;
  private boolean bTranslation;
  private boolean bRotation;
  /**
   * Singleton handle and stop flag; run() clears both after a requested stop so the next
   * getSpaceMouseThread call builds a fresh thread.
   */
  private static SpaceMouseActions theThread = null;
  private static boolean stopIt = false;

  /**
   * The first call creates and starts the thread; later calls return the same instance until run()
   * clears it.
   */
  public static SpaceMouseActions getSpaceMouseThread() {
    if (theThread == null) {
      theThread = new SpaceMouseActions();
      theThread.start();
    }
    return theThread;
  }

  /**
   * The flag is only checked at the top of each loop pass, after the current device read has
   * returned.
   */
  public static void stopSpaceMouseThread() {
    System.out.println("Stop demande !");
    stopIt = true;
  }

  /**
   * The native library is loaded only when the browser vendor string lacks one vendor name; load
   * failures are logged and swallowed, so construction always finishes and run() later reports the
   * missing driver.
   */
  public SpaceMouseActions() {
    // init
    System.out.print("MAGELLAN: INIT of the class SpaceMouseActions V 0.5. ");

    // Determines the available interface (JNI or J/Direct)
    if (BrowserServices.get().getVendor().toLowerCase().indexOf("microsoft") == -1) {
      System.out.println("JNI supported.");

      // load the JNI DLL
      try {
        BrowserServices.get().loadLibrary("mgljni");
        System.out.println("MAGELLAN: JNI interface loaded.");
      } catch (Error e) {
        System.out.println("MAGELLAN: Fail to load JNI interface.");
        if (e instanceof UnsatisfiedLinkError)
          System.out.println("MAGELLAN: Interface not found: " + e.getMessage());
      } catch (Exception e) {
        if (e instanceof SecurityException)
          System.out.println("MAGELLAN: Not granted enough rights: " + e.getMessage());
      }
    } else { // J/Direct
     System.out.println("J/Direct supported.");
    }
    fTransFactor = DEFAULTTRANSFACTOR;
    fRotFactor = DEFAULTROTFACTOR;
    fRotMult = 1.5f;
    fTransMult = 1.5f;
    bDominant = false;
    // Both modes start on and dominant-axis mode off, which matches the rule the toggles keep.
    bTranslation = true;
    bRotation = true;
  }

  /**
   * A null viewer clears both view fields but keeps the old scene; run() then reads and drops
   * events until a viewer is set again.
   */
  public void setCurrentSceneViewer(SceneViewer newView) {
    if (newView == null) {
      System.out.println("MAGELLAN: Interface received a null SceneViewer.");
      theView = null;
      vLaVue = null;
      return;
    }
    sTheCurrentScene = newView.getScene();
    theView = newView.getMainView();
    vLaVue = newView.getMainView();
  }

  public SceneViewer getCurrentSceneViewer() {
    if (vLaVue != null)
      return vLaVue.getSceneViewer();
    else
      return null;
  }

  public float getSpaceMouseTranslationSensitivity() {
    return fTransFactor;
  }

  public float getSpaceMouseRotationSensitivity() {
    return fRotFactor;
  }

  public void setSpaceMouseRotationSensitivity(float newSensitivity) {
    fRotFactor = newSensitivity;
  }

  public void setSpaceMouseTranlationSensitivity(float newSensitivity) {
    fTransFactor = newSensitivity;
  }

  /**
   * Recurses through a Group built on the parent, combining that result with this node's inverted
   * transform via Matrix4.mult. A node without a parent yields identity, so that node's own
   * transform is not included.
   */
  public Matrix4 mGetAncestorInvert(Node pNode) {
    if (pNode == null) return Matrix4.getIdentity(); 

    if (pNode.getParent() == null)
      return Matrix4.getIdentity();
    else {
      Group ancestor = new Group(pNode.getParent());
      if (null == ancestor)
        return new Matrix4(pNode.getXForm()).getInvert();
      else {
        Matrix4 mAncestorX = new Matrix4(pNode.getXForm());
        Matrix4 mAncestorRet = new Matrix4(mAncestorX.getInvert());
        mAncestorRet = Matrix4.mult(new Matrix4(mGetAncestorInvert(ancestor)), mAncestorRet);
        return mAncestorRet;
      }
    }
  }

  /**
   * Expects at least six entries; indices 0 to 2 carry translation and 3 to 5 carry rotation.
   */
  private boolean bAllZero(short[] data) {
    if (((data[0]) == 0)
      && ((data[1]) == 0) && ((data[2]) == 0) && ((data[3]) == 0) && ((data[4]) == 0) && ((data[5]) == 0))
      return true;
    else
      return false;
  }
  
  
  public void ResetAllSensitivity() {
    fTransFactor=DEFAULTTRANSFACTOR;
    fRotFactor=DEFAULTROTFACTOR;   
  }  

  public void ResetRotSensitivity() {
    fRotFactor=DEFAULTROTFACTOR;   
  }  
  
  public void ResetTranSensitivity() {
    fTransFactor=DEFAULTTRANSFACTOR;
  }
    
  public void IncreaseAllSensitivity() {
    fTransFactor=fTransFactor*fTransMult;
    fRotFactor=fRotFactor*fRotMult;
  }

  public void IncreaseTranSensitivity() {
    fTransFactor=fTransFactor*fTransMult;
  }
    
  public void IncreaseRotSensitivity() {
    fRotFactor=fRotFactor*fRotMult;
  }
      
  /**
   * No lower or upper bound is kept; an increase followed by a decrease returns the factor to its
   * old value up to float rounding.
   */
  public void DecreaseAllSensitivity() {
    fTransFactor=fTransFactor/fTransMult;
    fRotFactor=fRotFactor/fRotMult;
  }
  
  public void DecreaseTranSensitivity() {
    fTransFactor=fTransFactor/fTransMult;
  }
  
  public void DecreaseRotSensitivity() {
    fRotFactor=fRotFactor/fRotMult;
  }
  
  /**
   * Translation and rotation are never both left off: turning translation off while rotation is
   * already off turns rotation back on.
   */
  public void ToggleTranslation() {
    bTranslation=!bTranslation;
    if ((false==bTranslation) && (false==bRotation))
      bRotation=true;
  }
  
  public void ToggleRotation() {
    bRotation=!bRotation;
    if ((false==bTranslation) && (false==bRotation))
      bTranslation=true;
  }
  
  public void ToggleDominant() {
    bDominant=!bDominant;
  }
  
  public boolean GetRotation() {
    return bRotation;
  }
  
  public boolean GetTranslation() {
    return bTranslation;
  }
  
  public boolean GetDominant() {
    return bDominant;
  }

  /**
   * These setters assign directly, without the at-least-one rule that the toggles keep.
   */
  public void SetRotation(boolean _bRotation) {
    bRotation = _bRotation;
  }
  
  public void SetTranslation(boolean _bTranslation) {
    bTranslation = _bTranslation;
  }
  
  public void SetDominant(boolean _bDominant) {
    bDominant = _bDominant;
  }
  
  /**
   * Modifies the caller's array in place. It masks disabled axes, optionally keeps only the
   * dominant axis, builds a rotation, then moves either the selection or the viewpoint and
   * repaints.
   */
  private void MagellanMove(short data[])  {
    if (null == sTheCurrentScene) {
      System.out.println("MAGELLAN: sTheCurrentScene is null.");
      return;    
    }

    SelectionBag sbSelectedObjects;
    if (null == (sbSelectedObjects = sTheCurrentScene.getSelectionBag())) {
      System.out.println("MAGELLAN: sbSelectedObjects is null");
      return;
    }
      
    // Zeroing the masked axes before the all-zero test drops events that only carried disabled
    // motion.
    if (false==bTranslation) {
      data[0]=0;
      data[1]=0;
      data[2]=0;
    }
    if (false==bRotation) {
      data[3]=0;
      data[4]=0;
      data[5]=0;
    }    
    
    // mouse not moved ?
    if ( bAllZero( data ) )
      return;
    
    // Keeps only the axis with the largest absolute count, and ties keep the lower index:
    // {5,-9,2,0,9,1} becomes {0,-9,0,0,0,0}.
    if (bDominant) {
      int i=0;
      for (int j=1; j<6; j++)
        if (Math.abs(data[j])>Math.abs(data[i]))
          i=j;
      for (int j=0; j<6; j++)
        if (j!=i)
          data[j]=0;
    }
    
    // Rotations about X, Y then Z are multiplied into mMove, each with an angle of count times
    // fRotFactor (200 counts at 0.0005 gives 0.1), and the Z count is negated.
    Matrix4 mMove = new Matrix4();
    Matrix4 mTmp = new Matrix4();
    Vector3 rotateAroundAxis = new Vector3();
    
    if (data[3] != 0) {// rot X
      mTmp.setIdentity();
      rotateAroundAxis.x = 1.0f;
      rotateAroundAxis.y = 0.0f;
      rotateAroundAxis.z = 0.0f;
      mTmp.setRotation(rotateAroundAxis, data[3] * fRotFactor);
      mMove.mult(mTmp);
    }// rot X

    if (data[4] != 0) {// rot Y
      mTmp.setIdentity();
      rotateAroundAxis.x = 0.0f;
      rotateAroundAxis.y = 1.0f;
      rotateAroundAxis.z = 0.0f;
      mTmp.setRotation(rotateAroundAxis, data[4] * fRotFactor);
      mMove.mult(mTmp);
    }// roty

    if (data[5] != 0) {// rot Z
      mTmp.setIdentity();
      rotateAroundAxis.x = 0.0f;
      rotateAroundAxis.y = 0.0f;
      rotateAroundAxis.z = 1.0f;
      mTmp.setRotation(rotateAroundAxis, (-data[5]) * fRotFactor);
      mMove.mult(mTmp);
    }// rotz

    // The viewpoint's right, up and sight directions form the frame used for both object and
    // camera motion.
    v3dVue = (Viewpoint3D) ((View) theView).getViewpoint();
    Direction3 right = v3dVue.getRightDirection();
    Direction3 sight = v3dVue.getSightDirection();
    Direction3 up = v3dVue.getUpDirection();

    // Selected Element
    BoundedGroup3D  pBoundedGroup3D  = null;
    Node            pNode            = null;
    
    // Calculate translation
    Matrix4 mCurrentXForm = new Matrix4();
    Matrix4 mCenterTrans  = new Matrix4();
    // From here mTmp and mCurrentXForm name the same matrix object, so the later "mCurrentXForm =
    // mTmp" assignments keep working on that one object.
    mTmp = mCurrentXForm;
    boolean bNothingSelected=true;
    Point3 pCenter;
    // A copy of the pure rotation, restored at the start of each selected node so translation
    // added for one node never carries into the next.
    Matrix4 mRotOnly = new Matrix4(mMove);
    for (Enumeration e = sbSelectedObjects.getSelectables(); e.hasMoreElements(); ) {
      bNothingSelected=false;
      mMove = new Matrix4(mRotOnly);
      SelectableNode sn = (SelectableNode)e.nextElement();
                  
      // Selectables of any type other than 1 or 2 are skipped, yet they still clear
      // bNothingSelected, so the viewpoint is not moved.
      switch(sn.getType()) {
        case 1: // group
          pNode  = sn.getNode();
          pBoundedGroup3D = (BoundedGroup3D)pNode;
          pBoundedGroup3D.updateBounds();
          // The group's bounds are refreshed before the centre is read; the centre is then mapped
          // through the global transform to become the pivot.
          pCenter = ((Bounds3D) pBoundedGroup3D.getBounds()).getCenter();
          //-- Do we have translation ?
          if(data[0]!=0 || data[1]!=0 || data[2]!=0) {
            float factor = 1.0f;
            // mMove is rebuilt from the rotations for every selected node, so each node gets a
            // single translation step.
            mMove.translate(factor*data[0]*fTransFactor, factor*data[1]*fTransFactor, factor*(-data[2])*fTransFactor);
          } // translation        
          //-- do the modif Matrix
          mCurrentXForm.set(pNode.getGlobalXForm());
          // The frame has the view axes as its columns and the pivot as its origin. The global
          // transform is multiplied by the frame's inverse, the move, the frame and then the
          // ancestors' inverse, so motion happens about the pivot in view axes.
          mCenterTrans.setComponents(right, up, sight, mCurrentXForm.mult(pCenter)); // maybe "right" and "sight" must be swap?
          mCurrentXForm = mTmp;
          mCurrentXForm.mult(mCenterTrans.getInvert());
          mCurrentXForm.mult(mMove);
          mCurrentXForm.mult(mCenterTrans);
          // as for a leaf, the global result is brought back under the ancestors
          mCurrentXForm.mult(mGetAncestorInvert(pNode.getParent()));
      
          pNode.setXForm(mCurrentXForm);
          pBoundedGroup3D.invalidateParentsBounds();
          break;
        case 2: // leaf
          pNode  = sn.getNode();
          // The pivot for a group is its refreshed bounds centre; for a bounded leaf it is its
          // current bounds centre, without a refresh; for any other node it is the origin.
          pCenter = null;
          if(pNode instanceof BoundedGroup3D) {
            BoundedGroup3D ancestorBoundedGroup = (BoundedGroup3D) pNode;
            ancestorBoundedGroup.updateBounds();
            pCenter = ((Bounds3D) ancestorBoundedGroup.getBounds()).getCenter();
          }
          else {
            if(pNode instanceof BoundedLeaf3D) {
              BoundedLeaf3D l = (BoundedLeaf3D) pNode;
              pCenter = ((Bounds3D) l.getBounds()).getCenter();
            }
            else pCenter = new Point3(0,0,0);
          }          
          //-- Do we have translation ?         
          if(data[0]!=0 || data[1]!=0 || data[2]!=0) {
            float factor = 1.0f;
            // Example: data[0]=100 at factor 0.05 gives a 5-unit step along the frame's first
            // axis, and the Z count is negated as in the group case.
            mMove.translate(factor*data[0]*fTransFactor, factor*data[1]*fTransFactor, factor*(-data[2])*fTransFactor);
          } // translation        
          //-- do the modif Matrix
          mCurrentXForm.set(pNode.getGlobalXForm());
          mCenterTrans.setComponents(right, up, sight, mCurrentXForm.mult(pCenter)); // maybe "right" and "sight" must be swap?
          mCurrentXForm = mTmp;
          mCurrentXForm.mult(mCenterTrans.getInvert());
          mCurrentXForm.mult(mMove);
          mCurrentXForm.mult(mCenterTrans);

          // FIXME could be optimise thx to the concatenation tree walk
          mCurrentXForm.mult(mGetAncestorInvert(pNode.getParent()));
      
          pNode.setXForm(mCurrentXForm);
          // Parent bounds are invalidated after each change so later bounds and scene-extent reads
          // see the new placement.
          pNode.invalidateParentsBounds();
          break;
          
        } // switch(sn.getType())  
        
      } //for (enumeration)
    // With no selection, the rotation is rebuilt about the view's right, up and sight axes; all
    // three signs are the reverse of object mode.
    if (bNothingSelected) {
      mMove.setIdentity();
        
      if (data[3] != 0) {// rot X
        mTmp.setIdentity();
        rotateAroundAxis.x = right.x;
        rotateAroundAxis.y = right.y;
        rotateAroundAxis.z = right.z;                
        mTmp.setRotation(rotateAroundAxis, -data[3] * fRotFactor);
        mMove.mult(mTmp);
      }// rot X

      if (data[4] != 0) {// rot Y
        mTmp.setIdentity();
        rotateAroundAxis.x = up.x;
        rotateAroundAxis.y = up.y;
        rotateAroundAxis.z = up.z;                
        mTmp.setRotation(rotateAroundAxis, -data[4] * fRotFactor);
        mMove.mult(mTmp);
      }// roty

      if (data[5] != 0) {// rot Z
        mTmp.setIdentity();
        rotateAroundAxis.x = sight.x;
        rotateAroundAxis.y = sight.y;
        rotateAroundAxis.z = sight.z;                
        mTmp.setRotation(rotateAroundAxis, data[5] * fRotFactor);
        mMove.mult(mTmp);
      }// rotz

      Matrix4 transform = v3dVue.getMatrix();

      if (transform==null) {
        System.out.println("MAGELLAN: getMatrix() returns null.");
        return;
      }

      Point3 point_visee = pVue;

      // The step scales with viewing distance: eye-to-target 600 at factor 0.05 gives 0.1 per
      // count, so data[0]=100 moves 10 units, with all three axes negated.
      float depth_of_scene = Point3.distance(v3dVue.getTarget(), v3dVue.getEyePosition()) * fTransFactor / 300.0f;

      // Translation along x, y and z
      Vector3 translation = new Vector3(-(float) data[0] * depth_of_scene, -(float) data[1] * depth_of_scene, -(float) data[2] * depth_of_scene);

      // Transformed into the referential linked to the viewpoint
      Vector3 transformed_translation = transform.mult(translation);

      BoundingSphere bsScene;
      // Returns without repainting when the extents or their centre are missing or invalid.
      if ((null == (bsScene = sTheCurrentScene.getSceneExtents())) || (bsScene.isValid() == false)) {
        System.out.println("MAGELLAN: getSceneExtents() returns null or invalid obj.");
        return;
      }
      Point3 sceneCenter = bsScene.getCenter();

      if (null == sceneCenter) {
        System.out.println("MAGELLAN: getCenter() returns null.");
        return;
      }

      // rotate the viewpoint around the scene center, then translate it
      transform.translate(-(sceneCenter.x), -(sceneCenter.y), -(sceneCenter.z));
      transform.mult(mMove.getInvert());
      transform.translate(sceneCenter.x + transformed_translation.x, sceneCenter.y + transformed_translation.y, sceneCenter.z + transformed_translation.z);
      v3dVue.setMatrix(transform);

    } // Nothing selected -> move the viewpoint
    
    // Only reached after a completed move; the early returns above skip the repaint.
    theView.repaint();
    
  } // MagellanMove()


  
  
  /**
   * The first read sits outside the loop, so a missing native method or denied permission yields 0
   * and goes straight to "No driver".
   */
  public void run() {
    int iReturn = 0;
    short data[] = new short[6];

    try {
      iReturn = SpaceMouseInput.magellanGetData( data );
    } catch (Error e) {
      iReturn = 0;
      if (e instanceof UnsatisfiedLinkError)
        System.out.println("MAGELLAN: Interface not found in run(): " + e.getMessage());
    } catch (Exception e) {
      iReturn = 0;
      if (e instanceof SecurityException)
        System.out.println("MAGELLAN: Not granted enough rights in run(): " + e.getMessage());
    }

    // Return 1 is a move event and 2 a button event; for buttons, data[0] equal to 1 marks a press
    // and data[1] the button code, and releases are ignored.
    while( iReturn!=0 && !stopIt) {
      // loop waiting for Magellan events
      try {
        if (theView != null) {
          switch (iReturn)
          {
            case 1: // move event
              MagellanMove(data);
              break;
            case 2: // button event
              if(data[0] == 1) {// if data[0]==1 then press else then release; for few of ours buttons
                switch (data[1])
                {
                  case 2:// left button
                    ToggleTranslation();
                    break;
                  case 3:// right button
                    ToggleRotation();
                    break;
                  case 4:// middle button
                    vLaVue.reframe();
                    break;
                  case 5:// menu button
                    ToggleDominant();
                    break;
                  case 6:// button 1
                    IncreaseAllSensitivity();
                    break;
                  case 7:// button 2
                    DecreaseAllSensitivity();
                    break;
                  case 8:// button 1 + button 2
                    ResetAllSensitivity();
                    break;
                  default:
                    break;
                }// end switch
              }
              break;
          }// end switch
        }// end if
      }// try
      catch (Error e) {
        System.out.println("MAGELLAN: 'Error' in run().");
      }
      catch (Exception e) {
        System.out.print("MAGELLAN: Exception: ");
        e.printStackTrace();
      }

      iReturn = SpaceMouseInput.magellanGetData( data );
    }

    // A zero read leaves theThread set; only a requested stop resets the flag and clears the
    // singleton.
    if (iReturn == 0) 
      System.out.println("MAGELLAN: No driver.");
    else {
      System.out.println("MAGELLAN: Interface stopped.");
      stopIt   = false;
      theThread= null;
    }

  }// end run()
}
