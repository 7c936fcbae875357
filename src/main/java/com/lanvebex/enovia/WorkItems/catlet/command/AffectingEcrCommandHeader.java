/*
 * Controls when the affecting-ECR command appears in a search result panel and whether it is
 * enabled. setMasterCATlet registers this header as an item listener on the master's VPMQueryModel
 * and a selection listener on its SearchResultView, then sets visibility from the modeler of the
 * current object. itemStateChanged repeats that decision whenever the query model reports a new
 * object. cleanup removes both listeners, so it expects setMasterCATlet to have run. The inner
 * selection listener enables the command only for a single selected row whose result type is
 * outside an excluded list.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AffectingEcrCommandHeader extends CmdHeader implements ItemListener
{
    private String curObject = "";
    private String curModeler= "";

    /**
     * Empty here, so toShowCommand returns false for any name and both callers take the branch
     * that shows the header but disables it.
     */
    private String validTypes[] = {};

    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

    /**
     * True when some entry ends with the given modeler name; the first match stops the scan.
     */
    private boolean toShowCommand(String type)
    {
        boolean result = false;

        for(int i=0; i<validTypes.length; i++) {
            if(validTypes[i].endsWith(type)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setMasterCATlet(ICATlet mastObj){
        super.setMasterCATlet(mastObj);
        ((VPMQueryModel)(Object)getMasterCATlet().getModel()).addItemListener(this);
        ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);

        curObject = ((SearchResultView)getMasterCATlet().getView()).getCurObject();
        curModeler = ((SearchResultView)getMasterCATlet().getView()).getModelerNameFor(curObject);

        // A matching modeler hides the header but enables it; any other modeler shows it disabled.
        if(toShowCommand(curModeler)){
            setVisible(false);
            super.setEnabled(true);
        }
        else {
            setVisible(true);
            super.setEnabled(false);
        }
    }

    public void cleanup() {
        ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
        ((VPMQueryModel)(Object)getMasterCATlet().getModel()).removeItemListener(this);
        super.cleanup();
    }

    public void itemStateChanged(ItemEvent event){
        if(event.getSource() instanceof VPMQueryModel) {
            isValid();
            // The event item is taken as the new current object name and mapped to its modeler.
            curObject = (String)event.getItem();
            curModeler= ((SearchResultView)getMasterCATlet().getView()).getModelerNameFor(curObject);
            System.out.println("VPM : AffectingEcrCommandHeader -> curObject = "+curObject+", curModeler = "+curModeler);

            if(toShowCommand(curModeler)){
                setVisible(false);
                super.setEnabled(true);
            }
            else {
                setVisible(true);
                super.setEnabled(false);
            }
        }
    }

    /**
     * Shows or hides the command
     * @param isVisible
     */
    public void setVisible(boolean isVisible){
        super.setVisible(isVisible);

        // Visibility is applied to the header and to the UI of every registered representation.
        for(int i=0; i<repList.size(); i++){
            ((CmdRep)repList.elementAt(i)).getUI().setVisible(isVisible);
        }
    }

    protected class ResultSelectionListener implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent e){
            // A hidden header ignores selection changes, leaving its enabled state as it was.
            if(!AffectingEcrCommandHeader.this.isVisible())
                return;
            String myObject = "";
            // Get the type of the first result from results panel.
            Vector xData = ((SearchResultCATlet)getMasterCATlet()).getResultModel().getXDataVector();
            if(xData != null && xData.size() > 0)
                myObject = ((QueryResultLT)xData.get(0)).Type;
            // Enabled only with exactly one selected result and a type outside the list below;
            // with no result data the type stays "" and passes the list.
            if(((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1 && !myObject.equals("ENOVIA_SPECIFICATION")
                                                                                              && !myObject.equals("ENOVIA_CATEGORYSPEC")
                                                                                              && !myObject.equals("ENOVIA_PROGRAM")
                                                                                              && !myObject.equals("ENOVIA_MILESTONE")
                                                                                              && !myObject.equals("ENOVIA_INCLUSIONSPEC")
                                                                                              && !myObject.equals("ENOVIA_VARIABILITY_SPACE")
                                                                                              && !myObject.equals("ENOVIA_EXPRESSIONSPEC")
                                                                                              && !myObject.equals("ENOVIA_V506CHANGETEAM")
                                                                                              && !myObject.equals("ENOVIA_AFLAction") 
                                                                                              && !myObject.equals("ENOVIA_ECO") 
                                                                                              && !myObject.equals("ENOVIA_ECR") )
                AffectingEcrCommandHeader.this.setEnabled(true);
            else
                AffectingEcrCommandHeader.this.setEnabled(false);
        }
    }
}
