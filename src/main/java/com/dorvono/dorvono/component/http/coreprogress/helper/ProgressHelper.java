/*
 * Wraps an OkHttp request body so that each chunk written to the network sink reports cumulative
 * upload progress to a UIProgressListener, while the content type and length still come from the
 * wrapped body.
 */
package com.dorvono.dorvono.component.http.coreprogress.helper;

import com.dorvono.dorvono.component.http.coreprogress.listener.impl.UIProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 给请求体加上传进度监听
 */
public class ProgressHelper {

    /**
     * listener为null时原样返回
     */
    public static RequestBody addProgressRequestListener(final RequestBody requestBody, final UIProgressListener listener) {
        if (listener == null) {
            return requestBody;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The length is read once per write; when the body reports -1 (unknown), the done
                // flag never becomes true.
                final long contentLength = contentLength();
                // A new counter is created on every writeTo call, so a request body written a
                // second time restarts its progress from zero.
                BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                    long bytesWritten = 0L;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        bytesWritten += byteCount;
                        // Progress fires after the bytes have passed down, in buffer-sized chunks
                        // rather than per byte.
                        listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                    }
                });
                requestBody.writeTo(progressSink);
                // The buffered wrapper holds the tail of the data until flushed; without this the
                // last bytes, and the callback with done set, would never reach the sink.
                progressSink.flush();
            }
        };
    }
}
