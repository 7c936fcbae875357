package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * This class is used to manage the sensitive activation for commands that need
 * exactly one selected, updatable product component
 */
public class SelectionPCoHeader extends CmdHeader
implements productComponentEventListener {

	/**
	 * The object of the class containing the tree view
	 */
	private instanceClassView instanceView = null;
	/**
	 * The model used to check whether a node can be updated
	 */
	private StartingModel m_startModel = null;
	static Class class$com$lanvebex$vpm$product$catlet$view$instanceClassView; /* synthetic field */

	/**
	 * Defines the master CATlet for this command's header
	 *
	 * @param mct the master CATlet for this command's header
	 */
	public void setMasterCATlet(ICATlet mct) {
		super.setMasterCATlet(mct);
		// Starts disabled on each new master CATlet until a product component event reports a
		// valid selection.
		setValid(false);

		// Adds the header as a listener for the product component events
		((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().
		addProductComponentEventListener(this);

		// Adds the header as a listener for the ActionEvents raised by the sub-views ...
		instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView (class$com$lanvebex$vpm$product$catlet$view$instanceClassView==null
				? (class$com$lanvebex$vpm$product$catlet$view$instanceClassView = class$("com.lanvebex.vpm.product.catlet.view.instanceClassView"))
						: class$com$lanvebex$vpm$product$catlet$view$instanceClassView);
						// The sub-view may be absent, so the listener is added only when it was
						// found; cleanup repeats this check.
						if (instanceView != null)
						{
							instanceView.addActionListener(this);
						}
						// The starting model is built per master CATlet from its client ID and
						// server host, and is used to check whether a node can be updated.
						m_startModel = new StartingModel(mct.getClientID(), mct.getServerHost());
	}

	/** @exclude */
	public void cleanup() {
		super.cleanup();
		((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().
		removeProductComponentEventListener(this);
		if (instanceView != null)
		{
			instanceView.removeActionListener(this);
		}
	}

	/**
	 * Only a single selection enables the command: 1 gives true, while 0 or 2 give false.
	 */
	protected boolean isValidForNSelections(int nbSel)	{
		if (nbSel == 1)
			return true;
		else
			return false;
	}

	/**
	 * This methods listen to the product component events to set or unset
	 * the valid attribute.
	 * @param instanceSelectedEvent The event raised by the Model.
	 *
	 */
	public void productComponentActionPerformed(VpmNodeEvent instanceSelectedEvent) {
		switch (instanceSelectedEvent.getType()) {
		// Events of type 10 and 20 both trigger a new validity check; other types leave the state
		// as it is.
		case VpmNodeEvent.NODE_SELECTED:
		case VpmNodeEvent.NODE_UNSELECTED:
			boolean valid = (isValidForNSelections(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length));

			if (valid) {
				StartingModel sm = m_startModel;
				// The update check uses the event's node rather than the model's selection, so
				// both must refer to the same component; a positive result means the node can be
				// updated.
				if(sm.isUpdatable(((VpmCorbaNode)instanceSelectedEvent.getVpmNode()).getXNode())>0) {
					valid = true;
				}
				else {
					valid = false;
				}
			}
			setValid(valid);
			break;
		}
	}

	static Class class$(String s) {
		try	{
			return Class.forName(s);
		} catch(ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
