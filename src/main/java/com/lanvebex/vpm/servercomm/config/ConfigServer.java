package com.lanvebex.vpm.servercomm.config;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.DomainEffectivitySeqStreamerLT;
import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.Configuration;
import com.lanvebex.vpm.idl_interfaces.ConfigurationHelper;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivitySeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.vpm.util.servercomm.ServerReference;

import java.util.Vector;

import org.omg.CORBA.StringHolder;

/**
 * Client side of the configuration server (product classes, configurable objects, context
 * handlers, product specs and product types). The operations that the CORBA interface
 * Configuration carries (milestones, product type applicability) go through it; the others are
 * sent as ECS_ server commands named after the method, parameters "Param0".."ParamN" in argument
 * order, results "result0".."resultN". A failed call is thrown as an ENOVGeneralException.
 */
public class ConfigServer extends ServerReference
{
	/** the Configuration reference, created on first use */
	private Configuration configuration = null;

	public ConfigServer()
	{
		super();
	}

	// ------------------------------------------------------------------ Configuration (CORBA)

	/**
	 * Binds the VPM server of this client and creates the Configuration object through its
	 * global factory.
	 */
	public synchronized Configuration getConfiguration()
	{
		if (configuration == null)
		{
			String host = CommonSupport.getServerHost();
			String marker = new StartingModel(CommonSupport.getClientId(), host).getMarkerServer();
			configuration = ConfigurationHelper.narrow(CATGlobalFactoryIDLHelper.bind(marker, host)
					.createObject("VPM_ConfigurationImplementation", "VDA0OrbConfig"));
		}
		return configuration;
	}

	public MileStoneValue[] getMileStoneValues(Node node) throws ENOVGeneralException
	{
		try
		{
			return getConfiguration().getMileStoneValues(node.UUID);
		}
		catch (VPMServerException e)
		{
			throw new ENOVGeneralException(e);
		}
	}

	public void setPtApplicability(DomainEffectivity[] effectivities, XNode[] nodes) throws ENOVGeneralException
	{
		try
		{
			getConfiguration().setPtApplicability(effectivities, XNode.convertToNlsXNodeSeq(nodes));
		}
		catch (VPMServerException e)
		{
			throw new ENOVGeneralException(e);
		}
	}

	public DomainEffectivity[] getPtApplicability(XNode[] nodes) throws ENOVGeneralException
	{
		DomainEffectivitySeqHolder holder = new DomainEffectivitySeqHolder();
		try
		{
			getConfiguration().getPtApplicability(holder, XNode.convertToNlsXNodeSeq(nodes));
		}
		catch (VPMServerException e)
		{
			throw new ENOVGeneralException(e);
		}
		return holder.value;
	}

	public String displayPtApplicability(XNode[] nodes) throws ENOVGeneralException
	{
		try
		{
			byte[] text = getConfiguration().displayPtSpecApplicability(XNode.convertToNlsXNodeSeq(nodes));
			return (text == null) ? "" : new String(text);
		}
		catch (VPMServerException e)
		{
			throw new ENOVGeneralException(e);
		}
	}

	// ------------------------------------------------------------------ server commands

	/**
	 * Creates the ECS_ command of the given operation and sets its parameters in order.
	 */
	protected ENOVIAppCommand command(String operation, Object[] params) throws ENOVGeneralException
	{
		ENOVIAppCommand cmd = createCommand("ECS_" + operation);
		try
		{
			for (int i = 0; i < params.length; i++)
			{
				String name = "Param" + i;
				Object p = params[i];
				if (p instanceof XNode) cmd.setXNodeParameter(name, (XNode)p);
				else if (p instanceof XNode[]) cmd.setXNodeSeqParameter(name, (XNode[])p);
				else if (p instanceof Node) cmd.setNodeParameter(name, (Node)p);
				else if (p instanceof Node[]) cmd.setNodeSeqParameter(name, (Node[])p);
				else if (p instanceof String) cmd.setParameter(name, (String)p);
				else if (p instanceof Boolean) cmd.setParameter(name, ((Boolean)p).booleanValue());
				else if (p instanceof Integer) cmd.setParameter(name, ((Integer)p).intValue());
				else if (p instanceof NormalValue[]) cmd.setParameter(name, new NormalValueSeqStreamerLT((NormalValue[])p));
				else if (p instanceof FilterValue[]) cmd.setParameter(name, new FilterValueSeqStreamerLT((FilterValue[])p));
				else if (p instanceof DomainEffectivity[]) cmd.setParameter(name, new DomainEffectivitySeqStreamerLT((DomainEffectivity[])p));
				else if (p instanceof CompoundQueryObject[]) cmd.setParameter(name, new CompoundQueryObjectSeqStreamerLT((CompoundQueryObject[])p));
				else throw new IllegalArgumentException(operation + ": parameter " + i + " of unknown type");
			}
		}
		catch (ENOVDefinitionAlreadyExistsException e)
		{
			throw new ENOVGeneralException(e);
		}
		return cmd;
	}

	/** Runs the command of the operation; a refused command is thrown. */
	protected ENOVIAppCommand call(String operation, Object[] params) throws ENOVGeneralException
	{
		ENOVIAppCommand cmd = command(operation, params);
		execCommand(cmd);
		return cmd;
	}

	private static Object streamed(ENOVIAppCommand cmd, String name)
	{
		try
		{
			ENOVIStreamable s = cmd.getStreamableResult(name);
			return (s == null) ? null : s.getObject();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** a string result, null when the server set none */
	private static String text(ENOVIAppCommand cmd, String name)
	{
		try
		{
			return cmd.getStringResult(name);
		}
		catch (ENOVNoSuchDefinitionException e)
		{
			return null;
		}
	}

	/** a boolean result, false when the server set none */
	private static boolean flag(ENOVIAppCommand cmd, String name)
	{
		try
		{
			return cmd.getBooleanResult(name);
		}
		catch (ENOVNoSuchDefinitionException e)
		{
			return false;
		}
	}

	// ------------------------------------------------------------------ product specs

	public XNode addProdSpec(XNode prc, XNode cv, String name, Node[] psOrFilter, NormalValue[] nvs,
			String domain, boolean isTimeStamp) throws ENOVGeneralException
	{
		return call("addProdSpec", new Object[] {prc, cv, name, psOrFilter, nvs, domain, Boolean.valueOf(isTimeStamp)})
				.getXNodeResult("result0");
	}

	public XNode addCOProdSpec(XNode[] prcAndCH, int carryOverMode) throws ENOVGeneralException
	{
		return call("addCOProdSpec", new Object[] {prcAndCH, Integer.valueOf(carryOverMode)}).getXNodeResult("result0");
	}

	/** Reads the spec: its tree, its normal values and its domain into the holders. */
	public void getProdSpec(XNode prSpec, NlsNodeSeqHolder psNodes, NormalValueSeqHolder nvs, StringHolder domain)
			throws ENOVGeneralException
	{
		ENOVIAppCommand cmd = call("getProdSpec", new Object[] {prSpec, nvs.value, domain.value});
		psNodes.value = Node.convertToNlsNodeSeq(cmd.getNodeSeqResult("result0"));
		NormalValue[] values = (NormalValue[])streamed(cmd, "result1");
		if (values != null) nvs.value = values;
		String d = text(cmd, "result2");
		if (d != null) domain.value = d;
	}

	/** Reads the spec into prSpec (tree, normal values, domain, unsolved-operator mode). */
	public void getProdSpec(ProductSpec prSpec, NormalValue[] nvs, String domain) throws ENOVGeneralException
	{
		readProdSpec(prSpec, nvs, domain);
	}

	/**
	 * As getProdSpec(ProductSpec, NormalValue[], String), and also returns the filter values of the
	 * spec and adds the filter types to listOfFilters. allFiValue is returned when the server sends
	 * no filter values.
	 */
	public FilterValue[] getProdSpec(ProductSpec prSpec, NormalValue[] nvs, String domain, FilterValue[] allFiValue,
			Vector listOfFilters) throws ENOVGeneralException
	{
		ENOVIAppCommand cmd = readProdSpec(prSpec, nvs, domain);
		FilterValue[] filters = (FilterValue[])streamed(cmd, "result4");
		String[] types = cmd.getStringArrayResult("result5");
		if (types != null && listOfFilters != null)
			for (int i = 0; i < types.length; i++) listOfFilters.addElement(types[i]);
		return (filters != null) ? filters : allFiValue;
	}

	private ENOVIAppCommand readProdSpec(ProductSpec prSpec, NormalValue[] nvs, String domain) throws ENOVGeneralException
	{
		ENOVIAppCommand cmd = call("getProdSpec", new Object[] {prSpec.getXNode(), nvs, domain});
		prSpec.setSpecTree(cmd.getNodeSeqResult("result0"));
		prSpec.setNormalValues((NormalValue[])streamed(cmd, "result1"));
		prSpec.setDomain(text(cmd, "result2"));
		prSpec.setUnsolvedOpMode(flag(cmd, "result3"));
		return cmd;
	}

	public void setProdSpec(XNode ps, Node[] psOrFilter, NormalValue[] nvs, String domain, boolean isPutModif)
			throws ENOVGeneralException
	{
		call("setProdSpec", new Object[] {ps, psOrFilter, nvs, domain, Boolean.valueOf(isPutModif)});
	}

	public void setProdSpec(XNode ps, Node[] psOrFilter, NormalValue[] nvs, String domain, boolean isPutModif,
			FilterValue[] filters, String currentFNU, boolean isTimeStamp) throws ENOVGeneralException
	{
		call("setProdSpec", new Object[] {ps, psOrFilter, nvs, domain, Boolean.valueOf(isPutModif), filters,
				currentFNU, Boolean.valueOf(isTimeStamp)});
	}

	public void deletePS(Node ps) throws ENOVGeneralException
	{
		call("deletePS", new Object[] {ps});
	}

	public Node[] getPCSpecTree(Node prc, NormalValue[] nvs, String domain) throws ENOVGeneralException
	{
		return call("getPCSpecTree", new Object[] {prc, nvs, domain}).getNodeSeqResult("result0");
	}

	public Node[] getPCSpecTree2(Node[] prcAndCV) throws ENOVGeneralException
	{
		return call("getPCSpecTree2", new Object[] {prcAndCV}).getNodeSeqResult("result0");
	}

	public Node[] filterSpecs(Node product, Node[] specs, NormalValue[] nvs, String domain, boolean keep)
			throws ENOVGeneralException
	{
		return call("filterSpecs", new Object[] {product, specs, nvs, domain, Boolean.valueOf(keep)})
				.getNodeSeqResult("result0");
	}

	/** Returns the info node of the rule based validation (null when there is nothing to say). */
	public Node rbcValidate(Node cv, Node[] contextCHs) throws ENOVGeneralException
	{
		return call("rbcValidate", new Object[] {cv, contextCHs}).getNodeResult("result0");
	}

	/** Validates specs; the validated specs go to contextCHsOut and the info node to infoNode. */
	public void rbcValidate(Node source, Node[] specs, NlsNodeSeqHolder contextCHsOut, NlsNodeHolder infoNode,
			NormalValue[] nvs, String domain) throws ENOVGeneralException
	{
		ENOVIAppCommand cmd = call("rbcValidate", new Object[] {source, specs, nvs, domain});
		Node[] validated = cmd.getNodeSeqResult("result0");
		if (validated != null) contextCHsOut.value = Node.convertToNlsNodeSeq(validated);
		Node info = cmd.getNodeResult("result1");
		if (info != null) infoNode.value = Node.convertToNlsNodeSeq(new Node[] {info})[0];
	}

	public Node[] initSpecsUE(Node product, Node[] selections) throws ENOVGeneralException
	{
		return call("initSpecsUE", new Object[] {product, selections}).getNodeSeqResult("result0");
	}

	public Node verifySpecsUE(Node product, Node[] selections, Node[] specs) throws ENOVGeneralException
	{
		return call("verifySpecsUE", new Object[] {product, selections, specs}).getNodeResult("result0");
	}

	public void setSpecApplicability(DomainEffectivity[] effectivities, XNode[] nodes) throws ENOVGeneralException
	{
		call("setSpecApplicability", new Object[] {effectivities, nodes});
	}

	public DomainEffectivity[] getSpecApplicability(XNode[] nodes) throws ENOVGeneralException
	{
		return (DomainEffectivity[])streamed(call("getSpecApplicability", new Object[] {nodes}), "result0");
	}

	// ------------------------------------------------------------------ product types

	public XNode[] addProductType1(XNode[] prcAndPT) throws ENOVGeneralException
	{
		return call("addProductType", new Object[] {prcAndPT}).getXNodeSeqResult("result0");
	}

	public void editProductType(Node oldPT, Node[] newPT) throws ENOVGeneralException
	{
		call("editProductType", new Object[] {oldPT, newPT});
	}

	public void deleteProductType(Node pt) throws ENOVGeneralException
	{
		call("deleteProductType", new Object[] {pt});
	}

	public XNode[] getPtTypedefSpecs(XNode[] products) throws ENOVGeneralException
	{
		return call("getPtTypedefSpecs", new Object[] {products}).getXNodeSeqResult("result0");
	}

	public XNode[] getPtAuthorizedSpecs(XNode[] products) throws ENOVGeneralException
	{
		return call("getPtAuthorizedSpecs", new Object[] {products}).getXNodeSeqResult("result0");
	}

	public XNode[] setPtTypedefSpecs(XNode[] pts) throws ENOVGeneralException
	{
		return call("setPtTypedefSpecs", new Object[] {pts}).getXNodeSeqResult("result0");
	}

	public XNode[] setPtAuthorizedSpecs(XNode[] pts) throws ENOVGeneralException
	{
		return call("setPtAuthorizedSpecs", new Object[] {pts}).getXNodeSeqResult("result0");
	}

	public boolean validatePTSpecs(XNode pt) throws ENOVGeneralException
	{
		return flag(call("validatePTSpecs", new Object[] {pt}), "result0");
	}

	// ------------------------------------------------------------------ classes, views, handlers

	public Node[] getConfigTree(Node prc) throws ENOVGeneralException
	{
		return call("getConfigTree", new Object[] {prc}).getNodeSeqResult("result0");
	}

	public Node getPRCFromCV(Node cv) throws ENOVGeneralException
	{
		return call("getPRCFromCV", new Object[] {cv}).getNodeResult("result0");
	}

	public Node[] getPRCAndCVFromCH(Node ch) throws ENOVGeneralException
	{
		return call("getPRCAndCVFromCH", new Object[] {ch}).getNodeSeqResult("result0");
	}

	public Node[] getPRCAndCVFromPS(Node ps) throws ENOVGeneralException
	{
		return call("getPRCAndCVFromPS", new Object[] {ps}).getNodeSeqResult("result0");
	}

	public XNode[] getCVFromPRC(XNode[] prcs) throws ENOVGeneralException
	{
		return call("getCVFromPRC", new Object[] {prcs}).getXNodeSeqResult("result0");
	}

	/** The children of the first node (the others give its context); null when cancelled. */
	public XNode[] getChildren(XNode[] nodes) throws ENOVGeneralException
	{
		ENOVIStreamable[] results = executeMultiResultCommand(command("getChildren", new Object[] {nodes}), 1);
		return (results == null || results[0] == null) ? null : (XNode[])results[0].getObject();
	}

	public XNode[] addCO(XNode[] parentAndNew) throws ENOVGeneralException
	{
		return call("addCO", new Object[] {parentAndNew}).getXNodeSeqResult("result0");
	}

	public XNode addcopyCO(XNode prc, XNode co, NormalValue[] coNvs, XNode filter, NormalValue[] filterNvs)
			throws ENOVGeneralException
	{
		return call("addcopyCO", new Object[] {prc, co, coNvs, filter, filterNvs}).getXNodeResult("result0");
	}

	public void deleteCO(Node prc, String cvName) throws ENOVGeneralException
	{
		call("deleteCO", new Object[] {prc, cvName});
	}

	public XNode addCH(Node parent, Node ch, FilterValue[] filters, String name, String description, String mode,
			XNode chNode) throws ENOVGeneralException
	{
		Object[] params = (chNode == null)
				? new Object[] {parent, ch, filters, name, description, mode}
				: new Object[] {parent, ch, filters, name, description, mode, chNode};
		return call("addCH", params).getXNodeResult("result0");
	}

	public void deleteCH(Node parent, Node ch, String name) throws ENOVGeneralException
	{
		call("deleteCH", new Object[] {parent, ch, name});
	}

	public FilterValue[] getCHFilter(Node ch, Node context, String name) throws ENOVGeneralException
	{
		return (FilterValue[])streamed(call("getCHFilter", new Object[] {ch, context, name}), "result0");
	}

	public FilterValue[] getCHFilter(Node ch, Node context, String startDate, CompoundQueryObject[] queries)
			throws ENOVGeneralException
	{
		return (FilterValue[])streamed(call("getCHFilter", new Object[] {ch, context, startDate, queries}), "result0");
	}

	public void setFilter(Node node, FilterValue[] filters) throws ENOVGeneralException
	{
		call("setFilter", new Object[] {node, filters});
	}

	public void propagateEffectivity(XNode cv, FilterValue[] filters) throws ENOVGeneralException
	{
		call("propagateEffectivity", new Object[] {cv, filters});
	}

	// ------------------------------------------------------------------ effectivities

	public ValidatedModification[] getHistoricModifications(Node typedef, Node fm, Node spec) throws ENOVGeneralException
	{
		return (ValidatedModification[])streamed(call("getHistoricModifications", new Object[] {typedef, fm, spec}),
				"result0");
	}

	public NormalValue[] getAllEffectivities(Node node, Node currentCH) throws ENOVGeneralException
	{
		return (NormalValue[])streamed(call("getAllEffectivities", new Object[] {node, currentCH}), "result0");
	}

	public void addApplicability(Node changeSet, Node ch, Node spec) throws ENOVGeneralException
	{
		call("addApplicability", new Object[] {changeSet, ch, spec});
	}
}
