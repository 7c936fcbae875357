package com.lanvebex.SymbolicLink;

/**
 * Entry point with an empty body.
 */
public class Test
{
    /**
     * Main de test
     * 
     */
    public static void main(String[] args)
    {
    }
}
