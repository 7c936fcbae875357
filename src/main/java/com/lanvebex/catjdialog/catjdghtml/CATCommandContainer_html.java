/*
 * Renders a command container as HTML: a title bar with a selector for the accessible commands and
 * action links or icons, an optional row for the active command's toolbar and buttons, and a
 * scrolling div holding the active command's content. Clicks write strings such as "Kill/<name>"
 * into a hidden input named "<target>&Action" and submit the form. translateMessage turns those
 * strings and selector values back into container calls. computeSize adds the title bar and button
 * heights to the content size. With no active command, only an empty placeholder table is written.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCommandContainer;
import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATICmdButtons;
import com.lanvebex.catjdialog.CATICmdContainerScrollable;
import com.lanvebex.catjdialog.CATIContainerDialog;
import com.lanvebex.catjdialog.CATIToolbarHolder;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATWorkArea;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class CATCommandContainer_html extends CATHTMLWidgetRenderer
{
  /**
   * Lower bound for the title bar height in pixels; a larger preferred skin height wins, so a skin
   * height of 18 gives 25 and 30 gives 30.
   */
  private static int MinTitleBarHeight = 25;

  public void render(CATHTMLRenderer theRenderer, CATHTMLDocumentWriter theWriter, CATDialog theDialog, CATRect theBounds) throws IOException
  {
    CATCommandContainer container = (CATCommandContainer) theDialog;

    String theme = "Theme_" + CATTheme.getThemeName(container);
    CATTheme portletTheme = CATHTMLTheme.getTheme(container);
    String targetname = theRenderer.getName(container);

    // Registered on every render, whether or not a command is active, so selection changes reach
    // the renderer's onInternalChange handler.
    container.addCallback(CATPrivate._refreshSelection, theRenderer, "onInternalChange", null);
    CATDialog activeCmd = container.getActiveCommand();

    if (activeCmd != null)
    {
        boolean isClosable = container.isClosable(activeCmd.getName());

        // A container dialog places its inner content, not itself, in the scrolling area.
        CATDialog cmdContent = activeCmd;
        if (activeCmd instanceof CATIContainerDialog)
        {
          cmdContent = ((CATIContainerDialog) activeCmd).getContent();
        }

        CATDialog cmdButtons = null;
        if (activeCmd instanceof CATICmdButtons)
        {
          cmdButtons = ((CATICmdButtons) activeCmd).getCmdButtons();
          // Buttons are dropped when the command cannot be closed and their parent is a dialog box
          // of style 3. Without a toolbar, the buttons row is then not written at all.
          if (cmdButtons != null && !isClosable && cmdButtons.getParent() instanceof CATDialogBox && ((CATDialogBox) cmdButtons.getParent()).getStyle() == 3)
          {
            cmdButtons = null;
          }
        }

        CATMenuModel cmdToolbar = null;
        if (activeCmd instanceof CATIToolbarHolder)
        {
          cmdToolbar = ((CATIToolbarHolder) activeCmd).getToolbar();
        }

        // Browser type 5 gets no nested wrapper table. Its title cells sit directly in the outer
        // row, so the later rows must span them with colspan; the same type later gets a
        // relatively positioned, script-resized div.
        boolean hasWrapper = (theRenderer.getBrowser().getType() != 5);

        CATSkin titleSkin = portletTheme.getSkin("Portal.TitleBar.Background");
        CATRect titleMargins = titleSkin.getMargins();

        int titleBarHeight = Math.max(titleSkin.getPreferredSize().h, MinTitleBarHeight);

        // Counts the title cells written into the row, from 2 to 4 depending on the margins, so
        // that the rows below can span them when there is no wrapper.
        int columnCnt = 0;

        theWriter.write("<table");
        CATHTMLUtilities.writeDebugTableBorderTags(theRenderer, theWriter, theDialog);
        theWriter.write(" cellspacing=0 cellpadding=0 width='100%' height='100%'>");
        theWriter.writeln("<tr>");
        {
          if (hasWrapper)
          {
            theWriter.writeln("<td width='100%'>");
            theWriter.addIndent();

            theWriter.write("<table");
            theWriter.write(" cellspacing=0 cellpadding=0 width='100%'>");
            theWriter.writeln("<tr>");
          }

          // The left spacer cell is written only when the skin has a left margin; its width equals
          // that margin.
          if (titleMargins.x > 0)
          {
            theWriter.write("<td");
            theWriter.write(" class=PortletTitleBar");
            theWriter.write(" width="); theWriter.write(String.valueOf(titleMargins.x));
            theWriter.write(" height="); theWriter.write(String.valueOf(titleBarHeight));
            theWriter.writeln(">&nbsp;</td>");
            columnCnt++;
          }

          theWriter.write("<td nowrap width='100%'");
          theWriter.write(" class=PortletTitleBar");
          theWriter.write(" align=left");
          theWriter.write(" height=");
          theWriter.write(String.valueOf(titleBarHeight));
          theWriter.write(">");
          {
            renderPortletSelector(theRenderer, theWriter, container);
          }
          theWriter.writeln("</td>");
          columnCnt++;

          // Shared hidden input for the title bar icons, the option link and the toolbar. Each one
          // writes a prefixed command string here before submitting, and translateMessage's Action
          // branch parses it.
          String actionTagName = targetname + "&Action";
          theWriter.addHiddenInput(actionTagName, null);

          theWriter.write("<td nowrap");
          theWriter.write(" class=PortletTitleBar");
          theWriter.write(" align=right");
          theWriter.write(" height="); theWriter.write(String.valueOf(titleBarHeight));
          theWriter.write(">");
          {
            // Set to false by each link or icon written; a cell left empty gets a non-breaking
            // space instead.
            boolean isEmpty = true;
            CATCommandDescriptionServer cmdDescServer = null;
            String messageCatalog = CATPrivate.getMessageCatalog(activeCmd);
            // The description server is looked up only for commands that have a message catalog,
            // so commands without one get neither a help link nor an option link.
            if (messageCatalog != null)
            {
              cmdDescServer = (CATCommandDescriptionServer)CATServerManager.getServer(theDialog.getSession().getEnv(), "CATJdgCmdDesc" );
            }
            if (cmdDescServer != null)
            {
              String helpURL = cmdDescServer.getHelpURL(theDialog.getSession(), messageCatalog);
              if (helpURL != null)
              {
                isEmpty = false;
                String helpLabel = cmdDescServer.getHelpLabel(theDialog.getSession());
                theWriter.write("<A class=Link");
                theWriter.write(" name='HELP@");
                theWriter.write(targetname);
                theWriter.write("'");
                theWriter.write(" target=HELP href='");
                theWriter.write(helpURL);
                theWriter.write("'>");
                theWriter.write(helpLabel);
                theWriter.write("</A>");
              }
              String optionName = cmdDescServer.getOption(activeCmd.getSession(), messageCatalog);
              if (optionName != null)
              {
                isEmpty = false;
                String optionLabel = cmdDescServer.getOptionLabel(theDialog.getSession());
                // The separator is written only when a help link precedes the option link.
                if (helpURL != null)
                {
                  theWriter.writeln("&nbsp;");
                }
                theWriter.write("<A class=Link");
                theWriter.write(" href=#");
                theWriter.write(" name='PREFS@");
                theWriter.write(targetname);
                theWriter.write("'");
                theWriter.write(" onClick=\"return submitHidden('");
                  theWriter.write(actionTagName);
                  theWriter.write("','Option/");
                  theWriter.write(optionName);
                  theWriter.write("','");
                  theWriter.write(theWriter.getFormName());
                  theWriter.write("');\"");
                  theWriter.write(">");
                  theWriter.write(optionLabel);
                  theWriter.write("</A>");
              }
            }

            CATMessageCatalog catalog = activeCmd.getSession().getMessageCatalog();

            // The Previous and Next icons appear only for scrollable containers, and their values
            // carry the active command's name after the prefix.
            if (container instanceof CATICmdContainerScrollable && ((CATICmdContainerScrollable)container).isScrollable())
            {
              isEmpty = false;

              String imageURI = theRenderer.getIconURI(theme + "/PortletPrevious.gif");
              String clickScript = "return submitHidden('" + actionTagName + "','Previous/" + activeCmd.getName() + "','" + theWriter.getFormName() + "');";
              String toolTipText = catalog.get("CATCmdContainerTooltips", "Previous");
              CATButton_html.renderClickImage(theRenderer, theWriter, imageURI, null, "PREV@" + targetname, clickScript, true, toolTipText, true);
              imageURI = theRenderer.getIconURI(theme + "/PortletNext.gif");
              clickScript = "return submitHidden('" + actionTagName + "','Next/" + activeCmd.getName() + "','" + theWriter.getFormName() + "');";
              toolTipText = catalog.get("CATCmdContainerTooltips", "Next");
              CATButton_html.renderClickImage(theRenderer, theWriter, imageURI, null, "NEXT@" + targetname, clickScript, true, toolTipText, true);
            }

            // Work-area command containers add their script to this cell; the true flag marks the
            // branch with an active command.
            if(container instanceof CATWorkArea.CATPersistentCmdContainer || 
              container instanceof CATWorkArea.CATTransientCmdContainer)
            {
              isEmpty = false;
              CATWorkArea_html.renderWorkAreaScript(true, theRenderer, theWriter, container);
            }

            if (isClosable)
            {
              isEmpty = false;

              String imageURI = theRenderer.getIconURI(theme + "/PortletKill.gif");
              String clickScript = "return submitHidden('" + actionTagName + "','Kill/" + activeCmd.getName() + "','" + theWriter.getFormName() + "');";
              String toolTipText = catalog.get("CATCmdContainerTooltips", "Close");
              CATButton_html.renderClickImage(theRenderer, theWriter, imageURI, null, "CLOSE@" + targetname, clickScript, true, toolTipText, true);
            }

            if (container.isMultiClosable())
            {
              isEmpty = false;

              String imageURI = theRenderer.getIconURI(theme + "/PortletKillAll.gif");
              // KillAll carries no command name, and translateMessage closes every command for it.
              String clickScript = "return submitHidden('" + actionTagName + "','KillAll','" + theWriter.getFormName() + "');";
              String toolTipText = catalog.get("CATCmdContainerTooltips", "CloseAll");
              CATButton_html.renderClickImage(theRenderer, theWriter, imageURI, null, "CLOSE@" + targetname, clickScript, true, toolTipText, true);
            }

            if (isEmpty)
            {
              theWriter.write("&nbsp;");
            }
          }
          theWriter.writeln("</td>");
          columnCnt++;

          // The right spacer cell mirrors the left one, using the right margin width.
          if (titleMargins.w > 0)
          {
            theWriter.write("<td");
            theWriter.write(" class=PortletTitleBar");
            theWriter.write(" width="); theWriter.write(String.valueOf(titleMargins.w));
            theWriter.write(" height="); theWriter.write(String.valueOf(titleBarHeight));
            theWriter.writeln(">&nbsp;</td>");
            columnCnt++;
          }

          if (hasWrapper)
          {
            theWriter.writeln("</tr></table>");
            theWriter.removeIndent();
            theWriter.writeln("</td>");
          }
        }
        theWriter.writeln("</tr>");

        if (cmdToolbar != null || cmdButtons != null)
        {
          theWriter.write("<tr>");

          // Without a wrapper, the row needs one cell spanning all the title columns, holding an
          // inner table. With a wrapper, the inner table is needed only when both toolbar and
          // buttons share the row; a single item sits directly in the row.
          if (!hasWrapper)
          {
            theWriter.writeln("<td colspan="+columnCnt+"><table cellspacing=0 cellpadding=0 width='100%'><tr>");
          }
          else if (cmdToolbar != null && cmdButtons != null)
          {
            theWriter.writeln("<td><table cellspacing=0 cellpadding=0 width='100%'><tr>");
          }

          theWriter.addIndent();
          if (cmdToolbar != null)
          {
            theWriter.write("<td align=left width='100%' style='padding: ");
            theWriter.write(String.valueOf(portletTheme.getInteger("InnerSpacing")));
            theWriter.write("'>");
              // The display policy is read once, and both the size computation and the rendering
              // use it with the same "Toolbar" style, so the bounds match the drawn toolbar.
              int displayPolicy = CATJDialogPrefs.getToolbarDisplayPolicy(new CATSetting(theDialog.getSession().getEnv(), false));
              CATSize toolbarSize = CATToolbar_html.getToolbarSize(theDialog, cmdToolbar, displayPolicy, false, "Toolbar");
              // Toolbar entries post "Toolbar/<command>" through the same hidden action input as
              // the title bar icons.
              CATToolbar_html.renderToolbar(theRenderer, theWriter, theDialog, cmdToolbar,
                                              new CATRect(0, 0, toolbarSize.w, toolbarSize.h),
                                              displayPolicy, false, true,
                                              new ToolbarScriptRenderer(targetname + "&Action", theWriter.getFormName()),
                                              "Toolbar");
            theWriter.write("</td>");
          }

          if (cmdButtons != null)
          {
            theWriter.write("<td align=right>");
            CATSize buttonSize = theRenderer.getSize(cmdButtons);
            theRenderer.render(theWriter, cmdButtons, new CATRect(0, 0, buttonSize.w, buttonSize.h));

            theWriter.writeln("</td>");
          }

          // Closes exactly the wrapping cell and table opened by the matching condition above.
          if (!hasWrapper || (cmdToolbar != null && cmdButtons != null))
          {
            theWriter.writeln("</tr></table></td>");
          }
          theWriter.removeIndent();

          theWriter.writeln("</tr>");
        }

        theWriter.write("<tr>");
        // Without a wrapper, the content cell spans every title column, for example 4 when both
        // margin cells exist.
        theWriter.write("<td valign=top width='100%' height='100%'");
        if (!hasWrapper)
          theWriter.write(" colspan="+columnCnt);
        theWriter.write(">");

        theWriter.addIndent();

        theWriter.write("<div id='DIV@");
        theWriter.write(targetname);
        theWriter.write("' style='overflow:auto;");

        if (CATHTMLUtilities.isHtmlDebugMode(theDialog))
          theWriter.write("background-color:tomato;border:2px dashed black;");

        // For browser type 5, the div is positioned relatively and sized by script on load and on
        // resize. Other browsers get absolute positioning filling the cell.
        if (theRenderer.getBrowser().getType() == 5)
        {
          theWriter.write(" width:100%; height:100%; position:relative;");
          theWriter.addBodyEventHandler("onLoad", "Jdg_initResizableDiv('DIV@" + targetname + "')", true);
          theWriter.addBodyEventHandler("onLoad", "Jdg_resizeDivs()");
          theWriter.addBodyEventHandler("onResize", "Jdg_resizeDivs()");
        }
        else
        {
          theWriter.write(" width:100%; height:100%; position:absolute;");
        }

        theWriter.write("'>");

        // Changes the caller's rectangle in place, subtracting only the title bar height: a height
        // of 400 with a 25-pixel title bar gives the content 375.
        theBounds.h -= titleBarHeight;
        theRenderer.render(theWriter, cmdContent, theBounds);

        theWriter.writeln("</div>");

        theWriter.removeIndent();
        theWriter.writeln("</td></tr></table>");
    }
    else
    {
      // With no active command, work-area containers still emit their script, with the false flag,
      // before the empty placeholder.
      if (container instanceof CATWorkArea.CATPersistentCmdContainer || 
          container instanceof CATWorkArea.CATTransientCmdContainer)
      {
        CATWorkArea_html.renderWorkAreaScript(false, theRenderer, theWriter, container);
      }

      theWriter.writeln("<table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>");
      theWriter.write("<tr>");
      theWriter.write("<td align=middle valign=middle>");
      theWriter.write("&nbsp;");
      theWriter.write("</td>");
      theWriter.write("</tr>");
      theWriter.write("</table>");
    }
  }

  /**
   * Maps posted values to container calls. A null type is the native select's value when the DIV
   * combo is off. "Tag" is the hidden selector input when it is on. "Action" values are dispatched
   * by prefix, and anything unmatched is ignored.
   */
  public void translateMessage(CATNotificationList theList, CATDialog theDialog, String theValue, String theType)
  {
    CATCommandContainer container = (CATCommandContainer) theDialog;

    if (theType != null)
    {
      // In DIV mode only "Tag" selects a command; in native mode only a null type does, so the two
      // selector styles never both switch commands.
      if (useDIVCombo(container) && theType.equals("Tag"))
      {
        container._internalSetActiveCommand(theList, theValue);
      }
      else if (theType.equals("Action"))
      {
        if (theValue.startsWith("Kill/"))
        {
          // substring(5) strips "Kill/", so "Kill/Edit" closes the command named "Edit".
          container._internalCloseCommand(theList, theValue.substring(5));
        }
        else if (theValue.startsWith("KillAll"))
        {
          container._internalCloseAll(theList);
        }
        else if (theValue.startsWith("Toolbar/"))
        {
          CATDialog activeCmd = container.getActiveCommand();
          // Toolbar activation applies only to an active command that holds a toolbar; otherwise
          // the value is dropped.
          if (activeCmd != null && activeCmd instanceof CATIToolbarHolder)
          {
            // substring(8) strips "Toolbar/", so "Toolbar/Save" activates "Save".
            String commandName = theValue.substring(8);
            ((CATIToolbarHolder) activeCmd)._internalActivateToolbar(theList, commandName);
          }
        }
        else if (theValue.startsWith("Next/"))
        {
          // The cast assumes a scrollable container, since the icons that produce Next and
          // Previous values are rendered only for one. The step is taken from the container's own
          // position.
          String cmdName = theValue.substring(5);
          ((CATICmdContainerScrollable) container)._internalNextCommand(theList);
        }
        else if (theValue.startsWith("Previous/"))
        {
          String cmdName = theValue.substring(9);
          ((CATICmdContainerScrollable) container)._internalPreviousCommand(theList);
        }
      }
    }
    else if (! useDIVCombo(container))
    {
      container._internalSetActiveCommand(theList, theValue);
    }
  }

  /**
   * Starts from the active content's size, then adds the title bar height and, when the command
   * has buttons, their height; the toolbar adds nothing. For example, content 300x200, a skin
   * height of 20 (raised to 25) and buttons 30 high give 300x255.
   */
  public CATSize computeSize(CATDialog theDialog)
  {
    CATCommandContainer container = (CATCommandContainer) theDialog;

    CATTheme portletTheme = CATHTMLTheme.getTheme(container);

    CATDialog activeCmd = container.getActiveCommand();
    CATDialog cmdContent = activeCmd;
    if (activeCmd instanceof CATIContainerDialog)
    {
      cmdContent = ((CATIContainerDialog) activeCmd).getContent();
    }

    CATDialog cmdButtons = null;
    if (activeCmd instanceof CATICmdButtons)
    {
      cmdButtons = ((CATICmdButtons) activeCmd).getCmdButtons();
    }

    CATSize cmdContentSize = getSize(cmdContent);

    CATSkin titleSkin = portletTheme.getSkin("Portal.TitleBar.Background");
    int titleBarHeight = Math.max(titleSkin.getPreferredSize().h, MinTitleBarHeight);

    // Changes the size object that getSize returned and returns it.
    cmdContentSize.h += titleBarHeight;

    if (cmdButtons != null)
    {
      CATSize cmdButtonsSize = getSize(cmdButtons);
      cmdContentSize.h += cmdButtonsSize.h;
    }

    return cmdContentSize;
  }

  /**
   * Always true here, so the DIV dropdown is rendered and "Tag" messages are accepted; a subclass
   * returning false switches to a native select.
   */
  protected boolean useDIVCombo(CATCommandContainer theContainer)
  {
    return true;
  }

  protected void renderPortletSelector(CATHTMLRenderer theRenderer, CATHTMLDocumentWriter theWriter, CATCommandContainer theContainer)
  {
    if (useDIVCombo(theContainer))
    {
      renderPortletSelector_DIVDROPDOWN(theRenderer, theWriter, theContainer);
    }
    else
    {
      renderPortletSelector_NATIVECOMBO(theRenderer, theWriter, theContainer);
    }
  }

  /**
   * Lists the names of the accessible commands in enumeration order and marks the active one as
   * selected. Index 0 is used when the active name is not among them.
   */
  protected void renderPortletSelector_NATIVECOMBO(CATHTMLRenderer theRenderer, CATHTMLDocumentWriter theWriter, CATCommandContainer theContainer)
  {
    String targetname = theRenderer.getName(theContainer);

    String activeTag = theContainer.getActiveCommand().getName();
    int selindex = 0;

    Enumeration commands = theContainer.getAccessibleCommands();

    Vector tags = new Vector();
    while (commands.hasMoreElements())
    {
      CATDialog dialog = (CATDialog) commands.nextElement();
      String tag = dialog.getName();

      // Read before the add, so the list size equals the index this tag is about to take.
      if (tag.equals(activeTag))
        selindex = tags.size();

      tags.addElement(tag);
    }

    // With zero or one command, only the active command's title is written, with no select.
    if (tags.size() <= 1)
    {
      theWriter.write(theContainer.getCommandTitle(activeTag));
    }
    else
    {
      theWriter.write("<select name=");
      theWriter.write(targetname);
      theWriter.write(" class=PortletTitleBar");
      // Any change submits the form at once, sending the select's value under the container's name
      // with no type.
      theWriter.write(" onChange=\"sendData('"+theWriter.getFormName()+"');\"");
      theWriter.writeln(">");
        for (int i = 0; i < tags.size(); i++)
        {
          String tag = (String) tags.elementAt(i);
          theWriter.write("<option");
          if (i == selindex)
            theWriter.write(" selected");
          theWriter.write(" value='");
          theWriter.write(tag);
          theWriter.write("'>");
          theWriter.writeln(theContainer.getCommandTitle(tag));
        }
      theWriter.writeln("</select>");
    }
  }

  /**
   * Writes a read-only text field showing the active command's title and a hidden "&Tag" input
   * holding its name. With several commands, it adds a dropdown image and an onLoad call that
   * builds the combo list.
   */
  protected void renderPortletSelector_DIVDROPDOWN(CATHTMLRenderer theRenderer, CATHTMLDocumentWriter theWriter, CATCommandContainer theContainer)
  {
    String targetname = theRenderer.getName(theContainer);
    String theme = "Theme_" + CATTheme.getThemeName(theContainer);

    String activeTag = theContainer.getActiveCommand().getName();
    int selindex = 0;

    Enumeration commands = theContainer.getAccessibleCommands();

    Vector tags = new Vector();
    while (commands.hasMoreElements())
    {
      CATDialog dialog = (CATDialog) commands.nextElement();
      String tag = dialog.getName();

      if (tag.equals(activeTag))
        selindex = tags.size();

      tags.addElement(tag);
    }

    theWriter.addHiddenInput(targetname + "&Tag", activeTag);

    // The longest title sets the field width, so titles "Edit" and "Properties" give size 10.
    int maxLen = 0;
    for (int i = 0; i < tags.size(); i++)
    {
      String tag = (String) tags.elementAt(i);
      int len = theContainer.getCommandTitle(tag).length();
      if (len > maxLen)
        maxLen = len;
    }

    theWriter.write("<table BORDER=0 CELLPADDING=0 CELLSPACING=0><tr><td>");

    theWriter.write("<input");
    theWriter.write(" type=text");
    theWriter.write(" size="+maxLen);
    theWriter.write(" name=");
    theWriter.write(targetname);
    theWriter.write(" class=PortletTitleBar");
    theWriter.write(" READONLY");
    theWriter.write(" UNSELECTABLE=on");
    // The mouse-down handler and hand cursor are added only when there is something to choose.
    if (tags.size() > 1)
    {
      theWriter.write(" onMouseDown='touchCombo(event);'");
      theWriter.write(" style='cursor: hand;'");
    }
    theWriter.write(" value='");
    // The title is escaped for a JavaScript string because the attribute is single-quoted.
    theWriter.write(CATUtilities.encodeToJsString(theContainer.getCommandTitle(activeTag)));
    theWriter.write("'");
    theWriter.write(">");

    if (tags.size() <= 1)
    {
      theWriter.write("</td></tr></table>");
    }
    else
    {
      theWriter.write("</td><td>");

      String preFocusURI = null;
      String dropDownURI = null;

      preFocusURI = theRenderer.getIconURI(theme + "/PortletSelectorPreFocus.gif");
      dropDownURI = theRenderer.getIconURI(theme + "/PortletSelectorDropDown.gif");

      // Always non-null, so the cursor style and mouse-down handler below are always written on
      // the image.
      String touchHandler = "touchCombo(event, '"+theWriter.getFormName()+"', '"+targetname+"');";

      theWriter.write("<img");
      theWriter.write(" border=0 hspace=0 vspace=0");
      theWriter.write(" UNSELECTABLE=on");
      theWriter.write(" src='");
      theWriter.write(preFocusURI);
      theWriter.write("'");
      if (touchHandler != null)
      {
        theWriter.write(" style='cursor:hand;'");
        theWriter.write(" onMouseDown=\"");
        theWriter.write(touchHandler);
        theWriter.write("\" ");
      }
      if (dropDownURI != null)
      {
        // Hovering swaps the pre-focus image for the dropdown image, and leaving restores it.
        theWriter.write(" onMouseOver=\"this.src='"+dropDownURI+"';\"");
        theWriter.write(" onMouseOut=\"this.src='"+preFocusURI+"';\"");
      }
      theWriter.write(">");
      theWriter.write("</td></tr></table>");

      // The combo script depends on the popup window script, which is included first.
      theWriter.includeScript("PopupWindow.js");
      theWriter.includeScript("ComboBox.js");

      String focusScript = null;
      // The arguments are the form name, the target name, two flags, a flat array alternating name
      // and title (for example ['A', 'Alpha', 'B', 'Beta']), the selected index and a final flag.
      StringBuffer initBuff = new StringBuffer("initCombo(");
                              initBuff.append("'"); initBuff.append(theWriter.getFormName());
                              initBuff.append("', ");
                              initBuff.append("'"); initBuff.append(targetname);
                              initBuff.append("', ");
                              initBuff.append("false");
                              initBuff.append(", ");
                              initBuff.append(true);
                              initBuff.append(", ");
                              initBuff.append("[");
      for (int i = 0; i < tags.size(); i++)
      {
        String tag = (String) tags.elementAt(i);
        if (i > 0)
          initBuff.append(", ");
        initBuff.append("'"); initBuff.append(CATUtilities.encodeToJsString(tag)); initBuff.append("'");
        initBuff.append(", ");
        initBuff.append("'"); initBuff.append(CATUtilities.encodeToJsString(theContainer.getCommandTitle(tag))); initBuff.append("'");
      }
                              initBuff.append("], ");
                              initBuff.append(selindex);
                              initBuff.append(", ");
                              initBuff.append("true");
                              initBuff.append(");");
      theWriter.addBodyEventHandler("onLoad", initBuff.toString());
    }
  }

  /**
   * Builds the toolbar click script. For input "Cmd&Action", form "F" and command "Save", it
   * returns "return submitHidden('Cmd&Action','Toolbar/Save','F');".
   */
  private static class ToolbarScriptRenderer implements CATHTMLUtilities.ScriptRenderer
  {
    private String _inputName;
    private String _formName;

    public ToolbarScriptRenderer(String theInputName, String theFormName)
    {
      _inputName = theInputName;
      _formName = theFormName;
    }

    public String getScript(String theCommand)
    {
      return "return submitHidden('" + _inputName + "','Toolbar/" + theCommand + "','" + _formName + "');";
    }
  }
}
