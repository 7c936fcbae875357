package com.lanvebex.PPRNBregistry.services.persistency.query;

public class PPRPersistencyBookmarkManager
{
}
