/*
 * Navigates, searches and edits the PELeaf tree shown in the default BookmarkTreeManager, and
 * applies refresh orders read from a spec container to it. Positions are encoded as clink arrays.
 * These are strings of 16-character clinks, gathered by walking father links up to the nearest
 * ancestor whose type name contains CONFIG_HANDLER. findInstLeaf walks back down from a root by
 * matching each 16-character piece against the clink held in the last 16 characters of an
 * 82-character instance uuid. Coid and compid, at characters 34–49 and 50–65 of that same string,
 * identify the reference a leaf is an instance of, and findRefLeaf and findDirectRefLeaf match on
 * them. refreshWebTree reads a Refresh code from the container and dispatches to the add, remove,
 * replace and collapse helpers, while removeAllInstances sends one Cut command per removed
 * instance through the PortalAccessModel.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.classicVPM1Driver;
import com.lanvebex.catweb.cdmaBOM.event.VPMEvent;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Services applied on a PELeaf tree.
 *  
 */
public class vpmTreeServices {
	// TRACE
	private static Trace trace = Trace.getInstance("VPM1-Driver-Utils");

	// Type of Node.
	public final static int ROOT_OBJECT = 1;
	/**
	 * The leaf-type codes, including ROOT_OBJECT, are distinct single bits (1, 2, 4, 8, 16), so
	 * isLeafOfType can test a mask built by OR-ing them; getLeafType returns exactly one of them,
	 * or 0 for a null leaf.
	 */
	public final static int CH = 2;
	public final static int TMP_CH = 4;
	public final static int ROOT_NODE = 8;
	public final static int NODE = 16;

	/**
	 * Find leaf corresponding to a CLink. Traverse and returns leaf matching
	 * input CLinkArray
	 */
	public static PELeaf findInstLeaf(PELeaf leaf, String clinkArray) {
		// A null leaf and a dead end in the walk both give null; the method recurses once per
		// 16-character clink consumed, so reaching an empty array returns the leaf reached so far.
		if (leaf == null) {
			return null;
		}
		trace.println("findInstLeaf " + leaf.getName() + "  clinkArray="
				+ clinkArray);
		// The input must be empty or a multiple of 16 characters; a non-empty remainder shorter
		// than 16 makes the substring below throw StringIndexOutOfBoundsException.
		if (clinkArray.length() == 0) {
			trace.println("FOUND instance leaf");
			return leaf;
		}

		// The first clink of the array is the one to match at this level. Example: for a
		// 32-character array, the first 16 select a child of leaf, the recursive call matches the
		// last 16 among that child's children, and the next call receives an empty string and
		// returns the grandchild.
		String tmp = clinkArray.substring(0, 16);

		if (leaf instanceof PENode) {
			PELeaf[] allChildren = ((PENode) leaf).getChildren();
			if (allChildren != null)
				for (int i = 0; i < allChildren.length; i++) {
					Uuid tmpUuid = allChildren[i].getUuid();
					String _clink = null;
					// Only children whose instance uuid is exactly 82 characters carry a clink, in
					// characters 66 to 81; the others leave _clink null, and
					// equalsIgnoreCase(null) is false, so they never match.
					if (tmpUuid.toStringInstanceUuid().length() == 82) {
						_clink = tmpUuid.toStringInstanceUuid().substring(66,
								82);
					}
					// The first child whose clink matches, ignoring case, is followed; later
					// children with the same clink are not tried, even if the chosen branch fails
					// deeper down.
					if (tmp.equalsIgnoreCase(_clink)) {
						trace.println("ok still navigating");
						String remaining = clinkArray.substring(16, clinkArray
								.length());
						return findInstLeaf(allChildren[i], remaining);
					}
				}

		}

		return null;
	}

	/**
	 * Get array of PELeaf corresponding to a CLikArray
	 * 
	 */
	public static PELeaf[] getPELeavesFromClinkArray(PELeaf leaf,
			String[] clinkArrays) {
		PELeaf[] theChildren = new PELeaf[0];
		if (clinkArrays == null || clinkArrays.length == 0)
			return theChildren;

		Vector newChildren = new Vector();
		for (int i = 0; i < clinkArrays.length; i++) {
			String clinkArray = clinkArrays[i];
			PELeaf tmpLeaf = null;
			// An empty clink array stands for the start leaf itself; any array that findInstLeaf
			// cannot resolve is dropped, so the result can be shorter than clinkArrays and its
			// indexes need not line up with the input.
			if (clinkArray.length() == 0) {
				tmpLeaf = leaf;
			} else {
				tmpLeaf = findInstLeaf(leaf, clinkArray);
			}
			if (tmpLeaf != null)
				newChildren.addElement(tmpLeaf);
		}

		theChildren = new PELeaf[newChildren.size()];
		newChildren.copyInto(theChildren);
		return theChildren;
	}

	/**
	 * Traverse through leaf in Tree(post order traversal) and retains leaf
	 * matching coid and compid
	 * 
	 */
	public static Vector findRefLeaf(PELeaf leaf, String coid, String compid,
			Vector refLeaves) {
		// Returns null only for a null leaf; otherwise it returns the same refLeaves vector it was
		// given, which must be non-null whenever a match can occur. Each leaf is tested before its
		// children, so matches appear depth first with a parent ahead of its descendants.
		if (leaf == null) {
			return null;
		}

		Uuid tmpUuid = leaf.getUuid();
		// This trace prints null for a leaf without a uuid.
		trace.println("findreffind " + leaf.getName() + "  uuid="
				+ (tmpUuid != null ? tmpUuid.toStringInstanceUuid() : null));

		if (tmpUuid != null) {
			// Coid is read from characters 34–49 and compid from 50–65 of the 82-character
			// instance uuid; leaves with another length or no uuid are never collected, though
			// their children are still searched.
			if (tmpUuid.toStringInstanceUuid().length() == 82) {
				String uuidCoid = tmpUuid.toStringInstanceUuid().substring(34,
						50);
				String uuidCompid = tmpUuid.toStringInstanceUuid().substring(
						50, 66);

				if (coid.equalsIgnoreCase(uuidCoid)
						&& compid.equalsIgnoreCase(uuidCompid)) {
					refLeaves.addElement(leaf);
				}
			}
		}
		if (leaf instanceof PENode) {
			PELeaf[] allChildren = ((PENode) leaf).getChildren();
			if (allChildren != null) {
				for (int i = 0; i < allChildren.length; i++) {
					findRefLeaf(allChildren[i], coid, compid, refLeaves);
				}
				return refLeaves;
			}
		}
		return refLeaves;
	}

	/**
	 * Returns the CLinkArray corresponding to leaf, in hexa format, as a
	 * String.
	 */
	public static String getClinkArrayAsString(PELeaf leaf) {
		byte[] ret = null;
		String graphId = "";
		String tmpCLink = "";
		if (leaf == null) {
			return graphId;
		}
		PELeaf rootClinkNode = leaf;
		stringToByteServices conv = new stringToByteServices();

		PELeaf curLeaf = leaf;
		String type = ((PELeaf) curLeaf.getType()).getName();
		PELeaf f = null;
		// Walks father links up from leaf and stops at the first ancestor whose type name contains
		// CONFIG_HANDLER, which also matches TEMP_CONFIG_HANDLER; that ancestor adds nothing. Each
		// piece is prepended, so the result reads from the top down.
		while ((curLeaf != null) && (type.indexOf("CONFIG_HANDLER") == -1)) {
			f = curLeaf.getFather();
			// A PART_LIST adds its own clink only when its father is also a PART_LIST, so the
			// topmost PART_LIST under the handler, the root findInstLeaf starts from, contributes
			// nothing. Example: for CONFIG_HANDLER > PART_LIST A > PART_LIST B > DOC D, starting
			// at D gives clink(B) followed by the constant, 32 characters, whose first 16
			// findInstLeaf resolves from A to B.
			if (type.equals("PART_LIST") && f != null
					&& ((PELeaf) (f.getType())).getName().equals(type)) {
				tmpCLink = conv.seqToString(((CDMAUuid) curLeaf.getUuid())
						.getCLink());
				graphId = tmpCLink + graphId;

			} else if (type.startsWith("DOC") || type.equals("CATIA_MODEL")
					|| type.startsWith("FEAT")) {
				// Document, CATIA_MODEL and feature leaves add a fixed 16-character constant in
				// place of a clink, so each such level still fills one 16-character slot.
				tmpCLink = "2020202020202020";
				graphId = tmpCLink + graphId;
			}

			rootClinkNode = curLeaf;
			curLeaf = curLeaf.getFather();
			if (curLeaf != null)
				type = ((PELeaf) curLeaf.getType()).getName();
		}

		return graphId;
	}

	/**
	 * Returns a unique identifier corresponding to the root leaf. Used as
	 * a graphId
	 */
	public static String getGraphId(PELeaf leaf) {
		// Returns the decimal absolute hash code of the nearest CONFIG_HANDLER-type ancestor, or
		// of the topmost ancestor when there is none, so leaves in the same graph share an id;
		// getSelectedLeaves filters the selection by it. A leaf whose own type name contains
		// CONFIG_HANDLER skips the loop and yields its own hash.
		String graphId = "";
		if (leaf == null)
			return graphId;

		PELeaf rootClinkNode = leaf;
		PELeaf curLeaf = leaf;
		String type = ((PELeaf) curLeaf.getType()).getName();
		while ((curLeaf != null) && (type.indexOf("CONFIG_HANDLER") == -1)) {
			rootClinkNode = curLeaf;
			curLeaf = curLeaf.getFather();
			if (curLeaf != null)
				type = ((PELeaf) curLeaf.getType()).getName();
		}
		if (curLeaf != null) {
			graphId = String.valueOf(Math.abs(curLeaf.hashCode()));
		} else {
			graphId = String.valueOf(Math.abs(rootClinkNode.hashCode()));
		}
		return graphId;
	}

	/**
	 * Returns the list of clinks corresponding to the graph on which the root
	 * is the input leaf. The list is built by traversing from bottom to top
	 * (post order traversal).Returns a unique identifier corresponding to the
	 * root leaf.
	 */
	public static String getGraphInfo(PELeaf leaf, Vector clinkList) {
		// Combines getClinkArrayAsString and getGraphId in one upward walk: the same clinks and
		// constants go into clinkList, each inserted at index 0 so the list ends up ordered from
		// the top down, and the returned string is the same graph id. clinkList is not cleared
		// first, so callers pass an empty vector; removeAllInstances empties its vector after each
		// use.
		String graphId = "";
		if (leaf == null)
			return graphId;

		String tmpCLink = null;
		stringToByteServices conv = new stringToByteServices();

		PELeaf rootClinkNode = leaf;
		PELeaf curLeaf = leaf;
		String type = ((PELeaf) curLeaf.getType()).getName();
		PELeaf f = null;
		while ((curLeaf != null) && (type.indexOf("CONFIG_HANDLER") == -1)) {
			f = curLeaf.getFather();
			if (type.equals("PART_LIST") && f != null
					&& ((PELeaf) (f.getType())).getName().equals(type)) {
				clinkList.insertElementAt(conv.seqToString(((CDMAUuid) curLeaf
						.getUuid()).getCLink()), 0);
			} else if (type.startsWith("DOC") || type.equals("CATIA_MODEL")
					|| type.startsWith("FEAT")) {
				clinkList.insertElementAt("2020202020202020", 0);
			}
			rootClinkNode = curLeaf;
			// Stepping to the already-fetched father f gives the same walk as the getFather call
			// in the sibling methods.
			curLeaf = f;
			if (curLeaf != null)
				type = ((PELeaf) curLeaf.getType()).getName();
		}

		if (curLeaf != null) {
			graphId = String.valueOf(Math.abs(curLeaf.hashCode()));
		} else {
			graphId = String.valueOf(Math.abs(rootClinkNode.hashCode()));
		}
		return graphId;
	}

	/**
	 * Get the root of the tree that contains leaf.
	 */
	public static PELeaf getRootNode(PELeaf leaf) {
		// Returns the leaf just below the nearest CONFIG_HANDLER-type ancestor, or the topmost
		// leaf when no such ancestor exists; a leaf that is itself a handler is returned
		// unchanged.
		if (leaf == null)
			return null;
		PELeaf rootClinkNode = leaf;
		PELeaf curLeaf = leaf;
		String type = ((PELeaf) curLeaf.getType()).getName();
		while ((curLeaf != null) && (type.indexOf("CONFIG_HANDLER") == -1)) {
			rootClinkNode = curLeaf;
			curLeaf = curLeaf.getFather();
			if (curLeaf != null)
				type = ((PELeaf) curLeaf.getType()).getName();
		}
		return rootClinkNode;
	}

	/**
	 * Get the type of leaf, it 's either a ROOT_OBJECT, a CH, a TMP_CH, a
	 * ROOT_NODE or a NODE.
	 */
	public static int getLeafType(PELeaf leaf) {
		if (leaf == null)
			return 0;
		// A leaf without a father is ROOT_OBJECT whatever its type; the handler types are then
		// matched exactly, and any other leaf is a ROOT_NODE when its father is a CH or TMP_CH and
		// a NODE otherwise. The recursion climbs one level per call until it meets a handler or
		// the root, so the cost grows with depth.
		PELeaf f = leaf.getFather();
		if (f == null)
			return ROOT_OBJECT;
		String type = ((PELeaf) leaf.getType()).getName();
		if (type.equals("CONFIG_HANDLER"))
			return CH;
		if (type.equals("TEMP_CONFIG_HANDLER"))
			return TMP_CH;
		int fatherType = getLeafType(f);
		if (fatherType == CH || fatherType == TMP_CH)
			return ROOT_NODE;
		return NODE;
	}

	/**
	 * Check if the node is of given type.
	 */
	public static boolean isLeafOfType(PELeaf leaf, int type) {
		if (leaf == null)
			return false;
		int leafType = getLeafType(leaf);
		// Example: isLeafOfType(leaf, CH | TMP_CH), a mask of 6, is true for either handler kind,
		// while a null leaf yields false.
		if ((leafType & type) != 0)
			return true;
		return false;
	}
	
	/**
	 * Get the array of elements to be selected in the tree under part, from
	 * the toSelect array.
	 */
	public static PELeaf[] getNodesToSelect(PELeaf part, PELeaf[] toSelect) {
		PELeaf[] leavesToSelect = new PELeaf[0];
		if (toSelect == null || toSelect.length <= 0)
			return leavesToSelect;

		// cLinkRoot is part's own clink array; each selected leaf's path is cut just after it, so
		// the remainder is relative to part and can be walked down from part.
		String cLinkRoot = getClinkArrayAsString(part);

		trace.println(" -------------------------------------");
		trace.println((new StringBuffer("\t cLinkRoot = ")).append(cLinkRoot)
				.append(", cLinkRoot.length = ").append(cLinkRoot.length())
				.toString());

		int length = toSelect.length;
		Vector newNodes = new Vector();
		for (int i = 0; i < length; i++) {
			PELeaf newNode = null;
			trace.println("\n");
			trace.println((new StringBuffer("\t toSelect[")).append(i)
					.append("] = ").append(toSelect[i]).toString());
			// The father's path is used because the selected leaf is then looked up among the
			// direct children of the resolved instance, by coid, compid and clink.
			String cLinks = getClinkArrayAsString(toSelect[i].getFather());
			trace.println((new StringBuffer("\t cLinks = "))
					.append(cLinks).append(", indexOf(cLinkRoot) = ").append(
							cLinks.indexOf(cLinkRoot)).toString());
			// Keeps only what follows the first occurrence of cLinkRoot. Example: with a
			// 16-character cLinkRoot and a 48-character father path that starts with it, the last
			// 32 characters remain and findInstLeaf resolves them two levels below part.
			cLinks = cLinks.substring(cLinks.indexOf(cLinkRoot)
					+ cLinkRoot.length());
			trace.println((new StringBuffer("\t cLinks = "))
					.append(cLinks).toString());
			// Leaves whose path or reference cannot be resolved under part are skipped, so the
			// result may hold fewer entries than toSelect.
			PELeaf instLeaf = findInstLeaf(part, cLinks);
			if (instLeaf != null) {
				byteToStringService convServ = new byteToStringService();
				CDMAUuid uuid = (CDMAUuid) toSelect[i].getUuid();
				PELeaf refLeaf = findDirectRefLeaf(instLeaf,
							convServ.seqToString(uuid.getCoid()), convServ
									.seqToString(uuid.getCompid()), 
									convServ.seqToString(uuid.getCLink()));
				if (refLeaf != null) {
					newNode = refLeaf;
					newNodes.addElement(newNode);
				}
			}
		}

		leavesToSelect = new PELeaf[newNodes.size()];
		newNodes.copyInto(leavesToSelect);

		return leavesToSelect;
	}

	/**
	 * Expands the tree in the rooting node aNode.
	 * @param tree tree to expand.
	 * @param aNode node where to start expanding.
	 */
	public static void expandRoot(BookmarkTreeManager tree, PENode aNode) {
		trace.println("\n");
		trace.println(" --> expandRoot");
		trace.println(" aNode(" + aNode.getName() + ") is Open = "
				+ tree.isOpen(aNode));
		// Opens aNode if it is closed, then recurses into every child that is a PENode with
		// children already present; children with no or empty child arrays are left as they are.
		if (!tree.isOpen(aNode))
			tree.openNode(aNode);
		PELeaf[] children = aNode.getChildren();
		trace.println(" Root Node Name = " + aNode.getName());
		trace.println(" nb Children Root = "
				+ ((children != null) ? children.length : -1));
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				trace.println("----- children[" + i + "] Name = "
						+ children[i].getName());
				if (children[i] instanceof PENode) {
					PENode node = (PENode) children[i];
					PELeaf[] children2 = node.getChildren();

					trace.println(" nb Children = "
							+ ((children2 != null) ? children2.length : -1));

					if (children2 == null || children2.length <= 0) {
						continue;
					} else
						expandRoot(tree, node);
				}
			}
		}
		trace.println(" <-- expandRoot");
	}

	/**
	 * Dump the tree starting from aNode.
	 */
	public static void dumpTree(PELeaf aNode) {
		// Prints the subtree of aNode to standard output depth first, including the sibling links
		// of each child; unlike the other methods it writes through System.out and not through the
		// trace.
		System.out.println("\n\n");
		System.out.println(" --> dumpTree");
		System.out
				.println(" aNode("
						+ ((((aNode != null) ? aNode.getName() : "null") + ")")));
		System.out.println(" >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		if (aNode instanceof PENode) {
			PELeaf[] children = ((PENode) aNode).getChildren();
			System.out.println(" Root Node Name = " + aNode.getName());
			System.out.println(" nb Children Root = "
					+ ((children != null) ? children.length : -1));
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					System.out.println("-----");
					System.out.println(" children[" + i + "] Name = "
							+ children[i].getName() + ", sibling = "
							+ children[i].getsiblingTreeLeaf());
					if (children[i] instanceof PENode) {
						PENode node = (PENode) children[i];
						System.out.println(" children[" + i + "] sibling2 = "
								+ node.getsiblingTreeLeaf2());
						System.out.println(" nb Children = "
								+ ((node.getChildren() != null) ? node
										.getChildren().length : -1));
						dumpTree(node);
					}
				}
			}
		}
		System.out.println(" <-- dumpTree");
	}

	/**
	 * Method to find in an aNode first level children the one which matches the
	 * coid and compid specified. parameters.
	 */
	public static PELeaf findDirectRefLeaf(PELeaf aNode, String aCoid,
			String aCompid) {
		// Passing a null clink makes the four-argument overload accept the first child that
		// matches coid and compid alone.
		return findDirectRefLeaf(aNode, aCoid, aCompid, null);
	}

	/**
	 * Method to find in an aNode first level children the one which matches the
	 * aCoid, aCompid and aClink specified. parameters.
	 */
	public static PELeaf findDirectRefLeaf(PELeaf aNode, String aCoid,
			String aCompid, String aClink) {
		// Searches only the direct children of aNode and returns the first match; null comes back
		// for a null or non-PENode aNode, a node with no children, or no match.
		PELeaf returnNode = null;
		if (aNode == null)
			return returnNode;
		if (aNode instanceof PENode) {
			trace.println((new StringBuffer(
					" ==> findDirectRefLeaf / elem.getName() = ")).append(
					aNode.getName()).toString());

			PELeaf[] children = ((PENode) aNode).getChildren();
			if (children == null)
				return returnNode;
			trace.println((new StringBuffer("\t  coid = "))
					.append(aCoid).append(",   compid = ").append(aCompid)
					.append(",  clink = ").append(aClink).toString(), 2);
			for (int i = 0; i < children.length; i++) {
				Uuid uuid = children[i].getUuid();
				if (uuid != null && uuid.toStringInstanceUuid().length() == 82) {
					String uuidStr = uuid.toStringInstanceUuid();
					String _coid = uuidStr.substring(34, 50);
					String _compid = uuidStr.substring(50, 66);
					// The clink is everything from character 66 on, the last 16 characters of the
					// 82-character uuid; children with another length or no uuid are skipped.
					String _clink = uuidStr.substring(66);
					trace.println((new StringBuffer("\t _coid = ")).append(
									_coid).append(",  _compid = ").append(
									_compid).append(",  _clink = ").append(
									_clink).append(" / ").append(
									children[i].getName()).toString(), 2);
					// aCoid and aCompid must be non-null once any child qualifies, while aClink is
					// only compared when it is non-empty.
					if (aCoid.equalsIgnoreCase(_coid)
							&& aCompid.equalsIgnoreCase(_compid)) {
						if (aClink != null && aClink.length() > 0) {
							if (aClink.equalsIgnoreCase(_clink)) {
								returnNode = children[i];
								return returnNode;
							}
						} else { // no clink given: coid and compid are enough
							returnNode = children[i];
							return returnNode;
						}
					}
				}
			}

			return returnNode;
		} else
			return returnNode;
	}

	/**
	 * Gets the nodes that are currently selected in the default
	 * BookmarkTreeManager. This method calls the method getSelectedLeaves(node,
	 * true), your only have to send a node that is part of the tree.
	 */
	public static PELeaf[] getSelectedLeaves(PELeaf node) {
		return getSelectedLeaves(node, true);
	}

	/**
	 * Gets the nodes that are currently selected in the default
	 * BookmarkTreeManager. This method builds the selected nodes searching for
	 * the node's graphId. Could return an array with ONLY a PART_LIST node when
	 * the partListOnly parameter is set to true.
	 */
	public static PELeaf[] getSelectedLeaves(PELeaf node, boolean partListOnly) {
		// The selection is read from the current tree of the shared BookmarkTreeManager instance,
		// so the result depends on global tree state.
		PELeaf[] selectedNodes = BookmarkTreeManager.getInstance()
				.getCurrentTreeIF().getSelection();

		/*
		 * Without a selection, the given node is used.
		 */
		if (selectedNodes == null) {
			selectedNodes = new PELeaf[1];
			selectedNodes[0] = node;
		}

		// Only selected leaves in the same graph as node, by getGraphId, are kept, and with
		// partListOnly they must also be PART_LIST leaves. If nothing qualifies, node alone is
		// returned, even when it is not a PART_LIST.
		String nodeId = getGraphId(node);
		Vector foundNodes = new Vector();
		for (int i = 0; i < selectedNodes.length; i++) {
			String type = ((PELeaf) selectedNodes[i].getType()).getName();
			String selectedNodeId = getGraphId(selectedNodes[i]);
			if (partListOnly) {
				if (type.equals("PART_LIST") && nodeId.equals(selectedNodeId))
					foundNodes.addElement(selectedNodes[i]);
			} else {
				if (nodeId.equals(selectedNodeId))
					foundNodes.addElement(selectedNodes[i]);
			}
		}

		if (foundNodes.size() == 0) {
			foundNodes.addElement(node);
		}
		PELeaf[] theSelectedNodes = new PELeaf[foundNodes.size()];
		foundNodes.copyInto(theSelectedNodes);

		// The tree selection is replaced by the filtered result, so leaves from other graphs are
		// deselected as a side effect of this query.
		selectNodes(theSelectedNodes);

		return theSelectedNodes;
	}

	/**
	 * Selects the nodes in the default BookmarkTreeManager.
	 */
	public static void selectNodes(PELeaf[] leaves) {
		BookmarkTreeManager.getInstance().getCurrentTreeIF()
				.setSelection(leaves);
	}

	/**
	 * Selects the new nodes plus the already selected ones in the default
	 * BookmarkTreeManager.
	 */
	public static void addSelectNodes(PELeaf[] leaves) {
		TreeIF tree = BookmarkTreeManager.getInstance().getCurrentTreeIF();
		PELeaf[] allNodes = null;
		// A null argument keeps the current selection; otherwise the new leaves are appended after
		// the current ones without removing duplicates, so a leaf passed again appears twice in
		// the array given to setSelection.
		PELeaf[] currentSelections = tree.getSelection();
		if (leaves == null)
			allNodes = currentSelections;
		else if (currentSelections == null)
			allNodes = leaves;
		else {
			allNodes = new PELeaf[currentSelections.length + leaves.length];
			System.arraycopy(currentSelections, 0, allNodes, 0,
					currentSelections.length);
			System.arraycopy(leaves, 0, allNodes, currentSelections.length,
					leaves.length);
		}
		tree.setSelection(allNodes);
	}

	/**
	 * Merge node. Opens and collapses to remove duplicates instances. This
	 * method avoids getting two (or more) definitions of the same "branch".
	 */
	public static void mergeNode(PELeaf curLeaf, int depth) {
		// Reloads node's children from the model while keeping the leaf objects already in the
		// tree. Old children are merged first, depth-1 levels down. The node is then collapsed and
		// re-exploded, and only reloaded children whose clink is not already present are appended,
		// expanded and added to the selection. Depth 0 or a non-PENode does nothing.
		BookmarkTreeManager tree = BookmarkTreeManager.getInstance();
		TreeIF treeIf = tree.getCurrentTreeIF();

		if (!(curLeaf instanceof PENode) || depth <= 0)
			return;

		PENode node = (PENode) curLeaf;
		PELeaf[] existingChildren = node.getChildren();
		if (existingChildren == null)
			existingChildren = new PELeaf[0];

		// Existing children are merged before collapseNode clears this node's child array; their
		// subtrees stay attached to the saved objects in existingChildren.
		tree.closeNode(node, false);
		for (int i = 0; i < existingChildren.length; i++) {
			mergeNode(existingChildren[i], depth - 1);
		}
		collapseNode(node);

		// Exploding the display node one level refills the children cleared by collapseNode,
		// giving fresh leaf objects to compare with the saved ones.
		ONode parent = node.getsiblingTreeLeaf2();
		// Expand node in tree and update model
		treeIf.explode(parent, 1);

		PELeaf[] children = node.getChildren();
		Vector nonExistingChildrenV = new Vector();
		// find new/removed instances
		if (children == null)
			children = new PELeaf[0];

		// Compares by clink, case-insensitively; a child whose uuid is not 82 characters long has
		// no clink, so it is compared by its whole instance uuid.
		for (int i = 0, len = children.length; i < len; i++) {
			boolean childExists = false;
			Uuid childUuid = children[i].getUuid();
			String childClink = childUuid.toStringInstanceUuid();
			if (childUuid.toStringInstanceUuid().length() == 82) {
				childClink = childUuid.toStringInstanceUuid().substring(66, 82);
			}
			for (int j = 0; j < existingChildren.length && childExists == false; j++) {
				Uuid parentUuid = existingChildren[j].getUuid();
				String parentClink = parentUuid.toStringInstanceUuid();
				if (parentUuid.toStringInstanceUuid().length() == 82) {
					parentClink = parentUuid.toStringInstanceUuid().substring(
							66, 82);
				}
				// skip instances that are already there
				if (childClink != null && childClink.equalsIgnoreCase(parentClink))
					childExists = true;
			}
			if (childExists == false)
				nonExistingChildrenV.addElement(children[i]);
		}

		PELeaf[] nonExistingChildren = new PELeaf[nonExistingChildrenV.size()];
		nonExistingChildrenV.copyInto(nonExistingChildren);
		// The saved children keep their places and objects, and the new ones follow. Example:
		// saved clinks A and B, reloaded A, B and C gives old A, old B and the new C, and only C
		// is expanded below and added to the selection. A saved child missing from the reload is
		// still kept.
		PELeaf[] newChildren = new PELeaf[nonExistingChildren.length
				+ existingChildren.length];
		// add both existing and non existing to the tree.
		for (int i = 0, len = newChildren.length; i < len; i++) {
			if (i < existingChildren.length)
				newChildren[i] = existingChildren[i];
			else
				newChildren[i] = nonExistingChildren[i - existingChildren.length];
		}
		node.setChildren(newChildren);
		// A second explode makes the display reflect the merged array just set on the node.
		treeIf.explode(parent, 1);
		/*
		 * Now we expand and open the new nodes
		 */
		for (int i = 0, len = nonExistingChildren.length; i < len; i++) {
			if (nonExistingChildren[i] instanceof PENode) {
				// New children are expanded depth-1 levels, matching the depth left for the merged
				// old children.
				treeIf.explode(((PENode) nonExistingChildren[i])
						.getsiblingTreeLeaf2(), depth - 1);
				treeIf.openNode(nonExistingChildren[i]);
				treeIf.openNode(nonExistingChildren[i], false);
			}
		}
		treeIf.openNode(node, false);
		addSelectNodes(nonExistingChildren);
	}

	/**
	 * Method to set a node of the tree to a filtered state.
	 */
	public static void setNodeAsFiltered(PELeaf node) {
		BookmarkTreeManager
				.getInstance()
				.updateIcon(node, TreeServices.getFilteredIcon(node));
	}

	/**
	 * Method to set a node of the tree to a NO filtered state.
	 */
	public static void setNodeAsUnFiltered(PELeaf node) {
		BookmarkTreeManager.getInstance().updateIcon(node, null);
	}

	/**
	 * Expands the tree starting from node to a specified depth.
	 */
	public static void expandNode(PENode parent, int depth) {
		// Explodes the display node attached to parent to the given depth, then calls both
		// openNode overloads on the leaf, the same sequence mergeNode uses for new children.
		TreeIF tree = BookmarkTreeManager.getInstance().getCurrentTreeIF();
		tree.explode(parent.getsiblingTreeLeaf2(), depth);
		tree.openNode(parent);
		tree.openNode(parent, false);
	}

	/**
	 * Collapses the tree starting from node.
	 */
	public static void collapseNode(PENode node) {
		// Clearing the child array after closing makes getChildren return null until the next
		// explode of the display node fills it again; mergeNode and case 5 of refreshWebTree rely
		// on this.
		BookmarkTreeManager.getInstance().closeNode(node, true);
		node.setChildren(null);
	}

	/**
	 * Updates the current tree from the default BookmarkTreeManager.
	 */
	public static void updateTree() {
		TreeIF tree = BookmarkTreeManager.getInstance().getCurrentTreeIF();
		tree.update();
	}

	/**
	 * Gets the UUIDs and the CLinks for all the leaves of the selection.
	 */
	public static String[] getUuidListForSelection(PELeaf[] leaves) {
		// Each entry is the leaf's clink array, a semicolon and its full uuid. Example: a
		// PART_LIST child of the top PART_LIST gives its own 16-character clink, then ';', then
		// the full uuid.
		if (leaves == null)
			return new String[0];

		String[] result = new String[leaves.length];

		for (int i = 0; i < leaves.length; i++) {
			String clinkArray = "";

			PELeaf node = leaves[i];
			String graphId = "2020202020202020"; // DUMMY
			if (node != null) {
				graphId = getClinkArrayAsString(node);
			}

			result[i] = graphId + ";" + leaves[i].getUuid().toFullString();
		}

		return result;
	}

	/*
	 * Updates the tree according to the content of the spec container.
	 */
	public static void refreshWebTree(PELeaf part,
			CATISpecObject theSpecContainer,
			String _uuidObject, String CommandName, String docKey) {
		// Builds a leaf from theSpecContainer and applies it to the tree around part. Commands
		// whose name contains ConfigHand add the leaf under part using the uuid given. Other
		// commands take the uuid from the container's _VpmUuid attribute when part exists. On VPM
		// levels above 01.05.04 the container's Refresh integer selects the action; on older
		// levels the leaf is added for Create commands and otherwise replaces part.
		String[] attrsvalues = null;
		String uuidObject = _uuidObject;
		PELeaf newNode = null;
		if (theSpecContainer != null) {
			if (CommandName != null && CommandName.indexOf("ConfigHand") != -1) {
				trace.println("Call fromSPCToPELeaf with uuid = " + uuidObject);
				newNode = vpmDataServices.fromSPCToPELeaf(theSpecContainer,
						uuidObject);
				trace.println("addChildLeaf for config handler");
				addChildLeaf(part, newNode);
			} else {
				uuidObject = null;
				trace.println(" part is null = " + (part == null));
				if (part != null) {
					uuidObject = _uuidObject;
					trace.println(" _uuidObject intialized = " + uuidObject);
					// The _VpmUuid attribute, when readable, overrides the uuid passed in; any
					// failure while reading it is ignored and the passed uuid is kept.
					try {
						CATISpecAttrKey key = ((CATSpecObject) theSpecContainer)
								.getAttrKey("_VpmUuid");
						if (key != null)
							uuidObject = ((CATSpecObject) theSpecContainer)
									.getString(key, 0);
					} catch (Throwable anyE) {
					}
					trace.println(" _uuidObject   computed = " + uuidObject);
					newNode = vpmDataServices.fromSPCToPELeaf(theSpecContainer,
							uuidObject);
				} else {
					// Without a part, the leaf is built without an explicit uuid.
					newNode = vpmDataServices.fromSPCToPELeaf(theSpecContainer);
				}
				if (newNode != null) {
					trace.println("Getting new Attributes ");
					// attrsvalues stays null when no leaf was built, and that null is what case 2
					// and the older-level fallback then copy onto part.
					attrsvalues = newNode.getAttributeValues();
				}
				String currentVPMLevel = vpmDataServices
						.getVPMLevel();
				// The switch runs only when versionComparator.compare returns 1 for the current
				// level against 01.05.04.
				if (versionComparator.compare(currentVPMLevel, "01.05.04") == 1) {
					// -1 is kept when the Refresh attribute cannot be read; it falls to the
					// default branch, which changes nothing.
					int refreshType = -1;
					try {
						CATISpecAttrKey key = ((CATSpecObject) theSpecContainer)
								.getAttrKey("Refresh");
						refreshType = ((CATSpecObject) theSpecContainer)
								.getInteger(key, 0);

					} catch (Throwable anyThrowable) {
						trace
								.println("RunCommandVpmProduct: SpecsModeler ERROR");
						trace.printStackTrace(anyThrowable);
					}
					trace.println("____________ vpmTreeServices / decision "
							+ refreshType);
					PELeaf tempNode = null;
					PELeaf[] tmpNodes = null;
					BookmarkTreeManager tree = BookmarkTreeManager.getInstance();
					CATSpecObject specContainer = null;
					PELeaf tmpLeaf = null;
					switch (refreshType) {
					case 0: // update node
						if (part != null) {
							// Case 0 refreshes part itself when the full uuids match, and
							// otherwise the direct child of part with the same coid and compid;
							// only attribute values are copied, and the leaf object stays in
							// place.
							String thisUuid = newNode.getUuid().toFullString();
							tmpLeaf = null;
							if (thisUuid.equalsIgnoreCase(part.getUuid()
									.toFullString()))
								tmpLeaf = part;
							else {
								CDMAUuid cdmaUuid = (CDMAUuid) newNode
										.getUuid();
								byteToStringService converter = new byteToStringService();
								tmpLeaf = findDirectRefLeaf(part,
										converter.seqToString(cdmaUuid
												.getCoid()), converter
												.seqToString(cdmaUuid
														.getCompid()));
							}
							if (tmpLeaf != null) {
								tree = BookmarkTreeManager.getInstance();
								tmpLeaf.setAttributeValues(newNode
										.getAttributeValues());
								tree.update(tmpLeaf);
							}
						}
						break;
					case 1: // get children
						// Case 1 does nothing when part has no children array and its display node
						// is closed or absent.
						boolean isOpen = (((PENode) part).getsiblingTreeLeaf2() != null) ? ((Node) ((PENode) part)
								.getsiblingTreeLeaf2()).isOpen()
								: false;
						boolean hasChildren = ((PENode) part).getChildren() != null;
						trace.println("____________ isOpen " + isOpen
								+ ", hasChildren " + hasChildren);
						if (!hasChildren && !isOpen)
							break;
						// When configurations must be displayed the leaf is added directly.
						// Otherwise, while part's configurations are hidden, a CONFIG_HANDLER leaf
						// is only linked through TreeServices.addLink with false; when they are
						// shown, it is marked visible and then added.
						if (vpmSettingsServices.isDisplayConfigurationRequired()) {
							addChildLeaf(part, newNode);
							break;
						}
						if (((PELeaf) (newNode.getType())).getName().equals(
								"CONFIG_HANDLER")) {
							if (!ConfigDisplayManager.get(part)
									.isConfigDisplayed()) {
								TreeServices.addLink(part, newNode, false);
								break;
							}
							ConfigDisplayManager.get(part).setCfgVisible(
									newNode, true);
							addChildLeaf(part, newNode);
						} else
							addChildLeaf(part, newNode);
						break;
					case 2: // update cache
						// Case 2 copies the attributes of the freshly built leaf onto part and
						// stores part under docKey in the dataObjectStore.
						part.setAttributeValues(attrsvalues);
						tree.update(part);
						dataObjectStore.put(docKey, part);
						break;
					case 3: // remove node
						try {
							specContainer = (CATSpecObject) theSpecContainer;
							CATISpecAttrKey key = specContainer
									.getAttrKey("_VpmUuid");
							// Case 3 removes part itself when the container has no _VpmUuid
							// attribute. Otherwise the uuid is only traced, and every instance of
							// the leaves stored under docKey is removed. That entry may be a
							// PELeaf array or a single leaf, which is wrapped in a one-element
							// array.
							if (key == null) {
								removeChildLeaf(part);
								break;
							}
							String anUuid = specContainer.getString(key, 0);
							trace.println(" anUuid = " + anUuid);
							tempNode = null;
							if (dataObjectStore.get(docKey) instanceof PELeaf[])
								tmpNodes = (PELeaf[]) dataObjectStore
										.get(docKey);
							else {
								tmpNodes = new PELeaf[] { (PELeaf) dataObjectStore
										.get(docKey) };
							}
							trace.println(" Leaves = "
									+ ((tmpNodes != null) ? tmpNodes.length : 0));
							removeAllInstances(tmpNodes);
						} catch (Throwable t) {
							trace.printStackTrace(t);
						}
						break;
					case 4: // add new child
						// Case 4 adds the new leaf beside part, under part's father.
						addChildLeaf(part.getFather(), newNode);
						break;
					case 5: // expand root
						TreeIF treeIf = tree.getCurrentTreeIF();
						// Case 5 collapses the leaf returned by getRootNode, clearing its children
						// so that a later explode fills them again.
						PELeaf aNode = getRootNode(part);
						if (aNode instanceof PENode) {
							collapseNode((PENode) aNode);
						}
						break;
					case 6: // remove child
						// Case 6 removes every child of part whose name equals the new leaf's
						// name, so several same-named children can go at once.
						PELeaf[] children1 = ((PENode) part).getChildren();
						if (children1 == null)
							break;
						for (int j = 0; j < children1.length; j++) {
							if (!children1[j].getName().equals(newNode.getName()))
								continue;
							removeChildLeaf(children1[j]);
						}
						break;
					case 7: // rename graph
						PENode root = (PENode) part;
						PELeaf[] children2 = root.getChildren();
						if (children2 == null)
							break;
						String newName = newNode.getName();
						// The separator between the old and the new name inside newName is the
						// character with this code; the code changes when the level is above
						// 01.05.16.
						int index = 214;
						if (versionComparator.compare(currentVPMLevel,
								"01.05.16") == 1)
							index = 63485;
						for (int j = 0; j < children2.length; j++) {
							if (trace.getActive())
								trace.println(" child2[" + j + "] = "
										+ children2[j].getName() + " / ("
										+ newName + ")");
							// Only the first child whose name is a prefix of newName is renamed.
							// Example: a child named Cfg1 and newName Cfg1, separator, Cfg2 gives
							// renamed Cfg2; configuration Cfg1 is renamed to Cfg2 when
							// configurations are not displayed, the child's name becomes ' Cfg2'
							// with a leading space, and its first attribute becomes Cfg2.
							if (!newName.startsWith(children2[j].getName()))
								continue;
							String renamed = newName.substring(newName.indexOf(index) + 1);
							if (!vpmSettingsServices.isDisplayConfigurationRequired()) {
								String oldName = newName.substring(0, newName
										.indexOf(index));
								ConfigDisplayManager.get(root).renameCfg(
										oldName, renamed);
							}
							children2[j].setName(" " + renamed);
							String[] attrs = children2[j].getAttributeValues();
							attrs[0] = renamed;
							children2[j].setAttributeValues(attrs);
							tree.update(children2[j]);
							tree.update(root);
							break;
						}
						break;
					case 8: // cut node
						// Case 8 reads the _DeletedObjects list from the container; for each
						// entry, which is only traced, removeAllInstances runs on the leaves
						// stored under docKey.
						tmpNodes = (PELeaf[]) dataObjectStore.get(docKey);
						trace.println(" Leaves = "
								+ ((tmpNodes != null) ? tmpNodes.length : 0));
						specContainer = (CATSpecObject) theSpecContainer;
						try {
							CATISpecAttrKey key = specContainer
									.getAttrKey("_DeletedObjects");
							int nbDeleted = specContainer.getListSize(key);
							trace.println(" nbDeleted = " + nbDeleted);
							CATObjectList toDelList = specContainer
									.getStringList(key);
							for (int j = 0; j < nbDeleted; j++) {
								trace.println(" toDelete[" + j + "] = "
										+ toDelList.get(j));
								removeAllInstances(tmpNodes);
							}
						} catch (Throwable t) {
							trace.printStackTrace(t);
						}
						break;
					case 9: // update CI graph
						// Case 9 copies the _UuidList strings into an array and fires a VPMEvent
						// of type 1 carrying them, with the driver taken from getFrom of the first
						// leaf stored under docKey, so that entry must be a PELeaf array.
						specContainer = (CATSpecObject) theSpecContainer;
						try {
							CATISpecAttrKey key = specContainer
									.getAttrKey("_UuidList");
							int nbCICOd = specContainer.getListSize(key);
							trace.println(" nbCICOd = " + nbCICOd);
							CATObjectList uuidList = specContainer
									.getStringList(key);

							String[] uuids = (String[]) uuidList
									.toArray(new String[uuidList.size()]);
							classicVPM1Driver driver = (classicVPM1Driver) ((PELeaf[]) dataObjectStore
									.get(docKey))[0].getFrom();
							// firing refresh event
							Hashtable _refreshEventParameters = new Hashtable(); 
							_refreshEventParameters.put("_UuidList", uuids);
							VPMEvent event = new VPMEvent(driver, 1,
									_refreshEventParameters);
							classicVPM1Driver.fireVPMEvent(event);

						} catch (Throwable t) {
							trace.printStackTrace(t);
						}
						break;
					default:
						break;
					}
				} else {
					trace
							.println("______________on force le refresh"
									+ newNode);
					// Older levels have no Refresh code: creation and configuration-handler
					// commands add the leaf under part, and all others try to replace part with
					// it.
					if (CommandName != null
							&& (CommandName.indexOf("Create") != -1 || CommandName
									.indexOf("ConfigHand") != -1)) {
						addChildLeaf(part, newNode);
					} else {
						trace
								.println("________________________________CommandName :"
										+ CommandName);
						// When replaceLeaf returns a leaf, it is stored under docKey. When it
						// returns null, for instance because no leaf was built, part keeps its
						// place, takes the new attributes and is stored instead.
						PELeaf tempNode = replaceLeaf(part, newNode);
						if (tempNode != null)
							dataObjectStore.put(docKey, tempNode);
						else {
							part.setAttributeValues(attrsvalues);
							BookmarkTreeManager.getInstance()
									.update(part);
							dataObjectStore.put(docKey, part);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a child leaf to an existing parent leaf.
	 */
	static public void addChildLeaf(PELeaf parentLeaf, PELeaf childLeaf) {

		// A null parent or child is ignored; the link itself is made by addLink on the shared
		// BookmarkTreeManager instance.
		if (parentLeaf == null)
			return;
		if (childLeaf == null)
			return;
		BookmarkTreeManager tree = BookmarkTreeManager.getInstance();
		tree.addLink(parentLeaf, childLeaf);

	}

	/**
	 * Removes a child leaf from a parent leaf.
	 */
	static public void removeChildLeaf(PELeaf childLeaf) {
		if (childLeaf == null)
			return;
		BookmarkTreeManager tree = BookmarkTreeManager.getInstance();
		tree.removeLink(childLeaf);
	}

	/**
	 * Replaces leaf with newLeaf in the tree (i.e. updating).
	 */
	static public PELeaf replaceLeaf(PELeaf leaf, PELeaf newLeaf) {
		// Returns whatever replaceLink gives, or null when either leaf is null; refreshWebTree
		// stores a non-null result under docKey.
		if (leaf == null)
			return null;
		if (newLeaf == null)
			return null;
		BookmarkTreeManager tree = BookmarkTreeManager.getInstance();
		return tree.replaceLink(leaf, newLeaf);
	}

	/*
	 * Removes every instance of the given leaves from their trees and sends
	 * an "UpdateGraph" cut command for each one.
	 */
	public static void removeAllInstances(PELeaf[] leaves) {
		// For each given leaf, collects every leaf under its root with the same coid and compid,
		// that is every instance of the same reference. Each one is removed from the tree and gets
		// its own Cut command. The root is found from the given leaf, so only instances within
		// that leaf's graph are reached.
		CDMAUuid cdmaUuid = null;
		String uuid = null;
		PELeaf docLeaf = null;
		// hash is reused for every command. Each key is overwritten per instance, except
		// _commandKey, which keeps its earlier value when the UpdateGraph lookup fails or returns
		// null.
		Hashtable hash = new Hashtable();
		Vector ptVec = new Vector();
		for (int j = 0; j < leaves.length; j++) {
			// Each given leaf must carry a CDMAUuid, since its coid and compid bytes are converted
			// to the strings that findRefLeaf compares.
			cdmaUuid = ((CDMAUuid) leaves[j].getUuid());
			uuid = leaves[j].getUuid().toFullString();
			trace.println("   Leaves[" + j + "] = " + uuid);
			PELeaf root = getRootNode(leaves[j]);
			Vector vec = new Vector();
			byteToStringService serv = new byteToStringService();
			findRefLeaf(root, serv.seqToString(cdmaUuid
					.getCoid()), serv.seqToString(cdmaUuid.getCompid()),vec);
			for (int k = 0; k < vec.size(); k++) {
				docLeaf = (PELeaf) vec.elementAt(k);
				removeChildLeaf(docLeaf);
				String graphId  = vpmTreeServices.getClinkArrayAsString(docLeaf);
				PortalAccessModel pam = vpmPAMServices.getPAM();
				try {
					PAResult paResult = pam
							.getMaskOfstaticCommand("UpdateGraph");
					if (paResult != null)
						hash.put("_commandKey", paResult.getIdent());
				} catch (Throwable anyException) {
				}
				
				/*
				 * CLinkPath: the clinks from the root to the node
				 */
				String graphInfo = vpmTreeServices.getGraphInfo(docLeaf,ptVec);
				
				// The clinks collected by getGraphInfo are sent as one PAList stored under both
				// _CLinkPath and _clink, so both keys hold the same object.
				String[] paths = new String[ptVec.size()];
				ptVec.copyInto(paths);
				hash.put("_CLinkPath", new PAList(10,paths));
				hash.put("_graphId",graphInfo); 
				hash.put("_clink", hash.get("_CLinkPath"));
				hash.put("_VpmUuid",docLeaf.getUuid().toFullString());
				hash.put("_modificationType","Cut");
				hash.put("_XMLVersion","1.00");
				// The vector is emptied after each use because getGraphInfo inserts into it
				// without clearing it first.
				ptVec.removeAllElements();
				try {
					// An error code of 0 counts as success. Failures and exceptions are only
					// printed, and the loop goes on with the next instance.
					if (pam.executeCommand(hash).getError() == 0) 
						System.out.println("REMOVED"); 
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}
}
