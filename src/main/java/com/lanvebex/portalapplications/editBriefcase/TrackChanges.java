/*
 * Builds an HTML report of the changed and new nodes of one briefcase, which is looked up in the
 * object store by the "Briefcase" request parameter. perform takes the node array from
 * getChangeNewObject and flattens each root with up to two levels of children into one list. It
 * then writes one table row per node: its name, a type label taken from the type prefix, and check
 * images for attribute import, file import and creation. The page ends with a close link whose
 * address starts with the "protocol" setting.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Hashtable;
import java.util.Vector;

public class TrackChanges implements RequestPerform
{
    private static Trace trace = Trace.getInstance("Briefcase");                
    
    /**
     * Localized labels are fetched once when the class loads and are shared by every request.
     */
    private static String str_track = BriefcaseLanguage.getWidgetsString("track");
    private static String str_modif = BriefcaseLanguage.getWidgetsString("modif");
    private static String str_add = BriefcaseLanguage.getWidgetsString("add");
	private static String str_from = BriefcaseLanguage.getWidgetsString("from");
	private static String str_modified = BriefcaseLanguage.getWidgetsString("modified");
	private static String str_added = BriefcaseLanguage.getWidgetsString("added");
	private static String str_cancelmodif = BriefcaseLanguage.getWidgetsString("cancelmodif");
	private static String str_deleteadd = BriefcaseLanguage.getWidgetsString("deleteadd");
	private static String str_out = BriefcaseLanguage.getWidgetsString("outputItem");
	private static String str_type = BriefcaseLanguage.getWidgetsString("type");
	private static String str_attr = BriefcaseLanguage.getWidgetsString("attrMod");
	private static String str_file = BriefcaseLanguage.getWidgetsString("fileMod");
	private static String str_new = BriefcaseLanguage.getWidgetsString("newObject");
    private static String str_close = BriefcaseLanguage.getWidgetsString("closeThisPage");

    public ResultObject perform(RequestObject requestObject)
    {
        Hashtable hParam = requestObject.getParametersAsHashtable();

	    // get the node of actionBriefcase requested
        Object obj = hParam.get("Briefcase");
        // The parameter value is a key into dataObjectStore, and the object stored under it is
        // cast to VPMActionBriefcase.
        VPMActionBriefcase actionBriefcase = (VPMActionBriefcase) dataObjectStore.get((String)obj);

        VPMBriefcaseNode[] root = actionBriefcase.getChangeNewObject();

        CSSPage page = new CSSPage(str_track);
		page.body();
		HtmlContainer div = new HtmlContainer("P","header1");
		page.add(div);
		div.add(str_track);
			
		div = new HtmlContainer("P");
		page.add(div);


		// With no node array, the page holds only the title header and an empty paragraph, and no
		// table is built.
		if (root == null)
			return new ResultObject(page.toString());
			
		// flatten the roots with their children and grandchildren
		Vector vec = new Vector();
		// Each root is followed by its children, and each child by its own children, so deeper
		// descendants are not listed; for example, root A with children B (which has child C) and
		// D gives the order A, B, C, D.
		for (int ii=0; ii<root.length; ii++)
		{
			vec.addElement(root[ii]);
			if (root[ii].children != null)
				for (int jj=0; jj<root[ii].children.size(); jj++)
				{
					VPMBriefcaseNode child = (VPMBriefcaseNode) root[ii].children.elementAt(jj);
					vec.addElement(child);
					if (child.children != null)
						for (int kk=0; kk<child.children.size(); kk++)
							vec.addElement((VPMBriefcaseNode) child.children.elementAt(kk));
				}
		}

        int size = vec.size();
		
		// Row 0 is the header and each flattened node gets one row after it, with five columns
		// matching the five header labels.
		HtmlTable tableLines = new HtmlTable(size+1,5,0);
		page.add(tableLines);
		tableLines.addAttribute("WIDTH","100%");
		tableLines.addAttribute("CELLSPACING","1");
		tableLines.addAttribute("CELLPADDING","2");
		HtmlContainer htmlHeader = tableLines.getRowAt(0);
		htmlHeader.addAttribute("CLASS","header3");
		
        int column = 0;
		tableLines.add(0,column,str_out);
		column++;
		tableLines.add(0,column,str_type);
		column++;
		
		tableLines.add(0,column,str_attr);
		column++;
		tableLines.add(0,column,str_file);
		column++;
		
		tableLines.add(0,column,str_new);
		
		
		// One image object is reused for every ticked cell.
		CSSImg check = new CSSImg("Resources/check_all.gif", "");
		for (int ii=0; ii<size; ii++)
		{
		    VPMBriefcaseNode node = (VPMBriefcaseNode) vec.elementAt(ii);
			int row = ii+1;
		    // Node rows start at 1, so the second, fourth and later even-numbered nodes get the
		    // "band" class, which alternates row shading.
		    if ((row&1)==0)
		    {
				HtmlContainer htmlRow = tableLines.getRowAt(row);
				htmlRow.addAttribute("CLASS","band");
		    }
			column = 0;
			String strName = node.eleInstance.getAttribute("Name");
			trace.println("strName = "+strName);
			tableLines.add(row,column,strName);
			column++;
			String strType = "";
			String itemType = node.type;
			trace.println("itemType = "+itemType);
            
			// Only the start of the type string is tested, so "PART_X" gives "Part", and a type
			// matching no prefix leaves the cell empty.
			if (itemType.startsWith("PART"))
				strType = "Part";
			else if (itemType.startsWith("DOC"))
				strType = "Document";
			else if (itemType.startsWith("CATIA_MODEL"))
				strType = "Model";
			else if (itemType.startsWith("FEAT"))
				strType = "Feature";
			else if (itemType.startsWith("INTERNAL_FILE"))
				strType = "Internal file";
			else if (itemType.startsWith("EXTERNAL_FILE"))
				strType = "External file";
			
			tableLines.add(row,column,strType);
			column++;
			if (node.canImportAttr())
			{
				// The cell container is fetched so that the check image can be centered; unticked
				// cells get a non-breaking space so the cell is not rendered empty.
				HtmlContainer htmlTemp = tableLines.getColumnAt(row,column);
				htmlTemp.addAttribute("ALIGN","CENTER");
				htmlTemp.add(check);
			}
			else
				tableLines.add(row,column, "&nbsp;");
			column++;
			if (node.canImportFile())
			{
				HtmlContainer htmlTemp = tableLines.getColumnAt(row,column);
				htmlTemp.addAttribute("ALIGN","CENTER");
				htmlTemp.add(check);
			}
			else
				tableLines.add(row,column, "&nbsp;");
			column++;
			if (node.canCreate())
			{
				HtmlContainer htmlTemp = tableLines.getColumnAt(row,column);
				htmlTemp.addAttribute("ALIGN","CENTER");
				htmlTemp.add(check);
			}
			else
				tableLines.add(row,column, "&nbsp;");
		}

		div = new HtmlContainer("P");
		page.add(div);

		// A single centered full-width cell holds the close link.
		HtmlTable tableButton = new HtmlTable(1,1,0,"CENTER","100%",0,5);
		page.add(tableButton);

		HtmlContainer hrefNew = new HtmlContainer("A");
		tableButton.add(0,0,hrefNew);
		hrefNew.add(str_close);
		DataSettingManager manager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		String host = manager.get("protocol");
		// The protocol setting is joined directly to the servlet path with no separator added, so
		// the setting must end where the path can follow it.
		hrefNew.addAttribute("HREF",host+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
	    
	    return new ResultObject(page.toString());
	}
}
