/*
 * Shows an impact graph in a CATlet with one tree view and one model, and listens to the model's
 * tree events to keep the drawing in step. start reads the parameters, subscribes the view to two
 * event channels and asks the base model for the root named by the impact info. psn_node links
 * each node key to the renderer drawn for it: drawing fills it, resetting and refresh empty it,
 * and event handling looks renderers up in it. Expansion fetches children one level at a time and
 * recurses to the requested depth. Collapsing only hides renderers, so a later expansion can show
 * them again without fetching. REFRESH removes everything under the root and redraws it.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraphNodeRenderer;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraphPSNLinkNode;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.event.PSNTreeModelListener;
import com.lanvebex.psn.interfaces.PSNTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNodeCmd;
import com.lanvebex.vpm1.ImpactGraph.catlet.model.VPM1ImpactGraphModel;
import com.lanvebex.vpm1.ImpactGraph.catlet.view.PSNItem;
import com.lanvebex.vpm1.ImpactGraph.catlet.view.VPM1ImpactGraphTreeView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1ImpactGraphCATlet extends CATlet implements PSNTreeModelListener
{
private static Trace		 treeTrace	= Trace.getInstance("VPM1ImpactGraphCATlet");

private String		_param_ImpactInfo	= null;
private String		_param_InstanceName	= null;
private String		_param_groupLink	= null;
/**
 * Maps a getPSNKey string to its VPM1ImpactGraphNodeRenderer; a later put under the same key
 * replaces the earlier renderer, so only the most recent one can be found.
 */
private Hashtable	psn_node			= new Hashtable();
/**
 * True unless the root's graphRep property is exactly "Instance" or "Reference", and also true
 * when that property is missing or empty; it picks where link direction comes from and turns on
 * multi-instance detection.
 */
private boolean		_NewGraphRep		= false;
private String CATletName = null;

public PSNTreeNode	_rootNode	= null;
 
private static String l_VPM1IGCATlet_name = VPM1ImpactGraphLanguage.getWidgetsString("VPM1ImpactGraphCATlet_name");
private static String msg_NoAssemblyAvailable = VPM1ImpactGraphLanguage.getMessagesString("msg_NoAssemblyAvailable");
private static Vector VPMTreeCATletList = new Vector();
private static Vector VPMTreeCATletNameList = new Vector();
/**
 * Static, so it is shared by every instance; closeVPM1Tree clears it for all of them.
 */
private static String last_CATlet_Used_Name = null;
private InformationObject	infoObj	= null;
private DataClipboardManager clipboard = null;
/**
 * Created once, by the first getCommands call, and keeps that call's selection.
 */
public CmdActionListener cmdListener = null;


public VPM1ImpactGraphCATlet()
{
	super();
	treeTrace.println("VPM1ImpactGraphCATlet::VPM1ImpactGraphCATlet");
	treeTrace.println("CATlet Name = " + getCATletName());
	// A vetoed rename is ignored, and the CATlet keeps its previous name.
	try { 
	setCATletName(l_VPM1IGCATlet_name);
	} catch (PropertyVetoException e) {
	}
	
	views = new ViewInterface[1];
	
	views[0] = new VPM1ImpactGraphTreeView(this);
	add(views[0].getGUI());
	
	models = new Model[1];
	models[0] = new VPM1ImpactGraphModel();
}


public void start()
{
	treeTrace.println("VPM1ImpactGraphCATlet::start");
	// The getters return the fields themselves, so these lines keep what the setters stored;
	// setImpactInfo must therefore run before start, because the root lookup uses it.
	_param_ImpactInfo = getImpactInfo();
	_param_InstanceName = getInstanceName();
	_param_groupLink = getgroupLink();
	// stop unsubscribes from the same two channel names.
	Hookup.subscribe(views[0], "com.lanvebex.catweb.event.CATIAV5Listener");
	Hookup.subscribe(views[0], "com.lanvebex.catweb.cdmaBOM.event.VPMListener");
	InitializeGraph();
}

private void InitializeGraph()
{
	((VPM1ImpactGraphModel)models[0]).getBaseModel().addPSNTreeModelListener(this);

	// The listener is registered before this lookup, so model events raised from now on reach
	// treeModelEventPerformed.
	PSNTreeNode root = ((VPM1ImpactGraphModel)models[0]).getBaseModel().getRoot(_param_ImpactInfo);
	String graphRep = "?";
	// Example: a graphRep of "Reference" gives false; a missing property leaves "?", which gives
	// true.
	String attr = root.getProperty("graphRep");
	if (attr != null && attr.length() > 0)
	{
		graphRep = attr;
	}
	_NewGraphRep = !(graphRep.equals("Instance") || graphRep.equals("Reference"));
	setRoot(root);
	// Read after setRoot has handed the root to the view; registering it lets drawChildren find
	// the parent and lets events find the root.
	psn_node.put(getPSNKey(root), ((VPM1ImpactGraphTreeView)views[0]).getRootNode());
}

public void setRoot(PSNTreeNode root)
{
	treeTrace.println("VPM1ImpactGraphCATlet::setRoot = " + root);
	_rootNode = root;
	((VPM1ImpactGraphTreeView)views[0]).setRoot(root);
	((VPM1ImpactGraphTreeView)views[0]).repaint();
}

// Key is [Type] + alias + upper-cased (UID + path)
private String getPSNKey(PSNTreeNode node)
{
	// Only UID and path are upper-cased and alias keeps its case; e.g. type "Part", alias "A", UID
	// "x1", path "/p" gives "PartAX1/P". Because Type is a prefix, checkMultiInstances can strip
	// it by length.
	String key = node.getAlias() + (node.getUID() + node.getProperty("path")).toUpperCase();
	String type = node.getProperty("Type");
	if (type != null) key = type + key;
	return (key);
}

public void put_in_psn_node(VPM1ImpactGraphNodeRenderer aNode)
{
	PSNTreeNode curentNode = aNode.getPSNTreeNode();
	String nodeKey = getPSNKey(curentNode);
	// Replaces any renderer already registered under the same key.
	psn_node.put(nodeKey, aNode);
}

public void stop()
{
	treeTrace.println("VPM1ImpactGraphCATlet::stop");
	Hookup.unsubscribe(views[0], "com.lanvebex.catweb.event.CATIAV5Listener");
	Hookup.unsubscribe(views[0], "com.lanvebex.catweb.cdmaBOM.event.VPMListener");
	treeTrace.println("CATlet Name = " + getCATletName());
}


public void cleanup()
{
	treeTrace.println("VPM1ImpactGraphCATlet::cleanup");
}


public void activate()
{
	treeTrace.println("VPM1ImpactGraphCATlet::activate");
}


public void deactivate()
{
	treeTrace.println("VPM1ImpactGraphCATlet::deactivate");
}


public Model getModel()
{
	treeTrace.println("VPM1ImpactGraphCATlet::getModel");
	return (models[0]);
}


public ViewInterface getView()
{
	treeTrace.println("VPM1ImpactGraphCATlet::getView");
	return (views[0]);
}

public void closeVPM1Tree()
{
	treeTrace.println("VPM1ImpactGraphCATlet::closeVPM1Tree");
	last_CATlet_Used_Name = null;
	CommonSupport.closeCATlet(this);
}


public String getInstanceName()
{
	treeTrace.println("VPM1ImpactGraphCATlet::getInstanceName");
	return (_param_InstanceName);
}

public void setInstanceName(String aval)
{
	treeTrace.println("VPM1ImpactGraphCATlet::setInstanceName [" + aval + "]");
	_param_InstanceName = aval;
	
	try { 
		// The instance name also becomes the CATlet name; a veto is ignored.
		setCATletName(_param_InstanceName);
		} catch (PropertyVetoException e) {
		}
}

public String getImpactInfo()
{
	treeTrace.println("VPM1ImpactGraphCATlet::getImpactInfo");
	return (_param_ImpactInfo);
}

public void setImpactInfo(String aval)
{
	treeTrace.println("VPM1ImpactGraphCATlet::setImpactInfo [" + aval + "]");
	_param_ImpactInfo = aval;
}

public String getgroupLink()
{
	treeTrace.println("VPM1ImpactGraphCATlet::getgroupLink");
	return (_param_groupLink);
}

public void setgroupLink(String aval)
{
	treeTrace.println("VPM1ImpactGraphCATlet::getgroupLink = [" + aval + "]");
	_param_groupLink = aval;
}

public void setSelection(PELeaf[] nodes)
{
	treeTrace.println("VPM1ImpactGraphCATlet::setSelection - TreeIF");

	// nodes must be non-null; its length is only traced.
	int len = nodes.length;
	treeTrace.println("nb nodes to select : " + nodes.length);
	((VPM1ImpactGraphTreeView)views[0]).setSelection(nodes);
	((VPM1ImpactGraphTreeView)views[0]).repaint();
}

public PSNTreeNode[] getSelection()
{

	treeTrace.println("VPM1ImpactGraphCATlet::getSelection - TreeIF");
	return (((VPM1ImpactGraphTreeView)views[0]).getSelectionAsPSNTreeNode());

}

public String getTreeName()
{
	return (((VPM1ImpactGraphTreeView)views[0]).getTreeName());
}

public PSNTreeNodeCmd[] getCommands(PSNTreeNode[] envi)
{
	if (cmdListener == null) cmdListener = new CmdActionListener(envi);
	// The commands come from the base model's command manager; the listener is built only on the
	// first call.
	return (((VPM1ImpactGraphModel)models[0]).getBaseModel().getCommandManager().getCommands(envi));
}

class CmdActionListener implements ActionListener
{
	private PSNTreeNode[]	mySelected	= null;

	public CmdActionListener(PSNTreeNode[] aSelected)
	{
		mySelected = aSelected;
	}

	public void actionPerformed(ActionEvent ev)
	{
		// Events from sources other than a PSNItem are ignored.
		if (ev.getSource() instanceof PSNItem)
		{
			String urlToStart = null;
			urlToStart = ((PSNItem)ev.getSource()).getURL();
			treeTrace.println("urlToStart = " + urlToStart);
			// A non-empty URL is sent to the application portal; otherwise the item runs its own
			// action.
			if (urlToStart != null && urlToStart.length() > 0)
			{
				new ApplicationPortalURLHelper().firePortalURLEvent(urlToStart);
			}
			else
			{
				((PSNItem)ev.getSource()).run();
			}

		}
	}
}

public void expand(VPM1ImpactGraphNodeRenderer renderer, int iLevel)
{
	treeTrace.println("VPM1ImpactGraphCATlet::expand");
	// Passing -1 makes the first step level 0; e.g. iLevel 2 draws the children and the
	// grandchildren, iLevel 1 only the children, and iLevel 0 nothing.
	expand(renderer, -1, iLevel, false);
}

public void expand(VPM1ImpactGraphNodeRenderer renderer, int iLevel, boolean collapse)
{
	// collapse lets expansion go on for a node the model calls not expandable; the recursion
	// passes false, so it applies only to the first node.
	expand(renderer , -1 , iLevel , collapse);
}

private void expand(VPM1ImpactGraphNodeRenderer renderer, int newLevel, int iLevel,
boolean collapse)
{
	newLevel++;
	treeTrace.println("\n\n\n\n\n  expand / iLevel = " + newLevel + " / " + iLevel);
	treeTrace.println(" expand / node = " + renderer.getPSNTreeNode().getAlias());

	// The waiting cursor is shown only after both early returns, so returning here never leaves it
	// on.
	if (newLevel >= iLevel) return;
	if (!((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(renderer.getPSNTreeNode()) && !collapse) 
		return;
	CommonSupport.showWaitingCursor();

	// Only one level is fetched; deeper levels come from the recursive calls below.
	PSNTreeNode[] children = ((VPM1ImpactGraphModel)models[0]).getBaseModel().getChildren(renderer.getPSNTreeNode(), 1);

	treeTrace.println(" expand / nb children = " + (children != null ? children.length : -1));
	if (children != null)
	{
		VPM1ImpactGraphNodeRenderer pChildren[] = drawChildren(renderer, children);
		for (int i = 0; i < pChildren.length; i++)
			expand(pChildren[i], newLevel, iLevel , false);
		// The color is refreshed once the whole subtree under this node has been drawn.
		RefreshColor(renderer);
		renderer.updateIconAndColor();
	}
	CommonSupport.hideWaitingCursor();
}

VPM1ImpactGraphNodeRenderer[] drawChildren(VPM1ImpactGraphNodeRenderer parentNode,
PSNTreeNode[] children)
{
	return (drawChildren(parentNode, children, true));
}

VPM1ImpactGraphNodeRenderer[] drawChildren(VPM1ImpactGraphNodeRenderer parentNode,
PSNTreeNode[] children, boolean repaint)
{
	VPM1ImpactGraphNodeRenderer child;
	Vector childList = new Vector();
	CommonSupport.showWaitingCursor();
	PSNTreeNode parentPSNnode = parentNode.getPSNTreeNode();
	String parentKey = getPSNKey(parentNode.getPSNTreeNode());
	int alreadyExist = 0;
	boolean flagAdd = true;

	for (int i = 0; i < children.length; i++)
	{
		PSNTreeNode childPSNNode = children[i];
		child = null;
		flagAdd = true;
		String childKey = getPSNKey(childPSNNode);
		// A key not yet registered always gets a fresh renderer, which checkMultiInstances
		// registers.
		if (psn_node.get(childKey) != null)
		{
			// Node already drawn: check its neighbors to decide whether to reuse it or draw a new one
			treeTrace.println("\n\n\t <<<<<<<<< BBZZFF >>>>>>>>>>>>>>>>");
			child = (VPM1ImpactGraphNodeRenderer)psn_node.get(childKey);
			String typeExist = child.getPSNTreeNode().getProperty("Type");
			String typeClone = childPSNNode.getProperty("Type");

			treeTrace.println("\t Link  / Name = " + typeClone + ", type = " + typeExist);
			Enumeration neighbors = child.getNeighborNodes();
			// The scan ends as soon as flagAdd turns false.
			while ((neighbors.hasMoreElements()) && (flagAdd))
			{
				VPMTreeNode cr = (VPMTreeNode)neighbors.nextElement();
				if (cr instanceof VPM1ImpactGraphNodeRenderer)
				{
					VPM1ImpactGraphNodeRenderer renderer = (VPM1ImpactGraphNodeRenderer)cr;
					String children_UID = getPSNKey(renderer.getPSNTreeNode());
					// The renderer's own key is skipped; only neighbors with other keys count.
					if (!children_UID.equals(getPSNKey(child.getPSNTreeNode())))
					{
						if (children_UID.equals(parentKey))
						{
							flagAdd = false;
							// The parent's key sits on another renderer, so the parent is drawn
							// more than once and this child gets its own renderer under the
							// calling parent.
							if (renderer != parentNode)
							{
								child = new VPM1ImpactGraphNodeRenderer(childPSNNode);
								checkMultiInstances(child);
								flagAdd = true;
							}
							else
							{
								// The existing renderer already hangs under this very parent; it
								// is drawn again only when the incoming node's Type differs,
								// otherwise the child is skipped.
								if (!typeClone.equals(typeExist))
								{
									child = new VPM1ImpactGraphNodeRenderer(childPSNNode);
									checkMultiInstances(child);
									flagAdd = true;
								}
							}
						}
						else
						{
							// A neighbor under an unrelated key gives the child a new renderer,
							// and the scan goes on.
							if (renderer != parentNode)
							{
								child = new VPM1ImpactGraphNodeRenderer(childPSNNode);
								checkMultiInstances(child);
							}
						}
					}

				}
			}
		}
		else
		{
			child = new VPM1ImpactGraphNodeRenderer(childPSNNode);
			checkMultiInstances(child);
		}

		// If the existing renderer has no renderer neighbors, flagAdd stays true and that same
		// renderer is linked to this parent too.
		if (flagAdd)
		{
			linkChildToParent(parentNode, childPSNNode, child, repaint);
			childList.addElement(child);
		}
	}
	// Passing false lets a caller draw many parents and repaint once.
	if (repaint)
		((VPM1ImpactGraphTreeView)views[0]).repaint();
	CommonSupport.hideWaitingCursor();
	// The array keeps the order of the children that were linked, and expand recurses only into
	// these.
	VPM1ImpactGraphNodeRenderer[] result = new VPM1ImpactGraphNodeRenderer[childList.size()];
	childList.copyInto(result);
	return (result);
}

VPM1ImpactGraphNodeRenderer linkChildToParent(VPM1ImpactGraphNodeRenderer fatherNode,
PSNTreeNode childPSNNode, VPM1ImpactGraphNodeRenderer aChild, boolean repaint)
{
	VPM1ImpactGraphNodeRenderer newNode = null;
	// A null child is built and registered here, so callers may pass null.
	if (aChild == null)
	{
		newNode = new VPM1ImpactGraphNodeRenderer(childPSNNode);
		checkMultiInstances(newNode);
	}
	else
		newNode = aChild;
	String way = childPSNNode.getProperty("Link_Way");
	treeTrace.println("\t ==> LinkChildToParent :");
	treeTrace.println(" way = " + way);
	treeTrace.println(" Link_Icon = " + childPSNNode.getProperty("Link_Icon"));
	// A link is drawn only when Link_Way and Link_Icon are both set; otherwise the renderer is
	// returned unlinked.
	if (way != null)
	{
		String leWay = way;
		// In the new representation Link_Way only gates drawing, and the direction comes from
		// _ExpandedMode.
		if (_NewGraphRep)
			leWay = childPSNNode.getProperty("_ExpandedMode");

		if (childPSNNode.getProperty("Link_Icon") != null)
		{
			VPM1ImpactGraphPSNLinkNode link = new VPM1ImpactGraphPSNLinkNode(fatherNode.getPSNTreeNode(), childPSNNode); 
			((VPM1ImpactGraphTreeView)views[0]).drawLink(fatherNode, link, newNode, leWay);
		}
	}
	else
	{
		treeTrace.println("way is NULL");
	}

	return (newNode);
}

protected void checkMultiInstances(VPM1ImpactGraphNodeRenderer aNode)
{
	PSNTreeNode curentNode = aNode.getPSNTreeNode();
	String nodeKey = getPSNKey(curentNode);
	String typeNode = curentNode.getProperty("Type");
	// Example: key "PartAX1/P" with Type "Part" gives "AX1/P".
	String nodeExt = "";
	if (typeNode != null)
		nodeExt = nodeKey.substring(typeNode.length());
	else
		nodeExt = nodeKey;

	if (_NewGraphRep)
	{
		// A key already registered with the same type-less part marks both nodes as multiple instances
		Enumeration keys = psn_node.keys();
		String anOtherKey;

		while (keys.hasMoreElements())
		{
			anOtherKey = (String)keys.nextElement();

			// This is a substring match, not equality, so a key under any other Type prefix also
			// matches; e.g. "InstAX1/P" contains "AX1/P". Only the first match in Hashtable order,
			// which is unspecified, is marked.
			if (anOtherKey.indexOf(nodeExt) != -1)
			{
				VPM1ImpactGraphNodeRenderer psnRenderer = (VPM1ImpactGraphNodeRenderer)psn_node.get(anOtherKey);
				((VPM1ImpactGraphModel)models[0]).getBaseModel().setAsMultipleNode(psnRenderer.getPSNTreeNode(),aNode.getPSNTreeNode());
				psnRenderer.updateIconAndColor();
				aNode.updateIconAndColor();
				curentNode.SetMultiInts(true);
				psnRenderer.getPSNTreeNode().SetMultiInts(true);
				break;
			}
		}
	}

	// Registered after the search, so the node never matches its own new entry; an older renderer
	// with the same key is replaced.
	psn_node.put(nodeKey, aNode);
}

private void removeChildrenFromGraph(VPM1ImpactGraphNodeRenderer aParentNode)
{
	// Each child of a renderer is a link renderer whose first child is the node renderer below it.
	VPMTreeNode[] links = aParentNode.getChildren();

	for (int j = 0 ; j < links.length ; j++)
	{
		VPM1ImpactGraphNodeRenderer node = (VPM1ImpactGraphNodeRenderer)links[j].getChildren()[0];
		// Depth-first, so the deepest renderers are unregistered and cut before their parents.
		removeChildrenFromGraph(node);
		psn_node.remove(getPSNKey(node.getPSNTreeNode()));
		links[j].cutChild(node);
		aParentNode.cutChild(links[j]);
	}
}

private void removeChildrenFromNode(PSNTreeNode aParentNode)
{
	// Only expanded nodes hold children to remove; the PSN tree is trimmed bottom-up, just as the
	// renderers are.
	if (!aParentNode.isExpanded()) return;

	PSNTreeNode[] children = aParentNode.children(1);
	treeTrace.println("\t children = " + children);
	if (children == null) return;
	treeTrace.println("\t children.length = " + children.length);
	for (int i = 0; i < children.length; i++)
	{
		PSNTreeNode child = children[i];
		removeChildrenFromNode(child);
		treeTrace.println("\t remove(" + i + ") = " + child.getAlias());
		aParentNode.remove(child);
	}
}

public void doExpandCollapse(VPM1ImpactGraphNodeRenderer node, boolean bForce)
{
	treeTrace.println("VPM1ImpactGraphTreeView::doExpandCollapse");

	PSNTreeNode psnNode = node.getPSNTreeNode();

	// A node not yet expanded is fetched and drawn, with bForce passed as the collapse flag.
	if (!psnNode.isExpanded())
		expand(node,((VPM1ImpactGraphTreeView)views[0]).getExpandLevel(), bForce);
	else
	{
		String isCollapsed = psnNode.getProperty("isCollapsed");
		// Storing "0" here means the next toggle finds the property set.
		if (isCollapsed == null)
		{
			isCollapsed = "0";
			psnNode.setProperty("isCollapsed", isCollapsed);
		}

		int type;
		if (isCollapsed.equals("0"))
			type = 5;
		else
			type = 4;

		// The numeric type goes to treeModelEventPerformed, which acts only when it equals its
		// EXPAND, COLLAPSE or REFRESH constant.
		PSNTreeModelEvent event = new PSNTreeModelEvent(node, type);
		event.setNode(psnNode);
		treeModelEventPerformed(event);
	}

	repaint();	
}

protected void expandGraphNode(VPM1ImpactGraphNodeRenderer node, int newLevel, int iLevel,
Vector nodesToDo)
{
	// Levels count as in expand, but this walks links already drawn and fetches nothing.
	newLevel++;
	if (newLevel >= iLevel)
		return;
	Vector visibleChildren = new Vector();
	VPMTreeNode[] links = node.getChildren();
	treeTrace.println("\t Nb Links = " + node.getChildrenSize());
	int nbLinks = links.length;
	for (int i = 0; i < nbLinks; i++)
	{
		VPM1ImpactGraphNodeRenderer child = (VPM1ImpactGraphNodeRenderer)links[i].getChildren()[0];
		visibleChildren.addElement(child);
		// Each child's subtree is handled before the child and its link are made visible.
		expandGraphNode(child, newLevel, iLevel, nodesToDo);
		child.setVisible(true);
		((VPM1ImpactGraphNodeRenderer)links[i]).setVisible(true);
	}
	String isCollapsed = node.getPSNTreeNode().getProperty("isCollapsed");
	// A node marked collapsed goes back to "0" as soon as one of its children reports visible.
	if (isCollapsed != null && isCollapsed.equals("1"))
	{
		int nbVisibleChild = visibleChildren.size();
		for (int i = 0; i < nbVisibleChild; i++)
		{
			if (((VPM1ImpactGraphNodeRenderer)visibleChildren.elementAt(i)).isVisible())
			{
				node.getPSNTreeNode().setProperty("isCollapsed", "0");
				break;
			}
		}
	}

	// A drawn leaf within the depth is queued with its remaining depth; e.g. iLevel 3 and a leaf
	// at newLevel 1 gives level 2.
	if (nbLinks == 0 && newLevel < iLevel)
	{
		VPM1ImpactGraphNode_level aNode = new VPM1ImpactGraphNode_level();
		aNode.renderer = node;
		aNode.level = iLevel - newLevel;
		nodesToDo.addElement(aNode);
	}
}

protected int collapseGraphNode(VPM1ImpactGraphNodeRenderer node)
{
	VPM1ImpactGraphNodeRenderer child;
	// Renderers are hidden, not removed, and stay in psn_node, so EXPAND can still find them.
	VPMTreeNode[] links = node.getChildren();
	treeTrace.println("\t Nb Links = " + node.getChildrenSize());
	for (int i = 0; i < links.length; i++)
	{
		child = (VPM1ImpactGraphNodeRenderer)links[i].getChildren()[0];
		if (child.isVisible())
		{
			// A child that had links of its own is marked "1", so a later expansion knows it was
			// collapsed.
			if (collapseGraphNode(child) > 0)
				child.getPSNTreeNode().setProperty("isCollapsed", "1");
			RefreshColor(node);
		}
		child.setVisible(false);
		((VPM1ImpactGraphNodeRenderer)links[i]).setVisible(false);
	}
	// The link count lets the caller tell whether this node had drawn children.
	return (links.length);
}

private void RefreshColor(VPM1ImpactGraphNodeRenderer nodeRenderer)
{
	PSNTreeNode psnNode;

	psnNode = nodeRenderer.getPSNTreeNode();

	// Only multi-instance nodes are recolored: not expandable and collapsed gives
	// objExpandableColor, not expandable and not collapsed gives magenta, expandable gives
	// objExpandedColor, each stored as an RGB integer string.
	if (psnNode.IsMultiInts())
	{
		if (!((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(psnNode))
		{
			String isCollapsed = psnNode.getProperty("isCollapsed");
			if (isCollapsed != null && isCollapsed.equals("1"))
				psnNode.setProperty("background", Integer.toString(PSNImpactNode.objExpandableColor.getRGB()));
			else
				psnNode.setProperty("background", Integer.toString(Color.magenta.getRGB()));
		}
		else
			psnNode.setProperty("background", Integer.toString(PSNImpactNode.objExpandedColor.getRGB()));
	}
	nodeRenderer.updateIconAndColor();
}

public void resetTree()
{
	CommonSupport.showWaitingCursor();
	VPM1ImpactGraphNodeRenderer aPSNRootRenderer = ((VPM1ImpactGraphTreeView)views[0]).getRootNode();
	treeTrace.println("\t aPSNRootRenderer = " + aPSNRootRenderer.getPSNTreeNode().getAlias());
	// Renderers and their keys go first, then the PSN children; the root's own key stays
	// registered.
	removeChildrenFromGraph(aPSNRootRenderer);
	removeChildrenFromNode(aPSNRootRenderer.getPSNTreeNode());
	((VPM1ImpactGraphModel)models[0]).getBaseModel().updateRoot(aPSNRootRenderer.getPSNTreeNode());
	CommonSupport.hideWaitingCursor();
}

public void setShowLocks(boolean value)
{
	((VPM1ImpactGraphModel)models[0]).getBaseModel().setShowLocks(value);
}

public void treeModelEventPerformed(PSNTreeModelEvent aEvent)
{
	VPM1ImpactGraphNodeRenderer node;
	VPM1ImpactGraphNodeRenderer aRootRenderer;

	treeTrace.println("\n\n\n\t treeModelEventPerformed type=" + aEvent.getType());
	treeTrace.println("\n\n");

	PSNTreeNode origines[] = aEvent.getOrigines();

	switch (aEvent.getType())
	{
		case PSNTreeModelEvent.EXPAND:
			if (origines != null)
			{
				for (int i = 0; i < origines.length; i++)
				{
					node = (VPM1ImpactGraphNodeRenderer)psn_node.get(getPSNKey(origines[i]));
					// An origin with no drawn renderer is skipped.
					if (node == null) continue;
					if ((node == null) || node.getPSNTreeNode().isExpanded())
					{
						Vector nodesToDo = new Vector();
						boolean impactedBy = "Impacted By".equals(node.getPSNTreeNode().getProperty("_ExpandedMode"));
						expandGraphNode(node, -1, ((VPM1ImpactGraphTreeView)views[0]).getExpandLevel(), nodesToDo);
						node.getPSNTreeNode().setProperty("isCollapsed", "0");
						int nbNodesToDo = nodesToDo.size();
						for (int j = 0; j < nbNodesToDo; j++)
						{
							VPM1ImpactGraphNode_level actNode = (VPM1ImpactGraphNode_level)nodesToDo.elementAt(j);
							expand(
								actNode.renderer,
								actNode.level,
								!((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(actNode.renderer.getPSNTreeNode()));
						}
					}
					else
					{
						{
							// A node never expanded is fetched to the view's depth, and forced
							// when the model calls it not expandable.
							expand(
								node,
								((VPM1ImpactGraphTreeView)views[0]).getExpandLevel(),
								!((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(origines[i]));
						}
					}
				}
			}
			break;

		case PSNTreeModelEvent.COLLAPSE:
			if (origines != null)
			{
				for (int i = 0; i < origines.length; i++)
				{
					node = (VPM1ImpactGraphNodeRenderer)psn_node.get(getPSNKey(origines[i]));
					collapseGraphNode(node);
					// After its subtree is hidden, the node is marked "1" and recolored.
					node.getPSNTreeNode().setProperty("isCollapsed", "1");
					RefreshColor(node);
				}
			}
			break;

		case PSNTreeModelEvent.REFRESH:
			treeTrace.println("\t REFRESH / Origines  = " + origines);
			if (origines != null)
			{
				CommonSupport.showWaitingCursor();
				for (int i = 0; i < origines.length; i++)
				{
					// The lookup only feeds the trace; the rebuild always starts at the root.
					node = (VPM1ImpactGraphNodeRenderer)psn_node.get(getPSNKey(origines[i]));
					treeTrace.println("\t origines["+i+"] = " + node.getPSNTreeNode().getAlias());

					aRootRenderer = ((VPM1ImpactGraphTreeView)views[0]).getRootNode();
					treeTrace.println("\t aPSNRootRenderer = " + aRootRenderer.getPSNTreeNode().getAlias());

					// The whole graph is cleared and redrawn from the root once for each origin;
					// the origin only decides the collapse flag.
					removeChildrenFromGraph(aRootRenderer);
					removeChildrenFromNode(aRootRenderer.getPSNTreeNode());

					((VPM1ImpactGraphModel)models[0]).getBaseModel().updateRoot(aRootRenderer.getPSNTreeNode());
					aRootRenderer.refresh();


					expand(
						aRootRenderer,
						((VPM1ImpactGraphTreeView)views[0]).getExpandLevel(),
						!((VPM1ImpactGraphModel)models[0]).getBaseModel().isExpandable(origines[i]));
				}
				CommonSupport.hideWaitingCursor();
			}
			break;
	}
}

/**
 * Pairs a drawn leaf renderer with the depth still to expand; expandGraphNode queues these and the
 * EXPAND handler uses them.
 */
class VPM1ImpactGraphNode_level
{
	VPM1ImpactGraphNodeRenderer	renderer;
	int		level;

	public VPM1ImpactGraphNode_level()
	{
		super();


	}
}

}
