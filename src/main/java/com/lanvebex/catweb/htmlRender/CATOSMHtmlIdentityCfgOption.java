/*
 * Builds the clickable alias cell for one configuration option row, and adjusts the row's input
 * control so that its select gets the class "showable". getAlias builds the anchor container from
 * _Attribute the first time it is called and caches it. That build also computes the container id
 * and the check-failure flag, so getContainerId and optionCheckFailed only have meaningful values
 * after getAlias has run. MyHtmlCont adds "variable" attributes, whose values are assembled from a
 * fixed left part, one shared middle part and a fixed right part.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlSelect;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//=============================================================================
// Class used to represent an identity checking option (derived from
// CATOSMHtmlIdentityRowSelection). The HtmlContainer used to display
// the option alias is replaced by MyHtmlCont. The method getContainerId
// returns the id of that HtmlContainer once getAlias has been called (this id
// is built from the option name)
//=============================================================================
public class CATOSMHtmlIdentityCfgOption extends
        CATOSMHtmlIdentityRowSelection {
  /**
   * Set once by getAlias and reused afterwards; until then _containerId stays null and
   * _optionCheckFailed stays false.
   */
  private HtmlContainer _container;
  private String        _containerId;
  private boolean       _optionCheckFailed;

  protected String getContainerId() {
    return (_containerId);
  }

  protected HtmlContainer getAlias() {
    if(_container != null)
      return (_container);

    // With no attribute nothing is cached and null is returned, so a later call tries the build
    // again.
    if(_Attribute != null) {
      _container = new MyHtmlCont(this, "A");
      String alias = _Attribute.getAlias();
      // A null alias becomes empty so that the StringBuffer built from it below never receives
      // null.
      alias = (alias == null ? "" : alias);
      _containerId = CATOSMHtmlIdentityCfgCategory
          .selectIdToOptionId(_Attribute.getAttributeName());
      String Idimage = CATOSMHtmlIdentityCfgCategory
          .selectValueToOptionClass(_Attribute.getDefaultValue());
      _container.addAttribute("id", _containerId);
      _container.addAttribute("class", Idimage);

      String Desc = alias;
      String ToolTip = (String) _Attribute
          .getProperty("_ToolTip");
      // Example: alias "Speed", tooltip "km/h" and _AppendDesc TRUE give the text "Speed (km/h)"
      // with no title; without that flag the text is "Speed" and the title is "km/h".
      if(ToolTip != null) {
        Boolean b = (Boolean) _Attribute
            .getProperty("_AppendDesc");
        if(b != null && b.booleanValue() == true) {
          StringBuffer b_desc = new StringBuffer(alias);
          b_desc.append(" (");
          b_desc.append(ToolTip);
          b_desc.append(")");
          Desc = b_desc.toString();
        } else
          _container.addAttribute("title", ToolTip);
      }
      _container.add(Desc);
      String xCategory = (String) _Attribute
          .getProperty("_Category");
      if(xCategory != null)
        _container.addAttribute("cfgcategory",
                                xCategory);

      // Any non-null _CheckStatus value, whatever it holds, marks the option as failed.
      _optionCheckFailed = (_Attribute
          .getProperty("_CheckStatus") != null);
    }
    return (_container);
  }

  public HtmlContainer getInter() {
    HtmlContainer cont = super.getInter();
    // The class is added only when the first child of the input container is an HtmlSelect; other
    // controls are returned unchanged.
    if(cont != null) {
      Object obj = cont.getComponentAt(0);
      if(obj instanceof HtmlSelect) {
        // add option class
        ((HtmlSelect) obj).addAttribute("class",
                                        "showable");
      }
    }
    return (cont);
  }

  public boolean optionCheckFailed() {
    return (_optionCheckFailed);
  }

  /**
   * Anchor container whose variable attributes take precedence over the regular ones and are
   * listed together with them.
   */
  static class MyHtmlCont extends HtmlContainer {
    class VarAttr {
      String _lpart;
      String _rpart;

      VarAttr(String left, String right) {
        _lpart = left;
        _rpart = right;
      }

      /**
       * Example: left "f(", middle "x" and right ")" give "f(x)".
       */
      String getValue(StringBuilder midvalue) {
        StringBuilder value = new StringBuilder(_lpart);
        value.append(midvalue);
        value.append(_rpart);
        return value.toString();
      }
    }

    /**
     * Maps an attribute name to its VarAttr; created on the first addVarAttribute call.
     */
    Hashtable            _varAttributes;
    /**
     * One middle value shared by every variable attribute, so changing it changes all their values
     * at once.
     */
    StringBuilder        _middlePart;
    private final CATOSMHtmlIdentityCfgOption _owner;

    MyHtmlCont(CATOSMHtmlIdentityCfgOption owner, String s) {
      super(s);
      _owner = owner;
    }

    void setVarAttributeMiddleValue(CharSequence val) {
      _middlePart = new StringBuilder(val);
    }

    StringBuilder getVarAttributeMiddleValue() {
      return (_middlePart);
    }

    void addVarAttribute(String name, String left, String right) {
      if(_varAttributes == null) {
        _varAttributes = new Hashtable();
      }
      _varAttributes.put(name, new VarAttr(left, right));
    }

    /**
     * A name registered as a variable attribute hides any regular attribute of the same name.
     */
    public String getAttribute(String name) {
      if(_varAttributes == null || !_varAttributes.containsKey(name))
        return (super.getAttribute(name));
      else {
        return (((VarAttr) _varAttributes.get(name))
            .getValue(_middlePart));
      }
    }

    /**
     * Copies both enumerations at construction, variable names first, so later attribute changes
     * are not seen; a name present in both sources is listed twice.
     */
    class EnumUnion implements Enumeration {
      int    index;
      Vector allkeys = new Vector();

      EnumUnion(Enumeration enum1, Enumeration enum2) {
        Object objAtt;
        while(enum1.hasMoreElements()) {
          objAtt = enum1.nextElement();
          allkeys.add(objAtt);
        }
        while(enum2.hasMoreElements()) {
          objAtt = enum2.nextElement();
          allkeys.add(objAtt);
        }
        index = 0;
      }

      public boolean hasMoreElements() {
        return (index < allkeys.size());
      }

      public Object nextElement() {
        return (allkeys.get(index++));
      }
    }

    public Enumeration getAttributes() {
      Enumeration enumreg = super.getAttributes();
      // Without variable attributes the superclass enumeration is returned as is.
      if(_varAttributes == null || _varAttributes.size() <= 0)
        return enumreg;

      // The iterator is built through an aggregation class
      return new EnumUnion(_varAttributes.keys(), enumreg);
    }
  }
}
