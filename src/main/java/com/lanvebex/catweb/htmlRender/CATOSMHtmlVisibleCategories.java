package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Dialog to allow the user to choose the visible categories.
 * In order for the dialog to perform properly, the HTML of the page in which the dialog is to be displayed
 * should have the following elements:
 * 1. A hidden input with id _CategoryState.
 * 2. For each category there should be an hidden input with id CATEGORY_<name> and having a value of "collapsed"
 *    or "expanded".
 * 3. Finally we require that for each category that is displayed on the page with a name that 
 *    has a given <name> there should be an element whose id attribute is "DISPLAY_<name>".
 *
 */
public class CATOSMHtmlVisibleCategories {
    
    /**
     * Initial visibility of one category; rendered both as a dialog checkbox and as an entry in
     * the script's categories table.
     */
    private class Category {
        public String _name;
        public String _desc;
        public boolean _visible;
        
        public Category(String name, String desc, boolean visible) {
            _name = name;
            _desc = desc;
            _visible = visible;
        }
    }
    
    protected Category[] _categories;
    protected CSSPage _page;
    
    protected static final String DIV_ID = "categories_div";
    protected static final String FORM_ID = "categories_form";
    
    /**
     * Create an object that facilitates setting the category visibility.
     * @param page	The page in which the dialog is to be used.
     * @param categories The defined categories.
     * @param hiddenCategories List of hidden categories.
     * @param descs Descriptions of the categories. This parameter can be null. If it is not null, then for each
     *     category whose name is s and whose index in the categories array is i, if descs[i] has a non-empty
     *     value v then the category is shown as s + " (" + v + ")".
     * @param inputName A possible suffix of the name of a button whose behavior is modified so that clicking
     *     on it first opens the dialog and then, if the user clicks OK, submits the form.
     * @param namedDivs The containers searched for the button to modify.
     */
    public CATOSMHtmlVisibleCategories(CSSPage page, Object[] categories, Object[] hiddenCategories, 
    		String[] descs, String inputName, Hashtable namedDivs) {
        _page = page;
        
        Hashtable hid = new Hashtable();
        // Hidden names go into a set for lookup; a category is visible unless its name appears
        // here.
        for (int i=0; i<hiddenCategories.length; i++)
            hid.put((String)hiddenCategories[i], hiddenCategories[i]);
        
        _categories = new Category[categories.length];
        for (int i=0; i<categories.length; i++) {
            String name = (String)categories[i];
            // descs may be shorter than categories; missing entries are treated as no description.
            String desc = (descs!=null && i<descs.length) ? descs[i] : null;
            boolean visible = (! hid.containsKey(name));
            
            _categories[i] = new Category(name, desc, visible);
        }
        
        // The button is patched before the dialog is built; both are independent of each other's
        // success.
        patchButton(inputName, namedDivs);
        
        addDialog();
    }
    
    private void patchButton(String inputName, Hashtable namedDivs) {
        // Without a button name or containers to search there is nothing to patch; the dialog is
        // still added.
        if (inputName == null || namedDivs == null)
            return;
        
        /*
         * search for the button
         */
        HtmlInput found = null;
        for (Iterator iter=namedDivs.values().iterator(); iter.hasNext();) {
            HtmlContainer container = (HtmlContainer)iter.next();
            
            found = findInput(container, inputName);
            if (found != null)
                break;
        }
        
        if (found == null)
            return;
        
        /*
         * found before - patch it
         */
        found.addAttribute("onclick", "showVisCatDlg(this, '" + DIV_ID + "','" + FORM_ID + "')");
        // Turning the button into type "button" stops its normal submit, so the form is sent only
        // through submitVisCat after OK.
        found.addAttribute("type", "button");
    }
    
    /**
     * Builds the hidden dialog: a full-page iframe behind a popup panel, holding one checkbox per
     * category named after the category so the script can match them.
     */
    protected void addDialog() {
        /*
         * div
         */
        HtmlContainer div = new HtmlContainer("div");
        div.addAttribute("id", DIV_ID);
        div.addAttribute("style", "display:none");
        _page.getHead().add(div);
        
        /*
         * iframe
         */
        HtmlContainer iframe = new HtmlContainer("iframe");
        iframe.addAttribute("class", "PopupPanelModalArea");
        iframe.addAttribute("frameborder", "0");
        iframe.addAttribute("scrolling", "0");
        div.add(iframe);
        
        /*
         * dialog
         */
        HtmlContainer dialog = new HtmlContainer("div");
        dialog.addAttribute("class", "PopupPanel");
        dialog.addAttribute("style", "border:outset #d0d0d0 3px");
        div.add(dialog);
        // The form is written as raw start and end tags around the table, so the checkboxes belong
        // to the form the script looks up by FORM_ID.
        dialog.add("<form id='" + FORM_ID + "'>");
        
        /*
         * dialog table
         */
        HtmlContainer tab = new HtmlContainer("TABLE");
        tab.addAttribute("style", "border-collapse:collapse; border-style:none");
        dialog.add(tab);
        
        /*
         * title
         */
        HtmlContainer title_tr = new HtmlContainer("TR");
        tab.add(title_tr);
        
        HtmlContainer title_td = new HtmlContainer("TD");
        title_td.addAttribute("class", "TitleBar");
        title_td.addAttribute("style", "white-space:nowrap; padding:5px");
        title_td.add(HtmlRenderLanguage.getWidgetsString("SVC_Title"));
        title_tr.add(title_td);
        
        StringBuilder sb = new StringBuilder();
        
        /*
         * list of categories
         */
        for (int i=0; i<_categories.length; i++) {
            HtmlContainer tr  = new HtmlContainer("TR");
            tab.add(tr);
            
            HtmlContainer td = new HtmlContainer("TD");
            tr.add(td);
            
            HtmlContainer checkBox = new HtmlContainer("INPUT");
            checkBox.addAttribute("type", "checkbox");
            checkBox.addAttribute("name", _categories[i]._name);
            if (_categories[i]._visible)
                checkBox.addAttribute("checked", "true");
            td.add(checkBox);
            
            String text;
            if (_categories[i]._desc != null && _categories[i]._desc.length() > 0) {
                sb.setLength(0);
                sb.append(_categories[i]._name);
                sb.append(" (");
                sb.append(_categories[i]._desc);
                sb.append(")");
                text = sb.toString();
            } else {
                text = _categories[i]._name;
            }
            td.add(text);
        }
        
        /*
         * add space
         */
        HtmlContainer space_tr  = new HtmlContainer("TR");
        tab.add(space_tr);
        
        HtmlContainer space_td = new HtmlContainer("TD");
        space_td.addAttribute("style", "height:3px");
        space_tr.add(space_td);
        
        /*
         * buttons
         */
        HtmlContainer buttons_tr = new HtmlContainer("TR");
        tab.add(buttons_tr);
        
        HtmlContainer buttons_td = new HtmlContainer("TD");
        buttons_td.addAttribute("style", "white-space:nowrap; padding:5px");
        buttons_tr.add(buttons_td);
        
        HtmlContainer selectAll = new HtmlContainer("INPUT");
        selectAll.addAttribute("type", "button");
        selectAll.addAttribute("value", HtmlRenderLanguage.getWidgetsString("SVC_SelectAll"));
        selectAll.addAttribute("onclick", "setAllCatVis('" + FORM_ID + "', true)");
        buttons_td.add(selectAll);
        
        HtmlContainer unselectAll = new HtmlContainer("INPUT");
        unselectAll.addAttribute("type", "button");
        unselectAll.addAttribute("value", HtmlRenderLanguage.getWidgetsString("SVC_UnselectAll"));
        unselectAll.addAttribute("onclick", "setAllCatVis('" + FORM_ID + "', false)");
        buttons_td.add(unselectAll);
        
        HtmlContainer expandAll = new HtmlContainer("INPUT");
        expandAll.addAttribute("type", "button");
        expandAll.addAttribute("name", "toggleCatButton");
        expandAll.addAttribute("value", HtmlRenderLanguage.getWidgetsString("SVC_ExpandAll"));
        expandAll.addAttribute("onclick", "toggleCategories(this,'" + DIV_ID + "')");
        buttons_td.add(expandAll);
        
        HtmlContainer buttons_tr_2 = new HtmlContainer("TR");
        tab.add(buttons_tr_2);
        
        HtmlContainer buttons_td_2 = new HtmlContainer("TD");
        buttons_td_2.addAttribute("style", "white-space:nowrap; padding:5px; text-align:right");
        buttons_tr_2.add(buttons_td_2);
        
        HtmlContainer ok = new HtmlContainer("INPUT");
        ok.addAttribute("type", "button");
        ok.addAttribute("title", HtmlRenderLanguage.getWidgetsString("SVC_OK_tooltip"));
        ok.addAttribute("value", HtmlRenderLanguage.getWidgetsString("SVC_OK"));
        ok.addAttribute("onclick", "handleVisCatDlg('" + DIV_ID + "','" + FORM_ID + "', 'ok')");
        buttons_td_2.add(ok);
        
        HtmlContainer apply = new HtmlContainer("INPUT");
        apply.addAttribute("type", "button");
        apply.addAttribute("title", HtmlRenderLanguage.getWidgetsString("SVC_Apply_tooltip"));
        apply.addAttribute("value", HtmlRenderLanguage.getWidgetsString("SVC_Apply"));
        apply.addAttribute("onclick", "handleVisCatDlg('" + DIV_ID + "','" + FORM_ID + "', 'apply')");
        buttons_td_2.add(apply);
        
        HtmlContainer cancel = new HtmlContainer("INPUT");
        cancel.addAttribute("type", "button");
        cancel.addAttribute("value", HtmlRenderLanguage.getWidgetsString("SVC_Cancel"));
        cancel.addAttribute("onclick", "handleVisCatDlg('" + DIV_ID + "','" + FORM_ID + "', 'cancel')");
        buttons_td_2.add(cancel);
        
        tab.add("</form>");
    }
    
    /**
     * Depth-first search; the first input whose NAME ends with inputName wins, so a short suffix
     * can match an unintended button.
     */
    private HtmlInput findInput(HtmlContainer container, String inputName) {
        for (Enumeration components=container.getComponents(); components.hasMoreElements();) {
            Object o = components.nextElement();
            
            if (o instanceof HtmlContainer) {
                HtmlInput tmp = findInput((HtmlContainer)o, inputName);
                if (tmp != null)
                    return tmp;
            } else if (o instanceof HtmlInput) {
                HtmlInput input = (HtmlInput)o;
                String name = input.getAttribute("NAME");
                if (name != null && name.endsWith(inputName))
                    return input;
            }
        }
        
        return null;
    }
    
    /*
     * Escapes a value for use inside a single-quoted JavaScript string literal.
     */
    private static String jsEscape(String str) {
        if (str == null)
            return str;
        // The "<" escape keeps a name containing "</script>" from closing the script block;
        // backslashes are escaped first so added escapes are not doubled.
        return str.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
    }
    
    private class MyStringBuffer {
    	StringBuffer _sb = new StringBuffer();
    	
    	MyStringBuffer() {
    	}
    	
    	void a(String str) {
        	_sb.append(str);
    	}
    	
    	void an(String str) {
        	_sb.append(str);
        	_sb.append('\n');
    	}
    	
    	public String toString() {
    		return _sb.toString();
    	}
    }
    
    /**
     * The categories table holds the last confirmed visibility; the checkboxes hold only pending
     * choices until OK copies them across.
     */
    public String getScript() {
    	MyStringBuffer sb = new MyStringBuffer();
    	
        sb.an("var categories = new Array();\n");
        for (int i=0; i<_categories.length; i++) {
        	sb.a("categories['" + jsEscape(_categories[i]._name) + "']=");
        	sb.a(_categories[i]._visible ? "true" : "false");
        	sb.an(";");
        }
        
        /*
         * getHidCat will return a string describing the hidden categories
         */
        sb.an("function getHidCat() {");
        // The list starts and ends with ';', e.g. ";a;b;", so each name can be matched as
        // ";name;".
        sb.an("   var ret = ';';");
        sb.an("   for (var cat in categories) {");
        sb.an("       if (! categories[cat])");
        sb.an("           ret = ret + cat + ';';");
        sb.an("   }");
        sb.an("   return ret;");
        sb.an("}");
        
        sb.an("function resizeFrame(divid) {");
        sb.an("    var div = document.getElementById(divid);");
        sb.an("    var iframe = div.getElementsByTagName('iframe')[0];");
        sb.an("    var body = document.getElementsByTagName('body')[0];");
        sb.an("    iframe.style.width = body.scrollWidth;");
        sb.an("    iframe.style.height = body.scrollHeight;");
        sb.an("}");
        
        sb.an("function handleVisCatDlg(divid, formid, button) {");
        sb.an("    var div = document.getElementById(divid);");
        sb.an("    var form = document.getElementById(formid);");
        sb.an("    var inputs = form.elements;");
        sb.an("    if (button == 'open') {");
        sb.an("        for (var i = 0; i < inputs.length; i++) {");
        sb.an("            if (inputs[i].type == 'checkbox') {");
        sb.an("                var name = inputs[i].name;");
        sb.an("                var checked = categories[name];");
        /*
         * update the checkboxes according to the current visibilities of the corresponding categories
         */
        sb.an("                inputs[i].checked = checked;");
        sb.an("            }");
        sb.an("        }");
        sb.an("        div.style.display = '';");
        sb.an("        resizeFrame(divid);");
        // Apply only previews: it updates the on-screen displays but leaves categories unchanged,
        // so a later Cancel restores them.
        sb.an("    } else if (button == 'ok' || button == 'apply') {");
        sb.an("        for (var i = 0; i < inputs.length; i++) {");
        sb.an("            if (inputs[i].type == 'checkbox') {");
        sb.an("                var name = inputs[i].name;");
        sb.an("                var visible = inputs[i].checked;");
        /*
         * synchronize the hidden status of all categories with the states of their checkboxes
         */
        sb.an("                if (button == 'ok')");
        sb.an("                    categories[name] = visible");
        /* 
         * update the displays on screen
         */
        sb.an("                var dspid = 'DISPLAY_'+name;");
        sb.an("                var dsp = document.getElementById(dspid);");
        sb.an("                if (dsp != null)");
        sb.an("                    dsp.style.display = (visible ? '' : 'none');");
        sb.an("            }");
        sb.an("        }");
        sb.an("        if (button == 'ok') {");
        sb.an("            div.style.display = 'none';");
        sb.an("            submitVisCat();");
        sb.an("        }");
        // Cancel restores every display from the categories table, undoing any Apply preview.
        sb.an("    } else if (button == 'cancel') {");
        sb.an("        for (var i = 0; i < inputs.length; i++) {");
        sb.an("            if (inputs[i].type != 'checkbox')");
        sb.an("                continue;");
        sb.an("            var name = inputs[i].name;");
        sb.an("            var visible = categories[name];");
        sb.an("            var dspid = 'DISPLAY_'+name;");
        sb.an("            var dsp = document.getElementById(dspid);");
        sb.an("            if (dsp != null)");
        sb.an("                dsp.style.display = (visible ? '' : 'none');");
        sb.an("        }");
        sb.an("        div.style.display = 'none';");
        sb.an("    }");
        sb.an("}");
        
        sb.an("function setAllCatVis(formid, val) {");
        sb.an("    var form = document.getElementById(formid);");
        sb.an("    var inputs = form.elements;");
        sb.an("    for (var i = 0; i < inputs.length; i++) {");
        sb.an("        if (inputs[i].type == 'checkbox')");
        sb.an("        inputs[i].checked = val;");
        sb.an("    }");
        sb.an("}");
        
        /*
         * This is the input element that invoked the categories dialog in anticipation of form submission.
         */
        sb.an("var submit_input;");
        
        /*
         * The following function handles the onclick of the patched button.
         */
        sb.an("function showVisCatDlg(input, divid, formid) {");
        // toggleCatButton is set as a name, not an id, so this lookup may find nothing;
        // updateToggleCatButton accepts null for that case.
        sb.an("    var button = document.getElementById('toggleCatButton');");
        sb.an("    updateToggleCatButton(button);");
        // Remembered so OK can resubmit on behalf of the patched button, which no longer submits
        // by itself.
        sb.an("    submit_input = input;");
        sb.an("    handleVisCatDlg(divid, formid, 'open');");
        sb.an("}");
        
        /*
         * The following function submits the form of the invoking input after its name and value and
         * the list of hidden categories have been added as inputs to the form.
         */
        sb.an("function submitVisCat() {");
        sb.an("    var form = submit_input.form;");
        // name and value of the invoking input
        sb.an("    var cmd = document.createElement('input');");
        sb.an("    cmd.setAttribute('type', 'text');");
        // The invoking button's name and value are copied into the form because a script submit
        // does not send the clicked button.
        sb.an("    cmd.setAttribute('name', submit_input.getAttribute('name'));");
        sb.an("    cmd.setAttribute('value', submit_input.getAttribute('value'));");
        sb.an("    form.appendChild(cmd);");
        // hidden categories
        sb.an("    var lst = document.createElement('input');");
        sb.an("    lst.name = '_HiddenCategories';");
        sb.an("    lst.value = getHidCat();");
        sb.an("    form.appendChild(lst);");
        // submit
        sb.an("    form.submit();");
        sb.an("}");
        
        sb.an("function updateToggleCatButton(button) {");
        sb.an("    if (button == null)");
        sb.an("        return;");
        sb.an("    var catstate = document.getElementById('_CategoryState');");
        // With no category state on the page, expand/collapse cannot work, so the toggle button is
        // disabled.
        sb.an("    if (catstate == null || catstate.value == '') {");
        sb.an("        button.disabled = true;");
        sb.an("        return;");
        sb.an("    }");
        
        // The label names the action that will happen next: collapsed state shows "expand all".
        sb.a("    var newlabel = catstate.value == 'collapsed' ? '");
        sb.a(HtmlRenderLanguage.getWidgetsString("SVC_ExpandAll"));
        sb.a("':'");
        sb.a(HtmlRenderLanguage.getWidgetsString("SVC_CollapseAll"));
        sb.an("';");
        
        sb.an("    button.value = newlabel;");
        sb.an("}");
        
        sb.an("function toggleCategories(button, divid) {");
        sb.an("    var catstate = document.getElementById('_CategoryState');");
        sb.an("    if (catstate == null || catstate.value == '')");
        sb.an("        return;");
        sb.an("    var newstate = catstate.value == 'collapsed' ? 'expanded' : 'collapsed';");
        sb.an("    catstate.value = newstate;");
        sb.an("    for (var cat in categories) {");
        sb.an("        var inp = document.getElementById('CATEGORY_'+cat);");
        // Only categories whose own state differs from the new global state are toggled, so each
        // ends up matching it.
        sb.an("        if (inp != null && inp.value != newstate) {");
        sb.an("            var dsp = document.getElementById('DISPLAY_'+cat);");
        sb.an("             toggleCategory2(dsp);");
        sb.an("         }");
        sb.an("    }");
        sb.an("    updateToggleCatButton(button);");
        sb.an("    resizeFrame(divid);");
        sb.an("}");
        
        return sb.toString();
    }
}
