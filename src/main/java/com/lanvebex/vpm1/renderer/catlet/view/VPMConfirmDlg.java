package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderLanguage;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal confirmation box; the result is read only after the dialog is hidden.
 */
public class VPMConfirmDlg extends JDialog implements ActionListener {
  private int nResult = 0;

  /**
   * Creates a confirmation box dialog
   * @param strMsg String|the message to display.
   * @param nButton int|the button to display. possible values are |VPMConfirmDlg.OPTION_OK|VPMConfirmDlg.OPTION_CANCEL|VPMConfirmDlg.OPTION_YES|VPMConfirmDlg.OPTION_NO| or any combination of them.
   */
  private VPMConfirmDlg(String strMsg, int nButton) {
    // Modal, so setVisible(true) at the end blocks until a button hides the dialog.
    super(CommonSupport.getMainFrame(), true);
    setLayout(new GridLayout(2, 1));
    add(new JLabel(strMsg));
    JPanel pnlButton = new JPanel();
    // Buttons are added in the order Yes, No, Ok, Cancel whatever bits are set; with nButton 0 no
    // button is shown.
    if ((nButton & OPTION_YES) != 0) {
      AddButton(pnlButton, strYes);
    }

    if ((nButton & OPTION_NO) != 0) {
      AddButton(pnlButton, strNo);
    }

    if ((nButton & OPTION_OK) != 0) {
      AddButton(pnlButton, strOk);
    }

    if ((nButton & OPTION_CANCEL) != 0) {
      AddButton(pnlButton, strCancel);
    }

    add(pnlButton);
    pack();
    // Centres on the owner, using coordinates relative to the owner, not the screen.
    setLocation(getParent().getWidth()/2-getWidth()/2, getParent().getHeight()/2-getHeight()/2);
    setVisible(true);
  }

  public void actionPerformed(ActionEvent evt) {
    if (!(evt.getSource() instanceof CATOvalButton)) {
        return;
    };
    CATOvalButton oButton = (CATOvalButton)evt.getSource();

    // Buttons are matched by label text, so two options with the same localized label would both
    // resolve to the first match.
    if (oButton.getLabel().equals(strYes)) {
      nResult = OPTION_YES;
      setVisible(false);
    }
    else if(oButton.getLabel().equals(strNo)) {
      nResult = OPTION_NO;
      setVisible(false);
    }
    else if(oButton.getLabel().equals(strOk)) {
      nResult = OPTION_OK;
      setVisible(false);
    }
    else if(oButton.getLabel().equals(strCancel)) {
      nResult = OPTION_CANCEL;
      setVisible(false);
    }
    return;
  }
  
  /**Retrieve the button clicked by the user in a member Int nResult 
   * @return int | result of the button clicked
   */
  public int GetResult() {
    return nResult;
  }

  private void AddButton(JPanel pnl, String strLabel) {
    CATOvalButton btn = new CATOvalButton(strLabel, false);
    btn.addActionListener(this);
    pnl.add(btn);
  }
  
  /**
   * Creates a confirmation  box dialog
   * @param strMsg String|the message to display
   * @param nButton int |the button to display. possible values are OPTION_OK,OPTION_CANCEL,OPTION_YES,OPTION_NO | or any combination of them
   * @return int result of the dialog.
   */
  public static int ShowConfirmation(String strMsg, int nButton) {
    // Returns only after the modal dialog closes; OPTION_INVALID (0) if it was closed without a
    // button.
    VPMConfirmDlg dlg = new VPMConfirmDlg(strMsg, nButton);
    return dlg.GetResult();
  }

  /**
   * Static labels are loaded once, when the class is first used.
   */
  private static String strOk = VPMPageRenderLanguage.getWidgetsString("b_Ok");
  private static String strCancel = VPMPageRenderLanguage.getWidgetsString("b_Cancel");
  private static String strYes = VPMPageRenderLanguage.getWidgetsString("b_Yes");
  private static String strNo = VPMPageRenderLanguage.getWidgetsString("b_No");

  public static final int OPTION_INVALID = 0;
  /**
   * Values are single bits so they can be OR-ed, e.g. OPTION_YES|OPTION_NO is 12.
   */
  public static final int OPTION_OK = 1;
  public static final int OPTION_CANCEL = 2;
  public static final int OPTION_YES = 4;
  public static final int OPTION_NO = 8;

}
