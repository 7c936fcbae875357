/*
 * Builds the HTML page that reports the outcome of a commit, including earlier results from the
 * same log group. The constructor creates the page with a title header, and render adds a table to
 * it. Logs are grouped by the part of `_logID` before its first "X". Static maps keep, per group,
 * the past entries and their HH:mm:ss times, so each render replays the group's history first and
 * then appends the new entry. The new entry is an identity card for an error, cancel or other
 * message, or a VpmLog fetched by ID whose OK and KO objects become table rows.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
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
 * Each instance owns one page, and render adds a new table to it every call, so a second render on
 * the same instance appends to the page built by the first.
 */
public class HTMLStyleCommitProcessResult implements HTMLrenderHelper {
    //	    Trace
    private static Trace trace = Trace.getInstance("ITV5-COMMIT-PROCESS-HTML");

    /**
     * Localized strings are looked up once when the class loads; str_resultlog prefixes every log
     * title row and str_cancel replaces `_message` when the cancel button was pressed.
     */
    private static String str_title = ClassicVPM1Language
            .getWidgetsString("HTMLStyleCommitProcess.Title");
    private static String str_resultOK = ClassicVPM1Language
    .getWidgetsString("HTMLStyleCommitProcess.resultOK");
    private static String str_resultKO = ClassicVPM1Language
    .getWidgetsString("HTMLStyleCommitProcess.resultKO");
    private static String str_cancel = ClassicVPM1Language
    .getWidgetsString("HTMLStyleCommitProcess.cancel");
    private static String str_resultlog = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.commitat");
    //	    Page
    private CSSPage page;

    private HtmlTitleContainer header1;

    //	    Constructor
    public HTMLStyleCommitProcessResult() {
        trace.println("Constructor HTMLStyleCommitProcessResult");
        ClassicVPM1Stylesheet.loadCssFile();
        page = new CSSPage(str_title, ClassicVPM1Stylesheet.getLocation());

        // The body is opened before the header is added, so the header is the first body element
        // and render's table and cards follow it.
        page.body();

        header1 = new HtmlTitleContainer();
        page.add(header1);
    }

    /**
     * Converts with String.valueOf, so null prints as "null", and replaces the five characters
     * below with entities while copying all others unchanged; for example `a<b & "c"` becomes
     * `a&lt;b &amp; &quot;c&quot;`.
     */
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Adds one header3-styled row whose single cell reads str_resultlog, a space and the time,
     * e.g. "<str_resultlog> 14:03:27"; callers pass a null log for entries that are not VpmLogs.
     */
    private void renderLogTitle(CSSTable table, VpmLog log, String time) {
        HtmlContainer row = table.addRow();
        row.addAttribute("CLASS", "header3");
        row.addAttribute("COLSPAN", "0");
        table.addColumn().add(str_resultlog + " " + time);
        return;
    }


    /**
     * Null arrays become empty ones so the length checks and loops cannot fail on them. OK objects
     * are rendered before KO objects, one row each, with three columns: status icon plus alias,
     * short message, long message. The link arrays only feed the trace counts.
     */
    private void renderLog(CSSTable table, VpmLog log) {

        VPMLink[] linkOk = log.getListOfOKLinks();
        VPMLink[] linkKo = log.getListOfKOLinks();
        if (linkOk == null) linkOk = new VPMLink[0];
        if (linkKo == null) linkKo = new VPMLink[0];

        ObjectLogIF[] objOk = log.getListOfOKObjects();
        ObjectLogIF[] objKo = log.getListOfKOObjects();
        if (objOk == null) objOk = new ObjectLogIF[0];
        if (objKo == null) objKo = new ObjectLogIF[0];

        if (objOk.length >= 1) {
            trace.println("trace objOk " + objOk.length);
            trace.println("trace linkOk " + linkOk.length);
            for (int i = 0; i < objOk.length; i++) {
                // The row is added before the type test, so an entry that is neither VPMLink nor
                // EBOMFeature leaves an empty row.
                table.addRow();
                if (objOk[i] instanceof VPMLink){
                    CATResult r = objOk[i].getResult();
                    HtmlContainer span = new HtmlContainer("A");
                    HtmlContainer cell = table.addColumn(span);
                    cell.add(new CSSImg("Resources/ResultOK.gif", " "));
                    cell.add("<I>" + escapeHtml(((VPMLink) objOk[i]).getAlias()) + "</I>");
                    table.addColumn(span).add("<I><CENTER>" + escapeHtml(r.getShortMessage())
                            + "</CENTER></I>");
                    table.addColumn(span).add("<I><CENTER>" + escapeHtml(r.getLongMessage())
                    + "</CENTER></I>");
                }else if (objOk[i] instanceof EBOMFeature) {
                    CATResult r = objOk[i].getResult();
                    HtmlContainer span = new HtmlContainer("A");
                    HtmlContainer cell = table.addColumn(span);
                    cell.add(new CSSImg("Resources/ResultOK.gif", " "));
                    // EBOMFeature entries take their alias from the "_alias" value rather than
                    // from getAlias.
                    cell.add("<I>" + escapeHtml(((EBOMFeature) objOk[i]).getValue("_alias")) + "</I>");
                    table.addColumn(span).add("<I><CENTER>" + escapeHtml(r.getShortMessage())
                            + "</CENTER></I>");
                    table.addColumn(span).add("<I><CENTER>" + escapeHtml(r.getLongMessage())
                    + "</CENTER></I>");
                }
            }
        }

        if (objKo.length >= 1) {
            trace.println("trace objKo " + objKo.length);
            trace.println("trace linkKo " + linkKo.length);

            for (int i = 0; i < objKo.length; i++) {
                table.addRow();
                if (objKo[i] instanceof VPMLink){
                    CATResult r = objKo[i].getResult();
                    HtmlContainer span = new HtmlContainer("A");
                    HtmlContainer cell = table.addColumn(span);
                    cell.add(new CSSImg("Resources/ResultKO.gif", " "));
                    cell.add("<I><CENTER>" + escapeHtml(((VPMLink)objKo[i]).getAlias()) + "</CENTER></I>");
                    table.addColumn(span).add("<I><CENTER>" + escapeHtml(r.getShortMessage())
                            + "</CENTER></I>");
                    table.addColumn(span).add("<I><CENTER>" + escapeHtml(r.getLongMessage())
                    + "</CENTER></I>");
                }else if (objKo[i] instanceof EBOMFeature) {
                    CATResult r = objKo[i].getResult();
                    HtmlContainer span = new HtmlContainer("A");
                    HtmlContainer cell = table.addColumn(span);
                    cell.add(new CSSImg("Resources/ResultKO.gif", " "));
                    cell.add("<I><CENTER>" + escapeHtml(((EBOMFeature)objKo[i]).getValue("_alias")) + "</CENTER></I>");
                    table.addColumn(span).add("<I><CENTER>" + escapeHtml(r.getShortMessage())
                            + "</CENTER></I>");
                    table.addColumn(span).add("<I><CENTER>" + escapeHtml(r.getLongMessage())
                    + "</CENTER></I>");
                }
            }
        }
    }
    /**
     * logsgr maps a group key to a Vector of entries (VpmLog, CATOSMHtmlIdentityCard or String)
     * and logtmr maps the same key to a Vector of time strings. Both are static, so every instance
     * and request sees the same groups, and this class only ever adds to them.
     */
    private static Hashtable logsgr = new Hashtable();
    private static Hashtable logtmr = new Hashtable();
    /**
     * These point at the current group's vectors, or at fresh unregistered ones when there is no
     * group, and must stay index-aligned: element i of logtimer is the time of element i of
     * loglist.
     */
    private Vector loglist = null;
    private Vector logtimer = null;
    /**
     * Requires loglist and logtimer to be set and aligned. Each entry gets a title row with its
     * time, then a body chosen by type, then a blank header3 separator row. Any exception is
     * printed and ends the replay, but render still continues.
     */
    private void renderOldLogs(CSSTable table){
        trace.println("loglist size: " + loglist.size());
        int i = 0;
        try {
            for (i = 0; i < loglist.size(); i++) {
                trace.println("log# " + i);
                Object obj = loglist.elementAt(i);
                String timer = (String)logtimer.elementAt(i);
                if (obj instanceof VpmLog)
                    renderLogTitle(table,(VpmLog)obj, timer);
                else
                    renderLogTitle(table,null, timer);

                if (obj instanceof VpmLog)
                    renderLog(table,(VpmLog)obj);
                else if (obj instanceof String) {
                    table.addRow();
                    HtmlContainer span = new HtmlContainer("A");
                    span.add((String)obj);
                    table.addColumn(span).addAttribute("COLSPAN","0");
                } else if (obj instanceof CATOSMHtmlIdentityCard) {
                    table.addRow();
                    table.addColumn((CATOSMHtmlIdentityCard)obj).addAttribute("COLSPAN","0");
                }
                HtmlContainer td = new HtmlContainer();
                td.add("       ");
                HtmlContainer row = table.addRow();
                row.addAttribute("CLASS", "header3");
                table.addColumn(td).addAttribute("COLSPAN","0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //		render
    public ResultObject render(Hashtable params, RequestObject req) {

        String title = (String) params.get("title");
        if (title == null )
            title ="";
        // A missing title parameter leaves only str_title.
        header1.setTitle(str_title+escapeHtml(title));
        //	build Table
        CSSTable table = new CSSTable(1,1);
        page.add(table);

        // logs of the same group share the log ID prefix before "X"
        String logKey = null;
        String logID = (String) params.get("_logID");
        trace.println("log name: " + logID);
        // Example: "12X3" and "12X7" both give key "12" and share history. An ID with no "X" gets
        // fresh vectors that are never stored, so nothing is replayed or kept.
        if (logID != null && logID.indexOf("X") >= 0) {
            logKey = logID.substring(0, logID.indexOf("X"));
            loglist = (Vector)logsgr.get(logKey);
            trace.println("logkey = " + logKey);
            // The first request for a key creates both vectors and registers them together so they
            // stay paired.
            if (loglist == null) {
                loglist = new Vector();
                logtimer = new Vector();
                logsgr.put(logKey,loglist);
                logtmr.put(logKey,logtimer);
            }
            // Reloading from logtmr also sets logtimer when the group already existed and the
            // branch above was skipped.
            logtimer = (Vector)logtmr.get(logKey);
            // History is replayed before the current entry is appended, so the current entry
            // appears once, at the end.
            renderOldLogs(table);
        } else {
            loglist = new Vector();
            logtimer = new Vector();
        }

        String cancelButt = (String) params.get("cancelButt");
        // The cancel text overrides any `_message`, but is shown only when no `_result` is
        // present.
        if (cancelButt != null && cancelButt.equals("Cancel")){
            params.put("_message",str_cancel);
        }
        String message = (String) params.get("_message");
        PAResult result = null;
        CATOSMHtmlIdentityCard card;
        String tim;
        result = (PAResult)params.get("_result");
        if (result != null) {
            // A non-zero error or the short message "KO" counts as failure. The card is stored for
            // replay and also added to the page after the table, so it appears below the title row
            // written here.
            if (result.getError() != 0 || result.getShortMessage().equals("KO")){
                card = new CATOSMHtmlIdentityCard(this.page);
                card.addMessage(result);
                loglist.addElement((Object)card);
                SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");
                tim = formatter.format(Calendar.getInstance().getTime());
                logtimer.addElement(tim);
                renderLogTitle(table,null, tim);
                page.add(card);

            } else if (logID != null) {
                VpmLog log = vpmPAMServices.getPAM().getLog(logID);
                loglist.addElement((Object)log);
                SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");
                tim = formatter.format(Calendar.getInstance().getTime());
                logtimer.addElement(tim);
                renderLogTitle(table,log, tim);
                renderLog(table,log);
            }
        } else if (message != null) {
            card = new CATOSMHtmlIdentityCard(this.page);
            card.addMessage(message);
            loglist.addElement((Object)card);
            SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");
            tim = formatter.format(Calendar.getInstance().getTime());
            logtimer.addElement(tim);
            renderLogTitle(table,null, tim);
            page.add(card);
        } else {
            // This fallback card is not stored in loglist, so later requests in the group do not
            // replay it.
            card = new CATOSMHtmlIdentityCard(this.page);
            card.addMessage("No response from server or server crash");
            page.add(card);
        }

        // Page
        objectStore objStore = new objectStore();
        ResultObject result_obj = new ResultObject(objStore, page.toString());

        return result_obj;

    }

}
