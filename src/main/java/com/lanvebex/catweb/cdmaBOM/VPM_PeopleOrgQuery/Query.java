/*
 * Declares the remote query operations as a CORBA object interface. A caller gets an
 * implementation from QueryHelper.bind or narrow, or from QueryManager.create, and then calls its
 * methods. The list methods take an identifier, an organization or parent, and a name pattern, and
 * they return two-dimensional string tables. The attribute lookups return a single row, and
 * checkAccess and checkLogin return a short.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

public  interface Query extends org.omg.CORBA.Object {


   
        /**
         * Organization comes first and identifier second here, while getListOfRoles and
         * getListOfOrganizations take identifier first, so positional arguments must follow each
         * signature.
         */
        public String[][] getListOfPeople(String  organization ,
                                  String  identifier ,
                                  String  patternName ,
                                  short  patternType ) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;

     public abstract String[][]  getListOfRoles(String  identifier ,                          String  Organization ,  String  patternName ,  short  patternType )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
      /**
       * Takes only an identifier and a pattern name, with no organization or pattern type
       * argument.
       */
      public abstract String[][]  getRoleByNameAndOrg(String  identifier ,  String  patternName )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
      /**
       * No other query method here lacks a throws clause, so callers need no catch for
       * VPMServerException. A failed remote call can still surface as an unchecked CORBA system
       * exception.
       */
      public abstract String[][]  getRootOrganizations();

 public abstract String[][]  getListOfOrganizations(String  identifier ,                            String  parent ,  String  patternName ,  short  patternType )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
     
      public abstract String[][]  getListOfProcesses(String  identifier ,
                                                   String  Organization ,
                                                   String  patternName )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
      public abstract String[][]  getListOfPrivileges(String  identifier ,
                                                     String  Organization ,
                                                     String  patternName )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
      /**
       * Takes the attrCand array and returns a single one-dimensional row, unlike the
       * table-returning list methods.
       */
      public abstract String[]  getPrivilegeByAllAttributes(String[]  attrCand )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
      public abstract String[]  getProcessByAllAttributes(String[]  attrCand )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
      public abstract String[][]  getListOfProcessesGroups(String  identifier )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
      public abstract short  checkAccess(String  peopleID ,   String  roleID ,  String  organizationID ,   String  processID
                                  ,   String  privilegeID ,  String  objectID ,   String  accessID )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
	  public abstract short  checkLogin(String  peopleID ,  String  peoplePwd ,  String  organizationID )throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
	  
	  public String[] getIdPeoples() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
	  public String[] getIdOrga() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
	  public String[] getNameRoles() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
	  

	  		public  void cancel()  throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;
        public  void destroy()  throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException;

	
	Object _deref();
	} // Query
