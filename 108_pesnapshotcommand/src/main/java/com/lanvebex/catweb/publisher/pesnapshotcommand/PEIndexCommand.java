package com.lanvebex.catweb.publisher.pesnapshotcommand;

import com.lanvebex.catweb.bookmarktree.DriverServicesModel;
import com.lanvebex.catweb.publisher.commonsnapshot.CommonIndexCommand;

/**
 * Index command for Product Explorer views; the documents to index come from the driver services
 * model held in models[0].
 */
public class PEIndexCommand extends CommonIndexCommand
{
    /**
     *  This method initializes the document to index with the document selection of the driver services model.
     */
    public void setDocuments()
    {
        // Assumes models[0] is a DriverServicesModel; any other model type makes this cast throw
        // ClassCastException.
        setm_pDocument_
            (((DriverServicesModel) models[0]).getDocumentSelection());
    }
}
