package com.lanvebex.catweb.publisher.pesnapshotcommand;

import com.lanvebex.catweb.bookmarktree.DriverServicesModel;
import com.lanvebex.catweb.publisher.commonsnapshot.CommonIndexCommand;

/**
* This class represents a PE Index Command
*/
public class PEIndexCommand extends CommonIndexCommand {



        /**
         * Sets the documents of the command to the document selection of the DriverServicesModel.
         */

        public void setDocuments()
        {
		 // Assumes models[0] is a DriverServicesModel; any other model type throws
		 // ClassCastException here.
		 setm_pDocument_(((DriverServicesModel) models[0]).getDocumentSelection());
        }
}
