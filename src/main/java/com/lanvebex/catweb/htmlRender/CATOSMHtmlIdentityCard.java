/*
 * Builds an HTML view of a mask's attributes as a paragraph container holding tables of name/value
 * rows plus expandable containers, categories and groups. setMask stores the mask and a page
 * parameter, then calls generate, which first runs createExpandContainers to build container
 * renderers keyed by their ident and then walks the attributes again. That second walk places each
 * container and creates a type-specific row renderer for every other visible attribute in the
 * current table. _CurrentTable and _NeedNewTable carry state between attributes and the addMessage
 * calls, so a plain attribute that follows a container or a message starts a fresh table. Nothing
 * is generated until both page and mask are set, so the page must be set before setMask.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Renderer for an Identity Card (table type)
 * 
 */
public class CATOSMHtmlIdentityCard extends HtmlContainer {

  /**
   * One static trace channel serves all cards and records the attribute walk for diagnostics.
   */
  private static Trace                    htmlTrace                   = Trace.getInstance("CATOSMHtmlIdentityCard");

  // ---------------
  // members
  // ---------------
  private CSSPage                         _Page                       = null;

  /**
   * Attributes of this mask drive both passes of generate. It is cast to PAMask only when a group
   * carries local commands.
   */
  private PAMaskIF                        _Mask                       = null;

  /**
   * Handed to each row renderer when non-null; the card itself only stores it.
   */
  private HtmlForm                        _Form                       = null;

  // containers, categories and groups by their ident
  private Hashtable                       _ExpandContainerTable       = null;

  /**
   * When true, the next plain attribute opens a new table. Containers other than CfgCategory,
   * messages and removeAll set it.
   */
  private boolean                         _NeedNewTable               = true;

  /**
   * Set when any generated row reports itself mandatory, and cleared at the start of each
   * generate.
   */
  private boolean                         isThereMandatory            = false;

  /**
   * Once set by a SettingList row it stays true, because neither generate nor removeAll clears it.
   */
  private boolean                         isThereSettingList          = false;

  /**
   * Forwarded to every row renderer created in generate, so it must be set before setMask to
   * affect the rows.
   */
  private boolean                         queryMode                   = false;

  // the container script is added to the page head only once
  private boolean                         needContainerScript         = true;

  /**
   * Table that receives rows for plain attributes. It is null until the first table is created and
   * is replaced whenever a new table starts.
   */
  private CSSTable                        _CurrentTable               = null;

  /**
   * Page parameter given to setMask, forwarded to each row renderer when non-null.
   */
  private String                          parameters                  = null;

  /**
   * Attributes skipped by the last generate because their authorized values are EasyObject lists.
   * setMask returns this array.
   */
  private PAAttribute[]                   ignoredAttributes           = null;

  /**
   * Chains through the two-argument constructor, so page and form are already set when setMask
   * triggers generation.
   */
  public CATOSMHtmlIdentityCard(CSSPage page, HtmlForm form, PAMaskIF pamif) {
    this(page, form);
    setMask(pamif);
  }

  public CATOSMHtmlIdentityCard(CSSPage page, HtmlForm form) {
    this(page);
    setForm(form);
  }

  public CATOSMHtmlIdentityCard(CSSPage page) {
    this();
    setPage(page);
  }

  // -------------------
  // constructor
  // -------------------
  public CATOSMHtmlIdentityCard() {
    // The card renders as a P element that holds all tables and containers.
    super("P");

    // Created here so removeAll and the ident lookups never meet a null table.
    _ExpandContainerTable = new Hashtable();
  }

  /**
   * Remove all component
   */
  public void removeAll() {
    removeAllComponents();
    _ExpandContainerTable.clear();
    // Forgets the current table; otherwise a later generate could keep adding rows to a table that
    // was just removed.
    _NeedNewTable = true;
  }

  public void setQueryMode(boolean QueryMode) {
    // Only rows created by a later generate receive the new mode.
    queryMode = QueryMode;
  }

  public boolean isQueryMode() {
    return queryMode;
  }

  public boolean isThereMandatory() {
    return isThereMandatory;
  }

  public boolean isThereSettingList() {
    return isThereSettingList;
  }

  /**
   * generate does nothing while the page is null.
   */
  public void setPage(CSSPage page) {
    _Page = page;
  }

  public void setForm(HtmlForm form) {
    _Form = form;
  }

  /**
   * Set the mask
   * 
   * @param pamif
   *          the mask
   */
  public PAAttribute[] setMask(PAMaskIF pamif) {
    // Passes null, so any page parameter from an earlier call is cleared.
    return setMask(pamif, null);
  }

  /**
   * Set the mask
   * 
   * @param pamif
   *          the mask
   * @param pageParam
   *          the page parameter to pass in command link
   */
  public PAAttribute[] setMask(PAMaskIF pamif, String pageParam) {
    // Overwritten on every call, including with null.
    parameters = pageParam;
    _Mask = pamif;

    // generate never clears earlier children, so call removeAll first to replace a previous
    // rendering instead of appending to it.
    generate();
    // If the page is still null, generate does nothing and the array from the previous run (or
    // null) is returned.
    return ignoredAttributes;
  }

  /**
   * Create a table and sets its properties
   * @return The new table.
   */
  private CSSTable createTable() {
    CSSTable table = new CSSTable();
    // Tables start without a visible title column; generate turns it on only when dotted attribute
    // names switch object type.
    table.setTitleColumnVisible(false);
    return table;
  }

  /**
   * create the Container and Group HtmlRender
   */
  private void createExpandContainers() {
    // Same guard as generate, so this pass runs only when it does.
    if (_Page == null || _Mask == null) {
      return;
    }

    try {
      // One PAAttribute is passed to getAttribute and reassigned each time, so the mask can fill
      // the same instance on every iteration.
      PAAttribute mAttribute = new PAAttribute();
      for (int i = 0; i < _Mask.getNumberOfAttributes(); i++) {
        mAttribute = _Mask.getAttribute(i, mAttribute);
        if (mAttribute == null) {
          continue;
        }

        // get the type
        String vType = (String) mAttribute.getProperty("_DataType");
        // Without a data type an attribute cannot be a container, category or group.
        if (vType == null) {
          continue;
        }
                
        // get Attributes keyword 
        String maskAttrKeyName = mAttribute.getAttributeName();
        // get intl name
        String maskAttrAliasName = mAttribute.getAlias();
        // get ident
        String vIdent = (String) mAttribute.getProperty("_Ident");

        // Each of the four behaviour flags defaults to false when its property is absent.
        Boolean vMutuallyExclusiveObj = (Boolean) mAttribute.getProperty("_MutuallyExclusive");
        boolean vMutuallyExclusive = false;
        if (vMutuallyExclusiveObj != null) {
          vMutuallyExclusive = (boolean) vMutuallyExclusiveObj;
        }

        Boolean vMutuallyInclusiveObj = (Boolean) mAttribute.getProperty("_MutuallyInclusive");
        boolean vMutuallyInclusive = false;
        if (vMutuallyInclusiveObj != null) {
          vMutuallyInclusive = (boolean) vMutuallyInclusiveObj;
        }

        Boolean vSelectFunctionObj = (Boolean) mAttribute.getProperty("_SelectFonction");
        boolean vSelectFunction = false;
        if (vSelectFunctionObj != null) {
          vSelectFunction = (boolean) vSelectFunctionObj;
        }

        Boolean vIgnoreFunctionObj = (Boolean) mAttribute.getProperty("_IgnoreFonction");
        boolean vIgnoreFunction = false;
        if (vIgnoreFunctionObj != null) {
          vIgnoreFunction = (boolean) vIgnoreFunctionObj;
        }
        /**
         * Container
         */
        if (vType.compareTo("Container") == 0) {
          // a container has an Ident, other property exist such as
          // IgnoreFonction, ...

          if (vIdent == null || vIdent.equals("")) continue;

          // Containers need a non-empty ident so generate can find them again by the attribute's
          // _Ident.
          CATOSMHtmlIdentityContainer expand_Container = new CATOSMHtmlIdentityContainer(_Page, maskAttrKeyName,
              maskAttrAliasName, vMutuallyExclusive, vSelectFunction, vIgnoreFunction);

          // The mandatory flag is copied because generate only checks mandatory status on rows.
          expand_Container.setMandatory(mAttribute.isMandatory());

          // The head script is added at most once and only when a container uses one of the three
          // behaviours. The flag is shared with the CfgCategory branch, so whichever script is
          // added first stops the other from being added.
          if (needContainerScript) {
            if (vMutuallyExclusive || vSelectFunction || vIgnoreFunction) {
              _Page.getHead().add(new HtmlJavaScript(CATOSMHtmlIdentityContainer.getScript()));
              needContainerScript = false;
            }
          }

          // Keyed by ident. A later attribute with the same ident replaces the earlier renderer.
          _ExpandContainerTable.put(vIdent, expand_Container);
        }

        else if (vType.compareTo("CfgCategory") == 0) {
          if (vIdent == null || vIdent.equals("")) continue;
          
          String vDefaultValue = mAttribute.getDefaultValue();
          String vTooltip = (String) mAttribute.getProperty("_ToolTip");
          String vStrExpanded = (String) mAttribute.getProperty("_Expanded");
          String vStrHidden = (String) mAttribute.getProperty("_Hidden");
          // Only the exact string "1" counts as true; any other value or a missing property gives
          // false.
          boolean vHidden = (vStrHidden != null) && vStrHidden.equals("1");
          boolean vExpanded = (vStrExpanded != null) && vStrExpanded.equals("1");

          boolean vMandatory = mAttribute.isMandatory();

          Boolean vAppendDescObj = (Boolean) mAttribute.getProperty("_AppendDesc");
          // A missing _AppendDesc property means false.
          boolean vAppendDesc = (vAppendDescObj != null) && vAppendDescObj.booleanValue();

          CATOSMHtmlIdentityCfgCategory vCfgCategory = new CATOSMHtmlIdentityCfgCategory(_Page, maskAttrKeyName, maskAttrAliasName,
              vDefaultValue, vTooltip, vHidden, vExpanded, vMandatory, vMutuallyExclusive, vSelectFunction, vIgnoreFunction, vAppendDesc);

          if (needContainerScript) {
            if (vMutuallyExclusive || vSelectFunction || vIgnoreFunction) {
              _Page.getHead().add(new HtmlJavaScript(CATOSMHtmlIdentityCfgCategory.getScript()));
              needContainerScript = false;
            }
          }

          // Stored by ident so generate can add child rows whose _Father names this category.
          _ExpandContainerTable.put(vIdent, vCfgCategory);
        }
        
       else if ( vType.compareTo("VisibleCategories") == 0 ) {
          
          // The default value lists the selected categories.
          String strSelectedCategories = mAttribute.getDefaultValue();//to get selectedCategories values
          
          String[] vCurrentCategories = null;
          if(strSelectedCategories.length() > 0) {
          // The regex matches one backslash, so "A\B" yields ["A", "B"]. An empty default leaves
          // the array null.
          vCurrentCategories = strSelectedCategories.split("\\\\");
          }                   
          
          String vFather = (String)mAttribute.getProperty("_Father");
          
          // get all authorizedCategories
          Object[] allCategories = mAttribute.getAuthorizedValues().getValues();// get authorized values
          // Keywords come from the help values; a missing list becomes an empty array.
          PAList allKeywords = mAttribute.getHelpValues();
          Object[] vKeyWordArray = ( allKeywords == null ) ? new Object[ 0 ] : allKeywords.getValues(); 
          
          // Receives the shared ident table, which holds the containers and categories created so
          // far.
          CATOSMHtmlVisibleCategories vVisibleCategories = new CATOSMHtmlVisibleCategories( _Page, 
                                                                                            allCategories,
                                                                                            vKeyWordArray,
                                                                                            vCurrentCategories, 
                                                                                            vFather, 
                                                                                            _ExpandContainerTable );
       
          // add for VisibleCategories Script
          String vScript = vVisibleCategories.getScript(); 
          // Unlike the container script, this script is added once for every VisibleCategories
          // attribute.
          _Page.getHead().add( new HtmlJavaScript( vScript ) );
       }
        /**
         * Group
         */
        else if (vType.compareTo("Group") == 0) {

          Boolean vScrollableObj = (Boolean) mAttribute.getProperty("_Scrollable");
          // A missing _Scrollable property means the group is not scrollable.
          boolean vScroll = (vScrollableObj != null) && vScrollableObj.booleanValue();

          // Local commands are read and traced before the ident check, so groups that are skipped
          // still show up in the trace.
          Object commands = mAttribute.getProperty("_LocalCommands");

          htmlTrace.println(" _LocalCommands " + commands);
          htmlTrace.println(" CATOSMHtmlIdentityGroup _MutuallyExclusive Attribute " + vMutuallyExclusive);
          htmlTrace.println(" CATOSMHtmlIdentityGroup _MutuallyInclusive Attribute " + vMutuallyInclusive);
          htmlTrace.println(" CATOSMHtmlIdentityGroup Attribute " + mAttribute.toString());

          // a group has an Ident, other property exist such as
          // IgnoreFonction, ...
          if (vIdent == null || vIdent.equals("")) continue;

          CATOSMHtmlIdentityGroup expand_identity = new CATOSMHtmlIdentityGroup(_Page, maskAttrKeyName, maskAttrAliasName,
              vMutuallyExclusive, vMutuallyInclusive, vScroll);

          // Needs the mask to be a PAMask. A failed cast reaches the catch below and ends this
          // pass, so later containers are not created.
          if (commands != null) expand_identity.setLocalCommands((PAList) commands, ((PAMask) _Mask).getContainer());

          // Stored by ident; generate adds containers whose _Father names a scrollable group into
          // that group.
          _ExpandContainerTable.put(vIdent, expand_identity);
        }
      }
    } catch (Throwable t) {
      // A failure ends only this pass. generate then runs its own pass, and any container not
      // created is simply not found there.
      t.printStackTrace();
    }
  }

  /**
   * generate the Identity Card HTML Rendering from the PAMask
   */
  protected void generate() {
    if ((_Page != null) && (_Mask != null)) {
      // Holds the object-type prefix of the last dotted attribute name, used to split rows into
      // titled tables.
      String vCurrentType = null;
      // Only the mandatory flag is reset; isThereSettingList keeps its value.
      isThereMandatory = false; // Reset variable
      // first, create expand container html render
      createExpandContainers();
      // Collects attributes that are skipped because of their authorized-value type; it becomes
      // ignoredAttributes.
      Vector newIgnored = new Vector();

      try {
        // parse all the attributes

        htmlTrace.println("generate the IdentityCard = " + _Mask.getNumberOfAttributes());

        PAAttribute vMaskAttribute = new PAAttribute();

        for (int i = 0; i < _Mask.getNumberOfAttributes(); i++) {
          vMaskAttribute = _Mask.getAttribute(i, vMaskAttribute);

          htmlTrace.println("  >  _MaskAttribute(" + i + ") = " + vMaskAttribute);

          if (vMaskAttribute == null) {
            continue;
          }
          // Invisible attributes produce no row and no container, and they are not reported as
          // ignored.
          if (vMaskAttribute.isVisible() != true) {
            continue;
          }

          // get the attribute name
          String maskAttrKeyName = vMaskAttribute.getAttributeName();

          htmlTrace.println("maskAttrKeyName = " + maskAttrKeyName);
          if (maskAttrKeyName == null) {
            // Rows need a name; the dotted-name check below depends on it.
            continue;
          }

          // get the type
          String vType = (String) vMaskAttribute.getProperty("_DataType");

          htmlTrace.println("vType = " + vType);
          // Empty defaults let the compareTo chains below run without null checks.
          if (vType == null) vType = "";

          String vSubType = (String) vMaskAttribute.getProperty("_DataTypeAddOn");
          
          htmlTrace.println("_DataTypeAddOn = " + vSubType);
          // Empty default for the subtype, for the same reason.
          if (vSubType == null) vSubType = "";

          Object vAuthValues[] = null;

          // get the authorized values
          PAList mAuthValues = vMaskAttribute.getAuthorizedValues();
          if (mAuthValues != null) {
            vAuthValues = mAuthValues.getValues();
            // An EasyObject authorized-value list excludes the attribute from rendering and
            // reports it to the caller. This check runs before the container check, so container
            // attributes are excluded too.
            if ((vAuthValues != null) && (mAuthValues.getType() == PAList.EasyObject)) {
              newIgnored.addElement(vMaskAttribute);
              continue;
            }
          }

          htmlTrace.println("vAuthValues = " + vAuthValues);
          // if the attr is a kind of container
          if ((vType.compareTo("Container") == 0) || (vType.compareTo("Group") == 0) || (vType.compareTo("CfgCategory") == 0)) {
            // The ident links this attribute to the renderer built in createExpandContainers.
            String vIdent = (String) vMaskAttribute.getProperty("_Ident");

            htmlTrace.println("vIdent = " + vIdent);
            if (vIdent != null && !vIdent.equals("")) {
              // look for the corresponding container and add it to the page
              HtmlContainer comp = (HtmlContainer) _ExpandContainerTable.get(vIdent);
              // Idents whose creation failed or was skipped earlier give null here, and nothing is
              // placed.
              if (comp != null) {
                HtmlContainer vFatherComp = null;
                String vFatherIdent = (String) vMaskAttribute.getProperty("_Father");
                // check Father
                if (vFatherIdent != null) {
                  vFatherComp = (HtmlContainer) _ExpandContainerTable.get(vFatherIdent);
                }
                // If the father is a scrollable group, the container is added into that group;
                // otherwise it goes directly into the card. For example, a container whose _Father
                // names a group with _Scrollable true lands inside that group, while a
                // non-scrollable or unknown father puts it on the card.
                if (vFatherComp == null || !(vFatherComp instanceof CATOSMHtmlIdentityGroup) || !((CATOSMHtmlIdentityGroup) vFatherComp).isScrollable) add(comp);
                else ((CATOSMHtmlIdentityGroup) vFatherComp).addContainer(comp);
              }
            }
            // After a Container or Group, the next plain attribute starts a table below it. After
            // a CfgCategory the current table continues. This runs even when the ident is missing.
            _NeedNewTable = vType.compareTo("CfgCategory") != 0;
          } else {

            // Tables are created lazily when the first plain attribute arrives after a break.
            if (_NeedNewTable) {
              _CurrentTable = createTable();
              _NeedNewTable = false;
              if (_CurrentTable != null) {
                add(_CurrentTable);
              }
            }
            // is the name dotted notation ?
            if (maskAttrKeyName.indexOf(".") != -1) {
              // The prefix before the first dot is the object type, so "Part.Name" gives "Part".
              String vObjectName = maskAttrKeyName.substring(0, maskAttrKeyName.indexOf("."));

              // if this is the first one set the current value
              if (vCurrentType == null) {
                // The first dotted attribute sets the starting type without creating a title.
                vCurrentType = vObjectName;
              }

              // Object Type has changed
              if (vObjectName.equals(vCurrentType) == false) {

                // The data driver is queried on each type change. A null result leaves every row
                // in the same table.
                Vector allTypes = getAllTypes();
                // The split happens only when both the old and the new prefix are known types.
                if (allTypes != null && allTypes.contains(vCurrentType) && allTypes.contains(vObjectName)) {

                  // there is more than one type of object
                  htmlTrace.println("ObjectType changed = " + vObjectName);
                  // there is already a table
                  // insert a new first row for the title
                  _CurrentTable.insertRowAt(0);
                  // create two columns, one for Name another for values
                  _CurrentTable.insertColumnAt(0, 0);
                  // The inserted title row gets two cells to match the name/value layout below,
                  // and the finished type's name goes in the first cell.
                  _CurrentTable.insertColumnAt(0, 1);
                  // set using css style, the first line title
                  _CurrentTable.add(0, 0, vCurrentType);
                  _CurrentTable.setTitleColumnVisible(true);
                  // The finished table gets its title afterwards, while the new table below starts
                  // with its title row.
                  vCurrentType = vObjectName;
                  // add an empty line for lisibility
                  htmlTrace.println("create table with title ");
                  // An empty paragraph separates the two tables.
                  add(new HtmlContainer("P"));
                  // create a nex table
                  _CurrentTable = createTable();
                  add(_CurrentTable);
                  _CurrentTable.setTitleColumnVisible(true);
                  // add first line with the name
                  _CurrentTable.addRow();
                  _CurrentTable.addColumn(vObjectName);
                  // The non-breaking space fills the value cell of the title row.
                  _CurrentTable.addColumn("&nbsp;");
                }
              }
            }
            // CfgOption is rendered even without a table because it goes to its father. Any other
            // type is dropped when no table exists, which happens when a CfgCategory comes before
            // any table.
            if (_CurrentTable != null || (vType.compareTo("CfgOption") == 0)) { // a CfgOption needs no table
              // row of its own
              // add a new row
              HtmlContainer mRowContainer = null;
              // CfgOption takes no row of its own, so mRowContainer stays null for it.
              if (vType.compareTo("CfgOption") != 0) {
                mRowContainer = _CurrentTable.addRow();

              }
              // to create the row
              CATOSMHtmlIdentityRow htmlRender = null;

              // look at the datatype
              if (vType.compareTo("String") == 0) {
                // a standard string
                htmlRender = new CATOSMHtmlIdentityRowString();
              } else if (vType.compareTo("Boolean") == 0) {
                // a boolean
                htmlRender = new CATOSMHtmlIdentityRowCheckBox();
              } else if (vType.compareTo("Date") == 0) {
                // a date
                if (vSubType.compareTo("Milestones") == 0) {
                  // A Date with the Milestones subtype uses the milestone date renderer.
                  htmlRender = new CATOSMHtmlIdentityRowDateWithMS();
                } else {
                  htmlRender = new CATOSMHtmlIdentityRowDate();
                }
              } else if (vType.compareTo("DateWithMS") == 0) {
                htmlRender = new CATOSMHtmlIdentityRowDateWithMS();
              } else if (vType.compareTo("RangeWithMS") == 0) {
                htmlRender = new CATOSMHtmlIdentityRowRangeWithMS();
              } else if (vType.compareTo("DateWithMS") == 0) {
                htmlRender = new CATOSMHtmlIdentityRowDateWithMS();
              } else if (vType.compareTo("RangeWithMS") == 0) {
                htmlRender = new CATOSMHtmlIdentityRowRangeWithMS();
              } else if (vType.compareTo("CfgOption") == 0) {
                htmlRender = new CATOSMHtmlIdentityCfgOption();
              } else if (vAuthValues != null) {
                // Any remaining type that has authorized values becomes a selection. This check
                // comes before List, SettingList, File and the others, so those types show as
                // selections when values exist.
                htmlRender = new CATOSMHtmlIdentityRowSelection();
              } else if (vType.compareTo("List") == 0) {
                htmlRender = new CATOSMHtmlIdentityRowList();
              } else if (vType.compareTo("SettingList") == 0) {
                htmlRender = new CATOSMHtmlIdentityRowSettingList();
                // Tells callers of isThereSettingList that the card holds a setting list.
                isThereSettingList = true;
              } else if (vType.compareTo("File") == 0)
                htmlRender = new CATOSMHtmlIdentityRowFile();
              else if( vType.compareTo("FileDL") == 0) {
                  htmlRender = new CATOSMHtmlIdentityRowFileDL();
              } else if (vType.compareTo("Time") == 0) {
                htmlRender = new CATOSMHtmlIdentityRowTime();
              } else if (vType.startsWith("SpinBox:")) {
                // "SpinBox:" is eight characters, so the renderer receives everything after the
                // prefix as its range text.
                String range = vType.substring(8);
                htmlRender = new CATOSMHtmlIdentityRowSpinBox(range);
              } else if (vType.startsWith("Object:")) {
                // "Object:" is seven characters; the rest names the object type the row accepts.
                htmlRender = new CATOSMHtmlIdentityRowPasteObject();
                ((CATOSMHtmlIdentityRowPasteObject)htmlRender).setObjectType(vType.substring(7));
              } else if (vSubType.compareTo("Milestones") == 0) {
                // An unmatched type with the Milestones subtype still gets the
                // range-with-milestones renderer.
                htmlRender = new CATOSMHtmlIdentityRowRangeWithMS();
              } else {
                // base simple string 
                htmlRender = new CATOSMHtmlIdentityRowString();
              }
              
              
              // set the data
              htmlRender.setAttribute(vMaskAttribute);
              if (_Page != null) htmlRender.setPage(_Page);
              if (_Form != null) htmlRender.setForm(_Form);
              if (parameters != null) htmlRender.setParameters(parameters);
              // Query mode is always pushed, while readOnly below is pushed only when true.
              htmlRender.setIsQueryMode(queryMode);
              if (readOnly) htmlRender.setReadOnly(readOnly);
              // a row has two components
              // first is the name

              String vFatherIdent = (String) vMaskAttribute.getProperty("_Father");
              htmlTrace.println("vFatherIdent = " + vFatherIdent);
              // An empty father and the literal "None" both mean the row belongs to the table.
              if (vFatherIdent != null && !vFatherIdent.equals("") && !vFatherIdent.equals("None")) {
                // The father's renderer must be a composite row. An unknown ident drops the row
                // silently, and a renderer of another kind fails the cast and ends generation
                // through the catch below.
                CATOSMHtmlIdentityCompositeRow compositeRow = (CATOSMHtmlIdentityCompositeRow) _ExpandContainerTable.get(vFatherIdent);
                if (compositeRow != null) {
                  compositeRow.add(htmlRender);
                }
              } else {
                // A row with no alias gets one cell, and the row's CLASS attribute is removed. A
                // row with an alias gets a 40% name cell and a 60% value cell.
                if (htmlRender.getAlias() == null) {
                  mRowContainer.removeAttribute("CLASS");
                  HtmlContainer col = _CurrentTable.addColumn(htmlRender.getInter());
                  col.addAttribute("COLSPAN", "0");
                } else {
                  // first column is the keyword name
                  _CurrentTable.addColumn(htmlRender.getAlias()).addAttribute("WIDTH", "40%");
                  // the second is the intl value name
                  _CurrentTable.addColumn(htmlRender.getInter()).addAttribute("WIDTH", "60%");
                }
              }

              // Rows placed under a father also count toward isThereMandatory.
              if (htmlRender.isMandatory()) {
                isThereMandatory = true;
              }
            }
          }
        }
      } catch (Throwable t) {

        // A failure stops the walk, but the rows and ignored attributes collected so far are kept.
        t.printStackTrace();
      }
      // The array is rebuilt on every successful guard pass, so it reflects only this generate.
      ignoredAttributes = new PAAttribute[newIgnored.size()];
      newIgnored.copyInto(ignoredAttributes);
    }
  }

  /**
   * Add a message to the table
   */
  public void addMessage(String message) {
    if (message == null) {
      return;
    }

    // Each message gets its own single-cell table.
    _CurrentTable = createTable();
    if (_CurrentTable != null) {
      add(_CurrentTable);
      // add a new row
      _CurrentTable.addRow();
      // the only column is the message
      _CurrentTable.addColumn(message);
    }

    // next drawing should create a new table
    _NeedNewTable = true;
  }

  /**
   * Add a result message to the table
   */
  public void addMessage(PAResult result) {
    // Delegates with no details, so the long message is shown if present.
    addMessage(result, null);
  }

  /**
   * Add a result message to the table
   */
  public void addMessage(PAResult result, String details) {
    // A null result adds nothing and leaves _NeedNewTable unchanged.
    if (result == null) {
      return;
    }

    _CurrentTable = createTable();
    if (_CurrentTable != null) {
      add(_CurrentTable);
      // add a new row
      _CurrentTable.addRow();

      // first test that a simple short message exist
      String vShortResult = result.getShortMessage();

      // create a backbone for different style
      HtmlContainer mRowContainer = new HtmlContainer("A");
      // This header2 anchor becomes the column content only when a short message exists; otherwise
      // the new table keeps an empty row.
      mRowContainer.addAttribute("CLASS", "header2");

      // first place the short message
      if (vShortResult != null) {
        // css format for the error type (ok/ko)
        HtmlContainer mShortCol = _CurrentTable.addColumn(mRowContainer);
        // The line break puts the status image and the text below the header anchor.
        mShortCol.add(new HtmlComponent("BR"));

        HtmlContainer mShortContainer = new HtmlContainer();
        mShortContainer.add("&nbsp;");
        mShortCol.add(mShortContainer);
        // The image source is chosen from the result's error code just below.
        CSSImg vImage = new CSSImg(" ", "TitleImage");
        mShortCol.add(vImage);
        // Error code 0 shows the OK image and -2 the warning image; any other code, for example
        // -1, shows the KO image.
        if (result.getError() == 0) {
          vImage.setSrc("Resources/ResultOK.gif");
        } else if (result.getError() == -2) {
          vImage.setSrc("Resources/ResultWarning.gif");
        } else vImage.setSrc("Resources/ResultKO.gif");

        HtmlContainer mShortMessage = new HtmlContainer("A");
        mShortMessage.addAttribute("CLASS", "header2");

        mShortMessage.add("&nbsp;" + vShortResult);
        mShortCol.add(mShortMessage);

        // the details or the long message follow the short one
        String vLongResult = result.getLongMessage();

        // Details given by the caller take precedence over the result's long message.
        if (details != null) {
          HtmlContainer longCol = new HtmlContainer("BLOCKQUOTE");
          mShortCol.add(longCol);
          // add the string
          longCol.add(details);

        } else if (vLongResult != null) {
          HtmlContainer longCol = new HtmlContainer("BLOCKQUOTE");
          mShortCol.add(longCol);
          // add the string

          if (vLongResult.indexOf("<CommitImage>") != -1) {
            // we need to replace the image tag
            CSSImg vRevCommitImage = new CSSImg(" ", "TitleImage");
            // Every commit tag in the long message is replaced by this image.
            vRevCommitImage.setSrc("Resources/ToggleTranspOpaque_VT.gif");
            String longMessageWithoutCommitTag = vLongResult;
            String theTemplate = new String("<CommitImage>");

            // The image is used in its rendered string form so it can be spliced into the message
            // text.
            String theRevCommitTag = vRevCommitImage.toString();
            int i = 0;
            int k;
            StringBuffer result2 = new StringBuffer();

            // Copies the text between tags, then the image, and jumps past the 13-character tag.
            // "a<CommitImage>b" becomes "a", then the image, then "b".
            while ((k = longMessageWithoutCommitTag.indexOf(theTemplate, i)) >= 0) {
              result2.append(longMessageWithoutCommitTag.substring(i, k));
              result2.append(theRevCommitTag);
              i = k + theTemplate.length();
            }
            // Appends the text after the last tag, which is empty when the message ends with a
            // tag.
            result2.append(longMessageWithoutCommitTag.substring(i));
            longMessageWithoutCommitTag = result2.toString();
            vLongResult = longMessageWithoutCommitTag;

          }

          // The long message sits in a BLOCKQUOTE inside the short-message cell.
          longCol.add(vLongResult);
        }
      }
    }

    // next drawing should create a new table
    _NeedNewTable = true;
  }

  /**
   * Add a result message to the table
   */
  public void addMessage(PAResult[] aResult) {

    if (aResult == null) {
      return;
    }

    // Each result gets its own table, in array order; null elements add nothing.
    for (int i = 0; i < aResult.length; i++) {
      addMessage(aResult[i]);
    }
  }

  /**
   * Pushed into row renderers only when true, and must be set before setMask to affect them.
   */
  private boolean readOnly = false; // to know if the identity card is in write mode or in read only mode

  /**
   * Set the readOnly mode.
   * 
   * @param newReadOnly
   */
  public void setReadOnly(boolean newReadOnly) {
    readOnly = newReadOnly;
  }

  /**
   * Returns the names of all types reported by the data driver registered under the fixed name
   * below, or null when that driver is missing, not running or the query throws.
   */
  private Vector getAllTypes() {
    // read only CATIA/ENOVIA-Classic VPM
    CDriver vdriver1 = ((DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory")).getCDriver("Classic VPM1");

    // check the driver state
    if (vdriver1 == null || vdriver1.getState() == CDriver.NON_RUNNING) {
      return null;

    }
    Vector types = new Vector();
    DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

    returnValue physicalObjectId;
    try {
      // A thrown error is only traced, and null makes generate skip the type split.
      physicalObjectId = ddm.getAllTypeFor("Classic VPM1", null);

    } catch (Throwable t) {
      htmlTrace.println(" An error occured during getAllTypes with Vpm1 Server");
      return null;
    }
    PELeaf[] tab = physicalObjectId.getReturnValues();

    for (int i = 0; i < tab.length; i++) {
      // Each leaf's name becomes one entry that generate checks with contains.
      types.addElement((tab[i]).getName());
    }

    return types;
  }
}
