package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.singleIDL.command.types.ComputeBasicTypeAndEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.GetCurrentEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfBasicTypes;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfBasicTypesFromEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfEnvironmentFromBasicType;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfEnvironments;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfRealTypesFromBasicType;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfRealTypesFromBasicTypeAndEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfRealTypesFromEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.GetSavedEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.SetSavedEnvironment;

/**
 * Thin wrappers over the type and environment commands. A failed command returns empty results
 * instead of throwing.
 */
public class EnvironmentModel extends VpmModel 
{
	
	public EnvironmentModel() 
	{
		// Passes the server host as envId, which is the second argument of the two-argument
		// constructor.
		this(CommonSupport.getClientId(), CommonSupport.getServerHost());
	}
	
	public EnvironmentModel(String clientId, String envId) 
	{
        super(clientId, envId);
	}
	
	/**
	 * Get the current environnement
	 */	
	public String getCurrentEnvironment() 
	{
		return GetCurrentEnvironment.getCurrentEnvironment();
    }
	
	/**
	 * Set the current environnement
	 */
	public void setEnvironment(String EnvironmentName) 
	{
		SetEnvironment.setEnvironment(EnvironmentName);
	}
	
	/**
	 * Get the saved environnement of the specified catlet
	 */
	public String getSavedEnvironment(String CatletName) 
	{
		return GetSavedEnvironment.getSavedEnvironment(CatletName);
	}
	
	/**
	 * Set the saved environnement for the specified catlet
	 */
	public void setSavedEnvironment(String CatletName, String EnvironmentName) 
	{
		SetSavedEnvironment.setSavedEnvironment(CatletName, EnvironmentName);
	}
	
	
	/**
	 * Get all the environments
	 */
	public String[] getListOfEnvironments() 
	{
		// On failure this returns null, unlike the other list getters, which return empty arrays.
		String[] result = null;
		GetListOfEnvironments temp = new GetListOfEnvironments();
		if (temp.execute())
			result = temp.getEnvironmentsNames();
		temp = null;
		return result;
	}
	
	/**
	 * get all the basic types
	 */
	public String[][] getListOfBasicTypes() 
	{
		// Row 0 holds names and row 1 holds aliases. On failure both rows have length 0 rather
		// than being null.
		String[][] result = new String[2][0];
		GetListOfBasicTypes temp = new GetListOfBasicTypes();
		if (temp.execute()) 
		{
			result[0] = temp.getBasicTypesNames();
			result[1] = temp.getBasicTypesAliases();
		}
		temp = null;
		return result;
	}
	
	/**
	 * Get all the basic types of the specified environment
	 */
	public String[][] getListOfBasicTypesFromEnvironment(String EnvironmentName) 
	{
		String[][] result = new String[2][0];
		GetListOfBasicTypesFromEnvironment list =
				new GetListOfBasicTypesFromEnvironment();
		if (list.execute(EnvironmentName)) 
		{
			result[0] = list.getBasicTypesNames();
			result[1] = list.getBasicTypesAliases();
		}
		list = null;
		return result;
	}
	
	/**
	 * Get all the real types of the specified environment
	 */
	public String[][] getListOfRealTypesFromEnvironment(String EnvironmentName) 
	{
		String[][] result = new String[2][0];
		GetListOfRealTypesFromEnvironment list = new GetListOfRealTypesFromEnvironment();
		if (list.execute(EnvironmentName)) 
		{
			result[0] = list.getRealTypesNames();
			result[1] = list.getRealTypesAliases();
		}
		list = null;
		return result;
	}
	
	/**
	 * get all the environment from a basic type
	 */
	public String[][] getListOfEnvironmentFromBasicType(String BasicTypeName) 
	{
		String[][] result = new String[2][0];
		GetListOfEnvironmentFromBasicType list = new GetListOfEnvironmentFromBasicType();
		if (list.execute(BasicTypeName)) 
		{
			result[0] = list.getEnvironmentNames();
			result[1] = list.getEnvironmentAliases();
		}
		list = null;
		return result;
	}
	
	/**
	 * get all the real types from a basic type
	 */
	public String[][] getListOfRealTypesFromBasicType(String BasicTypeName) 
	{
		String[][] result = new String[2][0];
		GetListOfRealTypesFromBasicType list =
				new GetListOfRealTypesFromBasicType();
		if (list.execute(BasicTypeName)) 
		{
			result[0] = list.getRealTypesNames();
			result[1] = list.getRealTypesAliases();
		}
		list = null;
		return result;
	}
	
	/**
	 * get all the real types coming from a basic type on a specified environment
	 */
	public String[][] getListOfRealTypesFromBasicTypeAndEnvironment(
			String BasicTypeName,
			String EnvironmentName) 
	{
		String[][] result = new String[2][0];
		GetListOfRealTypesFromBasicTypeAndEnvironment list =
				new GetListOfRealTypesFromBasicTypeAndEnvironment();
		if (list.execute(BasicTypeName, EnvironmentName)) 
		{
			result[0] = list.getRealTypesNames();
			result[1] = list.getRealTypesAliases();
		}
		list = null;
		// Of all these lookups, only this one translates the aliases, and it does so in place on
		// result[1].
		VPMNLSUtils.translateAlias(result[1]);
		return result;
	}
	
	/**
	 * compute the basic type and the environment from the specified real type. result[0]
	 * contains the Basic Type full name, result[1] the Basic Type alias, result[2]
	 * contains the environment
	 */
	public String[] computeBasicTypeAndEnvironment(String RealTypeName) 
	{
		// On failure all three entries stay null.
		String[] result = new String[3];
		ComputeBasicTypeAndEnvironment temp = new ComputeBasicTypeAndEnvironment();
		if (temp.execute(RealTypeName)) 
		{
			result[0] = temp.getBasicTypeName();
			result[1] = temp.getBasicTypeAlias();
			result[2] = temp.getEnvironment();
		}
	  	temp = null;
		return result;
	}
	
}
