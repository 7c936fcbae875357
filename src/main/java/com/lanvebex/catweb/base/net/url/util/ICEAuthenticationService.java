/*
 * Answers authentication requests from the ice.net package with a dialog that asks for a user name
 * and password. onAuthenticationEvent stores the pending Authentication and shows the dialog,
 * which initializeDialog lays out and labels with the request's realm. actionPerformed then writes
 * the typed credentials into that Authentication, or flags it as given up, and clears both the
 * pending request and the dialog reference. Because the dialog reference is cleared after each
 * action, the next request builds a fresh dialog that shows its own realm.
 */
package com.lanvebex.catweb.base.net.url.util;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.EBrowserLanguage;

import ice.net.Authentication;
import ice.net.AuthenticationEvent;
import ice.net.AuthenticationListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Class which handle ICE authentification package callback. It use a DialogBox
 */
public class ICEAuthenticationService implements AuthenticationListener, ActionListener
{
   private static ICEAuthenticationService instance = null;
   private static final String dialogName = "ICEAuthenticationDialog";

   protected DialogBox dialog;
   protected Label realmLabel;
   protected TextField username, password;
   /**
    * The request waiting for an answer. It is null once answered, and while it is null, later
    * actions leave every Authentication untouched.
    */
   protected Authentication currentAuthentication;

    private ICEAuthenticationService()
    {
    }

    public static ICEAuthenticationService getInstance()
    {
        if (instance == null)
        {
            instance = new ICEAuthenticationService();
        }
        return instance;
    }

    /**
    * Notify when receiving authentification request. At that moment, we show or create an authentification dialog
    */
    public void onAuthenticationEvent(AuthenticationEvent evt)
    {
        // This must be set before initializeDialog runs, because initializeDialog reads the realm
        // from it.
        currentAuthentication = evt.getAuthentication();
        if (dialog == null)
        {
            initializeDialog();
        }
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
    * Create the dialog box and show the realm of the current authentication.
    */
    private void initializeDialog()
    {
        if (dialog == null)
           {
              dialog = new DialogBox(
                                      CommonSupport.getMainFrame(),
                                      EBrowserLanguage.getWidgetsString("ICE_AuthenticationTitle"),
                                      true,
                                      true);

              dialog.setName(dialogName);
            dialog.setButtonsCombination(0);
              dialog.addButtonActionListener(this);

            GridBagLayout gridbag = new GridBagLayout();
            dialog.setLayout(gridbag);
            // One constraints object is reused for every component. Each row therefore sets
            // gridwidth, weightx and anchor again instead of inheriting the values from the row
            // before.
            GridBagConstraints constraints = new GridBagConstraints();

            realmLabel = new Label(EBrowserLanguage.getWidgetsString("ICE_Authorization"));
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 2;
            constraints.weightx = 1.0;
            gridbag.setConstraints(realmLabel, constraints);
            dialog.add(realmLabel);

            Label l1 = new Label(BaseLanguage.getWidgetsString("Username") + " :");
            constraints.gridx = 0;
            constraints.gridy = 1;
            // Without resetting gridwidth to 1 here, the two-column span of the realm row would
            // carry over to the user name label.
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag.setConstraints(l1, constraints);
            dialog.add(l1);

            username = new TextField(10);
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1.0;
            constraints.anchor = GridBagConstraints.EAST;
            gridbag.setConstraints(username, constraints);
            dialog.add(username);

            Label l2 = new Label(BaseLanguage.getWidgetsString("Password") + " :");
            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag.setConstraints(l2, constraints);
            dialog.add(l2);

            password = new TextField(10);
            // Each typed character of the password is shown as '*'.
            password.setEchoChar('*');
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            constraints.anchor = GridBagConstraints.EAST;
            gridbag.setConstraints(password, constraints);
            dialog.add(password);

            // Registering on the fields lets Return in either field submit the credentials, just
            // as OK does.
            username.addActionListener(this);
            password.addActionListener(this);
        }
        // The label starts with placeholder text and is overwritten here with the realm of
        // currentAuthentication, which is why currentAuthentication must not be null at this
        // point.
        realmLabel.setText(currentAuthentication.getRealm());
        realmLabel.invalidate();
        dialog.invalidate();
        dialog.validate();
    }



    /**
    * Fired when user click on the "cancel" or "ok" button or presse the "return" key in a text field.
    */
    public void actionPerformed(ActionEvent evt)
    {
        if (currentAuthentication != null)
        {
            // Only three cases answer the request: OK, CANCEL, or Return in a field. Any other
            // action leaves currentAuthentication pending but still drops the dialog reference
            // below.
            if ("OK".equals(evt.getActionCommand()))
            {
                currentAuthentication.setUserName(username.getText());
                currentAuthentication.setPassword(password.getText());
                currentAuthentication = null;
            }
            else
               if ("CANCEL".equals(evt.getActionCommand()))
               {
                  // Cancel answers the request without any credentials, by flagging it as given
                  // up.
                  currentAuthentication.setGiveUp(true);
                  currentAuthentication = null;
               }
               else
        if (evt.getSource() == username || evt.getSource() == password)
        {
           currentAuthentication.setUserName(username.getText());
           currentAuthentication.setPassword(password.getText());
           currentAuthentication = null;
           dialog.dispose();
        }
        }
        // This runs for every action, including those that left the request pending, so the next
        // onAuthenticationEvent always creates a new dialog.
        dialog = null;
    }
}
