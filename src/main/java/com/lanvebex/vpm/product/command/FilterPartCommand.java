/*
 * Shows a dialog where the user picks an object type, an attribute and a criteria value, plus a
 * match-case option, then filters the instance class view. start rebuilds the type choices, a
 * CriteriaPanel and the dialog each time it runs. OK reads the panel, calls applyFilter on the
 * view and ends the command. Reset clears the view's filter and leaves the dialog open. stop and
 * suspend close the panel's view and detach the listeners and the dialog link that start set up.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.CriteriaPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FilterPartCommand extends Command implements ActionListener
{
    instanceClassView myView; 
    /**
     * The title is read from the widget resources once, when the instance is built, and is reused
     * for every dialog.
     */
    String TITLE = new String(VpmInstanceLanguage.getWidgetsString("command_filterPart")); 
    CriteriaPanel myCriteriaPanel;

    protected Object[] objects;
    JCheckBox matchCase;
    JButton reset;

    OKCancelCommandDialog dialog;

    public FilterPartCommand() {
        super();
    }

    public void initialize()
    {
        // The view must be found here before any OK or Reset press reaches actionPerformed;
        // cleanup sets it back to null.
        myView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
    }

    public void start()
    {
        // The four type choices are rebuilt on every start. Each pairs a display name with the int
        // code that actionPerformed later passes to applyFilter.
        objects = new Object[4];
        objects[0] = new defineObjectType("VPMBOPartInstance",3);
        objects[1] = new defineObjectType("VPMBOProductInstance",5);
        objects[2] = new defineObjectType("ENOVIA_VPMDocumentRevision",7);
        objects[3] = new defineObjectType("ENOVIA_VPMTPFolderVersion",6);


        myCriteriaPanel = new CriteriaPanel(objects,getMasterCATlet());

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        matchCase = new JCheckBox(VpmInstanceLanguage.getWidgetsString("find_matchCase"));

        reset = new JButton(VpmInstanceLanguage.getWidgetsString("find_resetAll"));
        reset.addActionListener(this);

        buttonPanel.add(reset);
        buttonPanel.add(matchCase);

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        contentPane.add(myCriteriaPanel);
        contentPane.add(buttonPanel);

        dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),TITLE);
        dialog.add("Center",contentPane);

        dialog.OKButton.addActionListener(this);
        dialog.stopCommandOnClose(this);
        dialog.linkToComponent((Component)getMasterCATlet());
        dialog.centerDialog();
        dialog.show();
    }

    public void actionPerformed(ActionEvent e) {

        // Reset only clears the view's filter and returns, so the dialog stays open and the
        // command stays active.
        if (e.getSource() == reset) {
            myView.resetFilter();
            return;
        }

        // The type is -1 when the panel has no type chosen. Otherwise the cast requires the panel
        // to return one of the defineObjectType entries passed to it.
        int type = -1;
        if (myCriteriaPanel.getTypeObject() != null)
            type = ((defineObjectType)myCriteriaPanel.getTypeObject()).getType();
        AttributComponent ac = myCriteriaPanel.getAttributComponent();
        String criteria = myCriteriaPanel.getCriteriaValue();

        boolean matchCaseFlag = matchCase.isSelected();
        myView.applyFilter(criteria,type,ac,matchCaseFlag);

        // Only the OK path ends the command; the reset branch returns before reaching this line.
        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
    }

    public void stop() 
    {
        // Each null check lets stop run even if start never built these objects, for example when
        // suspend comes first.
        if (myCriteriaPanel != null) {
            myCriteriaPanel.closeView();
        }
        if (reset != null)
            reset.removeActionListener(this);
        if (dialog != null) {
            // Undoes the linkToComponent call made in start.
            dialog.unlinkToComponent((Component)getMasterCATlet());
            dialog.OKButton.removeActionListener(this);
        }


    }

    public void cleanup() 
    {
        myView = null;
    }
    
    public void suspend() {
     // Suspending releases what start attached, the same as stop; resume does not attach it again.
     stop();
    }

    public void resume() {}

    /**
     * Pairs an object type name with an int code: toString gives the name as the entry's text, and
     * getType gives the code used for filtering.
     */
    protected class defineObjectType {
    String name;
    int type;

    public defineObjectType(String name,int type) {
        this.name = name;
        this.type = type;
    }

    public String toString() {
        return name;
    }

    public int getType() {
        return type;
    }

    }



}
