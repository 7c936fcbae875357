package com.lanvebex.pprnblcabase.view;

import com.lanvebex.PPRNBJdialog.component.LCAMultiValueCombo;
import com.lanvebex.PPRNBregistry.admin.PPRAttrLayoutUtils;
import com.lanvebex.PPRNBregistry.admin.PPRAttrValueUtils;
import com.lanvebex.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDateEditor;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.interfaces.ENOVIAttributesView;
import com.lanvebex.pprnblcabase.utils.LCACATTranslator;
import com.lanvebex.pprnblcabase.utils.MessageStack;
import com.lanvebex.pprnblcabase.utils.QueryUtils;
import com.lanvebex.pprnblcabase.utils.pprobject.PPRObjectModelImpl;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

/** The AttributesView class renders a FS object's attributes on a Dialog view.
 *
 *  The owner of the Dialog decides when and which attributes to display.
 *  The class provides a basic UI for the attributes: a label, a mandatory flag
 *  (except in browse mode) and a value widget per attribute, chosen according
 *  to the mode of the FS type (create, edit, query or browse).
 */
public class AttributesView implements ENOVIAttributesView
{
    private final static String TRACE_NAME = "LCAJDialog.LCAJdgBase.AttributesView";

    // Earliest calendar datetime supported for Date type attributes
    private static final long MIN_DATETIME = 0;

    // Cap max date time supported by LCA for Date type attributes
    private static final long MAX_DATETIME = 2147397247000L;

    // Prefix to use for labels in widgets hashtable
    protected final static String LABEL_WIDGET_PREFIX = "LABEL:";

    // Prefix to use for mandatory flags in widgets hashtable
    protected final static String MANDATORY_WIDGET_PREFIX = "MAND:";

    // Default column count
    protected int _columns = 2;

    // The widgets to use to display the value of a FS attribute
    protected Hashtable _widgets;

    // The FS type displayed by this UI object
    protected ENOVIType _type;

    // The data object displayed by this UI object
    protected ENOVIDataObject _dataObj;

    // The logon token used to interact with the ENOVIA server
    protected ENOVILogonToken _token;

    protected boolean _createMode;

    protected boolean _queryMode;

    protected boolean _editMode;

    protected boolean _browseMode;

    /**
     * Constructor for the AttributesView class.
     * The view is for a set of attributes of the specified object
     *
     * @param type The FS type the object an instance of.
     * @param token An ENOVIA logon token
     */
    public AttributesView(ENOVIType type, ENOVILogonToken token)
    {
        this(type, /* dataobj = */null, token);
    }

    /**
     * Constructor for the AttributesView class.
     * The view is specified by an ENOVIDataObject
     *
     * @param dataObj The data object to display the view for
     */
    public AttributesView(ENOVIDataObject dataObj)
    {
        // The data object must not be null here, since its type and token are read from it.
        this(dataObj.getType(), dataObj, dataObj.getLogonToken());
    }

    /**
     * Constructor for the AttributesView class.
     * The view is for a set of attributes of the specified object
     *
     * @param type The FS type the object an instance of.
     * @param dataObj The data object to display the view for
     */
    public AttributesView(ENOVIType type, ENOVIDataObject dataObj)
    {
        this(type, dataObj, dataObj.getLogonToken());
    }

    /**
     * Constructor for the AttributesView class.
     * The view is specified by an ENOVIDataObject and
     * possibly the FS type to display the view in context of.
     *
     * @param type The FS type to display the view in context of
     * @param dataObj The data object to display the view for
     * @param token An ENOVIA logon token
     */
    public AttributesView(ENOVIType type, ENOVIDataObject dataObj, ENOVILogonToken token)
    {
        _type = type;
        _dataObj = dataObj;
        _token = token;

        _widgets = new Hashtable();

        // Exactly one mode holds: any mask other than create, query, easy query or edit means
        // browse mode.
        _createMode = _type.getMask() == ENOVTypeMask.CREATE_MASK;
        _queryMode = (_type.getMask() == ENOVTypeMask.QUERY_MASK) || (_type.getMask() == ENOVTypeMask.EZQUERY_MASK);
        _editMode = _type.getMask() == ENOVTypeMask.EDIT_MASK;
        _browseMode = !_createMode && !_queryMode && !_editMode;
    }

    /**
     * Renders the object's attributes on a CATFrame.
     * Renders object attributes using a CATFrame as it's parent widget
     * and a GC object a constraint.
     *
     * @param frame A CATFrame handle of the parent widget for the view
     * @param gc A GC object defining the position of the view in the frame
     */
    public void render(CATFrame frame, GC gc)
    {
        // The WSTrace for call tracing / debugging
        WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME, "AttributesView::render");

        try
        {
            // Create the wrapper part frame for attributes display
            CATWebPartFrame wpFrame = new CATWebPartFrame(frame, "AttributeViewWebPartFrame");
            wpFrame.setBorder(true);
            // render needs a data object for the title; views built from a type alone must use
            // renderInFrame.
            wpFrame.setTitle(_dataObj.getObjectName());
            frame.setConstraints(wpFrame, gc);

            // Render the attribute view inside the frame we created
            renderInFrame(new CATFrame(wpFrame, "AttributeViewFrame"));
        }
        finally
        {
            methodTrace.endMethod();
        }
    }

    /**
     * Renders the object's attributes on a CATFrame.
     * All attributes of the type are rendered.
     *
     * @param frame A CATFrame handle of the parent widget for the view
     *
     */
    public void renderInFrame(CATFrame frame)
    {
        renderInFrame(frame, null);
    }

    /**
     * Renders the object's attributes on a CATFrame.
     * Renders object attributes using a CATFrame. The objects
     * attributes are rendered and specified by an Enumeration.
     *
     * @param frame A CATFrame handle of the parent widget for the view
     * @param attributeList The Enumeration specifying the attributes of the object
     *                     to render in the view.
     *
     */
    public void renderInFrame(CATFrame frame, Enumeration attributeList)
    {
        // The WSTrace for call tracing / debugging
        WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME, "AttributesView::renderInFrame");

        try
        {
            // If no attribute list was provided use the type's attribute list
            if (attributeList == null)
            {
                attributeList = _type.getAttributes();
            }

            // The current ENOVIA attribute object being processed
            ENOVIAttribute fsAttr;

            // Counter for attributes rendered so far
            int attrCount = 0;

            // The number of columns to allocate for each attribute / field combination
            int fieldColumnCount = _browseMode ? 2 : 3;

            while ((attributeList != null) && attributeList.hasMoreElements())
            {
                // Calculate the current column to place the attribute's fields
                int currentColumn = (attrCount % _columns) * fieldColumnCount;

                // Calculate the current row to place the field
                int currentRow = attrCount / _columns;

                // Get the GC object for the label, mandatory flag and value views
                int currentFieldColumn = currentColumn;
                // Rows are offset by one, so grid row 0 is never used by an attribute.
                GC LabelGC = new GC(currentFieldColumn, currentRow + 1, // label
                        1, 1, 1, 0);

                // Browse mode gets no mandatory cell, which is why fieldColumnCount is 2 there;
                // the value then takes the column right after the label.
                GC MandatoryGC = _browseMode
                        ? null
                        : new GC(++currentFieldColumn, currentRow + 1, // mandatory flag
                                1, 1, 2, 0);

                GC ValueGC = new GC(++currentFieldColumn, currentRow + 1, // value
                        1, 1, 1, 1);

                fsAttr = (ENOVIAttribute) attributeList.nextElement();

                if (renderAttrInFrame(frame, fsAttr, LabelGC, MandatoryGC, ValueGC))
                {
                    // The counter advances only for attributes actually rendered, so hidden
                    // attributes leave no gap in the grid.
                    ++attrCount;
                }
            }

            // Make the value column of each attribute group resizable
            frame.setColumnResizable(fieldColumnCount - 1, 1);

            if (_columns > 1)
            {
                // Each attribute group is fieldColumnCount wide, so the value cell of group n sits
                // at column n * fieldColumnCount - 1. With three columns in edit mode the
                // resizable columns are 2, 5 and 8; in browse mode they are 1, 3 and 5.
                frame.setColumnResizable((2 * fieldColumnCount) - 1, 1);
            }

            if (_columns > 2)
            {
                frame.setColumnResizable((3 * fieldColumnCount) - 1, 1);
            }
        }
        finally
        {
            methodTrace.endMethod();
        }
    }

    /**
     * Renders an attribute on the provided CATFrame using the provided GC
     * for the widget used to display the attribute's value. Each attribute
     * may use a label as well as mandatory flag widgets.
     *
     * @param frame The CATFrame used as the parent widget
     * @param fsAttr The ENOVIA attribute to render
     * @param labelGC A GC object defining the position of the label
     * @param mandatoryGC A GC object defining the position of the mandatory flag
     * @param valueGC A GC object defining the position of the value widget
     * @return If the attribute should be displayed and rendered the varaible returns true.
     *         Otherwise the method returns false.
     *
     */
    public boolean renderAttrInFrame(CATFrame frame, ENOVIAttribute fsAttr, GC labelGC, GC mandatoryGC, GC valueGC)
    {
        // The WSTrace for call tracing / debugging
        WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME, "AttributesView::renderAttrInFrame");

        try
        {
            // Return immediately if this attribute should not be displayed
            if (!isAttributeInView(fsAttr))
            {
                return false;
            }

            CATSession session = frame.getSession();

            // Get unique names for the generated widgets
            String widgetName = CATPrivate.getFreeChildrenName(frame, "Field");
            String labelWidgetName = CATPrivate.getFreeChildrenName(frame, "Label");
            String mandatoryFlagName = CATPrivate.getFreeChildrenName(frame, "Mandatory");

            if (methodTrace.isEnabled())
            {
                methodTrace.println("Attribute: ");
                methodTrace.println("ID    = " + fsAttr.getID());
                methodTrace.println("Name  = " + fsAttr.getName());
                methodTrace.println("Alias = " + fsAttr.getAlias());
                methodTrace.println("Type  = " + fsAttr.getType());
                methodTrace.println("isEditable = " + fsAttr.isEditable());
                methodTrace.println("isRequired = " + fsAttr.isRequired());
                methodTrace.println("Max length = " + fsAttr.getMaxLength());
            }

            // Display the label for the attribute
            if (labelGC != null)
            {
                CATLabel label = new CATLabel(frame, labelWidgetName, 3);
                frame.setConstraints(label, labelGC);
                label.setTitle(fsAttr.getAlias() + ":");
                _widgets.put(LABEL_WIDGET_PREFIX + fsAttr.getID(), label);
            }

            // Display indicator flag for mandatory attributes
            if (mandatoryGC != null)
            {
                CATLabel label = new CATLabel(frame, mandatoryFlagName, 3);
                frame.setConstraints(label, mandatoryGC);

                if (((_editMode || _createMode) && fsAttr.isRequired()) && fsAttr.isEditable())
                {
                    label.setImage("icons/I_FieldRequired.gif");
                }
                else
                {
                    label.setVisibility(false);
                }

                _widgets.put(MANDATORY_WIDGET_PREFIX + fsAttr.getID(), label);
            }

            Object widget = null;
            Object val = null;

            // Display the value of the attribute using a proper UI component
            ENOVAttributeType attrType = fsAttr.getType();
            // Boolean attributes get a check box only in create and edit mode; in query and browse
            // mode they fall through to the text or read-only widgets like any other type.
            if (_queryMode || _browseMode || (attrType != ENOVAttributeType.BOOLEAN_TYPE))
            {
                // Query mode offers an input widget even for attributes that are not editable,
                // since the value is a search criterion, not an update.
                if (_queryMode || fsAttr.isEditable())
                {
                    if (attrType == ENOVAttributeType.DATE_TYPE)
                    {
                        CATDateEditor ded = new CATDateEditor(frame, widgetName);

                        // Get the date format pattern to use for presenting the date
                        String tgt = PPRInfoFormatPrefs.getDateFormatPattern(session);

                        ded.setFormat(tgt);

                        widget = ded;

                        if (_dataObj != null)
                        {
                            val = _dataObj.getAttrValue(fsAttr);
                        }
                        else if (!_queryMode)
                        {
                            // In a query mode we don't pass an initial value
                            val = fsAttr.getDefaultInternalValue();
                        }

                        methodTrace.println("date val = " + val);
                        // Any value that is not a java.util.Date, including null, leaves the
                        // editor empty.
                        if (val instanceof Date)
                        {
                            val = new CATDate((Date) val);
                            ded.setDate((CATDate) val);
                        }
                    }
                    else if (fsAttr.valueTranslatable())
                    {
                        // Only multi-valued attributes that also have authorized values get the
                        // multi-value combo; otherwise the values are shown comma-joined in a
                        // plain text field.
                        if (fsAttr.getType().equals(ENOVAttributeType.MULTIVALUED_TYPE))
                        {
                            String[] allowedValues = fsAttr.getAuthorizedValues();

                            if ((allowedValues != null) && (allowedValues.length > 0))
                            {
                                LCAMultiValueCombo lmvc = new LCAMultiValueCombo(frame, widgetName);
                                widget = lmvc;
                                if (_dataObj != null)
                                {
                                    val = _dataObj.getAttrStrings(fsAttr);
                                }
                                else if (!_queryMode)
                                {
                                    val = fsAttr.getDefaultExternalValue();
                                    if (val instanceof java.lang.String)
                                    {
                                        // A single default string is wrapped into a one-element
                                        // array because setValues takes an array; any other
                                        // default type is dropped.
                                        val = new String[] { (String) val };
                                    }
                                    else if (!(val instanceof java.lang.String[]))
                                    {
                                        val = null;
                                    }
                                }
                                if (val != null)
                                {
                                    lmvc.setValues((String[]) val);
                                }
                                lmvc.setAllowedValues(allowedValues);
                            }
                            else
                            {
                                if (methodTrace.isEnabled())
                                {
                                    methodTrace.println("Attribute " + (_type != null ? _type.getName() : "UnknownType") + ":" + fsAttr.getID() + " "
                                            + "multi-value " + "with help values - no widget support - " + "using text field");
                                }
                                CATTextField field = new CATTextField(frame, widgetName);
                                widget = field;
                                if (_createMode || (_editMode && fsAttr.isRequired()))
                                {
                                    // The pattern ".+" only requires at least one character,
                                    // matched by defaultDataEntryValidation against the whole
                                    // text.
                                    field.setExpectedFormat(".+");
                                }

                                if (_dataObj != null)
                                {
                                    val = _dataObj.getAttrString(fsAttr);
                                }
                                else if (!_queryMode)
                                {
                                    val = fsAttr.getDefaultExternalValue();
                                }

                                if (val != null)
                                {
                                    if (val instanceof String[])
                                    {
                                        field.setText(arrayToString((String[]) val));
                                    }
                                    else
                                    {
                                        field.setText(val.toString());
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Attribute has a set of allowed values - display a combo box.
                            CATComboBox combo = new CATComboBox(frame, widgetName);

                            widget = combo;

                            boolean useIntAttrValue = handleComboBoxValues(combo, fsAttr);

                            // In a query form offer an empty choice and select it
                            if (_queryMode)
                            {
                                // The empty item at index 0 lets a query leave this attribute
                                // unconstrained; initializeQuery skips empty criteria.
                                combo.insertItem("", 0);
                                selectItem(combo, "");
                            }
                            else if (_dataObj != null)
                            {
                                // The value type must match the item list: internal values when
                                // handleComboBoxValues installed internal items, display strings
                                // otherwise; otherwise selectItem would add a stray item.
                                val = useIntAttrValue
                                        ? _dataObj.getAttrValue(fsAttr) // Internal attribute values map
                                        : _dataObj.getAttrString(fsAttr);
                            }
                            else
                            {
                                val = useIntAttrValue
                                        ? fsAttr.getDefaultInternalValue() // Internal attribute values map
                                        : fsAttr.getDefaultExternalValue();
                            }

                            if (val != null)
                            {
                                // selectItem appends the value if it is not among the items, so a
                                // stored value outside the list is still shown and selected.
                                selectItem(combo, val.toString());
                            }
                        }
                    }
                    else
                    {
                        CATTextField field = new CATTextField(frame, widgetName);
                        widget = field;

                        if (_createMode || _editMode)
                        {
                            ENOVAttributeType at = fsAttr.getType();
                            if (fsAttr.isRequired())
                            {
                                // Pattern.matches needs the whole text to match; this one requires
                                // at least one non-blank character.
                                field.setExpectedFormat("^.*\\S.*$");
                            }
                            // For integer attributes this digits-only pattern replaces the
                            // non-blank one set above; a required field needs one digit or more,
                            // an optional one may be empty. Signs are not accepted.
                            if (at.equals(ENOVAttributeType.INTEGER_TYPE))
                            {
                                if (fsAttr.isRequired())
                                {
                                    field.setExpectedFormat("^[0-9]+$");
                                }
                                else
                                {
                                    field.setExpectedFormat("^[0-9]*$");
                                }
                            }
                        }

                        if (_dataObj != null)
                        {
                            val = _dataObj.getAttrString(fsAttr);
                        }
                        else if (!_queryMode)
                        {
                            val = fsAttr.getDefaultExternalValue();
                        }

                        if (val != null)
                        {
                            if (val instanceof String[])
                            {
                                field.setText(arrayToString((String[]) val));
                            }
                            else
                            {
                                field.setText(val.toString());
                            }
                        }

                        short maxLen = fsAttr.getMaxLength();

                        // A maximum length of zero or less sets no limit and no width.
                        if (maxLen > 0)
                        {
                            field.setMaxLength(maxLen);
                            // The display width is capped at 40 columns, while the accepted length
                            // stays maxLen; a maxLen of 100 gives width 40 and a 100-character
                            // limit.
                            field.setWidth(maxLen >= 40 ? 40 : maxLen);
                        }
                        else
                        {
                            if (methodTrace.isEnabled())
                            {
                                methodTrace.println("INFO: Attribute " + (_type != null ? _type.getName() : "UnknownType") + ":" + fsAttr.getID()
                                        + " has max length value of " + maxLen);
                            }
                        }
                    }
                }
                else
                {
                    if (_dataObj != null)
                    {
                        String value = null;

                        // Non-translatable attributes without a translation mapping on the web
                        // type are read as their internal value; all others are read as display
                        // strings.
                        if (!fsAttr.valueTranslatable() && (_dataObj.getWebType().getXlatMapping(fsAttr.getID()) == null))
                        {
                            val = PPRObjectModelImpl.getObjectAttributeInternalValue(session, _dataObj, fsAttr.getID());
                        }
                        else
                        {
                            val = _dataObj.getAttrString(fsAttr);
                        }

                        // Render attribute value based on value type.
                        int pprAttrType = QueryUtils.getPPRAttributeType(fsAttr);
                        value = PPRAttrValueUtils.getAttrStringValue(session, pprAttrType, val);
                        // An empty string stands in for a missing value so the layout helper
                        // always gets a string.
                        if (value == null)
                        {
                            value = "";
                        }

                        // Here the widget comes from the layout helper, which already receives
                        // valueGC; the constraint is set again below for every widget.
                        widget = PPRAttrLayoutUtils.renderAttrValueInFrame(session, frame, valueGC, pprAttrType, value);
                    }
                    else
                    {
                        // This attribute doesn't have value (dataobj == null) use the default value.
                        val = fsAttr.getDefaultExternalValue();

                        // Read-only text for the non editable attribute
                        CATLongText ct = new CATLongText(frame, widgetName);
                        widget = ct;

                        if (val != null)
                        {
                            if (val instanceof String[])
                            {
                                ct.setTitle(arrayToString((String[]) val));
                            }
                            else
                            {
                                ct.setTitle(val.toString());
                            }
                        }
                    }
                }
            }
            else
            {
                CATCheckBox checkBox = new CATCheckBox(frame, widgetName);
                widget = checkBox;
                if (_dataObj != null)
                {
                    val = _dataObj.getAttrValue(fsAttr);
                }
                else
                {
                    val = fsAttr.getDefaultInternalValue();
                }

                methodTrace.println("bool val = " + val);

                if (val instanceof Boolean)
                {
                    checkBox.setState(((Boolean) val).booleanValue());
                }

                // A check box is always created for booleans here, disabled rather than replaced
                // when the attribute is not editable.
                checkBox.setEnable(fsAttr.isEditable());

                checkBox.setTitle("");
            }

            // Keep the widget in the hashtable and the attribute ID as the key
            _widgets.put(fsAttr.getID(), widget);

            // Associate the GC object with the widget
            frame.setConstraints((CATDialog) widget, valueGC);

            // Return true to indicate this attribute was displayed
            return true;
        }
        finally
        {
            methodTrace.endMethod();
        }
    }

    /**
     * This routine converts an array into a comma delimited string representation.
     * This is needed when setting the value of display information to a multi
     * value widget.
     *
     *  @param vals Array of values to convert into a string representation
     *  @return A string representation of the elements separated by commas.
     *
     */
    private static String arrayToString(Object[] vals)
    {
        String ret = "";

        if (vals == null)
        {
            ret = "null";
        }
        else if (vals.length == 0)
        {
            ret = "";
        }
        else
        {
            // The capacity is only a sizing guess of 30 characters per element.
            StringBuffer sb = new StringBuffer(vals.length * 30);

            // Elements are joined with a bare comma and no space; a null element after the first
            // is written as "null", while a null first element throws.
            sb.append(vals[0].toString());

            for (int i = 1; i < vals.length; i++)
            {
                sb.append("," + vals[i]);
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * Returns an Enumeration of the attributes of the object
     * which the view is responsible for.
     *
     * @return An Enumeration populated with ENOVIAttribute objects
     */
    public Enumeration getAttributeList()
    {
        Vector attributeList = new Vector();
        for (Enumeration attrList = _type.getAttributes(); (attrList != null) && attrList.hasMoreElements();)
        {
            ENOVIAttribute currAttr = (ENOVIAttribute) attrList.nextElement();
            if (isAttributeInView(currAttr))
            {
                attributeList.addElement(currAttr);
            }

        }
        return attributeList.elements();
    }

    /**
     * Returns the data object this view displays information for.
     *
     * @return An ENOVIDataObject
     */
    public ENOVIDataObject getDataObject()
    {
        return _dataObj;
    }

    /**
     * Returns the FS type the data object displayed is an instance of.
     *
     * @return The ENOVIType object for the object
     */
    public ENOVIType getType()
    {
        return _type;
    }

    /**
     * Returns the CATDialog object used as the widget for the specified attribute.
     *
     * @param attr The ENOVIA attribute to retrieve the widget for.
     * @return The wiget used to represent / input data for the attribute in the view.
     */
    public CATDialog getValueWidget(ENOVIAttribute attr)
    {
        return (CATDialog) _widgets.get(attr.getID());
    }

    /**
     * Returns the CATDialog object used as the label widget for the specified attribute.
     *
     * @param attr The ENOVIA attribute to retrieve the label for.
     * @return The wiget used to represent the label for the attribute in the view.
     */
    public CATDialog getLabelWidget(ENOVIAttribute attr)
    {
        return (CATDialog) _widgets.get(LABEL_WIDGET_PREFIX + attr.getID());
    }

    /**
     * Returns the CATDialog object used as the mandatory flag widget for the specified attribute.
     *
     * @param attr The ENOVIA attribute to retrieve the mandatory flag widget for.
     * @return The wiget used to represent the mandatory flag for the attribute in the view.
     */
    public CATDialog getMandatoryFlagWidget(ENOVIAttribute attr)
    {
        return (CATDialog) _widgets.get(MANDATORY_WIDGET_PREFIX + attr.getID());
    }

    /**
     * Returns the visibility status of the attribute in the attributes view
     *
     * @param attr The ENOVIA attribute to check visibility state
     * @return The visibility status of the attribute.
     */
    public boolean isAttributeInView(ENOVIAttribute attr)
    {
        // Return immediately if the attribute is not visible
        if (!attr.isVisible())
        {
            return false;
        }

        // In query mode only queriable attributes are displayed
        if (_queryMode && !attr.isQueriable())
        {
            return false;
        }
        return true;
    }

    /**
     * Update the Attributes view data
     *
     * @param dataObj The data object to display the view for
     */
    public void updateView(ENOVIDataObject dataObj)
    {
        // The WSTrace for call tracing / debugging
        WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME, "AttributesView::updateView");

        try
        {
            boolean success;

            _dataObj = dataObj;

            // Only attributes of the new object's type are refreshed, and only check boxes and
            // read-only long texts are updated; other widgets keep their earlier value.
            for (Enumeration attributes = _dataObj.getType().getAttributes(); attributes.hasMoreElements();)
            {
                success = false;

                ENOVIAttribute attr = (ENOVIAttribute) attributes.nextElement();

                Object widget = _widgets.get(attr.getID());

                if (widget == null)
                {
                    methodTrace.println("no widget for attribute: " + attr.getID());
                    continue;
                }

                ENOVAttributeType attrType = attr.getType();

                Object val = null;

                if (attrType == ENOVAttributeType.BOOLEAN_TYPE)
                {
                    if (widget instanceof CATCheckBox)
                    {
                        CATCheckBox check = (CATCheckBox) widget;

                        val = _dataObj.getAttrValue(attr);

                        methodTrace.println("bool val = " + val);

                        if (val instanceof Boolean)
                        {
                            check.setState(((Boolean) val).booleanValue());

                            success = true;
                        }
                    }
                }
                else
                {
                    if (widget instanceof CATLongText)
                    {
                        CATLongText ct = (CATLongText) widget;
                        ct.setTitle(_dataObj.getAttrString(attr));

                        success = true;
                    }
                }

                // If types were incorrect - display something...
                if (!success)
                {
                    if (methodTrace.isEnabled())
                    {
                        methodTrace.println("unexpected widget [" + widget.getClass() + "] for attribute [" + attr.getID() + "]");
                    }
                }
            }
        }
        finally
        {
            methodTrace.endMethod();
        }
    }

    /**
     * Configures the combo box to use internal and external values.
     * Populates the internal values that are used with the check/set value methods
     * of a FS data object. The external values are the one displayed byt the widget.
     *
     * @param combo The CATCombo handle to the widget required to use internal and external value
     * @param fsAttr The ENOVIAttribute object used to extract the attribute values from .
     * @return A boolean flag indicating whether the internal attribute values need to be used.
     *
     */
    private static boolean handleComboBoxValues(CATComboBox combo, ENOVIAttribute fsAttr)
    {
        boolean useIntAttrValue = true;
        String[] dispValues = null;
        // Internal authorized values take precedence; the combo holds internal values and the
        // translator shows their display form.
        String[] intAttrVals = fsAttr.getInternalAuthorizedValues();

        if ((intAttrVals != null) && (intAttrVals.length > 0))
        {
            String[] extAttrVals = fsAttr.getAuthorizedValues();

            // The combo box items are the internal values
            combo.setItemList(intAttrVals);

            // There are values with both an internal and an external representation
            // for this field
            try
            {
                // The LCACATTranslator translates from the intAttrVals to the
                // extAttrVals
                combo.setItemTranslator(new LCACATTranslator(intAttrVals, extAttrVals, false));
            }
            catch (Exception e)
            {
                // A failed translator leaves the combo listing raw internal values; the method
                // still reports that internal values are in use.
                e.printStackTrace();
            }
        }
        else
        {
            // There either are no values that can be set for this attribute,
            // or there are no internal values that correspond to set values
            fsAttr.getInternalHelpValues();
            dispValues = fsAttr.getHelpValues();

            // Without internal values the combo is editable and lists help values, so free text is
            // accepted and the display string is stored as is.
            combo.setEditable(true);

            combo.setItemList(dispValues);
            useIntAttrValue = false;
        }
        return useIntAttrValue;
    }

    /**
     * A utility routine to handle setting values in a combo box.
     * The value is added to the combo box items if it is not
     * already contained in them, and then selected.
     *
     * @param combo The CATComboBox to set the value of
     * @param value The value to select
     *
     */
    private static void selectItem(CATComboBox combo, String value)
    {
        Enumeration items = combo.getItems();

        boolean foundIt = false;

        // We have to iterate through the list of items of the
        // combo box to find whether the value we have is there...
        while (items.hasMoreElements() && !foundIt)
        {
            // Items are compared with equals on the value, so the match is exact and
            // case-sensitive.
            if (value.equals(items.nextElement()))
            {
                foundIt = true;
            }
        }

        // Not found - better add it!
        if (!foundIt)
        {
            combo.addItem(value);
        }

        // The value is selected whether it was found or just added.
        combo.setSelection(value);
    }

    /**
     * Default implementation of the data entry validation method.
     * Subclasses might provide there own implementation if needed.
     *
     * It checks required fields and values format.
     *
     * The method pushes error messages to the MessageStack if
     * there is a missing required field or if the value did not match
     * a predefined format specified for the attribute value.
     *
     * @return The validity status of the attributes view data.
     */

    public boolean defaultDataEntryValidation()
    {
        // Only attributes visible in this view are validated, and every failure is reported, not
        // just the first.
        Enumeration attributes = getAttributeList();

        boolean value_valid = true;

        while (attributes.hasMoreElements())
        {
            boolean current_valid = true;
            ENOVIAttribute current_attribute = (ENOVIAttribute) attributes.nextElement();

            CATDialog widget = getValueWidget(current_attribute);

            // If this field is mandatory, then it must be filled
            if (current_attribute.isRequired())
            {
                String value = null;
                if (widget instanceof CATTextField)
                {
                    value = ((CATTextField) widget).getText();
                    // A value made only of blanks counts as missing.
                    if ((value == null) || (value.trim().length() <= 0))
                    {
                        current_valid = false;
                    }
                }
                else if (widget instanceof CATComboBox)
                {
                    value = ((CATComboBox) widget).getSelection();
                    if ((value == null) || (value.trim().length() <= 0))
                    {
                        current_valid = false;
                    }
                }
                else if (widget instanceof CATDateEditor)
                {
                    CATDate date = ((CATDateEditor) widget).getDate();
                    if (date == null)
                    {
                        current_valid = false;
                    }
                }

                if (!current_valid)
                {
                    MessageStack.pushErrorMessage("lcaEditAttributes", "Message.MissingRequired", new String[] { current_attribute.getAlias() },
                            widget.getSession(), false);
                }
            }

            // Check that attribute value match provided format if any
            if ((widget instanceof CATTextField) && (((CATTextField) widget).getExpectedFormat() != null))
            {
                try
                {
                    String current_format = ((CATTextField) widget).getExpectedFormat();
                    String value = ((CATTextField) widget).getText();
                    if (value == null)
                    {
                        value = "";
                    }
                    // An empty text skips the format check, so an optional field may stay blank;
                    // required emptiness is caught by the check above.
                    if (value.length() > 0)
                    {
                        if (!Pattern.matches(current_format, value))
                        {
                            current_valid = false;
                            MessageStack.pushErrorMessage("lcaEditAttributes", "Message.IncorrectFormat", new String[] { current_attribute.getAlias() },
                                    widget.getSession(), false);
                        }
                    }
                }
                catch (Throwable error)
                {
                    // NoClassDefFoundError is swallowed silently; any other failure is printed and
                    // leaves the field counted as valid.
                    if (!(error instanceof java.lang.NoClassDefFoundError))
                    {
                        error.printStackTrace();
                    }
                }
            }

            if (widget instanceof CATDateEditor)
            {
                CATDate value = ((CATDateEditor) widget).getDate();

                // Dates before the epoch or after 18 January 2038, 03:14:07 UTC are not supported
                if ((value != null) && ((value.getTime() < MIN_DATETIME) || (value.getTime() > MAX_DATETIME)))
                {
                    System.err.println("time = " + value.getTime() + ", min = " + MIN_DATETIME + ", max = " + MAX_DATETIME);

                    current_valid = false;
                    MessageStack.pushErrorMessage("lcaEditAttributes", "Message.UnsupportedDate", new String[] { current_attribute.getAlias() },
                            widget.getSession());
                }

                // else reject input the date editor could not accept
                else if (!((CATDateEditor) widget).isInputValid())
                {
                    current_valid = false;
                    MessageStack.pushErrorMessage("lcaEditAttributes", "Message.IncorrectDate", new String[] { current_attribute.getAlias() },
                            widget.getSession());
                }
            }

            // The integer parse runs only when earlier checks passed, so one field reports at most
            // one format error from here.
            if (current_valid)
            {
                // If the attribute has the integer type, check that an entered value is a correct integer
                if (current_attribute.getType() == ENOVAttributeType.INTEGER_TYPE)
                {
                    if (widget instanceof CATTextField)
                    {
                        String text = ((CATTextField) widget).getText();
                        if ((text != null) && (text.length() > 0))
                        {
                            try
                            {
                                // The digits pattern accepts any length; parsing rejects values
                                // beyond the int range, such as 2147483648.
                                Integer.parseInt(text);
                            }
                            catch (java.lang.NumberFormatException error)
                            {
                                current_valid = false;
                                MessageStack.pushErrorMessage("lcaEditAttributes", "Message.IncorrectFormat",
                                        new String[] { current_attribute.getAlias() }, widget.getSession(), false);
                            }
                        }
                    }
                }
            }

            // If the current attribute is not valid, we reset the final result
            if (!current_valid)
            {
                value_valid = false;
            }
        }
        return value_valid;
    }

    /**
     * Updates the data object's attribute values to the values in the UI.
     *
     * @param dataObj The ENOVIA data object to be updated
     */
    public void updateDataObject(ENOVIDataObject dataObj)
    {
        updateDataObject(dataObj, null);
    }

    /**
     * Updates the data object's attribute values to the values in the UI.
     *
     * @param dataObj The data object to update
     * @param type The type whose attributes are updated; the data object's type if null
     *
     */
    public void updateDataObject(ENOVIDataObject dataObj, ENOVIType type)
    {
        // The WSTrace for call tracing / debugging
        WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME, "AttributesView::updateDataObject");
        try
        {
            if (type == null)
            {
                // With a type given, only that type's attributes are written, which allows
                // updating in the context of another type.
                type = dataObj.getType();
            }
            // Traverse all attributes in the type/component
            for (Enumeration fsEnum = type.getAttributes(); fsEnum.hasMoreElements();)
            {
                ENOVIAttribute fsAttr = (ENOVIAttribute) fsEnum.nextElement();

                Object widget;

                // Get the widget associated with the ENOVIA attribute
                widget = _widgets.get(fsAttr.getID());

                // See if we have a widget for the attribute - continue if none
                if (widget == null)
                {
                    // Attributes that were hidden or never rendered have no widget and are left
                    // unchanged on the data object.
                    continue;
                }

                // Extract the proper attribute value from the UI
                ENOVAttributeType attrType = fsAttr.getType();
                Object val = null;
                if (attrType == ENOVAttributeType.DATE_TYPE)
                {
                    if (widget instanceof CATDateEditor)
                    {
                        CATDate dt = ((CATDateEditor) widget).getDate();
                        val = (dt == null ? null : new Date(dt.getTime()));
                    }
                }
                else if (attrType == ENOVAttributeType.BOOLEAN_TYPE)
                {
                    if (widget instanceof CATCheckBox)
                    {
                        if (((CATCheckBox) widget).getState())
                        {
                            val = Boolean.TRUE;
                        }
                        else
                        {
                            val = Boolean.FALSE;
                        }
                    }
                }
                else if (fsAttr.valueTranslatable())
                {
                    // There is an internal representation of the data that must be
                    // converted from the display representation of the data:
                    // the value is read first, then translated to the internal value
                    if (widget instanceof CATComboBox)
                    {
                        val = ((CATComboBox) widget).getSelection();

                        // Get the internal value for the display value
                        String[] helpValues = fsAttr.getHelpValues();

                        // Translation to the internal value is done only when help values exist;
                        // otherwise the selected display string is stored.
                        if ((helpValues != null) && helpValues.length > 0)
                        {
                            val = fsAttr.getInternalValue((String) val);
                        }
                    }
                    // A multi-value combo is not a CATComboBox here, so this check runs separately
                    // and stores the selected array.
                    if (widget instanceof LCAMultiValueCombo)
                    {
                        val = ((LCAMultiValueCombo) widget).getValues();
                    }
                }
                else
                {
                    // The widget for the attribute is a CATTextField
                    if (widget instanceof CATTextField)
                    {
                        CATTextField field = (CATTextField) widget;
                        val = field.getText();
                        if (val != null)
                        {
                            // The value is stripped of leading and trailing blank spaces.
                            val = ((CATTextField) widget).getText().trim();
                        }
                    }
                }

                if (methodTrace.isEnabled())
                {
                    methodTrace.println("[" + fsAttr.getID() + "] = [" + val + "]");
                }

                // Update the data object's attribute
                if (val != null)
                {
                    boolean success = dataObj.setAttrValue(fsAttr.getID(), val);

                    if (methodTrace.isEnabled())
                    {
                        methodTrace.println("setAttrValue: " + success);
                    }
                }
            }
        }
        finally
        {
            methodTrace.endMethod();
        }
    }

    /**
     * It takes all the values in a dialog view and initializes a query
     * with them.
     *
     * @param query The ENOVIA query to initialize with UI values.
     */
    public void initializeQuery(ENOVIQuery query)
    {
        // The WSTrace for call tracing / debugging
        WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME, "AttributesView::initializeQuery");

        try
        {
            Enumeration keys = _widgets.keys();

            String key;
            ENOVIAttribute fsAttr;
            CATDialog field;
            String criteriaVal;
            while (keys.hasMoreElements())
            {
                key = (String) keys.nextElement();

                // We're not interested in the label and mandatory flag widgets
                if (key.startsWith(LABEL_WIDGET_PREFIX) || key.startsWith(MANDATORY_WIDGET_PREFIX))
                {
                    continue;
                }
                // Attributes are looked up in the view's type, not the data object's, so keys from
                // other types are logged and skipped.
                fsAttr = _type.getAttribute(key);
                if (fsAttr == null)
                {
                    methodTrace.printError("Failed to get attriubte from: " + key);
                    continue;
                }

                field = (CATDialog) _widgets.get(key);
                if (field == null)
                {
                    methodTrace.printError("Failed to get field from: " + key);
                    continue;
                }

                // Explicitly retrieve and pre-process the criteria values.
                criteriaVal = QueryUtils.getCriteriaFieldValue(field);
                // Empty criteria are not added, so an empty field does not constrain the query.
                if ((criteriaVal != null) && (criteriaVal.length() > 0))
                {
                    if (methodTrace.isEnabled())
                    {
                        methodTrace.println("Adding the condition: [" + key + "] = [" + criteriaVal + "]");
                    }

                    query.addCriteria(fsAttr, criteriaVal);
                }
            }
        }
        finally
        {
            methodTrace.endMethod();
        }
    }

    /**
     * Set/Change the number of display columns. The change works
     * only if render is called after the method.
     *
     * @param columns The number of columns to display the attribtues.
     *
     */
    public void setNumberOfColumns(int columns)
    {
        /*
         * NOTE:
         * The change works only if renderInFrame is called after the method is called.
         */
        if (columns > 0 && columns < 4)
        {
            _columns = columns;
        }
    }

    /**
     * Returns the number of attribute columns.
     *
     *
     */
    public int getNumberOfColumns()
    {
        return _columns;
    }
}
