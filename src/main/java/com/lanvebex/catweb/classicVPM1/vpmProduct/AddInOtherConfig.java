/*
 * Handles a request that adds one or more selected leaves into another configuration. It looks up
 * the ident of the static "UpdateGraph" command and adds fixed modification keys to the request's
 * parameter table. Then, for each leaf found in dataObjectStore under "_portalObject", it sets
 * per-leaf keys and runs the command through the portal access model. After each run it refreshes
 * the commit/rollback icons, icon attributes, the father's tree node and the bookmark tree. The
 * same Hashtable feeds every command and the final render, so per-leaf keys are overwritten on
 * each pass.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.stringToByteServices;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;

public class AddInOtherConfig extends RequestHelpers implements RequestPerform
{
	/**
	 * trace object
	 */

	private static Trace             vpmTrace = Trace.getInstance("PRODUCT-VPM1");

	/**
	 * Loaded once when the class loads: KO is shown when no leaf was found, nOK when more than one
	 * leaf was processed, and 1OK for exactly one.
	 */
	private static String resultOkText =
		ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.Result_1OK");
	private static String resultOksText =
		ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.Result_nOK");
	private static String resultKoText =
		ClassicVPM1Language.getWidgetsString("HTMLStyleAddInOtherConf.Result_KO");
	/**
	 * Constructor
	 */
	public AddInOtherConfig()
	{
		// init of parent
		super();

		vpmTrace.println("Constructor AddInOtherConfig Object");
	}

	/**
	 * Execution of the request
	 * @param pReqObj (type: com.lanvebex.catweb.casta.RequestObject)
	 */
	public ResultObject perform(RequestObject pReqObj)
	{

		String tParam = pReqObj.getParameters();
		Hashtable tParamsHash = pReqObj.getParametersAsHashtable();

		vpmTrace.println(" AddInOtherConfig / PARAMETERS : " + tParamsHash);

		PortalAccessModel tPAM = vpmPAMServices.getPAM();

		// search the commandID to be executed
		PAResult tResult = null;
		try
		{
			// Any failure in this lookup is swallowed, so the command then runs with whatever
			// "_commandKey" the request already carried.
			tResult = tPAM.getMaskOfstaticCommand("UpdateGraph");
			String tCommandID = null;
			if ( tResult != null )
			{
				tCommandID = tResult.getIdent();
				tParamsHash.put("_commandKey", tCommandID);
			}

		}
		catch (Throwable t)
		{}

		// These fixed keys reach every executeCommand call in the loop, because the table is only
		// cleared on a server error.
		tParamsHash.put("_modificationType", "AddInOtherConf");
		tParamsHash.put("_XMLVersion", "1.00");
		tParamsHash.put("_insertLog", "1");

		BookmarkTreeManager tReposit = BookmarkTreeManager.getInstance();
		boolean okPELeaf = true;

		PELeaf associatedPELeaf[] = null;
		PELeaf fatherPELeaf = null;

		String associatedPELeafAsString = (String) tParamsHash.get("_portalObject");
		if (associatedPELeafAsString != null)
		{
			vpmTrace.println("dataStoreKey = " + associatedPELeafAsString);

			// The store may hold either an array of leaves or a single leaf under the key; a
			// single leaf is wrapped into a one-element array below.
			Object oTemp = dataObjectStore.get(associatedPELeafAsString);
			if (oTemp instanceof PELeaf[] )
			{
				associatedPELeaf = (PELeaf[]) dataObjectStore.get(associatedPELeafAsString);
			}

			vpmTrace.println("nb objects: " + (associatedPELeaf == null ? 0 : associatedPELeaf.length));

			// If the key is absent, the array stays null and the check below reports the failure.
			if ((associatedPELeaf == null) && (oTemp != null))
			{
				associatedPELeaf = new PELeaf[1];
				associatedPELeaf[0] = (PELeaf) dataObjectStore.get(associatedPELeafAsString);
			}
		}

		// controle int situation
		if (associatedPELeaf == null)
		{
			okPELeaf = false;
		}
		else if ((associatedPELeaf.length) == 0)
		{
			okPELeaf = false;
		}

		if (!okPELeaf)
		{
			tParamsHash.put("Result", resultKoText);
		}
		else
		{

			// Starts as the first leaf's father and is reset to null once any leaf has a different
			// father. For example, leaves A and B under F plus C under G give null, so
			// "FatherPELeaf" is rendered only when all leaves share one father.
			fatherPELeaf = associatedPELeaf[0].getFather();

			// result of the last executed command
			tResult = null;

			// After the loop, tResult holds only the last command's result, which decides whether
			// the confirmation page can be skipped.
			int k = 0;

			while (k < associatedPELeaf.length)
			{
				PELeaf auxAssociatedPELeaf = associatedPELeaf[k];
				vpmTrace.println(" AddInOtherConfig one link");

				CDMAUuid tAttachableObjectUuid = null;
				stringToByteServices tStringToByte = new stringToByteServices();

				PELeaf tFatherPELeaf = auxAssociatedPELeaf.getFather();
				if ((fatherPELeaf != null) && (tFatherPELeaf != fatherPELeaf))
				{
					fatherPELeaf = null;
				}

				String typeName = auxAssociatedPELeaf.getType().getName();

				tParamsHash.put("_graphId", vpmTreeServices.getGraphId(auxAssociatedPELeaf));
				// The clink and father uuid are sent only when the leaf is a PART_LIST under a
				// PART_LIST father. Otherwise both are set to empty strings so the previous leaf's
				// values are not reused.
				if ((typeName.equals("PART_LIST")) &&
					((tFatherPELeaf != null) && (tFatherPELeaf.getType().getName().equals(typeName))))
				{
					tParamsHash.put(
						"_clink",
						tStringToByte.seqToString(
							((CDMAUuid) auxAssociatedPELeaf.getUuid()).getCLink()
								));
					tParamsHash.put("_FatherUuid", tFatherPELeaf.getUuid().toFullString());
				}
				else
				{
					String temp = "";
					tParamsHash.put("_clink", temp);
					tParamsHash.put("_FatherUuid", temp);
				}

				tParamsHash.put(
					"_VpmUuid",
					(auxAssociatedPELeaf.getUuid().toFullString())
						);

				try
				{
					//Execution of the command 
					tResult = tPAM.executeCommand(tParamsHash);

					// A non-zero error replaces the whole table with just the object key and the
					// result, renders that page and returns at once. Leaves handled in earlier
					// passes stay updated.
					if (tResult.getError() != 0)
					{
						vpmTrace.println(
							"!!!! AddInOtherConfig Error in calling server: " + tResult.getError()
								);

						tParamsHash.clear();
						tParamsHash.put("_portalObject", associatedPELeafAsString);
						tParamsHash.put("_portalResult", tResult);

						HTMLrenderHelper tHelper = HTMLStyleClass.getHTMLRenderHelper(this);
						return (tHelper.render(tParamsHash, pReqObj));
					}
					vpmTrace.println(" AddInOtherConfig Server OK ");

					PAMaskIF tMask = tResult.getMask();
					int tNum = tMask.getNumberOfAttributes();
					PAAttribute att = null;
					// Stops at the attribute named "_ClinkInstance", whose properties hold the
					// computed clink and the number of uncommitted modifications.
					for (int ik = 0; ik < tNum; ik++)
					{
						att = tMask.getAttribute(ik);
						if (att.getAttributeName().equals("_ClinkInstance"))
							break;
					}
					tAttachableObjectUuid = null;
					String tClink = (String) att.getProperty("_ComputedClink");
					vpmTrace.println(
						" AddInOtherConfig: Computed Link = " + tClink
							);
					int tNbModifNoCommited =
						((Integer) att.getProperty("_NbModifNotCommited")).intValue();

					vpmTrace.println(
						" AddInOtherConfig: nb modif = " + tNbModifNoCommited
							);
					// The uncommitted-modification count drives the commit and rollback icons of
					// the leaf.
					vpmTreeServices.updateCommitAndRollbackIcons(auxAssociatedPELeaf, tNbModifNoCommited);
					auxAssociatedPELeaf.setModification(1);
				}

				catch (Throwable t)
				{
					// A thrown exception is only printed; the icon and tree refresh below still
					// run and the loop goes on to the next leaf.
					t.printStackTrace();
				}

				vpmTypeServices.getIconColorAndAttributes(auxAssociatedPELeaf);

				VPM1PSNTreeNode tPSNRep = null;

				// A leaf with no father has no tree node to refresh.
				if (tFatherPELeaf != null)
				{
					tPSNRep = (VPM1PSNTreeNode) tFatherPELeaf.getSystemProperty("PSNRep");
				}

				vpmTrace.println(" AddInOtherConfig Update Tree");
				if (tPSNRep != null)
				{
					tPSNRep.updateFromPELeaf(true, true);
				}
				tReposit.update(auxAssociatedPELeaf);
			
				k++;
			}

			// Special result for multiple
			if (associatedPELeaf.length > 1)
			{
				tParamsHash.put("Result", resultOksText);
			}
			else
			{
				tParamsHash.put("Result", resultOkText);
			}
			
			// When settings say no confirmation page is needed and the last result allows removing
			// it, the page is closed instead of rendered.
			if ( vpmSettingsServices.isConfirmationPageNotRequired()
				 && IsConfirmationPageRemovable(tResult) ) {
				return(close(pReqObj));
			}
		}

		//Display 
		vpmTrace.println(" AddInOtherConfig Display");
		ResultObject result = new ResultObject(null, "");

		// run in text/html - generate HTML code
		if (pReqObj.getOutput().equals("text/html"))
		{
			vpmTrace.println(" AddInOtherConfig Perform : running in text/html");

			HTMLrenderHelper tHelper = null;

			tHelper = HTMLStyleClass.getHTMLRenderHelper(this);

			if (fatherPELeaf != null)
			{
				tParamsHash.put("FatherPELeaf", fatherPELeaf);
			}
			if (associatedPELeaf != null)
			{
				tParamsHash.put("AddPELeaf", associatedPELeaf);
			}

			result = tHelper.render(tParamsHash, pReqObj);
		}

		return (result);
	}

}
