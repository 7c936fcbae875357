/*
 * Runs the workflow parsing example: builds an XMLParser on a fixed input file, then calls
 * process, dispose and generateXMLOutput in that order before exiting.
 */
package com.lanvebex.catweb.WFExample;

import java.io.File;

/**
 * To run the example, launch the main of this class
 */

public class TestGraph {
     private XMLParser parser = null;



    public void XMLParse() {
        File XMLFile = new File("/u/users/wfuser/WPDL/ComputerWorkflow.xml");
        parser=new XMLParser(XMLFile);
        parser.process();
        // dispose closes only the text trace, so the XML output step can still run after it.
        parser.dispose();
        parser.generateXMLOutput();
    }
    
    
    public static void main(String[] args) {
        System.out.println("Beginning of XML parsing process...");
        TestGraph aParse = new TestGraph();
        aParse.XMLParse();
        System.out.println("End of the test !");
        System.exit(0);
    }
    
}
