package com.lanvebex.catjsystem.catjsyxmlapp;

public class CATXmlDefaultNode
{
}
