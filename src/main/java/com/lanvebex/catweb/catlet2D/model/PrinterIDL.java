/*
 * Plain data carrier for a printer's name, description and type, exchanged with the server as an
 * IDL struct.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Struct PrinterIDL, with its members in the order its helper reads and writes them.
 */
public final class PrinterIDL implements org.omg.CORBA.portable.IDLEntity {
    public String name;
    public String description;
    public String type;

    public PrinterIDL() {
    }

    public PrinterIDL(String _name, String _description, String _type) {
        name = _name;
        description = _description;
        type = _type;
    }
}
