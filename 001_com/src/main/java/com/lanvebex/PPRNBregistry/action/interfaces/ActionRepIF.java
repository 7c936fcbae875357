package com.lanvebex.PPRNBregistry.action.interfaces;

public interface ActionRepIF
{
}
