/*
 * Adapts a CORBA InstancesMgr to VPMInstanceServiceIF. The metadata and data calls unwrap holder
 * results into string arrays and return an empty array on any exception. VPMQueryInstancesFor
 * first describes the queried leaf as a LightInstance: the coid of its top ancestor below the
 * config handler, plus the concatenated 8-byte clinks of the elements beneath it. It also builds a
 * LightNodeTree of its PART_LIST descendants from the O sibling tree. After the query it maps each
 * returned instance back to a PELeaf by following its clinks down from the queried leaf. The
 * nb_tab field is shared state that only sets trace indentation during the recursive tree build.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.Instance;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstanceSeqHolder;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstancesMgr;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstance;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.VPMInstanceServiceIF;

import java.util.Vector;

import org.omg.CORBA.StringHolder;

public class InstMgr implements VPMInstanceServiceIF {
	private static Trace trace = Trace.getInstance("InstMgr");

	InstancesMgr corbaInstMgr = null;

	public InstMgr(InstancesMgr instMgr) {
		this.corbaInstMgr = instMgr;
	}

	public String[] getVPMInstanceMetaDataFor(String environnement) {
		return GetInstanceMetaDataFor(environnement);
	}

	private String[] GetInstanceMetaDataFor(String environnement) {
		String[] res = null;
		// The load error is not examined. Any exception, including a null sequence in the holder,
		// yields an empty array instead of propagating.
		try {
			StringHolder loadError = new StringHolder();
			StringSeqHolder list = new StringSeqHolder();
			trace.println("Environment:" + environnement);
			corbaInstMgr.GetInstanceMetaDataFor(environnement, list, loadError);
			res = fromStringSeqtoString(list.value);
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
		return res;
	}

	public String[] getVPMInstanceDataFor(String environnement, String oidString, String clinkpathString) {
		String[] res = null;
		byte[] oid = null;
		byte[] clinkpath = null;
		stringToByteServices sTB = new stringToByteServices();
		// The string-to-byte conversion runs outside the try below, so exceptions it raises reach
		// the caller.
		oid = sTB.stringToSeq(oidString);
		clinkpath = sTB.stringToSeq(clinkpathString);
		res = GetInstanceDataFor(environnement, oid, clinkpath);
		return res;
	}

	private String[] GetInstanceDataFor(String _environnement, byte[] _oid, byte[] _clinkpath) {
		String[] res = null;
		try {
			LightInstance source = null;
			// The path is copied so the LightInstance does not share the caller's array.
			byte[] path = new byte[_clinkpath.length];
			for (int i = 0; i < _clinkpath.length; i++) {
				path[i] = _clinkpath[i];
			}
			source = new LightInstance(_environnement, _oid, path);
			StringHolder loadError = new StringHolder();
			StringSeqHolder list = new StringSeqHolder();
			corbaInstMgr.GetInstanceDataFor(source, list, loadError);
			res = fromStringSeqtoString(list.value);
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
		return res;
	}

	/**
	 * Returns null when the query fails or finds nothing; otherwise an array, possibly empty, of
	 * leaves reached by the returned paths.
	 */
	public PELeaf[] VPMQueryInstancesFor(PELeaf peleaf, String expression) {
		PELeaf[] results = null;
		LightInstance source = getInstanceFor(peleaf);
		// Resets trace indentation before getChildren recurses.
		nb_tab = 0;
		LightNodeTree tree = getChildren(peleaf);
		LightNodeTree _configurationSubTree = null;
		_configurationSubTree = tree;
		StringHolder queryError = new StringHolder();
		InstanceSeqHolder list = new InstanceSeqHolder();
		int RetQInst = corbaInstMgr.QueryInstancesFor(source, _configurationSubTree, expression, list, queryError);
		// A non-zero return sends the query error text as a non-acknowledged message and yields
		// null.
		if (RetQInst != 0) {
			if (queryError != null) {
				CommonSupport.sendNonAckMessage(1, queryError.value);
			}
			return results;
		}
		if (list != null) {
			if (list.value.length != 0) {
				Vector v = new Vector(0);

				trace.println(list.value.length + " instance(s) found.");

				// Blocks of 8 bytes already covered by the source oid are skipped. Example: a
				// 16-byte source oid gives start_index 2, and a 40-byte instance oid (pathsize 5)
				// is followed through blocks 2, 3 and 4, that is bytes 16 to 39.
				int start_index = source.oid.length / 8;
				trace.println("Starting search from: " + start_index);

				for (int i = 0; i < list.value.length; i++) {
					int pathsize = 0;
					Instance inst = list.value[i];

					pathsize = inst.oid.length / 8;
					boolean contains = true;
					PELeaf current = peleaf;

					trace.println("Current clinkpath size: " + pathsize);

					// walk down the tree following each 8-byte clink of the instance path
					for (int j = start_index; j < pathsize; j++) {
						byte k[] = new byte[8];
						for (int l = 0; l < 8; l++) {
							k[l] = inst.oid[j * 8 + l];
						}
						PELeaf tmp = getChildrenWithClink(current, k);
						if (null == tmp) {
							trace.println(current.getName() + " has no matching child");
							contains = false;
							break;
						} else {
							trace.println(current.getName() + " matching child is " + tmp.getName());
							current = tmp;
						}
					}
					// An instance whose path breaks off is dropped. If the path has no blocks past
					// start_index, the queried leaf itself is added.
					if (contains) {
						v.addElement(current);
					}
				}
				trace.println("Matching children count=" + v.size());
				results = new PELeaf[v.size()];
				v.copyInto(results);
			} else {
				trace.println("Query result is EMPTY");
			}
		}

		return results;
	}

	private int nb_tab;

	/**
	 * Traces every node's uuid with its clink in post-order, children before their parent.
	 */
	private void dump_tree(LightNodeTree sub) {
		for (int i = 0; i < sub.subTrees.length; i++) {
			dump_tree(sub.subTrees[i]);
		}
		CDMAUuid cdmauuid = new CDMAUuid(sub.node.uuid);
		trace.println("Current uuid=" + cdmauuid.toFullStringWithClink());
	}

	private PELeaf getChildrenWithClink(PELeaf fatherPELeaf, byte uuid[]) {
		// Scans the O-sibling children of the father and returns the first PART_LIST child whose
		// clink equals uuid byte for byte; it returns null when the father is not a PENode or
		// nothing matches. A PENode father must already have an O sibling node.
		PELeaf retourCDMA = null;
		Leaf[] children = null;
		if (fatherPELeaf instanceof PENode) {
			children = ((Node) (((PENode) fatherPELeaf).getsiblingTreeLeaf2())).getLeafList();
		}

		if ((children == null)) {
			children = new Leaf[0];
		}
		trace.println(fatherPELeaf.getName() + " has " + children.length + " children.");
		for (int i = 0; i < children.length; i++) {
			PELeaf child = null;
			if (children[i] instanceof ONode) {
				child = (PELeaf) ((ONode) children[i]).getPointTo();
			} else {
				child = (PELeaf) ((OLeaf) children[i]).getPointTo();
			}
			// The child's type is itself a PELeaf whose name identifies the element kind.
			if (((PELeaf) child.getType()).getName().equals("PART_LIST")) {
				byte[] link = ((CDMAUuid) child.getUuid()).getCLink();
				if (uuid.length == link.length) {
					boolean identical = true;
					for (int k = 0; k < uuid.length; k++) {
						if (uuid[k] != link[k]) {
							identical = false;
							break;
						}
					}
					if (identical) {
						retourCDMA = child;
						trace.println(child.getName() + " was found.");
						break;
					}
				}
			}
		}
		return retourCDMA;
	}

	private LightNodeTree getChildren(PELeaf peleaf) {
		// Builds the query tree rooted at this leaf's private uuid, with one subtree per PART_LIST
		// child, recursing down the O sibling tree.
		LightNode root = new LightNode(((CDMAUuid) (peleaf.getUuid())).getPrivateUuid());
		PELeaf[] res = null;
		Leaf[] children = null;
		if (peleaf instanceof PENode) {
			children = ((Node) (((PENode) peleaf).getsiblingTreeLeaf2())).getLeafList();
		}
		if ((children == null)) {
			children = new Leaf[0];
		}
		// Sized for all children, but only the first configIndex slots are filled with PART_LIST
		// children.
		res = new PELeaf[children.length];
		PELeaf[] configs = res;
		int configIndex = 0;
		String uuid = new CDMAUuid(root.uuid).toFullStringWithClink();
		for (int i = 0; i < nb_tab; i++) {
			trace.print("   ");
		}
		trace.println(peleaf.getName() + "<>" + uuid.substring(66).toUpperCase());

		for (int i = 0; i < children.length; i++) {
			PELeaf child;
			if (children[i] instanceof ONode) {
				child = (PELeaf) ((ONode) children[i]).getPointTo();
			} else {
				child = (PELeaf) ((OLeaf) children[i]).getPointTo();
			}
			if ((((PELeaf) child.getType()).getName()).equals("PART_LIST")) {
				configs[configIndex] = child;
				configIndex++;
			}
		}

		LightNodeTree[] t2 = new LightNodeTree[configIndex];
		for (int i = 0; i < configIndex; i++) {
			// nb_tab is raised around each recursive call only to indent the trace output.
			nb_tab++;
			t2[i] = getChildren(configs[i]);
			nb_tab--;
		}

		LightNodeTree t1 = new LightNodeTree(root, t2);
		return t1;
	}

	private LightInstance getInstanceFor(PELeaf peleaf) {
		LightInstance source = null;
		Vector pathToRoot = getParentUuidChain(peleaf);

		// Example: for the chain [A,B,C], oid is A's coid and absPath is 16 bytes, B's clink
		// followed by C's; env is A's trimmed environment. The sizing assumes every clink is 8
		// bytes.
		byte oid[] = ((CDMAUuid) pathToRoot.elementAt(0)).getCoid();

		trace.println(peleaf.getName() + " has " + pathToRoot.size() + " parent(s).");

		// concatenate the clinks of the remaining components
		byte absPath[] = new byte[8 * (pathToRoot.size() - 1)];
		for (int i = 1; i < pathToRoot.size(); i++) {
			byte tmp[] = ((CDMAUuid) pathToRoot.elementAt(i)).getCLink();
			for (int j = 0; j < tmp.length; j++) {
				absPath[8 * (i - 1) + j] = tmp[j];
			}
		}
		String env = ((CDMAUuid) pathToRoot.elementAt(0)).getCDMEnv();
		env = env.trim();
		source = new LightInstance(env, oid, absPath);
		return source;
	}

	// returns the uuids from the top ancestor below the config handler down to peleaf
	private Vector getParentUuidChain(PELeaf peleaf) {
		// Each ancestor is inserted at index 0, so the vector runs from the top down and ends with
		// peleaf. The walk stops at the first CONFIG_HANDLER or TEMP_CONFIG_HANDLER ancestor,
		// which is excluded, or at the tree root.
		Vector res = new Vector(0);
		res.addElement((CDMAUuid) peleaf.getUuid());
		PELeaf ancestor = peleaf.getFather();
		String ancestorType = null;
		if (null != ancestor) {
			ancestorType = ((PELeaf) (ancestor).getType()).getName();
		} else {
			ancestorType = new String("");
		}

		while ((ancestor != null) && (!ancestorType.equals("CONFIG_HANDLER")) && (!ancestorType.equals("TEMP_CONFIG_HANDLER"))) {
			res.insertElementAt((CDMAUuid) ((PELeaf) ancestor).getUuid(), 0);
			ancestor = (PENode) ancestor.getFather();
			if (ancestor != null) {
				ancestorType = ((PELeaf) (ancestor).getType()).getName();
			}
		}

		return res;
	}

	private String[] fromStringSeqtoString(String[] chenge) {
		// Copies the sequence element by element into a new array and traces each entry; a null
		// input throws here.
		trace.println("chenge.length:" + chenge.length);
		String[] back = new String[chenge.length];
		for (int i = 0; i < chenge.length; i++) {
			back[i] = chenge[i];
			trace.println("back[" + i + "]:" + back[i]);
		}
		return back;
	}

}
