/*
 * Shows and enables the edit-clash-rows command only when the search result holds clash objects,
 * and enables it only while results are selected. The master's query model reports the current
 * object type as a String item, and the result view reports selection changes to the inner
 * listener. Both listeners are attached in setMasterCATlet and removed in cleanup, so cleanup must
 * run against the same master.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditClashRowsCmdHeader extends CmdHeader implements ItemListener
{
    /**
     * Empty until the model is populated; toShowCommand rejects the empty string, so the command
     * starts hidden.
     */
    private String curObject = "";//will be set when model population is over
    /**
     * Entries are matched by suffix against the reported type name.
     */
    private String[] validTypes={"ENOVIA_V509VPMClash"};
    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

    /*
     * Detects if the command can be visible in a toolbar
     */
    private boolean toShowCommand(String typeoftheItem)
    {
        // This test is needed because every string ends with "", so without it an empty type would
        // match every entry.
        if("".equals(typeoftheItem)) return false;
        for(int i=0;i<validTypes.length; i++)
        {
            // The type only has to be a suffix of an entry: "VPMClash" and "ENOVIA_V509VPMClash"
            // both match, while "Clash2" does not.
            if(validTypes[i].endsWith(typeoftheItem))
                return true;
        }
        return false;
    }


    public void setMasterCATlet(ICATlet aCatlet)
    {
        super.setMasterCATlet(aCatlet);
        ((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
        // The view's current object sets the initial visibility, so the command is correct before
        // any item event arrives.
        curObject = ((SearchResultView)getMasterCATlet().getView()).getCurObject();
        ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
        if(toShowCommand(curObject))
        {
            setVisible(true);
            super.setEnabled(true);
        }
        else {
            setVisible(false);
            super.setEnabled(false);
        }
    }

    public void cleanup()
    {
        ((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
        ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
        super.cleanup();
    }

    public void itemStateChanged(ItemEvent e)
    {
        if(e.getSource() instanceof VPMQueryModel)
        {
            isValid();
            // The model's item must be the type name as a String, or this cast throws.
            curObject=(String)e.getItem();
            if(toShowCommand(curObject))
            {
                setVisible(true);
                super.setEnabled(true);
            }
            else
            {
                setVisible(false);
                super.setEnabled(false);
            }
        }
    }
    public void setVisible(boolean b)
    {
        super.setVisible(b);

        // Visibility is pushed to the UI of every representation of the command as well, so that
        // each of them shows or hides together.
        for(int i = 0; i< repList.size(); ++i)
        {
            CmdRep cmdRep = (CmdRep)repList.elementAt(i);
            cmdRep.getUI().setVisible(b);

        }
    }
    protected class ResultSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Enables the command whenever at least one result is selected, without checking the
            // object type; visibility is still governed by the type.
            if(((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length>0)
                setEnabled(true);
            else
                setEnabled(false);
        }
    }
}
