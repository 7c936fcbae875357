/*
 * A view contract extended with adding and removing child CATlets.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;


public interface EmbeddableView extends ViewInterface
{

    public void addChildren(ICATlet child);

    public void removeChildren(ICATlet child);

}
