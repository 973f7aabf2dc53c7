package app.net;

import app.logging.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * Turns a failed HTTP response into a readable message. readErrorMessage returns null for 2xx
 * status codes; otherwise it returns the URL and status followed by the error body, line by line.
 * close disconnects the connection, so it belongs after readErrorMessage.
 */
public final class HttpErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void close() {
        connection.disconnect();
    }

    public final String readErrorMessage() {
        boolean ok;
        try {
            // Integer division by 100 gives the status class, e.g. 204 / 100 = 2 (success) and 404
            // / 100 = 4 (failure).
            ok = connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            // A status that cannot be read counts as a failure, so a message is still attempted.
            ok = false;
        }
        // A successful response has no error message.
        if (ok) {
            return null;
        }
        try {
            // The status is read again here; if that throws, the IOException handler below returns
            // the exception's message instead.
            StringBuilder sb = new StringBuilder("Unable to fetch " + connection.getURL() +
                    ". Failed with " + connection.getResponseCode() + "\n");
            InputStream errorStream = connection.getErrorStream();
            // No error stream means there is no body to add, so only the header line is returned.
            if (errorStream == null) {
                return sb.toString();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder body = new StringBuilder();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so '\n' is appended to keep the lines apart.
                    body.append(line).append('\n');
                }
            } finally {
                try {
                    // A failed close is ignored so that a body already read is still returned.
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            return sb.append(body.toString()).toString();
        } catch (IOException e2) {
            Logger.error("get error failed ", e2);
            // Falls back to the exception's own message, which may itself be null.
            return e2.getMessage();
        }
    }
}
