package com.lanvebex.catweb.local3D.interactor;

import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

import java.applet.AudioClip;
import java.awt.Color;

/** Navigation thread that controls View Point's eye and look. 
 * It adds the CollisionDetectionNode and NavigationArrowNode to the view 3D decorations while running
 * and removes them when stopped.
 * The collisions sound tracker is based on the JDK (applet.AudioClip).
 * @see com.lanvebex.catweb.local3D.interactor.CollisionDetectionNode
 * @see com.lanvebex.catweb.local3D.interactor.NavigationArrowNode
 * @see com.lanvebex.catweb.base.util.SoundTracker
 */
public class NavigationThread implements Runnable {
	/** Constructor.
	 *@param view is the target view for navigation. 
	 */
	public NavigationThread(View view) {
		this.view = view;
		cdNode = new CollisionDetectionNode();
		collisionSound = SoundTracker.getAudioClip(4);
		
		// Collision detection is only enabled with the OpenGL renderer. enableCollisionDetection
		// applies the same rule.
		if (this.view.getVRDName().equals("OpenGL")) {
			collisionDetectionEnabled = true;
		} else {
			collisionDetectionEnabled = false;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		srun();
	}

	/** Runs the navigation loop until stopped.
	 */
	public synchronized void srun() {
		// Clearing the flag here lets the same instance be run again after stop().
		stopped = false;

		// Fires view point changed event. 
		view.fireViewpointChangedEvent(new ViewpointChangedEvent(this, view.getViewpoint()));
		
		Group g = view.get3DDecorations();
		if (collisionDetectionEnabled) {
			g.addChild(cdNode);
			cdNode.setVisible(false);
		}
		if (navigationArrowVisible)
			g.addChild(arrowNode);

		// Computes nav speed factor:
		//  depends on component size
		speedFactor = view.getScene().get3DLayer().getBounds().getSize() * 0.1f;
		// A scene with zero-size bounds would give a zero factor and freeze translation, so 1 is
		// used instead.
		if (speedFactor == 0.0f) {
			speedFactor = 1.0f;
		}

		// Inits nav view point
		viewpoint = new Viewpoint3D((Viewpoint3D) view.getViewpoint());
		// change near plane distance to min value
		float camerasnpd = viewpoint.getNearPlaneDistance();
		// The navigation viewpoint uses the minimum near plane. The camera's own value is kept in
		// camerasnpd and restored after the loop.
		viewpoint.setNearPlaneDistance(Viewpoint3D.nearPlaneDistanceMin);

		long before = System.currentTimeMillis();
		while (!stopped) {
			long now = System.currentTimeMillis();
			// deltaT IN SECONDS:
			float deltaT = 0.001f * (now - before);

			// rotations:
			rotateViewpoint(viewpoint, deltaT);
			if (collisionDetectionEnabled == false) {
				// translation without collision
				translateViewpoint(viewpoint, deltaT);
				view.setViewpoint(viewpoint);
				// repaint and wait for completion
				view.repaintAndWait(41);
			}
			else {
				// translation with collision
				// build temp viewpoint as copy of viewpoint
				Viewpoint3D tempVP = new Viewpoint3D(viewpoint);

				if (translateViewpoint(tempVP, deltaT)) {
				    // place collision detection point ahead of the translated eye
				    Point3 locpoint = tempVP.getEyePosition().add(viewpoint.getSightDirection().mult(2.0f * Viewpoint3D.nearPlaneDistanceMin)); 
				    cdNode.setVisible(true);
				    cdNode.setPoint(locpoint);
				    cdNode.invalidate();
				    // The committed viewpoint is rendered, not tempVP. The candidate is only
				    // adopted after the collision node has been evaluated during this repaint.
				    view.setViewpoint(viewpoint);
				    // repaint and wait for completion
				    view.repaintAndWait(41);
				    // The candidate move is dropped and the speed is set to zero, so the eye stays
				    // put until the input device supplies a new speed.
				    if (cdNode.hasBeenRejected()) {
				    	// rejected
				    	collisionSound.play();
				    	inputDevice.setSpeed(0.0f);
				    } else {
				   		// accepted
						viewpoint = tempVP;

						// show impact distance
						float dz = cdNode.getImpactDistance() ;
						float zSpeed = speedFactor * inputDevice.getSpeed();
						float zDeltaT = 5.0f;
						if (zSpeed > 0) {
							// dz becomes the time to impact in seconds. Below zDeltaT (5 s), the
							// arrow colour blends linearly from impactColor at 0 s to normalColor
							// at 5 s. For example, an impact distance of 10 at zSpeed 4 gives 2.5
							// s, a ratio of 0.5, and red = 230 + 0.5 × (26 − 230) = 128.
							dz = dz / zSpeed;
							if (dz < zDeltaT) {
								int red = (int)(impactColor.getRed() + (dz/zDeltaT) * (normalColor.getRed() - impactColor.getRed()));
								int green = (int)(impactColor.getGreen() + (dz/zDeltaT) * (normalColor.getGreen() - impactColor.getGreen()));
								int blue = (int)(impactColor.getBlue() + (dz/zDeltaT) * (normalColor.getBlue() - impactColor.getBlue()));
								arrowNode.graduateTo(new Color(red, green, blue));
							} else
								arrowNode.graduateTo(normalColor);
						} else
							arrowNode.graduateTo(normalColor);
				    }
					// reset impact representation
					cdNode.setVisible(false);
				} else {
					// default color
					arrowNode.graduateTo(normalColor);
					view.setViewpoint(viewpoint);
					// repaint and wait for completion
					view.repaintAndWait(41);
				}
			}
			// deltaT is the wall-clock time of the previous frame. This makes the motion
			// time-based, and the first frame moves by almost nothing.
			before = now;
		}

		// Removes collision detection from deco 3D
		if (collisionDetectionEnabled)
			g.removeChild(cdNode);
		// Removal uses the current flag values. Changing them while running could leave nodes
		// behind or try to remove nodes that were never added.
		if (navigationArrowVisible)
			g.removeChild(arrowNode);

		// Resets near plane distance
		viewpoint.setNearPlaneDistance(camerasnpd);
		
		// make last update
		view.setViewpoint(viewpoint);
		// repaint and DO NOT wait for completion
		view.repaint(21);

		// fires view point changed event
		view.fireViewpointChangedEvent(new ViewpointChangedEvent(this, view.getViewpoint()));
	}

	/** Sets input device to navigation thread.
	 */
	public void setInputDevice(NavigationInputDevice i) {
		inputDevice = i;
		// arrowNode is only created here. setInputDevice must therefore be called before srun,
		// which uses both inputDevice and arrowNode on every frame.
		arrowNode = new NavigationArrowNode(inputDevice);
		arrowNode.setColor(normalColor);
	}

	/** Stops the navigation thread:  
	 * remove CD and NAV nodes from view 3D decorations and restore nearPlan of view point.
	 */
	public void stop() {
		// This only raises the flag. The loop ends after its current frame, and srun then removes
		// the decorations, restores the near plane and fires the final event. stopped is read
		// inside the loop without a lock.
		stopped = true;
	}

	/** Rotates view point.
	 * According to horizontal and vertical rotations from the input device, this method rotates the view point along its axes, 
	 *	around an invariant point located in front of the eye position.
	 * @param vpt is the view point to be rotated
	 * @param deltaT is the elapsed time since last rotation.
	 */
	public void rotateViewpoint(Viewpoint3D vpt, float deltaT) {
		Matrix4 m = null;

		// speed is queried but not used here...
		inputDevice.getSpeed();
		// ... only rotation speeds
		float vA = inputDevice.getHRotationSpeed();
		float hA = inputDevice.getVRotationSpeed();
		
		float camnpd = Viewpoint3D.nearPlaneDistanceMin;
		// compute invariant point = eye + near_plane_distanceMin * sight vector
		// "Ir" invariant rotation point
		Point3 ramp = vpt.getEyePosition().add(vpt.getSightDirection().mult(camnpd));

		if (vA != 0) {
			// we want to rotate around up axis
			m = new Matrix4();
			m.setRotation(vpt.getUpDirection(), vA*deltaT);
			vpt.setSightDirection(m.mult(vpt.getSightDirection()));
			vpt.setRightDirection(m.mult(vpt.getRightDirection()));
			vpt.setUpDirection(m.mult(vpt.getUpDirection()));
		}
		if (hA != 0) {
			// we want to rotate around right axis
			m = new Matrix4();
			m.setRotation(vpt.getRightDirection(), hA*deltaT);
			vpt.setSightDirection(m.mult(vpt.getSightDirection()));
			// The right direction is left unchanged because it is the rotation axis.
			vpt.setUpDirection(m.mult(vpt.getUpDirection()));
		}

		// Compute Camera eye
		// Eye = "Ir" invariant point - near_plane_distanceMin * sight vector
		Point3 leye = ramp.add(vpt.getSightDirection().mult(-camnpd));
		vpt.setEyePosition(leye);
	}

	/** Translates view point.
	 * According to the input device's speed, this method moves the view point's eye position along its sight direction.
	 * @param vpt is the view point to be translated
	 * @param deltaT is the elapsed time since last translation.
	 * @return <TT>true</TT> if the view point has been translated (positive speed), <TT>false</TT> otherwise.
	 */
	public boolean translateViewpoint(Viewpoint3D vpt, float deltaT) {
		float speed = speedFactor * inputDevice.getSpeed();
		// Zero or negative speed leaves the eye unchanged and returns false, so translation only
		// moves forward along the sight direction.
		if (speed > 0.0f) {
			vpt.setEyePosition(vpt.getEyePosition().add(vpt.getSightDirection().mult(speed*deltaT)));
			return true;
		}
		return false;
	}

	/** Sets navigation arrow visibility.
	 * When sets to <TT>true</TT>, the arrow representing orientation information for navigation is displayed in the view, 
	 * it is not otherwise.
	 * @param b is the boolean that allows /disallows visibility (default = <TT>true</TT>)
	 */
	public void setNavigationArrowVisibility(boolean b) {
		navigationArrowVisible = b;
	}

	/** Enables / Disables collision detection.
	 * Collision detection is only available with the OpenGL renderer.
	 * @param b is a boolean that allows / disallows collision detection when navigating
	 */
	public void enableCollisionDetection(boolean b) {
		if (view.getVRDName().equals("OpenGL"))
			collisionDetectionEnabled = b;
		else
			collisionDetectionEnabled = false;
	}
	
	// MEMBER ATTRIBUTES
	private View view = null;
	private Viewpoint3D viewpoint;
	private NavigationInputDevice inputDevice = null;
	private boolean collisionDetectionEnabled = true;
	private boolean navigationArrowVisible = true;
	private volatile boolean stopped = false;
	private float speedFactor = 1.0f;
	private Color normalColor = new Color(0.1f, 0.9f, 0.1f);
	private Color impactColor = new Color(0.9f, 0.1f, 0.1f);
	private CollisionDetectionNode cdNode = null;
	private NavigationArrowNode arrowNode = null;
	private AudioClip collisionSound = null;
}
