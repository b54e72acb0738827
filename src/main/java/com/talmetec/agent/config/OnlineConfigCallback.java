package com.talmetec.agent.config;

/**
 * Told of the online configuration that OnlineConfig fetches.
 */
public interface OnlineConfigCallback {
}
