/*
 * Gets a page-count string for an Office file through the native getPageCount method, whose
 * MSProperty library the constructor loads. run and getProperty choose the call by the extension
 * found anywhere in fileName. Both write the shared fileName and pageCount fields, and a name set
 * by getProperty is what a later run reads.
 */
package com.lanvebex.enovia.document.jni;

/**
 * MSProperty
 */

public class MSProperty extends Thread{

    String fileName = "c:\\test.doc";
    String pageCount = "1";

    /**
     * Implemented in the MSProperty native library; the callers below pass part as "custom" or
     * "built-in".
     */
    private native String getPageCount(String fileName, String part);


    public MSProperty() {

        try {

            // If loading fails, the constructor returns early and skips the started message, but
            // the object still exists and its native calls then throw UnsatisfiedLinkError.
            System.loadLibrary("MSProperty" ) ;

        } catch ( SecurityException e ){

            System.out.println("Unable to load library [MSProperty] : Security failure") ;
            return;

        } catch ( UnsatisfiedLinkError e ) {
            System.out.println("Unable to load library [MSProperty] : library not found") ;
            return;
        }

        System.out.println("MSProperty thread started");

    }

    public void run() {

        System.out.println("MSProperty ===> in run method");

        try {

                // indexOf matches anywhere in the name, so "a.xls.doc" takes this branch and
                // "b.docx" takes the .doc branch.
                if(fileName.indexOf(".xls") != -1 || fileName.indexOf(".ppt")!=-1 )
                {

                    pageCount = getPageCount(fileName,"custom");
                }

                else if(fileName.indexOf(".doc") != -1)
                {

                    pageCount = getPageCount(fileName,"custom");

                    // This replaces the custom result, so pageCount ends up holding the built-in
                    // value.
                    pageCount = getPageCount(fileName,"built-in");

                }

                else
                {
                    pageCount ="1";
                }

                System.out.println("MSProperty ===> pageCount is " + pageCount);


        } catch(UnsatisfiedLinkError ule) {
            System.out.println(
                "MSProperty ===> UnsatisfiedLinkError in run method :" + ule.getMessage());
        }

    }


    public String getProperty(String fName)
    {

        fileName =fName;


        if(fileName.indexOf(".xls") != -1 || fileName.indexOf(".ppt")!=-1 )
        {
            pageCount = getPageCount(fileName,"custom");
        }

        else if(fileName.indexOf(".doc") != -1)
        {
            /* Reads the custom properties first, then the built-in ones. */

           pageCount = getPageCount(fileName,"custom");

           pageCount = getPageCount(fileName,"built-in");

        }

        else
        {
            pageCount ="1";
        }

        System.out.println("MSProperty ===> pageCount is " + pageCount);

        // Unlike run, this method catches no UnsatisfiedLinkError, so the error reaches the
        // caller.
        return pageCount;
    }


}
