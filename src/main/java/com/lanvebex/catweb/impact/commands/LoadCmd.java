/*
 * Loads the documents behind the selected nodes through CATIAV5Drv_Load. The loader gets one array
 * of BOLeaf wrappers. run() first checks whether any node lacks "_VPMUuidRoot", and that check
 * chooses between two ways of finding the leaves. findChildOnRoot searches a root node's subtree
 * for a document uuid.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOparameters;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.SPCtoPELHelper;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.library.catiav5it.CATIAV5Drv_Load;
import com.lanvebex.library.webtree.library.datas.BOLeaf;

/**
 * Default implementation for Load command in Simple MDA impact. 
 */
public class LoadCmd extends DefaultPSNEnableCmd {
	public LoadCmd(String MyAlias) {
		super(MyAlias);
	}

	/**
	 * Return <code>true</code> if this command is enabled.
	 */
	public boolean isEnabled() {
		// Unlike the other commands, this does not call the inherited test; it needs only a
		// non-empty selection and the inherited enable flag.
		return _node != null
				&& _node.length > 0
				&& enable;
	}

	/**
	 * Loads the documents of the selected nodes.
	 */
	public void run() 
	{
		BOarrayBOparameters listinstances = new BOarrayBOparameters();
		for (int i =0; i < _node.length; i++)
		{
			String uidRoot = _node[i].getProperty("_VPMUuidRoot");
			// listinstances gets entries only for nodes without a root uid. Its size alone picks
			// the branch below, because methodLoadParameters[0] is replaced by bolist before
			// loading.
			if (uidRoot == null || uidRoot.length() <= 0)
			{
				BOparameters ref_root = new BOparameters();
				ref_root.addParameter("doc_uid",_node[i].getProperty("_VPMUuid"));
				ref_root.addParameter("root_uid",uidRoot);
				String Str_Type = _node[i].getProperty("Type");
				if ( Str_Type == null)
					Str_Type = "";
				ref_root.addParameter("Type",Str_Type);
				ref_root.addParameter("Name", _node[i].getAlias());
				ref_root.addParameter("source","Classic VPM1");
				listinstances.add(ref_root);
			}
		}

		Object[] methodLoadParameters = new Object[1];
		methodLoadParameters[0] = listinstances;
		try
		{
			// Example: two nodes, only one of which has a root uid, give size 1. Both nodes are
			// then resolved by their "_VPMUuid" through SPCtoPELHelper, including the one with a
			// root.
			if ( listinstances.size() > 0)
			{
				traceImpact.println("LoadCmd / ==> Load (old Simple Load)");
				BOarrayBOObject bolist = new BOarrayBOObject();
				for (int i =0; i < _node.length; i++)
				{
					String uidValue = _node[i].getProperty("_VPMUuid");
					if (uidValue != null)
					{
						traceImpact.println("LoadCmd / ==> for uuid "+uidValue);
						PELeaf myLeaf = com.lanvebex.catweb.servletservices.utils.SPCtoPELHelper.getObject(uidValue);
						// Uids that SPCtoPELHelper cannot resolve are dropped without any message.
						if(myLeaf != null)
							 bolist.add(new BOLeaf(myLeaf));
					}

				}
				CATIAV5Drv_Load loader = new com.lanvebex.library.catiav5it.CATIAV5Drv_Load();
				methodLoadParameters[0] = bolist;
				loader.run(methodLoadParameters);
			}
			else
			{
				// This branch runs only when every node has a root uid. Each root is looked up in
				// dataObjectStore, and the document is searched for in that root's subtree.
				traceImpact.println("LoadCmd / ==> Load");
				BOarrayBOObject bolist = new BOarrayBOObject();
				for (int i =0; i < _node.length; i++)
				{
					String uidRoot = _node[i].getProperty("_VPMUuidRoot");
					if (uidRoot != null && uidRoot.length() != 0)
					{
						PENode currentRoot = (PENode) dataObjectStore.get(uidRoot);
						String theRefUuid = _node[i].getProperty("_VPMUuid"); // uid of the document
						traceImpact.println(" _VPMUuidRoot("+i+") = "+uidRoot);
						traceImpact.println("     _VPMUuid("+i+") = "+theRefUuid);
						traceImpact.println(" _objectStore = "+currentRoot);
						if (currentRoot != null)
						{
							PELeaf aChild = findChildOnRoot(currentRoot, theRefUuid);
							traceImpact.println(" aChild = "+aChild);
							if(aChild != null)
							{
								bolist.add(new BOLeaf(aChild));
							}
							else
							{
								// If the uid is not found under the root, the root itself is
								// loaded when its own upper-cased uuid equals the node's
								// "_VPMUuid". The comparison is case-sensitive, so a lower-case
								// property value never matches.
								String CurrrentKey = currentRoot.getUuid().toFullString().toUpperCase();
								boolean bEquals = CurrrentKey.equals(theRefUuid);
								traceImpact.println(" Is 'theRefUuid = uuid' = "+bEquals);
								if (bEquals)
								{
									bolist.add(new BOLeaf(currentRoot));
								}
							}
						}
						else
						{
							// If the root is not in the store, the node falls back to resolution
							// by document uid, as in the first branch.
							if (theRefUuid != null)
							{
								traceImpact.println("LoadCmd / ==> for uuid "+theRefUuid);
								PELeaf myLeaf = com.lanvebex.catweb.servletservices.utils.SPCtoPELHelper.getObject(theRefUuid);
								if(myLeaf != null)
									bolist.add(new BOLeaf(myLeaf));
							}
							else
							{
								traceImpact.println(" Neither '_VPMUuidRoot' neither '_VPMUuid' parameters found. We don't keep it !");
							}
						}
					}
				}
				CATIAV5Drv_Load loader = new CATIAV5Drv_Load();
				methodLoadParameters[0] = bolist;
				loader.run(methodLoadParameters);
			}
		}
		catch(BOMethodExecutionException me)
		{
			// A load failure is only printed; run() returns normally and nothing is reported to
			// the user.
			me.printStackTrace();
		}
	}

	/**
	 * Depth-first search of iRoot's descendants for a leaf whose upper-cased full uuid equals
	 * uuid. It returns the first match, or null when uuid is null or nothing matches.
	 */
	private PELeaf findChildOnRoot(PENode iRoot, String uuid)
	{
		PELeaf aChild = null;
		String Str_uuid = uuid;
		if (Str_uuid == null)
			return aChild;

		PELeaf[] ChildList = iRoot.getChildren();
		if ( ChildList != null )
		{
			// The loop stops as soon as aChild is set, either by a direct match or by a successful
			// recursive call. A null result from a subtree lets the search continue with the next
			// sibling.
			for (int i=0; i < ChildList.length && aChild == null; i++)
			{
				// The key is upper-cased but uuid is not, so only upper-case uuids can match.
				String CurrrentKey = ChildList[i].getUuid().toFullString().toUpperCase();
				if (CurrrentKey.equals(uuid) )
				{
					traceImpact.println("Find children["+i+"] name = "+ChildList[i].getName()+", uuid = "+CurrrentKey);
					aChild = ChildList[i];
				}
				else if (ChildList[i] instanceof PENode)
				{
					aChild = findChildOnRoot((PENode) ChildList[i], uuid);
				}
			}
		}
		return aChild;
	}
}
