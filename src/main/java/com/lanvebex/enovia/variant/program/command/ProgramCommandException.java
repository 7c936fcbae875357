package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.command.VariantCommandException;
import com.lanvebex.enovia.variant.program.model.ProgramException;

/**
 * Incarnates an application exception for all Program commands</p>
 */
public  class ProgramCommandException extends VariantCommandException{

    /**
     * Constructor</p>
     * @param A ProgramException
     *
     */
    public ProgramCommandException(ProgramException exception,boolean is) {
		// The flag is passed unchanged to VariantCommandException.
		super(exception,is);
    }

    /**
     * Constructor</p>
     * @param An Exception
     *
     */
    public ProgramCommandException(Exception exception,boolean is) {

        // Any exception is accepted here, and the flag is passed through unchanged.
        super(exception,is);

    }
}
