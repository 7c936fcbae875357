package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.awt.DialogBox;

import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

/**
 * Singleton class that is notified by the framework of the licensing error
 * state. It is in charge of tracing those messages and show dialogs to the
 * user when necessary.
 *
 * @see #callbackReceived(String)
 */
  public class LicensingErrorCallback {
  private static LicensingErrorCallback instance;
  private int licensingStatus;
  private final int SERVER_IS_RUNNING=0;
  private final int SERVER_IS_DOWN=1;
  private final int FORCE_EXIT=2;
  private Trace trace;

  /**
   * Private Constructor as it is based on a Singleton Design Pattern.
   * @see #getInstance()
   */
  private LicensingErrorCallback() {
    trace=Trace.getInstance("Licensing"); //$NON-NLS-1$
     licensingStatus=SERVER_IS_RUNNING;
  }

  /**
   * Code of the singleton design pattern.
   * @return the one and unique instance of the class
   */
  public static LicensingErrorCallback getInstance() {
    // Lazy creation is not synchronized, so concurrent first calls may build two instances.
    if (instance==null)
      instance=new LicensingErrorCallback();
    return instance;
  }

  /**
   * This is the public method that shall be called when
   * a licensing problem is detected.
   */
  public void callbackReceived(String inMessage) {
     // inMessage must not be null: compareTo below would throw. Unknown messages are only traced.
     String message="Received a licensing error message: "+inMessage; //$NON-NLS-1$
     trace.println(message);
     if (inMessage.compareTo("LICENSE_ERROR_FORCE_EXIT")==0)       //$NON-NLS-1$
       forceExit();
     else if (inMessage.compareTo("LICENSE_ERROR_ENCOUNTERED")==0) //$NON-NLS-1$
       serverGoesDown();
     else if (inMessage.compareTo("LICENSE_ERROR_FINE_AGAIN")==0)    //$NON-NLS-1$
       serverGoesUp();
   }

  /**
   * Shows a dialog to the user to notify that the Portal will be closed;
   * the Portal is closed when the user clicks on a button of the dialog.
   * PortalDesktop related classes are reached through Java reflection.
   */
  private void forceExit() {
    // Once FORCE_EXIT is reached, no other callback changes the status, since the down and up
    // handlers check only their own state.
    if (licensingStatus==FORCE_EXIT)
      return; //A Portal exit dialog is already poping up
    licensingStatus=FORCE_EXIT;
    DialogBox dialogBox=new DialogBox(CommonSupport.getMainFrame(),
                                      "Exit Portal",true); //$NON-NLS-1$
    // The dialog is modal, so setVisible below blocks this thread until it closes.
    dialogBox.setButtonsCombination(3);

    String licenseErrorMsg=BaseLanguage.getWidgetsString("LICENSE_ERROR_FORCE_EXIT");  //$NON-NLS-1$
	Label label=new Label(licenseErrorMsg);
    label.setFont(new Font("Dialog",Font.BOLD,12)); //$NON-NLS-1$
    dialogBox.addButtonActionListener(new ExitPortalOnRequest());
    dialogBox.add(label);
    dialogBox.pack();
    dialogBox.setVisible(true);
  }

  /**
   * Callback called when the licensing server goes down.
   */
  private void serverGoesDown() {
    if (licensingStatus==SERVER_IS_DOWN)
      return; //A notification was already sent
    licensingStatus=SERVER_IS_DOWN;
    String licenseErrorMsg=BaseLanguage.getWidgetsString("LICENSE_ERROR_SERVER_DOWN");  //$NON-NLS-1$
    CommonSupport.sendNonAckMessage(1,licenseErrorMsg);
  }

  /**
   * Callback called when the licensing server goes up after being down.
   */
  private void serverGoesUp() {
    if (licensingStatus==SERVER_IS_RUNNING)
      return; //Nothing to notify if the server was not down
    licensingStatus=SERVER_IS_RUNNING;
    String licenseErrorMsg=BaseLanguage.getWidgetsString("LICENSE_ERROR_SERVER_RUNNING");  //$NON-NLS-1$
    CommonSupport.sendNonAckMessage(2,licenseErrorMsg);
  }

  /**
   * ActionListener that simply calls the stop and cleanup methods of the
   * ApplicationController.
   */
  class ExitPortalOnRequest implements ActionListener {
     public void actionPerformed(ActionEvent e) {
      try {
        Class appCtrl=Class.forName("com.lanvebex.catweb.portalDesktop.catlet.ApplicationController"); //$NON-NLS-1$
        // Reflection keeps this package free of a compile-time dependency on the portal desktop;
        // without it, the exit button just does nothing.
        Object controller=appCtrl.getMethod("getInstance",null).invoke(null,null); //$NON-NLS-1$
        Method stop_meth=appCtrl.getMethod("stop",null); //$NON-NLS-1$
        Method cleanup_meth=appCtrl.getMethod("cleanup",null); //$NON-NLS-1$
        // stop runs before cleanup; both are skipped if any lookup fails.
        stop_meth.invoke(controller,null);
        cleanup_meth.invoke(controller,null);
      }
      catch (Throwable ex) {
        //PortalDesktop is not available
      }
    }
  }
};
