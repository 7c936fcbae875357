/*
 * Exception type for rules commands, passing a cause and a flag that hides its message to the base
 * class.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.VariantCommandException;
import com.lanvebex.enovia.variant.rules.model.RulesException;

/**
 * Rules command superclass exception.
 * 
 * @see RulesCommand
 */
public class RulesCommandException extends VariantCommandException {
  
/**
 * Constructor.
 */ 
public RulesCommandException(Exception ex, boolean hideMessage) {
    super(ex, hideMessage);
}

public RulesCommandException(RulesException ex, boolean hideMessage) {
    super(ex, hideMessage);
}
/**
 * Constructor.
 */ 
public RulesCommandException(String msg, boolean hideMessage) {
    // Wraps the text in a RulesException, so it goes through the RulesException constructor with
    // the same flag.
    this(new RulesException(msg), hideMessage); 
} 

}
