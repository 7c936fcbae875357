/*
 * Builds a configuration matrix on the server for a set of object UUIDs. getMatrix loads the
 * arguments into one shared GetMatrixCmd, runs it, and returns what processResults stored. The
 * command sends the UUID list, the filterable name, the blank-row flag and the optional interval
 * as input attributes. It then links each filterable item in the returned matrix back to its input
 * UUID. setArgs must run before execute, because it builds the UUID list that processInputs sends.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOFilterableItem;
import com.lanvebex.vpm.infra.CfgSOInterval;
import com.lanvebex.vpm.infra.CfgSOMatrix;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

public class CfgMngMatrix
{
	/**
	 * Created on first use and reused by every call, so each call's setArgs overwrites the
	 * previous arguments and result.
	 */
	private static GetMatrixCmd cmdGetMatrix = null;

	public CfgMngMatrix()
	{
	}

	public static CfgSOMatrix getMatrix(byte[][] uuidsToConstrain, String iFilterableName, boolean displayBlankRows, CfgSOInterval interval)
	{
		CommonSupport.showWaitingCursor();
		System.out.println("XQZ>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + interval);
		if (null == cmdGetMatrix)
			cmdGetMatrix = new GetMatrixCmd();
		cmdGetMatrix.setArgs(uuidsToConstrain, iFilterableName, displayBlankRows, interval);
		try
		{
			cmdGetMatrix.execute();
		}
		catch (VPMServerException ex_vpm)
		{
			// Server errors are shown to the user in a dialog, while other failures are only
			// printed; both then fall through to return the reset result.
			VpmUtilities.displayVPMErrorDialog(ex_vpm);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
		// If execute failed, this returns null, because the result field is reset in setArgs.
		return cmdGetMatrix.getResult();
	}

	private static class GetMatrixCmd extends SingleIDLCmdBase
	{
		private byte[][] uuidsToConstrain = (byte[][]) null;
		private CfgSOUuidList souuidsToConstrain = null;
		private boolean displayBlankRows = true;
		private String filterableName = null;
		private CfgSOMatrix result = null;
		private CfgSOInterval interval = null;

		GetMatrixCmd()
		{
			super();
		}

		public void setArgs(byte[][] uuidsToConstrain, String iFilterableName, boolean displayBlankRows, CfgSOInterval interval)
		{
			this.uuidsToConstrain = uuidsToConstrain;
			this.displayBlankRows = displayBlankRows;
			filterableName = iFilterableName;
			this.interval = interval;
			result = null;
			// uuidsToConstrain must not be null, because its length is read; an empty array gives
			// an empty list. The raw array is also kept so that processResults can map indexes
			// back to UUIDs.
			souuidsToConstrain = CfgSOUuidList.createCfgSOUuidList();
			for (int i = 0; i < uuidsToConstrain.length; i++)
				souuidsToConstrain.append(uuidsToConstrain[i]);
		}

		public String getCommandLateType()
		{
			return "GetMatrixCommand";
		}

		public CfgSOMatrix getResult()
		{
			return result;
		}

		public void processInputs(CATISpecObject iInputObject)
			throws IllegalArgumentException, RuntimeException
		{
			CfgSOManager.addSOAttribute(iInputObject, "luid", souuidsToConstrain);
			CfgSOManager.addStringAttribute(iInputObject, "domain", filterableName);
			CfgSOManager.addBooleanAttribute(iInputObject, "blkrws", displayBlankRows);
			if (interval != null)
				CfgSOManager.addSOAttribute(iInputObject, "inter", interval);
		}

		public void processResults(CATISpecObject iInputObject, CATISpecObject iOutputObject)
			throws RuntimeException
		{
			// The matrix is read from the first argument object, not from iOutputObject.
			result = (CfgSOMatrix) CfgSOManager.getSOValue(iInputObject, "mobject");
			CATISpecObject[] _LOSO = CfgSOManager.getSOListValue(result, "LOCfgSOFilterableItem");
			for (int ii = 0; ii < _LOSO.length; ii++)
			{
				// fuuid is an index into uuidsToConstrain: for example, fuuid 2 attaches the third
				// UUID passed to getMatrix, and an index outside the array throws.
				CfgSOFilterableItem fi = (CfgSOFilterableItem) _LOSO[ii];
				int fuuid = CfgSOManager.getIntegerValue(fi, "fuuid");
				CfgSOManager.getStringValue(fi, "filterableName");
				// the returned index points into the uuids sent as input
				fi.setUuid(uuidsToConstrain[fuuid]);
			}

		}
	}
}
