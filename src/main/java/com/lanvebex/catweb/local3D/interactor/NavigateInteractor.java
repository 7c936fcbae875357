package com.lanvebex.catweb.local3D.interactor;

import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.scene.Circle2;
import com.lanvebex.catweb.visu.scene.PixelScreenNode;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

/**
 * Interactor steering the viewpoint with a navigation input device.
 * Displays a target at the center of the view while active.
 * 
 */
public class NavigateInteractor extends BasicInteractor {
	/** Graphic object marking the center of the view */
	private PixelScreenNode centerTarget = null;
	private boolean centerTargetVisible = false;
	/** Input device driving the navigation */
	private NavigationInputDevice navigationDevice = null;
	/** 3D view in which we work */
  private View theView;
  private NavigationThread navigationThread = null;
  private Thread theThread = null;

	/**
	 * Constructs a navigation interactor to animate the viewpoint.
	 * @param c input character, for shortcut purposes once in HOTS mode.
	 * @param v view given to the interactor
	 * @see BasicInteractor
	 */
  public NavigateInteractor(InputChar c, View v) {
		super(c, v);
		cursor = null;
		theView = v;
		
		// Releasing the mouse button ends the interaction.
		InputChar ic = new InputChar(MouseEvent.MOUSE_RELEASED, 0, 0,
          1, true);
    setStopWhen(ic);
    navigationDevice = new MouseNavigationDevice(theView);
    navigationThread = new NavigationThread(theView);
    navigationThread.setInputDevice(navigationDevice);
    
    centerTarget = new PixelScreenNode();
		centerTarget.center(true);

		// Target drawn as two concentric circles, 12 and 2 pixels in radius.
		Circle2 bigCircle = new Circle2(0, 0, 12, 20); // 12 pixel-radius circle
		Circle2 simallCircle = new Circle2(0, 0, 2, 8); // 2 pixel-radius small circle		
		centerTarget.addChild(bigCircle);
		centerTarget.addChild(simallCircle);

  }

	/**
	 * Set the interactor in immediate mode (mode 1) and shows the center target.
	 */
	public void setImmediateMode() {
		super.setImmediateMode();

		showCenterTarget(true);
    
    theView.repaint();
	}


	public void start(AWTEvent trigger) {
    // Stops any running viewpoint animation or spin so they do not move the camera while the
    // navigation thread does.
    theView.stopViewpointAnimation();
    theView.stopSpin();
    theView.saveViewpoint();
    navigationDevice.activate();
    // Each start resets speed to 0.2, whatever speed was left from the previous run.
    navigationDevice.setSpeed(0.2f);
    // A new Thread is created on every start, wrapping the same navigation runnable.
    theThread = new Thread( navigationThread );
    theThread.start();
	}

	/**
	 * Passes keyboard events (navigation keys) as well as mouse events to the navigation device.
	 * @see #start
	 */
	public void interim(AWTEvent event) {
    navigationDevice.processEvent(event);
  }
	
	/**
	 * Hides the center target and stops the navigation thread.
	 */
	public void abort(AWTEvent stopTrigger) {
		showCenterTarget(false);
    navigationThread.stop();
	}

	/**
	 * Hides the center target, stops the navigation and returns to shortcut mode.
	 */
	public void stop(AWTEvent stopTrigger) {
		showCenterTarget(false);
    navigationThread.stop();
    navigationDevice.desactivate();
		unsetCursor();
		setShortcutMode();
	}

	/**
   * @return the navigationThread
   */
  public NavigationThread getNavigationThread() {
    return navigationThread;
  }

	/**
	 * Shows or hides the target in the center of the 3D window.
	 */
	public void showCenterTarget(boolean state) {
		// Guard against adding the target twice or removing a target that is not shown.
		if (centerTargetVisible == state) {
			return;
		}
		Group decorations = theView.get2DDecorations();

		if (state) {
			decorations.addChild(centerTarget);
		} // end if
		else {
			decorations.removeChild(centerTarget);
		}
		centerTargetVisible = state;

	} // end showCenterTarget

}
