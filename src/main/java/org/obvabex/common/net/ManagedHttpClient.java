/*
 * Extends the Apache DefaultHttpClient so that each request director it creates is a
 * ManagedRequestDirector kept in a field, which the getters read for the server address, connect
 * time and response time. Helper methods set the user agent, timeouts, a proxy and no-cache
 * request headers, and close shuts down the connection manager. The time getters return -1, and
 * getServerIp null, until a director has been created.
 */
package org.obvabex.common.net;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpHost;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.RequestDirector;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

public class ManagedHttpClient extends DefaultHttpClient {

    /**
     * Holds only the most recently created director; every getter reads this one.
     */
    private ManagedRequestDirector requestDirector = null;

    public void setDefaultHttpParams(int connectTimeout, int readTimeout) {
        String ua = UserAgent.getCurrentUserAgent();
        HttpParams params = getParams();
        HttpProtocolParams.setUserAgent(params, ua);
        // Turns off Expect: 100-continue, so request bodies are sent without waiting for an
        // interim reply.
        HttpProtocolParams.setUseExpectContinue(params, false);
        // Waits at most 1000 ms for a connection from the manager; the connect and read timeouts
        // below are in ms as well.
        ConnManagerParams.setTimeout(params, 1000);
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
        // Stale checking tests a reused pooled connection before sending on it, at a small cost
        // per request.
        HttpConnectionParams.setStaleCheckingEnabled(params, true);
    }

    public void setProxy(String ip, int port) {
        // Stored in the client's params, so it applies to every later request; HttpHost defaults
        // to the http scheme.
        ConnRouteParams.setDefaultProxy(getParams(), new HttpHost(ip, port));
    }

    public void disableServerCache(HttpUriRequest httpRequest) {
        // Asks for gzip; HttpUtil.isGzipEncoding tells whether the reply actually came compressed.
        httpRequest.setHeader("Accept-Encoding", "gzip");
        httpRequest.setHeader("Accept-Charset", "utf-8");
        httpRequest.setHeader("Accept", "*/*");
        // 避免Server Caching的缓存
        httpRequest.setHeader("Cache-Control", "no-cache");
        httpRequest.setHeader("Pragma", "no-cache");
    }

    public void close() {
        // Releases all connections held by this client's connection manager.
        this.getConnectionManager().shutdown();
    }

    @Override
    protected RequestDirector createClientRequestDirector(HttpRequestExecutor requestExec,
            ClientConnectionManager conman, ConnectionReuseStrategy reustrat,
            ConnectionKeepAliveStrategy kastrat, HttpRoutePlanner rouplan,
            HttpProcessor httpProcessor, HttpRequestRetryHandler retryHandler,
            RedirectHandler redirectHandler, AuthenticationHandler targetAuthHandler,
            AuthenticationHandler proxyAuthHandler,
            UserTokenHandler userTokenHandler, HttpParams params) {
        // Built from the same arguments as the default director; the override only swaps the class
        // and keeps the instance for the getters.
        requestDirector = new ManagedRequestDirector(
                requestExec,
                conman,
                reustrat,
                kastrat,
                rouplan,
                httpProcessor,
                retryHandler,
                redirectHandler,
                targetAuthHandler,
                proxyAuthHandler,
                userTokenHandler,
                params
                );
        return requestDirector;
    }

    public String getServerIp() {
        // Null when no director exists yet or it has no remote address.
        return (requestDirector != null && requestDirector.remoteAddress != null) ? requestDirector.remoteAddress
                .getHostAddress() : null;
    }

    public long getConnectTime() {
        return (requestDirector != null) ? requestDirector.connectTime : -1;
    }

    public long getServerResponseTime() {
        return (requestDirector != null) ? requestDirector.responseTime : -1;
    }

}
