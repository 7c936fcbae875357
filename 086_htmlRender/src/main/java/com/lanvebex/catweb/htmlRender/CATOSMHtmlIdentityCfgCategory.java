/*
 * Builds one collapsible category node of a configuration tree as HTML, with the client-side
 * script that drives it. The constructor does four things: it gives the header an id, a status
 * class and a mandatory flag; it records the expand state in a hidden input; and it replaces the
 * content list with a table of padding rows and tree-line cells. Each option later passed to add
 * gets a tree-bottom cell and an alias link whose click handlers list the SELECT names of its
 * siblings. Earlier aliases are patched through updateScripts, so each alias names every other
 * option but never itself. Static state holds the status-to-class maps and one STYLE element
 * shared by all instances.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class CATOSMHtmlIdentityCfgCategory extends CATOSMHtmlIdentityContainer
{

  /**
   * The class names here must match those picked from the two maps and those the script assigns at
   * run time (classtab, changeCategory), or elements render unstyled.
   */
  protected String getStyle()
  {
     StringBuilder s = new StringBuilder();

     s.append(   ".cat_unselected { border-style:outset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:14;\n");
     s.append(   "    background-color:#426654; color:white; }\n");
     s.append(   ".cat_selected   { border-style:inset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:14;\n");
     s.append(   "    background-color:#009900; color:white; }\n");
     s.append(   ".cat_mand_unsel { border-style:outset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:14;\n");
     s.append(   "    background-color:#ffff00; color:black; }\n");
     s.append(   ".cat_unresolved { border-style:outset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:14;\n");
     s.append(   "    background-color:#ff7500; color:white; }\n");
     s.append(   ".cat_conflicted { border-style:outset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:14;\n");
     s.append(   "    background-color:red;     color:white; }\n");
     s.append(   "\n");
     s.append(   ".opt_undefined  { border:outset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:12;\n");
     s.append(   "    background-color:#0066FF; color:white; }\n");
     s.append(   ".opt_ignored    { border:outset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:12;\n");
     s.append(   "    background-color:#0000ED; color:white; }\n");
     s.append(   ".opt_user_sel   { border:inset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:12;\n");
     s.append(   "    background-color:#FF7500; color:white; }\n");
     s.append(   ".opt_rule_sel   { border:inset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:12;\n");
     s.append(   "    background-color:#DBDB00; color:white; }\n");
     s.append(   ".opt_user_rej   { border:outset; border-width:2px;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:12;\n");
     s.append(   "    background-color:#544242; color:white; }\n");
     s.append(   ".opt_rule_rej   { border:outset; border-width:2px;;\n");
     s.append(   "    padding:0px 4px;\n");
     s.append(   "    white-space:nowrap;font-weight:normal;font-size:12;\n");
     s.append(   "    background-color:#888888; color:white;}\n");
     // showable hides elements (display:none). getInter and add mark the SELECT and the last row
     // cell with it, so the SELECTs stay in the document for the script to read and set while only
     // the alias links show.
     s.append(   ".showable { display:none; }\n");
     s.append(   ".button { border-style:outset; border-width:2px; }\n");
     s.append(   ".cfgexp { margin-left:15; }\n");

     // Each image's SRC attribute, as CSSImg produces it, is pasted into the url() of the matching
     // td class below.
     CSSImg treetopImg = new CSSImg("Resources/treetop.gif");
     CSSImg treebranchImg = new CSSImg("Resources/treebranch.gif");
     CSSImg treebottomImg = new CSSImg("Resources/treebottom.gif");
     CSSImg treebranchredImg = new CSSImg("Resources/treebranchred.gif");
     CSSImg treebottomredImg = new CSSImg("Resources/treebottomred.gif");

     // The top and branch cells repeat vertically to draw a continuous line; the bottom cells do
     // not repeat, so the line stops at the last option. The red variants mark options whose check
     // failed.
     s.append(   "td.treetop { background-image:url('");
     s.append(   treetopImg.getAttribute("SRC") +"');\n");
     s.append(   "    background-repeat:repeat-y;\n");
     s.append(   "    width:16px; padding:0 0 0 0;}\n");

     s.append(   "td.treebranch { background-image:url('");
     s.append(   treebranchImg.getAttribute("SRC") +"');\n");
     s.append(   "    background-repeat:repeat-y;\n");
     s.append(   "    width:16px; padding:0 0 0 0;}\n");

     s.append(   "td.treebottom { background-image:url('");
     s.append(   treebottomImg.getAttribute("SRC") +"');\n");
     s.append(   "    background-repeat:no-repeat;\n");
     s.append(   "    width:16px; padding:0 0 0 0;}\n");

     s.append(   "td.treebranchred { background-image:url('");
     s.append(   treebranchredImg.getAttribute("SRC") +"');\n");
     s.append(   "    background-repeat:repeat-y;\n");
     s.append(   "    width:16px; padding:0 0 0 0;}\n");

     s.append(   "td.treebottomred { background-image:url('");
     s.append(   treebottomredImg.getAttribute("SRC") +"');\n");
     s.append(   "    background-repeat:no-repeat;\n");
     s.append(   "    width:16px; padding:0 0 0 0;}\n");

     return s.toString();
  }

  /**
   * Unknown statuses give an empty class rather than null, e.g. "conflicted" gives
   * "cat_conflicted" and "other" gives "".
   */
  protected static String valueToCategoryClass(String value)
  {
    return (_catClassMap.containsKey(value) ? (String)_catClassMap.get(value)
                                            : "");
  }

  /**
   * Maps an option's default value to its class, e.g. "RuleSelect" gives "opt_rule_sel"; unknown
   * values give "".
   */
  protected static String selectValueToOptionClass(String value)
  {
    return (_optClassMap.containsKey(value) ? (String)_optClassMap.get(value)
                                            : "");
  }

  /**
   * Alias ids and SELECT names differ only in this marker, e.g. "x_CATOPT_1" becomes "x_OPT_1";
   * the script performs the same replacement on the client side.
   */
  protected static String selectIdToOptionId(String id)
  {
    return id.replace("_CATOPT_", "_OPT_");
  }

  protected static String optionIdToSelectId(String id)
  {
    return id.replace("_OPT_", "_CATOPT_");
  }

  /**
   * In the script, a SELECT's index carries the option state: 0 rejected, 1 selected, 2 undefined,
   * 3 ignored, the order of classtab in changeOption. changeOption applies an index, recolours the
   * alias and then recomputes the owning category's colour; every other function goes through it.
   */
  public static String getScript()
  {
     StringBuffer s = new StringBuffer();

     s.append(   "function changeOption(selectId, index) {\n");
     s.append(   "  var sels = document.getElementsByName(selectId);\n");
     s.append(   "  if (sels == null) {\n");
     s.append(   "    alert('No such SELECT: '+selectId); return\n");
     s.append(   "  }\n");
     s.append(   "  sels[0].selectedIndex = index;\n");

     s.append(   "  var optId = selectId.replace('_CATOPT_', '_OPT_');\n");
     s.append(   "  var classtab = new Array('opt_user_rej',\n");
     s.append(   "                           'opt_user_sel',\n");
     s.append(   "                           'opt_undefined',\n");
     s.append(   "                           'opt_ignored');\n");

     s.append(   "  var opt = document.getElementById(optId);\n");
     s.append(   "  if (opt == null) {\n");
     s.append(   "    alert('No such option: '+optId); return;\n");
     s.append(   "  } else if (index < 0 || index >= classtab.length) {\n");
     s.append(   "    alert('Invalid index: '+index); return;\n");
     s.append(   "  } else\n");
     s.append(   "    opt.className = classtab[index];\n");

     // cfgcategory is set on the alias by getAlias from the attribute's _Category property and
     // must equal a category header id (the constructor's userValue).
     s.append(   "  var catId = opt.cfgcategory;\n");
     s.append(   "  if (catId == null) {\n");
     s.append(   "    alert('option without cfgcategory'); return; }\n");

     s.append(   "  var cat = document.getElementById(catId);\n");
     s.append(   "  if (cat == null) {\n");
     s.append(   "    alert('No such category: '+catId); return }\n");
     s.append(   "  changeCategory(cat);\n");
     s.append(   "}\n");

     // Returns true as soon as any SELECT's current value is Select or RuleSelect; rejected,
     // undefined and ignored values do not count.
     s.append(   "function isSelected(array) {\n");
     s.append(   "  for (var i = 0; i < array.length; i++) {\n");
     s.append(   "    var opts = array[i].options;\n");
     s.append(   "    var sel = array[i].selectedIndex;\n");
     s.append(   "    if (opts[sel].value == 'Select' ||");
     s.append(                                      " opts[sel].value == 'RuleSelect')\n");
     s.append(   "      return true;\n");
     s.append(   "  }\n");
     s.append(   "  return false;\n");
     s.append(   "}\n");

     // Looks for SELECTs under the header's parent node. With none selected, the cfgmandatory
     // attribute written by the constructor picks yellow (mandatory) or the plain colour.
     s.append(   "function changeCategory(cat) {\n");
     s.append(   "  var sels = cat.parentNode.getElementsByTagName('SELECT');\n");
     s.append(   "  var n = isSelected(sels);\n");
     s.append(   "  if (n) {\n");
     s.append(   "    cat.className = 'cat_selected';\n");
     s.append(   "  } else {\n");
     s.append(   "    var ismand = cat.cfgmandatory == '1';\n");
     s.append(   "    cat.className = (ismand ? 'cat_mand_unsel' : 'cat_unselected');\n");
     s.append(   "  }\n");
     s.append(   "}\n");

     // A left click toggles between selected and undefined: index 1 goes to 2, and any other index
     // (0, 2 or 3) goes to 1. cancelBubble keeps the click from reaching the category's toggle
     // handler.
     s.append(   "function selectOption(option, others) {\n");
     s.append(   "  window.event.cancelBubble = true;\n");
     s.append(   "  var id = option.id;\n");
     s.append(   "  var selectid = id.replace('_OPT_', '_CATOPT_');\n");
     s.append(   "  var sels = document.getElementsByName(selectid);\n");
     s.append(   "  var index = (sels[0].selectedIndex == 1 ? 2 : 1);\n");
     s.append(   "  sels[0].selectedIndex = index;\n");
     s.append(   "  changeSelector(sels[0], others);\n");
     s.append(   "}\n");

     // A right click toggles between rejected and undefined: index 0 goes to 2, anything else goes
     // to 0. The handler built in add returns false after this call.
     s.append(   "function unselectOption(option, others) {\n");
     s.append(   "  window.event.cancelBubble = true;\n");
     s.append(   "  var id = option.id;\n");
     s.append(   "  var selectid = id.replace('_OPT_', '_CATOPT_');\n");
     s.append(   "  var sels = document.getElementsByName(selectid);\n");
     s.append(   "  var index = (sels[0].selectedIndex == 0 ? 2 : 0);\n");
     s.append(   "  sels[0].selectedIndex = index;\n");
     s.append(   "  changeSelector(sels[0], others);\n");
     s.append(   "}\n");

     // Selecting (index 1) forces every sibling named in others to rejected (0), so at most one
     // sibling stays selected after a left-click selection.
     s.append(   "function changeSelector(select, others) {\n");
     s.append(   "  var name = select.name;\n");     
     s.append(   "  var index = select.selectedIndex;\n");     
     s.append(   "  changeOption(name, index);\n");     
     s.append(   "  if (index == 1) {\n");
     s.append(   "    for(var i=0; i<others.length; i++){\n");
     s.append(   "      changeOption(others[i], 0);\n");
     s.append(   "    }\n");
     s.append(   "  }\n");
     s.append(   "}\n");
    
     // Moving to any state other than ignored turns siblings that are currently ignored (3) back
     // into undefined (2).
     s.append(   "function changeSelector2(select, others) {\n");
     s.append(   "  var name = select.name;\n");     
     s.append(   "  var index = select.selectedIndex;\n");     
     s.append(   "  changeOption(name, index);\n");     
     s.append(   "  if (index != 3) {\n");
     s.append(   "    for(var i=0;i<others.length;i++){\n");
     s.append(   "       var sels = document.getElementsByName(others[i]);\n");
     s.append(   "\t if (sels != null && sels[0].selectedIndex == 3){\n");
     s.append(   "\t   changeOption(others[i], 2);\n");
     s.append(   "      }\n");
     s.append(   "    }\n");
     s.append(   "  }\n");
     s.append(   "}\n");

     // Bulk actions over the named SELECTs: SelectUndefined moves 2 to 1, ClearSelected 1 to 2,
     // RejectUndefined 2 to 0, ClearRejected 0 to 2, IgnoreAll sets all to 3, and ConsiderAll
     // moves 3 to 2.
     s.append(   "function SelectUndefined(others) {\n");
     s.append(   "  window.event.cancelBubble = true;\n");
     s.append(   "  for (var i = 0; i<others.length; i++) {\n");
     s.append(   "    var sels = document.getElementsByName(others[i]);\n");
     s.append(   "    if (sels != null && sels[0].selectedIndex == 2){\n");
     s.append(   "      changeOption(others[i], 1);\n");
     s.append(   "    }\n");    
     s.append(   "  }\n");
     s.append(   "}\n");
    
     s.append(   "function ClearSelected(others) {\n");
     s.append(   "  window.event.cancelBubble = true;\n");
     s.append(   "  for (var i=0; i<others.length; i++){\n");
     s.append(   "    var sels = document.getElementsByName(others[i]);\n");
     s.append(   "    if (sels != null && sels[0].selectedIndex == 1) {\n");
     s.append(   "\t changeOption(others[i], 2);\n");
     s.append(   "    }\n");    
     s.append(   "  }\n");
     s.append(   "}\n");
    
     s.append(   "function RejectUndefined(others) {\n");
     s.append(   "  window.event.cancelBubble = true;\n");
     s.append(   "  for (var i=0; i<others.length; i++) {\n");
     s.append(   "    var sels = document.getElementsByName(others[i]);\n");
     s.append(   "    if (sels != null && sels[0].selectedIndex == 2) {\n");
     s.append(   "\t changeOption(others[i], 0);\n");
     s.append(   "    }\n");
     s.append(   "  }\n");
     s.append(   "}\n");
    
     s.append(   "function ClearRejected(others) {\n");
     s.append(   "  window.event.cancelBubble = true;\n");
     s.append(   "  for (var i=0; i<others.length; i++) {\n");
     s.append(   "    var sels = document.getElementsByName(others[i]);\n");
     s.append(   "    if (sels != null && sels[0].selectedIndex == 0){\n");
     s.append(   "\t changeOption(others[i], 2);\n");
     s.append(   "    }\n");   
     s.append(   "  }\n");
     s.append(   "}\n");
    
     s.append(   "function IgnoreAll(others) {\n");
     s.append(   "  window.event.cancelBubble = true;\n");
     s.append(   "  for (var i=0; i<others.length; i++){\n");
     s.append(   "    var sels = document.getElementsByName(others[i]);\n");
     s.append(   "    changeOption(others[i], 3);\n");
     s.append(   "  }\n");
     s.append(   "}\n");
    
     s.append(   "function ConsiderAll(others) {\n");
     s.append(   "  window.event.cancelBubble = true;\n");
     s.append(   "  for (var i=0; i<others.length;i++) {\n");
     s.append(   "    var sels = document.getElementsByName(others[i]);\n");
     s.append(   "    if (sels != null && sels[0].selectedIndex == 3){\n");
     s.append(   "\t changeOption(others[i], 2);\n");
     s.append(   "    }\n");
     s.append(   "  }\n");
     s.append(   "}\n");
    
     // Only clicks on A, LI or IMG elements open or close the node. The first INPUT's name is the
     // hidden input the constructor creates, so every input with that name receives the new state.
     s.append(   "function toggle(topul) {\n");
     s.append(   "  var tag = event.srcElement.tagName;\n");
     s.append(   "  if (tag != 'A' && tag != 'LI' && tag != 'IMG')\n");
     s.append(   "    return;\n");
     s.append(   "  var isF_____gIE = window.navigator.appName == 'Microsoft Internet Explorer';\n");
     s.append(   "  var lis = topul.getElementsByTagName('LI');\n");
     s.append(   "  if (lis.length < 1) return;\n");
     s.append(   "  var li = lis[0];\n");
     s.append(   "  var uls = topul.getElementsByTagName('UL');\n");
     s.append(   "  if (uls.length < 1) return;\n");
     // The navigator name test picks which UL is toggled: the first one when it matches, otherwise
     // the second.
     s.append(   "  var ul = (isF_____gIE ? uls[0] : uls[1]);\n");
     s.append(   "  var inputs = li.getElementsByTagName('INPUT');\n");
     s.append(   "  if (inputs.length < 1) return;\n");
     s.append(   "  var catid = inputs[0].name;\n");
     s.append(   "  var state;\n");
     s.append(   "  if (li.className == 'open') {\n");
     s.append(   "     li.className = 'close';\n");
     s.append(   "     ul.className = 'collapsed';\n");
     s.append(   "     state = 'collapsed';\n");
     s.append(   "  } else {\n");
     s.append(   "     li.className = 'open';\n");
     s.append(   "     ul.className = 'expanded cfgexp';\n");
     s.append(   "     state = 'expanded';\n");
     s.append(   "  }\n");
     s.append(   "  inputs = document.getElementsByName(catid);\n");
     s.append(   "  for (var i = 0; i < inputs.length; i++)\n");
     s.append(   "    inputs[i].value = state;\n");
     s.append(   "}\n");

     return s.toString();
  }

  /**
   * Both maps are filled once in the static block below; keys are status or value strings and
   * values are the class names from getStyle.
   */
  private static final HashMap _catClassMap = new HashMap();
  private static final HashMap _optClassMap = new HashMap();

  /**
   * Aliases of the options added so far, in add order; updateScripts rewrites their handlers
   * whenever another option arrives.
   */
  private Vector _optvec;
  /**
   * Comma-separated quoted SELECT names of the options added so far, e.g.
   * 'a_CATOPT_1','a_CATOPT_2', copied into each new alias's handlers.
   */
  private StringBuilder   _allConts;      
  /**
   * Scratch buffer shared by add and updateScript; each use starts with setLength(0).
   */
  private StringBuilder   _script;

  /**
   * Static, so one STYLE element serves every instance; _page remembers the last page it was
   * attached to.
   */
  private static HtmlContainer _style;
  private static CSSPage _page;

  /**
   * Padding rows placed before the first option; add compares against EMPTY_ROWS + 1 to tell
   * whether an earlier option row exists.
   */
  private static final int EMPTY_ROWS = 3;
  private static final String LEFT_CLICK = "onclick";
  private static final String RIGHT_CLICK = "oncontextmenu";

  static
  {
    _catClassMap.put("unresolved",     "cat_unresolved");   // Orange
    _catClassMap.put("conflicted",     "cat_conflicted");   // red
    _catClassMap.put("mand_unselected","cat_mand_unsel");   // yellow
    _catClassMap.put("unselected",     "cat_unselected");   // green
    _catClassMap.put("selected",       "cat_selected");     // light green

    _optClassMap.put("Undefined",      "opt_undefined");     // Blue
    _optClassMap.put("Ignored",        "opt_ignored");      
    _optClassMap.put("Select",         "opt_user_sel");     // Orange
    _optClassMap.put("Rejected",       "opt_user_rej");
    _optClassMap.put("RuleSelect",     "opt_rule_sel");     // dark yellow
    _optClassMap.put("RuleRejected",   "opt_rule_rej");
  }

  public CATOSMHtmlIdentityCfgCategory(CSSPage page, String userValue,
                             String internalValue, String status,
                             String label, boolean expand,
                             boolean mandatory, boolean isCategory,
                             boolean displayUus, boolean expandUus)
  {
    super(page, userValue, internalValue,
          isCategory, displayUus, expandUus);

    setMandatory(mandatory);

    // A click anywhere in this node runs the script's toggle; the option handlers cancel bubbling
    // so alias clicks don't also expand or collapse it.
    addAttribute("OnClick", "toggle(this)"); 

    header.addAttribute("id", userValue);
    header.addAttribute("CLASS", valueToCategoryClass(status));
    // changeCategory reads this "1"/"0" flag to choose the mandatory or plain unselected colour.
    header.addAttribute("cfgmandatory", (isMandatory ? "1" : "0"));
    if (label != null)
      header.addAttribute("title", label);

    // Named userValue, the same name toggle reads from the first INPUT, so the script can rewrite
    // this value when the node expands or collapses.
    HtmlInput h = new HtmlInput("HIDDEN", userValue);
    closeLi.add(h);
    if (expand)
    {
      this.expand();
      h.setValue("expanded");
    } else
      h.setValue("collapsed");

    _NeedNewTable = false; // DONT replace _CurrentTable
    _CurrentTable = createTable();

    // The existing content children lose their BORDER, are styled as buttons and move into one
    // container that later becomes a cell of the table.
    HtmlContainer c = new HtmlContainer();
    Enumeration contEnum = contentLi.getComponents();
    while (contEnum.hasMoreElements())
    {
      HtmlComponent child = (HtmlComponent) contEnum.nextElement();
      child.removeAttribute("BORDER");
      child.addAttribute("CLASS", "button");
      c.add(child);
    }
    // Trace: rows 0 and 1 each get a treetop cell and an empty cell; row 2 gets only a treetop
    // cell, then the button container and a trailing empty cell below.
    for (int i = 0; i < EMPTY_ROWS; i++)
    {
      _CurrentTable.addRow().removeAttribute("CLASS");
      _CurrentTable.addColumn().addAttribute("CLASS", "treetop");
      if (i < (EMPTY_ROWS - 1))
        _CurrentTable.addColumn();
    }
    _CurrentTable.addColumn(c);
    _CurrentTable.addColumn();
    // The content list now holds just the table, so options added later land in it.
    contentLi.removeAllComponents();
    contentLi.add(_CurrentTable);
 
    _optvec = new Vector();
    _allConts = new StringBuilder();

    _script = new StringBuilder();
    setStyle(page);
  }

  public void add(CATOSMHtmlIdentityRow row)
  {
    super.add(row);

    // Rows that are not options get no tree cells or handlers.
    if (!(row instanceof CATOSMHtmlIdentityCfgOption))
      return;

    CATOSMHtmlIdentityCfgOption cfgOption = 
                              (CATOSMHtmlIdentityCfgOption)row;

    int nrows = _CurrentTable.getNumOfRows();
    int ncols = _CurrentTable.getNumOfColumns();

    // The code treats the last table row as the new one. From the second option on, the previous
    // option's first cell turns from bottom to branch, keeping red. E.g. the second option gives
    // nrows=5 and changes row 3.
    if (nrows > EMPTY_ROWS + 1)
    {
      HtmlContainer col = _CurrentTable.getColumnAt(nrows - 2, 0);
      String val = col.getAttribute("CLASS");
      col.addAttribute("CLASS", 
                       (val.equals("treebottomred") ? "treebranchred" : "treebranch"));
    }
    // Widths are cleared on the new row; its last cell is hidden through showable.
    for (int i = 0; i < ncols; i++)
    {
      HtmlContainer col = 
             _CurrentTable.getColumnAt(nrows - 1, i);
      col.removeAttribute("WIDTH");
      if (i == ncols - 1)
        col.addAttribute("CLASS", "showable");
    }
    HtmlContainer r = _CurrentTable.getRowAt(nrows - 1);
    r.removeAttribute("CLASS");

    // Inserting at index 0 shifts the row's cells right, which is why the previous row's tree cell
    // is found at column 0 above.
    HtmlContainer treebottom = new HtmlContainer("TD");
    treebottom.addAttribute("CLASS",
        (cfgOption.optionCheckFailed() ? "treebottomred" : "treebottom"));
    r.insertComponentAt(treebottom, 0);

    // updateScripts runs before this name is appended to _allConts: earlier aliases learn the new
    // name, and the new alias gets only earlier names.
    String connectId = optionIdToSelectId(cfgOption.getContainerId());
    updateScripts(connectId);

    HtmlContainer alias = cfgOption.getAlias();
    _optvec.add(alias);
    // With two earlier options the click handler reads selectOption(this, new Array('a','b')); the
    // context-menu one ends with return false.
    _script.setLength(0);
    _script.append("selectOption(this, new Array(");
    _script.append(_allConts.toString());
    _script.append("))");
    alias.addAttribute("onclick", _script.toString());
    _script.setLength(0);
    _script.append("unselectOption(this, new Array(");
    _script.append(_allConts.toString());
    _script.append(")); return false");
    alias.addAttribute("oncontextmenu", _script.toString());
    // A comma goes only between entries, never before the first.
    if (_allConts.length() > 0)
      _allConts.append(",");
    _allConts.append("'");
    _allConts.append(connectId);
    _allConts.append("'");
  }

  /**
   * Adds cfgexp, the same classes toggle sets, so an initially expanded node renders with the same
   * indent as one expanded by a click.
   */
  public HtmlContainer expand()
  {
    HtmlContainer c = super.expand();
    c.addAttribute("CLASS", "expanded cfgexp");
    return c;
  }

  // Appends 'name' to the array literal inside the handler stored in attName
  private void updateScript(HtmlContainer c, String attName, String name)
  {
    // Works on the first "))", the end of new Array(...). Trace: selectOption(this, new Array())
    // becomes selectOption(this, new Array('n')), then new Array('n','m')). A '(' before the
    // position means the array is empty, so no comma is added.
    _script.setLength(0);
    _script.append(c.getAttribute(attName));

    int pos = _script.indexOf("))");
    if (_script.charAt(pos - 1) != '(')
    {
      _script.insert(pos++, ",");
    }
    _script.insert(pos++, "'");
    _script.insert(pos, name);
    int len = name.length();
    _script.insert(pos+len, "'");

    c.addAttribute(attName, _script.toString());
  }

  /**
   * Both the left-click and right-click handlers of every earlier alias receive the name.
   */
  private void updateScripts(String name)
  {
    for(int i = 0; i < _optvec.size(); i++)
    {
      HtmlContainer optHtml = (HtmlContainer)_optvec.get(i);
      updateScript(optHtml, LEFT_CLICK, name);
      updateScript(optHtml, RIGHT_CLICK, name);
    }
  }

  /**
   * The STYLE element is built on first use. It is added to a page's head only when that page
   * differs from the one last seen.
   */
  private void setStyle(CSSPage page)
  {
    if (_style == null)
    {
      _style = new HtmlContainer("STYLE");
      _style.add(getStyle());
    }
    // Just in case we process several pages...
    if (_page != page)
    {
      page.getHead().add(_style);
      _page = page;
    }
  }
}
