/*
 * Abstract base model for editor contexts whose first constructed instance is stored in a static
 * field and returned by getCurrentContextModel; its context lookups return null, and its
 * compatibility test returns false, unless a subclass overrides them.
 */
package com.lanvebex.vpm.editor.object;

import com.lanvebex.catweb.base.catlet.model.Model;

public abstract class EditorContextModel extends Model
{
  protected static EditorContextModel sCurrentCtxtModel = null;

  /**
  * Creates an EditorContextModel Object.
  *
  * @param displayName Property "displayName" (localized)
  * @param displayDescription Property "displayDescription" (localized)
  */
  public EditorContextModel (String displayName, String displayDescription)
  {
    super (displayName, displayDescription);

    // Only the first instance is registered; later constructions leave the shared current model
    // unchanged.
    if (sCurrentCtxtModel == null)
      sCurrentCtxtModel = this;
  }

  public static EditorContextModel getCurrentContextModel ()
  {
    return sCurrentCtxtModel;
  }

  public EditorContext getCurrentContext (EnovDataSource ctxtSpecifier)
  {
    return null;
  }

  public EditorContext getContextFromData (Object []DnDdata)
  {
    return null;
  }

  public boolean testContextCompatibility (EditorContext current, EditorContext required)
  {
    return false;
  }
}
