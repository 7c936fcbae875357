package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.swing.CATJExpandableText;

import javax.swing.text.Document;

/**
 * JExpandableText is a JTextField which can be expand if there is not enough space to view the entire text.<br>.
 * <b>State</b> of the JExpandableText can be:<br>.
 * <ul>
 * <li><b>Collapsed</b>
 * <dl>
 * <dd>JExpandableText is a JTextField
 * <dd>Text is underlined
 * <dd>a right panel contains several arrows that enable to scroll text like a normal JTextField
 * </dl>
 * <li><b>Expanded</b>
 * <dl>
 * <dd>JExpandableText contains a JTextArea embedded in a CATJScrollPane
 * <dd>there is no more underline
 * <dd>arrow buttons still exist
 * </dl>
 * </ul>
 */
public class JExpandableText extends CATJExpandableText
{

  /**
   * Constructs a new JExpandableText. The default model
   * defined by PlainDocument is used, the initial string is null, and the
   * number of columns is set to 0. 
   */
  public JExpandableText()
  {
    // Defaults such as the null text and zero columns described above come from the superclass,
    // not from this class.
    super();
  }

  /**
   * Constructs a new JExpandableText initialized with the specified text. A default model
   * is created, the number of collumns is 0.
   * @param text the text to be displayed, or null
   */
  public JExpandableText(String text)
  {
    super(text);
  }

  /**
   * Constructs a new empty JExpandableText with the specified number of collumns.
   * A default model is created, and the initial string is set to null.
   * @param columns the number of columns to use to calculate
   *    the preferred width; if columns is set to zero, the
   *    preferred width will be whatever naturally results from
   *    the component implementation.
   */
  public JExpandableText(int columns)
  {
    // A zero column count is passed through, leaving the preferred width to the superclass.
    super(columns);
  }

  /**
   * Constructs a new JExpandableText initialized with the specified text and collumns.
   * A default model is created.
   * @param text the text to be displayed, or null.
   * @param columns the number of columns to use to calculate the preferred width.
   */
  public JExpandableText(String text, int columns)
  {
    super(text, columns);
  }

  /**
   * Constructs a new JExpandableText that uses the given text storage model
   * and the given number of collumns and the document provided as parameter
   * @param doc the text storage to use, if is null,
   *    a default will be provided by calling the createDefaultModel method.
   * @param text the text to be displayed, or null
   * @param columns the number of columns to use to calculate the preferred width.
   */
  public JExpandableText(Document doc, String text, int columns)
  {
    // A null document is passed through, and the superclass then supplies a default model.
    super(doc, text, columns);
  }

  /**
   * Constructs a new JExpandableText that uses the document passed.
   * @param doc the text storage to use
   */
  public JExpandableText(Document doc)
  {
    // The document is forwarded as given, with no null check in this class.
    super(doc);
  }
}//--- JExpandableText
