/*
 * Builds a tool-bar zone that is hidden when created; the shorter constructors default the
 * position to South and the facade flag to true, then pass both to the superclass.
 */
package com.lanvebex.catweb.base.awt;

public class AWTBitmapToolBarZone extends AWTToolBarZone
{
        public AWTBitmapToolBarZone  (          )        { this (     "South",    true ); }
        public AWTBitmapToolBarZone  ( String  pos )     { this (       pos,      true ); }
        protected AWTBitmapToolBarZone ( String pos,boolean insertTBFacade )
                {
                super( pos, insertTBFacade );
               
                setVisible( false );
                }
}
