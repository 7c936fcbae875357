package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCheckPoint;
import com.lanvebex.catweb.project.driverIF.ProjectDialogEditor;
import com.lanvebex.catweb.project.driverIF.ProjectEditableEntity;
import com.lanvebex.catweb.project.driverIF.ProjectEditorEvent;
import com.lanvebex.catweb.project.driverIF.ProjectEditorListener;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;
import com.lanvebex.catweb.project.driverIF.ProjectTask;
import com.lanvebex.catweb.tools.awt.StatusBar;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This panel edits the start, finish and status of one task or checkpoint. Each field sends a
 * ProjectEditorEvent when Enter is pressed in it, not on every keystroke.
 */
public class TaskPropertiesPanel extends Panel implements ActionListener, TextListener, ProjectDialogEditor {

    private static Trace projectTrace = Trace.getInstance("Project-Manager");

    private Vector projectEditorListenerList;
    /**
     * This list holds ActionListeners for fireEvent and is kept apart from the
     * ProjectEditorListener list.
     */
    private Vector listeners;
    /**
     * statusBar is never assigned here, so actionPerformed needs it set from outside or it fails
     * on clearMessage().
     */
    StatusBar statusBar;
    GraphAction currentAction;
    TextField startField, finishField, durationField, statusField;
    String str_title = ProjectLanguage.getWidgetsString("Str_dates");
    String str_start = ProjectLanguage.getWidgetsString("Str_startProperties");
    String str_finish = ProjectLanguage.getWidgetsString("Str_finishProperties");
    String str_duration = ProjectLanguage.getWidgetsString("Str_durationProperties");
    String str_status = ProjectLanguage.getWidgetsString("Str_statusProperties");
    String str_day = ProjectLanguage.getWidgetsString("Str_day");
    String msg_errorFormatDates = "The input Date is not in the right form.";
    String msg_errorSequenceDates = "The finish date is before the start date.";

    /**
     *The panel is constructed placing all the fields on the left, and the event listeners in the corresponding text-fields.
     */

    public TaskPropertiesPanel() {
         projectEditorListenerList=new Vector();
         listeners=new Vector();
         GridBagLayout grid = new GridBagLayout();
        setLayout(grid);
        GridBagConstraints c = new GridBagConstraints();
        FlowLayout fl=new FlowLayout(FlowLayout.LEFT, 8,1);
        Panel p3=new Panel();
        p3.setLayout(fl);
        durationField=new TextField(5);
        // The duration is only computed from the two dates; Enter in this field is ignored in
        // actionPerformed.
        durationField.setEditable(false);
        durationField.addActionListener(this);
        p3.add(new Label(str_duration));
        p3.add(durationField);

        Panel p4=new Panel();
        p4.setLayout(fl);
        statusField=new TextField(10);

        statusField.addActionListener(this);
        p4.add(new Label(str_status));
        p4.add(statusField);

        c.weightx = 5;
        c.weighty = 5;
        // REMAINDER is 0, so this gives -1, which is not one of GridBagLayout's defined gridwidth
        // values.
        c.gridwidth = GridBagConstraints.REMAINDER-1;
        c.insets = new Insets(1, 1, 1, 1);
        c.fill = c.BOTH;
        c.anchor = c.WEST;
        grid.setConstraints(p3, c);
        add(p3);

        c.gridwidth = GridBagConstraints.REMAINDER ;
        grid.setConstraints(p4, c);
        add(p4);

        BorderPanel datesBorderPanel = new BorderPanel();
        datesBorderPanel.setInternalInsets(new Insets(5, 5, 5, 5));
        datesBorderPanel.setDALBorder(str_title);
        GridBagLayout grid2 = new GridBagLayout();
        datesBorderPanel.setLayout(grid2);

        startField = new TextField(25);
        Label labelStart = new Label(str_start);
        finishField = new TextField(25);
        Label labelFinish = new Label(str_finish);
        startField.addActionListener(this);
        finishField.addActionListener(this);
        c.weightx = 10.0;
        c.weighty = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.insets = new Insets(2, 2, 2, 7);
        c.fill = c.BOTH;
        c.anchor = c.WEST;
        grid2.setConstraints(labelStart, c);
        datesBorderPanel.add(labelStart);
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid2.setConstraints(startField, c);
        datesBorderPanel.add(startField);
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.insets= new Insets (2,2,2,7);
        grid2.setConstraints(labelFinish, c);
        datesBorderPanel.add(labelFinish);
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid2.setConstraints(finishField, c);
        datesBorderPanel.add(finishField);


        Panel p = new Panel();
        FlowLayout fl2 = new FlowLayout(FlowLayout.LEFT, 6,1);
        p.setLayout(fl2);
        p.add(datesBorderPanel);

        c.weightx = 10;
        c.weighty = 10;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = c.BOTH;
        c.anchor = c.WEST;
        grid.setConstraints(p, c);
        add(p);
        projectTrace.println(" @ TaskProperties Panel cree");
    }
    /**
     * Set up components in the Panel depending on the specified action's properties
     *@param currentAction The information source
     */
    public void setProperties(GraphAction currentAction){
        //Remove the listeners while the fields are filled
        startField.removeTextListener(this);
        finishField.removeTextListener(this);
        durationField.removeTextListener(this);
        statusField.removeTextListener(this);
        // Clearing first keeps values from the previous entity out of fields that this entity does
        // not fill, such as finish for a checkpoint.
        this.textFieldCleanUp();


        this.currentAction=currentAction;

            // A Project has no status text, so its status field stays empty; every other action
            // must return a ProjectStatus from status().
            if (!(currentAction instanceof Project)) {
                statusField.setText(((ProjectStatus)currentAction.status()).getText());
            }
            // A checkpoint has a single date: it is shown as the start and the duration is fixed
            // at zero days.
            if (currentAction instanceof ProjectCheckPoint) {
                startField.setText(((ProjectCheckPoint) currentAction).date().getFormatText(CATDate.hh_mm_ssformat));;
                durationField.setText("0"+str_day);
            }else {
                // Anything that is neither a Project-only case nor a checkpoint is assumed to be a
                // ProjectTask; other types throw ClassCastException.
                CATDate start = ((ProjectTask) currentAction).startDate();
                CATDate finish = ((ProjectTask) currentAction).endDate();
                // A finish before the start leaves the duration field empty, because
                // computeDuration writes nothing in that case.
                this.computeDuration(start,finish);
                finishField.setText(finish.getFormatText(CATDate.hh_mm_ssformat));
                startField.setText(start.getFormatText(CATDate.hh_mm_ssformat));
            }
        //Add listeners again
            startField.addTextListener(this);
            finishField.addTextListener(this);
            durationField.addTextListener(this);
            statusField.addTextListener(this);
    }

    public void textFieldCleanUp() {
        startField.setText("");
        finishField.setText("");
        durationField.setText("");
        statusField.setText("");
    }
    /**
     * Computes the duration of the task determined between the two given dates and displays it in durationField
     *@param startDate The task's start date
     *@param endDate The task's end date
     */

    //Calcule la largeur de la tache.
    private boolean computeDuration(CATDate startDate,  CATDate endDate){
        //on compare deux dates entre elles.
        float day=endDate.getNumDaysSince70()-startDate.getNumDaysSince70();
        // A negative span is rejected and the field is left as it was. Equal dates give zero, and
        // 2.6 days rounds to "3" followed by the day suffix.
        if (day<0){
                return false;
         }else{
            durationField.setText("" + Math.round(day) + str_day);
            return true;
        }
    }

    /**
     *Permits to display each field as editable or not.
     */
    public void setEditable(boolean etat){
        finishField.setEditable(etat);
        startField.setEditable(etat);
        statusField.setEditable(etat);
    }

    public void actionPerformed(ActionEvent evt) {
        ProjectEditorEvent pee=null;
        //On vire le message d'erreur si il y'en a un.
        statusBar.clearMessage();
        //Identify the event's source
        if (evt.getSource() == startField) {
           projectTrace.println(" ActionEvent in taskPropertiesPanel Source=StartField");
           //Create the hashtable and transfer the new value
            Hashtable hash = new Hashtable();
            Object date=null;
            //The input is a String, we must parse it
            CATDate startDate=null;
            try{
                // Input must follow CATDate.hh_mm_ssformat; on a parse failure nothing is fired
                // and the field keeps the rejected text.
                startDate= new CATDate(CATDate.hh_mm_ssformat,evt.getActionCommand());
            }catch(ParseException esp){
                System.out.println(" ERROR the given string cannot be parsed as a date. in TaskPropertiesPanrel");
                return;
            }
            //Test: The start date is before the end date.
            CATDate finishDate=((ProjectTask) currentAction).endDate();
            // A start after the current finish is dropped with no event, and the duration field
            // also refreshes for valid input.
            if (!this.computeDuration(startDate,finishDate)){
                return;
            }
            hash.put(ProjectEditorEvent.START_DATE,startDate);
            //Create the event
            pee=new ProjectEditorEvent(this, (ProjectEditableEntity) currentAction, hash);
        }else if (evt.getSource() == finishField) {
            projectTrace.println(" ActionEvent in taskPropertiesPanel Source=EndField");
            //Create the hashtable and transfer the new value
            Hashtable hash = new Hashtable();
            Object date=null;
            //The input is a String, we must parse it
            CATDate endDate=null;
            try{
                endDate= new CATDate(CATDate.hh_mm_ssformat,evt.getActionCommand());
            }catch(ParseException esp){
                System.out.println(" ERROR the given string cannot be parsed as a date. in TaskPropertiesPanrel");
                return;
            }
            //Test: The start date is before the end date.
            CATDate startDate=((ProjectTask) currentAction).startDate();
            // The check is made against the stored start date, not the text now in the start
            // field.
            if (!this.computeDuration(startDate,endDate)){
                return;
            }

            hash.put(ProjectEditorEvent.END_DATE,endDate);
            //Create the event
            pee=new ProjectEditorEvent(this, (ProjectEditableEntity) currentAction, hash);

        }else if (evt.getSource() == durationField) {
            return;
        }else if (evt.getSource() == statusField) {
            //Create the hashtable and transfer the new value
            Hashtable hash = new Hashtable();
            // The status is sent as raw text, not as a ProjectStatus.
            hash.put(ProjectEditorEvent.STATUS, evt.getActionCommand());
            //Create the event
            pee=new ProjectEditorEvent(this, (ProjectEditableEntity) currentAction, hash);
        }
        //Fire the event to the listeners
        fireProjectEditorEvent(pee);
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
        for (int i=0; i<projectEditorListenerList.size(); i++){
            ((ProjectEditorListener) projectEditorListenerList.elementAt(i)).ProjectValueChanged(pee);
        }
    }

    public void textValueChanged(TextEvent e) {

    }
    /**
     * Fires an ActionEvent to each ActionListener
     *@param ev the event to be fired
     */

    public void fireEvent(ActionEvent ev) {
        // The list is iterated over a snapshot, so listeners may add or remove themselves during
        // dispatch without skipping others.
        Vector tmp = (Vector) listeners.clone();
        for (int i = 0; i < tmp.size(); i++) {
            ActionListener actionListener = (ActionListener) tmp.elementAt(i);
            actionListener.actionPerformed(ev);
        }
    }
    /**
     * Adds an ActionListener to the component
     *@param actionListener The listener to add
     */
    public synchronized void addActionListener(ActionListener actionListener) {
        listeners.addElement(actionListener);
    }
    /**
     * Removes an ActionListener from the component
     *@param actionListener The listener to remove
     */
    public synchronized void removeActionListener(ActionListener actionListener) {
        listeners.removeElement(actionListener);
    }

    }
