/*
 * Runs a server command that expands one tree node into its result nodes, through a nested model
 * built once in the constructor. The model's constructor calls launchVPMServer and keeps the
 * returned marker. Each expand call shows the waiting cursor, sets seven positional parameters and
 * executes the command. On failure it shows the errors and returns null; on success it returns the
 * "result" node sequence.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

public class ExpandModel
{

	/**
  * Trace field
  */
    protected Trace cmdTrace = null;

    private ExpandModel.myModel connectModel = null;

    public ExpandModel(String p_modelType, String p_modelId)
    {
        cmdTrace = Trace.getInstance("GenericSave");
        cmdTrace.println(" ==> ExpandModel::ExpandModel", 10);
        if (this.connectModel == null)
        {
            this.connectModel = new myModel(this, p_modelType, p_modelId);
        }
        cmdTrace.println(" <== ExpandModel::ExpandModel", 10);
    }

    public XNode[] expand(XNode i_xnNode)
    {
        // Defaults to occurrence -1 and flag -15, forwarded unchanged to the full overload.
        return expand(i_xnNode, -1, -15);
    }

    public XNode[] expand(XNode i_xnNode, int i_iOcc)
    {
        return expand(i_xnNode, i_iOcc, -15);
    }

    public XNode[] expand(XNode i_xnNode, int i_iOcc, int i_iFlag)
    {
        cmdTrace.println(" ==> ExpandModel::expand", 10);
        XNode xRet[] = null;
        ENOVIAppCommand expand;

        // From here, each exit path below calls hideWaitingCursor before it returns or throws.
        CommonSupport.showWaitingCursor();

        expand = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");

        expand.setXNodeParameter("Param0", i_xnNode);
        try
        {
            // Parameters go by position: Param2 carries the occurrence and Param4 the flag, while
            // Param1, Param3, Param5 and Param6 stay at 0. A redefinition error is rethrown as an
            // Error after the cursor is hidden.
            expand.setParameter("Param1", 0);
            expand.setParameter("Param2", i_iOcc);
            expand.setParameter("Param3", 0);
            expand.setParameter("Param4", i_iFlag);
            expand.setParameter("Param5", 0);
            expand.setParameter("Param6", 0);
        }
        catch (ENOVDefinitionAlreadyExistsException _ex)
        {
            CommonSupport.hideWaitingCursor();
            throw new Error(_ex.getMessage());
        }

        if (!expand.execute())
        {
            // Only the first message is tested. When it is replaced, its severity, file name and
            // line number are kept and only the text becomes localized.
            ENOVIMessage[] errors = expand.getMessages();
            // Replace the raw database error by a localized message.
            if (errors != null
                && errors.length > 0
                && errors[0]
                    .getMessage()
                    .startsWith("_Execute Query : DatabaseServices error"))
            {
                errors[0] =
                    new ENOVMessage(
                        errors[0].getSeverity(),
                        VpmLanguage.vpm_CommonRB.getString(
                            "CompFilter_err_msg"),
                        errors[0].getFileName(),
                        errors[0].getFileLineNumber());
            }
			
            VpmUtilities.displayVPMErrorDialog(errors);
            CommonSupport.hideWaitingCursor();

            // Null means the command failed, and its errors have already been shown to the user.
            return null;
        }

        //if the expand command has been effectuated
        xRet = expand.getXNodeSeqResult("result");

        CommonSupport.hideWaitingCursor();

        cmdTrace.println(" <== ExpandModel::expand", 10);
        return xRet;
    }

    private static class myModel extends VpmModel
    {
        String markerServer;

        public myModel(
            ExpandModel expandModel,
            String p_modelType,
            String p_modelId)
        {
            super(p_modelType, p_modelId);
            this.owner = expandModel;
			// Runs while the model is built, so constructing an ExpandModel already calls
			// launchVPMServer before any expand.
			this.markerServer = launchVPMServer();
        }

        private final ExpandModel owner;

		public String getMarkerServer() {
			return this.markerServer;
        }
    }
}
