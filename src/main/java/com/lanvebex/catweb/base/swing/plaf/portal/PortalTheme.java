package com.lanvebex.catweb.base.swing.plaf.portal;

import com.lanvebex.catweb.base.swing.plaf.portal.util.PortalColorsPlaf;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme that takes its colors from the portal color settings.
 */
public class PortalTheme extends DefaultMetalTheme {

  /**
   * These initial values are replaced in the constructor by the "Swing." keys; only the lookups
   * done here run first.
   */
  private ColorUIResource background=new ColorUIResource(PortalColorsPlaf.getBackground());
  private ColorUIResource text=new ColorUIResource(PortalColorsPlaf.getText());
  private ColorUIResource selectedText=new ColorUIResource(PortalColorsPlaf.getSelectedText());
  private ColorUIResource disabledText=new ColorUIResource(PortalColorsPlaf.getDisabledText());
  private ColorUIResource selectionBackground=new ColorUIResource(PortalColorsPlaf.getColor("Selection.Background"));
  /**
   * White and black are fixed and shared by all themes, whatever the portal settings are.
   */
  private static ColorUIResource white=new ColorUIResource(255,255,255);
  private static ColorUIResource black=new ColorUIResource(0,0,0);

  /**
   * Creates the theme, replacing the field colors with the
   * Swing-specific portal colors.
   */
  public PortalTheme() {
    super();
    // Each field gets the Swing-specific variant of the portal color, which overrides the field
    // initializer above.
    background=new ColorUIResource(PortalColorsPlaf.getColor("Swing.Background"));
    text=new ColorUIResource(PortalColorsPlaf.getColor("Swing.Text"));
    selectedText=new ColorUIResource(PortalColorsPlaf.getColor("Swing.Text.Selected"));
    disabledText=new ColorUIResource(PortalColorsPlaf.getColor("Swing.Text.Disabled"));
    selectionBackground=new ColorUIResource(PortalColorsPlaf.getColor("Swing.Selection.Background"));
  }

  public String getName() {
    return "Portal";
  }

  /**
   * Return the white color.
   */

  public ColorUIResource getWhite() {
    return white;
  }

  /**
   * Return the black color
   */

  public ColorUIResource getBlack() {
    return black;
  }

  /**
   * Returns the color used to draw the outlines of focusable controls.
   */
  public ColorUIResource getFocusColor() {
    // The focus outline uses the background color, so it does not stand out from the control.
    return background;
  }

  /**
   * Returns the color used for desktops.
   */

  public ColorUIResource getDesktopColor() {
    return background;
  }

  /**
   * Returns the color used for the background of "control"
   * areas. For example, the background of JButtons.
   */
  public ColorUIResource getControl() {
    return background;
  }

  /**
   * Returns the color used to provide grayed-out cues to the user.
   */
  public ColorUIResource getControlShadow() {
    // Shadow, control and disabled colors all equal the background, so Metal's bevels and disabled
    // fills blend into the background.
    return background;
  }

  /**
   * Returns the color used to provide 3D effects.
   */
  public ColorUIResource getControlDarkShadow() {
    // Dark shadows and info colors use the text color, which gives outlines the same color as the
    // text.
    return text;
  }

  /**
   * Returns the color used to highlight an alternative color. This
   * is used by components that use two colors to emphasize areas.
   */
  public ColorUIResource getControlInfo() {
    return text;
  }

  /**
   * Returns the color used to highlight components.
   */

  public ColorUIResource getControlHighlight() {
    return selectedText;
  }

  /**
   * Returns the color used for disabled controls.
   */

  public ColorUIResource getControlDisabled() {
    return background;
  }

  /**
   * Returns the primary control color.
   */

  public ColorUIResource getPrimaryControl() {
    return background;
  }

  public ColorUIResource getPrimaryControlShadow() {
    return text;
  }

  public ColorUIResource getPrimaryControlDarkShadow() {
    return text;
  }

  public ColorUIResource getPrimaryControlInfo() {
    return text;
  }

  public ColorUIResource getPrimaryControlHighlight() {
    return selectedText;
  }

  /**
   * Returns the color used for the text foreground of "system" components.
   */

  public ColorUIResource getSystemTextColor() {
    return text;
  }

  /**
   * Returns the color used for the text foreground of controls. For
   * example, the text color of a JButton.
   */

  public ColorUIResource getControlTextColor() {
    return text;
  }

  /**
   * Returns the color used for inactive controls. For example, the
   * text color for a JButton.
   */
  public ColorUIResource getInactiveControlTextColor() {
    return disabledText;
  }

  /**
   * Returns the color used for inactive "system" components.
   */

  public ColorUIResource getInactiveSystemTextColor() {
    return disabledText;
  }

  /**
   * Returns the text color used for text being entered or edited. For
   * example, the text color of a JTextArea.
   */

  public ColorUIResource getUserTextColor() {
    return text;
  }

  /**
   * Returns the color used for text selections.
   */

  public ColorUIResource getTextHighlightColor() {
    return selectionBackground;
  }

  /**
   * Returns the text color used for highlighted selections. This
   * color is used in conjunction with getTextHighlightColor().
   */

  public ColorUIResource getHighlightedTextColor() {
    return selectedText;
  }

  /**
   * Returns the background color used for windows.
   */

  public ColorUIResource getWindowBackground() {
    return background;
  }

  /**
   * Returns the top-level window title background.
   */

  public ColorUIResource getWindowTitleBackground() {
    return background;
  }

  /**
   * Returns the foreground color used for top-level window titles.
   */

  public ColorUIResource getWindowTitleForeground() {
    return text;
  }

  /**
   * Returns the inactive window title background. getWindowTitleBackground
   * returns the active window title background.
   */

  public ColorUIResource getWindowTitleInactiveBackground() {
    return background;
  }

  /**
   * Returns the inactive window title foreground.
   * getWindowTitleForeground returns the active window title
   * foreground.
   */

  public ColorUIResource getWindowTitleInactiveForeground() {
    return disabledText;
  }

  /**
   * Returns the background color of menus.
   */

  public ColorUIResource getMenuBackground() {
    return background;
  }

  /**
   * Returns the foreground color of menus.
   */

  public ColorUIResource getMenuForeground() {
    return text;
  }

  /**
   * Returns the background color for selected menu items.
   */

  public ColorUIResource getMenuSelectedBackground() {
    // The selected menu background is the same as the plain background; selection is shown only by
    // its foreground color.
    return background;
  }

  /**
   * Returns the foreground color for selected menu items.
   */

  public ColorUIResource getMenuSelectedForeground() {
    // Selected menu text uses the selection background color, not the selected-text color.
    return selectionBackground;
  }

  /**
   * Returns the foreground color for menu items when they're
   * disabled.
   */

  public ColorUIResource getMenuDisabledForeground() {
    return disabledText;
  }

  /**
   * Returns the background color used to draw separators.
   */

  public ColorUIResource getSeparatorBackground() {
    return background;
  }

  /**
   * Returns the foreground color used to draw separators.
   */

  public ColorUIResource getSeparatorForeground() {
    return text;
  }

  /**
  * Returns the color of accelerator text in menu items.
  */
  public ColorUIResource getAcceleratorForeground() {
    return text;
  }

  /**
   * Returns the color of accelerator text in selected menu items.
   */

  public ColorUIResource getAcceleratorSelectedForeground() {
    return selectedText;
  }

  /**
   * This is left empty, so this theme adds no entries of its own to the defaults table.
   */
  public void addCustomEntriesToTable(UIDefaults table) {
  }

}
