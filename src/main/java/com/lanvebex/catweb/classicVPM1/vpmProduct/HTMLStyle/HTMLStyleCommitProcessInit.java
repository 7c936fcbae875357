/*
 * Renders the page that starts a commit, listing the entries of a log so the user can choose which
 * ones to commit. The constructor builds the fixed part: select-all, deselect-all and
 * selection-check scripts bound to "mainform", then the title header. Each render builds a new
 * form named "mainform" that posts to the CommitProcess type. The form carries every String
 * parameter as a hidden input, a "_startProcess" flag, a button bar, an optional identity card and
 * a sortable table. The table has one row per log entry that points to a link. Without "_logID",
 * only the header and scripts are rendered.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTableSortable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.vpm.infra.IPDMLogObject;
import com.lanvebex.vpm.infra.VPMLink;
import com.lanvebex.vpm.log.ObjectLogIF;
import com.lanvebex.vpm.log.VpmLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLStyleCommitProcessInit implements HTMLrenderHelper {
	
	private static Trace trace =Trace.getInstance("ITV5-COMMIT-PROCESS-HTML");  
	private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Title");
	private static String str_Paste = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Paste");
	private static String str_Remove = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Remove");
	private static String str_Replace = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Replace");
	private static String str_Move = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Move");
	private static String str_NA = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.NA");
	private static String str_action = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Action");
	private static String str_onobject = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.OnObject");
	private static String str_date = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Date");	
	/**
	 * Label for the select-all button. Its key comes from the ActionBox group, not the
	 * CommitProcess group.
	 */
	private static String str_SelectAll = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.SelectAllActions");	
	private static String str_DeselectAll = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.deselect");
	private static String str_Cancel = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.cancel2");
	private static String str_AlertSelection = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.allert");
	
	
	private CSSPage page;	
	private HtmlTitleContainer header1;
	
	
	public HTMLStyleCommitProcessInit() {
	
		trace.println("Constructor HTMLStyleCommitProcessInit");		
						
		ClassicVPM1Stylesheet.loadCssFile();
		page = new CSSPage(str_title, ClassicVPM1Stylesheet.getLocation());
		
				
		HtmlJavaScript script = new HtmlJavaScript();
		// The scripts name the form "mainform", which must match the name of the form created in
		// render.
		script.addSelectAllFunction("selectAll", "mainform");
		script.addDeselectAllFunction("deselectAll", "mainform");
		script.addCheckSelectionFunction("checkSelection", "mainform", str_AlertSelection);
		page.add(script);
		
		
		
		page.body();
		
		header1 = new HtmlTitleContainer();		
		page.add(header1);
		
		
		
	}
	
	public ResultObject render(Hashtable param, RequestObject request) {		
		trace.println("render HTMLStyleCommitProcessInit");
		
		String title = (String)param.get("title");
		if (title==null) {
			title = "";
		}
		header1.setTitle(str_title+title);		
		
		String protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		// Unlike the page, the form is rebuilt on each call, so its hidden inputs and table start
		// empty every time.
		HtmlForm form = new HtmlForm("mainform", protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitProcess", "POST");

		addAllHidden(form,param);
		
		String log_id = (String)param.get("_logID");		
		
		if (log_id !=null) {
		
			// The log is looked up in the PAM service by the id taken from the request.
			VpmLog log = vpmPAMServices.getPAM().getLog(log_id);
						
			// Posts "_startProcess=true" with the form, on top of any hidden inputs already copied
			// from the parameters.
			HtmlInput flagStartProcess= new HtmlInput("HIDDEN", "_startProcess");
			flagStartProcess.setValue("true");
			form.add(flagStartProcess);
			
			
			HtmlContainer tbdiv = new HtmlContainer("P");	
			CATOSMHtmlCommand tbutton = new CATOSMHtmlCommand();
			
			CSSButton b = new CSSButton("selectButt", str_SelectAll);
			// The select and deselect buttons only run the page scripts; the cancel button is a
			// submit button and posts the form.
			b.setEvent("onClick", "selectAll();");
			CSSButton b2 = new CSSButton("deselectButt", str_DeselectAll);
			b2.setEvent("onClick", "deselectAll();");
			CSSButton b3 = new CSSButton("cancelButt", str_Cancel);
			b3.setType("SUBMIT");

			tbdiv.add(tbutton);
			form.add(tbdiv);
			
			tbutton.setCommand(b);
			tbutton.setCommand(b2);
			tbutton.setCommand(b3);
			
			// Commands and mask are both optional; each section is added only when its parameter
			// is present.
			PACommandsIF commands = (PACommandsIF) param.get("_commands");
			if (commands!=null) {
				tbutton.setCommands(commands);
			}
					
		
			PAMaskIF mask = (PAMaskIF) param.get("_mask");
			if (mask!=null) {
				CATOSMHtmlIdentityCard id = new CATOSMHtmlIdentityCard(page,form);
				id.setMask(mask);
					
				HtmlContainer cd = new HtmlContainer("P");						
				cd.add(id);
				form.add(cd);
			}		
				
		
			VPMLink refObj; 
		
		
			CSSTableSortable ckt;
		
			// If the log returns null, the form is still added, but without a table.
			IPDMLogObject[] allLogObjects = log.getAllPDMLogObjects();
		
			if (allLogObjects !=null) {
				ckt = new CSSTableSortable();
				ckt.addRow();
				// The four columns are: checkbox, action, object alias, date.
				for(int j=0;j<4;j++) ckt.addColumn();
				ckt.setTitlesColumn(new String[]{"",str_action,str_onobject, str_date});				
				form.add(ckt);				
				for (int i=0; i < allLogObjects.length; i++) {
					IPDMLogObject _obj = allLogObjects[i];
					trace.println(">>>idx="+i + " obj="+_obj);
						 
					// Null entries and entries whose spec object reports start-up are skipped; the
					// cast assumes every log object is a CATSpecObject.
					if (_obj!=null && !((CATSpecObject)_obj).isStartUp() ) {			
						ObjectLogIF objPointed = (ObjectLogIF) _obj.getPointedObject();
						trace.println(">>>> objPointed="+objPointed);
						if (objPointed!=null) {
							// A row is added for any pointed object, but cells are filled only for
							// type 1, so other types leave an empty row.
							ckt.addRow();	
							trace.println("_obj.getUUID()="+_obj.getUUID());
							// object type 1: the pointed object is a link
							if (objPointed.getObjectType()==1) {			
								refObj = (VPMLink)objPointed;
												
								// The checkbox name uses the array index and its value is the
								// UUID; indices can have gaps, for example "checkName_0" and
								// "checkName_2" when entry 1 is skipped. Boxes start checked.
								HtmlInput checked = new HtmlInput("CHECKBOX","checkName_"+i,_obj.getUUID());
								checked.addAttribute("CHECKED","");
								(ckt.addColumn(checked)).addAttribute("WIDTH","1%");
																
								// Maps status to a label: 1 Paste, 2 Move, 3 Remove, 4 Replace,
								// and anything else NA.
								int sg = (int) _obj.getStatus();
								trace.println(">>>> status="+sg);
															
								String cmd;
								switch (sg) {
								case 3:
									cmd=str_Remove;
									break;
								case 1:
									cmd=str_Paste;
									break;
								case 4:
									cmd=str_Replace;
									break;
								case 2:
									cmd=str_Move;
									break;
								default:
									cmd=str_NA;
								}							
			
								ckt.addColumn(cmd);
				
								// The alias column shows the link's alias as read before setAlias,
								// then the link's alias is rewritten with the action in front; for
								// example, with label "Remove" and alias "A", the cell shows "A"
								// and the link becomes "Remove A".
								String _objParentNAme = cmd+" "+refObj.getAlias();
													
								ckt.addColumn( (refObj).getAlias());
								refObj.setAlias(_objParentNAme);
																																			
								
								// The date is the current time at rendering, not a time taken from
								// the log entry.
								SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");			
								Calendar cal = Calendar.getInstance();
			
								String _strdate = simpleDate.format (cal.getTime());							
								ckt.addColumn(_strdate);
					
							}
						}
					}	
				}
			}
			
			// The form is added to the page only when a log id was given.
			page.add(form);
			
		}
		
		objectStore oS = new objectStore();
		return new ResultObject(oS, page.toString());
		
				
	
	}
	
	
	/**
	 * Every String-valued parameter becomes a hidden input, with no key filter, and a new input is
	 * created on each call; non-String values are skipped.
	 */
	private void addAllHidden(HtmlForm form, Hashtable param){
		Enumeration enumer = param.keys();
		while (enumer.hasMoreElements())  {
			String key = (String)enumer.nextElement();
					
			if(!(param.get(key) instanceof String) )  {
				trace.println("hidden not added: " + key);
			} else {
								
				String value = (String)param.get(key);				
				HtmlInput hiddenField = new HtmlInput("HIDDEN", key);
				hiddenField.setValue(value);
				form.add(hiddenField);							
				trace.println("hidden added: " + key + " = " + value);				
			}
		}
	}
	
}
