/*
 * Connects a selector view, its command model and the product explorer driver model so that
 * picking an entry in the view runs the matching command. The constructor loads the command list
 * from the model, and initPECommands wires each command to this listener, the driver model and the
 * view. One command at a time is active in the single-slot commands array: commandInit stops the
 * old one before starting the new one. selectionCommand is the fallback that one-shot commands
 * hand control back to. Commands that implement ExportHTMLIF receive the generated tree script
 * from PublishServices before they run.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.catlet.command.CommandSelectorModel;
import com.lanvebex.catweb.base.catlet.command.CommandSelectorView;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.FilePropertiesElement;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ONode;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CommandManager implements ItemListener, CommandListener {
  
  private static Trace trace = Trace.getInstance("Webtree");
  /**
   * Shares its index positions with the model's element list, so element i in the view stands for
   * command i here.
   */
  protected Command[] dataCommandList;
  /**
   * Fallback command that one-shot commands and unselection return to; when it is null, no command
   * stays active.
   */
  protected Command selectionCommand;
  private String MESSAGE_COMMAND_INVALID = BaseLanguage.getMessagesString("Message_23");

  // The current commands
  private Command[] commands=null; 

  // The selector View
  private CommandSelectorView ComView = null;
  // The selector model
  private CommandSelectorModel ComModel = null;
  // Publication services
  private PublishServices ps;
  // the driver model
  private DriverServicesModel DSM;
    
  /**
   * Constructor
   */


  public CommandManager(DriverServicesModel model) {
    // A single slot, commands[0], holds the currently running data command, or null.
    commands = new Command[1];

    ComModel = new CommandSelectorModel("PECommand.properties");
    ComView = new CommandSelectorView();
    // The view follows the model's property changes, so updates to the model's element list reach
    // the view.
    ComModel.addPropertyChangeListener(ComView);
    // The list comes from the model built from PECommand.properties, so its order matches the
    // model's elements.
    dataCommandList = ComModel.getCommandList();
    trace.println("--------------------> command list"+dataCommandList.length);
    ps = new PublishServices();
    DSM=model;

  }

  private boolean isInitialized = false;

  /*
   * Initialize the Product Explorer Commands.
   */
  public void initPECommands(String MasterCATletName) {
    // Command wiring runs only on the first call; the flag below is set even when the element list
    // is empty, so a later call never wires the commands.
    if (!isInitialized) {
      ComView.addItemListener(this); 
      ComModel.addPropertyChangeListener(ComView); 

      if (ComModel.getElementsList()!=null && ComModel.getElementsList().length > 0) {
	// Passes the model's current element list back to setElementsList before the commands are
	// wired.
	ComModel.setElementsList(ComModel.getElementsList());
    
	for (int i = 0; i < dataCommandList.length; i++) {
	  // Null entries in the command list are skipped here and in checkCommandsValidity.
	  if (dataCommandList[i]!= null) {
	    dataCommandList[i].setMasterCATletName(MasterCATletName);
	    dataCommandList[i].addCommandListener(this);
	    dataCommandList[i].setModel(DSM); 
	    dataCommandList[i].setView(ComView); 
	    // initialize runs last, after the command already has its name, listener, model and view.
	    dataCommandList[i].initialize();
	  }
	}
      }
    }
    isInitialized = true;
  }

  /**
   * Launches the start method of the first catlet of the command.
   */
  private void commandInit(Command command) {
    Command com1;
    // Only DataCommand instances take the active slot; any other command is ignored here.
    if (command instanceof DataCommand) {
      com1 = commands[0];
      if (com1 != null) {
        // The previous command is stopped before the new one is stored and started, so two
        // commands never run at once through this slot.
        com1.stop();
        com1 = null;
      }
      commands[0] = command;
      // Empty hook in this class; a subclass can override it to show the new command's label
      // before start runs.
      displayLabelOfCommand(commands[0]);
      commands[0].start();
    }
  }

  /**
   * Unselect an data command.
   */
  public void commandUnselected(CommandEvent ce) {
    // indexOfCommand gives -1 when selectionCommand is null or absent, and that -1 is passed to
    // the view's select.
    int id = indexOfCommand(selectionCommand, dataCommandList);
    ComView.select(id);
    // With no fallback command the active slot is stopped and emptied; otherwise the fallback is
    // started again, which also stops the current command.
    if (selectionCommand == null) {
      if (commands[0] != null) {
        commands[0].stop();
      }
      commands[0] = null;
    }
    else {
      commandInit(selectionCommand);
    }
  }

  /**
   * Returns the index of selectionCommand in commandList.
   */
  private int indexOfCommand(Command selection, Command[] l) {
    // Matches by reference (==) rather than equals, so only the very same command object is found.
    for (int i = 0; i < l.length; i++) {
      if (selection == l[i])
        return i;
    }
    return -1;
  }

  private int indexOfCommand(String name) {
    for (int i = 0; i < dataCommandList.length; i++) {
      // name must be non-null, and every list entry must be non-null before getName is called.
      if (name.equals(dataCommandList[i].getName()))

        return i;
    }
    return -1;
  }

  /**
   * Control the selection of the data command.
   * Update the ComboSelectorView if necessary.
   * Launches start if Command event selected.
   */
  public void commandSelected(CommandEvent ce) {
    int id;
    // Events for non-data commands, and for the command that is already active, change nothing.
    if (ce.getCommand() instanceof DataCommand && (ce.getCommand() != commands[0])) {
      if (ce.getMode() == CommandEvent.ONESHOT) {
        // A one-shot command is started and then at once replaced by the fallback, whose
        // commandInit stops it; without a fallback it is stopped and the slot is cleared.
        commandInit(ce.getCommand());
        if (selectionCommand != null) {
          id = indexOfCommand(selectionCommand, dataCommandList);
          ComView.select(id);
          commandInit(selectionCommand);
        }
        else {
          commandUnselected(ce);
          ComView.select( -1);
          commands[0] = null;
        }
      }
      else // ce.getMode() != 0
        {
        // In any other mode the event's command stays active and the view highlights its index.
        id = indexOfCommand(ce.getCommand(), dataCommandList);
        ComView.select(id);
	commandInit(ce.getCommand());
      }
    }
  }

  /* (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(ItemEvent ie) {
    FilePropertiesElement element;
    if (ie.getSource() instanceof ViewInterface) {
      // Deselection events are ignored; only a newly selected item triggers a command.
      if (ie.getStateChange() != ie.SELECTED)
        return;
      element = (FilePropertiesElement) ie.getItem();
      if (ie.getSource() == ComView) {
          // The element's index in the model is used directly as the command index, which depends
          // on the two lists being kept in the same order.
          if (dataCommandList[ComModel.indexOfElement(element)] instanceof ExportHTMLIF) {
	      // Export commands receive the generated tree script before runCommand, so it is already
	      // set when they execute.
	      ps.generateHTML((ExportHTMLIF) dataCommandList[ComModel.indexOfElement(element)]);
          }
	  dataCommandList[ComModel.indexOfElement(element)].runCommand();
      }
    }
    else if (ie.getSource() instanceof Model) {
      // Any item event coming from a Model re-checks which commands are valid.
      checkCommandsValidity();
    }
  }

  /**
   * Returns the list of commands.
   */
  public Command[] getCommandList() {
    Command[] result;
    int j = 0;
    // Returns a new array holding the same command references (j always equals i), so callers can
    // change the array without changing this list.
    result = new Command[dataCommandList.length];
    for (int i = 0; i < dataCommandList.length; i++) {
      result[j] = dataCommandList[i];
      j++;
    }
    
    return result;
  }

  /**
   * Returns the CommandSelectorView.
   */
  public CommandSelectorView getSelectorView() {
    return ComView;
  }

  /**
   * Selects the default command in the view and starts it.
   */
  public void selectDefaultCommand() {
    int id = indexOfCommand(selectionCommand, dataCommandList);
    ComView.select(id);
    if (selectionCommand != null)
      commandInit(selectionCommand);
  }

  public void checkCommandsValidity() {
    boolean valid = true;
    boolean oneChanged = false;
    
    FilePropertiesElement[] el = ComModel.getElementsList();
    for (int i = 0; i < dataCommandList.length; i++) {
      if (dataCommandList[i]!= null) {
        valid = dataCommandList[i].isValid();
        // A mismatch exists when the command's validity equals the element's invalid flag; for
        // example valid=true with isInvalid()=true leads to setInvalid(false).
        if (valid == el[i].isInvalid()) {
          el[i].setInvalid(!valid);
          oneChanged = true;
        }
      }
    }
  }

  protected void displayLabelOfCommand(Command command) {
  }
  
  /**
   * The roots set here are the trees that PublishServices turns into the exported script.
   */
  public void setRoots(ONode[] roots) {
    ps.setRoots(roots);
  }
  public ONode[] getRoots() {
    return ps.getRoots();
  }

  public void setEnabledCommand(boolean enabled) {
      FilePropertiesElement[] el = ComModel.getElementsList();
      for (int i = 0; i < el.length; i++) {
          // Every element gets the same flag: enabled=false marks all of them invalid.
          el[i].setInvalid(!enabled);
      }

      // The list is passed back to the model after its flags change.
      ComModel.setElementsList(ComModel.getElementsList());
  }
}
