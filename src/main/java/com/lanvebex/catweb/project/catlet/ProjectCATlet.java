package com.lanvebex.catweb.project.catlet;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.catlet.command.CommandSelectorModel;
import com.lanvebex.catweb.base.catlet.command.CommandSelectorView;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.FilePropertiesElement;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.project.catlet.model.ProjectModel;
import com.lanvebex.catweb.project.catlet.view.FilterDialog;
import com.lanvebex.catweb.project.catlet.view.GanttToolBar;
import com.lanvebex.catweb.project.catlet.view.GanttView;
import com.lanvebex.catweb.project.catlet.view.LinkDialog;
import com.lanvebex.catweb.project.catlet.view.ProjectSplitPanel;
import com.lanvebex.catweb.project.catlet.view.SheetView;
import com.lanvebex.catweb.project.catlet.view.TaskDialog;
import com.lanvebex.catweb.project.driverIF.GraphActionsEvent;
import com.lanvebex.catweb.project.driverIF.GraphActionsListener;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectDialogEditor;
import com.lanvebex.catweb.project.driverIF.ProjectEditableEntity;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectEditorListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * This CATlet views a project described in an MPX file.
 *
 */

public class ProjectCATlet extends CommonCATlet implements PropertyChangeListener, FilesListener, ActionListener, ItemListener, CommandListener, BookmarkableViewer, GraphActionsListener ,ProjectEditorListener, PortalURLHandler{

    // a trace
    private static Trace projectTrace = Trace.getInstance("Project-Manager");

    // the urls of the last referenced files in this catlet.
    Document[] ListDoc = null;
    PortalURL[] listPortalURL = null;
    // for listening to FilesEvent
    private Vector filesListeners = new Vector();

    // for listening to GraphActionsEvent
    private Vector graphActionsListeners = new Vector();

    // for listening to PortalURLEvent
    private Vector portalListeners = new Vector();

    private String TITLE = "Project Manager";
    ProjectSplitPanel split;      // a split panel to view the model within two views

    // boolean functions to set visible the diagram and the sheet by hand
    boolean sheetVisible = true;
    boolean ganttVisible = true;

    // relative indices of the views in the CATlet
    public static final int SHEET_VIEW   = 1;
    public static final int GANTT_VIEW = 2;
    public static final int ELSEWHERE  = 3;

    // frame of this catlet
    Container parent = null;

    // a filter for the sheet view
    FilterDialog filter;

    // a dialog for display the properties of tasks
    ProjectDialogEditor taskDialog = null;

    // a dialog for display the properties of link
    LinkDialog linkDialog = null;

    // vector of all dataCommands
    protected Command[] dataCommandList;

    protected Command selectionCommand;

    // message if command run is not valid
    private String MESSAGE_COMMAND_INVALID = BaseLanguage.getMessagesString("Message_23");

    Command[] commands = null;

    CommandSelectorView ComView = null;

    CommandSelectorModel ComModel = null;

    ProjectCommonView projectCommonView;

    /**
     * Constructor for the class
     * This method is called only one time by the Interpreter
     * when loading the CATlet.
     */
    public ProjectCATlet()
    {
        projectTrace.println(" ! Construction de ProjectCATlet");

        setName(TITLE);

        //models, commands and views
        commands = new Command[1];

        ComView = new CommandSelectorView();

        ComModel = new CommandSelectorModel("ProjectCommand.properties");
        dataCommandList = ComModel.getCommandList();

        models = new Model[1];
        models[0] = new ProjectModel(getClientID(), getServerHost());
        projectTrace.println(" ! Model created on " + getServerHost() + " by " + getClientID());

        // The casts throughout this class depend on this order: 0 is the Gantt view, 1 is the
        // sheet view, 2 is the tool bar.
        views = new ViewInterface[3];
        views[0] = new GanttView();
        views[1] = new SheetView();
        views[2] = new GanttToolBar(ComView);

        projectTrace.println(" ! Views created");

        // graphical configuration
        split = new ProjectSplitPanel();

        // The Gantt view sits on the left and the sheet on the right, side by side rather than
        // stacked.
        split.setLayoutVertical(false);
        split.addRightComponent(views[1].getGUI());
        split.addLeftComponent(views[0].getGUI());

        setLayout(new BorderLayout(0, 0));
        add("Center", split);
        add("North", views[2].getGUI());

        setSize(getPreferredSize());
        validate();

        // The CATlet publishes through Hookup from construction on. It is removed again only in
        // cleanup().
        Hookup.addPublisher(this);

        projectTrace.println(" ! Construction de ProjectCATlet REUSSIE");
    }

    /**
     * Starts the CATlet
     * This method is called by the Interpreter just after the CATlet is loaded
     * and is displayed in the frame of a CATlet.
     */
    public void start()
    {
        projectTrace.println(" ! Starting ProjectCATlet");

        split.setOneView(false);
        split.setInternalInsets(new Insets(0, 0, 0, 0));
        split.doLayout();

        // get the frame of this CATlet
        parent = ((GanttView)views[0]).getGUI().getParent();
        // This walks up the component tree until it reaches the enclosing Frame. The task, link
        // and filter dialogs need that Frame as their owner, so start() must run before any dialog
        // is created.
        while(!(parent instanceof Frame))
        {
            parent = parent.getParent();
        }

        // event listeners
        parent.addComponentListener((GanttView)views[0]);

        // commands
        initCommands();
        checkCommandsValidity();
        ((GanttView)views[0]).initProjectPanel((Frame) parent);

        addComponentListener(((GanttView)views[0]).getProjectDialog());  // link for editing tasks properties

        // event listeners
        ((GanttView)views[0]).addPropertyChangeListener(this);
        ((GanttView)views[0]).addProjectEditorListener(this);
        ((SheetView)views[1]).addActionListener(this);
        ((SheetView)views[1]).addPropertyChangeListener(this);
        ((GanttToolBar)views[2]).addActionListener((GanttView)views[0]);
        // The model notifies both views directly of property changes. stop() detaches the same two
        // listeners.
        models[0].addPropertyChangeListener(views[0]);
        models[0].addPropertyChangeListener(views[1]);

        // Subscribing here lets this CATlet receive files and GraphActions events published by
        // other CATlets. cleanup() undoes it.
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
        Hookup.subscribe(this, "com.lanvebex.catweb.project.driverIF.GraphActionsListener");

        projectTrace.println(" ! Message de bienvenue");
    }

    /**
     * Stops the CATlet
     * This method is called by the Interpreter
     * when stopping the CATlet (by closing the frame for example).
     */
    public void stop()
    {
        projectTrace.println(" ! Stoping ProjectCATlet");

       // The dialog may not exist yet, so it is only hidden and detached when it does.
       if(((GanttView)views[0]).getProjectDialog()!=null)
        {
            ((GanttView)views[0]).getProjectDialog().setVisible(false);
            removeComponentListener(((GanttView)views[0]).getProjectDialog());  // link for editing tasks properties
        }

        ((GanttView)views[0]).removePropertyChangeListener(this);
        ((GanttView)views[0]).removeProjectEditorListener(this);
        ((SheetView)views[1]).removePropertyChangeListener(this);

        models[0].removePropertyChangeListener(views[0]);
        models[0].removePropertyChangeListener(views[1]);

        projectTrace.println(" ! Message d'adieu");
    }

    /**
     * This method is called by the Interpreter when the CATlet is removed.
     */
    public void cleanup()
    {
        projectTrace.println(" ! Cleanup ProjectCATlet");
        // Portal listeners are dropped at cleanup. File and GraphActions listeners are not cleared
        // here.
        portalListeners.removeAllElements();

        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.FilesListener");
        Hookup.unsubscribe(this, "com.lanvebex.catweb.project.driverIF.GraphActionsListener");
        Hookup.removePublisher(this);
    }

    /**
     * This method is called by Interpreter when the CATlet is activated.
     */
    public void activate() { projectTrace.println(" ! Activating ProjectCATlet"); }

    /**
     * This method is called by Interpreter when the CATlet is desactivated.
     */
    public void deactivate() { projectTrace.println(" ! Desactivating ProjectCATlet");  }

    /**
     * initialization of all commands
     */
    private void initCommands()
    {
        projectCommonView = new ProjectCommonView(((GanttView)views[0]));

        ComView.addItemListener(this);
        ComModel.addPropertyChangeListener(ComView);

        commands[0] = null;

        selectionCommand = null;

        // Commands are wired to this CATlet, the model and the common view only when the selector
        // has at least one element. Otherwise none of them is initialized.
        if ((ComModel.getElementsList() !=null) && (ComModel.getElementsList().length > 0))
        {
            ComModel.setElementsList(ComModel.getElementsList());

            for (int i = 0 ; i < dataCommandList.length ; i++)
            {
                // Null slots in the command list are skipped.
                if (dataCommandList[i] != null)
                {
                    dataCommandList[i].setMasterCATletName(getName());

                    dataCommandList[i].setMasterCATlet(this);

                    dataCommandList[i].addCommandListener(this);

                    dataCommandList[i].setModel(models[0]);

                    dataCommandList[i].setView(projectCommonView);

                    dataCommandList[i].initialize();
                }
            }
        }
    }

    /**
     * Verifies if the commands are valids.
     */
    public void checkCommandsValidity()
    {
        // Validity is not recomputed while the CATlet is inactive. The next call after activation
        // brings the flags up to date.
        if ( !isActivated() )
            return;

        boolean changed = false;
        FilePropertiesElement[] elementsList = ComModel.getElementsList();
        for (int i = 0; i < dataCommandList.length; ++i)
        {
            if ( dataCommandList[i] != null )
            {
                boolean isValid = dataCommandList[i].isValid();
                
                // A command's valid state and its element's invalid flag should always be
                // opposite. When they are equal the flag is stale, so it is flipped. The list goes
                // back to the model once, and only if at least one flag changed. Element i is
                // assumed to describe dataCommandList[i].
                if ( isValid == elementsList[i].isInvalid())
                {
                    elementsList[i].setInvalid(!isValid);
                    changed = true;
                }
            }
        }

        if ( changed )
            ComModel.setElementsList(elementsList);
    }

    /**
     * Gets all commands.
     * @return Command the commands.
     */
    public Command[] getCommandList()
    {
        // This returns a fresh array, so callers cannot replace entries in dataCommandList through
        // it.
        Command[] list = new Command[dataCommandList.length];
        int position = 0;

        // data commands
        for (int i = 0; i < dataCommandList.length; i++)
        {
            list[position] = dataCommandList[i];
            position++;
        }

        return list;
    }

    /*
     * initialize a command
     * @command command to initialize
     */
    private void commandInit(Command command)
    {

        // Commands that are not DataCommands are ignored here.
        if (command instanceof DataCommand)
        {
            // At most one command is active at a time, held in commands[0]. The previous one is
            // stopped before the new one starts.
            Command oldCommand = commands[0];
            if (oldCommand != null){
                oldCommand.stop();
                oldCommand = null;
            }

            commands[0] = command;
            displayLabelOfCommand(commands[0]);
            commands[0].start();
            // Listeners are attached only after the command has started, and they are removed
            // again when the command is cleared in commandUnselected.
            projectCommonView.addListeners();

            projectTrace.println(command.getName() + " start");
            return;
        }
     }

     protected void displayLabelOfCommand(Command cmd)
     {
     }

    /**
     * Gets an array of PortalURL to be used while creating a bookmark for the CATlet.
     */
    public PortalURL[] getBookmark()
    {
        // There is no bookmark until handlePortalURL has stored an MPX URL.
        if (listPortalURL == null)
           return null;

        String url = listPortalURL[0].toString();
        PortalURL[] bookmark = listPortalURL.clone();

        try
        {
            // The instance name is added as a new query string, or appended to an existing one,
            // depending on whether the URL already contains "?". Element 0 of a copy of the stored
            // array is replaced.
            if(url.indexOf("?") == -1)
                bookmark[0] = new PortalURL(url + "?" + "InstanceName" + "=" + java.net.URLEncoder.encode( getCATletName() ));
            else
                bookmark[0] = new PortalURL(url + "&" + "InstanceName" + "=" + java.net.URLEncoder.encode( getCATletName() ));
        }
        catch (Exception e)
            {
               // If building the URL fails, the array is returned with element 0 unchanged.
               projectTrace.println("** PortalURL cannot be created from "+ url);
               if (projectTrace.getActive())
               {
                   e.printStackTrace();
               }
            }
        return bookmark;
    }

    /**
     * Tests whether the CATlet contains data that can be used  while creating a bookmark for this viewer.
     * @return  boolean  true if there is data that can be used  while creating a bookmark for this viewer, false else.
     */
    public boolean hasBookmark()
    {
        if (listPortalURL == null)
            return false;
        else
            return true;
    }

    /**
     * Called when an item in the command selector is selected.
     * @param event  the command event
     */
    public void commandSelected(CommandEvent event)
    {
        projectTrace.println("commandSelected");

        if (event.getCommand() instanceof DataCommand)
        {
            // Re-selecting the command that is already active does nothing.
            if ((event.getCommand()) != commands[0])
            {
                // In mode 0 the chosen command is started and then immediately replaced. If there
                // is a persistent selectionCommand, it is restored. Otherwise the selector is
                // cleared and no command stays active.
                if(event.getMode() == CommandEvent.ONESHOT)
                {
                    commandInit(event.getCommand());

                    if(selectionCommand != null)
                    {
                        int index = indexOfCommand(selectionCommand, dataCommandList);

                        ComView.select(index);

                        commandInit(selectionCommand);
                    }
                    else
                    {
                        commandUnselected(event);

                        ComView.select(-1);

                        commands[0] = null;
                    }
                }
                else
                {
                    // In any other mode the chosen command stays active and the selector is kept
                    // in step with it.
                    int index = indexOfCommand(event.getCommand(), dataCommandList);

                    ComView.select(index);

                    commandInit(event.getCommand());
                }
            }
        }
    }

    /**
     * Called when an item in the command selector is unselected.
     * @param event  the command event
     */
    public void commandUnselected(CommandEvent event)
    {
        int index;

        projectTrace.println(" commandUnselected ");

        // indexOfCommand returns -1 for a null selectionCommand, which clears the selector.
        index = indexOfCommand(selectionCommand, dataCommandList);

        ComView.select(index);

        // With no selectionCommand to fall back to, the active command is stopped and cleared.
        // This assumes commands[0] is not null at this point.
        if(selectionCommand == null)
        {
            commands[0].stop();
            projectCommonView.removeListeners();
            commands[0] = null;
        }
        else
        {
            commandInit(selectionCommand);
        }
    }

    /**
     * Gets the index of a command
     * @param cmd  the command whose index is asked
     * @param dataCommandList  the commands
     * @return  int  index of command, -1 if not found
     */
    private int indexOfCommand(Command cmd, Command[] dataCommandList)
    {
        int i;

        // Commands are matched by identity, not by equals.
        for (i=0; i<dataCommandList.length; i++)
            if (cmd==dataCommandList[i])
                return i;

        return -1;
    }

    /**
     * Called when an item in the command selector is selected or on a viewchange in the model.
     * @param e  item event
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Item events are accepted from the command selector view. Events from a Model only
        // trigger a validity refresh.
        if (e.getSource() instanceof ViewInterface)
        {
            if(e.getStateChange() != ItemEvent.SELECTED)
                return;

           FilePropertiesElement selectedElement = (FilePropertiesElement)e.getItem();

           if (e.getSource() == ComView)
           {
               // The model's element index is used directly as the index into dataCommandList, so
               // the two lists must stay in the same order.
               dataCommandList[ComModel.indexOfElement(selectedElement)].runCommand();
           }
        }
        else if (e.getSource() instanceof Model)
        {
            checkCommandsValidity();
        }
    }


   /**
     * Tests if the view's configuration decides to display the graphic representation of a smooth reframe.
     * @return  boolean
     */
    public boolean isAnimationDisplayed()
    {
        return ((GanttView)views[0]).isSmoothlyReframe();
    }

    /**
     * Sets the display of the smooth animation.
     * @param animation  yes or no
     */
    public void setAnimationDisplayed(boolean animation)
    {
        ((GanttView)views[0]).setSmoothlyReframe(animation);
    }

    /**
     * Tests if the view's configuration decides to display the graphic representation.
     * @return boolean
     */
    public boolean isGanttDisplayed()
    {
        return ganttVisible;
    }

    /**
     * Sets the display of the representation.
     * @param displayed
     */
    public void setGanttDisplayed(boolean displayed)
    {
        ganttVisible=displayed;

        // Hiding one pane switches the split to single-view mode. Showing it restores two views.
        if(!displayed)
        {

            views[0].getGUI().setVisible(false);
            split.setOneView(true);
            split.doLayout();
            split.validate();
        }
        else
        {
            views[0].getGUI().setVisible(true);
            split.setOneView(false);
            split.doLayout();
            split.validate();
        }

        validate();
    }

     /**
     * Tests if the view's configuration decides to display the sheet representation.
     * @return boolean
     */
    public boolean isSheetDisplayed()
    {
        return sheetVisible;
    }

    /**
     * Sets the display of the sheet representation.
     * @param displayed
     */
    public void setSheetDisplayed(boolean displayed)
    {
        // Same pattern as setGanttDisplayed, applied to the sheet view.
        sheetVisible=displayed;
        
        if(!displayed)
        {            
            views[1].getGUI().setVisible(false);
            split.setOneView(true);   
            split.doLayout();
            split.validate();
        }
        else
        {
            views[1].getGUI().setVisible(true);
            split.setOneView(false);     
            split.doLayout();
            split.validate();
        }

        validate();
    }
    /**
     * Fires a FilesEvent to all listeners
     * @param event the FilesEvent to be fired
     *  */
    public void fireFilesEvent(FilesEvent event)
    {
        if(event == null)
            return;

        // state 2: files opened
        if (event.getState()== 2)
            for(int i=0; i<filesListeners.size(); i++)
                ((FilesListener)filesListeners.elementAt(i)).filesOpened(event);
    }

    /**
     * Adds a listener for FilesEvent  fired by this CATlet.
     * @param fl the FilesListener
     */
    public synchronized void addFilesListener(FilesListener fl)
    {
        filesListeners.addElement(fl);
    }

    /**
     * Removes a listener for FilesEvent.
     * @param fl the FilesListener to be removed
     */
    public synchronized void removeFilesListener(FilesListener fl)
    {
        filesListeners.removeElement(fl);
    }

    /**
     * Is called when a value edited in a dialog has changed.
     * The new value is passed to the model so that the sheet view,
     * the graphic view and the references in the model are updated
     * @param event  a ProjectEditorEvent including reference of the entity and the new value
     */
    public void ProjectValueChanged(ProjectEditorEvent event)
    {
        projectTrace.println(" @ ProjectCATlet => value of a ProjectEditableEntity have changed ");
        ((ProjectModel)models[0]).ProjectValueChanged(event);
    }
    /**
     * Is called when GraphActions are selected by another publisher
     * @param event  a GraphActionsEvent including reference of all GraphActions helf by the dataSet,
     * the Vector of the selection and its instance of this reference in each dataSet
     */
    public void graphActionsSelected(GraphActionsEvent event)
    {
		// Events published by a ProjectCATlet are ignored, so a selection this CATlet fires
		// through Hookup does not come back and get processed again.
		if(event.getSource() instanceof ProjectCATlet)
		{
			return;
		}

        // state 2: opened
        if(event.getState()== 2)
            graphActionsOpened(event);

        // state 0: selected
        if(event.getState()== 0)
        {
            projectTrace.println(" @ GRAPHACTIONS SELECTED by " + event.getSource());

            GraphAction[] listOfActions = event.getListOfActions();
            Vector tasksSelected = new Vector();

            for (int i = 0; i < listOfActions.length; i++)
            {
                GraphAction ga = listOfActions[i];

                if(((ProjectModel)models[0]).isDisplayed(ga) == true)
                    tasksSelected.addElement(ga);
            }

            ((ProjectModel)models[0]).processSelection(null, tasksSelected, 3);
        }


    }
    /**
     * Is called when a GraphAction belonging to a mutual collection have changed
     * @param event  a GraphActionsEvent including reference of all GraphActions helf by the dataSet
     * and the index of the changed GraphActions
     */
    public void graphActionsChanged(GraphActionsEvent event)
    {
		// Events from a ProjectCATlet are skipped, for the same reason as in graphActionsSelected.
		if(event.getSource() instanceof ProjectCATlet)
		{
			return;
		}

        // state 1: modified
        if(event.getState()== 1)
        {
            projectTrace.println(" @ GRAPHACTIONS CHANGED by " + event.getSource());

            GraphAction[] listOfActions = event.getListOfActions();

            // Only a single changed action is refreshed, and only if the model currently displays
            // it.
            if(listOfActions.length == 1)
            {
                        // only one action

                GraphAction ga =  listOfActions[0];
                // case 1: task is already displayed => change is done
                if( ((ProjectModel)models[0]).isDisplayed(ga) == true)
                    ((ProjectModel)models[0]).refreshTask(ga);

                // case 2: task is not displayed
                else
                    projectTrace.println(" @ SORRY CHANGED GRAPHACTION IS NOT DISPLAYED WITHIN THE GANTT CHART");
            }
            else
            {
                projectTrace.println("!!!! SORRY BUT THE CASE WITH SEVERAL ACTIONS IS NOT YET IMPLEMENTED!!!!!!");
            }
        }

    }
    /**
     * Is called when GraphActions are opened
     * @param event  a GraphActionsEvent including reference of all GraphActions helf by the dataSet,
     * and the Vector of GraphActions opened
     */
    public void graphActionsOpened(GraphActionsEvent event)
    {
        projectTrace.println(" @ GRAPHACTIONS OPENED by " + event.getSource());
		// Events from a ProjectCATlet are skipped. The trace above still runs first.
		if(event.getSource() instanceof ProjectCATlet)
		{
			return;
		}

        if(event.getState()!= 2)
            return;
        /* Start test CATlet instance */
		String instanceName = event.getInstanceName();
		// A null instance name means any instance may open the actions. A non-null name must equal
		// this CATlet's current name.
		if ( (instanceName != null) && (!instanceName.equals(this.getName()) ) )
		{
			// if there is an instance name specified and it does not match 
			// exit
			projectTrace.println("!!!! This is Not the Right CATlet !!!!!!");
			projectTrace.println("!!!! this whole of graphActions should open in " + instanceName + "!!!!!!");
			return;
		}
		/* End test CATlet instance */

        Vector selectedTasks = new Vector();

        GraphAction[] listOfActions = event.getListOfActions();

        if(listOfActions.length == 1)
        {
            // only one action

            GraphAction ga =  listOfActions[0];

            // Only a Project can be opened this way. Opening one renames the CATlet and shows all
            // its actions.
            if(ga instanceof Project)
            {
                setName("Project " + ga.getName());
				((ProjectModel)models[0]).setProject((Project)ga);
				((ProjectModel)models[0]).allActions();
            }
        }
        else
        {
            projectTrace.println("!!!! SORRY BUT THE CASE WITH SEVERAL ACTIONS IS NOT YET IMPLEMENTED!!!!!!");
        }
    }
    /**
     * Is called when collapsed components must be exposed within a sheetView
     * @param event  a GraphActionsEvent including reference of all GraphActions helf by the dataSet,
     * and the GraphAction of the sheetView which has been expanded
     */
    public void graphActionsExpanded(GraphActionsEvent event){

		// Events from a ProjectCATlet are skipped, as in the other GraphActions handlers.
		if(event.getSource() instanceof ProjectCATlet)	
		{
			return;
		}

        projectTrace.println(" @ GRAPHACTIONS EXPANDED by " + event.getSource());
        GraphAction[] listOfActions = event.getListOfActions();

        for (int i = 0; i < listOfActions.length; i++)
        {
            GraphAction ga = listOfActions[i];

            if(ga instanceof Project)
            if(((ProjectModel)models[0]).isDisplayed(ga) == true)
            ((ProjectModel)models[0]).expand(((Project)ga));
        }
    }


    /**
     * Is called when exposed components must be collapsed within a sheetView
     * @param event  a GraphActionsEvent including reference of all GraphActions helf by the dataSet,
     * and the GraphAction of the sheetView which has been collapsed
     */
    public void graphActionsCollapsed(GraphActionsEvent event)
    {
		// Events from a ProjectCATlet are skipped, as in the other GraphActions handlers.
		if(event.getSource() instanceof ProjectCATlet)	
		{
			return;
		}

        projectTrace.println(" @ GRAPHACTIONS COLLAPSED by " + event.getSource());
        GraphAction[] listOfActions = event.getListOfActions();

        for (int i = 0; i < listOfActions.length; i++)
        {
            GraphAction ga = listOfActions[i];

            if(ga instanceof Project)
            if(((ProjectModel)models[0]).isDisplayed(ga) == true)
            ((ProjectModel)models[0]).expand(((Project)ga));
        }
    }
    /**
     * Fires a GraphActionsEvent to all listeners
     * @param event the GraphActionsEvent to be fired
     *  */
    public void fireGraphActionsEvent(GraphActionsEvent event)
    {
        if(event == null)
            return;

        // state 2: opened
        if (event.getState()== 2)
            for(int i=0; i<graphActionsListeners.size(); i++)
                ((GraphActionsListener)graphActionsListeners.elementAt(i)).graphActionsOpened(event);

        // state 0: selected
        if (event.getState()== 0)
            for(int i=0; i<graphActionsListeners.size(); i++)
                ((GraphActionsListener)graphActionsListeners.elementAt(i)).graphActionsSelected(event);
        // state 1: modified
        if (event.getState()== 1)
            for(int i=0; i<graphActionsListeners.size(); i++)
                ((GraphActionsListener)graphActionsListeners.elementAt(i)).graphActionsChanged(event);
    }

    /**
     * Adds a listener for GraphActionsEvent  fired by this CATlet.
     * @param ail the GraphActionsListener
     */
    public synchronized void addGraphActionsListener(GraphActionsListener ail)
    {
        // A listener added twice is registered only once, unlike the files and portal listener
        // lists.
        if(!graphActionsListeners.contains(ail))
            graphActionsListeners.addElement(ail);
    }

    /**
     * Removes a listener for GraphActionsEvent.
     * @param ail the GraphActionsListener to be removed
     */
    public synchronized void removeGraphActionsListener(GraphActionsListener ail)
    {
        graphActionsListeners.removeElement(ail);
    }

    /**
     * Is called when documents are selected.
     * @param event  the FilesEvent
     * */
    public void filesSelected(FilesEvent event){}

    /**
     * Is called when documents are unselected.
     * @param event  the FilesEvent
     */
    public void filesUnselected(FilesEvent event){}

    /**
     * Is called when documents are opened.
     * @param event  the FilesEvent
     * */
    public void filesOpened(FilesEvent event)
    {
		String instanceName = event.getInstanceName();
        projectTrace.println("A file was opened in " + instanceName);

		// Only opened events (state 2) aimed at another named instance are dropped. Other states
		// and unnamed events fall through and load their files here.
		if( (event.getState() == 2) && (instanceName != null) && (!instanceName.equals(this.getName()) ) )
		{
			// if there is an instance name specified and it does not match 
			// exit
			return;
		}
		

        ListDoc = event.getFiles();
        Document doc;
        String url;
		
        for (int i = 0; i< ListDoc.length; i++)
        {
           url = ListDoc[i].getPathName();

           // The extension test is case-insensitive, so both "plan.mpx" and "PLAN.MPX" are opened.
           // Files with other extensions are skipped.
           if(url.toUpperCase().endsWith(".MPX"))
           {
                doc = ListDoc[i];
                // Local files initialize the driver from the path alone. Any other Document also
                // passes the server host.
                if (doc instanceof LocalFileDocument)
                {
                    projectTrace.println("A Mpx local File is Opened : " + url);
                    ((ProjectModel)models[0]).initLocalMPXDriver(url);
                    ((ProjectModel)models[0]).openProject(url);
                    ((ProjectModel)models[0]).allActions();
                }
                else
                {
                    // remote document: the driver is initialized with the server host
                    projectTrace.println("A MPX file is opened : " + url);
                    ((ProjectModel)models[0]).initLocalMPXDriver(url, getServerHost());
                    ((ProjectModel)models[0]).openProject(url);
                    ((ProjectModel)models[0]).allActions();
                }
           }
        }
    }

    /**
     * Adds a PortalURLListener.
     * @param   listener  the PortalURLListener
     */
    public void addPortalURLListener(PortalURLListener listener)
    {
       portalListeners.addElement(listener);
    }

    /**
    * Removes a PortalURLListener.
    * @param    listener  the PortalURLListener
    */
    public void removePortalURLListener(PortalURLListener listener)
    {
        portalListeners.removeElement(listener);
    }

    /**
    * Notifies the PortalURLListener that a PortalURL is introduced.
    * @param   pue  the PortalURLEvent
    */
    public void firePortalURLEvent(PortalURLEvent pue)
    {
        Vector tmpPortal;
        synchronized(this)
        {
            // The listener list is copied under the lock, so listeners may add or remove
            // themselves during dispatch without disturbing the loop.
            tmpPortal = (Vector)portalListeners.clone();
        }
        for (int i = 0; i<tmpPortal.size() ; i++)
        {
           ((PortalURLListener)tmpPortal.elementAt(i)).portalURLSelected(pue);
        }
    }

    /**
     * This method is received from the Interpreter to communicate with the CATlet.
     * The CATlet is in charge to build the view corresponding to the portalURL
     * @param listPortalURL the array of PortalURL
     */
    public void handlePortalURL(PortalURL[] listPortalURL)
    {
        // An empty array is ignored and listPortalURL keeps its previous value.
        if(listPortalURL.length == 0)
        {
            return;
        }

        projectTrace.println("handlePortalURL : " +  listPortalURL[0]);

        // The extension is compared in lower case, so "MPX" and "mpx" both match. Only element 0
        // of the array is examined.
        if(listPortalURL[0].getDataExtension().toLowerCase().equals("mpx"))
        {
            // The URL passed to openProject is rebuilt from origin and extension. For example,
            // origin "a/plan" with extension "mpx" gives "a/plan.mpx".
            String url  = listPortalURL[0].getDataOrigin() + "." + listPortalURL[0].getDataExtension();
            // Storing the array here makes hasBookmark() return true and lets getBookmark() use
            // it.
            this.listPortalURL = listPortalURL;
            ((ProjectModel)models[0]).initLocalMPXDriver(listPortalURL[0]);
            ((ProjectModel)models[0]).openProject(url);
            ((ProjectModel)models[0]).allActions();
        }
    }
    /**
     * Sets the unique name (instance name) of this CATlet.
     * @param name the name of the CATlet.
     */
    public void setMyCATletName(String name)
    {
        boolean loop = true;
        int i=1;
        // This loop only ends when some suffixed name is accepted.
        while(loop)
        {
            try
            {
                // setCATletName vetoes a name that is already taken. Suffixes are tried in order
                // and the first accepted one is kept. For example, "Plan" becomes "Plan-1", or
                // "Plan-2" if "Plan-1" was vetoed.
                setCATletName(name + "-" + i);
                loop = false;
            }
            catch(PropertyVetoException pVetoException)
            {
                i++;
            }

        }
    }

    /**
     * Called when some events came from the gui.
     *@param e  the action event
     */
    public void actionPerformed(ActionEvent e)
    {
    }


    /**
     * This method triggers all property change events
     * fired by views
     * @param evt  The prority change event
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        Object object;
        String propertyName;
        Vector vec;
        String src;

        propertyName = evt.getPropertyName();
        // This first chain handles these property names whatever view sent them. The
        // source-specific chains below are checked afterwards.
        if (propertyName.equals("Show relatives"))
        {
            vec = (Vector)evt.getNewValue();
            ((ProjectModel)models[0]).setVecActions(vec);
            ((ProjectModel)models[0]).ascendants(vec, 1);
            ((ProjectModel)models[0]).descendants(vec, 1);
        }
           else if (propertyName.equals("Show in entire Graph"))
        {
            ((ProjectModel)models[0]).allActions();
            // The entire graph is shown first, so that reframing can reach the last task in the
            // vector.
            vec = (Vector)evt.getNewValue();
            ((GanttView)views[0]).reframeOnTask((GraphAction)vec.lastElement());
           }
        else if (propertyName.equals("Associated Docs"))
        {
            GraphAction gaction = (GraphAction)evt.getNewValue();
			// Entities that opt out of the default dialog editor are republished as an opened
			// event. That lets another CATlet edit them, and the return skips the task dialog.
			if (  gaction instanceof ProjectEditableEntity  &&
				(  ((ProjectEditableEntity)gaction).useDefaultDialogEditor()  == false )  )
			{
			     GraphActionsEvent editEvent = null;
                 GraphAction[] actions = { gaction } ;
                 String[] dataSets = { "ANY" };
                 // state 2: opened
                 editEvent = new GraphActionsEvent(
                           this, actions, dataSets, null, 2 );
                 // This event is not a selection, so this CATlet's own handler ignores it because
                 // the source is this CATlet.
                 fireGraphActionsEvent(editEvent);
                 return;
             }

            // The task dialog is created once and reused. It needs the Frame found in start().
            if(taskDialog == null)
                taskDialog = new TaskDialog((Frame)parent, this);

            ((TaskDialog)taskDialog).setProperties(gaction);
            ((TaskDialog)taskDialog).linkToComponent(this);
            ((TaskDialog)taskDialog).setVisible(true);

            (taskDialog).addProjectEditorListener(this);

        }
        else if (propertyName.equals("Refresh task"))
            ((ProjectModel)models[0]).refreshTask((GraphAction)evt.getNewValue());

        // if the event comes from the Gantt view
        if (evt.getSource() instanceof GanttView)
        {
            if (propertyName.equals("Open Project"))
            {
                String mpxURL = (String)evt.getNewValue();
                ((ProjectModel)models[0]).openProject(mpxURL);
            }

            // This is a new if rather than else-if, so "Open Project" and the chain that follows
            // are tested independently.
            if (propertyName.equals("All Tasks"))
                ((ProjectModel)models[0]).allActions();

            else if (propertyName.equals("Relationships"))
            {
                Vector tmpVec = (Vector)evt.getNewValue();
                ((ProjectModel)models[0]).relationships(tmpVec);
            }
            else if (propertyName.equals("Selection"))
            {
                // This selection came from the Gantt view; the code 2 passed to processSelection
                // marks that. Sheet selections pass 1 and selections from other publishers pass 3.
                Vector tmpVec = (Vector)evt.getNewValue();
                ((ProjectModel)models[0]).processSelection(null, tmpVec, 2);

                GraphActionsEvent gae = null;

                // The array is sized to the vector, so an empty selection still fires an event,
                // with no actions in it.
                GraphAction[] actions = new GraphAction[tmpVec.size()] ;
                tmpVec.copyInto(actions);

                String[] dataSets = { "ANY" };
                // state 0: selected
                gae  = new GraphActionsEvent(
                                            this, actions, dataSets, null, 0 );
                fireGraphActionsEvent(gae);
            }
            else if(propertyName.equals("Link Properties"))
            {
                // The link dialog is created lazily and reused for every link.
                if(linkDialog == null)
                    linkDialog = new LinkDialog((Frame)parent, this);
                GraphLink l = (GraphLink)evt.getNewValue();

                linkDialog.setProperties(l);
                linkDialog.linkToComponent(this);
                linkDialog.setVisible(true);
            }
            else if (propertyName.equals("No NextViewPoint"))
            {
                // Next is always disabled. Previous stays enabled only while an earlier viewpoint
                // exists.
                if (((GanttView)evt.getSource()).noPreviousViewpoint())
                    ((GanttToolBar)views[2]).setPreviousButtonEnabled(false);
                else
                    ((GanttToolBar)views[2]).setPreviousButtonEnabled(true);

                ((GanttToolBar)views[2]).setNextButtonEnabled(false);

            }
        }
        // if the event comes from the sheet view
        else if (evt.getSource() instanceof SheetView)
        {
            if (propertyName.equals("Selection"))
            {
                Vector tmpVec = (Vector)evt.getNewValue();
                ((ProjectModel)models[0]).processSelection(null, tmpVec, 1);

                GraphActionsEvent gae = null;

                GraphAction[] actions = new GraphAction[tmpVec.size()] ;
                tmpVec.copyInto(actions);

                String[] dataSets = { "ANY" };
                // state 0: selected
                gae  = new GraphActionsEvent(
                                            this, actions, dataSets, null, 0 );
                fireGraphActionsEvent(gae);
            }
            // This is a new if, separate from "Selection" above, so it starts its own else-if
            // chain.
            if (propertyName.equals("Sort"))
                ((ProjectModel)models[0]).sort((String)evt.getNewValue());

            else if (propertyName.equals("Expand"))
            {
                Project task = (Project)evt.getNewValue();
                ((ProjectModel)models[0]).expand(task);
            }
            else if (propertyName.equals("Filter"))
            {
                // The filter dialog is created once. It listens to the model and reports back to
                // this CATlet, so its own events come through this method again.
                if(filter == null)
                {
                    filter = new FilterDialog((Frame)parent);
                    models[0].addPropertyChangeListener(filter);
                    filter.addPropertyChangeListener(this);
                }
                src = (String)evt.getNewValue();
                ((ProjectModel)models[0]).filter(src);
                filter.setAttribute(src);
                filter.setVisible(true);
            }
            else if (propertyName.equals("NoFilter"))
            {
                src = (String)evt.getNewValue();
                ((ProjectModel)models[0]).removeFilterBy(src);
            }
         }
        // else if the event comes from the filter dialog
        else if (evt.getSource() instanceof FilterDialog)
        {
            if (propertyName.equals("FilterBy"))
            {
                src  = (String)evt.getNewValue();
                // The old value carries an Integer argument for filterBy, not a previous state.
                object  = evt.getOldValue();
                ((ProjectModel)models[0]).filterBy(src, (Integer)object);
            }
            else if (propertyName.equals("Ascendants"))
                ((ProjectModel)models[0]).ascendants();
            else if (propertyName.equals("Descendants"))
                ((ProjectModel)models[0]).descendants();
         }
     }
}
