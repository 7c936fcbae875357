/*
 * Shows a multi-valued attribute as an editable JList of MVAItem entries with a column of Add,
 * Select and Delete buttons, plus a right-click menu to copy or modify values. Values come in
 * through setValues or the input dialogs, are kept unique by their text, and may be re-sorted by
 * the order that ENOVTypesManager returns when the MVA usability flag is on. The list's size is
 * worked out once in buildRep from defaults, a properties file and the types manager. Edits fire a
 * shared attributEvent to registered listeners, and the sheet-editor flag makes edits also set
 * isValueChanged and the copy buffer.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * Multiple Value Attribute. A JList with three buttons near it (Add, Add2, Del).
 */
public class AttributList extends JPanel implements ActionListener {
  /**
   * Created lazily by addAttributListener, which also creates myEvent, so until the first listener
   * is added no event is built and fireAttributEvent returns at once.
   */
  private transient Vector listenerList = null;
  /**
   * One action serves both popup items; its actionPerformed tells them apart by comparing the
   * action command with the copyStr and modifyMenuStr labels.
   */
  private Action popupMenuActionListener = new PopupMenuActionListener(this, this);
  private JListListener listListener = new JListListener(this);
  /**
   * Built in InitAttributList and shown by JListListener only when the list has a selection.
   */
  CATJPopupMenu listCntxtMenu = null;
  /**
   * Used both as the Copy item's label and as the key PopupMenuActionListener matches against the
   * action command, so the two must stay the same string.
   */
  private final String copyStr = VpmLanguage.VPMInstanceEditorRB.getString("command_copy");
private final String modifyMenuStr = VpmLanguage.VPMInstanceEditorRB.getString("command_modify");
private final String modifyDialogTitle = VpmLanguage.VPMInstanceEditorRB.getString("modify_dialog_title");
    private final String modifyPromptTitle = VpmLanguage.VPMInstanceEditorRB.getString("modify_prompt_title");
    /**
     * Starts disabled; each right click on a non-empty selection enables it only when Add is
     * enabled and b_NewValue is set.
     */
    CATJMenuItem modifyMenu = new CATJMenuItem(modifyMenuStr);

  /**
   * Set from b_AuthorizedValues in InitAttributList; setAuthorizedvalues does not update it.
   */
  private boolean fromProductEditor = false;
  private Vector focusListeners = new Vector();

   /**
    * Computes myDim, the preferred size of the list's scroll pane, and may set the list's visible
    * row count and prototype cell. It needs myList and father set first, so it runs from buildRep
    * at the end of construction.
    */
   private void initListDimension() {
        // default size, overridden by the settings file, then by the XML configuration
        int actualWidth = 190;
        int actualHeight = 130 ;
        int propWidth = actualWidth;
        int propHeight = actualHeight;
        try {


            // If the file cannot be read, the IOException is caught and the 190 by 130 defaults
            // stay.
            ExtendedProperties eProps = new ExtendedProperties("VPMApplicationDesktop.properties");
            // A missing key makes new Integer(null) throw NumberFormatException, which is caught
            // below so that the defaults are kept.
            Integer w = new Integer(eProps.getProperty("AttributList.list_width"));
            Integer h = new Integer(eProps.getProperty("AttributList.list_height"));

            propWidth = w.intValue();
            propHeight = h.intValue();



        } catch (IOException ioe) {
            System.out.println("Something went wrong when trying to read the settings file...will use default settings.");

        } catch (NumberFormatException nfe) {
            System.out.println("Something went wrong when trying to read the settings file...will use default settings.");
        }

        // Width and height from the file are taken together or not at all: a file giving width 250
        // and height -1 leaves 190 by 130.
        if (propWidth > 0 && propHeight > 0) {
            actualWidth = propWidth;
            actualHeight = propHeight;
        }


        // Any exception in the XML step is printed and the width and height reached so far are
        // kept.
        try {
            if (ENOVServerFlags.isMVAUsabilityActivated()) {
                if (father != null && father.getDescribe() != null) {

                    Dimension dimensions = null;

                    // The returned Dimension is read as a row count in height and a character
                    // count in width, not as pixels.
                    dimensions = otypesManager.getDimension(father.getDescribe().realtype, father.getDescribe().attributename);


                    if (dimensions != null) {
                        trace.println("XML width = " + dimensions.width);
                        trace.println("XML height = " + dimensions.height);


                        Dimension finalDim = new Dimension();


                        String prototypeString = "";
                        // Both set, for example 5 rows and 8 characters: the prototype "WWWWWWWW"
                        // makes JList fix its cell width and height from the renderer, so the
                        // height becomes 5 times the cell height plus 10 and the width is that
                        // cell width.
                        if ((dimensions.height > 0) && (dimensions.width > 0)) {

                            myList.setVisibleRowCount(dimensions.height);
                            for (int i = 0; i < dimensions.width; i++) {
                                prototypeString = prototypeString + 'W';
                            }
                            trace.println("Prototype String" + prototypeString);
                            myList.setPrototypeCellValue(prototypeString);

                            //compute height
                            finalDim.height = (dimensions.height * myList.getFixedCellHeight()) + 10;
                            finalDim.width = myList.getFixedCellWidth();

                            trace.println("preferredSize.height" + finalDim.height);
                            trace.println("preferredSize.width = " + finalDim.width);
                            actualWidth = finalDim.width;
                            actualHeight = finalDim.height;


                        } else if (dimensions.height > 0) {

                            myList.setVisibleRowCount(dimensions.height);

                            // the fixed cell height comes from the prototype cell value
                            //compute height
                            prototypeString = "W";
                            trace.println("Prototype String" + prototypeString);
                            myList.setPrototypeCellValue(prototypeString);
                            finalDim.height = (dimensions.height * myList.getFixedCellHeight()) + 10;
                            actualHeight = finalDim.height;


                        } else if (dimensions.width > 0) {

                            for (int i = 0; i < dimensions.width; i++) {
                                prototypeString = prototypeString + 'W';
                            }
                            myList.setPrototypeCellValue(prototypeString);
                            //compute width
                            finalDim.width = myList.getFixedCellWidth();
                            actualWidth = finalDim.width;

                        }

                        String iconPath = "";

                        // With a single index nothing is searched and no icon room is added.
                        if (father.getDescribe().nIconIndexes.length > 1) {
                            for (int i = 0; i < father.getDescribe().nIconIndexes.length - 1; i++) {
                                // take the first available icon, skipping the first index
                                iconPath = AttributComponent.GetAttributeIcon(father.getDescribe().nIconIndexes[i + 1]);
                                if ((iconPath != null) && (iconPath != "")) {
                                    break;
                                }
                            }
                        }

                        // Widen the cells for the attribute icon :

                        if ((iconPath != null) && (iconPath != "")) {
                            // Waiting for the image lets getWidth and getHeight return its real
                            // size rather than -1 while it is still loading.
                            Image img = ImageLoader.loadImagefromClassRoot(iconPath);
                            ImageLoader.waitForImage(img);
                            // The label is never shown; it only supplies the gap Swing puts
                            // between an icon and its text.
                            JLabel iconLabel = new JLabel();
                            iconLabel.setIcon(new ImageIcon(img));
                            iconLabel.setText(prototypeString);

                            // Compute sizing adjustments :
                            int iconWidth = img.getWidth(null);
                            int iconHeight = img.getHeight(null);
                            if ((iconWidth > 0) && (iconHeight > 0)) {
                                // For example a 120-pixel width, a 16-pixel icon and a 4-pixel gap
                                // give 140.
                                actualWidth = actualWidth + iconWidth + iconLabel.getIconTextGap();
                                // Rows are made taller only when a row count was given and the
                                // icon is taller than a text row: 5 rows with a 20-pixel icon give
                                // 5 times 20 plus 10, which is 110.
                                if ((dimensions.height > 0) && (iconHeight > myList.getFixedCellHeight())) {
                                    // raise actualHeight
                                    actualHeight = (dimensions.height * iconHeight) + 10;
                                }
                            }
                        }

                        // Reset the fixed cell sizes set by the prototype value:
                        myList.setFixedCellHeight(-1);
                        myList.setFixedCellWidth(-1);


                    }
                }



            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        trace.println("actualWidth = " + actualWidth);
        trace.println("actualHeight = " + actualHeight);
        // buildRep later adds the scroll bar sizes to this when the usability flag is on.
        myDim = new Dimension(actualWidth, actualHeight);
    }

    /**
     * Same as the three-argument constructor with b_NewValue true, so free text entry is allowed.
     */
    public AttributList(String[] authorizedValues, AttributInterface father)
    {
        // The field starts null for each new instance, so each list gets its own types manager.
        if (otypesManager == null)
            otypesManager = new ENOVTypesManager();
        InitAttributList(authorizedValues, father, true);
    }

    public AttributList(String[] authorizedValues, AttributInterface father, boolean b_NewValue) {
        if (otypesManager == null)
            otypesManager = new ENOVTypesManager();
        InitAttributList(authorizedValues, father, b_NewValue);
    }

    /**
     * The flags and father must be set before buildRep runs, because buildRep picks the buttons
     * from the flags and its sizing step reads father.
     */
    private void InitAttributList(String[] authorizedValues, AttributInterface father, boolean b_NewValue)
    {
        this.authorizedvalues = authorizedValues;
        if (this.authorizedvalues != null && this.authorizedvalues.length > 0)
            b_AuthorizedValues = true;
        else
            b_AuthorizedValues = false;
        setFromProductEditor(b_AuthorizedValues);
        this.b_NewValue = b_NewValue;
        this.myList = new JList();
        this.myList.setCellRenderer(new AttributListRendrer());

     for (int i=0; (authorizedValues!=null) && (i<authorizedValues.length); i++){
     }
     // Right clicks on the list open the context menu through JListListener.
     myList.addMouseListener(listListener);
     listCntxtMenu = new CATJPopupMenu ();
     CATJMenuItem mi = new CATJMenuItem(copyStr);
      mi.addActionListener(popupMenuActionListener);
      listCntxtMenu.add(mi);
      // The Modify item shares the popup action and starts disabled; JListListener enables it on
      // each right click.
      modifyMenu.addActionListener(popupMenuActionListener);
      modifyMenu.setEnabled(false);
      listCntxtMenu.add(modifyMenu);

        // The other methods cast this model to DefaultListModel.
        myList.setModel(new DefaultListModel());
        this.father = father;

    buildRep();
  }

  public JComponent getInputRep() {
    return this;
  }

  /**
   * Returns the item texts in list order, as Strings, since each MVAItem is replaced by its
   * toString result.
   */
  public Object[] getValues() {
    Object[] results = ((DefaultListModel) myList.getModel()).toArray();

    // convert MVAItems to their toString() value
    for (int i = 0; i < results.length; i++)
      results[i] = results[i].toString();

    return results;

  }

   /**
    * Adds the value as a new MVAItem unless it is empty or its text exactly matches an existing
    * item, case and spaces included: with A and B listed, "B" is skipped and "b" is added. A null
    * value throws NullPointerException. No event is fired and isValueChanged is not touched.
    */
   private void addUniqueElement(String newElement){
        if (!newElement.equals("")) {
            boolean isNew = false;
            int i = 0;
            // isNew becomes true once the value is already in the list
            while (!isNew && (i < myList.getModel().getSize())) {
                if (newElement.compareTo(myList.getModel().getElementAt(i).toString()) == 0) {
                    isNew = true;
                }
                i++;
            }
            if (isNew==false){

                ((DefaultListModel)myList.getModel()).addElement(new MVAItem(newElement));
            }
        }

    }

  /**
   * Adds one value, then re-sorts the whole list when the usability flag is on. No listener is
   * told.
   */
  public void setValues(String values) {
    addUniqueElement(values);
    // sort according to the XML sort order
    if (ENOVServerFlags.isMVAUsabilityActivated())
        sortMVAList();

    invalidate();
    validate();
    repaint();
  }

  /**
   * Adds every value through addUniqueElement, so duplicates and empty strings are skipped, then
   * sorts once. A null array throws NullPointerException at values.length.
   */
  public void setValues(String[] values) {

    int valueslength = values.length;
    for (int i = 0; i < valueslength; i++) {
        addUniqueElement(values[i]);
    }
        // sort according to the XML sort order
        if (ENOVServerFlags.isMVAUsabilityActivated())
            sortMVAList();
        invalidate();
        validate();
        repaint();

  }

  /**
   * Pairs paths with items by position and stops at the shorter of the two: 3 items and 5 paths
   * set only the first 3. The path is stored on the MVAItem, so it stays with its value when the
   * list is re-sorted.
   */
  public void setIconsPaths(String[] paths) {
    ListModel theModel = myList.getModel();

    int max = paths.length;
    if (theModel.getSize() < paths.length)
      max = theModel.getSize();

    for (int i = 0; i < max; i++) {
      Object item = theModel.getElementAt(i);
      if (item instanceof MVAItem)
        ((MVAItem) item).setIconPath(paths[i]);
    }
  }

  /**
   * Returns one entry per MVAItem in the current list order, which may differ from the order given
   * to setIconsPaths if a sort ran since.
   */
  public Vector GetIcons() {
    Vector result = new Vector();
    ListModel theModel = myList.getModel();

    for (int i = 0; i < theModel.getSize(); i++) {
      Object item = theModel.getElementAt(i);
      if (item instanceof MVAItem)
        result.addElement(((MVAItem) item).getIconPath());
    }

    return result;
  }

  /**
   * Creates all three buttons even when some are not shown, so setEditable, manageButtons and the
   * popup can use them. With authorized values and free entry the column holds Add, Select,
   * Delete; with authorized values only it holds Select, Delete; otherwise Add, Delete.
   */
  protected void buildRep() {
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    myPanelButton = new JPanel();
    myPanelButton.setLayout(new BoxLayout(myPanelButton, BoxLayout.Y_AXIS));

    /*
     *Add "Add Button" for new types
     */
    myButtonAdd = new JButton(newImg);

    myButtonAdd.setName("AddMVAValue");
    myButtonAdd.addActionListener(this);
    myButtonAdd.setAlignmentY(Component.TOP_ALIGNMENT);
    myButtonAdd.setToolTipText(
        VpmLanguage.VPMInstanceEditorRB.getString("NewDiscipline"));

    /*
     *Add "Delete Button"
     */
    myButtonDelete = new JButton(cutImg);

    myButtonDelete.setName("DeleteMVAValue");
    myButtonDelete.addActionListener(this);
    myButtonDelete.setToolTipText(
        VpmLanguage.VPMInstanceEditorRB.getString("DeleteDiscipline"));

    /*
     *Add "Add2 Button" for authorized types
     */
    myButtonAdd2 = new JButton(addImg);

    myButtonAdd2.setName("SelectMVAValue");
    myButtonAdd2.addActionListener(this);
    myButtonAdd2.setToolTipText(
        VpmLanguage.VPMInstanceEditorRB.getString("SelectDiscipline"));

        if (b_AuthorizedValues) {
            if (b_NewValue) {
                myPanelButton.add(myButtonAdd);
                myPanelButton.add(myButtonAdd2);
                myPanelButton.add(myButtonDelete);
            } else {
                myButtonAdd2.setAlignmentY(Component.TOP_ALIGNMENT);
                myPanelButton.add(myButtonAdd2);
                myPanelButton.add(myButtonDelete);
            }
        } else {
            myPanelButton.add(myButtonAdd);
            myPanelButton.add(myButtonDelete);
        }

        // Must run before the scroll pane is sized, since it produces myDim.
        initListDimension();
        myPanelButton.setPreferredSize(new Dimension(18, 130));

        myScrollPane = new JScrollPane(myList);
        // With the flag on, both scroll bars are always shown, so myDim is widened and heightened
        // by their preferred sizes; with 17-pixel bars a 140 by 110 list becomes 157 by 127.
        if (ENOVServerFlags.isMVAUsabilityActivated()) {
            myDim.height = myDim.height + (int) myScrollPane.getHorizontalScrollBar().getPreferredSize().
                    getHeight();
            myDim.width = myDim.width + (int) myScrollPane.getVerticalScrollBar().getPreferredSize().
                    getWidth();
            trace.println("final myDim.height = " + myDim.height);
            trace.println("final myDim.width = " + myDim.width);
            myScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            myScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }


    myScrollPane.setPreferredSize(this.myDim);
    // The empty 10-pixel top border moves the list down within the panel.
    myScrollPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    this.add(myScrollPane);
    this.add(myPanelButton);
  }

  /**
   * Only enables or disables the buttons; the panel's own enabled state is not changed because
   * super.setEnabled is not called, and the list stays usable for selection and copy.
   */
  public void setEnabled(boolean enabled)
  {
    setEditable(enabled);
  }

  /**
   * The null checks let this run before buildRep has created the buttons. Disabling Add also
   * disables Modify in the popup, since JListListener reads myButtonAdd.isEnabled.
   */
  public void setEditable(boolean editable) {
    if (this.myButtonDelete != null)
      this.myButtonDelete.setEnabled(editable);
    if (this.myButtonAdd != null)
      this.myButtonAdd.setEnabled(editable);
    if (this.myButtonAdd2 != null)
      this.myButtonAdd2.setEnabled(editable);
  }


    protected AbstractListModel getModel(){
        return (AbstractListModel)myList.getModel();
    }

    /**
     * Any model that is not a DefaultListModel makes getValues, clear, the add, delete and sort
     * paths throw ClassCastException.
     */
    protected void setModel(AbstractListModel ListModel){
            myList.setModel(ListModel);
    }

  /**
   * Empties the list without firing events or setting isValueChanged.
   */
  public void clear(){

      ((DefaultListModel)this.myList.getModel()).clear();
      invalidate();
      validate();
      repaint();
  }
  /**
   * Removes each selected item and, for each one, fires type 30 and then type 40 with the shared
   * event, so deleting 3 items fires 6 events.
   */
  protected void functionDelete() {
    Object[] selectedItems = this.myList.getSelectedValues();

    for (int i = 0;
        (selectedItems != null) && (i < selectedItems.length); i++) {
      Object o = selectedItems[i];
      ((DefaultListModel)this.myList.getModel()).removeElement(o);
                if (ENOVServerFlags.isMVAinSheetEditorActivated())
                    isValueChanged = true;
      invalidate();
      validate();
      repaint();
      if (myEvent != null) {
        myEvent.setType(30);

        fireAttributEvent(myEvent);
      }

      if (myEvent != null) {
        myEvent.setType(40);

        fireAttributEvent(myEvent);
      }
    }
  }


  /**
   * if user can add any type
   */
    protected void functionAdd() {
        String message = VpmLanguage.VPMInstanceEditorRB.getString(
                "NewValueLabel");

    String newElement = null;
    String title = null ;

        if (this.father != null) {
            // maxCharLength is a static on CATJOvalButtonPane, so it is set just before the dialog
            // and put back to 0 right after; every input dialog opened in between sees this limit.
            CATJOvalButtonPane.maxCharLength = this.father.getDescribe().DBLength;
            // With father null the title stays null.
            if (father.getDescribe().attributename.equals("V_discipline")) {
                title = VpmLanguage.VPMInstanceEditorRB.getString(
                        "NewDiscipline.Title");

            } else {
                title = VpmLanguage.VPMInstanceEditorRB.getString(
                        "NewKeyword.Title");

            }

    }
        newElement = CATJOvalButtonPane.showInputDialog(this, message, title);
        CATJOvalButtonPane.maxCharLength = 0;
        if (newElement != null) {//null when the user cancelled
            newElement = newElement.trim();
            boolean isNew = true;
            if (!newElement.equals("")) {
                int i = 0;
                next:
                while (i < myList.getModel().getSize()) {
                    // Compares the trimmed entry with each item's text; an exact match shows the
                    // discipline_msg message, stops the search and adds nothing.
                    if (!newElement.equals(myList.getModel().getElementAt(i).toString())) {
                        i++;
                        continue next;
                    } else {
                        String[] messageParams = null;
                        messageParams = new String[1];
                        messageParams[0] = newElement;
                        CommonSupport.sendNonAckMessage(0,
                                MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.
                                                     getString("discipline_msg"), messageParams));
                        isNew = false;
                        break next;
                    }

                }

                if (isNew) {
                    if (myEvent != null) {
                        // Type 20 fires before the item is added, so listeners still see the old
                        // list; type 40 fires after the add and sort.
                        myEvent.setType(20);
                        fireAttributEvent(myEvent);
                    }
                    ((DefaultListModel)myList.getModel()).addElement(new MVAItem(newElement));
                    if (ENOVServerFlags.isMVAinSheetEditorActivated())
                        isValueChanged = true;

                    // sort according to the XML sort order
                    if (ENOVServerFlags.isMVAUsabilityActivated())
                        sortMVAList();

                    if (myEvent != null) {
                        myEvent.setType(40);
                        fireAttributEvent(myEvent);
                    }

                    invalidate();
                    validate();
                    repaint();
                }
            }
        }
    }

    /**
     * Opens a modal dialog listing the authorized values so the user can pick several. With no
     * authorized values myAuthorizedValues is not rebuilt and keeps whatever it held before.
     */
    protected void functionAdd2() {
        if (b_AuthorizedValues) {
            if (ENOVServerFlags.isMVAUsabilityActivated()) {
                SimpleList mySimpList = null;
                if (father != null && father.getDescribe() != null) {
                    try {
                        // If building the configured list fails, the exception is printed and a
                        // plain SimpleList is used instead.
                        mySimpList = new SimpleList(father.getDescribe().realtype, father.getDescribe().attributename);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mySimpList != null)
                    myAuthorizedValues = mySimpList;
                else
                    myAuthorizedValues = new SimpleList();
            } else {
                myAuthorizedValues = new SimpleList();
            }

            if (ENOVServerFlags.isMVAUsabilityActivated()) {
                try {
                    if (this.myAuthorizedValues != null) {
                        // Sort order 0 shows the values as given; any other order sorts a copy
                        // through Sort, leaving authorizedvalues itself unchanged.
                        int sortOrder = otypesManager.getSortOrder(this.father.getDescribe().realtype, this.father.getDescribe().attributename);
                        trace.println("Sort order from XML = " + sortOrder);
                        if (sortOrder != 0) {
                            Vector vectSorted = Sort(this.authorizedvalues, sortOrder);
                            if (vectSorted != null) {
                                Object[] newAuthorizedValues = new Object[vectSorted.size()];
                                vectSorted.toArray(newAuthorizedValues);
                                myAuthorizedValues.setLeftDatas(newAuthorizedValues);
                            }
                        } else {
                            myAuthorizedValues.setLeftDatas(this.authorizedvalues);
                        }
                    }
                } catch (Exception e) {
                    // On any failure while sorting, the unsorted values are shown.
                    myAuthorizedValues.setLeftDatas(this.authorizedvalues);
                    e.printStackTrace();
                }
            } else {
                //no sorting
                myAuthorizedValues.setLeftDatas(this.authorizedvalues);
            }
        }

        // The dialog is modal, so show blocks until it closes; the OK listener adds the picked
        // values before dispose runs.
        OKCancelCommandDialog okc = new OKCancelCommandDialog(this,
                VpmLanguage.VPMInstanceEditorRB.getString("SelectValue"));
        okc.OKButton.addActionListener(new SelectValueOKListener());
        okc.add("Center", this.myAuthorizedValues);
        okc.setModal(true);
        okc.centerDialog();
        okc.pack();

        //keep the dialog on top when the sheet editor shows its MVA values dialog
        if (ENOVServerFlags.isMVAinSheetEditorActivated() &&
                ApplicationController.getInstance().
                getActiveCATlet() instanceof VPMSheetEditorCATlet &&
                ((VPMSheetEditorCATlet) ApplicationController.getInstance().getActiveCATlet()).getSheetEditor().isMVAValuesDialogPresent()) {

          okc.setAlwaysOnTop(okc.isAlwaysOnTopSupported());

        }
      okc.show();

      okc.dispose();
    }

    private boolean isFromProductEditor() {
        return fromProductEditor;
    }

    private void setFromProductEditor(boolean fromProductEditor) {
        this.fromProductEditor = fromProductEditor;
    }

    /**
     * Routes each button click by its source; only Add returns focus to the list.
     */
    public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == myButtonAdd) {

      functionAdd();
      // put the focus back on the List.
      this.myList.grabFocus();
    }

    else if (evt.getSource() == myButtonAdd2) {

      functionAdd2();

    }

    else if (evt.getSource() == myButtonDelete) {

      functionDelete();
    }
  }

  /**
   * The first call creates the shared event with father as source and type -1; this one object is
   * reused for every later fire with only its type changed. The same listener added twice is
   * called twice.
   */
  public void addAttributListener(attributListener l) {
    if (listenerList == null) {
      listenerList = new Vector(2);
      myEvent = new attributEvent(father, -1);
    }

    listenerList.addElement(l);
  }

  public void removeAttributListener(attributListener l) {
    if (listenerList != null) {
      listenerList.removeElement(l);
    }
  }

  /**
   * Calls listeners from last added to first, on the calling thread.
   */
  protected void fireAttributEvent(attributEvent e) {
    if (listenerList == null) {
      return;
    }

    for (int i = listenerList.size() - 1; i >= 0; i--) {
      ((attributListener) listenerList.elementAt(i)).attributPerformed(e);
    }
  }

  /**
   * Adds the picked values, then fires types 20 and 40 even if nothing was picked; isValueChanged
   * is set only for a non-empty pick with the sheet-editor flag on.
   */
  class SelectValueOKListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object[] dataArray = myAuthorizedValues.getLeftSelectedDatas();
      String[] authorizedvaluesSelect = new String[dataArray.length];
      for (int i = 0; i < dataArray.length; i++) {
        authorizedvaluesSelect[i] = dataArray[i].toString();
      }

      setValues(authorizedvaluesSelect);
      if (ENOVServerFlags.isMVAinSheetEditorActivated()) {
        if (authorizedvaluesSelect != null && authorizedvaluesSelect.length != 0)
            isValueChanged = true;
      }


            if (myEvent != null) {
                myEvent.setType(20);
                fireAttributEvent(myEvent);
            }
            if (myEvent != null) {
                myEvent.setType(40);
                fireAttributEvent(myEvent);
            }

    }
  }

    /**
     * Handles both popup items for one AttributList: Copy and Modify, chosen by the item's label.
     * Both fields refer to the same list, as the constructor is called with this twice.
     */
    private static class PopupMenuActionListener extends AbstractAction implements ClipboardOwner
    {
        private final AttributList attributList;

        AttributList parentComponent = null;

        public PopupMenuActionListener(AttributList attributList, AttributList parentComponent) {
            this.attributList = attributList;
            this.parentComponent = parentComponent;

        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getActionCommand().equals(attributList.copyStr)) {
                // The internal buffer is cleared on each copy and refilled only with the
                // sheet-editor flag on, while the system clipboard always gets the text.
                attributList.Clipboard.clear();
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                String copyString = "";
                Object[] values = attributList.myList.getSelectedValues();
                for (int i = 0; i < values.length; i++) {
                    if (values[i] instanceof MVAItem) {
                        copyString += values[i].toString();
                        if (ENOVServerFlags.isMVAinSheetEditorActivated())
                            attributList.Clipboard.addElement(values[i].toString());
                        if (i != (values.length - 1)) {
                            // Values are joined with the platform line separator: selecting A and
                            // B copies "A", a separator, then "B".
                            copyString += ((String) System.getProperty("line.separator"));
                        }
                    }
                }

                StringSelection sel = new StringSelection(copyString);
                // This action is the clipboard owner, and lostOwnership below does nothing.
                clipboard.setContents(sel, this);
                if (ENOVServerFlags.isMVAinSheetEditorActivated()) {
                    attributList.copyPerformed = true;
                }
            } else if (ae.getActionCommand().equals(attributList.modifyMenuStr)) {
                String oldValue = attributList.myList.getSelectedValue().toString();
                int pos = attributList.myList.getSelectedIndex();
                if (attributList.father != null) {
                    CATJOvalButtonPane.maxCharLength = attributList.father.getDescribe().DBLength;
                }
                String newValue = CATJOvalButtonPane.showInputDialog(this.parentComponent, attributList.modifyPromptTitle,
                                                                     attributList.modifyDialogTitle, oldValue);
                CATJOvalButtonPane.maxCharLength = 0;

                boolean isNew = true;
                DefaultListModel model = null;

                // A cancelled or empty dialog leaves the list as it was.
                if (newValue!=null && newValue.length() > 0) {

                    model = (DefaultListModel) attributList.myList.getModel();
                    int i = 0;
                    String[] messageParams = null;

                    // The duplicate check includes the item being edited, so confirming an
                    // unchanged value shows the duplicate message and keeps the old item.
                    while (i < attributList.myList.getModel().getSize()) {
                        String newElement = newValue.trim();
                        if (!newElement.equals(attributList.myList.getModel().getElementAt(i).toString())) {
                            i++;
                            continue;
                        } else {

                            messageParams = new String[1];
                            messageParams[0] = newElement;
                            CommonSupport.sendNonAckMessage(0,
                                                            MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(
                                    "discipline_msg"), messageParams));
                            isNew = false;
                            break;
                        }

                    }


                    if (isNew) {
                        // Replaces the item in place, so its position is kept, and no sort
                        // follows. Unlike the add paths, isValueChanged is set here regardless of
                        // the sheet-editor flag, and only type 40 fires.
                        model.removeElementAt(pos);
                        model.insertElementAt(new MVAItem(newValue.trim()), pos);
                        attributList.isValueChanged = true;


                        if (attributList.myEvent != null) {
                            attributList.myEvent.setType(40);
                            attributList.fireAttributEvent(attributList.myEvent);
                        }
                    }


                }

            }

        }
        public void lostOwnership(Clipboard clipboard, Transferable contents) {}

    }

    //Listener added for the Mouse Clicks on the list.
    private static class JListListener extends MouseAdapter {

        private final AttributList attributList;

        private JListListener(AttributList attList) {
            super();
            this.attributList = attList;
        }

        public void mouseClicked(MouseEvent me) {

            // A plain button-3 click matches the mask test; a right click with Shift or Control
            // held opens the menu only if the platform reports it as a popup trigger.
            if (me.isPopupTrigger() || me.getModifiers() == java.awt.event.InputEvent.BUTTON3_MASK) {

                if (!attributList.myList.isSelectionEmpty()) {
                    attributList.modifyMenu.setEnabled((attributList.myButtonAdd.isEnabled() == true) && (attributList.b_NewValue == true));
                    attributList.listCntxtMenu.show((Component) me.getSource(), me.getX(), me.getY());
                }

            }
        }
    }

    /**
     * Shared by every instance; writes the sizing and sort diagnostics to the MVA_Sizing trace.
     */
    private static final Trace trace = Trace.getInstance("MVA_Sizing");


    /**
     * Insertion sort into a new Vector using MVAComparator built for the given order; the input
     * array is not changed, and null input returns null. Each value goes before the first element
     * it does not compare greater than: ordering c, a, b ascending gives [c], then [a, c], then
     * [a, b, c]. Equal values end up in reverse input order, and the work grows with the square of
     * the count.
     */
    public Vector Sort(Object[] values, int sortOrder) {
        trace.println("Inside Sort");
        if (values == null) {
            return null;
        }
        MVAComparator myComparator = new MVAComparator(values, sortOrder);
        Vector retVect = new Vector(0);

        for (int j = 0; j < values.length; j++) {
            int index = 0;
            while (index < retVect.size() && myComparator.compare(values[j], retVect.elementAt(index)) > 0) {
                index++;
            }
            retVect.insertElementAt(values[j], index);
        }
        return retVect;
    }


    /**
     * Re-sorts the list in place by the order from the types manager, reusing the same MVAItem
     * objects so their icon paths stay. Lists of zero or one item, or order 0, are left alone, and
     * any exception is printed with the list unchanged if it struck before the clear.
     */
    private void sortMVAList() {
        try {
            if ((myList != null && myList.getModel() != null) && myList.getModel().getSize() > 1) { //no need of sorting incase of zero or only one element.

                if (father != null && father.getDescribe() != null) {
                    trace.println("Real type" + father.getDescribe().realtype);
                    trace.println("Attribute Name of the MVA attribute" + father.getDescribe().attributename);
                    int sortOrder = otypesManager.getSortOrder(father.getDescribe().realtype, father.getDescribe().attributename);

                    // no sorting for sort order 0
                    if (sortOrder != 0) {

                        Object[] existingData = new Object[((DefaultListModel) myList.getModel()).getSize()];
                        ((DefaultListModel) myList.getModel()).copyInto(existingData);
                        Vector vectSorted = Sort(existingData, sortOrder);

                        ((DefaultListModel) myList.getModel()).clear();

                        for (int j = 0; j < vectSorted.size(); j++) {
                            Object value = vectSorted.get(j);
                            ((DefaultListModel) myList.getModel()).addElement(value);

                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Issue while retrieving sort order");
            e.printStackTrace();
        }

    }

    public AttributInterface getAttributInterface() {
        return this.father;
    }


    public JScrollPane getMyScrollPane() {
        return myScrollPane;
    }

    /**
     * Set true by a copy with the sheet-editor flag on and never reset here.
     */
    public boolean isCopyPerformed() {
        return copyPerformed;
    }

    /**
     * Returns the internal Vector itself, which the next copy clears and refills.
     */
    public Vector getClipboard() {
        return Clipboard;
    }

    /**
     * Set by add, delete, select and modify as described at each site, and never reset here.
     */
    public boolean isValueChanged() {
        return isValueChanged;
    }

    /**
     * Updates the values and their flag only; the buttons shown change only when manageButtons
     * runs.
     */
    public void setAuthorizedvalues(String[] authorizedvalues) {
        this.authorizedvalues = authorizedvalues;
        this.b_AuthorizedValues = authorizedvalues != null && authorizedvalues.length > 0;
    }

    public void setB_NewValue(boolean b_NewValue) {
        this.b_NewValue = b_NewValue;
    }

    /**
     * Rebuilds the button column with the same rules as buildRep, reading authorizedvalues and
     * b_NewValue as they are now. It does not revalidate or repaint the panel itself.
     */
    public void manageButtons() {
        this.myPanelButton.remove(this.myButtonAdd);
        this.myPanelButton.remove(this.myButtonAdd2);
        this.myPanelButton.remove(this.myButtonDelete);
        if (authorizedvalues != null && authorizedvalues.length > 0) {
            if (b_NewValue) {
                myPanelButton.add(myButtonAdd);
                myPanelButton.add(myButtonAdd2);
                myPanelButton.add(myButtonDelete);
            } else {
                myButtonAdd2.setAlignmentY(Component.TOP_ALIGNMENT);
                myPanelButton.add(myButtonAdd2);
                myPanelButton.add(myButtonDelete);
            }
        } else {
            myPanelButton.add(myButtonAdd);
            myPanelButton.add(myButtonDelete);
        }
    }

    public JPanel getMyPanelButton() {
        return myPanelButton;
    }

    public JList getMyList() {
        return myList;
    }


    public JPopupMenu getListCntxtMenu() {
        return listCntxtMenu;
    }

  /**
   * Answers the dimension and sort-order questions for the attribute in the sizing and sorting
   * code.
   */
  private ENOVTypesManager otypesManager = null;

  /**
   * Source values for the Select dialog; a non-empty array turns b_AuthorizedValues on.
   */
  String[] authorizedvalues = null;
  /**
   * Rebuilt on each Select click and read by SelectValueOKListener for the picked values.
   */
  SimpleList myAuthorizedValues;
  boolean b_AuthorizedValues = false;
  // if user can add any type


    boolean b_NewValue = true;

  JList myList;
  JButton myButtonAdd;
  JButton myButtonAdd2;
  JButton myButtonDelete;
    JScrollPane myScrollPane;

  Vector Values;

  // The dimension of the JList.
  Dimension myDim = null;

  /**
   * Loaded once when the class is initialized and shared by every instance's buttons.
   */
  private static transient ImageIcon newImg;
  private static transient ImageIcon cutImg;
  private static transient ImageIcon addImg;
  static {
    AttributList.newImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(
        "Resources/new.gif"));
    AttributList.cutImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(
        "Resources/cut.gif"));
    AttributList.addImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(
        "Resources/I_New.gif"));
  }

  /**
   * Shared event reused for every fire, with only its type changed between calls.
   */
  attributEvent myEvent = null;
  /**
   * Source of the attribute description read for sizing, sorting, dialog titles and length limits;
   * may be null.
   */
  AttributInterface father = null;

  private boolean copyPerformed = false;
  /**
   * Holds copied value texts only under the sheet-editor flag; getClipboard hands out this
   * instance.
   */
  private Vector Clipboard = new Vector();
  private boolean isValueChanged = false;
  private JPanel myPanelButton = null;

}
