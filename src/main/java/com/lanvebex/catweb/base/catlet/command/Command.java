package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.controller.Controller;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CATIntrospector;

import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * A command starts STOPPED in SHARED_MODE with a one-space starting label, and reports state
 * changes as "CommandState" property changes.
 */
public abstract class Command implements Controller
{

   /**
    * Integer definition of activation mode. SHARED_MODE (the default): the command can be
    * enabled through a non exclusive mode (i.e several command can be active at the same time)
    * EXCLUSIVE_MODE: the command is activated in an exclusive mode (i.e only one command can be
    * active at the same time)
    * 
    */
   public static final int EXCLUSIVE_MODE = 0;
   public static final int SHARED_MODE = 1;

   protected int currentState;

   private boolean beanInitilized = false;

   protected ViewInterface[] views;
   protected Model[] models;
   protected Model temporaryModel;
   protected String masterCATletName;
   protected String startingLabel;
   protected int activationMode;

   protected PropertyChangeSupport support;

   private ICATlet masterCATlet;
   private ViewInterface masterViewer;

   /**
    * STARTED - the command is started.
    * STOPPED - the command is stopped.
    * 
    * State changes are sent as "CommandState" PropertyChangeEvents.
    * 
    */
   public static final int STARTED = 0;
   public static final int STOPPED = 1;
   public static final int SUSPENDED = 2;
   public static final int RESUMED=3;

   /**
    * Listeners to Command events.
    */
   private Vector commandListeners = new Vector(3, 2);

   public Command()
   {
      currentState = STOPPED;
      support = new PropertyChangeSupport(this);
      startingLabel = " ";
      activationMode = SHARED_MODE;
   }

   /**
    * This method allows to create objects such as models, views and others. This method must be
    * implemented by children.
    */
   public abstract void initialize();

   /**
    * Runs the subclass cleanup first, then drops listeners and master references so nothing fires
    * into a torn-down command.
    */
   public final void doCleanup()
   {
      cleanup();
      commandListeners.removeAllElements();
      masterCATlet = null;
      masterViewer = null;
   }

   public void setMasterCATlet(ICATlet masterCATlet)
   {
      this.masterCATlet = masterCATlet;
   }

   public ICATlet getMasterCATlet()
   {
      return masterCATlet;
   }

   public void setMasterViewer(ViewInterface viewer)
   {
      this.masterViewer = viewer;
   }

   public ViewInterface getMasterViewer()
   {
      return masterViewer;
   }

   // Initializes a command. To be called just before trying to start a
   // command
   public final void initBean()
   {
      if (!beanInitilized)
      {
         BeanInitServices.initializeBean(this);
         beanInitilized = true;
      }
   }
   
   /**
    * The state is switched to STARTED before start() runs, so listeners see STARTED even if
    * start() then fails.
    */
   public void doStart(){
      //
      // Initialize the bean if not done yet
      //
      if (!beanInitilized)
         initBean();
    
     setState(STARTED);
     start();
   }
   
   /**
    * Here the order is reversed: stop() runs first and STOPPED is reported only afterwards.
    */
   public void doStop(){
	   stop();
	   setState(STOPPED);
   }
   
   /**
    * As with doStart, listeners hear SUSPENDED before suspend() runs; the same holds for RESUMED.
    */
   public final void doSuspend(){
      setState(SUSPENDED);
      suspend();
   }
   
   public final void doResume(){
      setState(RESUMED);
      resume();
   }
   
   public void suspend() { };

   public void resume()  { };
   
   public abstract void start();
   
   public abstract void stop();

   public void setModel(Model model)
   {
   	  
   }

   public void setView(ViewInterface view)
   {
   }

   public Model getTemporaryModel()
   {
      return temporaryModel;
   }

   /**
    * This method is called by the CmdHeader to run the command. It may be overriden in order to test
    * whether the command must be opened or directly started
    */
   public void runCommand()
   {
   }

   /**
    * Adds Command listener.
    * 
    * @param l The listener to add.
    */
   public void addCommandListener(CommandListener l)
   {
      commandListeners.addElement(l);
   }

   /**
    * Removes Command listener.
    * 
    * @param l The listener to remove.
    */
   public void removeCommandListener(CommandListener l)
   {
      commandListeners.removeElement(l);
   }

   /**
    * Sends an event to the command listeners
    * 
    * @param event The CommandEvent to fire
    */
   public void fireCommandEvent(CommandEvent event)
   {
      Vector target;

      new Vector();
      synchronized (this)
      {
         target = (Vector) commandListeners.clone();
      }

      if (event.getState() == CommandEvent.SELECTED)
      {
         for (int i = 0; i < target.size(); i++)
            ((CommandListener) target.elementAt(i)).commandSelected(event);
      }
      else
      {
         if (event.getState() == CommandEvent.UNSELECTED)
            for (int i = 0; i < target.size(); i++)
               ((CommandListener) target.elementAt(i)).commandUnselected(event);
      }
   }

   /**
    * Adds PropertyChange listeners.
    * 
    * @param l The listener to add.
    */
   public void addPropertyChangeListener(PropertyChangeListener l)
   {
      this.support.addPropertyChangeListener(l);
   }

   /**
    * Removes PropertyChange listeners.
    * 
    * @param l The listener to remove.
    */
   public void removePropertyChangeListener(PropertyChangeListener l)
   {
      this.support.removePropertyChangeListener(l);
   }

   /**
    * Sends an event to the property change listeners
    * 
    * @param event The PropertyChangeEvent to fire
    */
   public void firePropertyChangeEvent(PropertyChangeEvent event)
   {
      this.support.firePropertyChange(event.getPropertyName(), event.getOldValue(), event
         .getNewValue());
   }

   // Set the name of the CATlet we draw commands from
   public void setMasterCATletName(String masterCATletName)
   {
      this.masterCATletName = masterCATletName;
   }

   // The master CATlet's name takes precedence over the stored name
   public String getMasterCATletName()
   {
      if(masterCATlet != null){
         return masterCATlet.getCATletName(); 
      }else{
         return masterCATletName;
      }
   }

   public String getStartingLabel()
   {
      return startingLabel;
   }

   // set label where command must start
   public void setStartingLabel(String start)
   {
      startingLabel = start;
   }

   public boolean isValid()
   {
      return true;
   }

   // Helper method to get the beaninfo of the command
   protected BeanInfo getCommandBeanInfo()
   {
      return CATIntrospector.getBeanInfo(this.getClass());
   }

   /**
    * Falls back to "Command" when no bean info is found for the class.
    */
   public String getName()
   {
      BeanInfo cBeanInfo = getCommandBeanInfo();
      if (cBeanInfo != null)
      {
         return cBeanInfo.getBeanDescriptor().getDisplayName();
      }
      return "Command";

   }

   // EXCLUSIVE_MODE or SHARED_MODE
   public int getActivationMode()
   {
      return activationMode;
   }

   public void setActivationMode(int mode)
   {
      activationMode = mode;
   }

   public boolean isDeletable()
   {
      return true;
   }

   // Notifies listeners of the state change, then records the new state
   private void setState(int state)
   {
      support.firePropertyChange("CommandState", new Integer(currentState),
                                 new Integer(state));
      this.currentState = state;
   }

   public int getHelpID() { 
   	return -1;
   }
   
}
