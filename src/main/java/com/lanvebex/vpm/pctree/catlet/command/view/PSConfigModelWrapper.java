/*
 * Adapts a ConfigModel to the three view-model interfaces that PSView reads, so one object answers
 * domain, filter and spec-tree requests. Construction calls setCache. When a product-spec node is
 * given, setCache loads its filters, domain, spec tree, unsolved-op mode, PS filter and filter
 * types once through ConfigModel.getPS and keeps them in fields. Without a spec node, getSpecTree
 * and validateSpecTree go to the config model on each call. They choose between the product node,
 * the ptNode and the preset values and domain. Each server call shows the waiting cursor and hides
 * it in a finally block; exceptions are printed and callers get empty arrays or the defaults set
 * before the load.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.servercomm.config.ProductSpec;

import java.util.Vector;

/**
 * Wrapper for ConfigModel to access it like a PS data model
 * used by PSView
 */
class PSConfigModelWrapper implements PSViewModel, ProductFiltersModel, ProductSpecTreeModel {

    
    private ConfigModel configModel;
    private Node        psNode;
    private Node        prcNode;
    private Node        ptNode;
    private String      psName; // name of the PS whose data is loaded
    /**
     * Tree loaded by setCache for a spec node; it stays an empty array when there is no spec node
     * or the load fails.
     */
    private Node[]      specTree;
    private NormalValue[] filters;
    /**
     * Read by getUnsolvedOpMode; it is false unless setCache loads it from the spec.
     */
    private boolean     HideUnsolvedOpMode;
	private String      domain;
	
	/**
	 * Only handed back through getCV; no other code in this class reads it.
	 */
	private byte[]    _CVuid      = null;

   	public byte[] getCV() {
		return _CVuid;
   	}
	
    public PSConfigModelWrapper(ConfigModel configModel, Node prcNode, Node psNode, Node ptNode, byte[] iCVuid) {
        this.configModel = configModel;
        this.psNode = psNode;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
		_CVuid = iCVuid;


        setCache();
    }

 
    /**
     * Preset filter values and a domain given here replace those of the spec in setCache. They are
     * also passed to the config model for spec-tree queries and validation.
     */
    public PSConfigModelWrapper(ConfigModel configModel, Node prcNode, Node psNode, Node ptNode, byte[] iCVuid, NormalValue[] nvs, String domain) {
        this.configModel = configModel;
        this.psNode = psNode;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
        this.HideUnsolvedOpMode = false;
		_CVuid = iCVuid;
        _nvs = nvs;
        _domain = domain; 

        setCache();
    }

	/**
	 * These initializers run before either constructor body even though they are written after it,
	 * so the values the second constructor assigns are kept; the first constructor leaves both
	 * null.
	 */
	private NormalValue[] _nvs = null;
	private String      _domain = null;

	/**
	 * First entry returned by getPS, kept only when it is not null; otherwise it stays null.
	 */
	FilterValue PSFilter = null;
	/**
	 * Vector filled by getPS, kept only when it is non-empty; otherwise it stays null.
	 */
	Vector              filterType = null;

    /**
     * Resets the cached fields to empty values and, for a spec node, reloads them from the server;
     * the preset _nvs and _domain replace the defaults only when both are set.
     */
    private void setCache() {
        specTree = new Node[0];
        filters = new NormalValue[0];
        domain = "";
		
		psName = null;

        if(_nvs != null && _domain != null){
			filters = _nvs;
			domain = _domain;
		}

		// Without a spec node nothing is loaded, and getSpecTree then asks the config model
		// directly.
		if( psNode == null) {
			return;
		}

		// do not reload if the same PS is already loaded
		if( psName != null && psName.equals( psNode.Name))
			return;
		
		psName = psNode.Name;

        try {
            CommonSupport.showWaitingCursor();
			FilterValue[] ret = null;
			
			// getPS takes the spec wrapped as a one-node XNode inside a ProductSpec; the spec
			// tree, domain and filters are read back from that ProductSpec after the call.
			Node[]          nlist = new Node[1];
			
			nlist[0] = psNode;
			
			XNode     node = new XNode( "", "", nlist);
			ProductSpec ps = new ProductSpec(node);
			FilterValue     PSFilterTemp[] = null;
			Vector vect = new Vector();
			// Only _nvs is tested here, so a preset value list with a null _domain still takes
			// this branch and sets domain to null.
			if(_nvs != null) {
				PSFilterTemp = configModel.getPS(ps, _nvs, _domain, ret, vect);
				filters = _nvs;
				domain = _domain;
			}
			else {
				PSFilterTemp = configModel.getPS(ps, ret, vect);
				filters = ps.getNormalValues();
				domain = ps.getDomain();
			}
		    specTree = ps.getSpecTree();
			HideUnsolvedOpMode = ps.getUnsolvedOpMode();
			// Only the first returned FilterValue is kept, and only if it is non-null.
			if (PSFilterTemp != null) {
                
				if(PSFilterTemp[0] != null)
					PSFilter = PSFilterTemp[0];
							
            }
            if (vect.size() > 0) {
            	filterType = vect;
            }

        }
        catch (Exception e) {
            // A failure keeps whatever was set before it; for example, an exception inside getPS
            // leaves the empty tree and the default or preset filters.
            e.printStackTrace();
        }

        finally {
            CommonSupport.hideWaitingCursor();
        }
        
    }

    /**
     * Fetches the domain list from the config model on each call; an exception yields an empty
     * array.
     */
    public String[] getDomainList() {
        try {
            CommonSupport.showWaitingCursor();
           return configModel.getListOfDomains();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            CommonSupport.hideWaitingCursor();
        } 
        return new String[0];
    }
	
    public String getSelectedDomain() {
        return domain;
	}
	
	public NormalValue[] getFilters() {
		return filters;
	}

	public void setFilters(NormalValue[] mvs) {
		filters = mvs;
	}

	public void setDomain(String d) {
		domain = d;
	}

	/**
	 * Converts the current filters on each call, including any set through setFilters.
	 */
	public NlsNormalValue[] getNlsFilters() {
        return CfgNLSConversionServices.convert(filters);
	}

    /**
     * Milestones for the product node; a null answer and an exception both yield an empty array.
     */
    public MileStoneValue[] getMileStoneValues() {
        try {
            CommonSupport.showWaitingCursor(); 
            MileStoneValue[] ret = configModel.getMileStoneValues(prcNode);
            if (ret != null)
                return ret;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            CommonSupport.hideWaitingCursor();
        } 
        return new MileStoneValue[0];
    }

    /**
     * With a spec node, returns the tree cached by setCache. Otherwise it queries the server on
     * each call: by prcNode with the preset values and domain when both are set, by prcNode alone,
     * or by prcNode and ptNode when ptNode is given. A null answer or a failure yields an empty
     * array.
     */
    public Node[] getSpecTree() {
        if (psNode != null)
            return specTree;

        try {
            CommonSupport.showWaitingCursor();
            Node[] ret = null;
			if(ptNode == null) {
				if(_nvs != null && _domain != null) {
					ret = configModel.getPCSpecTree(prcNode,_nvs,_domain);
				}
				else {
					ret = configModel.getPCSpecTree(prcNode);
				}
			}
			else{
				ret = configModel.getPCSpecTree2(prcNode,ptNode);
			}
            if (ret != null)
                return ret;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            CommonSupport.hideWaitingCursor();
        } 
        return new Node[0];
    }

    /**
     * Passes the holders to rbcValidate. The node validated is ptNode when it is set, else
     * prcNode, and the preset values and domain go along only for prcNode with both set.
     * Exceptions are printed, not rethrown.
     */
    public void validateSpecTree(NlsNodeSeqHolder specTreeH,NlsNodeHolder numSelectionH) {
        try {            
            CommonSupport.showWaitingCursor();
			if(ptNode == null) {
				if(_nvs!=null && _domain != null){
				configModel.rbcValidate(prcNode, specTreeH, numSelectionH,_nvs, _domain);
				}
				else {
					configModel.rbcValidate(prcNode, specTreeH, numSelectionH);
				}
			}
			else {
				configModel.rbcValidate(ptNode, specTreeH, numSelectionH);
			}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            CommonSupport.hideWaitingCursor();
        } 
    }

	public boolean getUnsolvedOpMode() {
		return HideUnsolvedOpMode;
	}

	/**
	 * Name of the product node, or an empty string when there is none.
	 */
	public String getCVname() {
		String CVName = "";
		if(prcNode != null)
			CVName = prcNode.Name;

		return CVName;
	}

	public FilterValue getPSFilter() {
		return PSFilter;
	}

	public Vector getfilterType() {
		return filterType;
	}
   
}
