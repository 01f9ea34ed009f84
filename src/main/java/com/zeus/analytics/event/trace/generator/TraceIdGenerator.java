/*
 * Builds each trace id from a random UUID with its dashes removed, leaving 32 hex characters.
 */
package com.zeus.analytics.event.trace.generator;

import java.util.UUID;

/**
 * 每个事件一个唯一的trace id
 */
public class TraceIdGenerator implements TraceGenerator {

    @Override
    public String nextTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
