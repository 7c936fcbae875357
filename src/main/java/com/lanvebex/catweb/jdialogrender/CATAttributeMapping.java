/*
 * Swaps characters in names: change and retrieve map underscore, space and dot to tilde, caret and
 * at-sign and back; changePropertyName maps # and : to _ and dot.
 */
package com.lanvebex.catweb.jdialogrender;

public class CATAttributeMapping {

    public static String change(String val) {
        return val.replace('_', '~').replace(' ', '^').replace('.', '@');
    }

    public static String retrieve(String val) {
        return val.replace('~', '_').replace('^', ' ').replace('@', '.');
    }

    static String changePropertyName(String val) {
        return val.replace('#', '_').replace(':', '.');
    }

}
