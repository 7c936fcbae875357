/*
 * Wraps one query descriptor for a session. The constructor loads the descriptor through
 * queryDescriptorProperties and keeps its arrays and tables. getTypes resolves the described types
 * against the DataDriverManager and caches them, and ExtractData fetches leaves for one type and
 * filters them. Type resolution first takes every type of each whole driver, then fetches each
 * remaining (type, driver) pair by uuid. Filtering picks the filter list by the type's
 * "name@driver" key and the environment of the first fetched leaf, and keeps leaves that pass
 * every "=" and "LIKE" filter.
 */
package com.lanvebex.catweb.query_impl.databackend;

import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;
import java.util.Vector;

public class querySession
{
String filename = "";

queryDescriptorProperties qDP = null;

String   [] types_id = null;
KeywordValue    [] drivers_id = null;
Hashtable        types_to_drivers = null; 
String      [] whole_drivers =null;

String name = "";
Hashtable typedriver_to_filters = new Hashtable();
String preferredQuery = "";
/**
 * Cached result of getTypes; null until the first call.
 */
PEType  [] resultingTypes = null;

/**
 * If loading fails, the session is named "error" and gets empty arrays and tables, so later calls
 * find no types and no filters instead of nulls; preferredQuery then stays empty.
 */
public querySession(String queryfile)
        {
        filename = queryfile;

        
        try{
                qDP = new queryDescriptorProperties(filename);

                types_id = qDP.getTypesId();
                drivers_id = qDP.getDriversId();
                types_to_drivers = qDP.getTypesToDrivers();
                whole_drivers = qDP.getWholeDrivers();

                name = qDP.getName();

                typedriver_to_filters = qDP.getTypeDriverToFilter();

		preferredQuery = qDP.getPreferredQuery();
                }
        catch(Exception e)
                {
                e.printStackTrace();
                name = "error";
                qDP=null;
                types_id = new String[0];
                drivers_id = new KeywordValue[0];
                types_to_drivers = new Hashtable();
                whole_drivers = new String[0];
                typedriver_to_filters = new Hashtable();
                }
        }

public String getName(){return name;}
public String getPreferredQuery(){return preferredQuery;}

public PEType[] getTypes()
        { 
        //have to complete the list obtained from qDP by inquiring the drivers for types matching the keyword:value
        if (resultingTypes == null)
                {
                // The driver lookup runs only once; an empty result array is not null, so it is
                // cached as well.
                resultingTypes = initialize_types();
                }
        return resultingTypes;
        }

private PEType[] initialize_types()
        {
        Vector result = new Vector(0);
        // Holds "typeName:driverId" strings, used to skip pairs that a whole driver has already
        // supplied.
        Vector type_ids = new Vector(0); //concat (name,driver) gives id of the type uniq for the session.

        Vector respect_order = new Vector(0);

        // The driver manager is fetched by name from the global directory, and every driver call
        // below goes through it.
        DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");

        //process whole drivers at first:
        for(int i=0; i <whole_drivers.length; i++)
                {
                String driver_id = whole_drivers[i];
                PELeaf [] somepelfs = null;
                returnValue r1 = ddm.getAllTypeFor(driver_id,null);

		System.out.println("r1.getReturnValues():"+r1.getReturnValues());
		System.out.println("r1.getErrorCode():"+r1.getErrorCode());
		System.out.println("r1.getStatus():"+r1.getStatus());

                // Only an error code of 0 with a PEType[] result adds types; any other outcome is
                // passed over apart from the printouts.
                if ( r1.getErrorCode() == 0)
                        {
                        somepelfs = r1.getReturnValues();
                        PEType [] someptys = new PEType[0];
                        if (somepelfs instanceof PEType[])
                                {
                                someptys = (PEType[])somepelfs;
                                for(int j=0; j<someptys.length;j++)
                                        {
                                        String actual_id = someptys[j].getName()+":"+whole_drivers[i]; 
                                        type_ids.addElement(actual_id);
                                        result.addElement(someptys[j]);
                                        }
                                }
                        }
                }


        // process non-whole drivers.
        // only if no types of this name has been imported...

        for(int i=0; i<drivers_id.length; i++)
                {
                KeywordValue kv = drivers_id[i];
                // Built as type:driver from the descriptor pair so it matches the ids recorded
                // from whole drivers; for example, type X on driver D is skipped when D was a
                // whole driver that returned X.
                String idComposed = kv.getKeyword()+":"+kv.getValue();
                if (type_ids.contains(idComposed))
                        {
                        //import has been prefered by user. No need to import whole driver...
                        }
                else
                        {
                        PEType pty = null;
                        // The uuid is built from "default" and the type id; only the first
                        // returned leaf is used, cast to PEType.
                        returnValue r2 = ddm.getTypeByUuid(kv.getValue(),new defaultUuidImpl("default",kv.getKeyword()),null);

			System.out.println("r2.getReturnValues():"+r2.getReturnValues());
			System.out.println("r2.getErrorCode():"+r2.getErrorCode());
			System.out.println("r2.getStatus():"+r2.getStatus());

                        if ( r2.getErrorCode() == 0)
                                {
                                PELeaf   somepelf = null;
                                PELeaf[] somepelfs = r2.getReturnValues();

                                if (somepelfs != null)
                                  {
                                  pty = (PEType)somepelfs[0];
                                  String actual_id = pty.getName()+":"+kv.getValue(); 
                                  type_ids.addElement(actual_id);
                                  result.addElement(pty);
                                  }
                                }
                        }
                }
        PEType pety[] = new PEType[result.size()];
        result.copyInto(pety);
        return pety;
        }


public PELeaf[] ExtractData(Object context,PEType ty_e, String target)
        {
	// The raw leaves come from the data interface of the type's source driver, queried with the
	// caller's context and target.
	PELeaf[] raw = ty_e.getFrom().getDataIF().QueryRoot(context, ty_e, target);
	return applyFilters(raw,ty_e,target);
        }  

private PELeaf[] applyFilters(PELeaf[] raw,PEType ty_e, String target)
        {
        Vector result = new Vector(0);

        // This key has to equal the "type@driver" key written by queryDescriptorProperties, so the
        // driver's getName must return the descriptor's driver id.
        String real_id = ty_e.getName()+"@"+ty_e.getFrom().getName();

        System.out.println("real_id:"+real_id);

        Hashtable filters_for_type_driver = (Hashtable)typedriver_to_filters.get(real_id);

        System.out.println("hash:"+filters_for_type_driver);

        // With no leaves, or no filters stored for this type, the raw array is returned unchanged.
        if ((raw.length > 0) && (filters_for_type_driver != null))
                {
                // Every leaf is taken to share the first leaf's environment, and only that
                // environment's list is used; an environment with no list means an empty filter
                // set, so every leaf passes.
                String env_of_the_piece_of_peleaf = raw[0].getUuid().getEnv();

                System.out.println(">>>>>>>>>>>>>>>>>>>>>> env:"+env_of_the_piece_of_peleaf);

                Vector filters = (Vector) filters_for_type_driver.get(env_of_the_piece_of_peleaf);

                if ( null == filters) filters = new Vector(0);

                ElementOfQuery2 [] eoq2 = new ElementOfQuery2[filters.size()];
                filters.copyInto(eoq2);
                System.out.println("eoq2:"+eoq2);

                for(int i=0; i<raw.length; i++)
                        {
                        if (isOK(raw[i],eoq2)) result.addElement(raw[i]);
                        }

                PELeaf [] result2 = new PELeaf[result.size()];
                result.copyInto(result2);

                return result2;

                }
        else return raw;
        }

/**
 * Returns false at the first failing filter; operators other than "=" and "LIKE" are not checked,
 * so such filters always pass.
 */
private boolean isOK(PELeaf peleaf, ElementOfQuery2[] eoq2)
        {
        String [] values = peleaf.getAttributeValues();
        PEAttribute [] attrs = peleaf.getAttributes();

        Hashtable attributevalue = new Hashtable();

        for (int i=0; i<attrs.length;i++)
                {
                if (values[i] == null) values[i]="";
                // Names and values are stored with surrounding double quote characters, so a
                // filter's attribute, operand and operator must carry those quotes to match; an
                // attribute color with value red is stored as the quoted key color and the quoted
                // value red.
                attributevalue.put("\""+attrs[i].getName()+"\"","\""+values[i]+"\"");
                }

        for(int i=0;i<eoq2.length;i++)
                {
                String left=eoq2[i].getOperand();
                String right=(String) attributevalue.get(eoq2[i].getAttribute());
                String op=eoq2[i].getOperator();

                if (op.equals("\"=\""))
                        {
                        if (!left.equals(right)) return false;
                        }
                else
                if (op.equals("\"LIKE\""))
                        {
                        // a leaf without the filtered attribute does not match
                        String inner = (left.length() >= 2 && left.startsWith("\"") && left.endsWith("\"")) ? left.substring(1, left.length()-1) : left;
                        // LIKE strips one pair of surrounding quotes from the operand and searches
                        // for the rest inside the quoted value, so a quoted operand ab matches a
                        // stored quoted value xaby.
                        if (right == null || right.indexOf(inner) == -1) return false;
                        }
                }
        return true;
        }

}
