package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.misc.panel.TabPanel;
import com.lanvebex.catweb.project.catlet.ProjectCATlet;
import com.lanvebex.catweb.project.driverIF.ProjectDialogEditor;
import com.lanvebex.catweb.project.driverIF.ProjectEditableEntity;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectEditorListener;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.awt.StatusBar;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 *  This Dialog is used by <ProjectCATlet> component to show info to the user when the user wants to edit the displayed information.
 */

public class TaskDialog extends CATletDialog implements ActionListener, WindowListener, ProjectDialogEditor, ProjectEditorListener {

    private static Trace projectTrace = Trace.getInstance("Project-Manager");

    Vector projectEditorListenerList;
    StatusBar statusBar;
    ProjectEditableEntity currentAction;


    String str_name = ProjectLanguage.getWidgetsString("Str_nameTask");
    String str_title = ProjectLanguage.getWidgetsString("Str_taskInformation");

    Frame parent;
    Button cancel, ok;
    TextField taskName;
    Image  imageOnglet1, imageOnglet2, imageOnglet3, imageOnglet4;
    String str_onglet1 = ProjectLanguage.getWidgetsString("Str_onglet1");
    String str_onglet2 = ProjectLanguage.getWidgetsString("Str_resources");
    String str_onglet3 = ProjectLanguage.getWidgetsString("Str_onglet3");
    String str_onglet4 = ProjectLanguage.getWidgetsString("Str_assoDocs");
    //Onglets
    TaskPropertiesPanel panelOnglet1;
    ResourcesPanel panelOnglet2;
    RelationsPanel panelOnglet3;
    AssociatedDocPanel panelOnglet4;

    private CATlet catlet = null;

    String Str_ok = ProjectLanguage.getWidgetsString("Str_ok");
    String Str_cancel = ProjectLanguage.getWidgetsString("Str_cancel");

    /**
     * Constructs a TaskDialog, initially invisible.
     * @param parent The frame from which the dialog is displayed
     * @param catlet The project CATlet handling the dialog
     */
    public TaskDialog(Frame parent, CATlet catlet) {
        super(parent, "");
        projectEditorListenerList=new Vector();
        // The cast requires the given CATlet to be a ProjectCATlet; any other type throws
        // ClassCastException here, before the tabs are built.
        this.catlet = (ProjectCATlet) catlet;
        setTitle(str_title);
        this.parent=parent;
        imageOnglet2 = ImageLoader.loadImagefromClassRoot("Resources/resources.gif");
        //The components are placed in north : name; in center: tabs; in south, ok and cancel.
        Panel p3= new Panel();
        p3.setLayout(new FlowLayout(FlowLayout.LEFT,10,10));
        taskName = new TextField(30);
        taskName.addActionListener(this);
        p3.add(new Label(str_name));
        p3.add(taskName);

        ok = new Button(Str_ok);
        cancel = new Button(Str_cancel);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        ok.setBackground(PortalColors.getColor("Dialog.Button.Background"));
        cancel.setBackground(PortalColors.getColor("Dialog.Button.Background"));
        Panel p4= new Panel();
        p4.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 7));
        ok.setSize(cancel.getSize());
        p4.add(ok );
        p4.add(cancel);

        panelOnglet1 = new TaskPropertiesPanel();
        panelOnglet2 = new ResourcesPanel();
        panelOnglet3 = new RelationsPanel();
        panelOnglet4 = new AssociatedDocPanel(catlet);
        // Only the properties tab is wired back to this dialog; its editor events are passed on
        // unchanged through ProjectValueChanged to this dialog's own listeners.
        panelOnglet1.addProjectEditorListener(this);
        TabPanel Onglets = new TabPanel();
        Onglets.setBackground(PortalColors.getColor("Dialog.Background"));
        Onglets.setForeground(PortalColors.getColor("Dialog.Text"));
        Onglets.setTabPanelBackground(PortalColors.getColor("Dialog.Background"));
        panelOnglet1.validate();
        panelOnglet2.validate();
        panelOnglet3.validate();
        panelOnglet4.validate();

        Onglets.addCard(panelOnglet1, str_onglet1, null);
        Onglets.addCard( panelOnglet2, str_onglet2, null);
        Onglets.addCard( panelOnglet3, str_onglet3, null);
        Onglets.addCard( panelOnglet4, str_onglet4, null);
        Onglets.showCard(panelOnglet1);
        Onglets.validate();
        //Layout
        setLayout(new BorderLayout());
        add("North", p3);
        add("Center", Onglets);
        add("South", p4);
        validate();
        pack();
        // The fixed size is applied after pack(), so it overrides the packed preferred size.
        setSize(530, 290);
        addWindowListener(this);
         // The dialog is only hidden and later reused; each call to setProperties refills the same
         // fields.
         projectTrace.println(" @ TaskDialog cree");
     }

     /**
      * Sets up the dialog components corresponding to the given GraphAction
      *@param action The action whose properties should be displayed in the dialog
      */
     public void setProperties(GraphAction action){
         // Only editable entities become currentAction; for any other action the previous
         // currentAction is kept, though the name field is then read-only.
         if (action instanceof ProjectEditableEntity){
            currentAction=((ProjectEditableEntity)action);
            taskName.setEditable(true);
            panelOnglet1.setEditable(true);
        }else{
            taskName.setEditable(false);
            panelOnglet1.setEditable(false);
        }
        // The action must be non-null; getName() is called on it whatever its type.
        taskName.setText(action.getName());
        panelOnglet1.setProperties(action);
        panelOnglet2.setProperties(action);
        panelOnglet3.setProperties(action);
        panelOnglet4.setProperties(action);

    }
    /**
     * Adds listeners of ProjectEditorEvent
     *@param listener The listener to add
     */
    public void addProjectEditorListener(ProjectEditorListener listener){
        this.projectEditorListenerList.addElement(listener);
    }
    /**
     * Removes listeners of ProjectEditorEvent
     *@param listener The listener to remove
     */

    public void removeProjectEditorListener(ProjectEditorListener listener){
        this.projectEditorListenerList.removeElement(listener);
    }
    /**
     * Fires a ProjectEditorEvent to the listeners
     * @param pee The event to fire
     */
    public void fireProjectEditorEvent(ProjectEditorEvent pee){
         // Listeners run in the order they were added; a listener added twice is called twice.
         for (int i=0; i<projectEditorListenerList.size(); i++){
            ((ProjectEditorListener) projectEditorListenerList.elementAt(i)).ProjectValueChanged(pee);
        }
    }
    /**
     * Method that is called when a ProjectEditorEvent is fired.
     * Currently redirects the ProjectEditorEvent to its listeners
     *
     *@param event The occuring ProjectEditorEvent
     */
    public void ProjectValueChanged(ProjectEditorEvent event){
        //Redirection du message
        fireProjectEditorEvent(event);
    }
    /**
     * Handles the actions of the name field and the dialog buttons
     */
    public void actionPerformed(ActionEvent evt) {
        ProjectEditorEvent pee=null;
        //Identify the event's source
        if (evt.getSource()==panelOnglet1){
            // These branches compare strings with ==, so they match only when the command is the
            // same String instance; all of them are currently empty.
            if (evt.getActionCommand()=="StartChanged"){
             }
            else if (evt.getActionCommand()=="FinishChanged"){
             }
            else if (evt.getActionCommand()=="DurationChanged"){
             }
            else if (evt.getActionCommand()=="StatusChanged"){
             }

        }else if (evt.getSource()==taskName){
            //Create the hashtable and fill it with the new info
            Hashtable hash = new Hashtable();
            // The action command of a TextField is its text at the moment Enter was pressed, so
            // this carries the new name.
            hash.put(ProjectEditorEvent.NAME,evt.getActionCommand());
            //Create the event to fire
            pee=new ProjectEditorEvent(this,currentAction,hash);
            fireProjectEditorEvent(pee);
        }else if (evt.getSource()==cancel){
            // Cancel and OK take the same path: the dialog is hidden and unlinked from the CATlet,
            // and neither one sends an event here. Edits were already fired when Enter was pressed
            // in a field.
            this.setVisible(false);
            unlinkToComponent(catlet);
        }else if (evt.getSource()==ok){
            this.setVisible(false);
            unlinkToComponent(catlet);
        }
     }

    public void windowOpened(WindowEvent e) {}

    /**
     * Closing the window only hides it and does not unlink from the CATlet, unlike the OK and
     * Cancel buttons.
     */
    public void windowClosing(WindowEvent e) {
        //Only hide the dialog, it is not disposed
        this.setVisible(false);
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {}

   public void windowDeactivated(WindowEvent e) {}

    }
