package com.lanvebex.PPRNBregistry.dialog;

public class PPRWidgetDialog
{
}
