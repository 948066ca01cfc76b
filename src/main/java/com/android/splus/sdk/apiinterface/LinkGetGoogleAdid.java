/*
 * Binds to the Play services advertising id service and waits up to ten seconds for its binder. It
 * then sends one raw transaction carrying the service's interface token and returns the string in
 * the reply. The connection is unbound in a finally block and both parcels are recycled there too,
 * so this happens whether the call returns or throws. Callers must run it on a worker thread.
 */
package com.android.splus.sdk.apiinterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the device's Google advertising id from Play services' advertising id service, as a device does. Throws
 * where Play services are absent, and when called on the main thread.
 */
public class LinkGetGoogleAdid {
    private static final String GMS_PACKAGE = "com.google.android.gms";

    public static String getGoogleAdId(Context context) throws Exception {
        // Binder connection callbacks arrive on the main thread, so blocking there in poll would
        // only run out the ten-second wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws NameNotFoundException when the Play Store package is not installed, which ends
        // the call before any binding.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Google Play services not available");
        }
        try {
            // The queue hands the binder from the connection callback to this waiting thread; null
            // means the wait timed out.
            IBinder binder = connection.binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("Google Play services did not answer");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote into the reply before the string is
                // read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * With capacity one, offer drops any further binder instead of blocking the callback.
         */
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binders.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
