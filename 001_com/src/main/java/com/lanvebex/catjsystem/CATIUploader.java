package com.lanvebex.catjsystem;

public interface CATIUploader
{
}
