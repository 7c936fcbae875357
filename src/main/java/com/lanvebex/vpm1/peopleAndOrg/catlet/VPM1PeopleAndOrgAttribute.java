/*
 * Describes one people-and-organization attribute. It adds type, display and edit flags and a list
 * of OIDs to the base VPM1Attribute definition, and the Column_ constants hold fixed name strings.
 * Both constructors hand the definition to the superclass; the longer one also sets the type and
 * four flags, and getClone rebuilds a copy through it. The OID setters change the list only while
 * _IsCoid is true, each call replacing the whole list. getOIDs returns a copy of the list, or null
 * when it is empty, and getOID returns a value only when exactly one OID is held. Every method
 * writes its name to a trace channel.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1Attribute;

import java.util.Vector;

/**
 *  Class for people and organization catlet attributes
 *
 */

public class VPM1PeopleAndOrgAttribute  extends VPM1Attribute {

	/**
	 * Trace channel shared by all methods here; each method writes its own name to it when called.
	 */
	private Trace vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

	/**
	 * The flags are public and can be set directly; no constructor sets _Single, _IsCoid or
	 * _Upper, so they start false.
	 */
	public String _Type = null;
	public boolean _Mandatory = false;
	public boolean _Modifiable = false;
	public boolean _MultiValue = false;
	public boolean _Show = false;
	public boolean _Single = false;
	public boolean _IsCoid = false;
	public boolean _Upper = false;

	/**
	 * Filled only through setOIDs or setOID, which clear it first, so it never mixes values from
	 * two calls.
	 */
	private Vector _OID = new Vector();
	
	public static final String Column_id = "id";
	public static final String Column_description = "description";
	public static final String Column_manager = "manager";
	public static final String Column_name = "name";
	public static final String Column_relating_org = "relating_org";
	public static final String Column_site = "site";
	public static final String Column_address = "address";
	public static final String Column_belongs_to = "belongs_to";
	public static final String Column_relating_role = "relating_role";
	public static final String Column_OID = "OID";
	public static final String Column_profiles = "profiles";
	public static final String Column_first_name = "first_name";
	public static final String Column_last_name = "last_name";
	public static final String Column_phone_number = "phone_number";
	public static final String Column_email = "email";
	public static final String Column_current_role = "current_role";
	public static final String Column_application = "application";
	public static final String Column_func = "func";
	public static final String Column_command = "command";
	public static final String Column_owner = "owner";
	public static final String Column_USER_NAME = "USER_NAME";
	public static final String Column_ENV = "ENV";
	public static final String Column_MACRO_NAME = "MACRO_NAME";
	public static final String Column_group_type = "group_type";
	public static final String Column_data_cluster = "data_cluster";
	public static final String Column_licences = "licences";
	public static final String Column_role = "role";
	public static final String Column_roles = "roles";
	public static final String Column_person = "person";
	public static final String Column_password = "password";
	public static final String Column_process = "process";
	public static final String Column_TYPE = "TYPE";
	public static final String Column_organization = "organization";
	public static final String Column_data_group = "data_group";
	public static final String Column_profile = "profile";
	public static final String Column_people = "people";
	public static final String Column_entity_owner = "entity_owner";
	public static final String Column_entity_table = "entity_table";
	public static final String Column_entity_view = "entity_view";
	public static final String Column_entity_owner_view = "entity_owner_view";
	public static final String Column_entity_table_view = "entity_table_view";
	public static final String Column_entity_owner_mand = "entity_owner_mand";
	public static final String Column_entity_table_mand = "entity_table_mand";
	public static final String Column_expression = "expression";
	public static final String Column_C_RESPONSIBLE = "C_RESPONSIBLE";
	public static final String Column_C_ORG_RESPONSIBLE = "C_ORG_RESPONSIBLE";
	public static final String Column_MyData = "MyData";
	public static final String Column_MyOrgData = "MyOrgData";
	public static final String Column_AllData = "AllData";
	public static final String Column_entity_domain = "entity_domain";
	

	/**
	 *  The class constructor
	 *
	 */
	public  VPM1PeopleAndOrgAttribute(String	p_attribute_name, 
			String	p_attribute_alias, 
			String	p_table_name, 
			String	p_table_alias, 
			String	p_env_file_name, 
			String	p_object_name, 
			String	p_object_alias, 
			String	p_type, 
			String[] p_authorized_values, 
			String[] p_synonym_values, 
			String	p_default_value,
			String[] p_query_operators) {
		
		// This constructor leaves _Type null and every flag false.
		super(	p_attribute_name, 
				p_attribute_alias, 
				p_table_name, 
				p_table_alias, 
				p_env_file_name, 
				p_object_name, 
				p_object_alias, 
				p_type, 
				p_authorized_values, 
				p_synonym_values, 
				p_default_value, 
				p_query_operators);


		vpmTrace.println	( "VPM1PeopleAndOrgAttribute::VPM1PeopleAndOrgAttribute"	) ;
	}

	 /**
	 *  The class constructor
	 *
	 */
	public  VPM1PeopleAndOrgAttribute(String	p_attribute_name, 
			String	p_attribute_alias, 
			String	p_table_name, 
			String	p_table_alias, 
			String	p_env_file_name, 
			String	p_object_name, 
			String	p_object_alias, 
			String	p_type, 
			String[] p_authorized_values, 
			String[] p_synonym_values, 
			String	p_default_value,
			String[] p_query_operators,
			String type, 
			boolean mandatory,
			boolean modifiable, 
			boolean multiValue, 
			boolean show) {

		super(p_attribute_name, 
				p_attribute_alias, 
				p_table_name, 
				p_table_alias, 
				p_env_file_name, 
				p_object_name, 
				p_object_alias, 
				p_type, 
				p_authorized_values, 
				p_synonym_values, 
				p_default_value, 
				p_query_operators);

		vpmTrace.println	( "VPM1PeopleAndOrgAttribute::VPM1PeopleAndOrgAttribute"	) ;

		// Only the type and four of the flags come from parameters; _Single, _IsCoid and _Upper
		// keep their current values.
		_Type = type;
		_Mandatory = mandatory;
		_Modifiable = modifiable;
		_MultiValue = multiValue;
		_Show = show;
	}

	/**
	* Get Alias for this option
	*/
	public String getAlias(){
		vpmTrace.println( "VPM1PeopleAndOrgAttribute::getAlias"    ) ;
		return _Alias;
	}

	/**
	* Get Name for this option
	*/
	public String getName(){
		vpmTrace.println( "VPM1PeopleAndOrgAttribute::getName"    ) ;
		return _Name;
	}

	/**
	* create the clone of this option
	*/
	public VPM1PeopleAndOrgAttribute getClone(){
		// The copy goes through the longer constructor, so _Single, _IsCoid, _Upper and the OID
		// list are not carried over; the clone has those flags false and an empty list.
		return new VPM1PeopleAndOrgAttribute(_Name, _Alias, _TableName, _TableAlias, _Env, _ObjectName, _ObjectAlias, _DBType, _AuthorizedValue, _SynonymeValue, _DefaultValue, _QueryOperator, _Type, _Mandatory, _Modifiable, _MultiValue, _Show);
	}

	/**
	* set if the value of this option is uniq
	*/ 
	public void setSingle(boolean z){
		vpmTrace.println( "VPM1PeopleAndOrgAttribute::setSingle "+z ) ;
		_Single = z;
	}

	/**
	* return if the value of this option is uniq
	*/
	public boolean getSingle(){
		vpmTrace.println( "VPM1PeopleAndOrgAttribute::getSingle "+_Single ) ;
		return _Single;
	}
 
	/**
	* set the OIDs of the list of value of this option
	*/
	public void setOIDs(String oids[]){
		vpmTrace.println( "VPM1PeopleAndOrgAttribute::setOIDs" ) ;
		// While _IsCoid is false the call is ignored and the list keeps its old content; because
		// no constructor sets the flag, this is the case until it is set directly.
		if(_IsCoid)
		{
			// The list is cleared before the new values are added, so a null array leaves it
			// empty; setOIDs({"a","b"}) followed by getOIDs returns a two-element array.
			_OID.removeAllElements();
			if(oids != null)
			{
				int nNbVal = oids.length;
				for(int i=0;i<nNbVal;i++)
				_OID.addElement(oids[i]);
			}
		}
	}

	/**
	* set the single OID of this option
	*/
	public void setOID(String oid){
		vpmTrace.println( "VPM1PeopleAndOrgAttribute::setOID" ) ;
		if(_IsCoid)
		{
			// Passing null clears the list, after which getOID and getOIDs both return null.
			_OID.removeAllElements();
			if(oid != null)
			_OID.addElement(oid);
		}
	}

	/**
	* return the OIDs of the list of value of this option in array format
	*/
	public String[] getOIDs(){
		vpmTrace.println( "VPM1PeopleAndOrgAttribute::getOIDs" ) ;			
		String result[] = null;
		int nNbOID = _OID.size();
		// An empty list gives null, not a zero-length array, so callers must test for null.
		if(nNbOID > 0)
		{
			result = new String[nNbOID];
			// The values go into a new array, so changing the returned array does not alter the
			// stored list.
			_OID.copyInto(result);
		}
		return result;
	}

	/**
	* return the OID of this option when it holds exactly one, null otherwise
	*/
	public String getOID(){
		vpmTrace.println( "VPM1PeopleAndOrgAttribute::getOID" ) ;
		String result = null;
		// With two entries, for example after setOIDs({"a","b"}), the result is null; it is also
		// null when _IsCoid has been switched off, even if the list still holds one entry.
		if(_IsCoid && (_OID.size() == 1))
		result = (String)_OID.elementAt(0);
		return result;
	}
}
