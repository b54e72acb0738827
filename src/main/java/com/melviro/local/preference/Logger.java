/*
 * Both methods accept any object and produce no output.
 */
package com.melviro.local.preference;

public class Logger {
	public static void logInfo(Object obj){
		// 不输出日志
	}
	
	public static void logWarning(Object obj){
		// 不输出日志
	}

}
