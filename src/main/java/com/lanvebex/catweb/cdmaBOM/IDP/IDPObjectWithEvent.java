package com.lanvebex.catweb.cdmaBOM.IDP;

/**
 * An object that an IDP menu acts on.
 */
public class IDPObjectWithEvent
{
}
