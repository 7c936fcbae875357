/*
 * Edits a volume filter for the current product. The user either lists part or product instances,
 * each with a fully/partly inside/outside mode, or types a bounding box, and in both cases gives a
 * clearance distance. getFilterRep builds the panel once and fills it either from the filter model
 * or from a GenericContainer snapshot. It also listens to the shared clipboard so checkClipBoard
 * can enable paste. setFilter pushes VolumeFilter records to the filter model, and
 * getGenericContainer writes the view state under string keys that displayCurrentFilter reads
 * back. Modes are stored as server codes (3 partly in, 4 partly out, 1 fully in, 2 fully out) and
 * shown as combo indices 0 to 3.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.unit.DistanceUnitConvertor;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.util.volumeType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
* <B>Class Description:</B> 
* <BR>
* Volume Filter View
*/

public class VolumeFilterView
extends filterTreeNode
implements PropertyChangeListener, ListSelectionListener, ItemListener
{

	/** Property view */
	private DMUFilterPanel view = null;
	/**
	 * Placeholder panel returned by getFilterRep when there is no product root, or when the saved
	 * container has no clearance; in the second case a new panel is built on each call.
	 */
	private JPanel warningPanel=null;

	/** Property myTable */
	private JTable myTable;

	/** Property paste */
	private JButton paste;

	/** Property cut */
	private JButton cut;

	/** Property actifCheck */
	private JCheckBox actifCheck;

	/** Property comboBox */
	private JComboBox comboBox;

	/** Property valueClearance */
	private CATJUnitTextField valueClearance;

	/** Property isAccurate */
	private boolean isAccurate= false;
	
	/** Property myTModel */
	private myTableModel myTModel;
	
	/**
	 * Snapshot taken by getFilterRep; the Cancel button only restores table modes when this is
	 * non-null.
	 */
	private GenericContainer mySaveFilter;
	
	/**
	 * Refreshed from isFilterActivated each time getFilterRep returns an already built view.
	 */
	private boolean myFilterActivated;


					/**
					 * Labels are read from the product editor resource bundle once per instance,
					 * when fields are initialised; TITLE is ready before the constructor body
					 * calls setDefaultName.
					 */
					protected final String TITLE							= VpmLanguage.VPMProductEditorRB.getString("volumeFilter");
					protected final String strClearance						= VpmLanguage.VPMProductEditorRB.getString("clearance");
					protected final String strFilterActived					= VpmLanguage.VPMProductEditorRB.getString("filterActivated");
					protected final String strAccurate						= VpmLanguage.VPMProductEditorRB.getString("filterAccurate");
					
									// translated strings used in the combo box
					String[] colFP							= {	VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"),
																VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"),
																VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"),
																VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem")
															 };
					
					/**
					 * Labels for the instances / bounding box selector and its fully-partly combo.
					 */
					protected final String strVolumeDefinedBy				= VpmLanguage.VPMProductEditorRB.getString("volumeDefinedBy");
					protected final String strInstances						= VpmLanguage.VPMProductEditorRB.getString("instances");
					protected final String strBoundingBox					= VpmLanguage.VPMProductEditorRB.getString("boundingBox");
					protected final String strFullyPartly					= VpmLanguage.VPMProductEditorRB.getString("fullyPartly");
					/**
					 * Axis labels placed beside the six bounding box fields.
					 */
					protected final String XMIN									= VpmLanguage.VPMProductEditorRB.getString("Xmin.DialogItem");
					protected final String YMIN									= VpmLanguage.VPMProductEditorRB.getString("Ymin.DialogItem");
					protected final String ZMIN									= VpmLanguage.VPMProductEditorRB.getString("Zmin.DialogItem");
					protected final String XMAX									= VpmLanguage.VPMProductEditorRB.getString("Xmax.DialogItem");
					protected final String YMAX									= VpmLanguage.VPMProductEditorRB.getString("Ymax.DialogItem");
					protected final String ZMAX									= VpmLanguage.VPMProductEditorRB.getString("Zmax.DialogItem");
					/**
					 * Messages shown by validation; msgNumericBBerror and msgInvalidBBValues go to
					 * CommonSupport.sendNonAckMessage.
					 */
					protected final String msgFPNotDefined						= VpmLanguage.VPMProductEditorRB.getString("fullyPartlyNotDefined");
					protected final String msgInvalidBBValues					= VpmLanguage.VPMProductEditorRB.getString("invalidBBValues");
					protected final String msgNumericBBerror					= VpmLanguage.VPMProductEditorRB.getString("numericBBerror");
					

	/** Default bounding box values: Xmin, Ymin, Zmin, Xmax, Ymax, Zmax */
	double DEFAULTBBVALUES[] = {	0,
											0,
											0,
											1,
											1,
											1
										};
	
	/**
	 * Created together by getBoundingBoxFilterPanel; setBBVolume and getBBVolume check only
	 * XminField for null before touching all six.
	 */
	private CATJUnitTextField XminField;
	private CATJUnitTextField YminField;
	private CATJUnitTextField ZminField;
	private CATJUnitTextField XmaxField;
	private CATJUnitTextField YmaxField;
	private CATJUnitTextField ZmaxField;

	
	// GUI radio button, text fields and text area for Bounding Box filter display and entry
	private CATJRadioButton radioInstances;
	/**
	 * Shares linkGrp_ with radioInstances, so selecting it deselects radioInstances, and the item
	 * listener there sees the switch.
	 */
	private CATJRadioButton radioBoundingBox;
	/**
	 * Button group that makes the two radio buttons mutually exclusive.
	 */
	private CATButtonGroup linkGrp_ = null;
	/**
	 * Holds colFP in GUI order; its selected index is turned into a server code by
	 * convertToServerFPMode.
	 */
	private JComboBox bbFullyPartlyCombo;

	/**
	 * Card panel with cards named "Instances" and "BoundingBox", switched by itemStateChanged
	 * using those exact names.
	 */
	private JPanel InstancesAndBBPanels;
	private Box instancesBox;
	private JPanel bbPanel;

	/**
	 * Outer panel with the paste/cut toolbar on top and the filter box in the centre; wrapped by
	 * the DMUFilterPanel.
	 */
	private JPanel filterPanel;

	/**
	 * Created on first use by getItemInstanceModel and then reused for bounding box lookups.
	 */
	private ItemInstanceModel iiModel = null;


	/** Property AccurateFilter */
	private JCheckBox AccurateFilter;


	/** Property xNodeFlavors */
	XNodeFlavor[] xNodeFlavors = null;



	/**
	 * Per-row copy of the saved mode codes, refilled by displayCurrentFilter from the container's
	 * "Volumes" vector.
	 */
	private int[] myType;

	/**
	 * Creates a new VolumeFilterView object.
	 */
	public VolumeFilterView() 
	{
		// The parent node is initialised before the filter type and default name are set.
		super();
		// This type string is also passed to the filter model by isFilterDefined when no view
		// exists yet.
		setFilterType("VolumeFilter");
		setDefaultName(TITLE);
	}

	/**
	 * Method toString.
	 * @return String
	 */
	public String toString() 
	{
		// defaultName holds TITLE, so this is also the banner title used in buildVolumeView.
		return this.defaultName;
	}

	/**
	 * return the filter presentation
	 * @return String
	 */
	public String getFilterString()
	{
		// Summary mode returns only a defined / not-defined message; the detailed form is built by
		// the private method below.
		return computeFilterString(true);
	}

	/**
	 * compute the filter string
	 * @param summary
	 * @return String
	 */
	private String computeFilterString(boolean summary) 
	{
		String filter = "";
		String separator;
		String openParen;
		String closeParen;
		String result;

		// An inactive filter reports the not-defined text whether or not a summary was asked for.
		if (!isFilterActivated()) 
		{
			result = VpmLanguage.VPMProductEditorRB.getString("volumeFilterNotDefined");
		}
		else 
		{
			if (summary)
				result = VpmLanguage.VPMProductEditorRB.getString("volumeFilterDefined");
			else 
			{
				openParen = "(";
				closeParen = ")";
				// Rows are joined as "(...)" pieces followed by this five-character separator.
				separator = "  &  ";

				if (myTModel != null)
				{
					for (int r = 0;r < myTModel.getRowCount();r++)
					{
						filter = filter + openParen + myTModel.getValueAt(r, r+1) + " " + myTModel.getValueAt(r, 0) + closeParen + separator;
					}
				}

				// Drops the trailing separator; for two rows "(a)  &  (b)  &  " loses its last
				// five characters, leaving "(a)  &  (b)".
				if (!filter.equals(""))
					filter = filter.substring(0, filter.length() - separator.length());

				result = filter;
			}
		}
		return result;
	}

	/**
	 * get the filter panel representation
	 * @return Component
	 */
	public Component getFilterRep() 
	{
		// check or set the context in case that it would be a detail in view dialog
		if (myGenericContainer == null)
		{
			// With no saved container, the view needs a current product in the config context;
			// without one only the placeholder is shown.
			if (myCurrentConfigContext.getCurrentProduct() ==null)
			{
				if(warningPanel==null)
				{
					warningPanel = new JPanel();
					warningPanel.add(new JLabel("Select on DMU Node a Product Root Class"));
				}
				return warningPanel;
			}
		}
		else 
		{
			if (myCurrentConfigContext != null)
			{
				// getGenericContainer writes "Clearance" only once a view exists, so a container
				// without it holds no filter.
				if ((Double)myGenericContainer.getInTheList("Clearance") ==null)
				{
					warningPanel = new JPanel();
					warningPanel.add(new JLabel("Filter Not Defined"));
					return warningPanel;
				}

				byte rootID[] = (byte[])myGenericContainer.getInTheList("rootID");
				String rootType = (String)myGenericContainer.getInTheList("rootType");
				// Restores the current product from the saved root UUID and type, so later filter
				// model calls target that root.
				myCurrentConfigContext.setCurrentProduct(new DefaultVpmXNode(getFilterModel().getXNode(rootID, rootType)));
			}
		}

		// Setting the filter model


		getFilterModel();

		// create the filter view
		if (view == null) 
		{
			// The view is built only once; later calls reuse it and only refresh the saved
			// snapshot.
			view = buildVolumeView();
			// Clipboard changes reach propertyChange, which re-runs checkClipBoard to update the
			// paste button.
			VPMClipboard.clipboard.addPropertyChangeListener(this);

			try 
			{
				// display the current filter representation
				if (!filter_reset)
					displayCurrentFilter();

				// reset the filter
				else
					resetFilterView();

				// activate the filter if needed
				filterActived(isFilterDefined() && filter_activated);
			}
			catch (Exception ex) 
			{
				// A failure while filling the view is reported, but the partly filled view is
				// still returned.
				ex.printStackTrace();
				CommonSupport.sendNonAckMessage(0, ex.getMessage());
			}

			// Snapshot taken right after the view is filled, so Cancel can tell that a previous
			// state exists.
			mySaveFilter = getGenericContainer();
		}
		else
		{
			mySaveFilter = getGenericContainer();  
			myFilterActivated = isFilterActivated();  
		}

		return view;
	}


	/**
	 * Method buildVolumeView.
	 * Build the filter Panel
	 */
	protected DMUFilterPanel buildVolumeView(){
		// paste and cut actions
		JToolBar _myToolBar = new JToolBar();

		// Icon resource paths come from the customPE property table, not from literal file names.
		ImageIcon pasteIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste")));
		paste = new JButton(pasteIcon);
		paste.setName("pasteFilterButton");
		// Paste starts disabled and is enabled only by checkClipBoard when the clipboard holds
		// acceptable nodes.
		paste.setEnabled(false);
		paste.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_paste"));
		paste.addActionListener(new pasteAction(this));

		ImageIcon cutIcon =new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCut")));
		cut = new JButton(cutIcon);
		// Cut starts disabled and is enabled by a table selection event.
		cut.setEnabled(false);
		cut.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_cut"));
		cut.addActionListener(new cutAction(this));

		_myToolBar.add(paste);
		_myToolBar.add(cut);

		// build the filter panel 
		// one vertical box inside
		// 	one horizontal box for filter activation
		// 	one horizontal box for clearance value
		// 	one horizontal box for accurate filter
		// 	one JTable for instance (bounding Box) filter
		Box filterBox = new Box(BoxLayout.Y_AXIS);

		// The activation of the filter
		Box BActivate = new Box(BoxLayout.X_AXIS);

		// Ticking this box activates the filter only if isFilterDefined also holds; see
		// activateFilterAction.
		actifCheck = new JCheckBox(strFilterActived);
		actifCheck.addActionListener(new activateFilterAction(this));
		BActivate.add(actifCheck);
		BActivate.add(Box.createHorizontalGlue());


		// The clearance
		Box BClearance = new Box(BoxLayout.X_AXIS);
		BClearance.add(new JLabel(strClearance));

		// The clearance field starts at 0.0 in the default distance unit from the unit factory.
		DistanceUnitConvertor unitConvertor = new DistanceUnitConvertor();
		String unit = UnitConvertorFactory.getInstance().getDefaultUnitForEntity("DISTANCE");
		try
		{
			valueClearance = new CATJUnitTextField(0.0,
													unit,
													unitConvertor);
		}
		catch (UnitException exception)
		{
			exception.printStackTrace();
		}

		BClearance.add(Box.createHorizontalStrut(10));
		BClearance.add(valueClearance);
		BClearance.add(Box.createHorizontalStrut(10));
		BClearance.add(Box.createHorizontalGlue());


		// The accurate
		Box BAccurate = new Box(BoxLayout.X_AXIS);
		AccurateFilter = new JCheckBox(strAccurate);
		BAccurate.add(AccurateFilter);
		BAccurate.add(Box.createHorizontalGlue());
		AccurateFilter.addActionListener(new accurateAction(this, AccurateFilter));

		// The table of instances used to define the filter
		myTModel = new myTableModel(this);
		// The table reads and writes rows through myTModel, whose volumes vector is the real row
		// store.
		myTable = new JTable(myTModel);
		myTable.setName("FilterTable");
		myTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Every selection change enables cut, see valueChanged.
		myTable.getSelectionModel().addListSelectionListener(this);

		// Column 1 is edited with a combo listing the four modes in the same order as colFP;
		// myTableModel.setValueAt maps the chosen text back to a server code by that order.
		TableColumn col = myTable.getColumnModel().getColumn(1);
		comboBox = new JComboBox();

		// add translated strings to combobox
		comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
		comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"));
		comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));
		comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"));
		col.setCellEditor(new DefaultCellEditor(comboBox));

		// add on filterPanel
		filterBox.add(Box.createVerticalStrut(10));

		// add filter Selection Panel
		filterBox.add(getFilterSelectionBoxPanel());

		filterBox.add(Box.createVerticalStrut(10));
		filterBox.add(BClearance);
		filterBox.add(Box.createVerticalStrut(10));
		filterBox.add(new JSeparator());
		filterBox.add(Box.createVerticalStrut(10));


		// create cardlayout with Instances or BoundingBox filter panels
		InstancesAndBBPanels = new JPanel();
		CardLayout cardLayoutSelect = new CardLayout();
		InstancesAndBBPanels.setLayout(cardLayoutSelect);

		instancesBox = new Box(BoxLayout.Y_AXIS);
		instancesBox.add(BAccurate);
		instancesBox.add(Box.createVerticalStrut(10));
		instancesBox.add(new JScrollPane(myTable));
		instancesBox.add(Box.createVerticalStrut(10));
		instancesBox.add(Box.createVerticalGlue());

		// Card names must match the strings used in itemStateChanged.
		InstancesAndBBPanels.add("Instances", instancesBox);
		bbPanel = getBoundingBoxFilterPanel();
		// getBoundingBoxFilterPanel returns null on a unit error, and the whole build then returns
		// null.
		if(bbPanel==null)
		{
			System.out.println("Error: getBoundingBoxFilterPanel failed");
			return null;
		}
		InstancesAndBBPanels.add("BoundingBox", bbPanel);

		filterBox.add(InstancesAndBBPanels);
		filterBox.add(Box.createVerticalStrut(10));
		filterBox.add(Box.createVerticalGlue());

		filterPanel = new JPanel(new BorderLayout());
		filterPanel.add(_myToolBar,BorderLayout.NORTH);
		filterPanel.add(filterBox,BorderLayout.CENTER);

		// create Filter panel RESET CANCEL ...
		 DMUFilterPanel panel;

		// Create a DMUFilterPanel with RESET, OK and Cancel buttons. Title becomes the name of the view
		panel = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL  , DMUFilterPanel.createDMUFilterBanner(this.toString()), filterPanel);
		// One listener serves OK, Cancel and Reset and tells them apart by event source.
		DMUFilterAction action = new DMUFilterAction(this);
		panel.getOKButton().addActionListener(action);
		panel.getOKButton().setEnabled(true);
		panel.getCancelButton().addActionListener(action);
		panel.getCancelButton().setEnabled(true);
		panel.getResetButton().addActionListener(action);
		panel.getResetButton().setEnabled(true);
		// Sets the initial paste state from whatever is already on the clipboard.
		checkClipBoard(); 


		// Set AccurateFilter and its behavior
		if (myGenericContainer != null )
        {

            if ( myCurrentConfigContext != null )
            {

        		
        		// The accurate flag is read from the saved container only when both the container
        		// and a config context exist; otherwise it keeps its current value.
        		Boolean acc = (Boolean)myGenericContainer.getInTheList("AccurateMode");
        		isAccurate = (acc!= null)?acc.booleanValue():false;

            }
        }

		AccurateFilter.setSelected(isAccurate);
		// In accurate mode the combo is cut to two items, partly in and fully in; removing all
		// four first avoids duplicates, and the count of two is what accurateAction checks before
		// re-adding the outside modes.
		if(isAccurate)
		{
			comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
			comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));
			comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"));
			comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"));

			comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
			comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));
		}

		return panel;
	}


	private Box getFilterSelectionBoxPanel()
	{
		// add a box for selecting filter either on Instance List or Bounding Box
		Box filterTypeBox = new Box(BoxLayout.X_AXIS);
		// Instances is selected at start, which matches the card shown first in
		// InstancesAndBBPanels.
		filterTypeBox.add(new JLabel(strVolumeDefinedBy));
		radioInstances = new CATJRadioButton(strInstances,true);
		radioBoundingBox = new CATJRadioButton(strBoundingBox,false);
		linkGrp_ = new CATButtonGroup();
		linkGrp_.add(radioInstances);
    	linkGrp_.add(radioBoundingBox);
		filterTypeBox.add(Box.createHorizontalStrut(10));
		filterTypeBox.add(radioInstances);
		filterTypeBox.add(Box.createHorizontalStrut(10));
		filterTypeBox.add(radioBoundingBox);
		filterTypeBox.add(Box.createHorizontalStrut(10));
    	filterTypeBox.add(Box.createHorizontalGlue());
    	// Only radioInstances has a listener; because the group is exclusive, every switch changes
    	// its state and reaches itemStateChanged.
    	radioInstances.addItemListener(this);

		return filterTypeBox;
	}


	/**
	 * Creates the panel for specifying the bounding box filter
	 *
	 */
	private JPanel getBoundingBoxFilterPanel() 
	{
		// All six fields use the default distance unit and start from DEFAULTBBVALUES, a box from
		// (0,0,0) to (1,1,1).
		DistanceUnitConvertor unitConvertor = new DistanceUnitConvertor();
		String unit = UnitConvertorFactory.getInstance().getDefaultUnitForEntity("DISTANCE");
		
		Box BoundingBoxXBoxPanel = new Box(BoxLayout.X_AXIS);
		Box BoundingBoxYBoxPanel = new Box(BoxLayout.X_AXIS);
		Box BoundingBoxZBoxPanel = new Box(BoxLayout.X_AXIS);
		
		try
		{
			JLabel XminLbl = new JLabel(XMIN);
			JLabel YminLbl = new JLabel(YMIN);
			JLabel ZminLbl = new JLabel(ZMIN);
			JLabel XmaxLbl = new JLabel(XMAX);
			JLabel YmaxLbl = new JLabel(YMAX);
			JLabel ZmaxLbl = new JLabel(ZMAX);

			XminField = new CATJUnitTextField(DEFAULTBBVALUES[0],
												unit,
												unitConvertor);
			XminField.setEditable(true);
			
			YminField = new CATJUnitTextField(DEFAULTBBVALUES[1],
												unit,
												unitConvertor);
			YminField.setEditable(true);
			
			ZminField = new CATJUnitTextField(DEFAULTBBVALUES[2],
												unit,
												unitConvertor);
			ZminField.setEditable(true);
			
			XmaxField = new CATJUnitTextField(DEFAULTBBVALUES[3],
												unit,
												unitConvertor);
			XmaxField.setEditable(true);
			
			YmaxField = new CATJUnitTextField(DEFAULTBBVALUES[4],
												unit,
												unitConvertor);
			YmaxField.setEditable(true);
			
			ZmaxField = new CATJUnitTextField(DEFAULTBBVALUES[5],
												unit,
												unitConvertor);
			ZmaxField.setEditable(true);

			BoundingBoxXBoxPanel.add(XminLbl);
			BoundingBoxXBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxXBoxPanel.add(XminField);
			BoundingBoxXBoxPanel.add(Box.createHorizontalStrut(15));
			BoundingBoxXBoxPanel.add(XmaxLbl);
			BoundingBoxXBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxXBoxPanel.add(XmaxField);
			BoundingBoxXBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxXBoxPanel.add(Box.createHorizontalGlue());
		
			BoundingBoxYBoxPanel.add(YminLbl);
			BoundingBoxYBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxYBoxPanel.add(YminField);
			BoundingBoxYBoxPanel.add(Box.createHorizontalStrut(15));
			BoundingBoxYBoxPanel.add(YmaxLbl);
			BoundingBoxYBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxYBoxPanel.add(YmaxField);
			BoundingBoxYBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxYBoxPanel.add(Box.createHorizontalGlue());
		
			BoundingBoxZBoxPanel.add(ZminLbl);
			BoundingBoxZBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxZBoxPanel.add(ZminField);
			BoundingBoxZBoxPanel.add(Box.createHorizontalStrut(15));
			BoundingBoxZBoxPanel.add(ZmaxLbl);
			BoundingBoxZBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxZBoxPanel.add(ZmaxField);
			BoundingBoxZBoxPanel.add(Box.createHorizontalStrut(10));
			BoundingBoxZBoxPanel.add(Box.createHorizontalGlue());
		}
		catch (UnitException exception)
		{
			exception.printStackTrace();
			// On a unit error no panel is returned, and buildVolumeView returns null.
			return null;
		}

		Box fullyPartlyBox = new Box(BoxLayout.X_AXIS);

		fullyPartlyBox.add(new JLabel(strFullyPartly));
		bbFullyPartlyCombo = new JComboBox();

		// add translated strings to combobox
		bbFullyPartlyCombo.addItem(colFP[0]);
		bbFullyPartlyCombo.addItem(colFP[1]);
		bbFullyPartlyCombo.addItem(colFP[2]);
		bbFullyPartlyCombo.addItem(colFP[3]);
		// The default mode is partly in, GUI index 0, which convertToServerFPMode turns into
		// server code 3.
		bbFullyPartlyCombo.setSelectedItem(colFP[0]);

		//add Items
		fullyPartlyBox.add(Box.createHorizontalStrut(10));
		fullyPartlyBox.add(bbFullyPartlyCombo);
		fullyPartlyBox.add(Box.createHorizontalStrut(10));
		fullyPartlyBox.add(Box.createHorizontalGlue());

		Box BBoxPanel = new Box(BoxLayout.Y_AXIS);
		BBoxPanel.add(BoundingBoxXBoxPanel);
		BBoxPanel.add(Box.createVerticalStrut(10));
		BBoxPanel.add(BoundingBoxYBoxPanel);
		BBoxPanel.add(Box.createVerticalStrut(10));
		BBoxPanel.add(BoundingBoxZBoxPanel);
		BBoxPanel.add(Box.createVerticalStrut(20));
		BBoxPanel.add(fullyPartlyBox);
		BBoxPanel.add(Box.createVerticalGlue());

		JPanel filterBoundingBoxPanel = new JPanel(new BorderLayout());
		filterBoundingBoxPanel.add(BBoxPanel,BorderLayout.NORTH);

		return filterBoundingBoxPanel;
	}


	/*
	 * @see java.awt.event.ItemListener#itemStateChanged(ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		// Events that arrive before the radio buttons are built are ignored.
		if (radioInstances == null) return;

		CardLayout cardLayoutSelect = (CardLayout)InstancesAndBBPanels. getLayout();
		if(cardLayoutSelect==null) return;

		if (radioInstances.isSelected())
		{
			cardLayoutSelect.show(InstancesAndBBPanels,"Instances");
			if(myTable != null)
			{
				// In instances mode cut follows the current table selection.
				if(myTable.getSelectedRows().length == 0)
					cut.setEnabled(false);
				else
					cut.setEnabled(true);
			}
		}
		else
		{
			cardLayoutSelect.show(InstancesAndBBPanels,"BoundingBox");
			// Cut does not apply to the bounding box, so it is always disabled in that mode.
			cut.setEnabled(false);
		}
		// Paste rules differ by mode, since the bounding box accepts only a single node, so the
		// clipboard is checked again after each switch.
		checkClipBoard();
	}



	private void pasteBoundingBox()
	{
		// A box can be taken from exactly one copied node; zero or several flavors do nothing.
		if (xNodeFlavors==null) return;
		if(xNodeFlavors.length!=1) return;

		// The last entry of the node flavor path gives the UUID of the copied instance itself.
		int nbFlavors = xNodeFlavors[0].getNodeFlavor().length;
		XNode nodePath = getFilterModel().getXNode( xNodeFlavors[0].getNodeFlavor()[nbFlavors-1].s_uuid		,
													xNodeFlavors[0].getType());

		if (nodePath==null) return;

		// The model is expected to return at least six values in Xmin, Ymin, Zmin, Xmax, Ymax,
		// Zmax order, the same order setBBVolume writes.
		double volume[] = getItemInstanceModel().getBoundingBoxeFromInstance(nodePath);
		if(volume==null || volume.length<6)
		{
			System.out.println ("No volume on the selected instance...");
			CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMInstanceEditorRB.getString("info_no_volume.WarnMessage"));
			return;
		}

		setBBVolume(volume);
	}


	private ItemInstanceModel getItemInstanceModel()
	{
		// Created once, from the config context's client ID and server host.
		if(iiModel ==null)
			iiModel = new ItemInstanceModel(myCurrentConfigContext.getClientID(),myCurrentConfigContext.getServerHost(),"");
		return iiModel;
	}



	private void setBBVolume(double volume[])
	{
		try
		{
			// Does nothing before the bounding box panel exists; otherwise it needs at least six
			// values and ignores any extra ones.
			if(XminField == null)
				return;

			XminField.setValue(volume[0]);
			YminField.setValue(volume[1]);
			ZminField.setValue(volume[2]);
			XmaxField.setValue(volume[3]);
			YmaxField.setValue(volume[4]);
			ZmaxField.setValue(volume[5]);
		}
		catch (UnitException exception)
		{
			exception.printStackTrace();
		}
	}


	/**
	 * Builds the bounding box volume filter from the panel values
	 *
	 */
	private VolumeFilter[] getBBVolumeFilter()
	{
		// vol model about the volume filter

		VolumeFilter volumeFilter[] = new VolumeFilter[1];

		// Builds one VolumeFilter in filter mode 1 with the accurate flag off; its key has a
		// single-space name and empty bytes, and the six box values describe the volume.
		double  clearance 		= valueClearance.getValue();
		double myBBVolume[]	=	getBBVolume();
		int selectionIndex 		= 1;	// bounding box filter mode

		int fpIndex				= 0;

		// With no combo, index 0 is used, which gives server code 3 (partly in).
		if(bbFullyPartlyCombo!=null)
			fpIndex = bbFullyPartlyCombo.getSelectedIndex();

		int serverFPMode		= convertToServerFPMode(fpIndex);

		boolean b_accurate 		= false;

		BObjectKey key 			= new BObjectKey(" ", new byte[0] );
		volumeFilter[0] 		= new VolumeFilter( key,
													serverFPMode,
													clearance,
													b_accurate,
													selectionIndex,
													myBBVolume				);
		return volumeFilter;
	}

	/**
	 * Reads the bounding box values from the panel
	 *
	 */
	private double[] getBBVolume()
	{
		// vol model about the volume filter
		double volume[]			= new double [6];

		// Before the fields exist, six zeros are returned.
		if(XminField == null)
			return volume;

		volume[0] 			=  XminField.getValue();
		volume[1] 			=  YminField.getValue();
		volume[2] 			=  ZminField.getValue();

		volume[3] 			=  XmaxField.getValue();
		volume[4] 			=  YmaxField.getValue();
		volume[5] 			=  ZmaxField.getValue();

		return volume;
	}
	
	private int convertToServerFPMode(int combIndex)
	{
		// Maps combo index to server code; for example index 2 (fully in) gives 1, and any index
		// outside 0 to 3 falls back to 3.
		int serverFPMode = 3;
		
		// translate index in GUI to index for internal server
		if(combIndex == 0)		// "partlyIn"
			serverFPMode = 3;
		else if(combIndex == 1)	// "partlyOut"
			serverFPMode = 4;
		else if(combIndex == 2)	// "fullyIn"
			serverFPMode = 1;
		else if(combIndex == 3)	// "fullyOut"
			serverFPMode = 2;
		return serverFPMode;
	}

	private int getFPModeForGUI(int serverFPMode)
	{
		// Inverse of convertToServerFPMode; for example server code 4 gives index 1, and unknown
		// codes give index 0.
		int fpModeIdx = 0;
		
		// translate internal server mode to index in GUI
		if(serverFPMode == 3)		// "partlyIn"
			fpModeIdx = 0;
		else if(serverFPMode == 4)	// "partlyOut"
			fpModeIdx = 1;
		else if(serverFPMode == 1)	// "fullyIn"
			fpModeIdx = 2;
		else if(serverFPMode == 2)	// "fullyOut"
			fpModeIdx = 3;
		return fpModeIdx;
	}




	private boolean validateClearanceFilter()
	{
		boolean valid = true;
		// Only the clearance text is checked here; instances mode has no other field to validate.
		if(!valueClearance.isDisplayedValueValid())
		{
			CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("volumeFilterClearanceFmtErr"));
			valid = false;
		}
		return valid;
	}


	private boolean validateBoundingBoxFilter()
	{
		// Check for valid numeric values
		if(!(XminField.isDisplayedValueValid() && YminField.isDisplayedValueValid() && ZminField.isDisplayedValueValid() &&
				XmaxField.isDisplayedValueValid() && YmaxField.isDisplayedValueValid() && ZmaxField.isDisplayedValueValid() ))
		{
			System.out.println("Invlaid Bounding Values");
			CommonSupport.sendNonAckMessage(1, msgNumericBBerror);
			return  false;
		}

		// get the bounding box Filter from the panel

		double[] volumeBounds = getBBVolume();
		for(int i=0; i<6; i++)
			System.out.println("volumeBounds["+i+"]="+volumeBounds[i]);

		// Validate the bounding box values (xmax should be > Xmin, etc)

		double xmin = volumeBounds[0];
		double ymin = volumeBounds[1];
		double zmin = volumeBounds[2];
		double xmax = volumeBounds[3];
		double ymax = volumeBounds[4];
		double zmax = volumeBounds[5];

		// Each max must be strictly greater than its min; the defaults 0 to 1 pass, while Xmin =
		// Xmax = 0 is rejected.
		if( ! ((xmax > xmin) && (ymax > ymin) && (zmax > zmin)))
		{
			System.out.println("Invlaid Bounding Values");
			CommonSupport.sendNonAckMessage(0, msgInvalidBBValues);
			return  false;

		}
		else
		{
			System.out.println("Bounding Box is Valid");
			return true;
		}
	}



	/**
	 * Method filterActived.
	 * @param filter_activated
	 */
	public void filterActived(boolean filter_activated) {
		// The checkbox is updated only once the view exists, but the activation flag is always
		// stored.
		if (view != null)
			actifCheck.setSelected(filter_activated);
		this.filter_activated = filter_activated;
	}


	/**
	 * method to activate the filter
	 */
	public void activateFilter(boolean isActivate) 
	{
		// The model is told about the change only when a current product exists; the local flag is
		// set either way.
		filterActived(isActivate);
		if (myCurrentConfigContext.getCurrentProduct() !=null)
			getFilterModel().activateVolumeFilter(myCurrentConfigContext.getCurrentProduct().getXNode(), isActivate);
	}


	/**
	 * method to reset the filter
	 */
	public void applyReset() 
	{
		// getFilterModel fills filterModel, which is null-checked before the current product's
		// volume filter is cleared.
		getFilterModel();
		if (this.filterModel != null) {
			this.filterModel.resetVolumeFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
		}
	}

	/**
	 * return true if a filter it defined
	 * @return boolean
	 */
	public boolean isFilterDefined() 
	{
		boolean result = false;
		// With a view, bounding box mode always counts as defined and instances mode needs at
		// least one row; without a view the model is asked, unless a reset is pending.
		if (view != null) 
		{
			// In case of bounding box, always return true
			if(radioInstances != null && !radioInstances.isSelected()){
				result = true;
    		}
			else
			{
				result = myTModel.getRowCount() > 0;
			}
		}
		else if (!filter_reset)
			result = getFilterModel().isFilterDefined(myCurrentConfigContext.getCurrentProduct(), getFilterType());
		return result;
	}

	/**
	 * Method resetFilterView. Reset the Filter view
	 */
	public void resetFilterView() 
	{
		// With a view every control goes back to its default state; without one only filter_reset
		// is set, so getFilterRep resets the view when it first builds it.
		if (view != null) 
		{
			try 
			{
				valueClearance.setValue(0.0);
			}
			catch (UnitException exception)
			{
				exception.printStackTrace();
			}
			myTModel.removeAllElements();
			// The pending reset is now done, so the flag is cleared and the filter is marked
			// inactive.
			filter_reset = false;
			filter_activated = false;
			actifCheck.setSelected(false);
			AccurateFilter.setSelected(false);

			// Default bounding box values, instances mode selected
			setBBVolume(DEFAULTBBVALUES);
			// The mode goes back to partly in and the view to instances mode.
			bbFullyPartlyCombo.setSelectedItem(colFP[0]);
			if(radioInstances != null)
				radioInstances.setSelected(true);
		}
		else
		{
			filter_reset = true;
		}
	}

	/**
	 * Method setFilter. Set the new volume filter
	 */
	public void setFilter() 
	{
		// Clears the stored filter first, so an empty instance table leaves the product with no
		// volume filter.
		if (view != null) 
		{
			// remove the last filter
			applyReset();
			// add the filter list
			VolumeFilter volumeFilter[] = null;

			if(radioInstances != null && !radioInstances.isSelected()){
				volumeFilter = getBBVolumeFilter();
    		}
			else {
				volumeFilter = myTModel.getAllVolumesFilter();
    		}

			// One record is set directly; several are set as a sequence combined with "OR"; zero
			// sets nothing.
			int size = volumeFilter.length;
			if (size == 1) 
			{
				filterModel.setVolumeFilter( myCurrentConfigContext.getCurrentProduct().getXNode(),
											 volumeFilter[0]
											);
			}
			else 
			{
				if (size > 1) 
				{
					filterModel.setSeqVolumeFilter( myCurrentConfigContext.getCurrentProduct().getXNode(),
													volumeFilter,
													"OR"
												   );
				}
			}
		}
	}


	/**
	 * Method cancelFilterView.
	 */
	public void cancelFilterView() 
	{
		// restore the last volume filter state
		if (view != null) 
		{
			// Reads what the model currently stores for the product, which is what the last OK
			// pushed.
			VolumeFilter[] volumeFilter = filterModel.getVolumeFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
			Vector volumes = myTModel.getVolumes();

			// Cancel copies the stored modes back onto the table rows by position and drops rows
			// added after the last OK. Stored modes beyond the table's current rows are
			// skipped.
			if (volumeFilter != null && volumeFilter.length > 0 && volumes.size() > 0)
			{
				int size = volumeFilter.length;

				// For example, with 2 stored filters and 3 rows, rows 0 and 1 get the stored modes
				// and row 2 is removed.
				for (int i = 0;i < size && i < volumes.size();i++)
				{	int pos = volumeFilter[i].kindSelect;
					((volumeType)volumes.elementAt(i)).setType(pos);
				}

				if (volumes.size() > volumeFilter.length)
				{
					while (volumes.size() > volumeFilter.length)
					{
						volumes.removeElementAt(volumes.size() - 1);
					}
				}
			}
		}
	}


	/**
	 * Method displayCurrentFilter.
	 * @throws Exception
	 */
	public void displayCurrentFilter() throws Exception 
	{
		// Two sources: the filter model for the current product when there is no saved container,
		// or the container's keys otherwise.
		if (myGenericContainer == null)
		{
			VolumeFilter[] volumeFilter = filterModel.getVolumeFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
			if (volumeFilter != null && volumeFilter.length > 0)
			{
				int size = volumeFilter.length;

                // check for null pointer
				if(volumeFilter[0]==null)
					return;

				// 1: bounding box filter mode
				if(volumeFilter[0].iFilterMode == 1)
				{
					// A stored filter mode of 1 means a bounding box; the first record's mode, box
					// and server code are shown.
					if(radioBoundingBox != null)
						radioBoundingBox.setSelected(true);

					// The stored kindSelect is a server code, so it is mapped back to a combo
					// index.
					int guiFPmode = getFPModeForGUI(volumeFilter[0].kindSelect);
					if(bbFullyPartlyCombo != null)
						 bbFullyPartlyCombo.setSelectedIndex(guiFPmode);
					setBBVolume(volumeFilter[0].dBBVolume);
				}
				else
				{
					if(radioInstances != null)
						radioInstances.setSelected(true);
					for (int i = 0;i < size;i++) 
					{
						// Records without a UUID, or whose node cannot be resolved, produce no
						// table row.
						if (volumeFilter[i].part_object != null	&&
							volumeFilter[i].part_object.UUID != null &&
							volumeFilter[i].part_object.UUID.length > 0)
						{
							XNode xNode = filterModel.getXNode(volumeFilter[i].part_object.UUID, volumeFilter[i].part_object.object_type);
							if (xNode != null)
								myTModel.addVolume(new volumeType(xNode, volumeFilter[i].kindSelect));
						}
					}
					// Accuracy is taken from the first record only.
					isAccurate = volumeFilter[0].accurate;	
					AccurateFilter.setSelected(isAccurate);
					// Running the accurate action directly cuts the combo to the inside modes and
					// moves any outside rows to partly in.
					new accurateAction(this, AccurateFilter).actionPerformed(null);
				}
                // set clearance
				try
				{
					// Clearance is also taken from the first record.
					valueClearance.setValue(volumeFilter[0].clearence);
				}
				catch (UnitException exception)
				{
					exception.printStackTrace();
				}
			}
		}
		else
		{
				// A missing "FilterMode" means instances mode (0).
				int filterMode = 0;
				Integer val = (Integer)myGenericContainer.getInTheList("FilterMode");
				if(val!=null)
					filterMode = val.intValue();

				if(filterMode == 1)
				{
					if(radioBoundingBox != null)
						radioBoundingBox.setSelected(true);

					// "FullyPartlyMode" holds a server code, as written by getGenericContainer, so
					// it is mapped back to a combo index.
					val = (Integer)myGenericContainer.getInTheList("FullyPartlyMode");
					int fpMode = 0;
					if(val != null)
						fpMode = val.intValue();
					if(bbFullyPartlyCombo != null)
						bbFullyPartlyCombo.setSelectedIndex(getFPModeForGUI(fpMode));

					// "BBVolume" is stored as boxed Double values and unboxed here for
					// setBBVolume.
					Double dvol[] = (Double[])myGenericContainer.getInTheList("BBVolume");
					if(dvol != null)
					{
						double vol[] = new double[dvol.length];

						for(int i=0; i<dvol.length; i++)
							vol[i] = dvol[i].doubleValue();
						setBBVolume(vol);
					}
				}
				else
				{
					if(radioInstances != null)
						radioInstances.setSelected(true);

					// The container's volumeType objects are added to the table themselves, so
					// rows and container share them.
					Vector volumes = (Vector)myGenericContainer.getInTheList("Volumes");
					int  size = 0;
					if (volumes != null)
						size = volumes.size();

					myType = new int[size];
					for (int i = 0;i < size;i++) 
					{
						// When the filter is inactive, each row's type is set from myType, which
						// is first filled from that row. Inactive saved rows therefore
						// keep their stored type.
						if (filter_activated)
						{
							myType[i] = ((volumeType)volumes.elementAt(i)).getType();
							myTModel.addVolume((volumeType)volumes.elementAt(i));
						}
						else
						{
							myType[i] = ((volumeType)volumes.elementAt(i)).getType();
							((volumeType)volumes.elementAt(i)).setType(myType[i]);
							myTModel.addVolume((volumeType)volumes.elementAt(i));
						}
					}
					// The checkbox and combo were already set from the same key in
					// buildVolumeView; here only the flag is refreshed.
					Boolean acc = (Boolean)myGenericContainer.getInTheList("AccurateMode");
					isAccurate = (acc!= null)?acc.booleanValue():false;		
				}

                // set clearance
				Double clearance = (Double)myGenericContainer.getInTheList("Clearance");
				try
				{
					valueClearance.setValue(clearance);
				}
				catch (UnitException exception)
				{
					exception.printStackTrace();
				}
		}
	}


	/**
	 * Method PropertyChanged. Set the buttons
	 * @param evt
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Only this property name triggers a new clipboard check.
		if (evt.getPropertyName().equals("VPMUsualDesktop"))
			checkClipBoard();
	}

	/**
	 * Method valueChanged.
	 * @param e
	 */
	public void valueChanged(ListSelectionEvent e) 
	{
		// Any selection event, deselection included, enables cut; cutAction disables it again when
		// nothing is left to cut.
		cut.setEnabled(true);
	}

	/**
	 * Method checkClipBoard. Check the clipboard to set the paste button
	 */
	private void checkClipBoard() 
	{
		// Single-node and sequence flavors are checked in turn, so a sequence found second
		// replaces xNodeFlavors and sets the paste state last.
		Transferable content = VPMClipboard.clipboard.getContents(this);

		if (content != null)
		{
			if (content.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) 
			{

				xNodeFlavors = null;
				try {
					// A single node is wrapped in a one-element array, so paste code handles both
					// flavors the same way.
					xNodeFlavors = new XNodeFlavor[1];
					xNodeFlavors[0] = (XNodeFlavor) content.getTransferData(VPMDatasFlavor.XnodeFlavor);
				} catch (Exception ex) {
					return;
				}

				if (xNodeFlavors != null) {
					// Paste accepts only part instances, assemblies and product instances.
					if (xNodeFlavors[0].getType().equals("VPMBOPartInstance") || xNodeFlavors[0].getType().equals("Assemblies") || xNodeFlavors[0].getType().equals("VPMBOProductInstance") ) {
						if (paste != null)
							paste.setEnabled(true);
					} else {
						if (paste != null)
							paste.setEnabled(false);
					}
				}
			}
			if (content.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
				xNodeFlavors = null;
				try {
					xNodeFlavors = (XNodeFlavor[]) content.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				} catch (Exception ex) {
					return;
				}

				// In bounding box mode a sequence of several nodes disables paste; with one node
				// the method returns and leaves the paste state as it was.
				if (xNodeFlavors != null && radioInstances != null && !radioInstances.isSelected()) {
					if (xNodeFlavors.length > 1) // One Selection Only
						if (paste != null)
							paste.setEnabled(false);
					return;
				}

				if (xNodeFlavors != null) {

					boolean paste_possible = true;

					// Every node in the sequence must be of an accepted type, or paste is
					// disabled.
					for (int i = 0; i < xNodeFlavors.length; i++) {
						if (!(xNodeFlavors[i].getType().equals("VPMBOPartInstance") || xNodeFlavors[i].getType().equals("Assemblies") || xNodeFlavors[i].getType().equals("VPMBOProductInstance")))
							paste_possible = false;
					}

					if (paste != null)
						paste.setEnabled(paste_possible);
				}
			}
		}
	}

	/**
	 * get GenericContainer
	 * @return
	 */
	public GenericContainer getGenericContainer() 
	{
		// The "ViewRep" and "Extended" keys hold fully qualified class names; view state keys are
		// added only once the view exists.
		GenericContainer myResult = new GenericContainer();

		myResult.setInTheList("ViewRep", new String("com.lanvebex.vpm.product.command.view.VolumeFilterView"));
		myResult.setInTheList("Extended", new String("com.lanvebex.vpm.product.command.view.VolumeFilterExtended"));
		if (myCurrentConfigContext.getCurrentProduct() != null) {
			// save the current Product
			XNode xNode = myCurrentConfigContext.getCurrentProduct().getXNode();
			// The root is identified by the UUID of the last node in its path, together with its
			// type, which getFilterRep later uses to rebuild it.
			myResult.setInTheList("rootID",xNode.Nodes[xNode.Nodes.length - 1].UUID);
			myResult.setInTheList("rootType", xNode.Type);
		}
		if (view != null)
		{
			myResult.setInTheList("Clearance", new Double(valueClearance.getValue()));

			// 0 means instances mode and 1 bounding box; displayCurrentFilter uses the same
			// values.
			int filterMode = 0;
			// save info depending on the selected mode on GUI
			if(radioInstances != null && !radioInstances.isSelected())
			{
				filterMode = 1;

    			// translate index in GUI to index for internal server
				int guiIndex = bbFullyPartlyCombo.getSelectedIndex();
				int serverFPMode = convertToServerFPMode(guiIndex);
		   		myResult.setInTheList("FullyPartlyMode", new Integer(serverFPMode));

		   		// save the bounding box values
		   		double vol[] = getBBVolume();
			    Double volobj[] = new Double[vol.length];
			    for(int i=0; i<vol.length; i++)
		   			volobj[i] = new Double(vol[i]);
		   		myResult.setInTheList("BBVolume", volobj);
    		}
			else
			{
		   		// Vector.clone is shallow, so the saved vector holds the same volumeType objects
		   		// as the table.
		   		myResult.setInTheList("Volumes", myTModel.getVolumes().clone());
		   		myResult.setInTheList("AccurateMode", new Boolean(isAccurate));
		   	}

			myResult.setInTheList("FilterMode", new Integer(filterMode));
		}

        return myResult;
	}

	/**
	 * Class to create the Activate Filter Action Listener
	 */
	static class activateFilterAction extends AbstractAction 
	{
		private final VolumeFilterView outer;

		activateFilterAction(final VolumeFilterView outer) {
			this.outer = outer;
		}

		public void actionPerformed(ActionEvent ev) {
			// Ticking the box with an empty instance table leaves the filter inactive and unticks
			// it through filterActived.
			outer.filterActived(outer.actifCheck.isSelected() && outer.isFilterDefined());
		}
	}

	// Class used to check the accurate filter
	static class accurateAction extends AbstractAction 
	{
		private AbstractButton		mySource;
		private final VolumeFilterView outer;

		public accurateAction(	final VolumeFilterView		outer,
								final AbstractButton		source
							 ) 
		{
			this.outer = outer;
			this.mySource = source;
		}

		public void actionPerformed(ActionEvent ev) {
			// The flag read by getAllVolumesFilter follows the checkbox.
			outer.isAccurate = mySource.isSelected();
			if (outer.isAccurate) {
				outer.comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"));
				outer.comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"));
				outer.comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
				outer.comboBox.removeItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));

				outer.comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"));
				outer.comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"));

				// Rows showing an outside mode are set to partly in through the table, which makes
				// myTableModel.setValueAt store server code 3.
				int row = outer.myTable.getRowCount();
				for (int i = 0;i < row;i++) {
					String comboIndex = outer.myTable.getValueAt(i, 1).toString();
					if (comboIndex.equals(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem")) || comboIndex.equals(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"))) {
						outer.myTable.setValueAt(VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"), i, 1);
						outer.myTable.repaint();
					}
				}
			}
			else {
				// The outside modes are re-added only when the combo was cut to two items, which
				// avoids duplicates; they now follow the two inside modes.
				if (outer.comboBox.getItemCount() == 2) {
					outer.comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem"));
					outer.comboBox.addItem(VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"));
				}
			}
		}
	}

	/**
	 * Class to create the Paste Action Listener
	 */
	static class pasteAction extends AbstractAction {
		private final VolumeFilterView outer;

		pasteAction(final VolumeFilterView outer) {
			this.outer = outer;
		}

		public void actionPerformed(ActionEvent ev) {
			// Acts on whatever the last checkClipBoard stored, without reading the clipboard
			// again.
			if (outer.xNodeFlavors != null)
			{
				if(outer.radioInstances != null && !outer.radioInstances.isSelected())
				{
					// In bounding box mode the node's box fills the six fields instead of adding a
					// row.
					outer.pasteBoundingBox();
	    		}
				else
				{
					for (int i = 0; i < outer.xNodeFlavors.length; i++)
					{
						int nbFlavors = outer.xNodeFlavors[i].getNodeFlavor().length;
						// The last entry of the node flavor path identifies the instance to add.
						XNode nodePath = outer.getFilterModel().getXNode(outer.xNodeFlavors[i].getNodeFlavor()[nbFlavors-1].s_uuid, outer.xNodeFlavors[i].getType());

						// 3: "partlyIn" server mode
						outer.myTModel.addVolume(new volumeType(nodePath, 3));
					}
		    	}
			}
		}
	}

	/**
	 * Class to create the cut Action Listener
	 */
	static class cutAction extends AbstractAction 
	{
		private final VolumeFilterView outer;

		cutAction(final VolumeFilterView outer) {
			this.outer = outer;
		}

		public void actionPerformed(ActionEvent ev) {

			// Cut does nothing in bounding box mode.
			if(outer.radioInstances != null && !outer.radioInstances.isSelected())
				return; // no CUT for Bounding Box
			
			int selectedRow[] = outer.myTable.getSelectedRows();

			// Selected rows are first turned into objects, because removing by index would shift
			// the rows that follow.
			volumeType[] cutedElement = new volumeType[selectedRow.length];
			for (int i = 0;i < selectedRow.length;i++) {
				cutedElement[i] = outer.myTModel.getVolume(selectedRow[i]);
			}

			for (int i = 0;i < selectedRow.length;i++) {
				outer.myTModel.removeElement(cutedElement[i]);
			}
			// Cut is disabled once nothing is selected or the table is empty.
			if (outer.myTable.getSelectedRow() == -1 || outer.myTModel.getRowCount() == 0)
				outer.cut.setEnabled(false);
		}

	}


	/**
	 * Class to create the Table model
	 */
	protected static class myTableModel extends DefaultTableModel 
	{
		/**
		 * Rows live in volumes, not in DefaultTableModel's own data; the overrides below read and
		 * write only this vector.
		 */
		String[] colsName;
		Vector volumes;
		private final VolumeFilterView outer;

		public myTableModel(VolumeFilterView outer, Vector volumes) 
		{
			this.outer = outer;
			this.colsName = new String[] {	VpmLanguage.VPMProductEditorRB.getString("partProductInstances"),
											VpmLanguage.VPMProductEditorRB.getString("fullyPartly")};
			this.volumes = volumes;
		}

		public myTableModel(VolumeFilterView outer) 
		{
			this.outer = outer;
			this.colsName = new String[] {	VpmLanguage.VPMProductEditorRB.getString("partProductInstances"),
											VpmLanguage.VPMProductEditorRB.getString("fullyPartly")};
			volumes = new Vector(0);
		}


		public Vector getVolumes() {
			return volumes;
		}

		/**
		 * Builds one record per row, using that row's key and server code together with the shared
		 * clearance and accurate flag.
		 */
		public VolumeFilter[] getAllVolumesFilter() {
			int size = volumes.size();

			double clearance = outer.valueClearance.getValue();

			VolumeFilter[] volumeFilter = new VolumeFilter[size];
			for (int i = 0;i < size;i++) {
				volumeType vol = (volumeType)volumes.elementAt(i);
				volumeFilter[i] = new VolumeFilter(	vol.getKey(),
													vol.getType(),
													clearance,
													outer.isAccurate);
			}

			return volumeFilter;
		}

		public void removeAllElements() {
			volumes.removeAllElements();
			fireTableDataChanged();
		}

		/**
		 * The index is found before removal so the delete event names the right row; equal
		 * elements are matched through equals.
		 */
		public void removeElement(volumeType element) {
			int index = volumes.indexOf(element);
			volumes.removeElement(element);
			fireTableRowsDeleted(index, index);
		}

		public void addVolume(volumeType volume) {
			volumes.addElement(volume);
			// A new row is always appended and announced at the last index.
			fireTableRowsInserted(volumes.size() - 1, volumes.size() - 1);
		}

		public volumeType getVolume(int index) {
			return (volumeType)volumes.elementAt(index);
		}

		/**
		 * Method getColumnCount.
		 * @return int
		 */
		public int getColumnCount() {
			return this.colsName.length;
		}

		/**
		 * Method getColumnName.
		 * @param column
		 * @return String
		 */
		public String getColumnName(int column) {
			return this.colsName[column];
		}

		/**
		 * Method setValueAt.
		 * @param aValue
		 * @param row
		 * @param column
		 */
		public void setValueAt(Object aValue, int row, int column) {
			// The column is ignored because only column 1 is editable; text not found in colFP
			// leaves index -1, which stores code 0.
			int index = -1;

			int nbComboItems = outer.colFP.length;
			String tmpStr = aValue.toString();
			for (int i = 0;i<nbComboItems && index == -1;i++)
			{
				if (outer.colFP[i].equals(tmpStr))
				{
					index = i;
				}
			}

			volumeType vol = (volumeType)volumes.elementAt(row);

			// translate index in GUI to index for internal server
			int guiIndex = index;
			int serverFPMode = 0;
			if(guiIndex == 0)			// "partlyIn"
				serverFPMode = 3;
			else if(guiIndex == 1)		// "partlyOut"
				serverFPMode = 4;
			else if(guiIndex == 2)		// "fullyIn"
				serverFPMode = 1;
			else if(guiIndex == 3)		// "fullyOut"
				serverFPMode = 2;

			vol.setType(serverFPMode);
		}

		/**
		 * Method getRowCount.
		 * @return int
		 */
		public int getRowCount() 
		{
			// volumes is still null while the DefaultTableModel constructor runs, and that
			// constructor calls getRowCount.
			if(volumes == null)
				return 0;
			else
				return volumes.size();
		}

		/**
		 * Method isCellEditable.
		 * @return boolean
		 */
		public boolean isCellEditable(int row, int col) {
			// Instance names are fixed; only the mode column can be edited.
			if (col == 0)
				return false;
			else
				return true;
		}

		/**
		 * Method getValueAt.
		 * @param row
		 * @param column
		 * @return Object
		 */
		public Object getValueAt(int row, int column) {
			// Unknown codes are shown as index 0, partly in.
			volumeType vol = (volumeType)volumes.elementAt(row);
			
			if (column == 0)
				return vol.getName();
			else {
				int guiIndex = 0;
				
				// translate internal server mode to index in GUI
				if(vol.getType() == 3)		// "partlyIn"
					guiIndex = 0;
				else if(vol.getType() == 4)	// "partlyOut"
					guiIndex = 1;
				else if(vol.getType() == 1)		// "fullyIn"
					guiIndex = 2;
				else if(vol.getType() == 2)		// "fullyOut"
					guiIndex = 3;
				return outer.colFP[guiIndex];
			}
		}
	}

	/**
	 * Internal private class used to listen to the apply, reset, cancel buttons on the DMUFilterPanel
	 *
	 */
	private class DMUFilterAction implements ActionListener
	{
		/**
		 * The filter passed with the "End Filter" event, here the enclosing view.
		 */
		private filterTreeNode myFilter = null;

		public DMUFilterAction (filterTreeNode p_filter)
		{
			myFilter = p_filter;
		}

		public void actionPerformed(ActionEvent e)
		{

			if( e.getSource() == view.getOKButton() )
			{
				// Activation is set from isFilterDefined before validation, so it is set even when
				// validation then fails.
				filterActived(isFilterDefined());	// Activate the filter
				boolean success = false;
				// Bounding box mode checks the six fields; instances mode checks only the
				// clearance.
				if(radioBoundingBox.isSelected())
					success = validateBoundingBoxFilter();
				else
					success = validateClearanceFilter();

				// Only a valid entry fires "End Filter" on OK.
				if(success)
					view.firePropertyChange("End Filter", null, myFilter);
			}
			else if( e.getSource() == view.getResetButton() )
			{
				// Reset has to be differed to zero filter only when actual filter is applied
				// i.e at ok
				resetFilterView();
			}
			else if( e.getSource() == view.getCancelButton() )
			{
				// Restore the last filter info , on the view
				if (mySaveFilter != null)
				{
					try 
					{
						// Restores row modes from the filter model and drops rows added since the
						// last OK.
						cancelFilterView();
					}
					catch (Exception ex) 
					{
						ex.printStackTrace();
						CommonSupport.sendNonAckMessage(0, ex.getMessage());
					}
				}
				// Cancel always fires "End Filter", whether or not the restore worked.
				view.firePropertyChange("End Filter", null, myFilter);
			}

		}
	}


}
