/*
 * Converts a remote 3D viewpoint to and from a flat 16-element double buffer that is exchanged
 * over CORBA. getRemoteViewpoint fetches the buffer through a holder and unpacks it into a new
 * Viewpoint3D. setRemoteViewpoint packs a Viewpoint3D into the same layout and posts it. The
 * shared layout is: eye position at 0-2, sight direction at 3-5, up direction at 6-8, vertical
 * direction at 9-11, focus, near and far distances at 12-14, and the clip flag at 15. CORBA system
 * exceptions are caught and traced rather than propagated.
 */
package com.lanvebex.catweb.basecx.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATBufferedViewpoint3DORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIAViewpoint3DORB;
import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.math.Direction3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

import org.omg.CORBA.SystemException;

public class ViewpointHelper {
  /**
   * the trace.
   */
  private static Trace trace=Trace.getInstance("Viewpoint");

  /**
   * Returns the current viewpoint of a remote Xeo.
   * @param viewpointStub the <TT>CATIAViewpoint3DORB</TT> of the remote Xeo.
   * @return the viewpoint of the remote Xeo or <code>null</code> if a problem
   *         occured.
   */
  public static Viewpoint3D getRemoteViewpoint (CATIAViewpoint3DORB viewpointStub) {
    trace.println("ViewpointHelper.getRemoteViewpoint ()");
    if (viewpointStub==null) {
      trace.println("\t... ERROR: viewpoint stub is null");
      return (null);
    }
    // The holder acts as an out-parameter: the remote call fills holder.value, so the holder must
    // exist before the call is made.
    CATBufferedViewpoint3DORBHolder holder=new CATBufferedViewpoint3DORBHolder();
    try {
      viewpointStub.getBufferedViewpoint3D(holder);
    }
    catch (SystemException exception) {
      trace.println("\t... EXCEPTION in getBufferedViewpoint3D\n"+exception);
      return (null);
    }

    // A null buffer means the remote side returned nothing usable, so no viewpoint is built.
    if (holder.value==null) {
      trace.println("\t... ERROR: bad returned buffer");
      return (null);
    }
    // A length other than 16 is only traced, and decoding still reads indices 0 to 15.
    if (holder.value.length!=16) {
      trace.println("\t... WARNING: strange buffer length <"+holder.value.length+">");
    }

    // création du nouveau point de vue
    Viewpoint3D viewpoint=new Viewpoint3D();
    Point3D eyePosition=new Point3D();
    // Values arrive as doubles and are narrowed to float, so any precision beyond float range is
    // lost.
    eyePosition.x=(float) holder.value[0];
    eyePosition.y=(float) holder.value[1];
    eyePosition.z=(float) holder.value[2];
    viewpoint.setEyePosition (eyePosition);

    Direction3D sightDirection=new Direction3D();
    sightDirection.x=(float) holder.value[3];
    sightDirection.y=(float) holder.value[4];
    sightDirection.z=(float) holder.value[5];
    viewpoint.setSightDirection (sightDirection);

    Direction3D upDirection=new Direction3D();
    upDirection.x=(float) holder.value[6];
    upDirection.y=(float) holder.value[7];
    upDirection.z=(float) holder.value[8];
    viewpoint.setUpDirection (upDirection);

    Direction3D verticalDirection=new Direction3D();
    verticalDirection.x=(float) holder.value[9];
    verticalDirection.y=(float) holder.value[10];
    verticalDirection.z=(float) holder.value[11];
    viewpoint.setVerticalDirection (verticalDirection);

    viewpoint.setFocusDistance ((float) holder.value[12]);
    viewpoint.setNearPlaneDistance ((float) holder.value[13]);
    viewpoint.setFarPlaneDistance ((float) holder.value[14]);

    boolean clip=true;
    // Any nonzero value means clipped. For example, 1.0 and 0.5 both give true, and only exactly 0
    // gives false.
    if (holder.value[15]==0) {
      clip=false;
    }
    viewpoint.setClipped (clip);

    return (viewpoint);
  } // end getRemoteViewpoint

  /**
   * Modifies the viewpoint of a remote Xeo.
   * @param viewpoint the <TT>Viewpoint3D</TT> local representation of
   *        the viewpoint.
   * @param viewpointStub the <TT>CATIAViewpoint3DORB</TT> of the remote Xeo.
   */
  public static void setRemoteViewpoint (Viewpoint3D viewpoint, CATIAViewpoint3DORB viewpointStub) {
    trace.println("ViewpointHelper.setRemoteViewpoint ()");
    if ((viewpoint==null) || (viewpointStub==null)) {
      trace.println("\t... ERROR: null local or remote viewpoint");
      return;
    }
    // Uses the same 16-slot layout that getRemoteViewpoint reads, so a set followed by a get keeps
    // each field at its index.
    double[] buffer=new double[16];

    // construction du buffer de données
    Point3D eyePosition=viewpoint.getEyePosition ();
    buffer[0]=eyePosition.x;
    buffer[1]=eyePosition.y;
    buffer[2]=eyePosition.z;

    Direction3D sightDirection=viewpoint.getSightDirection ();
    buffer[3]=sightDirection.x;
    buffer[4]=sightDirection.y;
    buffer[5]=sightDirection.z;

    Direction3D upDirection=viewpoint.getUpDirection ();
    buffer[6]=upDirection.x;
    buffer[7]=upDirection.y;
    buffer[8]=upDirection.z;

    Direction3D verticalDirection=viewpoint.getVerticalDirection ();
    buffer[9]=verticalDirection.x;
    buffer[10]=verticalDirection.y;
    buffer[11]=verticalDirection.z;

    buffer[12]=viewpoint.getFocusDistance ();
    buffer[13]=viewpoint.getNearPlaneDistance ();
    buffer[14]=viewpoint.getFarPlaneDistance ();

    // The boolean is encoded as 1.0 or 0.0, which the getter decodes back to the same value.
    double clip=0.;
    if (viewpoint.isClipped ()) {
      clip=1.;
    }
    buffer[15]=clip;

    // le buffer est 'posté' sur le serveur
    try {
      // A failure here is only traced, so the caller gets no signal that the remote viewpoint was
      // left unchanged.
      viewpointStub.setBufferedViewpoint3D(buffer);
    }
    catch (SystemException exception) {
      trace.println("\t... EXCEPTION: in setBufferedViewpoint\n"+exception);
    }
    return;
  } // end setRemoteViewpoint

} // end ViewpointHelper, class
