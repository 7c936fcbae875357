/*
 * Rotates the viewpoint around its rotation point while the mouse is dragged, like a trackball.
 * Each mouse position is mapped onto a virtual sphere centred on the rotation point. start records
 * the press position, view size and sphere radius, saves the viewpoint and switches remote model
 * groups to bounding-box display. It can also pick the geometry under the mouse and move the
 * rotation point there, showing a marker node. interim rotates the viewpoint for each drag event,
 * and stop recomputes polar parameters, restores the display and hides the marker, so start must
 * run before interim.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

///
/// The polar rotation of the user point of view interactively.
///

public class RotatePolar extends BasicInteractor {
    ///
    /// The origin of the mouse motion on the screen.
    ///

    private int org_x, org_y;

    ///
    /// The size of the window that contains the scene (the view).
    ///

    private int width, height;

    ///
    /// The time of the mouse down event.
    ///

    private long t1 = 0;

    ///
    /// The sight direction of the viewpoint.
    ///

    private Direction3 sight0 = null;

    ///
    /// The look at node. Displayed at the intersection of the ray defined
    /// by the mouse position with the geometry where the new rotation point
    /// is set.
    ///

    private LookAtNode lookAtNode = null;

    ///
    /// The position of the mouse at the previous event processing.
    ///

    private int prev_x, prev_y;

    ///
    /// The rotation center.
    ///

    private Point3 rotationCenter=null;

    ///
    /// The speed of the viewpoint.
    ///
    private float v_speed=0;

    ///
    /// A flag indicating that a full drag is performed on a look at point.
    ///

    private boolean lookat_picked=false;

    ///
    /// A flag that indicates when the click-look at mode is enabled.
    ///

    private boolean enable_lookat_pick=false;

    ///
    /// The radius of the virtual sphere used to map the mouse motion.
    ///

    private float radius=0;

    ///
    /// The standard constructor.
    ///

    public RotatePolar (InputChar ic, View view, String name, StatusBar sb)
    {
        super(ic, view, name, sb);

        cursor = new Cursor(Cursor.HAND_CURSOR);
        // The marker node is created once and reused for every drag; it is shown and activated
        // only when a press pick hits geometry.
        lookAtNode = new LookAtNode(this) ;
    }

    ///
    /// Enables or disables the click-look at mode for the polar rotation
    /// interactor.
    ///

    public void enableLookAtPick(boolean value)
    {
        // The flag is read only in start, so changing it during a drag takes effect at the next
        // press.
        enable_lookat_pick = value;
    }

    ///
    /// Gets the click-look at mode for the polar rotation interactor.
    ///

    public boolean lookAtPickEnabled()
    {
        return enable_lookat_pick;
    }

    ///
    /// Displays the bounding box of the subtrees whose hanging scene is
    /// remote or hide it.
    ///

    private void setShowBoundingBoxMode(boolean flag)
    {
        Scene scene = theView.getScene();
        // Annotations are toggled opposite to the box mode: hidden while boxes are shown, visible
        // again when the flag is false.
        scene.getAnnotations().setVisible(!flag);

        Group model3d = scene.get3DLayer();
        // Only direct children of the 3D layer that are Model3DGroup are visited; other nodes keep
        // their display.
        for ( int i = 0 ; i < model3d.numChildren() ; i++ )
        {
            Node child = model3d.getChild(i);
            if ( child instanceof Model3DGroup )
            {
                setShowBoundingBoxOfModel3DGroup((Model3DGroup) child,flag);
            }
        }
    }

    ///
    /// Displays the bounding box of the leaves of the subtree whose hanging
    /// scene is remote.
    ///

    private void setShowBoundingBoxOfModel3DGroup(Model3DGroup group,
                                                  boolean flag)
    {
        // A non-remote group returns at once with its whole subtree, so a remote group nested
        // under a local one is never reached.
        if ( !group.isRemote() )
        {
            return;
        }
        // Only the innermost groups get the flag: a group with any Model3DGroup child counts as
        // having one even if that child is local and returns immediately.
        boolean hasAvoidingGroups = false;

        for ( int i = 0 ; i < group.numChildren() ; i++ )
        {
            Node child = group.getChild(i);
            if ( child instanceof Model3DGroup )
            {
                hasAvoidingGroups = true;
                setShowBoundingBoxOfModel3DGroup((Model3DGroup) child,flag);
            }
        }
        if ( !hasAvoidingGroups )
        {
            group.setShowBoundingBox(flag);
        }
    }

    ///
    /// Starts a new spin. The parameters inside are initialized.
    ///

    public void start(AWTEvent event)
    {
        Trace.println("Start Rotate command.");
        setCursor();
        org_x = ((MouseEvent) event).getX();
        org_y = ((MouseEvent) event).getY();
        prev_x = org_x;
        prev_y = org_y;

        Viewpoint3D vp = (Viewpoint3D) theView.getViewpoint();
        // Sphere radius is 90% of the rotation point distance times the sine of the view angle in
        // degrees; for distance 10 and angle 30 it is 0.9*10*0.5 = 4.5.
        radius = (float) (0.9f*vp.getRotationPointDistance()*Math.sin(vp.getAngleD()*Math.PI/180));
        rotationCenter = vp.getRotationPoint();

        t1 = System.currentTimeMillis();
        // Stops any running animation so it does not keep moving the viewpoint while the user
        // drags.
        theView.stopViewpointAnimation();
        // The view is cast to Component, so it must be an AWT component for this interactor to
        // work.
        width = ((Component) theView).getSize().width;
        height = ((Component) theView).getSize().height;

        // Polar parameters are refreshed before the sight direction is read so both describe the
        // same viewpoint.
        vp.computePolarParameters();
        sight0 = new Direction3(vp.getSightDirection());

        theView.saveViewpoint();

        setShowBoundingBoxMode(true);

        // Perform a pick and look at the clicked object.
        if ( enable_lookat_pick == true )
        {
            PickRecord pick = theView.pick3DNode(org_x,org_y);
            // A pick without a hit point is ignored and the drag rotates around the current
            // rotation point.
            if(( pick != null ) && ( pick.hit_point != null))
            {
                Point3 eye = vp.getEyePosition();
                float rpd = vp.getRotationPointDistance();
                Point3 newRotPoint = new Point3(eye.x + rpd*sight0.x,
                                                               eye.y + rpd*sight0.y,
                                                               eye.z + rpd*sight0.z);
                Point3 hitPoint = pick.hit_point;

                Vector3 eyeToHit = new Vector3(hitPoint.x - eye.x,
                                               hitPoint.y - eye.y,
                                               hitPoint.z - eye.z);
                lookAtNode.setVisible(true);
                lookAtNode.setPoint(hitPoint);
                lookAtNode.activate(theView);
                // A copy of the viewpoint receives the hit point as its rotation point; sight0 is
                // re-read from that copy to match it.
                Viewpoint3D savedVP = new Viewpoint3D(vp);
                savedVP.setRotationPoint(hitPoint);

                sight0 = new Direction3(savedVP.getSightDirection());

                // Change smoothly the viewpoint.
                if (theView.hasRemoteModels())
                {
                    // With remote models the new viewpoint is applied at once and listeners are
                    // notified; otherwise it is interpolated.
                    theView.setViewpoint(savedVP);
                    fireViewpointChangedEvent();
                    theView.refresh();
                }
                else
                    theView.smoothlySetViewpoint(savedVP);
                // While this is true, interim drops drag events until the interpolation started
                // above has finished.
                lookat_picked=true;
            }
        }
    }

    ///
    /// This interim function is used to implement the polar rotation of the
    /// point of view of the user interactively.
    ///

    public void interim(AWTEvent event)
    {
        if (!(event instanceof MouseEvent))
        {
            return;
        }
        // Dropped events do not update prev_x and prev_y, so the first handled event rotates by
        // the whole motion since the last handled position.
        if ( ( lookat_picked == true ) &&
             ( theView.isViewpointInterpolationFinished() == false ) )
        {
            return;
        }

        MouseEvent mouseEvent = (MouseEvent) event;
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();

        double xCMid = (double) width/2.0;
        double yCMid = (double) height/2.0;

        Point3 newPos = computeSphereIntersection(x,y);
        // The previous position is projected before prev_x and prev_y are overwritten below.
        Point3 oldPos = computeSphereIntersection(prev_x,prev_y);
        Viewpoint3D vp = (Viewpoint3D) theView.getViewpoint();
        sight0 = new Direction3(vp.getSightDirection());
        rotationCenter = vp.getRotationPoint();
        prev_x = x; prev_y = y;

        // Sphere trackball with no hitchcock move.

        Vector3 dir1 = new Vector3(rotationCenter,newPos);
        Vector3 dir2 = new Vector3(rotationCenter,oldPos);
        Vector3 axis = Vector3.cross(dir2,dir1);
        // The cross product divided by both lengths has norm sin(angle between the two
        // centre-to-point vectors); asin gives that angle in [0, pi/2], e.g. perpendicular vectors
        // give pi/2.
        float factor = dir2.norm()*dir1.norm();
        // The factor is zero only if a point coincides with the centre; the cross product is then
        // zero and the angle becomes 0.
        if ( factor> 0 )
            axis = axis.mult(1/factor);
        float angle = (float)Math.asin(axis.norm());

        // No rotation when the mouse did not move, since identical points give a zero cross
        // product.
        if ( Math.abs(angle) > 0 )
            vp.rotateAround(new Direction3(axis),angle);

        theView.repaint(41);
    }

    ///
    /// Interrupts the current spin operation.
    ///

    public void stop(AWTEvent event)
    {
        Viewpoint3D vp = (Viewpoint3D) theView.getViewpoint();
        // Recomputed from the rotated viewpoint so later commands see polar parameters that match
        // it.
        vp.computePolarParameters();

        super.stop(event);
        unsetCursor();
        this.setShortcutMode();
        setShowBoundingBoxMode(false);

        theView.refresh(21);
        fireViewpointChangedEvent();
        // Resetting the pick flag and hiding the marker leaves the interactor ready for the next
        // press.
        lookat_picked=false;
        lookAtNode.setVisible(false);
        lookAtNode.deactivate(theView);
    }

    public Object clone()
    {
        // Only the pick mode, origin and size are copied; radius, previous position and rotation
        // centre are set again by start.
        RotatePolar p = new RotatePolar(shortcutChar, theView, labelAfterStop, statusBar);
        p.enable_lookat_pick = enable_lookat_pick;
        p.org_x = org_x;
        p.org_y = org_y;
        p.width = width;
        p.height = height;
        return p;
    }


    ///
    /// Compute the intersection of a ray at the specified screen location with
    /// the virtual sphere.
    ///

    private Point3 computeSphereIntersection(int screenX, int screenY) {
        Viewpoint3D vp = (Viewpoint3D) theView.getViewpoint();
        Point3 center = null;
        Point3 minWorld = new Point3(), maxWorld = new Point3();
        theView.windowToWorld(screenX, screenY, minWorld, maxWorld);
        center = vp.getRotationPoint();
        // windowToWorld fills two points on the mouse ray, and sight becomes the unit direction
        // from the first to the second.
        Vector3 sight = new Vector3(minWorld,maxWorld);
        Vector3 centerToNear = new Vector3(center,minWorld);
        sight.normalize();

        // near is the signed distance along the ray from minWorld to the ray point closest to the
        // rotation centre.
        float near = -Vector3.dot(centerToNear,sight);
        float d= radius;
        float d2= d*d;
        // minWorld moves to one radius before that closest point, so it lies outside the sphere,
        // and maxWorld is pushed forward as well.
        minWorld = minWorld.add(sight.mult(near-d));
        maxWorld = maxWorld.add(sight.mult(near+d));
        Vector3 chord = new Vector3(minWorld,maxWorld);
        // Despite its name, this vector goes from the centre to minWorld.
        Vector3 minWorldToCenter = new Vector3(center,minWorld);

        // Quadratic equation in t for the intersection of the chord with the sphere.
        double Kp = Vector3.dot(chord, minWorldToCenter);
        double K = Vector3.dot(chord, chord);

        // With m this vector and C the chord, |m + tC|^2 = d^2 gives K t^2 + 2 Kp t + (m.m - d^2)
        // = 0, and tmp is its discriminant.
        double tmp = 2 * Vector3.dot(minWorldToCenter,chord);
        tmp *= tmp;
        tmp-= 4*K*(Vector3.dot(minWorldToCenter,minWorldToCenter)-d2);

        // Without a real root t is the closest point of the line to the centre; with two roots
        // subtracting the square root gives the nearer hit.
        double t = -Kp/K;
        if ( tmp > 0. )
            t -= Math.sqrt(tmp) / (2*K);

        Point3 pt = minWorld.add(chord.mult((float) t));
        // On a miss, m.centerToPt equals the distance from the centre to pt, so the angle is
        // (distance - d)/d * pi/2; at distance d the point stays on the silhouette, at 2d it is
        // rotated a quarter turn to the sphere point along the chord.
        if(tmp < 0)
        {
            Direction3 centerToPt = new Direction3(center,pt);
            Vector3 chordD = new Direction3(chord);
            float angle = (float) ((Vector3.dot(minWorldToCenter,centerToPt)-d)/d*Math.PI/2.0) ;
            float cosa = (float) Math.cos(angle);
            float sina = (float) Math.sin(angle);

            pt = center.add((new Vector3(centerToPt)).mult(cosa).add(chordD.mult(sina)).mult(d));
        }
        return pt;
    }
}
