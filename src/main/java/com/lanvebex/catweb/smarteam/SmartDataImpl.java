package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;

  /**
   *  This class retrieve information in the SMARTEAM bdd and return them in the
   *  PELeaf.
   *
   *
   * @see        DataIF
   */
 public class SmartDataImpl implements DataIF {

	 private SmartMetaDataImpl _MDimpl = null;
	 private SmartBridge _SB = null;
	 private PENode _RootProjectNode = null;

	 private static Trace  _trace = Trace.getInstance("SmarTeam");

	 /**
	  * Smart Data Impl constructor comment.
	  * @param SMDI SmartMetaDataImpl the metadata implementation
	  * @param SB SmartBridge the bridge to SMARTEAM
	  */
	 public SmartDataImpl(SmartMetaDataImpl SMDI, SmartBridge SB)
	 {
		 super();
		 _MDimpl = SMDI;
		 _SB = SB;
	 }

	 /**
	  * This function returns the RootProject Node.
	  * @return com.lanvebex.catweb.databackend.dataType.PENode
	  **/
	 public PENode getRootProjectNode()
	 {
		 if (_RootProjectNode == null)
		 {
			 PEType rootprojecttype = _MDimpl.getRootProjectType();
			 // Created once and cached; the root node has an empty uuid, the RootProject type and
			 // no parent.
			 _RootProjectNode = new PENode (new SmartUuid(""),
			 rootprojecttype, null);
			 String[] str = new String[1];
			 str[0] = "Root Project";
			 _RootProjectNode.setAttributeValues(str);
		 }
		 return _RootProjectNode;
	 }

	 /**
	  * This function executes a query on the SMARTEAM bdd
	  * PEType is the type of the request.
	  * Here we calls functions of the SB to retrieve the result of the query.
	  * @return PELeaf[] the result of the query in the SB
	  * @param query Object search criteria
	  * @param peType PEType the result type
	  * @param transientstate String
	  **/
	 public PELeaf[] QueryRoot(Object query,
													 PEType   peType,
													 String         transientstate)
	 {
		 _trace.println("DBG: SmartDataImpl::QueryRoot");
		 // Result may be null if the bridge returns null.
		 PELeaf[] result = null;
		 // A "RootProject" query ignores the criteria and returns only the cached root node.
		 if (peType.getName().equals("RootProject"))
		 {
			 _trace.println("DBG: SmartDataImpl::QueryRoot."+
											" Retrieving RootProject");
			 result = new PELeaf[1];
			 result[0] = this.getRootProjectNode();
		 }
		 else
		 {
			 // String criteria search by description; any other criteria must be an ElementOfQuery
			 // array, or the cast throws.
			 if (query instanceof String)
			 {
				 CommonSupport.showWaitingMessage("Please wait");
				 result = _SB.FindObjectsByDescription(_MDimpl, peType, (String)query);
				 // If the bridge call throws, the waiting message is not hidden.
				 CommonSupport.hideWaitingMessage();
			 }
			 else
			 {
				 CommonSupport.showWaitingMessage("Please wait");
				 ElementOfQuery[] eoq = (ElementOfQuery[]) query;
				 result = _SB.FindObjectsByExtendedQuery(_MDimpl, peType, eoq);
				 CommonSupport.hideWaitingMessage();
			 }
		 }
		 return result;
	 }

	 /** Reads the children of a node.
	  * For the RootProject node the root projects are returned,
	  * otherwise the SB (SmartBridge) is called to get the tree children of the node.
	  * @return PELeaf[] return the SB result of the querry.
	  * @param node com.lanvebex.catweb.databackend.dataType.PENode
	  */
	 public PELeaf[] openNode(PENode node)
	 {
		 _trace.println("DBG: SmartDataImpl::openNode with node="+
										node.getType().getName());
		 PELeaf[] result = null;
		 // The root node's children are the root projects; any other node's children come from the
		 // bridge tree.
		 if (node.getType().getName().equals("RootProject"))
		 {
			 CommonSupport.showWaitingMessage("Please wait");
			 result = _SB.getRootProjects(_MDimpl);
			 CommonSupport.hideWaitingMessage();
		 }
		 else
		 {
			 CommonSupport.showWaitingMessage("Please wait");
			 result = _SB.getTreeChildren(_MDimpl, node);
			 CommonSupport.hideWaitingMessage();
		 }
		 return result;
	 }
 }
