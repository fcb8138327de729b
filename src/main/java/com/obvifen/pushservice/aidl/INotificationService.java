/*
 * Binder IPC contract for scheduling and cancelling notifications and for configuring push
 * polling, split the usual AIDL way. Stub runs on the service side: onTransact decodes each
 * incoming Parcel and calls the abstract methods. Proxy runs in the client: it encodes arguments
 * into a Parcel and calls transact. asInterface chooses between them, returning the local object
 * when caller and service share a process and a Proxy otherwise. Parcel fields are positional and
 * untagged, so both sides must write and read in identical order and agree on the TRANSACTION_
 * codes; booleans travel as an int, 1 for true and 0 for false.
 */
package com.obvifen.pushservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INotificationService extends IInterface
{
    /**
     * add a notification to the scheduled queue
     */
    public boolean scheduleNotification(int rid, int time, String title, String tickerText, int op) throws RemoteException;

    /**
     * remove rid notification from scheduled queue
     */
    public boolean unscheduleNotification(int rid) throws RemoteException;

    /**
     * clean all scheduled notifications
     */
    public boolean unscheduleAllNotifications() throws RemoteException;

    /**
     * set the foreground process name
     */
    public boolean setForgroundProcName(String str) throws RemoteException;

    /**
     * Sends two strings, then four ints. This interface fixes no units for retryDur and period;
     * the implementation decides them.
     */
    public boolean setPushPollRequestUrlString(String url, String deviceId, int pid, int sid, int retryDur, int period) throws RemoteException;
    
    /**
     * Returns nothing, so its Stub case writes only the no-exception header and its Proxy reads no
     * result int.
     */
    public void stopNotificationService() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.obvifen.pushservice.aidl.INotificationService
    {
        /**
         * Interface token that each Proxy call writes and each Stub case checks with
         * enforceInterface; both ends must use the same string or the call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.obvifen.pushservice.aidl.INotificationService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns the object
            // itself, which lets asInterface skip the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obvifen.pushservice.aidl.INotificationService interface,
         * generating a proxy if needed.
         */
        public static com.obvifen.pushservice.aidl.INotificationService asInterface(android.os.IBinder obj)
        {
            // A null binder yields null, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process and
            // was attached with the same descriptor; otherwise it returns null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.obvifen.pushservice.aidl.INotificationService))) {
                return ((com.obvifen.pushservice.aidl.INotificationService)iin);
            }
            // The binder is remote, so each call on the wrapper is marshalled through transact.
            return new com.obvifen.pushservice.aidl.INotificationService.Stub.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            // The Stub is itself the Binder, so it returns itself.
            return this;
        }

        /**
         * Dispatches by transaction code. Each case checks the token, reads the arguments in the
         * order Proxy wrote them, calls the implementation, then writes the no-exception header
         * before any result. Java evaluates the reads left to right, so in scheduleNotification
         * the first readInt is rid and the second is time.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException
        {
            switch (code)
            {
            // Framework descriptor query: it needs no token check and replies with DESCRIPTOR.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_scheduleNotification: {
                data.enforceInterface(DESCRIPTOR);
                boolean res = this.scheduleNotification(data.readInt(), data.readInt(), data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                // Encodes true as 1 and false as 0; Proxy treats any nonzero int as true.
                reply.writeInt(((res) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_unscheduleNotification: {
                data.enforceInterface(DESCRIPTOR);
                boolean res = this.unscheduleNotification(data.readInt());
                reply.writeNoException();
                reply.writeInt(((res) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_unscheduleAllNotifications: {
                data.enforceInterface(DESCRIPTOR);
                boolean res = this.unscheduleAllNotifications();
                reply.writeNoException();
                reply.writeInt(((res) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_setForgroundProcName: {
                data.enforceInterface(DESCRIPTOR);
                boolean res = this.setForgroundProcName(data.readString());
                reply.writeNoException();
                reply.writeInt(((res) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_setPushPollRequestUrlString: {
                data.enforceInterface(DESCRIPTOR);
                // Order matters: apiUrl, deviceId, pid, sid, retryDur, period, matching the
                // Proxy's writes.
                boolean res = this.setPushPollRequestUrlString(data.readString(), data.readString(), data.readInt(), data.readInt(),data.readInt(),data.readInt());
                reply.writeNoException();
                reply.writeInt(((res) ? (1) : (0)));
                return true;
            }
            case TRANSACTION_stopNotificationService: {
                data.enforceInterface(DESCRIPTOR);
                // The reply carries only the exception header, with no result value.
                this.stopNotificationService();
                reply.writeNoException();
                return true;
            }
            }
            // Codes not listed here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that wraps the remote binder. Each method obtains two
         * Parcels, writes the token and arguments, calls transact and recycles both Parcels in
         * finally, even when transact or readException throws.
         */
        private static class Proxy implements com.obvifen.pushservice.aidl.INotificationService
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder() {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean scheduleNotification(int rid, int time, java.lang.String title, java.lang.String text, int op) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rid);
                    _data.writeInt(time);
                    _data.writeString(title);
                    _data.writeString(text);
                    _data.writeInt(op);
                    // Flags 0 makes the call two-way: transact blocks until the Stub has written
                    // the reply.
                    mRemote.transact(Stub.TRANSACTION_scheduleNotification, _data, _reply, 0);
                    // readException must come before reading the result: it rethrows an exception
                    // the service recorded and moves past the header written by writeNoException.
                    _reply.readException();
                    // Any nonzero int is true, matching the 1/0 encoding in onTransact.
                    _result = (0 != _reply.readInt());
                }
                finally {
                    // Recycling returns the Parcels to the pool, so neither may be touched
                    // afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The parameter is named id here and rid in the interface, but it is the same single
             * int the Stub reads.
             */
            public boolean unscheduleNotification(int id) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    mRemote.transact(Stub.TRANSACTION_unscheduleNotification, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean unscheduleAllNotifications() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unscheduleAllNotifications, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean setForgroundProcName(java.lang.String str) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    mRemote.transact(Stub.TRANSACTION_setForgroundProcName, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * These writes must stay in step with the reads in the
             * TRANSACTION_setPushPollRequestUrlString case of onTransact.
             */
            public boolean setPushPollRequestUrlString(java.lang.String apiUrl, String deviceId, int pid, int sid,int retryDur, int period) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apiUrl);
                    _data.writeString(deviceId);
                    _data.writeInt(pid);
                    _data.writeInt(sid);
                    _data.writeInt(retryDur);
                    _data.writeInt(period);
                    mRemote.transact(Stub.TRANSACTION_setPushPollRequestUrlString, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            /**
             * Waits for the reply despite returning nothing, so readException can rethrow a
             * service-side failure.
             */
            public void stopNotificationService() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopNotificationService, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION. Client and service must map every
         * number to the same method, or a call reaches the wrong case in onTransact.
         */
        static final int TRANSACTION_scheduleNotification = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unscheduleNotification = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unscheduleAllNotifications = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setForgroundProcName = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setPushPollRequestUrlString = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_stopNotificationService = (IBinder.FIRST_CALL_TRANSACTION + 5);
    }

}
