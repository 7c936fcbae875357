/*
 * Builds an HTML view, either for display or for editing, of the attributes described by a mask.
 * setMask stores the mask and runs generate, which returns early unless both a page and a mask are
 * set, so the mask constructor sets page and form before it. generate first calls
 * createExpandContainers, which builds composite blocks keyed by their _Ident property. It then
 * walks the visible attributes: plain ones become typed rows placed either in the current CSS
 * table or inside their _Father composite, and each composite is added to the card where its own
 * attribute appears. The addMessage methods append result tables, and getAllTypes asks the data
 * driver layer for the object type names that decide where tables are split.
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

/** CATOSMHtmlIdentityCard is an "Identity Card" display and edition Web component */
public class CATOSMHtmlIdentityCard extends HtmlContainer
{
    /** Trace for debuging */
    private static Trace htmlTrace = Trace.getInstance("CATOSMHtmlIdentityCard");

    /** Current page */
    private CSSPage _Page = null;

    /** Current mask description */
    private PAMaskIF _Mask = null;

    /** Current form */
    private HtmlForm _Form = null;

    /** Hashtable of composite objects (containers, groups, categories)*/
    private Hashtable _ExpandContainerTable = null;

    /** If we need to create a new table */
    private boolean _NeedNewTable = true;

    /** True if there are mandatory fields */
    private boolean isThereMandatory = false;

    /** True if there is a setting list row */
    private boolean isThereSettingList = false;

    /** True if we are building a query page */
    private boolean queryMode = false;

    /** if we need to add the container script */
    private boolean needContainerScript = true;

    /**
     * Table that receives plain rows not owned by a composite; generate and every addMessage
     * overload replace it, and _NeedNewTable decides when generate starts a new one.
     */
    private CSSTable _CurrentTable = null;

    /** Current parameters */
    private String parameters = null;

    /** list of ignored attributes*/
    private PAAttribute [] ignoredAttributes = null;

    /**
     * Runs the whole build at once: the chained constructors set the page and then the form, and
     * only after that does setMask call generate, which needs the page to be set.
     */
    public CATOSMHtmlIdentityCard(CSSPage iPage, HtmlForm iForm,
                                  PAMaskIF iMask)
    {
        this(iPage, iForm);
        setMask(iMask);
    }

    /**
     * Leaves the mask unset, so nothing is generated until setMask is called.
     */
    public CATOSMHtmlIdentityCard(CSSPage iPage, HtmlForm iForm)
    {
        this(iPage);
        setForm(iForm);
    }

    /**
     * A form can still be given later through setForm, but only rows generated after that call
     * receive it.
     */
    public CATOSMHtmlIdentityCard(CSSPage iPage)
    {
        this();
        setPage(iPage);
    }

    /**
     * The card is a "P" container; the composite table must exist before any generate or removeAll
     * call, because both use it without a null check.
     */
    public CATOSMHtmlIdentityCard()
    {
        super("P");
        _ExpandContainerTable = new Hashtable();
    }

    /** Remove all containe + TableContainer + Column + MaskRow */
    public void removeAll()
    {
        // Clears the rendered children and the composite lookup, and forces the next plain row to
        // open a fresh table; generate appends to whatever is already there, so call this before
        // rebuilding with another mask.
        removeAllComponents();
        _ExpandContainerTable.clear();
        _NeedNewTable  = true;
    }

    /** To set the Query mode
     *  @param iQueryMode The query mode
     */
    public void setQueryMode(boolean iQueryMode)
    {
      queryMode = iQueryMode;
    }

    public boolean isQueryMode()
    {
        return queryMode;
    }

    /** To know id there are mandatory fields
     *  @return The true if there are mandatory fields
    **/
    public boolean isThereMandatory ()
    {
      return isThereMandatory;
    }

    public boolean isThereSettingList ()
    {
      return isThereSettingList;
    }

    /** To set the Page
     *  @param iPage The page
     */
    public void setPage(CSSPage iPage)
    {
      _Page = iPage;
    }

    /** To set the Form
     *  @param iForm The form
     */
    public void setForm(HtmlForm iForm)
    {
      _Form = iForm;
    }

    /** To set the mask
     *  @param iMask The current mask to display
     *  @return the ignored attributes
     */
    public PAAttribute [] setMask(PAMaskIF iMask)
    {
      // Same as the two-argument form with no tooltip context, so rows get no parameters from this
      // call.
      return setMask(iMask, null);
    }

    /** To set the mask
    *  @param iMask The current mask to display
    *  @param iToolTipURLContext optional parameters given to each row
    *  @return the ignored attributes
    */
    public PAAttribute [] setMask(PAMaskIF iMask, String iToolTipURLContext)
    {
      // Parameters and mask are stored before generate runs because generate reads both fields;
      // the array returned is the one generate has just rebuilt.
      parameters = iToolTipURLContext;
      _Mask = iMask;
      generate();
      return ignoredAttributes;
    }

    /**
     * Every table built here starts with its title column hidden; generate turns it on only when
     * it splits tables by object type.
     */
    private CSSTable createTable()
    {
        CSSTable vTable = new CSSTable();
        vTable.setTitleColumnVisible(false);

        return vTable;
    }

    /** Create the expand container html component */
    private void createExpandContainers()
    {
        // Same guard as generate; without a page, no composite could register its script in the
        // page head.
        if ( (_Page == null) || (_Mask == null))
        {
            return;
        }

        try
        {
            // The same PAAttribute is passed back to getAttribute on each pass and the returned
            // one is kept, so no reference to it may be held across iterations.
            PAAttribute vMaskAttribute = new PAAttribute();
            for (int i = 0; i < _Mask.getNumberOfAttributes(); i++)
            {
                CATOSMHtmlIdentityContainer vCont = null;
                vMaskAttribute = _Mask.getAttribute(i, vMaskAttribute);
                if (vMaskAttribute != null)
                {
                    // Attributes with no _DataType are skipped here; only the Container,
                    // CfgCategory and Group types create composites.
                    String vType = (String) vMaskAttribute.getProperty("_DataType");
                    if (vType != null)
                    {
                        String maskAttrKeyName = vMaskAttribute.getAttributeName();
                        String vLabel = vMaskAttribute.getAlias();
                        String vIdent = (String) vMaskAttribute.getProperty("_Ident");

                        // Each boolean property may be absent, and an absent one counts as false.
                        Boolean ibmutuallyExclusive = (Boolean) vMaskAttribute.getProperty("_MutuallyExclusive");
                        boolean mutuallyExclusive = false;
                        if(ibmutuallyExclusive != null)
                            mutuallyExclusive = ibmutuallyExclusive.booleanValue();

                        Boolean ibmutuallyInclusive = (Boolean) vMaskAttribute.getProperty("_MutuallyInclusive");
                        boolean mutuallyInclusive = false;
                        if(ibmutuallyInclusive != null)
                            mutuallyInclusive = ibmutuallyInclusive.booleanValue();

                        Boolean ibselectFunction = (Boolean) vMaskAttribute.getProperty("_SelectFonction");
                        boolean selectFunction = false;
                        if(ibselectFunction != null)
                            selectFunction = ibselectFunction.booleanValue();

                        Boolean ibignoreFunction = (Boolean) vMaskAttribute.getProperty("_IgnoreFonction");
                        boolean ignoreFunction = false;
                        if(ibignoreFunction != null)
                            ignoreFunction = ibignoreFunction.booleanValue();

                        // Composites are stored by _Ident; an empty or missing ident creates
                        // nothing, so plain rows naming that ident as father are not attached
                        // later.
                        if ( vType.compareTo("Container") == 0)
                        {
                            if ((vIdent != null) && (!vIdent.equals("")))
                            {
                                vCont = new CATOSMHtmlIdentityContainer(_Page,maskAttrKeyName,vLabel,mutuallyExclusive,selectFunction,ignoreFunction);
                                vCont.setMandatory(vMaskAttribute.isMandatory());
                                // The composite helper script goes into the page head at most once
                                // per card. The first Container or CfgCategory that is mutually
                                // exclusive, or has a select or ignore function, adds it and
                                // clears the flag.
                                if(needContainerScript)
                                {
                                  if(mutuallyExclusive || selectFunction || ignoreFunction)
                                  {
                                    _Page.getHead().add(new HtmlJavaScript(CATOSMHtmlIdentityContainer.getScript()));
                                    needContainerScript = false;
                                  }
                                }
                                // A duplicate _Ident replaces the earlier composite in the table,
                                // so later rows and the later add step both see only the last one.
                                _ExpandContainerTable.put(vIdent, vCont);
                            }
                        }
                        else if ( vType.compareTo("CfgCategory") == 0)
                        {
                            if ((vIdent != null) && (!vIdent.equals("")))
                            {
                                String vDefaultOption = vMaskAttribute.getDefaultValue();
                                String vToolTip = (String) vMaskAttribute.getProperty("_ToolTip");

                                String vExpandedStr = (String) vMaskAttribute.getProperty("_Expanded");
                                // Only the exact string "1" means expanded; a null or any other
                                // value leaves the category collapsed.
                                boolean expanded = ((vExpandedStr != null) && (vExpandedStr.equals("1"))) ? true : false;

                                boolean mandatory = vMaskAttribute.isMandatory();

                                CATOSMHtmlIdentityCfgCategory vCat = new CATOSMHtmlIdentityCfgCategory(_Page, maskAttrKeyName,vLabel, vDefaultOption, vToolTip, expanded, mandatory,mutuallyExclusive,selectFunction,ignoreFunction);

                                if(needContainerScript)
                                {
                                  if(mutuallyExclusive || selectFunction || ignoreFunction)
                                  {
                                    _Page.getHead().add(new HtmlJavaScript(CATOSMHtmlIdentityCfgCategory.getScript()));
                                    needContainerScript = false;
                                  }
                                }
                                _ExpandContainerTable.put(vIdent, vCat);
                            }
                        }
                        else if ( vType.compareTo("Group") == 0)
                        {
                            // Local commands are passed on only when present. The cast assumes the
                            // mask is a PAMask so its container can be handed to the group.
                            Object vLocalCommands = vMaskAttribute.getProperty("_LocalCommands");
                            htmlTrace.println( " _LocalCommands "+vLocalCommands );
                            htmlTrace.println( " CATOSMHtmlIdentityGroup _MutuallyExclusive Attribute " + mutuallyExclusive );
                            htmlTrace.println( " CATOSMHtmlIdentityGroup _MutuallyInclusive Attribute "+ mutuallyInclusive );
                            htmlTrace.println( " CATOSMHtmlIdentityGroup Attribute "+ vMaskAttribute.toString() );
                            if ((vIdent != null) && (!vIdent.equals("")))
                            {
                                CATOSMHtmlIdentityGroup vgroup = new CATOSMHtmlIdentityGroup(_Page, maskAttrKeyName,vLabel,mutuallyExclusive,mutuallyInclusive);
                                // The _LocalCommands value is cast to PAList when it is set on the
                                // group.
                                if(vLocalCommands != null)
                                   vgroup.setLocalCommands((PAList)vLocalCommands, ((PAMask)_Mask).getContainer());
                                _ExpandContainerTable.put(vIdent, vgroup);
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
          // Any failure stops the scan; composites created before it remain in the table and
          // generate continues with them.
          e.printStackTrace();
        }
    }

    /** Generate the identity card. */
    protected void generate()
    {
        // A card without page or mask renders nothing, and ignoredAttributes keeps its previous
        // value.
        if ( (_Page == null) || (_Mask == null))
        {
        	return;
        }

        String ObjectType = null;
        // The mandatory flag is reset on each build, but the setting-list flag is only ever set to
        // true.
        isThereMandatory = false;

        // Composites must exist before the row pass, because rows look up their father and
        // composite attributes look up their block in _ExpandContainerTable.
        createExpandContainers();
        // Collects attributes left out because their authorized value list has type 20; it becomes
        // ignoredAttributes at the end.
        Vector ignoredAttr = new Vector();
        try {

            htmlTrace.println( "generate the IdentityCard = " + _Mask.getNumberOfAttributes() );

            // Tracks the object type prefix of plain attribute names; it starts at the first
            // prefix seen and changes only when the tables are split.
            PAAttribute vMaskAttribute = new PAAttribute();
            for (int i = 0; i < _Mask.getNumberOfAttributes(); i++)
            {
                vMaskAttribute = _Mask.getAttribute(i, vMaskAttribute);

		        htmlTrace.println( "  >  _MaskAttribute("+i+") = "+vMaskAttribute );

                // Hidden or null attributes are skipped completely: no row, no composite
                // placement, and no change to the table flag.
                if ( (vMaskAttribute != null) && (vMaskAttribute.isVisible()))
                {
                    String maskAttrKeyName = vMaskAttribute.getAttributeName();
                   	htmlTrace.println( "maskAttrKeyName = " + maskAttrKeyName );
                    if ( maskAttrKeyName != null)
                    {
                        String vType = (String) vMaskAttribute.getProperty("_DataType");
                    	htmlTrace.println( "vType = " + vType );
                        // A missing _DataType becomes "", which is not a composite type, so the
                        // attribute becomes a plain row and, without authorized values or add-on,
                        // ends as a string row.
                        if (vType == null)
                        {
                            vType = "";
                        }
                        String vDataTypeAddOn = (String) vMaskAttribute.getProperty("_DataTypeAddOn");
                    	htmlTrace.println( "_DataTypeAddOn = " + vDataTypeAddOn );
                        if (vDataTypeAddOn == null)
                        {
                            vDataTypeAddOn = "";
                        }
                        // attributes whose authorized values are of list type 20 are not displayed
                        Object[] vAuthValues = null;
                        PAList vAuthList = vMaskAttribute.getAuthorizedValues();
                        // vAuthValues is assigned inside the condition. It stays set when the list
                        // has values but another type, and later drives the selection branch. For
                        // type 20 the attribute is recorded as ignored and skipped.
                        if((vAuthList!=null)&&((vAuthValues = vAuthList.getValues())!=null)&&(vAuthList.getType()==20)){
                           ignoredAttr.addElement(vMaskAttribute);
                           continue;
                       }
                       htmlTrace.println( "vAuthValues = " + vAuthValues );

                        // Everything except the three composite types goes through the row path;
                        // composites only take their place in the card.
                        if (!((vType.compareTo("Container") == 0)
                              || (vType.compareTo("Group") == 0) || (vType.compareTo("CfgCategory") == 0)))
                        {
                            // A table is created lazily, on the first plain row after a start, a
                            // message, or a Container or Group.
                            if ( _NeedNewTable)
                            {
                                _CurrentTable = createTable();
                                _NeedNewTable = false;
                                if ( _CurrentTable != null)
                                {
                                    add(_CurrentTable);
                                }
                            }

                            //In case attribute name contains the Object Type name:
                            //e.g. Base.Part.Name
                            //So we have to check if we need to add a new column with the Object type in case of
                            //we have several Object types
                            if (maskAttrKeyName.indexOf(".") != -1)
                            {
                                // Worked example: "Base.Part.Name" gives the prefix "Base"; a name
                                // without a dot never takes part in the table split.
                                String ObjectTypeInMask = maskAttrKeyName.substring(0, maskAttrKeyName.indexOf("."));

                                if (ObjectType == null)
                                    ObjectType = ObjectTypeInMask;

                                // Example: after "Base.Part.Name", the name "Doc.File.Name" gives
                                // "Doc", which differs from "Base". If getAllTypes returns null or
                                // lacks either type, no split happens and ObjectType stays "Base",
                                // so each later "Doc" name repeats this check.
                                if ( ! ObjectTypeInMask.equals(ObjectType)) // Check if the Object Type has changed
                                {
                                    Vector    alltypes = getAllTypes();

                                    if (alltypes != null)
                                        // We have several Object Type we need to add a column to introduce the Object Type
                                        // Caution, this will only work if the Object type column is at first position
                                        if (   (alltypes.contains(ObjectType) )
                                               && (alltypes.contains(ObjectTypeInMask) ))
                                           {
                                              htmlTrace.println( "ObjectType changed = " + ObjectTypeInMask );

                                              // Turns the finished table into a titled one: a new
                                              // first row is inserted with two new cells, and the
                                              // old type name goes in the first of them.
                                              _CurrentTable.insertRowAt(0);
                                              _CurrentTable.insertColumnAt(0, 0);
                                              _CurrentTable.insertColumnAt(0, 1);
                                              _CurrentTable.add(0, 0, ObjectType);
                                              _CurrentTable.setTitleColumnVisible(true);

                                              ObjectType = ObjectTypeInMask;

                                              //NEW TABLE
                                              htmlTrace.println( "create table with title " );
                                              // A "P" separator and a new titled table follow,
                                              // whose header row shows the new type and a blank
                                              // cell. Rows for the new type then go into this
                                              // table.
                                              add(new HtmlContainer("P"));
                                              _CurrentTable = createTable();
                                              add(_CurrentTable);
                                              _CurrentTable.setTitleColumnVisible(true);
                                              _CurrentTable.addRow();
                                              _CurrentTable.addColumn(ObjectTypeInMask);
                                              _CurrentTable.addColumn("&nbsp;");
                                           }
                                }
                            }
                            // CfgOption attributes go on even without a current table, because
                            // they get no table row (vRow stays null) and are meant for a
                            // composite.
                            if ((_CurrentTable != null)||(vType.compareTo("CfgOption") == 0))
                            {
                                HtmlContainer vRow = null;
                                if (vType.compareTo("CfgOption") != 0)
                                {
                                    vRow = _CurrentTable.addRow();
                                }
                                CATOSMHtmlIdentityRow vRowHt = null;

                                // The order of checks matters: String, Boolean, the date and range
                                // types, and CfgOption are chosen before authorized values. A
                                // "List" or untyped attribute with values becomes a selection row,
                                // while a "String" one with values stays a string row.
                                if (vType.compareTo("String") == 0)
                                {
                                    // String
                                    vRowHt = new CATOSMHtmlIdentityRowString();
                                }
                                else if (vType.compareTo("Boolean") == 0)
                                {
                                    // True / False
                                    vRowHt = new CATOSMHtmlIdentityRowCheckBox();
                                }
                                else if (vType.compareTo("Date") == 0)
                                {
                                    // A Date with the "Milestones" add-on gets the same row class
                                    // as the DateWithMS type.
                                    if (vDataTypeAddOn.compareTo("Milestones") == 0)
                                    {
                                        vRowHt = new CATOSMHtmlIdentityRowDateWithMS();
                                    }
                                    else
                                    {
                                        vRowHt = new CATOSMHtmlIdentityRowDate();
                                    }
                                }
                                else if (vType.compareTo("DateWithMS") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowDateWithMS();
                                }
                                else if (vType.compareTo("RangeWithMS") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowRangeWithMS();
                                }
                                else if (vType.compareTo("DateWithMS") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowDateWithMS();
                                }
                                else if (vType.compareTo("RangeWithMS") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowRangeWithMS();
                                }
                                else if (vType.compareTo("CfgOption") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityCfgOption();
                                }
                                else if (vAuthValues != null)
                                {
                                    // Selection
                                    vRowHt = new CATOSMHtmlIdentityRowSelection();
                                }
                                else if (vType.compareTo("List") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowList();
                                }
                                else if (vType.compareTo("SettingList") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowSettingList();
                                    // Sets the flag read by isThereSettingList; generate never
                                    // resets it.
                                    isThereSettingList = true;
                                }
                                else if (vType.compareTo("File") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowFile();
                                }
                                else if (vType.compareTo("FileDL") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowFileDL();
                                }
                                else if (vType.compareTo("Time") == 0)
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowTime();
                                }
                                else if (vType.startsWith("SpinBox:"))
                                {
                                  // The text after the prefix is passed on: "SpinBox:" is 8
                                  // characters, so "SpinBox:5" gives "5".
                                  vRowHt = new CATOSMHtmlIdentityRowSpinBox(vType.substring(8));
                                }
                                else if (vType.startsWith("Object:"))
                                {
                                  // "Object:" is 7 characters, so "Object:Part" sets the object
                                  // type "Part" on the paste row.
                                  vRowHt = new CATOSMHtmlIdentityRowPasteObject();
                                  ((CATOSMHtmlIdentityRowPasteObject) vRowHt).setObjectType(vType.substring(7));
                                }
                                else if (vDataTypeAddOn.compareTo("Milestones") == 0)
                                {
                                    // Only reached when no type test above matched, so the
                                    // "Milestones" add-on on an unknown type gives a range row.
                                    vRowHt = new CATOSMHtmlIdentityRowRangeWithMS();
                                }
                                else
                                {
                                    vRowHt = new CATOSMHtmlIdentityRowString();
                                }

                                // Each row is set up in full before it is placed: attribute, page,
                                // form, tooltip parameters and query mode. Read-only is passed
                                // only when true, so a row keeps its own default otherwise.
                                vRowHt.setAttribute(vMaskAttribute);
                                if (_Page != null)
                                {
                                    vRowHt.setPage(_Page);
                                }
                                if (_Form != null)
                                {
                                    vRowHt.setForm(_Form);
                                }
                                if (parameters!=null) {
                                  vRowHt.setParameters(parameters);
                                }
                                vRowHt.setIsQueryMode(queryMode);
                                if (this.readOnly) {
                                    vRowHt.setReadOnly(this.readOnly);
                                }

                                // Rows naming a father go into that composite instead of the
                                // table, even though a table row was already added for them.
                                String vFatherIdent = (String) vMaskAttribute.getProperty("_Father");
                                htmlTrace.println("vFatherIdent = " + vFatherIdent);

                                // An empty father and the literal "None" both mean the row belongs
                                // to the current table.
                                if ((vFatherIdent != null) && (!vFatherIdent.equals("")) && (!vFatherIdent.equals("None")))
                                {
                                    CATOSMHtmlIdentityCompositeRow vContainer = null;
                                    vContainer = (CATOSMHtmlIdentityCompositeRow) _ExpandContainerTable.get(vFatherIdent);
                                    // A father ident with no composite leaves the row built but
                                    // not attached to the card.
                                    if (vContainer != null)
                                    {
                                        vContainer.add(vRowHt);
                                    }
                                }
                                else
                                {
                                    // A row with no alias has no label: the table row loses its
                                    // CLASS attribute and gets one cell holding the input, with
                                    // COLSPAN set to "0".
                                    if (vRowHt.getAlias() == null)
                                    {
                                        vRow.removeAttribute("CLASS");
                                        HtmlContainer column = _CurrentTable.addColumn(vRowHt.getInter());
                                        column.addAttribute("COLSPAN", "0");
                                    }
                                    else
                                    {
                                        // A labelled row is split into a label cell at 40% width
                                        // and an input cell at 60%.
                                        _CurrentTable.addColumn(vRowHt.getAlias()).addAttribute("WIDTH", "40%");
                                        _CurrentTable.addColumn(vRowHt.getInter()).addAttribute("WIDTH", "60%");
                                    }
                                }
                                // Mandatory rows inside composites count too, so callers can
                                // decide from isThereMandatory whether to show a mandatory-field
                                // note.
                                if (vRowHt.isMandatory())
                                {
                                    isThereMandatory = true;
                                }
                            }
                        }
                        else
                        {
                            // Composite attributes only place their prebuilt block; the block
                            // holds its child rows whether those rows come before or after it in
                            // the mask.
                            String vIdent = (String) vMaskAttribute.getProperty("_Ident");
                            htmlTrace.println("vIdent = " + vIdent);

                            if ((vIdent != null) && (!vIdent.equals("")))
                            {
                                // The block is added at the point where its attribute appears, so
                                // composites keep mask order among the tables.
                                HtmlContainer vExpCont = (HtmlContainer) _ExpandContainerTable.get(vIdent);
                                if (vExpCont != null)
                                {
                                    add(vExpCont);
                                }
                            }

                            // After a CfgCategory, later plain rows keep using the current table;
                            // after a Container or Group a fresh table is opened, so rows after
                            // the block render below it.
                            if (vType.compareTo("CfgCategory") == 0)
                            {
                                _NeedNewTable = false;
                            }
                            else
                            {
                                _NeedNewTable = true;
                            }
                        }
                    }
                }
            }
		} catch (Throwable e) {
			// A failure stops the row pass, but the ignored list built so far is still published
			// below.
			e.printStackTrace();
		}
        // Rebuilt on each successful generate; an empty array, not null, when nothing was ignored.
        ignoredAttributes = new PAAttribute[ignoredAttr.size()];
        ignoredAttr.copyInto(ignoredAttributes);
    }

    /** To add a message result
     *  @param iMessage The message to display
     */
    public void addMessage(String iMessage)
    {
    	if ( iMessage != null)
        {
            // Each message gets its own one-cell table added after the current content.
            _CurrentTable = createTable();
            if ( _CurrentTable != null)
            {
                add(_CurrentTable);
                _CurrentTable.addRow();
                _CurrentTable.addColumn(iMessage);
            }
            // Forces the next generated plain row into a new table, so it does not land in the
            // message table.
            _NeedNewTable = true;
        }
    }

    /** To add a message result
     *  @param iResult The result to display
     */
    public void addMessage(PAResult iResult)
    {
      // Shows the result's long message, if any, since no detailed text is given.
      addMessage(iResult, null);
    }

    /** To add a message result
     *  @param iResult The result to display
     *  @param iDetailedMessage An optional message shown instead of the long message
     */
    public void addMessage(PAResult iResult, String iDetailedMessage)
    {
    	if ( iResult != null)
        {
            // A null result adds nothing and leaves the table state as it was.
            _CurrentTable = createTable();
            if ( _CurrentTable != null)
            {
                add(_CurrentTable);
                _CurrentTable.addRow();

                // Without a short message the table keeps one empty row: no icon, and no long or
                // detailed text either.
                String vShortMessage = iResult.getShortMessage();
                if ( vShortMessage != null)
                {
                    HtmlContainer vContainer = new HtmlContainer("A");
                    vContainer.addAttribute("CLASS", "header2");

                    HtmlContainer column= _CurrentTable.addColumn(vContainer);
                    column.add(new HtmlComponent("BR"));
                    HtmlContainer spaceCont = new HtmlContainer();
                    spaceCont.add("&nbsp;");
                    column.add(spaceCont);

                    CSSImg imgS = new CSSImg(" ","TitleImage");
                    column.add(imgS);
                    // The icon reflects the error code: 0 shows the OK image, -2 the warning
                    // image, and any other value the failure image.
                    if ( iResult.getError() == 0)
                    {
                        imgS.setSrc("Resources/ResultOK.gif");
                    }
                    else
                    {
                        if ( iResult.getError() == -2)
                            imgS.setSrc("Resources/ResultWarning.gif");
                        else
                            imgS.setSrc("Resources/ResultKO.gif");
                    }

                    HtmlContainer vContainerShort = new HtmlContainer("A");
                    vContainerShort.addAttribute("CLASS", "header2");
                    vContainerShort.add("&nbsp;" + vShortMessage);
                    column.add(vContainerShort);

                    String vLongMessage = iResult.getLongMessage();
                    // A detailed message given by the caller replaces the long message completely;
                    // the long message is shown only when no detailed text is passed.
                    if (iDetailedMessage != null)
                    {
                        HtmlContainer vBlockQuote = new HtmlContainer("BLOCKQUOTE");
                        column.add(vBlockQuote);
                        vBlockQuote.add(iDetailedMessage);
                    }
                    else if (vLongMessage != null)
                    {
                        HtmlContainer vContainerLong = new HtmlContainer("BLOCKQUOTE");
                        column.add(vContainerLong);

                        // Each "<CommitImage>" marker in the long message is replaced by the HTML
                        // of an image tag before the text is added.
                        if( vLongMessage.indexOf("<CommitImage>") != -1) // contains CommitImage tag
                        {
                            CSSImg commitImg = new CSSImg(" ", "TitleImage");
                            commitImg.setSrc("Resources/ToggleTranspOpaque_VT.gif");
                            
                            String original = vLongMessage;
                            //search for the substring to replace
                            String sought = new String("<CommitImage>");
                            //replace sought with replace
                            String replace = commitImg.toString();
                            //result StringBuffer
                            StringBuffer result = new StringBuffer();
                            //lop pointers
                            int    pos;
                            int i = 0;

                            // Worked example: for "a<CommitImage>b", pos is 1, so "a" and the
                            // image are appended and i becomes 14, the 13-character marker
                            // skipped. No further match is found, so the tail "b" is appended.
                            while((pos = original.indexOf(sought,i)) >=0){
                            //append to result:
                      
                            result.append(original.substring(i,pos));
                            result.append(replace);
                            i=pos+sought.length();
                            }
                          //add rest of orginal
                          result.append(original.substring(i));
                          vLongMessage = result.toString();
                        }
                        vContainerLong.add(vLongMessage);
                    }
                }
            }
            // Set even when no table could be made, so generate always opens a new table after any
            // message.
            _NeedNewTable = true;
        }
    }

    /** To add a messages result
     *  @param ipaResults  set of PAResult objects
     */
    public void addMessage(PAResult ipaResults[]) {
      // A null array adds nothing; null entries inside it are skipped by the single-result
      // overload.
      if (ipaResults==null)
        return;

      for (int k=0; k<ipaResults.length; k++) {
        addMessage(ipaResults[k]);
      }
    }

    /**
     * Read by generate when each row is built, so setReadOnly affects only rows generated after it
     * is called.
     */
    private boolean readOnly = false;

	/**
	 * Sets the readOnly.
	 * @param readOnly The readOnly to set
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
  /**
   * Returns the object type names known to the driver named in the code, or null when that driver
   * is not registered, is not running, or the type query throws.
   */
  private Vector getAllTypes() {

      // Both the driver directory and the driver manager are fetched by name from the global
      // directory server.
      DataDriverDirectory ddd = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
      CDriver   cdr = ddd.getCDriver("Classic VPM1");

      if (cdr == null)
      {
          return null;
      }

      int state = cdr.getState();

      // A non-running driver gives null, which turns off the per-type table split in generate.
      if (state == CDriver.NON_RUNNING)
      {
          return null;
      }

      Vector    alltypes  = new Vector();

      returnValue RVobjectTypes = null;

      DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

      try
      {
          // Query failures are traced and reported as null rather than passed on to generate.
          RVobjectTypes = ddm.getAllTypeFor("Classic VPM1", null);
      }
      catch (Throwable e)
      {
          htmlTrace.println (" An error occured during getAllTypes with Vpm1 Server");
          return null;
      }

      // Each returned leaf contributes its name, in the order the driver returns them.
      PELeaf[] objectTypes = RVobjectTypes.getReturnValues();

      for (int i=0; i<objectTypes.length ; i++)
        {
           alltypes.addElement( ((PELeaf)objectTypes[i]).getName());
        }

      return alltypes;
  }
}
