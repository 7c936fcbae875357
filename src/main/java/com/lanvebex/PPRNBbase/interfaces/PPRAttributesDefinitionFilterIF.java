/*
 * Per-attribute filtering capabilities addressed by attribute index: whether a value may filter
 * results, and which editor command handles it.
 */
package com.lanvebex.PPRNBbase.interfaces;

/**
 * Attributes definition telling which attribute values the results can be filtered on.
 */
public interface PPRAttributesDefinitionFilterIF
{
   public boolean isAttributeValueFilterable(int i);

   /** @return the command of the advanced filter editor of the attribute, or null for the plain one. */
   public String getAdvancedAttributeValueFilterEditor(int i);
}
