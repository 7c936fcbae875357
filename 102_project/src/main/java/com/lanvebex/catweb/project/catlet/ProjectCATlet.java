/*
 * Hosts a project planning panel that pairs a Gantt chart and a task sheet over one shared
 * ProjectModel, with a toolbar that selects commands. The constructor builds the model, the three
 * views and the split layout. start must run before the panel works, because it finds the
 * enclosing Frame and registers this class and the views as listeners; stop and cleanup undo most
 * of that registration. Files, portal URLs and graph-action events from the Hookup bus open MPX
 * projects or change the model. Property changes coming from the views become model calls, and
 * selections are sent back out as graph-action events with state 0.
 */
package com.lanvebex.catweb.project.catlet;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.catlet.command.CommandSelectorModel;
import com.lanvebex.catweb.base.catlet.command.CommandSelectorView;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.SelectorView;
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

public class ProjectCATlet extends CommonCATlet implements PropertyChangeListener, FilesListener,
        ActionListener, ItemListener, CommandListener, BookmarkableViewer, GraphActionsListener,
        ProjectEditorListener, PortalURLHandler
{
   /**
    * One trace channel shared by every instance; messages are printed through it and stack traces
    * only when it is active.
    */
   static private Trace projectTrace = Trace.getInstance( "Project-Manager" );
   /**
    * Holds the documents carried by the last FilesEvent accepted by filesOpened.
    */
   Document[] ListDoc = null;
   /**
    * Set only by handlePortalURL for MPX URLs; while it is null, hasBookmark is false and
    * getBookmark returns null.
    */
   PortalURL[] listPortalURL = null;
   /**
    * Listeners fed by fireFilesEvent; addFilesListener does not check for duplicates, so a
    * listener added twice is notified twice.
    */
   private Vector filesListeners = new Vector();
   /**
    * Listeners fed by fireGraphActionsEvent; addGraphActionsListener skips a listener that is
    * already present.
    */
   private Vector graphActionsListeners = new Vector();
   /**
    * Listeners fed by firePortalURLEvent; cleanup empties this list.
    */
   private Vector portalListeners = new Vector();

   private String TITLE = "Project Manager";
   ProjectSplitPanel split;
   /**
    * These two flags only record the last value given to setSheetDisplayed and setGanttDisplayed;
    * they are not read back from the components.
    */
   boolean sheetVisible = true;
   boolean ganttVisible = true;
   /**
    * Origin codes passed to ProjectModel.processSelection and the ascendants/descendants calls.
    * SHEET_VIEW - 1 is also used as an index: it gives 0, the GanttView slot, and GANTT_VIEW - 1
    * gives 1, the SheetView slot.
    */
   public final static int SHEET_VIEW = 1;
   public final static int GANTT_VIEW = 2;
   public final static int ELSEWHERE = 3;
   /**
    * The nearest enclosing Frame, found in start and used as the owner of every dialog created
    * later; it stays null until start runs.
    */
   Container parent = null;

   FilterDialog filter;
   ProjectDialogEditor taskDialog = null;
   LinkDialog linkDialog = null;

   /**
    * Commands read from the command selector model. Their positions match the positions of
    * ComModel's element list, which checkCommandsValidity and itemStateChanged rely on.
    */
   protected Command[] dataCommandList;
   /**
    * The command to restore when another command is selected or unselected; initCommands resets it
    * to null.
    */
   protected Command selectionCommand;

   private String MESSAGE_COMMAND_INVALID = BaseLanguage.getMessagesString( "Message_23" );

   /**
    * Single slot holding the currently started data command, or null when none is active.
    */
   Command[] commands = null;
   CommandSelectorView ComView = null;
   CommandSelectorModel ComModel = null;
   ProjectCommonView projectCommonView;

   /**
    * Builds everything in a fixed order: command model, then the project model, then views, then
    * layout. The views need to exist before the split panel and the BorderLayout can take their
    * GUIs.
    */
   public ProjectCATlet()
   {
      projectTrace.println(" ! Construction de ProjectCATlet");

      setName(TITLE);

      // **** Construction des modeles

      commands = new Command[1];

      ComView = new CommandSelectorView();
      // The command list and its display elements both come from this properties-driven model.
      ComModel = new CommandSelectorModel("ProjectCommand.properties");

      dataCommandList = ComModel.getCommandList();

      models = new Model[1];
      // The model is built from the client ID and server host that CommonCATlet provides.
      models[0] = new ProjectModel(getClientID(), getServerHost());
      projectTrace.println(" ! Model created on "
         + getServerHost() + " by " + getClientID());

      // **** Construction des vues

      views = new ViewInterface[3];
      // The view indexes are fixed and used everywhere by cast: 0 is the GanttView, 1 is the
      // SheetView, and 2 is the toolbar that shares ComView.
      views[0] = new GanttView();
      views[1] = new SheetView();
      views[2] = new GanttToolBar(ComView);

      projectTrace.println(" ! Views created");

      // **** Construction de l'UI

      split = new ProjectSplitPanel();
      // A horizontal split, with the Gantt chart on the left and the sheet on the right.
      split.setLayoutVertical(false);
      split.addRightComponent(views[1].getGUI());
      split.addLeftComponent(views[0].getGUI());

      this.setLayout(new BorderLayout(0, 0));
      this.add("Center", split);
      // The toolbar sits above the split panel.
      this.add("North", views[2].getGUI());

      setSize(getPreferredSize());

      validate();

      // Registers this panel as a publisher on the Hookup bus; cleanup removes it.
      Hookup.addPublisher(this);

      projectTrace.println(" ! Construction de ProjectCATlet REUSSIE");
   }

   /**
    * Top-level code insertion point for initialization.
    */
   public void start()
   {
      // Wiring happens here rather than in the constructor because it needs the component to be
      // placed inside a window.
      projectTrace.println(" ! Starting ProjectCATlet");
      // **** Mise a jour de l'etat des vues

      split.setOneView(false);
      // Removes the split panel's internal margins before the first layout pass.
      split.setInternalInsets(new Insets(0, 0, 0, 0));
      split.doLayout();

      // listener for resize events
      parent = ((GanttView) views[0]).getGUI().getParent();
      // Walks up the container chain to the first Frame. The panel must already be inside a Frame;
      // otherwise getParent eventually returns null and the loop throws a NullPointerException.
      while (!(parent instanceof Frame))
      {
         parent = parent.getParent();
      }
      // The GanttView receives resize events from the whole frame, not just from its own panel.
      parent.addComponentListener(((GanttView) views[SHEET_VIEW - 1]));

      // *** Initialisation des evenements

      // Initialise les menus et les Panels de Edit-Suppress-EditLink-...
      initCommands();
      // Has no effect unless the panel is activated, so command validity may stay stale until a
      // model item event triggers it again.
      checkCommandsValidity();

      // init the Project editor panel
      ((GanttView) views[SHEET_VIEW - 1])
         .initProjectPanel((Frame) parent);
      // The project dialog follows this panel's component events; stop removes this listener.
      this.addComponentListener(((GanttView) views[SHEET_VIEW - 1])
         .getProjectDialog());

      // Listener de la vue GanttView
      ((GanttView) views[SHEET_VIEW - 1])
         .addPropertyChangeListener(this);

      ((GanttView) views[SHEET_VIEW - 1])
         .addProjectEditorListener(this);

      // Listener de la vue Sheetview
      ((SheetView) views[GANTT_VIEW - 1]).addActionListener(this);

      ((SheetView) views[GANTT_VIEW - 1])
         .addPropertyChangeListener(this);

      // Listener de la vue GanttToolBar
      ((GanttToolBar) views[2])
         .addActionListener(((GanttView) views[0]));

      // Mecanismes d'abonnement aux differents modeles
      ((ModelAbstract) models[0]).addPropertyChangeListener(views[0]);
      ((ModelAbstract) models[0]).addPropertyChangeListener(views[1]);

      // Abonnement de la classe ProjectCATlet au Bus
      // aux evenements FilesEvent et GraphActionsEvent
      Hookup.subscribe(this,
         "com.lanvebex.catweb.base.event.FilesListener");
      // From here on, files and graph-action events published on the bus reach filesOpened and the
      // graphActions methods.
      Hookup.subscribe(this,
         "com.lanvebex.catweb.project.driverIF.GraphActionsListener");

      projectTrace.println(" ! Message de bienvenue");
   }

   public void stop()
   {
      projectTrace.println(" ! Stoping ProjectCATlet");

      // Hides the Gantt view's project dialog and detaches it, if one exists, before removing the
      // view and model listeners added in start.
      if (((GanttView) views[SHEET_VIEW - 1]).getProjectDialog() != null)
      {
         ((CATletDialog) (((GanttView) views[SHEET_VIEW - 1])
            .getProjectDialog()))
            .setVisible(false);
         this.removeComponentListener(((GanttView) views[SHEET_VIEW - 1])
            .getProjectDialog());
      }

      ((GanttView) views[SHEET_VIEW - 1]).removePropertyChangeListener(this);

      ((GanttView) views[SHEET_VIEW - 1])
         .removeProjectEditorListener(this);

      ((SheetView) views[GANTT_VIEW - 1])
         .removePropertyChangeListener(this);

      ((ModelAbstract) models[0]).removePropertyChangeListener(views[0]);
      ((ModelAbstract) models[0]).removePropertyChangeListener(views[1]);

      projectTrace.println(" ! Message d'adieu");
   }

   public void cleanup()
   {
      projectTrace.println(" ! Cleanup ProjectCATlet");
      // Drops the portal listeners and withdraws both bus subscriptions and the publisher
      // registration made in start and in the constructor.
      portalListeners.removeAllElements();
      Hookup.unsubscribe(this,
         "com.lanvebex.catweb.base.event.FilesListener");
      Hookup.unsubscribe(this,
         "com.lanvebex.catweb.project.driverIF.GraphActionsListener");
      Hookup.removePublisher(this);
   }

   public void activate()
   {
      projectTrace.println(" ! Activating ProjectCATlet");
   }

   public void deactivate()
   {
      projectTrace.println(" ! Desactivating ProjectCATlet");
   }

   // ----------------------------------------------------------------------
   // Gestion des 2 commandes Show Ascendants et Show Descendant
   // ----------------------------------------------------------------------
   private void initCommands()
   {

      // The common view wraps the GanttView and is given to every data command as its view.
      projectCommonView = new ProjectCommonView(
         ((GanttView) views[0]));

      ((SelectorView) ComView).addItemListener(this);
      // ComView redraws when the command model's element list changes, and this class receives its
      // item selections.
      ComModel.addPropertyChangeListener(ComView);

      commands[0] = null;
      selectionCommand = null;

      // With no elements there is nothing to show or validate, so the commands are left unwired.
      if ((ComModel.getElementsList() == null)
         || (ComModel.getElementsList().length <= 0))
      {
         return;
      }

      // si le dernier etat est sauve alors le reinstaurer
      ComModel.setElementsList(ComModel.getElementsList());

      // Each non-null command is tied to this panel, the project model and the common view, and is
      // then initialized. Null entries are skipped here and in every later loop.
      for (int i = 0; i < dataCommandList.length; i++)
      {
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

   /**
    * Keeps each element's invalid flag equal to the negation of its command's isValid. For
    * example, if a command is valid and its element is marked invalid, fValid is true and
    * isInvalid is true, so they are equal: the flag is set to false and fModified is set.
    */
   public void checkCommandsValidity()
   {
      if (!isActivated())
      { // Abandonner si le CATlet est desactive
         return;
      }

      boolean fModified = false;
      FilePropertiesElement[] elementsList = ComModel.getElementsList();

      for (int j = 0; j < dataCommandList.length; j++)
      {
         if (dataCommandList[j] != null)
         {
            boolean fValid = dataCommandList[j].isValid();

            // elementsList is indexed with the same j as dataCommandList, so both lists must have
            // matching order and a length at least equal to the command list.
            if (fValid == elementsList[j].isInvalid())
            { // Validites discordantes.
               elementsList[j].setInvalid(!fValid);
               fModified = true;
            }
         }
      }

      // S'il y a eu un changement
      // mettre a jour le ComboBox et le Label
      if (fModified)
      { // et sans passer par l'evenement
         // The list is pushed back only once, after all flags are fixed, so the view refreshes one
         // time.
         ComModel.setElementsList(elementsList);
      }
   }

   /**
    * Returns a new array with the same entries as dataCommandList, nulls included; i and j advance
    * together, so the result is a plain copy.
    */
   public Command[] getCommandList() // Renvoie les commandes
   {
      Command[] commands = new Command[dataCommandList.length];

      for (int i = 0, j = 0; j < dataCommandList.length; j++)
      {
         commands[i++] = dataCommandList[j];
      }

      return commands;
   }

   /**
    * Only DataCommand instances are handled. The previously started command is stopped before the
    * new one takes the single slot, so at most one command runs at a time.
    */
   private void commandInit(Command c)
   {
      if (c instanceof DataCommand)
      { // La methode prend en entre une commande et assure tous les setListeners necessaire
         Command cd = (Command) commands[0];

         if (cd != null)
         {
            cd.stop();
            cd = null;
         }

         commands[0] = c;
         displayLabelOfCommand(commands[0]);
         commands[0].start();

         // Rajout des listeners propres a la vue et au modele global du CATlet
         projectCommonView.addListeners();
         projectTrace.println(c.getName() + " start");
      }
   }

   /**
    * Empty hook called on each command start; a subclass can override it to show the command's
    * label.
    */
   protected void displayLabelOfCommand(Command c)
   {
   }

   /**
    * Returns the stored portal URLs after appending an InstanceName parameter to the first one.
    * For example, "a/plan.mpx" becomes "a/plan.mpx?InstanceName=name", and "a?x=1" becomes
    * "a?x=1&InstanceName=name".
    */
   public PortalURL[] getBookmark()
   {
      if (listPortalURL == null)
         return null;
      PortalURL pu = listPortalURL[0];
      String url = pu.toString();
      try
      {
         if (url.indexOf("?") == -1)
         {
            listPortalURL[0] = new PortalURL(url + "?"
               + "InstanceName" + "="
               + URLEncoder.encode(getCATletName()));
         }
         else
         {
            listPortalURL[0] = new PortalURL(url + "&"
               + "InstanceName" + "="
               + URLEncoder.encode(getCATletName()));
         }
      }
      catch (Exception ex)
      {
         projectTrace.println("** PortalURL cannot be created from "
            + url);
         if (projectTrace.getActive())
         {
            ex.printStackTrace();
         }
      }
      return listPortalURL;
   }

   public boolean hasBookmark()
   {
      return (listPortalURL != null);
   }

   /**
      * Traiter l'evenement
      */
   public void commandSelected(CommandEvent e) // Selection-Desselection simple ou multiple
   {
      projectTrace.println("commandSelected");

      if ((e.getCommand() instanceof DataCommand)
         && (e.getCommand() != commands[0]))
      {
         int i;
         if (e.getMode() == 0) // SELECTION SIMPLE
         {
            commandInit(e.getCommand());

            // commandInit on selectionCommand stops the command that was just started, so the
            // saved selection wins.
            if (selectionCommand != null) // restaurer la selection precedente
            {
               i = indexOfCommand(selectionCommand, dataCommandList);
               ComView.select(i);
               commandInit(selectionCommand);
            }
            else
            { // ou desactiver la commande
               commandUnselected(e);
               ComView.select(-1);
               commands[0] = null;
            }
         }
         else
         { // SELECTION MULTIPLE   
            i = indexOfCommand(e.getCommand(), dataCommandList);
            ComView.select(i);
            commandInit(e.getCommand());
         }
      }

   }

   /**
    * La commande data command de la CATleta ete quittee
    * @param e res
    */
   public void commandUnselected(CommandEvent e)
   {
      projectTrace.println(" commandUnselected ");
      int i = indexOfCommand(selectionCommand, dataCommandList);
      ComView.select(i);

      if (selectionCommand == null)
      {
         commands[0].stop();
         projectCommonView.removeListeners();
         commands[0] = null;
      }
      else
         commandInit(selectionCommand);
   }

   /**
    * Matches by identity, not by equals, and returns -1 when the command is absent.
    */
   private int indexOfCommand(Command command, Command[] dataCommandList)
   {
      for (int i = 0; i < dataCommandList.length; i++)
      {
         if (command == dataCommandList[i])
         {
            return i;
         }
      }
      return -1;
   }

   /**
    * Invoked when an item has been selected or deselected. The code written for
    * this method performs the operations that need to occur when an item is
    * selected (or deselected).
    */
   public void itemStateChanged(ItemEvent e)
   {

      if (e.getSource() instanceof ViewInterface)
      { // LA VUE CommandView
         if (e.getStateChange() != ItemEvent.SELECTED)
            return;

         FilePropertiesElement elem = (FilePropertiesElement) e
            .getItem();
         if (e.getSource() == ComView)
         {
            dataCommandList[ComModel.indexOfElement(elem)]
               .runCommand();
         }
      }
      else if (e.getSource() instanceof Model)
      { // UN MODELE
         checkCommandsValidity();
      }
   }

   /**
    * Animated reframing is a setting stored on the GanttView itself.
    */
   public boolean isAnimationDisplayed()
   {
      return ((GanttView) views[0]).isSmoothlyReframe();
   }

   public void setAnimationDisplayed(boolean display)
   {
      ((GanttView) views[0]).setSmoothlyReframe(display);
   }

   public boolean isGanttDisplayed()
   {
      return ganttVisible;
   }

   /**
    * Hiding the Gantt GUI switches the split panel into one-view mode so the sheet takes the
    * space. Showing it restores two views, and both paths re-lay out the split before validating
    * the panel.
    */
   public void setGanttDisplayed(boolean display)
   {
      ganttVisible = display;
      if (!display)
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

   public boolean isSheetDisplayed()
   {
      return sheetVisible;
   }

   /**
    * Mirrors setGanttDisplayed for the sheet view at index 1.
    */
   public void setSheetDisplayed(boolean display)
   {
      sheetVisible = display;
      if (!display)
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
    * Only opening events (state 2) are forwarded, and only to filesOpened; null events and other
    * states are dropped.
    */
   public void fireFilesEvent(FilesEvent e)
   {
      if (e == null)
      {
         return;
      }

      if (e.getState() == 2) // ouverture
      {
         for (int i = 0; i < filesListeners.size(); i++)
         {
            ((FilesListener) filesListeners.elementAt(i)).filesOpened(e);
         }

         return;
      }
   }

   public synchronized void addFilesListener(FilesListener l)
   {
      filesListeners.addElement(l);
   }

   public synchronized void removeFilesListener(FilesListener l)
   {
      filesListeners.removeElement(l);
   }

   //ProjectEditorListener implementation

   public void ProjectValueChanged(ProjectEditorEvent e) // recuperer si il y a changement
   {

      projectTrace.println(" @ ProjectCATlet => value of a ProjectEditableEntity have changed ");
      ((ProjectModel) models[0]).ProjectValueChanged(e);
   }

   //GraphActionsListener implementation

   public void graphActionsSelected(GraphActionsEvent e)
   {
      if (e.getSource() instanceof ProjectCATlet)
      {
         return; // graphActions comming from here
      }
      if (e.getState() == 2) // ouverture
      {
         graphActionsOpened(e);
      }
      if (e.getState() == 0) // selection
      {
         projectTrace.println(" @ GRAPHACTIONS SELECTED by " + e.getSource());

         GraphAction[] listOfActions = e.getListOfActions();
         Vector vecListOfActions = new Vector();
         for (int i = 0; i < listOfActions.length; i++)
         {
            GraphAction action = listOfActions[i];
            if (((ProjectModel) models[0]).isDisplayed(action)) // si deja represente
            {
               vecListOfActions.addElement(action);
            }
         }

         ((ProjectModel) models[0]).processSelection(
            null,
            vecListOfActions,
            ProjectCATlet.ELSEWHERE); // call event come from Somewhere else

      }
   }

   // une action du Modele 'GRAPHE' a ete modifie il faut raffraichir les informations correspondantes
   public void graphActionsChanged(GraphActionsEvent e)
   {
      if (e.getSource() instanceof ProjectCATlet)
      {
         return; // graphActions comming from here
      }
      if (e.getState() == 1) // changement
      {
         projectTrace.println(" @ GRAPHACTIONS CHANGED by "
            + e.getSource());
         GraphAction[] listOfActions = e.getListOfActions();

         if (listOfActions.length == 1) //seulement une seule action changed
         {
            GraphAction action = listOfActions[0];
            if (((ProjectModel) models[0]).isDisplayed(action)) // si deja represente
            { // changer les parametres de l'action
               ((ProjectModel) models[0]).refreshTask(action);
            }
            else
            {
               projectTrace.println(
                  " @ SORRY CHANGED GRAPHACTION IS NOT DISPLAYED WITHIN THE GANTT CHART");
            }
         }
         else //cas de plusieurs actions
         {
            //**** a implementer
            projectTrace.println(
               "!!!! SORRY BUT THE CASE WITH SEVERAL ACTIONS IS NOT YET IMPLEMENTED!!!!!!");
         }
         return;
      }
   }

   /**
    * Accepts an opening event when its instance name is null or equals this panel's name. A lone
    * Project action renames the panel and loads it. For example, a panel named "Project Manager"
    * that opens project "Alpha" is renamed "Project Alpha", so later events addressed to "Project
    * Manager" are rejected.
    */
   public void graphActionsOpened(GraphActionsEvent e)
   {
      projectTrace.println(" @ GRAPHACTIONS OPENED by " + e.getSource());

      if (e.getSource() instanceof ProjectCATlet)
      { // graphActions comming from here
         return;
      }

      if (e.getState() == 2) // ouverture
      {
         String sPortalURL = e.getInstanceName();
         // The event's instance name is compared with getName, not with the name set through
         // setCATletName.
         if (sPortalURL == null || sPortalURL.equals(getName()))
         {
            Vector vecListOfActions = new Vector();

            GraphAction[] listOfActions = e.getListOfActions();

            // Only a single action that is a Project changes the model; a single non-Project
            // action is ignored.
            if (listOfActions.length == 1) // seulement une seule action doit etre ouverte
            {
               GraphAction action = listOfActions[0];

               if (action instanceof Project)
               {
                  setName("Project " + action.getName());
                  ((ProjectModel) models[0])
                     .setProject((Project) action);
                  ((ProjectModel) models[0]).allActions();
               }
            }
            else //cas de plusieurs actions
            {
               //**** a implementer juste le root ??
               projectTrace.println(
                  "!!!! SORRY BUT THE CASE WITH SEVERAL ACTIONS IS NOT YET IMPLEMENTED!!!!!!");
            }
         }
         else
         {
            projectTrace.println("!!!! This is Not the Right CATlet !!!!!!");
            projectTrace.println(
               "!!!! this whole of graphActions should open in "
                  + sPortalURL
                  + "!!!!!!");
         }
         return;
      }
   }

   /**
    * Each Project in the event that the model already displays is expanded; other actions are
    * ignored.
    */
   public void graphActionsExpanded(GraphActionsEvent e)
   {

      if (e.getSource() instanceof ProjectCATlet)
      {
         return; // graphActions comming from here
      }
      projectTrace.println(" @ GRAPHACTIONS EXPANDED by " + e.getSource());

      GraphAction listOfActions[] = e.getListOfActions();

      for (int i = 0; i < listOfActions.length; i++)
      {
         GraphAction graphAction = listOfActions[i];
         if (graphAction instanceof Project)
         {
            if (((ProjectModel) models[0]).isDisplayed(graphAction))
            // representee dans le model
            {
               ((ProjectModel) models[0]).expand((Project) graphAction);
            }
         }
      }
   }

   /**
    * Ignores its own events, then passes each displayed Project in the event to the model's expand
    * call.
    */
   public void graphActionsCollapsed(GraphActionsEvent e)
   {

      if (e.getSource() instanceof ProjectCATlet)
      {
         return; // graphActions comming from here
      }
      projectTrace
         .println(" @ GRAPHACTIONS COLLAPSED by " + e.getSource());

      GraphAction listOfActions[] = e.getListOfActions();

      for (int i = 0; i < listOfActions.length; i++)
      {
         GraphAction graphAction = listOfActions[i];

         if (graphAction instanceof Project)
         {
            if (((ProjectModel) models[0]).isDisplayed(graphAction))
            // represente
            {
               ((ProjectModel) models[0]).expand((Project) graphAction);
            }
         }
      }
   }

   /**
    * Dispatches by state: 2 to graphActionsOpened, 0 to graphActionsSelected and 1 to
    * graphActionsChanged. Other states reach no listener. The live Vector is iterated directly,
    * unlike firePortalURLEvent, which iterates a copy.
    */
   public void fireGraphActionsEvent(GraphActionsEvent e)
   {
      if (e == null)
         return;

      if (e.getState() == 2)
      { // Ouvrir l'affichage d'une graphActions, eventuellement d'une autre CATlet
         for (int i = 0; i < graphActionsListeners.size(); i++)
         {
            ((GraphActionsListener) graphActionsListeners.elementAt(i))
               .graphActionsOpened(e);
         }
      }
      if (e.getState() == 0)
      { // Les selections autres comme PanoramaGraph
         for (int i = 0; i < graphActionsListeners.size(); i++)
         {
            ((GraphActionsListener) graphActionsListeners.elementAt(i))
               .graphActionsSelected(e);
         }
      }

      if (e.getState() == 1)
      { // Notification de l'etat changed
         for (int i = 0; i < graphActionsListeners.size(); i++)
         {
            ((GraphActionsListener) graphActionsListeners.elementAt(i))
               .graphActionsChanged(e);
         }
      }
   }

   public synchronized void addGraphActionsListener(GraphActionsListener l)
   {
      if (!(graphActionsListeners.contains(l)))
         graphActionsListeners.addElement(l);
   }

   public synchronized void removeGraphActionsListener(GraphActionsListener l)
   {
      graphActionsListeners.removeElement(l);
   }

   //=================  HANDLERS MPX FILES ================
   public void filesSelected(FilesEvent fe)
   {
      // a faire en prevision
   }

   public void filesUnselected(FilesEvent fe)
   {
      ///a faire en prevision
   }

   /**
    * An opening event addressed to another panel is dropped, but events with a null name or
    * another state are processed. Every document whose path ends in ".MPX", in any case (so
    * "plan.Mpx" matches), gets a driver initialized for it and is opened and fully shown, one
    * after another.
    */
   public void filesOpened(FilesEvent fe)
   {

      String catletName = fe.getInstanceName();
      projectTrace
         .println(
            "A file was opened in "
         + catletName);

      if ((fe.getState() == 2)
         && (catletName != null)
         && (!catletName.equals(getName())))
      {
         return;
      }

      ListDoc = fe.getFiles();
      for (int i = 0; i < ListDoc.length; i++)
      {
         String fileName = ListDoc[i].getPathName();

         if (fileName.toUpperCase().endsWith(".MPX"))
         {
            // Local files use the single-argument driver setup; any other document type also
            // passes the server host so the driver can fetch it remotely.
            if (ListDoc[i] instanceof LocalFileDocument)
            { //OPEN File in Local  
               projectTrace.println(
                  "A Mpx local File is Opened : " + fileName);

               ((ProjectModel) models[0])
                  .initLocalMPXDriver(fileName);
               ((ProjectModel) models[0]).openProject(fileName);
               ((ProjectModel) models[0]).allActions();

            }
            else
            { //Client Server Case http 
               projectTrace.println(
                  "A MPX file is opened : " + fileName);

               ((ProjectModel) models[0]).initLocalMPXDriver(
                  fileName,
                  getServerHost());
               ((ProjectModel) models[0]).openProject(fileName);
               ((ProjectModel) models[0]).allActions();
            }

         }
      }

   }

   // PortalURLSelectorListener object management

   public void addPortalURLListener(PortalURLListener portalURLListener)
   {
      portalListeners.addElement(portalURLListener);
   }

   public void removePortalURLListener(PortalURLListener portalURLListener)
   {
      portalListeners.removeElement(portalURLListener);
   }

   /**
    * Copies the list under the instance lock and notifies from the copy, so a listener that adds
    * or removes listeners does not disturb the loop.
    */
   public void firePortalURLEvent(PortalURLEvent event)
   {
      Vector tmpVector;
      synchronized (this)
      {
         tmpVector = (Vector) (portalListeners.clone());
      }
      for (int i = 0; i < tmpVector.size(); i++)
      {
         ((PortalURLListener) tmpVector.elementAt(i))
            .portalURLSelected(event);
      }
   }

   // PortalURLHandler object management

   public void handlePortalURL(PortalURL[] portalURL)
   {
      if (portalURL.length == 0)
      {
         return;
      }
      projectTrace.println("handlePortalURL : " + portalURL[0]);

      if (portalURL[0].getDataExtension().toLowerCase().equals("mpx"))
      {
         //On initialise le FileDocument
         String fileName = portalURL[0].getDataOrigin()
            + "."
            + portalURL[0].getDataExtension();

         this.listPortalURL = portalURL;
         ((ProjectModel) models[0]).initLocalMPXDriver(portalURL[0]);
         ((ProjectModel) models[0]).openProject(fileName);
         ((ProjectModel) models[0]).allActions();
      }
   }

   /**
    * Tries fileName-1, fileName-2 and so on until setCATletName stops vetoing. For example, if
    * "plan-1" is taken, the result is "plan-2". The loop runs for as long as vetoes continue.
    */
   public void setMyCATletName(String fileName)
   {
      boolean problem = true;
      int ct = 1;

      while (problem)
      {
         try
         {
            setCATletName(fileName + "-" + ct);
            problem = false;
         }
         catch (PropertyVetoException e)
         {
            // name already exists
            ct++;
         }
      }
   }

   // Callback method specific to implement ActionListener 
   public void actionPerformed(ActionEvent arg0)
   {
   }

   // Callback method specific to implement PropertyChangeListener 
   public void propertyChange(PropertyChangeEvent pce)
   {
      Vector vecSelect;
      GraphAction action;
      String propName = pce.getPropertyName();

      // les modifs pour les componant listener exterieur
      if (propName.equals("Show relatives"))
      {
         // The selection vector becomes the model's current action set, and its ascendants and
         // descendants are then requested with the SHEET_VIEW origin.
         vecSelect = (Vector) pce.getNewValue();
         ((ProjectModel) models[0]).setVecActions(vecSelect);
         ((ProjectModel) models[0]).ascendants(vecSelect, ProjectCATlet.SHEET_VIEW); // asc
         ((ProjectModel) models[0]).descendants(vecSelect, ProjectCATlet.SHEET_VIEW); // desc
      }
      else if (propName.equals("Show in entire Graph"))
      {
         ((ProjectModel) models[0]).allActions();
         // The new value must be a non-empty Vector; the Gantt view reframes on its last element
         // after every action is shown.
         vecSelect = (Vector) pce.getNewValue();
         action = (GraphAction) vecSelect.lastElement();
         ((GanttView) views[SHEET_VIEW - 1]).reframeOnTask(action); // agrandir ou recentrer sur le pacthwork
      }
      
      if (propName.equals("Associated Docs"))
      {
         action = (GraphAction) pce.getNewValue();

         // An entity that does not use the default editor is sent out as an opening event (state
         // 2), so another panel can show its documents instead of the task dialog.
         if (action instanceof ProjectEditableEntity && !((ProjectEditableEntity) action).useDefaultDialogEditor())
         {
            // ***** call back on a Document viewer linked to the event
            GraphAction[] listOfActions = new GraphAction[1];
            listOfActions[0] = action;
            String[] propertiesName = {"ANY"};
            
            fireGraphActionsEvent(
               new GraphActionsEvent(
                  this,
                  listOfActions,
                  propertiesName,
                  null,
                  2));
        
            // *** End of call back
            
            return;
         }
 
         // The task dialog is created once, owned by the Frame found in start, and then reused
         // with new properties for each request.
         if (taskDialog == null)
         {
            taskDialog = (ProjectDialogEditor) new TaskDialog((Frame) parent, this);
         }
         ((TaskDialog) taskDialog).setProperties(action);
         ((TaskDialog) taskDialog).linkToComponent(this);
         ((TaskDialog) taskDialog).setVisible(true);

         // The dialog reports edits back through ProjectValueChanged.
         taskDialog.addProjectEditorListener(this); 
         
      }

      if (propName.equals("Refresh task"))
      {
         action = (GraphAction) pce.getNewValue();
         ((ProjectModel) models[0]).refreshTask(action);
      }

      // Changements venant des vue
      if (pce.getSource() instanceof GanttView)
      {
         // "Open Project" is checked separately from the chain below, so it runs even when another
         // name in the chain also matches.
         if (propName.equals("Open Project"))
         {
            String fileName = (String) pce.getNewValue();
            ((ProjectModel) models[0]).openProject(fileName);
         }

         if (propName.equals("All Tasks"))
         {
            ((ProjectModel) models[0]).allActions();
         }

         else if (propName.equals("Relationships"))
         {
            vecSelect = (Vector) pce.getNewValue();
            ((ProjectModel) models[0]).relationships(vecSelect);
         }

         else if (propName.equals("Selection")) //selection multiple
         {
            // A Gantt selection is applied with the GANTT_VIEW origin and then broadcast as a
            // selection event (state 0). Every element of the Vector must be a GraphAction, or
            // copyInto throws ArrayStoreException.
            vecSelect = (Vector) pce.getNewValue();
            ((ProjectModel) models[0]).processSelection(
               null,
               vecSelect,
               ProjectCATlet.GANTT_VIEW);

            GraphAction[] listOfActions = new GraphAction[vecSelect.size()];
            vecSelect.copyInto(listOfActions);
            String[] propertiesName = {"ANY"};

            fireGraphActionsEvent(
               new GraphActionsEvent(
                  this,
                  listOfActions,
                  propertiesName,
                  null,
                  0));
         }

         else if (propName.equals("Link Properties"))
         {
            // The link dialog is created once and reused for each link shown.
            if (linkDialog == null)
            {
               linkDialog = new LinkDialog((Frame) parent, this);
            }
            GraphLink gl = (GraphLink) pce.getNewValue();
            linkDialog.setProperties(gl);
            linkDialog.linkToComponent(this);
            linkDialog.setVisible(true);
         }
         else if (propName.equals("No NextViewPoint"))
         {
            // Reaching the end of the viewpoint history always disables Next, while Previous
            // follows whether the Gantt view has earlier viewpoints.
            if (((GanttView) pce.getSource()).noPreviousViewpoint())
            {
               ((GanttToolBar) views[2]).setPreviousButtonEnabled(false);
            }
            else
            {
               ((GanttToolBar) views[2]).setPreviousButtonEnabled(true);
            }
            ((GanttToolBar) views[2]).setNextButtonEnabled(false);
         }
      }

      // Changements venant de la SheetView
      else if (pce.getSource() instanceof SheetView)
      {

         // Same as the Gantt selection, but applied with the SHEET_VIEW origin before being
         // broadcast.
         if (propName.equals("Selection"))
         {
            vecSelect = (Vector) pce.getNewValue();
            ((ProjectModel) models[0]).processSelection(
               null,
               vecSelect,
               ProjectCATlet.SHEET_VIEW);

            //genere un graphActionsSelected selected
            GraphAction[] listOfActions = new GraphAction[vecSelect.size()];
            vecSelect.copyInto(listOfActions);

            String[] propertiesName = {"ANY"};

            fireGraphActionsEvent(
               new GraphActionsEvent(
                  this,
                  listOfActions,
                  propertiesName,
                  null,
                  0));
         }

         if (propName.equals("Sort"))
         {
            String sortby = (String) pce.getNewValue();
            ((ProjectModel) models[0]).sort(sortby);
         }

         else if (propName.equals("Expand"))
         {
            Project projActionToExpand = (Project) pce.getNewValue();
            ((ProjectModel) models[0]).expand(projActionToExpand);
         }

         else if (propName.equals("Filter"))
         {

            // On first use the filter dialog is created, subscribed to model changes, and wired to
            // send its own changes back to this method. Each request then filters the model and
            // reopens the dialog on the chosen attribute.
            if (filter == null)
            {
               //TODO configurer le filter dialog suivant les properties qui l'interesse
               filter = new FilterDialog((Frame) parent);
               ((ModelAbstract) models[0]).addPropertyChangeListener(filter);
               filter.addPropertyChangeListener(this);
            }
            String attribute = (String) pce.getNewValue();
            ((ProjectModel) models[0]).filter(attribute);
            filter.setAttribute(attribute);
            filter.setVisible(true);
         }

         else if (propName.equals("NoFilter"))
         {
            String attribute = (String) pce.getNewValue();
            ((ProjectModel) models[0]).removeFilterBy(attribute);
         }

      }

      else if (pce.getSource() instanceof FilterDialog)
      {

         // The filter dialog carries the property name in the new value and the operator as an
         // Integer in the old value.
         if (propName.equals("FilterBy"))
         {
            String propertyName = (String) pce.getNewValue();
            Integer operator = (Integer) pce.getOldValue();
            ((ProjectModel) models[0]).filterBy(propertyName, operator);

         }
         else if (propName.equals("Ascendants"))
         {
            ((ProjectModel) models[0]).ascendants();
         }

         else if (propName.equals("Descendants"))
         {
            ((ProjectModel) models[0]).descendants();
         }
      }
   }
}
