/*
 * Renders one configuration category as a collapsible tree node whose child rows are configurable
 * options, and supplies the CSS and the browser script that drive them. The constructor reshapes
 * the inherited content item into a table framed by three tree-image rows plus the inherited
 * buttons, registers a shared STYLE block on the page head and sets a body onload hook. Each
 * option passed to add gets a tree-connector cell, turns the previous last connector into a
 * branch, and has its left and right clicks wired to the script's selectOption and unselectOption.
 * In mutually exclusive categories every option carries the quoted select ids of all its siblings,
 * kept in _allConts and pushed to earlier options by updateScripts, so selecting one option
 * rejects the rest in the browser. Script and Java pair each option element with its select by
 * swapping the _OPT_ and _CATOPT_ markers in their ids.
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

/**
 * Extends the identity container with option bookkeeping; all instances share one STYLE block
 * through the static fields, while each instance keeps its own option list and sibling directory.
 */
public class CATOSMHtmlIdentityCfgCategory extends CATOSMHtmlIdentityContainer {

  /**
   * Option display elements (MyHtmlCont) in the order add received them; updateScripts walks this
   * list to extend each earlier option's list of siblings.
   */
  private Vector _optvec;
  /**
   * Comma-separated, single-quoted select ids of every option added so far, copied into each new
   * option before that option's own id is appended, so no option lists itself.
   */
  private StringBuilder _allConts;
  /**
   * Built once by the first instance and reused by all later ones.
   */
  private static HtmlContainer _style = null;
  private static CSSPage _page = null;

  private static final String _Comma = ",";
  private static final String _Quote = "'";
  private static final String LEFT_CLICK = "onclick";
  private static final String RIGHT_CLICK = "oncontextmenu";

  /**
   * Returns the whole client script as one string and reads no instance state. The script assumes
   * each option SELECT lists its states in the order rejected, selected, undefined, ignored,
   * matching the classtab array below.
   */
  static public String getScript() {
    StringBuffer script = new StringBuffer();

    // Basic utility functions
    script.append("function changeOption(selectId, index) {\n");
    script.append("  var sels = document.getElementsByName(selectId);\n");
    script.append("  if (sels == null) {\n");
    script.append("    alert('No such SELECT: '+selectId); return\n");
    script.append("  }\n");
    // Sets the select first and restyles the option element after; an index outside 0..3 leaves
    // the select changed but the option class untouched.
    script.append("  sels[0].selectedIndex = index;\n");
    script.append("  var optId = selectId.replace('_CATOPT_', '_OPT_');\n");
    script.append("  var classtab = new Array('opt_user_rej',\n");
    script.append("                           'opt_user_sel',\n");
    script.append("                           'opt_undefined',\n");
    script.append("                           'opt_ignored');\n");
    script.append("  var opt = document.getElementById(optId);\n");
    script.append("  if (opt == null) {\n");
    script.append("    alert('No such option: '+optId); return;\n");
    script.append("  } else if (index < 0 || index >= classtab.length) {\n");
    script.append("    alert('Invalid index: '+index); return;\n");
    script.append("  } else\n");
    script.append("    opt.className = classtab[index];\n");
    // Reaches the category through the option's cfgcategory property and recomputes its class, so
    // every option change refreshes the category header.
    script.append("  var catId = opt.cfgcategory;\n");
    script.append("  if (catId == null) {\n");
    script.append("    alert('option without cfgcategory'); return; }\n");
    script.append("  var cat = document.getElementById(catId);\n");
    script.append("  if (cat == null) {\n");
    script.append("    alert('No such category: '+catId); return }\n");
    script.append("  changeCategory(cat);\n");
    script.append("}\n");

    script.append("function isSelected(array) {\n");
    script.append("  for (var i = 0; i < array.length; i++) {\n");
    script.append("    var opts = array[i].options;\n");
    script.append("    var sel = array[i].selectedIndex;\n");
    // Both user and rule selections count, so a category shows as selected when any of its selects
    // holds either value.
    script.append("    if (opts[sel].value == 'Select' || opts[sel].value == 'RuleSelect')\n");
    script.append("      return true;\n");
    script.append("  }\n");
    script.append("  return false;\n");
    script.append("}\n");

    script.append("function changeCategory(cat) {\n");
    script.append("  var sels = cat.parentNode.getElementsByTagName('SELECT');\n");
    script.append("  var n = isSelected(sels);\n");
    script.append("  if (n) {\n");
    script.append("    cat.className = 'cat_selected';\n");
    script.append("  } else {\n");
    // Only an unselected category checks the cfgmandatory attribute, which the constructor writes
    // as '1' or '0'; a selected category looks the same whether mandatory or not.
    script.append("    var ismand = cat.cfgmandatory == '1';\n");
    script.append("    cat.className = (ismand ? 'cat_mand_unsel' : 'cat_unselected');\n");
    script.append("  }\n");
    script.append("}\n");

    // Basic dynamic behavior
    script.append("function onLoadFunction() {\n");
    // Scrolls back to the option last clicked: setLastOptionClicked stores its id, the page hash
    // jumps to it, and clearing the value keeps a later load from jumping again. Pages without the
    // _LastOptionClicked element skip both steps.
    script.append("  var lastOptionClicked = document.getElementById('_LastOptionClicked');\n");
    script.append("  if (lastOptionClicked == null)\n");
    script.append("    return;\n");
    script
        .append("  var where=lastOptionClicked.value;\n");
    script.append("  if (where == '')\n");
    script.append("    return;\n");
    script.append("  document.location.hash=where;\n");
    script.append("  lastOptionClicked.value='';\n");
    script.append("  return;\n");
    script.append("}\n");

    script.append("function setLastOptionClicked(option) {\n");
    script.append("  var lastOptionClicked = document.getElementById('_LastOptionClicked');\n");
    script.append("  if (lastOptionClicked == null)\n");
    script.append("    return;\n");
    script.append("  lastOptionClicked.value = option.id;\n");
    script.append("}\n");

    script.append("function selectOption(option, others) {\n");
    script.append("  window.event.cancelBubble = true;\n");
    script.append("  setLastOptionClicked(option);\n");
    script.append("  var id = option.id;\n");
    script.append("  var selectid = id.replace('_OPT_', '_CATOPT_');\n");
    script.append("  var sels = document.getElementsByName(selectid);\n");
    // Left click toggles between selected (1) and undefined (2): from 1 it goes to 2, and from 0,
    // 2 or 3 it goes to 1.
    script.append("  var index = (sels[0].selectedIndex == 1 ? 2 : 1);\n");
    script.append("  sels[0].selectedIndex = index;\n");
    // changeSelector restyles the option and, for a selection, rejects the siblings; the synthetic
    // onchange with button 1 then lets any onchange handler on the select react as if the user had
    // changed it.
    script.append("  changeSelector(sels[0], others);\n");
    script.append("  var newEvt = document.createEventObject();\n");
    script.append("  newEvt.button = 1;\n");
    script.append("  sels[0].fireEvent(\"onchange\", newEvt);\n");
    script.append("}\n");

    script.append("function unselectOption(option, others) {\n");
    script.append("  window.event.cancelBubble = true;\n");
    script.append("  setLastOptionClicked(option);\n");
    script.append("  var id = option.id;\n");
    script.append("  var selectid = id.replace('_OPT_', '_CATOPT_');\n");
    script.append("  var sels = document.getElementsByName(selectid);\n");
    // Right click toggles between rejected (0) and undefined (2); unlike selectOption it fires no
    // onchange, and because the index is never 1 the siblings stay as they are.
    script.append("  var index = (sels[0].selectedIndex == 0 ? 2 : 0);\n");
    script.append("  sels[0].selectedIndex = index;\n");
    script.append("  changeSelector(sels[0], others);\n");
    script.append("}\n");

    script.append("function changeSelector(select, others) {\n");
    script.append("  var name = select.name;\n");
    script.append("  var index = select.selectedIndex;\n");
    script.append("  changeOption(name, index);\n");
    // Mutual exclusion: only a move to selected (1) with a sibling list rejects every sibling; add
    // passes null here for categories that are not mutually exclusive.
    script.append("  if (index == 1 && others != null) {\n");
    script.append("    for(var i=0; i<others.length; i++){\n");
    script.append("      changeOption(others[i], 0);\n");
    script.append("    }\n");
    script.append("  }\n");
    script.append("}\n");

    script.append("function changeSelector2(select, others) {\n");
    script.append("  var name = select.name;\n");
    script.append("  var index = select.selectedIndex;\n");
    script.append("  changeOption(name, index);\n");
    // Leaving the ignored state on one select returns any ignored sibling to undefined.
    script.append("  if (index != 3) {\n");
    script.append("    for(var i=0;i<others.length;i++){\n");
    script.append("       var sels = document.getElementsByName(others[i]);\n");
    script.append("\t if (sels != null && sels[0].selectedIndex == 3){\n");
    script.append("\t   changeOption(others[i], 2);\n");
    script.append("      }\n");
    script.append("    }\n");
    script.append("  }\n");
    script.append("}\n");

    // The bulk actions below each move siblings between states by index: undefined to selected,
    // selected to undefined, undefined to rejected, rejected to undefined, any state to ignored,
    // and ignored to undefined.
    script.append("function SelectUndefined(others) {\n");
    script.append("  window.event.cancelBubble = true;\n");
    script.append("  for (var i = 0; i<others.length; i++) {\n");
    script.append("    var sels = document.getElementsByName(others[i]);\n");
    script.append("    if (sels != null && sels[0].selectedIndex == 2){\n");
    script.append("      changeOption(others[i], 1);\n");
    script.append("    }\n");
    script.append("  }\n");
    script.append("}\n");
    
    script.append("function ClearSelected(others) {\n");
    script.append("  window.event.cancelBubble = true;\n");
    script.append("  for (var i=0; i<others.length; i++){\n");
    script.append("    var sels = document.getElementsByName(others[i]);\n");
    script.append("    if (sels != null && sels[0].selectedIndex == 1) {\n");
    script.append("\t changeOption(others[i], 2);\n");
    script.append("    }\n");
    script.append("  }\n");
    script.append("}\n");


    script.append("function RejectUndefined(others) {\n");
    script.append("  window.event.cancelBubble = true;\n");
    script.append("  for (var i=0; i<others.length; i++) {\n");
    script.append("    var sels = document.getElementsByName(others[i]);\n");
    script.append("    if (sels != null && sels[0].selectedIndex == 2) {\n");
    script.append("\t changeOption(others[i], 0);\n");
    script.append("    }\n");
    script.append("  }\n");
    script.append("}\n");

    script.append("function ClearRejected(others) {\n");
    script.append("  window.event.cancelBubble = true;\n");
    script.append("  for (var i=0; i<others.length; i++) {\n");
    script.append("    var sels = document.getElementsByName(others[i]);\n");
    script.append("    if (sels != null && sels[0].selectedIndex == 0){\n");
    script.append("\t changeOption(others[i], 2);\n");
    script.append("    }\n");
    script.append("  }\n");
    script.append("}\n");

    script.append("function IgnoreAll(others) {\n");
    script.append("  window.event.cancelBubble = true;\n");
    script.append("  for (var i=0; i<others.length; i++){\n");
    script.append("    var sels = document.getElementsByName(others[i]);\n");
    script.append("    changeOption(others[i], 3);\n");
    script.append("  }\n");
    script.append("}\n");

    script.append("function ConsiderAll(others) {\n");
    script.append("  window.event.cancelBubble = true;\n");
    script.append("  for (var i=0; i<others.length;i++) {\n");
    script.append("    var sels = document.getElementsByName(others[i]);\n");
    script.append("    if (sels != null && sels[0].selectedIndex == 3){\n");
    script.append("\t changeOption(others[i], 2);\n");
    script.append("    }\n");
    script.append("  }\n");
    script.append("}\n");

    // Expand/collapse category trees
    script.append("function toggleCategory(topul) {\n");
    // Reacts only to clicks whose source is a link, list item or image, so clicks on selects or
    // inputs inside the category do not collapse it.
    script.append("  var tag = event.srcElement.tagName;\n");
    script.append("  if (tag != 'A' && tag != 'LI' && tag != 'IMG')\n");
    script.append("    return;\n");
    script.append("  toggleCategory2(topul);\n");
    script.append("}\n");

    script.append("function toggleCategory2(topul) {\n");
    script.append("  var isF_____gIE = window.navigator.appName == 'Microsoft Internet Explorer';\n");
    script.append("  var lis = topul.getElementsByTagName('LI');\n");
    script.append("  if (lis.length < 1) return;\n");
    script.append("  var li = lis[0];\n");
    script.append("  var uls = topul.getElementsByTagName('UL');\n");
    script.append("  if (uls.length < 1) return;\n");
    // Picks the first UL when the browser name equals the string tested above and the second one
    // otherwise.
    script.append("  var ul = (isF_____gIE ? uls[0] : uls[1]);\n");
    script.append("  var inputs = li.getElementsByTagName('INPUT');\n");
    script.append("  if (inputs.length < 1) return;\n");
    script.append("  var catid = inputs[0].name;\n");
    script.append("  var state;\n");
    script.append("  if (li.className == 'open') {\n");
    script.append("     li.className = 'close';\n");
    script.append("     ul.className = 'collapsed';\n");
    script.append("     state = 'collapsed';\n");
    script.append("  } else {\n");
    script.append("     li.className = 'open';\n");
    script.append("     ul.className = 'expanded cfgexp';\n");
    script.append("     state = 'expanded';\n");
    script.append("  }\n");
    // Writes the new state into every element named like the first INPUT in the item, using the
    // same expanded and collapsed words the constructor seeds into its hidden status input.
    script.append("  inputs = document.getElementsByName(catid);\n");
    script.append("  for (var i = 0; i < inputs.length; i++)\n");
    script.append("    inputs[i].value = state;\n");
    script.append("}\n");

    return script.toString();
  }

  /**
   * Map server-side state words to CSS class names defined in getStyle; a key missing from either
   * map yields an empty class. The script never assigns the two rule classes; only
   * selectValueToOptionClass yields them.
   */
  private static final HashMap _catClassMap = new HashMap();
  private static final HashMap _optClassMap;
  static {
    _catClassMap.put("unresolved", "cat_unresolved");
    _catClassMap.put("conflicted", "cat_conflicted");
    _catClassMap.put("mand_unselected", "cat_mand_unsel");
    _catClassMap.put("unselected", "cat_unselected");
    _catClassMap.put("selected", "cat_selected");
    _optClassMap = new HashMap();
    _optClassMap.put("Undefined", "opt_undefined");
    _optClassMap.put("Ignored", "opt_ignored");
    _optClassMap.put("Select", "opt_user_sel");
    _optClassMap.put("Rejected", "opt_user_rej");
    _optClassMap.put("RuleSelect", "opt_rule_sel");
    _optClassMap.put("RuleRejected", "opt_rule_rej");
  }
  /**
   * Class names here must match those in both maps and in the script; showable hides the last cell
   * of each option row, and cfgexp indents an expanded list.
   */
  protected String getStyle() {
    StringBuilder retcode = new StringBuilder();
    // Category styles
    retcode.append(".cat_unselected { border-style:outset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:14;\n");
    retcode.append("    background-color:#426654; color:white; }\n");
    retcode.append(".cat_selected   { border-style:inset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:14;\n");
    retcode.append("    background-color:#009900; color:white; }\n");
    retcode.append(".cat_mand_unsel { border-style:outset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:14;\n");
    retcode.append("    background-color:#ffff00; color:black; }\n");
    retcode.append(".cat_unresolved { border-style:outset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:14;\n");
    retcode.append("    background-color:#ff7500; color:white; }\n");
    retcode.append(".cat_conflicted { border-style:outset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:14;\n");
    retcode.append("    background-color:red;     color:white; }\n");
    retcode.append("\n");
    // Option styles
    retcode.append(".opt_undefined  { border:outset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:12;\n");
    retcode.append("    background-color:#0066FF; color:white; }\n");
    retcode.append(".opt_ignored    { border:outset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:12;\n");
    retcode.append("    background-color:#0000ED; color:white; }\n");
    retcode.append(".opt_user_sel   { border:inset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:12;\n");
    retcode.append("    background-color:#FF7500; color:white; }\n");
    retcode.append(".opt_rule_sel   { border:inset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:12;\n");
    retcode.append("    background-color:#DBDB00; color:white; }\n");
    retcode.append(".opt_user_rej   { border:outset; border-width:2px;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:12;\n");
    retcode.append("    background-color:#544242; color:white; }\n");
    retcode.append(".opt_rule_rej   { border:outset; border-width:2px;;\n");
    retcode.append("    padding:0px 4px;\n");
    retcode.append("    white-space:nowrap;font-weight:normal;font-size:12;\n");
    retcode.append("    background-color:#888888; color:white;}\n");
    // Behavior styles
    retcode.append(".showable { display:none; }\n");
    retcode.append(".button { border-style:outset; border-width:2px; }\n");
    retcode.append(".cfgexp { margin-left:15; }\n");
    // Icon styles
    CSSImg topic = new CSSImg("Resources/treetop.gif");
    CSSImg branch = new CSSImg("Resources/treebranch.gif");
    CSSImg bottom = new CSSImg("Resources/treebottom.gif");
    CSSImg redbranch = new CSSImg("Resources/treebranchred.gif");
    CSSImg redbottom = new CSSImg("Resources/treebottomred.gif");
    retcode.append("td.treetop { background-image:url('");
    retcode.append(topic.getAttribute("SRC"));
    retcode.append("');\n");
    retcode.append("    background-repeat:repeat-y;\n");
    retcode.append("    width:16px; padding:0 0 0 0;}\n");
    retcode.append("td.treebranch { background-image:url('");
    retcode.append(branch.getAttribute("SRC"));
    retcode.append("');\n");
    retcode.append("    background-repeat:repeat-y;\n");
    retcode.append("    width:16px; padding:0 0 0 0;}\n");
    retcode.append("td.treebottom { background-image:url('");
    retcode.append(bottom.getAttribute("SRC"));
    retcode.append("');\n");
    retcode.append("    background-repeat:no-repeat;\n");
    retcode.append("    width:16px; padding:0 0 0 0;}\n");
    retcode.append("td.treebranchred { background-image:url('");
    retcode.append(redbranch.getAttribute("SRC"));
    retcode.append("');\n");
    retcode.append("    background-repeat:repeat-y;\n");
    retcode.append("    width:16px; padding:0 0 0 0;}\n");
    retcode.append("td.treebottomred { background-image:url('");
    retcode.append(redbottom.getAttribute("SRC"));
    retcode.append("');\n");
    retcode.append("    background-repeat:no-repeat;\n");
    retcode.append("    width:16px; padding:0 0 0 0;}\n");

    return retcode.toString();
  }
  /**
   * Unknown or null keys give an empty string rather than null; for example 'selected' gives
   * cat_selected, while 'open' is not a key and gives an empty class.
   */
  protected static String valueToCategoryClass(String v) {
    Object u = _catClassMap.containsKey(v) ? _catClassMap.get(v) : "";
    return (String) u;
  }

  protected static String selectValueToOptionClass(String v) {
    Object u = _optClassMap.containsKey(v) ? _optClassMap.get(v) : "";
    return (String) u;
  }

  /**
   * String.replace swaps every occurrence, so X_CATOPT_Y becomes X_OPT_Y; optionIdToSelectId is
   * the inverse, and both mirror the replace calls in the script.
   */
  protected static String selectIdToOptionId(String id) {
    return id.replace("_CATOPT_", "_OPT_");
  }

  protected static String optionIdToSelectId(String id) {
    return id.replace("_OPT_", "_CATOPT_");
  }

  /**
   * Builds the shared STYLE container from getStyle only on the first call. _page remembers only
   * the most recent page, so categories built one after another on one page add the style once,
   * while alternating between two pages adds it again.
   */
  private void setStyle(CSSPage page) {
    if (_style == null) {
      _style = new HtmlContainer("STYLE");
      _style.add(getStyle());
    }
    if (_page != page) {
      page.getHead().add(_style);
      _page = page;
    }
  }

  /**
   * Number of frame rows placed before any option; add compares against it to tell whether an
   * earlier option row exists.
   */
  private static final int EMPTY_ROWS = 3;

  public CATOSMHtmlIdentityCfgCategory(CSSPage page, String idLine,
                                       String name, String value, String title,
                                       boolean isHidden, boolean isExpanded,
                                       boolean isMandatory, 
                                       boolean isMultiSelect, boolean isPasswordSelect,
                                       boolean isImage, boolean isTitleAsLabel) {
    super(page, idLine, name, isMultiSelect, isPasswordSelect, isImage);
    // The outer element gets the DISPLAY_ id and toggles on click, while the header takes idLine
    // as its id and its class from the state word in value.
    addOnLoadHandler(page);
    setMandatory(isMandatory);
    addAttribute("id", "DISPLAY_" + name);
    addAttribute("OnClick", "toggleCategory(this)");
    header.addAttribute("id", idLine);
    header.addAttribute("CLASS", valueToCategoryClass(value));
    header.addAttribute("cfgmandatory", (isMandatory ? "1" : "0"));
    // A null title leaves the header as is; with isTitleAsLabel the header content is replaced by
    // a label such as Net (Network) for name Net and title Network, otherwise the title becomes a
    // tooltip.
    if (title != null) {
      if (isTitleAsLabel) {
        header.removeAllComponents();
        setLabel(name + " (" + title + ")");
      } else
        header.addAttribute("title", title);
    }
    // Add the hidden input (supporting load and store functionnalities)
    HtmlInput status = new HtmlInput("HIDDEN", idLine);
    closeLi.add(status);
    if (isHidden)
      addAttribute("style", "display:none");
    // This class's expand adds the expanded cfgexp class, matching what the script sets when the
    // category is opened.
    if (isExpanded) {
      expand(); // Do not call super but method of this class !
      status.setValue("expanded");
    } else
      status.setValue("collapsed");
    // Add the tree frame
    _NeedNewTable = false;
    _CurrentTable = createTable(); // Always use this one.
    HtmlContainer buttons = new HtmlContainer();
    // Moves the inherited content of contentLi into a buttons group, replacing borders with the
    // button class; contentLi is then emptied and holds only the table.
    Enumeration comps = contentLi.getComponents();
    HtmlComponent comp;
    while (comps.hasMoreElements()) {
      comp = (HtmlComponent) comps.nextElement();
      comp.removeAttribute("BORDER");
      comp.addAttribute("CLASS", "button");
      buttons.add(comp);
    }
    // Adds three frame rows, each starting with a treetop cell and with its row CLASS removed; the
    // first two get one more empty cell, and after the loop the buttons and an empty cell follow
    // the third treetop cell.
    for (int i=0; i<EMPTY_ROWS; i++) {
      _CurrentTable.addRow().removeAttribute("CLASS");
      _CurrentTable.addColumn().addAttribute("CLASS", "treetop");
      if (i<EMPTY_ROWS - 1)
        _CurrentTable.addColumn();
    }
    _CurrentTable.addColumn(buttons); // Content must be a buttons group.
    _CurrentTable.addColumn(); // Intend to be filled.
    contentLi.removeAllComponents();
    contentLi.add(_CurrentTable);
    // Initialize private data
    _optvec = new Vector();
    _allConts = new StringBuilder();
    // Set the style
    setStyle(page);
  }

 
  /**
   * Non-option rows only go through the inherited add; options also get a connector cell and click
   * handlers.
   */
  public void add(CATOSMHtmlIdentityRow value) {
    super.add(value);
    if (! (value instanceof CATOSMHtmlIdentityCfgOption))
      return;
    CATOSMHtmlIdentityCfgOption option = (CATOSMHtmlIdentityCfgOption) value;
    // (1)
    // Modify last two columns of the last row. This last row is the one in which
    // the new category-option will be put.
    final int _rows = _CurrentTable.getNumOfRows();
    final int _columns = _CurrentTable.getNumOfColumns();
    // Turns the previous option's connector into a branch once it is no longer last. Example:
    // after the second option the table holds five rows, so the cell at row 3, column 0, which the
    // first add made treebottom, becomes treebranch, or treebranchred if it was red. With only
    // four rows nothing changes.
    if (_rows > EMPTY_ROWS + 1) {
      HtmlContainer modifyref = _CurrentTable.getColumnAt(_rows - 2, 0);
      String treeref = modifyref.getAttribute("CLASS");
      modifyref.addAttribute("CLASS", (treeref.equals("treebottomred") ?
                                       "treebranchred" : "treebranch"));
    }
    // Clears widths across the new row and gives its last cell the showable class, which hides it.
    for (int j=0; j<_columns; j++) {
      HtmlContainer bob = _CurrentTable.getColumnAt(_rows - 1, j);
      bob.removeAttribute("WIDTH");
      if (j == _columns - 1)
        bob.addAttribute("CLASS", "showable");
    }
    // (2) Modify last row
    HtmlContainer _c = _CurrentTable.getRowAt(_rows - 1);
    _c.removeAttribute("CLASS");
    HtmlContainer _cc = new HtmlContainer("TD");
    // The connector goes in front at index 0, which is the cell the next add reads at column 0 to
    // turn into a branch.
    String treeref = (option.optionCheckFailed() ? "treebottomred" : "treebottom"); 
    _cc.addAttribute("CLASS", treeref);
    _c.insertComponentAt(_cc, 0);
    // (3)
    // Prepare modification of scripts
    final String subcatid = option.getContainerId(); // This is the option id
    final String selectid = optionIdToSelectId(subcatid);
    // Runs before this option joins _optvec, so the new select id goes only to earlier options and
    // never to this one.
    if (mutuallyExclusive)
      updateScripts(selectid);
    // (4)
    // Add scripts to all options
    final CATOSMHtmlIdentityCfgOption.MyHtmlCont opt = (CATOSMHtmlIdentityCfgOption.MyHtmlCont) option.getAlias();
    _optvec.add(opt); // Add an option to the directory
    // Add all scripts on the option.
    if (mutuallyExclusive) {
      // The middle value is this option's own copy of _allConts as it is now, and updateScripts
      // appends later options to it. Example: with three options A, B, C, option
      // B's others end up as 'A','C'. A comes from _allConts and C comes from updateScripts.
      opt.setVarAttributeMiddleValue(new StringBuilder(_allConts));
      opt.addVarAttribute(LEFT_CLICK, "selectOption(this, new Array(", "))");
      // Returning false from oncontextmenu suppresses the browser menu, so a right click only
      // changes the state.
      opt.addVarAttribute(RIGHT_CLICK, "unselectOption(this, new Array(", ")); return false");
    } else {
      // Without exclusion the sibling list is null and changeSelector rejects no others.
      opt.addAttribute(LEFT_CLICK, "selectOption(this, null)");
      opt.addAttribute(RIGHT_CLICK, "unselectOption(this, null); return false");
    }
    // Maintenance of the options directory
    if (_allConts.length() > 0)
      _allConts.append(_Comma);
    _allConts.append(_Quote);
    _allConts.append(selectid);
    _allConts.append(_Quote);
  }

  /**
   * Adds cfgexp so the expanded list gets the margin from getStyle, the same classes
   * toggleCategory2 sets when opening.
   */
  public HtmlContainer expand() {
    HtmlContainer cont = super.expand();
    cont.addAttribute("CLASS", "expanded cfgexp");
    return cont;
  }

  /**
   * Appends the new select id, quoted and comma-separated, to the middle value of every option
   * already registered.
   */
  private void updateScripts(String selectid) {
    for (int i=0; i<_optvec.size(); i++) {
      CATOSMHtmlIdentityCfgOption.MyHtmlCont opt = (CATOSMHtmlIdentityCfgOption.MyHtmlCont) _optvec.get(i);
      StringBuilder others = opt.getVarAttributeMiddleValue();
      if (others.length() > 0)
        others.append(_Comma);
      others.append(_Quote);
      others.append(selectid);
      others.append(_Quote);
    }
  }

  /**
   * Each instance sets the same onLoadFunction call on the page body, so several categories on one
   * page ask for the same handler.
   */
  private void addOnLoadHandler(CSSPage page) {
    page.getBody().addAttribute("onload", "onLoadFunction()");
  }
}
