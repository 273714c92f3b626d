package org.calnelix.libathene;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

public final class AdIdServiceConnection implements ServiceConnection
{
    public String advertisingId;
    public boolean limitAdTracking;
    volatile IBinder binder;
    final Context context;
    
    public AdIdServiceConnection(final Context ctx) {
        this.advertisingId = null;
        this.limitAdTracking = false;
        this.context = ctx;
    }
    
    private String queryAdvertisingId() {
        if (this.binder != null) {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            }
            catch (Exception ex) {}
            finally {
                reply.recycle();
                data.recycle();
            }
        }
        return null;
    }
    
    private boolean queryLimitAdTracking() {
        if (this.binder != null) {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(1);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            }
            catch (Exception ex) {}
            finally {
                reply.recycle();
                data.recycle();
            }
        }
        return false;
    }
    
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        this.binder = service;
        this.advertisingId = this.queryAdvertisingId();
        this.limitAdTracking = this.queryLimitAdTracking();
        try {
            this.context.getApplicationContext().unbindService(this);
        }
        catch (Exception ex) {}
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        this.binder = null;
    }
}
