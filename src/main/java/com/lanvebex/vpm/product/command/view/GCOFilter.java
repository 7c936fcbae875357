package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.TemplateComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.templateComponentView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.TreePath;

/**
 * The GCOFilter class is a class that allows you to make a filter
 * on the occurrences included in an aggregation according to a selection of GCOs.
 * This class is inherited from the filterTreeNode class. It implements all the methods imposed by the filterTreeNode class.
 * 
 * @see com.lanvebex.vpm.base.Filters.filterTreeNode
 * 
 */
public class GCOFilter extends filterTreeNode {
	public static Trace DMUFilterTrace = Trace.getInstance("DMUFilter");

	// to change only here if the title change
	protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("gcoFilter");

	private DMUFilterPanel myMainPanel = null;

	private JPanel warningPanel = null;

	private JCheckBox actifCheck = null;

	private GenericContainer mySaveFilter;
	private boolean myFilterActivated;

	private XNode	PRC;	

	private	JTree				tree;

private	Node		theSelection[] = null;
private	TreePath	treeSelections[] = null;
	private	TreePath	selections[] = null;


	/**
	 * Constructor of the class.
	 */
	public GCOFilter() {
		super();
		// The filter type string identifies this filter to the filterTreeNode base.
		super.setFilterType("GCOFilter");
		setDefaultName(TITLE);
	}

	/**
	 * Method to access the string that designates this filter.
	 * 
	 * @see com.lanvebex.vpm.base.Filters.filterTreeNode#toString()
	 */
	public String toString() {
		return defaultName;
	}

	/**
	 * Method to access the Filter String that represents this filter.
	 * 
	 * @return String corresponding to the result of filter
	 */
	public String getFilterString() {
		return computeFilterString(true);
	}

	/**********************************************************************************************/

	/**
	 * Sets the product root class node.
	 * 
	 * @param PRC the product root class node
	 */
	public void setPRC(XNode PRC) { this.PRC = PRC; }

	/**********************************************************************************************/

	/**
	 * Method to access the selected GCOs.
	 * 
	 * @return a {@link Node} array which represents the selection of GCOs
	 */
	public Node[] getGCOs() { return theSelection; }

	/**
	 * Method to access the panel of this filter.
	 * 
	 * @return a javax.swing.JPanel.
	 */
	public Component getFilterRep() {
		DMUFilterTrace.println("GCOFilter::getFilterRep - --- start ---");
		// Without a generic container and without a current product there is no product root to
		// query, so a fixed warning panel is shown instead of the GCO tree.
		if ((myGenericContainer == null) && (myCurrentConfigContext.getCurrentProduct() == null)) {
			if (warningPanel == null) {
				warningPanel = new JPanel();
				warningPanel.add(new JLabel("Select on DMU Node a Product Root Class"));
			}
			return warningPanel;
		}
		getFilterModel();
		if (myMainPanel == null) {
			myMainPanel = buildGCOFilterView();
			try {
				// A reset requested before the panel existed only set filter_reset, so it is
				// applied here once the tree is available.
				if (!filter_reset) {
					displayCurrentFilter();
				}
				else {
					resetFilterView();
				}
				// The filter stays inactive unless at least one GCO was selected, even if it was
				// flagged active.
				filterActived(isFilterDefined() && filter_activated);
			}
			catch (Exception e) { e.printStackTrace(); }
		}
		else {
			mySaveFilter = getGenericContainer();
			myFilterActivated = isFilterActivated();
		}
		DMUFilterTrace.println("GCOFilter::getFilterRep - --- exit ---");
		return myMainPanel;
	}


	/**
	 * Method to construct the view of GCOFilter
	 */
	protected DMUFilterPanel buildGCOFilterView() {
		DMUFilterTrace.println("GCOFilter::buildGCOFilterView - --- start ---");
		Box	infoFilterPane = new Box(BoxLayout.X_AXIS);

		// activate filter check box
		actifCheck = new JCheckBox("Filter activated");
		actifCheck.addActionListener(new activateFilterAction(this));

		infoFilterPane.add(actifCheck);
		infoFilterPane.add(Box.createHorizontalGlue());
		
		Border border = BorderFactory.createEtchedBorder();

		// -----------------------------------------
		// Construit l'arbre des FPC
		// -----------------------------------------

		XNode aGCOs[]= getPCOs();

		productComponent  aProductComponents[] = null;

        if (aGCOs != null && aGCOs.length > 0)
            aProductComponents = productComponent.buildFromList(aGCOs);

        // Only the first component built from the GCO list becomes the tree root; an empty or
        // null result from getPCOs gives an empty tree.
        if (aProductComponents != null && aProductComponents.length > 0)
            tree = new JTree(aProductComponents[0]);
        else
            tree = new JTree(new Object[0]);

		JPanel treeLPanel = new JPanel();
		
		treeLPanel.setLayout(new BorderLayout());
		treeLPanel.setBorder(border);

		TemplateComponentSubModel myFilterModel = new TemplateComponentSubModel();
		new templateComponentView(myFilterModel);		
		
		JPanel treePane = new JPanel();
		treePane.setLayout(new BorderLayout());
		JScrollPane scrollPane =
			new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.black));
		treePane.add(scrollPane, BorderLayout.CENTER);

		// ------------------------
		// Construit la vue globale
		// ------------------------
		treeLPanel.add(treePane, BorderLayout.CENTER);

		DMUFilterPanel theGCOFilterView = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL, DMUFilterPanel.createDMUFilterBanner(toString()), treeLPanel);

		DMUFilterAction filterAction = new DMUFilterAction(this);
		theGCOFilterView.getOKButton().addActionListener(filterAction);
		theGCOFilterView.getOKButton().setEnabled(true);
		
		theGCOFilterView.getCancelButton().addActionListener(filterAction);
		theGCOFilterView.getCancelButton().setEnabled(true);
		
		theGCOFilterView.getResetButton().addActionListener(filterAction);
		theGCOFilterView.getResetButton().setEnabled(true);
		
		// adds a mouse listener on the tree
		treePane.addMouseListener(new MouseAdapter() {
			// Any click in the tree area re-enables OK and Reset.
			public void mouseClicked(MouseEvent evt) { 
				theGCOFilterView.getOKButton().setEnabled(true);
				theGCOFilterView.getResetButton().setEnabled(true);
			}
		});

		DMUFilterTrace.println("GCOFilter::buildGCOFilterView - --- exit ---");
		return theGCOFilterView;
	}
	
	private	XNode[] getPCOs() {
		DMUFilterTrace.println("GCOFilter::getPCOs - --- start ---");

		// recherche de la PRCROOT
		DMUFilterTrace.println("GCOFilter::getPCOs - Getting PRCUUID...");

		// The last entry of the current product's XNode Nodes array is taken as the product root
		// class; an empty Nodes array or no current product throws here before the try block.
		byte aPRCUUID[] = myCurrentConfigContext.getCurrentProduct().getXNode().Nodes[(myCurrentConfigContext.getCurrentProduct()).getXNode().Nodes.length -1].UUID;

		DMUFilterTrace.println("GCOFilter::getPCOs - ... got it");
		
		BObjectKey aPRCKey = new BObjectKey("", aPRCUUID);

		XNode[] aGCOs=null;
		ENOVIAppCommand aCommand = null;
		try {
			aCommand = ENOVAppCommandFactory.createCommand("VDPContextGetAllPCOs");
			aCommand.setBObjectKeyParameter("Param0", aPRCKey);
			// A failed command still falls through to reading the result, so the caller may
			// receive null after the error dialog is shown.
			if (!aCommand.execute())
				VpmUtilities.displayVPMErrorDialog(aCommand.getMessages());
			aGCOs = aCommand.getXNodeSeqResult("result");
		} catch (Exception e) {
			System.err.println("Exception : "+e.getMessage());
			e.printStackTrace();
		}

		DMUFilterTrace.println("GCOFilter::getPCOs - --- exit ---");

		return aGCOs;
	}

/**********************************************************************************************/
	/**
	 * Method to activate or inhibit the filter.
	 * 
	 * @param filter_activated give <ul> 
	 * 		<li>true if you want to activate the filter. </li> 
	 * 		<li>false otherwise</li></ul>
	 */
	public void filterActived(boolean filter_activated) {
		DMUFilterTrace.println("GCOFilter::filterActived - --- start ---");
		// actifCheck exists only once the panel has been built, so the check box is synchronised
		// only in that case.
		if (myMainPanel != null) actifCheck.setSelected(filter_activated);
		this.filter_activated = filter_activated;

		DMUFilterTrace.println("GCOFilter::filterActived - --- exit ---");
	}

	/**
	 * Indicate if a filter is defined.
	 * 
	 * @see com.lanvebex.vpm.base.Filters.filterTreeNode#isFilterDefined()
	 */
	public boolean isFilterDefined() {
		DMUFilterTrace.println("GCOFilter::isFilterDefined - --- start ---");
		boolean rc = false;
		// Before the panel is built there is never a defined filter, whatever theSelection holds.
		if (myMainPanel != null) {
			if(theSelection!=null)
			rc = theSelection.length>0;
		}
		DMUFilterTrace.println("GCOFilter::isFilterDefined - --- exit --- rc=" + rc);
		return rc;
	}

	/**
	 * Method to reset the filter view
	 * 
	 * @see com.lanvebex.vpm.base.Filters.filterTreeNode#resetFilterView()
	 */
	public void resetFilterView() {
		DMUFilterTrace.println("GCOFilter::resetFilterView - --- start ---");
		// Without a panel there is no tree or check box to clear, so the reset is deferred through
		// filter_reset until getFilterRep builds the view.
		if (myMainPanel != null) {
			filter_reset = false;
			filter_activated=false;

			actifCheck.setSelected(false);

			tree.clearSelection();

			if(theSelection != null ) {
				for(int i=0;i<theSelection.length;i++ ){
					theSelection[i] = null ;
				}
				theSelection = null;
			}

		}
		else filter_reset = true;
		DMUFilterTrace.println("GCOFilter::resetFilterView - --- exit ---");
	}

	/**
	 * Activates/desactivates the filter
	 * 
	 * @param activate true to activate the filter, false to desactivate
	 */
	public void activateFilter(boolean activate) {
		DMUFilterTrace.println("GCOFilter::activateFilter - --- start ---");
		filterActived(activate);
		DMUFilterTrace.println("GCOFilter::activateFilter - --- exit ---");
	}

	/**
	 * Applies the reset; only writes trace output.
	 */
	public void applyReset() {
		DMUFilterTrace.println("GCOFilter::applyReset - --- start ---");
		DMUFilterTrace.println("GCOFilter::applyReset - *** Attention: pourquoi cette methode ne fait-elle rien ?");
		DMUFilterTrace.println("GCOFilter::applyReset - --- exit ---");
	}

	/**
	 * Sets the filter by delegating to applyReset.
	 * 
	 * @see com.lanvebex.vpm.base.Filters.filterTreeNode#setFilter()
	 */
	public void setFilter() {
		DMUFilterTrace.println("GCOFilter::setFilter - --- start ---");

		applyReset();
		
		DMUFilterTrace.println("GCOFilter::setFilter - --- exit ---");
	}

	/**
	 * This filter provides no query object.
	 */
	public CompoundQueryObject getQueryObject() { return null; }

	/**
	 * Method which tag the selection of the tree with the current selection.
	 * @throws Exception
	 */
	public void displayCurrentFilter() throws Exception {
		DMUFilterTrace.println("GCOFilter::DMUFilterAction::displayCurrentFilter - --- start ---");
       
		if (selections != null)
	        tree.setSelectionPaths(selections);
        else
            tree.clearSelection();

		DMUFilterTrace.println("GCOFilter::DMUFilterAction::displayCurrentFilter - --- exit ---");
	}

	/**
	 * Method to access the GenericContainer corresponding to this filter
	 */
	public GenericContainer getGenericContainer() {
		DMUFilterTrace.println("GCOFilter::getGenericContainer - --- start ---");

		GenericContainer gc = new GenericContainer();

		// These entries name this class and its extended counterpart by their fully qualified
		// names, so they must follow any rename or move.
		gc.setInTheList("ViewRep", new String("com.lanvebex.vpm.product.command.view.GCOFilter"));

		gc.setInTheList("Extended", new String("com.lanvebex.vpm.product.command.view.GCOFilterExtended"));

		DMUFilterTrace.println("GCOFilter::getGenericContainer - --- exit ---");

		return gc;
	}

	/**
	 * Method to compute the String that represents this filter
	 */
	private String computeFilterString(boolean details) {
		DMUFilterTrace.println("GCOFilter::computeFilterString - --- start ---");
		String strFilter = "";
		// Only the activation state is reported, not which GCOs are selected.
		if (isFilterActivated())
			strFilter = VpmLanguage.VPMProductEditorRB.getString("gcoFilterDefined");
		else
			strFilter = VpmLanguage.VPMProductEditorRB.getString("gcoFilterNotDefined");
		DMUFilterTrace.println("GCOFilter::computeFilterString - --- exit --- strFilter=" + strFilter + ".");
		return strFilter;
	}

	/**
	 * Method to reset the selection.
	 * 
	 * @param myCurrentConfigContext the current model product context
	 */
	public void resetCurrentConfigContext(VPMCurrentConfigContext myCurrentConfigContext) {
		this.myCurrentConfigContext = myCurrentConfigContext;
		// A new context can change the product root, so the view is rebuilt only when no selection
		// would be lost.
		if ((myMainPanel != null) && !isFilterDefined())
			myMainPanel = buildGCOFilterView();
	}

	// Action used by the mouse click on the activate filter check box
	static class activateFilterAction extends AbstractAction {

		private final GCOFilter filter;

		activateFilterAction(GCOFilter filter) { this.filter = filter; }

		public void actionPerformed(ActionEvent evt) {
			DMUFilterTrace.println("GCOFilter::activateFilterAction::actionPerformed - --- start ---");
			// Checking the box activates the filter only when a selection exists; otherwise the
			// box is unchecked again through filterActived.
			filter.filterActived(filter.actifCheck.isSelected() && filter.isFilterDefined());
			DMUFilterTrace.println("GCOFilter::activateFilterAction::actionPerformed - --- exit ---");
		}
	}


	private class DMUFilterAction implements ActionListener {
		private filterTreeNode myFilter = null;

		/**
		 * Constructor of the class.
		 */
		public DMUFilterAction(filterTreeNode aDMUFilter) {
			DMUFilterTrace.println("GCOFilter::DMUFilterAction::DMUFilterAction - --- start ---");
			myFilter = aDMUFilter;
			DMUFilterTrace.println("GCOFilter::DMUFilterAction::DMUFilterAction - --- exit ---");
		}

		private Node[] getSelections() {
			DMUFilterTrace.println("GCOFilter::DMUFilterAction::getSelections - --- start ---");
				
			// Both fields keep the last tree selection, which displayCurrentFilter later restores
			// on the tree.
			selections = tree.getSelectionPaths();
			treeSelections=selections;

			Node localSel[] = null;
			
			if (selections !=null)
				{
				int length = selections.length;
				localSel = new Node[length];
				productComponent code[] = new productComponent[length];
				for(int j=0; j<length; j++) {
					// Every tree node is expected to be a productComponent built in
					// buildGCOFilterView; each selected path contributes the Node of its last
					// component.
					code[j] = (productComponent)selections[j].getLastPathComponent();
					localSel[j] = code[j].getNode();
					}
				}
	
			DMUFilterTrace.println("GCOFilter::DMUFilterAction::getSelections - --- exit ---");
			// Returns null when nothing is selected, which isFilterDefined treats as no filter.
			return localSel;
		}

		public void actionPerformed(ActionEvent e) {
			DMUFilterTrace.println("GCOFilter::DMUFilterAction::actionPerformed - --- start ---");
			if (e.getSource() == myMainPanel.getOKButton()) { // OK
 				theSelection = getSelections();
				// OK activates the filter exactly when at least one GCO was chosen.
				filterActived(isFilterDefined());
				myMainPanel.firePropertyChange("End Filter", null, myFilter);
			}
			else if (e.getSource() == myMainPanel.getResetButton()) { // Reset
				// Resets the selection displayed
				resetFilterView();
			}
			else if (e.getSource() == myMainPanel.getCancelButton()) { // Cancel
				// Cancel restores the state saved by the last getFilterRep call; the selection is
				// re-read from the tree after the saved paths are redisplayed.
				if (mySaveFilter != null) {
					myFilter.setCurrentContainer(mySaveFilter);
					try {

					// Re-applies the last confirmed selection paths before reading them back.
					displayCurrentFilter();
					  theSelection  = getSelections();

					filterActived(myFilterActivated);
					}
					catch(Exception ex) {
						ex.printStackTrace();
						CommonSupport.sendNonAckMessage(0,ex.getMessage());
					}
				}
				else {
					// clear the gco selection
					tree.clearSelection();
				}
				// Both OK and Cancel notify listeners that editing of this filter has ended; Reset
				// does not.
				myMainPanel.firePropertyChange("End Filter", null, myFilter);
			}
			DMUFilterTrace.println("GCOFilter::DMUFilterAction::actionPerformed - --- exit ---");
	    }

	}

}
