/*
 * Provides a bold single-line text input whose document enforces the maximum length kept by the
 * parent input. Inserted text beyond the remaining room is cut off, and typing into a full field
 * beeps. A help-values button is built in the constructor but is added to the GUI only when help
 * values are first set. Clicking it opens VPMGUIHelpValuesDlg, and the chosen value is copied into
 * the field through setValue.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderLanguage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class VPMGUITextField extends VPMGUIInput 
   implements ActionListener
{
  JTextField  txtField = new JTextField();
  private JButton btnHelpValues = null;
  private static final String  sHelpValues = VPMPageRenderLanguage.getWidgetsString("t_HelpValues");
  private static final Image imgHelpValues = ImageLoader.loadImagefromClassRoot("Resources/VPMPageRenderer_HelpValues.gif");

  public VPMGUITextField(String pSName)
  {
    super(pSName);
   
    this.addToGUI(this.txtField);
    // help values dropdown box button
    if (imgHelpValues == null) {
      btnHelpValues = new JButton("?");
    } else {
      btnHelpValues = new JButton(new ImageIcon(imgHelpValues));
    }
    btnHelpValues.setToolTipText(sHelpValues);
    btnHelpValues.setMargin(new Insets(0, 0, 0, 0));
    btnHelpValues.setBackground(Color.white);
    
    this.txtField.setFont(this.txtField.getFont().deriveFont(Font.BOLD));
    this.txtField.setBackground(Color.white);
    // override to beep if max length is reached
    this.txtField.setDocument(new PlainDocument() {
      public void insertString(int offset, String str, AttributeSet attr)
         throws BadLocationException
      {
        if (str == null)
        {
          return;
        } 
        else
        {
          int n = VPMGUITextField.this.getMaxLength();
	      // k is the room left. Example: with a maximum of 10 and 8 characters present, pasting
	      // "abcde" gives k = 2, so only "ab" is inserted. When k is 0 or less, nothing is
	      // inserted.
	      int k = n - getLength();
          if (k > 0)
          { // insert
            if (str.length() > k)
            { // truncate
              super.insertString(offset, str.substring(0, k), attr);
            }
            else
              // insert
              super.insertString(offset, str, attr);
          } 
          else
          {
            Toolkit.getDefaultToolkit().beep();
          } 
        } 
      }
    });
  }

  public String getValue()
  {
    return this.txtField.getText();
  }
  
  public void setValue(String sValue)
  {
    this.txtField.setText(sValue);
    super.setValue(sValue);
  }
  
  public void setMaxLength(int pMaxLength)
  {
    super.setMaxLength(pMaxLength);
    // Sizes the field's preferred width to fit the maximum number of characters.
    this.txtField.setColumns(this.getMaxLength());
  }

  public void setHelpValues(Object[] pValues)
  {
    // This reads the previous help values before super.setHelpValues stores the new ones, so the
    // button and listener are attached only once.
    if (getHelpValues()==null) {
      this.addToGUI(btnHelpValues); 
      btnHelpValues.addActionListener(this); 
    }
    super.setHelpValues(pValues);
  }
  
  public void actionPerformed(ActionEvent ae) // help value button clicked
  {
    // A null selection leaves the field unchanged; any other value is cast to String, so help
    // values must be strings.
    Object iValue = (new VPMGUIHelpValuesDlg(this.getHelpValues())).getValueSelected();
    if (iValue!=null) this.setValue((String)iValue);
  }
  
  public void SetEditable(boolean arg)
  {
    this.txtField.setEditable(arg);
    // A read-only field therefore cannot be changed through the help dialog either.
    btnHelpValues.setEnabled(arg); // need to disable btnHelpValues
  }  
  
  public boolean IsEditable()
  {
    return this.txtField.isEditable();
  }
  
  public void Clean()
  {
    this.txtField = null;
    this.btnHelpValues = null;
    super.Clean();
  }
}
