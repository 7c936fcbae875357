/*
 * Runs commands on a PortalAccessModel obtained from vpmPAMServices and turns the replies into
 * VPM1QueryResult objects, string arrays, single strings or flags. Query, create and update calls
 * pass their PAResult to createLeavesResult, which copies the error data and, when the reply
 * carries a _QueryInstance attribute with a positive record count, parses its XML lines into
 * PELeaf entries. Grant, revoke, delete and save report only status. Most info getters share one
 * exchange: a tag processed by CryptBlackBox.cryptPassword goes in under _Info to the Init command
 * of BasicContainer, and the answer is read back from an output Hashtable key seeded before the
 * call.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Utility class for executing PNO request
 */
public class vpmPNOServices
{
  /**
   * Shared trace channel; every public method logs its own name here on entry, so the trace shows
   * the call sequence.
   */
  private static Trace vpmTrace = Trace.getInstance( "VPM1-Driver-Utils" );

  /**
   * Order matters: getPNOTypes hands non-admin callers only the first four entries (site, org,
   * role, person), so any type added for everyone must go before the process, privilege, profile
   * and datagroup types.
   */
  private static String[] PNOTypes =
  { vpmTypeServices.site_type, vpmTypeServices.org_type, vpmTypeServices.role_type, vpmTypeServices.person_type,
      vpmTypeServices.process_type, vpmTypeServices.privilege_type, vpmTypeServices.profile_type,
      vpmTypeServices.datagroup_type };

  /******************************************************************************
   *
   * Purpose : Gives types affected to PNO Query
   *
   * @return [String[]] PNO Types
   */
  /**************************************************************************/
  public static String[] getPNOTypes()
  {
    vpmTrace.println( "vpmPNOServices::getPNOTypes" );

    // Default for non-admin users, meaning a prefix of PNOTypes rather than a filtered subset.
    int nbTypes = 4;

    // Admins get the whole table, so with the current eight-entry array an admin receives 8 types
    // and anyone else receives 4.
    if ( vpmDataServices.isAdmin() )
      nbTypes = PNOTypes.length;

    vpmTrace.println( "Nb types = " + nbTypes );

    for ( int i = 0; i < nbTypes; i++ )
      vpmTrace.println( PNOTypes[ i ] );

    // A fresh array is returned, so callers that change it leave the static PNOTypes table as it
    // is.
    String[] types = new String[ nbTypes ];

    for ( int i = 0; i < nbTypes; i++ )
      types[ i ] = PNOTypes[ i ];

    return types;
  }

  /******************************************************************************
   *
   * Purpose : Query PNO
   *
   * @param iPAM
   *          [String] PAM name
   * @param iType
   *          [String] type to be requested
   * @param iQueryXml
   *          [String] User query (XML format)
   * @param iEnv
   *          [String] environment context name
   * @param attributesName
   *          [String[]] Type attributes name (without anything)
   *
   * @return [VPM1QueryResult] Query result: leaves and some variables returned by PNOQuery command
   */
  /**************************************************************************/
  public static VPM1QueryResult executeQuery(String iPAM, String iType, String iQueryXml, String iEnv,
      String[] attributesName)

  {
    vpmTrace.println( "vpmPNOServices::executeQuery" );

    // The PNOQuery command reads the list of attribute names from this input key.
    String QUERYSTREAM = "_QueryStream";

    PortalAccessModel pam = vpmPAMServices.getPAM( iPAM );
    Hashtable inputs = new Hashtable();
    Hashtable outputs = new Hashtable();

    // The attribute names go over as a string PAList; their order is the order the server is asked
    // for.
    inputs.put( QUERYSTREAM, new PAList( PAList.STRING, attributesName ) );

    vpmTypeServices vpmTypes = vpmTypeServices.get( iPAM );
    PEType currentType = vpmTypes.getType( iType );

    // The same PNOQuery command on Static_VPM1 also serves executeGrant and executeDelete; which
    // input key is present (_QueryStream, _Grant, _Revoke or _Delete) selects the operation.
    PAResult result = pam.executeCommand( "PNOQuery", "Static_VPM1", inputs, outputs );

    // A null return covers both a missing command result and a type name unknown to
    // vpmTypeServices for this PAM; a server-side error instead comes back inside the
    // VPM1QueryResult.
    if ( (result != null) && (currentType != null) )
      return createLeavesResult( result, currentType, iEnv );

    return null;
  }

  /******************************************************************************
   *
   * Purpose : Grant/Revoke PNO
   *
   * @param iPAM
   *          [String] PAM name
   * @param iOids
   *          [String[]] oids to be granted/revoked
   * @param iGrant
   *          [boolean] when set, Grant. Else Revoke
   *
   * @return [VPM1QueryResult] Query return message
   */
  /**************************************************************************/
  public static VPM1QueryResult executeGrant(String iPAM, String[] iOids, boolean iGrant)

  {
    vpmTrace.println( "vpmPNOServices::executeGrant" );

    // Only one of these two keys is put into the inputs, so the command sees either a grant or a
    // revoke list, never both.
    String GRANT = "_Grant";
    String REVOKE = "_Revoke";

    PortalAccessModel pam = vpmPAMServices.getPAM( iPAM );
    Hashtable inputs = new Hashtable();
    Hashtable outputs = new Hashtable();

    PAList listOids = new PAList( PAList.STRING, iOids );

    // Every oid in the array receives the same operation in one command call.
    if ( iGrant )
      inputs.put( GRANT, listOids );
    else
      inputs.put( REVOKE, listOids );

    vpmTypeServices vpmTypes = vpmTypeServices.get( iPAM );
    PEType currentType = vpmTypes.getType( "PRIVILEGE" );

    // The reply is not parsed for leaves; only its error code and messages are passed on.
    PAResult result = pam.executeCommand( "PNOQuery", "Static_VPM1", inputs, outputs );

    if ( result != null )
    {
      // The returned result has error fields set but no record count or leaves, so callers must
      // check the error code rather than the leaves.
      VPM1QueryResult queryResult = new VPM1QueryResult();
      queryResult.setError( result.getError(), result.getShortMessage(), result.getLongMessage() );

      return queryResult;
    }

    return null;
  }

  /******************************************************************************
   *
   * Purpose : Delete PNO
   *
   * @param iPAM
   *          [String] PAM name
   * @param iType
   *          [String] type to be deleted
   * @param iOid
   *          [String] oid to be deleted
   *
   * @return [VPM1QueryResult] Query return message
   */
  /**************************************************************************/
  public static VPM1QueryResult executeDelete(String iPAM, String iType, String iOid)

  {
    vpmTrace.println( "vpmPNOServices::executeDelete" );

    String DELETE = "_Delete";

    PortalAccessModel pam = vpmPAMServices.getPAM( iPAM );
    Hashtable inputs = new Hashtable();
    Hashtable outputs = new Hashtable();

    // The _Delete input is a two-element list in fixed order: type at index 0, oid at index 1; one
    // call deletes one object.
    String typeAndOid[] = new String[ 2 ];
    typeAndOid[ 0 ] = iType;
    typeAndOid[ 1 ] = iOid;

    PAList vectTypeAndOid = new PAList( PAList.STRING, typeAndOid );

    inputs.put( DELETE, vectTypeAndOid );

    vpmTypeServices vpmTypes = vpmTypeServices.get( iPAM );
    PEType currentType = vpmTypes.getType( iType );

    // As in executeGrant, a null command result yields null, while any other result is wrapped
    // only for its status.
    PAResult result = pam.executeCommand( "PNOQuery", "Static_VPM1", inputs, outputs );

    if ( result != null )
    {
      // Only the error code and messages are copied; the deleted object is not returned.
      VPM1QueryResult queryResult = new VPM1QueryResult();
      queryResult.setError( result.getError(), result.getShortMessage(), result.getLongMessage() );

      return queryResult;
    }

    return null;
  }

  /******************************************************************************
   *
   * Purpose : Packing the query result
   *
   * @param iQueryResult
   *          [PAResult] Query return by PNOQuery command
   * @param iCurrentType
   *          [PEType] Type of the PNO requested
   * @param iEnv
   *          [String] environment context name
   *
   * @return [VPM1QueryResult] Packed result
   */
  /**************************************************************************/
  public static VPM1QueryResult createLeavesResult( PAResult iQueryResult, PEType iCurrentType, String iEnv )
  {
    vpmTrace.println( "vpmPNOServices::createLeavesResult" );

    String QUERYINSTANCE = "_QueryInstance";
    String QUERYLINES = "_QueryLines";
    String NBRECORDSINDB = "_NbRecordsInDB";

    VPM1QueryResult paResult = new VPM1QueryResult();

    // A zero error code is the success case; anything else ends processing right after the
    // messages are stored.
    int iError = iQueryResult.getError();

    vpmTrace.println( "error = " + iError );

    paResult.setError( iError, iQueryResult.getShortMessage(), iQueryResult.getLongMessage() );

    // On error the caller gets the error code and messages, with no record count and no leaves.
    if ( iError != 0 )
    {
      vpmTrace.println( iQueryResult.getShortMessage() );
      return paResult;
    }

    // The record count and the raw XML lines are carried as properties of one mask attribute
    // rather than as separate fields of the result.
    PAMaskIF leavesMask = iQueryResult.getMask();
    int nbAttrs = leavesMask.getNumberOfAttributes();

    Vector rawResult = null;
    String strResult = null;
    String strNbRecords = null;

    try
    {
      // All attributes are scanned; if more than one is named _QueryInstance, the values of the
      // last one win.
      for ( int i = 0; i < nbAttrs; i++ )
      {
        PAAttribute att = leavesMask.getAttribute( i );

        // Null attributes and null names are skipped so that a partly filled mask does not stop
        // the scan.
        if ( (att != null) && (att.getAttributeName() != null) && (att.getAttributeName().equals( QUERYINSTANCE )) )
        {

          // Raw answer of the query request.
          strResult = (String) att.getProperty( QUERYLINES );

          // Number of records computed by the query
          strNbRecords = (String) att.getProperty( NBRECORDSINDB );
        }
      }
    } catch (PortalAccessException e)
    {
      // A PortalAccessException here returns null, unlike a server error code, which returns a
      // filled result; callers must handle both.
      e.printStackTrace();
      return null;
    }

    // Without a _QueryInstance attribute there is no count either: the result holds no record
    // count and no leaves.
    if ( strNbRecords == null )
      return paResult;

    // The count arrives as a string; a value that is not a decimal integer makes the Integer
    // constructor throw NumberFormatException out of this method.
    int nbRecordsInDB = (new Integer( strNbRecords )).intValue();
    paResult.setNbRecordsInDb( nbRecordsInDB );

    vpmTrace.println( "nbRecordsInDB = " + nbRecordsInDB );

    // With a count but no raw lines, the caller gets the count alone and no leaves.
    if ( strResult == null )
      return paResult;

    // A count of zero or below skips XML parsing, so the leaves stay unset even when raw lines are
    // present; for example a count of 0 returns only nbRecordsInDB = 0.
    if ( nbRecordsInDB > 0 )
    {
      // Parsing the Xml raw result and store it into a Hashtable
      QueryServices queryXml = new QueryServices();
      // The parsed table holds the column titles under _title and the row values under _result;
      // both go to vpmDataServices.fromAttributesToPELeaf together with the type and environment.
      Hashtable xmlQueryResult = queryXml.parseXml( strResult );
      Vector vTitle = (Vector) xmlQueryResult.get( "_title" );
      Vector vResult = (Vector) xmlQueryResult.get( "_result" );
      vpmTrace.println( "nbResult = " + vResult.size() );

      // Raw result packed as a PELeaf[]
      PELeaf resultLeaves[] = vpmDataServices.fromAttributesToPELeaf( vTitle, vResult, iCurrentType, iEnv );

      // The leaf array is copied into a Vector in the same order, because VPM1QueryResult takes
      // its leaves as a Vector.
      Vector leaves = new Vector();
      int nbLeaves = resultLeaves.length;

      vpmTrace.println( "nbLeaves = " + nbLeaves );

      for ( int i = 0; i < nbLeaves; i++ )
        leaves.addElement( resultLeaves[ i ] );

      paResult.setLeaves( leaves );
    }

    return paResult;
  }

  /******************************************************************************
   *
   * Purpose : Call PNOSave
   *
   * @param iPAM
   *          [String] PAM name
   *
   * @return [int] Returning status (1 = OK, 0 = Failure)
   */
  /**************************************************************************/
  public static int save(String iPAM)
  {
    vpmTrace.println( "vpmPNOServices::save" );

    PortalAccessModel pam = vpmPAMServices.getPAM( iPAM );
    // Starts as failure; only a reply with error code 0 turns it into 1.
    int result = 0;

    PAResult QueryResult = pam.executeCommand( "PNOSave", "Static_VPM1", new Hashtable(), new Hashtable() );

    // A null reply also gives 0, without any message in the trace.
    if ( QueryResult != null )
    {
      if ( QueryResult.getError() == 0 )
        result = 1;
      else
        vpmTrace.println( QueryResult.getShortMessage() + " " + QueryResult.getLongMessage() );
    }

    vpmTrace.println( "save = " + result );

    return result;
  }

  /******************************************************************************
   *
   * Purpose : Create People or a Organisation
   *
   * @param iParameters
   *          [Hashtable] People or Organisation name
   * @param iObjectName
   *          [String] The name of the object people or organisation or dataaccess
   * @param iEnv
   *          [String] environment context name
   *
   * @return [VPM1QueryResult] Returning the objects
   */
  /**************************************************************************/
  public static VPM1QueryResult createNewObject(Hashtable iParameters, String iObjectName, String iEnv)
  {
    vpmTrace.println( "vpmPNOServices::createNewObject" );

    VPM1QueryResult result = null;
    vpmTrace.println( "iObjectName = " + iObjectName );
    vpmTrace.println( "iEnv = " + iEnv );

    PAResult QueryResult = null;
    Hashtable responses = new Hashtable();
    PEType currentType = null;

    // Always uses the CLASSIC_VPM1 PAM, whatever PAM the caller works with elsewhere.
    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    // The caller's Hashtable is passed as the command input unchanged, so its keys must match what
    // CreatePeopleAndOrg expects.
    QueryResult = pam.executeCommand( "CreatePeopleAndOrg", "Static_VPM1", iParameters, responses );
    vpmTypeServices vpmTypes = vpmTypeServices.get( vpmPAMServices.CLASSIC_VPM1 );
    currentType = vpmTypes.getType( iObjectName );

    // Both the reply and a type known under iObjectName are needed; otherwise null is returned and
    // the two values are traced.
    if ( (QueryResult != null) && (currentType != null) )
      result = createLeavesResult( QueryResult, currentType, iEnv );
    else
    {
      vpmTrace.println( "result = " + QueryResult + " currentType = " + currentType );
    }

    return result;
  }

  /******************************************************************************
   *
   * Purpose : Update People , Organisation or Role
   *
   * @param iParameters
   *          [Hashtable] People or Organisation or Role control values
   * @param iObjectName
   *          [String] The Name of the object people or organisation or role
   * @param iEnv
   *          [String] environment context name
   *
   * @return [VPM1QueryResult] Returning the objects
   */
  /**************************************************************************/
  public static VPM1QueryResult updateObject(Hashtable iParameters, String iObjectName, String iEnv)
  {
    vpmTrace.println( "vpmPNOServices::updateObject" );

    VPM1QueryResult result = null;
    vpmTrace.println( "iObjectName = " + iObjectName );
    vpmTrace.println( "iEnv = " + iEnv );

    PAResult QueryResult = null;
    Hashtable responses = new Hashtable();
    PEType currentType = null;

    // Same flow as createNewObject, but with the UpdatePeopleAndOrg command, again on the
    // CLASSIC_VPM1 PAM.
    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    QueryResult = pam.executeCommand( "UpdatePeopleAndOrg", "Static_VPM1", iParameters, responses );
    vpmTypeServices vpmTypes = vpmTypeServices.get( vpmPAMServices.CLASSIC_VPM1 );
    currentType = vpmTypes.getType( iObjectName );

    // The reply goes through createLeavesResult, so the returned leaves reflect the objects as the
    // server sends them back.
    if ( (QueryResult != null) && (currentType != null) )
      result = createLeavesResult( QueryResult, currentType, iEnv );
    else
    {
      vpmTrace.println( "result = " + QueryResult + " currentType = " + currentType );
    }

    return result;
  }

  /******************************************************************************
   *
   * Purpose : Getting the licence information
   *
   * @return [String[]] the licences
   */
  /**************************************************************************/
  public static String[] getLicenses()
  {
    vpmTrace.println( "vpmPNOServices::getLicenses" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String LICENSES[] =
    { "_Licenses" };

    // The flag is fixed to true, so the _Info input is always set; the same pattern repeats in the
    // getters below.
    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      // The fixed tag passed through CryptBlackBox.cryptPassword tells the Init command which
      // piece of information to return.
      encryptedUrl = CryptBlackBox.cryptPassword( new String( "LIC" ) );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    // The output key is seeded with an empty array before the call; if the command leaves the
    // entry untouched, that empty array is what the caller gets.
    String[] licenses = new String[ 0 ];
    output.put( LICENSES[ 0 ], licenses );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    // The answer comes back through the output Hashtable, not through the PAResult, which is not
    // inspected here.
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    // Reads back the same key that was seeded above.
    licenses = (String[]) output.get( LICENSES[ 0 ] );

    return licenses;
  }

  /******************************************************************************
   *
   * Purpose : Getting processes among the crypted information
   *
   * @param iLicence
   *          [String] Licence needed to decrypt the information
   * @param oPaResult
   *          [Vector] processes
   *
   * @return [VPM1QueryResult] assign to paResult
   */
  /**************************************************************************/
  public static VPM1QueryResult getProcesses(String iLicence, Vector oPaResult)
  {
    vpmTrace.println( "vpmPNOServices::getProcesses" );

    VPM1QueryResult paResult = null;

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String PROCESSES[] =
    { "_Processes" };
    boolean cryptedPassword = true;
    String encryptedUrl = "";
    String[] processes = new String[ 0 ];

    if ( cryptedPassword )
    {
      String process = new String( "PRC" );
      // The licence string is appended to the fixed tag before cryptPassword, so the answer
      // depends on which licence is passed.
      encryptedUrl = CryptBlackBox.cryptPassword( process + iLicence );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    // Seeded with an empty array so that an untouched entry reads back as no processes.
    output.put( PROCESSES[ 0 ], processes );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult results = pam.executeCommand( "Init", "BasicContainer", input, output );
    // The same Init reply is used twice: its output entry fills the caller's Vector and the
    // PAResult is packed into leaves below.
    processes = (String[]) output.get( PROCESSES[ 0 ] );

    if ( processes != null && processes.length > 0 )
    {
      vpmTrace.println( "Processes = " + processes.toString() );
    }
    // Process names are appended to the caller-owned Vector, after whatever it already holds.
    for ( int i = 0; i < processes.length; i++ )
      oPaResult.add( processes[ i ] );

    // Packing the result
    vpmTypeServices vpmTypes = vpmTypeServices.get( vpmPAMServices.CLASSIC_VPM1 );
    PEType processType = vpmTypes.getType( vpmTypeServices.process_type );
    // Packing uses the process type and the fixed environment name Static_VPM1; null is returned
    // when the reply or the type is missing, even though the Vector has already been filled.
    if ( (results != null) && (processType != null) )
      paResult = createLeavesResult( results, processType, "Static_VPM1" );

    return paResult;
  }

  /******************************************************************************
   *
   * Purpose : Getting projects
   *
   * @return [String[]] project names
   */
  /**************************************************************************/

  public static String[] getProjects()
  {
    vpmTrace.println( "vpmPNOServices::getProfiles" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String PROJECTS[] =
    { "_Projects" };

    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      encryptedUrl = CryptBlackBox.cryptPassword( new String( "PRJ" ) );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    // Seeded with an empty array so that an untouched entry reads back as no projects.
    String[] projects = new String[ 0 ];
    output.put( PROJECTS[ 0 ], projects );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    // Read back from the _Projects key after the Init call fills the output table.
    projects = (String[]) output.get( PROJECTS[ 0 ] );
    vpmTrace.println( "projects = " + projects.toString() );

    return projects;
  }

  /******************************************************************************
   *
   * Purpose : Getting Environments field
   *
   * @return [String[]] environments
   */
  /**************************************************************************/

  public static String[] getEnvironments()
  {
    vpmTrace.println( "vpmPNOServices::getEnvironments" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String ENVIRONMENTS[] =
    { "_Environments" };

    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      encryptedUrl = CryptBlackBox.cryptPassword( new String( "ENV" ) );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    String[] environments = new String[ 0 ];
    // Same seeding as the other list getters; the returned array is whatever the Init command left
    // under _Environments.
    output.put( ENVIRONMENTS[ 0 ], environments );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    environments = (String[]) output.get( ENVIRONMENTS[ 0 ] );
    vpmTrace.println( "environments = " + environments.toString() );

    return environments;
  }

  /******************************************************************************
   *
   * Purpose : Getting macros field
   *
   * @return [String[]] macros
   */
  /**************************************************************************/

  public static String[] getMacros()
  {
    vpmTrace.println( "vpmPNOServices::getMacros" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String MACROS[] =
    { "_Macros" };

    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      // Same fixed-tag request as getLicenses, asking for the macro list under _Macros.
      encryptedUrl = CryptBlackBox.cryptPassword( new String( "MAC" ) );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    String[] macros = new String[ 0 ];
    output.put( MACROS[ 0 ], macros );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    macros = (String[]) output.get( MACROS[ 0 ] );
    vpmTrace.println( "macros = " + macros.toString() );

    return macros;
  }

  /******************************************************************************
   *
   * Purpose : Getting owners
   *
   * @return [String[]] owners
   */
  /**************************************************************************/

  public static String[] getOwners()
  {
    vpmTrace.println( "vpmPNOServices::getOwners" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String OWNERS[] =
    { "_Owners" };

    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      // Same fixed-tag request, asking for the owner list under _Owners.
      encryptedUrl = CryptBlackBox.cryptPassword( new String( "OWN" ) );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    String[] owners = new String[ 0 ];
    output.put( OWNERS[ 0 ], owners );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    owners = (String[]) output.get( OWNERS[ 0 ] );
    vpmTrace.println( "owners = " + owners.toString() );

    return owners;
  }

  /******************************************************************************
   *
   * Purpose : Getting tables
   *
   * @return [String[]] tables
   */
  /**************************************************************************/

  public static String[] getTables(String iLicence)
  {
    vpmTrace.println( "vpmPNOServices::getTables" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String TABLES[] =
    { "_Tables" };

    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      String table = new String( "TAB" );
      // As in getProcesses, the licence is appended to the tag before cryptPassword, so different
      // licences give different table lists.
      encryptedUrl = CryptBlackBox.cryptPassword( table + iLicence );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    String[] tables = new String[ 0 ];
    output.put( TABLES[ 0 ], tables );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    tables = (String[]) output.get( TABLES[ 0 ] );
    vpmTrace.println( "tables = " + tables.toString() );

    return tables;
  }

  /******************************************************************************
   *
   * Purpose : Getting views
   *
   * @return [String[]] views
   */
  /**************************************************************************/

  public static String[] getViews(String iTable, String iOwner)
  {
    vpmTrace.println( "vpmPNOServices::getViews" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String VIEWS[] =
    { "_Views" };
    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      String view = new String( "VUZ" );
      // Table and owner are joined with a dot after the tag; for table T1 and owner O1 the string
      // passed is the tag followed by T1.O1.
      encryptedUrl = CryptBlackBox.cryptPassword( view + iTable + "." + iOwner );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    String[] views = new String[ 0 ];
    output.put( VIEWS[ 0 ], views );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    // The branches below only change the trace text; the array, or null, is returned as read.
    views = (String[]) output.get( VIEWS[ 0 ] );

    if ( views != null && views.length > 0 )
    {
      vpmTrace.println( "views = " + views.toString() );
    }
    else
    {
      vpmTrace.println( "pas de views" );
    }

    return views;
  }

  /******************************************************************************
   *
   * Purpose : Getting domain
   *
   * @param iProcessName
   *          [String] process name
   *
   * @return [String] domain
   */
  /**************************************************************************/

  public static String getDomain(String iProcessName)
  {
    vpmTrace.println( "vpmPNOServices::getDomain" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String DOMAIN[] =
    { "_Domain" };

    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      String domain = new String( "DOM" );
      encryptedUrl = CryptBlackBox.cryptPassword( domain + iProcessName );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    // Seeded with an empty string so that an untouched entry returns an empty domain rather than
    // null.
    String domain = new String();
    output.put( DOMAIN[ 0 ], domain );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    // The domain is looked up per process: the process name is appended to the tag before
    // cryptPassword.
    domain = (String) output.get( DOMAIN[ 0 ] );

    if ( domain != null )
    {
      vpmTrace.println( "Domain = " + domain );
    }
    else
    {
      vpmTrace.println( "pas de domain!!" );
    }

    return domain;
  }

  public static boolean getClusterMode()
  {
    vpmTrace.println( "vpmPNOServices::getClusterMode" );

    boolean mode = false;
    int result;

    String version = vpmDataServices.getVPMLevel();
    vpmTrace.println( "version = " + version );

    // The server is queried only when the comparator returns 0 or 1 against 01.06.15; any other
    // return keeps cluster mode false without a server call.
    result = versionComparator.compare( version, "01.06.15" );
    if ( result == 1 || result == 0 )
    {
      Hashtable input = new Hashtable();
      Hashtable output = new Hashtable();
      String LICENSE_COMMAND[] =
      { "_Info" };
      String CLUSTER[] =
      { "_Cluster" };

      boolean cryptedPassword = true;
      String encryptedUrl = "";

      if ( cryptedPassword )
      {
        encryptedUrl = CryptBlackBox.cryptPassword( new String( "CLU" ) );
        input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
      }
      String cluster = new String();
      output.put( CLUSTER[ 0 ], cluster );

      PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
      PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
      // Cluster mode is on only when the returned string is exactly 1; any other value, including
      // the seeded empty string, leaves it off.
      cluster = (String) output.get( CLUSTER[ 0 ] );
      if ( cluster.equals( "1" ) )
        mode = true;
    }

    vpmTrace.println( "ClusterMode = " + mode );
    return mode;
  }

  public static boolean getViewMode()
  {
    vpmTrace.println( "vpmPNOServices::getViewMode" );

    boolean mode = false;

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String VIEW[] =
    { "_View" };

    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      encryptedUrl = CryptBlackBox.cryptPassword( new String( "VIU" ) );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    String view = new String();
    output.put( VIEW[ 0 ], view );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    // As for cluster mode, only the exact string 1 switches view mode on; unlike getClusterMode
    // there is no version check first.
    view = (String) output.get( VIEW[ 0 ] );

    if ( view.equals( "1" ) )
      mode = true;

    vpmTrace.println( "ViewMode = " + mode );
    return mode;
  }

  public static boolean getAllDataMode()
  {
    vpmTrace.println( "vpmPNOServices::getAlldataMode" );

    boolean mode = false;

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String ALLDATA[] =
    { "_AllData" };

    boolean cryptedPassword = true;
    String encryptedUrl = "";

    if ( cryptedPassword )
    {
      encryptedUrl = CryptBlackBox.cryptPassword( new String( "ALL" ) );
      input.put( LICENSE_COMMAND[ 0 ], encryptedUrl );
    }
    String dataMode = new String();
    output.put( ALLDATA[ 0 ], dataMode );

    PortalAccessModel pam = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = pam.executeCommand( "Init", "BasicContainer", input, output );
    // Only the exact string 1 switches all-data mode on.
    dataMode = (String) output.get( ALLDATA[ 0 ] );
    if ( dataMode.equals( "1" ) )
      mode = true;

    vpmTrace.println( "AllDataMode = " + mode );
    return mode;
  }

  public static Vector getValues(String OID, String POType, String[] Attributes, String[] Multi)
  {
    vpmTrace.println( "vpmPNOServices::getValues" );

    Vector vector = new Vector();
    Hashtable parameter = new Hashtable();
    Hashtable response = new Hashtable();

    // Attributes and Multi are read by the same index below, so Multi must have at least as many
    // entries as Attributes.
    int tabSize = Attributes.length;

    // mise en place des arguments
    parameter.put( "OID", OID );
    // The server-side key is spelled POtype; the same spelling is used in getId.
    parameter.put( "POtype", POType );
    parameter.put( "Attributes", new PAList( PAList.STRING, Attributes ) );
    parameter.put( "Multi", new PAList( PAList.STRING, Multi ) );

    // mise en place des reponses aux parametres
    String defaultValue = new String();
    String[] multiValues = null;
    for ( int i = 0; i < tabSize; i++ )
    {
      // Each requested attribute gets a response slot seeded with an empty string, which the
      // EditPeopleAndOrg command replaces with its value.
      response.put( Attributes[ i ], defaultValue );
    }

    // lancement de la query
    PortalAccessModel vpmPAM = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = vpmPAM.executeCommand( "EditPeopleAndOrg", "Static_VPM1", parameter, response );

    for ( int i = 0; i < tabSize; i++ )
    {
      String headDelimValue = null;
      multiValues = null;

      // A Multi entry of 0 marks a single-valued attribute read as a String; any other entry means
      // a String array.
      if ( "0".equals( Multi[ i ] ) )
        headDelimValue = (String) response.get( Attributes[ i ] );
      else
        multiValues = (String[]) response.get( Attributes[ i ] );

      // Null values are skipped and only traced, so the returned Vector can be shorter than
      // Attributes and later values shift down; for Attributes {A, B, C} with B missing, the
      // Vector holds the values of A and C at indexes 0 and 1.
      if ( headDelimValue != null )
        vector.addElement( headDelimValue );
      else if ( multiValues != null )
        vector.addElement( multiValues );
      else
        vpmTrace.println( Attributes[ i ] + " null" );
    }

    return vector;
  }

  public static String getId(String OID, String POType, String oType, String oidType)
  {
    vpmTrace.println( "vpmPNOServices::getId" );

    Hashtable parameter = new Hashtable();
    Hashtable response = new Hashtable();

    // mise en place de la POType
    parameter.put( "POtype", POType );

    // mise en place des arguments
    parameter.put( "OID", OID );
    parameter.put( "Att", oType );
    parameter.put( "AttOID", oidType );

    // mise en place des reponses aux parametres
    String value = new String();
    // The id slot is seeded with an empty string; the GetId command writes the found id into this
    // response entry.
    response.put( "id", value );

    // lancement de la query
    PortalAccessModel vpmPAM = vpmPAMServices.getPAM( vpmPAMServices.CLASSIC_VPM1 );
    PAResult QueryResult = vpmPAM.executeCommand( "GetId", "Static_VPM1", parameter, response );

    // The PAResult of GetId is not inspected; the id comes only from the response table.
    value = (String) response.get( "id" );

    vpmTrace.println( "id = " + value );

    return value;
  }

  /******************************************************************************
   *
   * Purpose : Getting the roles existing in the server of a driver
   *
   * @param iDriverID the driver
   * @return [String[]] role names, empty when there is none
   */
  /**************************************************************************/

  public static String[] getRoleExistingList( String iDriverID )
  {
    vpmTrace.println( "vpmPNOServices::getRoleExistingList" );

    Hashtable input = new Hashtable();
    Hashtable output = new Hashtable();
    String LICENSE_COMMAND[] =
    { "_Info" };
    String ROLES[] =
    { "_Roles" };

    // Unlike the other getters, there is no cryptedPassword flag here; the tag is always sent.
    input.put( LICENSE_COMMAND[ 0 ], CryptBlackBox.cryptPassword( new String( "ROL" ) ) );
    String[] roles = new String[ 0 ];
    output.put( ROLES[ 0 ], roles );

    // A null driver id falls back to the CLASSIC_VPM1 PAM.
    PortalAccessModel pam = vpmPAMServices.getPAM( iDriverID == null ? vpmPAMServices.CLASSIC_VPM1 : iDriverID );
    pam.executeCommand( "Init", "BasicContainer", input, output );
    roles = (String[]) output.get( ROLES[ 0 ] );
    // A null answer becomes an empty array, so callers can always read the length.
    if ( roles == null )
      roles = new String[ 0 ];
    vpmTrace.println( "roles = " + roles.length );

    return roles;
  }
}
