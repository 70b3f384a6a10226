package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * The entity that requests a use case of the people and organisation.
 */
public class VPM1Entity {
}
