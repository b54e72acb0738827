package com.talmetec.agent.config;

/**
 * The online configuration that OnlineConfig keeps.
 */
public class OnlineConfigData {
}
