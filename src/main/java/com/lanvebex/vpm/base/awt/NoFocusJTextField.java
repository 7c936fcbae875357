/*
 * Adds no behaviour of its own. Each constructor passes its arguments unchanged to the matching
 * CATJTextField constructor, so the field acts exactly as that class does.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJTextField;

import javax.swing.text.Document;

public class NoFocusJTextField extends CATJTextField
{

/**
 * Constructeur de la classe
 */

public NoFocusJTextField() {
super();}

public NoFocusJTextField(Document doc, String txt, int columns) {
super(doc, txt, columns);}

public NoFocusJTextField(int columns) {
super(columns);}

public NoFocusJTextField(String text) {
super(text);}

public NoFocusJTextField(String text, int columns) {
super(text, columns);}

}
