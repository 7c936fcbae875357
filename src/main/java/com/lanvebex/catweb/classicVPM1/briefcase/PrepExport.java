/*
 * Prepares the briefcase export page for one action. perform reads the Uuid and BriefcaseLocation
 * request parameters, stores them in inherited fields and tests the location for writing before
 * fetching any data. It then loads the action's info object and turns its string attributes into
 * hashtables. The entries of its "InputObjectList" and "OutputObjectList" sublists go the same
 * way, through getAffectedObjects and getEOSubList. The collected tables are handed to the HTML
 * render helper, and each failure is returned as a message through the inherited Result helper.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.vpm.infra.EasyObject;

import java.util.Hashtable;

/**
 * Action class "PrepExport"
 *
 */
public class PrepExport extends ExportImport implements RequestPerform
{
	private static final Trace vpmTrace         = Trace.getInstance("PRODUCT-VPM1");

	/**
	 * Localized submit-button title that every error result built here carries as its first
	 * argument.
	 */
	private static String strExport = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseExport.SubmitButtonTitle");



	/**
	 * Attribute names of the two sublists read from the action info; they are also the keys under
	 * which the renderer receives the converted lists.
	 */
	public static final String InputObjectListName  = "InputObjectList";
	public static final String OutputObjectListName = "OutputObjectList";


	public ResultObject perform(final RequestObject request)
	{
		// Any output type other than "text/html" gets an empty result, with no rendering and no
		// parameter parsing.
		if(!request.getOutput().equals("text/html"))
		{
			vpmTrace.println("NOT running in text/html... so no render, and no output");
			return new ResultObject(null ,"");
		}

		final Hashtable inputTable  = request.getParametersAsHashtable();

		encodedActionUuid = (String)inputTable.get("Uuid");
		actionUuid = URLDecoder.decode(encodedActionUuid);


		vpmTrace.println("==========================================");
		vpmTrace.println("PrepExport.perform() START "+actionUuid);
		vpmTrace.println("==========================================");

		final Result result 	= new Result(actionUuid, encodedActionUuid);

		// Parameter checks run in order: the key must be present, its value non-empty, and the
		// decoded path must pass the "Write" test; each failure returns its own message.
		if( inputTable.containsKey("BriefcaseLocation") )
		{
			bcLocation = (String)inputTable.get("BriefcaseLocation");
			vpmTrace.println("bcLocation = "+bcLocation);

			if (bcLocation.length() > 0)
			{
				bcLocation = URLDecoder.decode(bcLocation);

				vpmTrace.println("bcLocation = "+bcLocation);

				// A non-null return is an error text that goes straight into the result.
				final String testBC = testBriefcaseLocation("Write");
				if(testBC!=null)
				{
					return result.getResultObject(strExport, 2, testBC, 2);
				}

				// The waiting cursor is shown only after the quick checks, so from here each exit
				// path must hide it again, as the null-action-info branch does.
				CommonSupport.showWaitingCursor();

				////////////////////////////////////////////////////////////////////////////////////////////////
				///////////////////////////  Call the API getActionInfo but handle it as       /////////////////////
				///////////////////////////  a very explicit EasyObject named "ActionInfo"    /////////////////////
				final CATISpecObject actionInfo    = getActionInfoObject(actionUuid);
				if(actionInfo==null)
				{
					vpmTrace.println("PrepExport: KO getActionInfo returned a null. KO\n");
					CommonSupport.hideWaitingCursor();
					return result.getResultObject(strExport, 2,"getActionInfo returned a null", 2);
				}

				// Casting through CATSpecObject requires the returned object to be an EasyObject
				// at run time; otherwise a ClassCastException is thrown here.
				final EasyObject eoActionInfo     = (EasyObject)(CATSpecObject)actionInfo;
				////////////////////////////////////////////////////////////////////////////////////////////////
				/////// Get all the attributes of the EasyObject "ActionInfo"
				final Hashtable inputAttrtable = getEOStringAttr(eoActionInfo);
				vpmTrace.println("PrepExport: OK getActionInfo returned OK \n");

				/////// Get the objects of the subLists "InputObjectList" and "OutputObjectList"
				final Hashtable[] ioAffObjs = getAffectedObjects(eoActionInfo, InputObjectListName);
				final Hashtable[] ooAffObjs = getAffectedObjects(eoActionInfo, OutputObjectListName);

				final Hashtable<String,Object> allTables = new Hashtable<String,Object>();
				allTables.put("Uuid", actionUuid);
				allTables.put("BriefcaseLocation", bcLocation);
				allTables.put("ActionInfo", inputAttrtable);
				// Hashtable rejects null values, so a sublist that could not be read is left out
				// of the map rather than stored as null; the renderer then sees a missing key.
				if(ioAffObjs != null)
					allTables.put(InputObjectListName, ioAffObjs);
				if(ooAffObjs != null)
					allTables.put(OutputObjectListName, ooAffObjs);

				final ResultObject dataResultObject = HTMLStyleClass.getHTMLRenderHelper(this).render(allTables, request);

				CommonSupport.hideWaitingCursor();

				vpmTrace.println("==========================================");
				vpmTrace.println("PrepExport.perform() END");
				vpmTrace.println("==========================================");

				return dataResultObject;
			}
			else
			{
				return result.getResultObject(strExport, 2, "No briefcase location", 2);
			}
		}

		return result.getResultObject(strExport, 2, "No briefcase specified", 2);
	}



	/**
	 * Converts each entry of the named sublist into a hashtable of its string attributes, in list
	 * order. Returns null when the sublist is absent or empty, when its first entry is null, or
	 * when any entry yields no attribute table, so the caller gets either a complete array or
	 * nothing.
	 */
	private Hashtable[] getAffectedObjects(final EasyObject eoActionInfo, final String listName)
	{
		vpmTrace.println("PrepExport::getAffectedObjects()");
		Hashtable affectedObjects[] = null;

		final EasyObject[] easyAffObjs = getEOSubList(eoActionInfo, listName);
		if(easyAffObjs == null)
		{
			vpmTrace.println("PrepExport::getAffectedObjects() easyAffObjs == null");
			return affectedObjects;
		}

		final int size = easyAffObjs.length;
		// Only the first slot is tested; a leading null is treated like an absent list.
		if(size > 0 && easyAffObjs[0] == null)
		{
			vpmTrace.println("PrepExport::getAffectedObjects() easyAffObjs[0] == null");
			return affectedObjects;
		}

		if(size == 0)
		{
			vpmTrace.println("PrepExport::getAffectedObjects() No available list items in " + listName);
			return affectedObjects;
		}

		affectedObjects = new Hashtable[size];
		for(int i=0; i<size; i++)
		{
			affectedObjects[i] = getEOStringAttr(easyAffObjs[i]);
			if(affectedObjects[i] == null)
			{
				vpmTrace.println("PrepExport::getAffectedObjects() affectedObjects == null");
				return null;
			}
		}

		return affectedObjects;
	}




	/**
	 * Finds the first attribute key whose type code is 64 and whose name equals name, and returns
	 * that list's elements as EasyObjects; returns null when the object has no keys or no key
	 * matches.
	 */
	private EasyObject[] getEOSubList(final EasyObject easy_inst_obj, final String name)
	{
		vpmTrace.println("getEOSubList("+name+")");
		EasyObject[] easyAffObjs = null;

		if ( easy_inst_obj.listAttrKeys() == null )
		{
			// no attribute keys: nothing to return
		}
		else
		{
			final CATISpecAttrKey[] ListKeys = easy_inst_obj.listAttrKeys();
			try
			{
				for (int i= 0 ; i< ListKeys.length ; i++ )
				{
					final CATISpecAttrKey key = ListKeys[i];
					final String attrName = key.getName();
					if (key.getType() == 64 && name.equals(attrName) )
					{
						final int size = easy_inst_obj.getListSize(key);
						easyAffObjs = new EasyObject[size];

						// The list API is 1-based, so element j lands in slot j-1: a list of size
						// 3 reads indexes 1, 2, 3 into slots 0, 1, 2.
						for (int j= 1; j <= size; j++)
						{
							easyAffObjs[j-1] = (EasyObject)(CATSpecObject)easy_inst_obj.getSpecObject(key,j);
							vpmTrace.println("Found EasyObject."+attrName+"["+j+"]");
						}

						vpmTrace.println("getEOSubList("+name+") returning "+ size);
						return easyAffObjs;
					}
				}
			}
			catch( CATSpecBadTypeException e)
			{
				e.printStackTrace();
			}
			catch( CATSpecNoSuchDefinitionException e1)
			{
				e1.printStackTrace();
			}
			catch( CATSpecNoValueSetException e2)
			{
				e2.printStackTrace();
			}
		}

		// Reached when no key matched or one of the three spec exceptions was caught and printed.
		// It returns whatever easyAffObjs holds at that point: null if no match was reached,
		// otherwise the array with any unfilled slots left null.
		return easyAffObjs;
	}

}
