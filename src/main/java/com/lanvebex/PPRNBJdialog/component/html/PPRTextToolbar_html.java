/*
 * Renders a PPRTextToolbar through the base toolbar renderer in text style, with a script per item
 * that submits the item through a hidden form input named after the widget. computeSize asks the
 * same base code, with the same model and style.
 */
package com.lanvebex.PPRNBJdialog.component.html;

import com.lanvebex.PPRNBJdialog.component.PPRTextToolbar;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;
import com.lanvebex.catjdialog.catjdghtml.CATToolbar_html;

import java.io.IOException;

/**
 * HTML renderer of the text toolbars: a toolbar whose items show their labels only.
 */
public class PPRTextToolbar_html extends CATToolbar_html
{
   public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException
   {
      PPRTextToolbar toolbar = (PPRTextToolbar) iDialog;
      toolbar.addCallback(CATPrivate._refreshModel, iRenderer, "onInternalChange", null);
      String name = iRenderer.getName(iDialog);
      iWriter.addHiddenInput(name, "");
      // Copied into final locals so the anonymous ScriptRenderer can use them.
      final String formName = iWriter.getFormName();
      final String input = name;
      renderToolbar(iRenderer, iWriter, iDialog, toolbar.getModel(), iPlace, CATJDialogPrefs.TOOLBAR_TEXT, false, false,
                    new CATHTMLUtilities.ScriptRenderer()
                    {
                       public String getScript(String iItem)
                       {
                          // For example, widget name tb, item Save and form f give return
                          // submitHidden('tb','Toolbar/Save','f');
                          return "return submitHidden('" + input + "','Toolbar/" + iItem + "','" + formName + "');";
                       }
                    }, "Toolbar");
   }

   public CATSize computeSize(CATDialog iDialog)
   {
      return getToolbarSize(iDialog, ((PPRTextToolbar) iDialog).getModel(), CATJDialogPrefs.TOOLBAR_TEXT, false, "Toolbar");
   }
}
