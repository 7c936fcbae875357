package com.lanvebex.catjsystem.catjsylm;

public class CATLMException extends Exception
{
}
