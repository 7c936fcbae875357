/*
 * Renders a numeric attribute as a spin box whose bounds, start and step come from a
 * colon-separated string given to the constructor. getInter resolves the current value from
 * request parameters, the attribute and its default, and falls back to the start value. It builds
 * a CSSSpinBox when the row is editable and shows escaped text otherwise.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSSpinBox;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Handle all particular mask attribute spinbox type.<br><br>
 */
public class CATOSMHtmlIdentityRowSpinBox extends CATOSMHtmlIdentityRow
{
  /**
   * Localized generic empty mandatory attribute error string.
   */
   public static String mandatoryEmpty = HtmlRenderLanguage.getWidgetsString("MandatoryEmpty");

  /**
   * Internal information used to format SpinBox Widget
   */
   int minValue = 0;
   /**
    * When the constructor string has fewer than four tokens, the rest keep these defaults: bounds
    * 0 and 0, start 0, step 1.
    */
   int maxValue = 0;
   int startValue = 0;
   int stepValue = 1;


  /**
   * Constructor.<br><br>
   * @param  value      Additional parameter for formating Spinbox Widget.
   */

  public CATOSMHtmlIdentityRowSpinBox(String value)
  {
    htmlTrace.println(" CATOSMHtmlIdentityRowSpinBox " + value);
    // Tokens are read in the order min, max, start, step, so "0:100:10:5" gives min 0, max 100,
    // start 10 and step 5. StringTokenizer skips empty tokens, so "0::10" sets max to 10 rather
    // than leaving it at 0, and a non-numeric token throws NumberFormatException from the
    // constructor.
    StringTokenizer st = new StringTokenizer(value, ":",false);
    if (st.hasMoreTokens())
      minValue = new Integer(st.nextToken()).intValue();
    if (st.hasMoreTokens())
      maxValue = new Integer(st.nextToken()).intValue();
    if (st.hasMoreTokens())
      startValue = new Integer(st.nextToken()).intValue();
    if (st.hasMoreTokens())
      stepValue = new Integer(st.nextToken()).intValue();
    htmlTrace.println(" CATOSMHtmlIdentityRowSpinBox " + minValue + " " + maxValue + " " + startValue + " " + stepValue);
  }



    /**
     * Return internal html component.<br><br>
     * @return HtmlContainer      internal html component.
     */
    public HtmlContainer getInter()
    {
        if ( _Attribute == null )
            return null;
        HtmlContainer inter = new HtmlContainer();
        CSSSpinBox button = null;
        String value = null;
        htmlTrace.println(" CATOSMHtmlIdentityRowSpinBox ");
        htmlTrace.println("  : maskOnObject_Attribute " + _Attribute.toString());

        String name = _Attribute.getAttributeName();

        Hashtable<String, String> params = getParametersAsHashtable();

        if (params != null)
        {
          // The "_portal"-prefixed parameter wins over the plain name, which is tried only when
          // the prefixed one is absent.
          value = params.get("_portal"+ name);
        }
        if (params != null && value == null)
        {
            value = params.get(name);
        }
        if (value == null)
            value = _Attribute.getValue();
        if (value == null)
            value = _Attribute.getDefaultValue();
        // An empty string from any source also falls back to startValue; with startValue 5 and a
        // posted "" the value becomes "5".
        if (value == null || value.length()<=0)
            value = ""+startValue;

        htmlTrace.println("  : maskAttrValue after : "+ value);

        if (_Attribute.isWriteEnable() && !isReadOnly())
        {
            int currentValue;
            htmlTrace.println("  : _Attribute.isMandatory() " + _Attribute.isMandatory());
            // Non-numeric text such as "abc" makes the spin box start at startValue, whereas the
            // read-only branch would show the text as it is.
            try {
            currentValue = new Integer(value).intValue();
            } catch (NumberFormatException  e)
            {
                currentValue = startValue;
            }

            // create now the spinbox !!!
            button = new CSSSpinBox(_Page, _Form, name, currentValue, stepValue, minValue, maxValue);

            inter.add(button);
        }
        else
        { // disabled
            inter.add(HtmlContainer.toHTMLString(value));
        }

        return inter;
    }

    /**
     * Get the HTML row type implemented.<br><br>
     * @return   String      Type implemented.
     */
    public String getType()
    {
    return SPINBOX;
    }
}
