/*
 * Builds and drives the Swing input widget for one attribute described by an AttributeIDL.
 * buildInputRep picks a text field, unit field, expandable text, list, combo box or calendar field
 * and records the choice in typeInputRep (10 text, 15 list, 20 combo, 25 date), which most methods
 * then switch on. Values come in through the setValue overloads (CORBA Any, String or Object) and
 * go out through getValue, getAnyValue and getInternalValue. Widget callbacks are turned into
 * notifications on one shared attributEvent sent to registered attributListeners, and the
 * valueChange, modifyValueChange, modifiedByKey, count and arrowKeyPressed flags decide which
 * events fire. The constructor must build the widget before setValue and setRepName run, and
 * getLabel must create the label before updateRep is reached.
 */
package com.lanvebex.vpm.base.awt;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJExpandableText;
import com.lanvebex.catweb.base.swing.CATJUnitTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.base.util.AttributeTrimService;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * Acts as its own listener for every widget it builds, so all widget callbacks below land on this
 * one object and share its flags; it also listens to its AttributList and forwards that list's
 * events through attributPerformed.
 */
public class AttributComponent implements DocumentListener , ItemListener , FocusListener , AttributInterface , Serializable , attributListener , KeyListener , ActionListener ,MouseListener{

    private static final Image mandatoryImg = ImageLoader.loadImagefromClassRoot("Resources/priority.gif");
    private static final String label_4 	= VpmLanguage.VPMInstanceEditorRB.getString("label_type_4");
    private static final String label_8 	= VpmLanguage.VPMInstanceEditorRB.getString("label_type_8");
    private static final String label_300 	= VpmLanguage.VPMInstanceEditorRB.getString("label_type_300");
    /**
     * Length threshold for string attributes: a length up to 50 gets a single-line
     * NoFocusJTextField, and a larger one gets a CATJExpandableText.
     */
    private static final int JTextFieldBound = 50;

    /**
     * Created when the first listener is added and reused for every notification; only its type is
     * changed before each fire, and its source is this component.
     */
    attributEvent myEvent=null;

    AttributeIDL describe;
    private transient Vector listenerList=null;
    /**
     * Code of the widget kind chosen by buildInputRep: 10 text, 15 list, 20 combo box, 25 date; it
     * is -1 only until buildInputRep assigns it, and the switches do nothing for -1.
     */
    private int typeInputRep=-1;

    JLabel jAlias=null;

    /**
     * Set when the user has changed the value and a type 40 commit is still owed; focusLost fires
     * that commit once and clears the flag, and a setValue call with valueChange false also clears
     * it.
     */
    private boolean valueChange= false;

    /**
     * While false, document and item events caused by programmatic updates are not reported as
     * edits; each setValue overload sets it from its argument and puts it back to true on exit.
     */
    private boolean modifyValueChange = true;

    // cancel modification made from keyboard.
    // because this attribution will lead to setValue().
    private boolean modifiedByKey = false;

    private boolean editStatus = true;  // true equals RW mode, false equals RO mode
    /**
     * Effective editability last applied to the widget, describe.updatable AND editStatus;
     * updateRep reapplies it after reloading values.
     */
    private boolean resultEdit = true;
    XNode myXnode = null;
    private String old_val, new_val;
    private Font italicFont = new Font("Default",java.awt.Font.ITALIC, 12);

    // component Name
    private String objectCompName;

    //Text
    NoFocusJTextField myTextRep=null;

    //ComboBox
    private com.lanvebex.catweb.base.swing.CATJComboBox myComboRep = null;
    //List
    private AttributList myListRep=null;

    //date
    private CATJCalendarTextField myDateRep=null;
    //Used for comment
    private CATJExpandableText myExpandableText=null;

    // used for real values with units
    private com.lanvebex.catweb.base.swing.CATJUnitTextField myUnitTextField = null;

    /**
     * Counts combo selections so the type 40 commit for one user choice fires once, either from
     * itemStateChanged or from focusLost but not both; keyPressed resets it to 1.
     */
    private int count =1;
    /**
     * True between an up or down arrow key press and its release, so browsing the combo list with
     * arrows does not fire a commit for each item passed.
     */
    private boolean arrowKeyPressed=false;

    private Trace myTrace = Trace.getInstance("IdentityCardTrace");
    private Trace attrTrimTrace = Trace.getInstance("AttributeTrimTrace");

    /**
     * Icon properties shared by all instances, loaded on first use by GetAttributeIcon.
     */
    private static com.lanvebex.catweb.base.util.ExtendedProperties oIconsFile = null;

    /**
     * Uses an empty component name, so setRepName names the widget "@" followed by the attribute
     * name.
     */
    public AttributComponent (AttributeIDL describe) {
	    this (describe, "");
    }

    /**
     * Used in the focus traces; gives "none" when there is no describe.
     */
    public String toString() {
        if(this.describe == null)
            return "none";
        return this.describe.alias;
    }

    /**
     * Order matters: buildInputRep sets typeInputRep and creates the widget that setValue and
     * setRepName switch on, and the initial value is applied with valueChange false so it does not
     * count as a user edit.
     */
    public AttributComponent(AttributeIDL describe, String objectCompName) {
        this.objectCompName = objectCompName;
        this.describe = describe;
        this.buildInputRep (this.describe);
        this.setValue(describe.value,false);
        this.setRepName();
    }

    /**
     * Updates the input representation depending on the new describe
     */
    public void modifyAttributDef (AttributeIDL describe) {
        // modifyValueChange stays false while updateRep reloads combo items, so the document and
        // item events raised by that reload are not reported as edits; valueChange is cleared for
        // the same reason.
        this.describe = describe;
        modifyValueChange = false;
        valueChange= false;
        updateRep();
        modifyValueChange = true;
    }


    public String getComponentName() { return objectCompName;}

    public int getTypeRep() { return typeInputRep;}
    public AttributeIDL getDescribe() { return describe;}

    public void addAttributListener(attributListener listener) {
        // Only updatable attributes and hyperlinks (vpmtype 2) accept listeners; buildInputRep
        // forces updatable to false for hyperlinks, so the second test is what lets them be
        // listened to.
        if (describe.updatable || describe.vpmtype == 2) {
            if (listenerList ==null) {
                listenerList = new Vector(2);
                myEvent = new attributEvent(this,-1); /* first time*/
            }
            listenerList.addElement(listener);

            // the input representation is only registered for the first listener
            if (listenerList.size() >1) return;

            // The component hooks itself to its widget once; later listeners only join
            // listenerList and are reached through fireAttributEvent. A unit field (case 10 with
            // neither text widget set) gets no document listener.
            switch (typeInputRep){
                case 10:
                    if(myTextRep != null)
                        myTextRep.getDocument().addDocumentListener(this);
                    else if (myExpandableText != null)
                        myExpandableText.getDocument().addDocumentListener(this);
                    break;
                case 15:
                    myListRep.addAttributListener(this);
                    break;
                case 20:
                    myComboRep.addItemListener(this);
                	break;
                case 25:
                    if (myDateRep != null)
                        myDateRep.getDocument().addDocumentListener(this);
                    break;
            }
        }
    }

    public void removeAttributListener(attributListener listener) {
        // remove listeners from input representation.
        // Thus we can free these models in order to improve management memory.

        if (describe.updatable || describe.vpmtype == 2) {
            // Widget hooks are removed only when the last listener leaves; if no listener was ever
            // added, listenerList is null and the code goes straight on to unhooking.
            if (listenerList!=null) {
                int index = listenerList.indexOf(listener);
                if( index != -1){
                    listenerList.removeElementAt(index);
                }
                if (listenerList.size() >0)
                            return;
                }

            // Text widgets share the unhook code after the switch, so case 10 breaks out while the
            // other cases return directly.
            switch (typeInputRep){
                case 15:
                    myListRep.removeAttributListener(this);
                    return;
                case 20:
                    myComboRep.removeItemListener(this);
                    return;
                case 25:
                    if (myDateRep != null)
                        myDateRep.getDocument().removeDocumentListener(this);
                    return;
                case 10:
                    break;
                default: return;
            }

            if(myTextRep != null)
                myTextRep.getDocument().removeDocumentListener(this);
            else if (myExpandableText != null)
                myExpandableText.getDocument().removeDocumentListener(this);
        }
    }

        public void resetValue(){
        // A hyperlink shows the linked node's name, so setXNode must have been called first; other
        // types restore the value held in describe. Both paths pass valueChange false, which
        // clears any pending edit.
        if (describe.vpmtype == 2){ // hyperlink
            setValue(myXnode.Name, false);
        }
        else{
            setValue(describe.value, false);
        }
        }

    /*
    * Methods get/setModel can be generally used only when typeInputRep is the text representation.
    */


    public void setModel(Object model) {
        // Swaps the data model under the current widget; the argument must be of the model type
        // that widget uses, or the cast fails.
        switch (typeInputRep ) {
            case 15:
                myListRep.setModel((AbstractListModel)model);
                break;
            case 20:
                myComboRep.setModel((ComboBoxModel)model);
                break;
            // No break here, so this falls into case 10. buildInputRep creates only one widget per
            // component, so for a date both text widgets are null and only the date document is
            // replaced.
            case 25:
                if(myDateRep != null) myDateRep.setDocument((javax.swing.text.Document)model);
            case 10:
    if (myTextRep != null)
                myTextRep.setDocument((javax.swing.text.Document)model);
                else if (myExpandableText != null)
                myExpandableText.setDocument((javax.swing.text.Document)model);
                break;
        }
    }

    public Object getModel() {
        Object model=null;
        switch (typeInputRep ) {
            case 15:
                model = myListRep.getModel();
                break;

            case 20:
                model = myComboRep.getModel();
                break;

            // Falls into case 10 as in setModel; both text widgets are null for a date, so the
            // date document is returned. Any other typeInputRep gives null.
            case 25:
                if(myDateRep != null) model = myDateRep.getDocument();
            case 10:
                if (myTextRep != null)
                    model = myTextRep.getDocument();
                else if (myExpandableText != null)
                    model = myExpandableText.getDocument();
                break;
        }
        return model;
    }


    /**
     * Applies the value as a visible change: modifyValueChange stays true, so the widget's
     * document or item events are reported to listeners.
     */
    public void setValue(Any val) {
        setValue(val, true);
    }

    /**
     * Converts the Any to a String with VpmUtilities and routes it to the current widget; unlike
     * the String and Object overloads, this one also clears modifiedByKey on exit.
     */
    public void setValue(Any val, boolean valueChange) {
        modifyValueChange = valueChange;
        if (!modifyValueChange) this.valueChange= false;
        switch (typeInputRep) {
            case 10:
                if (myTextRep != null){
                    myTrace.println("In JTEXTFIELD of Attribute component");
                    myTrace.println("The Default value = "+ VpmUtilities.convertAnyToString(val));
					// Float attributes are reformatted with a US-locale DecimalFormat, so the
					// separator is always a point and at least one fraction digit shows: "3"
					// becomes "3.0" and "2.50" becomes "2.5". Null or empty text is set unchanged.
					if (describe.vpmtype == 8){//FloatType               
						java.text.DecimalFormat df = new java.text.DecimalFormat("0.0###########", new java.text.DecimalFormatSymbols(java.util.Locale.US));
						if(VpmUtilities.convertAnyToString(val)==null || VpmUtilities.convertAnyToString(val).equals("")){
							myTextRep.setText(VpmUtilities.convertAnyToString(val));
						}else{
							String decimal = df.format(Double.parseDouble(VpmUtilities.convertAnyToString(val)));
							myTextRep.setText(decimal);
						}
					}
					else{
						myTextRep.setText(VpmUtilities.convertAnyToString(val));
					}
                    // Hyperlink values are shown in italics.
                    if (describe.vpmtype == 2)
                        myTextRep.setFont(italicFont);
                }

            else if (myUnitTextField != null) {
              // if it is a real number.
              myTrace.println("Setting the value in the CATJUnitTextField");
            // The unit field takes a double, so the text is parsed first; a UnitException from the
            // field is only printed.
            Double d = new Double(VpmUtilities.convertAnyToString(val));
            double value = d.doubleValue();
            myTrace.println("double value = "+value);
              try {
                  myUnitTextField.setValue(value);
              } catch (com.lanvebex.catweb.base.unit.UnitException e) {
		e.printStackTrace();
              }
            }
            else if (myExpandableText != null)
                myExpandableText.setText(VpmUtilities.convertAnyToString(val));
                break;
            case 15:
                        // List values arrive as a sequence, and the list is cleared before the new
                        // values are set.
                        myListRep.clear();
                        myListRep.setValues(VpmUtilities.convertSequenceToStringArray(val));
                    // Attribute icons if available
                    if (describe.nIconIndexes.length > 1) {
                        // Entry 0 of nIconIndexes is skipped and entry i+1 gives the icon for
                        // position i: for {x, 3, 0} the array holds the path for index 3 and then
                        // null, since GetAttributeIcon returns null below 1.
                        String[] icon_array = new String[describe.nIconIndexes.length-1];
                        for (int i=0; i<icon_array.length; i++)
                                icon_array[i] = GetAttributeIcon(describe.nIconIndexes[i+1]);
                        myListRep.setIconsPaths(icon_array);
                    }
                break;
            case 20:
	    		{
		                    // For items {A, B} and value C, the list becomes {A, B, C} with C
		                    // selected, so a combo can show a value outside its authorized values.
		                    String value=VpmUtilities.convertAnyToString(val);
		                    int size = myComboRep.getItemCount();
					boolean found = false;
		                    for (int i=0; i<size && !found; i++)
		                            {
		                                if (value.equals((String)myComboRep.getItemAt(i)))
		                                found = true;
              		              }
				    // add the value to the list when it is not there yet
				    		if(!found) 
		                                 myComboRep.addItem(value);
		                  myComboRep.setSelectedItem(value);
		    		}
                break;
            case 25:
                // Dates travel as seconds since the epoch and Date takes milliseconds, hence the
                // factor 1000: "86400" shows the date one day after the epoch. A negative number,
                // such as the -1 that getAnyValue writes for no date, or text that is not a number
                // clears the field.
                long value;
                try {
                    value=Long.parseLong(VpmUtilities.convertAnyToString(val));
                    if (value >=0)
                        myDateRep.setDate(new Date(value*1000));
                    else myDateRep.clearDateAndField();
                } catch (final NumberFormatException ex) {
                    myDateRep.clearDateAndField();
                }
                break;
        }

            // Restores normal reporting for later user edits.
            modifyValueChange = true;
            modifiedByKey = false;
    }


    public void setValue(String val) {
        setValue(val, true);
    }

    public void setValue(String val, boolean valueChange) {
        modifyValueChange = valueChange;
        if (!modifyValueChange) this.valueChange= false;
        // Same routing as the Any overload, but with no float formatting and no unit field branch;
        // a combo value is only selected and is not added to the items.
        switch (typeInputRep) {
            case 10:
                if (myTextRep != null){
                        myTextRep.setText(val);
                        if (describe.vpmtype == 2)
                                myTextRep.setFont(italicFont);}
	            else if (myExpandableText != null)
                    myExpandableText.setText(val);
                break;
            case 15:
                        myListRep.setValues(val);
                    // Attribute icons if available
                    if (describe.nIconIndexes.length > 1) {
                        String[] icon_array = new String[describe.nIconIndexes.length-1];
                        for (int i=0; i<icon_array.length; i++)
                            icon_array[i] = GetAttributeIcon(describe.nIconIndexes[i+1]);
                        myListRep.setIconsPaths(icon_array);
                    }
                break;
            case 20:
                myComboRep.setSelectedItem(val);
                break;
            case 25:
                long value;
                try {
                    // Null or empty text clears the date; text that is not a number leaves the
                    // field as it was, because the exception is ignored.
                    if (val == null || val.length()<=0) {
                        myDateRep.clearDateAndField();
                        break;
                    }
                    value=Long.parseLong(val);
                    if (value >=0)
                        myDateRep.setDate(new Date(value*1000));
                    else myDateRep.clearDateAndField();
                } catch (NumberFormatException ex) {/* IGNORE */}
                break;
        }
            // Only modifyValueChange is restored here; modifiedByKey is left to keyReleased, which
            // sets and clears it around its call to this overload.
            modifyValueChange = true;
    }

    public void setValue(Object val) {
        setValue(val, true);
    }

    public void setValue(Object val, boolean valueChange) {
        modifyValueChange = valueChange;
        if (!modifyValueChange) this.valueChange= false;

        // Casts to the type each widget takes: String for text and String[] for a list, while the
        // combo takes the object as is.
        switch (typeInputRep) {
            case 10:
                if (myTextRep != null){
                        myTextRep.setText((String)val);
                    if (describe.vpmtype == 2)
                        myTextRep.setFont(italicFont);
                }
                else if (myExpandableText != null)
                    myExpandableText.setText((String)val);
                break;
            case 15:
                        myListRep.setValues((java.lang.String[])val);
                    // Attribute icons if available
                    if (describe.nIconIndexes.length > 1) {
                        String[] icon_array = new String[describe.nIconIndexes.length-1];
                                for (int i=0; i<icon_array.length; i++)
                                        icon_array[i] = GetAttributeIcon(describe.nIconIndexes[i+1]);
                        myListRep.setIconsPaths(icon_array);
                    }
                break;
            case 20:
                myComboRep.setSelectedItem(val);
                break;
            case 25:
                long value;
                try {
                    // For a date, null or empty input leaves the field untouched, whereas input
                    // that is not a number clears it.
                    if (val == null || val.toString().length()<=0) break;
                    value=Long.parseLong(val.toString());
                    if (value >=0)
                        myDateRep.setDate(new Date(value*1000));
                    else myDateRep.clearDateAndField();
                } catch (final NumberFormatException ex) {
                    myDateRep.clearDateAndField();
                }
                break;
        }
            modifyValueChange = true;
    }


    public Any getAnyValue() {
        // A fresh Any from the ORB; if typeInputRep matches no case, it is returned empty.
        Any value = ORB.init().create_any();
        switch (typeInputRep) {
            case 10:
                String s = null;
	   	boolean isEditable = false;
                if(myTextRep != null){
			s = myTextRep.getText();
                	isEditable = myTextRep.isEditable();
		}
                else if (myUnitTextField != null) {
                    myTrace.println("Value from the unittextfield = "+myUnitTextField.getValue());
                    s = String.valueOf(myUnitTextField.getValue());
		    isEditable = myUnitTextField.isEditable();
                }
                else if (myExpandableText != null){
                    s = myExpandableText.getText();
	    	isEditable = myExpandableText.isEditable();
		}
                try {
						attrTrimTrace.println("TXT :Before Trim operation attribute value=>"+s);
						// Trim rules are checked in a fixed order and the first that applies wins:
						// the global trimming flag always trims; otherwise the flag for
						// non-editable attributes trims only editable widgets; otherwise the
						// general trim setting trims; otherwise the text is sent as typed. Under
						// the second flag, " ab " in a read-only field stays " ab ".
						if (ENOVServerFlags.isEnableGlobalTrimmingActivated()){
						s=s.trim();
						attrTrimTrace.println("TXT : GlobalTrimming R/T Flag Activated So trimming attribute value");
						}else if(ENOVServerFlags.isDisableLocalNonEditAttrActivated()){
                		if (isEditable) {
					s = s.trim();
					}
				attrTrimTrace.println("TXT : No trimming on non modifiable attributes and Trimming activated on modifiable attributes");					      
				}else if(AttributeTrimService.isTrimSettingActive()){
						attrTrimTrace.println("TXT : Trim General Setting is active");
						s=s.trim();
				} else{
		attrTrimTrace.println("TXT : No trimming at all on attribute.");
				}
						attrTrimTrace.println("TXT :After Trim operation Value of Text Field=>"+s);
                    value = VpmUtilities.convertStringToAny(s);
                } catch (final SystemException ex) { ex.printStackTrace(); }
                break;
            case 15:
            // Each list entry is sent as its string form; an empty list gives an empty sequence.
            Object[] vec = myListRep.getValues ();
            int vec_size = vec.length;
            String[] values = new String[vec_size];
            for (int i=0; i<vec_size; i++) {
                values[i] = vec[i].toString();
            }
                try {
                    value = VpmUtilities.convertStringSeqToAny(values);
                } catch (SystemException ex) { ex.printStackTrace(); }
                break;
            case 20:
                // With no selection the value is the empty string and isAttrEditable stays false,
                // so the second trim rule leaves it alone.
                String comboValue= "";
		boolean isAttrEditable = false;

                if (myComboRep.getSelectedItem()!= null){
                        comboValue = myComboRep.getSelectedItem().toString();
						isAttrEditable = myComboRep.isEditable();
			      	}
					try {
						attrTrimTrace.println("CMB :Before Trim operation attribute value=>"+comboValue);					
			      		// Same trim order as the text case, with the combo's own editable state
			      		// deciding the second rule.
			      		if (ENOVServerFlags.isEnableGlobalTrimmingActivated()){
					comboValue=comboValue.trim();
					attrTrimTrace.println("CMB : GlobalTrimming R/T Flag Activated So trimming attribute value");				
						}else if(ENOVServerFlags.isDisableLocalNonEditAttrActivated()){
					    if(isAttrEditable)
					comboValue = comboValue.trim();
				attrTrimTrace.println("CMB : No trimming on non modifiable attributes and Trimming activated on modifiable attributes");
						}else if(AttributeTrimService.isTrimSettingActive()){
				attrTrimTrace.println("CMB : Trim General Setting is active");		
							comboValue = comboValue.trim();
						}else{
				attrTrimTrace.println("CMB : No trimming at all on attribute.");	
							}
				attrTrimTrace.println("CMB :After Trim operation Value=>"+comboValue);					
                myTrace.println("Value of ComboBox :"+comboValue);
                        value = VpmUtilities.convertStringToAny(comboValue);
                        }
                    catch (SystemException t) { t.printStackTrace ();}
                break;
            case 25:
                // A date is sent as whole seconds since the epoch, truncated by integer division
                // (1500 ms gives 1); an invalid or empty field gives -1, which setValue reads back
                // as no date.
                java.util.Date tmpDate = null;
                if (myDateRep.isDisplayedDateValid())
                    tmpDate = myDateRep.getDate();
                long v = -1;
                if (tmpDate != null)
                    v = tmpDate.getTime()/1000;
                try {
                    value=VpmUtilities.convertStringToAny(String.valueOf(v));
                } catch (SystemException ex) { ex.printStackTrace();}
                break;
        }
        return value;
    }

    /**
     * Returns the widget's raw content with no trimming or conversion: the text, the list's
     * values, the selected combo item or a Date. The unit field is not read, so a unit attribute
     * gives null.
     */
    public Object getValue() {
        Object value=null;
        switch (typeInputRep) {
            case 10:
                if(myTextRep != null)
                    value =myTextRep.getText();
                    else if (myExpandableText != null)
                    value = myExpandableText.getText();
                break;
            case 15:
                value = myListRep.getValues();
                break;
            case 20:
                value = myComboRep.getSelectedItem();
                break;
            case 25:
                if(myDateRep != null)
                    value =myDateRep.getDate();
                break;
        }
        return value;
    }

    public String[] getInternalValue()
    {
	String[] ret_string = null;
		  
	// Only attributes of vpmtype 3, 5, 7 or 10 and above that carry help or authorized values are
	// translated; anything else, or a value that is neither String nor String[], gives null.
	if (describe != null &&
			(describe.vpmtype >= 10 ||
			 describe.vpmtype == 7 ||
			 describe.vpmtype == 5 ||
			 describe.vpmtype == 3)) {
	
	    // check list-combos
	    if ( (describe.helpvalues != null && describe.helpvalues.length > 0) ||
		 (describe.authorizedvalues != null && describe.authorizedvalues.length > 0) ) {
	    Object value = getValue();
	    String[] string_values = null;
	    if (value instanceof String[]) {
		string_values = (String[])value;
	    }
	    else if (value instanceof String) {
		string_values = new String[1];
		string_values[0] = (String)value;
	    }
	    else {
		return ret_string;
	    }

	    // convert local-value to internal-value
	    ret_string = string_values;

	    // ret_string is the same array as string_values, so each entry is replaced in place by its
	    // internal form; for a list, this overwrites the array obtained from getValue.
	    for (int i = 0; i < string_values.length; i++) {
		String st = string_values[i];
                ret_string[i] = com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils.getInternalStringValue(st, describe);
	    }

	}
    }
	return ret_string;
    }

    /**
     * Gives values only for list components; myListRep is set only in buildInputRep's list
     * branches.
     */
    public Object[] getLstValues() {
        return myListRep.getValues ();
    }
    public XNode getXnode(){
    return myXnode;
    }

    public void setXNode(XNode xnode){
    myXnode = xnode;
    }


    /**
     * Listeners are called from the last added to the first; because the loop walks down the
     * indices, a listener that removes itself during the call does not make the loop skip another.
     */
    protected void fireAttributEvent(attributEvent evt) {
        if (listenerList==null) return;
        for(int i = listenerList.size()-1; i>=0; i--){
            ((attributListener)listenerList.elementAt(i)).attributPerformed(evt);
        }
    }


    /**
     * Needs jAlias from getLabel. Refreshes the label and the widget from the current describe,
     * then reloads the value without marking it as a user change.
     */
    protected void updateRep() {
        jAlias.setVisible(describe.visible);
        setVisible(describe.visible);
        jAlias.setText(describe.alias);

        //  Remove the required icon when the attribute is not required or not updatable
        if ((!describe.required || !describe.updatable) && (jAlias.getIcon()!=null))
            jAlias.setIcon(null);

        switch (typeInputRep) {
            case 10:
                setValue(describe.value, false);
                break;
            case 15:
                setValue(describe.value, false);
                break;
            case 20:
            // Combo items are rebuilt from authorized values, or from help values when there are
            // none; a combo with neither keeps its items and its value.
            if (describe.authorizedvalues!=null && describe.authorizedvalues.length >0 ||
                (describe.helpvalues!=null && describe.helpvalues.length >0)) {
                String[] vals=null;
                boolean limited=false;
                if (describe.authorizedvalues!=null && describe.authorizedvalues.length >0) {
                    vals = new String[describe.authorizedvalues.length];
                    System.arraycopy(describe.authorizedvalues,0,vals,0, describe.authorizedvalues.length);
                } else {
                    vals = new String[describe.helpvalues.length];
                    System.arraycopy(describe.helpvalues,0,vals,0, describe.helpvalues.length);
                    limited=true;
                }
                myComboRep.removeAllItems();
                int size = vals.length;
                for (int i=0; i<size; i++)
                    myComboRep.addItem(vals[i]);

		// The ENOVIA_R18_KeepDelVal parameter counts only when it equals TRUE in any letter case;
		// setValue(Any) then appends the stored value if it is missing from the items.
		boolean isKeepDelValActivated=false;
                // If the flag is activated the value is kept even when it is not in the combolist.
                String param = com.lanvebex.catweb.base.util.CommonSupport.getParameter("ENOVIA_R18_KeepDelVal");
                if (null != param && param.length() > 0 ) {
                	if (param.equalsIgnoreCase("TRUE")) {
                        	isKeepDelValActivated = true;
				myTrace.println("ENOVIA_R18_KeepDelVal Flag found set to TRUE !!" );
                	}
                } else{
			myTrace.println("ENOVIA_R18_KeepDelVal flag not Found !!" ); }


                if (! isKeepDelValActivated){			
									boolean found=false;
										//Set the combo value only if it is in the combo list.
										for(int i=0;i<size;i++){							 				 
												if(VpmUtilities.convertAnyToString(describe.value).equals(vals[i])){
														found=true;
												}
										}				
										// Without the flag, the stored value is applied when it is
										// among the items, when the items are help values
										// (limited), or when it is empty; otherwise the first item
										// is selected. With authorized {A, B} and stored C, A is
										// selected; with help values {A, B}, C is appended and
										// selected.
										if(found==true || limited==true){
												setValue(describe.value, false);
										}else{
												if (VpmUtilities.convertAnyToString(describe.value).equals("")){
								
															setValue(describe.value, false);
												}else{
														//If the value is not in the list select the first item
														myComboRep.setSelectedItem(vals[0]);
														myComboRep.setSelectedIndex(0);
												}
											}
										}

                else 
                { 
			setValue(describe.value, false);
                }
          }
                break;
            case 25:
                setValue(describe.value, false);
                break;
        }
            // setEditable recomputes editability from describe.updatable and editStatus, so a
            // changed updatable flag in the new describe takes effect here.
            setEditable (resultEdit);
    }

    protected void buildInputRep(AttributeIDL attr)
    {
        // True when choices come from help values rather than authorized values; for a combo it
        // becomes the editable flag, so help values allow free entry while authorized values do
        // not.
        boolean limited=false;

        if (attr.authorizedvalues!=null && attr.authorizedvalues.length > 0 ||
            (attr.helpvalues!=null && attr.helpvalues.length > 0)) {
            String[] vals = null;
            if (attr.authorizedvalues!=null && attr.authorizedvalues.length > 0) {
                vals = new String[attr.authorizedvalues.length];
                System.arraycopy(attr.authorizedvalues,0,vals,0, attr.authorizedvalues.length);
            } else {
                vals = new String[attr.helpvalues.length];
                System.arraycopy(attr.helpvalues,0,vals,0, attr.helpvalues.length);
                limited=true;
            }

			if (attr.vpmtype == 5){ // List
					myListRep = new AttributList(vals, this, limited);
                typeInputRep = 15;
                myListRep.addFocusListener(this);
            } else {  // comboBox
	    // Combo values are not translated here; translation is done at CATJComboBox level.
		myComboRep = buildCATJComboBox(vals, limited);
                typeInputRep = 20;
                myComboRep.addFocusListener(this);
                myComboRep.addMouseListener(this);
        myComboRep.addActionListener(this);

		// A read-only combo starts on item 1 when it has at least two items, otherwise on item 0,
		// and an updatable one starts on item 0; the constructor's setValue then selects the
		// stored value.
		if(!attr.updatable){
		    if(myComboRep.getItemCount()>1){
                myComboRep.setSelectedIndex(1);}
		    else
		 myComboRep.setSelectedIndex(0);
		}
		else{
		     myComboRep.setSelectedIndex(0);
		}
            }
        }
        else if (attr.vpmtype == 5){ // List
            // A list type with no choices gets an empty list, and no focus listener is attached to
            // it.
            myListRep = new AttributList(null, this);
            typeInputRep = 15;
        } else if (attr.vpmtype == 1){ // Date
            // Calendar field of 30 columns; focusLost later asks it whether its date has changed.
            myDateRep = new CATJCalendarTextField(30);
            typeInputRep = 25;
			myDateRep.addFocusListener(this);
            myDateRep.addMouseListener(this);
        } else {  //TextInput
            switch (attr.vpmtype) {
                // Hyperlink: a 40-column field whose clicks go to AttributComponentClosure;
                // updatable is forced to false on the describe itself, so the field stays
                // read-only.
                case 2: myTextRep = new NoFocusJTextField(40);attr.updatable=false;
                                  myTextRep.addMouseListener(new AttributComponentClosure(this));
                                  break;
                case 3:
                          myTextRep= new NoFocusJTextField();
                          break;
                case 4:
                    // Digit-only document, 10 columns, alignment 4, which is SwingConstants.RIGHT.
                    myTextRep= new NoFocusJTextField(new DigitCaseDocument (), null, 10);
                    myTextRep.setHorizontalAlignment(4);
                    myTextRep.setToolTipText(label_4);
                    break;
                case 8:
                {
                    // get the value (as a String) and the 'units' from the describe
                    // an empty value or the "AAA" unit gives a plain float field,
                    // otherwise a field with units is used.
                    String strValue = VpmUtilities.convertAnyToString(attr.value);
                    myTrace.println("Double as string = "+strValue);
                    String unit = attr.format;
                    myTrace.println("unit = "+unit);
                    
                    // The unit field is used only when there is a value and a unit other than
                    // "AAA". unit must be non-null. If the unit field fails to build, a plain
                    // float field is used instead.
                    if ((unit.equals("AAA")) || (strValue==null) || strValue.equals(""))
                    {
                      myTextRep= new NoFocusJTextField(new FloatCaseDocument(), null, 10);
                      myTextRep.setHorizontalAlignment(4);
                      myTextRep.setToolTipText(label_8);
                    } else {
                      UnitConvertor unitConvertor = new UnitConvertor();
                      double dValue = new Double(strValue);
                      myTrace.println("double value = "+dValue);
                      try {
                        myUnitTextField = new CATJUnitTextField ( dValue, unit, unitConvertor) ;
                      } catch (com.lanvebex.catweb.base.unit.UnitException e) {
                        e.printStackTrace();
                        myTextRep= new NoFocusJTextField(new FloatCaseDocument(), null, 10);
                        myTextRep.setHorizontalAlignment(4);
                        myTextRep.setToolTipText(label_8);
                    }
                  }
                    break;
                }
                default://STRING_HEADER_TYPE
                    if (attr.vpmtype >= 10) {
                        // String attributes encode their length as vpmtype minus 10, with 0
                        // meaning 50. Up to 10 the column count equals the length, and above that
                        // it is cut by 35 percent rounded down: vpmtype 40 gives length 30 and 30
                        // - 10 = 20 columns, and vpmtype 10 gives 50 and 50 - 17 = 33.
                        int size = attr.vpmtype - 10;
                        if (size==0) size= 50;
                        if (size <= JTextFieldBound) {
                            if (size <= 10)
                            {
                                myTextRep= new NoFocusJTextField(new StringCaseDocument(size), null,size);
                            } else
                               {myTextRep= new NoFocusJTextField(new StringCaseDocument(size), null, size-(int)(size*0.35));
                               }
                            // After the tooltip, the sign of LetterCase picks case mode 1
                            // (positive), 2 (negative) or 0 (zero).
                            myTextRep.setToolTipText(label_300);
                            /* Manage cases */
                            if(attr.LetterCase > 0)
                                myTextRep.setCaseMode(1);
                            else if(attr.LetterCase < 0)
                                myTextRep.setCaseMode(2);
                            else if(attr.LetterCase == 0)
                                myTextRep.setCaseMode(0);
                        } else {

                 // Longer strings get an expandable text; a DBLength of 0 builds it with no
                 // documents, otherwise both of its documents are StringCaseDocuments of DBLength.
                 if(attr.DBLength == 0)
                 {
                   myExpandableText =  new CATJExpandableText(null, null, 24, null, attr.alias);
                 }
                 else
                 {
                myExpandableText =  new CATJExpandableText(new StringCaseDocument(attr.DBLength), null, 24,
                                                         new StringCaseDocument(attr.DBLength), attr.alias);
                 }

                            myExpandableText.setToolTipText(label_300); // 24 is the number of characters in each contracted line.
                            /* Manage cases */
                            if(attr.LetterCase > 0)
                                myExpandableText.setCaseMode(1);
                            else if(attr.LetterCase < 0)
                                myExpandableText.setCaseMode(2);
                            else if(attr.LetterCase == 0)
                                myExpandableText.setCaseMode(0);
                        }
                    } else
                        myTextRep= new NoFocusJTextField(25);
                }
            // Exactly one text-kind widget exists at this point, and it gets this component as
            // focus listener so focusGained and focusLost run for it.
            if(myTextRep != null)
                myTextRep.addFocusListener(this);
            else if (myUnitTextField != null)
                myUnitTextField.addFocusListener(this);
            else if (myExpandableText != null)
                myExpandableText.addFocusListener(this);
            typeInputRep = 10;
        }

        // Applies the initial editability; editStatus is still true here, so updatable alone
        // decides it.
        setEditable(attr.updatable);
    }
    /**
     * Arrow keys in the combo editor mark browsing and drop any pending change; any key press
     * resets count so the next selection can fire its commit.
     */
    public void keyPressed(KeyEvent e) {

	    if(e.getKeyCode()==e.VK_UP||e.getKeyCode()==e.VK_DOWN){

		    arrowKeyPressed=true;
		    valueChange= false ;
	    	}
	    else arrowKeyPressed=false;
	    count = 1 ;
	}

    /**
     * After each key release in the combo editor, the typed text is written back with
     * setValue(String) while modifiedByKey blocks itemStateChanged; then a type 10 event fires and
     * the change stays pending for focusLost. The key listener is attached only to combo editors.
     */
    public void keyReleased(KeyEvent e) {
		arrowKeyPressed=false;
		if (listenerList==null) return;
		myEvent.setType(10);
        // The event's source is this component, set when myEvent was created.
        AttributInterface source = (AttributInterface)myEvent.getSource();

		String value_exists = (String) myComboRep.getEditor().getItem();

        modifiedByKey = true;
        source.setValue(value_exists);
        modifiedByKey = false;

		fireAttributEvent(myEvent);
        valueChange= true ;
	}

    public void keyTyped(KeyEvent e) {}


	/**
	 * The model is a FastComboBoxModel over the values and isChoiceLimited sets editability; this
	 * component listens to the editor for keys, focus and mouse, and to the box for focus,
	 * actions, mouse and items.
	 */
	protected CATJComboBox buildCATJComboBox( String values[], boolean isChoiceLimited ){
		CATJComboBox result = new CATJComboBox ( new FastComboBoxModel( values) );
		result.setEditable ( isChoiceLimited );
		Component c = result.getEditor().getEditorComponent();
		c.addKeyListener( this );
		c.addFocusListener( this );
        c.addMouseListener( this );

		result.addFocusListener( this );
        result.addActionListener( this );
        result.addMouseListener( this );
		
		result.addItemListener( this );
		return result;
}


	/**
	 * Plain JComboBox variant with the same model and editor key and focus hooks but no mouse or
	 * action listeners; buildInputRep uses the CATJComboBox variant.
	 */
	protected JComboBox buildJComboBox( String values[], boolean isChoiceLimited ){
		JComboBox result = new JComboBox ( new FastComboBoxModel( values) );
		result.setEditable ( isChoiceLimited );
		Component c = result.getEditor().getEditorComponent();
		c.addKeyListener( this );
		c.addFocusListener( this );
		
		result.addItemListener( this );
		return result;
	}

    /**
     * readWriteLockStatus true  means enable RW mode
     *                     false means disable RW mode
     * In RO mode, user can't modify the attribute value
     */
    public void setRWLockStatus(boolean readWriteLockStatus) {
        // editStatus is combined with describe.updatable in setEditable, so unlocking never makes
        // a non-updatable attribute editable.
        editStatus = readWriteLockStatus ;

        setEditable (editStatus);
    }

    // get locked RW/RO mode
    public boolean getRWLockStatus() {
	return editStatus;
    }

    /**
     * The result is describe.updatable AND editStatus, and the argument does not enter it. A combo
     * allows free typing only when authorizedvalues exists and is empty; when authorizedvalues is
     * null, the editor setting from buildCATJComboBox is kept.
     */
    public void setEditable (boolean value) {
        // Change ROLockStatus for attributes
        resultEdit = describe.updatable && editStatus;
        switch (typeInputRep) {
            case 10:
                if(myTextRep != null)
                    myTextRep.setEditable(resultEdit);
                else if (myUnitTextField != null)
                    myUnitTextField.setEditable(resultEdit);
                else if (myExpandableText != null)
                    myExpandableText.setEditable(resultEdit);
                break;
            case 15:
                myListRep.setEnabled( resultEdit );
                break;
            case 20:
                    myComboRep.setEnabled( resultEdit );
                if (describe.authorizedvalues !=null)
                myComboRep.setEditable(resultEdit&& describe.authorizedvalues.length ==0);
                break;
            case 25:
                if (myDateRep != null) myDateRep.setEditable(resultEdit);
                break;
        }
    }


/**
 * Shows or hides the current widget; updateRep calls it with describe.visible together with the
 * label.
 */
public void setVisible(boolean value) {
        switch (typeInputRep) {
            case 10:
                if(myTextRep != null)
                    myTextRep.setVisible(value);
                else if (myExpandableText != null)
                    myExpandableText.setVisible(value);
                break;
            case 15:
                myListRep.setVisible(value);
                break;

            case 20:
                myComboRep.setVisible(value);
                break;

            case 25:
                if (myDateRep != null) myDateRep.setVisible(value);
                break;
        }
}

/**
 * Returns the widget to place in a layout, or null when typeInputRep matches no case.
 */
public JComponent getInputRep() {
        JComponent rep=null;
        switch (typeInputRep) {
            case 10:
                if(myTextRep != null)
                    rep=myTextRep;
                else if (myUnitTextField != null )
                    rep = myUnitTextField;
                else if (myExpandableText != null)
                    rep = myExpandableText;
                break;
            case 15:
                rep=myListRep;
                break;
            case 20:
                rep=myComboRep;
                break;
            case 25:
                rep=myDateRep;
                break;
        }
        return rep;
}


/**
 * Creates the label on first call; updateRep relies on this having been called.
 */
public JLabel getLabel() {
    if (jAlias == null)
        jAlias = new JLabel(describe.alias);
    return jAlias;
}

/**
 * A user selection fires type 10 and then, unless an arrow key is down, type 40 on every other
 * call: count 1 fires and moves to 2, and the next selection resets it to 1 without firing,
 * leaving that commit to focusLost. Events raised while modifyValueChange is false, or during
 * keyReleased's write-back, are ignored.
 */
public void itemStateChanged(ItemEvent e) {
       if (listenerList==null) return;
        if (modifyValueChange && e.getStateChange()==e.SELECTED && !modifiedByKey) {
            valueChange = true;
            myEvent.setType(10);
            fireAttributEvent(myEvent);
        }
	  if (modifyValueChange && typeInputRep==20 && !modifiedByKey  && e.getStateChange()==e.SELECTED && !arrowKeyPressed ){
		  if(count<2){
		      valueChange =true;
		      myEvent.setType(40);
		      count++;
		      fireAttributEvent(myEvent);
		  }
		  else{
		      count = 1 ;
		  }
	  }

}

    /**
     * Each insertion or removal in a text or date document fires type 20 or 30 and marks the value
     * changed for focusLost.
     */
    public void insertUpdate(DocumentEvent e) {
        if (listenerList==null) return;
        if (modifyValueChange) {
            valueChange = true;
            myEvent.setType(20);
            fireAttributEvent(myEvent);
        }
    }
    public void removeUpdate(DocumentEvent e){
        if (listenerList==null) return;
        if (modifyValueChange) {
            valueChange = true;
            myEvent.setType(30);
            fireAttributEvent(myEvent);
        }
    }
    /**
     * Attribute changes in styled text are not reported.
     */
    public void changedUpdate(DocumentEvent e){
    }

    public void focusGained(FocusEvent e) {

	    myTrace.println("*** focus GAINED for " + toString());
	    if (listenerList == null)
	    {
	        	    myTrace.println("***no listeners for this attribute.*****");
	    return;
	}
	// Fires type 45. A pending combo change survives the focus gain so focusLost can still commit
	// it; for other widgets it is dropped.
	myEvent.setType(45);
	if(valueChange && typeInputRep == 20){}
	else
	  valueChange= false ;
	fireAttributEvent(myEvent);
    }

    public void focusLost(FocusEvent e) {

	myTrace.println("*** focus LOST for " + toString());
	if (listenerList==null) {
	    myTrace.println("***no listeners for this attribute.*****");
	    return;
	}

	// For a date with no recorded change, the widget's hasChanged decides, and an empty date
	// counts as unchanged; an expandable text with no recorded change uses isModified.
	if (typeInputRep == 25 && !valueChange)
        {
            Object myObj = getValue ();
            if (myObj==null)
            valueChange=false;
            else
	    valueChange = myDateRep.hasChanged(myObj);
        }
	if (typeInputRep == 10 && myExpandableText != null)
	    if (!valueChange)
	    valueChange = myExpandableText.isModified();

       // Combo counterpart of itemStateChanged's count: count 2 means the commit already fired
       // there, so it is dropped; otherwise count moves to 2 and the commit fires below.
       if (typeInputRep == 20){
           if (valueChange){
              if(count == 2)
                 valueChange = false;
              else
                 count++;
           }
       }

        // Fires the type 40 commit once and clears the pending flag.
        if (valueChange) {
            myEvent.setType(40);
	    valueChange= false ;
            fireAttributEvent(myEvent);
        }
    }


    /**
     * Prints the current call stack to standard output without throwing anything.
     */
    public void printStack(){

        StringWriter stringWriter = new StringWriter();
        (new Throwable()).printStackTrace(new PrintWriter(stringWriter));
        String stack = stringWriter.toString();
        System.out.println(stack);
        System.out.flush();
    }

	/**
	 * Receives events from the AttributList and passes them unchanged to this component's own
	 * listeners.
	 */
	public void attributPerformed(attributEvent evt) {
		fireAttributEvent(evt);
	}

	/**
	 * Default serialization; listenerList is transient, so a restored component fires nothing
	 * until addAttributListener creates a new list.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
	    oos.defaultWriteObject();
	}

	private void readObject(ObjectInputStream ois) throws IOException,
		ClassNotFoundException {
		ois.defaultReadObject();
	}

	/**
	 * Names the widget objectCompName@attributename, e.g. "Panel@weight" for component "Panel" and
	 * attribute "weight".
	 */
	private void setRepName(){
		String repName = this.objectCompName +"@"+ describe.attributename;
		myTrace.println("setting rep name = "+repName );

		switch (typeInputRep ) {
			case 10:
                            if(myTextRep != null)
				myTextRep.setName(repName);
                else if (myExpandableText != null)
				myExpandableText.setName(repName);
				break;
			case 15:
				if(myListRep != null)
					myListRep.setName(repName);
				break;
			case 20:
				if(myComboRep != null)
				    myComboRep.setName(repName);
				break;
			case 25:
				if(myDateRep != null)
					myDateRep.setName(repName);
				break;
        		}
	}

        /**
         * Actions from the combo box are received but not acted on.
         */
        public void actionPerformed(ActionEvent e) {	    
	}

	/**
	 * Clicking a list, combo or date widget gives it the focus, which in turn runs focusGained.
	 */
	public void mouseClicked(MouseEvent e) {
    switch (typeInputRep ) {
	case 15:
	    myListRep.grabFocus();
	    break;
	case 20:
	    if(myComboRep != null)
		myComboRep.grabFocus();
	    break;
	case 25:
	    if(myDateRep != null)
		myDateRep.grabFocus();
	    break;
        }
	}

    /**
     * An index below 1 means no icon. The properties are loaded once into the static cache; if
     * loading fails, the cache stays null, null is returned and the next call tries again.
     * Otherwise the path is the VPMAttributeIcon.<index> property.
     */
    public static String GetAttributeIcon(int index) {
        if (index<1) return null;

         try {
                if (oIconsFile == null)
                    oIconsFile = new com.lanvebex.catweb.base.util.ExtendedProperties("VPMAttributeIconList.properties");
             } catch (java.io.IOException ioe) {
                 ioe.printStackTrace();
                 return null;
             }

     return oIconsFile.getProperty("VPMAttributeIcon."+index);
    }


    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
   
   /**
    * Returns the list widget, which is null unless this component was built as a list.
    */
   public AttributList getAttributeList()
   {
       return myListRep;
       
    }
    
}
