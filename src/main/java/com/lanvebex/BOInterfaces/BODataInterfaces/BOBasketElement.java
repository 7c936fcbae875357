package com.lanvebex.BOInterfaces.BODataInterfaces;

/**
 * A basket entry is itself a BOObject, so it carries a BOuid and attributes besides the alias and
 * icon URL.
 */
public interface BOBasketElement extends BOObject {

        
    /**
     * Return the alias of the attribute.
     */
    public abstract String getAlias();
        
     public String getIconURL();
}
