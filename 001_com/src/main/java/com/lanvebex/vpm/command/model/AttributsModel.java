package com.lanvebex.vpm.command.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class AttributsModel {

    public AttributsModel(String modeler, String objectType) {
    }

    public AttributsModel(int Unused, String modeler, String objectType) {
    }

    /**
     * Runs "VDPGetXNode" for the object in cxp. Returns null if the command fails or throws, after
     * the error dialog or the stack trace.
     */
    public XNode getXNode(byte[] cxp, String ObjectID) {
        XNode n = null;
        ENOVIAppCommand cmd = null;
        try {
            CommonSupport.showWaitingCursor();
            cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmd.setParameter("Param0", new CATOctetList(cxp));
            cmd.setParameter("Param1", ObjectID);
            boolean sts = cmd.execute();
            if (!sts) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            } else {
                n = cmd.getXNodeResult("Result");
            }
        } catch (ENOVDefinitionAlreadyExistsException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, so the waiting cursor shown above is always hidden.
        CommonSupport.hideWaitingCursor();
        return n;
    }
}
