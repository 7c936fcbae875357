package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base2.catlet.view.View2;

/**
 * A group of viewers.
 */
public interface ViewCx extends View2
{ 
  // Only tag interface class
}
