package com.dorraro.funfact.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The phone's side of every test: the backend stand-in up with its seed tables, AsyncTasks run as
 * soon as they are started, and the network on or off.
 */
class Phone {
	static void setUp(boolean online) throws Exception {
		BackendServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		network(online);
	}

	static void network(boolean online) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
