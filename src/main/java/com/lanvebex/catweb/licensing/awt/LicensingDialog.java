/*
 * Shows the server's licenses in a titled, scrolling LicensingPanel owned by the main frame. On OK
 * it pushes the user's choices to the license manager through the panel. When a CATlet has been
 * set, OK also asks the user to confirm a restart. If the user confirms, the nested question
 * source stops any launched runServerCX server for the current host and client, then closes the
 * CATlet. actionPerformed ignores any command other than OK.
 */
package com.lanvebex.catweb.licensing.awt;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.ServerConnectionServices;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * licensing dialog
 */
public class LicensingDialog extends DialogBox implements ActionListener {

  private LicensingPanel licensingPanel;
  /**
   * Stays null until setCATlet is called; without it, OK applies the changes but asks nothing.
   */
  private ICATlet        catlet;

  /**
   * licensing dialog constructor
   */
  public LicensingDialog() {

    super(CommonSupport.getMainFrame(), BaseLanguage.getWidgetsString("LicenseTitleDialog"));

    setName("V5LicensingDialog");
    setButtonsCombination(0);

    addButtonActionListener(this);

    BorderPanel borderPanel = new BorderPanel();
    borderPanel.setLayout(new GridLayout(1, 1));
    borderPanel.setDALBorder(BaseLanguage.getWidgetsString("LicenseList"));
    add(borderPanel, BorderLayout.CENTER);

    // scoller containing licenses panel
    Scroller scroller = new Scroller();
    scroller.setBackground(getBackground());
    borderPanel.add(scroller);
    // The no-argument panel takes its license manager from the LicensingServices singleton.
    licensingPanel = new LicensingPanel();
    scroller.add(licensingPanel);

    setSize(300, 300);
  }

  /**
   * called when ok or cancel button is pushed
   */
  public void actionPerformed(ActionEvent e) {
    if ("OK".equals(e.getActionCommand())) {

      licensingPanel.applyModifications();

      if (catlet != null) {
        CommonSupport.sendAckMessage(0, BaseLanguage.getMessagesString("CloseAndRestart"), BaseLanguage.getWidgetsString("Button_OK"), BaseLanguage.getWidgetsString("Button_Cancel"), new CloseCATletSource());
      }
    }
  }

  public void setCATlet(ICATlet icatlet) {
    this.catlet = icatlet;
  }

  class CloseCATletSource implements QuestionSource {

    /**
     * stops the CX server and closes the CATlet when the user confirms
     */
    public void userAnswered(String answer) {
      // The answer is compared with the localized OK label, so any other answer leaves the server
      // and the CATlet alone.
      if (answer.compareTo(BaseLanguage.getWidgetsString("Button_OK")) == 0) {

        // mention host and clientID and get the launched option CX or EXPLORER
        String serverHost = CommonSupport.getServerHost();
        String clientId = CommonSupport.getClientId();

        String serverLaunch = ServerConnectionServices.isServerLaunched("runServerCX", serverHost, clientId);
        if (serverLaunch != null) {
          // A non-null result has its first character dropped before it is passed to stopServer.
          ServerConnectionServices.stopServer(serverLaunch.substring(1), clientId, serverHost);
        }
        // The CATlet is closed whether or not a server was found to stop.
        CommonSupport.closeCATlet(catlet);
      }
    }
  }

  public Dimension getPreferredSize() {
    return new Dimension(300, 300);
  }

}
