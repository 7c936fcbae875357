package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNPEWSImpl.querymodel.PPRCriteriaWSModel;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Criteria model for the "TeamPDM" adapter: counts and case-sensitivity settings are always
 * reported as supported, searches are case-insensitive, and types with several subtypes are
 * labelled with the localized "All subtypes" text.
 */
public class PPRCriteriaSmartModelImpl extends PPRCriteriaWSModel 
{
	public String getAdapter() {   return "TeamPDM"; }

    /**
     * Checks whether a type supports the ability to have its count taken on a search.
     * @param iSession the session
     * @param iAdapter the adapter
     * @param iEnv     the environment
     * @param iTypes   the types
     * @return true if the type supports the count, false otherwise.
     **/
    public boolean supportsCount(CATSession iSession, String iAdapter,
                                 String iEnv, String iTypes)
                                 throws CATPPRAccessError
    {
        return true;
    }

    public  boolean isCaseSensitive(CATSession iSession, String iAdapter,  String iEnv, String iTypes)
                                    throws CATPPRAccessError
    {      
        return false;        
    }

    public boolean supportsCaseSensitivitySetting(CATSession iSession, String iAdapter,  String iEnv, String iTypes)
        throws CATPPRAccessError
    {      
        return true;        
    }
    /**
     * Returns the NLS name of the string "All subtypes", using resource "AllSubTypes"
     * of the "PPRAccess_SmarTeam" catalog.
     *  
     * @param iSession  The session class contains all the information about the current session.
     * @param iArgument The argument to tack on the "All sub types" text.
     * @return The localized string of ALL Subtypes, or iArgument if it is not available.
     */
    private String getAllSubtypesNlsName(	CATSession	iSession,
    										String		iArgument)
    {
        // Falls back to iArgument when there is no session, no catalog or no "AllSubTypes" entry,
        // so callers always get a label and never null unless iArgument is null.
        String nlsType = null;
        CATMessageCatalog catalog = null;
        
        if(iSession != null)
         {
        	catalog = iSession.getMessageCatalog();
        	nlsType = (catalog == null ? null : catalog.get("PPRAccess_SmarTeam", "AllSubTypes")); 
        	
        	// The catalog entry is a MessageFormat pattern; iArgument fills placeholder {0}, so a
        	// pattern such as "{0} and subtypes" gives "Part and subtypes" for "Part".
        	if(nlsType != null)
        		nlsType = MessageFormat.format(nlsType, iArgument);
         }
        
        return (nlsType == null ? iArgument : nlsType);
    }
    
    /**
     *  Go through each source object and sort the types.
     */
    public PPRNLSStringArrayIF getQuickSearchTypeList(CATSession iSession)
                                     throws CATPPRAccessError
    {
        PPRNLSStringArrayIF valEnv = null;

        Vector qsearch = new Vector();
        Vector nlsqsearch = new Vector();
        // Passed to getQuickSearchNLSType for every entry and never changed, so all quick search
        // names are built with the same flag.
        boolean  cs = false;

        // Checked before any engine call so a missing adapter fails before environments are
        // fetched.
        assertAdapter();
        // On commence par récupérer tous les Environments...
        try
        {
            valEnv =  PPREngineControler.getPPRWSEngine().getEnvironmentList(iSession, getAdapter());
        }
        catch(CATPPRCtrlError cace)
        {
           _trace.traceException("PPRCriteriaWSModel.getQuickSearchTypeList", cace);
           // The engine error is wrapped with resource "env_error" and the adapter name as
           // parameter 1.
           CATPPRAccessError cacea = new CATPPRAccessError(cace, "PPRNUIQuery", "env_error");
           cacea.setParameter(1, getAdapter());
           throw cacea;
        }

        if(valEnv != null)
        {

           PPRNLSStringArrayIF entype = null;
           String              entname= null ;
          int                 etypecnt   = 0;
          int                 i          = 0;
          int                 entypecnt  = 0  ;
          // qsearch and nlsqsearch get exactly one element each per environment with at least one
          // type, so the two vectors stay index-aligned for the returned array.
          for(i=0, entypecnt = valEnv.getNameCount(); i < entypecnt; ++i) 
          {    
                entname = valEnv.getInternalName(i);
                if (entname != null )
                {
                    try
                    {
                        // On récupère les entypes de cet Environnement...
                       entype =  PPREngineControler.getPPRWSEngine().getTypeList(iSession, getAdapter(), entname);
                    }
                    catch(CATPPRCtrlError cace)
                    {
                        _trace.traceException("PPRCriteriaWSModel.getQuickSearchTypeList env=" + entname, cace);
                        // A type-list failure for any environment aborts the whole list instead of
                        // skipping that environment.
                        CATPPRAccessError cacea = new CATPPRAccessError(cace, "PPRNUIQuery", "types_error");
                        cacea.setParameter(1, getAdapter());
                        cacea.setParameter(2, entname);
                        throw cacea;
                    }
                    if(entype != null)
                    {                    	
					 /*
                      *  Translate the internal name of the first subtype to the
                      *  format of getQuickSearchType. If there is more than one
                      *  subtype, the localized string for "All subtypes" is used
                      *  as NLS name.
					  */                      
                        etypecnt = entype.getNameCount();
                        
                        // Environments with no types add nothing; with several types the first
                        // type's internal name is used as the search key and its NLS name is
                        // wrapped in the "All subtypes" text.
                        switch(etypecnt)
                        {
                           case 0:
                            { 
                               //Nothing to do here...
                            }
                            break;
                           case 1:
                              {
                                  // One subtype (this is the most common case)
                                  String type2      = entype.getInternalName(0);
                                  qsearch.addElement(getQuickSearchType(entname, type2));
                                  nlsqsearch.addElement(getQuickSearchNLSType(cs, 
                                                           valEnv.getNLSName(iSession, i),
                                                           entype.getNLSName(iSession, 0)));
                          }
                            break;
                          default:
                             {

						    qsearch.addElement(getQuickSearchType(entname, entype.getInternalName(0)));

						    nlsqsearch.addElement(getQuickSearchNLSType(cs,
                                                                              valEnv.getNLSName(iSession, i),
                                                                              getAllSubtypesNlsName(iSession, entype.getNLSName(iSession, 0))));							
						}
                    }
                }
            }
        }
    }         
        // Without environments the result is an empty array, not null.
        return new PPRNLSStringArray(qsearch, nlsqsearch);
    }
    /**
     * Return the list of type name according to smartObject model
     * @param iSession  The session class contains all the information about the current session.
     * @param iEnvName  the name of the Environment.
     */
    public PPRNLSStringArrayIF getTypeList(CATSession iSession, String iEnvName)
                               throws CATPPRAccessError
    {
        // Are we trying to trace this method call?...
        if( _trace.isTracing( 1 ) )
	{
	    String message = "PPRCriteriaWSModel.getTypeList(" + iEnvName + ")";
	    _trace.traceText( message );
	}

        PPRNLSStringArrayIF ret = null;

        // Make sure we have an adapter...
        assertAdapter();
         
        // Make sure that the environment name is valid...
        assertEnvironment(iEnvName);
        
        try
        {
            // As in getQuickSearchTypeList, a null type list gives an empty list.
            ret =  PPREngineControler.getPPRWSEngine().getTypeList(iSession, getAdapter(), iEnvName);
            if (ret == null)
                ret = new PPRNLSStringArray(new Vector(), new Vector());
            
            // If multiple subtypes then change the name of the first one to "All Sub Types"
            int typecnt = ret.getNameCount();
            if (typecnt > 1)
            {
                // The relabelling only shows in ret if getExternalNames returns the array ret
                // itself holds; the cast also requires the engine to return a PPRNLSStringArray.
                String[] externalNames = ((PPRNLSStringArray)ret).getExternalNames(iSession);
                // Only the first entry is relabelled, and only when there are two or more types; a
                // single type keeps its own name.
                externalNames[0] = getAllSubtypesNlsName(iSession, externalNames[0]);
            }
            
        } // Catch and trace any exceptions...
        catch( CATPPRCtrlError cace )
        {
            String excMess = new StringBuffer().append("PPRCriteriaWSModel.getTypeList(").append(iEnvName).append(")").toString();							
            _trace.traceException( excMess, cace );
            CATPPRAccessError cacea = 
                new CATPPRAccessError( cace, "PPRNUIQuery", "types_error" );
            cacea.setParameter(   1, getAdapter() );
            cacea.setParameter(   2, iEnvName );
            throw cacea;
        }
        return ret;
    }
}
