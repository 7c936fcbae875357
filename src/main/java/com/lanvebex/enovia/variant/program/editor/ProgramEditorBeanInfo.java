package com.lanvebex.enovia.variant.program.editor;

//
//  class ProgramEditorBeanInfo
//
// BeanInfo for program object editor.
//
public class  ProgramEditorBeanInfo
{

} // public class ProgramEditorBeanInfo
