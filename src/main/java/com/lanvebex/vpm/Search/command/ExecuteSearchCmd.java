/*
 * Runs the query defined in the master search filter CATlet. start optionally flushes the session
 * cache, validates the filters, counts the matching items and, in interactive runs, asks for
 * confirmation when the count exceeds the configured maximum. It then executes the query or
 * re-enables the query button, and shows the count in the status bar. The command deselects itself
 * when the query model fires "Query Over"; when an advanced instance exists, start fires that
 * event itself.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class ExecuteSearchCmd extends Command implements PropertyChangeListener
{

    public void setMasterCATlet(ICATlet aCATlet)
    {
        super.setMasterCATlet(aCATlet);
        ((VPMQueryModel)getMasterCATlet().getModel()).addPropertyChangeListener(this);
    }

    public void initialize()
    {
    }

    public void start()
    {
        CommonSupport.showWaitingCursor();
        SearchFilterCATlet aSFCatlet = (SearchFilterCATlet)getMasterCATlet();
        boolean bCached = false;
        // For database-only searches the cache is flushed. bCached is true only if a flush
        // actually happened, which selects the status message below.
        if(aSFCatlet.searchFromDBOnly())
            bCached = flushCache();
        boolean dialogToAppear = false;
        if (((SearchFilterCATlet)getMasterCATlet()).getAdvInstance()!=null){
            // With an advanced instance present the command is deselected right after the query
            // starts, without waiting for the model's "Query Over".
            dialogToAppear = true;
        }

        // A null from buildFilters means the filters are invalid. cleanup removes the model
        // listener and hides the wait cursor before the command deselects.
        if (((SearchFilterCATlet)getMasterCATlet()).buildFilters(null)==null){
                CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMQueryRB.getString("invalidFilter.WarnMessage"));
                cleanup();
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
        }
        int maxNumber= ((SearchFilterCATlet)getMasterCATlet()).getMaxNumber();
        int nbrItems;
        // The count is skipped only when both the Script property and the ODTCancelSelectCount
        // environment variable are set. nbrItems then stays 0, and the status bar reports 0 items.
        if(System.getProperty("Script")!=null && System.getenv("ODTCancelSelectCount")!=null)
        {//No count call need to be made
            nbrItems=0;
        }
        else
        {
            nbrItems = ((SearchFilterCATlet)getMasterCATlet()).getNumberItems();
        }
        boolean queryButton =true;
        // Script runs never ask. For example, 1200 items against a maximum of 1000 fills the
        // pattern with {0}=1200 and {1}=1000; any answer other than Yes, including closing the
        // dialog, cancels the run.
        if(System.getProperty("Script")==null && nbrItems > maxNumber){
            Integer[] iarray = new Integer[2];
            iarray[0] = new Integer (nbrItems);
            iarray[1] = new Integer (maxNumber);
            if(CATJOvalButtonPane.showConfirmDialog(aSFCatlet,
                            MessageFormat.format(VpmLanguage.VPMQueryRB.getString("LongQueryText"),iarray) ,
                            VpmLanguage.VPMQueryRB.getString("LongQueryTitle"),
                            JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION)
                            queryButton =false;
        }
        if(queryButton){
            ((SearchFilterCATlet)getMasterCATlet()).executeQuery();
        }
        else{
                ((VPMQueryModel)getMasterCATlet().getModel()).EnableQueryButton();
        }

        if(dialogToAppear){
            propertyChange(new PropertyChangeEvent(this, "Query Over",new Boolean(true) ,new Boolean(false)));
        }
        // The item count is reported whether or not the query actually ran.
        if(bCached)
        {
            String sMsg = "Returning " + nbrItems + " items from the database only";
            aSFCatlet.displayStatusBarMessage(sMsg);
        }
        else
        {
            String sMsg = "Returning " + nbrItems + " items from memory and the database";
            aSFCatlet.displayStatusBarMessage(sMsg);
        }
    }

    private boolean flushCache()
    {
        boolean bFlushed = false;
        // The cache is flushed only when the session has no unsaved changes; otherwise false is
        // returned and nothing is flushed.
        if(!ENOVGenericSession.isSaveNeeded())
            bFlushed = ENOVGenericSession.flushCache();
        return bFlushed;
    }

    public void stop()
    {
    }

    public void cleanup()
    {
        ((VPMQueryModel)getMasterCATlet().getModel()).removePropertyChangeListener(this);
        CommonSupport.hideWaitingCursor();
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }

     public void propertyChange(PropertyChangeEvent evt)
    {
        // "Query Over" comes from the query model, or from start itself when an advanced instance
        // exists.
        if(evt.getPropertyName().equals("Query Over")){
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      }

    }
}
