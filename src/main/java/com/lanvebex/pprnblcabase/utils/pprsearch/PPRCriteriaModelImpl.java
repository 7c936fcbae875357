package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Vector;

public class PPRCriteriaModelImpl implements PPRCriteriaModelIF, PPRCriteriaModelCaseSensitiveIF {

  /**
   * Every lookup in this model goes through the adapter registered under this name.
   */
  protected String _adapter = "ENOVIA";


  /**
   * Returns the environment list available for Queries.<br>
   * @return the environment list available for Queries.<br>
   * No ProperMessageCatalog required.
   * @throws CATPPRAccessError
   */
  public PPRNLSStringArrayIF getEnvironmentList(CATSession session) throws CATPPRAccessError {
    PPRNLSStringArray stringArr = null;

    // A null adapter makes the list methods return null rather than an empty list.
    PPRAdapter adapter = PPRAdapter.getAdapter(session, _adapter);
    if( adapter != null ) {
      String[][] grplst = adapter.getSearchGroupList(session);
      stringArr = new PPRNLSStringArray(grplst[0], grplst[1], false);
    }
    
    return stringArr;
  }

  /**
   * Returns the Type list (or Entity list) for a specified Environment.<br>
   * No ProperMessageCatalog required.
   * @return the Types list.
   * @throws CATPPRAccessError
   */
  public PPRNLSStringArrayIF getTypeList(CATSession session, String repository/*Environment*/) throws CATPPRAccessError {
    PPRNLSStringArray listOfTypes = null;

    PPRAdapter adapter = PPRAdapter.getAdapter(session, _adapter);
    if( adapter != null ) {
      // 'default' gathers the types of all search groups
      if( !"default".equals(repository /*Environment*/) ) {
        PPRSearchGroup sg = adapter.getSearchGroup(session, repository/*Environment*/);
        if( sg!=null ) {
          String[][] typelst = sg.getTypeList(session);
          listOfTypes = new PPRNLSStringArray(typelst[0], typelst[1], false);
        }
      } else {
        Vector vecdesc = new Vector(20);
        Vector vecname = new Vector(20);

        // rebuild the list
        String[][] grplst = adapter.getSearchGroupList(session);
        // Types are concatenated group by group without removing duplicates, so a type in two
        // groups appears twice.
        for( int i=0, leni=grplst[0].length ; i<leni ; i++ ) {
          // Group names come from the same adapter's list, so the lookup is expected to succeed.
          String[][] typelst = adapter.getSearchGroup(session, grplst[0][i]).getTypeList(session);
          for( int j=0, lenj=typelst[0].length ; j<lenj ; j++ ) {
            vecname.addElement(typelst[0][j]);
            vecdesc.addElement(typelst[1][j]);
          }
        }
        listOfTypes = new PPRNLSStringArray(vecname, vecdesc);
      }
    }

    return listOfTypes;
  }

  /**
   * Gets the attributes required to display the criteria panel for a given Type and Server.<br>
   * @param repository : the environment.
   * @param entity :  the type whose attributes are described.
   * @param typeName : "EZQUERY" to use the EZQUERY mask, otherwise the QUERY mask is used.
   * @return the attibutes description object.
   * @throws CATPPRAccessError if an internal error occurred.
   */
  public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session,
                                                           String repository,
                                                           String entity,
                                                           String typeName) throws CATPPRAccessError {
    PPRAttributesDefinitionImpl          impl = null;

    ENOVILogonToken dcoClient = LCAJDialogUtils.getLogonToken(session);
    // Without a logon token no type can be resolved, so null is returned.
    if( dcoClient == null )
      return null;

    ENOVITypeModel tmodel = ENOVTypeFactory.getTypeEngine(dcoClient);
    ENOVIType type = null;
    // Only the exact string "EZQUERY" selects the EZQUERY mask; null or anything else uses
    // QUERY_MASK.
    if ("EZQUERY".equals(typeName)) type = tmodel.getType(entity, ENOVTypeMask.EZQUERY_MASK);
    else                            type = tmodel.getType(entity, ENOVTypeMask.QUERY_MASK);

    if( type == null ) return null;

    // Only visible, queriable attributes are kept for the criteria panel.
    impl = new PPRAttributesDefinitionImpl(type, true /*queriableOnly*/);
    return impl;
  }

  /**
   * Returns the Quick search type list. <br>
   * No ProperMessageCatalog required.
   * @return the Search Types list.
   * @throws CATPPRAccessError
   */
  public PPRNLSStringArrayIF getQuickSearchTypeList(CATSession session) throws CATPPRAccessError {
    PPRNLSStringArray listOfTypes = null;

    PPRAdapter adapter = PPRAdapter.getAdapter(session, _adapter);
    if( adapter != null ) {
      String[][] typelst = adapter.getQuickSearchList(session);
      listOfTypes = new PPRNLSStringArray(typelst[0], typelst[1], false);
    }

    return listOfTypes;
  }

  /**
   * Returns the Environment and Entity related to the selected type.<br>
   * @param searcgType mustbe a value returned by [@link] getQuickSearchTypeList.
   * @return Environment and Entity related to the selected type.
   * @throws CATPPRAccessError
   */
  public String[] getQuickSearchEnvironmentAndType(CATSession session,
                                                   String searcgType) throws CATPPRAccessError {
    // The value is split at its first slash, for example "Env/Part" gives "Env" and "Part"; with
    // no slash, index is -1 and substring throws.
    int index = searcgType.indexOf('/');
    String[] str = new String[2];
    str[0] = searcgType.substring(0, index);
    str[1] = searcgType.substring(index+1);
    return str;
  }

  public boolean isCaseSensitive(CATSession session, String repository/*Environment*/, String entity, String typeName) throws CATPPRAccessError {
     // Case sensitive unless a query engine implementing the case-sensitivity interface says
     // otherwise.
     boolean caseSensitive = true;
     ENOVILogonToken dcoClient = LCAJDialogUtils.getLogonToken(session);
     if( dcoClient != null ) {
        ENOVIQuery qe = ENOVQueryFactory.getQueryEngine(dcoClient,entity);
        if( qe instanceof PPRCriteriaModelCaseSensitiveIF ) {
          caseSensitive = ((PPRCriteriaModelCaseSensitiveIF)qe).isCaseSensitive(session,repository,entity,typeName);
        }
     }
    return caseSensitive;
  }

  public boolean supportsCaseSensitivitySetting(CATSession session, String repository/*Environment*/, String entity, String typeName) throws CATPPRAccessError {
     // Reported as supported whenever the engine cannot be asked.
     boolean bSupport = true;
     ENOVILogonToken dcoClient = LCAJDialogUtils.getLogonToken(session);
     if( dcoClient != null ) {
        ENOVIQuery qe = ENOVQueryFactory.getQueryEngine(dcoClient,entity);
        if( qe instanceof PPRCriteriaModelCaseSensitiveIF ) {
          bSupport = ((PPRCriteriaModelCaseSensitiveIF)qe).supportsCaseSensitivitySetting(session,repository,entity,typeName);
        }
     }
     return bSupport;
  }
}
