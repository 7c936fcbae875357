/*
 * Prepares the briefcase import page for one action. perform decodes the Uuid and
 * BriefcaseLocation parameters into inherited fields and tests the location for reading. It then
 * opens that location through the "BriefcaseDriver" as a "VPMBCAction" briefcase and requires the
 * briefcase name to equal the decoded action Uuid. Next it loads the action's info object and
 * stops when its CanSave attribute is "CannotSave"; otherwise it collects the briefcase's
 * change-new nodes down to three levels. The results go to the HTML render helper, and each
 * failure returns a message through the inherited Result helper.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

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
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.portalapplications.editBriefcase.BriefcaseDriver;
import com.lanvebex.portalapplications.editBriefcase.BriefcaseIF;
import com.lanvebex.portalapplications.editBriefcase.VPMActionBriefcase;
import com.lanvebex.portalapplications.editBriefcase.VPMBriefcaseNode;
import com.lanvebex.vpm.infra.EasyObject;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Action class "PrepImport"
 *
 */
public class PrepImport extends ExportImport implements RequestPerform
{
	private static final Trace vpmTrace         = Trace.getInstance("PRODUCT-VPM1");

	/**
	 * Localized texts for error results: the button title is the first argument of each, and the
	 * two messages are used when the briefcase cannot be read or the action may not be saved.
	 */
	private static String strImport = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.SubmitButtonTitle");
	private static String strNotRead = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.CannotReadBriefcase");
	private static String strNotSave = ClassicVPM1Language.getWidgetsString("HTMLStyleBriefcaseImport.CannotSaveAction");


	public ResultObject perform(final RequestObject request)
	{
		// Non-HTML output types get an empty result before any parameter is read.
		if(!request.getOutput().equals("text/html"))
		{
			vpmTrace.println("NOT running in text/html... so no render, and no output");
			return new ResultObject(null ,"");
		}

		final Hashtable inputTable  = request.getParametersAsHashtable();

		encodedActionUuid = (String)inputTable.get("Uuid");
		actionUuid = URLDecoder.decode(encodedActionUuid);


		vpmTrace.println("==========================================");
		vpmTrace.println("PrepImport.perform() START "+actionUuid);
		vpmTrace.println("==========================================");

		final Result result 	= new Result(actionUuid, encodedActionUuid);

		// The key must be present and non-empty, and the decoded path must pass the "Read" test;
		// each check has its own message.
		if( inputTable.containsKey("BriefcaseLocation") )
		{
			bcLocation = (String)inputTable.get("BriefcaseLocation");
			vpmTrace.println("bcLocation = "+bcLocation);

			if (bcLocation.length() > 0)
			{
				bcLocation = URLDecoder.decode(bcLocation);

				vpmTrace.println("bcLocation = "+bcLocation);

				final String testBC = testBriefcaseLocation("Read");
				if(testBC!=null)
				{
					return result.getResultObject(strImport, 2, testBC, 2);
				}

				// The driver is looked up by name in the global directory on every call; the casts
				// throw ClassCastException if those names are registered with other types.
				final BriefcaseDriver bcd = (BriefcaseDriver)((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getDriver("BriefcaseDriver");

				final BriefcaseIF briefcase = bcd.getBriefcaseOfType("VPMBCAction");
				if(briefcase != null)
				{
					try
					{
						// isValid fills bcNameStrBuff with the briefcase's name, which must then
						// equal the decoded action Uuid; a valid briefcase with any other name is
						// still rejected.
						briefcase.setPath(bcLocation);
						final StringBuffer bcNameStrBuff = new StringBuffer();
						final boolean isValid = briefcase.isValid(bcNameStrBuff);

						if(!isValid)
							return result.getResultObject(strImport, 2,bcLocation + " isn't a briefcase", 2);

						final String bcName = bcNameStrBuff.toString();
						vpmTrace.println("bcName = "+bcName);

						if(!actionUuid.equals(bcName))
						{
							return result.getResultObject(strImport, 2,"The briefcase " + bcLocation + "isn't from the action " + actionUuid, 2);
						}
					}
					catch(final Throwable e)
					{
						// Any Throwable while setting the path or validating becomes the
						// cannot-read message with the location appended; the stack trace is
						// printed only when tracing is active.
						vpmTrace.println("PrepImport.testBriefcaseXml(): exception/problem reading Briefcase"+bcLocation, 2);
						if(vpmTrace.getActive())
						{
							e.printStackTrace();
						}

						return result.getResultObject(strImport, 2,strNotRead + bcLocation, 2);
					}
				}
				else
				{
					return result.getResultObject(strImport, 2,"Unable to analize briefcase", 2);
				}

				// The waiting cursor is shown only after all briefcase checks, so the returns
				// above need not hide it while those below must.
				CommonSupport.showWaitingCursor();

				Hashtable inputAttrtable = null;

				////////////////////////////////////////////////////////////////////////////////////////////////
				///////////////////////////  Call the API getActionInfo but handle it as       /////////////////////
				///////////////////////////  a very explicit EasyObject named "ActionInfo"    /////////////////////
				final CATISpecObject actionInfo = getActionInfoObject(actionUuid);
				if(actionInfo==null)
				{
					vpmTrace.println("PrepImport: KO getActionInfo returned a null. KO\n");
					CommonSupport.hideWaitingCursor();
					return result.getResultObject(strImport, 2,"getActionInfo returned a null", 2);
				}

				final EasyObject eoActionInfo     = (EasyObject)(CATSpecObject)actionInfo;
				////////////////////////////////////////////////////////////////////////////////////////////////
				/////// Get all the attributes of the EasyObject "ActionInfo"
				inputAttrtable = getEOStringAttr(eoActionInfo);
				vpmTrace.println("PrepImport: OK getActionInfo returned OK \n");

				// A missing CanSave attribute lets the import proceed; only the exact value
				// "CannotSave" stops it.
				if(inputAttrtable.containsKey("CanSave"))
				{
					final String canSave = (String)inputAttrtable.get("CanSave");
					if("CannotSave".equals(canSave))
					{
						CommonSupport.hideWaitingCursor();
						return result.getResultObject(strImport, 2, strNotSave, 2);
					}
				}

				// The briefcase from the driver is cast to VPMActionBriefcase here, so the
				// "VPMBCAction" type must yield that class.
				final VPMBriefcaseNode[] changeNew = ((VPMActionBriefcase) briefcase).getChangeNewObject();

				final Vector<VPMBriefcaseNode> vpmbn = new Vector<VPMBriefcaseNode>();

				// Flattens the node tree depth-first to three levels: each top node, then each of
				// its children followed by that child's own children. A top node A with children B
				// (which has child D) and C gives A, B, D, C; nodes below the third level are not
				// added.
				for(int i=0; i<changeNew.length; i++)
				{
					vpmbn.addElement(changeNew[i]);
					if(changeNew[i].children!=null)
					{
						for(int j=0; j<changeNew[i].children.size(); j++)
						{
							final VPMBriefcaseNode vpmnChild = (VPMBriefcaseNode)changeNew[i].children.elementAt(j);
							vpmbn.addElement(vpmnChild);
							if(vpmnChild.children!=null)
							{
								for(int k=0; k<vpmnChild.children.size(); k++)
								{
									final VPMBriefcaseNode vpmnSon = (VPMBriefcaseNode)vpmnChild.children.elementAt(k);
									vpmbn.addElement(vpmnSon);
								}
							}
						}
					}
				}

				final Hashtable<String,Object> allTables = new Hashtable<String,Object>();
				allTables.put("Uuid", actionUuid);
				allTables.put("BriefcaseLocation", bcLocation);
				allTables.put("ActionInfo", inputAttrtable);
				// The renderer receives this flat vector, not the node tree.
				allTables.put("ChangeNewObjects", vpmbn);

				final ResultObject dataResultObject = HTMLStyleClass.getHTMLRenderHelper(this).render(allTables, request);

				CommonSupport.hideWaitingCursor();

				vpmTrace.println("==========================================");
				vpmTrace.println("PrepImport.perform() END ");
				vpmTrace.println("==========================================");

				return dataResultObject;
			}
			else
			{
				return result.getResultObject(strImport, 2, "No briefcase location", 2);
			}
		}

		return result.getResultObject(strImport, 2, "No briefcase specified", 2);
	}




}
