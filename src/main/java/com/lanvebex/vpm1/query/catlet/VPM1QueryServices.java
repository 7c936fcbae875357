/*
 * Builds queryable attribute descriptions for a classic VPM1 entity. It derives a startup type
 * name from the system, environment and table. It then gets the environment's container from the
 * portal access model, finds that startup in the container's session and lists its attribute keys.
 * Keys whose names contain the table name are kept, except those containing "$" and three named
 * responsibility or component columns. Each kept key becomes a VPM1QueryAttribute with a format
 * name, its table prefix removed and a fixed list of comparison operators. The method returns null
 * when the environment or the startup cannot be found.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecInstanceRemovedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1Entity;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

import java.util.Vector;

public class VPM1QueryServices {

	private static Trace VpmTrace = Trace.getInstance("VPM1QueryCATlet");

	/**
	 * Format names stored in each VPM1QueryAttribute, chosen from the attribute key's type code.
	 */
	private static final  String db_type_string = new String("STRING");
	private static final  String db_type_integer = new String("INTEGER");
	private static final  String db_type_double = new String("DOUBLE");

	/**
	 * Any attribute name containing this character is excluded from the result.
	 */
	private static final  String dollar = new String("$");

	/**
	 * These three names are excluded by exact match, even though they may contain the table name.
	 */
	private static final  String resp = new String("C_RESPONSIBLE");
	private static final  String org_resp = new String("C_ORG_RESPONSIBLE");
	private static final  String compid_data = new String("C_COMPID_DATA");

//	-----------------------------------------------------------------------


	public static VPM1QueryAttribute[] getQueryAttributes(VPM1Entity vpm1Entity) {
		VpmTrace.println("VPM1QueryServices::getQueryAttributes");

		// The entity's owner is used as the environment name for both the startup lookup and the
		// container lookup.
		String env = vpm1Entity.getOwner();
		String table = vpm1Entity.getTable();
		VpmTrace.println("Env = " + env);
		VpmTrace.println("Table = " + table);

		String system = vpmPAMServices.CLASSIC_VPM1;
		String startup = TypeHelper.getStartUpFrom(system, env, table);
		VpmTrace.println("SU = " + startup);

		// The access model for the classic VPM1 system provides the environment containers.
		PortalAccessModel pam = (PortalAccessModel) PortalAccessManager.getPortalAccessManager().getPortalAccessModel(system);
		CATSpecContainer physical_container = null;
		CATSession session = null;

		try {
			// If the environment is unknown, the failure is traced and null is returned, not an
			// empty array.
			physical_container = (CATSpecContainer) pam.getEnvironment(env);
		} catch (PortalAccessException e1) {
			if (VpmTrace.getActive())
				e1.printStackTrace();
			VpmTrace.println("Container not found for the environment: " + env);
			return null;
		}


		// The container's session is used to locate the startup object.
		session = ((CATISessionManagment) physical_container).getSession();
		CATSpecObject pdmstartup = null;
		CATISpecAttrKey[] listarkey = null;
		try {
			// The startup is searched for by name under the "CATPDMObject" type within this
			// container; if it is not found, null is returned.
			pdmstartup = (CATSpecObject) session.findStartUp(startup,"CATPDMObject",physical_container);
		} catch (CATSpecStartUpNotFoundException e) {
			if (VpmTrace.getActive())
				e.printStackTrace();
			VpmTrace.println("Startup [" +startup+ "] not found in [" +env+ "].");
			return null;
		}
		try {
			// If the startup was removed, the exception is printed only while tracing is active,
			// and listarkey keeps its earlier value.
			listarkey = pdmstartup.listAttrKeys();
		} catch (CATSpecInstanceRemovedException e) {
			if (VpmTrace.getActive())
				e.printStackTrace();
		}
		int size = listarkey.length;
		Vector data = new Vector();
		for (int i=0; i<size; i++) {
			String my_name = listarkey[i].getName();
			VpmTrace.println("Att = " + my_name);

			// Keep the table's own attributes, skipping system and responsibility columns
			if ( my_name.contains(table)
					&& !my_name.contains(dollar)
					&& !my_name.equals(org_resp)
					&& !my_name.equals(resp)
					&& !my_name.equals(compid_data)
			) {
				byte my_type = listarkey[i].getType();
				VpmTrace.println("type = " + my_type);
				String my_format = null;
				// Any type code other than the three tested here leaves my_format null.
				if (my_type==18) {
					my_format = db_type_string;
				} else if (my_type==28) {
					my_format = db_type_integer;
				} else if (my_type==7) {
					my_format = db_type_double;
				}

				// Every kept attribute gets the same operator list, whatever its type.
				String[] my_mathsigns = {"=", ">", "<", "<>", ">=", "<=", "like", "is null"};
				// Drops the table name and one character after it: for a 4-character table name,
				// characters from index 5 onward are kept.
				String real_name = my_name.substring(table.length()+1);
				VpmTrace.println("Name = " + real_name);

				// The stripped name, table, environment, format and operator list are passed in;
				// every other slot gets an empty array or null.
				VPM1QueryAttribute temp = new VPM1QueryAttribute(real_name,real_name,table,table,env,table,table,my_format,new String[0],new String[0],null,my_mathsigns,null,null,null,null);
				data.add(temp);
			}
		}
		// The Vector is copied into a typed array, so when no key matches, the result is a
		// zero-length array rather than null.
		VPM1QueryAttribute[] dataArray = new VPM1QueryAttribute[data.size()];
		data.toArray(dataArray);
		return dataArray;
	}
}
