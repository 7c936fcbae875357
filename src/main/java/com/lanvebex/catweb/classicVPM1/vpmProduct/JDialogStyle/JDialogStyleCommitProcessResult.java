/*
 * Shows the outcome of a commit in the session's JDialog frame. The method titles the dialog box,
 * then branches on the PAResult. On success it fetches the VpmLog named by "_logID" and lays out a
 * timestamp label, followed by alias, short-message and long-message labels for each OK and then
 * each KO link or feature. On failure it shows an identity card with the result's messages under a
 * timestamp. Log IDs containing "X" are grouped by the text before the first "X" in static tables,
 * which collect each rendered log or card with its time. numOfLine tracks the next free row for
 * all three methods.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogIdentityCard;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.infra.VPMLink;
import com.lanvebex.vpm.log.ObjectLogIF;
import com.lanvebex.vpm.log.VpmLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The JDialogStyleCommitProcessResult render implementation.
 */

public class JDialogStyleCommitProcessResult implements HTMLrenderHelper
{

	// trace
	private static Trace trace = Trace.getInstance("ITV5-COMMIT-PROCESS-HTML");

	// static messages
	private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Title");
	private static String str_resultOK = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.resultOK");
	private static String str_resultKO = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.resultKO");
	private static String str_cancel = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.cancel");

	/**
	 * Prefix placed before each "HH:mm:ss" timestamp label.
	 */
	private static String str_resultlog = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.commitat");
	/**
	 * The next free row in the frame; it also makes widget names unique. It is not reset, so
	 * repeated render calls on one instance keep adding rows below the earlier ones.
	 */
	int numOfLine = 0; 

	/**
	 * constructor.
	 */
	public JDialogStyleCommitProcessResult()
	{
		System.out.println("Constructor JDialogStyleCommitProcessResult");
	}

	/**
	 * Places one label reading the commit-at text, a space and the given time in the current row,
	 * then advances one row.
	 */
	private void renderLogTitle(CATFrame myFrame, String name)
	{
		CATLabel resultLabel = new CATLabel(myFrame, "labeltime" + numOfLine);
		resultLabel.setTitle(str_resultlog + " " + name);
		myFrame.setConstraints(resultLabel, new GC(0, numOfLine, 1, 1, 1, 0));
		numOfLine++;
	}

	/**
	 * Null lists from the log count as empty. The link arrays are only printed as counts. Each OK
	 * object and then each KO object that is a VPMLink or an EBOMFeature adds three rows; other
	 * objects are skipped. For example, two OK links and one KO feature starting at row 1 fill
	 * rows 1 to 9 and leave numOfLine at 10.
	 */
	private void renderLog(CATFrame myFrame, VpmLog portalCMLog)
	{
		VPMLink[] okl = portalCMLog.getListOfOKLinks();
		VPMLink[] kol = portalCMLog.getListOfKOLinks();
		if (okl == null)
			okl = new VPMLink[0];
		if (kol == null)
			kol = new VPMLink[0];

		ObjectLogIF[] ok = portalCMLog.getListOfOKObjects();
		ObjectLogIF[] ko = portalCMLog.getListOfKOObjects();
		if (ok == null)
			ok = new ObjectLogIF[0];
		if (ko == null)
			ko = new ObjectLogIF[0];

		if (ok.length >= 1)
		{

			System.out.println("trace objOk " + ok.length);
			System.out.println("trace linkOk " + okl.length);

			for (int j = 0; j < ok.length; j++)
			{
				// VPMLink is tested first, so an object that is also an EBOMFeature is shown by
				// its link alias.
				if (ok[j] instanceof VPMLink)
				{
					
					// Add link alias + result

					CATResult res = ok[j].getResult();

					// Each label's name includes the current row number, so names stay distinct
					// across objects and across calls.
					CATLabel Name = new CATLabel(myFrame, "name" + numOfLine);
					Name.setTitle(((VPMLink) ok[j]).getAlias());
					myFrame.setConstraints(Name, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

					CATLabel shortResult = new CATLabel(myFrame, "shortresult" + numOfLine);
					shortResult.setTitle(res.getShortMessage());
					myFrame.setConstraints(shortResult, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

					
					CATLabel longResult = new CATLabel(myFrame, "longresult" + numOfLine);
					longResult.setTitle(res.getLongMessage());
					myFrame.setConstraints(longResult, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

				}
				else if (ok[j] instanceof EBOMFeature)
				{
					// Add feature alias + result

					CATResult res = ok[j].getResult();

					CATLabel Name = new CATLabel(myFrame, "name" + numOfLine);
					// Features have no alias getter here; their alias is read from the "_alias"
					// value.
					Name.setTitle(((EBOMFeature) ok[j]).getValue("_alias"));
					myFrame.setConstraints(Name, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

					CATLabel shortResult = new CATLabel(myFrame, "shortresult" + numOfLine);
					shortResult.setTitle(res.getShortMessage());
					myFrame.setConstraints(shortResult, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

					
					CATLabel longResult = new CATLabel(myFrame, "longresult" + numOfLine);
					longResult.setTitle(res.getLongMessage());
					myFrame.setConstraints(longResult, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

				}

			}
		}
		if (ko.length >= 1)
		{
			// KO counts go to the trace, while OK counts go to standard output.
			trace.println("trace objKo " + ko.length);
			trace.println("trace linkKo " + kol.length);

			for (int j = 0; j < ko.length; j++)
			{
				if (ko[j] instanceof VPMLink)
				{

					// Add link alias + result

					CATResult res = ko[j].getResult();

					CATLabel Name = new CATLabel(myFrame, "name" + numOfLine);
					Name.setTitle(((VPMLink) ko[j]).getAlias());
					myFrame.setConstraints(Name, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

					CATLabel shortResult = new CATLabel(myFrame, "shortresult" + numOfLine);
					shortResult.setTitle(res.getShortMessage());
					myFrame.setConstraints(shortResult, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

					CATLabel longResult = new CATLabel(myFrame, "longresult" + numOfLine);
					longResult.setTitle(res.getLongMessage());
					myFrame.setConstraints(longResult, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

				}
				else if (ko[j] instanceof EBOMFeature)
				{
					// Add feature alias + result

					CATResult res = ko[j].getResult();

					CATLabel Name = new CATLabel(myFrame, "name" + numOfLine);
					Name.setTitle(((EBOMFeature) ko[j]).getValue("_alias"));
					myFrame.setConstraints(Name, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

					CATLabel shortResult = new CATLabel(myFrame, "shortresult" + numOfLine);
					shortResult.setTitle(res.getShortMessage());
					myFrame.setConstraints(shortResult, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

					CATLabel longResult = new CATLabel(myFrame, "longresult" + numOfLine);
					longResult.setTitle(res.getLongMessage());
					myFrame.setConstraints(longResult, new GC(0, numOfLine, 1, 1, 1, 0));
					numOfLine++;

				}

			}

		}
	}

	/**
	 * Static and shared by every instance: both tables are keyed by group prefix. logsgr holds a
	 * Vector of rendered logs or identity cards, and logtmr holds a Vector of their time strings,
	 * appended in the same order so that index i pairs them. Nothing shown removes entries.
	 */
	private static Hashtable logsgr = new Hashtable(); //grouping table
	private static Hashtable logtmr = new Hashtable(); //timers table

	/**
	 * These are set only when "_logID" contains "X"; otherwise they keep whatever a previous
	 * render on this instance left.
	 */
	private Vector loglist = null;
	private Vector logtimer = null;

	/**
	 * renders the result returned by an action.
	 * @param parameters:
	 *            java.util.Hashtable.
	 * @param request:
	 *            com.lanvebex.catweb.casta.RequestObject
	 * @return com.lanvebex.catweb.casta.ResultObject
	 */
	public ResultObject render(Hashtable parameters, RequestObject request)
	{
		// Find the portal command title
		String title = (String) parameters.get("title");
		if (null == title)
			title = "";

		String portalCommandTitle = (String) parameters.get("_portalCommandTitle");
		if (null == portalCommandTitle)
			portalCommandTitle = str_title + title;

		CATCastaController controller = (CATCastaController) request.getSession().getDataSession().getObject("JDialog.CATCastaController");
		CATFrame frame = controller.getFrame();
		CATDialog dia = (CATDialog) frame;
		CATDialogBox dialogBox = (CATDialogBox) dia.getParent();

        dialogBox.setTitle(portalCommandTitle);

		//Sorted log 
		String logID = (String) parameters.get("_logID");
		trace.println("log name: " + logID);
		// For example, "12X3" gives group "12". "123" has no "X", so no grouping happens.
		if (null != logID && logID.indexOf("X") >= 0)
		{
			//separate grouping id and instance id
			String logGR = logID.substring(0, logID.indexOf("X"));
			loglist = (Vector) logsgr.get(logGR);
			trace.println("logkey = " + logGR);
			// The first sighting of a group creates and registers both vectors together.
			if (loglist == null)
			{
				//init simple container
				loglist = new Vector();
				logtimer = new Vector();

				logsgr.put(logGR, loglist);
				logtmr.put(logGR, logtimer);
			}
			// The group's timer vector is re-read here because only the log list is fetched when
			// the group already exists.
			logtimer = (Vector) logtmr.get(logGR);
		}
		// Add special case for cancel:
		// error label shall contain the right error message.
		if (parameters.get("cancelButt") != null && ((String) parameters.get("cancelButt")).equals("Cancel"))
		{
			// The localized cancel text is written into the caller's parameter table.
			parameters.put("_message", str_cancel);
		}

		String messageOnObject = (String) parameters.get("_message");

		PAResult result = (PAResult)parameters.get("_result");
		System.out.println(" JDialogStyleCommitProcessResult _result "+result);
		
		if (result != null)
		{
			// Success means error count 0 and a short message other than "KO"; getShortMessage
			// must not return null here.
			if ((result.getError() == 0) && !result.getShortMessage().equals("KO"))
			{
				// A successful result with no "_logID" shows only the dialog title.
				if (logID != null)
				{

					// The log is looked up by the full ID, instance part included, not by the
					// group prefix.
					VpmLog portalCMLog = vpmPAMServices.getPAM().getLog(logID);

					//store to grouping container
					if (loglist != null)
						loglist.addElement(portalCMLog);
					// Hours, minutes and seconds in the JVM's default time zone, for example
					// "14:05:09".
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
					String dateAsString = formatter.format(Calendar.getInstance().getTime());
					if (logtimer != null)
						logtimer.addElement(dateAsString);
					renderLogTitle(frame, dateAsString);
					renderLog(frame, portalCMLog);

				}
			}
			else
			{
				// On failure, an identity card carrying the result's messages stands in for the
				// log.
				CATOSMJDialogIdentityCard identityCard = new CATOSMJDialogIdentityCard(frame, "IdentityCard", controller, request.getType());
				identityCard.addMessage(result);
				// loglist is null here unless the "_logID" parameter contained "X"; the card is
				// stored only when it is set.
				if (loglist != null)
					loglist.addElement(identityCard);

				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				String dateAsString = formatter.format(Calendar.getInstance().getTime());

				if (logtimer != null)
					logtimer.addElement(dateAsString);
				renderLogTitle(frame, dateAsString);
				// The card goes in the row just after its timestamp label, which renderLogTitle
				// has already advanced past.
				frame.setConstraints(identityCard, new GC(0, numOfLine, 1, 1, 1, 1));
				numOfLine++;
			}
		}

		objectStore store = new objectStore();
		return new ResultObject(store, "");

	}

}
