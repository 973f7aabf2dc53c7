/*
 * Performs a blocking OkHttp request and streams a successful body into the target file. It
 * returns TRUE when the copy finishes, and FALSE on a non-success status or a null body. It runs
 * as a one-argument suspend block; invoke builds a fresh instance and runs it straight through
 * without suspending. Exceptions from the call, the file open or the copy pass out unchanged
 * through sneakyThrow.
 */
package app.pack;

import app.util.CollectionUtils;

import app.util.FlowBuilders;

import okhttp3.Response;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** Executes the request and writes the response body to the target file. */
public final class DownloadToFile extends SuspendLambda implements Function1<Object, Object> {
    public final OkHttpClient client;
    public final Request request;
    public final File target;

    public DownloadToFile(OkHttpClient webClient, Request request, File file, Continuation continuation) {
        super(1, continuation);
        this.client = webClient;
        this.request = request;
        this.target = file;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new DownloadToFile(this.client, this.request, this.target, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((DownloadToFile) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            // execute blocks the calling thread on the network, so this belongs on a background
            // dispatcher rather than the Android main thread.
            Response response = this.client.newCall(this.request).execute();
            if (!response.isSuccessful()) {
                // The response is closed here because its body will not be read.
                response.close();
                return Boolean.FALSE;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return Boolean.FALSE;
            }
            InputStream byteStream = responseBody.byteStream();
            // Opening the stream creates or truncates the target before any bytes arrive.
            FileOutputStream fileOutputStream = new FileOutputStream(this.target);
            try {
                try {
                    CollectionUtils.copyStream(byteStream, fileOutputStream, 8192);
                } catch (Throwable copyError) {
                    // On a copy failure the file stream goes to closeFinally along with the error,
                    // and the error is then rethrown.
                    FlowBuilders.closeFinally(fileOutputStream, copyError);
                    throw copyError;
                }
                fileOutputStream.close();
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // A failure in the copy or the file close also sends the body stream to
                    // closeFinally with that error before it continues outward.
                    FlowBuilders.closeFinally(byteStream, error);
                }
            }
            // On success the file stream has already been closed, so the file is fully written
            // before the body stream is released.
            byteStream.close();
            return Boolean.TRUE;
        } catch (Throwable undeclared) {
            // Checked exceptions such as IOException leave without being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
