/*
 * Renders one titled group of an identity card as HTML: an optional header table (image, title,
 * rule) followed by a table that gets one row per added identity row, with an alias column and an
 * interactor column. In mutually exclusive mode, checkbox rows become radio buttons named after
 * the group id, and the rows after an unchecked radio are disabled. Select rows are wired so that
 * choosing the second option in one resets the others. In mutually inclusive mode, select rows
 * whose names share the part after the last colon mirror each other's choice. Each JavaScript
 * function is added to the page head once per group, and setLocalCommands appends a command bar
 * parsed from tag:value strings.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Un Groupe pour le HTMLIdentity.
 */
public class CATOSMHtmlIdentityGroup extends HtmlContainer implements CATOSMHtmlIdentityCompositeRow {
    
    /**
     * Trace channel for the debug lines written while the group is built; it uses the card's trace
     * name, not the group's.
     */
    protected static Trace htmlTrace = Trace.getInstance("CATOSMHtmlIdentityCard");
    /**
     * Table that receives the rows. setTitle creates it inside a BLOCKQUOTE, or add creates it
     * directly in the group when there is no title.
     */
    private CSSTable   currentTable    = null;
    /**
     * If both mode flags are set, add applies only the exclusive handling, because it tests this
     * flag first.
     */
    boolean mutuallyExclusive = false;
    boolean mutuallyInclusive = false;
    /**
     * Group id, used as the shared radio name of every checkbox row in exclusive mode.
     */
    String ident = null;
    /**
     * Page whose head receives the scripts; add casts it to HtmlPage, so it must be one whenever a
     * script is needed.
     */
    CSSPage page = null;
    /**
     * The need*Script flags are per group instance, so each script is added at most once per
     * group, not once per page.
     */
    private boolean    needChangeSelectScript       = true;
    private boolean    needInclusiveSelectScript       = true;
    /**
     * Maps the name suffix key built in updateInclusiveSelectors to the Vector of selects already
     * seen with that key.
     */
    private Hashtable  hashInclusiveSelectors; 
    private boolean    needRadioScript       = true;
    /**
     * Set by the latest checkbox row in exclusive mode; while true, the following other rows get
     * their interactors disabled until the next checkbox row.
     */
    private boolean mustDisabled = false;
    /**
     * Select rows seen so far in exclusive mode, in order of addition; each one's OnChange lists
     * all the others.
     */
    Vector    vecSelector                  = null;
    /**
     * A scrollable group holds the containers put in it (addContainer) in one scrollable area.
     */
    boolean isScrollable = false;
    /**
     * Stays null until the first addContainer call on a scrollable group.
     */
    private HtmlScrollableDiv scrollableDiv = null;
    
    /**
     * Create a group.
     */
    public CATOSMHtmlIdentityGroup(CSSPage p,  String id,String title, boolean mutEX, boolean mutIN) {
        page = p;
        ident = id;
        mutuallyExclusive = mutEX;
        mutuallyInclusive = mutIN;
        vecSelector     = new Vector();
        hashInclusiveSelectors = new Hashtable();
        // Called after the collections are set up; it builds the header layout, which does not
        // depend on the scrollable flag set later by the other constructor.
        setTitle(title);
    }
    
    /**
     * Create a group, scrollable or not.
     */
    public CATOSMHtmlIdentityGroup(CSSPage p,  String id,String title, boolean mutEX, boolean mutIN, boolean scrollable) {
        this(p, id, title, mutEX, mutIN);
        isScrollable = scrollable;
    }
    
    /**
     * Put a container of the card in this group. In a scrollable group the containers share one
     * scrollable area, created with the first of them; otherwise each is added after the rows.
     */
    public void addContainer(HtmlContainer container) {
        if (container == null) return;
        if (!isScrollable) {
            super.add(container);
            return;
        }
        // The div is placed at the position where the first container arrives; later containers go
        // into it even if rows were added after it.
        if (scrollableDiv == null) {
            scrollableDiv = new HtmlScrollableDiv();
            super.add(scrollableDiv);
        }
        scrollableDiv.add(container);
    }
    
    private void setTitle(String title) {
        htmlTrace.println(" CATOSMHtmlIdentityGroup title = "+title);
        // A null or empty title yields only a BR, which leaves currentTable null so that add
        // creates the table without the header or indentation.
        if ((title != null) && (title.length() >= 1)) {
            // 1. On en-tete (image+titre+ligne)
            HtmlTable table  = new HtmlTable(0,"80%", 4, 0);
            
            table.addRow();
            HtmlComponent component = (HtmlComponent) table.addColumn(new CSSImg("Resources/group.gif"));
            component.addAttribute("WIDTH", "1%");
            
            HtmlContainer container = new HtmlContainer("A", "header2");
            container.add(title);
            component = (HtmlComponent) table.addColumn(container);

            component.addAttribute("NOWRAP", "");
            
            component =  (HtmlComponent) table.addColumn("<HR size='1' COLOR='#FFFFFF' noshade>");
            component.addAttribute("WIDTH", "80%");
            
            super.add("<BR>");
            super.add(table);
            
            // 2. On se prepare a recevoir les elements a afficher dans une 2nd table
            container = new HtmlContainer("BLOCKQUOTE");
            super.add(container);
            
            // Rows added later go into this table, inside the BLOCKQUOTE that indents them under
            // the header.
            currentTable = createTable();
            container.add(currentTable);
        } else {
            this.add("<BR>");
        }
    }
    
    private CSSTable createTable() {
        CSSTable table = new CSSTable();
        // Rows carry only alias and interactor cells, so the title column is hidden.
        table.setTitleColumnVisible(false);
        return table;
    }
    
    /**
     * Add a new CATOSMHtmlIdentityRow to the table and extract it's alias and interactor.
     */
    public void add(CATOSMHtmlIdentityRow row) {
        if (row == null) return;
        
        if (currentTable == null) {
            currentTable = createTable();
            super.add(currentTable);
        }
        // The row is created first; its cells are appended at the end, once the interactor has
        // been chosen and adjusted.
        HtmlComponent rowInGroup = currentTable.addRow();
        HtmlContainer interactor = null;
        if (mutuallyExclusive) {
            htmlTrace.println(" CATOSMHtmlIdentityGroup row Type = "+row.getType());
            if (row.getType().equals(CATOSMHtmlIdentityRow.CHECKBOX)) {
                CATOSMHtmlIdentityRowCheckBox rowcb = (CATOSMHtmlIdentityRowCheckBox) row;
                // Giving every checkbox the group id as its name turns them into one radio set.
                rowcb.setRadioName(ident);
                if (needRadioScript) {
                    ((HtmlPage)page).getHead().add(new HtmlJavaScript(getRadioScript()));                            
                    needRadioScript = false;
                }
                interactor = row.getInter();
                htmlTrace.println(" CATOSMHtmlIdentityGroup interactor = "+interactor);
                // The first interactor component is the radio itself; whether it carries CHECKED
                // decides if the rows that follow start disabled.
                if (interactor.getNumComponents() > 0) {
                    HtmlComponent inter = (HtmlComponent)interactor.getComponentAt(0);
                    inter.addAttribute("OnClick", "javascript:radioSelect();");
                    htmlTrace.println(" CATOSMHtmlIdentityGroup row is checked = "+inter.getAttribute("CHECKED"));
                    if (inter.getAttribute("CHECKED") == null) {
                        mustDisabled = true;
                    } else {
                        mustDisabled = false;
                    }
                }
                
                
            } else if (row.getType().equals(CATOSMHtmlIdentityRow.SELECTION)) {
                if (needChangeSelectScript) {
                    ((HtmlPage)page).getHead().add(new HtmlJavaScript(getChangeSelectScript()));                            
                    needChangeSelectScript = false;
                }
                interactor = row.getInter();
                if (interactor.getNumComponents() > 0) {
                    // Exclusive mode casts the first component to HtmlSelect without checking,
                    // unlike the inclusive branch.
                    updateSelectors((HtmlSelect)interactor.getComponentAt(0));
                }
            } else {
                
                interactor = row.getInter();
                if (mustDisabled) {
                    htmlTrace.println(" CATOSMHtmlIdentityGroup mustDisabled all interactors ");
                    // A STRING row whose attribute is not write-enabled is left alone; every other
                    // row has all of its interactor components disabled.
                    if ( (!row.getType().equals(CATOSMHtmlIdentityRow.STRING))||(row._Attribute.isWriteEnable())) {
                        Enumeration inters = interactor.getComponents();
                        while (inters.hasMoreElements()) {
                            HtmlComponent inter = (HtmlComponent)inters.nextElement();
                            inter.addAttribute("DISABLED", "true");
                        }
                    } else {
                        htmlTrace.println(" CATOSMHtmlIdentityGroup HtmlString Row. No disabled ");                            
                    }
                }
            }
        } else if (mutuallyInclusive) {
            htmlTrace.println(" CATOSMHtmlIdentityGroup row Type = "+row.getType());
            if (row.getType().equals(CATOSMHtmlIdentityRow.SELECTION)) {
                if (needInclusiveSelectScript) {
                    ((HtmlPage)page).getHead().add(new HtmlJavaScript(getInclusiveSelectScript()));                            
                    needInclusiveSelectScript = false;
                }
                  
                interactor = row.getInter();
                if (interactor.getNumComponents() > 0) {
                    if ( interactor.getComponentAt(0) instanceof HtmlSelect) 
                      updateInclusiveSelectors((HtmlSelect)interactor.getComponentAt(0));
                }                
            }
        }
        
        // Rows not handled by a mode branch still need their interactor for the cell below.
        if (interactor == null)
            interactor = row.getInter();

	// Without an alias the row loses its CLASS and a single cell with COLSPAN 0 holds the
	// interactor; otherwise the cells split 40% alias, 60% interactor.
	if(row.getAlias() == null) {
	    rowInGroup.removeAttribute("CLASS");

	    HtmlComponent column1   = (HtmlComponent) ((HtmlTable)currentTable).addColumn(interactor);
	    column1.addAttribute("COLSPAN", "0");
	}
	else {
	    HtmlComponent column0   = (HtmlComponent) ((HtmlTable)currentTable).addColumn(row.getAlias());
	    column0.addAttribute("WIDTH", "40%");
	    HtmlComponent column1   = (HtmlComponent) ((HtmlTable)currentTable).addColumn(interactor);
	    column1.addAttribute("WIDTH", "60%");
	}
    }
    
    public String getType(){
	return "Group";
    }
    public String getChangeSelectScript(){
	StringBuffer buffer = new StringBuffer();
	buffer.append(" function changeSelector(selecter, otherSelectorArray)\n");
	buffer.append("{\n");
	buffer.append("\tselectId=selecter.selectedIndex;\n");
	// Only picking the option at index 1 acts: every listed select is reset to index 0.
	buffer.append("\tif(selectId ==1){\n");
	buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
	buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=0;\n");
	buffer.append("\t}\n");
	buffer.append("\t}\n");
	buffer.append("}\n");
	
	return buffer.toString();
    }

    public String getRadioScript(){
	StringBuffer buffer = new StringBuffer();
	buffer.append(" function radioSelect()\n");
	buffer.append("{\n");
	// Relies on the browser's event.srcElement, sourceIndex and document.all to find the clicked
	// radio and all radios with the same name.
	buffer.append("\tselectId=event.srcElement.sourceIndex;\n");
	buffer.append("\tthename=document.all[selectId].name;\n");
	buffer.append("\ttheselectId=selectId;\n");
	buffer.append("\tthearray=document.all(thename);\n");
	buffer.append("\tfor(var i=0;i<thearray.length;i++){\n");
	buffer.append("\t\ttheIndex=thearray[i].sourceIndex;\n");
	buffer.append("\t\tneeddisabled=true;\n");
	buffer.append("\t\tif(theIndex==theselectId)\n");
	buffer.append("\t\t\tneeddisabled=false;\n");
	buffer.append("\t\tthevalue2=thearray[i].value;\n");
	buffer.append("\t\tok2 = true;\n");
	// Walks forward in document order from each radio: form controls whose name contains that
	// radio's value are enabled for the clicked radio and disabled for the others, and the walk
	// stops at the first control whose name does not contain it.
	buffer.append("\t\twhile(ok2){\n");
        buffer.append("\t\t\ttheIndex ++;\n");
	buffer.append("\t\t\tele=document.all[theIndex];\n");
	buffer.append("\t\t\tif(ele.tagName == 'INPUT' || ele.tagName == 'SELECT' || ele.tagName == 'TEXTAREA'){\n");
	buffer.append("\t\t\tif(ele.name.indexOf(thevalue2)!= -1)\n");
	buffer.append("\t\t\t\tele.disabled=needdisabled;\n");
	buffer.append("\t\t\telse\n");
	buffer.append("\t\t\t\tok2=false;\n");
	buffer.append("\t\t\t}\n");
	buffer.append("\t\t}\n");
	buffer.append("\t}\n");
	buffer.append("}\n");
	return buffer.toString();
    }

    
    public void updateSelectors(HtmlSelect selector){
	// Get the string's name
	String name = selector.getName();
	String newOnChange    = "javascript:changeSelector(this, new Array(";
	for (int i=0;i<vecSelector.size();i++) {
	    HtmlSelect lastSelector = (HtmlSelect)vecSelector.elementAt(i);
	    String oldOnChange = ((HtmlComponent)lastSelector).getAttribute("OnChange");
	    String lastName = lastSelector.getName();
	    newOnChange=newOnChange+"\""+lastName+"\",";
	    // Every stored OnChange ends with either "0));" or " ));", both four characters long, so
	    // cutting four always reopens the argument list; this holds only while no other code
	    // rewrites that attribute.
	    oldOnChange=oldOnChange.substring(0, oldOnChange.length()-4);
	    htmlTrace.println(" onChange "+oldOnChange);
	    // After the cut, a list that ends in "(" is empty, so no comma is needed before the new
	    // name.
	    if (!oldOnChange.endsWith("(")) {
		oldOnChange=oldOnChange+",";
	    }
	    oldOnChange=oldOnChange+"\""+name+"\"";
	    ((HtmlComponent)lastSelector).addAttribute("OnChange", oldOnChange+" ));");
	}
	// For the first select, new Array(0) gives an empty JavaScript array. With selects A then B: A
	// gets changeSelector(this, new Array(0)), then B gets new Array("A" )) and A is rewritten to
	// new Array("B" )); a third select C turns A's list into ("B","C" ).
	if ( vecSelector.size() == 0 )  {
	    newOnChange=newOnChange+"0));";
	} else {	
		// Drops the comma left after the last name before closing the call.
		newOnChange=newOnChange.substring(0, newOnChange.length()-1);
		newOnChange=newOnChange+" ));";
	}
	
	((HtmlComponent)selector).addAttribute("OnChange", newOnChange);
	vecSelector.addElement(selector);
    }
    
    public String getInclusiveSelectScript(){
	StringBuffer buffer = new StringBuffer();
	buffer.append(" function InclusiveSelector(selecter, otherSelectorArray)\n");
	buffer.append("{\n");
	buffer.append("\tselectId=selecter.selectedIndex;\n");
	buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
	// Copies the changed select's index to each listed select, so the group always shows the same
	// position.
	buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=selectId;\n");
	buffer.append("\t}\n");
	buffer.append("}\n");
	
	return buffer.toString();
    }

    public void updateInclusiveSelectors(HtmlSelect selector){
        // Get the string's name
	String name = selector.getName();
        htmlTrace.println(" CATOSMHtmlIdentityGroup Inclusive for "+name);
        String null_attr=name;
        // The key keeps the colon: a name "x:y" gives ":y", and a name without a colon is its own
        // key, so only selects with the same trailing part are linked.
        if(name.indexOf(":") != -1)
            null_attr = name.substring(name.lastIndexOf(":"),name.length());
	String newOnChange    = "javascript:InclusiveSelector(this, new Array(";
        // The first select for a key starts a new list, and that select gets the empty new
        // Array(0) form.
        Vector hset = (Vector) hashInclusiveSelectors.get(null_attr);
        if (hset == null ) { 
            hset = new Vector();
            hashInclusiveSelectors.put(null_attr,hset);
        }        
	// Same rewiring as updateSelectors, restricted to the selects sharing this key.
	for (int i=0;i<hset.size();i++) {
	    HtmlSelect lastSelector = (HtmlSelect)hset.elementAt(i);
	    String oldOnChange = ((HtmlComponent)lastSelector).getAttribute("OnChange");
	    String lastName = lastSelector.getName();
	    newOnChange=newOnChange+"\""+lastName+"\",";
	    oldOnChange=oldOnChange.substring(0, oldOnChange.length()-4);
	    htmlTrace.println(" onChange "+oldOnChange);
	    if (!oldOnChange.endsWith("(")) {
		oldOnChange=oldOnChange+",";
	    }
	    oldOnChange=oldOnChange+"\""+name+"\"";
	    ((HtmlComponent)lastSelector).addAttribute("OnChange", oldOnChange+" ));");
	}
	if ( hset.size() == 0 )  {
	    newOnChange=newOnChange+"0));";
	} else {	
		newOnChange=newOnChange.substring(0, newOnChange.length()-1);
		newOnChange=newOnChange+" ));";
	}
        htmlTrace.println(" CATOSMHtmlIdentityGroup Inclusive for "+null_attr+"  On Change string "+newOnChange);
	
	((HtmlComponent)selector).addAttribute("OnChange", newOnChange);
	hset.addElement(selector);
    }
    
    
    public void setLocalCommands(PAList commands, CATSpecContainer theSpecContainer)
    {
        if (commands == null ) return;
        
        PACommands cmds = new PACommands();
        
        Object[] objs = commands.getValues();
        // Only a STRING list is read; an empty one still reaches the end and adds a command bar
        // with no commands.
        if (objs == null || commands.getType() != PAList.STRING) 
           return;
        
        // One location is shared by all commands: a tag starting with the LEFT or RIGHT constant
        // changes it, and the last such tag wins for the whole bar.
        String location = CATOSMHtmlCommand.CENTER;
        for (int i = 0 ; i < objs.length; i++)
        {
            String cmd_value = (String)objs[i];
            PACommand pacmd = new PACommand();
            htmlTrace.println("cmd_value="+cmd_value);
            int ind = cmd_value.indexOf(":");
            // An entry without a colon ends the method at once, so none of the commands parsed
            // before it are added.
            if (ind == -1) return;
            String tag = cmd_value.substring(0,ind);
            if (tag.startsWith(CATOSMHtmlCommand.LEFT)) {
                location = CATOSMHtmlCommand.LEFT;
            } else if (tag.startsWith(CATOSMHtmlCommand.RIGHT)) {
                location = CATOSMHtmlCommand.RIGHT;
            }
                
            pacmd.setTag(tag);
            String value = cmd_value.substring(ind+1);
            pacmd.setIdent(value);
            htmlTrace.println("tagKey="+tag+ " nextKey="+ value);
            // The text after the first colon is both the command ident and the feature looked up
            // in the spec container.
            CATISpecObject spec_cmd = theSpecContainer.findFeature(value);
            htmlTrace.println("spec_cmd="+spec_cmd);
            if (spec_cmd != null) {
                // A found feature yields the key "containerUUID featureUUID" and marks the command
                // as a first step; an unknown one yields "null " followed by the value.
                pacmd.addHiddenAttribute("_commandKey",new StringBuffer().append(((CATIUUID)spec_cmd.getContainer()).getUUID()).append(" ").append(((CATIUUID)spec_cmd).getUUID()).toString());
                pacmd.setFirstStep(true);
            } else {
                pacmd.addHiddenAttribute("_commandKey",new StringBuffer().append("null ").append(value).toString());
            }
            cmds.addPACommand(pacmd);
        }        
       
        // Create Commands
        CATOSMHtmlCommand com = new CATOSMHtmlCommand();
	// All parsed commands go into one command component, laid out at the chosen location as icon
	// buttons.
	com.setCommandsAt(cmds, location, CATOSMHtmlCommand.BUTTON_ICON);
	this.add(com);                   
    }
}
