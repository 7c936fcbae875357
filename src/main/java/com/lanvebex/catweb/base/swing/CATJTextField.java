package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.text.MultiCaseDocument;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field whose default document is a MultiCaseDocument, so its text can be forced to upper or
 * lower case through the case mode.
 */
public class CATJTextField extends JTextField {
    /**
     * Case mode values, passed unchanged to MultiCaseDocument.setCaseMode.
     */
    public static final int FORCE_NONE = 0;
    public static final int FORCE_UPPERCASE = 1;
    public static final int FORCE_LOWERCASE = 2;

    /**
     * Constructor with no parameters.
     */
    public CATJTextField() {
        this(null, null, 0);
    }

    /**
     * Constructor that allows building with initial values
     * @param doc document that initializes the model property
     * @param text string describing the displayed text
     * @param columns int describing the column number
     */
    public CATJTextField(Document doc, String text, int columns) {
        // With a null doc, JTextField builds its document through createDefaultModel, so it
        // becomes a MultiCaseDocument; a supplied document of another type gets no case handling.
        super(doc, text, columns);
        Document document = getDocument();
        // Every field starts without case forcing, whatever mode the document held before.
        if (document instanceof MultiCaseDocument) {
            ((MultiCaseDocument) document).setCaseMode(FORCE_NONE);
        }
    }

    /**
     * Constructor that allows setting the column number
     * @param columns int, the column number
     */
    public CATJTextField(int columns) {
        this(null, null, columns);
    }

    /**
     * Constructor that allows setting the text
     * @param text string describing the displayed text
     */
    public CATJTextField(String text) {
        this(null, text, 0);
    }

    /**
     * Constructor that allows setting the initial values
     * @param text string describing the displayed text
     * @param columns int describing the default column number
     */
    public CATJTextField(String text, int columns) {
        this(null, text, columns);
    }

    /**
     * Creates a default model -> new MultiCaseDocument
     * @return a new MultiCaseDocument
     */
    @Override
    public Document createDefaultModel() {
        return new MultiCaseDocument();
    }

    /**
     * Gets the case mode. The case mode is the capacity to force the text
     * to be lowercase or uppercase
     * @return the value (either FORCE_NONE, FORCE_UPPERCASE, FORCE_LOWERCASE)
     */
    public int getCaseMode() {
        Document document = getDocument();
        if (document instanceof MultiCaseDocument) {
            return ((MultiCaseDocument) document).getCaseMode();
        }
        // A document of another type always reports FORCE_NONE (0).
        return 0;
    }

    /**
     * Sets the case mode.
     * @param value Case_Mode value (either FORCE_NONE, FORCE_UPPERCASE, FORCE_LOWERCASE)
     */
    public void setCaseMode(int value) {
        Document document = getDocument();
        // Silently does nothing when the document is not a MultiCaseDocument.
        if (document instanceof MultiCaseDocument) {
            ((MultiCaseDocument) document).setCaseMode(value);
        }
    }

    /**
     * Pastes data from system clipboard to field's document model, replacing any selected text.
     * If either the field's <code>editable</code> or <code>enabled</code> property is false,
     * a "can't paste" sound is generated.
     *
     */
    @Override
    public void paste(){
        // A read-only or disabled field beeps instead of pasting.
        if (isEditable() && isEnabled()) {
            super.paste();
        } else {
            Toolkit toolkit = getToolkit();
            toolkit.beep();
        }
    }
}
