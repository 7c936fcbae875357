/*
 * Counts down per-leaf transfer completions. Once the count reaches zero and ok_notify has also
 * been called, it tells every registered transfer service it is done and executes the stored
 * message. The two conditions may arrive in either order, because ok_notify and completed test
 * them under the same lock.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;

import java.util.Vector;

public class DMUV5transferComplImpl implements transferCompletedIF{
    private long date=0;
    private int number_of_leaves=23;
    private CATDMU_WebCommMessage script_to_call;
    private boolean script_ok=false;
    private Vector tsifV=new Vector(0);

    public DMUV5transferComplImpl(int number_of_leaves, CATDMU_WebCommMessage script_to_call, long date) {
        super();
        this.number_of_leaves = number_of_leaves;
        this.script_to_call = script_to_call;
        this.date =date;
    }

    synchronized public void ok_notify() {
        script_ok=true;
        if ((this.number_of_leaves == 0)&&(this.script_ok))
        {
            for(int i=0;i<tsifV.size();i++){
                transferServicesIF tsi = (transferServicesIF)tsifV.elementAt(i);
                tsi.completed(this);
            }
            this.script_to_call.execute();            
        }
    }

    /**
     * Each call counts one finished leaf; once the count has gone past zero, later calls no longer
     * trigger anything.
     */
    synchronized public void completed() {
        number_of_leaves--;
        DMUV5Driver.trace.println("Number of leaves restant="+String.valueOf(number_of_leaves));
        if ((this.number_of_leaves == 0)&&(this.script_ok))
        {
            for(int i=0;i<tsifV.size();i++){
                transferServicesIF tsi = (transferServicesIF)tsifV.elementAt(i);
                tsi.completed(this);
            }
            this.script_to_call.execute();
        }
    }

    public void addTransferServicesIF(transferServicesIF tsif) {
        // A service already in the list, as judged by equals through contains, is not added again.
        if(!(tsifV.contains(tsif)))
            tsifV.addElement(tsif);    
    }

    /**
     * Only services whose needsExplicitStart returns true are started, each with this object as
     * its completion target.
     */
    synchronized public void startDownload() {
        DMUV5Driver.trace.println("start download on"+tsifV.size());
        for(int i=0;i<tsifV.size();i++){
            transferServicesIF tsi = (transferServicesIF)tsifV.elementAt(i);
            
            if(tsi.needsExplicitStart())
            {

                DMUV5Driver.trace.println("we execute the doemload on"+tsi);
                tsi.execute_download(this);
            }
                
        }
    }
}
