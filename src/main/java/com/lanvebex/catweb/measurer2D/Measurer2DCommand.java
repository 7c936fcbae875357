/*
 * Ties the measure tool to one model and one view. setModel and setView must come before start,
 * which reads the first document to decide whether the server is V5, then builds the graphic
 * manager and its dialog once and reuses them afterwards. Settings stored in the bean properties
 * are copied to the manager on every start and forwarded at once whenever a manager exists, so
 * values set before the first start still apply. stop keeps both objects for the next start, while
 * cleanup releases them and the listeners and must be the last call, since it sets models and
 * views to null.
 */
package com.lanvebex.catweb.measurer2D;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catlet.annot.RegisteringEvent;
import com.lanvebex.catweb.catlet.annot.RegisteringListener;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.measurer2D.util.StaticData;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.util.Vector;

/**
* This class defines the measurer command of the 2D and 3D viewers.
*    <BR>It fires a command event to the current ModellerPanel so that it is added to the
*    list of commands of this one. Then it shows the Measurer2D dialog, whose tool bar
*    drives the measure interactors of the <CODE>GraphicManager</CODE>.
*    <BR>A measure copied in annotation is sent to the registering listeners.
*/
public class Measurer2DCommand extends DataCommand {

	/**
	 * Manager of the measure interactors and features; built on the first start.
	 */
	private GraphicManager graphManager = null;
	/**
	 * Dialog holding the tool bar; built on the first start.
	 */
	private Measurer2DPanel panel = null;
	/**
	 * GUI of the view when the view is a CommonView, else null; it provides the dialog's owner
	 * frame, the status label, and the component events the dialog listens to.
	 */
	private ModellerPanel modellerPanel = null;
	/**
	 * Listeners for registering events, kept in registration order.
	 */
	private Vector registerListeners = new Vector();

	/* bean properties, passed to the graphic manager */
	private Color creationColor = Color.black;
	private Color preCreationColor = new Color(192, 192, 192);
	/**
	 * The two units are set from StaticData in the constructor, so they are null only before it
	 * ends.
	 */
	private String distUnit = null;
	private String angleUnit = null;
	private boolean pickState = true;
	private boolean traillingDisplay = false;
	/**
	 * The exponential and decimal counts only take non-negative values; the decimal counts are
	 * also capped at 16 by their setters.
	 */
	private int exponentialGreater = 6;
	private int exponentialLower = 6;
	private int decimalRW = 3;
	private int decimalRO = 3;

	/**
	 * Recomputed on every start from the model's first document; false until the first start.
	 */
	private boolean isServerV5 = false;

	/**
	* Constructor of <CODE>Measurer2DCommand</CODE> class
	*/
	public Measurer2DCommand() {
		/* One model and one view accepted */
		models = new Model[1];
		// models and views come from DataCommand; each has a single slot, filled by setModel and
		// setView.
		views = new ViewInterface[1];

		/* Loads the command file and the unit labels */
		StaticData.loadData();
		// Called before reading MMeters and Degree, which become the default length and angle
		// units.
		distUnit = StaticData.MMeters;
		angleUnit = StaticData.Degree;

		/* Register the current instance */
		Hookup.addPublisher(this);
	}

	/**
	 * Nothing to prepare here; all building is deferred to the first start.
	 */
	public void initialize() {
	}

	public void setView(ViewInterface newView) {
		views[0] = newView;
		// Only a CommonView gives access to the ModellerPanel; for any other view modellerPanel
		// keeps its previous value.
		if (newView instanceof CommonView)
			modellerPanel = (ModellerPanel) ((CommonView) newView).getGUI();
	}

	public void setModel(Model newModel) {
		models[0] = newModel;
	}

	/**
	* <CODE>start</CODE> method: builds the graphic manager and the dialog on the first
	* start, then shows the dialog with the default interactor.
	*/
	public void start() {
		// Recomputed on every start, so documents loaded between two starts are taken into
		// account.
		isServerV5 = computeServerV5();
		// First start: the manager gets its settings before its own initialize, and the dialog is
		// built only once the manager exists.
		if (graphManager == null) {
			graphManager = new GraphicManager(this, views[0]);
			applySettings();
			graphManager.initialize();

			// the dialog is owned by the frame holding the modeller panel
			Container container = modellerPanel;
			// Walks up the AWT parents of the modeller panel to the first Frame; with no modeller
			// panel or no Frame ancestor, container ends up null and the dialog gets a null owner.
			while (container != null && !(container instanceof Frame))
				container = container.getParent();
			panel = new Measurer2DPanel((Frame) container, graphManager);
			((HorizontalBar) panel.getBarOfCommands()).addMeasurer2DListener(graphManager);
			// The dialog follows the modeller panel's component events; cleanup removes this
			// listener.
			if (modellerPanel != null)
				modellerPanel.addComponentListener(panel);
		}
		else
			applySettings();
		// Every start shows the dialog and resets it to the default interactor, whether it was
		// just built or reused.
		panel.setVisible(true);
		panel.initDefaultInteractor();
	}

	/**
	* <CODE>stop</CODE> method: stops the measure interactors and hides the dialog.
	*/
	public void stop() {
		// These guards allow stop before any start, when manager and dialog are still null.
		if (graphManager != null) {
			graphManager.disableCurrentInteractor();
			graphManager.stopCommand();
		}
		if (panel != null)
			panel.setVisible(false);
		if (modellerPanel != null)
			modellerPanel.setStatusLabel("");
	}

	/**
	* <CODE>endCommand</CODE> method: fires the command event ending this command.
	*/
	public void endCommand() {
		// Source and command of the event are both this instance; only SELECTED versus UNSELECTED
		// distinguishes it from runCommand.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
	}

	/**
	* <CODE>runCommand</CODE> method: fires the command event running this command.
	*/
	public void runCommand() {
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));
	}

	/**
	 * Always valid, whatever the model or view.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	* <CODE>cleanup</CODE> method: releases the dialog, the measure features and
	* unregisters the instance.
	*/
	public void cleanup() {
		// The dialog's listener is removed from the modeller panel before the dialog is disposed,
		// so the panel keeps no reference to it.
		Hookup.removePublisher(this);
		if (panel != null) {
			if (modellerPanel != null)
				modellerPanel.removeComponentListener(panel);
			panel.dispose();
			panel = null;
		}
		if (graphManager != null) {
			graphManager.cleanup();
			graphManager = null;
		}
		registerListeners.removeAllElements();
		modellerPanel = null;
		// models and views become null, so no method that reads them, such as start or
		// getCommonModel, may run after cleanup.
		models = null;
		views = null;
	}

	/**
	 * Returns the manager of the measure interactors (null before the first start).
	 */
	public GraphicManager getGraphicalManager() {
		return graphManager;
	}

	/**
	 * The model given to setModel must be a CommonModel, or this cast throws.
	 */
	public CommonModel getCommonModel() {
		return (CommonModel) models[0];
	}

	/**
	 * True when the documents were loaded by a V5 server.
	 */
	public boolean isServerV5() {
		return isServerV5;
	}

	/**
	 * The first document decides: it is a V5 one when its node is a CatiaV5DocumentNode;
	 * without any document a V5 server is assumed.
	 */
	private boolean computeServerV5() {
		CommonModel model = getCommonModel();
		Document[] docs = model.getListOfDocuments();
		// Example: an empty document list, or a null first entry, returns true before the document
		// manager is consulted.
		if (docs == null || docs.length == 0 || docs[0] == null)
			return true;
		// The node is looked up by the first document's path; a null node is not a
		// CatiaV5DocumentNode, so the answer is then false.
		DocumentNode node = model.getDocumentManager().findDocumentNode(docs[0].getPathName());
		return node instanceof CatiaV5DocumentNode;
	}

	/**
	 * Copies every stored property into the manager; runs before initialize on the first start and
	 * again on each later start.
	 */
	private void applySettings() {
		graphManager.setCreationColor(creationColor);
		graphManager.setPreCreationColor(preCreationColor);
		graphManager.setDistUnit(distUnit);
		graphManager.setAngleUnit(angleUnit);
		graphManager.setPickOnlyVertex(pickState);
		graphManager.setTraillingDisplay(traillingDisplay);
		graphManager.setExponentialGreater(exponentialGreater);
		graphManager.setExponentialLower(exponentialLower);
		graphManager.setDecimalRW(decimalRW);
		graphManager.setDecimalRO(decimalRO);
	}

	/* Registering model */
	public void addRegisterListener(RegisteringListener rl) {
		// Duplicates are kept, so a listener added twice is notified twice.
		registerListeners.addElement(rl);
	}

	public void removeRegisterListener(RegisteringListener rl) {
		// removeElement drops only the first occurrence of the listener.
		registerListeners.removeElement(rl);
	}

	public void fireRegisterEvent(RegisteringEvent re) {
		// Iterates over a copy so a listener may add or remove listeners while being notified
		// without disturbing this loop.
		Vector reliste = (Vector) registerListeners.clone();
		for (int i = 0; i < reliste.size(); i++) {
			((RegisteringListener) reliste.elementAt(i)).registerPerformed(re);
		}
	}

// ========================================================================
// bean properties methods
// ========================================================================
	public void setDefaultCreationColor(Color value) {
		// Each setter stores the value for later starts and, once a manager exists, forwards it
		// immediately.
		creationColor = value;
		if (graphManager != null) graphManager.setCreationColor(value);
	}

	public Color getDefaultCreationColor() {
		return creationColor;
	}

	public void setDefaultPreCreationColor(Color value) {
		preCreationColor = value;
		if (graphManager != null) graphManager.setPreCreationColor(value);
	}

	public Color getDefaultPreCreationColor() {
		return preCreationColor;
	}

	public void setDefaultDistUnit(String value) {
		distUnit = value;
		if (graphManager != null) graphManager.setDistUnit(value);
	}

	public String getDefaultDistUnit() {
		return distUnit;
	}

	public void setDefaultAngleUnit(String value) {
		angleUnit = value;
		if (graphManager != null) graphManager.setAngleUnit(value);
	}

	public String getDefaultAngleUnit() {
		return angleUnit;
	}

	/**
	 * @param value true to pick only vertices (the pick of an edge creates a vertex)
	 */
	public void setPickState(boolean value) {
		pickState = value;
		if (graphManager != null) graphManager.setPickOnlyVertex(value);
	}

	public boolean getPickState() {
		return pickState;
	}

	public void setDefaultTraillingDisplay(boolean value) {
		traillingDisplay = value;
		if (graphManager != null) graphManager.setTraillingDisplay(value);
	}

	public boolean getDefaultTraillingDisplay() {
		return traillingDisplay;
	}

	/**
	 * @param value A String under the form : [value, min, max]. Only the first value is taken
	 *  into account
	 */
	public void setDefaultExponentialGreater(String value) {
		// Example: "[8, 0, 2147483647]" gives 8; a string without '[' or ',', or with a
		// non-numeric first item, gives 6, so a malformed string resets the property to 6 rather
		// than keeping its current value.
		int v = firstBound(value, 6);
		// A negative value is ignored and the current setting stays.
		if (v >= 0) {
			exponentialGreater = v;
			if (graphManager != null) graphManager.setExponentialGreater(v);
		}
	}

	public String getDefaultExponentialGreater() {
		// Example: a value of 6 gives "[6, 0, 2147483647]".
		return bounds(exponentialGreater, Integer.MAX_VALUE);
	}

	public void setDefaultExponentialLower(String value) {
		int v = firstBound(value, 6);
		if (v >= 0) {
			exponentialLower = v;
			if (graphManager != null) graphManager.setExponentialLower(v);
		}
	}

	public String getDefaultExponentialLower() {
		return bounds(exponentialLower, Integer.MAX_VALUE);
	}

	public void setDefaultDecimalRW(String value) {
		int v = firstBound(value, 3);
		// Values outside 0 to 16 are ignored; a malformed string sets 3.
		if (v >= 0 && v <= 16) {
			decimalRW = v;
			if (graphManager != null) graphManager.setDecimalRW(v);
		}
	}

	public String getDefaultDecimalRW() {
		// Example: a value of 3 gives "[3, 0, 16]".
		return bounds(decimalRW, 16);
	}

	public void setDefaultDecimalRO(String value) {
		int v = firstBound(value, 3);
		if (v >= 0 && v <= 16) {
			decimalRO = v;
			if (graphManager != null) graphManager.setDecimalRO(v);
		}
	}

	public String getDefaultDecimalRO() {
		return bounds(decimalRO, 16);
	}

	/**
	 * Reads the first item of a "[value, min, max]" string; <i>def</i> when there is none.
	 */
	private static int firstBound(String value, int def) {
		// value must not be null; only the text between the first '[' and the next ',' is read.
		int idC = value.indexOf('[');
		if (idC >= 0) {
			// Example: "[ 12 , 0, 16]" leaves " 12 , 0, 16]"; the part before the comma, " 12 ",
			// is trimmed and parsed to 12.
			String subString = value.substring(idC + 1);
			// Without a comma, as in "[12]", the default is returned.
			int index = subString.indexOf(',');
			if (index >= 0) {
				try {
					return Integer.parseInt(subString.substring(0, index).trim());
				} catch (NumberFormatException exc) {
					return def;
				}
			}
		}
		return def;
	}

	/**
	 * Builds the "[value, 0, max]" form read by the ByteBoundsEditor.
	 */
	private static String bounds(int value, int max) {
		Vector v = new Vector(3);
		v.addElement(new Integer(value));
		v.addElement(new Integer(0));
		v.addElement(new Integer(max));
		// Vector.toString joins the elements as "[a, b, c]", the form firstBound reads back.
		return v.toString();
	}
}
