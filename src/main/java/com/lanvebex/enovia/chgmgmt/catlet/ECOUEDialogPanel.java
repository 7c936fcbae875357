/*
 * Extends the dialog panel used to create, copy or edit a change-order object so that it remembers
 * which dialog button was last pressed and installs attribute checks. Each button event sets one
 * flag before the superclass handles it. When checkMandatories runs, it picks a component type and
 * mask from the current mode and installs a new AttributsManager on the attribute view. That
 * manager reacts to attribute value changes by reading the edited node and reporting date or
 * duration inconsistencies through non-acknowledged messages. Dates arrive as strings of seconds
 * since the epoch and are converted by getDate.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComponent;

/**
 * <code>ECOUEDialogPanel</code> class extends the UEDialogPanel
 * to support:
 * - tracking which dialog button was pressed
 * - an attribute manager that checks the consistency of the
 *   date and duration attributes of an ECOTreeNode.
 */

public class ECOUEDialogPanel extends UEDialogPanel {
   /**
    * Button flags; resetButtons clears all of them at the start of every action, so after an event
    * at most one is true until the next event or reset.
    */
   private boolean okButtonPressed = false;
   private boolean addButtonPressed = false;
   private boolean cancelButtonPressed = false;
   private boolean editButtonPressed = false;
   private boolean resetButtonPressed = false;
   /**
    * ecoCopy - set when the panel is used for a copy
    */
   public boolean ecoCopy = false;
   public boolean disableAdd = false;

   /**
    * traceur
    */
   Trace ECONtbkTrace = Trace.getInstance("ECONtbk");

   /**
    * type of Change Order
    * Default : ENOVIA_ECO
    */
   private String ecoType = "ENOVIA_ECO";
   /**
    * Built once from ecoType's initial value when the instance is created; the edit and new-type
    * branches of checkMandatories use it with attMask to choose the attributes to check.
    */
   public String[] attType = {ecoType};
   public String attMask = "create";

   /**
    * It will be set to true if a new ECO type has been selected
    */
   public boolean newTypeSelected = false;

   /**
    * When set, the attribute panel title is left blank
    */
   public static boolean setBlankTitle = false;
   /**
    * @param strDisplayName - name used to display UEDialogPanel
    * @param strCompName - name of the Attribute Component
    */
   public ECOUEDialogPanel(String strDisplayName, String strCompName) {
      super(strDisplayName, strCompName);
      // Turned off at construction; afterExecute turns it off again once the superclass has run.
      this.setAutomaticMode(false);
   }

   public void actionPerformed(ActionEvent aEvent) {
      // Clearing first means a press of one button never leaves an earlier button's flag set.
      resetButtons();
      if (aEvent.getSource() == btnOK) {
         okButtonPressed = true;
      } else if (aEvent.getSource() == btnADD) {
         addButtonPressed = true;
      } else if (aEvent.getSource() == btnCANCEL) {
         cancelButtonPressed = true;
      } else if (aEvent.getSource() == btnEDIT) {
         editButtonPressed = true;
      } else if (aEvent.getSource() == btnRESET) {
         resetButtonPressed = true;
      }

      // The flag is set before delegating, so any code the superclass runs for this event can
      // already read it through the was...Pressed methods.
      super.actionPerformed(aEvent);

      if (aEvent.getSource() == btnADD) {
         // After the superclass has processed an Add, both Add and OK are switched back on so the
         // user can add again or confirm.
         btnADD.setEnabled(true);
         btnOK.setEnabled(true);
      }
   }

   public boolean wasOkButtonPressed() {
      return okButtonPressed;
   }

   public boolean wasAddButtonPressed() {
      return addButtonPressed;
   }

   public boolean wasCancelButtonPressed() {
      return cancelButtonPressed;
   }

   public boolean wasEditButtonPressed() {
      return editButtonPressed;
   }

   public boolean wasResetButtonPressed() {
      return resetButtonPressed;
   }

   public void resetButtons() {
      okButtonPressed = false;
      addButtonPressed = false;
      cancelButtonPressed = false;
      editButtonPressed = false;
      resetButtonPressed = false;
   }

    public void checkAndEnable() {
            // A null view means no attribute panel exists yet, and then nothing is checked.
            if (myViewAttribut != null) {
                myViewAttribut.checkMandatoryAttributes();
            }
    }

    public String[] getHiddenAttributeNames() {
        // Unlike checkAndEnable, this reads the view without a null test, so the view must already
        // exist.
        return myViewAttribut.getHiddenAttributeNames();
    }

   public void clickEditButton() {
      btnEDIT.doClick();
   }

   public void disableAddButton() {
      btnADD.setEnabled(false);
   }

   public void enableAddButton() {
      btnADD.setEnabled(true);
   }

   public void disableEditButton() {
      btnEDIT.setEnabled(false);
   }

   public void checkMandatories() {
      // Branches are tested in this order, so copy mode wins over any button flag, and the
      // new-type flag is consulted only when no edit or reset press is recorded.
      if (ecoCopy == true) {
         JComponent[] comp = new JComponent[1];
         // In copy mode OK is enabled first, the manager is built for the type currently shown in
         // the environment panel with the fixed "create" mask, and Add is disabled only after the
         // superclass check.
         comp[0] = btnOK;
         super.enableButtons(comp, true);
         String myType = myEnvPanel.getCurrentType();
         setOurAttrManager(getOurAttributsManager(new String[] {myType}, "create",
                                                  getAttCustoView(),
                                                  getAttCustoModel()));
         super.checkMandatories();
         disableAddButton();
      } else if (wasEditButtonPressed()) {
         // Edit uses the public attType and attMask fields rather than the environment panel's
         // current type.
         AttributCustoView attCustoView = getAttCustoView();
         AttributsCustoModel attCustoModel = getAttCustoModel();
         setOurAttrManager(getOurAttributsManager(attType, attMask, attCustoView,
                                                  attCustoModel));
         super.checkMandatories();

      } else if (wasResetButtonPressed()) {
         String myType = myEnvPanel.getCurrentType();
         setOurAttrManager(getOurAttributsManager(new String[] {myType}, "create",
                                                  getAttCustoView(),
                                                  getAttCustoModel()));
         /**
         * After overriding this function we need to 
         * call this method which disables/enables
         * the 'OK' button
         */
         super.checkMandatories();
         // The reset flag is cleared here so that a later checkMandatories call does not rebuild
         // the manager as if reset had been pressed again.
         resetButtonPressed = false;
      } else if (newTypeSelected) {
         AttributCustoView attCustoView = getAttCustoView();
         AttributsCustoModel attCustoModel = getAttCustoModel();
         setOurAttrManager(getOurAttributsManager(attType, attMask, attCustoView,
                                                  attCustoModel));
         // Cleared before the superclass check, so the new-type manager is installed only once per
         // selection.
         newTypeSelected = false;
         super.checkMandatories();
      } else {
         super.checkMandatories();
      }

   }

   public void fillAttrView(XNode UEXNode) {
      super.fillAttrView(UEXNode);
   }

   public void setEcoType(String ecoType) {
      // The parameter shadows the field, so the ecoType and attType fields keep their values; the
      // new type is seen only by the copy and reset branches, which read
      // myEnvPanel.getCurrentType.
      if (myEnvPanel != null) {
         myEnvPanel.setCurrentType(ecoType);
      }
   }

   /**
    * Returns a manager whose listener captures the given type array, mask, view and model; only
    * comps[0] is used to look up aliases, while the whole array is passed to getModifyXNode to
    * fetch the edited node.
    */
   private AttributsManager getOurAttributsManager(final String[] comps,
                                                   final String mask,
                                                   final AttributCustoView attCustoView,
                                                   final AttributsCustoModel attCustoModel) {
      ECONtbkTrace.println("+++++ ECOUEDialogPanel.getOurAttributsManager +++++");
      return new AttributsManager(1) {
         public void attributPerformed(attributEvent ev) {
            System.out.println("The comp is " + comps[0]);
            ECONtbkTrace.println("+++++ getOurAttributsManager.attributPerformed +++++");
            AttributInterface source = (AttributInterface)ev.getSource();
            // The event source's string form is compared with the aliases looked up below to find
            // which attribute changed; a source matching none of them causes no action.
            String attrAliasName = ev.getSource().toString();
            String alias_end_date = null;
            String alias_actual_end_date = null;
            String alias_start_date = null;
            String alias_actual_start_date = null;
            String alias_duration = null;
            // 40: attribute value changed
            if (ev.getType() == 40) {
                // Each alias is looked up in the model for this type and mask; a missing attribute
                // leaves its alias null, so its branch below never matches.
                if ((attCustoModel.getAttributeIDL("V_end_date", comps[0],
                                                   mask)) != null) {
                    alias_end_date =
                            (attCustoModel.getAttributeIDL("V_end_date", comps[0],
                                                           mask)).alias;
                }
                if ((attCustoModel.getAttributeIDL("V_start_date", comps[0],
                                                   mask)) != null) {
                    alias_start_date =
                            (attCustoModel.getAttributeIDL("V_start_date", comps[0],
                                                           mask)).alias;
                }
                // The actual start date and duration are looked up only for types other than
                // "ENOVIA_ECO"; for that type their branches cannot run.
                if (!comps[0].equals("ENOVIA_ECO")) {
                    if ((attCustoModel.getAttributeIDL("V_actual_start_date",
                                                       comps[0], mask)) != null) {
                        alias_actual_start_date =
                                (attCustoModel.getAttributeIDL("V_actual_start_date",
                                                               comps[0],
                                                               mask)).alias;
                    }
                    if ((attCustoModel.getAttributeIDL("V_duration", comps[0],
                                                       mask)) != null) {
                        alias_duration =
                                (attCustoModel.getAttributeIDL("V_duration", comps[0],
                                                               mask)).alias;
                    }
                }
                if (attrAliasName.equals(alias_end_date)) {
                    // Each branch reads the current values from the first node returned by the
                    // view and wraps it in an ECOTreeNode to read or write attributes by name.
                    XNode nodeRef =
                            attCustoView.getModifyXNode(comps,
                                                                             false);
                    Node nodee = nodeRef.Nodes[0];
                    ECOTreeNode etn = new ECOTreeNode(nodee);


                    // getDate returns null for a null or empty value; an empty start date ends
                    // the check, as Calendar.setTime would fail on it.
                    Date startDate =
                            getDate(etn.getValue("V_start_date"));
                    if (startDate == null) {
                        return;
                    }
                    Calendar temp1 = Calendar.getInstance();
                    temp1.setTime(startDate);
                    // Hours, minutes and seconds are zeroed so only calendar days are compared;
                    // milliseconds are already zero because getDate builds dates from whole
                    // seconds. For example, a start at 18:00 and an end at 09:00 on the same day
                    // yield equal days, so no message is sent.
                    temp1.set(Calendar.HOUR_OF_DAY, 0);
                    temp1.set(Calendar.MINUTE, 0);
                    temp1.set(Calendar.SECOND, 0);
                    Date start_day = temp1.getTime();
                    Date endDate =
                            getDate(etn.getValue("V_end_date"));
                    Calendar temp2 = Calendar.getInstance();
                    temp2.setTime(endDate);
                    temp2.set(Calendar.HOUR_OF_DAY, 0);
                    temp2.set(Calendar.MINUTE, 0);
                    temp2.set(Calendar.SECOND, 0);
                    Date end_day = temp2.getTime();

                    // A value of "-1" for either date skips the comparison; when the start day is
                    // later than the end day, the message is sent and the end date is cleared to
                    // an empty string.
                    if (!etn.getValue("V_start_date").equals("-1") &&
                        !etn.getValue("V_end_date").equals("-1") &&
                        start_day.after(end_day)) {
                        CommonSupport.sendNonAckMessage(1,
                                                        EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
                        etn.setStringValue("V_end_date", "");

                    }

                } else if (attrAliasName.equals(alias_start_date)) {
                    XNode nodeRef =
                            attCustoView.getModifyXNode(comps,
                                                                             false);
                    Node nodee = nodeRef.Nodes[0];
                    ECOTreeNode etn = new ECOTreeNode(nodee);


                    Date startDate =
                            getDate(etn.getValue("V_start_date"));
                    Calendar temp1 = Calendar.getInstance();
                    temp1.setTime(startDate);
                    temp1.set(Calendar.HOUR_OF_DAY, 0);
                    temp1.set(Calendar.MINUTE, 0);
                    temp1.set(Calendar.SECOND, 0);
                    Date start_day = temp1.getTime();
                    Date endDate =
                            getDate(etn.getValue("V_end_date"));
                    if (endDate == null) {
                        return;
                    }
                    Calendar temp2 = Calendar.getInstance();
                    temp2.setTime(endDate);
                    temp2.set(Calendar.HOUR_OF_DAY, 0);
                    temp2.set(Calendar.MINUTE, 0);
                    temp2.set(Calendar.SECOND, 0);
                    Date end_day = temp2.getTime();

                    // Changing the start date only warns; unlike the end-date branch, no value is
                    // cleared.
                    if (!etn.getValue("V_end_date").equals("-1") &&
                        start_day.after(end_day)) {
                        CommonSupport.sendNonAckMessage(1,
                                                        EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));

                    }
                } else if (attrAliasName.equals(alias_actual_start_date)) {
                    XNode nodeRef =
                            attCustoView.getModifyXNode(comps,
                                                                             false);
                    Node nodee = nodeRef.Nodes[0];
                    ECOTreeNode etn = new ECOTreeNode(nodee);


                    // The actual start date is compared against the planned end date, V_end_date,
                    // not against an actual end date.
                    Date startDate =
                            getDate(etn.getValue("V_actual_start_date"));
                    Calendar temp1 = Calendar.getInstance();
                    temp1.setTime(startDate);
                    temp1.set(Calendar.HOUR_OF_DAY, 0);
                    temp1.set(Calendar.MINUTE, 0);
                    temp1.set(Calendar.SECOND, 0);
                    Date start_day = temp1.getTime();
                    Date endDate =
                            getDate(etn.getValue("V_end_date"));
                    if (endDate == null) {
                        return;
                    }
                    Calendar temp2 = Calendar.getInstance();
                    temp2.setTime(endDate);
                    temp2.set(Calendar.HOUR_OF_DAY, 0);
                    temp2.set(Calendar.MINUTE, 0);
                    temp2.set(Calendar.SECOND, 0);
                    Date end_day = temp2.getTime();

                    if (!etn.getValue("V_end_date").equals("-1") &&
                        start_day.after(end_day)) {
                        CommonSupport.sendNonAckMessage(1,
                                                        EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));

                    }
                } else if (attrAliasName.equals(alias_actual_end_date)) {
                    XNode nodeRef =
                            attCustoView.getModifyXNode(comps,
                                                                             false);
                    Node nodee = nodeRef.Nodes[0];
                    ECOTreeNode etn = new ECOTreeNode(nodee);


                    Date startDate =
                            getDate(etn.getValue("V_actual_start_date"));
                    Calendar temp1 = Calendar.getInstance();
                    temp1.setTime(startDate);
                    temp1.set(Calendar.HOUR_OF_DAY, 0);
                    temp1.set(Calendar.MINUTE, 0);
                    temp1.set(Calendar.SECOND, 0);
                    Date start_day = temp1.getTime();
                    Date endDate =
                            getDate(etn.getValue("V_actual_end_date"));
                    Calendar temp2 = Calendar.getInstance();
                    temp2.setTime(endDate);
                    temp2.set(Calendar.HOUR_OF_DAY, 0);
                    temp2.set(Calendar.MINUTE, 0);
                    temp2.set(Calendar.SECOND, 0);
                    Date end_day = temp2.getTime();

                    // Here the "-1" test is made on the actual start date rather than on the end
                    // date.
                    if (!etn.getValue("V_actual_start_date").equals("-1") &&
                        start_day.after(end_day)) {
                        CommonSupport.sendNonAckMessage(1,
                                                        EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));

                    }
                } else if (attrAliasName.equals(alias_duration)) {
                    XNode nodeRef =
                            attCustoView.getModifyXNode(comps,
                                                                             false);
                    Node nodee = nodeRef.Nodes[0];
                    ECOTreeNode etn = new ECOTreeNode(nodee);

                    // A duration of zero or less sends the message but the check continues; text
                    // that is not an integer sends the same message and stops.
                    try {
                        int value =
                                Integer.parseInt(etn.getValue("V_duration"));
                        if (value <= 0) {
                            CommonSupport.sendNonAckMessage(1,
                                                            EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
                        }
                    } catch (NumberFormatException ne) {
                        CommonSupport.sendNonAckMessage(1,
                                                        EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
                        return;
                    }


                    Date endTime =
                            getDate(etn.getValue("V_end_date"));
                    Date startTime =
                            getDate(etn.getValue("V_start_date"));
                    // If either date is empty, the duration cannot be compared with the date range
                    // and nothing more is checked.
                    if (endTime == null || startTime == null) {
                        return;
                    }
                    int durationValue =
                            Integer.parseInt(etn.getValue("V_duration"));
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(startTime);
                    GregorianCalendar cal1 = new GregorianCalendar();
                    cal1.setTime(endTime);
                    // The duration counts the start day itself, so the last day is start plus
                    // duration minus one. For example, start on 1 March with duration 3 gives 3
                    // March; an end of 2 March is earlier, so the message is sent. Times of day
                    // are not truncated here.
                    cal.add(Calendar.DATE, durationValue - 1);
                    if (cal.after(cal1)) {
                        CommonSupport.sendNonAckMessage(1,
                                                        EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
                    }
                }
            }
        }
    }
    ;
  }

  /**
   * Converts a string of seconds since the epoch to a Date. For example, "86400" gives 86400000
   * milliseconds, one day after the epoch. Null or empty input returns null, and non-numeric text
   * throws NumberFormatException.
   */
  public Date getDate(String str) {
    Date result = null;
    if (str == null) {
      return result;
    }
    if (str.length() == 0) {
      return result;
    } else {
      return new Date(Long.parseLong(str) * 1000);
    }
  }

   /*
        Returns the current attribute view
    */
   public AttributCustoView getAttCustoView() {
      // Returns the superclass's view field, which may be null before the panel is built; callers
      // such as checkMandatories pass it straight to the manager.
      return myViewAttribut;
   }

   /*
        Returns the current attribute model
    */
   public AttributsCustoModel getAttCustoModel() {
      return myModelAttribut;
   }


   public void setOurAttrManager(AttributsManager attrManager) {
      ECONtbkTrace.println("+++++ ECOUEDialogPanel.setOurAttrManager() +++++");
      // Replaces whatever manager the view held, so only the checks of the most recently built
      // manager are active.
      myViewAttribut.setManager(attrManager);
   }


   /**
    * return the EnvironmentPanel and AttributePanel titles
    */
   public String setEnvironmentPanelTitle() {
      // The text comes from the change-management resource bundle under the key EnvPanelTitle.
      return EnoviaLanguage.ChangeManagementRB.getString("EnvPanelTitle");
   }

   public String setAttributePanelTitle() {
      // An empty title is returned while setBlankTitle is true; otherwise the text comes from the
      // resource bundle.
      String title = "";
      if (!setBlankTitle) {
         title = EnoviaLanguage.ChangeManagementRB.getString("New_AttrPanelTitle");
      }
      return title;
   }

    /**
     * Switches automatic mode off again after execution.
     */
   public boolean afterExecute() {
      _trace.printlnIn("ECOUEDialogPanel.afterExecute");
      int count = 0;
      // The superclass result is returned unchanged; the mode is switched off only after the
      // superclass call has finished.
      boolean result = super.afterExecute();

      setAutomaticMode(false);
      return result;
   }

   public void setUEXNode(XNode inputs) {
      _trace.printlnIn("ECOUEDialogPanel.setUEXNode");
      // Only traces entry before delegating; the node is handled entirely by the superclass.
      super.setUEXNode(inputs);
   }
}
