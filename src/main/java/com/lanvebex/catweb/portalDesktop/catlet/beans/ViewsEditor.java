/*
 * A boolean property editor that writes the literal labels "1" for TRUE and "2" for FALSE.
 */
package com.lanvebex.catweb.portalDesktop.catlet.beans;

import com.lanvebex.catweb.base.beans.BooleanEditor;

public class ViewsEditor extends BooleanEditor {
   public ViewsEditor() {
      TRUE = "1";

      FALSE = "2";
   }
}
