package com.teldelor.pixel;

/**
 * Holds the listener type that a ServiceConnector tells when its service connects or disconnects.
 */
public final class ServiceConnectionManager {

	/**
	 * Typed by the service that the connector binds to.
	 */
	public interface ServiceConnectionListener<T> {

		void onServiceConnected(T service);

		void onServiceDisconnected();
	}
}
