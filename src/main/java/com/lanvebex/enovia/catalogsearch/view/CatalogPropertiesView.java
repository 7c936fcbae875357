/*
 * Shows a catalog item's attributes in a panel that switches between read mode (Edit button) and
 * edit mode (OK and Cancel buttons). setProperties flattens the attribute nodes of every XNode
 * except the last into parallel name, value and type vectors, keeps them as the baseline
 * curDataXNode_, and rebuilds the embedded DefaultAttributeView and the layout. The OK and Cancel
 * buttons only notify registered ActionListeners with CATALOG_DATA_MODIFIED. actionPerformed then
 * reads errorflg and modifiedflg, which are set only by getModifiedData, so a listener must call
 * getModifiedData during that notification. getModifiedData reads selNode[0], so selNode must be
 * assigned before it runs.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.model.DefaultAttributsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

/**
 * This class sets up the view where the part attributes are
 * displayed.  This catalog item property view is created dynamically.
 * <p>
 */


public class CatalogPropertiesView extends JPanel implements
        ViewInterface, ActionListener {

    /**
     * The model for the this view.
     */
    private DefaultAttributsModel model_;

    /**
     * The module that creates and draws the components of the property view.
     */
    private DefaultAttributeView view_;

    /**
    * This is used internally to track all of the trace statements.
    */
    private Trace trace = Trace.getInstance("CatalogSearchView");

    /**
     * The part type determines the name of the attribute.
     */
    private String partType_ = "MyChapter";

    /**
     * The ok button.
     */
    private CATJOvalButton okButton_;

    /**
     * The cancel button.
     */
    private CATJOvalButton cancelButton_;

    /**
     * The edit button.
     */
    private CATJOvalButton editButton_;

    /**
     * The button panel.
     */
    private Box buttonPanel_;

    /**
     * The title banner of the view.
     */
    private CATJBanner viewBanner_;


    /**
     * This is the full XNode corresponding to the currently displayed data.
     */
    private XNode curDataXNode_;

    /**
     * Constant representing the okay button.
     */
    public static final String OK = BaseLanguage.getWidgetsString(
            "Button_OK");

    /**
     * Constant representing the cancel button.
     */
    public static final String CANCEL =
             BaseLanguage.getWidgetsString("Button_Cancel");

    /**
     * Constant representing the edit button.
     */
    public static final String EDIT =
             EnoviaLanguage.getCatalogString("Button_Edit");

    /**
     * Constant representing the title of this view.
     */
    public static final String VIEW_LABEL =
             EnoviaLanguage.getCatalogString("keywordValuesTabTitle");

    /**
     * The name of the chapter is stored with this string.
     */
    public static final String CHAPTER_NAME =
             EnoviaLanguage.getCatalogString("chapterName");

    /**
     * The action command string that the container listens to.
     */
    public static final String CATALOG_DATA_MODIFIED = "CatalogDataModified";

    /**
     * The action command string that the container listens to.
     */
    public static final String CATALOG_LOCK = "Catalog_lock";

    /**
     * The action command string that the container listens to.
     */
    public static final String CATALOG_UNLOCK = "Catalog_unlock";

    /**
     * The string representing a locked state.
     */
    public static final String LOCKED = "locked";
    public static final String TMP_LOCKED = "tmp_locked";

    /**
     * The string representing a unlocked state.
     */
    public static final String UNLOCKED = "unlocked";

    /**
     * The string representing a lock failure.
     */
    public static final String LOCK_FAILED = "lock_failed";

    /**
     * The string representing an unlock failure.
     */
    public static final String UNLOCK_FAILED = "lock_failed";


    /**
     * The string representing properties locked by other user
     */
    public static final String LOCKEDBYOTHER = "Catalog_lock";


    /**
     * The current string describing the locked status.
     */
    private String lockStatus_;

    /**
     * Since this is my listener, I need to store the listeners.
     */
    private Vector Listeners = null;

     /** to know if cancel button is clicked **/
    public boolean CANCEL_FLG = false;

     /** to know if Data modified **/
    public boolean modifiedflg = false;

     /** to know an error occured during the data modification **/
    public boolean errorflg = false;

    /**
     * to get back the attribute value set for this node .
     */
    public XNode[] selNode = null;



// Local i18N
    private static String msg_invalid_value
         = EnoviaLanguage.CatalogRB.getString( "str_invalid_value" );


    /**
     * This creates the panel, initialized with a start model.
     * <p>
     * @param model The start model.  It is not used.
     */
    public CatalogPropertiesView(StartingModel model) {

        // The constructor builds only the empty model, buttons and banner; the attribute view does
        // not exist until setProperties runs, so getXNode returns null before then.
        trace.println("constructing CatalogPropertiesView");

        model_ = new DefaultAttributsModel();

        // BorderLayout matches the three regions that setProperties fills: banner north, attribute
        // view center, buttons south.
        setLayout(new BorderLayout());

        setBorder(BorderFactory.createRaisedBevelBorder());
        // The buttons are created once here and reused on every setProperties call, so their
        // listeners are registered only once.
        constructButtonPanel();

        viewBanner_ = new CATJBanner(VIEW_LABEL);
    }


   /**
    * This method simply constructs the button panel.
    */
   private void constructButtonPanel() {
        buttonPanel_ = Box.createHorizontalBox();
        CATJZoneSeparator localZoneSeparator = new CATJZoneSeparator();

        okButton_ = new CATJOvalButton(OK);
        editButton_ = new CATJOvalButton(EDIT);
        cancelButton_ = new CATJOvalButton(CANCEL);

        localZoneSeparator.add(okButton_);
        localZoneSeparator.add(editButton_);
        localZoneSeparator.add(cancelButton_);

        // The view listens to its own buttons, and actionPerformed tells them apart by comparing
        // the event source.
        okButton_.addActionListener(this);

        editButton_.addActionListener(this);
        cancelButton_.addActionListener(this);

        buttonPanel_.add(localZoneSeparator);
    }


    /**
     * This will allow access to the data and returns a
     * fully constructed XNode.
     *
     * @return returns the current XNode.
     */
   public XNode getXNode() {
        XNode localDataXNode = null;

        // now to get an XNode
        if (view_ != null) {
            // Only the current part type is passed as the element name, so the returned XNode
            // covers that single element.
            String[] arrayOfString = new String[] { partType_ };
            localDataXNode = view_.getModifyXNode(arrayOfString, false);
        }
        return localDataXNode;
    }

    /**
     * This sets the properties for the panel when not editable.
     *
     * @param arrayOfXNode One or more array of XNodes.
     *                     Each XNode represents a row of data.
     */
   public void setProperties(XNode[] arrayOfXNode) {
        // will be not editable
        setProperties(arrayOfXNode, false);
    }


    /**
     * Rebuilds the whole view on each call and discards the previous DefaultAttributeView along
     * with any unsaved edits in it. When the array is null or empty, partType_ keeps its earlier
     * value, which starts as "MyChapter".
     */
    public void setProperties(XNode[] arrayOfXNode,
            boolean editable) {

        Vector attributeNames = new Vector();
        Vector attributeValues = new Vector();
        Vector attributeTypes = new Vector();
        boolean attributeEditable = false;

        if ((arrayOfXNode != null) && (arrayOfXNode.length > 0)) {
            // The last XNode is the node the user selected, and it names the part type. For
            // example, with three XNodes the type comes from index 2 while the attributes come
            // from indexes 0 and 1.
            partType_ = arrayOfXNode[arrayOfXNode.length - 1].Name;
            trace.println("Viewing properties for : " + partType_);
        }

        if (editable) {
            attributeEditable = true;
        }

        // This trawls through all the nodes and gets the
        // ones we want.
        
        buildAttributeLists(arrayOfXNode, attributeNames, 
                attributeValues, attributeTypes);

        // Gotta build the XNode

        curDataXNode_ = StandardPartsXNodeHelper.getXNodeFromAttributes(
                attributeValues, attributeNames, partType_, partType_);

        // I guess Now I can fill the view.

        model_.initialize(partType_, attributeNames, attributeValues,
                attributeTypes);
        // A new view is built on every call rather than refilled.
        view_ = new DefaultAttributeView("read", null, model_, partType_);

        view_.InitializeView();

        // In editable mode, partType_ is the only name put in editNames; otherwise the vector
        // stays empty and fillFields gets no editable element.
        Vector editNames = new Vector();
        if (attributeEditable) {
            editNames.addElement(partType_);
            trace.println("make element " + partType_ + " editable");
        }
        curDataXNode_.Nodes[0].DerivedType = ""; // reset value from previous set
        view_.fillFields(curDataXNode_, editNames);


        // This view carries the buttons.

        setViewEditable(attributeEditable);

        // The embedded toolbar is hidden because this panel supplies its own OK, Edit and Cancel
        // buttons.
        view_.setVisibleToolBar(false);
        // A blank or null part type falls back to the bare label. For example, "Bolt" gives "Bolt
        // : " followed by VIEW_LABEL.
        if ((partType_ != null) && (partType_.trim().length() > 0)) {

            viewBanner_.setText(
                    new StringBuffer().append(partType_).append(" : ").append(
                            VIEW_LABEL).toString());
        } else {
            viewBanner_.setText(VIEW_LABEL);
        }

        // Clearing first keeps repeated setProperties calls from stacking old banners and views
        // inside the panel.
        removeAll();
        add(viewBanner_, BorderLayout.NORTH);
        add(view_, BorderLayout.CENTER);
        add(buttonPanel_, BorderLayout.SOUTH);
    }


    /**
     * This sets the view as editable and does a few other things.
     *
     * @param editable The boolean that can turn this view off and on.
     */
    private void setViewEditable(boolean editable) {
        // The vector holds partType_ in edit mode and is empty in read mode; enableXNode receives
        // it to turn field editing on or off.
        Vector editVector = new Vector();
        if (editable) {
            editVector.addElement(partType_);
        }
        // Edit mode shows OK and Cancel and hides Edit; read mode shows only Edit.
        if (editable) {
            okButton_.setVisible(true);
            cancelButton_.setVisible(true);
            editButton_.setVisible(false);
        } else {
            okButton_.setVisible(false);
            cancelButton_.setVisible(false);
            editButton_.setVisible(true);
            
            // Only the exact string "1" enables Edit. Null or any other status, including the
            // LOCKED constants, leaves it disabled.
            if ((lockStatus_ == null) || (!lockStatus_.equals("1"))){
                 editButton_.setEnabled( false );
            } else {
                 editButton_.setEnabled( true );
             }
        }
        // Uses view_ and curDataXNode_, so it relies on setProperties having run first.
        view_.enableXNode(curDataXNode_, editVector);
    }


    /**
     * This routine parses an array of XNodes and removes
     * all requisite attribute information into vectors.
     * This ignores the last node.  The last node
     * is the originally selected node by the user
     * but does not contain the cached results from the
     * backend.
     *
     * @param arrayOfXNode The array of XNode objects to read the
     *        attribute information from.
     * @param attributeNames The vector of Attribute names discovered
     * @param attributeValues The vector of attribute values.
     * @param attributeTypes The vector of attribute types.
     */
     private void buildAttributeLists(XNode[] arrayOfXNode,
            Vector attributeNames, Vector attributeValues,
            Vector attributeTypes) {

        String attrVal;

        XNode curXNode;

        // Gives 0 for a null array and length minus one otherwise. For example, three XNodes are
        // read at indexes 0 and 1, and a single XNode yields empty lists.
        int numElements = 0;
        if (arrayOfXNode != null) {
            numElements = arrayOfXNode.length;
        }
        if (numElements > 0) {
            // Skip the selected node
            numElements--;
        }

        for (int i = 0; i < numElements; i++) {
            curXNode = arrayOfXNode[i];

            // Each Node adds exactly one entry to each of the three vectors, so index k refers to
            // the same attribute in all of them. Duplicate names are appended as they are.
            for (int j = 0; j < (curXNode.Nodes).length; j++) {
                Node curNode = curXNode.Nodes[j];

                attributeNames.addElement(curNode.Name);
                attributeTypes.addElement(curNode.Type);

                attrVal = StandardPartsXNodeHelper.findAttribute(curNode, "value");
                if (attrVal != null) {
                    trace.println("Value of property " + curNode.Name + " is " + attrVal);
                } else {
                    // missing values are stored as empty strings
                    trace.println("keyword " + curNode.Name + " has no value");
                    attrVal = "";
                }
                attributeValues.addElement(attrVal);
            }
        }
    }

    /**
     * Handle the action when the selected property modified.
     */

    public XNode getModifiedData() {

        // Returns null when nothing changed, when a value fails validation, or when there is no
        // view or baseline yet.
        XNode localDataXNode = null;
        int changed = 0;
        XNode modifiedXnode = getXNode();
        String type = "";

        // If I don't have anything to give, I can not give it to you.

        if ((modifiedXnode != null) && (curDataXNode_ != null)) {
            // The baseline attribute names drive the loop. Each trimmed name is looked up in both
            // the baseline and the edited XNode.
            Vector attributeNames = StandardPartsXNodeHelper.getAttrNames(
                    curDataXNode_);
            Vector names = new Vector();
            Vector values = new Vector();

            for (int i = 0; (attributeNames != null)
                    && (i < attributeNames.size()); i++) {
                String attr = ((String) attributeNames.elementAt(i)).trim();
                String curVal = StandardPartsXNodeHelper.findAttribute(
                        curDataXNode_, attr);
                String newVal = StandardPartsXNodeHelper.findAttribute(
                        modifiedXnode, attr);

 // The type is read by the same index i used for the attribute names, so selNode[0]'s nodes must
 // be in the same order. When selNode[0] is null, type keeps the value from the previous
 // iteration, which is "" at the start.
 if ( selNode[0] != null ) type = selNode[0].Nodes[i].Type;

// condition ===> The field is not empty and the type is a valid one
 if ( !newVal.equals("")  &&  !type.equals("")) {

// Integer field check
 if ( type.equalsIgnoreCase("Integer")) {
 // Parsing only checks the format and the number itself is discarded. "12" passes, while "12a"
 // shows the message, sets errorflg and returns null without comparing the remaining attributes.
 try {
       Integer dummy = new Integer( newVal );
       int t_toto = dummy.intValue();
  } catch (NumberFormatException n) {

         // on affiche un msg d'erreur
         trace.println( "Incorrect Integer format \n" );
         CommonSupport.sendNonAckMessage ( 1,
                                      msg_invalid_value);
         errorflg = true;
         return localDataXNode;
    }// catch
} // if Integer

// Real field value
 if ( type.equalsIgnoreCase("Real")) {
 // Same check for Real fields: "3.5" and "1e3" pass, "3,5" fails. Empty values skip both checks.
 try {
       Double dummyD = new Double( newVal );
       double t_toto = dummyD.doubleValue();
  } catch (NumberFormatException n) {

         // on affiche un msg d'erreur
         trace.println( "Incorrect Double format \n" );
         CommonSupport.sendNonAckMessage (1, msg_invalid_value);
         errorflg = true;
         return localDataXNode;
    }// catch
 } // if Real
// control done....
} //  if  ( !newVal.equals("")

                // Values are compared as strings, so "5" changed to "05" counts as a modification.
                if (!curVal.equals(newVal)) {
                    trace.println("Value of attribute " + attr
                            + " was changed from " + curVal + " to " + newVal);
                    changed = 1;
                    names.addElement(attr);
                    values.addElement(newVal);
                }
            }

            // The result holds only the changed attributes and carries the edited node's Name and
            // Type. modifiedflg is set only here and is not cleared when nothing changed.
            if (changed != 0) {
                modifiedflg = true;
                trace.println("keywords were modified, update required");
                localDataXNode = 
                StandardPartsXNodeHelper.getXNodeFromAttributes(values, 
                names, modifiedXnode.Name, modifiedXnode.Type);
            } else {
                trace.println("keywords were not modified, no update");
            }
        } else {
            trace.println("No data detected");
        }
        return localDataXNode;
    }


    /**
     * Handle the action when the users clicked mouse button.
     */
    public void actionPerformed(ActionEvent e) {

       // Button OK
        if (e.getSource() == okButton_) {

            trace.println("Ok button pressed");
            // Listeners run synchronously, so any flags they set through getModifiedData are
            // visible right after this call.
            fireAction(CATALOG_DATA_MODIFIED);
            // On a validation error the view stays in edit mode, and the flag is cleared so the
            // next OK press starts fresh.
            if ( errorflg ){
                setViewEditable(true);
                errorflg = false;
                return;
            }

            // With no modification the view returns to read mode. With a modification the view is
            // left as it is and only the flag is reset.
            if ( ! modifiedflg ) {
               // no error detected
               setViewEditable(false);

            } else {
               modifiedflg = false;
            }
        }

       // Button Cancel
       if (e.getSource() == cancelButton_) {
            trace.println("Cancel button pressed");
            // CANCEL_FLG is true only while the listeners run, so they can tell Cancel from OK
            // even though both send the same command. Cancel does not itself switch the view back
            // to read mode.
            CANCEL_FLG = true;
            fireAction(CATALOG_DATA_MODIFIED);
            CANCEL_FLG = false;
       }

        if (e.getSource() == editButton_) {
            trace.println("Edit button pressed");
            // Edit only swaps the buttons and enables the fields; it fires no lock command.
            setViewEditable(true);
        }
    }


   /**
    * Only the "enableButtons" property has an effect, and it re-enables the OK button.
    */
   public void propertyChange(PropertyChangeEvent propchangeevent) {

        trace.println("( - Catalog property view) propertyChange : " +
                propchangeevent.getPropertyName());

        if (propchangeevent.getPropertyName().equals("enableButtons")) {
            trace.println("Enabling OK button");
            okButton_.setEnabled(true);
        }
    }

 
   /**
    * This panel is itself the component handed to the container.
    */
   public Component getGUI() {
        return this;
    }

    /*********************************************************************
    * Methods for ActionListener behavior.
    *********************************************************************/

    /**
     * Adds an ActionListener to this object.
     *
     * @param actionlistener the ActionListener to be added
     */
    public synchronized void addActionListener(ActionListener actionlistener) {
        // The listener list is created on first registration.
        if (Listeners == null) {
            Listeners = new Vector(1);
        }
        // Duplicates are allowed, so a listener added twice is notified twice.
        Listeners.addElement(actionlistener);
    }


    /**
     * Removes an ActionListener from this object.
     *
     * @param actionlistener the ActionListener to be removed
     */
    public synchronized void removeActionListener(ActionListener
            actionlistener) {
        if (Listeners != null) {
            // removeElement drops only the first matching registration.
            Listeners.removeElement(actionlistener);
        }
    }


    /**
     * Notifies all of it's listeners that an action has been performed.
     * All registered listeners have their actionPerformed method called,
     * with a newly instantiated ActionEvent as the parameter.
     */
    public void fireAction(String s) {
        if (Listeners == null) {
            return;
        }

        Vector clone = null;

        synchronized (this) {
            // Dispatch uses a copy taken under the lock, so listeners may add or remove listeners
            // without disturbing this loop.
            clone = (Vector) Listeners.clone();
        }

        // The same event object, with id 0 and command s, is passed to every listener.
        ActionEvent actionevent = new ActionEvent(this, 0, s);

        for (int i = 0; i < clone.size(); i++) {
            ActionListener listener = (ActionListener) clone.elementAt(i);
            // Listeners are called in registration order.
            listener.actionPerformed(actionevent);
        }
    }


    /**
     * Sets the current lockStatus_.
     *
     * @param s The string denoting the lock status.
     * "1" enables the edit button.
     */
    public void setLockStatus(String s) {
        // The status is only stored here; it takes effect the next time the view enters read mode
        // through setViewEditable(false).
        lockStatus_ = s;
    }
}
