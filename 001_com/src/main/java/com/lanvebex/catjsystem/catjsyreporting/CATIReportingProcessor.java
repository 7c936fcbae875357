package com.lanvebex.catjsystem.catjsyreporting;

public abstract class CATIReportingProcessor
{
}
