/*
 * Holds an attribute's name, alias and data type on top of DefaultBOObject; DefaultBOForm builds
 * these from prototype XML nodes and reads them back when writing its XML. The remaining accessors
 * return fixed defaults: no range, help or authorized values, read/write status 0, not mandatory,
 * and newInstance yields null.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;

/**
 * Implementation of a "Base Object" attribute.
 *
 */
public class DefaultBOAttributeDefinition extends DefaultBOObject implements BOAttributeDefinition {

  String alias;
  String datatype;

    /**
     * Creates a non initialized attribute.
     * @param att_name - Name of the attribute
     */
    public DefaultBOAttributeDefinition(String att_name) { 
		// A new DefaultBOuid is created for each attribute built from a name alone.
		super(new DefaultBOuid(), att_name); 
		}

    public DefaultBOAttributeDefinition(BOuid att_uid, String att_name) { 
		super(att_uid, att_name); 
		}

	public void setName(String bo_name) throws BOException {
		// Assigns the inherited field directly; nothing here throws despite the declared
		// BOException.
		this.bo_name = bo_name;
	}

	public void setDataType(String datatype) {
		this.datatype = datatype;
	}

	public String getDataType() throws BOException {
		return datatype;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() throws BOException {
		return alias;
	}

	public Object[] getRange() throws BOException {
		return null;
	}

	public int getRWStatus() throws BOException{
		return 0;
	}

	public boolean getMandatoryStatus() throws BOException{
		return false;
	}


	public Object[] getHelpValues() throws BOException{
		return null;
	}


	public Object[] getAuthorizedValues() throws BOException{
		return null;
	}

	public BOObject newInstance(BOUserExeContext exe_context, BOuid new_uid, String new_name) throws BOException {
		return null;
	}

}
