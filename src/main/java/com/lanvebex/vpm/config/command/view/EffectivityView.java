/*
 * Shows a read-only, scrollable text area in a dialog titled with the localized Effectivities
 * label. The constructor builds the non-editable text area, and setText and appendStr fill it.
 * showview wraps the area in a fresh scroll pane and DialogBox each time it is called, then shows
 * the dialog, which actionPerformed hides on the CLOSE command.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJTextArea;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.UIManager;

public class EffectivityView extends JPanel implements ActionListener{

  private JScrollBar sb;
  private JButton theButton;
  private CATJScrollPane scrollpane;
  private DialogBox theDialog = null;
  private String dialogTitle = "...";
  private CATJTextArea theTextArea;
  private CATJScrollPane theScrollPane;
  private javax.swing.text.Document theTextAreaDocument;
  
  private static javax.swing.border.Border editableBorder = UIManager.getBorder("TextField.border");
  private static java.awt.Color editableBG = UIManager.getColor("TextField.editableBackground");

  private static final String EFFECTIVITIES = com.lanvebex.vpm.config.impl.CfgNLS.getNLS("Effectivities");

  /**
   * theDialog is still null here, so the text area is always created; it receives the document
   * field, which is never assigned and so is null.
   */
  public EffectivityView() {
    if (theDialog==null)
    {
      theTextArea = new CATJTextArea(theTextAreaDocument, null, 20, 40);
      theTextArea.setCaretColor(UIManager.getColor("TextField.caretForeground"));
      theTextArea.setEditable(false);
    }
  }
  
  public void showview(){

    theScrollPane = new CATJScrollPane(theTextArea);
    theScrollPane.setBorder(editableBorder);
    theScrollPane.setBackground(editableBG);
    theScrollPane.getViewport().add(theTextArea);

    // Owner is the application main frame, else the nearest Frame among this panel's ancestors,
    // and it stays null if neither exists.
    java.awt.Frame aFrame = CommonSupport.getMainFrame();
    if (aFrame==null)
    {
      java.awt.Container aCmp = getParent();
      while ((aCmp!=null)&&(!(aCmp instanceof java.awt.Frame)))
        aCmp = aCmp.getParent();
      if (aCmp!=null)
        aFrame = (java.awt.Frame) aCmp;
    }

    // A new dialog replaces any earlier one on each call; the initial "..." title is overwritten
    // by setTitle just below.
    theDialog = new DialogBox(aFrame, dialogTitle);
    theDialog.setButtonsCombination(3);
    theDialog.setTitle(EFFECTIVITIES);
    theDialog.add(theScrollPane);
    theDialog.validate();
    theDialog.pack();
    // Made modal and wired to this listener before it is shown.
    theDialog.setModal(true);
    theDialog.addButtonActionListener(this);
    theDialog.setListenDefaultCommand(false);
    theScrollPane.doLayout();

    theDialog.setVisible(true);
    
  }

  /**
   * Any command other than "CLOSE" is ignored, and the dialog is hidden, not disposed.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    String theCommand = e.getActionCommand();
    if (theCommand.equals("CLOSE"))
      theDialog.setVisible(false);
  }


 public void setText(String theText)
 {
 		theTextArea.setText(theText);
 }
 
 public void appendStr(String str)
 {
  theTextArea.append(str);
 }

}
