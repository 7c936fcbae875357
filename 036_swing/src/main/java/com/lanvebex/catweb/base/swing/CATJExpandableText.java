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
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The class CATJExpandableText is a one-line text field with an extra button
 * opening a DialogBox to edit the text in a multi-line manner.
 * <br>Note1: Return and Tab move the focus to the next component,
 *            Shift-Return and Shift-Tab to the previous one.
 *            With Ctrl the key is passed to the text field without modifiers.
 * <br>Note2: This class does not provide scroll bars for the text field.
 */
public class CATJExpandableText extends JPanel
implements ActionListener, FocusListener, DocumentListener {

    private static Trace trace = Trace.getInstance("CATJExpandableText");

    private static Color editableFG =
    	UIManager.getColor("TextField.editableForeground");
    private static Color editableBG =
    	UIManager.getColor("TextField.editableBackground");
    private static Color noteditableFG =
    	UIManager.getColor("TextField.foreground");
    private static Color noteditableBG =
    	UIManager.getColor("control");

    private static Border editableBorder =
    	UIManager.getBorder("TextField.border");
    private Border noteditableBorder;

    /** case mode not forced. */
    public static final int FORCE_NONE        = 0;
    /** force upper case. */
    public static final int FORCE_UPPERCASE   = 1;
    /** force lower case. */
    public static final int FORCE_LOWERCASE   = 2;

    private Document theTextAreaDocument;
    private MyTextArea theTextField;

    private JScrollBar sb;
    private JButton theButton;
    private CATJScrollPane scrollpane;

    private DialogBox theDialog = null;
    private String dialogTitle = "...";

    private CATJTextArea theTextArea;
    private CATJScrollPane theScrollPane;
    private Vector focusListeners = new Vector();

    private String settingName; // name also given to the dialog box

    private char returnChar = '\u00B6';

    private boolean editableFlag = true;

    private boolean test = false;

    private String old_val = ""; // text before opening the dialog
    private String new_val = ""; // text after closing the dialog
	private boolean modified = false;

    static class MyTextArea extends CATJTextArea {
    	private final CATJExpandableText owner;
        public MyTextArea(CATJExpandableText owner, final Document document,
                          final String initialText, final int rows, final int columns) {
            super(document, initialText, rows, columns);
            this.owner = owner;
            this.setCaretColor(UIManager.getColor("TextField.caretForeground"));
            super.setBackground(editableBG);
            super.setForeground(editableFG);
        }
        protected void processComponentKeyEvent(KeyEvent e) {
            if(e.getKeyCode() == KeyEvent.VK_ENTER ||
               e.getKeyCode() == KeyEvent.VK_TAB) {
                switch(e.getModifiers()) {
                case 0 : // normal
                    // Focus moves only on KEY_PRESSED, but the event is consumed for every ID, so
                    // typed and released Enter or Tab never reach the text area and no newline or
                    // tab is ever inserted.
                    if(e.getID() == KeyEvent.KEY_PRESSED) {
                        FocusManager.getCurrentManager().
                            focusNextComponent(MyTextArea.this);
                        // Moving focus alone would leave the single-line view scrolled to wherever
                        // the caret was, so the caret is reset to show the first line again.
                        owner.displayFirstLine();
                    }
                    e.consume();
                    break;
                case KeyEvent.SHIFT_MASK :
                    if(e.getID() == KeyEvent.KEY_PRESSED) {
                        FocusManager.getCurrentManager().
                            focusPreviousComponent(MyTextArea.this);
                        owner.displayFirstLine();
                    }
                    e.consume();
                    break;
                case KeyEvent.CTRL_MASK :
                    // Ctrl-Enter and Ctrl-Tab go to the default handler with the modifiers
                    // cleared, so they act like a plain Enter or Tab and insert the character into
                    // the text.
                    e.setModifiers(0);
                    super.processComponentKeyEvent(e);
                    break;
                // Any other modifier combination, such as Ctrl-Shift, is neither consumed nor
                // forwarded, so the key is dropped.
                default:
                }
            } else {
                // the default Handler
                super.processComponentKeyEvent(e);
            }
        }
        /**
         * Swaps between the editable and non-editable text field colours; the dialog's text area
         * is a plain CATJTextArea and does not get this.
         */
        public void setEditable(final boolean editable) {
            super.setEditable(editable);
            if(editable) {
                super.setBackground(editableBG);
                super.setForeground(editableFG);
            } else {
                super.setBackground(noteditableBG);
                super.setForeground(noteditableFG);
            }
        }
        /** Traces and requests the focus for this instance. */
        public void requestFocus() {
            trace.println("CATJExpandableText-MyTextArea: requestFocus");
            super.requestFocus();
        }
        /** Traces and grabs the focus for this instance. */
        public void grabFocus() {
            trace.println("CATJExpandableText-MyTextArea: grabFocus");
            super.grabFocus();
        }
        /** Dummy method to prevent that setBackground() is called. */
        public void setBackground(final Color nobg) { /* dummy */ }
        /** Dummy method to prevent that setForeground() is called. */
        public void setForeground(final Color nofg) { /* dummy */ }
    }


    /**
     * Creates a new CATJExpandableText with no starting text.
     */
    public CATJExpandableText() {
        this(null, "", 0);
    }

    /**
     * Creates a new CATJExpandableText initialized with the
     * specified text.
     * @param text - the text to be displayed.
     */
    public CATJExpandableText(final String text) {
        // Throws a NullPointerException for a null text; the column count equals the text length,
        // so "abc" gives 3 columns.
        this(null, text, text.length());
    }

    /**
     * Creates a new CATJExpandableText with the specified number of columns
     * and no starting text.
     * @param columns - the number of columns to use to calculate the
     *                  preferred width.
     */
    public CATJExpandableText(final int columns) {
        this(null, null, columns);
    }

    /**
     * Creates a new CATJExpandableText initialized with the
     * specified text and columns.
     * @param text - the text to be displayed.
     * @param columns - the number of columns to use to calculate the
     *                  preferred width.
     */
    public CATJExpandableText(final String text, final int columns) {
        this(null, text, columns);
    }

    /**
     * Creates a new CATJExpandableText using the given document.
     * @param document - the document to use.
     */
    public CATJExpandableText(final Document document) {
    	this(document, null, 0);
    }

    /**
     * This is the normal CATJExpandableText constructor.
     * @param document    - the document to use.
     * @param initialText - the text to be displayed, null if none.
     * @param columns     - the number of columns to use to calculate the
     *                      preferred width.
     */
    public CATJExpandableText(final Document document,
		final String initialText, final int columns) {
    	this(document, initialText, columns, null);
    }

    /**
     * This constructor extends the CATJExpandableText constructor by an
     * additional Document for the internal CATJTextArea.
     * @param mainDocument  - the main document to use.
     * @param initialText   - the text to be displayed, null if none.
     * @param columns       - the number of columns to use to calculate the
     *		              preferred width.
     * @param areaDocument  - the document for the internal CATJTextArea,
     *		              may be <code>null</code>.
     *
     * @see CATJTextArea
     */
    public CATJExpandableText(final Document mainDocument,
            final String initialText, final int columns,
            final Document areaDocument) {
        super();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        this.setLayout(gridbag);

        theTextAreaDocument = areaDocument;

        theTextField = new MyTextArea(this, mainDocument,
                                      initialText, 1, columns);
        // Both scroll bars are disabled, so long text is only reached by moving the caret.
        scrollpane =
            new CATJScrollPane(theTextField,
                               JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                               JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        scrollpane.setBorder(editableBorder);
        // The empty border uses the insets of the editable border, so switching between the two
        // borders keeps the text in the same place.
        noteditableBorder =
            new EmptyBorder(editableBorder.getBorderInsets(this));

        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints(scrollpane, c);
        this.add(scrollpane);
        displayFirstLine();

        // square button as high as the text field
        int width = (int)(scrollpane.getPreferredSize().height);
        theButton = new JButton("...");
        theButton.setPreferredSize(new Dimension(width,width));
        c.insets = new Insets(0, 2, 0, 0);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.gridx = 1;
        c.gridy = 0;
        gridbag.setConstraints(theButton, c);
        this.add(theButton);
        theButton.addActionListener(this);
        // Clicking the button does not take the focus from the text field.
        theButton.setRequestFocusEnabled(false);

        theTextField.addFocusListener(this);
        theTextField.getDocument().addDocumentListener(this);
        theButton.addFocusListener(this);

        validate();
    }

    /**
     * Moves the caret to the start so that the first line of text is shown.
     */
    private void displayFirstLine() {
        theTextField.setCaretPosition(0);
    }

    public int getColumns() {
        return theTextField.getColumns();
    }
    public void setColumns(final int columns) {
        theTextField.setColumns(columns);
    }

    /** Set the font. */
    public void setFont(final Font font){
        if (theTextField != null) {
    	theTextField.setFont(font);
        }
    }

    /** Change the Document of this instance. */
    public void setDocument(final Document document) {
        theTextField.setDocument(document);
    }
    /** Retrieve the Document of this instance. */
    public Document getDocument() {
        return theTextField.getDocument();
    }

    /** Set the text of this instance */
    public void setText(final String text) {
        theTextField.setText(text);
        displayFirstLine();
    }
    public String getText() {
        return theTextField.getText();
    }
    /** Get the selected text of the internal text field. */
    public String getSelectedText() {
        return theTextField.getSelectedText();
    }


    public boolean isEditable() {
        return editableFlag;
    }
    public void setEditable(final boolean editable) {
        // Nothing happens when the flag is unchanged, so the borders are not set again.
        if(editableFlag == editable) { return; }
        editableFlag = editable;

        if(theTextArea != null) {
            theTextArea.setEditable(editable);
        }
        // While the dialog is showing, the field stays read-only with the flat border;
        // actionPerformed applies editableFlag when the dialog closes.
        if(theDialog == null || !theDialog.isVisible()) {
            theTextField.setEditable(editable);
            if(editable) {
                scrollpane.setBorder(editableBorder);
            } else {
                scrollpane.setBorder(noteditableBorder);
            }
        }

    }

    public int getSelectionStart() {
        return theTextField.getSelectionStart();
    }
    public void setSelectionStart(final int pos) {
        theTextField.setSelectionStart(pos);
    }
    public int getSelectionEnd() {
        return theTextField.getSelectionEnd();
    }
    public void setSelectionEnd(final int pos) {
        theTextField.setSelectionEnd(pos);
    }
    public void select(final int selectionStart, final int selectionEnd) {
        theTextField.select(selectionStart, selectionEnd);
    }

    /** Select all text of the internal text field. */
    public void selectAll() {
        theTextField.selectAll();
    }

    /** Set the caret position of the internal text field. */
    public void setCaretPosition(final int position) {
        theTextField.setCaretPosition(position);
    }
    /** Retrieve the caret position of the internal text field. */
    public int getCaretPosition() {
        return theTextField.getCaretPosition();
    }


    /**
     * Focus listeners are kept in an own list and are notified with this
     * panel as event source when the internal text field gains or loses
     * the focus.
     */
    public void addFocusListener(final FocusListener l) {
        // the list is still null while the superclass is being constructed
        if(focusListeners == null) {
        	super.addFocusListener(l);
        } else {
        	focusListeners.addElement(l);
        }
    }
    public void removeFocusListener(final FocusListener l) {
        if(focusListeners == null) {
        	super.removeFocusListener(l);
        } else {
        	focusListeners.removeElement(l);
        }
    }

    /** Forward focus gained event of the text-field to the other listeners. */
    public void focusGained(final FocusEvent event) {
        trace.println("CATJExpandableText-FocusListener: focusGained on "+
        		      event.getSource());

        // Focus reaching the button is not forwarded, so listeners see only the text field gaining
        // focus.
        if(event.getSource() == theButton) {
            trace.println("JButton of the CATJExpandable pressed");
            return;
        }

        //generate event:
        if(focusListeners != null) {
            // Listeners get a new event with this panel as source, and only the event ID is kept;
            // the opposite component and the temporary flag are lost.
            FocusEvent newevent = new FocusEvent(this, event.getID());
            for(int i = 0 ; i < focusListeners.size() ; i++ ) {
                ((FocusListener)focusListeners.elementAt(i)).focusGained(newevent);
            }
        }
    }
    /** Forward focus lost event to the other listeners. */
    public void focusLost(final FocusEvent event) {
        trace.println("CATJExpandableText-FocusListener: focusLost on "+
        		      event.getSource());

        // Resetting the caret when focus is lost keeps the first line visible in the field, which
        // shows only one row.
        displayFirstLine();

        //generate event:
        if(focusListeners != null) {
            FocusEvent newevent = new FocusEvent(this, event.getID());
            for(int i = 0 ; i < focusListeners.size() ; i++ ) {
                ((FocusListener)focusListeners.elementAt(i)).focusLost(newevent);
            }
        }
    }

    /**
     * Inherited from ActionListener: opens the DialogBox at the JButton and
     * handles the buttons of the DialogBox.
     */
    public void actionPerformed(final ActionEvent event) {
        // The focus owner is cleared before the dialog opens or closes, so the text field fires
        // focusLost and resets its caret before it turns read-only.
        FocusManager.
            getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        FocusManager.
            getCurrentManager().clearGlobalFocusOwner();

        if(event.getSource() == theButton) {
            old_val = theTextField.getText();
            new_val = old_val;
            // The dialog and its text area are built on the first click and reused after that;
            // later case-mode and editable changes reach them through setCaseMode and setEditable.
            if(theDialog == null) {
                theTextArea =
                    new CATJTextArea(theTextAreaDocument, null, 5, 20);

                theTextArea.setCaseMode(getCaseMode());
                theTextArea.setEditable(editableFlag);
                theTextArea.setForeground(editableFG);
                theTextArea.
                    setCaretColor(UIManager.
                                  getColor("TextField.caretForeground"));
                theScrollPane = new CATJScrollPane(theTextArea);
                theScrollPane.setBorder(editableBorder);
                theScrollPane.setBackground(editableBG);
                theScrollPane.getViewport().add(theTextArea);

                Frame frame;
                // When no main frame is registered, the nearest Frame above this panel is used; if
                // there is none, the DialogBox gets a null owner.
                if((frame = CommonSupport.getMainFrame()) == null) {
            	    Container parent = this.getParent();
                    while((parent != null) && (!(parent instanceof Frame))) {
                        parent = parent.getParent();
                    }
                    if(parent != null) {
                        frame = (Frame)parent;
                    }
                }
                theDialog = new DialogBox(frame,
                dialogTitle);

                // The button combination, and the action commands it produces, belong to
                // DialogBox; this class only checks for "OK" when a dialog button fires.
                theDialog.setButtonsCombination(0);
                theDialog.add(theScrollPane);
                theDialog.validate();
                theDialog.pack();
                if(settingName != null) {
                    theDialog.setName(settingName);
                }
                theDialog.addButtonActionListener(this);
                theDialog.setListenDefaultCommand(false);

            }
            // The dialog always starts from the field's current text, so an earlier cancelled edit
            // is dropped.
            theTextArea.setText(theTextField.getText());

            theScrollPane.doLayout();
            theDialog.setVisible(true);
            // The field is locked while the dialog is open so that the two views cannot get out of
            // sync; the button is disabled so that a second dialog cannot open.
            theTextField.setEditable(false);
            theButton.setEnabled(false);
            scrollpane.setBorder(noteditableBorder);
        } else {
            // Any other dialog button closes the dialog and leaves the field's text unchanged.
            if(event.getActionCommand().equals("OK")) {
                // setText also resets the caret, so the field shows the first line of the edited
                // text.
                setText(theTextArea.getText());
            }
            theDialog.setVisible(false);
            theButton.setEnabled(true);
            // When the field is read-only, the button is enabled again but the field keeps the
            // flat border and the modified flag is not updated.
            if(editableFlag) {
                theTextField.setEditable(true);
                // modified only if the dialog changed the text
                new_val = theTextField.getText();
                // Comparing with the text from when the dialog opened means that an OK which
                // changes nothing leaves modified false.
                modified = !new_val.equals(old_val);
                theTextField.grabFocus();
                scrollpane.setBorder(editableBorder);
            }
        }
    }

    public boolean isModified() {
    	// Reading the flag clears it, so a second call returns false until another dialog edit
    	// changes the text.
    	boolean mod = modified; // return the flag and reset it
    	modified = false;
    	return mod;
    }

    /** Implementation of the javax.swing.event.DocumentListener. */
    public void insertUpdate(final DocumentEvent e) { /* dummy*/ }
    /** Implementation of the javax.swing.event.DocumentListener. */
    public void removeUpdate(final DocumentEvent e) { /* dummy*/ }
    /** Implementation of the javax.swing.event.DocumentListener. */
    public void changedUpdate(final DocumentEvent e) { /* dummy*/ }

    /**
     * Set the name of this instance. The text field and the button get
     * names derived from it, the DialogBox gets the name itself.
     */
    public void setName(final String name) {
        settingName = name;
        // The child names use fixed prefixes, so the name "x" gives "TF_x" and "BUT_x"; a null
        // name gives "TF_null".
        theTextField.setName("TF_"+name);
        theButton.setName("BUT_"+name);
        if(theDialog != null) {
            // A dialog created later takes settingName when it is built in actionPerformed.
            theDialog.setName(name);
        }
    }
    /** Get the name of this instance. */
    public String getName() {
        return settingName;
    }

    /**
     * Set the title for this instance. This string is the one used for
     * the title of the DialogBox if it is opened using the JButton
     * on the right hand side of the text-field.
     */
    public void setDialogTitle(final String title) {
        // A null title is ignored, so the current title, "..." by default, is kept.
        if(title != null && !(title.equals(dialogTitle))) {
        	dialogTitle = title;
        	if(theDialog != null) { theDialog.setTitle(dialogTitle); }
        }
    }
    /** Get the title used for the DialogBox of this instance. */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /** Set the case sensitivity mode. */
    public void setCaseMode(final int caseMode) {
        theTextField.setCaseMode(caseMode);
        if(theTextArea != null) { theTextArea.setCaseMode(caseMode); }
    }
    /** Get the case mode of this instance. */
    public int getCaseMode() {
        return theTextField.getCaseMode();
    }

    /**
     * Enables or disables this panel itself. Normally you should use
     * setEditable(boolean) to prevent the user from editing the text.
     */
    public void setEnabledPipo(final boolean enabled) {
        // Only the panel is enabled or disabled; the text field and the button keep their own
        // state.
        super.setEnabled(enabled);
    }


    /** Request focus for the internal text-field. */
    public void requestFocus() {
    	trace.println("CATJExpandableText: requestFocus");
        // Focus requests on the panel go to the text field, so the field's focus events reach the
        // listeners.
        theTextField.requestFocus();
    }
    /** Grab focus for the internal text-field. */
    public void grabFocus() {
    	trace.println("CATJExpandableText: grabFocus");
        theTextField.grabFocus();
    }

} //CATJExpandableText
