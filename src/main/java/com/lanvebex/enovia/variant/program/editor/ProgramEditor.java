package com.lanvebex.enovia.variant.program.editor;

//
//  class ProgramEditor
//
// Custom editor for Program object.
//
public class ProgramEditor
{

}
