/*
 * Adds initializing by environment name with a boolean result, listing all environments, and
 * creating a context from a name, password and type.
 */
package com.lanvebex.catweb.databackend.dataType;


public interface EnvironmentIF2 extends EnvironmentIF {
	public boolean initialize(String inEnvName);

	public String[] getAllEnvironments();


	public void createContext(String inEnvName, String inPassword, String inType);

}
