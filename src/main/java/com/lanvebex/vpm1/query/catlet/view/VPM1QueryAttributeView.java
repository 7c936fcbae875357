/*
 * Builds the AWT widgets for one attribute of a search form: a label, an optional operator Choice,
 * two value panels and a single "+" or "-" button. The constructor picks the kind of value editor
 * from the attribute's authorized values or its database type, and the selected operator decides
 * through activateValues which of the two value panels are visible. getQueryLine checks that every
 * visible editor holds text, copies the values and operator back into the shared attribute, then
 * asks that attribute for its query line. Clicks on the button are re-fired to registered
 * listeners as new events whose source is this view and whose command is ADD or REMOVE.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.DateTimeComponent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//===============================================================================================================================================
//===============================================================================================================================================
//
// Class VPM1QueryAttributeView
//
//===============================================================================================================================================
/**
 * The VPM1QueryAttributeView class contains all the graphics necessary to define an Attribute of a search form
 */
public class VPM1QueryAttributeView implements ItemListener, ActionListener
{
  // ==========================================
  // Private attributes
  private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");
  /**
   * The attribute shown by this view; updateAttribute writes the user's values and operator into
   * this same object, so the caller sees those changes.
   */
  private VPM1QueryAttribute _attribute = null;
  /**
   * Chain of listeners built by AWTEventMulticaster; it stays null until addActionListener is
   * called.
   */
  private ActionListener actionListeners = null;
  /**
   * Action commands carried by the events that processActionEvent sends, ADD from the "+" button
   * and REMOVE from the "-" button.
   */
  public static String ADD = "add-attribute";
  public static String REMOVE = "remove-this-attribute";
  /**
   * Column count given to the TextField editors of attributes that have no authorized values and
   * are not date or time types.
   */
  private int textSize = 10;
  // ==========================================
  // Graphical elements
  public Label attributeLabel = null;
  /**
   * Left-aligned flow panel with no gaps that holds value1 then value2; it is public so it can be
   * laid out by code outside this class.
   */
  public Panel attributeValue = null;
  /**
   * Stays null when the attribute lists no operators, and then activateValues is not called by the
   * constructor, so both value panels keep their default visibility.
   */
  public Choice operator = null;
  /**
   * value1 holds the editor used by every operator that takes a value; value2 holds the second
   * bound and is shown only for BETWEEN.
   */
  private Panel value1 = null;
  private Panel value2 = null;
  // ==========================================
  // Graphical buttons
  private Button addButton = null;
  private Button removeButton = null;
  // ==========================================
  // Values of attribute
  private Object value1Object = null;
  private Object value2Object = null;
  /**
   * When set through setContainerToUpdate, this container is re-validated after an operator change
   * instead of attributeValue, so a larger layout can re-flow when panels are shown or hidden.
   */
  private Container containerToValidate = null;

  // ===========================
  /**
   * Constructor VPM1QueryAttributeView
   * @param attribute VPM1QueryAttribute : attribute to display
   * @param removable boolean : indicates if the user could remove attribute
   */
  public VPM1QueryAttributeView(VPM1QueryAttribute attribute, boolean removable)
  {
    vpmTrace.println("VPM1QueryAttributeView::VPM1QueryAttributeView");
    _attribute = attribute;

    // With a null attribute every widget stays null; getAttribute and getButton still return, both
    // giving null.
    if (_attribute == null)
    {
      return;
    }
    attributeLabel = new Label(_attribute._Alias);

    attributeValue = new Panel();

    FlowLayout accrocheAttribute = new FlowLayout();
    accrocheAttribute.setAlignment(FlowLayout.LEFT);
    accrocheAttribute.setHgap(0);
    accrocheAttribute.setVgap(0);
    attributeValue.setLayout(accrocheAttribute);

    attributeLabel = new Label(_attribute._Alias);

    // A null operator array is treated the same as an empty one, so no Choice is built.
    int nbOfPossibleOperators = 0;
    if (_attribute._QueryOperator != null)
      nbOfPossibleOperators = _attribute._QueryOperator.length;
    if (nbOfPossibleOperators > 0)
    {
      operator = new Choice();
      operator.select(_attribute._QueryOperator[0]);
      for (int operators = 0; operators < nbOfPossibleOperators; operators++)
      {
        operator.addItem(_attribute._QueryOperator[operators]);
      }
      // Registering this view routes every operator change to itemStateChanged, which updates
      // panel visibility.
      operator.addItemListener(this);
      operator.setBackground(Color.white);
    }

    value1 = new Panel();
    value2 = new Panel();
    value1.setLayout(new BorderLayout());
    value2.setLayout(new BorderLayout());

    attributeValue.add(value1);
    attributeValue.add(value2);

    Object firstValue = null;
    Object secondValue = null;

    // Both counts start at zero so a null array behaves as an empty one in the tests below.
    int nbOfPossibleValues = 0;
    int nbOfPossibleRealValues = 0;
    if(_attribute._AuthorizedValue != null)
      nbOfPossibleValues = _attribute._AuthorizedValue.length;
    if(_attribute._SynonymeValue != null)
      nbOfPossibleRealValues = _attribute._SynonymeValue.length;

    // Any authorized values win over the database type: such an attribute always gets editable
    // combo boxes, even when its type is DATE, TIME or TIMESTAMP.
    if (nbOfPossibleValues > 0) // --- authorized attribute ---
    {
      firstValue = new ComboBox2();
      secondValue = new ComboBox2();
      value1Object = firstValue;
      value2Object = secondValue;

      ((ComboBox2) firstValue).addItem("");
      ((ComboBox2) secondValue).addItem("");
      ((ComboBox2) firstValue).setEditable(true);
      ((ComboBox2) secondValue).setEditable(true);

      for (int possibleValues = 0; possibleValues < nbOfPossibleValues; possibleValues++)
      {
        // Synonyms are listed only when there are exactly as many as authorized values; for
        // example, 3 authorized values with 3 synonyms show the synonyms, while 3 with 2 show the
        // authorized values.
        if (nbOfPossibleRealValues == nbOfPossibleValues)
        {
          ((ComboBox2) firstValue).addItem(_attribute._SynonymeValue[possibleValues]);
          ((ComboBox2) secondValue).addItem(_attribute._SynonymeValue[possibleValues]);
        }
        else
        {
          ((ComboBox2) firstValue).addItem(_attribute._AuthorizedValue[possibleValues]);
          ((ComboBox2) secondValue).addItem(_attribute._AuthorizedValue[possibleValues]);
        }
      }
      // Both editors start with the same text, the default value if the attribute has one and an
      // empty string otherwise.
      if (_attribute._DefaultValue != null)
      {
        ((ComboBox2) firstValue).setText(_attribute._DefaultValue);
        ((ComboBox2) secondValue).setText(_attribute._DefaultValue);
      }
      else
      {
        ((ComboBox2) firstValue).setText("");
        ((ComboBox2) secondValue).setText("");
      }
      value1.add((ComboBox2) firstValue,BorderLayout.CENTER);
      value2.add((ComboBox2) secondValue,BorderLayout.CENTER);
    }
    else if (_attribute._DBType.compareTo(VPM1QueryAttribute.DATE) == 0) // unauthorized attribute DATE
    {
      firstValue = new DateTimeComponent();
      secondValue = new DateTimeComponent();
      value1Object = firstValue;
      value2Object = secondValue;

        ((DateTimeComponent) firstValue).setFormat(0);
        ((DateTimeComponent) secondValue).setFormat(0);

        value1.add((DateTimeComponent) firstValue,BorderLayout.CENTER);
        value2.add((DateTimeComponent) secondValue,BorderLayout.CENTER);
    }
    else if (_attribute._DBType.compareTo(VPM1QueryAttribute.TIME) == 0) // unauthorized attribute TIME
    {
      firstValue = new DateTimeComponent();
      secondValue = new DateTimeComponent();
      value1Object = firstValue;
      value2Object = secondValue;

        ((DateTimeComponent) firstValue).setFormat(1);
        ((DateTimeComponent) secondValue).setFormat(1);

        value1.add((DateTimeComponent) firstValue,BorderLayout.CENTER);
        value2.add((DateTimeComponent) secondValue,BorderLayout.CENTER);
    }
    else if (_attribute._DBType.compareTo(VPM1QueryAttribute.TIMESTAMP) == 0) // unauthorized attribute TIMESTAMP
    {
      firstValue = new DateTimeComponent();
      secondValue = new DateTimeComponent();
      value1Object = firstValue;
      value2Object = secondValue;

        ((DateTimeComponent) firstValue).setFormat(2);
        ((DateTimeComponent) secondValue).setFormat(2);

        value1.add((DateTimeComponent) firstValue,BorderLayout.CENTER);
        value2.add((DateTimeComponent) secondValue,BorderLayout.CENTER);
    }
    else // --- other unauthorized attributes ---
    {
      // Fallback for every other database type: plain white text fields with black text.
      firstValue = new TextField(textSize);
      secondValue = new TextField(textSize);
      value1Object = firstValue;
      value2Object = secondValue;

      ((TextField) firstValue).setBackground(Color.white);
      ((TextField) secondValue).setBackground(Color.white);
      ((TextField) firstValue).setForeground(Color.black);
      ((TextField) secondValue).setForeground(Color.black);

      value1.add((TextField) firstValue,BorderLayout.CENTER);
      value2.add((TextField) secondValue,BorderLayout.CENTER);
    }

    // A view gets exactly one button; getButton returns whichever one was built.
    if (removable)
    {
      removeButton = new Button("-");
      removeButton.addActionListener(this);
    }
    else
    {
      addButton = new Button("+");
      addButton.addActionListener(this);
    }
    // Applying the first selected operator here sets the initial visibility of the value panels
    // before the view is shown.
    attributeValue.validate();
    if (operator != null)
      activateValues(operator.getSelectedItem());
  }

  // ===========================
  /**
   * Get the attribute of the view
   * @return VPM1QueryAttribute : attribute
   */
  public VPM1QueryAttribute getAttribute()
  {
    vpmTrace.println("VPM1QueryAttributeView::getAttribute");
    return _attribute;
  }

  // ===========================
  /**
   * Listener method for event in a Choice
   */
  public void itemStateChanged(ItemEvent e)
  {
    vpmTrace.println("VPM1QueryAttributeView::itemStateChanged");

    // Only operator changes alter visibility, but the layout is re-validated for any item event
    // delivered here.
    if (e.getSource() == operator)
    {
      activateValues(operator.getSelectedItem());
    }

    // Re-validation is needed because hiding or showing value panels changes the size the flow
    // layout requires.
    if(containerToValidate!=null)
	  containerToValidate.validate();
    else
      attributeValue.validate();
  }

  // ===========================
  /**
   * Set the operator to selected
   * @param nameOfSelectedOperator String : name of the selected operator
   */
  public void selectOperator(String nameOfSelectedOperator)
  {
    vpmTrace.println("VPM1QueryAttributeView::selectOperator");

    // A null name leaves the selection and the panels unchanged.
    if (nameOfSelectedOperator == null)
      return;

    operator.select(nameOfSelectedOperator);
    activateValues(nameOfSelectedOperator);
  }

  // ===========================
  /**
   * Set the values of the search on the attribute
   * @param values String[] : list of the values
   */
  public void setValues(String[] values)
  {
    vpmTrace.println("VPM1QueryAttributeView::setValues");

    // A null or empty array changes nothing; a single value fills only the first editor and leaves
    // the second as it was.
    if (values == null)
      return;
    int nbOfValues = values.length;
    if (nbOfValues < 1)
      return;

    // Both editors are always built with the same type, so each branch checks the pair together;
    // with "BETWEEN", values[1] fills the second bound.
    if (value1Object instanceof ComboBox2 && value2Object instanceof ComboBox2)
    {
      ((ComboBox2) value1Object).setText(values[0]);
      if (nbOfValues > 1) // between operator
        ((ComboBox2) value2Object).setText(values[1]);
    }

    else if (value1Object instanceof TextField && value2Object instanceof TextField)
    {
      ((TextField) value1Object).setText(values[0]);
      if (nbOfValues > 1) // between operator
        ((TextField) value2Object).setText(values[1]);
    }
    else if (value1Object instanceof DateTimeComponent && value2Object instanceof DateTimeComponent)
    {
      ((DateTimeComponent) value1Object).setDate(values[0]);
      if (nbOfValues > 1) // between operator
      	((DateTimeComponent) value2Object).setDate(values[1]);
    }
  }

  // ===========================
  /**
   * Activate the value areas depending on the selected operator
   * @param nameOfSelectedOperator String : name of the selected operator
   */
  private void activateValues(String nameOfSelectedOperator)
  {
    vpmTrace.println("VPM1QueryAttributeView::activateValues");

    // Visibility rule: BETWEEN shows both panels, ISNULL and ISNOTNULL hide both, and any other
    // operator shows only the first.
    if (nameOfSelectedOperator.compareTo(VPM1QueryAttribute.BETWEEN) == 0)
    {
      value1.setVisible(true);
      value2.setVisible(true);
    }
    else if (nameOfSelectedOperator.compareTo(VPM1QueryAttribute.ISNOTNULL) == 0 || nameOfSelectedOperator.compareTo(VPM1QueryAttribute.ISNULL) == 0)
    {
      value1.setVisible(false);
      value2.setVisible(false);
    }
    else
    {
      value1.setVisible(true);
      value2.setVisible(false);
    }
  }

  // ===========================
  /**
   * Set the container to update on modification 
   * @param c container to update
   */
  public void setContainerToUpdate(Container c){
	  containerToValidate = c;
  }

  // ===========================
  /**
   * Give if the user have set values
   * @return boolean : true if the user have asked for values
   */
  public boolean isValuated()
  {
    vpmTrace.println("VPM1QueryAttributeView::isValuated");

    boolean valuated1 = false;
    boolean valuated2 = false;

    // A hidden panel counts as filled, so the view is valuated only if every visible editor holds
    // non-empty text; for example, ISNULL with both panels hidden gives true, while a one-value
    // operator with an empty first editor gives false.
    String[] values = getValues();
    if (value1.isVisible())
    {
      if (values[0] != null && values[0].length() > 0)
        valuated1 = true;
    }
    else
    {
      valuated1 = true;
    }
    if (value2.isVisible())
    {
      if (values[1] != null && values[1].length() > 0)
        valuated2 = true;
    }
    else
    {
      valuated2 = true;
    }
    // The result is the conjunction of both flags; the assignment on the next line sets the same
    // value as the if above.
    boolean valuated = false;
    if (valuated1 && valuated2)
      valuated = true;
    valuated = valuated1 && valuated2;
    return valuated;
  }

  // ===========================
  /**
   * Get the values of the search on the attribute
   * @return String[] : values of the attribute
   */
  public String[] getValues()
  {
    vpmTrace.println("VPM1QueryAttributeView::getValues");

    // Always an array of two entries, one per editor, read whether or not the panel is visible.
    String values[] = new String[2];
    if (value1Object instanceof ComboBox2 && value2Object instanceof ComboBox2)
    {
      values[0] = ((ComboBox2) value1Object).getText();
      values[1] = ((ComboBox2) value2Object).getText();
    }
    else if (value1Object instanceof TextField && value2Object instanceof TextField)
    {
      values[0] = ((TextField) value1Object).getText();
      values[1] = ((TextField) value2Object).getText();
    }
    else if (value1Object instanceof DateTimeComponent && value2Object instanceof DateTimeComponent)
    {
      // Date and time editors are read through toString, which is the string form setValues does
      // not parse itself but passes to setDate.
      values[0] = ((DateTimeComponent) value1Object).toString();
      values[1] = ((DateTimeComponent) value2Object).toString();
    }
    return values;
  }

  // ===========================
  /**
   * Get the name of the selected operator
   * @return String : name of the selected operator
   */
  public String getOperator()
  {
    // Returns the label currently selected in the operator Choice.
    return operator.getSelectedItem();
  }

  // ===========================
  /**
   * Get the Query Line of the search on the attribute
   * @return VPM1QueryLine : Query Line of the search
   */
  public VPM1QueryLine getQueryLine()
  {
    vpmTrace.println("VPM1QueryAttributeView::getQueryLine");
    // Returns null for an incomplete line so the caller can skip it; updateAttribute must run
    // before getQueryLine so the attribute builds its line from the current widget contents.
    if (!isValuated())
      return null;
    updateAttribute();
    return _attribute.getQueryLine();
  }

  // ===========================
  /**
   * Get the corresponding button (+ or -)
   * @return Button : button (+ or -) of the attribute
   */
  public Button getButton()
  {
    // A removable view holds only removeButton and any other view only addButton, so at most one
    // of these checks succeeds.
    if (removeButton != null)
      return removeButton;
    if (addButton != null)
      return addButton;
    return null;
  }

  // ===========================
  /**
   * Update the attribute with the information given by the user
   */
  private void updateAttribute()
  {
    // Both value strings are written into the attribute, including the second one when its panel
    // is hidden.
    _attribute.setValues(getValues());
    _attribute.setOperator(getOperator());
  }

  // ===========================
  /**
   * Add a listener to the button
   * @param l ActionListener : the action listener of the button
   */
  public synchronized void addActionListener(ActionListener l) {
       vpmTrace.println("VPM1QueryAttributeView::addActionListener");
       // AWTEventMulticaster returns a new chain, so adding the same listener twice registers it
       // twice.
       actionListeners = AWTEventMulticaster.add(actionListeners, l);
   }

  // ===========================
  /**
   * Remove the button listener
   * @param l ActionListener : the action listener of the button
   */
  public synchronized void removeActionListener(ActionListener l) {
       vpmTrace.println("VPM1QueryAttributeView::removeActionListener");
       // Removing a listener that was never added leaves the chain unchanged.
       actionListeners = AWTEventMulticaster.remove(actionListeners, l);
   }

  // ===========================
  /**
   * Listen the actions on the buttons
   * @param event ActionEvent : the even occured on button
   */
  public void actionPerformed(java.awt.event.ActionEvent event) {
       vpmTrace.println("VPM1QueryAttributeView::actionPerformed");
       // The button's own event is replaced by one whose source is this view, so listeners can
       // tell which attribute row was clicked from the source and the action from the command
       // string.
       if (event.getSource() == removeButton) {
           vpmTrace.println("source is countButton");
           processActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,REMOVE));
       }
       if (event.getSource() == addButton) {
           vpmTrace.println("source is submitButton");
           processActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,ADD));
       }
   }

  // ===========================
  /**
   * Process the action on buttons 
   * @param e ActionEvent : the even occured on button
   */
  private void processActionEvent(ActionEvent e) {
       vpmTrace.println("VPM1QueryAttributeView::processActionEvent");
       // With no listener registered, button clicks are dropped silently.
       if (actionListeners != null) {
           actionListeners.actionPerformed(e);
       }
   }


}
