/*
 * Builds a two-column grid of attribute names and values in a frame. The adapter of the object may
 * supply its own layout; otherwise the default layout formats each value through PPRAttrValueUtils
 * and places it with renderAttrValueInFrame. Rows follow the attribute indexes of the definition.
 */
package com.lanvebex.PPRNBregistry.admin;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectLayoutIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;

/**
 * Lays the attributes of an object out in a properties frame: through the object layout the
 * adapter of the object declares in the environment as "PPRAdapter.&lt;adapter&gt;.ObjectLayout" (a
 * PPRObjectLayoutIF), else by the default layout, one row an attribute: its name, then its value
 * as read-only text.
 */
public class PPRAttrLayoutUtils
{
   public static void renderAttrsInFrame(CATSession iSession, PPRObjectModelIF iModel, PPRAttributesDefinitionIF iDefinition, CATFrame iFrame)
   {
      // A model with no PortalUID skips the adapter lookup and uses the default layout. So does an
      // implementation that is not a PPRObjectLayoutIF, including null.
      Object layout = (iModel == null || iModel.getPortalUID() == null) ? null
         : WSRegisterManager.getRegisterManager(iSession).createImplementationForAdapter(iSession, iModel.getPortalUID().getAdapter(), "ObjectLayout");
      if (layout instanceof PPRObjectLayoutIF)
         ((PPRObjectLayoutIF) layout).renderAttrsInFrame(iSession, iModel, iDefinition, iFrame);
      else
         defaultRenderAttrsInFrame(iSession, iModel, iDefinition, iFrame);
   }

   /**
    * The default layout: row i holds the name of attribute i and its value.
    */
   public static void defaultRenderAttrsInFrame(CATSession iSession, PPRObjectModelIF iModel, PPRAttributesDefinitionIF iDefinition, CATFrame iFrame)
   {
      // Nothing is drawn unless the model, the definition and the frame are all given.
      if (iModel == null || iDefinition == null || iFrame == null)
         return;
      for (int i = 0; i < iDefinition.getAttributesCount(); i++)
      {
         String internalName = iDefinition.getAttributeInternalName(i);
         PPRNLSStringIF name = iDefinition.getAttributeName(i);
         String title = (name == null) ? null : name.getNLSName(iSession);
         CATLabel label = new CATLabel(iFrame, "Label" + i);
         // Without a translated name the internal name is shown, so a label is never empty; every
         // label ends with ":".
         label.setTitle(((title != null) ? title : internalName) + ":");
         // Column 0, row i, one cell wide and high, for the label; the value goes in column 1 of
         // the same row.
         iFrame.setConstraints(label, new GC(0, i, 1, 1, 1, 1));
         int type = iDefinition.getAttributeType(i);
         // The value is read by internal name and formatted by the attribute's type before it is
         // placed.
         String value = PPRAttrValueUtils.getAttrStringValue(iSession, type, iModel.getObjectAttributeValue(internalName));
         renderAttrValueInFrame(iSession, iFrame, new GC(1, i, 1, 1, 1, 1), type, value);
      }
      // Lets column 1, where the values sit, be resized.
      iFrame.setColumnResizable(1, 1);
   }

   /**
    * Puts a value, as read-only text, in the frame at the place given.
    * @return the widget of the value
    */
   public static CATDialog renderAttrValueInFrame(CATSession iSession, CATFrame iFrame, GC iConstraints, int iType, String iValue)
   {
      int count = 0;
      // Counts the frame's current children to give each value widget a distinct name. With an
      // empty frame, row 0 holds Label0 when its value is added, so the value is "Value1"; row 1
      // then gives "Value3".
      for (java.util.Enumeration e = iFrame.getChildren(); e.hasMoreElements(); e.nextElement())
         count++;
      CATLongText text = new CATLongText(iFrame, "Value" + count);
      // A null value shows as empty text.
      text.setTitle((iValue == null) ? "" : iValue);
      iFrame.setConstraints(text, iConstraints);
      return text;
   }
}
