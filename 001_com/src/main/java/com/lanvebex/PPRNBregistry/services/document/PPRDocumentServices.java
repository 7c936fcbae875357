package com.lanvebex.PPRNBregistry.services.document;

public class PPRDocumentServices
{
}
