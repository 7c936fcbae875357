package com.lanvebex.PPRNBregistry.interfaces;

public interface PPRAccessWidgetProcessIF
{
}
