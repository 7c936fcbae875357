package com.lanvebex.vpm.config.services;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsGroupMod;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.NlsSpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSODate;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.Date;

/**
 * Translates IDL objects into SpecObjects or SpecObjects into IDL objects.
 */
public class CfgStreamer {

	// Traces
	private static Trace cfgTraces = Trace.getInstance ("CfgStreamer");

	// Definitions of the SpecObject startups
	private static String STARTUP_BO = "StreamerBaseObject";
	// Attributes
	private static String so_tofrom_bo_name = "name";
	private static String so_tofrom_bo_type = "type";
	private static String so_tofrom_bo_info = "info";
	private static String so_tofrom_bo_uid  = "uid";
	
	private static String STARTUP_BO_LST = "StreamerlstBaseObject";
	// Attributes
	private static String so_tofrom_bo_lst  = "bo_lst";

	private static String STARTUP_NV = "StreamerNormalValue";
	// Attributes
	private static String so_tofrom_nv_lst_range = "nv_lst_range";
	private static String so_tofrom_nv_lst_date  = "nv_lst_date";
	private static String so_tofrom_nv_lst_spec  = "nv_lst_spec";
	private static String so_tofrom_nv_lst_milestone_name = "nv_lst_milestone_name";
	private static String so_tofrom_nv_sign = "nv_sign";

	private static String STARTUP_NV_LST = "StreamerlstNormalValue";
	// Attributes
	private static String so_tofrom_nv_lst  = "nv_lst";

	private static String STARTUP_EV_LST = "StreamerlstEffectivityValues";
	// Attributes
	private static String so_tofrom_ev_lst  = "ev_lst";

	private static String STARTUP_XEV = "StreamerXEffectivityValues";
	// Attributes
	private static String so_tofrom_xev_domain = "xev_domain";
	private static String so_tofrom_xev_info   = "xev_info";
	private static String so_tofrom_xev_ev     = "xev_ev";

	private static String STARTUP_XEV_LST = "StreamerlstXEffectivityValues";
	// Attributes
	private static String so_tofrom_xev_lst  = "xev_lst";

	private static String STARTUP_MOD = "StreamerModification";
	// Attributes
	private static String so_tofrom_mod_bo      = "mod_bo";
	private static String so_tofrom_mod_xml_tree = "mod_xml_tree";
	private static String so_tofrom_mod_xev_lst  = "mod_xev_lst";

	private static String STARTUP_MOD_LST = "StreamerlstModification";
	// Attributes
	private static String so_tofrom_mod_lst  = "mod_lst";

	private static String STARTUP_GMOD = "StreamerGroupMod";
	// Attributes
	private static String so_tofrom_gmod_mod_lst = "gmod_mod_lst";
	private static String so_tofrom_gmod_bo      = "gmod_bo";
	private static String so_tofrom_gmod_nv      = "gmod_nv";
	private static String so_tofrom_gmod_xev_lst = "gmod_xev_lst";

	private static String STARTUP_GMOD_LST = "StreamerlstGroupMod";
	// Attributes
	private static String so_tofrom_gmod_lst  = "gmod_lst";

	private static String STARTUP_CHANGE = "StreamerChange";
	// Attributes
	private static String so_tofrom_chg_id     = "chg_id";
	private static String so_tofrom_chg_op_str = "chg_op_str";
	private static String so_tofrom_chg_op     = "chg_op";
	private static String so_tofrom_chg_bo_one   = "chg_bo_one";
	private static String so_tofrom_chg_bo_two   = "chg_bo_two";
	private static String so_tofrom_chg_bo_three = "chg_bo_three";
	private static String so_tofrom_chg_bo_cv    = "chg_bo_cv";
	private static String so_tofrom_chg_bo_mod   = "chg_bo_mod";
	private static String so_tofrom_chg_bo_act   = "chg_bo_act";

	private static String STARTUP_CHANGE_LST = "StreamerlstChange";
	// Attributes
	private static String so_tofrom_chg_lst  = "chg_lst";

	private static String STARTUP_SE = "StreamerSpecExpression";
	// Attributes
	private static String so_tofrom_se_domain     = "se_domain";
	private static String so_tofrom_se_position   = "se_position";
	private static String so_tofrom_se_expression = "se_expression";

	private static String STARTUP_BE = "StreamerBasicEffectivity";
	// Attributes
	private static String so_tofrom_be_date_start = "be_date_start";
	private static String so_tofrom_be_date_end   = "be_date_end";
	private static String so_tofrom_be_range_start = "be_range_start";
	private static String so_tofrom_be_range_end   = "be_range_end";
	private static String so_tofrom_be_mls_start   = "be_mls_start";
	private static String so_tofrom_be_mls_end     = "be_mls_end";
	private static String so_tofrom_be_se          = "be_se";
	private static String so_tofrom_be_usr_start   = "be_usr_start";
	private static String so_tofrom_be_usr_end     = "be_usr_end";
	private static String so_tofrom_be_spec_end    = "be_spec_end";

	private static String STARTUP_BE_LST = "StreamerlstBasicEffectivity";
	// Attributes
	private static String so_tofrom_be_lst  = "be_lst";

	private static String STARTUP_DE = "StreamerDomainEffectivity";
	// Attributes
	private static String so_tofrom_de_be_lst = "de_be_lst";
	private static String so_tofrom_de_domain = "de_domain";

	private static String STARTUP_DE_LST = "StreamerlstDomainEffectivity";
	// Attributes
	private static String so_tofrom_de_lst  = "de_lst";

	private static String STARTUP_DE_LST_LST = "StreamerlstlstDomainEffectivity";
	// Attributes
	private static String so_tofrom_de_lst_lst  = "de_lst_lst";

	/**
	 * This function translates an NlsBaseObject into a SpecObject.
	 * It is used to split generic and specific attributes across an object's
	 * derivation.
	 * @param bo [NlsBaseObject] The object with attributes.
	 * @return CATISpecObject A SpecObject referencing a StreamerBaseObject startup.
	 */
	public static CATISpecObject BaseObjectToSpecObject(NlsBaseObject bo) {
		// Always check the validity of the argument
		if (null == bo) {
			cfgTraces.println("!! BaseObjectToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("!! BaseObjectToSpecObject !! START !!");

		// Need the VPM container first, then get StartUp
		CATISpecObject so = null;
		// The container is cast to CATISessionManagment to reach the session that resolves
		// startups. The startup name is passed both as startup name and type, and reused when
		// instantiating.
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_BO, STARTUP_BO, container);
		} catch(CATSpecStartUpNotFoundException e) {
			System.out.println("startup StreamerBaseObject not found !!!!");
			CommonSupport.hideWaitingCursor();
			cfgTraces.println("!! Exit");
			return null;
		}
		// Instanciate the SpecObject to be returned
		CATISpecObject bo_so = so.instanciate(STARTUP_BO, container);

		// Add the associated attributes
		cfgTraces.println("!! Set String name   : "
			+ CorbaServices.convertCorbaStringToString(bo.name));
		cfgTraces.println("!! Set String type   : "
			+ CorbaServices.convertCorbaStringToString(bo.type));
		cfgTraces.println("!! Set String info   : "
			+ CorbaServices.convertCorbaStringToString(bo.info));
		cfgTraces.println("!! Set ByteArray uid : " + bo.uid);
		// Each CORBA string is converted before storage. BaseObjectFromSpecObject reads back the
		// same four attribute names.
		CfgSOManager.setStringValue(bo_so, so_tofrom_bo_name,
			CorbaServices.convertCorbaStringToString(bo.name));
		CfgSOManager.setStringValue(bo_so, so_tofrom_bo_type,
			CorbaServices.convertCorbaStringToString(bo.type));
		CfgSOManager.setStringValue(bo_so, so_tofrom_bo_info,
			CorbaServices.convertCorbaStringToString(bo.info));
		CfgSOManager.setByteArrayValue(bo_so, so_tofrom_bo_uid,     bo.uid);
		cfgTraces.println("!! BaseObjectToSpecObject !! EXIT !!");

		return bo_so;
	}


	/**
	 * This function translates a SpecObject BaseObject into an
	 * NlsBaseObject. For more information on the NlsBaseObject, refer to its derivation
	 * concept.
	 * @param bo CATISpecObject The object returned by <B>BaseObjectToSpecObject()</B>.
	 * @return NlsBaseObject The corresponding NlsBaseObject.
	 */
	public static NlsBaseObject BaseObjectFromSpecObject(CATISpecObject bo) {
		// Always check the validity of the argument
		if (null == bo) {
			cfgTraces.println("<< BaseObjectFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("<< BaseObjectFromSpecObject << START >>");

		// Instanciate the Structure BaseObject to be returned
		NlsBaseObject bo_mls = new NlsBaseObject();

		// Add the associated attributes
		bo_mls.name = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(bo, so_tofrom_bo_name));
		bo_mls.type = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(bo, so_tofrom_bo_type));
		bo_mls.info = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(bo, so_tofrom_bo_info));
		bo_mls.uid =
			CfgSOManager.getByteArrayValue(bo, so_tofrom_bo_uid);
		cfgTraces.println("<< Get String name   : "
			+ CorbaServices.convertCorbaStringToString(bo_mls.name));
		cfgTraces.println("<< Get String type   : "
			+ CorbaServices.convertCorbaStringToString(bo_mls.type));
		cfgTraces.println("<< Get String info   : "
			+ CorbaServices.convertCorbaStringToString(bo_mls.info));
		cfgTraces.println("<< Get ByteArray uid : " + bo_mls.uid);
		cfgTraces.println("<< BaseObjectFromSpecObject << EXIT >>");

		return bo_mls;
	}


	/**
	 * Builds an XNode holding a single Node read from the given SpecObject.
	 * @param xno The SpecObject to read.
	 * @return XNode The corresponding XNode.
	 */
	public static XNode XNodeFromSpecObject(CATISpecObject xno) {
		// Always check the validity of the argument
		if (null == xno) {
			cfgTraces.println("<< XNodeFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("<< XNodeFromSpecObject << START >>");

		// Instanciate the Structure XNode to be returned
		Node node = AppliUtilities.createNode() ;
		// The node name, type and uid are read from the attributes written by
		// BaseObjectToSpecObject.
		node.Name =  CfgSOManager.getStringValue(xno, so_tofrom_bo_name);
		node.Type = CfgSOManager.getStringValue(xno, so_tofrom_bo_type);
		node.UUID = CfgSOManager.getByteArrayValue(xno, so_tofrom_bo_uid);
		cfgTraces.println("<< Get String name   : " + node.Name);
		cfgTraces.println("<< Get String type   : " + node.Type);
		cfgTraces.println("<< Get ByteArray uid : " + node.UUID);

		// The XNode always wraps exactly one Node, and its name and type repeat those of that
		// node.
		Node[] nodes = {node};
		XNode  xn = new XNode(node.Name, node.Type, nodes);
		cfgTraces.println("<< XNodeFromSpecObject << EXIT >>");
		return xn;
	}

	/**
	 * This is similar to BaseObjectToSpecObject except that it returns a list
	 * of SpecObject's.
	 * For more information, refer to BaseObjectToSpecObject().
	 * @param bos Array containing the BaseObject's to be processed.
	 * @return CATISpecObject the SpecObject's structure containing the BaseObject's information.
	 */
	public static CATISpecObject BaseObjectSeqToSpecObjectList(NlsBaseObject[] bos) {
		// Always check the arguments validity
		if (null == bos) {
			cfgTraces.println("!!@ BaseObjectSeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("!!@ BaseObjectSeqToSpecObjectList !!@ START @!!");

		// Find the list of object startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_BO_LST, STARTUP_BO_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstBaseObject not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("!!@ Exit");
			return null;
		}

		// Instanciate the list to be returned.
		CATISpecObject bo_so_lst = so.instanciate(STARTUP_BO_LST, container);

		// Add the corresponding attributes
		int len = bos.length;
		cfgTraces.println("!!@ Nombre de BaseObject " + len);
		// An empty array gives null, not an empty list. BaseObjectSeqFromSpecObjectList likewise
		// gives null for an empty list, so empty and null inputs look the same after a round trip.
		if (0 == len) {
			return null;
		}
		// Process each object individually
		for (int i = 0; i < len; i++) {
			cfgTraces.println("!!@ BaseObjectSeqToSpecObjectList element "
				+ i + " @!!");
			// Instanciate SpecObject
			CATISpecObject bo_so_tmp = BaseObjectToSpecObject(bos[i]);
			// List labels start at 1, so array index i goes to label i+1; element 0 lands at label
			// 1.
			CfgSOManager.setSOListValue(bo_so_lst, so_tofrom_bo_lst,
				bo_so_tmp, i+1);
		}
		cfgTraces.println("!!@ BaseObjectSeqToSpecObjectList !!@ EXIT @!!");

		return bo_so_lst;
	}


	/**
	 * Opposite to BaseObjectSeqToSpecObjectList, this returns an array
	 * of NlsBaseObject's.
	 * For more information, see BaseObjectSeqToSpecObjectList().
	 * @param bos_so SpecObject's structure containing the BaseObject's list.
	 * @return NlsBaseObject[] The Array of NlsBaseObject that is returned.
	 */
	public static NlsBaseObject[] BaseObjectSeqFromSpecObjectList(CATISpecObject bos_so) {
		// Always check the arguments validity
		if (null == bos_so) {
			cfgTraces.println("<<@ BaseObjectSeqFromSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("<<@ BaseObjectSeqFromSpecObjectList <<@ START @>>");

		// Array is instanciated later
		NlsBaseObject[] bo_mls_array = null;

		// Get the number of elements
		int len = CfgSOManager.getListSize(bos_so, so_tofrom_bo_lst);
		cfgTraces.println("<<@ Nombre de SpecObject " + len);
		// An empty list gives null, not an empty array.
		if (0 == len) {
			return null;
		}
		bo_mls_array = new NlsBaseObject[len];
		// Labeled elements start at 1 in the list, not 0
		for (int i= 1; i < len+1; i++) {
			cfgTraces.println("<<@ BaseObjectSeqFromSpecObjectList element "
				+ i + " @>>");
			// Get each SpecObject separately
			CATISpecObject bo_so = CfgSOManager.getSOListValue(bos_so, so_tofrom_bo_lst, i);
			// Translate each SpecObject into the corresponding NlsBaseObject
			NlsBaseObject bo_mls =  BaseObjectFromSpecObject(bo_so);
			bo_mls_array[i-1] = bo_mls;
		}
		cfgTraces.println("<<@ BaseObjectSeqFromSpecObjectList <<@ EXIT @>>");

		return bo_mls_array;
	}


	/**
	 * This function translates an NlsNormalValue into a SpecObject.
	 * Like for BaseObjectToSpecObject(), specific attributes are separated
	 * from generic ones.
	 * For more information on Normal Value, see BasicEffectivityToSpecObject().
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#BasicEffectivityToSpecObject(com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity)
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#BasicEffectivityFromSpecObject(CATISpecObject) 
	 * @param nv The normal value to be processed.
	 * @return CATISpecObject the SpecObject containing NormalValue information.
	 */
	public static CATISpecObject NormalValueToSpecObject(NlsNormalValue nv) {
		// Always check the arguments validity
		if (null == nv) {
			cfgTraces.println("-- NormalValueToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("-- NormalValueToSpecObject -- Start --");

		// Get the associated startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_NV, STARTUP_NV, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerNormalValue not found !!!!");
			CommonSupport.hideWaitingCursor();
			cfgTraces.println("-- Exit");
			return null;
		}
		// Instanciate the SpecObject to be returned
		CATISpecObject nv_so = so.instanciate(STARTUP_NV, container);

		int[] nv_range = null;
		String[] nv_spec = null;
		// Note that the attribute is either a Range, a Date or a Specification
		cfgTraces.println("-- Set Value: Date or Range or Spec");
		// Add the correct type of attribute
		if (nv.optionalDate.length == 1) {
			cfgTraces.println("-- Set Value: -- optional Date --");
			DateValue[] nv_d = nv.optionalDate;
			// The date pair is stored as a two-element SpecObject list, with the start date at
			// label 1 and the end date at label 2. NormalValueFromSpecObject relies on this order
			// and on a list size of 2.
			CATISpecObject nv_date_from_so = DateCorbaToSpecObject(nv_d[0].fromDate);
			CfgSOManager.setSOListValue(nv_so, so_tofrom_nv_lst_date,
				nv_date_from_so, 1);
			CATISpecObject nv_date_to_so   = DateCorbaToSpecObject(nv_d[0].toDate);
			CfgSOManager.setSOListValue(nv_so, so_tofrom_nv_lst_date,
				nv_date_to_so,   2);
		}
		if (nv.optionalRange.length == 1) {
			cfgTraces.println("-- Set Value: -- optional Range --");
			// The range is stored as a two-element integer array, from rank first and to rank
			// second. The reader only restores it when the list size is exactly 2.
			nv_range = new int[2];
			nv_range[0] = nv.optionalRange[0].fromRank;
			nv_range[1] = nv.optionalRange[0].toRank;
			cfgTraces.println("--            Range[ " + nv_range[0] 
				+ " , " + nv_range[1] + " ]");
			CfgSOManager.setIntegerArrayValue(nv_so,
				so_tofrom_nv_lst_range, nv_range);
		}
		if (nv.optionalSpec.length == 1) {
			cfgTraces.println("-- Set Value: -- optional Spec --");
			nv_spec = new String[1];
			NlsString[] nvs_array = nv.optionalSpec;
			cfgTraces.println("--            Spec[ " + nvs_array[0] + " ]");
			nv_spec[0] = CorbaServices.convertCorbaStringToString(nvs_array[0]);
			// A single spec string is stored at label 1. The reader expects a list size of exactly
			// 1.
			CfgSOManager.setListStringValue(nv_so, so_tofrom_nv_lst_spec,
				nv_spec[0], 1);
		}
		// Add the associated attributes
		cfgTraces.println("-- Set Value: -- Milestone name --");
		// Start and end milestone names always occupy labels 1 and 2, even when empty, so the
		// reader can find both by a size of 2.
		CfgSOManager.setListStringValue(nv_so, so_tofrom_nv_lst_milestone_name,
			CorbaServices.convertCorbaStringToString(nv.StartMileStoneName), 1);
		CfgSOManager.setListStringValue(nv_so, so_tofrom_nv_lst_milestone_name,
			CorbaServices.convertCorbaStringToString(nv.EndMileStoneName), 2);
		cfgTraces.println("--            MlsStart [ "
			+ CorbaServices.convertCorbaStringToString(nv.StartMileStoneName)
			+ " ]");
		cfgTraces.println("--            MlsEnd   [ "
			+ CorbaServices.convertCorbaStringToString(nv.EndMileStoneName)
			+ " ]");
		cfgTraces.println("-- Set Value: -- NV Sign");
		// The sign is added as a new attribute instead of being set, and any failure to add it
		// aborts the whole translation with a RuntimeException.
		try{
			CfgSOManager.addStringAttribute(nv_so, so_tofrom_nv_sign, 
			CorbaServices.convertCorbaStringToString(nv.Sign));
		}catch(Exception ex){
			ex.printStackTrace();
			throw new RuntimeException("Unable to add the attribute "+
			so_tofrom_nv_sign + " on the NormalValue.");
		}

		cfgTraces.println("-- NormalValueToSpecObject -- Exit --");

		return nv_so;
	}


	/**
	 * This functions performs the opposite operation of NormalValueToSpecObject.
	 * It returns an NlsNormalValue from a SpecObject.
	 * Refer to NormalValueToSpecObject() for more information.
	 * @param nv CATISpecObject SpecObject containing the normal value parameters.
	 */
	public static NlsNormalValue NormalValueFromSpecObject(CATISpecObject nv) {
		// Always check the validity of the argument
		if (null == nv) {
			cfgTraces.println("@@ NormalValueFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("@@ NormalValueFromoSpecObject @@ Start @@");

		// Instanciate the output structure
		NlsNormalValue nv_mls = new NlsNormalValue();

		// Note that the attribute is either a Range, a Date or a Specification
		cfgTraces.println("@@ Get Value: Date or Range or Spec");
		// Get the correct type of attribute
		if (2 == CfgSOManager.getListSize(nv, so_tofrom_nv_lst_range)) {		
			cfgTraces.println("@@ Get Value: @@ optional Range @@");
			nv_mls.optionalRange = new RangeValue[1];
			nv_mls.optionalRange[0] = new RangeValue();
			int[] nv_range = new int[2];
			nv_range = CfgSOManager.getIntegerArrayValue(nv, so_tofrom_nv_lst_range);
			cfgTraces.println("@@            Range[ " + nv_range[0] 
				+ " , " + nv_range[1] + " ]");
			nv_mls.optionalRange[0].fromRank = nv_range[0];
			nv_mls.optionalRange[0].toRank   = nv_range[1];
		}else{
			// Without a range the field becomes an empty array, never null.
			nv_mls.optionalRange = new RangeValue[0];
		}
		if (2 == CfgSOManager.getListSize(nv, so_tofrom_nv_lst_date)) {
			cfgTraces.println("@@ Get Value: @@ optional Date @@");
			CATISpecObject nv_date_from_so = CfgSOManager.getSOListValue(
				nv, so_tofrom_nv_lst_date, 1);
			DateCorba nv_dateFrom =  DateCorbaFromSpecObject(nv_date_from_so);
			CATISpecObject nv_date_to_so = CfgSOManager.getSOListValue(
				nv, so_tofrom_nv_lst_date, 2);
			DateCorba nv_dateTo =  DateCorbaFromSpecObject(nv_date_to_so);

			// Only set the date when a start date was found
			if(nv_dateFrom!=null){
				nv_mls.optionalDate = new DateValue[1];
				nv_mls.optionalDate[0] = new DateValue();
				nv_mls.optionalDate[0].fromDate = nv_dateFrom;
				nv_mls.optionalDate[0].toDate   = nv_dateTo;
				cfgTraces.println("@@            Date[ "
					+ nv_dateFrom + " , " + nv_dateTo + " ]");
			 }else{
				 cfgTraces.println("No date found !");
			 }
		}else{
			// Without a date pair the field becomes an empty array.
			nv_mls.optionalDate = new DateValue[0];
		}
		// When the spec list size is not 1, optionalSpec becomes an empty array, never null.
		if (1 == CfgSOManager.getListSize(nv, so_tofrom_nv_lst_spec)) {
			cfgTraces.println("@@ Get Value: @@ optional spec @@");
			nv_mls.optionalSpec = new NlsString[1];
			nv_mls.optionalSpec[0] = new NlsString();
			String[] nv_spec = new String[1];
			nv_spec = CfgSOManager.getListStringValue(nv, so_tofrom_nv_lst_spec);
			nv_mls.optionalSpec[0] = CorbaServices.convertStringToCorbaString(nv_spec[0]);
			cfgTraces.println("@@            Spec[ " + nv_mls.optionalSpec[0] + " ]");
		}else{
			nv_mls.optionalSpec = new NlsString[0];
		}

		// Add the associated attributes
		if (2 == CfgSOManager.getListSize(nv, so_tofrom_nv_lst_milestone_name)) {
			cfgTraces.println("@@ Get Value: @@ Milestone name @@");
			String[] nv_mlsName = new String[2];
			nv_mlsName = CfgSOManager.getListStringValue(
				nv, so_tofrom_nv_lst_milestone_name);
			nv_mls.StartMileStoneName =
				CorbaServices.convertStringToCorbaString(nv_mlsName[0]);
			nv_mls.EndMileStoneName =
				CorbaServices.convertStringToCorbaString(nv_mlsName[1]);
			cfgTraces.println("@@            MlsStart [ "
				+ CorbaServices.convertCorbaStringToString(nv_mls.StartMileStoneName)
				+ " ]");
			cfgTraces.println("@@            MlsEnd   [ "
				+ CorbaServices.convertCorbaStringToString(nv_mls.EndMileStoneName)
				+ " ]");
		}
		nv_mls.Sign  = new NlsString();
		//Retrieving the sign : 
		String signChange = "";		
		// A missing sign attribute throws and a present but null one returns null. Both cases end
		// with an empty sign, so Sign is never null on return.
		try {
			signChange = CfgSOManager.getStringValue(nv, so_tofrom_nv_sign);
			if (signChange != null) {
				nv_mls.Sign = CorbaServices.convertStringToCorbaString(signChange);
			} else {
				signChange = "";
				nv_mls.Sign = CorbaServices.convertStringToCorbaString(signChange);
			}
		} catch (Exception se) {
			// For a non existing attribute
			cfgTraces.println("Failed to get Sign");
			signChange = "";
			nv_mls.Sign = CorbaServices.convertStringToCorbaString(signChange);
		}
		cfgTraces.println("@@ NV Sign [ " + signChange + "]");
		cfgTraces.println("@@ NormalValueFromSpecObject @@ Exit @@");
		return nv_mls;
	}


	/**
	 * This functions processes an array of NormalValue.
	 * It does the same as NormalValueToSpecObject with the added capacity of processing
	 * several values at a time.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#NormalValueToSpecObject(NlsNormalValue)
	 * @param nvs The NlsNormalValue's to be processed.
	 * @return CATISpecObject The SpecObject containing the normal values information.
	 */
	public static CATISpecObject NormalValueSeqToSpecObjectList(NlsNormalValue[] nvs) {
		// Always check the validity of the argument
		if (null == nvs) {
			cfgTraces.println("--< NormalValueSeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("--< NormalValueSeqToSpecObjectList --< Start >--");

		// Find the corresponding startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_NV_LST, STARTUP_NV_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstNormalValue not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("--< Exit");
			return null;
		}
		// Instanciate the list to be returned
		CATISpecObject nv_so_lst = so.instanciate(STARTUP_NV_LST, container);

		// Add the corresponding attributes
		int len = nvs.length;
		cfgTraces.println("--< Nombre de NormalValue " + len);
		if (0 == len) {
			// An empty array gives null here too. An empty inner sequence inside
			// EffectivityValuesToSpecObjectList therefore becomes a null list element.
			return null;
		}
		for (int i = 0; i < len; i++) {
			cfgTraces.println("--< NormalValueSeqToSpecObjectList element "
				+ i + " >--");
			// Instanciate SpecObject
			CATISpecObject nv_so_tmp = NormalValueToSpecObject(nvs[i]);
			// Array index i goes to label i+1.
			CfgSOManager.setSOListValue(nv_so_lst, so_tofrom_nv_lst,
				nv_so_tmp, i+1);
		}
		cfgTraces.println("--< NormalValueSeqToSpecObjectList --< Exit >--");

		return nv_so_lst;
	}


	/**
	 * Opposite to NormalValueSeqToSpecObjectList, this returns an array
	 * of NormalValue.
	 * Refer to NormalValueSeqToSpecObjectList() for more information.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#NormalValueSeqToSpecObjectList(NlsNormalValue[])
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#NormalValueFromSpecObject(CATISpecObject)
	 * @param nvs_so  The SpecObject structure containing the normal values information.
	 * @return NlsNormalValue[] The Array of NlsNormalValue that is returned.
	 */
	public static NlsNormalValue[] NormalValueSeqFromSpecObjectList(CATISpecObject nvs_so) {
		// Always check the validity of the argument
		if (null == nvs_so) {
			cfgTraces.println("@@< NormalValueSeqFromSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("@@< NormalValueSeqFromSpecObjectList @@< Start >@@");

		// Array instanciated later
		NlsNormalValue[] nv_mls_lst = null;

		// Get the list's size
		int len = CfgSOManager.getListSize(nvs_so, so_tofrom_nv_lst);
		cfgTraces.println("@@< Nombre de SpecObject " + len);
		// An empty list gives null.
		if (0 == len) {
			return null;
		}
		nv_mls_lst = new NlsNormalValue[len];
		// Elements' labels start at 1
		for (int i= 1; i < len+1; i++) {
			cfgTraces.println("@@< NormalValueSeqFromSpecObjectList element "
				+ i + " >@@");
			// Instanciate each element
			CATISpecObject nv_so = CfgSOManager.getSOListValue(nvs_so, so_tofrom_nv_lst, i);
			// Translate each element
			NlsNormalValue nv_mls =  NormalValueFromSpecObject(nv_so);
			nv_mls_lst[i-1] = nv_mls;
		}
		cfgTraces.println("@@< NormalValueSeqFromSpecObjectList @@< Exit >@@");

		return nv_mls_lst;
	}


	/**
	 * This function processes an array of array of NlsNormalValue.
	 * It does the same as NormalValueToSpecObject with the added capacity of processing
	 * several values at a time.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#NormalValueToSpecObject(NlsNormalValue)
	 * @param evs The EffectivityValues to be processed.
	 * @return CATISpecObject The list containing the corresponding values.
	 */
	public static CATISpecObject EffectivityValuesToSpecObjectList(NlsNormalValue[][] evs) {
		// Always check the validity of the argument
		if (null == evs) {
			cfgTraces.println("%%#% EffectivityValuesToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("%%#% EffectivityValuesToSpecObjectList %%#% Start %#%%");

		// Find startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_EV_LST, STARTUP_EV_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstEffectivityValues not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("%%#% Exit");
			return null;
		}
		// Instanciate the list to return
		CATISpecObject ev_so_lst = so.instanciate(STARTUP_EV_LST, container);

		// Add the associated attributes
		int len = evs.length;
		cfgTraces.println("%%#% Nombre de NormalValue[] " + len);
		if (0 == len) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			cfgTraces.println("%%#% EffectivityValuesToSpecObjectList element "
				+ i + " %#%%");
			// Create each corresponding SpecObject
			CATISpecObject ev_so_tmp = NormalValueSeqToSpecObjectList(evs[i]);
			// Array index i goes to label i+1.
			CfgSOManager.setSOListValue(ev_so_lst, so_tofrom_ev_lst,
				ev_so_tmp, i+1);
		}
		cfgTraces.println("%%#% EffectivityValuesToSpecObjectList %%#% Exit %#%%");

		return ev_so_lst;
	}


	/**
	 * This function processes an List of Normal Values and returns an array of
	 * NlsNormalValue. It is the reverse of the previous function.
	 * The argument's format result from the previous function's input. This is where
	 * a list of list is returned.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#EffectivityValuesToSpecObjectList(NlsNormalValue[][])
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#NormalValueSeqFromSpecObjectList(CATISpecObject)
	 * @param evs_so The SpecObject structure containing the Effectivity Values.
	 * @return NlsNormalValue[][] The Normal Values array that is returned.
	 */
	public static NlsNormalValue[][] EffectivityValuesFromSpecObjectList(CATISpecObject evs_so) {
		// Always check the validity of the argument
		if (null == evs_so) {
			cfgTraces.println("**^* EffectivityValuesFromSpecObjectList argument null.");
			return (NlsNormalValue[][])null;
		}
		cfgTraces.println("**^* EffectivityValuesFromSpecObjectList **^* Start *^**");

		// Array instanciated later
		NlsNormalValue[][] evs = (NlsNormalValue[][])null;

		// Get the array's size
		int len = CfgSOManager.getListSize(evs_so, so_tofrom_ev_lst);
		cfgTraces.println("**^* Nombre de SpecObject " + len);
		// An empty list gives null.
		if (0 == len) {
			return (NlsNormalValue[][])null;
		}
		// Only the outer dimension is sized here; each inner array is produced by
		// NormalValueSeqFromSpecObjectList.
		evs = new NlsNormalValue[len][];
		// Elements' labels start at 1
		for (int i= 1; i < len+1; i++) {
			cfgTraces.println("**^* EffectivityValuesFromSpecObjectList element "
				+ i + " *^**");
			// Instanciate each element
			CATISpecObject nvs_so = CfgSOManager.getSOListValue(evs_so, so_tofrom_ev_lst, i);
			// An inner list of size 0, or a null one, yields a null inner array at index i-1, not
			// an empty one.
			evs[i-1] = NormalValueSeqFromSpecObjectList(nvs_so);
		}
		cfgTraces.println("**^* EffectivityValuesFromSpecObjectList **^* Exit *^**");

		return evs;
	}


	/**
	 * This functions processes an XEffectivityValues to return a SpecObject.
	 * All generic attributes are separated from specific ones.
	 * XEffectivityValues is superior to EffectivityValues with the notion of domains.
	 * Refer to the previous 2 statements (e.g. EffectivityValuesToSpecObjectList) to
	 * understand data processing.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#EffectivityValuesToSpecObjectList(NlsNormalValue[][])
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#EffectivityValuesFromSpecObjectList(CATISpecObject)
	 * @param xevs XEffectivityValues structure to process.
	 * @return CATISpecObject The SpecObject containing the relevant information.
		 */
	public static CATISpecObject XEffectivityValuesToSpecObject(NlsXEffectivityValues xevs) {
		// Always check the validity of the argument
		if (null == xevs) {
			cfgTraces.println("~~ XEffectivityValuesToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("~~ XEffectivityValuesToSpecObject ~~ Start ~~");

		// Find startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_XEV, STARTUP_XEV, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerXEffectivityValues not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("~~ Exit");
			return null;
		}
		// Instanciate the SpecObject to be returned
		CATISpecObject xev_so = so.instanciate(STARTUP_XEV, container);

		// Add the associated attributes
		cfgTraces.println("~~ Set String domain          : "
			+ CorbaServices.convertCorbaStringToString(xevs.Domain));
		CfgSOManager.setStringValue(xev_so, so_tofrom_xev_domain,
			CorbaServices.convertCorbaStringToString(xevs.Domain));
		cfgTraces.println("~~ Set String description eff : "
			+ CorbaServices.convertCorbaStringToString(xevs.EffectivityDesc));
		CfgSOManager.setStringValue(xev_so, so_tofrom_xev_info,
			CorbaServices.convertCorbaStringToString(xevs.EffectivityDesc));
		cfgTraces.println("~~ Set SpecObject EffectivityValues  : ");
		// The effectivity matrix is stored as one child SpecObject, which is null when the matrix
		// is null or empty.
		CATISpecObject ev_so = EffectivityValuesToSpecObjectList(xevs.Effectivity);
		CfgSOManager.setSOValue(xev_so, so_tofrom_xev_ev, ev_so);
		cfgTraces.println("~~ XEffectivityValuesToSpecObject ~~ Exit ~~");

		return xev_so;
	}


	/**
	 * This functions performs the reverse operation of XEffectivityValuesToSpecObject.
	 * It returns an NlsXEffectivityValues from a SpecObject.
	 * Refer to XEffectivityValuesToSpecObject() for more information.
	 * @param xev_so SpecObject containing the XEffectivityValues information.
	 * @return NlsXEffectivityValues  the corresponding structure.
	 */
	public static NlsXEffectivityValues XEffectivityValuesFromSpecObject(CATISpecObject xev_so) {
		// Always check the validity of the argument
		if (null == xev_so ) {
			cfgTraces.println("++ XEffectivityValuesFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("++ XEffectivityValuesFromSpecObject ++ Start ++");

		// Instanciate the XEffectivityValues structure to be returned
		NlsXEffectivityValues xevs = new NlsXEffectivityValues();

		// Add the associated attributes
		xevs.Domain = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(xev_so, so_tofrom_xev_domain));
		cfgTraces.println("++ Get String domain                  : "
			+ CorbaServices.convertCorbaStringToString(xevs.Domain));
		xevs.EffectivityDesc = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(xev_so, so_tofrom_xev_info));
		cfgTraces.println("++ Get String description effectivity : "
			+ CorbaServices.convertCorbaStringToString(xevs.EffectivityDesc));
		cfgTraces.println("++ Get SpecObject EffectivityValues   :");
		CATISpecObject evs_so = CfgSOManager.getSOValue(xev_so, so_tofrom_xev_ev);
		// A missing or empty effectivity list gives a null Effectivity field.
		xevs.Effectivity = EffectivityValuesFromSpecObjectList(evs_so);
		cfgTraces.println("++ XEffectivityValuesFromSpecObject ++ Exit ++");

		return xevs;
	}


	/**
	 * This functions processes an array of XEffectivityValues to return a list of SpecObject.
	 * Attributes are separated from generic ones.
	 * Refer to XEffectivityValuesToSpecObject for more information.
	 * @param xevss  The list of XEffectivityValues structures to process.
	 * @return CATISpecObject The SpecObject containing the relevant information.
		 */
	public static CATISpecObject XEffectivityValuesSeqToSpecObjectList(NlsXEffectivityValues[] xevss) {
		// Always check the arguments validity
		if (null == xevss) {
			cfgTraces.println("~~\u00a4 XEffectivityValuesSeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("~~\u00a4 XEffectivityValueSeqToSpecObjectList ~~\u00a4 Start \u00a4~~");


		// Intanciate startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_XEV_LST, STARTUP_XEV_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstXEffectivityValues not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("~~\u00a4 Exit");
			return null;
		}

		// Here the length is tested before the list is instantiated, so an empty array returns
		// null without creating a list object.
		int len = xevss.length;
		cfgTraces.println("~~\u00a4 Nombre de XEffectivityValues" + len);
		if (0 == len) {
			return null;
		}
		// Instanciate the list to process
		CATISpecObject xev_so_lst = so.instanciate(STARTUP_XEV_LST, container);

		// Add the associated attributes
		for (int i = 0; i < len; i++) {
			cfgTraces.println("~~\u00a4 XEffectivityValueSeqToSpecObjectList element "
				+ i + " \u00a4~~");
			// Process each XEffectivityValues structure
			CATISpecObject xev_so_tmp = XEffectivityValuesToSpecObject(xevss[i]);
			// Array index i goes to label i+1.
			CfgSOManager.setSOListValue(xev_so_lst, so_tofrom_xev_lst,
				xev_so_tmp, i+1);
		}
		cfgTraces.println("~~\u00a4 XEffectivityValueSeqToSpecObjectList ~~\u00a4 Exit \u00a4~~");

		return xev_so_lst;
	}


	/**
	 * This function performs the reverse operation of XEffectivityValuesSeqToSpecObjectList.
	 * It returns an array of NlsXEffectivityValues structures from the list
	 * of SpecObject.
	 * See XEffectivityValuesSeqToSpecObjectList() for more information.
	 * @param xevs_so_lst SpecObject containing the XEffectivityValues information.
	 * @return NlsXEffectivityValues[] The array of corresponding structures.
		*/
	public static NlsXEffectivityValues[] XEffectivityValuesSeqFromSpecObjectList(CATISpecObject xevs_so_lst) {
		// Always check the validity of the argument
		if (null == xevs_so_lst ) {
			cfgTraces.println("++& XEffectivityValuesSeqFromSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("++& XEffectivityValuesSeqFromSpecObjectList ++& Start &++");

		// Array instanciated later
		NlsXEffectivityValues[] xevs_lst = null;

		int len = CfgSOManager.getListSize(xevs_so_lst, so_tofrom_xev_lst);
		cfgTraces.println("++& Nombre de SpecObject " + len);
		// An empty list gives an empty array, unlike the other list readers, which return null.
		// Modification and GroupMod effectivity fields therefore never come back null from a list
		// that exists.
		if (0 == len) {
			return new NlsXEffectivityValues[0];
		}
		xevs_lst = new NlsXEffectivityValues[len];
		// Elements start at label 1
		for (int i= 1; i < len+1; i++) {
			cfgTraces.println("++& XEffectivityValuesSeqFromSpecObjectList element "
				+ i + " &++");
			// Process each object separately
			CATISpecObject xev_so = CfgSOManager.getSOListValue(xevs_so_lst, so_tofrom_xev_lst, i);
			NlsXEffectivityValues xevs = XEffectivityValuesFromSpecObject(xev_so);
			xevs_lst[i-1] = xevs;
		}
		cfgTraces.println("++& XEffectivityValuesSeqFromSpecObjectList ++& Exit &++");

		return xevs_lst;
	}


	/**
	 * This functions processes a Modification to return a SpecObject.
	 * Refer to XEffectivityValuesSeqToSpecObjectList() for details on the processing.
	 * @param mod  The Modification to process.
	 * @return CATISpecObject The SpecObject structure containing the processed data.
		 */
	public static CATISpecObject ModificationToSpecObject(NlsModification mod) {
		// Always check the validity of the argument
		if (null == mod) {
			cfgTraces.println("0& ModificationToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("0& ModificationToSpecObject 0& Start &0");

		// Find startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_MOD, STARTUP_MOD, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup CfgModification not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("0& Exit");
			return null;
		}
		// Instanciate SpecObject
		CATISpecObject mod_so = so.instanciate(STARTUP_MOD, container);

		// Add the associated attributes and translate them
		cfgTraces.println("0& Set SpecObject mod            : ");
		// A null base object stores null under mod_bo, and ModificationFromSpecObject then yields
		// a null mod field.
		CATISpecObject bo_so = BaseObjectToSpecObject(mod.mod);
		CfgSOManager.setSOValue(mod_so, so_tofrom_mod_bo, bo_so);
		cfgTraces.println("0& Set string xmlTree            : "
			+ CorbaServices.convertCorbaStringToString(mod.xmlTree));
		CfgSOManager.setStringValue(mod_so, so_tofrom_mod_xml_tree,
			CorbaServices.convertCorbaStringToString(mod.xmlTree));
		cfgTraces.println("0& Set SpecObject effectivity    : ");
		// The effectivity list is a child SpecObject; an empty array stores null here, and reading
		// that null back gives null, not an empty array.
		CATISpecObject xevs_so_lst =
			XEffectivityValuesSeqToSpecObjectList(mod.effectivity);
		CfgSOManager.setSOValue(mod_so, so_tofrom_mod_xev_lst, xevs_so_lst);
		cfgTraces.println("0& ModificationToSpecObject 0& Exit &0");

		return mod_so;
	}


	/**
	 * This functions processes a SpecObject to return a Modification.
	 * Refer to ModificationToSpecObject() for details on the processing.
	 * @param mod_so  The SpecObject containing the Modification's attributes.
	 * @return NlsModification The Modification that is returned.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#ModificationToSpecObject(NlsModification)
		 */
	public static NlsModification ModificationFromSpecObject(CATISpecObject mod_so) {
		// Always check the validity of the argument
		if (null == mod_so) {
			cfgTraces.println("$$ ModificationFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("$$ ModificationFromSpecObject $$ Start $$");

		// Instanciate the structure to be returned
		NlsModification mod = new NlsModification();

		// Add the associated attributes and translate them
		cfgTraces.println("$$ Get SpecObject mod            : ");
		CATISpecObject bo_so = CfgSOManager.getSOValue(mod_so, so_tofrom_mod_bo);
		mod.mod = BaseObjectFromSpecObject(bo_so);
		mod.xmlTree = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(mod_so, so_tofrom_mod_xml_tree));
		cfgTraces.println("$$ Get string Value          : "
			+ CorbaServices.convertCorbaStringToString(mod.xmlTree));
		cfgTraces.println("$$ Get SpecObject effectivity: ");
		CATISpecObject xevs_so_lst = CfgSOManager.getSOValue(mod_so, so_tofrom_mod_xev_lst);
		// A null child list passes through as null, since XEffectivityValuesSeqFromSpecObjectList
		// only returns an empty array for a list that exists but is empty.
		mod.effectivity = XEffectivityValuesSeqFromSpecObjectList(xevs_so_lst);
		cfgTraces.println("$$ ModificationFromSpecObject $$ Exit $$");

		return mod;
	}


	/**
	 * This functions processes an array of Modification's to return a list of
	 * SpecObject's.
	 * Refer to ModificationToSpecObject() for details on the processing.
	 * @param mods  The list of Modification's to process.
	 * @return CATISpecObject The list of SpecObject's containing the Modification's attributes.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#ModificationToSpecObject(NlsModification)
		 */
	public static CATISpecObject ModificationSeqToSpecObjectList(NlsModification[] mods) {
		// Always check the validity of the argument
		if (null == mods) {
			cfgTraces.println("0& ModificationSeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("(0& ModificationSeqToSpecObjectList (0& Start &0)");

		// Get starting point
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_MOD_LST, STARTUP_MOD_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstModification not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("(0& Exit");
			return null;
		}
		// Instanciate the list to return
		CATISpecObject mod_so_lst = so.instanciate(STARTUP_MOD_LST, container);

		// Add associated attributes
		int len = mods.length;
		cfgTraces.println("(0& Nombre de Modification " + len);
		// An empty array gives null.
		if (0 == len) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			cfgTraces.println("(0& ModificationSeqToSpecObjectList element "
				+ i + " &0)");
			// Process each element separately
			CATISpecObject mod_so_tmp = ModificationToSpecObject(mods[i]);
			// Array index i goes to label i+1.
			CfgSOManager.setSOListValue(mod_so_lst, so_tofrom_mod_lst, mod_so_tmp, i+1);
		}
		cfgTraces.println("(0& ModificationSeqToSpecObjectList (0& Exit &0)");

		return mod_so_lst;
	}


	/**
	 * This functions processes a list of SpecObject's to return an array of
	 * Modification's.
	 * Refer to ModificationSeqToSpecObjectList() for details on the processing.
	 * @param mods_so_lst  The list of SpecObject's to process.
	 * @return NlsModification[] The array of Modification's that is returned.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#ModificationSeqToSpecObjectList(NlsModification[])
		 */
	public static NlsModification[] ModificationSeqFromSpecObjectList(CATISpecObject mods_so_lst) {
		// Always check the validity of the argument
		if (null == mods_so_lst) {
			cfgTraces.println("$$< ModificationSeqFromSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("$$< ModificationSeqFromSpecObjectList $$< Start >$$");

		// The array is instanciated later
		NlsModification[] mods_lst = null;

		// Get the list's size
		int len = CfgSOManager.getListSize(mods_so_lst, so_tofrom_mod_lst);
		cfgTraces.println("$$< Nombre de SpecObject " + len);
		// An empty list gives null.
		if (0 == len) {
			return null;
		}
		mods_lst = new NlsModification[len];
		// Elements start at lable 1
		for (int i= 1; i < len+1; i++) {
			cfgTraces.println("$$< ModificationSeqFromSpecObjectList element "
				+ i + " >$$");
			// Instanciate each element
			CATISpecObject mod_so = CfgSOManager.getSOListValue(mods_so_lst, so_tofrom_mod_lst, i);
			NlsModification mod = ModificationFromSpecObject(mod_so);
			mods_lst[i-1] = mod;
		}
		cfgTraces.println("$$< ModificationSeqFromSpecObjectList $$< Exit >$$");

		return mods_lst;
	}


	/**
	 * This functions processes a GroupMod to return a SpecObject.
	 * Refer to ModificationSeqToSpecObjectList() for details on the processing.
	 * @param mod  The mod to process.
	 * @return CATISpecObject The SpecObject containing the GroupMod attributes.
		 */
	public static CATISpecObject GroupModToSpecObject(NlsGroupMod mod) {
		// Always check the validity of the argument
		if (null == mod) {
			cfgTraces.println("*{ GroupModToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("*{ GroupModToSpecObject *{ Start }*");

		// Find the startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_GMOD, STARTUP_GMOD, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerGroupMod not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("*{ Exit");
			return null;
		}
		// Instanciate the SpecObject to be returned
		CATISpecObject gmod_so = so.instanciate(STARTUP_GMOD, container);

		// Add the corresponding attributes and translate them
		// Modification
		cfgTraces.println("*{ GroupModToSpecObject Set SO Modification");
		// The four GroupMod parts are stored as separate child SpecObjects, each built by its own
		// translator. GroupModFromSpecObject reads them back under the same attribute names.
		CATISpecObject mod_so = ModificationSeqToSpecObjectList(mod.mods);
		CfgSOManager.setSOValue(gmod_so, so_tofrom_gmod_mod_lst, mod_so);
		// NlsBaseObject
		cfgTraces.println("*{ GroupModToSpecObject Set SO BaseObject");
		CATISpecObject bo_so = BaseObjectToSpecObject(mod.groupMod);
		CfgSOManager.setSOValue(gmod_so, so_tofrom_gmod_bo, bo_so);
		// NormalValue
		cfgTraces.println("*{ GroupModToSpecObject Set SO NormalValue");
		// A null nv stores null, which reads back as a null nv.
		CATISpecObject nv_so = NormalValueToSpecObject(mod.nv);
		CfgSOManager.setSOValue(gmod_so, so_tofrom_gmod_nv, nv_so);
		// XEffectivity
		cfgTraces.println("*{ GroupModToSpecObject Set SO XEffectivity");
		CATISpecObject xevs_so = XEffectivityValuesSeqToSpecObjectList(mod.effectivity);
		CfgSOManager.setSOValue(gmod_so, so_tofrom_gmod_xev_lst, xevs_so);
		cfgTraces.println("*{ GroupModToSpecObject *{ Exit }*");

		return gmod_so;
	}


	/**
	 * This functions processes a SpecObject to return a GroupMod.
	 * Refer to GroupModToSpecObject() for details on the processing.
	 * @param gmod  The SpecObject to process.
	 * @return NlsGroupMod The GroupMod that is returned.
		 */
	public static NlsGroupMod GroupModFromSpecObject(CATISpecObject gmod) {
		// Always check the validity of the argument
		if (null == gmod) {
			cfgTraces.println("[* GroupModFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("[* GroupModFromSpecObject [* Start *]");

		// Instanciate the GroupMod to be returned
		NlsGroupMod mod = new NlsGroupMod();

		// Add the corresponding attributes and translate them
		// Modification
		cfgTraces.println("[* GroupModToSpecObject Get SO Modification");
		CATISpecObject mod_so = CfgSOManager.getSOValue(gmod, so_tofrom_gmod_mod_lst);
		mod.mods = ModificationSeqFromSpecObjectList(mod_so);
		// NlsBaseObject
		cfgTraces.println("[* GroupModToSpecObject Get SO BaseObject");
		CATISpecObject bo_so = CfgSOManager.getSOValue(gmod, so_tofrom_gmod_bo);
		mod.groupMod = BaseObjectFromSpecObject(bo_so);
		// NormalValue
		cfgTraces.println("[* GroupModToSpecObject Get SO NormalValue");
		CATISpecObject nv_so = CfgSOManager.getSOValue(gmod, so_tofrom_gmod_nv);
		// The NormalValue child goes through NormalValueFromSpecObject, so its sign is never null
		// when the child exists.
		mod.nv =  NormalValueFromSpecObject(nv_so);
		// XEffectivity
		cfgTraces.println("[* GroupModToSpecObject Get SO XEffectivity");
		CATISpecObject xevs_so = CfgSOManager.getSOValue(gmod, so_tofrom_gmod_xev_lst);
		mod.effectivity = XEffectivityValuesSeqFromSpecObjectList(xevs_so);
		cfgTraces.println("[* GroupModFromSpecObject [* Exit *]");

		return mod;
	}


	/**
	 * This functions processes a list of GroupMod's to return a list of
	 * SpecObject's.
	 * Refer to GroupModToSpecObject() for details on the processing.
	 * @param gmod_lst  The list of GroupMod's to process.
	 * @return CATISpecObject The list on SpecObject's corresponding
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#GroupModToSpecObject(NlsGroupMod)
		 */
	public static CATISpecObject GroupModSeqToSpecObjectList(NlsGroupMod[] gmod_lst) {
		// Always check the validity of the argument
		if (null == gmod_lst) {
			cfgTraces.println("*{@ GroupModSeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("*{@ GroupModSeqToSpecObjectList *{@ Start @}*");

		// Get the startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_GMOD_LST, STARTUP_GMOD_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstGroupMod not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("*{@ Exit");
			return null;
		}
		// Intanciate the list to return
		CATISpecObject gmod_so_lst = so.instanciate(STARTUP_GMOD_LST, container);

		// Add the corresponding attributes and translate them
		int len = gmod_lst.length;
		cfgTraces.println("*{@ Nombre de GroupMod" + len);
		// An empty array gives null.
		if (0 == len) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			cfgTraces.println("{{* GroupModSeqToSpecObjectList element "
				+ i + " @}*");
			CATISpecObject gmod_so_tmp = GroupModToSpecObject(gmod_lst[i]);
			// Array index i goes to label i+1.
			CfgSOManager.setSOListValue(gmod_so_lst, so_tofrom_gmod_lst,
				gmod_so_tmp, i+1);
		}
		cfgTraces.println("*{@ GroupModSeqToSpecObjectList *{@ Exit @}*");

		return gmod_so_lst;
	}


	/**
	 * This functions processes a list of SpecObject's to return a list of
	 * GroupMod's.
	 * Refer to GroupModSeqToSpecObjectList() for details on the processing.
	 * @param gmod_so_lst  The list of GroupMod's to process.
	 * @return NlsGroupMod[] The list of GroupMod's that is returned.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#GroupModSeqToSpecObjectList(NlsGroupMod[])
		 */
	public static NlsGroupMod[] GroupModSeqFromSpecObjectList(CATISpecObject gmod_so_lst) {
		// Always check the validity of the argument
		if (null == gmod_so_lst) {
			cfgTraces.println("^[* GroupModSeqFromSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("^[* GroupModSeqFromSpecObjectList ^[* Start *]^");

		// Array instanciated later
		NlsGroupMod[] gmod_lst = null;

		// Get the list's size
		int len = CfgSOManager.getListSize(gmod_so_lst, so_tofrom_gmod_lst);
		cfgTraces.println("^[* Nombre de SpecObject " + len);
		// An empty list gives null.
		if (0 == len) {
			return null;
		}
		gmod_lst = new NlsGroupMod[len];
		// Elements start at 1
		for (int i= 1; i < len+1; i++) {
			cfgTraces.println("^[* GroupModSeqFromSpecObjectList element "
				+ i + " *]^");
			// Process each element separately
			CATISpecObject gmod_so = CfgSOManager.getSOListValue(gmod_so_lst, so_tofrom_gmod_lst, i);
			NlsGroupMod gmod = GroupModFromSpecObject(gmod_so);
			gmod_lst[i-1] = gmod;
		}
		cfgTraces.println("^[* GroupModSeqFromSpecObjectList ^[* Exit *]^");

		return gmod_lst;
	}


	/**
	 * This function processes a Change to return a SpecObject.
	 * Refer to GroupModToSpecObject() for details on the processing.
	 * @param change  the Change to process.
	 * @return CATISpecObject The SpecObject containing the Change's attributes.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#GroupModSeqFromSpecObjectList(CATISpecObject)
		 */
	public static CATISpecObject ChangeToSpecObject(NlsChange change) {
		// Always check the validity of the argument
		if (null == change) {
			cfgTraces.println("// ChangeToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("// ChangeToSpecObject // START //");

		// Find the associated startup
		CATISpecObject so2 = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so2 = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_CHANGE, STARTUP_CHANGE, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerChange not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("// Exit");
			return null;
		}
		// Instanciate the SpecObject to return
		CATISpecObject  change_so = so2.instanciate(STARTUP_CHANGE, container);

		if (null != change) {
			cfgTraces.println("// Set double id          : " + change.id);
			CfgSOManager.setDoubleValue(change_so, so_tofrom_chg_id, change.id);
			cfgTraces.println("// Set string operation   : "
				+ CorbaServices.convertCorbaStringToString(change.operation));
			CfgSOManager.setStringValue(change_so, so_tofrom_chg_op_str,
				CorbaServices.convertCorbaStringToString(change.operation));
			cfgTraces.println("// Set string op          : "
				+ CorbaServices.convertCorbaStringToString(change.op));
			CfgSOManager.setStringValue(change_so, so_tofrom_chg_op,
				CorbaServices.convertCorbaStringToString(change.op));
			cfgTraces.println("// Set SO BaseObject one  : ");
			// The six base objects are each stored under their own attribute. optionalModification
			// and optionalAction may be null, which stores null and reads back as null.
			CATISpecObject bo_so_one = BaseObjectToSpecObject(change.obj1);
			CfgSOManager.setSOValue(change_so, so_tofrom_chg_bo_one, bo_so_one);
			cfgTraces.println("// Set SO BaseObject two  : ");
			CATISpecObject bo_so_two = BaseObjectToSpecObject(change.obj2);
			CfgSOManager.setSOValue(change_so, so_tofrom_chg_bo_two, bo_so_two);
			cfgTraces.println("// Set SO BaseObject three: ");
			CATISpecObject bo_so_three = BaseObjectToSpecObject(change.obj3);
			CfgSOManager.setSOValue(change_so, so_tofrom_chg_bo_three, bo_so_three);
			cfgTraces.println("// Set SO BaseObject cv   : ");
			CATISpecObject bo_so_cv = BaseObjectToSpecObject(change.cv);
			CfgSOManager.setSOValue(change_so, so_tofrom_chg_bo_cv, bo_so_cv);
			cfgTraces.println("// Set SO BaseObject mod  : ");
			CATISpecObject bo_so_mod = BaseObjectToSpecObject(change.optionalModification);
			CfgSOManager.setSOValue(change_so, so_tofrom_chg_bo_mod, bo_so_mod);
			cfgTraces.println("// Set SO BaseObject act  : ");
			CATISpecObject bo_so_act = BaseObjectToSpecObject(change.optionalAction);
			CfgSOManager.setSOValue(change_so, so_tofrom_chg_bo_act, bo_so_act);
		}
		cfgTraces.println("// ChangeToSpecObject // EXIT //");

		return change_so;
	}


	/**
	 * This function processes a SpecObject to return a Change.
	 * Refer to ChangeToSpecObject() for details on the processing.
	 * @param change_so  the SpecObject to process.
	 * @return NlsChange The resulting Change.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#ChangeToSpecObject(NlsChange)
		 */
	public static NlsChange ChangeFromSpecObject(CATISpecObject change_so) {
		// Always check the validity of the argument
		if (null == change_so) {
			cfgTraces.println("|| ChangeFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("|| ChangeFromSpecObject || START ||");

		// Create a Change to be returned
		NlsChange change = new NlsChange();

		// The id is stored as a double and read back through an int cast, which truncates toward
		// zero, so 3.9 becomes 3 and -3.9 becomes -3. Whole-number ids survive the round trip
		// unchanged.
		change.id = (int)CfgSOManager.getDoubleValue(change_so, so_tofrom_chg_id);
		cfgTraces.println("|| Get double id                  : " + change.id);
		change.operation = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(change_so, so_tofrom_chg_op_str));
		cfgTraces.println("|| Get string operation           : "
			+ CorbaServices.convertCorbaStringToString(change.operation));
		change.op = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(change_so, so_tofrom_chg_op));
		cfgTraces.println("|| Get string op                  : "
			+ CorbaServices.convertCorbaStringToString(change.op));
		cfgTraces.println("|| Get BaseObject one             : ");
		// Each base object is read from its child SpecObject; a missing child gives a null field.
		CATISpecObject bo_so_one = CfgSOManager.getSOValue(change_so, so_tofrom_chg_bo_one);
		change.obj1 = BaseObjectFromSpecObject(bo_so_one);
		cfgTraces.println("|| Get BaseObject two             : ");
		CATISpecObject bo_so_two = CfgSOManager.getSOValue(change_so, so_tofrom_chg_bo_two);
		change.obj2 = BaseObjectFromSpecObject(bo_so_two);
		cfgTraces.println("|| Get BaseObject three           : ");
		CATISpecObject bo_so_three = CfgSOManager.getSOValue(change_so, so_tofrom_chg_bo_three);
		change.obj3 = BaseObjectFromSpecObject(bo_so_three);
		cfgTraces.println("|| Get BaseObject cv              : ");
		CATISpecObject bo_so_cv = CfgSOManager.getSOValue(change_so, so_tofrom_chg_bo_cv);
		change.cv = BaseObjectFromSpecObject(bo_so_cv);
		cfgTraces.println("|| Get BaseObject mod             : ");
		CATISpecObject bo_so_mod = CfgSOManager.getSOValue(change_so, so_tofrom_chg_bo_mod);
		change.optionalModification = BaseObjectFromSpecObject(bo_so_mod);
		cfgTraces.println("|| Get BaseObject act             : ");
		CATISpecObject bo_so_act = CfgSOManager.getSOValue(change_so, so_tofrom_chg_bo_act);
		change.optionalAction = BaseObjectFromSpecObject(bo_so_act);
	   cfgTraces.println("|| ChangeFromSpecObject || EXIT ||");
			
		return change;
	}


	/**
	 * This function processes a list of Change's to return a list of
	 * SpecObject's.
	 * Refer to ChangeToSpecObject() for details on the processing.
	 * @param changes  The list of Change to process.
	 * @return CATISpecObject The corresponding list of SpecObject's.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#ChangeToSpecObject(NlsChange)
		 */
	public static CATISpecObject ChangeSeqToSpecObjectList(NlsChange[] changes) {
		// Always check the validity of the argument
		if (null == changes) {
			cfgTraces.println("//& ChangeSeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("//& ChangeSeqToSpecObjectList //& START //&");

		// Get The startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_CHANGE_LST, STARTUP_CHANGE_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstChange not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("Exit");
			return null;
		}
		// Instanciate the list to return
		CATISpecObject changes_so_lst = so.instanciate(STARTUP_CHANGE_LST, container);

		int len = changes.length;
		cfgTraces.println("//& Nombre de Change " + len);
		// An empty array gives null, and ChangeSeqFromSpecObjectList also gives null for an empty
		// list.
		if (0 == len) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			cfgTraces.println("//& ChangeSeqToSpecObjectList element "
				+ i + " //&");
			// Process each object separately
			CATISpecObject change_so = ChangeToSpecObject (changes[i]);
			// Array index i goes to label i+1, and a null element stores null at that label.
			CfgSOManager.setSOListValue(changes_so_lst, so_tofrom_chg_lst,
				change_so, i+1);
		}
		cfgTraces.println("//& ChangeSeqToSpecObjectList //& EXIT //&");

		return changes_so_lst;
	}


	/**
	 * This function processes a list of SpecObject's to return an array of
	 * Change's.
	 * Refer to ChangeToSpecObject() for details on the processing.
	 * @param changes_so_lst  The list of SpecObject to process.
	 * @return NlsChange[] The corresponding array of Change's.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#ChangeToSpecObject(NlsChange)
		 */
	public static NlsChange[] ChangeSeqFromSpecObjectList(CATISpecObject changes_so_lst) {
		// Always check the validity of the argument
		if (null == changes_so_lst) {
			cfgTraces.println("||# ChangeSeqFromSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("||# ChangeSeqFromSpecObjectList ||# Start #|| ");

		// The array is instanciated later
		NlsChange[] changes_lst = null;

		// Get size
		int len = CfgSOManager.getListSize(changes_so_lst, so_tofrom_chg_lst);
		cfgTraces.println("||# Nombre de SpecObject " + len);
		// An empty list gives null, not an empty array.
		if (0 == len) {
			return null;
		}
		changes_lst = new NlsChange[len];
		// Labels start at 1
		for (int i= 1; i < len+1; i++) {
			cfgTraces.println("||# ChangeSeqFromSpecObjectList element "
				+ i + " #||");
			// Label i fills array index i-1; a null child gives a null element.
			CATISpecObject so = CfgSOManager.getSOListValue(changes_so_lst, so_tofrom_chg_lst, i);
			NlsChange change = ChangeFromSpecObject(so);
			changes_lst[i-1] = change;
		}
		cfgTraces.println("||# ChangeSeqFromSpecObjectList ||# EXIT #||");

		return changes_lst;
	}


	/**
	 * This function processes a SpecExpression to return a SpecObject.
	 * Refer to ChangeToSpecObject() for details on the processing.
	 * @param expression  The SpecExpression to process.
	 * @return CATISpecObject The resulting SpecObject.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#ChangeToSpecObject(NlsChange)
		 */
	public static CATISpecObject SpecExpressionToSpecObject(NlsSpecExpression expression) {
		// Always check the validity of the argument
		if (null == expression) {
			cfgTraces.println("@# SpecExpressionToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("@# SpecExpressionToSpecObject @# START #@");

		// Find the associated startup
		CATISpecObject so2 = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so2 = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_SE, STARTUP_SE, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerSpecExpression not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("@# Exit");
			return null;
		}
		// Instanciate the SpecObject to be returned
		CATISpecObject  expression_so = so2.instanciate(STARTUP_SE, container);

		if (null != expression) {
				cfgTraces.println("@# Set string domain     : "
				+ CorbaServices.convertCorbaStringToString(expression.sharedDomain));
			CfgSOManager.setStringValue(expression_so, so_tofrom_se_domain,
				CorbaServices.convertCorbaStringToString(expression.sharedDomain));
			cfgTraces.println("@# Set integer position  : " + expression.sharedPosition);
			// The position is written as an integer attribute and read back narrowed to short.
			CfgSOManager.setIntegerValue(expression_so, so_tofrom_se_position,
				expression.sharedPosition);
			cfgTraces.println("@# Set string expression : "
				+ CorbaServices.convertCorbaStringToString(expression.expression));
				CfgSOManager.setStringValue(expression_so, so_tofrom_se_expression,
				CorbaServices.convertCorbaStringToString(expression.expression));
		}
		cfgTraces.println("@# SpecExpressionToSpecObject @# EXIT #@");

		return expression_so;
	}

	/**
	 * This function processes a SpecObject to return a SpecExpression.
	 * Refer to SpecExpressionToSpecObject() for details on the processing.
	 * @param expression_so  The SpecObject to process.
	 * @return NlsSpecExpression The corresponding SpecExpression.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#SpecExpressionToSpecObject(NlsSpecExpression)
		 */
	public static NlsSpecExpression SpecExpressionFromSpecObject(CATISpecObject expression_so) {
		// Always check the validity of the argument
		if (null == expression_so) {
			cfgTraces.println("%= SpecExpressionFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("%= SpecExpressionFromSpecObject %= START =%");

		// Intanciate the SpecExpression to be returned
		NlsSpecExpression expression = new NlsSpecExpression();
		expression.sharedDomain = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(expression_so, so_tofrom_se_domain));
		cfgTraces.println("%= Get string domain     : "
			+ CorbaServices.convertCorbaStringToString(expression.sharedDomain));
		// The position is read as an int and narrowed to short, so a value outside -32768..32767
		// wraps around; 40000 reads back as -25536.
		expression.sharedPosition = (short)CfgSOManager.getIntegerValue(expression_so,
			so_tofrom_se_position);
		cfgTraces.println("%= Get integer position  : " + expression.sharedPosition);
		expression.expression = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(expression_so, so_tofrom_se_expression));
		cfgTraces.println("%= Get string expression : "
			+ CorbaServices.convertCorbaStringToString(expression.expression));
		cfgTraces.println("%= SpecExpressionFromSpecObject %= EXIT =%");

		return expression;
	}


	/**
	 * This function processes a BasicEffectivity to return a SpecObject.
	 * Refer to ChangeToSpecObject() for details on the basic processing.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#ChangeToSpecObject(NlsChange)
	 * A typical SpecObject would consist in the following:
	 * <table border="1">
	 * <tr> <th>Attribute Name</th><th>Type</th><th>Description</th>
	 * <tr> <td>be_date_start </td><td>SpecObject</td><td>Date when effectivity starts</td>
	 * <tr> <td>be_date_end   </td><td>SpecObject</td><td>Date when effectivity ends</td>
	 * <tr> <td>be_range_start</td><td>Double</td><td>Value from when effectivity starts</td>
	 * <tr> <td>be_range_end  </td><td>Double</td><td>Value from when effectivity ends</td>
	 * <tr> <td>be_mls_start  </td><td>String</td><td>Milestone name for effectivity start</td>
	 * <tr> <td>be_mls_end    </td><td>String</td><td>Milestone name for effectivity end</td>
	 * <tr> <td>be_se         </td><td>SpecObject</td><td>Specification used for effectivity</td>
	 * <tr> <td>be_usr_start  </td><td>String</td><td>Defines when the effectivity starts</td>
	 * <tr><td>be_usr_end     </td><td>String</td><td>Defines when the effectivity ends</td>
	 * <tr><td>be_spec_end    </td><td>String</td><td>Defines when the effectivity ends</td>
	 * </table>
	 * <p>For information on the setting of attributes, see CfgSOManager about SpecObjects</p>
	 */
	public static CATISpecObject BasicEffectivityToSpecObject(NlsBasicEffectivity effectivity) {
		// Always check the validity of the argument
		if (null == effectivity) {
			cfgTraces.println("BasicEffectivityToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("BasicEffectivityToSpecObject");

		// Find the startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_BE, STARTUP_BE, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerBasicEffectivity not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("Exit");
			return null;
		}
		// Instanciate the SpecObject to return
		CATISpecObject be_so = so.instanciate(STARTUP_BE, container);

		if (null != effectivity) {
			cfgTraces.println("Set Value: SpecObject x 3 and Double x 2 and String x 5");
			// Dates
			CATISpecObject date_so_date_from =
				DateCorbaToSpecObject(effectivity.startDate);
			CfgSOManager.setSOValue(be_so, so_tofrom_be_date_start,  date_so_date_from);
			CATISpecObject date_so_date_to =
				DateCorbaToSpecObject(effectivity.endDate);
			CfgSOManager.setSOValue(be_so, so_tofrom_be_date_end,    date_so_date_to);
			// Double's
			CfgSOManager.setDoubleValue(be_so, so_tofrom_be_range_start, effectivity.startRange);
			CfgSOManager.setDoubleValue(be_so, so_tofrom_be_range_end,   effectivity.endRange);
			// Strings
			String start_milestone =
				CorbaServices.convertCorbaStringToString(effectivity.startMilestone);
			CfgSOManager.setStringValue(be_so, so_tofrom_be_mls_start, start_milestone);
			String end_milestone =
				CorbaServices.convertCorbaStringToString(effectivity.endMilestone);
			CfgSOManager.setStringValue(be_so, so_tofrom_be_mls_end,   end_milestone);
			// SpecExpression
			CATISpecObject basic_effectivity_se_so =
				SpecExpressionToSpecObject(effectivity.specExpression);
			CfgSOManager.setSOValue(be_so, so_tofrom_be_se,          basic_effectivity_se_so);
			CfgSOManager.setStringValue(be_so, so_tofrom_be_usr_start,
				CorbaServices.convertCorbaStringToString(effectivity.startUser));
			CfgSOManager.setStringValue(be_so, so_tofrom_be_usr_end,
				CorbaServices.convertCorbaStringToString(effectivity.endUser));
			CfgSOManager.setStringValue(be_so, so_tofrom_be_spec_end,
				CorbaServices.convertCorbaStringToString(effectivity.endSpec));
			cfgTraces.println("Start range : " + effectivity.startRange);
			cfgTraces.println("end range : " + effectivity.endRange);
			cfgTraces.println("Startmilestone : " + start_milestone);
			cfgTraces.println("Endmilestone : " + end_milestone);
		}
		cfgTraces.println("Exit BasicEffectivityToSpecObject !!");

		return be_so;
	}


	/**
	 * This function performs the reverse operation of the previous one.
	 * See BasicEffectivityToSpecObject() for details.
	 * Refer also to DateCorbaFromSpecObject() and SpecExpressionFromSpecObject().
	 * @param be_so  The SpecObject to process.
	 * @return NlsBasicEffectivity The corresponding structure.
	 */
	public static NlsBasicEffectivity BasicEffectivityFromSpecObject(CATISpecObject be_so) {
		// Always check the validity of the argument
		if (null == be_so) {
			cfgTraces.println("BasicEffectivityFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("BasicEffectivityFromSpecObject");

		// Instanciate the structure to be returned
		NlsBasicEffectivity effectivity = new NlsBasicEffectivity();

		cfgTraces.println("Get Value: SpecObject x 3 and Double x 2 and String x 5");
		// Dates
		effectivity.startDate = DateCorbaFromSpecObject
			(CfgSOManager.getSOValue(be_so, so_tofrom_be_date_start));
		effectivity.endDate   = DateCorbaFromSpecObject
			(CfgSOManager.getSOValue(be_so, so_tofrom_be_date_end));
		// Double's
		effectivity.startRange   = (int)CfgSOManager.getDoubleValue(be_so, so_tofrom_be_range_start);
		effectivity.endRange     = (int)CfgSOManager.getDoubleValue(be_so, so_tofrom_be_range_end);
		// SpecExpression
		effectivity.specExpression = SpecExpressionFromSpecObject
			(CfgSOManager.getSOValue(be_so, so_tofrom_be_se));
		// Strings
		effectivity.startUser     = CorbaServices.convertStringToCorbaString
			(CfgSOManager.getStringValue(be_so, so_tofrom_be_usr_start));
		effectivity.endUser       = CorbaServices.convertStringToCorbaString
			(CfgSOManager.getStringValue(be_so, so_tofrom_be_usr_end));
		// be_spec_end holds endSpec; be_usr_start and be_usr_end hold the user fields.
		effectivity.endSpec       = CorbaServices.convertStringToCorbaString
			(CfgSOManager.getStringValue(be_so, so_tofrom_be_spec_end));
		effectivity.startMilestone = CorbaServices.convertStringToCorbaString
			(CfgSOManager.getStringValue(be_so, so_tofrom_be_mls_start));
		effectivity.endMilestone   = CorbaServices.convertStringToCorbaString
			(CfgSOManager.getStringValue(be_so, so_tofrom_be_mls_end));
		cfgTraces.println("Start range : " + effectivity.startRange);
		cfgTraces.println("end range : " + effectivity.endRange);
		cfgTraces.println("Start milestone : " + effectivity.startMilestone);
		cfgTraces.println("End milestone : " + effectivity.endMilestone);
		cfgTraces.println("Exit BasicEffectivityFromSpecObject !!");

		return effectivity;
	}


	/**
	 * This functions processes a list of BasicEffectivity's to return a
	 * corresponding list of SpecObject's.
	 * Refer to BasicEffectivityToSpecObject().
	 * @param effectivitys  The list of BasicEffectivity's to process.
	 * @return CATISpecObject The corresponding list of SpecObject's.
	 */
	public static CATISpecObject BasicEffectivitySeqToSpecObjectList(NlsBasicEffectivity[] effectivitys) {
		// Always check the validity of the argument
		if (null == effectivitys) {
			cfgTraces.println("BasicEffectivitySeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("BasicEffectivitySeqToSpecObjectList");

		// Find the startup
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_BE_LST, STARTUP_BE_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstBasicEffectivity not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("Exit");
			return null;
		}
		// Instanciate the list to be returned
		CATISpecObject be_so_lst = so.instanciate(STARTUP_BE_LST, container);

		int len = effectivitys.length;
		cfgTraces.println("Set Value: Nombre de BasicEffectivity " + len);
		// An empty array gives null.
		if (0 == len) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			cfgTraces.println("Set Value: element " + i);
			CATISpecObject be_so = BasicEffectivityToSpecObject(effectivitys[i]);
			// Array index i goes to label i+1.
			CfgSOManager.setSOListValue(be_so_lst, so_tofrom_be_lst, be_so, i+1);
		}
		cfgTraces.println("Exit BasicEffectivitySeqToSpecObjectList !!");

		return be_so_lst;
	}


	/**
	 * This function performs the reverse operation of the previous one.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#BasicEffectivitySeqToSpecObjectList(NlsBasicEffectivity[])
	 * @param be_so_lst  The list of SpecObject's to process.
	 * @return NlsBasicEffectivity[] The list of NlsBasicEffectivity's that is returned.
	 */
	public static NlsBasicEffectivity[] BasicEffectivitySeqFromSpecObjectList(CATISpecObject be_so_lst) {
		// Always check the validity of the argument
		if (null == be_so_lst) {
			cfgTraces.println("BasicEffectivitySeqFromSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("BasicEffectivitySeqFromSpecObjectList");

		// Array instanciated later
		NlsBasicEffectivity[] effectivity_lst = null;

		// An empty list gives null.
		int len = CfgSOManager.getListSize(be_so_lst, so_tofrom_be_lst);
		cfgTraces.println("Get Value: Nombre de SpecObject " + len);
		if (0 == len) {
			return null;
		}
		// labels start at 1.
		effectivity_lst = new NlsBasicEffectivity[len];
		// Labels run from 1 to len, and label i fills array index i-1.
		for (int i = 1; i < len+1; i++) {
			cfgTraces.println("Set Value: element " + i);
			CATISpecObject be_so = CfgSOManager.getSOListValue(be_so_lst, so_tofrom_be_lst, i);
			NlsBasicEffectivity effectivity = BasicEffectivityFromSpecObject(be_so);
			effectivity_lst[i-1] = effectivity;
		}
		cfgTraces.println("Exit BasicEffectivitySeqToSpecObjectList !!");

		return effectivity_lst;
	}


	/**
	 * This functions processes a DomainEffectivity to return a SpecObject.
	 * Refer to BasicEffectivityToSpecObject();
	 * @param effectivity  The NlsDomainEffectivity to process.
	 * @return CATISpecObject The corresponding SpecObject.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#BasicEffectivitySeqToSpecObjectList(NlsBasicEffectivity[])
	 * 
	 */
	public static CATISpecObject DomainEffectivityToSpecObject(NlsDomainEffectivity effectivity) {
		// Always check the validity of the argument
		if (null == effectivity) {
			cfgTraces.println("DomainEffectivityToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("DomainEffectivityToSpecObject");

		// Get the start point
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_DE, STARTUP_DE, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerDomainEffectivity not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("Exit");
			return null;
		}
		// Instanciate the SpecObject to be returned
		CATISpecObject de_so = so.instanciate(STARTUP_DE, container);

		if (null != effectivity) {
			cfgTraces.println("Set Value: String and SpecObject");
			// Process the corresponding attributes
			CfgSOManager.setStringValue(de_so, so_tofrom_de_domain,
				CorbaServices.convertCorbaStringToString(effectivity.domain));
			// An empty basic effectivity array is stored as null and reads back as a null be
			// field.
			CATISpecObject basic_effectivity_so =
				BasicEffectivitySeqToSpecObjectList(effectivity.be);
			CfgSOManager.setSOValue(de_so, so_tofrom_de_be_lst, basic_effectivity_so);
		}
		cfgTraces.println("Exit DomainEffectivityToSpecObject !!");

		return de_so;
	}


	/**
	 * This function performs the reverse operation of DomainEffectivityToSpecObject.
	 * See the method for details on processing.
	 * @param de_so  The SpecObject to process.
	 * @return NlsDomainEffectivity The resulting NlsDomainEffectivity.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#DomainEffectivityToSpecObject(NlsDomainEffectivity)
	 */
	public static NlsDomainEffectivity DomainEffectivityFromSpecObject(CATISpecObject de_so) {
		// Always check the validity of the argument
		if (null == de_so) {
			cfgTraces.println("DomainEffectivityFromSpecObject argument null.");
			return null;
		}
		cfgTraces.println("DomainEffectivityFromSpecObject");

		// Instanciate the NlsDomainEffectivity to be returned
		NlsDomainEffectivity effectivity = new NlsDomainEffectivity();

		cfgTraces.println("Get Value: String and SpecObject");
		effectivity.domain = CorbaServices.convertStringToCorbaString(
			CfgSOManager.getStringValue(de_so, so_tofrom_de_domain));
		// A null child list gives a null be array.
		effectivity.be = BasicEffectivitySeqFromSpecObjectList
			(CfgSOManager.getSOValue(de_so, so_tofrom_de_be_lst));
		cfgTraces.println("Exit DomainEffectivityFromSpecObject !!");

		return effectivity;
	}


	/**
	 * This function pergorms the same operation as DomainEffectivityToSpecObject
	 * but on a list instead of an individual object.
	 * Refer to the previous method for details on processing.
	 * @param effectivitys  the list of NlsDomainEffectivity to process.
	 * @return CATISpecObject The corresponding list of SpecObject's.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#DomainEffectivityToSpecObject(NlsDomainEffectivity)
	 */
	public static CATISpecObject DomainEffectivitySeqToSpecObjectList(NlsDomainEffectivity[] effectivitys) {
		// Always check the validity of the argument
		if (null == effectivitys) {
			cfgTraces.println("DomainEffectivitySeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("DomainEffectivitySeqToSpecObjectList");

		// Get the start point
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_DE_LST, STARTUP_DE_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstDomainEffectivity not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("Exit");
			return null;
		}
		// Instanciate the list to process
		CATISpecObject de_so_lst = so.instanciate(STARTUP_DE_LST, container);

		int len = effectivitys.length;
		cfgTraces.println("Set Value: Nombre de DomainEffectivity " + len);
		// An empty array gives null.
		if (0 == len) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			cfgTraces.println("Set Value: element " + i);
			// Process each element separately
			CATISpecObject de_so = DomainEffectivityToSpecObject(effectivitys[i]);
			// Array index i goes to label i+1, and a null element stores null at that label.
			CfgSOManager.setSOListValue(de_so_lst, so_tofrom_de_lst, de_so, i+1);
		}
		cfgTraces.println("Exit DomainEffectivitySeqToSpecObjectList !!");

		return de_so_lst;
	}


	/**
	 * This function performs the reverse operation of the previous one.
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#DomainEffectivitySeqToSpecObjectList(NlsDomainEffectivity[])
	 * @param de_so_lst  The list of SpecObject's to process.
	 * @return NlsDomainEffectivity[] The list of NlsDomainEffectivity's that is returned.
	 */
	public static NlsDomainEffectivity[] DomainEffectivitySeqFromSpecObjectList(CATISpecObject de_so_lst) {
		// Always check the validity of the argument
		if (null == de_so_lst) {
			cfgTraces.println("DomainEffectivitySeqFromSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("DomainEffectivitySeqFromSpecObjectList");

		// An empty list gives null.
		int len = CfgSOManager.getListSize(de_so_lst, so_tofrom_de_lst);
		cfgTraces.println("Get Value: Nombre de SpecObject " + len);
		if (0 == len) {
			return null;
		}
		NlsDomainEffectivity[] effectivity_lst = new NlsDomainEffectivity[len];
		// Labels run from 1 to len, and label i fills array index i-1.
		for (int i = 1; i < len+1; i++) {
			cfgTraces.println("Get Value: element " + i);
			CATISpecObject de_so = CfgSOManager.getSOListValue(de_so_lst, so_tofrom_de_lst, i);
			effectivity_lst[i-1] = DomainEffectivityFromSpecObject(de_so);
		}
		cfgTraces.println("Exit DomainEffectivitySeqFromSpecObjectList !!");

		return effectivity_lst;
	}


	/**
	 * This functions performs the sampe operation as DomainEffectivitySeqToSpecObject
	 * but n a list instead of individual objects.
	 * Refer to this method for details about the processing.
	 * @param effectivitys
	 * @return CATISpecObject The list of SpecObject's obtained from the 
	 * corresponding list of NlsDomainEffectivity.
	 */
	public static CATISpecObject DomainEffectivitySeqSeqToSpecObjectList(NlsDomainEffectivity[][] effectivitys) {
		// Always check the validity of the argument
		if (null == effectivitys) {
			cfgTraces.println("DomainEffectivitySeqSeqToSpecObjectList argument null.");
			return null;
		}
		cfgTraces.println("DomainEffectivitySeqSeqToSpecObjectList");

		// Find starting place
		CATISpecObject so = null;
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			so = ((CATISessionManagment)container).getSession().findStartUp(
				STARTUP_DE_LST_LST, STARTUP_DE_LST_LST, container);
		} catch(CATSpecStartUpNotFoundException e) { 
			System.out.println("startup StreamerlstlstDomainEffectivity not found !!!!");
			CommonSupport.hideWaitingCursor ();
			cfgTraces.println("Exit");
			return null;
		}
		// Instanciate the list to be processed
		CATISpecObject de_so_lst_lst = so.instanciate(STARTUP_DE_LST_LST, container);

		int len = effectivitys.length;
		cfgTraces.println("Set Value: Nombre de DomainEffectivitySeq " + len);
		// An empty outer array gives null after the list has been instantiated.
		if (0 == len) {
			return null;
		}
		for (int i = 0; i < len; i++) {
			cfgTraces.println("Set Value: element " + i);
			// Process each element individually
			CATISpecObject lst = DomainEffectivitySeqToSpecObjectList(effectivitys[i]);
			CfgSOManager.setSOListValue(de_so_lst_lst, so_tofrom_de_lst_lst, lst, i+1);
		}
		cfgTraces.println("Exit DomainEffectivitySeqSeqToSpecObjectList !!");

		return de_so_lst_lst;
	}


	/**
	 * This function processes a DateCorba object and translates it into a
	 * SpecObject.
	 * For details on the processing, refer to CfgSODate class.
	 * @see com.lanvebex.vpm.infra.CfgSODate
	 * @param date_corba  The DateCorba object to process.
	 * @return CATISpecObject The SpecObject corresponding to the DateCorba object.
	 */
	public static CATISpecObject DateCorbaToSpecObject(DateCorba date_corba) {
		cfgTraces.println("&& DateCorbaToSpecObject && START &&");
		// Always check the validity of the argument
		if (null == date_corba) {
			cfgTraces.println("&& DateCorbaToSpecObject argument null.");
			return null;
		}
		cfgTraces.println("&& in Year  : " + date_corba.year);
		cfgTraces.println("&& in Month : " + date_corba.month);
		cfgTraces.println("&& in Day   : " + date_corba.day);
		// Rebuilds a java.util.Date from the CORBA fields with the deprecated constructor, which
		// takes a year offset from 1900 and a zero-based month and works in the default time zone.
		// For 2005-03-14 this calls Date(105, 2, 14). Hour, minute and second are not copied, so
		// the stored date always falls at local midnight.
		Date date = new Date(date_corba.year-1900, date_corba.month-1, date_corba.day);
		cfgTraces.println("&& resulting Date : " + date.toString());
		CfgSODate date_so = CfgSODate.createSODate(date);
		cfgTraces.println("&& DateCorbaToSpecObject && EXIT &&");

		return date_so;
	}


	/**
	 * This functions performs the reverse processing of
	 * DateCorbaToSpecObject().
	 * @see com.lanvebex.vpm.config.services.CfgStreamer#DateCorbaToSpecObject(DateCorba)
	 * @param date_so  The date to process
	 * @return DateCorba containing the same information in Corba format.
	 */
	public static DateCorba DateCorbaFromSpecObject(CATISpecObject date_so) {
		cfgTraces.println("\u00a4\u00a4 DateCorbaFromSpecObject \u00a4\u00a4 START \u00a4\u00a4");
		// Always check the validity of the argument
		if (null == date_so) {
			cfgTraces.println("\u00a4\u00a4 DateCorbaFromSpecObject argument null.");
			return null;
		}
		CfgSODate date_box = null;
		try {
			// Only CfgSODate instances carry a date; any other SpecObject makes the cast throw,
			// and the method then returns null instead of propagating the exception.
			date_box = (CfgSODate)date_so;
		} catch(Exception e) {
			cfgTraces.println("\u00a4\u00a4 The SpecObject is not a CfgSODate.");
			return null;
		}
		// The month and day read below come from the same Date whose time decides the year test,
		// so all three fields describe one instant.
		Date date = date_box.getDate();
		cfgTraces.println("\u00a4\u00a4 resulting Date : " + date.toString());
		DateCorba date_corba = new DateCorba();
		// A date not after the epoch is reported with year -1
		date_corba.year  =
			(0L < date.getTime()) ? date.getYear()+1900 : -1;
		date_corba.month = date.getMonth()+1;
		date_corba.day   = date.getDate();
		// The time of day is always zeroed, which matches DateCorbaToSpecObject dropping it on the
		// way in, so a date written and read back keeps only year, month and day.
		date_corba.hour  = 0;
		date_corba.min   = 0;
		date_corba.sec   = 0;

		cfgTraces.println("\u00a4\u00a4 Get integer Year  : " + date_corba.year);
		cfgTraces.println("\u00a4\u00a4 Get integer Month : " + date_corba.month);
		cfgTraces.println("\u00a4\u00a4 Get integer Day   : " + date_corba.day);
		cfgTraces.println("\u00a4\u00a4 Exit DateCorbaFromSpecObject \u00a4\u00a4 EXIT \u00a4\u00a4");

		return date_corba;
	}

}
