/*
 * Handles the briefcase import form post. It reads the request parameters and turns each checked
 * object row into an ImportData whose code packs the chosen operations as bit flags. It then
 * either starts an immediate import or hands the list to the Schedule render step. For an
 * immediate import, a PostImportProgress runs on a new thread while the request returns that
 * object's start page, and the final outcome is delivered later through its Result. Refusals and
 * caught failures return an error page built by a Result bound to the decoded and encoded action
 * UUID.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;

import java.util.Hashtable;
import java.util.Vector;

public class PostImport extends com.lanvebex.catweb.classicVPM1.briefcase.ExportImport implements com.lanvebex.catweb.casta.RequestPerform
{
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	private static String strImport = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.SubmitButtonTitle");
	private static String strSchedImp = ClassicVPM1Language.getWidgetsString("BriefcaseSchedule.ScheduledImp");

	public PostImport()
	{
	}
	
	public com.lanvebex.catweb.casta.ResultObject perform(com.lanvebex.catweb.casta.RequestObject oRequest)
	{
		// Requests for any output other than text/html get an empty result before any parameter is
		// read, so no import or schedule is started.
		if(!oRequest.getOutput().equals("text/html"))
		{
			vpmTrace.println("NOT running in text/html... so no render, and no output");

			return new ResultObject(null, "");
		}
		
		com.lanvebex.catweb.casta.ResultObject oResultObj = null;

		Hashtable oHashtable = oRequest.getParametersAsHashtable();

		encodedActionUuid = (String) oHashtable.get("Uuid");
		actionUuid = URLDecoder.decode(encodedActionUuid);

		vpmTrace.println("==========================================");
		vpmTrace.println("PostImport.perform() START "+actionUuid);
		vpmTrace.println("==========================================");
		
		Result result = new Result(actionUuid,encodedActionUuid);

		try
		{
		
			//	Briefcase location
			if(!oHashtable.containsKey("BriefcaseLocation"))
			{
				return result.getResultObject(strImport, 2, "No briefcase specified", 1);
			}
		
			bcLocation = (String) oHashtable.get("BriefcaseLocation");
			bcLocation = URLDecoder.decode(bcLocation);
			vpmTrace.println("bcLocation = "+bcLocation);
			
			registerBriefcaseLocation();
			 
			Vector oVector = null;

			// butExpImp is checked first, so when both buttons are present the import runs now and
			// the schedule branch is never reached.
			if(oHashtable.containsKey("butExpImp"))	// IMPORT !!!
			{
				vpmTrace.println("import");
				oVector = buildImportDatas(oHashtable);

				if(oVector.size() == 0)
				{
					return result.getResultObject(strImport, 2, "No object to import", 1);
				}

				String instanceName = CommonSupport.getCurrentCATletName();
				
				PortalAccessModel model = getDefaultModel(); 

				PostImportProgress oPostImportProgress = new PostImportProgress(	actionUuid,
																					encodedActionUuid,
																					bcLocation,
																					oVector,
																					instanceName,model);
				
				// il est prevenu a la fin, via callback...
				Thread threadProgress = new Thread(oPostImportProgress);
				// The start page was already prepared in the PostImportProgress constructor, so
				// this request returns at once while upload and import continue on the new thread.
				threadProgress.start();

				oResultObj = new ResultObject(null, oPostImportProgress.getStartPage().getHTMLPage());
			}
			else if(oHashtable.containsKey("butSched"))// SCHEDULE !
			{
				vpmTrace.println("schedule import");

				//refuse if an import is already scheduled for this briefcase
				BriefcaseScheduler oBriefcaseScheduler = new BriefcaseScheduler();
				BriefcaseStatus[] oBcStatus = oBriefcaseScheduler.getScheduledImport();

				// Locations are compared by exact string equality after decoding, so two spellings
				// of the same path count as different briefcases.
				for(int i=0; i<oBcStatus.length; i++)
				{
					String bcstatusLocation = oBcStatus[i].getBcLocation();
					if(bcLocation.equals(bcstatusLocation))
					{
						return result.getResultObject(strSchedImp, 2, "briefcase location already scheduled", 2);
					}
				}

				// A new parameter table for the render step, separate from the request table
				// oHashtable; it carries only the action id, the location and the import list.
				Hashtable oHashTable = new Hashtable();
				oHashTable.put("_ActionId", actionUuid);
				oHashTable.put("_BriefcaseLocation", bcLocation);

				oVector = buildImportDatas(oHashtable);

				if(oVector.size() == 0)
				{
					return result.getResultObject(strImport, 2, "No object to import", 1);
				}

				oHashTable.put("ImportDatas", oVector);

				oResultObj = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Schedule").render(oHashTable, oRequest);
			}
			else
			{
				vpmTrace.println("nothing");
				return result.getResultObject(strImport, 2, "No action specified", 1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A missing or non-numeric CountObject parameter makes buildImportDatas throw, which
			// ends up here with the generic failure page.
			return result.getResultObject(strImport, 2, "Unable to import briefcase", 1);
		}

		vpmTrace.println("==========================================");
		vpmTrace.println("PostImport.perform() END");
		vpmTrace.println("==========================================");

		return oResultObj;
	}

	/**
	 * Scans rows 0 to CountObject-1 and adds one ImportData for each row that has at least one
	 * operation key. Each key adds a distinct bit: Create 1, CheckIn 2, AttrChange 4, FileChange
	 * 8, Revision 16, DeleteFile 32. For example, Create0 plus FileChange0 give code 9. Only the
	 * presence of a key matters, not its value.
	 */
	Vector buildImportDatas(Hashtable oHashtable)
	{
		Vector oVector = new Vector();

		String strNbObj = (String)oHashtable.get("CountObject");
		int nbItem = Integer.valueOf(strNbObj).intValue();

		vpmTrace.println("nbItem = "+nbItem);

		for(int i=0; i<nbItem; i++)
		{
			int code = 0;

			if(oHashtable.containsKey("Create" + i))
			{
				vpmTrace.println("create");
				code++;
			}
			if(oHashtable.containsKey("CheckIn" + i))
			{
				vpmTrace.println("checkin");
				code+=2;
			}
			if(oHashtable.containsKey("AttrChange" + i))
			{
				vpmTrace.println("import attribute");
				code+=4;
			}
			if(oHashtable.containsKey("FileChange" + i))
			{
				vpmTrace.println("import file");
				code+=8;
			}
			if(oHashtable.containsKey("Revision" + i))
			{
				vpmTrace.println("revision");
				code+=16;
			}
			if(oHashtable.containsKey("DeleteFile" + i))
			{
				vpmTrace.println("delete");
				code+=32;
			}

			// Rows with no operation key are skipped, so the list can be shorter than CountObject
			// and its positions no longer match the row numbers.
			if(code > 0)
			{
				String uuid = (String)oHashtable.get("Uuid" + i);
				uuid = URLDecoder.decode(uuid);

				String name = (String)oHashtable.get("Name" + i);
				name = URLDecoder.decode(name);

				ImportData data = new ImportData(uuid, code, name);

				// A local file path and its new time are read only for create, file-change or
				// delete rows, and only when the row sent a File entry.
				if((code & 1)>0 || (code & 8)>0 || (code & 32)>0)
				{
					if(oHashtable.containsKey("File" + i))
					{
						data.setLocalFilePath(URLDecoder.decode((String)oHashtable.get("File" + i)));
						data.setNewTime((String)oHashtable.get("Time" + i));
					}
				}

				oVector.addElement(data);
			}
		}

		return oVector;
	}
}
