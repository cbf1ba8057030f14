package com.huawei.hms.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for the connection to the device's exclusive-splash ad service: that service is not
 * here, so the callbacks do nothing; not the real one.
 */
public class ExSplashServiceConnection implements ServiceConnection {

	public ExSplashServiceConnection(Context context) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
