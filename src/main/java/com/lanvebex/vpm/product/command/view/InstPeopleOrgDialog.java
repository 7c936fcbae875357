/*
 * Builds a modal Swing dialog with one query table per tab, people and organizations, and returns
 * an ID pair taken from the row the user confirms. The constructor lays out the components, starts
 * queryManagerWorker to obtain a server Query object, and fills the filter-row editors with ID
 * lists fetched through it. The search button starts queryWorker: its construct turns the filter
 * row into a server request through applyQuery, executeQuery and runQueryWorker, and stores the
 * rows in vectorOfTableData. Its finished step drops the rows that fail the secondary filters in
 * subFilters and writes the rest to the table. The OK button copies two columns of the selected
 * row into selectedID and selectedOrgManagID for the caller.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.QueryTableComponent;
import com.lanvebex.vpm.base.awt.StatusBar;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.Query;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQueryFactoryHelper;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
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
 * Modal dialog offering queries on People (Person) or Organization, one tab
 * for each.
 * <p>
 * The filter row of each tab's table holds the query criteria ('*' is a
 * wildcard). The first filled column drives the query sent to the server, the
 * other filled columns filter the returned results.
 * <p>
 * The OK button keeps the IDs of the selected person and organization.
 */
public class InstPeopleOrgDialog extends JDialog implements ActionListener,
        ChangeListener, ListSelectionListener {
    // Button labels
    public String STRING_SEARCH = VpmLanguage.VPMPeopleRB.getString("querypeople.DialogButton");

    public String STRING_STOP = VpmLanguage.VPMPeopleRB.getString("stoppeople.DialogButton");

    // Person tab title
    public String STRING_PERSON = VpmLanguage.VPMPeopleRB.getString("person.TabTitle");

    // Organization tab title
    public String STRING_ORGANIZATION = VpmLanguage.VPMPeopleRB.getString("organization.TabTitle");

    // Column titles
    public String STRING_ID = VpmLanguage.VPMPeopleRB.getString("id.TabTitle");

    public String STRING_FIRSTNAME = VpmLanguage.VPMPeopleRB.getString("firstName.TabTitle");

    public String STRING_LASTNAME = VpmLanguage.VPMPeopleRB.getString("lastName.TabTitle");

    public String STRING_NAME = VpmLanguage.VPMPeopleRB.getString("name.TabTitle");

    public String STRING_DESCRIPTION = VpmLanguage.VPMPeopleRB.getString("description.TabTitle");

    public String STRING_MANAGERID = VpmLanguage.VPMPeopleRB.getString("managerId.TabTitle");

    public String STRING_PARENTORG = VpmLanguage.VPMPeopleRB.getString("organizationParent.TabTitle");

    public String STRING_USERROLES = VpmLanguage.VPMPeopleRB.getString("user_roles.TabTitle");

    private String STRING_OK = VpmLanguage.baseWidgetsRB.getString("Button_OK");

    private String STRING_CANCEL = VpmLanguage.baseWidgetsRB.getString("Button_Cancel");

    // Messages for a successful transaction
    private String MSG_SUCCESSFULCREATE = VpmLanguage.VPMPeopleRB.getString("str_successfulCreate");

    private String MSG_SUCCESSFULMODIFY = VpmLanguage.VPMPeopleRB.getString("str_successfulModify");

    // Titles for all the tabs<br>
    private String[] queryTitle = { STRING_PERSON, STRING_ORGANIZATION };

    // Search states
    private String str_nothingFound = VpmLanguage.VPMPeopleRB.getString("str_nothingFound");

    private String str_Found = VpmLanguage.VPMPeopleRB.getString("str_Found");

    /**
     * Placeholder put in the roles vector of a person row when the server returns no roles, so
     * display and filter code can always read its element 0.
     */
    private String str_NONE = "None";

    /**
     * Search-button enabled state per tab index; initLayout applies entry 0 and stateChanged
     * applies the entry of the newly selected tab.
     */
    private boolean[] qenabled = { true, // people/user
            true // organization
    };

    /**
     * Status text per tab index, written by updateStatusBar for the selected tab and shown again
     * by stateChanged when the user switches back to that tab.
     */
    private String[] statusMsg = { " ", " ", " ", " ", " ", " " };

    private String[] statusComment = { " ", " ", " ", " ", " ", " " };

    /**
     * Order fixes the people column indices used throughout: 0 ID, 1 first name, 2 last name, 3
     * organization, 4 roles; applyQuery, actionPerformed, setListOfPeople and setResultsInTable
     * all rely on it.
     */
    private String[] personColumnTitles = { STRING_ID,
            STRING_FIRSTNAME, STRING_LASTNAME, STRING_ORGANIZATION,
            STRING_USERROLES
    };

    /**
     * Order fixes the organization column indices: 0 ID, 1 name, 2 description, 3 manager ID, 4
     * parent organization, matching the applyQuery cases and queryFieldForOrg.
     */
    private String[] organizationColumnTitles = { STRING_ID, STRING_NAME,
            STRING_DESCRIPTION, STRING_MANAGERID, STRING_PARENTORG };

    // Main Panel
    private JPanel mainPanel;

    // Button Panels
    private JPanel topButtonPanel;

    private JPanel bottomButtonPanel;

    // Status Bar
    private StatusBar statusBar;

    // One query table per tab
    private QueryTableComponent[] peopleOrgTable;

    // The OK and Cancel buttons;<br>
    // they do not have a button image.
    private CATJOvalButton okButton;

    private CATJOvalButton cancelButton;

    // The search and stop buttons;<br>
    // the search is shown with an animation
    private CATJOvalButton searchButton;

    private CATJOvalButton stopButton;

    /**
     * Busy indicator made visible by queryWorker's construct and hidden again by its finished
     * step.
     */
    private JLabel runQuery;

    // Tabs holding the query tables
    private JTabbedPane queryObject;

    // Type of query performed
    private Vector typeObject;

    // Layouts
    private int DIALOG_UNIT = 2;

    // These are initial values.
    private int xGrid = 0;

    private int yGrid = 0;

    // Tab selected initially
    private int dType;

    // Query criteria string that passed to the people Manager
    private String vpmCriteria;

    private Trace peopleOrgTrace;

    // Set upper and lower borders.
    private Border outBorder = new BevelBorder(BevelBorder.RAISED);

    private Border inBorder = new LineBorder(Color.lightGray, 5);

    private CompoundBorder compBorder = new CompoundBorder(outBorder, inBorder);

    private String markerServer;

    private String serverHost;

    private String user;

    private String org;

    /**
     * When false, only the tab chosen by the type argument is enabled; when true and org or user
     * is non-empty, the ID lists in the filter combos are restricted to that organization or user.
     */
    private boolean orgVer;

    // Last query results, one vector per tab
    private Vector[] vectorOfTableData = { new Vector(), new Vector() };

    // One of the QueryManager threads
    private NewSwingWorker queryManagerWorker;

    /**
     * Runs one search per click: construct sends the request off the event thread and finished
     * shows the results; the same instance is restarted for each search, so its fields keep their
     * values between searches.
     */
    private NewSwingWorker queryWorker;

    // Selection returned to the caller
    private String selectedID;

    /**
     * Holds an organization ID on both tabs: the person's organization column on the people tab
     * and the organization's ID column on the organization tab, where selectedID receives the
     * manager ID instead of a person ID.
     */
    private String selectedOrgManagID;

    /**
     * Secondary filters of the current search, keyed by column index as a String such as "2" and
     * holding the raw typed text; filled by getQueryAttribute and emptied by
     * eliminateBasedOnSecFilters.
     */
    private Hashtable subFilters = new Hashtable(2);

    /**
     * srv and host locate the server factory; type is the tab selected first and must be 0 or 1
     * because it is passed to setSelectedIndex; userin and orgin narrow the ID lists when
     * orgVersionIsExplorerView is true.
     */
    public InstPeopleOrgDialog(Frame framein, String srv, String host, int type,
            String userin, String orgin, boolean orgVersionIsExplorerView) {

        super(framein, VpmLanguage.VPMProductEditorRB.getString("peopleOrgQuery"), true);
        markerServer = srv;
        serverHost = host;
        dType = type;
        user = userin;
        org = orgin;
        orgVer = orgVersionIsExplorerView;
        // initComponents must run before initLayout, which reads typeObject and fills the
        // peopleOrgTable array allocated here.
        initComponents();

        getContentPane().setLayout(new GridBagLayout());
        // The GridLayout replaces the GridBagLayout set on the line before; initLayout sets it
        // once more and adds mainPanel as the single child filling the content pane.
        getContentPane().setLayout(new GridLayout(1, 1));
        
        initLayout();
        centerDialog(framein);
        // The trace must be assigned before the connection worker starts, because its construct
        // prints to it on failure.
        peopleOrgTrace = Trace.getInstance("TransferTrace");

        // Starts building the server Query object; the list fetches below read it back through
        // queryManagerWorker.get().
        queryManagerWorker.startWorker();

        // retreive orgId and person Id from VR to add into
        // combobox
        setListOfPeople(getListOfPeopleFromServer());
        // Each server list becomes a combo editor in the filter rows; these calls need the tables
        // created in initLayout.
        setListOfOrganization(getListOfOrganizationFromServer());
    }

    private void initComponents() {

        // Two slots, index 0 for people and 1 for organizations, matching the tab indices.
        peopleOrgTable = new QueryTableComponent[2];

        // Connects in three chained steps: binds the global factory on markerServer and
        // serverHost, narrows the created factory and creates a QueryManager, then asks that
        // manager for a Query. construct returns null when any step throws, and executeQuery
        // checks for that null before sending a request.
        queryManagerWorker = new NewSwingWorker("CATPeopleModel")
        {
            QueryManager VPMPeopleManager;

            Query VPMPeopleQuery;

            public Object construct()
            {

                try
                {

                    VPMPeopleManager = VPM_PeopleOrgQueryFactoryHelper
                            .narrow(
                                    CATGlobalFactoryIDLHelper.bind(
                                            markerServer, serverHost).createFactory(
                                            "VPM_PeopleOrgQueryFactoryImplementation",
                                            "VDA0OrbPeopleOrg")).create();
                }
                catch (Exception r)
                {

                    peopleOrgTrace.println("CATPeople Model Testing VPM People server Result = failed!");
                    r.printStackTrace();

                    return null;
                }

                // With a null manager no Query is created and the still-null VPMPeopleQuery field
                // is returned.
                if (VPMPeopleManager != null)
                {

                    try
                    {

                        VPMPeopleQuery = VPMPeopleManager.create();
                    }
                    catch (Exception r)
                    {

                        peopleOrgTrace.println("CATPeople Model Testing VPM People Query Result = failed!");
                        r.printStackTrace();

                        return null;
                    }
                }

                return VPMPeopleQuery;
            }

        };

        queryWorker = new NewSwingWorker("QueryWorker")
        {
            // type is 1 for people and 2 for organizations and selects vectorOfTableData[type - 1]
            // in finished; typeQuery holds the code passed to executeQuery, 1 to 5 for people and
            // 11 to 15 for organizations.
            private int type = 0;

            private int typeQuery = 0;

            public Object construct()
            {
                // Search, OK and Cancel stay disabled for the whole request; finished re-enables
                // search and Cancel, while OK waits for a new row selection through valueChanged.
                searchButton.setEnabled(false);
                okButton.setEnabled(false);
                cancelButton.setEnabled(false);

                runQuery.setVisible(true);
                updateStatusBar(
                        VpmLanguage.VPMQueryRB.getString("query_running"), "");

                try
                {
                    // applyQuery sets the vpmCriteria field as a side effect, so it must run
                    // before the field is read. Example: people filter row "", "J*", "", "", ""
                    // gives "QueryPerson:FirstName" and criteria "J%".
                    String nameOfQuery = applyQuery(getSelectedTab());
                    // Trimming happens after wildcard conversion and upper-casing, so " ab* "
                    // typed on the organization tab is sent as "AB%".
                    String tmpCriteria = vpmCriteria.trim();

                    if (nameOfQuery.equals("QueryPerson:Id"))
                    {

                        typeQuery = 1;
                        executeQuery(tmpCriteria, 1);
                    }

                    if (nameOfQuery.equals("QueryPerson:LastName"))
                    {

                        typeQuery = 2;
                        executeQuery(tmpCriteria, 2);
                    }

                    if (nameOfQuery.equals("QueryPerson:FirstName"))
                    {

                        typeQuery = 3;
                        executeQuery(tmpCriteria, 3);
                    }

                    if (nameOfQuery.equals("QueryPerson:OrganizationId"))
                    {

                        typeQuery = 4;
                        executeQuery(tmpCriteria, 4);
                    }

                    if (nameOfQuery.equals("QueryPerson:RoleId"))
                    {
                        typeQuery = 5;
                        executeQuery(tmpCriteria, 5);
                    }

                    if (nameOfQuery.equals("QueryOrganization:Id"))
                    {

                        typeQuery = 11;
                        executeQuery(tmpCriteria, 11);
                    }

                    if (nameOfQuery.equals("QueryOrganization:Name"))
                    {

                        typeQuery = 12;
                        executeQuery(tmpCriteria, 12);
                    }

                    if (nameOfQuery.equals("QueryOrganization:Description"))
                    {

                        typeQuery = 13;
                        executeQuery(tmpCriteria, 13);
                    }

                    if (nameOfQuery.equals("QueryOrganization:ManagerId"))
                    {

                        typeQuery = 14;
                        executeQuery(tmpCriteria, 14);
                    }

                    if (nameOfQuery.equals("QueryOrganization:ParentOrg"))
                    {

                        typeQuery = 15;
                        executeQuery(tmpCriteria, 15);
                    }

                    // Codes 1 to 5 give table type 1 and codes 11 to 15 give type 2.
                    if ((typeQuery >= 1) && (typeQuery <= 5))
                    {
                        type = 1;
                    }

                    if ((typeQuery >= 11) && (typeQuery <= 15))
                    {
                        type = 2;
                    }
                }
                catch (java.lang.InterruptedException r)
                {

                    // An interruption returns null, so finished leaves the table as it was.
                    return null;
                }

                // Any non-null value tells finished to display the stored results.
                return new Boolean(true);
            }

            /**
             * Run on the event dispatching thread (not on the worker thread)
             * after the <code>construct</code> method has returned. In our
             * case it will set the result.
             *  
             */
            public void finished()
            {

                // Set result is the worker succeeds.
                if (getValue() != null)
                {
                    // Applies filter if exist.
                    if (subFilters.size() > 0)
                    {
                        // Secondary filters run on the stored rows before display; they remove
                        // rows in place from vectorOfTableData and then clear subFilters.
                        eliminateBasedOnSecFilters(
                                vectorOfTableData[type - 1], type - 1);
                    }

                    // Shows whatever vectorOfTableData holds for the tab; runQueryWorker replaces
                    // that slot only when the server returned a list, otherwise the earlier rows
                    // are shown again.
                    setResultQuery(vectorOfTableData[type - 1], type - 1);
                }

                searchButton.setEnabled(true);
                cancelButton.setEnabled(true);
                runQuery.setVisible(false);
            }

        };

        // The number of entries, two, sets how many tables and tabs initLayout builds.
        typeObject = new Vector(5);
        typeObject.addElement(STRING_PERSON);
        typeObject.addElement(STRING_ORGANIZATION);

    }

    private void initLayout()
    {
        // The add helper below casts this panel's layout back to GridBagLayout, so it must stay a
        // GridBagLayout.
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setFont(new Font("Helvetica", Font.PLAIN, 12));
        // set the border of the main panel
        mainPanel.setBorder(compBorder);

        // Top Button Panel
        topButtonPanel = new JPanel();
        topButtonPanel.setBorder(compBorder);
        topButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        Image image;
        if ((image = ImageLoader
                .loadImagefromClassRoot(("Resources/PO_search.gif"))) != null)
        {
            searchButton = new CATJOvalButton(STRING_SEARCH);
        }
        else
        {
            // No picture
            searchButton = new CATJOvalButton(STRING_SEARCH);
        }

        searchButton.addActionListener(this);
        searchButton.setEnabled(qenabled[0]);
        topButtonPanel.add(searchButton);
        // set visible when users submit query. (in queryWorker, it will set
        // true at the beginnig and set false at the end)
        if ((image = ImageLoader
                .loadImagefromClassRoot(("Resources/PO_AnimClock.gif"))) != null)
        {
            // The label is added to the panel only when the clock image loads; otherwise it is
            // created but never placed, and the setVisible calls in queryWorker show nothing.
            runQuery = new JLabel(new ImageIcon(image));
            runQuery.setVisible(false);
            topButtonPanel.add(runQuery);
        }
        else
        {
            runQuery = new JLabel();
        }
        // yGrid values 0, 30, 90 and 120 fix the vertical order of the button panel, tab pane,
        // bottom buttons and status bar.
        add(topButtonPanel, xGrid, yGrid, 100, 1, 0, 0);
        yGrid += 30;

        // Middle Tabbed Pane

        // Create the query table components
        int size = typeObject.size();
        // Both tables get column titles and a filter row; only the people table also gets this
        // dialog as action listener.
        for (int i = 0; i < size; i++)
        {
            switch (i)
            {

            case 0:
                peopleOrgTable[i] = new QueryTableComponent();
                setTableColumnTitles(peopleOrgTable[i], personColumnTitles);
                peopleOrgTable[i].makeFilterTableRow();
                peopleOrgTable[i].addActionListener(this);
                break;

            case 1:
                peopleOrgTable[i] = new QueryTableComponent();
                setTableColumnTitles(peopleOrgTable[i],
                        organizationColumnTitles);
                peopleOrgTable[i].makeFilterTableRow();
                break;
            }
        }

        queryObject = new JTabbedPane();

        for (int i = 0; i < typeObject.size(); i++)
        {
            // Single selection means getSelectedRow's first selected index is the only one.
            peopleOrgTable[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            peopleOrgTable[i].setSplitPaneEnabled(false);
            peopleOrgTable[i].addSelectionListener(this);
            queryObject.addTab(queryTitle[i], peopleOrgTable[i]);
            // With orgVer false every tab except dType is disabled, so the user cannot switch to
            // the other kind of query.
            if (orgVer == false && i != dType)
            {
                queryObject.setEnabledAt(i, false);
            }
        }

        // Selected before the change listener is attached, so stateChanged does not run for this
        // initial choice.
        queryObject.setSelectedIndex(dType);
        queryObject.addChangeListener(this);

        // adding results table in the middle
        add(queryObject, xGrid, yGrid, 100, 50, 1, 1);
        // The tab pane spans 50 grid rows with weights 1 and 1, so it takes all extra space while
        // the other rows keep weight 0; the step of 60 puts the next row below it.
        yGrid += 30 * DIALOG_UNIT;

        // Bottom Button Panel
        bottomButtonPanel = new JPanel();
        bottomButtonPanel.setBorder(compBorder);
        bottomButtonPanel.setLayout(new FlowLayout());

        // BUTTONS
        if ((image = ImageLoader.loadImagefromClassRoot(("Resources/PO_ok.gif"))) != null)
        {
            okButton = new CATJOvalButton(STRING_OK);
        }
        else
        {
            // No picture
            okButton = new CATJOvalButton(STRING_OK);
        }

        okButton.addActionListener(this);
        bottomButtonPanel.add(okButton);
        // OK starts disabled and is enabled only by a row selection seen in valueChanged or
        // stateChanged.
        okButton.setEnabled(false);

        // Cancel
        if ((image = ImageLoader.loadImagefromClassRoot(("Resources/PO_cancel.gif"))) != null)
        {
            cancelButton = new CATJOvalButton(STRING_CANCEL);
        }
        else
        {
            // No picture
            cancelButton = new CATJOvalButton(STRING_CANCEL);
        }

        cancelButton.addActionListener(this);
        bottomButtonPanel.add(cancelButton);
        add(bottomButtonPanel, xGrid, yGrid, 100, 1, 0, 0);
        yGrid += 30;

        // Status Bar
        statusBar = new StatusBar();
        // set the border of the status bar

        statusBar.setBorder(compBorder);
        add(statusBar, xGrid, yGrid, 100, 1, 0, 0);
        // Both texts start as a single space; stateChanged later restores the per-tab texts stored
        // by updateStatusBar.
        statusBar.setStatus(" ");// Initialised so it occupies a fixed space
        // on screen.
        statusBar.setComment(" ");

        getContentPane().setLayout(new GridLayout(1, 1));

        // Add panel with everything in it to the content pane
        getContentPane().add(mainPanel);
    }

    /**
     * Places comp in mainPanel at grid cell (x, y) spanning width by height cells with fill BOTH;
     * a CATJOvalButton also gets this dialog as listener and 5-pixel top and bottom insets.
     */
    private void add(JComponent comp, int x, int y, int width, int height,
            double xWeight, double yWeight)
    {

        GridBagLayout gbl = (GridBagLayout) mainPanel.getLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = gbc.BOTH;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = xWeight;
        gbc.weighty = yWeight;

        if (comp instanceof CATJOvalButton)
        {
            ((CATJOvalButton) comp).addActionListener(this);
            gbc.insets.top = 5;
            gbc.insets.bottom = 5;
        }
        // The component is added first and its constraints are then set on the same GridBagLayout.
        mainPanel.add(comp);
        gbl.setConstraints(comp, gbc);
    }

    /**
     * Centres an 800 by 500 dialog on the frame; without a frame only the size is set.
     */
    private void centerDialog(Frame frame)
    {
        // Set the size of the dialog
        if (frame != null)
        {
            // Example: a frame at (100, 50) sized 1000 by 600 gives x = 100 + 100 = 200 and y = 50
            // + 50 = 100.
            int x_position = frame.getLocation().x
                    + (frame.getSize().width - 800) / 2;
            int y_position = frame.getLocation().y
                    + (frame.getSize().height - 500) / 2;
            // A frame smaller than the dialog, or placed near the screen edge, can make a
            // coordinate negative; both are then moved to 10, 10.
            if ((x_position < 0) || (y_position < 0))
            {
                x_position = 10;
                y_position = 10;
            }
            setBounds(x_position, y_position, 800, 500);
        }
        else
            setSize(800, 500);
    }

    // Selection management.
    public String getSelectedID()
    {
        // Null until OK is pressed with a row selected; it then holds a person ID from the people
        // tab or a manager ID from the organization tab.
        return selectedID;
    }

    public String getSelectedOrgManagID()
    {
        return selectedOrgManagID;
    }

    // Interface Item method.
    public boolean isOrgQuery()
    {
        // Index 1 is the organization tab, following the order of queryTitle and typeObject.
        if (queryObject.getSelectedIndex() == 1)
            return true;
        return false;
    }

    // Implement the ChangeListener interface
    public void stateChanged(ChangeEvent e)
    {
        // Runs on each tab switch: applies that tab's search state, enables OK only if that tab
        // has a selected row, and shows its saved status texts.
        if (e.getSource() == queryObject)
        {
            int qIndex = getSelectedTab();
            searchButton.setEnabled(qenabled[qIndex]);
            // enable the OK button if a row is selected
            if (isLineSelected())
            {
                okButton.setEnabled(true);
            }
            else
            {
                okButton.setEnabled(false);
            }
            updateStatusBar(statusMsg[qIndex], statusComment[qIndex]);
        }
    }
    
    // Implemente the ListSelectionListener interface
    public void valueChanged(ListSelectionEvent e)
    {
        // if neither table has a selection : disable the OK button
        // else enable the OK button
        if((peopleOrgTable[0].getSelectedResultCount()==0)&&(peopleOrgTable[1].getSelectedResultCount()==0))
        {
            // Both tables are checked, so a selection left on the hidden tab keeps OK enabled;
            // actionPerformed then reads only the row of the visible tab.
            okButton.setEnabled(false);
        }
        else
        {
            okButton.setEnabled(true);
        }
    }

    public void actionPerformed(ActionEvent e)
    {

        if (e.getSource() == searchButton)
        {
            // Restarts the single queryWorker instance; its construct disables the search button
            // for the duration of the request.
            queryWorker.startWorker();
        }

        else if (e.getSource() == okButton)
        {

            Vector selectedData = getSelectedData();
            peopleOrgTrace.println(
                    "InsPeopleOrgDialog::actionPerformed on selected data: "+selectedData);
            
            // With no selected row the stored IDs keep their previous values and the dialog still
            // closes.
            if(selectedData.size()>0)
            {
                int qIndex = getSelectedTab();
                
                int peopleColumn = 0;   // those are default values for the
                int orgColumn = 3;      // people tab;
                
                // On the organization tab column 3 is the manager ID and column 0 the organization
                // ID, so the pair is swapped compared with the people tab, where column 3 is the
                // person's organization.
                if(qIndex==1)
                {
                    peopleColumn=3;
                    orgColumn=0;
                }
                
                selectedID= (String) selectedData.elementAt(peopleColumn); 
                selectedOrgManagID = (String) selectedData.elementAt(orgColumn); 
                
                peopleOrgTrace.println(
                        "\tPeople: "+selectedID);
                peopleOrgTrace.println(
                        "\tOrg: "+selectedOrgManagID);
            }
            
            // dispose closes the modal dialog; the caller reads getSelectedID and
            // getSelectedOrgManagID afterwards.
            dispose();
        }

        else if (e.getSource() == cancelButton)
        {
            // Cancel closes without touching the stored IDs.
            dispose();
        }

    }

    /**
     * Builds the server criteria in the vpmCriteria field and returns the query name for tab
     * qIndex. The first non-empty filter cell picks the attribute and later ones go to subFilters.
     * An empty row selects column 0 with "*", which becomes "%" and so a LIKE query matching
     * everything.
     */
    private String applyQuery(int qIndex)
    {
        vpmCriteria = new String("");

        int selectedItem = -1;
        String nameQuery = new String("");

        switch (qIndex)
        {

        case 0:
            selectedItem = getQueryAttribute(peopleOrgTable[0]);
            vpmCriteria = getQueryAttributeValue(peopleOrgTable[0],
                    selectedItem);
            if (vpmCriteria.equals(""))
            {
                vpmCriteria = "*";
            }
            // Order matters: typed '%' characters become '~' first, then '*' becomes '%', so only
            // the user's stars reach the server as LIKE wildcards. Example: "A*50%" becomes
            // "A%50~".
            vpmCriteria = PercentsToChar(vpmCriteria);
            vpmCriteria = starsToPercents(vpmCriteria);
            peopleOrgTrace.println("VPMCriteria = " + vpmCriteria);

            switch (selectedItem)
            {
            case 0: // id
                // toUpperCase returns a new String, so the result is assigned back, as it is for
                // organization criteria.
                vpmCriteria = vpmCriteria.toUpperCase();
                nameQuery = "QueryPerson:Id";
                break;

            case 1: // firstname
                nameQuery = "QueryPerson:FirstName";
                break;

            case 2: // lastname
                nameQuery = "QueryPerson:LastName";
                break;

            case 3: // organization name
                // Organization IDs are upper-cased like person IDs; first names, last names and
                // roles keep the typed case.
                vpmCriteria = vpmCriteria.toUpperCase();
                nameQuery = "QueryPerson:OrganizationId";
                break;

            case 4: // Roles
                // For roles the criteria is cut just after the first ']', keeping the bracketed
                // part: "[R1] x" becomes "[R1]".
                String find = new String("]");
                int index = vpmCriteria.indexOf(find);
                if (index != -1) // found
                {
                    vpmCriteria = vpmCriteria.substring(0, index + 1);
                }
                nameQuery = "QueryPerson:RoleId";
                break;

            }
            break;

        case 1:
            selectedItem = getQueryAttribute(peopleOrgTable[1]);
            vpmCriteria = getQueryAttributeValue(peopleOrgTable[1],
                    selectedItem);
            if (vpmCriteria.equals(""))
            {
                vpmCriteria = "*";
            }
            vpmCriteria = PercentsToChar(vpmCriteria);
            vpmCriteria = starsToPercents(vpmCriteria);
            // Every organization criteria is upper-cased, whichever column drives the query.
            vpmCriteria = vpmCriteria.toUpperCase();
            switch (selectedItem)
            {
            case 0: // id
                nameQuery = "QueryOrganization:Id";
                break;

            case 1: // name
                nameQuery = "QueryOrganization:Name";
                break;

            case 2: // description
                nameQuery = "QueryOrganization:Description";
                break;

            case 3: // manager id
                nameQuery = "QueryOrganization:ManagerId";
                break;

            case 4: // parent organization
                nameQuery = "QueryOrganization:ParentOrg";
                break;
            }
            break;

        }
        // The name is compared as a string in queryWorker's construct to choose the query code.
        return nameQuery;
    }

    // Replaces every '%' typed by the user with '~'
    private final String PercentsToChar(String str)
    {

        // Returns str itself when it has no '%'; the buffer is created only on the first match.
        // Example: "10%" gives "10~".
        String result = str;

        // create a string buffer
        //
        StringBuffer sb = null;

        // look for the special '%' character in the string
        //
        int index = -1;
        // Searching from index + 1 moves past each replaced position; str itself is never changed,
        // so its indices stay aligned with the buffer.
        while ((index = str.indexOf((int) '%', index + 1)) != -1)
        {
            if (sb == null)
                sb = new StringBuffer(str);
            sb.setCharAt(index, '~');
        }

        // getting here means we got a new string buffer
        //
        if (sb != null)
            result = sb.toString();

        // done - return the result
        //
        return result;
    }

    private final String starsToPercents(String str)
    {

        // Same copy-on-first-match scheme as PercentsToChar, mapping each '*' to '%': "AB*" gives
        // "AB%".
        String result = str;

        // create a string buffer
        //
        StringBuffer sb = null;

        // look for the special '*' character in the string
        //
        int index = -1;
        while ((index = str.indexOf('*', index + 1)) != -1)
        {
            if (sb == null)
                sb = new StringBuffer(str);
            sb.setCharAt(index, '%');
        }

        // getting here means we got a new string buffer
        //
        if (sb != null)
            result = sb.toString();

        // done - return the result
        //
        return result;
    }

    /**
     * Returns 0 for people and 1 for organizations; the per-tab arrays and tables are indexed with
     * it.
     */
    public int getSelectedTab()
    {
        return queryObject.getSelectedIndex();
    }

    private boolean isLineSelected()
    {
        
        
        // True when the visible tab has a selected result row.
        if (getSelectedData().size() == 0)
        {
            return false;
        }
        else
            return true;
    }

    /**
     * Fills the table of tab qIndex and writes the found count, or the nothing-found texts, to the
     * status bar; updateStatusBar stores them under the currently selected tab.
     */
    private synchronized void setResultQuery(Vector result, int qIndex)
    {
        int qSize = result.size();

        setResultsInTable(peopleOrgTable[qIndex], result, qIndex);

        if (qSize > 0)
        {
            // Example: 12 rows show str_Found with the "total" text followed by 12.
            updateStatusBar(str_Found, VpmLanguage.VPMProductEditorRB.getString("total")+qSize);
        }
        else
        {

            updateStatusBar(str_nothingFound, VpmLanguage.VPMProductEditorRB.getString("totalNone"));
        }
    }

    /**
     * Puts the person ID list as editor on the people tab's ID column 0 and on the organization
     * tab's manager ID column 3.
     */
    private void setListOfPeople(Vector listOfUser)
    {
        peopleOrgTable[0].resetEditors();
        peopleOrgTable[1].resetEditors();
        
        peopleOrgTable[0].setFilterColumnEditor(0, getColumnEditor(listOfUser));
        peopleOrgTable[1].setFilterColumnEditor(3, getColumnEditor(listOfUser));
    }

    /**
     * Puts the organization ID list on the people tab's organization column 3 and on the
     * organization tab's ID column 0 and parent organization column 4.
     */
    private void setListOfOrganization(Vector listOfOrga)
    {
        peopleOrgTable[0].resetEditors();
        peopleOrgTable[1].resetEditors();
        peopleOrgTable[0].setFilterColumnEditor(3, getColumnEditor(listOfOrga));
        peopleOrgTable[1].setFilterColumnEditor(0, getColumnEditor(listOfOrga));
        peopleOrgTable[1].setFilterColumnEditor(4, getColumnEditor(listOfOrga));
    }

    /**
     * Returns the first selected result row of the visible tab, or an empty Vector when nothing is
     * selected, so callers test size() rather than null.
     */
    private Vector getSelectedData()
    {
        int qIndex = getSelectedTab();

        int selectedRow = getSelectedRow();
        Vector selectedRowData = new Vector();

        if (selectedRow >= 0)
        {
            selectedRowData = peopleOrgTable[qIndex].getResultRowAt(selectedRow);
        }
        
        peopleOrgTrace.println(
                "InstPeopleOrgDialog::getSelectedData for tab "+qIndex+" returns");
        peopleOrgTrace.println(
                " "+selectedRowData);

        return selectedRowData;
    }

    private int getSelectedRow()
    {
        int qIndex;

        int selectedRow = -1;

        qIndex = getSelectedTab();

        int[] selectedRows = peopleOrgTable[qIndex].getSelectedResultRows();

        // Only the first selected index is used; with an empty selection -1 is returned.
        if (selectedRows.length != 0)
        {
            selectedRow = selectedRows[0];
        }

        return selectedRow;
    }

    /**
     * Stores the texts under the selected tab's index so stateChanged can show them again after a
     * tab switch.
     */
    private void updateStatusBar(String status, String comment)
    {
        int qIndex = getSelectedTab();
        statusBar.setStatus(status);
        statusBar.setComment(comment);
        statusMsg[qIndex] = status;
        statusComment[qIndex] = comment;
    }

    /**
     * Detaches this dialog from the three buttons and the tab pane.
     */
    public void cleanup()
    {
        for (int i = 0; i < typeObject.size(); i++)
        {
            // cleaning is not delegated to the tabs
        }
        searchButton.removeActionListener(this);
        okButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
        queryObject.removeChangeListener(this);

    }

    // Setting Columns headings to display
    private void setTableColumnTitles(QueryTableComponent table,
            String[] columnHeading)
    {

        // Columns are added in array order, which fixes the indices the rest of the class relies
        // on.
        for (int i = 0; i < columnHeading.length; i++)
        {
            table.addColumn(columnHeading[i]);
        }
        table.setColumnWidths(-1);
    }

    // Query table editors
    private DefaultCellEditor getColumnEditor(Vector editListOfItems)
    {

        JComboBox comboFirstItem;
        DefaultCellEditor defaultCellEditor;

        // A null list yields a plain text-field editor; both server fetchers here return a Vector,
        // possibly empty, so the combo path is the one taken.
        if (editListOfItems == null)
        {
            JTextField textEditor = new JTextField();
            defaultCellEditor = new DefaultCellEditor(textEditor);
        }
        else
        {
            comboFirstItem = new JComboBox(editListOfItems);
            // Editable, so the user can type a value or wildcard that is not in the list.
            comboFirstItem.setEditable(true);
            defaultCellEditor = new DefaultCellEditor(comboFirstItem);
        }
        return defaultCellEditor;
    }

    // Set query criteria
    private int getQueryAttribute(QueryTableComponent table)
    {

        // Scans the first filter row left to right: the index of the first non-empty cell is
        // returned as the query attribute and every later non-empty cell is stored in subFilters
        // under its index. Example: "", "J*", "SMI" returns 1 and stores "2" to "SMI". With no
        // filled cell it returns 0.
        Vector filtersVector;
        // use now the filter row of the table to pass all the criteria of
        // the query
        int selectedAttribute = 0;
        boolean attributeFound = false;
        
        filtersVector = table.getFilterRowAt(0);
        for (int i = 0; i < filtersVector.size(); i++)
        {
            String val = (String) filtersVector.elementAt(i);
            // Cells are tested by length only, so a cell holding just spaces counts as filled.
            if (val.length() > 0)
            {
                if (!attributeFound)
                {
                    selectedAttribute = i;
                    attributeFound = true;
                }
                else
                    subFilters.put(i + "", val);
            }
        }
        
        return selectedAttribute;
    }

    private String getQueryAttributeValue(QueryTableComponent table, int index)
    {
        // Reads the cell raw; applyQuery performs the wildcard and case conversions.
        String cell = (String)table.getFilterRowAt(0).elementAt(index);

        return cell;
    }

    private boolean isFilterMatch(String text, int column)
    {
        // Returns false only when a filter is stored for this column and text does not start with
        // it; the test is case-sensitive and takes the filter literally, so '*' here is no
        // wildcard. Example: filter "SMI" on column 2 keeps "SMITH" and rejects "JONES".
        for (Enumeration e = subFilters.keys(); e.hasMoreElements();)
        {
            int col = Integer.parseInt((String) e.nextElement());

            if (col == column)
            {
                String filter = (String) subFilters.get(col + "");
                if (text.startsWith(filter) == false)
                    return false;
            }
        }
        return true;
    }

    /**
     * Removes from qV, in place, every row that fails isFilterMatch in some column, then clears
     * subFilters so the next search starts without secondary filters.
     */
    private void eliminateBasedOnSecFilters(Vector qV, int qIndex)
    {
        if (qIndex == 0)
        {
            for (int i = 0; i < qV.size(); i++)
            {
                Vector v = (Vector) qV.elementAt(i);
                boolean removed = false;
                // People rows end with a roles Vector, so this loop stops before it and tests only
                // the string columns.
                for (int j = 0; j < v.size() - 1; j++)
                {
                    String cell = (String) v.elementAt(j);
                    if (isFilterMatch(cell, j) == false)
                    {
                        qV.removeElementAt(i);
                        // Decrementing i makes the outer loop revisit the index now holding the
                        // next row; break stops checking the removed row.
                        i--;
                        removed = true;
                        break;
                    }
                }
                // the last element holds the roles
                if (!removed)
                {
                    // Only the first role is tested against the roles column filter, the same
                    // single role that setResultsInTable displays.
                    String roles = (String) ((Vector) v.elementAt(v.size() - 1))
                            .elementAt(0);
                    if (isFilterMatch(roles, v.size() - 1) == false)
                    {
                        qV.removeElementAt(i);
                        i--;
                    }
                }
            }
        }
        else
        {
            // Organization rows hold only strings, so every column is tested.
            for (int i = 0; i < qV.size(); i++)
            {
                Vector v = (Vector) qV.elementAt(i);
                for (int j = 0; j < v.size(); j++)
                {
                    String cell = (String) v.elementAt(j);
                    if (isFilterMatch(cell, j) == false)
                    {
                        qV.removeElementAt(i);
                        i--;
                        break;
                    }
                }
            }
        }
        subFilters.clear();
    }

    // Fills the table with the query results
    private void setResultsInTable(QueryTableComponent queryTable,
            Vector results, int qIndex)
    {

        // Clears earlier results so each search replaces the table content.
        queryTable.removeAllResults();

        if (qIndex == 0)
        {
            for (int i = 0; i < results.size(); i++)
            {
                Vector rowVector = new Vector();
                Vector result = (Vector) results.elementAt(i);
                Vector roles = (Vector) result.elementAt(result.size() - 1);
                // Copies the four string columns of a person row, then the first element of its
                // roles Vector, which is at least the "None" placeholder.
                for (int j = 0; j < (personColumnTitles.length - 1); j++)
                {
                    rowVector.addElement(new String((String) result.elementAt(j)));
                }
                rowVector.addElement((String) roles.elementAt(0));
                queryTable.addResultRow(rowVector);
            }
        } else
        {
            for (int i = 0; i < results.size(); i++)
            {
                Vector rowVector = new Vector();
                Vector result = (Vector) results.elementAt(i);
                // Organization rows are copied whole, one cell per server value.
                for (int j = 0; j < result.size(); j++)
                {
                    rowVector.addElement(new String((String) result.elementAt(j)));
                }
                queryTable.addResultRow(rowVector);
            }
        }

        queryTable.validateTables();
    }

    private void refreshComponent()
    {
    }

    /**
     * Picks the operator and the server field name from the query code and passes them to
     * runQueryWorker with limit 0. Example: code 3 with "J%" sends FIRSTNAME LIKE J%; code 11 with
     * "ORG1" sends ID = ORG1.
     */
    private synchronized void
    executeQuery(String vpmCriteria, int qIndex)
            throws java.lang.InterruptedException
    {

        String operator = "=";
        String operand;

        final String[] queryFieldForPeople   = { "ID", "LASTNAME", "FIRSTNAME", "ORGAID", "ROLEID" };
        final String[] queryFieldForOrg      = { "ID", "NAME", "DESC", "MANAGERID", "PARENTORG" };

        operand = null;

        // a wildcard needs the LIKE operator
        if (vpmCriteria.indexOf("%") != -1)
        {
            // Only '%' triggers LIKE; because applyQuery turned typed '%' into '~', only a typed
            // '*' leads here.
            operator = "LIKE";
        }

        // People model query.
        if (((qIndex >= 1) && (qIndex <= 5)) && ((Query) queryManagerWorker.get()) != null)
        {
            // Codes 1 to 5 index queryFieldForPeople from 0, so 2 gives LASTNAME and 3 gives
            // FIRSTNAME; no request is sent when the connection worker produced no Query.
            operand = queryFieldForPeople[qIndex - 1];
            runQueryWorker(1, operand, operator, vpmCriteria, 0);
        }

        // organization model query.
        if (((qIndex >= 11) && (qIndex <= 15)) && ((Query) queryManagerWorker.get()) != null)
        {
            // Codes 11 to 15 map the same way onto queryFieldForOrg through qIndex - 11.
            operand = queryFieldForOrg[qIndex - 11];
            runQueryWorker(2, operand, operator, vpmCriteria, 0);
        }

    }

    /**
     * Sends the request for type 1, people, or 2, organizations, and turns the returned String[][]
     * into row Vectors stored in vectorOfTableData[type - 1]; exceptions from the server call are
     * traced and leave list null.
     */
    private void runQueryWorker(int type, String operand, String operator,
            String criteria, int limit)
    {

        Vector vector;
        String[][] list;
        int nbAttrib;

        list = null;
        vector = null;
        nbAttrib = 0;

        // executeQuery calls this method only after checking this Query is non-null; the null
        // branch below just traces.
        Query query = ((Query) queryManagerWorker.get());

        peopleOrgTrace.println("InstPeopleOrgDialog::runQueryWorker with");
        peopleOrgTrace.println("\ttype: " + type);
        peopleOrgTrace.println("\toperand: " + operand);
        peopleOrgTrace.println("\toperator: " + operator);
        peopleOrgTrace.println("\tcriteria: " + criteria);
        peopleOrgTrace.println("\tlimit: " + limit);

        if (query == null)
        {
            peopleOrgTrace.println("==> queryManagerWorker is NULL");

        }
        switch (type)
        {

        /** **/
        case 1: // people case
        /** **/
            try
            {
                peopleOrgTrace.println(
                        "[runQueryWorker] getListOfPeople(" + operand + ", "
                                + operator + ", " + criteria + ", " + limit
                                + ")");
                list = query.getListOfPeople(operand, operator, criteria,
                        (short) limit);
            }
            catch (Exception e)
            {

                peopleOrgTrace.println(
                        "[runQueryWorker] Request failed.\nUnexpected exception:\n"
                                + e.toString());

            }
            // For people, nbAttrib - 1 = 4 leading values are kept as plain columns.
            nbAttrib = 5;

            break;

        /** **/
        case 2: // organization case
        /** **/
            try
            {
                peopleOrgTrace.println(
                        "[runQueryWorker] getListOfOrganizations(" + operand
                                + ", " + operator + ", " + criteria + ", "
                                + limit + ")");
                list = query.getListOfOrganizations(operand, operator,
                        criteria, (short) limit);
            }
            catch (Exception e)
            {
                peopleOrgTrace.println(
                        "[runQueryWorker] Request failed.\nUnexpected exception:\n"
                                + e.toString());
            }
            // For organizations nbAttrib serves only as the initial capacity of each row Vector.
            nbAttrib = 4;
            break;

            default:
            // Do nothing
            break;
        }

        // A null list leaves vectorOfTableData unchanged, so finished shows the previous results
        // again.
        if (list != null)
        {
            // Filling vector
            int row = list.length;
            Vector vectorRef = new Vector();
            for (int i = 0; i < row; i++)
            {
                Vector vector2Add = new Vector(nbAttrib);
                // Table component is now expandable if roles come...
                int elementsInRow = list[i].length;
                if(type == 1)
                {
                    int rolesComingIndex =0;
                    int nbRows = 0;
                    // nbRows is the smaller of elementsInRow and 4.
                    if (elementsInRow > nbAttrib-1)
                        nbRows = nbAttrib-1;
                    else
                        nbRows = elementsInRow;

                    for (int indxJ = 0; indxJ < nbRows; indxJ++)
                    {
                        vector2Add.addElement(list[i][indxJ]);
                    }
                    Vector vecRoles = new Vector();
                    // The two values after the kept columns are read and discarded; roles start at
                    // nbRows + 2. Example: an 8-entry row keeps entries 0 to 3, skips 4 and 5, and
                    // takes 6 and 7 as roles. Each row therefore needs at least nbRows + 2
                    // entries.
                    String unnused1 = list[i][nbRows];
                    unnused1 = list[i][nbRows + 1]; 
                    for (int indxJ = nbRows + 2; indxJ < elementsInRow; indxJ++)
                    {
                        vecRoles.addElement(list[i][indxJ]);
                    }
                    // An empty roles list gets "None" so display and filter code can always read
                    // element 0.
                    if (vecRoles.size() == 0)
                    {
                        vecRoles.addElement(str_NONE);
                    }
                    
                    vector2Add.addElement(vecRoles);
                }else
                {
                    for (int indxJ = 0; indxJ < elementsInRow; indxJ++)
                    {
                        vector2Add.addElement(list[i][indxJ]);
                    }
                    
                }

                vectorRef.addElement(vector2Add);
            }

            // A shallow copy: the row Vectors are shared with vectorRef.
            vector = (Vector) vectorRef.clone();

            vectorOfTableData[type - 1] = vector;
        }
    }

    /**
     * Fetches the person IDs for the filter combos: only those of org when org is non-empty and
     * orgVer is true, otherwise all. At most the first 512 are kept; a failed or null answer sends
     * a message and yields an empty Vector.
     */
    private Vector getListOfPeopleFromServer()
    {
        Vector vectorOfPeople;
        String[] listOfUsers = null;
        int numberOfUsers = 0;
        int indxI = 0;
        int max = 512;

        try
        {
            if (!org.equals("") && orgVer) // if not all organization and
            // regard CurrentOrg
            {
                listOfUsers = ((Query) queryManagerWorker.get()).getIdPeoplesForOrg(org);
                peopleOrgTrace.println(
                        "[InstPeopleOrgDialog] Getting list of USER IDs for ORG: "
                                + org);
            }
            else
            { // if all organizations or regardless CurrentOrg
                listOfUsers = ((Query) queryManagerWorker.get()).getIdPeoples();
                peopleOrgTrace.println(
                        "[InstPeopleOrgDialog] Getting list of all USER IDs. ");
            }
        }
        catch (Exception re)
        {
            peopleOrgTrace.println(
                    "List of people Request failed.\nUnexpected exception:\n"
                            + re);
        }

        if (listOfUsers != null)
        {
            // Filling vector
            numberOfUsers = listOfUsers.length;
            // Lists longer than 512 are cut to their first 512 IDs.
            if (numberOfUsers > max)
            {
                numberOfUsers = max;
            }

            vectorOfPeople = new Vector(numberOfUsers);
            // indxI counts down from numberOfUsers to 1, so numberOfUsers - indxI runs 0, 1, 2 and
            // on, copying the IDs in server order; with 3 IDs it adds entries 0, 1 and 2.
            indxI = numberOfUsers + 1;
            while (--indxI > 0)
            {
                vectorOfPeople.addElement(listOfUsers[numberOfUsers - indxI]);
            }
        }
        else
        {
            CommonSupport.sendNonAckMessage(
                    0,
                    "VPMPeople has not been initialized with DATA");
            vectorOfPeople = new Vector();
        }

        return vectorOfPeople;
    }

    /**
     * Same scheme for organization IDs: those of user when user is non-empty and orgVer is true,
     * otherwise all, capped at 512; a failed or null answer yields an empty Vector without any
     * message.
     */
    private Vector getListOfOrganizationFromServer()
    {

        Vector vectorOfOrganizations;
        String[] listOfUsers = null;
        int numberOfUsers = 0;
        int indxI = 0;
        int max = 512;
        try
        {
            if (!user.equals("") && orgVer) // if not "" and regard CurrentOrg
            {
                listOfUsers = ((Query) queryManagerWorker.get()).getIdOrgaForUser(user);
                peopleOrgTrace.println(
                        "[InstPeopleOrgGialog] Getting list of ORG IDs for current User: "
                                + user);
            }
            else
            { // if "" or regardless CurrentOrg
                listOfUsers = ((Query) queryManagerWorker.get()).getIdOrga();
                peopleOrgTrace.println(
                        "[InstPeopleOrgGialog] Getting list of all ORG IDs.");
            }
        }
        catch (Exception re)
        {
            peopleOrgTrace.println(
                    "List of organization Request failed.\nUnexpected exception:\n"
                            + re.toString());
        }

        if (listOfUsers != null)
        {
            numberOfUsers = listOfUsers.length;
            if (numberOfUsers > max)
            {
                numberOfUsers = max;
            }

            vectorOfOrganizations = new Vector(numberOfUsers);
            indxI = numberOfUsers + 1;
            while (--indxI > 0)
            {
                vectorOfOrganizations.addElement(listOfUsers[numberOfUsers
                        - indxI]);
            }
        }
        else
        {
            vectorOfOrganizations = new Vector();
        }

        return vectorOfOrganizations;
    }
}
