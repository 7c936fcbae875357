/*
 * Edits a Color property as three 0–255 decimal text fields, a choice of thirteen named colours
 * plus an "Others" entry, and a swatch canvas showing the result. The int array currentColors is
 * the single source of the colour: typing, choice picks, spectrum-dialog events and setValue all
 * write it, then refresh the swatch and choice, and getColor rebuilds a Color from it. Text and
 * focus listeners clean field input before it is parsed into currentColors. Choosing "Others"
 * lazily builds a modal ColorSpectrumView that is kept in step both ways. It is disposed when the
 * hosting dialog is hidden.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.event.ColorEvent;
import com.lanvebex.catweb.base.event.ColorListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * This class provides a property editor for color property allowing to edit
 * Red, Green, Blue components or choose from a standard colour choice.
 * 
 */

public class ColorEditor extends PropertyEditorPanel implements ItemListener,
        ColorListener, TextListener, ComponentListener, FocusListener {
    /**
     * Holds the red component as decimal text; the green and blue fields below follow the same
     * rules. textValueChanged and focusLost keep their contents to digits only.
     */
    private TextField redTextField;

    private TextField greenTextField;

    private TextField blueTextField;

    private Label redLabel;

    private Label blueLabel;

    private Label greenLabel;

    private Label standardColorsLabel;

    /**
     * Localized label of the last choice entry; itemStateChanged recognises "Others" by identity
     * with this exact String object.
     */
    private String otherString;

    /**
     * Shared by all instances and advanced only in ODT mode. The three text fields and the choice
     * of one editor therefore get the same numeric suffix.
     */
    private static int counter = 0;

    /**
     * Swatch whose fill is its background colour; each colour update sets that background and
     * repaints.
     */
    private MyCanvas colorDisplay;

    /**
     * Holds entries 0 to 12, which line up with listColor, and entry 13, which is otherString.
     */
    private Choice standardColors;

    /**
     * Parallel to the first thirteen choice entries, so a choice index maps straight to a Color
     * and back in checkList.
     */
    private Color listColor[];

    /**
     * Red, green and blue at indexes 0, 1 and 2. Each must stay within 0..255, because getColor
     * passes them to the Color constructor, which throws IllegalArgumentException otherwise.
     */
    private int currentColors[];

    /**
     * Created on the first "Others" selection and reused after that; every sync with it is guarded
     * by a null check.
     */
    private ColorSpectrumView spectrumView = null;

    private boolean isODTModeSet = false;

    /**
     * Constructor ColorEditor.
     * Creates a new ColorEditor instance.
     */
    public ColorEditor() {
        // A missing property and any value other than "true" (in any case) both leave component
        // naming off.
        String odtParam =System.getProperty("OdtParam");
        isODTModeSet = (odtParam == null)?false : odtParam.equalsIgnoreCase("true");
        
        otherString = BaseLanguage.getWidgetsString("Others");
        redLabel = new Label(BaseLanguage.getWidgetsString("Red") + ":",
                Label.LEFT);
        greenLabel = new Label(BaseLanguage.getWidgetsString("Green") + ":",
                Label.LEFT);
        blueLabel = new Label(BaseLanguage.getWidgetsString("Blue") + ":",
                Label.LEFT);
        standardColorsLabel = new Label(BaseLanguage.getWidgetsString("Standard") +
                                        ":", Label.LEFT);
        redTextField = new TextField(3);
        if( isODTModeSet ) {
            redTextField.setName(new StringBuffer().append( "redTextField" ).append(counter).toString());
        }
        redTextField.setBackground(Color.white);
        redTextField.setForeground(Color.black);
        greenTextField = new TextField(3);
        greenTextField.setBackground(Color.white);
        if( isODTModeSet ) {
            greenTextField.setName(new StringBuffer().append( "greenTextField" ).append(counter).toString());
        }
        greenTextField.setForeground(Color.black);
        blueTextField = new TextField(3);
        if( isODTModeSet ) {
            blueTextField.setName(new StringBuffer().append( "blueTextField" ).append(counter).toString());
        }
        blueTextField.setBackground(Color.white);
        blueTextField.setForeground(Color.black);
        standardColors = new Choice();
        if( isODTModeSet ) {
            // The post-increment happens only here, after the three text fields have used the
            // current counter value.
            standardColors.setName(new StringBuffer().append( "standardColorsEditor" ).append(counter++).toString());
        }
        standardColors.setBackground(Color.white);
        standardColors.setForeground(Color.black);
        // Each add below is paired with a listColor slot of the same index; keep the two in step
        // when editing this list.
        listColor = new Color[13];
        standardColors.add(BaseLanguage.getWidgetsString("Black"));
        listColor[0] = Color.black;
        standardColors.add(BaseLanguage.getWidgetsString("Blue"));
        listColor[1] = Color.blue;
        standardColors.add(BaseLanguage.getWidgetsString("Cyan"));
        listColor[2] = Color.cyan;
        standardColors.add(BaseLanguage.getWidgetsString("DarkGray"));
        listColor[3] = Color.darkGray;
        standardColors.add(BaseLanguage.getWidgetsString("GrayName"));
        listColor[4] = Color.gray;
        standardColors.add(BaseLanguage.getWidgetsString("LightGray"));
        listColor[5] = Color.lightGray;
        standardColors.add(BaseLanguage.getWidgetsString("Green"));
        listColor[6] = Color.green;
        standardColors.add(BaseLanguage.getWidgetsString("Magenta"));
        listColor[7] = Color.magenta;
        standardColors.add(BaseLanguage.getWidgetsString("Orange"));
        listColor[8] = Color.orange;
        standardColors.add(BaseLanguage.getWidgetsString("Pink"));
        listColor[9] = Color.pink;
        standardColors.add(BaseLanguage.getWidgetsString("Red"));
        listColor[10] = Color.red;
        standardColors.add(BaseLanguage.getWidgetsString("White"));
        listColor[11] = Color.white;
        standardColors.add(BaseLanguage.getWidgetsString("Yellow"));
        listColor[12] = Color.yellow;
        // Added last, so its index (13) lies past the end of listColor and never reaches listColor
        // in itemStateChanged.
        standardColors.add(otherString);
        colorDisplay = new MyCanvas(this);
        // Must exist before getColor is first called below; it starts as 0,0,0.
        currentColors = new int[3];
        // end setup
        standardColors.select(1);
        colorDisplay.setBackground(getColor());
        setColor(getColor());
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(layout);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(redLabel, constraints);
        add(redLabel);
        constraints.gridy++;
        layout.setConstraints(greenLabel, constraints);
        add(greenLabel);
        constraints.gridy++;
        layout.setConstraints(blueLabel, constraints);
        add(blueLabel);
        constraints.gridy++;
        layout.setConstraints(standardColorsLabel, constraints);
        add(standardColorsLabel);
        // Column 1 gets weight 0 and no fill, so the text fields keep their three-column width
        // while the label column absorbs spare width.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints(redTextField, constraints);
        add(redTextField);
        constraints.gridy++;
        layout.setConstraints(greenTextField, constraints);
        add(greenTextField);
        constraints.gridy++;
        layout.setConstraints(blueTextField, constraints);
        add(blueTextField);
        constraints.gridy++;
        // The choice spans columns 1 and 2 on row 3, under both the fields and the swatch.
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(standardColors, constraints);
        add(standardColors);
        // The swatch takes column 2 on rows 0 to 2, fills its cell both ways, and uses the
        // remaining row width.
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 3;
        constraints.insets = new Insets(0, 2, 2, 0);
        layout.setConstraints(colorDisplay, constraints);
        add(colorDisplay);
        validate();
        // Listeners are attached only once the initial values are set and the layout is validated.
        redTextField.addTextListener(this);
        greenTextField.addTextListener(this);
        blueTextField.addTextListener(this);
        standardColors.addItemListener(this);
        redTextField.addFocusListener(this);
        greenTextField.addFocusListener(this);
        blueTextField.addFocusListener(this);
    }

    /**
     * Method setEnabled.
     * 
     * @param enabled boolean param
     */
    public void setEnabled(boolean enabled) {
        // The base class gets the new state first; the extra step below touches only the choice.
        super.setEnabled(enabled);
        // For this VM and OS combination the choice is removed and re-added
        // so that its enabled state is refreshed.
        if( BrowserServices.get().getVMID() == BrowserServices.VM_SUN
                && BrowserServices.get().getOSID() == BrowserServices.OS_SOLARIS ) {
            Container parent = standardColors.getParent();
            if( parent != null ) {
                parent.remove(standardColors);
                // The enabled state is changed while the choice is detached, and the parent is
                // revalidated after it is re-added.
                standardColors.setEnabled(enabled);
                parent.add(standardColors);
                parent.validate();
            }
        }
    }

    /**
     * Method textValueChanged.
     * 
     * @param textEvent TextEvent param
     */
    public void textValueChanged(TextEvent textEvent) {
        // Cleans the edited field, then re-parses all three fields into currentColors and notifies
        // the spectrum view and property listeners. Any exception, including an out-of-range
        // charAt on empty text, is swallowed, so nothing is updated for that event.
        if( textEvent.getSource() instanceof TextField ) {
            TextField textField = (TextField) textEvent.getSource();
            try {
                String text = textField.getText();
                int textLength = text.length();
                // Empty text throws here and exits through the catch; focusLost is where an empty
                // field is turned into "0".
                char ch = text.charAt(textLength - 1);
                int stop = 0;
                // Stops at the first non-digit and keeps only the prefix before it. For example,
                // "12a" becomes "12", and "a5" becomes "0" because nothing precedes the bad
                // character.
                for( int n = 0; n < textLength && stop != -1; n++ ) {
                    ch = text.charAt(n);
                    if( ch < '0' || ch > '9' ) {
                        if( n > 0 ) {
                            textField.setText(text.substring(0, n));
                        }
                        else {
                            textField.setText("0");
                        }
                        stop = -1;
                    }
                }
                // Re-read because the loop may have replaced the text, while textLength still
                // holds the original length.
                text = textField.getText();
                // Worked cases: "300" has length 3 and parses to more than 255, so it becomes
                // "255"; "1234" has length 4 and is cut to "123".
                if( textLength <= 3 && Integer.parseInt(text) > 255 ) {
                    textField.setText("255");
                }
                else if( textLength > 3 ) {
                    textField.setText(text.substring(0, 3));
                }
                // setTextField parses all three fields, not just the edited one, so currentColors,
                // the choice and the swatch stay consistent.
                setTextField();
                if( spectrumView != null ) {
                    spectrumView.setColor(getColor());
                }
                firePropertyChange();
            }
            catch (Exception e) {
            }
        }// end if
    }

    /**
     * Method colorChanged.
     * 
     * @param event ColorEvent param
     */
    public void colorChanged(ColorEvent event) {
        // Only events sourced from a ColorSpectrumView are handled; setColor(Color) also reselects
        // the matching choice entry.
        if( event.getSource() instanceof ColorSpectrumView ) {
            setColor(spectrumView.getColor());
            colorDisplay.setBackground(getColor());
            colorDisplay.repaint();
            firePropertyChange();
        }
    }

    /**
     * Method setTextField.
     * Update the color label.
     */
    private void setTextField() {
        // Any field that does not parse, empty text included, counts as 0. A value above 255 is
        // not clamped here, so getColor would then throw.
        int intRed = 0;
        try {
            intRed = Integer.parseInt(redTextField.getText());
        }
        catch (NumberFormatException nbfe) {
            intRed = 0;
        }
        int intGreen = 0;
        try {
            intGreen = Integer.parseInt(greenTextField.getText());
        }
        catch (NumberFormatException nbfe) {
            intGreen = 0;
        }
        int intBlue = 0;
        try {
            intBlue = Integer.parseInt(blueTextField.getText());
        }
        catch (NumberFormatException nbfe) {
            intBlue = 0;
        }
        currentColors[0] = intRed;
        currentColors[1] = intGreen;
        currentColors[2] = intBlue;
        checkList(getColor());
        colorDisplay.setBackground(getColor());
        colorDisplay.repaint();
    }

    /**
     * Method displayMessageError.
     * 
     * @param errorMessage String param
     */
    private void displayMessageError(String errorMessage) {
        // The argument is a message key, looked up in the messages bundle before it is sent with
        // code 0.
        CommonSupport.sendNonAckMessage(0,
                BaseLanguage.getMessagesString(errorMessage));
    }

    /**
     * Set when the spectrum view is created, if a Dialog lies between this panel and its Frame;
     * componentHidden uses it to dispose the spectrum view.
     */
    Dialog parentDialog = null;

    /**
     * Method itemStateChanged.
     * 
     * @param itemEvent ItemEvent param
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        if( itemEvent.getSource() instanceof Choice ) {
            Choice simple = (Choice) itemEvent.getSource();
            if( standardColors.equals(simple) ) {
                // Indexes 0 to 12 map into listColor; index 13 is otherString and opens the
                // spectrum dialog.
                int numberItem = standardColors.getSelectedIndex();
                 
                String labelItem = standardColors.getItem(numberItem);
                if( labelItem == otherString ) {
                    if( spectrumView == null ) {
                        Container parent = getParent();
                        // Walks up the ancestors until a Frame is found, which becomes the
                        // spectrum dialog's owner. If several Dialogs lie on the way, the
                        // outermost one is kept in parentDialog, and each gets this editor as a
                        // component listener.
                        while (!(parent instanceof Frame)) {
                            parent = parent.getParent();
                            if( parent instanceof Dialog ) {
                                parentDialog = (Dialog) parent;
                                parentDialog.addComponentListener(this);
                            }
                        }
                        String key = "Spectrum";
                        String title = BaseLanguage.getWidgetsString(key);
                        spectrumView = new ColorSpectrumView((Frame) parent,
                                title);
                        spectrumView.addColorListener(this);
                        // Being modal, show below blocks until the spectrum dialog is closed;
                        // colour changes arrive meanwhile through colorChanged.
                        spectrumView.setModal(true);
                    }
                    // Pulls any typed but unprocessed field text into currentColors so the dialog
                    // opens on the colour shown in the fields.
                    setTextField();
                    spectrumView.setColor(getColor());
                    spectrumView.show();
                } else {
                    // setColor runs checkList, which reselects this same index because the stored
                    // colour equals listColor[numberItem].
                    setColor(listColor[numberItem]);
                    firePropertyChange();
                    if( spectrumView != null ) {
                        if( spectrumView.isVisible() ) {
                            spectrumView.setColor(getColor());
                        }
                    }
                }
            }
        }
    }

    /**
     * Method focusGained.
     * 
     * @param e FocusEvent param
     */
    public void focusGained(FocusEvent e) {
    }

    /**
     * Method focusLost.
     * 
     * @param e FocusEvent param
     */
    public void focusLost(FocusEvent e) {
        // Only an empty field is repaired, with "0". checkList reads currentColors, which this
        // method does not re-parse from the fields.
        if( e.getSource() instanceof TextField ) {
            TextField textField = (TextField) e.getSource();
            if( ("").equals(textField.getText()) ) {
                textField.setText("0");
                checkList(getColor());
                firePropertyChange();
                if( spectrumView != null ) {
                    spectrumView.setColor(getColor());
                }
            }
        }
    }

    /**
     * Method componentResized.
     * 
     * @param e ComponentEvent param
     */
    public void componentResized(ComponentEvent e) {
    }

    /**
     * Method componentShown.
     * 
     * @param e ComponentEvent param
     */
    public void componentShown(ComponentEvent e) {
    }

    /**
     * Method componentMoved.
     * 
     * @param e ComponentEvent param
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Method componentHidden.
     * 
     * @param e ComponentEvent param
     */
    public void componentHidden(ComponentEvent e) {
        // Registered only on parentDialog. The spectrum view is disposed when that dialog is no
        // longer showing, so it is not left behind without its owner.
        if( parentDialog != null ) {
            if( !parentDialog.isShowing() ) {
                spectrumView.dispose();
            }
        }
    }

    /**
     * Method setColor.
     * 
     * @param red int param
     * @param green int param
     * @param blue int param
     */
    public void setColor(int red, int green, int blue) {
        // Not range-checked: a component outside 0..255 makes getColor throw a few lines below.
        // Unlike setColor(Color), this overload leaves the choice selection unchanged.
        currentColors[0] = red;
        currentColors[1] = green;
        currentColors[2] = blue;
        redTextField.setText("" + red);
        greenTextField.setText("" + green);
        blueTextField.setText("" + blue);
        colorDisplay.setBackground(getColor());
        colorDisplay.repaint();
    }

    /**
     * Method setColor.
     * 
     * @param color Color param
     */
    public void setColor(Color color) {
        // Alpha is dropped because only RGB reaches the fields, yet checkList compares the
        // original color. A translucent red therefore selects "Others" even though the fields read
        // 255, 0, 0.
        setColor(color.getRed(), color.getGreen(), color.getBlue());
        checkList(color);
    }

    /**
     * Method checkList.
     * 
     * @param color Color param
     */
    private void checkList(Color color) {
        // Update choice list
        int size = listColor.length;
        boolean find = false;
        // Scans every entry without breaking; the list has no duplicate colours, so at most one
        // index matches. For example, new Color(255, 200, 0) equals Color.orange and selects index
        // 8.
        for( int n = 0; n < size; n++ ) {
            if( color.equals(listColor[n]) ) {
                standardColors.select(n);
                find = true;
            }
        }
        if( !find ) {
            standardColors.select(otherString);
        }
    }

    /**
     * Method getColor.
     * 
     * @return Color
     */
    public Color getColor() {
        // Builds a new opaque Color on each call, so callers never share a mutable value with the
        // editor.
        return new Color(currentColors[0], currentColors[1], currentColors[2]);
    }

    /**
     * Method setValue.
     * 
     * @param o Object param
     */
    public void setValue(Object o) {
        // Null and non-Color values are ignored and leave the current colour unchanged.
        if( !(o instanceof Color) ) {
            return;
        }
        Color color = (Color) o;
        setColor(color);
    }

    /**
     * Method paintValue.
     * 
     * @param graphics Graphics param
     * @param rectangle Rectangle param
     * {@inheritDoc}
     * @see com.lanvebex.catweb.base.beans.PropertyEditorPanel#paintValue(java.awt.Graphics, java.awt.Rectangle)
     */
    public void paintValue(Graphics graphics, Rectangle rectangle) {
        // Fills the rectangle with the current colour, then draws a black outline; drawRect spans
        // one pixel beyond the fill on the right and bottom.
        graphics.setColor(getColor());
        graphics.fillRect(rectangle.x, rectangle.y, rectangle.width,
                rectangle.height);
        graphics.setColor(Color.black);
        graphics.drawRect(rectangle.x, rectangle.y, rectangle.width,
                rectangle.height);
    }

    /**
     * Method getValue.
     * 
     * @return Object
     */
    public Object getValue() {
        // Re-parses the fields first, so text the listeners have not yet processed is included; an
        // unparseable field counts as 0.
        setTextField();
        return getColor();
    }

    /**
     * Method isPaintable.
     * 
     * @return boolean
     * {@inheritDoc}
     * @see com.lanvebex.catweb.base.beans.PropertyEditorPanel#isPaintable()
     */
    public boolean isPaintable() {
        return true;
    }

    /**
     * Method getCustomEditor.
     * 
     * @return Component
     * {@inheritDoc}
     * @see com.lanvebex.catweb.base.beans.PropertyEditorPanel#getCustomEditor()
     */
    public Component getCustomEditor() {
        // The panel acts as its own custom editor, which supportsCustomEditor below announces.
        return this;
    }

    /**
     * Method supportsCustomEditor.
     * 
     * @return boolean
     * {@inheritDoc}
     * @see com.lanvebex.catweb.base.beans.PropertyEditorPanel#supportsCustomEditor()
     */
    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * This class provides the color area, it has been added in order to display the selected color.
     */
    public static class MyCanvas extends Canvas {
        /**
         * Reference back to the owning editor, set once in the constructor.
         */
        private final ColorEditor editor;

        /**
         * Constructor MyCanvas.
         * Creates a new MyCanvas instance.
         * 
         * @param editor ColorEditor param
         */
        public MyCanvas(ColorEditor editor) {
            this.editor = editor;
        }

        /**
         * Method getPreferredSize.
         * 
         * @return Dimension
         * {@inheritDoc}
         * @see java.awt.Component#getPreferredSize()
         */
        public Dimension getPreferredSize() {
            // Fixed 80 by 80 preferred size, which the grid bag uses when sizing the swatch cell.
            return new Dimension(80, 80);
        }

        /**
         * Method paint.
         * 
         * @param graphics Graphics param
         * {@inheritDoc}
         * @see java.awt.Canvas#paint(java.awt.Graphics)
         */
        public void paint(Graphics graphics) {
            // Draws only a one-pixel black border; the fill comes from the background colour the
            // editor sets. The width-1 and height-1 keep the right and bottom edges inside the
            // canvas.
            Dimension size = getSize();
            graphics.setColor(Color.black);
            graphics.drawRect(0, 0, size.width - 1, size.height - 1);
        }
    }
}// end of ColorEditor class.
