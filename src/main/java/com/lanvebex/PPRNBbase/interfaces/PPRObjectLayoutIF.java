package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjsystem.CATSession;

/**
 * The layout of the attributes of the objects of an adapter in a properties frame.
 */
public interface PPRObjectLayoutIF
{
   /**
    * Puts the attributes of the definition, with their values in the object, in the frame.
    */
   public void renderAttrsInFrame(CATSession session, PPRObjectModelIF model, PPRAttributesDefinitionIF definition, CATFrame frame);
}
