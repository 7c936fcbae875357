/*
 * Renders a setting-list attribute by collecting the list contents, their aliases and display
 * options from the attribute's properties and passing them all to a CSSSettingList. When the
 * attribute has an alias, a one-cell table showing it is placed before the list. The per-attribute
 * lists are looked up under property keys built from a prefix plus the attribute name, and each
 * becomes a String array that defaults to empty. getAlias returns null, so the row supplies no
 * separate alias component.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSSettingList;
import com.lanvebex.catweb.html.css.CSSTable;

/**
 * Handle all particular mask attribute setting list type.<br><br>
 */
public class CATOSMHtmlIdentityRowSettingList extends CATOSMHtmlIdentityRow
{
    /**
     * These labels are static and not final, so they are shared by all setting-list rows and a
     * change to one affects every row.
     */
    static String str_InList = "In list :";

    static String str_Remove = "Rem.";

    static String str_RemoveRowTitle = "Remove row";

    boolean needScript = true;

    boolean multiSelection = false;

    String tableName = null;

    /**
     * Get HTMLContainer data without handling form attribute.<br><br>
     * @return HtmlContainer      HTML rendered object.
     */
    public HtmlContainer getInter()
    {
        if (_Attribute == null)
            return null;
        htmlTrace.println("  : CATOSMHtmlIdentityRowSettingList ");
        htmlTrace.println("  : maskOnObject_Attribute " + _Attribute.toString());

        // Each property is cast to a fixed type, Boolean or String; a property stored with another
        // type fails here with a ClassCastException, while a missing property simply yields null.
        Boolean bValMultiInstance = (Boolean) _Attribute .getProperty("_MultiInstance");
        String maskAttrKeyName = _Attribute.getAttributeName();
        Boolean bSortable = (Boolean) _Attribute.getProperty("_SortableList");
        String maskAttrAlias = (String) _Attribute.getProperty("_Alias");
        String maskAttrInputListAlias = (String) _Attribute.getProperty("_InputListAlias");
        String maskAttrOutputListAlias = (String) _Attribute.getProperty("_OutputListAlias");
        String maskAttrListSize = (String) _Attribute.getProperty("_ListSize");
        // get In list
        PAList maskAttrInputListValueO 
        = (PAList)_Attribute.getProperty("_InputListValue_" + maskAttrKeyName);
        PAList maskAttrOutputListValueO 
        = (PAList)_Attribute.getProperty("_OutputListValue_" + maskAttrKeyName);

        // Value and alias lists are keyed per attribute; for an attribute named Color the keys are
        // _InputListValue_Color, _OutputListValue_Color, _InputListAlias_Color and
        // _OutputListAlias_Color.
        PAList maskAttrInputListAliasO =
        (PAList) _Attribute.getProperty("_InputListAlias_" + maskAttrKeyName);
        PAList maskAttrOutputListAliasO = (PAList) _Attribute
        .getProperty("_OutputListAlias_" + maskAttrKeyName);

        htmlTrace.println("multiInstance   = " + bValMultiInstance );
        htmlTrace.println("alias           = " + maskAttrAlias );
        htmlTrace.println("sortable        = " + bSortable );
        htmlTrace.println("InputListAlias  = " + maskAttrInputListAlias );
        htmlTrace.println("maskAttrKeyName = " + maskAttrOutputListAlias );
        htmlTrace.println("maskAttrKeyName = " + maskAttrKeyName );
        htmlTrace.println("listSize        = " + maskAttrListSize );

        // Empty arrays are the defaults, so CSSSettingList receives non-null arrays even when a
        // list property is absent.
        String[] maskAttrOutputListValue = new String[0];
        if (maskAttrOutputListValueO != null)
        {
            // The cast requires getValues to return an actual String[] at run time; an Object[]
            // that merely holds strings would throw ClassCastException.
            maskAttrOutputListValue = (String[]) maskAttrOutputListValueO.getValues();
            // The trace loops run only while the trace is active, so nothing is iterated when
            // tracing is off.
            if (htmlTrace.getActive())
                for (int i = 0; i < maskAttrOutputListValue.length; i++)
                    htmlTrace.println("Out [" + i + "] = " +  maskAttrOutputListValue[i]);
        }
        // get List of all elements
        String[] maskAttrInputListValue = new String[0];
        if (maskAttrInputListValueO != null)
        {
            maskAttrInputListValue = (String[]) maskAttrInputListValueO.getValues();
            if (htmlTrace.getActive())
                for (int i = 0; i < maskAttrInputListValue.length; i++)
                    htmlTrace.println("In [" + i + "] = " +  maskAttrInputListValue[i]);
        }
        // get Alias of all elements in out list
        String[] maskAttrOutputListAliasS = new String[0];
        if (maskAttrOutputListAliasO != null)
        {
            maskAttrOutputListAliasS = (String[]) maskAttrOutputListAliasO
            .getValues();
            if (htmlTrace.getActive())
                for (int i = 0; i < maskAttrOutputListAliasS.length; i++)
                    htmlTrace.println("Out [" + i + "] = " +  maskAttrOutputListAliasS[i]);
        }
        // get Alias of all elements in in list
        String[] maskAttrInputListAliasS = new String[0];
        if (maskAttrInputListAliasO != null)
        {
            maskAttrInputListAliasS = (String[]) maskAttrInputListAliasO .getValues();
            if (htmlTrace.getActive())
                for (int i = 0; i < maskAttrInputListAliasS.length; i++)
                    htmlTrace.println("In [" + i + "] = " +  maskAttrInputListAliasS[i]);
        }

        htmlTrace.println("  : CATOSMHtmlIdentityRowList alias " + maskAttrAlias );

        HtmlContainer inter = new HtmlContainer();
        // Header table
        CSSTable table;
        // The header table is a single cell holding the alias and is added only when an alias
        // exists; the alias is passed to CSSSettingList in either case.
        if (maskAttrAlias != null)
        {
            table = new CSSTable (1,1);
            table.add(0,0,maskAttrAlias);
            inter.add(table);
        }
        // Data table
        inter.add (new CSSSettingList(_Page,
                _Form.getName(),
                maskAttrAlias,
                maskAttrInputListAlias,
                maskAttrOutputListAlias,
                maskAttrKeyName,
                maskAttrInputListValue,
                maskAttrOutputListValue,
                maskAttrInputListAliasS,
                maskAttrOutputListAliasS,
                maskAttrListSize,
                bSortable,
                bValMultiInstance ));
        return inter;
    }
    /**
     * Always returns null; the alias is shown instead in the header table built by getInter.
     */
    protected HtmlContainer getAlias()
    {
        return null;
    }

    /**
     * Get the HTML row type implemented.<br><br>
     * @return   String      Type implemented.
     */
    public String getType()
    {
        return SETTINGLIST;
    }
}
