/*
 * Command that connects the UDBExtractorV5 dialog to a 3D view and its selection interactors. The
 * host supplies the view and model through setView and setModel. initialize then reads
 * DISPLAY_WINDOW and creates the dialog when the model is a CommonModel. start finds the enclosing
 * ModellerCATlet, shows or hides the dialog and activates the interactors; stop reverses this.
 * View code 1 reuses the view's two Select interactors and restores their saved modes on stop.
 * View code 3 creates two UDBExtractorv5Interactor operators. Dialog events with identifier 0 are
 * passed on as command events.
 */
package com.lanvebex.catweb.UDBextractorv5.command;

import com.lanvebex.catweb.UDBextractorv5.event.UDBExtractorV5Event;
import com.lanvebex.catweb.UDBextractorv5.event.UDBExtractorV5Listener;
import com.lanvebex.catweb.UDBextractorv5.tools.UDBExtractorv5Interactor;
import com.lanvebex.catweb.UDBextractorv5.util.StaticData;
import com.lanvebex.catweb.UDBextractorv5.util.UDBExtractorV5;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;

public class UDBExtractorV5Command extends DataCommand implements
		UDBExtractorV5Listener {
	/** UDBExtractor control */
	private UDBExtractorV5 UDBextractorv5;

	/** To eventually set messages into the trace tool */
	public static final Trace trace = Trace.getInstance("UDBExtractorV5");

	/**
	 * Taken from the 3D view's scene in setView.
	 */
	private SelectionBag selectionBag;

	// by default, no specified view
	private View view = null;

	private CommonView commonView = null;

	private Select mSelectInteractor = null;

	private Select selectInteractor = null;

	private UDBExtractorv5Interactor mUDBExtractorv5SelectOperator = null;

	private UDBExtractorv5Interactor UDBextractorv5SelectOperator = null;

	/**
	 * Selection modes captured in setView for view code 1, so stop can put them back after
	 * setInteractor changes them.
	 */
	private int valmSelect, valSelect;

	private ModellerCATlet catlet = null;

	/**
	 * Set in initialize from DISPLAY_WINDOW; start uses it to choose between showing and hiding
	 * the dialog.
	 */
	private boolean display_window = true;

	/**
	 * Allocates the single model and view slots that setModel and setView fill.
	 */
	public UDBExtractorV5Command() {
		super();
		UDBextractorv5 = null;
		this.models = new Model[1];
		this.views = new ViewInterface[1];
		trace.println("UDBExtractor Command Invoked", 1);
	}

	public void start() {

		trace.println("UDBExtractorCommand::Start Invoked", 1);

		// Requires views[0] to already hold a CommonView from setView.
		Object current = ((CommonView) this.views[0]).getView3D();
		// Climbs the AWT parent chain from the 3D view until it reaches a ModellerCATlet or runs
		// out; with no match, catlet stays null and the dialog is not linked.
		while (!(current == null) && !(current instanceof ModellerCATlet)) {
			current = ((Component) current).getParent();
		}
		// Only the first start assigns catlet; later starts keep that value.
		if (catlet == null)
			catlet = (ModellerCATlet) current;
		if (UDBextractorv5 != null) {
			// lancement du listener de selection
			UDBextractorv5.addSelectionListener();
			// Display the Main Dialog only if the window display is
			// true
			if (display_window) {
				if (catlet != null)
					UDBextractorv5.linkToComponent(catlet);
				UDBextractorv5.setVisible(true);
			} else {
				// Dismiss the dialog
				UDBextractorv5.setVisible(false);
			}

		}
		setInteractor();
		this.setStatusMessage("Please click on an element to proceed .......");
	}

	public void stop() {
		
		
		trace.println("UDBExtractorCommand::Stop Invoked", 1);

		// Undoes setInteractor by putting back the modes saved in setView, then switches both
		// interactors off.
		if (((CommonView) this.views[0]).getViewCode() == 1) {
			// restore the selection mode of the modeler catlet
			mSelectInteractor.setSelectionMode(valmSelect);
			mSelectInteractor.setActive(false);

			selectInteractor.setSelectionMode(valSelect);
			selectInteractor.setActive(false);
		}

		// View code 3 only switches off the two operators created in setView.
		if (((CommonView) this.views[0]).getViewCode() == 3) {
			mUDBExtractorv5SelectOperator.setActive(false);
			UDBextractorv5SelectOperator.setActive(false);
		}

		if (UDBextractorv5 != null) {
			if (catlet != null)
				UDBextractorv5.unlinkToComponent(catlet);
			UDBextractorv5.removeSelectionListener();
		}

		setStatusMessage("");

	}

	public void initialize() {
		
		trace.println("UDBExtractorCommand::Initialize Invoked", 1);

		CommonSupport.showWaitingCursor();
		
		StaticData.loadData();
	    
	    String displaywindow = StaticData.DISPLAY_WINDOW;
	    
		// Only the first character counts: Yes or y shows the dialog, anything else such as No
		// hides it.
		if (displaywindow.startsWith("Y") || displaywindow.startsWith("y"))
			display_window = true;
		else
			display_window = false;
		

		// Without a CommonModel the dialog is never created, and start and stop then skip all
		// dialog handling.
		if (this.models[0] instanceof CommonModel) {
			// Initialization of the main dialog
			UDBextractorv5 = new UDBExtractorV5(CommonSupport.getMainFrame(),
					StaticData.TITLE_UDBEXTRACTOR, this.models[0], this.view);
			UDBextractorv5.addUDBExtractorV5Listener(this);
		}

		CommonSupport.hideWaitingCursor();
	}

	public void cleanup() {
		
		trace.println("UDBExtractorCommand::Cleanup Invoked", 1);

		// Assumes initialize created the dialog; the listener is removed before the dialog's own
		// cleanup.
		UDBextractorv5.removeUDBExtractorV5Listener(this);
		UDBextractorv5.cleanUpListener();
		UDBextractorv5.cleanUp();
		UDBextractorv5 = null;
		selectionBag = null;
		view = null;
		commonView = null;
		
	}

	public void runCommand() {
		
		trace.println("UDBExtractorCommand::RunCommand Invoked", 1);

		this.fireCommandEvent(new CommandEvent(this, this, 0, 1));

	}

	public void setView(ViewInterface v) {
		
		trace.println("UDBExtractorCommand::setView Invoked", 1);

		if (v instanceof CommonView) {
			this.views[0] = v;
			// the View (3D)
			this.view = ((CommonView) v).getView3D();
			// the CommonView
			this.commonView = (CommonView) v;
			// Fetches both Select interactors, one with flag true and one with flag false, and
			// saves their current modes before anything changes them.
			if (((CommonView) v).getViewCode() == 1) {
				trace.println("3D-Viewer On Remote");
				selectInteractor = ((CommonView) v).getSelectInteractor(true);
				valSelect = selectInteractor.getSelectionMode();

				mSelectInteractor = ((CommonView) v)
						.getSelectInteractor(false);
				valmSelect = mSelectInteractor.getSelectionMode();
			}
			// Initialize interactor's here
			if (((CommonView) v).getViewCode() == 3) {
				trace.println("3D-Viewer On Local");
				// Casts models[0] to CommonModel, so setModel must already have supplied one; the
				// two operators differ only in their boolean flag.
				UDBextractorv5SelectOperator = new UDBExtractorv5Interactor(
						(CommonView) v, (CommonModel) this.models[0], false);
				UDBextractorv5SelectOperator
						.setVisuInterfaceName("CATIMeasurableCurve");
				mUDBExtractorv5SelectOperator = new UDBExtractorv5Interactor(
						(CommonView) v, (CommonModel) this.models[0], true);
				mUDBExtractorv5SelectOperator
						.setVisuInterfaceName("CATIMeasurableCurve");

			}
			// Get the selection bag here
			selectionBag = view.getScene().getSelectionBag();
		}
	}

	public void setModel(Model m) {
		
		trace.println("UDBExtractorCommand::setModel Invoked", 1);

		this.models[0] = m;
	}

	public void processUDBExtractorV5(UDBExtractorV5Event UDBextractorv5Event) {
		
		trace.println("UDBExtractorCommand::processUDBExtractor Invoked", 1);

		// Only identifier 0 is handled: it notifies command listeners and then clears the dialog's
		// text; any other identifier is ignored.
		if (UDBextractorv5Event.getEventIdentifier() == 0) {
			this.fireCommandEvent(new CommandEvent(this, this, 1, 1));
			UDBextractorv5.clearText();
		}
	}

	public View getView() {
		
		trace.println("UDBExtractorCommand::getView Invoked", 1);

		return view;
	}

	public void setInteractor() {
		
		trace.println("UDBExtractorCommand::setInteractor Invoked", 1);

		// View code 1 puts both Select interactors into mode 2050 and activates them; view codes
		// other than 1 and 3 leave all interactors untouched.
		if (((CommonView) this.views[0]).getViewCode() == 1) {
			// Activation of selection interactors on catia part
			mSelectInteractor.setActive(true);
			mSelectInteractor.setSelectionMode(2050);
			selectInteractor.setSelectionMode(2050);
			selectInteractor.setActive(true);
		} else if (((CommonView) this.views[0]).getViewCode() == 3) {
			// Desactivation of selection interactors on catia part
			if (selectInteractor != null)
				selectInteractor.setActive(false);
			if (mSelectInteractor != null)
				mSelectInteractor.setActive(false);
			// Activation of UDBextractorv5SelectOperator
			UDBextractorv5SelectOperator.setActive(true);
			mUDBExtractorv5SelectOperator.setActive(true);
		}
	}

	/***************************************************************************
	 * Returns the common view.
	 */

	private CommonView getCommonView() {
		
		trace.println("UDBExtractorCommand::getCommonView Invoked", 1);

		return commonView;
	}

	/***************************************************************************
	 * Returns the selection bag.
	 */

	public SelectionBag getSelectionBag() {
		
		trace.println("UDBExtractorCommand::getSelectionBag Invoked", 1);

		return selectionBag;
	}

	public void setStatusMessage(String s) {
		CommonView v = this.getCommonView();
		// Before setView supplies a CommonView there is no status bar, so the message is dropped.
		if (v == null)
			return;

		// An empty string clears the status bar; any other text replaces the current message.
		if (s.equals(""))
			v.getStatusBar().clearMessage();
		else
			v.getStatusBar().setMessage(s);
	}

}
