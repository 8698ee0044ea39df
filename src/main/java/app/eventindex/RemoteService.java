/*
 * Defines a three-method binder interface and its IPC plumbing. Stub is implemented on the serving
 * side and unpacks incoming calls, while Proxy packs calls on the client side and sends them
 * through an IBinder. Each call is a numbered transaction that carries the interface token; the
 * stub checks the token, runs the local method, and writes a no-exception marker followed by any
 * result. asInterface decides which side a caller gets, and a static default implementation can
 * take over when a transaction is not handled.
 */
package app.eventindex;

public interface RemoteService extends android.os.IInterface
{
  public static abstract class Stub extends android.os.Binder implements RemoteService
  {
    /**
     * Both sides must use this exact token: the proxy writes it first, and enforceInterface
     * rejects a parcel whose token differs.
     */
    private static final java.lang.String DESCRIPTOR = "com.evdarex.sliao.IRemoteService";
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface return this object to callers in the
      // same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into a RemoteService interface,
     * generating a proxy if needed.
     */
    public static RemoteService asInterface(android.os.IBinder obj)
    {
      // A null binder yields null, a binder from this process is returned as it is with no
      // parceling, and any other binder gets a new Proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof RemoteService))) {
        return ((RemoteService)iin);
      }
      return new RemoteService.Stub.Proxy(obj);
    }
    public static RemoteService getDefaultImpl()
    {
      return RemoteService.Stub.Proxy.sDefaultImpl;
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query without any token check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getStartTime:
        {
          data.enforceInterface(descriptor);
          long _result = this.getStartTime();
          // The no-exception marker must come before the result, because the proxy reads them in
          // this order through readException and then readLong.
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_getName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_shutdown:
        {
          data.enforceInterface(descriptor);
          this.shutdown();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder, which handles its own system transactions and returns
          // false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    public static class Proxy implements RemoteService
    {
      public android.os.IBinder mRemote;
      public Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      @Override public long getStartTime() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // When transact returns false the call was not handled, and only then, if a default
          // implementation is set, does the call go to that implementation instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getStartTime, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getStartTime();
          }
          // readException rethrows an exception written by the remote side before the result is
          // read.
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          // Both parcels go back to the pool on every path, including an early return or an
          // exception.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getName();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void shutdown() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_shutdown, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().shutdown();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static RemoteService sDefaultImpl;
    }
    /**
     * Each code is an offset from FIRST_CALL_TRANSACTION, and the stub and proxy share these
     * constants, so a method's number must stay the same on both sides.
     */
    private static final int TRANSACTION_getStartTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    private static final int TRANSACTION_getName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    private static final int TRANSACTION_shutdown = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public long getStartTime() throws android.os.RemoteException;
  public java.lang.String getName() throws android.os.RemoteException;
  public void shutdown() throws android.os.RemoteException;
}
