/*
 * Shows a modal dialog, titled with the old product ID, that lets the user type a new one. The
 * constructor builds a label-and-field top panel and an OK/Cancel bottom panel, starts with OK
 * disabled, and makes OK the default button. The dialog listens to its own text field's document,
 * so OK is enabled only while the trimmed text is non-empty. No button listeners are attached
 * here; callers use the public buttons and read the result through getNewProductID.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.awt.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog asking for a new product ID.
 */
public class UpdateProductIDView extends JDialog implements DocumentListener
{
  /**
   * Localized labels, resolved once when the class loads.
   */
  private static final String STR_ENTER_ID   = ProductClassLanguage.getWidgetsString("NewID.Label");
  private static final String STR_OK         = BaseLanguage.getWidgetsString("Button_OK");
  private static final String STR_CANCEL     = BaseLanguage.getWidgetsString("Button_CANCEL");

  private Trace         trace;
  public  CATJOvalButton btnOK;
  public  CATJOvalButton btnCancel;
  private Frame         frame;

  private CATJTextField txtFldNewID;

  
  public UpdateProductIDView(Frame frame, String oldID)
  { 
    // true makes the dialog modal, so showing it blocks the caller until it is hidden.
    super(frame, true);
    trace = Trace.getInstance("PCEditor_CATlet");
  
    this.frame = frame;

    String params[] = {oldID};
    // The old ID is the single format argument and fills a {0} placeholder if the title pattern
    // has one.
    String strDlgTitle = MessageFormat.format(ProductClassLanguage.getWidgetsString("UpdateProductID.DialogTitle"), params);

    this.setTitle(strDlgTitle);
    trace.println("UpdateProductIDView: " + strDlgTitle);

    // Place all content in a single panel.
    getContentPane().setLayout(new GridLayout(1,1));
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    getContentPane().add(panel);

    // Define each part of the dialog separately.
    JPanel topPanel = DefineTopPanel();
    // Must run before the next line and the default-button setup, since it creates btnOK.
    JPanel bottomPanel = DefineBottomPanel();

    // Starts disabled because the field is empty; the document listener enables it later.
    btnOK.setEnabled(false);
    
    panel.add("North", topPanel);
    panel.add("South", bottomPanel);

    // set default button
    getRootPane().setDefaultButton(btnOK);
  }
  
  // Define what to show in the dialog.
  private JPanel DefineTopPanel()
  {
    // Use generic insets object for padding around widgets.
    Insets   insets1 = new Insets(6, 8, 6, 2);
    Insets   insets2 = new Insets(6, 8, 6, 8);

    JPanel topPanel = new JPanel();
    topPanel.setLayout(new GridBagLayout());

    // 40 columns sets the field's preferred width.
    txtFldNewID = new CATJTextField(40);
    txtFldNewID.getDocument().addDocumentListener(this);

    // Label at column 0 with weightx 0 and field at column 1 with weightx 1, so any extra width
    // goes to the field.
    makeComponent(topPanel, new JLabel(STR_ENTER_ID),  0, 0, 1, 1, 0, 0, insets1);
    makeComponent(topPanel, txtFldNewID,                  1, 0, 1, 1, 1, 0, insets2);

    return topPanel;
  }

  private JPanel DefineBottomPanel()
  {
    JPanel bottomPanel = new JPanel();
    btnOK = new CATJOvalButton(STR_OK);
    btnCancel = new CATJOvalButton(STR_CANCEL);
    bottomPanel.add(btnOK);
    bottomPanel.add(btnCancel);
    return bottomPanel;
  }

  private void makeComponent(Container container, Component subwindow,
                             int gridx, int gridy, int gridwidth, int gridheight,
                             double weightx, double weighty, Insets insets)
  {
    GridBagLayout         gridbag     = (GridBagLayout)container.getLayout();
    GridBagConstraints    constraints;

    // To make things easy build up a constraints object thats
    // always the same, EXCEPT for the particular item we are currently
    // adding. This means that most of the time theres just one statement
    // in the GridBagLayout setup.
    constraints = new GridBagConstraints();
    // BOTH stretches each component to fill its cell in both directions.
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridx = gridx;
    constraints.gridy = gridy;
    constraints.gridwidth = gridwidth;
    constraints.gridheight = gridheight;
    constraints.weightx = weightx;
    constraints.weighty = weighty;
    // A null insets argument keeps the default zero padding.
    if (insets != null)
      constraints.insets = insets;

    container.add(subwindow);
    // Constraints are registered after the add; GridBagLayout applies them at the next layout
    // pass.
    gridbag.setConstraints(subwindow, constraints);
  }

  public String getNewProductID()
  {
    // Returned as typed, without trimming, even though OK enablement uses the trimmed text.
    return txtFldNewID.getText();
  }

  /**
   * Attribute changes do not alter the text, so they never affect OK.
   */
  public void changedUpdate(DocumentEvent e) {}

  public void insertUpdate(DocumentEvent e) 
  {
    // Insertions can only enable OK; typing spaces into an empty field keeps it disabled because
    // the trimmed length is 0.
    if (txtFldNewID.getText().trim().length() > 0)
      btnOK.setEnabled(true);
  }

  public void removeUpdate(DocumentEvent e) 
  {
    // Deletions can only disable OK, and only when the remaining text trims to empty.
    if (txtFldNewID.getText().trim().length() == 0)
      btnOK.setEnabled(false);
  }
}
