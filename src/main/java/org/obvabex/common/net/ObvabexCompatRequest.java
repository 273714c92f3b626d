/*
 * Wraps a server task as a network request that sends the task's HTTP entity as an octet-stream
 * body. The entity is built once, when the request is constructed. Its content is copied to the
 * sink when the body is written. Header setup runs the base request configuration first and then
 * lets the task add its own headers.
 */
package org.obvabex.common.net;

import g.u;
import g.z;

import h.d_2;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.network.request.AbstractRequest;

public class ObvabexCompatRequest extends AbstractRequest {
    private final String serverUrl;
    private final ServerTaskBase serverTask;
    private final HttpEntity requestEntity;

    public ObvabexCompatRequest(String serverUrl, ServerTaskBase serverTask) {
        this.serverUrl = serverUrl;
        this.serverTask = serverTask;
        requestEntity = serverTask.buildRequestEntity();
    }

    @Override
    public u contentType() {
        return u.a("application/octet-stream");
    }

    @Override
    public void writeTo(d_2 sink) throws IOException {
        InputStream in = requestEntity.getContent();
        byte[] buffer = new byte[1024];
        int n;
        // Copies in chunks of up to 1024 bytes and stops as soon as read returns 0 or -1.
        while ((n=in.read(buffer)) > 0) {
            sink.c(buffer, 0, n);
        }
        sink.flush();
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public void configRequest(z.a_2 builder) {
        // The base configuration runs first, so the task's headers are added after it.
        super.configRequest(builder);
        serverTask.configRequestHeader(builder);
    }

    @Override
    public String getModuleName() {
        return "it_rt";
    }
}
