package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.event.EventListenerList;

/**
 * The class <code> DisplayAllVersionsCmd </code> is a Command Bean that
 * displays all versions of the currently selected node.
 * 
 */
public class DisplayAllVersionsCmd extends RefreshPCTree {

	// the CATlet
	private PCEditorCATlet catlet = null;

	// the configuration model
	private ConfigModel configModel = null;

	// the ProductClassSubModel
	private productClassSubModel catletmode = null;

	/**
	 * Event Listener list
	 */
	private transient EventListenerList listenerList = new EventListenerList();

	/**
	 * Default Constructor. Reserves one view object.
	 */
	public DisplayAllVersionsCmd() {
		super();
		// One slot is reserved for the view used by the inherited refresh logic.
		views = new ViewInterface[1];
	}

	/**
	 * Gets the CATlet and its configuration model.
	 */
	public void initialize() {
		// The master CATlet must be a PCEditorCATlet; configModel is cached here and used by
		// start().
		catlet = (PCEditorCATlet) getMasterCATlet();

		configModel = catlet.getConfigModel();
	}

	/**
	 * Displays all versions of the current selection.
	 */
	public void start() {
		VpmCorbaNode currentSelection = catlet.getCurrentSelection();

		if (currentSelection == null) {
			completeCmd(false);
			return;
		}
		// Null and an empty array both count as failure, and the status bar reports it.
		XNode[] allVersions = configModel.displayAllVersions(currentSelection);
		if ((allVersions == null) || (allVersions.length == 0)) {
			completeCmd(false);
			return;
		}

		completeCmd(true);

	}

	/**
	 * {@inheritDoc}
	 */
	public void stop() {
	}

	/**
	 * {@inheritDoc}
	 */
	public void cleanup() {

	}

	/**
	 * Completes the command by showing the status message and firing the
	 * corresponding event.
	 */
	public void completeCmd(boolean success) {
		if (success) {
			catlet
					.displayStatusBarMessage(ProductClassLanguage
							.getWidgetsString("DisplayAllVersionsS"));
		} else {
			catlet
					.displayStatusBarMessage(ProductClassLanguage
							.getWidgetsString("DisplayAllVersionsF"));
		}
		// Event type 1 ends the command, whether it succeeded or not.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	} // end completeCmd

	/**
	 * Fires a new <code>ProductClassEvent</code> to all listeners registered
	 * for this ModelProvider notifying them of this new ProductClassEvent.
	 * 
	 * @param theEvent
	 *            the ProductClassEvent to fire
	 */
	protected void fireProductClassEvent(VpmNodeEvent theEvent) {

		if (listenerList == null) {
			return;
		}

		final Object[] listeners = listenerList.getListenerList();
		// The listener list holds class/listener pairs, so it is walked two entries at a time from
		// the end, giving the newest listeners first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// The listener class is looked up lazily once and cached; later calls compare
			// references against the cached class.
			if (listeners[i] == (productClassEventListenerClass == null ? (productClassEventListenerClass = classForName("com.lanvebex.vpm.product.catlet.event.productClassEventListener"))
					: productClassEventListenerClass)) {
				((productClassEventListener) listeners[i + 1])
						.productClassActionPerformed(theEvent);
			}
		}

	}

	/**
	 * Cached listener class used to match registered listeners.
	 */
	static Class productClassEventListenerClass;

	/**
	 * Returns the class with the given name, rethrowing a missing class as
	 * NoClassDefFoundError.
	 */
	static Class classForName(String x) {
		try {
			return (Class.forName(x));
		} catch (java.lang.ClassNotFoundException e) {
			// A missing class is rethrown as an Error, so callers never need to handle the checked
			// exception.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
