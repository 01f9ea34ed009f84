/*
 * Supplies trace ids, one per nextTraceId call.
 */
package com.zeus.analytics.event.trace.generator;

public interface TraceGenerator {

    String nextTraceId();
}
