/*
 * Builds and runs VPM1 database queries through the portal access model and turns the replies into
 * leaf objects or a VPM1QueryResult. Callers holding uuid strings use queryFromUUIDMultiType,
 * which splits them into groups of one catcon and type, or call queryFromUUID directly.
 * queryFromUUID turns a group into a query-stream list and calls executeQuery. executeQuery looks
 * up the query command for the type, adds optional parameters gated by the VPM level and settings,
 * runs the command and hands the reply to one of two parsers. createLeavesResult parses one XML
 * block into leaves, while createMultiObjectResult parses up to three XML lines into part, object
 * and father. Each uuid string is read by fixed positions, so it must be at least 66 characters
 * long.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Description :
 * 
 * Runs queries against the VPM data base
 */

public class vpmQueryServices
{
	/**
	 * Shared trace for every method of the class; each method logs its own name on entry.
	 */
	private static  Trace vpmTrace 		= Trace.getInstance("VPM1-Driver-Utils");
	private static  String VPM_LEVEL	= null;
	public static String STATIC_VPM1 	= new String("Static_VPM1");

	/** Queries the leaves of an array of uuids, grouping the uuids by catcon and type first. */
	public static PELeaf[] queryFromUUIDMultiType(String[] uuid)
	{
		vpmTrace.println("vpmQueryServices::queryFromUUIDMultiType");
		int nbObjet = uuid.length;
		// An empty array gives null rather than an empty array, so callers must test for null.
		if ( nbObjet <= 0 )
			return null;
			
		// Groups the uuids by the catcon and type fields, so that each call to queryFromUUID gets
		// uuids of a single catcon and type, since it reads both from the first entry only.
		Hashtable hCatCon = new Hashtable();
		Vector tempVect;
		Vector vPELeaf = new Vector();
		String catcon = "";
		for(int i=0 ; i<nbObjet ; i++)
		{		
			// catcon is from position 8 to 16 and type from 16 to 34
			catcon = uuid[i].substring(8,34).trim();
			tempVect = (Vector)hCatCon.get(catcon);
			if (tempVect == null)
			{
				tempVect = new Vector();
				hCatCon.put(catcon, tempVect);
			}
			// Within a group the uuids keep their input order, since the Vector only appends.
			tempVect.addElement(uuid[i]);
		}
		// Hashtable gives no key order, so the leaves come back grouped by catcon and type in no fixed order,
		// not in input order.
		Enumeration enumKey = hCatCon.keys();
		if (enumKey==null)
			return null;
		while( enumKey.hasMoreElements() )
		{
			String aCat = (String) enumKey.nextElement();
			if (aCat == null) continue;
			Vector aVect = (Vector)hCatCon.get(aCat);
			if ( aVect != null && aVect.size() > 0)
			{
				String[] tabUuids = new String[aVect.size()]; 
				aVect.copyInto(tabUuids);
				// Each group is queried on its own; a group with no match returns null and adds
				// nothing, so the result can be shorter than the input.
				PELeaf[] tabLeaf = queryFromUUID(tabUuids);
				if ( tabLeaf != null )
				{
					for (int w=0 ; w<tabLeaf.length ; w++)
						vPELeaf.addElement(tabLeaf[w]);
				}
			}
		}

		// When the input was not empty but no group matched, this yields an empty array, not null.
		nbObjet = vPELeaf.size();
		PELeaf[] tabPelfs = new PELeaf[nbObjet];
		for (int m=0 ; m<nbObjet ; m++)
			tabPelfs[m] = (PELeaf)vPELeaf.elementAt(m);
		return tabPelfs;
	}
	
	/** Queries the leaves of an array of uuids sharing the type and catcon of the first one. */
	public static PELeaf[] queryFromUUID(String[] uuid)
	{
		vpmTrace.println("vpmQueryServices::queryFromUUID");
		if ( uuid == null || uuid.length <= 0)
			return null;
		int length = uuid.length;
		// catcon are from position 8 to 16
		String catcon = uuid[0].substring(8,16).trim();
		String type = uuid[0].substring(16,34).trim();
		// The type is always looked up on the classic VPM1 platform; a type name it does not know
		// ends the call with null before any query is sent.
		PEType theType = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(type);
		if ( theType == null )
			return null;
		String alias = theType.getAlias(catcon);
		Vector vQuery = new Vector();
		// The first entry names the catcon and the alias the type has in that catcon.
		vQuery.addElement("#CDMA.CATCON." + catcon + "." + alias); // add alias  to catcon
		String or = "OR"; String and = "AND";
		// Each uuid adds its COID (positions 34 to 50) and COMPID (50 to 66) as hex literals, then
		// AND; from the second uuid on, an OR follows, so operators come after their operands. For
		// two uuids the list is header, COID0, COMPID0, AND, COID1, COMPID1, AND, OR, which
		// matches either pair.
		for(int i=0 ; i<length ; i++){
			vQuery.addElement(type+";$COID;=;X'"+uuid[i].substring(34,50).trim()+"';;");
			vQuery.addElement(type+";$COMPID;=;X'"+uuid[i].substring(50,66).trim()+"';;");
			vQuery.addElement(and);
			if ( i > 0 )
				vQuery.addElement(or);
		}
		String vPQuery[] = new String[vQuery.size()]; 
		vQuery.copyInto(vPQuery);
		// Range 1 to -1 with every flag off means the reply goes through createLeavesResult; the
		// alias is passed as typeName, which executeQuery uses to find the command.
		VPM1QueryResult qRes =
			executeQuery(vpmPAMServices.CLASSIC_VPM1, type, alias, catcon, vPQuery, 1, -1,
								false, false, false, false);
		// setLeaves is never called when the database counted zero records, so that case and an
		// error reply both end in null here.
		if ( qRes == null || qRes.getLeaves() == null ||
					qRes.getLeaves().size() <= 0 ) return null;
		PELeaf[] leaves = new PELeaf[qRes.getLeaves().size()];
		qRes.getLeaves().copyInto(leaves);
		return leaves;
	}

	/** Main DB request result. */ 
	public static VPM1QueryResult executeQuery(String platform, String typeId,
												String typeName, String catcon, String Query[], int from, int to,
												boolean ordered, boolean multiObjectResult, boolean nbRecords, boolean dataTo64Bytes)
	{
		vpmTrace.println("vpmQueryServices::executeQuery");
		// parameters keys
		String key1 = "_QueryStream";// QUERY
		String key2 = "_Range";	// RANGE
		String key3 = "_Count";	// NB_RESULTS
		String key4 = "_XMLVersion"; // XML VERSION
		String key5 = "_64BytesEncoding"; // 64 BYTES ENCODING
		String key6 = "_OrderedResult"; // ORDERED VERSION
		String key7 = "_MultiObjectResult"; // MULTI OBJECT VERSION
		// parameters
		Hashtable hashCommand = new Hashtable();
		// Look for command security on type
		PortalAccessModel portalAccessModel = vpmPAMServices.getPAM(platform);
		// Commands are looked up on "VPM" followed by typeName, within the given catcon.
		PACommandIF[] allTypeCommands = portalAccessModel.getAllCommandsOnType("VPM"+typeName, catcon).getCommands();
		PACommand pACommand = null;
		// The loop does not stop at a match, so if several commands carry the alias the last one
		// is used; at least one must exist, since its hidden _commandKey is read below without
		// condition.
		for (int i=0 ; i<allTypeCommands.length ; i++)
		{
			if (allTypeCommands[i].getAlias().equals("ExecuteQueryTag"))
				pACommand = (PACommand)allTypeCommands[i];
		}

		String commandKey = (String)pACommand.getHiddenAttributes().get("_commandKey");
		hashCommand.put("_commandKey",commandKey);

		String VPM_LEVEL = vpmDataServices.getVPMLevel();

		// _XMLVersion 1.00 is sent only when the level compares as 1 against 01.05.07 and the mask
		// setting is on; vpmSettingsServices itself clears that setting when the level compares as
		// 2 against 01.05.08.
		int theCompr = versionComparator.compare(VPM_LEVEL, "01.05.07");
		boolean maskRequired = vpmSettingsServices.isMaskRequired();
		if (theCompr == 1 && maskRequired )
			hashCommand.put(key4,"1.00");

		// query string parameter
		hashCommand.put(key1, new PAList(10,Query));

		// range string parameter
		Integer aInt = new Integer(from); Integer bInt = new Integer(to);
		// The range goes out as a two-string list of decimal text, e.g. from 1 and to -1 become
		// "1" and "-1".
		String[] range = new String[2]; range[0] = aInt.toString(); range[1] = bInt.toString();
		hashCommand.put(key2, new PAList(10,range));
		// query nb result parameter
		String nbResult = new String("True");
		if ( nbRecords ) hashCommand.put(key3, nbResult);
		if ( dataTo64Bytes ) hashCommand.put(key5, nbResult);
		// theCompr is reused for both the ordered and the multi-object checks, so both need the
		// level to compare as 1 against 01.05.25; ordering also needs the type services switch.
		theCompr = versionComparator.compare(VPM_LEVEL, "01.05.25");
		boolean orderActivated = vpmTypeServices.isOrderActivated();
		// ordered query parameters
		boolean order = false;
		if ( theCompr == 1 && ordered && orderActivated )
		{
			order = true;
			hashCommand.put(key6, nbResult); // _OrderedResult
		}
		// multi Object result parameters
		boolean multiObject = false;
		if ( theCompr == 1 && multiObjectResult )
		{
			multiObject = true;
			hashCommand.put(key7, nbResult); // _MultiObjectResult
		}
		try
		{
			// query is launched
			PAResult paResult = portalAccessModel.executeCommand(hashCommand);
			// The local multiObject, not the multiObjectResult argument, picks the parser, so a
			// multi-object request at a level that does not compare as 1 falls back to the leaves
			// parser.
			if ( multiObject )
				return createMultiObjectResult(paResult, nbRecords);
			return createLeavesResult(paResult, vpmTypeServices.get(platform).getType(typeId), catcon, nbRecords);
		}
		catch(PortalAccessException e)
		{
			// A failed command is only printed; the caller gets null, just as for a query that
			// found nothing in queryFromUUID.
			e.printStackTrace();
			return null;
		}
	}
	
	/** Creates a VPM1QueryResult from the VPM request result. */
	/** Fills the part, object and father of the result. */
	private static VPM1QueryResult createMultiObjectResult(PAResult paResult, boolean nbRecords)
	{
		vpmTrace.println("vpmQueryServices::createMultiObjectResult");
		VPM1QueryResult qRes = new VPM1QueryResult();
		// The error code and messages are copied first, so a non-zero error returns a result
		// holding only them, with no count and no data.
		int error = paResult.getError();
		qRes.setError(error, paResult.getShortMessage(), paResult.getLongMessage());
		if (error != 0)
			return qRes;
		PAMaskIF pAMask = paResult.getMask();
		int nbAttributes = pAMask.getNumberOfAttributes();
		String values = null;
		PAList resultsList = null;
		String nb_records_in_DB = null;
		try
		{
			// Only attributes named _QueryInstance are read, and if several carry that name the
			// last one wins; its _NbRecordsInDB must be present as decimal text for the parse
			// below to succeed.
			for (int j=0 ; j<nbAttributes ; j++)
			{
				PAAttribute pAAtribute = pAMask.getAttribute(j);
				if (pAAtribute.getAttributeName().equals("_QueryInstance"))
				{
					if (!nbRecords)
						resultsList = (PAList)pAAtribute.getProperty("_QueryLines");
					nb_records_in_DB = (String)pAAtribute.getProperty("_NbRecordsInDB");
				}
			}
		}
		catch (PortalAccessException e)
		{
			e.printStackTrace();
			return null;
		}
		// E.g. "12" gives 12, which is stored even when only the count was asked for.
		Integer nbFoundRecordsInDb = new Integer (nb_records_in_DB);
		int nbFRIDB = nbFoundRecordsInDb.intValue();
		qRes.setNbRecordsInDb(nbFRIDB);
		vpmTrace.println("nbRecordsInDB = " + nbFRIDB);
		// With nbRecords the lines were never read, so only the count comes back.
		if ( nbRecords || resultsList == null ) return qRes;
		Object[] tabObjs = (Object[])resultsList.getValues();
		if ( nbFRIDB > 0 )
		{
			int nbObjet = tabObjs.length;
			vpmTrace.println("nbObject = " + nbObjet);
			Hashtable ht = null;
			String objRes = null;
			QueryServices queryServices = new QueryServices();
			for(int i=0 ; i<nbObjet ; i++)
			{
				objRes = (String)tabObjs[i];
				vpmTrace.println("parsing objectRes i = "+i);
				vpmTrace.println(objRes);
				if (objRes.length() < 3) continue;
				// parseXml gives a table whose _title and _result vectors are handed together to
				// the matching setter.
				ht = queryServices.parseXml(objRes);
				Vector vtitles = (Vector)ht.get("_title");
				Vector vValues = (Vector)ht.get("_result");
				vpmTrace.println("titles = "+vtitles);
				vpmTrace.println("values = "+vValues);
				if ( i == 0 )
				{
					vpmTrace.println("setPart");
					qRes.setPart(vValues, vtitles);
				}
				else if ( i == 1 )
				{
					vpmTrace.println("setObject");
					qRes.setObject(vValues, vtitles);
				}
				else if ( i == 2 )
				{
					vpmTrace.println("setObject");
					qRes.setFather(vValues, vtitles);
				}
			}
		}
		return qRes;
	}
	
	/** Creates a VPM1QueryResult from the VPM request result. */
	/** For executeQuery method. */
	private static VPM1QueryResult createLeavesResult(PAResult paResult, PEType theType, 
														String catcon , boolean nbRecords)
	{
		vpmTrace.println("vpmQueryServices::createLeavesResult");
		VPM1QueryResult qRes = new VPM1QueryResult();
		int error = paResult.getError();
		qRes.setError(error, paResult.getShortMessage(), paResult.getLongMessage());
		if (error != 0)
			return qRes;
		PAMaskIF pAMask = paResult.getMask();
		int nbAttributes = pAMask.getNumberOfAttributes();
		String values = null;
		String results = null;
		String nb_records_in_DB = null;
		try
		{
			for (int j=0 ; j<nbAttributes ; j++)
			{
				PAAttribute pAAtribute = pAMask.getAttribute(j);
				// Same scan as in createMultiObjectResult, but here _QueryLines is one String
				// holding the whole reply rather than a list of lines.
				if (pAAtribute.getAttributeName().equals("_QueryInstance"))
				{
					if (!nbRecords)
						results = (String)pAAtribute.getProperty("_QueryLines");
					nb_records_in_DB = (String)pAAtribute.getProperty("_NbRecordsInDB");
				}
			}
		}
		catch (PortalAccessException e)
		{
			e.printStackTrace();
			return null;
		}
		Integer nbFoundRecordsInDb = new Integer (nb_records_in_DB);
		int nbFRIDB = nbFoundRecordsInDb.intValue();
		qRes.setNbRecordsInDb(nbFRIDB);
		if ( nbRecords || results == null ) return qRes;
		// Leaves are set only for a positive count; with zero records setLeaves is not called,
		// which queryFromUUID treats as no match.
		if ( nbFRIDB > 0 )
		{
			QueryServices queryServices = new QueryServices();
			// The reply is parsed once, and its titles and result rows, with the type and catcon,
			// are turned into leaves by vpmDataServices.
			Hashtable ht = queryServices.parseXml(results);
			PELeaf[] pEL = vpmDataServices.fromAttributesToPELeaf((Vector)ht.get("_title"), 
							(Vector)ht.get("_result"), theType, catcon);
			Vector vPELs = new Vector();
			for (int i=0 ; i<pEL.length ; i++)
				vPELs.addElement(pEL[i]);
			qRes.setLeaves(vPELs);
		}
		return qRes;
	}

}
