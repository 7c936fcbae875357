/*
 * Two static helpers each build a server command through ENOVBaseCommand with a token provider,
 * set the user parameters, execute it and read back one string-list result. getUserRoles copies
 * that list into a String array. setCurrentRole sends both user and role, then turns each returned
 * string into a Vector of its dot-separated tokens. Exceptions from parameter setup and result
 * lookup are printed and processing continues, while an execution failure prints the command's
 * return code and ends the call early. Each call creates its own command, so no state is kept
 * between calls.
 */
package com.lanvebex.vpm.security;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.vpm.infra.ENOVBaseCommand;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVExecutionFailureException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;

import java.util.StringTokenizer;
import java.util.Vector;

public final class ENOVMULogonServices {
   /**
    * Roles come back in the order of the command's result list, so an empty list gives an empty
    * array and a failed execution gives null.
    */
   public static final String[] getUserRoles(final String UserName, final ServerTokenProvider serverProvider0) {
        
        final ENOVIBaseCommand aRolesCmd = ENOVBaseCommand.createCommand("VDA_ENOVGetListOfRoles", serverProvider0);
        
        try {
            aRolesCmd.setParameter("iUserName", UserName);
        }
        catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        }
        
        try {
            // Command execution
            aRolesCmd.execute();
        } catch (ENOVExecutionFailureException e) {
            e.printStackTrace();
            // A failed execution is logged and the method returns null without reading the
            // result list.
            try {
                // getRC is read only here, after a failed execution, to report the command's
                // return code; if that lookup fails too, its exception is only printed.
                System.err.println("Test Execution Failure exception!!! Returned HRESULT = " + aRolesCmd.getRC());
                System.err.println("Don't worry, this error was just generated for testing purpose....");
            } catch (ENOVNoSuchDefinitionException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        // ****************************************************************
        // Get Parameters
        // ****************************************************************
        String[] theRoles = null;
        CATStringList aStringList = null;
        try {
            aStringList =aRolesCmd.getStringListResult("oListOfRoles");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
        }
        // The array takes its size from the list, and element i goes to index i, so a list of
        // three roles gives an array of length three.
        int index = aStringList.size();
        theRoles = new String[index];
        for(int i = 0; i < index; i++)
            theRoles[i] = (String) aStringList.get(i);
        
        return theRoles;
    }
    
    
    /**
     * Unlike getUserRoles, a failed execution yields an empty Vector rather than null, so callers
     * get a Vector back whenever execute throws ENOVExecutionFailureException.
     */
    public static final Vector setCurrentRole(String UserName, String theRole, final ServerTokenProvider serverProvider0){
        
        final ENOVIBaseCommand aRoleCmd = ENOVBaseCommand.createCommand("VDA_ENOVSetUserAndRole", serverProvider0);
        
        try {
            aRoleCmd.setParameter("iUserName", UserName);
            aRoleCmd.setParameter("iRoleName", theRole);
        }
        catch (ENOVDefinitionAlreadyExistsException e) {
            e.printStackTrace();
        }
        try {
            // Command execution
            aRoleCmd.execute();
        } catch (ENOVExecutionFailureException e) {
            e.printStackTrace();
            try {
                System.err.println("Test Execution Failure exception!!! Returned HRESULT = " + aRoleCmd.getRC());
                System.err.println("Don't worry, this error was just generated for testing purpose....");
            } catch (ENOVNoSuchDefinitionException e1) {
                e1.printStackTrace();
            }
            return new Vector(0);
        }

        // ****************************************************************
        // Get Parameters
        // ****************************************************************
        CATStringList aStringList = null;
        try {
            aStringList =aRoleCmd.getStringListResult("oGrantedProcesses");
        } catch (ENOVNoSuchDefinitionException e) {
            e.printStackTrace();
        }

        int index = aStringList.size();
        // The initial capacity matches the number of returned strings, and the outer Vector
        // receives one inner Vector per string.
        Vector theGrantedProcesses = new Vector(index);
        Vector eachGrantedProcess;
        String grantedProcessPerRole;

        
        synchronized(theGrantedProcesses){
            for(int i = 0; i < index; i++)
                {
                    // Each granted process is split into its dot-separated parts
                    eachGrantedProcess = new Vector(4);
                    grantedProcessPerRole = (String) aStringList.get(i);                
                    // For example, "a.b.c" yields the three elements a, b and c, and a string
                    // without dots yields one element. StringTokenizer skips empty tokens, so
                    // "a..b" yields only a and b.
                    StringTokenizer stk = new StringTokenizer(grantedProcessPerRole, ".");
                    while(stk.hasMoreTokens()) {
                        eachGrantedProcess.addElement(stk.nextToken());
                    }
                    theGrantedProcesses.addElement(eachGrantedProcess);
                }
        }
        // The result uses raw Vectors, so callers must cast each inner element to String.
        return theGrantedProcesses;
    }
    



}
