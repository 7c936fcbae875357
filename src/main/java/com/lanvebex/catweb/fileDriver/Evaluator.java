package com.lanvebex.catweb.fileDriver;

/**
 * Interface to implement to use the Expression class
 * This Interface with the class Expression allow to obtains from a string
 * an object that can evaluate an Expression writed under a pseudo langage
 * functionnal in the context of two methods alignement
 */
interface Evaluator
{
/**
 * This method will be invoken by the Expression to evaluate a boolean expression
 * composed of AND (&), OR(|) and NOT (!) relations 
 * @param expression the txate contents to evaluate
 * @param context the contxt of an method specific implementation of the finction
 */
  boolean Evaluate(String expression, Object context);
}
