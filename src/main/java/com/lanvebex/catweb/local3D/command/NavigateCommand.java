package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.local3D.interactor.NavigateInteractor;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * This command navigates inside the scene through a NavigateInteractor.
 */

public class NavigateCommand extends BasicInteractorCommand {

	/** Visibility indicator for the navigation arrow. */
	private boolean navigationArrowVisible = true;

	/** Collision detection enabled bit. */
	private boolean collisionDetectionEnabled = true;

	/** The constructor for the command. */
	public NavigateCommand() {
		super();
		setStartingLabel(ViewerLanguage.getMessagesString("FlyLabel"));
	}

	/**
	 * Initializes the command.
	 */
	public void initialize() {
	}

	/**
	 * Starts the command.
	 */
	public void start() {
		// Immediate mode with run-also off keeps navigation as the only active interactor while
		// this command runs.
		interactor.setImmediateMode();
		interactor.setRunAlso(false);
	}

	/**
	 * Stops the command.
	 */
	public void stop() {
	}

	/**
	 * Sets the View and initializes the navigate interactor.
	 */
	public void setView(ViewInterface view) {
		// Requires a CommonView; interactor is rebuilt on every call, so the stored flags are
		// pushed to the new navigation thread.
		catletView = (CommonView) view;
		View view3D = catletView.getView3D();

		// The InputChar arguments are passed as given and set the event that drives the navigate
		// interactor.
		InputChar aInputChar = new InputChar(401, 70, 2, 1, false);

		interactor = new NavigateInteractor(aInputChar, view3D);

		((NavigateInteractor) interactor).getNavigationThread()
				.setNavigationArrowVisibility(navigationArrowVisible);

		((NavigateInteractor) interactor).getNavigationThread()
				.enableCollisionDetection(collisionDetectionEnabled);

	}

	/** Returns navigationArrowVisible; */
	public boolean getNavigationArrowVisibility() {
		return navigationArrowVisible;
	}

	/** Sets navigationArrowVisible. */
	public void setNavigationArrowVisibility(boolean val) {
		navigationArrowVisible = val;
		// The flag is stored even before setView, and setView applies it once the interactor
		// exists.
		if (interactor != null) {
			((NavigateInteractor) interactor).getNavigationThread()
					.setNavigationArrowVisibility(navigationArrowVisible);
		}
	}

	/** Returns collisionDetectionEnabled; */
	public boolean getCollisionDetectionBit() {
		return collisionDetectionEnabled;
	}

	/** Sets collisionDetectionEnabled. */
	public void enableCollisionDetection(boolean val) {
		collisionDetectionEnabled = val;
		if (interactor != null) {
			((NavigateInteractor) interactor).getNavigationThread()
					.enableCollisionDetection(collisionDetectionEnabled);
		}
	}

	/**
	 * Returns true if the viewpoint is a Viewpoint3D and if the conicFlag is
	 * true.
	 */
	public boolean isValid() {
		// Navigation is only offered for a conic (perspective) 3D viewpoint; catletView must
		// already be set by setView.
		Viewpoint vp = catletView.getView3D().getViewpoint();
		if (vp instanceof Viewpoint3D) {
			Viewpoint3D vp3D = (Viewpoint3D) vp;
			return vp3D.getConicFlag();
		}
		return false;
	}
}
