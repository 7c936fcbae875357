/*
 * Declares the operations an instance model over XNode trees must offer. It covers server host and
 * marker server lookup, tables of instances and roots, instance events and selection, and
 * expanding, cutting and pasting nodes. It also covers fetching nodes by byte-array uuid, updating
 * and refreshing nodes, lock status, building and running compound queries, and getter/setter
 * pairs for display modes.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;

import java.util.Hashtable;

public interface VPMInstanceInterface
{
	public String getServerHost();
	public String getMarkerServer();
	public void setDefaultDatasModel(defaultTreeRepresentation dataModel);
	public Hashtable getListOfInstancesInModel();
	public Hashtable getListOfRoot();
	public void fireInstanceEvent(InstanceEvent i);
	public void setListOfInstance(InstanceSelectedEvent ev);
	public void unsetListOfInstance();

	/**
	 * Takes an array of root nodes and returns an array of nodes for them.
	 */
	public XNode[] expandDocument(XNode[] RootTab);
	public XNode[] expand(XNode node, boolean showStandard, int expanDocument);
	public void expand(XNode node);	
	public boolean cutXNode(XNode parent, XNode node, boolean redirib);
	public void refreshCommands();

	/**
	 * Nodes are looked up by raw uuid bytes; getXNode also takes a display representation string.
	 */
	public Node getNode(byte[] uuid);
	public XNode getXNode(byte[] uuid, String Displayrepresentation);
	public XNode addItemInstance(XNode Instances, XNode Root, Object o);
	public int[] InstancesStates(XNode[] ListOfXInstances);
	public void updateXNode(Object wfmODEL, updateAttributEvent ev);
	public void updateXNode(XNode supInstance, Object wFnodeModel);
	public XNode updateXNode(XNode node);
	public void paste(XNode target, XNode source, int pasteMode);
	public BOLockStatus[] getLockStatus(XNode[] node);
	/**
	 * Its inputs come from buildQueryObject and buildAttributeDescriptionFilters, which in turn
	 * take an AttributeFilterIDL from buildOneAttributeFilter.
	 */
	public XNode[] executeQuery(CompoundQueryObject queryObject, DescriptionFilterIDL[] descFilter);
	public CompoundQueryObject buildQueryObject(String name, String type);
	public DescriptionFilterIDL[] buildAttributeDescriptionFilters(AttributeFilterIDL filter, String type);
	public AttributeFilterIDL buildOneAttributeFilter(String attType, int operator, String iv, String displayReprensation);
	public void refreshXNode(XNode xnode);
	public XNode[] showSubstituteInstances(XNode[] sup);
	/**
	 * Each setter from here down has a matching getter for the same flag or mode.
	 */
	public void setExpandSubstituteStatus(boolean status);
	public boolean getExpandSubstituteStatus();
	public void setExpandSheetMode(boolean ExpandSheetMode);
	public boolean getExpandSheetMode();
	public void setExpandDocMode(int mode);
	public int getExpandDocMode();
	public void setShowStandardPart(boolean show);
	public boolean getShowStandardPart();
	public void setInstIDMode(boolean showID);
	public boolean getInstIDMode();
}
