/*
 * Runs a server comparison of two XNodes and turns the server's parallel result sequences into a
 * CompareResult of paired source and target DataNodes. When both inputs have base type
 * VPMBOPartInstance it runs the instance command with an expand depth and sets each row's level
 * relative to a base level found on each side. Otherwise it runs the reference command and puts a
 * level-0 row for the two inputs themselves ahead of the child rows. The waiting cursor is shown
 * for the whole call and hidden in the finally block, so it is cleared on both the return and the
 * error paths.
 */
package com.lanvebex.enovia.partcompare.command.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class NewPartCompareCommandModel extends com.lanvebex.catweb.base.catlet.model.Model
{

  	/**
  	* Trace object for PartCompareModel.
  	*/
	protected static final Trace trace = Trace.getInstance("Part_Compare_Model");
	/**
	 * Command names handed to ENOVAppCommandFactory; the instance command and the reference
	 * command read results under different "resultN" names, so the two branches must not share
	 * result parsing.
	 */
	private final static String MSG_COMPARE_PARTS = "EDV_comparePartRefs";
	private final static String MSG_COMPARE_INSTANCE = "EDV_comparePartInstances";

	/**
	 * Returns null if anything throws, including a failed command, and callers must handle that.
	 * The smartSwap flag only asks the server to swap; whether it did is read back from the
	 * "SmartSwap" result and stored on the CompareResult.
	 */
	public CompareResult CompareParts(XNode sourceNode, XNode targetNode,
			int expandLevel, boolean smartSwap) {
		trace.println("PartCompareModel.CompareParts(XNode xNodeInput)");

		try {
			
			CommonSupport.showWaitingCursor();
		
			if ((sourceNode.getBaseType().equalsIgnoreCase("VPMBOPartInstance")) &&
				(targetNode.getBaseType().equalsIgnoreCase("VPMBOPartInstance"))) {
					
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(MSG_COMPARE_INSTANCE);
				// The UUID of the last element in Nodes identifies each input, so Nodes must not
				// be empty.
				command.setParameter("Param0", new CATOctetList(sourceNode.Nodes[sourceNode.Nodes.length-1].UUID));
				command.setParameter("Param1", new CATOctetList(targetNode.Nodes[targetNode.Nodes.length-1].UUID));
				
				// Maps the requested depth to the server term: expandLevel 2 is sent as -1, and
				// any other value is sent one higher, for example 0 becomes 1 and 3 becomes 4.
				int term = expandLevel;
				if(expandLevel==2) term=-1;
				else term=expandLevel+1;
				
				command.setParameter("Param2", term);
				command.setParameter("Param3", false);
				command.setParameter("SmartSwap", smartSwap);
				trace.println("Expand Level"+term);
				
				if (!command.execute()) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					// Throwing here after the error dialog moves control into the catch below, so
					// the method returns null.
					throw new VPMServerException();
				} else {
				
					int sourceBaseLevel = 0;
					int targetBaseLevel = 0;
					
					CompareResult cResult = new CompareResult();
					
					// The CATIntList and CATStringList results are read with get(i+1) alongside
					// BObjectKey array index i, so those lists are one-based against the arrays.
					int oGlobalStatus = command.getIntResult("result1");
					BObjectKey[] oBOPartRefs0 = command.getBObjectKeySeqResult("result2");
					BObjectKey[] oBOPartRefs1 = command.getBObjectKeySeqResult("result3");
					CATIntList oIdPartRefs0 = command.getIntListResult("result4");
					CATIntList oIdPartRefs1 = command.getIntListResult("result5");
					CATStringList oStatusPartRefs0 = command.getStringListResult("result6");
					CATStringList oStatusPartRefs1 = command.getStringListResult("result7");
					CATIntList oOSStatusPartRefs0 = command.getIntListResult("result8");
					CATIntList oOSStatusPartRefs1 = command.getIntListResult("result9");

					
					boolean isPartsSwappedOnServer = command.getBooleanResult("SmartSwap");
					cResult.setPartsSwappedOnServer(isPartsSwappedOnServer);
					cResult.setGlobalCompareStatus(oGlobalStatus);

					//to get the base level of product structure.
					for(int i=0;i<oBOPartRefs0.length;i++) {					
					// The base level is the server level of the first entry with a non-empty
					// object_type, minus one. For example, if that entry has level 3, the base is
					// 2 and the entry itself ends up at level 1. If every entry is empty, the base
					// stays 0.
					if(!oBOPartRefs0[i].object_type.equals("")) {
							sourceBaseLevel = oIdPartRefs0.get(i+1)-1;
							break;
						}
					}
					for(int i=0;i<oBOPartRefs1.length;i++) {					
						if(!oBOPartRefs1[i].object_type.equals("")) {
								targetBaseLevel = oIdPartRefs1.get(i+1)-1;
								break;
							}
						}

					// The target arrays and lists are indexed with the same i as the source array,
					// so both sides must have at least as many entries as oBOPartRefs0.
					for(int i=0;i<oBOPartRefs0.length;i++) {
						
						DataNode srcnode = new DataNode();
						srcnode.setsStatus((String)oStatusPartRefs0.get(i+1));
						srcnode.setoUUID(oBOPartRefs0[i].UUID);
						srcnode.setSdisplayName(oBOPartRefs0[i].object_type);
						srcnode.setiOutOfSyncStatus(oOSStatusPartRefs0.get(i+1));	
						//set for empty source node
						if(srcnode.getSdisplayName().equalsIgnoreCase(""))
						{
							srcnode.setiLevel(oIdPartRefs0.get(i+1)-targetBaseLevel);
						} else {
						srcnode.setiLevel(oIdPartRefs0.get(i+1)-sourceBaseLevel);
						}
						trace.println("Source Status = "+srcnode.getsStatus());
						trace.println("Source DisplayName = "+srcnode.getSdisplayName());
						trace.println("Source OutOfSyncstatus = "+srcnode.getiOutOfSyncStatus());
						trace.println("Source Level from server = "+oIdPartRefs0.get(i+1));	

						DataNode trgtNode = new DataNode();
						trgtNode.setsStatus((String)oStatusPartRefs1.get(i+1));
						trgtNode.setoUUID(oBOPartRefs1[i].UUID);
						trgtNode.setSdisplayName(oBOPartRefs1[i].object_type);
						trgtNode.setiOutOfSyncStatus(oOSStatusPartRefs1.get(i+1));

						// This mirrors the source rule: an empty target entry is measured from
						// sourceBaseLevel.
						if(trgtNode.getSdisplayName().equalsIgnoreCase(""))
						{
							trgtNode.setiLevel(oIdPartRefs1.get(i+1)-sourceBaseLevel);
						} else {
						trgtNode.setiLevel(oIdPartRefs1.get(i+1)-targetBaseLevel);
						}
						trace.println("\n\nTarget Status = "+trgtNode.getsStatus());
						trace.println("Target DisplayName = "+trgtNode.getSdisplayName());
						trace.println("Target OutOfSyncstatus = "+trgtNode.getiOutOfSyncStatus());
						trace.println("Target Level = "+oIdPartRefs1.get(i+1));

						cResult.addNode(srcnode,trgtNode);
					}
					return cResult;
				}

			} else {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(MSG_COMPARE_PARTS);
				command.setParameter("Param0", new CATOctetList(sourceNode.Nodes[sourceNode.Nodes.length-1].UUID));
				command.setParameter("Param1", new CATOctetList(targetNode.Nodes[targetNode.Nodes.length-1].UUID));
				command.setParameter("SmartSwap", smartSwap);

				if (!command.execute()) {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					throw new VPMServerException();
				} else {


					BObjectKey[] oBOPartRefs0 = command.getBObjectKeySeqResult("result1");
					BObjectKey[] oBOPartRefs1 = command.getBObjectKeySeqResult("result2");
					CATStringList oStatusPartRefs0 = command.getStringListResult("result3");
					CATStringList oStatusPartRefs1 = command.getStringListResult("result4");
					int oStatus = command.getIntResult("result5");

					trace.println("PartCompareModel.CompareParts(XNode xNodeInput) oStringListChildNames1.size()  : " + oBOPartRefs0.length);
					trace.println("PartCompareModel.CompareParts(XNode xNodeInput) oStringListChildStatus1.size() : " + oStatusPartRefs0.size());
					trace.println("PartCompareModel.CompareParts(XNode xNodeInput) oStringListChildNames2.size()  : " + oBOPartRefs1.length);
					trace.println("PartCompareModel.CompareParts(XNode xNodeInput) oStringListChildStatus2.size() : " + oStatusPartRefs1.size());

					CompareResult cResult = new CompareResult();
		
					boolean booleanValue = command.getBooleanResult("SmartSwap");
					cResult.setPartsSwappedOnServer(booleanValue);

					// The header row is swapped only when a swap was requested and the server
					// reports that it swapped. The target input then appears in the source column,
					// so it matches the swapped child rows.
					if (smartSwap && booleanValue) {
					DataNode srcnode = new DataNode();
					srcnode.setiLevel(0);
					srcnode.setsStatus("UNCHANGED");
					srcnode.setoUUID(targetNode.getUUID());
					srcnode.setSdisplayName(targetNode.getName());
					DataNode trgtNode = new DataNode();
					trgtNode.setiLevel(0);
					trgtNode.setsStatus("UNCHANGED");
					trgtNode.setoUUID(sourceNode.getUUID());
					trgtNode.setSdisplayName(sourceNode.getName());
					cResult.addNode(srcnode,trgtNode);
					} else {
					DataNode srcnode = new DataNode();
					srcnode.setiLevel(0);
					srcnode.setsStatus("UNCHANGED");
					srcnode.setoUUID(sourceNode.getUUID());
					srcnode.setSdisplayName(sourceNode.getName());
					DataNode trgtNode = new DataNode();
					trgtNode.setiLevel(0);
					trgtNode.setsStatus("UNCHANGED");
					trgtNode.setoUUID(targetNode.getUUID());
					trgtNode.setSdisplayName(targetNode.getName());
					cResult.addNode(srcnode,trgtNode);
					}

					// Child rows from the reference command get no level or out-of-sync status, so
					// they keep the DataNode defaults of 1 and 0 beneath the level-0 header row.
					for(int i=0;i<oBOPartRefs0.length;i++) {

						DataNode srcnode = new DataNode();
						srcnode.setoUUID(oBOPartRefs0[i].UUID);
						srcnode.setsStatus((String)oStatusPartRefs0.get(i+1));
						srcnode.setSdisplayName(oBOPartRefs0[i].object_type);
						trace.println("Sourcenode["+i+"] ="+srcnode);

						DataNode trgtNode = new DataNode();
						trgtNode.setoUUID(oBOPartRefs1[i].UUID);
						trgtNode.setsStatus((String)oStatusPartRefs1.get(i+1));
						trgtNode.setSdisplayName(oBOPartRefs1[i].object_type);
						trace.println("targetNode["+i+"] ="+trgtNode);
						cResult.addNode(srcnode,trgtNode);
					}

					cResult.setGlobalCompareStatus(oStatus);
					return cResult;
				}
			}
		} catch (Exception e){
      		e.printStackTrace();
    	}
		finally
		{
		  // Because this runs in finally, it runs after the return statements above as well as
		  // after an exception.
		  CommonSupport.hideWaitingCursor();
		}
	return null;
	}



}
