/*
 * Customizes a generic attribute-entry dialog panel for work items. actionPerformed records which
 * of five buttons fired an event, and checkMandatories reads those flags to decide whether to
 * install a manager built by getOurAttributsManager on the attribute view before the inherited
 * check runs. That manager reacts to attribute events for the start, end, actual start, actual end
 * and duration attributes. It rebuilds a node from the view's values and sends a non-acknowledged
 * message when the dates or the duration disagree. getDate turns the stored strings of seconds
 * into Date objects, and the panel leaves automatic mode both at construction and after each
 * execution.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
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

public class WIUEDialogPanel extends UEDialogPanel{

  /**
   * Each flag is set only by actionPerformed, for the button whose event arrived; resetButtons
   * clears them all first, so at most one is true at a time.
   */
  private boolean okButtonPressed = false;
  private boolean addButtonPressed = false;
  private boolean cancelButtonPressed = false;
  private boolean editButtonPressed = false;
  private boolean resetButtonPressed = false;

  /**
   * Trace channel used by getOurAttributsManager and setOurAttrManager, apart from the _trace that
   * afterExecute and setUEXNode write to.
   */
  private Trace WINtbkTrace = Trace.getInstance("ActionNtbk");
  private String wiType="ENOVIA_AFLAction";
  /**
   * attType holds the wiType value as its single entry. checkMandatories passes it with attMask to
   * getOurAttributsManager in the Edit and new-type cases, where comps[0] selects the type whose
   * attribute definitions are looked up.
   */
  public String attType[]= {wiType};
  public String attMask = "create";
  /**
   * When true, checkMandatories disables the Add button after every inherited check; set through
   * setwiCopy.
   */
  public boolean wiCopy = false;
  /**
   * Consumed by checkMandatories: if neither Edit nor Reset was the last button, a true value
   * installs a fresh manager and is then cleared.
   */
  public boolean newTypeSelected = false;


  /**
   * Automatic mode is switched off right after the inherited constructor runs.
   */
  public WIUEDialogPanel(String gangName,String nntbkName ){
    super(gangName,nntbkName);
    this.setAutomaticMode(false);
  }

  public boolean afterExecute(){

    _trace.printlnIn("WIUEDialogPanel.afterExecute");

    String NEWTYPE = null;
    // The inherited result is kept so automatic mode can be forced off again before it is
    // returned.
    boolean result = super.afterExecute();

    this.setAutomaticMode(false);

    return result;
  }

  /** Traces the call and delegates to the super class.
    * */
  public void setUEXNode(XNode xNode) {
    _trace.printlnIn("WIUEDialogPanel.setUEXNode");

    super.setUEXNode(xNode);
  }


    /**
     * Records which button was pressed, then delegates to the super class.
     * @param event ActionEvent supported
     */
  public void actionPerformed(ActionEvent event)
  {

    // Clearing first means an event from none of the five buttons leaves every flag false.
    resetButtons();
    if (event.getSource() == super.btnOK)
      okButtonPressed = true;
    else if (event.getSource() == super.btnADD)
      addButtonPressed = true;
    else if (event.getSource() == super.btnCANCEL)
      cancelButtonPressed = true;
    else if (event.getSource() == super.btnEDIT)
      editButtonPressed = true;
    else if (event.getSource() == super.btnRESET)
      resetButtonPressed = true;

    // Flags are set before delegating, so anything the inherited handling reads through the
    // was...Pressed methods or checkMandatories sees the current button.
    super.actionPerformed(event);

    // After the inherited handling, an Add press leaves both Add and OK enabled, whatever state
    // the inherited code left them in.
    if (event.getSource() == super.btnADD)
      {
          this.btnADD.setEnabled(true);
          this.btnOK.setEnabled(true);
      }


  }


  /**
   * Returns the state of the Ok Button ().
   *
   * @return - a boolean indicating whether or not the OK button was pressed.
   */
  public boolean wasOkButtonPressed()
  {
    return okButtonPressed;
  }

    public boolean wasAddButtonPressed()
    {
        return addButtonPressed;
    }

    public boolean wasCancelButtonPressed()
    {
        return cancelButtonPressed;
    }

    public boolean wasEditButtonPressed()
    {
        return editButtonPressed;
    }

    public boolean wasResetButtonPressed()
    {
        return resetButtonPressed;
    }

    /**
     * Called at the start of every actionPerformed; between events the flags keep their last
     * values.
     */
    public void resetButtons()
    {
        okButtonPressed = false;
        addButtonPressed = false;
        cancelButtonPressed = false;
        editButtonPressed = false;
        resetButtonPressed = false;
    }

    public void disableEditButton()
    {
     this.btnEDIT.setEnabled(false);
    }
    public void disableAddButton()
    {
     this.btnADD.setEnabled(false);
    }
    public void setwiCopy(boolean copy)
    {
     this.wiCopy = copy;
    }



    @Override
    public void checkMandatories()
    {
        AttributCustoView myView;
        AttributsCustoModel myModel;
        // The branches exclude each other: Edit wins over Reset, and Reset wins over a new type.
        // The Edit flag is not cleared here, so each later call rebuilds the manager until the
        // next button event.
        if(wasEditButtonPressed()){
            myView = this.getAttCustoView();
            myModel = this.getAttCustoModel();
            setOurAttrManager(getOurAttributsManager(attType, attMask, myView, myModel));
        } else if (wasResetButtonPressed()){
        	// Reset uses the type currently chosen in the environment panel, not attType, with the
        	// create mask. It then clears its own flag so only this call reinstalls the manager.
        	String str = myEnvPanel.getCurrentType();
			String tempType[] = new String[1];
			tempType[0] = str;
            setOurAttrManager(getOurAttributsManager( tempType, "create", this.getAttCustoView(), this.getAttCustoModel() ));
            this.resetButtonPressed=false;
        } else if(newTypeSelected) {
            myView = this.getAttCustoView();
            myModel = this.getAttCustoModel();
            setOurAttrManager(getOurAttributsManager(attType, attMask, myView, myModel));
            this.newTypeSelected = false;
        }

        // The replacement manager is in place on the attribute view before the inherited check
        // runs.
        super.checkMandatories();

        // In copy mode the Add button is disabled after each check, whatever the inherited check
        // did to it.
        if(wiCopy){
            disableAddButton();
        }
    }

    public void checkAndEnable(){
        // Does nothing while no attribute view exists.
        if(myViewAttribut!= null)
            this.myViewAttribut.checkMandatoryAttributes();
    }

    @Override
    public void fillAttrView( XNode xnode) {
        super.fillAttrView(xnode);
    }

    public void setActionType(String action) {
      // Ignored when no environment panel exists; the type set here is what a later Reset reads
      // back through getCurrentType.
      if(myEnvPanel!=null)
        myEnvPanel.setCurrentType( action );
    }

    /**
     * Builds an attributes manager that, when an attribute text changes,
     * checks the consistency of the work item dates and duration.
     * @param comps the types
     * @param mask the attribute mask
     * @param view the attribut view
     * @param model the attribut model
     */
   private AttributsManager getOurAttributsManager(String [] comps,String mask, AttributCustoView view,AttributsCustoModel model) {

      WINtbkTrace.println("+++++ WIUEDialogPanel.getOurAttributsManager +++++");

          // The anonymous manager captures comps, mask, view and model, so each call binds the
          // checks to one type and one attribute view.
          return (new AttributsManager(1)
          {
            @Override
            public void attributPerformed(attributEvent evtP)
            {
              // get the source event
              AttributInterface attC = (AttributInterface)evtP.getSource();
              String sc = evtP.getSource().toString();
              String endAlias = null;
              String startAlias = null;
              String startActualAlias = null;
              String endActualAlias = null;
              String durationAlias = null;

              // consistency checks on text change
              if(evtP.getType() == 40)
              {
                // An alias stays null when the type has no such attribute, so its branch below can
                // never match. The event source's string form is compared with each alias in turn.
                if( model.getAttributeIDL("V_end_date", comps[0], mask)!=null)
                   endAlias = model.getAttributeIDL("V_end_date", comps[0], mask).alias;
                if( model.getAttributeIDL("V_start_date", comps[0], mask)!=null)
                  startAlias = model.getAttributeIDL("V_start_date", comps[0], mask).alias;
                if(model.getAttributeIDL("V_actual_start_date", comps[0], mask)!=null)
                  startActualAlias = model.getAttributeIDL("V_actual_start_date", comps[0], mask).alias;
                if(model.getAttributeIDL("V_actual_end_date", comps[0], mask)!=null)
                  endActualAlias = model.getAttributeIDL("V_actual_end_date", comps[0], mask).alias;
                if( model.getAttributeIDL("V_duration", comps[0], mask)!=null)
                  durationAlias = model.getAttributeIDL("V_duration", comps[0], mask).alias;

                if(sc.equals(endAlias))
                {
                  // The node is built from the first node that getModifyXNode returns for comps,
                  // and its values are read by attribute name.
                  Node modNode = view.getModifyXNode(comps, false).Nodes[0];

                  WITreeNode node = new WITreeNode(modNode); //don't add in the tree
                  Date startDay = getDate(node.getValue("V_start_date"));
                  if (startDay == null)
                    return;
                  // Both dates are truncated to midnight so only calendar days are compared.
                  // Milliseconds need no clearing because getDate always yields whole seconds. For
                  // example, day 10 at 15:00 and day 10 at 09:00 both become day 10 at 00:00, so
                  // no message is sent.
                  Calendar cal1 = Calendar.getInstance();
                  cal1.setTime(startDay);
                  cal1.set(Calendar.HOUR_OF_DAY, 0);
                  cal1.set(Calendar.MINUTE, 0);
                  cal1.set(Calendar.SECOND, 0);
                  startDay = cal1.getTime();
                  Date endDay = getDate(node.getValue("V_end_date"));
                  Calendar cal2 = Calendar.getInstance();
                  cal2.setTime(endDay);
                  cal2.set(Calendar.HOUR_OF_DAY, 0);
                  cal2.set(Calendar.MINUTE, 0);
                  cal2.set(Calendar.SECOND, 0);
                  endDay = cal2.getTime();

                  // A raw value of -1 marks an unset date and suppresses the message, even though
                  // getDate turned it into a real Date.
                  if(!node.getValue("V_start_date").equals("-1") &&
                     !node.getValue("V_end_date").equals("-1") &&
                     startDay.after(endDay))
                     CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
                }
                else if(sc.equals(startAlias)){
                  Node modNode = view.getModifyXNode(comps, false).Nodes[0];
                  WITreeNode node = new WITreeNode(modNode); //don't add in the tree


                  Date startDay = getDate(node.getValue("V_start_date"));
                  Calendar cal1 = Calendar.getInstance();
                  cal1.setTime(startDay);
                  cal1.set(Calendar.HOUR_OF_DAY, 0);
                  cal1.set(Calendar.MINUTE, 0);
                  cal1.set(Calendar.SECOND, 0);
                  startDay = cal1.getTime();
                  Date endDay = getDate(node.getValue("V_end_date"));
                  if (endDay == null)
                    return;
                  Calendar cal2 = Calendar.getInstance();
                  cal2.setTime(endDay);
                  cal2.set(Calendar.HOUR_OF_DAY, 0);
                  cal2.set(Calendar.MINUTE, 0);
                  cal2.set(Calendar.SECOND, 0);
                  endDay = cal2.getTime();

                  // Unlike the end-date branch, only the end value is tested for -1 here.
                  if ( !node.getValue("V_end_date").equals("-1") && startDay.after(endDay) )
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
                }
                else if(sc.equals(startActualAlias)){
                  Node modNode = view.getModifyXNode(comps, false).Nodes[0];
                  WITreeNode node = new WITreeNode(modNode); //don't add in the tree

                  // The actual dates are compared only once the actual end value is non-empty.
                  if (!node.getValue("V_actual_end_date").equals("") ) {
                     Date startDay = getDate(node.getValue("V_actual_start_date"));
                     Calendar cal1 = Calendar.getInstance();
                     cal1.setTime(startDay);
                     cal1.set(Calendar.HOUR_OF_DAY, 0);
                     cal1.set(Calendar.MINUTE, 0);
                     cal1.set(Calendar.SECOND, 0);
                     startDay = cal1.getTime();
                     Date endDay = getDate(node.getValue("V_actual_end_date"));
                     Calendar cal2 = Calendar.getInstance();
                     cal2.setTime(endDay);
                     cal2.set(Calendar.HOUR_OF_DAY, 0);
                     cal2.set(Calendar.MINUTE, 0);
                     cal2.set(Calendar.SECOND, 0);
                     endDay = cal2.getTime();

                     if ( !node.getValue("V_actual_end_date").equals("-1") && startDay.after(endDay) )
                       CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
                   }
                }
                else if(sc.equals(endActualAlias)){
                  Node modNode = view.getModifyXNode(comps, false).Nodes[0];
                  WITreeNode node = new WITreeNode(modNode); //don't add in the tree

                  // Returns early when the actual start is missing; an actual start of -1
                  // suppresses the message.
                  Date startDay = getDate(node.getValue("V_actual_start_date"));
                  if (startDay == null)
                    return;
                  Calendar cal1 = Calendar.getInstance();
                  cal1.setTime(startDay);
                  cal1.set(Calendar.HOUR_OF_DAY, 0);
                  cal1.set(Calendar.MINUTE, 0);
                  cal1.set(Calendar.SECOND, 0);
                  startDay = cal1.getTime();
                  Date endDay = getDate(node.getValue("V_actual_end_date"));
                  Calendar cal2 = Calendar.getInstance();
                  cal2.setTime(endDay);
                  cal2.set(Calendar.HOUR_OF_DAY, 0);
                  cal2.set(Calendar.MINUTE, 0);
                  cal2.set(Calendar.SECOND, 0);
                  endDay = cal2.getTime();

                  if ( !node.getValue("V_actual_start_date").equals("-1") && startDay.after(endDay) )
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency"));
                }
                else if(sc.equals(durationAlias))
                {
                  Node modNode = view.getModifyXNode(comps, false).Nodes[0];

                  WITreeNode node = new WITreeNode(modNode); //don't add in the tree

                  try {
                    // A negative or non-numeric duration is reported; a non-numeric one ends the
                    // check.
                    if (Integer.parseInt(node.getValue("V_duration")) < 0 )
                      CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
                  } catch (NumberFormatException e){
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency"));
                    return;
                  }

                  // The day comparison needs both planned dates, so missing or -1 values end the
                  // check after the sign test.
                  Date startDay = getDate(node.getValue("V_start_date"));
                  Date endDay = getDate(node.getValue("V_end_date"));
                  if (startDay == null || endDay == null ||
                      node.getValue("V_start_date").equals("-1") ||
                      node.getValue("V_end_date").equals("-1"))
                    return;

                  // This second parse is reached only with a numeric duration.
                  int durationInt = Integer.parseInt(node.getValue("V_duration"));
                  /* Start day plus the duration must be lesser than endDay */
                  GregorianCalendar cal = new GregorianCalendar();
                  cal.setTime(startDay);
                  cal.set(Calendar.HOUR_OF_DAY, 0);
                  cal.set(Calendar.MINUTE, 0);
                  cal.set(Calendar.SECOND, 0);
                  GregorianCalendar cal2 = new GregorianCalendar();
                  cal2.setTime(endDay);
                  cal2.set(Calendar.HOUR_OF_DAY, 0);
                  cal2.set(Calendar.MINUTE, 0);
                  cal2.set(Calendar.SECOND, 0);
                  /* First we retrieve the day and then we compare the day*/
                  cal.add(Calendar.DATE, durationInt-1);
                  // Adding duration-1 days counts the start day as the first day. Start day 10
                  // with duration 3 gives day 12, so an end on day 11 is reported and an end on
                  // day 12 is not.
                  if (cal.after(cal2))
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1"));
                }
              }
            }
          });


    }


    public Date getDate(String value){

        // Null and empty values both mean no date.
        if ( value == null )
          return null;
        if ( value.length()==0 )
          return null;
        long time = 0;
        long timesec = 0;        //time in seconds
        long timemsec =0;        //time in millisecs
        // The value is read as seconds since the epoch, so 86400 gives 86400000 ms, one day after
        // it. A non-numeric value throws NumberFormatException to the caller.
        timesec = Long.parseLong(value);
        timemsec = timesec*1000;

        return (new Date(timemsec));

    }

    /**
     * Both getters return the inherited attribute view and model fields directly.
     */
    public AttributCustoView getAttCustoView (){
        return myViewAttribut;
    }

    public AttributsCustoModel getAttCustoModel(){
        return myModelAttribut;
    }

    public void setOurAttrManager( AttributsManager Manager ){
    	WINtbkTrace.println("+++++ WIUEDialogPanel.setOurAttrManager() +++++");
    	// Requires an attribute view to exist, since the manager is set on myViewAttribut without
    	// a null test.
    	myViewAttribut.setManager(Manager);
    }



}
