/*
 * Merges several menu models into one toolbar model for a frame by prefixing each model's item
 * names with its id and a slash. Three parallel vectors hold the ids, models and callbacks at the
 * same index, and register keeps them aligned. The frame's toolbar notification reaches
 * onToolbarCommand, which splits the name and either invokes the registered callback through
 * reflection or hands the stripped name to the model. Every menu query is forwarded the same way,
 * with the id prefix removed.
 */
package com.lanvebex.PPRNBregistry.action.model;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATIMenuManager;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The toolbar of a dialog frame made of several menu models, one after the other, each under an
 * id: an item is named "&lt;id&gt;/&lt;item of the model&gt;". An item chosen in the frame's toolbar goes
 * to the callback its model was registered with (a PPRGroupMenuNotification carrying the item of
 * the model, and the data given at registration), or, with no callback, to the model itself when
 * it runs its items (CATIMenuManager).
 */
public class PPRGroupMenuModel implements CATMenuModel, CATMenuModelDisabledEx
{
  /**
   * May be null; nothing is then listened to or installed.
   */
  private CATDialogFrame _frame;
  /**
   * Kept parallel to _models and _callbacks: the same index always refers to one registration.
   */
  private Vector _ids = new Vector();
  private Vector _models = new Vector();
  /**
   * Holds null for models that run their own items.
   */
  private Vector _callbacks = new Vector();

  /** The callback of a model: target, method and data. */
  static class Callback
  {
    Object target;
    String method;
    Object data;
  }

  public PPRGroupMenuModel(CATDialogFrame iFrame)
  {
    _frame = iFrame;
    // Listening starts at construction, before any model is registered.
    if (iFrame != null)
      iFrame.addCallback(iFrame.getToolbarNotification(), this, "onToolbarCommand", null);
  }

  /**
   * Adds a model whose chosen items it runs itself.
   */
  public void registerMenuModel(String iId, CATMenuModel iModel)
  {
    // Registering again under an existing id replaces the model and drops any callback it had.
    register(iId, iModel, null);
  }

  /**
   * Adds a model whose chosen items go to iTarget.iMethod(CATDialog, CATNotification, Object),
   * the notification being a PPRGroupMenuNotification and the object iData.
   */
  public void registerMenuModel(String iId, CATMenuModel iModel, Object iTarget, String iMethod, Object iData)
  {
    Callback callback = new Callback();
    callback.target = iTarget;
    callback.method = iMethod;
    callback.data = iData;
    register(iId, iModel, callback);
  }

  private void register(String iId, CATMenuModel iModel, Callback iCallback)
  {
    // A replacement keeps its position, so the toolbar order follows the first registration of
    // each id.
    int index = _ids.indexOf(iId);
    if (index >= 0)
    {
      _models.setElementAt(iModel, index);
      _callbacks.setElementAt(iCallback, index);
    }
    else
    {
      _ids.addElement(iId);
      _models.addElement(iModel);
      _callbacks.addElement(iCallback);
    }
    // The frame is given this model again after every change.
    if (_frame != null)
      _frame.setToolbar(this);
  }

  /**
   * @return the model registered under the id, or null
   */
  public CATMenuModel getMenuModelFromId(String iId)
  {
    int index = _ids.indexOf(iId);
    return (index < 0) ? null : (CATMenuModel) _models.elementAt(index);
  }

  /**
   * Takes the id before the first slash, so tb/file/open gives id tb; names without a slash, or
   * with an unknown id, give -1.
   */
  private int indexOf(String iItem)
  {
    int sep = (iItem == null) ? -1 : iItem.indexOf('/');
    return (sep < 0) ? -1 : _ids.indexOf(iItem.substring(0, sep));
  }

  /**
   * Takes everything after the first slash, so tb/file/open gives file/open; an id containing a
   * slash would never match.
   */
  private static String itemOf(String iItem)
  {
    return iItem.substring(iItem.indexOf('/') + 1);
  }

  /**
   * Commands whose prefix matches no registered id are ignored.
   */
  public void onToolbarCommand(CATDialog iSource, CATNotification iNotification, Object iData)
  {
    String item = ((CATToolbarCommandNotification) iNotification).getCommand();
    int index = indexOf(item);
    if (index < 0)
      return;
    String command = itemOf(item);
    Callback callback = (Callback) _callbacks.elementAt(index);
    CATMenuModel model = (CATMenuModel) _models.elementAt(index);
    // A callback takes precedence over the model; with no callback and a model that does not run
    // its items, the command is dropped.
    if (callback != null && callback.target != null && callback.method != null)
    {
      PPRGroupMenuNotification notification = new PPRGroupMenuNotification((String) _ids.elementAt(index), command);
      try
      {
        // Looked up by name and three parameters in the class and then its superclasses, so a
        // private handler is found; setAccessible lets it be called.
        Method method = findMethod(callback.target.getClass(), callback.method);
        if (method == null)
          throw new IllegalArgumentException("No callback method " + callback.method + " in " + callback.target.getClass().getName());
        method.setAccessible(true);
        method.invoke(callback.target, new Object[] {iSource, notification, callback.data});
      }
      catch (java.lang.reflect.InvocationTargetException e)
      {
        // Exceptions thrown by the handler come out as they are when unchecked, and are otherwise
        // wrapped in a RuntimeException.
        Throwable t = e.getTargetException();
        if (t instanceof RuntimeException)
          throw (RuntimeException) t;
        throw new RuntimeException(t);
      }
      catch (IllegalAccessException e)
      {
        throw new RuntimeException(e);
      }
    }
    else if (model instanceof CATIMenuManager)
    {
      ((CATIMenuManager) model).onMenu(command, iSource);
    }
  }

  private static Method findMethod(Class iClass, String iName)
  {
    for (Class c = iClass; c != null; c = c.getSuperclass())
    {
      Method[] methods = c.getDeclaredMethods();
      for (int i = 0; i < methods.length; i++)
        if (methods[i].getName().equals(iName) && methods[i].getParameterTypes().length == 3)
          return methods[i];
    }
    return null;
  }

  /**
   * A null item lists the top items of every model in registration order, each with its prefix.
   * Otherwise it lists the children of one model's item, also prefixed so that they route back
   * here.
   */
  public Enumeration getItems(String iItem, Object iContext)
  {
    Vector items = new Vector();
    if (iItem == null)
    {
      for (int i = 0; i < _models.size(); i++)
      {
        CATMenuModel model = (CATMenuModel) _models.elementAt(i);
        Enumeration e = (model == null) ? null : model.getItems(null, iContext);
        while (e != null && e.hasMoreElements())
          items.addElement(_ids.elementAt(i) + "/" + e.nextElement());
      }
    }
    else
    {
      int index = indexOf(iItem);
      CATMenuModel model = (index < 0) ? null : (CATMenuModel) _models.elementAt(index);
      Enumeration e = (model == null) ? null : model.getItems(itemOf(iItem), iContext);
      while (e != null && e.hasMoreElements())
        items.addElement(_ids.elementAt(index) + "/" + e.nextElement());
    }
    return items.elements();
  }

  public boolean isSubMenu(String iItem, Object iContext)
  {
    int index = indexOf(iItem);
    return index >= 0 && _models.elementAt(index) != null && ((CATMenuModel) _models.elementAt(index)).isSubMenu(itemOf(iItem), iContext);
  }

  public boolean isCheckBox(String iItem, Object iContext)
  {
    int index = indexOf(iItem);
    return index >= 0 && _models.elementAt(index) != null && ((CATMenuModel) _models.elementAt(index)).isCheckBox(itemOf(iItem), iContext);
  }

  public boolean isChecked(String iItem, Object iContext)
  {
    int index = indexOf(iItem);
    return index >= 0 && _models.elementAt(index) != null && ((CATMenuModel) _models.elementAt(index)).isChecked(itemOf(iItem), iContext);
  }

  public String getItemIcon(String iItem, Object iContext)
  {
    int index = indexOf(iItem);
    return (index < 0 || _models.elementAt(index) == null) ? null : ((CATMenuModel) _models.elementAt(index)).getItemIcon(itemOf(iItem), iContext);
  }

  public String getItemLabel(String iItem, Object iContext)
  {
    int index = indexOf(iItem);
    // Unknown ids show the raw name.
    return (index < 0 || _models.elementAt(index) == null) ? iItem : ((CATMenuModel) _models.elementAt(index)).getItemLabel(itemOf(iItem), iContext);
  }

  public boolean isDisabled(String iItem, Object iContext)
  {
    int index = indexOf(iItem);
    Object model = (index < 0) ? null : _models.elementAt(index);
    // Models that do not implement the disabled extension never disable items.
    return model instanceof CATMenuModelDisabledEx && ((CATMenuModelDisabledEx) model).isDisabled(itemOf(iItem), iContext);
  }
}
