/*
 * Queries the server for persons, contexts (project, organization and role triples) and context
 * UUIDs. Each query builds a named command, sets string parameters Param0, Param1 and so on,
 * executes it, and turns the named string-list or object-key results into Person and Context
 * objects. Every public query has an overload without a SessionToken that passes null, and
 * createCommand then uses the factory's default overload. Person-to-context and context-to-person
 * lookups are cached in two static Hashtables shared by all callers. Failures are printed and
 * reported as a null return, never thrown. Context.getUUID calls getContextUUID when its own UUID
 * is empty.
 */
package com.lanvebex.vpm.rscmanager;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.ContextSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class VpmRscManager
{
    /**
     * Per-item detail goes only to this trace channel, while server errors are written to
     * System.out.
     */
    private static Trace 		CommandTrace = Trace.getInstance("SingleIDLCommands");
    /**
     * These separators decode the server's flat string encoding: the fields of one person or
     * context are split on '.', and a person's entry is split from its contexts on '&'.
     */
    private static final String 	FIELD_SEPARATOR= ".";
    private static final String 	CONTENT_SEPARATOR= "&";
    public static final String 	QUERY_PERSON_BY_ID = "id";
    public static final String 	QUERY_PERSON_BY_LASTNAME = "LastName";
    public static final String 	QUERY_PERSON_BY_FIRSTNAME = "FirstName";
    /**
     * _contextsByPerson maps a person id to its Context[], and _personsByContext maps a
     * 'project.organization.role' string to its Person[]. Both are created on first use, and
     * nothing in this class removes entries, so a cached key keeps its first answer.
     */
    private static Hashtable      _contextsByPerson ,
            _personsByContext;

    public static Hashtable getPersonsAndContexts(String pField, String pQuery, String pLimit, String pFilter)
    {
        return getPersonsAndContexts( pField,  pQuery,  pLimit,  pFilter, null);
    }

    /**
     * Runs VDO_GetPersonContextsBy with field, query, limit and filter, and maps each Person to
     * the Context[] parsed from the single 'personContexts' string list. It returns null if
     * setting parameters, executing or reading the result fails, or if the result is null. The
     * result is not cached.
     */
    public static Hashtable getPersonsAndContexts(String pField, String pQuery, String pLimit, String pFilter, SessionToken iSessionToken)
    {
        CommandTrace.println((new StringBuffer()).append("VpmRscManager::getPersonsAndContexts for ").append(pField).toString());
        ENOVIAppCommand command;
        boolean         result;
        String          cmdName;
        Hashtable       h;
        cmdName = "VDO_GetPersonContextsBy";
        command = createCommand(cmdName,iSessionToken);

        try
        {
            command.setParameter("Param0", pField);
            command.setParameter("Param1", pQuery);
            command.setParameter("Param2", pLimit);
            command.setParameter("Param3", pFilter);
            // result starts false here so that an exception from execute below leaves it false and
            // takes the error return.
            result = false;
        }
        catch(ENOVDefinitionAlreadyExistsException e)
        {
            e.printStackTrace();
            return null;
        }

        try
        {
            result = command.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Both a false return and an exception from execute end here.
        if(result==false)
        {
            System.out.println((new StringBuffer()).append("******").append(cmdName).append(": error at server******").toString());
            return null;
        }

        CATStringList  personContexts ;
        try
        { personContexts  =  command.getStringListResult("personContexts"); }
        catch(ENOVNoSuchDefinitionException noParamException)
        {
            noParamException.printStackTrace();
            return null;
        }

        // A null list means the server gave no reply; an empty list instead yields an empty
        // Hashtable.
        if ((personContexts==null))
        {
            System.out.println((new StringBuffer()).append(cmdName).append(" returns no result from server!").toString());
            return null;
        }

        int persons_and_contexts_size = personContexts.size();

        CommandTrace.println((new StringBuffer()).append("Got from server: ").append(persons_and_contexts_size).append(" persons with their contexts").toString());

        h = new Hashtable(persons_and_contexts_size);
        // The list is read from index 1 through its size inclusive.
        for(int i = 1; i<=persons_and_contexts_size; i++)
        {
            // Entry format: id.firstName.lastName&project.organization.role&...
            String personAndContext    = (String)personContexts.get(i);
            // An entry with no '&', or with '&' at position 0, is taken whole as the person with
            // no contexts. Example: 'u1.Ann.Lee&P.O.R&P2.O2.R2' gives person 'u1.Ann.Lee' and
            // context text 'P.O.R&P2.O2.R2'.
            int    splitIndex = personAndContext.indexOf(CONTENT_SEPARATOR);
            String  person ;
            String contextValues = "";

            if(splitIndex<=0)  person = personAndContext;
            else
            {
                person = personAndContext.substring(0,splitIndex);
                contextValues =   personAndContext.substring(splitIndex + 1);
            }

            String ID = "", FirstName = "", LastName = "";
            // The first '.' ends the id and the second separates first and last name, so
            // 'u1.Ann.Lee' gives u1, Ann and Lee. With one dot ('u1.Ann') the id is u1 and both
            // names stay empty; with no dot all three stay empty. The last name keeps any further
            // dots.
            splitIndex = person.indexOf(FIELD_SEPARATOR);
            String person1;
            if(splitIndex > 0)
            {
                ID = person.substring(0, splitIndex);
                person1 = person.substring(splitIndex + 1);
                splitIndex = person1.indexOf(FIELD_SEPARATOR);
                if(splitIndex > 0)
                {
                    FirstName = person1.substring(0, splitIndex);
                    LastName = person1.substring(splitIndex + 1);
                }
            }

            Person userAccount = new Person(ID, FirstName, LastName);
            CommandTrace.println((new StringBuffer()).append("\tPerson ").append(i).append(": ").append(userAccount.toString()).toString());
            // StringTokenizer skips empty tokens, so '&&' or a trailing '&' adds no Context;
            // 'P.O.R&P2.O2.R2' yields two.
            StringTokenizer       tokenizer = new StringTokenizer(contextValues, CONTENT_SEPARATOR);
            int                   size = tokenizer.countTokens();
            Context[] ctxtArray = new Context[size];

            for(int k = 0; k < size; k++)
            {
                String contextString  = tokenizer.nextToken();

                splitIndex = contextString.indexOf(FIELD_SEPARATOR);
                String role         = "";
                String organization = "";
                String project      = "";

                // Context text is read as project.organization.role, the reverse of the Context
                // constructor's role, organization, project order. 'P.O' gives project P with
                // empty organization and role.
                if(splitIndex > 0)
                {
                    project       = contextString.substring(0, splitIndex);
                    contextString = contextString.substring(splitIndex + 1);
                    splitIndex    = contextString.indexOf(FIELD_SEPARATOR);
                    if(splitIndex > 0)
                    {
                        organization = contextString.substring(0, splitIndex);
                        role         = contextString.substring(splitIndex + 1);
                    }
                }

                ctxtArray[k] = new Context(role, organization, project);
                CommandTrace.println((new StringBuffer()).append("\t\tContext ").append(k).append(": ")
                        .append(ctxtArray[k].toString()).toString());
            }

            // Each person maps to its own array, which is empty when the entry had no context
            // text.
            h.put(userAccount, ctxtArray);

        }
        return h;
    }

    public static byte[] getContextUUID(String pProject, String pOrganization, String pRole)
    { return getContextUUID(pProject, pOrganization, pRole,null); }

    /**
     * Runs VDO_GetContextUUID with project, organization and role and returns the bytes of the
     * 'uuid' object-key result. It returns null on any failure or when no key comes back. Nothing
     * is cached here; Context.getUUID keeps the returned bytes in its own field.
     */
    public static byte[] getContextUUID(String pProject, String pOrganization, String pRole, SessionToken iSessionToken)
    {
        CommandTrace.println("VpmRscManager::getContextUUID");
        ENOVIAppCommand command;
        boolean         result;
        String          cmdName;
        cmdName = "VDO_GetContextUUID";
        command = createCommand(cmdName,iSessionToken);

        try
        {
            command.setParameter("Param0", pProject);
            command.setParameter("Param1", pOrganization);
            command.setParameter("Param2", pRole);
            result = false;
        }
        catch(ENOVDefinitionAlreadyExistsException e)
        {
            e.printStackTrace();
            return null;
        }

        try
        {
            result = command.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(result==false)
        {
            System.out.println((new StringBuffer()).append("******").append(cmdName).append(": error at server******").toString());
            return null;
        }

        BObjectKey uuid ;
        uuid = command.getBObjectKeyResult("uuid");

        // A missing key is reported like an empty reply, and the caller gets null.
        if ((uuid==null))
        {
            System.out.println((new StringBuffer()).append(cmdName).append(" returns no result from server!").toString());
            return null;
        }

        return uuid.UUID;
    }

    public static Context[] getContextsByPerson(String pId)
    { return getContextsByPerson(pId,  null)  ; }

    /**
     * Returns the cached array for pId when one exists. Otherwise it runs VDO_GetContextsByPerson
     * and lets getContextsByExcutingCmd store the parsed array under pId. A null from a failed
     * call is not stored, so the next call asks the server again.
     */
    public static Context[] getContextsByPerson(String pId,SessionToken iSessionToken)
    {
        CommandTrace.println((new StringBuffer()).append("VpmRscManager::getContextsByPerson: ").append(pId).toString());
        if(_contextsByPerson == null) _contextsByPerson = new Hashtable();
        Context[]             result;

        result = (Context[])_contextsByPerson.get(pId);
        // A cache hit returns the same array object to every caller, so a change made to it by one
        // caller is seen by all.
        if(result != null) return result;
        ENOVIAppCommand command;
        command = createCommand("VDO_GetContextsByPerson",iSessionToken);

        try
        {
            command.setParameter("Param0", pId);
        }
        catch(ENOVDefinitionAlreadyExistsException e)
        {
            e.printStackTrace();
            return null;
        }
        return getContextsByExcutingCmd(command, pId);
    }

    public static Context[] getContexts(String pProject, String pOrganization, String pRole)
    { return getContexts(pProject,pOrganization,pRole,null); }

    /**
     * Runs VDO_GetContextsBy with the given triple; passing a null key means the result is neither
     * cached nor traced per context.
     */
    public static Context[] getContexts(String pProject, String pOrganization, String pRole, SessionToken iSessionToken)
    {
        CommandTrace.println("VpmRscManager::getContexts");
        ENOVIAppCommand command;
        command = createCommand("VDO_GetContextsBy",iSessionToken);

        try
        {
            command.setParameter("Param0", pProject);
            command.setParameter("Param1", pOrganization);
            command.setParameter("Param2", pRole);
        }
        catch(ENOVDefinitionAlreadyExistsException e)
        {
            e.printStackTrace();
            return null;
        }
        return getContextsByExcutingCmd(command, null);
    }

    /**
     * Executes a prepared command and zips the parallel 'projects', 'organizations' and 'roles'
     * string lists into Contexts. The array length comes from the projects list, and items are
     * read at the same index j, from 1 upward, in all three lists. With a non-null pHashKey each
     * Context is traced and the array is stored in _contextsByPerson under that key.
     */
    private static Context[] getContextsByExcutingCmd(ENOVIAppCommand command, String pHashKey)
    {
        CommandTrace.println("VpmRscManager::getContextsByExcutingCmd");
        String  cmdName;
        boolean result;
        cmdName = command.getName();
        CommandTrace.println((new StringBuffer()).append("\tCommand: ").append(cmdName).toString());
        if(pHashKey != null)
            CommandTrace.println((new StringBuffer()).append("\tKey: ").append(pHashKey).toString());
        result = false;

        try
        {
            result = command.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if (result==false)
        {
            System.out.println((new StringBuffer()).append("******").append(cmdName).append(": error at server******").toString());
            return null;
        }

        CATStringList projects ,organizations ,roles    ;

        try
        {
            projects      = command.getStringListResult("projects");
            organizations = command.getStringListResult("organizations");
            roles         = command.getStringListResult("roles");
        }
        catch(ENOVNoSuchDefinitionException noParamException)
        {
            noParamException.printStackTrace();
            return null;
        }

        if((projects==null || organizations==null || roles ==   null) )
        {
            System.out.println((new StringBuffer()).append(cmdName).append(" returns no result from server!").toString());
            return null;
        }

        int project_size = projects.size();
        int organization_size = organizations.size();
        int role_size = roles.size();
        CommandTrace.println((new StringBuffer()).append("Projects size: ").append(project_size).toString());
        CommandTrace.println((new StringBuffer()).append("Organizations size: ").append(organization_size).toString());
        CommandTrace.println((new StringBuffer()).append("Roles size: ").append(role_size).toString());
        // Example: projects [P1, P2], organizations [O1, O2] and roles [R1, R2] give contexts
        // P1.O1.R1 and P2.O2.R2, in that order, at positions 0 and 1.
        Context[] contexts = new Context[project_size];

        for(int j = 1; j<=project_size; j++)
        {
            String l_role  = (String)roles.get(j);
            String l_organization = (String)organizations.get(j);
            String l_project = (String)projects.get(j);
            Context context = new Context(l_role, l_organization, l_project);
            if(pHashKey != null)
                CommandTrace.println((new StringBuffer()).append("\tContext ").append(j).append(": ").append(context.toString()).toString());
            contexts[j - 1] = context;

        }

        if(pHashKey != null)
            _contextsByPerson.put(pHashKey, contexts);
        return contexts;

    }

    public static Person[] getPersonsByContext(String pProject, String pOrganization, String pRole)
    {
        return getPersonsByContext(pProject,pOrganization,pRole, null);
    }

    /**
     * Builds the cache key as 'project.organization.role', the same shape Context.toString
     * produces, and returns the cached Person[] if present. Otherwise it runs
     * VDO_GetPersonsByContext, and the parsed result is cached under that key.
     */
    public static Person[] getPersonsByContext(String pProject, String pOrganization, String pRole,SessionToken iSessionToken)
    {
        if(_personsByContext == null)  _personsByContext = new Hashtable();
        Person[] result;
        String context = (new StringBuffer()).append(pProject).append(".").append(pOrganization).append(".").append(pRole).toString();
        CommandTrace.println((new StringBuffer()).append("VpmRscManager::getPersonsByContext: ").append(context).toString());
        result = (Person[])_personsByContext.get(context);
        if(result != null) return result;

        ENOVIAppCommand command;
        command = createCommand("VDO_GetPersonsByContext",iSessionToken);

        try
        {
            command.setParameter("Param0", pProject);
            command.setParameter("Param1", pOrganization);
            command.setParameter("Param2", pRole);
        }
        catch(ENOVDefinitionAlreadyExistsException e)
        {
            e.printStackTrace();
            return null;
        }
        return getPersonsByExcutingCmd(command, context);
    }

    public static Person[] getPersons(String pLogicalId)
    { return getPersons( pLogicalId,null); }

    /**
     * Runs VDO_GetPersonsBy with a single logical id; the result is not cached.
     */
    public static Person[] getPersons(String pLogicalId,SessionToken iSessionToken)
    {
        CommandTrace.println("VpmRscManager::getPersons");
        ENOVIAppCommand command;
        command = createCommand("VDO_GetPersonsBy",iSessionToken);

        try
        {
            command.setParameter("Param0", pLogicalId);
        }
        catch(ENOVDefinitionAlreadyExistsException e)
        {
            e.printStackTrace();
            return null;
        }
        return getPersonsByExcutingCmd(command, null);
    }

    public static Person[] getPersonBy(String pPersID, String pField, String pQuery)
    { return getPersonBy( pPersID,  pField,  pQuery,null); }

    /**
     * Runs VDO_getPersonBy with person id, field and query; the result is not cached.
     */
    public static Person[] getPersonBy(String pPersID, String pField, String pQuery,SessionToken iSessionToken)
    {
        CommandTrace.println("VpmRscManager::getPersonBy");
        ENOVIAppCommand command;
        command = createCommand("VDO_getPersonBy",iSessionToken);

        try
        {
            command.setParameter("Param0", pPersID);
            command.setParameter("Param1", pField);
            command.setParameter("Param2", pQuery);
        }
        catch(ENOVDefinitionAlreadyExistsException e)
        {
            e.printStackTrace();
            return null;
        }
        return getPersonsByExcutingCmd(command, null);
    }

    /**
     * Works like getContextsByExcutingCmd but for persons. It executes the command and reads the
     * parallel 'ids', 'firstNames' and 'lastNames' lists. It sizes the array by the ids list and
     * puts Person(id, firstName, lastName) from index j into persons[j - 1]. With a non-null key
     * it traces each Person and stores the array in _personsByContext.
     */
    private static Person[] getPersonsByExcutingCmd(ENOVIAppCommand command, String pHashKey)
    {
        CommandTrace.println("VpmRscManager::getPersonsByExcutingCmd");
        String  cmdName;
        boolean result;
        cmdName = command.getName();
        CommandTrace.println((new StringBuffer()).append("\tCommand: ").append(cmdName).toString());
        if(pHashKey != null) CommandTrace.println((new StringBuffer()).append("\tKey: ").append(pHashKey).toString());
        result = false;

        try
        {
            result = command.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if (result==false)
        {
            System.out.println((new StringBuffer()).append("******").append(cmdName).append(": error at server******").toString());
            return null;
        }

        CATStringList  ids ,firstNames ,lastNames ;

        try
        {
            ids        = command.getStringListResult("ids");
            firstNames = command.getStringListResult("firstNames");
            lastNames  = command.getStringListResult("lastNames");
        }
        catch(ENOVNoSuchDefinitionException noParamException)
        {
            noParamException.printStackTrace();
            return null;
        }

        if((ids ==null || firstNames==null || lastNames   ==null ) )
        {
            System.out.println((new StringBuffer()).append(cmdName).append(" returns no result from server!").toString());
            return null;
        }

        int nb_i = ids.size();
        int nb_f = firstNames.size();
        int nb_l = lastNames.size();
        CommandTrace.println((new StringBuffer()).append("User IDs size: ").append(nb_i).toString());
        CommandTrace.println((new StringBuffer()).append("First Names size: ").append(nb_f).toString());
        CommandTrace.println((new StringBuffer()).append("Last Names size: ").append(nb_l).toString());
        Person[] persons = new Person[nb_i];
        for(int j = 1; j<=nb_i; j++)
        {
            String l_lastNames  = (String)lastNames.get(j);
            String l_firstNames = (String)firstNames.get(j);
            String l_ids = (String)ids.get(j);
            Person person = new Person(l_ids, l_firstNames, l_lastNames);
            if( null != pHashKey)
                CommandTrace.println((new StringBuffer()).append("\tPerson ").append(j).append(": ").append(person.toString()).toString());
            persons[j - 1] = person;
        }

        if(pHashKey != null)
            _personsByContext.put(pHashKey, persons);
        return persons;
    }

    /**
     * Lists contexts through VDO_getContexts with the fixed parameters 'none', 'none' and an empty
     * string, and with no session token. The 'result' streamable is cast to ContextSeqStreamerLT
     * and its object to Context[], so that payload must be a Context array. The result is not
     * cached.
     */
    public static Context[] getContexts()
    {
        CommandTrace.println("VpmRscManager::getContexts");
        ENOVIAppCommand command;
        boolean         result;
        String          cmdName;
        cmdName = "VDO_getContexts";
        command = createCommand(cmdName, null);

        try
        {
            command.setParameter("Param0", "none");
            command.setParameter("Param1", "none");
            command.setParameter("Param2", "");
            result = false;
        }
        catch(ENOVDefinitionAlreadyExistsException e)
        {
            e.printStackTrace();
            return null;
        }

        try
        {
            result = command.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(result==false)
        {
            System.out.println((new StringBuffer()).append("******").append(cmdName).append(": error at server******").toString());
            return null;
        }

        ContextSeqStreamerLT  thr ;
        try
        { thr = (ContextSeqStreamerLT)command.getStreamableResult("result"); }
        catch(ENOVNoSuchDefinitionException noParamException)
        {
            noParamException.printStackTrace();
            return null;
        }

        Context[]             contexts;
        contexts = (Context[])thr.getObject();
        return contexts;
    }

    /**
     * A null token selects the factory overload without a token; every public query called without
     * a token parameter arrives here with null.
     */
    private static ENOVIAppCommand createCommand(String pCommand,SessionToken iSessionToken)
    {
        if (iSessionToken!=null)    return ENOVAppCommandFactory.createCommand(pCommand,iSessionToken);
        else  return ENOVAppCommandFactory.createCommand(pCommand);
    }
}
