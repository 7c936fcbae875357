package com.lanvebex.PPRNBregistry.services.persistency.selectunder;

public class PPRPersistencySelectUnderManager
{
}
