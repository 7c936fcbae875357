/*
 * Renders a dialog frame as HTML: an optional header table holding help and option links, the
 * title, the toolbar and a buttons cell, followed by the frame's content. The class is also the
 * image generator for the title banner: the constructor registers it with CATDrawServlet,
 * renderTitle asks the servlet for an image URI, and the servlet later calls drawImage and
 * getImageSize to paint and measure the banner. Clicks on the option link or on toolbar entries
 * set a hidden input to a value prefixed with "Option/" or "Toolbar/", and translateMessage
 * dispatches on that prefix. computeSize estimates the space from the same title, link and content
 * measurements.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;

import java.io.IOException;

public class CATDialogFrame_html extends CATHTMLWidgetRenderer implements CATIImageGenerator {

  //{{{ CATIImageGenerator

  protected CATSimpleImageGenerator _ig = CATSimpleImageGenerator.get("Button");

  /**
   * Default constructor. Sets up the ImageGenerator.
   */
  public CATDialogFrame_html()
  { CATDrawServlet.register(this);
  }

  //}}}

  public void translateMessage(CATNotificationList notifs, CATDialog dialog, String widgetName, String actionName)
  { if (widgetName==null) return;
    // The value comes from the submitHidden scripts written by renderLinks and
    // ToolbarScriptRenderer; for example "Option/Foo" loses its 7-character prefix and stacks
    // "Foo" as a "CATJadOptions" command, while a "Toolbar/" value loses 8 characters. Any other
    // value is ignored.
    if (widgetName.startsWith("Option/"))
    { String command=widgetName.substring(7);
      CATDocumentManager.getDocumentManager(dialog).stack("CATJadOptions", command);
    }
    else if (widgetName.startsWith("Toolbar/"))
    { widgetName=widgetName.substring(8);
      ((CATDialogFrame)dialog)._internalActivateToolbar(notifs,widgetName);
    }
  }

  /**
   * Only a session of type 2 with the WPS IFrame disabled can hide the title; it then shows only
   * if the document manager has a parent or the renderer's frame has an opener. A null renderer,
   * as passed by computeSize, skips the opener check.
   */
  protected boolean isTitleNeeded(CATHTMLRenderer renderer, CATDialogFrame dialog)
  { CATHTMLSessionManager sessionM=(CATHTMLSessionManager)CATSessionManager.getSessionManager(dialog.getSession());
    if ( (sessionM.getSessionType()==2) && (!sessionM.getWPSIFrameEnable()) )
    { CATDocumentManager docM=CATDocumentManager.getDocumentManager(dialog);
      if (docM.getParent()!=null) return true;
      if ( (renderer!=null) && (renderer.getFrame().getOpener()!=null) ) return true;
      return false;
    }
    return true;
  }

  /**
   * Help and option labels are stacked: heights are added, the width is the wider label, and each
   * width gets 5 pixels of padding. For example, a 40x12 help label and a 50x12 option label give
   * 55x24; with neither link the result is null.
   */
  protected CATSize getLinksSize(CATDialogFrame dialog)
  { CATSize result=null;
    CATIFont font=CATHTMLTheme.getTheme(dialog).getFont("Font");
    if (getHelp(dialog)!=null)
    { result=font.getStringDimension(getHelpLabel(dialog));
      result.w+=5;
    }
    if (getOption(dialog)!=null)
    { CATSize size=font.getStringDimension(getOptionLabel(dialog));
      size.w+=5;
      if (result!=null)
      { result.h+=size.h;
        if (result.w<size.w) result.w=size.w;
      }
      else result=size;
    }
    return result;
  }

  /**
   * The help link opens in a window named HELP; the option link sets this dialog's hidden input to
   * "Option/" plus the option and submits the form, which translateMessage reads back.
   */
  protected void renderLinks(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialogFrame dialog, CATSize linksSize) throws IOException
  { String link=getHelp(dialog);
    if (link!=null)
    { String label=getHelpLabel(dialog);
      writer.write("<A class=Link TARGET=HELP HREF='"); writer.write(link); writer.write("'>");
      writer.write(label);
      writer.write("</A>");
    }
    link=getOption(dialog);
    if (link!=null)
    { String label=getOptionLabel(dialog);
      writer.write("<BR>");
      String inputName=renderer.getName(dialog);
      // submitHidden needs an existing field of this name to set before submitting.
      writer.addHiddenInput(inputName,"");
      writer.write("<A class=Link"); writer.write(" HREF=#");
      writer.write(" onClick=\"return submitHidden('");
      writer.write(inputName);
      writer.write("','Option/");
      writer.write(link);
      writer.write("','");
      writer.write(writer.getFormName());
      writer.write("');\"");
      writer.write(">");
      writer.write(label);
      writer.write("</A>");
    }
  }

  protected CATSize getTitleSize(CATDialogFrame dialog)
  { return getImageSize(CATHTMLTheme.getTheme(dialog), new String[] { dialog.getTitle() });
  }

  /**
   * When CATPosition.isLooseConstr(null) holds, the title is written as skinned text; otherwise it
   * is an image whose URI carries titleSize and the title, so the servlet can call back drawImage
   * at that size.
   */
  protected void renderTitle(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialogFrame dialog, CATSize titleSize) throws IOException
  { if (CATPosition.isLooseConstr(null)==true)
    { CATHTMLUtilities.renderTextSkin(renderer,writer,dialog,dialog.getTitle(),"Banner");
    }
    else
    { writer.write("<IMG border=0 src='");
      String link=CATDrawServlet.getImageURI(dialog,this,titleSize,new String[] { dialog.getTitle() });
      writer.write(link);
      writer.write("'>");
    }
  }

  protected CATSize getToolbarSize(CATDialogFrame dialog)
  { if (dialog.getToolbar()==null) return null;
    // The display policy comes from the session environment's preferences and is read again in
    // renderToolbar, so that measuring and drawing use the same policy.
    int toolbarPolicy=CATJDialogPrefs.getToolbarDisplayPolicy(new CATSetting(dialog.getSession().getEnv(), false));
    return CATToolbar_html.getToolbarSize(dialog, dialog.getToolbar(), toolbarPolicy, false, "Toolbar");
  }

  protected void renderToolbar(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialogFrame dialog, CATSize toolbarSize) throws IOException
  { if (dialog.getToolbar()==null) return;
    String toolbarName=renderer.getName(dialog);
    // This uses the same hidden input name as the option link; ToolbarScriptRenderer prefixes each
    // action with "Toolbar/" so translateMessage can tell the two apart.
    writer.addHiddenInput(toolbarName,"");
    int toolbarPolicy=CATJDialogPrefs.getToolbarDisplayPolicy(new CATSetting(dialog.getSession().getEnv(), false));
    // The toolbar is laid out in its own box at the origin, sized by getToolbarSize through
    // render.
    CATRect rect=new CATRect(0,0,toolbarSize.w, toolbarSize.h);
    CATToolbar_html.renderToolbar(renderer, writer, dialog, dialog.getToolbar(), rect, toolbarPolicy,false, true, new ToolbarScriptRenderer(toolbarName, writer.getFormName()), "Toolbar");
  }

  /**
   * A zero size, not null, means render still opens an empty right-aligned buttons cell;
   * subclasses can override this together with renderButtons.
   */
  protected CATSize getButtonsSize(CATDialogFrame dialog)
  { return new CATSize(0, 0);
  }

  protected void renderButtons(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialogFrame dialog, CATSize buttonsSize) throws IOException
  { }

  /**
   * While this returns false, render skips both the wrapper tables and the matching closing tags.
   */
  protected boolean isPacked(CATDialogFrame dialog)
  { return false;
  }

  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dlg, CATRect rect) throws IOException
  { CATDialogFrame dialog=(CATDialogFrame)dlg;
    CATTheme theme=CATHTMLTheme.getTheme(dlg);

    writer.writeInHeader("<title>");
    writer.writeInHeader(dialog.getTitle());
    writer.writeInHeader("</title>\n");
    // These flags decide whether the outer header table claims the full width and height.
    boolean horizJust=CATPosition.isHJustOrUnk(rect), vertJust=CATPosition.isVJustOrUnk(rect);
    if (isPacked(dialog))
    { writer.writeln("<table class=PackedFrame border=0 cellpadding=0 cellspacing=0 width='100%' height='100%'><tr height='100%'><td width='100%' align=center valign=middle>");
      writer.writeln("<table class=InsideFrame cellspacing=2 border=0 cellpadding=0><tr><td>");
      writer.addIndent();
    }

    /*
       +----------------+
       | Title Links But|
       | Toolbar        |
       +----------------+
       |                |
       |                |
       |     Content    |
       |                |
       |                |
       +----------------+
    */
    int margin = 0; // We want to reclaim ALL available client space : no more margin !!!
    int border = 0;
    CATSize toolbarSize=getToolbarSize(dialog);
    CATSize buttonsSize=getButtonsSize(dialog);
    boolean showTitle=isTitleNeeded((renderer==null)?null:renderer,dialog);
    // Because getButtonsSize returns a non-null size here, this branch is taken; the else branch
    // only renders the content without a header.
    if (showTitle || (toolbarSize!=null) || (buttonsSize!=null))
    { // We show the header if we can :-)
      writer.write("<TABLE cellspacing="); writer.write(String.valueOf(border)); writer.write(" cellpadding="); writer.write(String.valueOf(margin));
      if (horizJust) writer.write(" width='100%'"); // We want to reclaim all the width available !
      if (vertJust) writer.write(" height='100%'"); // We want to reclaim the whole height available !
      writer.write(">");
      writer.writeln("<TR><TD>");
      writer.addIndent();
      writer.write("<TABLE cellspacing="); writer.write(String.valueOf(border)); writer.write(" cellpadding="); writer.write(String.valueOf(margin));
      writer.write(" width='100%' height='100%'>"); // We want to use the whole available size for the title
      writer.write("<TR>");
      if (showTitle)
      { CATSize titleSize=getTitleSize(dialog);
        CATSize linksSize=getLinksSize(dialog);

        // The title image is stretched to the width left after the links and toolbar. For example,
        // rect.w 800 minus links 60 minus toolbar 200 leaves 540, so a 120x20 title becomes 540
        // wide and as tall as the tallest of the three.
        int width=rect.w;
        if (linksSize!=null)
          { width-=linksSize.w;
            titleSize.h=Math.max(titleSize.h,linksSize.h); // Same height for linksSize as for the title
          }
        if (toolbarSize!=null)
          { width-=toolbarSize.w;
            titleSize.h=Math.max(titleSize.h,toolbarSize.h); // Same height for toolbarSize as for the title
          }
        titleSize.w=Math.max(titleSize.w,width); // Title coloring area. We set the size of this area to the max available
                                                 // size, so that the image shows the correct area.
                                                 // See CATDrawServlet.drawText(...)
        if (linksSize!=null)
        { writer.write("<TD width='"); writer.write(String.valueOf(linksSize.w)); writer.write("' align=left valign=top>");
          renderLinks(renderer, writer, dialog, linksSize);
          writer.write("</TD>");
        }
        writer.write("<TD valign=top width='100%'>");
        renderTitle(renderer, writer, dialog, titleSize);
        writer.write("</TD>");
      }
      else if (dialog.getToolbar()!=null) // There is no title, so we put the toolbar fullwidth !
      { writer.writeln("<TD width='100%'>");
        writer.addIndent();
        renderToolbar(renderer, writer, dialog, toolbarSize);
        writer.removeIndent();
        writer.writeln("</TD>");
      }
      if (buttonsSize!=null)
        { writer.write("<TD align=right valign=top>");
          renderButtons(renderer, writer, dialog, buttonsSize);
          writer.write("</TD>");
        }

      writer.writeln("</TR></TABLE>");
      writer.removeIndent();
      writer.writeln("</TD></TR>");
      if (showTitle && (dialog.getToolbar()!=null))
      { writer.writeln("<TR><TD width='100%'>");
        writer.addIndent();
        renderToolbar(renderer, writer, dialog, toolbarSize);
        writer.removeIndent();
        writer.writeln("</TD></TR>");
      }

      if (dialog.getContent()!=null)
      { writer.writeln("<TR><TD width='100%' height='100%' valign=top>");
        // The content gets the frame's full rectangle, starting at the origin.
        renderer.render(writer,dialog.getContent(),new CATPosition(0,0,rect.w,rect.h,3));
        writer.writeln("</TD></TR>");
      }

      writer.writeln("</TABLE>");
    }
    else renderer.render(writer,dialog.getContent(),new CATPosition(0,0,rect.w,rect.h,3));

    // Closes the wrapper tables and the indent opened at the start, so it must test the same
    // isPacked result.
    if (isPacked(dialog))
    { writer.removeIndent();
      writer.writeln("</td></tr></table>");
      writer.writeln("</td></tr></table>");
    }
  }

  /**
   * The title bar adds the banner size, the widest link label plus 5, and the buttons width
   * across, but only the banner height. Content widens the result to its own width and adds its
   * height. For example, a 200x24 banner with a 40-pixel help label gives 245x24, and 300x400
   * content then makes 300x424.
   */
  public CATSize computeSize(CATDialog dlg)
  { CATDialogFrame dialog=(CATDialogFrame)dlg;
    CATTheme theme=CATHTMLTheme.getTheme(dialog);
    CATSize result=new CATSize(0,0);
    
    // The title bar size
    CATHTMLSessionManager sessionM=(CATHTMLSessionManager)CATSessionManager.getSessionManager(dlg.getSession());
    if ( isTitleNeeded( null, dialog ))
    { result=getImageSize(theme, new String[] { dialog.getTitle() });
      CATIFont font=theme.getFont("Font");
      int linkesSize=0;
      if (getHelp(dlg)!=null)
      { CATSize size=font.getStringDimension(getHelpLabel(dlg));
        size.w+=5;
        if (size.w>linkesSize) linkesSize=size.w;
      }
      if (getOption(dlg)!=null)
      { CATSize size=font.getStringDimension(getOptionLabel(dlg));
        size.w+=5;
        if (size.w>linkesSize) linkesSize=size.w;
      }
      result.w+=linkesSize;
      result.w+=getButtonsSize(dialog).w;
    }

    // The content size
    if (dialog.getContent()!=null)
    { CATSize contentSize=getSize(dialog.getContent());
      result.w=Math.max(result.w,contentSize.w);
      result.h+=contentSize.h;
    }

    return result;
  }

  /**
   * Called by CATDrawServlet for URIs built in renderTitle; only the first text entry is drawn,
   * using the Banner skin, font and text color at the requested size.
   */
  public void drawImage(CATTheme theme, CATIGraphicContext g, CATSize wantedSize, String[] text)
  { CATDrawServlet.drawText(g, theme.getSkin("Banner.Background"), theme.getFont("Banner.Font"), theme.getColor("Banner.Text"), text[0], wantedSize);
  }

  /**
   * Uses the same skin and font as drawImage, so the measured size matches what is painted.
   */
  public CATSize getImageSize(CATTheme theme, String[] text)
  { return CATDrawServlet.getTextSize(theme.getSkin("Banner.Background"), theme.getFont("Banner.Font"), text[0]);
  }

  public String getName()
  { return "DF";
  }

  // Utilities
  protected static String getHelp(CATDialog dialog)
  { // URL of the context-sensitive help
    // All four helpers follow the same pattern: null when the dialog has no message catalog or no
    // "CATJdgCmdDesc" server is registered. The help URL and option depend on the catalog, while
    // the two labels depend only on the session.
    if (CATPrivate.getMessageCatalog(dialog)==null) return null;
    CATCommandDescriptionServer server=(CATCommandDescriptionServer)CATServerManager.getServer(dialog.getSession().getEnv(), "CATJdgCmdDesc");
    if (server==null) return null;
    return server.getHelpURL(dialog.getSession(), CATPrivate.getMessageCatalog(dialog));
  }
  protected static String getOption(CATDialog dialog)
  { if (CATPrivate.getMessageCatalog(dialog)==null) return null;
    CATCommandDescriptionServer server=(CATCommandDescriptionServer)CATServerManager.getServer(dialog.getSession().getEnv(), "CATJdgCmdDesc");
    if (server==null) return null;
    return server.getOption(dialog.getSession(),CATPrivate.getMessageCatalog(dialog));
  }

  protected static String getHelpLabel(CATDialog dialog)
  { if (CATPrivate.getMessageCatalog(dialog)==null) return null;
    CATCommandDescriptionServer server=(CATCommandDescriptionServer)CATServerManager.getServer(dialog.getSession().getEnv(), "CATJdgCmdDesc");
    if (server==null) return null;
    return server.getHelpLabel(dialog.getSession());
  }
  protected static String getOptionLabel(CATDialog dialog)
  { if (CATPrivate.getMessageCatalog(dialog)==null) return null;
    CATCommandDescriptionServer server=(CATCommandDescriptionServer)CATServerManager.getServer(dialog.getSession().getEnv(), "CATJdgCmdDesc");
    if (server==null) return null;
    return server.getOptionLabel(dialog.getSession());
  }

  /**
   * Builds the onClick script for each toolbar action, bound to one hidden input and form.
   */
  private static class ToolbarScriptRenderer implements CATHTMLUtilities.ScriptRenderer
  { private String _inputName;
    private String _formName;
    public ToolbarScriptRenderer(String inputName, String formName)
      { _inputName=inputName; _formName=formName; }
    /**
     * For an input n, action Save and form f, this yields return
     * submitHidden('n','Toolbar/Save','f');
     */
    public String getScript(String actionName)
      { return "return submitHidden('"+_inputName+"','Toolbar/"+actionName+"','"+_formName+"');"; }
  }
}
