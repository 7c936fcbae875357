/*
 * Declares the remote operations a client calls on a CORBA reference for login, user role,
 * project, environment and type lookups. Most results come back through holder parameters,
 * following the CORBA out-parameter convention: the caller passes a holder and reads its value
 * field after the call returns. Every operation except _deref declares VPMServerException.
 * References to this interface are obtained and converted through NlsSecurityManagerHelper and
 * carried in NlsSecurityManagerHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

public interface NlsSecurityManager extends org.omg.CORBA.Object {
    /**
     * Returns an int and also fills the passed sequence holder, so one call gives the caller two
     * results.
     */
    public int securityLogin(NLSStringSeqHolder nLSStringSeqHolder) throws VPMServerException;
    public NlsString[] setUserRole(NlsString nlsString) throws VPMServerException;
    public void GetListOfProjects(NLSStringSeqHolder nLSStringSeqHolder) throws VPMServerException;
    public void SetProject(NlsString nlsString) throws VPMServerException;
    public void GetCurrentProject(NlsStringHolder nlsStringHolder) throws VPMServerException;
    public void GetListOfEnvironments(NLSStringSeqHolder nLSStringSeqHolder) throws VPMServerException;
    public void SetEnvironment(NlsString nlsString) throws VPMServerException;
    public void GetCurrentEnvironment(NlsStringHolder nlsStringHolder) throws VPMServerException;
    /**
     * One call fills both sequence holders; the caller reads both value fields afterwards.
     */
    public void GetListOfBasicTypes(NLSStringSeqHolder nLSStringSeqHolder, NLSStringSeqHolder nLSStringSeqHolder1) throws VPMServerException;
    public void GetListOfBasicTypesFromEnvironment(NlsString nlsString, NLSStringSeqHolder nLSStringSeqHolder, NLSStringSeqHolder nLSStringSeqHolder1) throws VPMServerException;
    public void GetListOfRealTypesFromEnvironment(NlsString nlsString, NLSStringSeqHolder nLSStringSeqHolder, NLSStringSeqHolder nLSStringSeqHolder1) throws VPMServerException;
    public void GetListOfEnvironmentFromBasicType(NlsString nlsString, NLSStringSeqHolder nLSStringSeqHolder, NLSStringSeqHolder nLSStringSeqHolder1) throws VPMServerException;
    public void GetEnvironmentAlias(NLSStringSeqHolder nLSStringSeqHolder, NLSStringSeqHolder nLSStringSeqHolder1) throws VPMServerException;
    public void GetListOfRealTypesFromBasicType(NlsString nlsString, NLSStringSeqHolder nLSStringSeqHolder, NLSStringSeqHolder nLSStringSeqHolder1) throws VPMServerException;
    /**
     * Takes two input strings and fills two sequence holders with the result.
     */
    public void GetListOfRealTypesFromBasicTypeAndEnvironment(NlsString nlsString, NlsString nlsString1, NLSStringSeqHolder nLSStringSeqHolder, NLSStringSeqHolder nLSStringSeqHolder1) throws VPMServerException;
    /**
     * Takes one input string and returns three separate results through the three string holders.
     */
    public void ComputeBasicTypeAndEnvironment(NlsString nlsString, NlsStringHolder nlsStringHolder, NlsStringHolder nlsStringHolder1, NlsStringHolder nlsStringHolder2) throws VPMServerException;
    public void GetSavedEnvironment(NlsString nlsString, NlsStringHolder nlsStringHolder) throws VPMServerException;
    /**
     * Unlike the other operations, this one declares no VPMServerException.
     */
    public Object _deref();
}
