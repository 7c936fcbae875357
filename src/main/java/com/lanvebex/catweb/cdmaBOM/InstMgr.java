package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.Instance;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstanceSeqHolder;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstancesMgr;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstance;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.VPMInstanceServiceIF;

import java.util.Vector;

import org.omg.CORBA.StringHolder;

/**
 *
 * This class shall be used to communicate with InstancesMgr
 * 
 */
public class InstMgr implements VPMInstanceServiceIF {

	
	private static Trace trace = Trace.getInstance("InstMgr");

	InstancesMgr corbaInstMgr=null;

	private int nb_tab = 0;
	
	/*
	 * Constructor
	 */
	public InstMgr(InstancesMgr corbaInstMgr) {
		this.corbaInstMgr=corbaInstMgr;
	}

	public String[] getVPMInstanceMetaDataFor( String reference ) {
		return GetInstanceMetaDataFor( reference );
	}

	/**
	 * Any remote failure yields an empty array rather than null.
	 */
	private String[] GetInstanceMetaDataFor( String env ) {
		try {
			StringHolder s = new StringHolder();
			StringSeqHolder stringtab = new StringSeqHolder();
			trace.println("Environment:" + env);
			corbaInstMgr.GetInstanceMetaDataFor(env,stringtab,s);
			return fromStringSeqtoString(stringtab.value);
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
	}	

	/**
	 * Get the instance data specified by the couple (coid, oid).
	 * @param reference the CDM reference (name)
	 * @param outputCoid the CObjectId a unique loc.oid
	 * @param outputOid the instance id
	 * @return a table of attributes, because InstancesMgr does not return a class!!!
	 */
	public String[] getVPMInstanceDataFor( String reference, String outputCoid, String outputOid ) {
		String[] result = null;

		stringToByteServices converter = new stringToByteServices();
		byte[] coidByte = converter.stringToSeq(outputCoid);
		byte[] oidByte = converter.stringToSeq(outputOid);

		result = GetInstanceDataFor(reference, coidByte, oidByte);

		return result;
	}
	
	private String[] GetInstanceDataFor(String env, byte[] out_coid, byte[] out_oid) {
		try {
			// The oid is copied so the LightInstance does not share the caller's array.
			byte [] bcopy = new byte[out_oid.length];
			for (int i=0; i<out_oid.length; i++)
				bcopy[i] = out_oid[i];
				
			LightInstance instance =
				new LightInstance(env, out_coid, bcopy);       	
			StringHolder s = new StringHolder();
			StringSeqHolder stringtab = new StringSeqHolder();
			corbaInstMgr.GetInstanceDataFor(instance,stringtab,s);
			return fromStringSeqtoString(stringtab.value);
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
	}
	
	/*
	 * The query feature
	 */
	public PELeaf[] VPMQueryInstancesFor(PELeaf root, String query) {
		PELeaf[] result = null;
		// computes the LightInstance for the root node of the query
		LightInstance req = getInstanceFor(root);

		// Resets the indent depth used by the trace output of getChildren.
		nb_tab = 0;	
		LightNodeTree req_tree  = getChildren(root);
		
		StringHolder s = new StringHolder();
		InstanceSeqHolder i = new InstanceSeqHolder();

		// A non-zero return reports the holder message and returns null.
		int corbaret = corbaInstMgr.QueryInstancesFor(req, req_tree, query, i, s);
		if (corbaret != 0) {
			if (s != null)
				CommonSupport.sendNonAckMessage(1, s.value);
			return result;
		}
		if ((i != null) && (i.value.length != 0)) {
			// from the instances found, find the corresponding PELeaf
			Vector vElems = new Vector(0);
			trace.println( i.value.length+" instance(s) found.");

			// get the starting level from PELeaf root
			int start_level = req.oid.length/8;
           
			trace.println("Starting search from: " + start_level);

			for (int lInst=0; lInst<i.value.length; lInst++) {

				// retrieve the current instance
				Instance current = i.value[lInst];
				PELeaf lastret = root;

				int current_length = current.oid.length / 8;

				boolean gotAllThePoints = true;

				trace.println("Current clinkpath size: " + current_length);
				
				// Walks from the root's depth down the instance path, one PART_LIST child per
				// block.
				for (int pathIndex=start_level ; pathIndex<current_length; pathIndex++) {

					// extract oid blocks from the current instance oid
					byte[] currentOccBlock = new byte[8];
					for (int occIndex=0; occIndex<8; occIndex++) {
						currentOccBlock[occIndex] = (current.oid[pathIndex*8+occIndex]);
					}//for
					
					PELeaf matchingChild = getChildrenWithClink(lastret, currentOccBlock);
					if (matchingChild == null) {
						// it can be possible that a current instance
						// has no counterpart in the structure
						// displayed (when the configuration is filtered)
						trace.println(lastret.getName()+" has no matching child");
						gotAllThePoints = false;					
						break;
					}
					trace.println(lastret.getName()+" matching child is "+matchingChild.getName());
					lastret = matchingChild;
				}
				
				// Instances with no full match in the displayed tree, e.g. filtered out, are
				// dropped.
				if (gotAllThePoints)
					vElems.addElement(lastret);
			}//for
			trace.println("Matching children count="+vElems.size());
			result = new PELeaf[vElems.size()];
			vElems.copyInto(result);
		} else {
			trace.println("Query result is EMPTY");
			return result;
		}
		return result;
	}


	private void dump_tree(LightNodeTree node) {
		for (int i=0 ; i<node.subTrees.length ; i++) {
			dump_tree(node.subTrees[i]);
		}
		CDMAUuid cuuid = new CDMAUuid(node.node.uuid);
		trace.println("Current uuid="+cuuid.toFullStringWithClink());
	}
	
	// will return the PART_LIST child whose clink matches the occurrence block given as a 
	// parameter
	private PELeaf getChildrenWithClink(PELeaf elem, byte[] clinkBlock) {
		PELeaf foundOne = null;
		// get the list of children
		PELeaf children[] = null;
	
		if (elem instanceof PENode)
			children = ((PENode) elem).getChildren();
		if (children == null)
			children = new PELeaf[0];
		
		trace.println(elem.getName()+" has "+children.length+" children.");
		for (int i=0 ; i<children.length ; i++) {
			PELeaf current = children [i];
			// only PART_LIST children are considered
			if (!(current.getType().getName().equals("PART_LIST")))
				continue;
           
			// Children's UUIDs must be CDMAUuid or the cast throws ClassCastException.
			byte[] clinkCurrent = ((CDMAUuid)current.getUuid()).getCLink();
			if (clinkBlock.length != clinkCurrent.length)
				continue;
			
			// compare this clink with the one provided 
			boolean match = true;
			for (int clinkitem=0 ; clinkitem<clinkBlock.length ; clinkitem++) {
				if (clinkBlock[clinkitem] != clinkCurrent[clinkitem]) {
					match = false;
					break;
				}
			}
			if (match) {
				foundOne = current;
				trace.println(current.getName()+" was found.");
				break;
			}
		}//for
		return foundOne;
	}
	
	/**
	 * Sends the whole displayed subtree below elem to the query, recursively.
	 */
	private LightNodeTree getChildren(PELeaf elem) {
		LightNode result = new LightNode();
		result.uuid = ((CDMAUuid) elem.getUuid()).getPrivateUuid();
		CDMAUuid uuid = new CDMAUuid(result.uuid);
		LightNodeTree[] children = null;
		PELeaf[] children_leafs = null;
		int nb_children = 0;
		
		// use my services
		if (elem instanceof PENode)
			children_leafs = ((PENode) elem).getChildren();
		if (children_leafs == null)
			children_leafs = new PELeaf[0];
		nb_children = children_leafs.length;

		String str = uuid.toFullStringWithClink();
                                                              
		for(int i=0; i<nb_tab; trace.print("   "),i++);                               
		// Needs the full string to be longer than 66 chars, or substring throws.
		trace.println(elem.getName()+"<>"+str.substring(66).toUpperCase());
	
                                                              
		children = new LightNodeTree[nb_children];

		for (int i=0; i<nb_children; i++)
		{
				nb_tab++;
	    	children[i] = getChildren(children_leafs[i]);
				nb_tab--;
		}     
		return new LightNodeTree(result,children);
	}
	
	// will calculate the instance id (which is a loc.oid couple) for the PELeaf elem
	private LightInstance getInstanceFor(PELeaf elem) {
		// get the list of parent UUIDs starting below the config handler down to
		// the PELeaf included.
		Vector parentUuids = getParentUuidChain(elem);
		
		// build the LightInstance
		// get first the coid, which is the first UUID of every parents
		byte[] coid = ((CDMAUuid)parentUuids.elementAt(0)).getCoid();
		
		trace.println(elem.getName()+" has "+parentUuids.size()+" parent(s).");
		
		// The first chain entry supplies the coid; each later entry adds one 8-byte clink block.
		// Example: 4 entries give a 24-byte oid.
		byte[] oid = new byte[8*(parentUuids.size()-1)];

		for (int i=1 ; i<parentUuids.size() ; i++) {
			byte[] clink_block = ((CDMAUuid) parentUuids.elementAt(i)).getCLink();
			for (int j=0 ; j<clink_block.length ; j++) {
				oid[8*(i-1)+j] = clink_block[j];
			}
		}
		String env = ((CDMAUuid)parentUuids.elementAt(0)).getCDMEnv().trim();   
		
		return new LightInstance(env,coid,oid);
	}
	
	/**
	 * Returns the UUIDs from just below the nearest CONFIG_HANDLER or TEMP_CONFIG_HANDLER ancestor
	 * down to elem, topmost first.
	 */
	private Vector getParentUuidChain(PELeaf elem) {
		Vector result = new Vector(0);
		result.addElement((CDMAUuid) elem.getUuid());
		PELeaf p = elem.getFather();
		String father_DP = null;
		
		if (p != null)
			father_DP = p.getType().getName();
		else
			father_DP = new String("");
		
		while ((p != null) && (!(father_DP.equals("CONFIG_HANDLER")) &&
			!(father_DP.equals("TEMP_CONFIG_HANDLER")))) {
				result.insertElementAt((CDMAUuid)p.getUuid(),0);
			// Every ancestor above elem must be a PENode for this cast.
			p =  (PENode) p.getFather();
			if (p != null)
				father_DP = p.getType().getName();
		}//while
		return result;
	}
	
	private String[] fromStringSeqtoString(String [] stringtab) {
		trace.println("chenge.length:" + stringtab.length);
		String[] unknow_type = new String[stringtab.length];
		
		for (int i = 0; i < stringtab.length; i++) {
			unknow_type[i] = stringtab[i];
			trace.println("back[" + i + "]:" + unknow_type[i]);
		}
		return unknow_type;
	}

}
