/*
 * Builds the quick-search results page as HTML and serves it again for every request. The
 * constructor calls initialize once to assemble one page tree: a form holding the search box,
 * hidden fields and page-size select, a left result list, right boxes for active and available
 * filters, a bottom page-link table, and embedded JavaScript. Each render call reads a parameter
 * Hashtable and takes one of three paths. An error and message build a separate error page. A
 * result list empties the shared containers and refills them through displayResult, layoutResult
 * or layoutNoResult, layoutRefinement and layoutPageLinks, then regenerates the CSS. Otherwise the
 * page is reset to empty. The script writes the hidden fields and submits the form, so the
 * QUICK_SEARCH_* names link client and server.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.Command;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.IconManager;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.ResultCategory;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.ResultCategoryGroup;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.ResultEntry;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlImg;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.catweb.tools.classloader.ClassLoaderServices;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Class <code>HTMLStyleQuickSearch</code> defines class that renders the page
 * with the results found.
 *
 *
 * @aggregation composite 
 * <li><code>_page</code> : <code>CSSPage</code></li>
 * <li><code>_mainForm</code> : <code>HtmlForm</code></li>
 * <li><code>_result</code> : <code>HtmlContainer</code></li>
 * <li><code>_searchInput</code> : <code>HtmlInput</code></li>
 * <li><code>_searchButton</code> : <code>HtmlInput</code></li>
 * <li><code>_searchFromInput</code> : <code>HtmlInput</code></li>
 * <li><code>_searchContext</code> : <code>HtmlInput</code></li>
 * <li><code>_searchRefineInput</code> : <code>HtmlInput</code></li>
 * <li><code>_resultParams</code> : <code>Hashtable</code></li>
 *
 */
public class HTMLStyleQuickSearch implements HTMLrenderHelper
{

  /**
   * Constructor for the class.
   */
  public HTMLStyleQuickSearch() {
    // If page already exists, no need to create it again.
    if (_page != null)
      return;
    // normal initialization
    initialize();
  }

  /**
   * Builds the page skeleton and keeps the mutable parts in fields, so that later renders only
   * change contents and attributes instead of rebuilding the tree.
   */
  private void initialize()
  {
    // The protocol setting is the prefix of _baseUrl. The form posts to that URL, and
    // Command.makeLink receives it to build entry links.
    _proto = ((DataSettingManager) DataGlobalDirectoryServer
        .get("DataSettingManager")).get("protocol");

    // build the base URL and codebase
    _baseUrl = _proto + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.QuickSearch";
    // Only the first code base is used. It resolves preview image paths in newPreviewContent and
    // every Resources/ image URL in createCSS.
    _codeBase = ClassLoaderServices.getCodeBases()[0];

    // the javascript used in the page
    HtmlJavaScript script = createJavaScript();

    // the CSS style
    _css = new HtmlContainer("STYLE");

    // resulting page
    _currentPage = null;

    // form that submit queries
    _mainForm = new HtmlForm(QUICK_SEARCH_FORM, _baseUrl);

    // contains the found results
    _result = new HtmlContainer("P");

    // The id leftDiv is matched by the #leftDiv rule in createCSS, which floats this column left
    // at 70% width.
    HtmlContainer leftDiv=new HtmlContainer("DIV");
    leftDiv.addAttribute("id","leftDiv");
        
    // The class "result" picks up the ul.result rule. This list is emptied and refilled with one
    // LI per entry on every layout.
    _itemsFound=new HtmlContainer("UL","result");
    leftDiv.add(_itemsFound);
    
    HtmlContainer rightDiv=new HtmlContainer("DIV");
    rightDiv.addAttribute("id","rightDiv");
    
    // Currently active filters go in this list. It is wrapped in a round box whose style attribute
    // layoutRefinement switches between hidden and shown.
    _unrefineList=new HtmlContainer("UL","unrefineList");
    _unrefineBox=newRoundBox(_unrefineList);
    rightDiv.add(_unrefineBox);
    
    // An empty paragraph spaces the active-filter box from the narrowing box below it.
    rightDiv.add(new HtmlContainer("P"));

    _refineList=new HtmlContainer("UL","refineList");
    _refineBox=newRoundBox(_refineList);
    rightDiv.add(_refineBox);
    
    HtmlContainer bottomDiv=new HtmlContainer("DIV");
    bottomDiv.addAttribute("id","bottomDiv");

    // Page links go in a single table row. layoutPageLinks rebuilds that row, or leaves the table
    // empty when there is only one page.
    _pageLinks=new HtmlContainer("TABLE");
    HtmlContainer center=new HtmlContainer("CENTER");
    center.add(_pageLinks);
    bottomDiv.add(center);
    
    // text string for keyword search
    _searchInput = new HtmlInput("TEXT", QUICK_SEARCH_STRING);
    // The text field is 40 characters wide. Its name QUICK_SEARCH_STRING is the parameter that
    // render reads back.
    _searchInput.addAttribute("size", "40");
    // keypresshandler turns Enter into doquery and cancels the key's default action, so Enter
    // starts a fresh search through the same path as the button.
    _searchInput.addAttribute("onkeypress", "return keypresshandler(event);");

    // search context
    _searchContext = new HtmlInput("HIDDEN", QUICK_SEARCH_CONTEXT);
    
    // The type is BUTTON, not submit, so clicking never posts directly. doquery first clears the
    // start row and context, then submits.
    _searchButton = new HtmlInput("BUTTON", "_searchButton");
    _searchButton.setValue(SEARCH_STR);
    _searchButton.addAttribute("onclick", "doquery();");

    // used to memorize the first line of the current page
    _searchFromInput = new HtmlInput("HIDDEN", QUICK_SEARCH_FROM);

    // search pagesize
    _searchPagesize= new HtmlSelect(QUICK_SEARCH_PAGESZ);
    // The options come from PAGESIZES. setPagesize later selects the option whose text equals the
    // current size.
    _searchPagesize.addOptions(PAGESIZES);
    _searchPagesize.addAttribute("onchange", "newpagesize(this);");
    
    // search refinements
    _searchRefineInput = new HtmlInput("HIDDEN", QUICK_SEARCH_REFINE);

    // search preview visiblity
    _searchPreviewInput = new HtmlInput("HIDDEN", QUICK_SEARCH_PREVIEW);
    // The empty default is not '1', so onloadhandler leaves previews hidden until the user toggles
    // them.
    _searchPreviewInput.setValue(DEFAULT_PREVIEW);
    
    // hashtable used to store result parameters
    _resultParams = new Hashtable();

    // fill the form
    _mainForm.add(new HtmlInput("HIDDEN", "toolbar", "false"));
    // These fixed hidden values go out with every submission, together with the four hidden inputs
    // added next.
    _mainForm.add(new HtmlInput("HIDDEN", "InstanceName",
        "NLSKEY_QuickSearch"));
    // Hidden inputs must sit inside the form for their values to be posted. The script finds them
    // by the same names used as ids.
    _mainForm.add(_searchContext);
    _mainForm.add(_searchFromInput);
    _mainForm.add(_searchRefineInput);
    _mainForm.add(_searchPreviewInput);

    // The search box, the button and the match-count paragraph _result float left, opposite the
    // page-size control.
    HtmlContainer searchDiv=new HtmlContainer("DIV");
    searchDiv.addAttribute("style","float:left;");    
    searchDiv.add(_searchInput);
    searchDiv.add(_searchButton);
    searchDiv.add(_result);
    
    HtmlContainer pagesizeDiv=new HtmlContainer("DIV");
    pagesizeDiv.addAttribute("style","float:right;");
    // The localized label text is placed before and after the select, so the control reads as one
    // phrase.
    pagesizeDiv.add(DISPLAY_STR);
    pagesizeDiv.add(_searchPagesize);
    pagesizeDiv.add(ITEMS_PER_PAGE_STR);

    _mainForm.add(searchDiv);
    _mainForm.add(pagesizeDiv);
    
    // xml parser builder
    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
        .newInstance();
    // If building the parser fails, the stack trace is printed and _docBuilder stays null.
    // Construction still goes on.
    try {
      _docBuilder = docBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    
    // final page
    _page = newPage(QUICK_SEARCH_STR);
    // The script and the STYLE container go in the head. _css stays empty until createCSS runs
    // from displayResult.
    _page.getHead().add(script);
    _page.getHead().add(_css);
    _page.add(_mainForm);
    _page.add(leftDiv);
    _page.add(rightDiv);
    _page.add(bottomDiv);
    // Runs onloadhandler after load, so the preview state posted in the hidden field is restored
    // on the new page.
    _page.getBody().addAttribute("onload","onloadhandler()");
}

  /**
   * Method render computes a result page based on the result of the search.
   *
   * @param params : <code>Hashtable</code> parameters to the query
   * @param request : <code>RequestObject</code> request (useless here)
   * @returns : <code>ResultObject</code> the resulting page
   */
  public ResultObject render(Hashtable params, RequestObject request) {
    // check if any error occured
    String error = (String) params.get(QUICK_SEARCH_ERROR);
    // The error page is chosen only when both the error code and the message are present. Either
    // one alone falls through to the result or empty paths.
    String msg = (String) params.get(QUICK_SEARCH_MESSAGE);
    if (error != null && msg != null) { // there is an error
      return renderError(error, msg);
    }
    // get all search result parameters
    List result = (List) params.get(QUICK_SEARCH_RESULT);
    // A result list is required for the results layout. Its size may be smaller than the page size
    // on the last page.
    if (result != null) {

      // When a result list is present, from, pagesize and total must also be present as strings. A
      // missing one makes the length() calls below throw.
      String string = (String) params.get(QUICK_SEARCH_STRING);
      String context = (String) params.get(QUICK_SEARCH_CONTEXT);
      String from = (String) params.get(QUICK_SEARCH_FROM);
      String pagesize = (String) params.get(QUICK_SEARCH_PAGESZ);
      String total = (String) params.get(QUICK_SEARCH_TOTAL);
      String previewStr = (String) params.get(QUICK_SEARCH_PREVIEW);
      // Empty strings fall back to defaults: from "" becomes 0, pagesize "" becomes
      // DEFAULT_PAGESIZE (10), and total "" becomes 0, which leads to layoutNoResult. Non-numeric
      // text throws NumberFormatException.
      int fromInt = (from.length() == 0 ? 0 : Integer.parseInt(from));
      // A pagesize of "0" parses to 0 and later reaches the integer division in layoutPageLinks.
      // The size must be positive.
      int size = (pagesize.length() == 0 ? DEFAULT_PAGESIZE : Integer.parseInt(pagesize));
      int totalInt = (total.length() == 0 ? 0 : Integer.parseInt(total));

      // fill the page with new results
      return displayResult(result, string, context, fromInt, totalInt, size, previewStr);
    }
    // With neither an error nor a result, the page returns to its initial state.
    return emptyPage();
  }

  /**
   * Method used to fill the page with no data.
   */
  private ResultObject emptyPage() {
    // clear search context
    _searchInput.setValue("");
    // Only the visible inputs and the refinement are reset here. The context, start row and
    // preview hidden fields keep whatever a previous render set.
    _searchRefineInput.setValue("");
    // Sets the select back to "10", which is one of the PAGESIZES options.
    setPagesize(DEFAULT_PAGESIZE);

    // clear old layout content
    _result.removeAllComponents();
    _itemsFound.removeAllComponents();
    // Both filter boxes are hidden through their style attribute, and their lists keep their old
    // contents until the next layoutRefinement.
    _unrefineBox.addAttribute("style", "{display:none}");
    _refineBox.addAttribute("style", "{display:none}");
    _pageLinks.removeAllComponents();

    // finally return resulting page
    _currentPage = _page.toString();
    // The serialized HTML is kept in _currentPage as well as returned.
    return new ResultObject(_currentPage);
  }
  
  /**
   * Set the combo box to the given page size.
   */
  private void setPagesize(int size) {
    // Compares as text, because the options are the strings in PAGESIZES. For example, 20 becomes
    // "20" and matches index 2.
    String sstr=String.valueOf(size);
    // Stays -1 when the size is not an option, for example 15. In that case every option is left
    // deselected.
    int found=-1;
    for (int i=0; i<PAGESIZES.length; i++) {
      // Every option is deselected before one is selected, so a size from an earlier render never
      // stays selected.
      _searchPagesize.deselect(i);
      if (sstr.equals(PAGESIZES[i]))
        found=i;
    }
    // Only one option is selected: the last match found. PAGESIZES holds no duplicates.
    if (found!=-1)
      _searchPagesize.select(found);
    }


  /**
   * Method displayResult fill the page with the given result.
   *
   * @param result : <code>List</code> list of the found documents
   * @param string : <code>String</code> search string
   * @param context : <code>String</code> search context
   * @param from : <code>int</code> display result from this row
   * @param total : <code>int</code> total number of results
   *
   * @returns : <code>ResultObject</code> the resulting page
   */
  private ResultObject displayResult(List result, 
                                     String string,
                                     String context,
                                     int from,
                                     int total,
                                     int size,
                                     String preview) {

    // set search string in refine form
    _searchInput.setValue(string);
    // Writes the request's state back into the hidden fields, so the next submission keeps the
    // same context and start row unless the script clears them.
    _searchContext.setValue(context);
    _searchFromInput.setValue(Integer.toString(from));
    // The refinement is cleared after each render, so a filter change is sent only once, on the
    // submission that refinequery triggers.
    _searchRefineInput.setValue("");
    _searchPreviewInput.setValue(preview);
    // Makes the select show the size actually used, including the default 10 when the request sent
    // an empty size.
    setPagesize(size);
 
    // The choice depends on total, not on the list size. A positive total with an empty list still
    // shows the count line and page links.
    if (total>0)
        layoutResult(result,from,size,total);
      else 
        layoutNoResult(string);

    // The CSS is rebuilt on each result render, so the icon definitions from IconManager use the
    // current code base.
    createCSS();
    
    // finally return resulting page
    _currentPage = _page.toString();
    return new ResultObject(_currentPage);
  }
  
  /**
   * Replace format specifications of the 
   * form %s by arguments in order
   */
  private String format (String fmt, String [] args) {
    // Replaces each "%s" in turn with the next argument. For example, "%s-%s of %s" with
    // {"1","10","42"} gives "1-10 of 42". Surplus markers stay literal, and surplus arguments are
    // ignored.
    StringBuilder sb = new StringBuilder(fmt);
    int from=0;
    int n=0;
    int i;
    // The search starts after the text just inserted, so a "%s" that appears inside an argument is
    // never replaced again.
    while ((i=sb.indexOf("%s" , from)) != -1 && n < args.length)
    {
      sb.replace(i, i+2, args [n]);
      // Moves from to the end of the inserted argument. An empty argument leaves from at i, and
      // the search continues from there.
      from = i + args [n].length();
      n++;
    }
    return sb.toString();
  }

  /**
   * Fills the count line, one LI per entry, the page links and the filter boxes. The filter boxes
   * come last because they come from the global category groups, not from this list.
   */
  private void layoutResult (List results, int from, int size, int total) {
    // clear old layout content
    _result.removeAllComponents();
    _itemsFound.removeAllComponents();
    
    // number of documents found
    int nbDeuxPoints = results.size();
    
    // number of documents found
    String strDoc= format(MATCH_COUNT_FMT,
                          new String[] {Integer.toString(from+1),
                                        Integer.toString(from+nbDeuxPoints),
                                        Integer.toString(total)});
    // Row numbers shown are 1-based. With from=20, 10 results and total=42, the line reads with
    // 21, 30 and 42.
    _result.add(strDoc);
    
    // display the resulting list
    for (int i = 0; i < nbDeuxPoints; i++) {
      ResultEntry entry = (ResultEntry) results.get(i);
      // The position i on this page makes the menu and preview ids unique within the page, such as
      // "menu-0" and "preview-0".
      HtmlContainer li=layoutEntry(i,entry,Command.OPEN);
      _itemsFound.add(li);
    }

    // display the page links
    layoutPageLinks(from,size,total);
    
    // The filter boxes are rebuilt even when the results are unchanged, because the category state
    // is read fresh from ResultCategoryGroup.
    layoutRefinement();
  }

  /**
   * Appends a group header LI to the list and returns the new nested UL that the group's
   * categories go into.
   */
  private HtmlContainer newCategoryGroup(HtmlContainer above, 
                                         String label,
                                         String name)
  {
    // The list's title LI is added only when the list is still empty, so it appears once, above
    // the first group.
    if (above.getNumComponents()==0) {
      HtmlContainer label2=new HtmlContainer("LI","listTitle");
      label2.add(label);
      above.add(label2);
    }
    HtmlContainer li=new HtmlContainer("LI","categoryGroup");
    HtmlContainer label3=new HtmlContainer("SPAN","categoryGroup");
    label3.add(name);
    li.add(label3);
    HtmlContainer ul=new HtmlContainer("UL","category");
    li.add(ul);
    // The returned UL has class "category", which the CSS indents and shows without bullets.
    above.add(li);
    return ul;
  }

  /**
   * Sorts every category of every ResultCategoryGroup into two places. Filtered categories go to
   * the active-filter box with a remove link. The rest go to the narrowing box with include, count
   * and exclude links.
   */
  private void layoutRefinement() {
   // clear old layout content
    _unrefineList.removeAllComponents();
    _refineList.removeAllComponents();
    
    // update the list of various ResultCategory
    HtmlContainer toApp=null;
    HtmlContainer unrefine=null;
    HtmlContainer refine=null;
    // Both iterators share one declaration. i is reassigned for each group.
    Iterator i, groups=ResultCategoryGroup.getAll().iterator();
    while (groups.hasNext()) {
      ResultCategoryGroup group=(ResultCategoryGroup)groups.next();
      i=group.getCategories().iterator();
      while (i.hasNext()) {
        ResultCategory category=(ResultCategory)i.next();
        HtmlContainer li=new HtmlContainer("LI");
        String name=group.getExtName();
        if (category.isFiltered()) {
          li.add(newUnrefineItem(category));
          // The group's sub-list is created lazily, only when the group has at least one category
          // of this kind. Empty groups add nothing.
          if (unrefine==null)
            unrefine=newCategoryGroup(_unrefineList,CUR_FILTERS_STR,name);
          toApp=unrefine;
          } else {
          li.add(newRefineItem(category));
          if (refine==null)
            refine=newCategoryGroup(_refineList,NARROW_SEARCH_STR,name);
          toApp=refine;
        }
        // toApp always points to one of the two sub-lists just ensured, never to null.
        toApp.add(li);
      }
      // Reset for each group, so the next group gets its own header and UL in each box.
      unrefine=null;
      refine=null;
    }
    // A box whose list is still empty is hidden. An empty style string shows it again after an
    // earlier render hid it.
    _unrefineBox.addAttribute("style", (_unrefineList.getNumComponents()==0 ? "{display:none}" : ""));
    _refineBox.addAttribute("style", (_refineList.getNumComponents()==0 ? "{display:none}" : ""));
  }
  
  /**
   * Layout the result when no result found.
   */
  private void layoutNoResult(String query) {
    // clear old layout content
    _result.removeAllComponents();
    _itemsFound.removeAllComponents();
    _pageLinks.removeAllComponents();
    
    // When a filter is active, the filter boxes are shown so that removing a filter can bring
    // results back. Otherwise they are hidden and the message names the query.
    if (ResultCategoryGroup.isFiltered()) {
      // think reformulation of the query
      layoutRefinement();
      _result.add(NO_RESULT_STR);
      } else {
      // think is not our fault ?
      _unrefineBox.addAttribute("style", "{display:none}");
      _refineBox.addAttribute("style", "{display:none}");
      // The query is typed by the user and is inserted into HTML text, so it is escaped before
      // being formatted into the message.
      String s=format(NO_MATCH_FMT, new String[] {escapeHtml(query)});
      _result.add(s);
    }
  }  
  
  /**
   * Encode plain text so that it is displayed literally in HTML.
   */
  private String escapeHtml(String text) {
    // Null gives an empty string, so format never receives a null argument from here.
    if (text == null)
      return "";
    StringBuilder sb = new StringBuilder(text.length());
    for (int k = 0; k < text.length(); k++) {
      char c = text.charAt(k);
      // Only the five characters with special meaning in HTML text and attributes are replaced.
      // For example, a<b becomes a&lt;b.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private HtmlContainer newIcon(ResultCategory category) {
    // The category's icon CSS class styles the span. The class definitions come from
    // IconManager.getCssDefinition in createCSS.
    String style=category.getIconCssClass();
    String name=category.getName();
    HtmlContainer icon=new HtmlContainer("SPAN", style);
    // TODO: improve this weak method
    // which sounds even weaker when NLS kicks in :-(
    icon.add("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+name);
    return icon;
  }
  
  /**
   * Builds one result LI: thumbnail, main link, menu button with its menu, an optional preview
   * toggle, and a table of metadata and category rows.
   */
  private HtmlContainer layoutEntry(int i,ResultEntry entry, Command defaultCommand) {
    // LI ::= IMG + DIV
    //            + link
    //            + img [+ DIV] + ul
    //            + preview-button + preview [+ DIV] 
    //            + TABLE [+ TR]...
    HtmlContainer li=new HtmlContainer("LI","entry");
    // the thumbnail
    CSSImg img=new CSSImg(entry.getIconPath());
    // The entryIcon class floats the thumbnail left, and entryContent's left margin keeps the text
    // clear of it.
    img.addAttribute("class","entryIcon");
    li.add(img);
    // contener for the rest of the layout
    HtmlContainer div=new HtmlContainer("DIV","entryContent");
    li.add(div);
    // the main link
    HtmlContainer a=new HtmlContainer("A","entrylink");
    // makeLink may return null. The anchor then has no href and shows only the name and
    // description tooltip.
    String command=defaultCommand.makeLink(_baseUrl,entry);
    if (command!=null)
      a.addAttribute("href",command);
    a.addAttribute("title",entry.getDescription());
    a.add(entry.getHLName());
    div.add(a);
    div.add("&nbsp;");
    // the button revealing a menu
    String mid=makeMenuId(i);
    CSSImg menuButton=newMenuButton(mid);
    // the menu content
    HtmlContainer menuContent=newMenuContent(mid,entry);
    div.add(menuButton);
    div.add(menuContent);
    // the button to reveal preview image
    if (entry.getRepPath()!=null) {
      div.add("&nbsp;");
      String pid=makePreviewId(i);
      CSSImg previewButton=newPreviewButton(pid);
      HtmlContainer previewDiv=newPreviewContent(pid,entry);
      div.add(previewButton);
      div.add(previewDiv);
    }
    // the table containing the meta-information about the document
    HtmlContainer table=new HtmlContainer("TABLE","entryProperties");
    // Each metadata label becomes a label and value row. The row order is the iteration order of
    // getMetas.
    Iterator j, metas=entry.getMetas().iterator();
    while (metas.hasNext()) {
      String label=(String)metas.next();
      String value=entry.getMeta(label);
      HtmlContainer item=newTableRow(label,value);
      table.add(item);
    }
    // Category rows carry an include refine link instead of text. Labels with no category are
    // skipped.
    j=entry.getCategories().iterator();
    while (j.hasNext()) {
      String label=(String)j.next();
      ResultCategory category=entry.getCategory(label);
      if (category!=null) {
        HtmlContainer item=newTableRow(label,newRefineLink(category,false));
        table.add(item);        
      }
    }
    div.add(table);
    return li;
  }
  
  private String makeMenuId(int i) {
    return "menu-"+i;
  }
  
  /**
   * Build the CSS button to display menu
   * @param mid id of the menu
   */
  private CSSImg newMenuButton(String mid) {
    // The image path is relative. It resolves against the page URL, unlike the code-base URLs used
    // in the CSS.
    CSSImg button=new CSSImg("Resources/VPM1Query_settings.gif");
    button.addAttribute("class","menubutton");
    // Clicking opens the menu. The menu's own mouse handlers then keep it open or close it.
    button.addAttribute("onclick","showobject('"+mid+"',true)");
    return button;
  }
  
  /**
   * Build the menu associated with a document
   * @param mid id of the menu
   * @param entry entry the menu commands apply to
   */
  private HtmlContainer newMenuContent(String mid, ResultEntry entry) {
    HtmlContainer ul=new HtmlContainer("UL","menucontent");
    ul.addAttribute("id",mid);
    // The menu hides when the pointer leaves and stays visible while the pointer is over it or its
    // children.
    ul.addAttribute("onmouseout","showobject('"+mid+"',false)");
    ul.addAttribute("onmouseover","showobject('"+mid+"',true)");
    // Each command in Command.COMMANDS is offered, but only those whose makeLink returns non-null
    // become menu entries.
    for (int i=0; i<Command.COMMANDS.length; i++) {
      Command command=Command.COMMANDS[i];
      String link=command.makeLink(_baseUrl, entry);
      if (link!=null) {
        HtmlContainer li=new HtmlContainer("LI","menuentry");
        HtmlContainer a=new HtmlContainer("A","menulink");
        a.add(command.getName());
        a.addAttribute("href",link);
        a.addAttribute("title",command.getDescription());
        // Closes the menu and returns true, so the browser still follows the href.
        a.addAttribute("onclick","showobject('"+mid+"',false); return true");
        li.add(a);
        ul.add(li);
      }
    }
    return ul;
  }
  
  private String makePreviewId(int i) {
    return "preview-"+i;
  }
  
  private CSSImg newPreviewButton(String pid) {
    CSSImg button=new CSSImg("Resources/VPM1QS_preview.gif");
    // The id is "button" plus the preview id, which is how showpreviews finds the button to
    // recolor.
    button.addAttribute("id","button"+pid);
    button.addAttribute("class","menubutton");
    button.addAttribute("style","background-color:transparent");
    // A click toggles pinned mode for all previews. Hovering shows or hides only this one, and
    // only while not pinned.
    button.addAttribute("onclick","togglepreview('"+pid+"')");
    button.addAttribute("onmouseover","showpreview('"+pid+"',true)");
    button.addAttribute("onmouseout","showpreview('"+pid+"',false)");
    return button;
  }
  private HtmlContainer newPreviewContent(String pid,ResultEntry entry) {
    HtmlContainer div=new HtmlContainer("DIV","preview shadow");
    // The id links this div to its button. showpreviews selects preview divs by the name
    // "preview".
    div.addAttribute("id",pid);
    div.addAttribute("name","preview");
    try {
      // The representation path is resolved against the code base. Any failure leaves an empty
      // preview div instead of stopping the page.
      URL repURL=new URL(_codeBase,entry.getRepPath());
      HtmlImg img=new HtmlImg(repURL.toString(),"");
      div.add(img);
    } catch (Exception e) { }
    return div;
  }
  
  /**
   * Make a table row for a meta-argument <code>arg</code>
   * the <code>value</code> can be either a <code>String</code>
   * or an <code>HtmlContainer</code>
   */
  private HtmlContainer newTableRow(String arg,Object value) {
    HtmlContainer tr=new HtmlContainer("TR");
    HtmlContainer td1=new HtmlContainer("TD","metaLabel");
    td1.add(arg);
    HtmlContainer td2=new HtmlContainer("TD");
    // Strings and containers each go into the value cell. Any other type leaves the value cell
    // empty.
    if (value instanceof String)
      td2.add((String)value);
    else if (value instanceof HtmlContainer)
      td2.add((HtmlContainer)value);
    tr.add(td1);
    tr.add(td2);
    return tr;
  }
  
  /**
   * Dynamically generate the row containing the page links
   * (<<previous links next>>)
   *
   * @param from : <code>int</code> first row of the current page
   * @param size : <code>int</code> number of rows per page
   * @param total : <code>int</code> total number of results
   *
   */
  private void layoutPageLinks(int from, int size, int total) {
   // Rebuilds the page-link row. With from=20, size=10 and total=42: previous is row 10, next is
   // row 30, the current page index is 2, and lastPage is ceil(4.2)=5.
   _pageLinks.removeAllComponents();
  
   // compute row numbers of previous and next pages
    int startCS = from - size;
    int nextCS = from + size;
    // Integer division gives a 0-based page index. A size of 0 throws ArithmeticException.
    int current= from/size;
    int lastPage=(int)Math.ceil((double)total/size);
    _pageLinks.removeAllComponents();
    // puts '<< 1 2 3 4 5 6 7 8 9 10 >>'
    if (lastPage>1) {
      HtmlContainer tr=new HtmlContainer("TR");
      _pageLinks.add(tr);
    // A previous link appears only when a full page fits before from. With from=5 and size=10,
    // startCS=-5, so there is none.
    if (startCS>=0)
      tr.add(newPageLink("prevPage",PREV_STR,startCS));    
    // At most 10 pages are listed on each side of the current page. With current=2 and lastPage=5
    // the window is 0 to 4, shown as 1 to 5.
    int firstPage=Math.max(current-10,0);
    int lastPage1=Math.min(current+10,lastPage);
    HtmlContainer td=new HtmlContainer("TD");
    td.add(PAGE_STR);
    tr.add(td);
    for(int i=firstPage; i<lastPage1; i++) {
      String str=Integer.toString(i+1);
      // The current page is plain text. Every other number links to its first row, i*size.
      if (i==current) {
        td=new HtmlContainer("TD");
        td.add(str);
        tr.add(td);
        } else
        tr.add(newPageLink("pageLink spacing",str,i*size));
        }
      // A next link appears only while rows remain after this page. From row 40 with size 10 and
      // total 42, nextCS=50 and there is none.
      if (nextCS<total)
        tr.add(newPageLink("nextPage",NEXT_STR,nextCS));
      }
  }
    
  private HtmlContainer newPageLink(String style,String str,int fromCS) {
    // The same style string is the class of both the cell and the anchor, so rules such as
    // td.prevPage and a.pageLink each apply.
    HtmlContainer td=new HtmlContainer("TD",style);
    HtmlContainer a=new HtmlContainer("A",style);
    a.add(str);
    // There is no href. pagequery sets the start row and submits, which keeps the current context
    // and refinement fields.
    a.addAttribute("onclick","pagequery("+fromCS+")");
    td.add(a);
    return td;
  }
  
  /**
   * Dynamically generate the refine link of a category
   *
   * @param category : <code>ResultCategory</code> the category refined
   * @param unrefine : <code>boolean</code> build the exclusion link instead of the inclusion one
   * @returns : <code>HtmlContainer</code> for the [+|-category] link
   */
  private HtmlContainer newRefineLink(ResultCategory category,
                                       boolean unrefine)
  {
    String style;
    String rid, label;
    String tippy;
    // The exclude variant sends "-" plus the id and shows "x". The include variant sends "+" plus
    // the id and shows the category name.
    if (unrefine) {
       // use most of the code, with a few changes
      style="unrefineLink";
      rid=EXCLUDE_CHAR+category.getId();
      label="x";
      tippy=REFINE_EXC_STR;
      } else {
      style="refineLink";
      rid=INCLUDE_CHAR+category.getId();
      label=category.getName();
      tippy=REFINE_INC_STR;
    }
    HtmlContainer container;
    // A category that includes all hits gets a SPAN with the same class, with no click handler or
    // tooltip.
    if (category.includesAllHits())
      container=new HtmlContainer("SPAN", style);
      else {
        container=new HtmlContainer("A", style);
        container.addAttribute("onclick","refinequery('"+rid+"')");
        container.addAttribute("title",tippy);
      }
    // Icons apply only to the include variant. The exclude link always shows its label.
    if (!unrefine && category.hasIcon())
      container.add(newIcon(category));
      else
      container.add(label);
    return container;
  }
  
  private HtmlContainer newRefineItem(ResultCategory category)
  {
    HtmlContainer plus, count, cross;
    plus=newRefineLink(category,false);
    count=new HtmlContainer("SPAN","refinecount");
    // The count is shown in parentheses after the include link, for example " (12)".
    String str=" ("+category.getCountStr()+")";
    count.add(str);
    cross=newRefineLink(category,true);
    // itemLeft and itemRight are floated apart by the CSS, so the exclude link lines up at the
    // right edge.
    HtmlContainer itemLeft=new HtmlContainer("DIV","itemLeft");
    itemLeft.add(plus);
    itemLeft.add(count);
    HtmlContainer itemRight=new HtmlContainer("DIV","itemRight");
    itemRight.add(cross);
    HtmlContainer item=new HtmlContainer();
    item.add(itemLeft);
    item.add(itemRight);
    return item;
  }
  
  private HtmlContainer newUnrefineItem(ResultCategory category)
  {
    // This link is for unrefining the search
    String str;
    String name=category.getName();
    HtmlContainer a=new HtmlContainer("A","unrefineLink");
    // "deactivate" it with a 'x'
    str="x"+category.getId();
    a.addAttribute("onclick","refinequery('"+str+"')");
    a.addAttribute("title",UNREFINE_STR);
    a.add("x");
    HtmlContainer itemLeft=new HtmlContainer("DIV","itemLeft");
    // Excluded filters are labeled "NOT" before the name or icon, so they can be told apart from
    // included ones.
    if (category.isExcluded())
      itemLeft.add("NOT&nbsp;");
    if (category.hasIcon())
      itemLeft.add(newIcon(category));
      else
      itemLeft.add(name);
    HtmlContainer itemRight=new HtmlContainer("DIV","itemRight");
    itemRight.add(a);
    HtmlContainer item=new HtmlContainer();
    item.add(itemLeft);
    item.add(itemRight);
    return item;
  }
  
  /**
   * Wraps inner in top, content and bottom DIVs. The CSS puts a corner or edge image on each piece
   * to draw the rounded frame.
   */
  private HtmlContainer newRoundBox(HtmlContainer inner) {
    HtmlContainer box =new HtmlContainer("DIV","roundBox");
    HtmlContainer top=new HtmlContainer("DIV","roundBoxTop");
    // This empty inner DIV is the element that the ".roundBoxTop div" rule targets.
    top.add(new HtmlContainer("DIV"));
    HtmlContainer cont=new HtmlContainer("DIV","roundBoxContent");
    HtmlContainer bottom=new HtmlContainer("DIV","roundBoxBottom");
    bottom.add(new HtmlContainer("DIV"));   
    box.add(top);
    box.add(cont);
    box.add(bottom);
    cont.add(inner);
    return box;
  }
  
  /**
   * creates a new page
   * @param title title of the page
   * @return returns the page
   */
  private CSSPage newPage(String title) {
    CSSPage page = new CSSPage(title);
    page.body();
    HtmlTitleContainer htmlTitle = new HtmlTitleContainer();
    htmlTitle.setTitle(title);
    // The title is passed both to the CSSPage constructor and to an HtmlTitleContainer added to
    // the page.
    page.add(htmlTitle);
    return page;
  }

  /**
   * renders the error pages
   * @param errorCode code for the error
   * @param errorMsg error message
   */
  protected ResultObject renderError(String errorCode, String errorMsg) {
    // Builds a new page each time and leaves the shared _page untouched. _currentPage still
    // records this output.
    CSSPage errorPage = newPage(QUICK_SEARCH_STR);
    HtmlContainer doc = new HtmlContainer("P");
    errorPage.add(doc);
    
    // image for KO
    CSSImg imgKO = new CSSImg("Resources/ResultKO.gif");
    doc.add(imgKO);

    // Error Code
    HtmlContainer anchorError = new HtmlContainer("A", "header2");
    // The code and its line break are added as markup inside the header2 anchor.
    anchorError.add("&nbsp;" + errorCode + "<BR>");
    doc.add(anchorError);

    // Error Msg
    HtmlContainer blockQuote = new HtmlContainer("BLOCKQUOTE");
    doc.add(blockQuote);
    blockQuote.add(errorMsg);
    
    _currentPage = errorPage.toString();
    return new ResultObject(_currentPage);
  }

  /**
   * Collects generated text. appendLine adds a newline only in debug mode. Both uses here pass
   * false, so the script and CSS come out as one line each.
   */
  private class MyStringBuilder {
    
    boolean _debug=false;
    StringBuilder _buffer;
    
    MyStringBuilder(boolean debug) {
      _debug=debug;
      _buffer=new StringBuilder();
    }
    
    public void appendLine(String str) {
      _buffer.append(str);
      if (_debug)
        _buffer.append("\n");
    }
    
    public void append(String str) {
      _buffer.append(str);
    }
    public String toString() {
      return _buffer.toString();
    }
  }
  
  /**
   * create all necessary Javascript code to handle queries
   */
  private HtmlJavaScript createJavaScript() {
    
    // All functions go into one script block in the page head. The element ids they look up are
    // the QUICK_SEARCH_* names given to the form and hidden inputs.
    HtmlJavaScript script = new HtmlJavaScript();
    MyStringBuilder buffer=new MyStringBuilder(false);
        
    buffer.appendLine("function onloadhandler() {");
    // When the hidden preview field posted back '1', previews are pinned open on load. The 'dummy'
    // id matches no div, so none is skipped.
    buffer.appendLine("  var preview = document.getElementById('" + QUICK_SEARCH_PREVIEW + "');");
    buffer.appendLine("  if (preview.value == '1') {");
    buffer.appendLine("    preview_visible = true;");
    buffer.appendLine("    showpreviews('dummy');");
    buffer.appendLine("  }");
    buffer.appendLine("}");
    
    buffer.appendLine("function keypresshandler(event) {");
    // Reads the key code from window.event where it exists, otherwise from the event argument. If
    // neither exists the key is let through.
    buffer.appendLine("    var kc;"); // Keyboard Code
    buffer.appendLine("  if (window.event)");
    buffer.appendLine("    kc = window.event.keyCode;");
    buffer.appendLine("  else if (event)");
    buffer.appendLine("    kc = event.which;");
    buffer.appendLine("  else");
    buffer.appendLine("    return true;");
    // Code 13 is Enter. Returning false keeps the browser from also submitting the form natively.
    buffer.appendLine("  if (kc == 13) {");
    buffer.appendLine("    doquery();");
    buffer.appendLine("    return false;");
    buffer.appendLine("  } else");
    buffer.appendLine("  return true;");
    buffer.appendLine("}");
    
    // send a query (string is contained in the keyword box)
    buffer.appendLine("function doquery() {");
    buffer.appendLine("  var form = document.getElementById('" + QUICK_SEARCH_FORM + "');");
    buffer.appendLine("  var from = document.getElementById('" + QUICK_SEARCH_FROM + "');");
    buffer.appendLine("  var ctxt = document.getElementById('" + QUICK_SEARCH_CONTEXT + "');");
    // A new search restarts at the first row with no context. The refinement field keeps whatever
    // the server last rendered, which is empty.
    buffer.appendLine("  from.value = '';");
    buffer.appendLine("  ctxt.value = '';");
    buffer.appendLine("  form.submit();");
    buffer.appendLine("}");
    // send a page query (picking the row where to qualify)
    buffer.appendLine("function pagequery(fromrow) {");
    buffer.appendLine("  var form = document.getElementById('" + QUICK_SEARCH_FORM + "');");
    buffer.appendLine("  var from = document.getElementById('" + QUICK_SEARCH_FROM + "');");
    // Only the start row changes, so paging keeps the search string, context and page size.
    buffer.appendLine("  from.value = fromrow;");
    buffer.appendLine("  form.submit();");
    buffer.appendLine("}");    
    // choose a new page size
    buffer.appendLine("function newpagesize(sel) {");
    buffer.appendLine("  var ps = parseInt(sel.options[sel.selectedIndex].value);");
    buffer.appendLine("  var from = document.getElementById('" + QUICK_SEARCH_FROM + "');");
    buffer.appendLine("  if (from.value != '') {");
    buffer.appendLine("      var row = parseInt(from.value);");
    // Keeps the start row on a page boundary of the new size. For example, row 25 with size 10
    // gives row 20. Nothing is submitted while from is still empty.
    buffer.appendLine("      var newrow = Math.floor(row/ps)*ps;");
    buffer.appendLine("      pagequery(newrow);");
    buffer.appendLine("  }");
    buffer.appendLine("}");
    // add/remove a refinement (picking the row where to qualify)
    buffer.appendLine("function refinequery(catid) {");
    buffer.appendLine("  var form = document.getElementById('" + QUICK_SEARCH_FORM + "');");
    buffer.appendLine("  var from = document.getElementById('" + QUICK_SEARCH_FROM + "');");
    buffer.appendLine("  var rfin = document.getElementById('" + QUICK_SEARCH_REFINE + "');");
    // Changing a filter restarts at the first row. catid is the prefixed id, such as "+id", "-id"
    // or "xid".
    buffer.appendLine("  from.value = '';");
    buffer.appendLine("  rfin.value = catid;");
    buffer.appendLine("  form.submit();");
    buffer.appendLine("}");
    
    buffer.appendLine("function showobject(id, visible) {");
    buffer.appendLine("  var obj = document.getElementById(id);");
    buffer.appendLine("  if (obj != null)");
    buffer.appendLine("    obj.style.display = (visible?'block':'none');");
    buffer.appendLine("}");
    
    // A page-global flag. While it is true, hover no longer changes individual previews.
    buffer.appendLine("var preview_visible = false;");
    buffer.appendLine("function showpreview(id, visible) {");
    buffer.appendLine("  if (preview_visible) return;");
    buffer.appendLine("  var obj = document.getElementById(id);");
    buffer.appendLine("  if (obj != null)");
    buffer.appendLine("    obj.style.display = (visible?'block':'none');");
    buffer.appendLine("}");
    
    buffer.appendLine("function setobjectcolor(id, color) {");
    buffer.appendLine("  var obj = document.getElementById(id);");
    buffer.appendLine("  if (obj != null) {");
    buffer.appendLine("    obj.style.backgroundColor = color;");
    buffer.appendLine("  }");
    buffer.appendLine("}");
    
    buffer.appendLine("function togglepreview(thisid) {");
    buffer.appendLine("  preview_visible = !preview_visible;");
    buffer.appendLine("  showpreviews(thisid);");
    buffer.appendLine("}");
    
    buffer.appendLine("function showpreviews(thisid) {");
    buffer.appendLine("  var preview = document.getElementById('" + QUICK_SEARCH_PREVIEW + "');");
    // Stores the state in the hidden field so that it is posted with the next submit and restored
    // by onloadhandler.
    buffer.appendLine("  preview.value = (preview_visible ? '1' : '');");
    buffer.appendLine("  var color = (preview_visible ? 'gray' : 'transparent');");
    buffer.appendLine("  var divs = document.getElementsByTagName('div');");
    buffer.appendLine("  for (var i=0; i<divs.length; i++) {");
    buffer.appendLine("     if (divs[i].getAttribute('name') != 'preview') continue;");
    buffer.appendLine("     var id = divs[i].id;");
    buffer.appendLine("     var bid = 'button'+id;");
    buffer.appendLine("     setobjectcolor(bid, color);");
    // When unpinning, the preview whose button was clicked stays visible because the pointer is
    // still over that button.
    buffer.appendLine("     if (preview_visible || thisid != id)");
    buffer.appendLine("        showobject(id, preview_visible);");
    buffer.appendLine("   }");
    buffer.appendLine("}");
    
    script.add(buffer.toString());
    return script;
  }
  
  /**
   * Writes a CSS url() built from the code base, the Resources/ folder and the file name, with no
   * separators added.
   */
  private void url(MyStringBuilder buffer,String path) {
    buffer.append("url('");
    buffer.append(_codeBase.toString());
    buffer.append("Resources/");
    buffer.append(path);
    buffer.append("')");
  }
  
  private void createCSS() {
    MyStringBuilder buffer=new MyStringBuilder(false);
    // The icon classes from IconManager come first, and the page's own rules follow them.
    buffer.appendLine(IconManager.getCssDefinition(_codeBase.toString()));
    buffer.appendLine("#leftDiv   { float:left; width:70%; }");
    buffer.appendLine("#rightDiv  { float:right; width:30%; margin-top:-16px; }");
    buffer.appendLine("#bottomDiv { clear:both; }");
    buffer.appendLine(".entryProperties { border-collapse:collapse; }");
    buffer.appendLine(".metaLabel { text-align:left; color:#5d5d5d; padding: 0 10px 0 0; }");
    // The roundBox rules draw the box frame from corner and edge images, matching the nested DIVs
    // built by newRoundBox.
    buffer.appendLine(".roundBox { background:");
    url(buffer,"VPM1QS_roundbox_tl.png");
    buffer.appendLine("            no-repeat top left; }");
    buffer.appendLine(".roundBoxTop { background:");
    url(buffer,"VPM1QS_roundbox_tr.png");
    buffer.appendLine("               no-repeat top right; }");
    buffer.appendLine(".roundBoxBottom { background:");
    url(buffer,"VPM1QS_roundbox_bl.png");
    buffer.appendLine("                  no-repeat bottom left; }");
    buffer.appendLine(".roundBoxBottom div { background:");
    url(buffer,"VPM1QS_roundbox_br.png");
    buffer.appendLine("                      no-repeat bottom right; }");
    buffer.appendLine(".roundBoxContent { background:");
    url(buffer,"VPM1QS_roundbox_r.png");
    buffer.appendLine("                   repeat-y top right; }");
    buffer.appendLine(".roundBoxTop div,.roundBoxBtop,.roundBoxBottom div,.roundBoxBottom {");
    buffer.appendLine("  width:100%; height:8px; font-size:1px; }");
    buffer.appendLine(".roundBoxContent, .roundBoxBottom { margin-top:-19px; }");
    buffer.appendLine(".roundBoxContent { padding:0 8px; }");
    buffer.appendLine(".listTitle { font-size:1.4.em; font-weight:bold; text-align:center; }");
    buffer.appendLine(".unrefineList, .refineList { margin-left:0; ");
    buffer.appendLine("                list-style-type:none; }");
    buffer.appendLine(".itemLeft { float:left; }");
    buffer.appendLine(".itemRight { float:right; }");
    buffer.appendLine(".category { list-style-type:none; margin-left:10px; }");
    buffer.appendLine("a.unrefineLink, a.refineLink { text-decoration:none; color:blue; cursor:pointer }");
    buffer.appendLine("a.unrefineLink { font-weight:bold; }");
    buffer.appendLine("span.categoryGroup { font-weight:bold; }");
    buffer.appendLine(".refineCount { font-style:italic; }");
    buffer.appendLine("ul.result { list-style-type: none; margin-left:0; }");
    buffer.appendLine("img.entryIcon { float:left; margin-top:16px; border:solid 1px gray; }");
    buffer.appendLine("div.entryContent { margin-left: 24px; }");
    buffer.appendLine(".entry { }");
    buffer.appendLine(".entrylink:link,.menulink:link { font-family:arial,helvetica,sans-serif; color:#000000; text-decoration:none; font-size:1em; }");
    buffer.appendLine(".entrylink:visited,.menulink:visited { font-family:arial,helvetica,sans-serif; color:#000000; text-decoration:none; font-size:1em; }");
    // The previous and next cells show localized icon images at a fixed 32 by 50 size. Their file
    // names come from PREV_ICON and NEXT_ICON.
    buffer.appendLine("td.prevPage { width:32px; height:50px;");
    buffer.appendLine("  background-repeat:no-repeat;");
    buffer.appendLine("  background-position:center top;");
    buffer.appendLine("  background-image:");
    url(buffer,PREV_ICON);
    buffer.appendLine("}");
    buffer.appendLine("td.nextPage { width:32px; height:50px;");
    buffer.appendLine("  background-repeat:no-repeat;");
    buffer.appendLine("  background-position:center top;");
    buffer.appendLine("  background-image:");
    url(buffer,NEXT_ICON);
    buffer.appendLine("}");
    
    buffer.appendLine("td.opLink { }");
    buffer.appendLine("a.spacing { padding:5px; }");
    buffer.appendLine("a.prevPage, a.nextPage");
    buffer.appendLine("{ white-space:nowrap; font-family:arial,helvetica,sans-serif; color:black; cursor:pointer; }");
    buffer.appendLine("a.opLink:visited, ");
    buffer.appendLine("a.pageLink, a.opLink { white-space:nowrap; color:black; text-decoration:underline; cursor:pointer; }");
    buffer.appendLine("a.pageLink:hover, a.opLink:hover { color:white; background:none; }");
    buffer.appendLine(".menubutton { width:14px; height:14px; }");
    // Menus start hidden and absolutely positioned above other content. showobject switches
    // display to block.
    buffer.appendLine(".menucontent { padding-top:1px; padding-bottom:1px; position:absolute; border:outset 2px; margin-left:-18px; list-type-style:none; display:none; background:#d4d0c8; z-index:1; }");
    buffer.appendLine(".menuentry { padding:1px 0px 1px 0px; }");
    buffer.appendLine(".menuentry a:hover { background:#0a246a; color:#ffffff; }");
    buffer.appendLine(".menulink { padding-left:5px; width:80px; }");
    // Previews start hidden and are shown only by showobject or showpreview.
    buffer.appendLine(".preview { position:absolute; display:none; }");
    buffer.appendLine(".shadow { float:left; background:");
    url(buffer,"VPM1QS_shadow.png");
    buffer.appendLine("  no-repeat bottom right;");
    buffer.appendLine("  margin:10px 0 0 10px; }");
    buffer.appendLine(".shadow img { display:block; position:relative;");
    buffer.appendLine("  border:1px solid white;");
    buffer.appendLine("  margin:-6px 6px 6px -6px; padding:4px;}");
    // Replaces the previous CSS instead of appending, so repeated renders do not accumulate rules.
    _css.removeAllComponents();
    _css.add(buffer.toString());
  }
  
  /**
   * The localized labels are read once, when the class is initialized.
   */
  private static String QUICK_SEARCH_STR =
    PELanguage.getWidgetsString("QuickSearch_Str");
  private static String SEARCH_STR =
    PELanguage.getWidgetsString("QS_Search_Str");
  private static String PREV_STR =
    PELanguage.getWidgetsString("QS_Prev_Str");
  private static String PAGE_STR =
    PELanguage.getWidgetsString("QS_Page_Str");
  private static String NEXT_STR =
    PELanguage.getWidgetsString("QS_Next_Str");
  /**
   * Formats are filled by format. NO_MATCH_FMT receives the escaped query, and MATCH_COUNT_FMT
   * receives first row, last row and total.
   */
  private static String NO_MATCH_FMT =
    PELanguage.getWidgetsString("QS_NoMatch_Fmt");
  private static String NO_RESULT_STR =
    PELanguage.getWidgetsString("QS_NoResult");
  private static String MATCH_COUNT_FMT =
    PELanguage.getWidgetsString("QS_MatchCount_Fmt");
  private static String NARROW_SEARCH_STR =
    PELanguage.getWidgetsString("QS_Narrow_Search_Str");
  private static String CUR_FILTERS_STR =
    PELanguage.getWidgetsString("QS_Cur_Filters_Str");
  /**
   * These two values are image file names under Resources/, passed to url in createCSS.
   */
  private static String PREV_ICON =
    PELanguage.getWidgetsString("QS_Prev_Icon");
  private static String NEXT_ICON =
    PELanguage.getWidgetsString("QS_Next_Icon");
  private static String REFINE_INC_STR =
    PELanguage.getWidgetsString("QS_Refine_Inc_Str");
  private static String REFINE_EXC_STR =
    PELanguage.getWidgetsString("QS_Refine_Exc_Str");
  private static String UNREFINE_STR =
    PELanguage.getWidgetsString("QS_Unrefine_Str");
  private static String DISPLAY_STR =
    PELanguage.getWidgetsString("QS_Display_Str");
  private static String ITEMS_PER_PAGE_STR =
    PELanguage.getWidgetsString("QS_items_per_page_Str");

  // fields of the form used for querying the server and returning result
  public static final String QUICK_SEARCH_FORM = "quicksearch";
  /**
   * These names are used as form field names, as element ids in the generated script, and as keys
   * that render reads. All three uses must agree.
   */
  public static final String QUICK_SEARCH_STRING = "_searchString";  
  public static final String QUICK_SEARCH_RESULT = "_searchResult";
  public static final String QUICK_SEARCH_FROM = "_searchFrom";
  public static final String QUICK_SEARCH_PAGESZ = "_searchPagesize";
  public static final String QUICK_SEARCH_ERROR = "_searchError";
  public static final String QUICK_SEARCH_MESSAGE = "_searchMessage";
  public static final String QUICK_SEARCH_CONTEXT = "_searchContext";
  public static final String QUICK_SEARCH_REFINE = "_searchRefine";
  public static final String QUICK_SEARCH_TOTAL = "_searchTotal";
  public static final String QUICK_SEARCH_PREVIEW = "_searchPreview";

  /**
   * Used when the request sends an empty size and by emptyPage. It must be one of PAGESIZES for
   * the select to show it.
   */
  public static final int DEFAULT_PAGESIZE=10;
  public static final String DEFAULT_PREVIEW="";

  /**
   * The choices offered in the select, kept as strings because setPagesize compares text.
   */
  private static final String[] PAGESIZES= { "5","10","20","30","50" };

  /**
   * Prefixes put in front of a category id to build the refinement value that refinequery submits.
   */
  public static final char INCLUDE_CHAR = '+';
  public static final char EXCLUDE_CHAR = '-';
  public static final char UNREFINE_CHAR = 'x';

  private DocumentBuilder _docBuilder;
  private String _proto;
  private String _baseUrl;
  private CSSPage _page;
  /**
   * Holds the HTML of the most recent render, whether result, empty or error.
   */
  private String _currentPage;
  private HtmlForm _mainForm;
  private HtmlContainer _result, _itemsFound,
              _unrefineList, _refineList;
  private HtmlInput _searchInput, _searchButton;
  private HtmlInput _searchFromInput;
  private HtmlSelect _searchPagesize;
  private HtmlInput _searchContext;
  private HtmlInput _searchRefineInput;
  private HtmlInput _searchPreviewInput;
  private Hashtable _resultParams;
  private URL _codeBase;
  private HtmlContainer _css;
  private HtmlContainer _pageLinks;
  private HtmlContainer _unrefineBox, _refineBox;
}
