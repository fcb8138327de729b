/*
 * Part of the stand-in for the customer-service SDK (not available here).
 */
package com.webus.sdk.utils;

public interface USListener {
	void qdServiceCallFunc();
}
