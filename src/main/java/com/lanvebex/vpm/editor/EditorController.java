/*
 * A stub controller for choosing editors. Every lookup returns null and setCurrentEditor ignores
 * its argument, so callers get neither editors nor a current editor from it.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.util.TraceInteroperability;

// ************************************************************
// Class EditorController
// ************************************************************
// Objet   : Control the editor applet
// ************************************************************
public class EditorController
{

  public EditorController()
  {
    TraceInteroperability.println("EditorController.EditorController()");
  }

  /**
   * Callers receive null here, not an empty array, and must handle it.
   */
  public VpmEditor[] getAllEditors(EnovDataSource DataSource)
  {
    return null;
  }

  public VpmEditor[] getAllEditors(String DataSource)
  {
    return null;
  }

  public VpmEditor getCurrentEditor(EnovDataSource DataSource)
  {
    return null;
  }

  public VpmEditor getCurrentEditor(String DataSource)
  {
    return null;
  }

  public void setCurrentEditor(VpmEditor Editor)
  {
  }
}
