package com.lanvebex.catweb.enoviaPM.driver;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMInstance;
import enovia.datalayer.PMList;
import enovia.datalayer.PMServerList;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * This class contains the logic required to provide InBasket selection.
 *
 */
public class InBasketDialog extends Dialog
  implements ActionListener, ItemListener {

  /*
   * Clients use this field to check cancel status.
   */
  public boolean canceled;

  private Button bOK, bCancel;

  /**
   * Static, so the selection made in one dialog is what the next dialog starts with; the
   * constructor always resets userID and inBasketID to the login user, while viewedStatus carries
   * over.
   */
  private static String userID, inBasketID, viewedStatus;
  static {
    userID = "";
    inBasketID = "";
    viewedStatus = "ALL";
  }


  private TextField
    tfInBasketID,
    tfFromDate,
    tfToDate,
    tfViewedStatus;

  private Choice
    cInBasketID,
    cWorkGroups,
    cSharedInBaskets,
    cViewedStatus;

  // The checkboxes showing the type of in-basket we want
  private Checkbox
    cbUserID,
    cbWorkGroups, // Checkbox for Workgroups
    cbSharedInBaskets;

  // The panels
  private Panel
    pInBasketID,
    pButtons;

  // Private constants. It is assumed that no external clients use these
  // constants, so they are private.
  private static final int COLZERO = 0; // Layout columns,
  private static final int COL1 = 1;
  private static final int COL2 = 2;
  private static final int COL3 = 3;
  private static final int COL4 = 4;
  private static final int ROWZERO = 0; // Layout rows,
  private static final int ROW1 = 1;
  private static final int ROW2 = 2;
  private static final int ROW3 = 3;
  private static final int ROW4 = 4;
  private static final int HEIGHT1 = 1; // Used to set height parameters
  private static final int HEIGHT2 = 2;
  private static final int HEIGHT3 = 3;
  private static final int HEIGHT4 = 4;
  private static final int WIDTH1 = 1;  // Used to set width parameters
  private static final int WIDTH2 = 2;
  private static final int WIDTH3 = 3;
  private static final int WIDTH4 = 4;

  private static final double GROW_HT1 = 1.0;
  private static final double GROW_HT2 = 2.0;
  private static final double GROW_HT3 = 3.0;
  private static final double GROW_HT4 = 4.0;

  private static final double GROW_WID1 = 1.0;
  private static final double GROW_WID2 = 2.0;
  private static final double GROW_WID3 = 3.0;
  private static final double GROW_WID4 = 4.0;


  /**
   * Constructor creates the dialog.
   */
  public InBasketDialog (Frame parent) {
    // Call super and define our title, border, and modality.
    super (parent, "InBasket Selection Criteria", /* modal = */ true);

    // Initialize the in-basket id and user id with the login user.
    inBasketID = LogonDialog.getLoginUser();
    // userID is the reset point: choosing the User ID checkbox restores the in-basket ID to this
    // value.
    userID = inBasketID;

    // Handle the cancel state
    canceled = true;

    // Define what happens if we close the dialog.
    addWindowListener ( new WindowAdapter() {
      // Closing the window takes the same path as Cancel: dispose without touching canceled.
      public void windowClosing (WindowEvent e) {
        dispose();
      } // end windowClosing
    });

    // Initialize components.
    System.out.println ("Starting initComponents");

    // Must run before initLayout, because the layout places the fields and choices created here
    // and would fail on null components.
    initComponents();

    System.out.println ("END initComponents");
    // Initialize the grid panel.

    System.out.println ("Starting initLayout");
    initLayout();

    System.out.println ("END initLayout");

    // The dialog is modal, so once it is shown, the caller is blocked until dispose is called by
    // OK, Cancel or a window close.
    setSize(430,490);
  }

  private void initComponents() {
    // The initial checkbox is user id
    CheckboxGroup cbGroup = new CheckboxGroup();
    // The three checkboxes share one CheckboxGroup, so only one can be selected at a time, and the
    // item events below switch which input is shown.
    cbUserID = new Checkbox ("User ID          ", cbGroup, true);
    cbUserID.addItemListener (this);

    cbWorkGroups = new Checkbox ("Work Group       ",cbGroup, false);
    cbWorkGroups.addItemListener (this);

    cbSharedInBaskets = new Checkbox ("Shared In-baskets",cbGroup, false);
    cbSharedInBaskets.addItemListener (this);


    // The user id entry box
    tfInBasketID = new TextField (inBasketID, 20);
    tfInBasketID.setBackground (Color.green);

    cWorkGroups = new Choice();
    {
      // Each list is fetched from the server once, at construction; a server error leaves the
      // choice empty rather than failing the dialog.
      Vector items = getWorkGroupRecipientList();
      for (int i = 0, size = items.size(); i < size; i++) {
        String item;
        item = (String)items.elementAt(i);
        // Blank names are skipped so the choice has no empty entries; an empty pick would be
        // ignored by setInBasketID anyway.
        if (item.length() > 0) {
          cWorkGroups.add(item);
        }
      }
    }
    cWorkGroups.addItemListener (this);

    cSharedInBaskets = new Choice();
    {
      Vector items = getSharedInbasketRecipientList();
      for (int i = 0, size = items.size(); i < size; i++) {
        String item;
        item = (String)items.elementAt(i);
        if (item.length() > 0) {
          cSharedInBaskets.add(item);
        }
      }
    }
    cSharedInBaskets.addItemListener (this);


    cViewedStatus = new Choice();
    cViewedStatus.add("ALL");
    cViewedStatus.add("VIEWED");
    cViewedStatus.add("NEW");
    cViewedStatus.addItemListener (this);
    // Matches the static default of "ALL"; picking an item sets viewedStatus (itemStateChanged).
    cViewedStatus.select(0);

    tfViewedStatus = new TextField ("ALL", 7);

    tfFromDate = new TextField ("1M/DD/YYYY", 15);
    tfToDate = new TextField ("2M/DD/YYYY", 15);


    // The ok and cancel buttons.
    bOK = new Button ("OK");
    bOK.addActionListener (this);
    bCancel = new Button ("Cancel");
    bCancel.addActionListener (this);
  } // end initComponents

  /**
   * Copies each argument into the matching GridBagConstraints field; for example (0, 2, 1, 0, ...)
   * gives gridx 0, gridy 2, gridwidth 1 and gridheight 0 (RELATIVE).
   */
  public GridBagConstraints getGridbagConstraint(
    int           columnNo,       // The column no. for grid->gridx
    int           rowNo,          // The row no. for grid->gridy
    int           width,          // The width for grid->gridwidth
    int           height,         // The height for grid->gridheight
    int           top,            // The top value for grid insets->top
    int           left,           // The left value for insets->left
    int           bottom,         // The bottom value for insets->bottom
    int           right,          // The right value for insets->right
    double        xWeight,        // The weight for grid->weightx
    double        yWeight,        // The weight for grid->weighty
    int           gridAnchor,     // The anchor value for grid
    int           gridFill        // The fill value for grid
  )
  {
    // A GridBagConstraints object governs the constraints for the given component.
    // The gridx and gridy values indicate which cell the component is contained in.
    // The gridwidth and gridheight values indicate how many cells
    // the component covers.
    GridBagConstraints grid;
    grid = new GridBagConstraints();
    grid.gridx = columnNo;
    grid.gridy = rowNo;
    grid.weightx = xWeight;
    grid.weighty = yWeight;
    grid.insets = new Insets(top, left, bottom, right);
    grid.gridwidth = width;
    grid.gridheight = height;
    grid.anchor = gridAnchor;
    grid.fill = gridFill;

    return grid;

  }

  /**
   * Layout the components of this dialog window on a grid.  A grid is
   * used for this dialog.
   */
  private void initLayout() {
    GridBagLayout gbl;
    gbl = new GridBagLayout();
    GridBagConstraints grid;

    // The layout will be a grid layout.
    setLayout (gbl);

    // Create the components for this dialog
    // Start with pInBasketID

    pInBasketID = createIDPanel();


    // Construct a grid here
    grid = getGridbagConstraint(COLZERO, ROWZERO, WIDTH2, HEIGHT1,
                                0, 1, 1, 2,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.NORTH,
                                GridBagConstraints.HORIZONTAL);


    gbl.setConstraints (pInBasketID, grid);

    this.add (pInBasketID);
    // Refreshes the field from the static in-basket ID after the panel is built, so it shows the
    // value the constructor just set.
    tfInBasketID.setText(inBasketID);


    // End of pInBasketID

    pButtons = createOKButtonPanel();
    // A gridheight of 0 is GridBagConstraints.RELATIVE, not a zero-row span.
    grid = getGridbagConstraint(COLZERO, ROW2, WIDTH1, 0,
                                10, 0, 10, 0,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.SOUTH,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints (pButtons, grid);
    this.add (pButtons);

    pInBasketID.setVisible(true);
    pButtons.setVisible(true);

  } // end initLayout

  /**
   * Create the panel which is responsible for the OK and Cancel buttons.
   */
  private Panel createOKButtonPanel() {
    Panel panel = new Panel();
    GridBagLayout grid;
    grid = new GridBagLayout();
    panel.setLayout (grid);

    GridBagConstraints grid2 = getGridbagConstraint(
                                COLZERO, ROWZERO,
                                WIDTH1, HEIGHT1,
                                10, 10, 10, 10,
                                0, 0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE);

    grid.setConstraints(bOK, grid2);
    panel.add(bOK);

    grid2 = getGridbagConstraint(
                                COL1, ROWZERO,
                                WIDTH1, HEIGHT1,
                                10, 10, 10, 10,
                                0,0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE);

    grid.setConstraints(bCancel, grid2);
    panel.add(bCancel);
    return panel;
  } // end createOKButtonPanel


  private Panel createIDPanel() {
    GridBagLayout gbl;
    GridBagConstraints grid;

    gbl = new GridBagLayout();
    Panel panel = new Panel();
    panel.setLayout (gbl);

    Label lInBasketID = new Label ("In-basket ID");
    // Rows in this panel run 0 to 4: the ID input, three checkboxes, then the viewed status. The
    // COL1 and COL2 passed as rows below are the values 1 and 2.
    grid = getGridbagConstraint(
                                COLZERO, ROWZERO,
                                WIDTH1, HEIGHT1,
                                1, 10, 30, 30,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(lInBasketID, grid);
    panel.add(lInBasketID);

    // The in-basket id entry field; it shares its cell with the
    // workgroup and shared in-basket choices.
    grid = getGridbagConstraint(
                                COL1, ROWZERO,
                                WIDTH1, HEIGHT1,
                                1, 80, 20, 30,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(tfInBasketID, grid);
    panel.add(tfInBasketID);

    // The three ID inputs share cell (1,0), and only one is visible at a time; itemStateChanged
    // keeps to that rule, or they would overlap.
    grid = getGridbagConstraint(
                                COL1, ROWZERO,
                                WIDTH1, HEIGHT1,
                                1, 10, 1, 30,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(cWorkGroups, grid);
    panel.add(cWorkGroups);

    grid = getGridbagConstraint(
                                COL1, ROWZERO,
                                WIDTH1, HEIGHT1,
                                1, 10, 1, 30,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(cSharedInBaskets, grid);
    panel.add(cSharedInBaskets);

    cWorkGroups.setVisible(false);
    cSharedInBaskets.setVisible(false);

    // Create the checkboxes
    grid = getGridbagConstraint(
                                COLZERO, COL1,
                                WIDTH1, HEIGHT1,
                                10, 5, 10, 5,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(cbUserID, grid);
    panel.add(cbUserID);

    grid = getGridbagConstraint(
                                COLZERO, COL2,
                                WIDTH1, HEIGHT1,
                                10, 5, 10, 5,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(cbWorkGroups, grid);
    panel.add(cbWorkGroups);

    grid = getGridbagConstraint(
                                COLZERO, ROW3,
                                WIDTH1, HEIGHT1,
                                10, 5, 10, 10,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(cbSharedInBaskets, grid);
    panel.add(cbSharedInBaskets);


    Label lViewedStatus = new Label ("Viewed Status");
    grid = getGridbagConstraint(
                                COLZERO, ROW4,
                                WIDTH1, HEIGHT1,
                                1, 1, 1, 10,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(lViewedStatus, grid);
    panel.add(lViewedStatus);


    grid = getGridbagConstraint(
                                COL1, ROW4,
                                WIDTH1, HEIGHT1,
                                1, 10, 1, 30,
                                GROW_WID1, GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL);

    gbl.setConstraints(cViewedStatus, grid);
    panel.add(cViewedStatus);

    return panel;
  } // end createIDPanel

  private Panel createIDTypePanel() {
    GridBagLayout gbl;

    gbl = new GridBagLayout();
    Panel panel = new Panel();
    panel.setLayout (gbl);

    Label inBasketType = new Label ("Select In-basket to show");
    // The result of this call is discarded; the label is given default constraints below.
    getGridbagConstraint(COLZERO,
                                ROWZERO,
                                WIDTH1,
                                0,
                                5, 0, 5, 5,
                                GROW_WID1,
                                GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE);

    gbl.setConstraints(inBasketType, new GridBagConstraints());
    panel.add(inBasketType);

    Panel checkBoxPanel = new Panel ();
    checkBoxPanel.setBackground (Color.white);
    GridBagLayout gbl2 = new GridBagLayout();
    checkBoxPanel.setLayout (gbl2);

    GridBagConstraints grid;
    grid = getGridbagConstraint(COL1, ROWZERO,
                                0, 0,
                                10, 10, 10, 5,
                                GROW_WID1,
                                GROW_HT1,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE);

    gbl2.setConstraints(cbUserID, grid);
    checkBoxPanel.add(cbUserID);

    grid = new GridBagConstraints();
    grid.gridx = COL2;
    grid.gridy = ROWZERO;

    grid.weightx = 0.0;
    grid.weighty = 0.0;

    grid.gridwidth = WIDTH1;
    grid.gridheight = HEIGHT1;

    grid.insets = new Insets(10, 5, 10, 5);

    grid.anchor = GridBagConstraints.CENTER;
    grid.fill = GridBagConstraints.NONE;

    gbl2.setConstraints(cbWorkGroups, grid);
    checkBoxPanel.add(cbWorkGroups);

    // Shared in-baskets checkbox
    grid = new GridBagConstraints();
    grid.gridx = COL3;
    grid.gridy = ROWZERO;

    grid.weightx = 0.0;
    grid.weighty = 0.0;

    grid.gridwidth = WIDTH1;
    grid.gridheight = HEIGHT1;

    grid.insets = new Insets(10, 5, 10, 10);

    grid.anchor = GridBagConstraints.CENTER;
    grid.fill = GridBagConstraints.NONE;

    gbl2.setConstraints(cbSharedInBaskets, grid);
    checkBoxPanel.add(cbSharedInBaskets);

    grid = new GridBagConstraints();
    grid.gridx = COLZERO;
    grid.gridy = ROW1;

    grid.weightx = 1.0;
    grid.weighty = 0.0;

    grid.gridwidth = WIDTH1;
    grid.gridheight = HEIGHT1;

    grid.insets = new Insets (0, 0, 0, 0);

    grid.anchor = GridBagConstraints.CENTER;
    grid.fill = GridBagConstraints.HORIZONTAL;

    gbl.setConstraints(checkBoxPanel, grid);

    panel.add (checkBoxPanel);

    return panel;

  } // end createIDTypePanel

  private Panel createWorkGroupsPanel() {
    GridBagLayout gbl;
    GridBagConstraints grid;

    gbl = new GridBagLayout();
    Panel panel = new Panel();
    panel.setLayout (gbl);

    Label inBasketType = new Label ("Select In-basket to show");
    grid = new GridBagConstraints();

    grid.gridx = COLZERO;
    grid.gridy = ROWZERO;

    grid.weightx = 1.0;
    grid.weighty = 0.0;

    grid.gridwidth = WIDTH1;
    grid.gridheight = HEIGHT1;

    grid.insets = new Insets(0, 0, 0, 0);

    grid.anchor = GridBagConstraints.CENTER;
    grid.fill = GridBagConstraints.HORIZONTAL;

    gbl.setConstraints(inBasketType, grid);
    panel.add(inBasketType);

    grid = new GridBagConstraints();

    grid.gridx = COLZERO;
    grid.gridy = ROWZERO;

    grid.weightx = 1.0;
    grid.weighty = 0.0;

    grid.gridwidth = WIDTH1;
    grid.gridheight = HEIGHT1;

    grid.insets = new Insets (10, 10, 10, 10);

    grid.anchor = GridBagConstraints.CENTER;
    grid.fill = GridBagConstraints.HORIZONTAL;

    gbl.setConstraints(cWorkGroups, grid);
    panel.add(cWorkGroups);

    return panel;
  }

  /**
   * The only place canceled becomes false; callers read it after the modal dialog returns.
   */
  private void okAction() {
    setInBasketID (tfInBasketID.getText().trim());
    // Set the cancel indicator so the client can check the value.
    canceled = false;
    dispose();
  } // end okAction

  /**
   * Returns the in-basket ID chosen in the dialog.
   */
  public String getInBasketID() {
    return inBasketID;
  }


  /**
   * An empty value is ignored, so the field and the static ID keep their previous value; a null
   * value throws here.
   */
  private void setInBasketID (String newVal) {
    if (newVal.length() > 0) {
      tfInBasketID.setText (newVal);
      inBasketID = newVal;
    }
  } // end setInBasketID

  private void setViewedStatus (String newVal) {
    if (newVal.length() > 0) {
      tfViewedStatus.setText (newVal);
      viewedStatus = newVal;
    }
  } // end setViewedStatus

  /**
   * Check the pressed button.
   */
  public void actionPerformed (ActionEvent e) {
    Object source = e.getSource();
    if (source == bOK) {
      okAction();
    } else if (source == bCancel) {
      dispose();
    }
  }

  /**
   * Watch the checkboxes and choices.
   */
  public void itemStateChanged (ItemEvent e) {
    Object source = e.getSource();

    // Each branch hides the other inputs before showing one, so only one control stays visible in
    // the shared cell; validate re-lays out the panel once visibility has changed.
    if (source == cbUserID) {
      setInBasketID (userID);

      cWorkGroups.setVisible(false);
      cSharedInBaskets.setVisible(false);

      tfInBasketID.setVisible(true);
      this.validate();
      this.repaint();
      pInBasketID.repaint();

    } else if (source == cbWorkGroups) {
      tfInBasketID.setVisible(false);
      cSharedInBaskets.setVisible(false);

      cWorkGroups.setVisible(true);
      this.validate();
      this.repaint();
      pInBasketID.repaint();

    } else if (source == cbSharedInBaskets) {
      tfInBasketID.setVisible(false);
      cWorkGroups.setVisible(false);
      cSharedInBaskets.setVisible(true);
      this.validate();
      this.repaint();
      pInBasketID.repaint();

    } else if (source == cWorkGroups) {
      // Choosing a name copies it into the ID field and then switches back to the text field, so
      // the field always shows the final choice.
      setInBasketID (cWorkGroups.getSelectedItem());
      cWorkGroups.setVisible(false);
      cSharedInBaskets.setVisible(false);
      tfInBasketID.setVisible(true);
      this.repaint();
      pInBasketID.repaint();

    } else if (source == cViewedStatus) {
      setViewedStatus (cViewedStatus.getSelectedItem());

    } else if (source == cSharedInBaskets) {
      setInBasketID (cSharedInBaskets.getSelectedItem());
      cWorkGroups.setVisible(false);
      cSharedInBaskets.setVisible(false);
      tfInBasketID.setVisible(true);
      this.repaint();
      pInBasketID.repaint();
    }
  }

  /**
   * getWorkGroupRecipientList Get list of Work Group names
   *
   * @return Vector - row:Name
   */
  private Vector getWorkGroupRecipientList() {
    Vector vec = new Vector();
    String objType = "WorkGroup";
    String chkNameField = "pdlname";
    // Only pdlname is read from the results; the other selected fields are not used here.
    String selectFields = "description,inb.db_object_id,pdlname,disabled_actions,update_count,db_object_id";
    // Kept empty, so the recipients filter compares person_name with ''.
    String loginUserName = "";

    try{
      // Create a PMServerList for the objectType passed
      final PMDataLayer dataLayer = PMDataLayer.getDefaultDL();
      PMClassMetaData cmd = dataLayer.getClassMetaData (objType);
      final PMServerList response = new PMServerList(cmd);

      // Add list of attributes to be returned
      response.addSelect (selectFields);

      // Build an ANDed where clause
      StringBuffer whereSB = new StringBuffer();

      // Builds: &AND(&<>(description, ' '), &LIKE(pdlname, '%'), &=(recipients.person_name,'')).
      // The values are inserted without escaping, so a quote in a value would change the clause.
      whereSB.append("&AND(&<>(description, ' '), &LIKE(")
        .append(chkNameField).append(", '%')")
        .append(", &=(recipients.person_name,'")
        .append(loginUserName).append("'))");


      String whereClause = whereSB.toString();

      // Add where clause
      response.addWhere (whereClause);
      response.addOrderBy( chkNameField );

      // Return the Work Groups
      response.openList().getOverallRC();        // Check the return code

      vec = listToVector(response, chkNameField);

    } catch (PMException e) {
      System.out.println ("Exception during getWorkGroupRecipientList");
      e.printStackTrace();

    }

    // Return data
    return vec;

  } // End getWorkGroupRecipientList

  /**
   * getSharedInbasketRecipientList Get list of owners of in-baskets shared by the current user
   *
   * @return Vector - row:Name
   */
  private Vector getSharedInbasketRecipientList () {
    Vector vec = new Vector();
    String whereClause;
    String objType = "InbasketSharing";
    // This attribute path serves both as the select and as the attribute read back by
    // listToVector.
    String selectFields = "owner@user_id@system_id";
    PMDataLayer dataLayer;

    try{
      // Create a PMServerList for the objectType passed
      dataLayer = PMDataLayer.getDefaultDL();
      PMClassMetaData cmd = dataLayer.getClassMetaData (objType);
      final PMServerList response = new PMServerList(cmd);

      // Add list of attributes to be returned
      response.addSelect(selectFields);

      // Build an ANDed where clause
      StringBuffer whereSB = new StringBuffer();

      // getDBID returns "" on failure, which gives shared_by@db_object_id = '' in the clause.
      whereSB.append("&AND(&=(shared_by@db_object_id,'")
        .append(getDBID(userID))
        .append("'),&=(owner@inbshr_switch,'1'))");

      whereClause = whereSB.toString();

      // Add where clause
      response.addWhere(whereClause);

      // Return the shared Groups
      response.openList().getOverallRC ();        // Check the return code

      vec = listToVector(response, selectFields);

    } catch (PMException e) {
      System.out.println("Exception during getSharedInbasketRecipientList");
      e.printStackTrace();

    }

    // Return data
    return vec;

  } // end getSharedInbasketRecipientList


  /**
   * ListToVector
   *
   * @param list the list to read
   * @param nameAttr the attribute whose non-empty values are collected
   *
   * @return Vector - row:Name
   */
  private Vector listToVector(PMServerList list, String nameAttr) {
    // Null instances and empty values are skipped, so the result can be shorter than the list
    // size, and empty if nothing matches.
    int size = ((PMList)list).getSize();

    Vector vec = new Vector();

    for (int i=0; i<size; i++) {

      PMInstance inst = ((PMList)list).getInstance(i);

      if (inst != null) {

        String value = inst.getValue(nameAttr);

        if (value.length() > 0 ) {
          vec.addElement(value);
        }
      }
    }
    return vec;
  }

/**
 * Gets the database id of a user.
 *
 * @param userID the user id to look up.
 * @return the database id value, or an empty string if not found.
 */
private String getDBID (String userID)
{
  String DBID;
  DBID = "";
  int status = -1;
  PMClassMetaData cmeta;
  PMInstance inst;

  try{

    // Get meta data for User
    cmeta = PMDataLayer.getDefaultDL().getClassMetaData ("User");
    inst = new PMInstance (cmeta);

    // Set to the user id

    inst.setValue("pdi_userid", userID, null);
    inst.setValue("pdi_network", "Not Used", null);
    inst.setValue("pdi_node", "Not Used", null);
    inst.setValue("update_count", "", null);
    inst.setValue("db_object_id", "", null);

    status = inst.callServer("cl_open_object", "db_object_id,pdi_network,pdi_node")
      .getOverallRC().getNumber ();

    // Negative return codes count as failure; zero and positive return codes are both accepted.
    if (status >= 0) {
      DBID = inst.getValue ("db_object_id");
    } else {
      System.out.println("failed to find in getDBID");
    }

  }catch ( PMException e)  {
    System.out.println("No DB ID found");
    e.printStackTrace ();
  }

  return DBID;

}


}
