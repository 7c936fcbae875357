/*
 * Shows what a commit did on the server, one entry per render call, inside the session
 * controller's JDialog frame. On success it lists the VPM log named by _logID; when the result has
 * an error or a "KO" short message, it shows an identity card with the result instead. Every entry
 * starts with a time label, and each widget goes one grid row below the last one placed, tracked
 * by the instance counter numOfLine, so entries pile up across calls on the same instance. Logs
 * and their times are also kept in static tables, grouped by the part of _logID before the first
 * "X" and shared by all instances.
 */
package com.lanvebex.enovia.immersivevpm.JDialogStyle;

import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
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

public class JDialogStyleCommitProcessResult implements HTMLrenderHelper
{
	
	   private static Trace trace = Trace.getInstance("ITV5-COMMIT-PROCESS-HTML");
	   
	   /**
	    * These texts are looked up once, when the class loads, so a language change made
	    * afterwards does not reach them.
	    */
	   private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Title");
	   private static String str_resultOK = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.resultOK");
	   private static String str_resultKO = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.resultKO");
	   private static String str_cancel = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.cancel");
	   private static String str_resultlog = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.commitat");
	   
	   
	   /**
	    * The next free grid row. It is never reset, so each render continues below the rows of
	    * earlier calls, and adding it to label names keeps them unique, for example "name3" for
	    * row 3.
	    */
	   int numOfLine = 0;
	
	public JDialogStyleCommitProcessResult() {
		System.out.println("Constructor JDialogStyleCommitProcessResult");
	}
	
	/**
	 * Adds one row reading the commit-at text, a space, then the time.
	 */
	private  void renderLogTitle(CATFrame frame, String time) {
		CATLabel alabel = new CATLabel(frame,"labeltime"+numOfLine);
		alabel.setTitle(str_resultlog+" "+time);	
		frame.setConstraints(alabel, new GC(0, numOfLine ,1, 1, 1, 0));
		numOfLine += 1;
	}

	//print the log information 
	private void renderLog(CATFrame frame, VpmLog log)
	{
		VPMLink[] linkOk = log.getListOfOKLinks();
		VPMLink[] linkKo = log.getListOfKOLinks();
		
		// Null lists become empty arrays, so a log with no entries simply adds no rows. The link
		// arrays only feed the trace counts; the labels come from the object lists.
		if (linkOk == null ) linkOk = new VPMLink[0];
		if (linkKo == null ) linkKo = new VPMLink[0];
		
		ObjectLogIF[] objOk = log.getListOfOKObjects();
		ObjectLogIF[] objKo = log.getListOfKOObjects();
		
		if (objOk == null ) objOk = new ObjectLogIF[0];
		if (objKo == null ) objKo = new ObjectLogIF[0];
		
		// Each VPMLink or EBOMFeature adds three rows: name, short message and long message;
		// objects of any other type add none. Example: two OK links and one KO feature, starting
		// at row 1, fill rows 1 to 9 and leave numOfLine at 10.
		if (objOk.length>= 1) {
			System.out.println("trace objOk "+objOk.length);
			System.out.println("trace linkOk "+linkOk.length);
			
			for (int i=0; i<objOk.length ; i++) {

				if (objOk[i] instanceof VPMLink) {
				   CATResult theResult =  objOk[i].getResult();
				   
				   CATLabel alabelname = new CATLabel(frame,"name"+numOfLine);
				   alabelname.setTitle(((VPMLink)objOk[i]).getAlias());
				   frame.setConstraints(alabelname, new GC(0, numOfLine ,1, 1, 1, 0));
				   numOfLine += 1;
				   
				   CATLabel alabelShortResult = new CATLabel(frame,"shortresult"+numOfLine);
				   alabelShortResult.setTitle(theResult.getShortMessage());
				   frame.setConstraints(alabelShortResult, new GC(0, numOfLine,1, 1, 1, 0));
				   numOfLine += 1;
				   
				   CATLabel alabelresult = new CATLabel(frame,"longresult"+numOfLine);
				   alabelresult.setTitle(theResult.getLongMessage());
				   frame.setConstraints(alabelresult, new GC(0, numOfLine ,1, 1, 1, 0));
				   numOfLine += 1;
				   
				   
				}
				else if (objOk[i] instanceof EBOMFeature){
					CATResult theResult =  objOk[i].getResult();
					
					  
					   CATLabel alabelname = new CATLabel(frame,"name"+numOfLine);
					   // Features have no alias getter here, so the name is read from their
					   // "_alias" value.
					   alabelname.setTitle(((EBOMFeature)objOk[i]).getValue("_alias"));
					   frame.setConstraints(alabelname, new GC(0, numOfLine ,1, 1, 1, 0));
					   numOfLine += 1;
					   
					   CATLabel alabelShortResult = new CATLabel(frame,"shortresult"+numOfLine);
					   alabelShortResult.setTitle(theResult.getShortMessage());
					   frame.setConstraints(alabelShortResult, new GC(0, numOfLine,1, 1, 1, 0));
					   numOfLine += 1;
					   
					   CATLabel alabelresult = new CATLabel(frame,"longresult"+numOfLine);
					   alabelresult.setTitle(theResult.getLongMessage());
					   frame.setConstraints(alabelresult, new GC(0, numOfLine ,1, 1, 1, 0));
					   numOfLine += 1;
				}
			}	
		}
		// KO objects follow the OK ones with the same three-row layout, so only their order marks
		// the difference.
		if (objKo.length>= 1) {
			trace.println("trace objKo "+objKo.length);
			trace.println("trace linkKo "+linkKo.length);
			for (int i=0; i< objKo.length ; i++) 	{

				if (objKo[i] instanceof VPMLink) {
					CATResult theResult =  objKo[i].getResult();
					   
					   
					   CATLabel alabelname = new CATLabel(frame,"name"+numOfLine);
					   alabelname.setTitle(((VPMLink)objKo[i]).getAlias());
					   frame.setConstraints(alabelname,new GC(0, numOfLine ,1, 1, 1, 0));
					   numOfLine += 1;
					   
					   CATLabel alabelShortResult = new CATLabel(frame,"shortresult"+numOfLine);
					   alabelShortResult.setTitle(theResult.getShortMessage());
					   frame.setConstraints(alabelShortResult, new GC(0, numOfLine ,1, 1, 1, 0));
					   numOfLine += 1;
					   
					   CATLabel alabelresult = new CATLabel(frame,"longresult"+numOfLine);
					   alabelresult.setTitle(theResult.getLongMessage());
					   frame.setConstraints(alabelresult, new GC(0, numOfLine ,1, 1, 1, 0));
					   numOfLine += 1;
				}
				else if (objKo[i] instanceof EBOMFeature){
					CATResult theResult =  objKo[i].getResult();
					   CATLabel alabelname = new CATLabel(frame,"name"+numOfLine);
					   alabelname.setTitle(((EBOMFeature)objKo[i]).getValue("_alias"));
					   frame.setConstraints(alabelname, new GC(0, numOfLine ,1, 1, 1, 0));
					   numOfLine += 1;
					   
					   CATLabel alabelShortResult = new CATLabel(frame,"shortresult"+numOfLine);
					   alabelShortResult.setTitle(theResult.getShortMessage());
					   frame.setConstraints(alabelShortResult, new GC(0, numOfLine ,1, 1, 1, 0));
					   numOfLine += 1;
					   
					   CATLabel alabelresult = new CATLabel(frame,"longresult"+numOfLine);
					   alabelresult.setTitle(theResult.getLongMessage());
					   frame.setConstraints(alabelresult, new GC(0, numOfLine,1, 1, 1, 0));
					   numOfLine += 1;
				}
			}
			
		}
	
	}
	
	
	/**
	 * Static tables keyed by the _logID prefix, shared by all instances and requests; this class
	 * never removes entries, so a key's lists keep growing across calls.
	 */
	private static Hashtable logsgr = new Hashtable();
	private static Hashtable logtmr = new Hashtable();
	/**
	 * These point at the lists for the current call. A log or card and its time are appended
	 * together, so index i in both refers to the same entry.
	 */
	private Vector           loglist = null;
	private Vector           logtimer = null;

	// This method is an implementation of the HTMLrenderHelper interface
	// Display of the commitProcess status : what the commit has done on the server.
	public ResultObject render(Hashtable hashtable_args, RequestObject ro) {
	
		   /**
		    * The command title display to user when the html page is open by the browser.
		    */
		   String portalCommandtitle = (String)hashtable_args.get("title") ;
		   if (portalCommandtitle == null) {
			   portalCommandtitle = "";
		   }

		   String portalCommandTitle =(String) hashtable_args.get("_portalCommandTitle") ;
		   if ( portalCommandTitle == null) {
			   // With neither title argument given, the title is str_title alone; with only
			   // "title" set to "Part A", it is str_title followed by "Part A".
			   portalCommandTitle = str_title+portalCommandtitle ;
		   }

		   CATCastaController controller =(CATCastaController)ro.getSession().getDataSession().getObject("JDialog.CATCastaController" );
		   CATFrame mainFrame = controller.getFrame();
			
		   ((CATDialogBox)mainFrame.getParent()).setTitle(portalCommandTitle);

		   String logid = (String)hashtable_args.get("_logID");
		   
		   trace.println("log name: "+logid);
		   
		   // The key is the part of _logID before the first "X"; for example "12X3" gives key
		   // "12". Ids without an "X" get new lists that belong to no key.
		   if (logid!=null && logid.indexOf("X")>=0) {
			   String logkey = logid.substring(0,logid.indexOf("X"));
			   
			   // Both lists are created and stored together on a key's first use, so reading
			   // logtimer back from logtmr afterwards finds that key's list.
			   loglist = (Vector)logsgr.get(logkey);
			   trace.println("logkey = "+ logkey);
			   if (loglist==null) {
				   loglist = new Vector();
				   logtimer = new Vector();
				   
				   logsgr.put(logkey,loglist);
				   logtmr.put(logkey,logtimer);
			   }
			   logtimer = (Vector)logtmr.get(logkey); 
		   } else {
			   loglist = new Vector();
			   logtimer = new Vector();
		   }
		   
		   // A cancel press replaces any incoming _message with the cancel text.
		   if (hashtable_args.get("cancelButt")!=null &&
				   ((String)hashtable_args.get("cancelButt")).equals("Cancel"))
			   hashtable_args.put("_message", str_cancel);
		   String message = (String) hashtable_args.get("_message");
		   PAResult result = (PAResult)hashtable_args.get("_result");
		  
		   System.out.println(" JDialogStyleCommitProcessResult _result "+result);
		   if (result != null) {
				// Success needs error 0 and a short message other than "KO"; for example, error 0
				// with "KO" falls to the identity-card branch.
				if (result.getError() == 0 && 
						 result.getShortMessage().equals("KO" )==false) {
					if (logid!=null) {
						// The log is fetched with the full _logID, including the part after "X",
						// from the "Classic VPM1" access model.
						VpmLog log = PortalAccessManager.getPortalAccessManager().getPortalAccessModel("Classic VPM1").getLog(logid);
						// A _logID without "X" adds to the lists made above for this call only.
						loglist.addElement(log);
						
						// 24-hour time only, for example 14:05:09; no date is kept.
						String atime = (new SimpleDateFormat("HH:mm:ss")).format(Calendar.getInstance().getTime());
						logtimer.addElement(atime);
						
						renderLogTitle(mainFrame, atime);
						renderLog(mainFrame, log);
					}					

				}
				else  {
					CATOSMJDialogIdentityCard dialog = new CATOSMJDialogIdentityCard(mainFrame,
																	"IdentityCard", controller, ro.getType());
					

					
					dialog.addMessage(result);
					
					// The failure branch does not check logid; loglist was set above.
					loglist.addElement(dialog);
					
					String atime = (new SimpleDateFormat("HH:mm:ss")).format(Calendar.getInstance().getTime());
					logtimer.addElement(atime);
					renderLogTitle(mainFrame, atime);
					
					// The card takes its own row under its time label.
					mainFrame.setConstraints(dialog, new GC(0, numOfLine,1, 1, 1, 1));
					numOfLine += 1;
				}
		   }
		   // Returns an empty store, because the output is the widgets already placed on the
		   // frame.
		   objectStore store  = new objectStore();
		   return new ResultObject(store,"");
	}
		
}
