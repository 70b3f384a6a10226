package com.lanvebex.vpm1.query.event;

import java.util.EventListener;

/**
 * The controller of a "More" view (the representations of an object).
 */
public interface VPM1MoreListener extends EventListener
{
}
