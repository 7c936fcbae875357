/*
 * Renders dialog boxes through the dialog frame renderer. It reports the box's packed flag and
 * draws the box's child named "ButtonArea" as the button area, at the origin of the size the frame
 * renderer passes in.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

public class CATDialogBox_html extends CATDialogFrame_html 
{
  protected boolean isPacked(CATDialogFrame theDialog)
  {
    return ((CATDialogBox)theDialog).getPacked();
  }
  
  protected CATSize getButtonsSize(CATDialogFrame theDialog)
  {
    return getSize(theDialog.getChild("ButtonArea"));
  }
  
  protected void renderButtons(CATHTMLRenderer theRenderer, CATHTMLDocumentWriter theWriter, CATDialogFrame theDialog, CATSize theSize) throws IOException 
  {
    theRenderer.render(theWriter, theDialog.getChild("ButtonArea"), new CATRect(0, 0, theSize.w, theSize.h)); 
  } 
}
