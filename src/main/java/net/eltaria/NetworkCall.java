/*
 * Contract for one network exchange and its lifecycle. A request goes out either through
 * sendRequest or through execute, which takes a timeout and returns a CallFuture. The underlying
 * ConnectionHandle stays reachable throughout.
 */
package net.eltaria;

import net.message.CallConfig;
import net.message.CallRequest;
import net.message.CallResponse;
import net.connection.ConnectionHandle;
import net.io.CallFuture;
import net.io.CallStream;

public interface NetworkCall {
    void connect();
    void sendRequest(CallRequest request);

    CallFuture execute(CallRequest request, long timeout);

    void cancel();
    long getLength(CallConfig request);
    CallResponse prepareResponse(boolean requestInProgress);
    CallStream openStream(CallConfig request);
    void close();

    ConnectionHandle getConnection();
}
