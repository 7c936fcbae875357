/*
 * Per-attribute sorting capability addressed by index: true when results can be ordered on that
 * attribute's values.
 */
package com.lanvebex.PPRNBbase.interfaces;

/**
 * Attributes definition telling which attribute values the results can be sorted on.
 */
public interface PPRAttributesDefinitionSortIF
{
   public boolean isAttributeValueSortable(int i);
}
