/*
 * Supplies the bookmark command with the search selection as an XNode array, and accepts two kinds
 * of master CATlet.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Vector;

public class BookmarkFromSearchCmd extends BookmarkCmd
{
  /**
   * SearchResultInterface is checked first, so a CATlet that is both kinds uses its Vector
   * selection. ENOVISearchResult objects are converted one by one, and any other master yields an
   * empty array after a console message.
   */
  protected XNode[] getSelectedXNode()
  {
    XNode[] vt = new XNode[0];
    if (getMasterCATlet() instanceof SearchResultInterface) {
      Vector vd = ((SearchResultInterface)getMasterCATlet()).getSelection();
      XNode[] vt1 = new XNode[vd.size()];
      // Vector.copyInto throws ArrayStoreException if any selected element is not an XNode.
      vd.copyInto(vt1);
      vt = vt1;
    } else if (getMasterCATlet() instanceof ENOVISearchResult) {
      ENOVIObject[] vd = ((ENOVISearchResult)getMasterCATlet()).getSelection();
      XNode[] vt1 = new XNode[vd.length];
      for (int i = 0; i < vd.length; ++i)
        vt1[i] = ENOVObjectUtility.convertToXNode(vd[i]);
      vt = vt1;
    } else {
      System.out.println("BookmarkFromSearchCmd::getSelectedXNode()->Error!!.Invalid Type");
    }
    return vt;
  }
}
