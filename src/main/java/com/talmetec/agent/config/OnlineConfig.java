/*
 * Holds preference key names, a callback, cached config data and its timestamp for online
 * configuration. Only the callback can be set from outside.
 */
package com.talmetec.agent.config;

public class OnlineConfig {
	private final String lastConfigTimeKey = "last_config_time";
	private final String reportPolicyKey = "report_policy";
	private final String onlineConfigKey = "online_config";

	private OnlineConfigCallback callback = null;
	private OnlineConfigData config = null;
	private long configTime = 0L;

	public void setCallback(OnlineConfigCallback callback) {
		this.callback = callback;
	}
}
