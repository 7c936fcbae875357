package com.lanvebex.PPRNBregistry.dialog.interfaces;

public interface PPRWidgetDialogIF2
{
}
