/*
 * Runs a modal dialog for picking a person and a project, organization and role context from two
 * tabbed query tables, starting from an owner's values. The constructor stores the owner's person,
 * organization and project, builds the layout and runs the person query if the person tab opens
 * first. It then loads contexts, either for that person or for the project and organization, into
 * the context table and its filter combo boxes. Search re-queries the visible tab from its filter
 * row. Mouse releases link the tables: picking a person reloads its contexts, and picking a
 * context narrows the person filter. OK copies the selected rows into the fields the getters
 * return.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.QueryTableComponent;
import com.lanvebex.vpm.base.awt.StatusBar;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.rscmanager.Context;
import com.lanvebex.vpm.rscmanager.Person;
import com.lanvebex.vpm.rscmanager.VpmRscManager;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is its own listener for the buttons and table actions, for tab switches and for table
 * selection; actionPerformed ignores any action source other than the three buttons.
 */
public class VpmRscManagerQueryDialog extends JDialog implements ActionListener, ChangeListener, ListSelectionListener {

	/**
	 * These values match the order of addTab in initLayout and also index qenabled, statusMsg and
	 * statusComment.
	 */
	public static final int TAB_PERSON  = 0;
	public static final int TAB_CONTEXT = 1;

	private final int USER_INDEX         = 0;
	/**
	 * These index the criteria array read from the context filter row, matching the column order
	 * of contextColumnTitles.
	 */
	private final int PROJECT_INDEX      = 0;
	private final int ORGANIZATION_INDEX = 1;
	private final int ROLE_INDEX         = 2;

	private String STRING_SEARCH    = VpmLanguage.VPMPeopleRB.getString("querypeople.DialogButton");

	private String STR_ID           = VpmLanguage.VPMPeopleRB.getString("id.TabTitle");
	private String STRING_FIRSTNAME = VpmLanguage.VPMPeopleRB.getString("firstName.TabTitle");
	private String STRING_LASTNAME  = VpmLanguage.VPMPeopleRB.getString("lastName.TabTitle");

	private String STRING_OK        = VpmLanguage.baseWidgetsRB.getString("Button_OK");
	private String STRING_CANCEL    = VpmLanguage.baseWidgetsRB.getString("Button_Cancel");

	private String STR_PERSON       = VpmLanguage.VPMPeopleRB.getString("person.TabTitle");
	private String STR_ORGANIZATION = VpmLanguage.VPMPeopleRB.getString("organization.TabTitle");
	private String STR_PROJECT      = VpmLanguage.VPMInstanceEditorRB.getString("str_project");
	private String STR_ROLE         = VpmLanguage.VPMInstanceEditorRB.getString("str_role");
	private String STR_CONTEXT      = VpmLanguage.VPMInstanceEditorRB.getString("str_context");
	private String str_nothingFound = VpmLanguage.VPMPeopleRB.getString("str_nothingFound");
	private String str_Found        = VpmLanguage.VPMPeopleRB.getString("str_Found");
	private String STR_TOTAL        = VpmLanguage.VPMProductEditorRB.getString("total");
	private String STR_TOTAL_NONE   = VpmLanguage.VPMProductEditorRB.getString("totalNone");

	/**
	 * Whether Search is enabled, indexed by tab; stateChanged applies the entry for the newly
	 * selected tab.
	 */
	private boolean[] qenabled = { true, true };
	
	/**
	 * Status bar text kept per tab, so that switching tabs can restore what the last query wrote
	 * for that tab.
	 */
	private String[] statusMsg = {" ", " ", " ", " ", " ", " "};
	private String[] statusComment = { " ", " ", " ", " ", " ", " " };

	//--- The Component ---
	// top panel
	private JPanel topButtonPanel;
	// bottom panel
	private JPanel bottomButtonPanel;
	// table
	private QueryTableComponent personTable;
	private QueryTableComponent contextTable;
	// main panel
	private JPanel mainPanel;
	private JTabbedPane tabRscQuery;

	// button
	private CATJOvalButton okButton;
	private CATJOvalButton cancelButton;
	private CATJOvalButton searchButton;

	/**
	 * Grid positions for the helper add; gridy values only need to increase, because empty
	 * GridBagLayout rows take no space.
	 */
	private int xGrid = 0;
	private int yGrid = 0;

	/**
	 * A single border instance is shared by every panel and the status bar.
	 */
	private Border outBorder = new BevelBorder(BevelBorder.RAISED);
	private Border inBorder = new LineBorder(Color.lightGray, 5);
	private CompoundBorder compBorder = new CompoundBorder(outBorder, inBorder);

	private StatusBar statusBar;

	private int initTab;

	/**
	 * Values that persist across queries: they start from the owner, change on mouse selection and
	 * on OK, and are what the getters return; roleID starts empty because the owner supplies no
	 * role.
	 */
	private String userID = "";
	private String orgID = "";
	private String projID = "";
	private String roleID = "";

	/**
	 * Raw filter row text captured by getQueryAttribute; firstname and lastname are read again in
	 * setPersonResultTable when both are filled.
	 */
	private String ids;
	private String firstname;
	private String lastname;

	/**
	 * Set by getQueryAttribute when both name filters are non-empty and cleared at the end of
	 * setPersonResultTable, so it affects only one result fill.
	 */
	private boolean first_and_last = false;
	/**
	 * False until the first Search click; until then the person query uses the stored user ID
	 * instead of the filter row.
	 */
	private boolean searchButtonClicked = false;

	/**
	 * Rebuilt on each context table fill, keyed "project.organization.role" to the Context behind
	 * that row; the mouse adapter uses it to find the persons for a selected context row.
	 */
	private Hashtable savedContexts;

	/**
	 * contexts holds the last query result; vecContexts holds clones of a fetched result, and
	 * setContextResultTable swaps equal contexts for those clones.
	 */
	private Context[] contexts;
	private Vector vecContexts;

	private Person persons[];

	/**
	 * Column order fixes the indexes used everywhere: person 0 id, 1 first name, 2 last name;
	 * context 0 project, 1 organization, 2 role.
	 */
	private String[] personColumnTitles = { STR_ID, STRING_FIRSTNAME, STRING_LASTNAME };
	private String[] contextColumnTitles = { STR_PROJECT, STR_ORGANIZATION, STR_ROLE };

	/**
	 * Filled by getQueryAttribute with the non-empty filter values that come after the chosen
	 * column, keyed by the column index as a string.
	 */
	private Hashtable subFilters = new Hashtable(2);

	private Trace transferTrace = Trace.getInstance("TransferTrace");

	/**
	 * Creates people query dialog
	 * 
	 * @param frame -
	 *            Parent frame
	 * @param showTab -
	 *            The initial tab to show (0=Person, 1=Context)
	 * @param userContext -
	 *            The initial person, project and organization
	 */
	public VpmRscManagerQueryDialog(Frame frame, int showTab, Owner userContext) {

		// The dialog is modal (true), and its title comes from the product editor bundle.
		super(frame, VpmLanguage.VPMProductEditorRB.getString("peopleOrgQuery"), true);

		// The owner must be non-null, because toString is called on it here.
		transferTrace.println("VpmRscManagerQueryDialog, input owner: " + userContext.toString());
		initTab = showTab;
		// Any value other than the two tab constants falls back to the person tab.
		if ((initTab != TAB_PERSON) && (initTab != TAB_CONTEXT)) {
			initTab = TAB_PERSON;
		}

		// Set sticky user ID, project and organization
		userID = userContext.getPerson();
		orgID = userContext.getOrganization();
		projID = userContext.getProject();

		// Layout must exist before doSearch and the table fills, since they read tabRscQuery and
		// both tables.
		initLayout();
		centerDialog(frame);

		// initLayout already selected initTab, so doSearch takes its person branch here.
		if (initTab == TAB_PERSON) doSearch();

		transferTrace.println("\tGet all person IDs");
		// persons is non-null only if the person search above ran; otherwise this call does
		// nothing.
		setPersonFilterComboBox();

		transferTrace.println("\tGet all contexts");

		// With the context tab and a stored person, that person's contexts are loaded; otherwise
		// contexts are queried by project and organization with '*' turned into '%' and an empty
		// role.
		if (initTab == TAB_CONTEXT && (userID != null && userID.trim().length() > 0)) {
			transferTrace.println("\tAKF : Get all contexts for User : " + userID);
			contexts = VpmRscManager.getContextsByPerson(userID);
		} else {
			transferTrace.println("\tAKF : Get all contexts for Project, Organization : " + projID + ", " + orgID);
			contexts = VpmRscManager.getContexts(starsToPercents(projID), starsToPercents(orgID), "");
		}

		// When the query returns null, vecContexts stays null and the table fills empty.
		if (contexts != null) {
			int numContexts = contexts.length;
			vecContexts = new Vector(numContexts);
			for (int ii = 0; ii < numContexts; ii++) {
				vecContexts.addElement(contexts[ii].clone());
			}
		}
		
		// formatContextCriteriaNLS returns "", so the status text carries only the found or
		// nothing-found wording.
		String criteria = formatContextCriteriaNLS(userID, projID, orgID, "");
		setContextResultTable(criteria);
		setContextFilterComboBox();
	}

	/**
	 * Builds four stacked rows in mainPanel: search button, tabbed tables, OK/Cancel and status
	 * bar; only the tab pane has weight, so it takes all extra space on resize.
	 */
	private void initLayout() {

		mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setFont(new Font("Helvetica", Font.PLAIN, 12));
		mainPanel.setBorder(compBorder);

		// add top button panel
		topButtonPanel = new JPanel();
		topButtonPanel.setBorder(compBorder);
		topButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		searchButton = new CATJOvalButton(STRING_SEARCH);
		searchButton.addActionListener(this);
		searchButton.setEnabled(qenabled[0]);
		topButtonPanel.add(searchButton);
		// This is the private add(JComponent, ...) helper, which places the component in mainPanel
		// with GridBag constraints, not Container.add.
		add(topButtonPanel, xGrid, yGrid, 100, 1, 0.0, 0.0);

		// add query table components
		yGrid = yGrid + 30;

		personTable = makeTable(personColumnTitles);
		// Selecting a person loads the contexts
		personTable.getResultTable().addMouseListener(new TableMouseAdapter(this, personTable));
		contextTable = makeTable(contextColumnTitles);
		// Selecting a context loads the person filter
		contextTable.getResultTable().addMouseListener(new TableMouseAdapter(this, contextTable));

		// make tabbed pane
		tabRscQuery = new JTabbedPane();
		tabRscQuery.addTab(STR_PERSON, personTable);
		tabRscQuery.addTab(STR_CONTEXT, contextTable);
		// The tab is selected before the change listener is attached, so the initial selection
		// does not fire stateChanged.
		tabRscQuery.setSelectedIndex(initTab);
		tabRscQuery.addChangeListener(this);

		add(tabRscQuery, xGrid, yGrid, 100, 50, 1.0, 1.0);

		// add buttons for OK and CANCEL
		yGrid = yGrid + 60;

		bottomButtonPanel = new JPanel();
		bottomButtonPanel.setBorder(compBorder);
		bottomButtonPanel.setLayout(new FlowLayout());

		okButton = new CATJOvalButton(STRING_OK);
		okButton.addActionListener(this);
		bottomButtonPanel.add(okButton);
		// OK stays disabled until valueChanged or stateChanged sees a selected result row.
		okButton.setEnabled(false);

		cancelButton = new CATJOvalButton(STRING_CANCEL);
		cancelButton.addActionListener(this);
		bottomButtonPanel.add(cancelButton);

		add(bottomButtonPanel, xGrid, yGrid, 100, 1, 0.0, 0.0);

		yGrid = yGrid + 30;

		statusBar = new StatusBar();
		statusBar.setBorder(compBorder);

		add(statusBar, xGrid, yGrid, 100, 1, 0.0, 0.0);
		statusBar.setStatus(" ");
		statusBar.setComment(" ");

		// add main panel to dialog
		getContentPane().setLayout(new GridLayout(1, 1));
		getContentPane().add(mainPanel);
	}

	/**
	 * Column titles are added in array order, which sets the column indexes used by getFilterRowAt
	 * and getResultValueAt.
	 */
	private QueryTableComponent makeTable(String[] columnTitles) {
		QueryTableComponent table = new QueryTableComponent();

		for (int ii = 0; ii < columnTitles.length; ii++) {
			table.addColumn(columnTitles[ii]);
		}
		table.setColumnWidths(-1);

		// Creates filter row 0, which getCriteria, getQueryAttribute and the combo box setters
		// read or clear.
		table.makeFilterTableRow();

		table.addActionListener(this);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setSplitPaneEnabled(false);
		// Single selection means getSelectedResultRows holds at most one row, which is why callers
		// take element 0.
		table.addSelectionListener(this);

		return table;
	}

	/**
	 * Fills both ways with the given grid cell, span and weights; setConstraints after add still
	 * takes effect because GridBagLayout looks the constraints up at layout time.
	 */
	private void add(JComponent c, int x, int y, int w, int h, double wx, double wy) {

		GridBagLayout gridbag = (GridBagLayout) mainPanel.getLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.weightx = wx;
		gbc.weighty = wy;

		if (c instanceof CATJOvalButton) {
			((CATJOvalButton) c).addActionListener(this);
			gbc.insets.top = 5;
			gbc.insets.bottom = 5;
		}

		mainPanel.add(c);
		gridbag.setConstraints(c, gbc);
	}

	// convenient method to center a dialog
	private void centerDialog(Frame parent) {
		// Centers an 800x500 dialog over the parent: a parent at (100,50) sized 1000x600 gives x =
		// 100 + 200/2 = 200 and y = 50 + 100/2 = 100.
		int dialogWidth = 800;
		int dialogHeight = 500;
		int x; // dialog X position
		int y; // dialog Y position

		if (parent != null) {
			x = parent.getLocation().x + (parent.getSize().width - dialogWidth) / 2;
			y = parent.getLocation().y + (parent.getSize().height - dialogHeight) / 2;

			// A parent smaller than the dialog can give a negative offset, for example x = 0 +
			// (600 - 800)/2 = -100; both coordinates are then reset to 10.
			if (x < 0 || y < 0) {
				x = 10;
				y = 10;
			}

			setBounds(x, y, dialogWidth, dialogHeight);

		} else
			setSize(dialogWidth, dialogHeight);
	}

	public String getUserId() {
		return userID;
	}

	public String getOrganizationId() {
		return orgID;
	}

	public String getProjectId() {
		return projID;
	}

	public String getRoleId() {
		return roleID;
	}

	/**
	 * Joins organization first, then project: orgID "ORG1" and projID "P1" give "ORG1.P1"; if
	 * either is null or blank the result is "".
	 */
	public String getContext() {
		String context = "";
		if ((orgID != null) && (orgID.trim().length() > 0) && (projID != null) && (projID.trim().length() > 0)) {
			context = new StringBuffer(orgID).append(".").append(projID).toString();
		}
		return context;
	}

	/**
	 * On a tab switch, sets Search from qenabled, enables OK only if the now visible table has a
	 * selected row, and restores that tab's saved status text.
	 */
	public void stateChanged(ChangeEvent stateChange) {
		if (stateChange.getSource() == tabRscQuery) {
			int index = tabRscQuery.getSelectedIndex();

			searchButton.setEnabled(qenabled[index]);

			int[] selectedRows = new int[0];
			int row = -1;
			if (index == TAB_PERSON) {
				selectedRows = personTable.getSelectedResultRows();
			} else if (index == TAB_CONTEXT) {
				selectedRows = contextTable.getSelectedResultRows();
			}

			if (selectedRows != null && selectedRows.length > 0) {
				row = selectedRows[0];
			}

			if (row >= 0) {
				okButton.setEnabled(true);
			} else {
				okButton.setEnabled(false);
			}

			updateStatusBar(index, statusMsg[index], statusComment[index]);
		}
	}

	/**
	 * Unlike stateChanged, this enables OK when either table, visible or not, has a selected row.
	 */
	public void valueChanged(ListSelectionEvent e) {

		if ((personTable.getSelectedResultCount() == 0) && (contextTable.getSelectedResultCount() == 0)) {
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
		}

	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == searchButton) {
			searchButtonClicked = true;
			doSearch();
		} else if (evt.getSource() == okButton) {
			// Person and context are read independently; a table with no selection leaves the
			// matching stored values unchanged.
			int row = -1;
			int[] rows = personTable.getSelectedResultRows();
			if (rows != null && rows.length > 0) {
				row = rows[0];
			}
			if (row >= 0) {
				userID = (String) personTable.getResultValueAt(row, 0);
			}

			row = -1;
			rows = contextTable.getSelectedResultRows();
			if (rows != null && rows.length > 0) {
				row = rows[0];
			}
			if (row >= 0) {
				// Set project, organization and role
				projID = (String) contextTable.getResultValueAt(row, 0);
				orgID = (String) contextTable.getResultValueAt(row, 1);
				roleID = (String) contextTable.getResultValueAt(row, 2);
			}

			transferTrace.println("\tPerson: " + userID);
			transferTrace.println("\tProject: " + projID);
			transferTrace.println("\tOrganization: " + orgID);
			transferTrace.println("\tRole: " + roleID);

			dispose();
		} else if (evt.getSource() == cancelButton) {
			// Only userID is cleared, so getUserId returns null after Cancel while the other
			// getters keep their last values.
			userID = null;
			dispose();
		}
	}

	// runs the query for the selected tab and fills its result table
	private void doSearch() {

		transferTrace.println("VpmRscManagerQueryDialog:doSearch()");
		// At construction this is initTab, because initLayout selected it.
		int tab = tabRscQuery.getSelectedIndex();

		if (tab == TAB_PERSON) {
            //---
            // Get attributes from the persons table
            persons = null;
            // getQueryAttribute also sets ids, firstname, lastname and first_and_last as side
            // effects, so it must run before getQueryAttributeValue and setPersonResultTable.
            int attrIndex = getQueryAttribute(personTable);
            String value = getQueryAttributeValue(personTable, attrIndex);

            transferTrace.println("\tSearch for persons");
            transferTrace.println("\t***Condition: "+value);

            // Only a '*' in the filter yields '%', because getQueryAttributeValue first turns any
            // typed '%' into '~'; for example "SM*" gives "SM%" and LIKE, and an empty filter
            // gives "%" and LIKE.
            String op = "=";
            if (value.indexOf("%") != -1) op = "LIKE";
            String by = "id";
            // Index 0 covers both a filled id column and a filter row with no filled column.
            switch (attrIndex) {
                // An id criterion is sent uppercased.
                case 0: value = value.toUpperCase(); by = "id"; break;
                case 1: by = "FirstName"; break;
                case 2: by = "LastName"; break;
            }

            // Before the first explicit Search, the query is by id with the sticky user ID as the
            // value (stars become '%'). The key and value traced above are the ones replaced.
            if ((userID != null) && (userID.trim().length() > 0) && (searchButtonClicked != true)) {
				// op was computed from the filter text before this override and is not recomputed
				// for the stored ID.
				transferTrace.println("AKF : doSearch() : queryType = " + by);
                by = "id";
                value = starsToPercents(userID.trim());
            }

            // Get person collection and set to table
            transferTrace.println("\t***Query by: "+by);
            transferTrace.println("\t***Operator: "+op);
            // The new array replaces persons; a null result fills the table with no rows and
            // leaves the id combo unchanged.
            persons = VpmRscManager.getPersonBy(by,value,op);
            String t = formatPersonCriteriaNLS(value,"","","");
            setPersonResultTable(t);
            setPersonFilterComboBox();
		} else if (tab == TAB_CONTEXT) {
            //---
            // Get attributes from the context table
            contexts = null;
            // One entry per filter column with blanks as "" and '*' turned into '%'; indexes
            // follow contextColumnTitles.
            String[] strAttrs = getCriteria(contextTable);
			//--- Hardcode the order of the column
			String project = strAttrs[PROJECT_INDEX];
			String organization = strAttrs[ORGANIZATION_INDEX];
			String role = strAttrs[ROLE_INDEX];
			// Any wildcard drops that criterion to "": "P*" becomes "P%" in getCriteria and then
			// "" here.
			if(role.indexOf('%') >= 0) role = "";
			if(organization.indexOf('%') >= 0) organization = "";
			if(project.indexOf('%') >= 0) project = "";

			transferTrace.println("\tSearch for context");
			transferTrace.println("\t***Project: "+project);
			transferTrace.println("\t***Organization: "+organization);
			transferTrace.println("\t***Role: "+role);
            // userID is null when the owner has no person; then all contexts are fetched.
            if(userID == null || userID.trim().length() == 0) {
                transferTrace.println("\tGet all contexts");
                contexts = VpmRscManager.getContexts(project, organization, role);
            } else {
                // One (and only one) person
				transferTrace.println("\tGet person and contexts for: "+userID);

                // The map's keys are Person objects and its values are Context arrays; the entry
                // whose id equals userID ignoring case is used, and if there is none, contexts
                // stays null and the table comes out empty.
                Hashtable ht = VpmRscManager.getPersonsAndContexts(userID,project, organization, role);
                if(ht != null) {
                    Person myPerson = null;
                    // Find the record of the person
                    for(Enumeration e = ht.keys(); e.hasMoreElements(); ) {
                        Person p = (Person)e.nextElement();
                        if(p != null && userID.equalsIgnoreCase(p.getId())) {
							transferTrace.println("\t***Found the person and now get the contexts");
                            myPerson = p;
                            break;
                        }
                    }
                    if(myPerson != null) {
                        // Get the contexts for this person
                        contexts = (Context[])ht.get(myPerson);
                    }
                }
            }

            // When contexts is null, vecContexts keeps the clones from the previous fetch.
            if(contexts != null) {
                int numContexts = contexts.length;
                vecContexts = new Vector(numContexts);
                for (int ii = 0; ii < numContexts; ii++) {
                    vecContexts.addElement(contexts[ii].clone());
                }
            }

		    String t = formatContextCriteriaNLS(userID, project, organization, role);
            setContextResultTable(t);
            setContextFilterComboBox();
        }
	}


    //
    // Utilities
    //
	private final String percentsToChar(String str) {
		String ret;
		int index;
		StringBuffer buffer = null;

		index = -1;
		ret = str;
		while ((index = str.indexOf('%', index + 1)) != -1) {
			if (buffer == null) {
				buffer = new StringBuffer(str);
			}
			buffer.setCharAt(index, '~');
		}
		if (buffer != null) {
			ret = buffer.toString();
		}

		return ret;
	}

	/**
	 * Same scheme with '*' to '%': "SM*TH*" gives "SM%TH%"; str must be non-null, which includes
	 * the owner values passed from the constructor.
	 */
	private final String starsToPercents(String str) {
		String ret;
		int index;
		StringBuffer buffer = null;

		index = -1;
		ret = str;
		while ((index = str.indexOf('*', index + 1)) != -1) {
			if (buffer == null) {
				buffer = new StringBuffer(str);
			}
			buffer.setCharAt(index, '%');
		}
		if (buffer != null) {
			ret = buffer.toString();
		}

		return ret;
	}

	//
	// A method for setting the filter combo boxes
	//
	private void setPersonFilterComboBox() {
		if (persons != null) {
			int numPersons = persons.length;
			int numIds = 0;
			Vector vecIds = new Vector(numPersons);

			for (int ii = 0; ii < numPersons; ii++) {
				String id = persons[ii].getId();
				if (!vecIds.contains(id)) {
					vecIds.addElement(id);
				}
			}
			numIds = vecIds.size();
			String ids[] = new String[numIds];
			vecIds.copyInto(ids);
			setPersonFilterComboBox(ids);
		}
	}

	/**
	 * Clearing filter row 0 erases the criteria typed before each search, and only column 0 gets a
	 * new combo editor.
	 */
	private void setPersonFilterComboBox(String ids[]) {
		personTable.resetEditors();

		// clear filter row
		personTable.clearFilterRowAt(0);
		personTable.setFilterColumnEditor(0, getColumnEditor(ids));
	}

	/**
	 * Each context column gets its own distinct-value combo; with null contexts the arrays are
	 * empty, not null, so the editors are still empty editable combo boxes.
	 */
	private void setContextFilterComboBox() {

		// Clear editors
		contextTable.resetEditors();

		// Clear filter row
		contextTable.clearFilterRowAt(0);

		String projects[] = new String[0];
		String organizations[] = new String[0];
		String roles[] = new String[0];
		if (contexts != null) {
		    int numContexts = contexts.length;
			Vector vecProjects = new Vector(numContexts);
			Vector vecOrgs = new Vector(numContexts);
			Vector vecRoles = new Vector(numContexts);
			for (int ii = 0; ii < numContexts; ii++) {
			    String project = contexts[ii].getProject();
			    String org = contexts[ii].getOrganization();
			    String role = contexts[ii].getRole();
				if (!vecProjects.contains(project)) {
					vecProjects.addElement(project);
				}
				if (!vecOrgs.contains(org)) {
					vecOrgs.addElement(org);
				}
				if (!vecRoles.contains(role)) {
					vecRoles.addElement(role);
				}
			}
			int numProjects = vecProjects.size();
			projects = new String[numProjects];
			vecProjects.copyInto(projects);
			int numOrgs = vecOrgs.size();
			organizations = new String[numOrgs];
			vecOrgs.copyInto(organizations);
			int numRoles = vecRoles.size();
			roles = new String[numRoles];
			vecRoles.copyInto(roles);
		}
		contextTable.setFilterColumnEditor(0, getColumnEditor(projects));
		contextTable.setFilterColumnEditor(1, getColumnEditor(organizations));
		contextTable.setFilterColumnEditor(2, getColumnEditor(roles));
	}

	private void setPersonResultTable(String criteria) {
		transferTrace.println("VpmRscMangerQueryDialog::setPersonResultTable");
		personTable.removeAllResults();
		int count = 0, size = 0;
		if (persons != null)
			size = persons.length;

		// When both names were given, the query used only one column, so this pass filters rows
		// locally on the raw name texts, where '*' has not yet been turned into '%'.
		if (first_and_last) {
			int firstname_star_pos = firstname.indexOf('*');
			int lastname_star_pos = lastname.indexOf('*');
			for (int i = 0; i < size; i++) {
				Vector data = new Vector();
				// A first-name pattern with a plain last name keeps rows whose last name equals it
				// ignoring case; the first name is not checked.
				if (firstname_star_pos >= 0 && lastname_star_pos == -1) {
					if (persons[i].getLastName().equalsIgnoreCase(lastname)) {
						data.addElement(persons[i].getId());
						data.addElement(persons[i].getFirstName());
						data.addElement(persons[i].getLastName());
						personTable.addResultRow(data);
						count++;
					}
				} else if (firstname_star_pos == -1 && lastname_star_pos >= 0) {
					// A last-name pattern starting with '*' keeps every row. Otherwise the text
					// before the first '*' is a case-insensitive prefix; for example "Smi*" keeps
					// "SMITH". A stored last name shorter than the prefix is not kept.
					if (lastname_star_pos == 0) {
						data.addElement(persons[i].getId());
						data.addElement(persons[i].getFirstName());
						data.addElement(persons[i].getLastName());
						personTable.addResultRow(data);
						count++;
					} else if (
						(persons[i].getFirstName().equalsIgnoreCase(firstname))
							&& (persons[i].getLastName().regionMatches(true, 0, lastname, 0, lastname_star_pos))) {
						data.addElement(persons[i].getId());
						data.addElement(persons[i].getFirstName());
						data.addElement(persons[i].getLastName());
						personTable.addResultRow(data);
						count++;
					}
				}
				else if (firstname_star_pos >= 0 && lastname_star_pos >= 0) {
					if (lastname_star_pos == 0) {
						data.addElement(persons[i].getId());
						data.addElement(persons[i].getFirstName());
						data.addElement(persons[i].getLastName());
						personTable.addResultRow(data);
						count++;
					}
					else if ((persons[i].getLastName().regionMatches(true, 0, lastname, 0, lastname_star_pos))) {
						data.addElement(persons[i].getId());
						data.addElement(persons[i].getFirstName());
						data.addElement(persons[i].getLastName());
						personTable.addResultRow(data);
						count++;
					}
				}
				else if (firstname_star_pos == -1 && lastname_star_pos == -1) {
					// With no stars both names must match exactly, ignoring case: "john" with
					// "smith" keeps "John Smith".
					if ((persons[i].getFirstName().equalsIgnoreCase(firstname)) && (persons[i].getLastName().equalsIgnoreCase(lastname))) {
						data.addElement(persons[i].getId());
						data.addElement(persons[i].getFirstName());
						data.addElement(persons[i].getLastName());
						personTable.addResultRow(data);
						count++;
					}
				}
			}
		} else {
			for (int i = 0; i < size; i++) {
				transferTrace.println("\tPerson "+i+": "+persons[i].toString());
				Vector data = new Vector();
				data.addElement(persons[i].getId());
				data.addElement(persons[i].getFirstName());
				data.addElement(persons[i].getLastName());

				personTable.addResultRow(data);
			}
		}
		// validate table
		personTable.validateTables();
		// The filtered pass reports the kept row count; the unfiltered pass reports the full array
		// length.
		if (first_and_last) {
			String str[] = formatStatusBarMsg(count, criteria);
			updateStatusBar(TAB_PERSON, str[0], str[1]);
		} else {
			String str[] = formatStatusBarMsg(size, criteria);
			updateStatusBar(TAB_PERSON, str[0], str[1]);
		}
		// Reset so the next fill is unfiltered unless getQueryAttribute sets the flag again.
		first_and_last = false;

	}

    private String formatContextCriteriaNLS(String userId, String project, String organization, String role) {
		return ("");
	}

    private String formatPersonCriteriaNLS(String criteria, String firstname, String lastname, String msgExp) {
        return("");
    }


	/**
	 * Returns {left, right} for the status bar: 3 items give str_Found + " " + criteria and
	 * STR_TOTAL + "3"; zero or fewer give the nothing-found pair.
	 */
	private String[] formatStatusBarMsg(int nbElems, String criteria) {

		// ---
		// Format return message
		String str1 = "";
		String str2 = "";
		if (nbElems > 0) {
			str1 = str_Found + " " + criteria;
			str2 = STR_TOTAL + nbElems;
		} else {
			str1 = str_nothingFound + " " + criteria;
			str2 = STR_TOTAL_NONE;
		}
		String[] strRet = { str1, str2 };
		return (strRet);
	}

	private void setContextResultTable(String criteria) {
		transferTrace.println("VpmRscMangerQueryDialog::setContextResultTable");
		contextTable.removeAllResults();
		int size = 0;

		if (contexts != null)
			size = contexts.length;

		// Save all contexts that match
		savedContexts = new Hashtable(size);

		for (int i = 0; i < size; i++) {
			transferTrace.println("\tContext "+i+": "+contexts[i].toString());
			// Make sure all contexts point to one instance
			int index = (vecContexts != null) ? vecContexts.indexOf(contexts[i]) : -1;
			if (index >= 0) {
				contexts[i] = (Context)vecContexts.elementAt(index);
			}
			Vector data = new Vector();
			String project = contexts[i].getProject();
			String organization = contexts[i].getOrganization();
			String role = contexts[i].getRole();
			data.addElement(project);
			data.addElement(organization);
			data.addElement(role);

			// Key example "P1.ORG1.DESIGN"; if two rows share a key, the later context overwrites
			// the earlier one in the map, while both rows stay in the table.
			savedContexts.put(new StringBuffer().append(project).append(".").append(organization).append(".").append(role).toString(), contexts[i]);

			// Set table result
			contextTable.addResultRow(data);
		}
		// validate table
		contextTable.validateTables();
		String[] str = formatStatusBarMsg(size, criteria);
		updateStatusBar(TAB_CONTEXT, str[0], str[1]);
	}

	/**
	 * Status text is always stored per tab but shown only when that tab is visible; stateChanged
	 * shows it once the tab is selected.
	 */
	private void updateStatusBar(int index, String left, String right) {
		statusMsg[index] = left;
		statusComment[index] = right;
		if (index == tabRscQuery.getSelectedIndex()) {
			statusBar.setStatus(left);
			statusBar.setComment(right);
		}
	}

	/**
	 * Detaches the dialog from its three buttons and the tab pane, which initLayout attached.
	 */
	public void cleanup() {
		searchButton.removeActionListener(this);
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		tabRscQuery.removeChangeListener(this);
	}

    /**
     * A null list gives a plain text field editor; otherwise an editable combo lets the user type
     * values that are not in the list, such as "SM*".
     */
    private DefaultCellEditor getColumnEditor(String[] filterList) {
		DefaultCellEditor defaultCellEditor;

		if (filterList == null) {
			JTextField textField = new JTextField();
			defaultCellEditor = new DefaultCellEditor(textField);
		} else {
			// make a combo box for the filter table
			JComboBox combobox = new JComboBox(filterList);
			combobox.setEditable(true);
			defaultCellEditor = new DefaultCellEditor(combobox);
		}

		return defaultCellEditor;
	}

    /**
     * A null table gives an empty array; a filter row ["P*", null, " "] gives ["P%", "", ""].
     */
    private String[] getCriteria(QueryTableComponent table) {
        Vector filterRow = null;
        int numToks = 0;
        if (table != null) {
            filterRow = table.getFilterRowAt(0);
            numToks = filterRow.size();
        }
        String[] ret = new String[numToks];
        for (int ii = 0; ii < numToks; ii++) {
            String str = (String)(filterRow.elementAt(ii));
            if (str == null || (str.trim().length() == 0)) {
                str = "";
            }
            ret[ii] = starsToPercents(str);
        }
        return ret;
    }

    /**
     * Picks the query column as the first non-empty filter column, but because 0 also means none
     * chosen yet, a filled id is overridden by a later filled column: id "X" with first name "J"
     * gives 1.
     */
    private int getQueryAttribute(QueryTableComponent table) {
		int mIndex = 0;
		// FirstName and LastName as one criteria;
		Vector filterRow;
		filterRow = table.getFilterRowAt(0);

		ids = (String) filterRow.elementAt(0);
		firstname = (String) filterRow.elementAt(1);
		lastname = (String) filterRow.elementAt(2);

		// Filter cells must be non-null Strings here, since length is called on each one without a
		// check.
		if (firstname.length()>0 && lastname.length()>0)
   			first_and_last = true;

		for (int i = 0; i < filterRow.size(); i++) {
			String str = (String) filterRow.elementAt(i);

			if (str.length() > 0) {
				if (mIndex == 0) {
					mIndex = i;
				} else {
					// make a filter table row for the selected attribute
					subFilters.put(new StringBuffer().append("").append(i).append("").toString(), str);
				}
			}
		}

		return mIndex;
	}

	/**
	 * An empty cell becomes "*" and so "%"; "SM%IT*" becomes "SM~IT%", since '%' is replaced
	 * before '*' becomes '%'.
	 */
	private String getQueryAttributeValue(QueryTableComponent table, int indexAttrib) {
		String mValue;
		// get the selected attribute value out of
		// Filter table row
		Vector filterRow = table.getFilterRowAt(0);
		mValue = (String) filterRow.elementAt(indexAttrib);

		if (mValue == null || mValue.equals("")) {
			mValue = "*";
		}

		return starsToPercents(percentsToChar(mValue));
	}

	/**
	 * Queries persons with an empty argument and returns one id per person in array order, keeping
	 * duplicates, unlike setPersonFilterComboBox.
	 */
	private String[] getPersonIds() {
		Person[] pers = VpmRscManager.getPersons("");
		return getPersonIds(pers);
	}

	/**
	 * A null array gives an empty array rather than null.
	 */
	private String[] getPersonIds(Person[] pers) {
		if (pers == null) {
			return new String[0];
		}

		String[] ids = new String[pers.length];

		for (int ii = 0; ii < ids.length; ii++) {
			ids[ii] = pers[ii].getId();
		}

		return ids;
	}

	/**
	 * Links the two tables on mouse release: the selection in one table feeds the query or filter
	 * of the other and updates the stored IDs before OK is pressed.
	 */
	private class TableMouseAdapter extends MouseAdapter {

		private QueryTableComponent myTable;
		private final VpmRscManagerQueryDialog dialog;

		public TableMouseAdapter(VpmRscManagerQueryDialog dialog, QueryTableComponent table) {
			this.dialog = dialog;
			myTable = table;
		}

		public void mouseReleased(MouseEvent evt) {
			transferTrace.println("===VpmRscManagerQueryDialog.TableMouseAdapter.mouseReleased() begin===");
			int row = -1;
			int[] rows = myTable.getSelectedResultRows();
			if (rows != null && rows.length > 0) {
				row = rows[0];
			}
			if (row < 0) {
				transferTrace.println("\tNo selected data");
				transferTrace.println("===VpmRscManagerQueryDialog.TableMouseAdapter.mouseReleased() end===");
				return;
			}

			// The identity comparison with the dialog's fields decides which table this adapter
			// was attached to.
			if (myTable == personTable) {
				// Get person selection
				userID = (String) personTable.getResultValueAt(row, 0);
				if (userID != null && userID.trim().length() > 0) {
					transferTrace.println("\t***Get the contexts for the selected person: " + userID);
					// The new contexts are not cloned into vecContexts here, so
					// setContextResultTable can swap only those equal to clones from an earlier
					// fetch.
					contexts = VpmRscManager.getContextsByPerson(userID);
					// Set contexts
					String t = dialog.formatContextCriteriaNLS(userID, "", "", "");
					setContextResultTable(t);
					setContextFilterComboBox();
				}
			}
			else if (myTable == contextTable) {
				// Set project, organization and role
				projID = (String) contextTable.getResultValueAt(row, 0);
				orgID = (String) contextTable.getResultValueAt(row, 1);
				roleID = (String) contextTable.getResultValueAt(row, 2);
				transferTrace.println("\tSelected project     : "+projID);
				transferTrace.println("\tSelected organization: "+orgID);
				transferTrace.println("\tSelected role        : "+roleID);

				// User has selected a row of the contexts table
				// Try to find user
				Context c = (Context)savedContexts.get(new StringBuffer().append(projID).append(".").append(orgID).append(".").append(roleID).toString());
				if (c != null) {
					// Found a context.
					// Get the persons that match
					String[] ids = c.getPersonIds();
					if (ids != null) {
						// Save all ids into the filter list for the person table
						dialog.setPersonFilterComboBox(ids);
						// With exactly one person for the context, that person becomes the stored
						// user without a person table selection.
						if (ids.length == 1) {
							// 1 person
							userID = ids[0];
						}
					}
				}
			}
			transferTrace.println("===VpmRscManagerQueryDialog.TableMouseAdapter.mouseReleased() end===");
		}
	}

}
