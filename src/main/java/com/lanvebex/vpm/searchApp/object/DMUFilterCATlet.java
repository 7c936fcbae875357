package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JPopupMenu;

/**
 * Defines the search catlet provider.
 */

public class DMUFilterCATlet extends JCATlet implements ContextualMenuListener {

	protected String markerServer;

	protected static Trace DMUFilterTrace = Trace.getInstance("DMUFilter");

	protected int MaxCountNumber = -1;

	protected int MaxRetrieveNumber = -1;

	protected boolean ShowStandardParts = true;

	/**
	 * The repository associating to DMUQuery
	 */
	protected SettingRepository myRepos = SettingRepository.getRepository("DMUQuerySettings");

	// ------------
	// Constructor
	// ------------
	/**
	 * Default constructor required for the builder.
	 */
	public DMUFilterCATlet() {
		// The builder needs a no-argument constructor; an empty filter array and a null context
		// are passed on.
		this(null, new filterTreeNode[0]);
	}

	/**
	 * Contructor.
	 */
	public DMUFilterCATlet(VPMCurrentConfigContext currConfig, filterTreeNode[] children) {
		this(currConfig, children, false);
	}

	/**
	 * Contructor.
	 */
	public DMUFilterCATlet(VPMCurrentConfigContext currConfig, filterTreeNode[] children, boolean logicalOperator) {
		// Defaults are not a root and a marker model added.
		this(currConfig, children, logicalOperator, false, true);
	}

	/**
	 * Contructor.
	 */
	public DMUFilterCATlet(VPMCurrentConfigContext currConfig, filterTreeNode[] children, boolean logicalOperator, boolean addMark) {
		this(currConfig, children, logicalOperator, false, addMark);
	}

	/**
	 * Contructor.
	 */
	public DMUFilterCATlet(VPMCurrentConfigContext currConfig, filterTreeNode[] children, boolean logicalOperator, boolean isRoot, boolean addMark) {

		super(false);
		this.setLayout(new BorderLayout());
		this.setWorkshopFilename("VPMDMUCATlet.workshop");
		this.views = new ViewInterface[1];
		// Only one view exists; the casts in the other methods rely on views[0] being a
		// DMUFilterView.
		this.views[0] = new DMUFilterView(currConfig, children, logicalOperator, isRoot);

		// Get the markerServer
		StartingModel smodel = new StartingModel(getClientID(), getServerHost());
		// The marker server is read even when no marker model is added.
		markerServer = smodel.getMarkerServer();

		// Add a model for marker request
		if (addMark) {

			// Without addMark the models field is left as the superclass set it.
			this.models = new Model[1];
			this.models[0] = new ItemInstanceModel(getClientID(), this.getServerHost(), markerServer);
			((ItemInstanceModel) this.models[0]).startThread();
		}

		((DMUFilterView) this.views[0]).addContextualMenuListener(this);
		// getGUI builds the view here, so the catlet shows it from construction on.
		this.add("Center", this.views[0].getGUI());
	}

	// ------------------
	// JCATlet methods
	// ------------------
	/**
	 * Activate the catlet.
	 */
	public void activate() {
	}

	/**
	 * Deactivate the catlet.
	 */
	public void deactivate() {
	}

	/**
	 * Unsubscribe this catlet from the event.
	 */
	private void unsubscribeView() {

		((DMUFilterView) this.views[0]).cleanup();
	}

	/**
	 * ctx menu request
	 * 
	 * @param CatCtxMenuEvent
	 *            the event
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent CatCtxMenuEvent) {

		if (CatCtxMenuEvent.getPopupMenu() != null) {

			if (CatCtxMenuEvent.getCtxMenuName() == null) {

				// Menus with no name are filled by the one-argument variant.
				fillContextualMenu((JPopupMenu) CatCtxMenuEvent.getPopupMenu());

			} else {
				fillContextualMenu((JPopupMenu) CatCtxMenuEvent.getPopupMenu(), CatCtxMenuEvent.getCtxMenuName());
			}
		}
	}

	/**
	 * Show ctx menu request
	 * 
	 * @param CatCtxMenuEvent
	 *            the event
	 */
	public void contextualMenuDisplayAsked(ContextualMenuEvent CatCtxMenuEvent) {

	}

	/**
	 * Selection of ctx menu item
	 * 
	 * @param CatCtxMenuEvent
	 *            the event
	 */
	public void contextualMenuSelected(ContextualMenuEvent CatCtxMenuEvent) {

	}

	/**
	 * Returns a flag indicating whether the catlet has been modified or not.
	 * 
	 * @return False, as the catlet can not be changed.
	 */
	public boolean isDirty() {
		return false;
	}

	/**
	 * Save the contents of this catlet. Note that save does not actually save the
	 * catlet.
	 */
	public void save() {
	}

	// --------------------
	// Public methods
	// --------------------
	/**
	 * Clean up the catlet, unsubscribe from model event.
	 */
	public void cleanup() {

		// Unsubscribe from event.
		unsubscribeView();

		((DMUFilterView) this.views[0]).removeContextualMenuListener(this);
	}

	// -----------------------
	// Set font on catlets.
	// -----------------------
	/**
	 * Sets the font of all the items contained in this catlet. The specified font
	 * will be used to render all the text.
	 * <p>
	 * This method recursively sets the font of all the contained Components.
	 * 
	 * @param f
	 *            The font that will be used to draw text.
	 */
	public void setFont(Font f) {
		// Applies the font to every child component, not to the catlet itself.
		recursivlySetFont(this, f);
	}

	/**
	 * Recursively sets the font of all the items of the specified container.
	 * 
	 * @param container
	 *            The container that holds the item that will have their font
	 *            changed.
	 * @param f
	 *            The font that will be used to draw text.
	 */
	private void recursivlySetFont(Container container, Font f) {

		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; ++i) {
			components[i].setFont(f);
			if (components[i] instanceof Container) {
				// Every Swing component is a Container, so this descends into the whole tree.
				recursivlySetFont((Container) components[i], f);
			}
		}
	}

	/**
	 * Returns true if standard parts should be shown.
	 * 
	 * @return a Boolean value.
	 */
	public boolean getShowStandardParts() {

		final String szErrMessage = "DMUFilterCATlet::getshowStandardParts - ";
		DMUFilterTrace.println(szErrMessage + "--- start ---");

		// try to read default value of if
		try {
			// Re-read from the repository on every call; a read failure falls back to showing
			// standard parts.
			ShowStandardParts = myRepos.readBooleanSetting("SHOWSTANDARDPARTS");

		} catch (Exception e) {
			ShowStandardParts = true;
		}
		// end of reading default value for ShowStandardParts

		DMUFilterTrace.println(szErrMessage + "--- exit ---  =" + ShowStandardParts + ".");

		return ShowStandardParts;
	}

	/**
	 * Sets flag to show standard parts.
	 * 
	 * @param showStandardParts
	 *            A Boolean value.
	 */
	public void setShowStandardParts(boolean showStandardParts) {

		final String szErrMessage = "DMUFilterCATlet::setshowStandardParts - ";
		DMUFilterTrace.println(szErrMessage + "--- start ---");

		myRepos.writeBooleanSetting("SHOWSTANDARDPARTS", showStandardParts);
		myRepos.saveRepository();
	}

	/**
	 * Returns the custom max count number value for DMUFilter.
	 */
	public int getMaxCountNumber() {

		final String szErrMessage = "DMUFilterCATlet::getMaxCountNumber - ";
		DMUFilterTrace.println(szErrMessage + "--- start ---");

		// Re-read from the repository on each call; on failure the last value is kept and the
		// localized default is used only if none was ever set.
		try {
			MaxCountNumber = myRepos.readIntSetting("MAX_COUNT_NUMBER");
		} catch (Exception e) {
			if (MaxCountNumber == -1) {
				// The localized default must be an integer string, else NumberFormatException
				// escapes.
				MaxCountNumber = Integer
						.valueOf(VpmLanguage.VPMInstanceEditorRB.getString("DMUFilter.Properties.Filter.MaxCountNumber.Default"))
						.intValue();
			}
		}

		DMUFilterTrace.println(szErrMessage + "--- exit --- MaxCountNumber=" + MaxCountNumber + ".");

		return MaxCountNumber;
	}

	/**
	 * Sets the custom max count number for the DMUFilter application. This setting
	 * is saved in the application's settings repository. The setting value must be
	 * greater than zero (0).
	 * 
	 * @param iMaxCountNumber
	 *            An integer greater than zero (0).
	 */
	public void setMaxCountNumber(int iMaxCountNumber) {

		final String szErrMessage = "DMUFilterCATlet::setMaxCountNumber - ";
		DMUFilterTrace.println(szErrMessage + "--- start --- iMaxCountNumber=" + iMaxCountNumber + ".");

		// The value is written and saved before being checked, so zero or negative values are
		// stored even though the dialog rejects them.
		myRepos.writeIntSetting("MAX_COUNT_NUMBER", iMaxCountNumber);
		myRepos.saveRepository();

		// Only positive values update the cached field; others just show a warning dialog.
		if (iMaxCountNumber > 0) {
			MaxCountNumber = iMaxCountNumber;
		} else {
			CATJOvalButtonPane.showMessageDialog(this,
					VpmLanguage.VPMInstanceEditorRB.getString("DMUFilter.Properties.Filter.Message"), null,
					2);
		}

		DMUFilterTrace.println(szErrMessage + "--- exit ---");
	}

	/**
	 * Returns the custom max RetrieveNumber for DMUFilter.
	 */
	public int getMaxRetrieveNumber() {

		final String szErrMessage = "DMUFilterCATlet::getMaxRetrieveNumber - ";
		DMUFilterTrace.println(szErrMessage + "--- start ---");

		try {
			// Same fallback as for max count: on a failed read the cached value is kept, and the
			// localized default is used only while it is still -1.
			MaxRetrieveNumber = myRepos.readIntSetting("MAX_RETRIEVE_NUMBER");
		} catch (Exception e) {
			if (MaxRetrieveNumber == -1) {
				MaxRetrieveNumber = Integer
						.valueOf(VpmLanguage.VPMInstanceEditorRB.getString("DMUFilter.Properties.Filter.MaxRetrieveNumber.Default"))
						.intValue();
			}
		}

		DMUFilterTrace.println(szErrMessage + "--- exit --- MaxRetrieveNumber=" + MaxRetrieveNumber + ".");

		return MaxRetrieveNumber;
	}

	/**
	 * Sets the custom max retrieve number for the DMUFilter application. This
	 * setting is saved in the application's settings repository. The setting value
	 * must be greater than zero (0).
	 * 
	 * @param iMaxRetrieveNumber
	 *            An integer greater than zero (0).
	 */
	public void setMaxRetrieveNumber(int iMaxRetrieveNumber) {

		final String szErrMessage = "DMUFilterCATlet::setMaxRetrieveNumber - ";
		DMUFilterTrace.println(szErrMessage + "--- start --- iMaxRetrieveNumber=" + iMaxRetrieveNumber + ".");

		// Saved before the check, as for max count, so a rejected value is still stored.
		myRepos.writeIntSetting("MAX_RETRIEVE_NUMBER", iMaxRetrieveNumber);
		myRepos.saveRepository();

		if (iMaxRetrieveNumber > 0) {
			MaxRetrieveNumber = iMaxRetrieveNumber;
		} else {
			CATJOvalButtonPane.showMessageDialog(this,
					VpmLanguage.VPMInstanceEditorRB.getString("DMUFilter.Properties.Filter.Message"), null,
					2);
		}
		DMUFilterTrace.println(szErrMessage + "--- exit ---");
	}

}
