/*
 * Adapts the default insert panel for ECO by replacing its create and search sub-panels with
 * ECO-specific ones. setCreatePanel and setExistPanel fill the inherited panel fields. The typed
 * getters then cast those fields, so they return the ECO types only once the matching setter has
 * stored them.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;

public class ECOInsertPanel extends InsertDefaultPanel 
{
    private Trace ECONtbkTrace  = Trace.getInstance("ECONtbk");
    
     /** 
      * Construct an instance of ECOInsertPanel
      * @param markerServer  A String indicating the DCS
      * @param clientID A String representing the unique id associated with this client
      **/
     
    public ECOInsertPanel(String markerServer, String clientID, String host)
    {
        super(markerServer, clientID, host);
        
   }
    
    public void setCreatePanel()
    {
        // Unlike setExistPanel, the create panel is built without the client ID.
        _createUEPanel  = new ECOUEDialogPanel(
                                           _markerServer ,
                                           _serverHost);        
    }
    
    public void setExistPanel()
    {
        _existUEPanel  = new ECOUEDialogSearchPanel(
                                           _markerServer ,
                                           _clientID, _serverHost );        
    }

    public  ECOUEDialogPanel getCreateUEPanel()
    {
        // The cast succeeds only if _createUEPanel holds an ECOUEDialogPanel, as setCreatePanel
        // stores, or is null.
        return ( ECOUEDialogPanel ) _createUEPanel;
    }
    public  ECOUEDialogSearchPanel getExistUEPanel() 
    {
        return (ECOUEDialogSearchPanel) _existUEPanel;
    }
    
    public void initTab() 
    {
	// Selects the first tab of the inherited tabbed pane.
	_panels.setSelectedIndex(0);
    }

    		
}
