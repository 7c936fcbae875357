/*
 * Fetches technological-package dependences of a node from the server and reads or refreshes each
 * node's synchronisation markers, all through named application commands built by
 * ENOVAppCommandFactory. The four public list methods differ only in command name and depth, and
 * all of them go through getDependences. That method also sends the check-box selections set by
 * setCBSelections when there are any. The markers are stored on the EnovigatorNode under
 * MML_INFORMATION by setMMLInformation and read back by getMMLInformation, so a refresh must run
 * before the new state can be read. The synchronisation calls return a boolean and show the server
 * messages in an error dialog when they fail.
 */
package com.lanvebex.enovia.iirbrowser.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Technological package dependences (connections) of the impact browser: what an object impacts
 * and what impacts it, the synchronisation of the connections, and the synchronisation state of
 * each node, kept in its MML_INFORMATION attribute (markers NOT_CONNECTION_SYNCHRO,
 * SYNCHRO_WITH_MOTHER_DEP, NOT_SYNCHRO_WITH_MOTHER_DEP, SYNCHRO_WITH_MOTHER_DEP_PUB,
 * NOT_ALL_CHILD_SYNCHRO).
 *
 * The server is reached through the application commands VDPTPDependence...: Param0 is the
 * object, the results are "result".
 */
public class VPMDependenceModel
{
	/**
	 * Attribute key shared by the writer (setMMLInformation) and the reader (getMMLInformation) of
	 * the markers.
	 */
	public static final String MML_INFORMATION = "MML_INFORMATION";

	protected Trace modelTrace = Trace.getInstance("IIRBrowserCATlet.MODEL_TRACE");

	/** Kinds of dependences shown (the check boxes of the browser); null for all of them. */
	private String[] selections = null;

	public VPMDependenceModel(String iServer, String iContext)
	{
	}

	public void setCBSelections(String[] iSelections)
	{
		// The array is kept as given, not copied; every later getDependences call sends it as
		// Param3.
		selections = iSelections;
	}

	public XNode[] getImpactedOnListTPDependence(XNode iNode, int hidePub)
	{
		// Depth 1 gives a single level; the Expanded variants pass the caller's depth instead.
		return getDependences("VDPTPDependenceImpactsOn", iNode, hidePub, 1);
	}

	public XNode[] getExpandedImpactedOnListTPDependence(XNode iNode, int hidePub, int iTopSysSearchDepth)
	{
		return getDependences("VDPTPDependenceImpactsOn", iNode, hidePub, iTopSysSearchDepth);
	}

	public XNode[] getImpactedByListTPDependence(XNode iNode, int hidePub)
	{
		return getDependences("VDPTPDependenceImpactedBy", iNode, hidePub, 1);
	}

	public XNode[] getExpandedImpactedByListTPDependence(XNode iNode, int hidePub, int iTopSysSearchDepth)
	{
		return getDependences("VDPTPDependenceImpactedBy", iNode, hidePub, iTopSysSearchDepth);
	}

	/**
	 * @param hidePub 1 to hide the publications
	 * @param depth the number of levels of dependences
	 * @return the dependences (connections and the objects they lead to), null when the server
	 *         call failed
	 */
	private XNode[] getDependences(String commandName, XNode iNode, int hidePub, int depth)
	{
		modelTrace.println("VPMDependenceModel::" + commandName + " depth " + depth, 3);
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(commandName);
		try {
			// Param0 is the object, Param1 the hide flag and Param2 the depth; Param3 is only set
			// when selections is not null, so with null the command receives three parameters.
			cmd.setXNodeParameter("Param0", iNode);
			cmd.setParameter("Param1", hidePub);
			cmd.setParameter("Param2", depth);
			if (selections != null)
				cmd.setStringArrayParameter("Param3", selections);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}
		// A failed execute shows the server messages and returns null, the same result as a
		// parameter error, so callers cannot tell the two cases apart by the return value.
		if (!cmd.execute()) {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			return null;
		}
		return cmd.getXNodeSeqResult("result");
	}

	/**
	 * @return the synchronisation markers of the node, "" when it has none
	 */
	public String getMMLInformation(EnovigatorNode iNode)
	{
		String value = iNode.getStringValue(MML_INFORMATION);
		return (value == null) ? "" : value;
	}

	/**
	 * Reads again the synchronisation state of the node (after a synchronisation), so that it is
	 * drawn in its new colour.
	 */
	public void changeCodeColor(EnovigatorNode iNode)
	{
		// -1 makes setMMLInformation leave out Param1, so this command receives only the object.
		setMMLInformation(iNode, "VDPTPDependenceGetMMLInformation", -1);
	}

	/**
	 * Reads the synchronisation state of a root object, which tells whether all its children are
	 * synchronised.
	 */
	public void setRootSynchronization(EnovigatorNode iNode, int hidePub)
	{
		setMMLInformation(iNode, "VDPTPDependenceGetRootSynchronization", hidePub);
	}

	private void setMMLInformation(EnovigatorNode iNode, String commandName, int hidePub)
	{
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(commandName);
		try {
			cmd.setXNodeParameter("Param0", iNode.getXNode());
			// A negative hidePub means no Param1 is sent; 0 and 1 are sent as given.
			if (hidePub >= 0)
				cmd.setParameter("Param1", hidePub);
			// When execute fails, the stored markers stay as they were and nothing is shown to the
			// user.
			if (cmd.execute()) {
				String value = cmd.getStringResult("result");
				// A null result is stored as "", so getMMLInformation returns "" in both cases.
				iNode.setStringValue(MML_INFORMATION, (value == null) ? "" : value);
			}
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
		} catch (ENOVNoSuchDefinitionException e) {
			// A missing command definition is only traced at level 3, and the node keeps its
			// previous markers.
			modelTrace.println("VPMDependenceModel::" + commandName + " gave no state", 3);
		}
	}

	/**
	 * Synchronises the connection with the object it depends on.
	 */
	public boolean synchronizeConnexionTPDependence(EnovigatorNode iNode)
	{
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPTPDependenceSynchronize");
		cmd.setXNodeParameter("Param0", iNode.getXNode());
		// Unlike getDependences, no exception is caught here; a failing execute returns false
		// after the error dialog.
		if (cmd.execute())
			return true;
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return false;
	}

	/**
	 * Synchronises every connection of the branch under the object with its mother object.
	 */
	public boolean synchronizeBranchTPDependence(EnovigatorNode iBOToSynchronize, EnovigatorNode iMotherBO)
	{
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPTPDependenceSynchronizeBranch");
		cmd.setXNodeParameter("Param0", iBOToSynchronize.getXNode());
		cmd.setXNodeParameter("Param1", iMotherBO.getXNode());
		if (cmd.execute())
			return true;
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		return false;
	}
}
