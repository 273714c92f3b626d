/*
 * Reports whether a response's last Content-Encoding header is gzip, ignoring case; false when the
 * header is absent.
 */
package org.obvabex.common.net;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class HttpUtil {

    public static boolean isGzipEncoding(HttpResponse response) {
        Header encodingHeader = response.getLastHeader("Content-Encoding");
        return (null != encodingHeader && "gzip".equalsIgnoreCase(encodingHeader.getValue()));
    }

}
