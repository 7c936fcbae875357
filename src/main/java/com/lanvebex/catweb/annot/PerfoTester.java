package com.lanvebex.catweb.annot;

/**
 * Class PerfoTester
 */
public class PerfoTester {

/**
 * Does nothing; an instance carries no state.
 */
public PerfoTester () {

}


} // end of class PerfoTester
