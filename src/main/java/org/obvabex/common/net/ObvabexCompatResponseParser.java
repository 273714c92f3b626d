/*
 * Turns an HTTP response into a SessionStat for the server task. For a 2xx status, the body stream
 * is wrapped to count bytes, handed to the task's parse, and timed. A transfer rate is then
 * derived from the size and the time. Any other status leaves only the status code set, with the
 * error code at -3.
 */
package org.obvabex.common.net;

import android.os.SystemClock;

import g.ab;

import org.network.NetworkResult;
import org.network.parser.AbstractResponseParser;
import org.obvabex.tlv.CountingInputStream;

public class ObvabexCompatResponseParser extends AbstractResponseParser<ServerTaskBase.SessionStat> {
    private final ServerTaskBase serverTask;

    public ObvabexCompatResponseParser(ServerTaskBase serverTask) {
        this.serverTask = serverTask;
    }

    @Override
    public NetworkResult<ServerTaskBase.SessionStat> parser(ab response) {
        ServerTaskBase.SessionStat stat = new ServerTaskBase.SessionStat();
        // -3 remains when the status is outside 200–299; otherwise the parse result replaces it.
        stat.errorCode = -3;
        stat.statusCode = response.c;
        if (stat.statusCode >= 200 && stat.statusCode < 300) {
            long startTime = SystemClock.elapsedRealtime();
            CountingInputStream in = new CountingInputStream(response.g_3.d());
            stat.errorCode = serverTask.parse(in);
            long time = SystemClock.elapsedRealtime() - startTime;

            long contentLength = response.g_3.b();
            // When the body object reports zero or a negative length, the bytes the parser
            // actually consumed are used instead.
            if (contentLength <= 0) {
                contentLength = in.getBytesRead();
            }

            stat.contentLength = contentLength;

            if (stat.contentLength > 0) {
                // Clamped to 1 ms so that a parse finishing within the same millisecond cannot
                // divide by zero.
                long millis = Math.max(1, time);
                // Bytes per second shifted right by 10 gives KiB/s. For example, 51200 bytes in 25
                // ms gives 51200*1000/25 = 2048000, and 2048000 >> 10 = 2000.
                stat.transferRate = (int)(stat.contentLength * 1000 / millis >> 10);
            }
        }

        return new NetworkResult<ServerTaskBase.SessionStat>(stat);
    }
}
