/*
 * Generic helper that binds to a local service; subclasses name the service class and unwrap the
 * service from its binder. It holds the bound service, the listeners and the callbacks that wait
 * for a connection. runWhenConnected posts to a handler on the thread that built the connector.
 */
package com.teldelor.pixel;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import java.util.LinkedHashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ServiceConnector<T extends Service> {
	T service;
	final Set<ServiceConnectionManager.ServiceConnectionListener<T>> listeners = new LinkedHashSet<ServiceConnectionManager.ServiceConnectionListener<T>>();
	/**
	 * Callbacks waiting for the service; MainActivity offers to this queue while the service field
	 * is still null.
	 */
	final Queue<Callback<T>> pendingCallbacks = new ConcurrentLinkedQueue<Callback<T>>();
	Handler handler  = new Handler();
	ServiceConnection connection = new PixelServiceConnection(this);
	Context context;
	
	protected abstract Class<T> getServiceClass();
	protected abstract T extractService(IBinder binder);

	public final void bindService() {
		
		// Initiate a connection with the service
		final Intent serviceIntent = new Intent(context, getServiceClass());
		// BIND_AUTO_CREATE creates the service if it is not running. The binder arrives later,
		// asynchronously, through the connection object.
		context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	}
	
	public ServiceConnector(Context context) {
		this.context = context;
	}

	

	/**
	 * Posts rather than calling directly, so the callback runs later on the handler's thread.
	 */
	final void runWhenConnected(final Callback<T> callback) {
		handler.post(new CallbackRunnable(this, callback));
	}

	
}
