/*
 * Declares the same remote operations as Query, with the same names and argument order. Every
 * string argument and result is an NlsString instead, and failures are declared as
 * NLSVPMServerException. A caller obtains an implementation from QueryNLSHelper.bind or narrow, or
 * from QueryManagerNLS.create.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS;

import com.lanvebex.catweb.base.util.NlsString;

public interface QueryNLS extends org.omg.CORBA.Object {

   
        /**
         * Organization is first and identifier second here, whereas getListOfRoles and
         * getListOfOrganizations start with identifier, so positional calls must match each
         * signature.
         */
        public NlsString[][] getListOfPeople(NlsString  organization ,
                                  NlsString  identifier ,
                                  NlsString  patternName ,
                                  short  patternType ) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;

     public abstract NlsString[][]  getListOfRoles(NlsString  identifier ,                          NlsString  Organization ,  NlsString  patternName ,  short  patternType )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
      /**
       * Accepts only an identifier and a pattern name, with no organization or pattern type
       * argument.
       */
      public abstract NlsString[][]  getRoleByNameAndOrg(NlsString  identifier ,  NlsString  patternName )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
      /**
       * This query method alone has no throws clause, so callers need not catch
       * NLSVPMServerException. Unchecked CORBA system exceptions can still escape from it.
       */
      public abstract NlsString[][]  getRootOrganizations();

 public abstract NlsString[][]  getListOfOrganizations(NlsString  identifier ,                            NlsString  parent ,  NlsString  patternName ,  short  patternType )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
     
      public abstract NlsString[][]  getListOfProcesses(NlsString  identifier ,
                                                   NlsString  Organization ,
                                                   NlsString  patternName )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
      public abstract NlsString[][]  getListOfPrivileges(NlsString  identifier ,
                                                     NlsString  Organization ,
                                                     NlsString  patternName )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
      /**
       * Returns a single one-dimensional row built from the attrCand array, whereas the list
       * methods return tables.
       */
      public abstract NlsString[]  getPrivilegeByAllAttributes(NlsString[]  attrCand )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
      public abstract NlsString[]  getProcessByAllAttributes(NlsString[]  attrCand )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
      public abstract NlsString[][]  getListOfProcessesGroups(NlsString  identifier )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
      /**
       * Returns a short rather than a table, as checkLogin below also does with a people ID,
       * password and organization ID.
       */
      public abstract short  checkAccess(NlsString  peopleID ,   NlsString  roleID ,  NlsString  organizationID ,   NlsString  processID
                                  ,   NlsString  privilegeID ,  NlsString  objectID ,   NlsString  accessID )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
	  public abstract short  checkLogin(NlsString  peopleID ,  NlsString  peoplePwd ,  NlsString  organizationID )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
	  
	  public NlsString[] getIdPeoples() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
	  public NlsString[] getIdOrga() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
	  public NlsString[] getNameRoles() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
	  

	  		public  void cancel()  throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;
        public  void destroy()  throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException;

	Object _deref();
	} // QueryNLS
