package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A text field component with a "expand" editing dialog. The user can change
 * the contents of this component either by typing directly on the keyboard or 
 * by clicking on a button to edit the contents in a multiline dialog box.
 * The button label is "...".
 *
 */
public class CATJExpandableText
extends JPanel
implements ActionListener, FocusListener, DocumentListener
{
  //Fields
  //------
  private static Trace trace = Trace.getInstance("CATJExpandableText");
  /**
   * These colours and border are read once, when the class loads, so a later look-and-feel change
   * does not update them.
   */
  private static  Color  editableFG		=  UIManager.getColor("TextField.editableForeground") ;
  private static  Color  editableBG		=  UIManager.getColor("TextField.editableBackground") ;
  private static  Color  noteditableFG	=  UIManager.getColor("TextField.foreground") ;
  private static  Color  noteditableBG	=  UIManager.getColor("control") ;
  private static  Border  editableBorder = UIManager.getBorder("TextField.border") ;
  private Border noteditableBorder ;


  /**
   * Case modes handed to the text field and dialog text area through setCaseMode.
   */
  public static final int FORCE_NONE = 0;
  public static final int FORCE_UPPERCASE = 1;
  public static final int FORCE_LOWERCASE = 2;

  private Document                    theTextAreaDocument  ;
  private MyTextArea                  theTextField         ;
  private JScrollBar                  scrollBar            ;
  private JButton                     theButton            ;
  private CATJScrollPane              scrollpane;
  private DialogBox                   theDialog     = null ;
  private String                      dialogTitle   = "..." ;
  private CATJTextArea                theTextArea         ;
  private CATJScrollPane              theScrollPane       ;
  private Vector                      focusListeners      ;
  private String                      settingName         ;
  private char                        returnChar          ;
  private boolean                     editableFlag        ;
  private boolean                     test                ;
  private String                      old_val             ;
  private String                      new_val             ;
  private boolean                     modified            ;

  //Constructors
  //------------
  /**
   * Creates a new empty expandable text field.
   * @see CATJExpandableText.CATJExpandableText(Document, String, int)
   */
  public CATJExpandableText() { this(null, "", 0); }

  /**
   * Creates a new expandable text field with an initial text.
   * @param initialText The initial text for the text field
   * @see CATJExpandableText.CATJExpandableText(Document, String, int)
   */
  public CATJExpandableText(String initialText) 
    {this(null, initialText, initialText.length());}

  /**
   * Creates a new empty expandable text field with an initial width.
   * @param nbCols The initial number of columns for the text field
   * @see CATJExpandableText.CATJExpandableText(Document, String, int)
   */
  public CATJExpandableText(int nbCols) {this(null, null, nbCols);}

  /**
   * Creates a new expandable text field with an initial width.
   * @param initialText The initial text for the text field
   * @param nbCols The initial number of columns for the text field
   * @see CATJExpandableText.CATJExpandableText(Document, String, int)
   */
  public CATJExpandableText(String initialText, int nbCols) 
    {this(null, initialText, nbCols);}

  /**
   * Creates a new expandable text field with an initial Document for the
   * text field.
   * @param text_field_document The initial Document to be used
   * @see CATJExpandableText.CATJExpandableText(Document, String, int)
   */
  public CATJExpandableText(Document text_field_document)
    {this(text_field_document,null,0);}

  /**
   * Creates a new expandable text field with an initial Document, initial text
   * and initial width.
   * @param text_field_document The initial Document to be used for the text
   *  field
   * @param initialText The initial text for the text field
   * @param nbCols The initial width for the text field
   * @see CATJExpandableText.CATJExpandableText(Document, String, int, Document)
   */
  public CATJExpandableText(Document text_field_document,
			    String initialText, int nbCols)
    { this(text_field_document,initialText,nbCols,null);}

  /**
   * Creates a new expandable text field with an initial Document, initial text
   * and initial width, a Document for the text Area and a dialog title.
   * @param text_field_document The initial Document to be used for the text
   *  field
   * @param initialText The initial text for the text field
   * @param nbCols The initial width for the text field
   * @param textarea_document The initial Document to be used for the text Area
   * @param title The title of the editing dialog box
   */
  public CATJExpandableText(Document text_field_document, String initialText,
			    int nbCols, Document textarea_document,
			    String title)
    {
      this (text_field_document, initialText,nbCols,textarea_document);
      dialogTitle = title;
    }
  public CATJExpandableText(Document text_field_document,
			    String initialText, int nbCols,
				Document textarea_document)
    {
      GridBagLayout gbl=new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      setLayout(gbl);

      editableFlag        = true;
      // Character value 182 stored as returnChar.
      returnChar          = (char) 182;
      test                = false;
      old_val             = "";
      new_val             = "";
      // Must be created before any addFocusListener call; while it is still null during super
      // construction, listeners go to the JPanel itself.
      focusListeners      = new Vector();
      theTextAreaDocument = textarea_document;
      // A one-row text area stands in for a text field, so it can hold multiline text edited in
      // the dialog.
      theTextField        = new MyTextArea(this, text_field_document, initialText,
					   1, nbCols);


      scrollpane = new CATJScrollPane(theTextField, CATJScrollPane.VERTICAL_SCROLLBAR_NEVER, CATJScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollpane.setBorder(editableBorder);
      // Same insets as the editable border, so the layout does not shift when switching to the
      // non-editable border.
      noteditableBorder = new EmptyBorder(editableBorder.getBorderInsets(this));

      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbl.setConstraints(scrollpane, gbc);
      add(scrollpane);
      displayFirstLine();

      // The button is made square with the height of the text field's scroll pane so the two line
      // up.
      int iSize = scrollpane.getPreferredSize().height;
      theButton = new JButton("...");
      theButton.setPreferredSize(new Dimension(iSize, iSize));

      gbc.insets = new Insets(0, 0, 2, 0);
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0;
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbl.setConstraints(theButton, gbc);
      add(theButton);

      theButton.addActionListener(this);
      // The button does not take focus on click, so the text field keeps it when the dialog is
      // opened.
      theButton.setRequestFocusEnabled(false);
      theTextField.addFocusListener(this);
      theTextField.getDocument().addDocumentListener(this);
      theButton.addFocusListener(this);

      validate();
    } // Constructor



  /***********************************************************/
  /* FUNCTIONS TO SIMULATE THE BEHAVIOUR OF THE JTEXTFIELD   */
  /***********************************************************/

  /**
   * Displays only the first line of the text field (roughly).
   */
  private void displayFirstLine()
  {
    // Moving the caret to 0 scrolls the one-row view back to the start of the text.
    theTextField.setCaretPosition(0);
  }


  /**
   * Returns the number of columns in this CATJExpandableText.
   * @return The number of columns
   */
  public int getColumns() { return theTextField.getColumns(); }


  /**
   * Modifies the number of columns of this CATJExpandableText.
   * @param nb The new number of columns
   */
  public void setColumns(int nb) { theTextField.setColumns(nb); }


  /**
   * Modifies the font used for the text field.
   * @param aFont The new Font to be used
   */
  public void setFont(Font aFont)
  {
    // Called by the JPanel constructor before theTextField exists, hence the null check.
    if (theTextField != null)
      theTextField.setFont(aFont);
  }


  /**
   * Associates a Document model to the text field of this CATJExpandableText.
   * @param document The Document used instead of the existing one
   */
  public void setDocument(Document document) { theTextField.setDocument(document); }


  /**
   * Retrieves the Document model associated to the text field of this
   * CATJExpandableText.
   * @return The text field Document (can be null)
   */
  public Document getDocument() { return theTextField.getDocument(); }


  /**
   * Modifies the contents of the text field of this CATJExpandableText.
   * @param text The new text contents
   */
  public void setText(String text)
  {
    theTextField.setText(text);
    displayFirstLine();
  }


  /**
   * Retrieves the contents of the text field of this CATJExpandableText.
   * @return The text contents
   */
  public String getText() { return theTextField.getText(); }


  /**
   * Retrieves the selected text of the text field of this CATJExpandableText.
   * @return The selected text
   */
  public String getSelectedText() { return theTextField.getSelectedText(); }



  /**
   * Tells if the editing is allowed.
   * @return <b>true</b> if this CATJExpandableText is editable and
   *         <b>false</b> otherwise
   */
  public boolean isEditable() { return editableFlag; }
  



  /**
   * Modifies the editable status (allows or not the editing).
   * @param status The new status for the edit
   */
  public void setEditable(boolean status)
  {
    //Nothing to do if the status is the same than previous one
    if (editableFlag == status) return;

    editableFlag = status;

    if (theTextArea != null) theTextArea.setEditable(status);

    // While the dialog is open the field stays locked; the new status is applied to it when the
    // dialog closes.
    if ( (theDialog == null) || (!(theDialog.isVisible())) )
    {
      theTextField.setEditable(status);

      if (status)
        scrollpane.setBorder(editableBorder);
       else
         scrollpane.setBorder(noteditableBorder);
    }
  } // setEditable()

  


  /**
   * Returns the selection start.
   * @return Index corresponding to the selection start
   */
  public int getSelectionStart() { return theTextField.getSelectionStart(); }


  /**
   * Modifies the selection start.
   * @param start Index representing the new selection start
   */
  public void setSelectionStart(int start) { theTextField.setSelectionStart(start); }


  /**
   * Returns the selection end.
   * @return Index corresponding to the selection end
   */
  public int getSelectionEnd() { return theTextField.getSelectionEnd(); }


  /**
   * Modifies the selection end.
   * @param end Index representing the new selection end
   */
  public void setSelectionEnd(int end) { theTextField.setSelectionEnd(end); }


  /**
   * Selects the text, starting at the specified start position and 
   * ending at the specified end position (zero-based indices).
   * @param start Index representing the new selection start
   * @param end Index representing the new selection end
   */
  public void select(int start, int end) { theTextField.select(start, end); }


  /**
   * Selects all the text contained in this CATJExpandableText.
   */
  public void selectAll() { theTextField.selectAll(); }


  /**
   * Modifies the caret position.
   * @param position Index representing the new caret position
   */
  public void setCaretPosition(int position)
    { theTextField.setCaretPosition(position); }


  /**
   * Returns the caret position.
   * @return Index corresponding to the caret position
   */
  public int getCaretPosition() { return theTextField.getCaretPosition(); }


  /**
   * Adds a focus listener to this CATJExpandableText.
   * Delegates it finally to the correct implementation.
   * @param listener The <tt>FocusListener</tt> instance to register
   */
  public void addFocusListener(FocusListener listener)
  {
    // Listeners are kept in the Vector and re-fired with this panel as source, since focus really
    // goes to the inner text field.
    if (focusListeners == null)
      super.addFocusListener(listener);
    else
    focusListeners.addElement(listener);
  } // addFocusListener()


  /**
   * Removes a focus listener from this CATJExpandableText.
   * Delegates it finally to the correct implementation.
   * @param listener The <tt>FocusListener</tt> instance to be removed
   */
  public void removeFocusListener(FocusListener listener)
  {
    if (focusListeners == null)
      super.removeFocusListener(listener);
    else
    focusListeners.removeElement(listener);
  } // removeFocusListener()



  /***********************************************************/
  /* FOCUS LISTENER FOR THE BUTTON AND THE EMBEDDED          */
  /* TEXTFIELD sub-COMPONENT:                                */
  /***********************************************************/

  /**
   * Invoked when a component gains the keyboard focus.
   * Leaves the job to the other observers listening for this focus event.
   * @param event The FocusEvent to handle
   */
  public void focusGained(FocusEvent event)
  {
    trace.println("CATJExpandableText-FocusListener: focusGained on "+event.getSource());
    // Focus on the button is not forwarded, so listeners only see focus of the text field.
    if (event.getSource() == theButton)
    {
      trace.println("JButton of the CATJExpandable pressed");
      return;
    }

    if (focusListeners != null)
    {
      // The event is rebuilt with this panel as source so listeners see the composite, not the
      // inner text area.
      FocusEvent f = new FocusEvent(this, event.getID());
      for (int i = 0; i < focusListeners.size(); i++)
      {
	FocusListener fl = (FocusListener) focusListeners.elementAt(i);
	fl.focusGained(f);
      }
    } // if
  } // focusGained()

  /**
   * Invoked when a component loses the keyboard focus.
   * Leaves the job to the other observers listening for this focus event.
   * @param event The FocusEvent to handle
   */
  public void focusLost(FocusEvent event)
  {
    trace.println("CATJExpandableText-FocusListener: focusLost on "+event.getSource());
    // Scrolls back to the start of the text whenever focus leaves the field.
    displayFirstLine();

    if (focusListeners != null)
    {
      FocusEvent f = new FocusEvent(this, event.getID());
      for (int i = 0; i < focusListeners.size(); i++)
      {
	FocusListener fl = (FocusListener) focusListeners.elementAt(i);
	fl.focusLost(f);
      }
    } // if
  }  // focusLost()



  /***********************************************************/
  /* LISTENER FOR THE ACTION BUTTON                          */
  /***********************************************************/
  /**
   * Invoked when an action occurs.
   * @param event The ActionEvent to handle
   */
  public void actionPerformed(ActionEvent event)
  {
   // clear the current focus owner before handling the action
      FocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
      // Focus is cleared before the dialog is shown or closed.
      FocusManager.getCurrentManager().clearGlobalFocusOwner();

     
    // The button opens the dialog; any other source is a dialog button, handled in the else
    // branch.
    if (event.getSource() == theButton)
    {
      old_val=theTextField.getText();
      new_val=old_val;

      // The dialog and its text area are built once on first use and reused for each later
      // opening.
      if (theDialog == null)
      {
	theTextArea = new CATJTextArea(theTextAreaDocument,
				       null, 5, 20);
	theTextArea.setCaseMode(getCaseMode());
	theTextArea.setEditable(editableFlag);
	theTextArea.setForeground(editableFG);
	theTextArea.setCaretColor(UIManager.getColor("TextField.caretForeground"));	
	theScrollPane = new CATJScrollPane( theTextArea );
	theScrollPane.setBorder(editableBorder);
	theScrollPane.setBackground(editableBG);
	theScrollPane.getViewport().add( theTextArea );

	Frame parentFrame = CommonSupport.getMainFrame();
	// Without a main frame, the first Frame among the ancestors is used; parentFrame may stay null
	// if none is found.
	if (parentFrame == null)
	  {
	    // we must get the parent frame from the owner of the component
	    Container parent = this.getParent();
	    while ((parent != null) && ( ! (parent instanceof Frame) ))
	      {
		parent = parent.getParent();
	      }
	    if (parent != null) parentFrame = (Frame) parent;
	  }
   theDialog = new DialogBox(parentFrame, dialogTitle );
   // Argument 0 is passed as the buttons combination.
   theDialog.setButtonsCombination(0); 
	theDialog.add( theScrollPane );
	theDialog.validate();
	theDialog.pack();
	if (settingName != null) theDialog.setName(settingName);
	theDialog.addButtonActionListener(this);
	theDialog.setListenDefaultCommand(false);
      } // if theDialog==null

      // The dialog always starts from the current field text, discarding earlier unconfirmed
      // edits.
      theTextArea.setText(theTextField.getText());
      theScrollPane.doLayout();
      theDialog.setVisible(true);
      theTextField.setEditable(false);
      theButton.setEnabled(false);
      scrollpane.setBorder(noteditableBorder);
    }
    else
    {
      // Only the "OK" command copies the dialog text back; any other button closes without change.
      if (event.getActionCommand().equals("OK"))
	setText(theTextArea.getText());
      theDialog.setVisible(false);
      theButton.setEnabled(true);
      // When not editable, modified is not recomputed and the field stays non-editable with its
      // empty border.
      if (editableFlag)
      {
	theTextField.setEditable(true);
	new_val=theTextField.getText();
	// Example: old_val "ab", OK with "ab" gives false; with "abc" gives true.
	modified=!(new_val.equals(old_val));
	theTextField.grabFocus();
	scrollpane.setBorder(editableBorder);
      }
    }
  } // actionPerformed()

  /**
   * Reading the flag resets it, so a second call returns false until the next changing edit.
   */
  public boolean isModified() {
    boolean ret;
    ret=modified;
    modified=false;
    return ret;
  }

  
  /***********************************************************/
  /* LISTENER FOR THE EMBBEDED TEXTFIELD                     */
  /***********************************************************/
  /**
   * Gives notification that there was an insert into the document.  The range
   * given by the DocumentEvent bounds the freshly inserted region.
   * <BR>Does nothing.
   * @param event The DocumentEvent to handle
   */
  public void insertUpdate(DocumentEvent event) { }


  /**
   * Gives notification that a portion of the document has been removed.
   * The range is given in terms of what the view last saw (that is, before
   * updating sticky positions).
   * <BR>Does nothing.
   * @param event The DocumentEvent to handle
   */
  public void removeUpdate(DocumentEvent event) { }


  /**
   * Gives notification that an attribute or set of attributes changed.
   * <BR>Does nothing.
   * @param event The DocumentEvent to handle
   */
  public void changedUpdate(DocumentEvent event) { }


  /**
   * Sets the name of this CATJExpandableText and of its sub-components.
   */
  public void setName(String aName)
  {
    settingName = aName;
    // Sub-components get prefixed names, e.g. name "X" gives "TF_X" and "BUT_X".
    theTextField.setName("TF_"+aName);
    theButton.setName("BUT_"+aName);
    if (theDialog != null) theDialog.setName(aName);
  } // setName()


  /**
   * Returns the name of this CATJExpandableText.
   * @return The name
   */
  public String getName() { return settingName; }


  /**
   * Sets the dialog box title.
   * @param title The new title
   */
  public void setDialogTitle(String title)
  {
    // A null title is ignored and keeps the current one.
    if (title!=null && !title.equals(dialogTitle))
    {
      dialogTitle=title;
      if (theDialog!=null) theDialog.setTitle(title);
    }
  } // setDialogTitle()
 

  /**
   * Returns the dialog box title.
   * @return The title
   */
  public String getDialogTitle() { return dialogTitle; }


  /**
   * Modifies the way this CATJExpandableText handles letter cases.
   * <BR>Several modes are supported:
   * <LI><B>FORCE_NONE</B>: does nothing in particular ;-))</LI>
   * <LI><B>FORCE_UPPERCASE</B>: any typed character is "upperized" when
   * possible.</LI>
   * <LI><B>FORCE_LOWERCASE</B>: any typed character is "lowerized" when
   * possible.</LI>
   * @param mode The desired mode
   */
  public void setCaseMode(int mode)
  {
    theTextField.setCaseMode(mode);
    if (theTextArea != null) theTextArea.setCaseMode(mode);
  }


  /**
   * Returns the current mode for this CATJExpandableText.
   * <BR>Several modes are supported:
   * <LI><B>FORCE_NONE</B>: does nothing in particular ;-))</LI>
   * <LI><B>FORCE_UPPERCASE</B>: any typed character is "upperized" when
   * possible.</LI>
   * <LI><B>FORCE_LOWERCASE</B>: any typed character is "lowerized" when
   * possible.</LI>
   * @return The current mode
   */
  public int getCaseMode()
  {return theTextField.getCaseMode();}


 /*
  * Modifies the enabling pipo status for this component.
  * @param status The new enabling
  */
  public void setEnabledPipo(boolean status)
  {
    // Enables or disables only the panel itself; the text field and button keep their own state.
    super.setEnabled(status);
  }



  public void requestFocus()
  {
	  trace.println("CATJExpandableText: requestFocus");
 	 theTextField.requestFocus();
  }

  public void grabFocus()
  {
	  trace.println("CATJExpandableText: grabFocus");
 	 theTextField.grabFocus();
  }



  static class MyTextArea extends CATJTextArea
  {
    private final CATJExpandableText owner;
    
    public MyTextArea(CATJExpandableText  parent         ,
		      Document           theCustomDocument,
		      String             initialText      ,
		      int                nb_rows          ,
		      int                nb_columns       )
    {
      super(theCustomDocument,initialText, nb_rows, nb_columns);
      owner = parent;
      setCaretColor(UIManager.getColor("TextField.caretForeground"));	
      super.setBackground(editableBG);
      super.setForeground(editableFG);
    }

    // FOR THE TAB MANAGEMENT:
    protected void processComponentKeyEvent(KeyEvent ke)
    {
      // Enter and Tab move focus instead of inserting characters, as a single-line field would.
      if ((ke.getKeyCode()==KeyEvent.VK_ENTER)||
	  (ke.getKeyCode()==KeyEvent.VK_TAB)) // to handle the TAB
      {
	// Modifier value 1 is Shift, 2 is Ctrl; other combinations leave the event unprocessed.
	switch (ke.getModifiers())
	{
	case 0:
	  // Only KEY_PRESSED moves focus, but every Enter/Tab event is consumed so none reaches the
	  // text.
	  if (ke.getID()==KeyEvent.KEY_PRESSED)
	  {
            FocusManager.getCurrentManager().focusNextComponent(this);
	    owner.displayFirstLine();
	  }
	  ke.consume();
	  break;

	case 1: // SHIFT+TAB To handle JDK TAB management
	  if (ke.getID()==KeyEvent.KEY_PRESSED)
	  {
            FocusManager.getCurrentManager().focusPreviousComponent(this);
	    owner.displayFirstLine();
	  }
	  ke.consume();
	  break;

	case 2:
	  // With Ctrl the modifiers are cleared so the area handles the key as a plain Enter or Tab.
	  ke.setModifiers(0);
	  super.processComponentKeyEvent(ke);
          break;
	}
      } // if ENTER or TAB
      else super.processComponentKeyEvent(ke);
    } // processComponentKeyEvent()
    public void setEditable(boolean flag)
	  {
		 // Colours go through super setters because this class turns its own setBackground and
		 // setForeground into no-ops.
		 super.setEditable(flag);
	    if (flag)
	    {
	      super.setBackground(editableBG);
		  super.setForeground(editableFG);
	    }
	    else
	    {
                 super.setBackground(noteditableBG);
	        super.setForeground(noteditableFG);
	      }
	  } // setEditable()

	
	  
 
	  
 public void requestFocus()
  {

	  trace.println("CATJExpandableText-MyTextArea: requestFocus");
	  super.requestFocus();
  }

  public void grabFocus()
  {
	  trace.println("CATJExpandableText-MyTextArea: grabFocus");
	  super.grabFocus();
  }
  
    // setForeground and setBackground of the super classes are disabled
    public void setBackground( Color bg)
	  {
	  }
    /**
     * Outside callers cannot change colours; they follow only the editable state.
     */
    public void setForeground( Color fg)
	  {
	  }	  
	  
  } // MyTextArea
	
	

} // CATJExpandableText
