package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.text.MultiCaseDocument;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * CATJTextArea component.
 * Multi lines area to enter a text. It provides what be done to
 * apply upper or lower case when entering text.
 */
public class CATJTextArea extends JTextArea {

 /** Upper case mode. */
  static public final int FORCE_UPPERCASE = 1;

  /** Lower case mode. */
  static public final int FORCE_LOWERCASE = 2;

  /** No specific case mode. */
  static public final int FORCE_NONE = 0;

  /**
   * Factory to create a new default data model.
   */
  public Document createDefaultModel() {
    // Called while the superclass is being built when no document is given, so the case-forcing
    // document becomes the default.
    return new MultiCaseDocument();
  }

  /**
   * Constructor.
   */
  public CATJTextArea() {
    this(null, null, 0, 0);
  }

  /**
   * Constructor.
   * @param doc the document to use.
   */
  public CATJTextArea(Document doc) {
    this(doc, null, 0, 0);
  }

  /**
   * Constructor.
   * @param text the text to display.
   * @param rows the number of rows.
   * @param columns the number of columns.
   */
  public CATJTextArea(String text, int rows, int columns) {
    this(null, text, rows, columns);
  }

  /**
   * Constructor.
   * @param doc the document to use.
   * @param text the text to display.
   * @param rows the number of rows.
   * @param columns the number of columns.
   */
  public CATJTextArea(Document doc, String text, int rows, int columns) {
    super(doc, text, rows, columns);
    Document currentDoc = getDocument();
    // A document given by the caller that is not a MultiCaseDocument keeps its own behaviour, and
    // the case mode then stays FORCE_NONE.
    if (currentDoc instanceof MultiCaseDocument) {
      ((MultiCaseDocument) currentDoc).setCaseMode(FORCE_NONE);
    }
  }

  /**
   * Constructor.
   * @param rows the number of rows.
   * @param columns the number of columns.
   */      
  public CATJTextArea(int rows, int columns) {
    this(null, null, rows, columns);
  }

  /**
   * Constructor.
   * @param text the text to display.
   */
  public CATJTextArea(String text) {
    this(null, text, 0, 0);
  }

  /**
   * Retrieves the current case mode.
   * @return the current case mode.
   */
  public int getCaseMode() {
    // Documents other than MultiCaseDocument report FORCE_NONE, and setCaseMode does nothing to
    // them.
    Document currentDoc = getDocument();
    if (currentDoc instanceof MultiCaseDocument) {
      return ((MultiCaseDocument) currentDoc).getCaseMode();
    }
    else {
      return FORCE_NONE;
    }
  }

  /**
   * Sets the current case mode.
   * @param caseMode the new case mode value.
   */
  public void setCaseMode(int caseMode) {
    Document currentDoc = getDocument();
    if (currentDoc instanceof MultiCaseDocument) {
      ((MultiCaseDocument) currentDoc).setCaseMode(caseMode);
    }
  }

  /**
   * Pastes the system clipboard contents into the text area.
   * Beeps if isEditable or isEnabled return false.
   */
  public void paste()  {
      // Only a text area that is both editable and enabled accepts a paste; otherwise it beeps.
      if (isEditable() && isEnabled()) {
          super.paste();
      } else {
          getToolkit().beep();
      }
  }
}
