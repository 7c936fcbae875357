/*
 * Renders one configuration option as a hidden SELECT plus a visible alias link that carries the
 * option's id, state class, tooltip and category. The category node reads the link through
 * getAlias, getContainerId and optionCheckFailed. _containerId and _optionCheckFailed are only set
 * when getAlias builds the link, so before that they read null and false.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlEntity;
import com.lanvebex.catweb.html.HtmlSelect;

/**
 * A SELECT with possible values:
 *         Undefined, Rejected, Select (or User Select), RuleSelect, RuleRejected
 *        Implicit set/reset of sibblings (when select) and name of option
 */
public class CATOSMHtmlIdentityCfgOption extends CATOSMHtmlIdentityRowSelection
{
  private HtmlContainer _container;
  private String        _containerId;
  private boolean       _optionCheckFailed;

  protected String getContainerId()
  {
    return _containerId;
  }

  protected HtmlContainer getAlias()
  {
    // The first call with a non-null _Attribute builds and caches the link; with a null _Attribute
    // it returns null and retries on the next call.
    if (_container != null)
      return _container;

    if (_Attribute != null)
    {
      _container = new HtmlContainer("A");

      String label = _Attribute.getAlias();
      if (label == null)
         label = "";
      // The id is the attribute name with _CATOPT_ turned into _OPT_, which the script reverses to
      // reach the SELECT.
      _containerId = CATOSMHtmlIdentityCfgCategory.selectIdToOptionId(_Attribute.getAttributeName());
      String optClass = CATOSMHtmlIdentityCfgCategory.
               selectValueToOptionClass(_Attribute.getDefaultValue());
      _container.addAttribute("id", _containerId);
      _container.addAttribute("class", optClass);
      _container.add(label);
      String toolTips = (String)_Attribute.getProperty("_ToolTip");
      if (toolTips != null)
        _container.addAttribute("title", toolTips);
      String cfgCategory = (String)_Attribute.getProperty("_Category");
      if (cfgCategory != null)
        _container.addAttribute("cfgcategory", cfgCategory);
      // Any non-null _CheckStatus marks the check as failed, which draws red tree cells.
      _optionCheckFailed = _Attribute.getProperty("_CheckStatus") != null;
    }

    return _container;
  }

  public HtmlContainer getInter()
  {
    HtmlContainer cont = super.getInter();
    if (cont != null)
    {
      // The SELECT is hidden only when it is the container's first component.
      HtmlEntity e = cont.getComponentAt(0);
      if ((Object)e instanceof HtmlSelect)
        ((HtmlSelect)(Object)e).addAttribute("class", "showable");
    }
    return cont;
  }

  public boolean optionCheckFailed()
  {
    return _optionCheckFailed;
  }

}
