/*
 * Shows and edits a filter that keeps only items whose discipline attribute matches values picked
 * from a list, and hands that selection to the filter model for the current product. getFilterRep
 * builds the Swing panel once, fills the list through getDisciplines, and restores the selection
 * either from the model or from a saved GenericContainer. The OK, Reset and Cancel buttons go
 * through DMUFilterAction, setFilter turns the selection into a one-attribute "IN" filter, and
 * getGenericContainer saves the state under fixed keys that getFilterRep reads back. Inherited
 * fields filter_activated, filter_reset, myGenericContainer and myCurrentConfigContext carry state
 * between these calls, and the static new_disciplines list is shared by every instance.
 */
package com.lanvebex.vpm.product.command.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;

/**
 * A node in the filter tree, and also the listener for its own add-discipline button.
 */
public class DisciplineFilterView extends filterTreeNode implements ActionListener {

	/**
	 * Values the user typed through the add button, kept for the life of the process and shared by
	 * all instances. buildDisciplineView appends them to each freshly loaded list, and nothing
	 * here removes entries or checks for duplicates.
	 */
	private static Vector new_disciplines = new Vector();

	/**
	 * Read from the resource bundle on each construction. It becomes the default name that
	 * toString returns and the banner text of the panel.
	 */
	protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("disciplineFilter");

	private JPanel warningPanel = null;
	/**
	 * Stays null until getFilterRep builds the panel. Many methods test it to tell an open edit
	 * dialog apart from a call that came from the tree or a context menu.
	 */
	private DMUFilterPanel view = null;
	private JList _disciplineList = null;
	private JCheckBox actifCheck = null;

	private Trace FilterTrace;

	// to manage save and cancel
	private GenericContainer mySaveFilter;
	/**
	 * Snapshot taken when getFilterRep reuses an existing view, so that Cancel can restore the
	 * earlier activation.
	 */
	private boolean myFilterActivated;
	/**
	 * Last confirmed selection, used as text by computeFilterString. OK, displayCurrentFilter and
	 * setFilter set it, and resetFilterView sets it back to null.
	 */
	private String[] mySelectedDisciplines = null;

	public DisciplineFilterView() {
		super();

		// This type string is passed to the model's isFilterDefined when no view exists.
		setFilterType("DisciplineFilter");
		setDefaultName(TITLE);

		FilterTrace = Trace.getInstance("DisciplineFilterView");

	} // fin Constructeur


	/**
	 * Returns the name set from TITLE in the constructor. buildDisciplineView also uses it as the
	 * banner title.
	 */
	public String toString() {
		return defaultName;
	}


	//****************************************************************************
	//****************************************************************************
	//**                                                                        **
	//**                             GET FILTER REP                             **
	//**                                                                        **
	//****************************************************************************
	//****************************************************************************

	public String getFilterString() {
		// The short form only states whether the filter is active, not which disciplines it holds.
		return computeFilterString(true);
	}

	/**
	 * Has three outcomes. With no saved container and no current product it returns a cached
	 * warning panel. With a container it first makes the saved root the current product. Otherwise
	 * it returns the discipline panel, which is built on the first call and reused on later calls.
	 */
	public Component getFilterRep() {

		if (myGenericContainer == null) {

			if ( myCurrentConfigContext.getCurrentProduct() == null ) {

				// The warning panel is built once and cached, so repeated calls return the same
				// component.
				if (warningPanel == null) {
					warningPanel = new JPanel();
					JLabel txt = new JLabel("Select on DMU Node a Product Root Class");
					warningPanel.add(txt);
				}

				return warningPanel;
			}

		} else {

			if (myCurrentConfigContext != null ) {

				// getGenericContainer writes "Selection" only while a view exists, so a container
				// saved without one gets this placeholder. A new panel is built on every such
				// call.
				if ((String[]) myGenericContainer.getInTheList("Selection") == null) {
					warningPanel = new JPanel();
					warningPanel.add(new JLabel("Filter Not Defined"));
					return warningPanel;
				}

				// These keys hold the UUID of the last node in the product path and its type, as
				// getGenericContainer wrote them. The model rebuilds the XNode from them, so later
				// model calls target the saved root and not whatever product is current.
				byte[] currentUUID = (byte[]) myGenericContainer.getInTheList("rootID");
				String currentType = (String) myGenericContainer.getInTheList("rootType");

				XNode currentXNode = getFilterModel().getXNode(currentUUID,
						currentType);

				myCurrentConfigContext.setCurrentProduct( new DefaultVpmXNode(currentXNode) );
			}
		}

		getFilterModel();

		if (view == null) {
			// cas normal : below 3 lines are he normal call  ...

			view = buildDisciplineView();

			try {
				// filter_reset is set when a reset came in before any view existed, for example
				// from the tree's context menu. The new view then starts empty and does not load
				// the model's filter. displayCurrentFilter throws when the list is empty, and the
				// catch below reports that to the user.
				if (!filter_reset) // once a filter is activated and not yet reseted, we keep the filter displayed
					displayCurrentFilter();
				else
					resetFilterView();

				// With the view now built, isFilterDefined checks the list selection. The checkbox
				// therefore ends up ticked only when rows are selected and the inherited flag was
				// already on.
				filterActived((isFilterDefined() && filter_activated));
			}
			catch (Exception e) {
				e.printStackTrace();
				CommonSupport.sendNonAckMessage(0, e.getMessage());
			}

		} else {
			// The view is being shown again, so the current selection and activation are saved for
			// the Cancel button to roll back to.
			mySaveFilter = getGenericContainer();
			myFilterActivated = isFilterActivated();
		}

		return view;

	} // fin getFilterRep




	//****************************************************************************
	//****************************************************************************
	//**                                                                        **
	//**                              BUILD VIEW                                **
	//**                                                                        **
	//****************************************************************************
	//****************************************************************************


	private CATJOvalButton addDisciplineBtn = null;
	/**
	 * Backing data of the JList. It is replaced on each build and appended to by the add button.
	 */
	private java.util.Vector disciplines = null;
	/**
	 * Set to true by getDisciplines when the attribute has a fixed list of authorized values, and
	 * never set back to false here. While it is true no add button is offered.
	 */
	private boolean areDisciplinesAuthorizedValues = false;

	/**
	 * Builds a header with the activation checkbox, the multi-select list of disciplines and an
	 * optional add button, all wrapped in a DMUFilterPanel with Reset, OK and Cancel buttons.
	 */
	protected DMUFilterPanel buildDisciplineView() {

		// --------------------------------------------------------------
		// definition de l'entête
		// --------------------------------------------------------------

		Box filterHeaderP = new Box(BoxLayout.X_AXIS);

		actifCheck = new JCheckBox("Filter activated");
		// Ticking the box goes through activateFilterAction, which keeps the filter off when
		// nothing is selected.
		actifCheck.addActionListener(new activateFilterAction(this));
		filterHeaderP.add(actifCheck);

		filterHeaderP.add(Box.createHorizontalGlue());

		// --------------------------------------------------------------

		disciplines = getDisciplines();

		//ajoute les valeurs ajoutées à la main par l'utilisateur
		//pour la duree du processus
		if (new_disciplines != null) {
			// Values typed earlier in this process are appended after the ones loaded from the
			// server. A typed value that equals a loaded one shows up twice.
			int size = new_disciplines.size();
			for (int i=0; i<size; ++i) {
				disciplines.addElement(new_disciplines.elementAt(i));
			}
		}

		// --------------------------------------------------------------

		_disciplineList = new JList(disciplines);
		// Several rows may be chosen, because the filter matches any of them through its "IN"
		// operator.
		_disciplineList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		_disciplineList.setBorder(BorderFactory.createEtchedBorder());

		TitledBorder appTitl3 = BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB.getString("disciplines"));
		appTitl3.setTitleJustification(TitledBorder.CENTER);
		// setBorder replaces the etched border set just above, so the list shows the centred
		// titled border.
		_disciplineList.setBorder(appTitl3);

		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout());

		_disciplineList.setName("DisciplineList");
		listPanel.add(new JScrollPane(_disciplineList), BorderLayout.CENTER);

		listPanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 10, 15));

		Box centerP1 = new Box(BoxLayout.Y_AXIS);
		centerP1.add(listPanel);


		// --------------------------------------------------------------

		if (!areDisciplinesAuthorizedValues) {

			// Free-typed values are offered only when the attribute lists help values and not a
			// fixed set of authorized values.
			addDisciplineBtn = new CATJOvalButton(VpmLanguage.VPMProductEditorRB.getString("addDiscipline"));
			addDisciplineBtn.addActionListener(this);

			JPanel addDisciplineBtnP = new JPanel();
			addDisciplineBtnP.add(addDisciplineBtn);

			centerP1.add(addDisciplineBtnP);
		}

		// --------------------------------------------------------------

		final DMUFilterPanel myview = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL, DMUFilterPanel.createDMUFilterBanner(toString()), centerP1);

		// listen to action of a button
		DMUFilterAction actionModel = new DMUFilterAction(this);

		myview.getOKButton().addActionListener(actionModel);
		// OK starts disabled and the selection listener below enables it. Reset and Cancel are
		// usable straight away.
		myview.getOKButton().setEnabled(false);
		myview.getCancelButton().addActionListener(actionModel);
		myview.getCancelButton().setEnabled(true);
		myview.getResetButton().addActionListener(actionModel);
		myview.getResetButton().setEnabled(true);

		// OK and Reset follow the selection and are enabled only while at least one row is
		// selected.
		_disciplineList.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					boolean isSelected =  (_disciplineList.getSelectedIndex()<0 ? false : true);
					myview.getOKButton().setEnabled(isSelected);
					myview.getResetButton().setEnabled(isSelected);
				} // fin valueChanged
			});


		// --------------------------------------------------------------

		return myview;

	} // fin buildDisciplineView

	/**
	 * Reacts only to the add-discipline button. The other buttons have their own listener.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == addDisciplineBtn) {

			Frame myFrame = CommonSupport.getMainFrame();
			String title = VpmLanguage.VPMProductEditorRB.getString("addDiscipline");
			String msg = VpmLanguage.VPMProductEditorRB.getString("DisciplineValue");

			// The input dialog returns null when it is cancelled, and that case is ignored.
			Object discipline = CATJOptionPane.showInputDialog(myFrame, msg, title, 3, null, null, "");

			if (discipline != null) {
				String value = (String)discipline;
				// The empty-string test is made before trimming.
				if ( (value != null) && (!value.equals("")) ) {
					value = value.trim();
					disciplines.addElement(value);
					// setListData installs a new model, and JList clears the selection when its
					// model changes, so rows chosen before adding a value must be picked again.
					_disciplineList.setListData(disciplines);
					//retient les valeurs ajoutées à la main par l'utilisateur
					//pour la duree du processus...
					new_disciplines.addElement(value);
				}
			}

		} //if (e.getSource() == addDisciplineBtn)

	} //public void actionPerformed(ActionEvent e)


	//****************************************************************************
	//****************************************************************************
	//**                                                                        **
	//**                          ACTIVATED FILTER                              **
	//**                                                                        **
	//****************************************************************************
	//****************************************************************************

	public void filterActived(boolean flag) {

		// The checkbox exists only once the view is built, but the flag is stored either way.
		if ( view != null )
			actifCheck.setSelected(flag);

		// stock dans la classe de base
		filter_activated = flag;
	}


	//****************************************************************************
	//****************************************************************************
	//**                                                                        **
	//**                             IS FILTER DEFINED                          **
	//**                                                                        **
	//****************************************************************************
	//****************************************************************************

	public boolean isFilterDefined() {

		// With the panel open, a filter counts as defined when the live selection is not empty.
		// Otherwise the model is asked about the current product and this filter type. A pending
		// reset makes the answer false without asking the model.
		boolean definition = false;
		// 2 contextes d'utilisation:
		//  -view created: it's come from modify action in Product Editor
		//  -view doesn't exist yet: it's come from ProductTree:Filter Node
		if (view != null) {
			// The modify filter panel is currently displayed => a filter is been created
			definition = _disciplineList.getSelectedValues().length > 0;
		} else {
			definition = ( filter_reset ? false : getFilterModel().isFilterDefined(myCurrentConfigContext.getCurrentProduct(),getFilterType()) );
		}

		return definition;
	}


	//*****************************************************************************
	//*****************************************************************************
	//**                                                                         **
	//**                              RESET                                      **
	//**                                                                         **
	//*****************************************************************************
	//*****************************************************************************


	public void resetFilterView() {

		// 2 contextes d'utilisation:
		//  -view created: it's come from "modify" action
		//  in dialog box done by default by OK when creating a new filter or
		//  by Reset in the dialog box:  e. g. open the dialog but without display.
		//  -view doesn't exist yet: it's come from ContextMenu:Reset Filter Node

		if (view != null) {
			// This branch runs only with an open view. Without one, only filter_reset is set, so
			// the next getFilterRep starts empty and isFilterDefined reports false until the flag
			// is cleared.
			_disciplineList.clearSelection();

			mySelectedDisciplines = null;

			filter_reset = false; // in order to apply the reset is the ok is done rather than a  displayCurrentFilter...

			actifCheck.setSelected(false); // "reset" equivalent to a "not activated"
			filter_activated = false;


			// OK is enabled even though the selection is now empty, so that an empty filter can be
			// confirmed. The selection listener alone would have left it disabled.
			view.getOKButton().setEnabled(true);

		} else
			filter_reset = true;
	}

	public void activateFilter(boolean activation) {

		// The local flag and checkbox change first. The model is updated only when a current
		// product exists.
		filterActived(activation); // modify inside

		if (myCurrentConfigContext.getCurrentProduct() != null) getFilterModel().activateDisciplineFilter(myCurrentConfigContext.getCurrentProduct().getXNode(),activation);

	}

	public void applyReset() {
		// Clears the discipline filter stored in the model for the current product's XNode.
		// setFilter calls it before writing the new filter.
		if (myCurrentConfigContext.getCurrentProduct() != null) getFilterModel().resetDisciplineFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
	}

	//****************************************************************************
	//****************************************************************************
	//**                                                                        **
	//**                               SET FILTER                               **
	//**                                                                        **
	//****************************************************************************
	//****************************************************************************

	public void setFilter() {

		// Does nothing unless the panel exists. The model's filter is cleared first and then
		// replaced. An empty selection yields a zero-length array from buildDisciplineFilter, so
		// the model is left without any discipline filter.
		if (view != null) {
			// reset old filter
			applyReset();

			Object objects[] = _disciplineList.getSelectedValues();
			int size = objects.length;

			objects = new Object[0];
			objects = _disciplineList.getSelectedValues();
			mySelectedDisciplines = new String[objects.length];
			for (int i=0;i<mySelectedDisciplines.length;i++) {
				mySelectedDisciplines[i] = objects[i].toString();
			}

			DescriptionFilterIDL[] disciplineFilter = buildDisciplineFilter(mySelectedDisciplines);

			// Uses the filterModel field directly and dereferences the current product, so a
			// current product must be set at this point.
			filterModel.setDisciplineFilter(myCurrentConfigContext.getCurrentProduct().getXNode(),disciplineFilter);

		} // end if view != null

	} // fin setFilter

	/**
	 * The attribute name used in three places: to find the list values in getDisciplines, to name
	 * the filter attribute, and as an argument of the empty-list warning.
	 */
	private String _V_discipline = "V_discipline";

	/**
	 * Throws with a localized message, formatted with the attribute name, class and mode, when the
	 * list has no entries. Otherwise it returns the filter that the model holds for the current
	 * product.
	 */
	private DescriptionFilterIDL[] loadDisciplineFilter() throws Exception {

		DescriptionFilterIDL[] returnFilter = null;

		if (_disciplineList.getModel().getSize() == 0) {
			String[] tab = { _V_discipline , "ENOVIA_VPMItemInstance" , "create" };
			String msg = VpmLanguage.VPMProductEditorRB.getString("infonodiscipline.WarnMessage");
			msg = MessageFormat.format(msg, tab);
			throw new Exception(msg);
		}

		returnFilter = filterModel.getDisciplineFilter(myCurrentConfigContext.getCurrentProduct().getXNode());

		return returnFilter;

	} // fin loadDisciplineFilter


	/**
	 * Selects the rows that match the current filter. Without a container the values come from the
	 * model: each DescriptionFilterIDL is expected to carry exactly one AttributeFilterIDL, and
	 * entries of any other length are skipped. Each operand selects the first list row that
	 * compares exactly equal to it. For example, with the list [A, B, C] and the operands [C, X],
	 * only C is selected.
	 */
	public void displayCurrentFilter() throws Exception {

		if (myGenericContainer == null) {
			DescriptionFilterIDL[] filter = loadDisciplineFilter();

			int nbfilter = filter.length, nd = 0, ssearch= 0;
			DescriptionFilterIDL discipline= null;
			AttributeFilterIDL attrfilter = null;
			int[] indexes = new int[nbfilter];

			for (int i=0 ; i<nbfilter;i++) {
				discipline = filter[i];

				if (discipline != null) {
					if ( discipline.description.length == 1 ) {

						attrfilter = discipline.description[0]; // there is one and only one AttributeIDL for this filter
						if (attrfilter != null) {
							String disc[] = CorbaServices.convertCorbaStringArrayToStringArray(attrfilter.listOfOperand);
							// indexes starts with one slot per filter, but one filter can hold
							// several operands. For example, one filter holding three operands
							// grows the array from 1 to 3 slots.
							if (nd + disc.length > indexes.length) indexes = Arrays.copyOf(indexes, nd + disc.length);

							for (String aDisc : disc) {
								ssearch = 0;
								int sd = _disciplineList.getModel().getSize();
								// ssearch stops the scan at the first equal row, so each operand
								// adds at most one index.
								for (int j=0 ; j<sd && ssearch == 0 ; j++) {

									if (aDisc.compareTo(_disciplineList.getModel().getElementAt(j).toString()) == 0) {
										ssearch = 1;
										indexes[nd++] = j;
									}
								}
							}


						}
					}
				}
			}
			// The copy is cut to nd, so unused trailing zeros do not select row 0.
			// mySelectedDisciplines is then rebuilt from the list's own values. When nothing
			// matched, the selection and mySelectedDisciplines stay as they were.
			if (nd > 0) {
				_disciplineList.setSelectedIndices(Arrays.copyOf(indexes, nd));
				Object objects[] = new Object[0];
				objects = _disciplineList.getSelectedValues();
				mySelectedDisciplines = new String[objects.length];
				for (int i=0;i<mySelectedDisciplines.length;i++) {
					mySelectedDisciplines[i] = objects[i].toString();
				}
			}
		}
		else {
			// This branch reads the saved "Selection" strings. getFilterRep reaches it only after
			// checking that the key is present.
			mySelectedDisciplines = (String[]) myGenericContainer.getInTheList("Selection");

			int nbfilter = mySelectedDisciplines.length, nd = 0, ssearch= 0;
			int[] indexes = new int[nbfilter];

			for (int i=0 ; i<nbfilter;i++) {
				String disc = mySelectedDisciplines[i];
				ssearch = 0;
				int sd = _disciplineList.getModel().getSize();
				for (int j=0 ; j<sd && ssearch == 0 ; j++) {
					if (disc.compareTo(_disciplineList.getModel().getElementAt(j).toString()) == 0) {
						ssearch = 1;
						indexes[nd++] = j;
					}
				}
			}

			// The selection is cleared first, because on Cancel the open list still shows the
			// user's unconfirmed edits.
			_disciplineList.clearSelection();
			if (nd > 0)
				_disciplineList.setSelectedIndices(indexes);
		}

	} // fin displayCurrentFilter



	//****************************************************************************
	//****************************************************************************
	//**                                                                        **
	//**                             BUILD DISCIPLINE FILTER                    **
	//**                                                                        **
	//****************************************************************************
	//****************************************************************************

	private java.util.Vector getDisciplines() {

		// Asks the attribute filter model for the attribute descriptions of the item-instance
		// class in "create" mode. It then scans the first description for the discipline attribute
		// and uses its authorized values if there are any, or else its help values. A new Vector
		// is returned on every call, and it is empty when no description or attribute is found. As
		// a side effect the value arrays are cached in the fields below.
		java.util.Vector disciplines = new java.util.Vector();
		AttributeIDL[] attrListIDL = null;

		CompoundQueryObject myCompoundQuery = new CompoundQueryObject();
		myCompoundQuery.name = "ENOVIA_VPMItemInstance";
		myCompoundQuery.alias = "ENOVIA_VPMItemInstance";
		myCompoundQuery.NameOfModeler = "PRODUCT";
		myCompoundQuery.simpleObjects = new String[1];
		myCompoundQuery.simpleObjects[0] = "ENOVIA_VPMItemInstance";

		DescriptionIDL[] attrDescriptionIDL = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(myCompoundQuery,"create");

		// An empty answer gives an empty list, and loadDisciplineFilter then refuses to load a
		// filter.
		if (attrDescriptionIDL.length > 0) {

			DescriptionIDL aDescriptionIDL = attrDescriptionIDL[0];

			if (aDescriptionIDL != null) {

				attrListIDL = aDescriptionIDL.description;
				int l = attrListIDL.length, n = 0;

				while (n < l) {
					AttributeIDL attrIDL = attrListIDL[n];
					if (attrIDL != null) {
						if (attrIDL.attributename.compareTo(_V_discipline) == 0) {
							// cool we are on the attribute V_discipline
							_AttrIDLAuthValues = attrIDL.authorizedvalues;
							_AIDLIntAuthValues = attrIDL.internalauthorizedvalues;
							int nbAuthVal = _AttrIDLAuthValues.length;
							int nbHelpVal;
							String[] helpValues;
							if (nbAuthVal == 0) {
								// no authorized values: the help values are listed instead
								_AttrIDLHelpValues = attrIDL.helpvalues;
								_AIDLIntHelpValues = attrIDL.internalhelpvalues;
								helpValues = _AttrIDLHelpValues;
							} else{
								// nbAuthVal > 0...
								areDisciplinesAuthorizedValues = true;
								helpValues = _AttrIDLAuthValues;
							}
							nbHelpVal = helpValues.length;
							if (nbHelpVal > 0) {
								for (int i=0;i<nbHelpVal;i++) {
									disciplines.addElement(helpValues[i]);
								}
							}
							// Setting n to l, followed by the n++ below, ends the loop after the
							// first matching attribute.
							n = l; // on sort. On suppose qu'il n'y a qu'un seul attr V_discipline
						}
					} // end attrIDL != null
					n++;
				} // fin while

			} // end aDescriptionIDL != null
		}

		return disciplines;

	} // fin getDisciplines


	/**
	 * Package-visible cache written by getDisciplines. The help arrays are assigned only when
	 * there are no authorized values, so otherwise they keep their previous contents, which may be
	 * null.
	 */
	String[] _AttrIDLAuthValues = null;
	String[] _AttrIDLHelpValues = null;
	String[] _AIDLIntAuthValues = null;
	String[] _AIDLIntHelpValues = null;

	/**
	 * Returns a zero-length array for an empty selection. Otherwise it returns one
	 * DescriptionFilterIDL on the item-instance class holding one AttributeFilterIDL with the
	 * operator "IN". displayCurrentFilter relies on this one-entry shape when it reads the filter
	 * back.
	 */
	private DescriptionFilterIDL[] buildDisciplineFilter(String[] disciplineList) {

		DescriptionFilterIDL disciplineFilter[] = new DescriptionFilterIDL[0];


		int nbdiscipline = disciplineList.length;

		if (nbdiscipline > 0) {
			java.util.Vector disciplines = new java.util.Vector();
			// The call refreshes the four cached value arrays that are copied into the attribute
			// below, and the returned list is not used.
			disciplines = getDisciplines();

			AttributeFilterIDL filter = new AttributeFilterIDL();
			filter.filterAttribute = new AttributeIDL();
			// Create Filter Node on V_discipline
			filter.filterAttribute.attributename = _V_discipline;
			filter.filterAttribute.vpmtype = 11;
			filter.filterAttribute.type = AttributeIDLHelper.type();
			// CORBA cannot marshal null struct members, so the value slots that are not used get
			// an empty Any and empty arrays, as the UUID does below.
			filter.filterAttribute.value = ORB.init().create_any();

			filter.filterAttribute.values = new org.omg.CORBA.Any[0];
			filter.filterAttribute.authorizedvalues = _AttrIDLAuthValues;
			filter.filterAttribute.helpvalues = _AttrIDLHelpValues;
			filter.filterAttribute.internalhelpvalues = _AIDLIntHelpValues;
			filter.filterAttribute.internalauthorizedvalues = _AIDLIntAuthValues;

			filter.filterOperator = new String("IN"); // operator
			// build temporary array string for rawvalues
			String[] rawvalues = null;

			rawvalues = new String[nbdiscipline];

			// The operands are internal values: the displayed strings are mapped through the
			// attribute's authorized and help value arrays before the conversion to the CORBA
			// string array.
			filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray( VPMNLSUtils.getInternalStringValues(disciplineList, filter.filterAttribute) );
			filter.UUID = new byte[0];

			AttributeFilterIDL[] attrfilter = new AttributeFilterIDL[1];
			attrfilter[0] = filter;
			DescriptionFilterIDL descriptionfilter = new DescriptionFilterIDL();
			descriptionfilter.name = "ENOVIA_VPMItemInstance";
			// only per definition of the DescriptionFilterIDL...
			descriptionfilter.description = attrfilter; //il est tout seul notre slott vide
			disciplineFilter = new DescriptionFilterIDL[1];
			disciplineFilter[0] = descriptionfilter;

		} // fin if
		return disciplineFilter;

	} // fin buildDisciplineFilter


	//*****************************************************************************
	//*****************************************************************************
	//**                                                                         **
	//**                              From Object To GenericContainer            **
	//**                                                                         **
	//*****************************************************************************
	//*****************************************************************************


	public GenericContainer getGenericContainer() {

		// Builds a snapshot that getFilterRep and Cancel can restore. It holds two class-name
		// keys, the root product's UUID and type when a context exists, and the selected strings
		// only while the panel exists.
		GenericContainer myGenericFilterContainer = new GenericContainer();

		// 2 lignes discriminants

		myGenericFilterContainer.setInTheList("ViewRep", new String("com.lanvebex.vpm.product.command.view.DisciplineFilterView"));
		myGenericFilterContainer.setInTheList("Extended", new String("com.lanvebex.vpm.product.command.view.DisciplineFilterExtended"));


		if (myCurrentConfigContext != null) {
			// to recreate a dummy XNode to get one, a class and the path
			XNode TmpNode = myCurrentConfigContext.getCurrentProduct().getXNode();
			// The root is identified by the UUID of the last node in the XNode's path together
			// with its type. getFilterRep passes both to getXNode to rebuild it. This dereferences
			// the current product, so a context without one cannot be saved here.
			myGenericFilterContainer.setInTheList("rootID",  TmpNode.Nodes[TmpNode.Nodes.length-1].UUID);
			myGenericFilterContainer.setInTheList("rootType",  TmpNode.Type);
		}


		// Without a view no "Selection" key is written, and getFilterRep later shows "Filter Not
		// Defined" for such a container.
		if (view != null) {
			if (_disciplineList != null) {
				Object objects[] = _disciplineList.getSelectedValues();
				int size = objects.length;

				objects = new Object[0];
				objects = _disciplineList.getSelectedValues();
				String[] valueDisc = new String[objects.length];
				for (int i=0;i<valueDisc.length;i++)
					valueDisc[i] = objects[i].toString();
				myGenericFilterContainer.setInTheList("Selection", valueDisc);
			}
		}


		return myGenericFilterContainer;

	} // fin getGenericContainer



	//****************************************************************************
	//****************************************************************************
	//**                                                                        **
	//**                                 ACTION ON THE VIEW                     **
	//**                                                                        **
	//****************************************************************************
	//****************************************************************************

	// activation: checkbox action
	static class activateFilterAction extends AbstractAction {
		/**
		 * Static nested class that reaches the private checkbox through this reference.
		 */
		private final DisciplineFilterView filterView;

		activateFilterAction(DisciplineFilterView aFilter) {
			filterView = aFilter;
		}
		/**
		 * Unticking always deactivates. Ticking activates only when rows are selected, or when the
		 * model reports a filter while no view exists. Only the local state changes here, and the
		 * model is not told.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			// verify if a filter is really defined in order to activate the Filter
			boolean activation = filterView.actifCheck.isSelected() && filterView.isFilterDefined();

			filterView.filterActived(activation);

		} // fin actionPerformed

	}

	// Various choice on the filter:
	private class DMUFilterAction implements ActionListener {

		/**
		 * The node passed as the new value of the "End Filter" property change.
		 */
		private filterTreeNode myFilter=null;

		public DMUFilterAction(filterTreeNode treenode) {
			myFilter = treenode;
		}

		/**
		 * OK stores the selection only when it is non-empty, which keeps the null left by a
		 * preceding Reset. The filter is then active exactly when rows are selected. Reset only
		 * clears the view. Cancel restores the snapshot if there is one, and both OK and Cancel
		 * fire "End Filter".
		 */
		public void actionPerformed(ActionEvent ae) {
			if(ae.getSource()==view.getOKButton()) {
				// store selected disciplines
				Object objects[] = _disciplineList.getSelectedValues();
				int size = objects.length,i = 0;
				if (size > 0) {
					mySelectedDisciplines = new String[objects.length];
					for (i=0;i<mySelectedDisciplines.length;i++) {
						mySelectedDisciplines[i] = objects[i].toString();
					}
				}

				filterActived(isFilterDefined());

				view.firePropertyChange("End Filter", null, myFilter);

			} else if(ae.getSource()==view.getResetButton()) {
				resetFilterView();
			} else if(ae.getSource()==view.getCancelButton()) {
				// mySaveFilter is set only when getFilterRep reused an open view. On the first
				// display there is nothing to roll back to, so Cancel just fires the event.
				if (mySaveFilter != null) {
					myFilter.setCurrentContainer(mySaveFilter);
					try {
						displayCurrentFilter();
						filterActived(myFilterActivated);

					}
					catch (Exception e){
						e.printStackTrace();
						CommonSupport.sendNonAckMessage(0, e.getMessage());
						}
				}
				view.firePropertyChange("End Filter", null, myFilter);
			}
		} // fin actionPerformed
	} // fin private class DMUFilterAction implements ActionListener

	/**
	 * An inactive filter gives the "not defined" text, and the short form gives the "defined"
	 * text. The long form joins the selections and then cuts off the last separator, which is six
	 * characters long. For example, [A, B] gives "A  ||  B  ||  ", which is cut to "A  ||  B".
	 */
	private String computeFilterString(boolean shortDisplay) {
		String filterString = "";

		if (isFilterActivated()) {
			if(shortDisplay) {
				filterString = VpmLanguage.VPMProductEditorRB.getString("disciplineFilterDefined");
			}
			else
			{
				String filterSep = "  ||  ";
				if (mySelectedDisciplines != null)
					for (int i=0; i < mySelectedDisciplines.length; i++) {
						filterString += mySelectedDisciplines[i] + filterSep;
					}
				if (!filterString.equals("")) {
					filterString = filterString.substring(0, (filterString.length() - filterSep.length()));
				}
			}

		} else
			filterString = VpmLanguage.VPMProductEditorRB.getString("disciplineFilterNotDefined");

		return filterString;
	}
}
