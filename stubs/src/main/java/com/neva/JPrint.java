/*
 * Stand-in for com.neva.JPrint of the Neva Objects printing library: prints through the Win32
 * GDI of a printer (printer dialog, document and pages, pens, fonts, lines, text and images in
 * device pixels). Printer properties are kept in a small record: orientation, then paper size.
 * This JVM has no Win32 GDI printer to open, so GetPrinter answers false (no printer chosen) and
 * the callers report that; drawing without a printer fails with IllegalStateException.
 */
package com.neva;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

public class JPrint {

    private static final byte PORTRAIT = 1;
    private static final byte LANDSCAPE = 2;

    /** Printable width and height of the page in device pixels, once a printer is open. */
    public int horzPix;
    public int vertPix;
    /** Device pixels per inch, once a printer is open. */
    public float logPixSx;
    public float logPixSy;

    private int dialogOwner;
    private boolean printerOpen;

    /** The properties of the named printer (null: the default printer), portrait, paper size 0. */
    public static byte[] GetPrinterProperties(String printerName) {
        return new byte[] { PORTRAIT, 0, 0, 0, 0 };
    }

    public static void SetPrinterProperty_OrientationLandscape(byte[] properties) {
        properties[0] = LANDSCAPE;
    }

    /** Sets the paper size (a Win32 DMPAPER number). */
    public static void SetPrinterProperty_PaperSize(byte[] properties, int paperSize) {
        for (int i = 0; i < 4; i++) {
            properties[1 + i] = (byte) (paperSize >>> (24 - 8 * i));
        }
    }

    /** The window that owns the printer dialog. */
    public void SetPrintDialogOwner(int hwnd) {
        dialogOwner = hwnd;
    }

    /** Opens the printer with the properties after the printer dialog; false when none is chosen. */
    public boolean GetPrinter(byte[] properties) {
        printerOpen = false;
        return printerOpen;
    }

    public void ReleasePrinter() {
        printerOpen = false;
    }

    public void StartDoc(String title) {
        printer();
    }

    public void EndDoc() {
        printer();
    }

    public void StartPage() {
        printer();
    }

    public void EndPage() {
        printer();
    }

    public void SelectPen(int style, int width, Color color) {
        printer();
    }

    public void SelectFont(Font font) {
        printer();
    }

    public void MoveTo(int x, int y) {
        printer();
    }

    public void LineTo(int x, int y) {
        printer();
    }

    public void SetBkModeTransparent() {
        printer();
    }

    /** Sets the text alignment flags; returns the former ones. */
    public int SetTextAlign(int flags) {
        printer();
        return 0;
    }

    public void DrawText(String text, int x, int y) {
        printer();
    }

    public boolean DrawImage(Image image, int x, int y) {
        printer();
        return false;
    }

    public boolean DrawImage(Image image, int x, int y, int rop, float scaleX, float scaleY) {
        printer();
        return false;
    }

    public boolean DrawImage(Image image, float x, float y, int rop, float scaleX, float scaleY) {
        printer();
        return false;
    }

    private void printer() {
        if (!printerOpen) {
            throw new IllegalStateException("no printer open (dialog owner " + dialogOwner + ")");
        }
    }
}
