package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.Container;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Context menu command of the SearchResultCATlet component,
 * offered for DMU searches when ENOVIA_PS_UTILS is enabled.
 * 
 * This part of the application is enabled only for the selected
 * filter objects type. Those may be ENOVIA_VPMItemInstance,
 * VPMBOPartInstance, ENOVIA_VPMTempoItemInstance or
 * VPMBOProductInstance.
 */
public class ExportConfigurationAnalysisFromDMUCmdHeader extends CmdHeader {
    
    /**
     * The same listener instance is added in setMasterCATlet and removed in cleanup, so removal
     * matches the registration.
     */
    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

    /**
     * This is a standard PLM command manager method
     */   
    public CmdRep createCtxMenuRep(Container container){
    	
    	// The menu entry is offered only when ENOVIA_PS_UTILS is "true" in any case and the master
    	// search is a DMU search; otherwise null means no entry.
    	String pkProductsUtilEnabled = CommonSupport.getParameter("ENOVIA_PS_UTILS");
    	
    	boolean isDMUSearch = ((SearchResultCATlet)getMasterCATlet()).getForDMUSearch();
    	
    	if(pkProductsUtilEnabled != null && 
    	   pkProductsUtilEnabled.equalsIgnoreCase("TRUE") &&
    	   isDMUSearch) {
            return super.createCtxMenuRep(container);
    	}
        return null;
    }

    /**
     * This is a standard PLM command manager method
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Disabled until the selection listener sees a selection of an accepted type.
        setEnabled(false);

        ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
    }

    /**
     * This is a standard PLM command manager method
     */
    public void cleanup(){
        ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
        super.cleanup();
    }

    protected class ResultSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {

            // With nothing selected the command stays disabled whatever the current object type.
            if (((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length > 0) {
                //
                // Accept selection of ENOVIA_VPMItemInstance, VPMBOPartInstance,
                // ENOVIA_VPMTempoItemInstance or VPMBOProductInstance
                //
                if("ENOVIA_VPMItemInstance".equals(((SearchResultView)getMasterCATlet().getView()).getCurObject()) ||
                   "VPMBOPartInstance".equals(((SearchResultView)getMasterCATlet().getView()).getCurObject())      ||
                   "ENOVIA_VPMTempoItemInstance".equals(((SearchResultView)getMasterCATlet().getView()).getCurObject()) ||
                   "VPMBOProductInstance".equals(((SearchResultView)getMasterCATlet().getView()).getCurObject())) { 
                    setEnabled(true);
                } else {           	
                    setEnabled(false);
                }
            } else {
                setEnabled(false);
            }
        }
    }
}
