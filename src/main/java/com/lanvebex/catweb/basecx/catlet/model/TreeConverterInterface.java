package com.lanvebex.catweb.basecx.catlet.model;

import javax.swing.tree.TreePath;

/**
 * Maps a PathElement back to its location in a converter's tree.
 */
public interface TreeConverterInterface {
  
  /**
   * Returns the corresponding TreePath according to the Converter.
   * @return the treePath of the given pathelement
   */
  public TreePath getTreePath(PathElement pathElement);
  
} // end TreeConverterInterface interface
