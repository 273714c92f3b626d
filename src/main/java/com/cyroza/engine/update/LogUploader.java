/*
 * Uploads log files as one multipart POST and deletes them after a 200 response. uploadFile wraps
 * a single file in a list; both entry points build a fresh client with 5000 ms connect and read
 * timeouts and call sendFiles. sendFiles has buildRequest assemble the headers and form part, then
 * checks the status. Any throwable, checked ones included, escapes unchecked through sneakyThrow,
 * and the files stay on disk whenever the status is not 200.
 */
package com.cyroza.engine.update;

import android.text.TextUtils;

import com.cyroza.engine.net.client.HttpClient;
import com.cyroza.engine.net.client.HttpClientImpl;
import com.cyroza.engine.net.request.HttpRequest;
import com.cyroza.engine.net.entity.MultipartBody;
import com.cyroza.engine.net.entity.RequestOptionUtil;
import com.cyroza.engine.net.entity.RequestOptions;
import com.cyroza.engine.net.response.HttpResponse;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.update.common.ErrorCode;
import com.cyroza.engine.update.error.UploadException;
import com.cyroza.engine.update.codec.PayloadEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LogUploader {

    private static HttpClient createHttpClient() {
        RequestOptions options = new RequestOptions();
        RequestOptionUtil.setConnectTimeout(options, 5000);
        RequestOptionUtil.setReadTimeout(options, 5000);

        return new HttpClientImpl(options);
    }

    private static void sendFiles(HttpClient httpClient, String url, List files, String reportMsg) {
        try {
            HttpResponse resp = buildRequest(httpClient, url, files, reportMsg);
            int code = resp.getCode();
            String rspBody = resp.getBody();
            // The body is read before close, so the status and text stay usable after the response
            // is released.
            resp.close();

            // Any status other than 200, including other 2xx codes, throws with the code and body
            // in the message, so the deletion below is skipped.
            if (code != 200) {
                String err = "0300";
                String moduleCode= "3";
                UploadException ex = new UploadException("response code is " + code + rspBody);
                ex.setErrorCode(ErrorCode.format(moduleCode, err));
                throw ex; //发生异常抛出去
            }

            // Only reached on 200; each listed file that still exists is deleted.
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, including the UploadException above, without
            // wrapping it.
            throw sneakyThrow(thrown);
        }

    }

    static void uploadFile(String url, File file, String reportMsg) {
        List files = new ArrayList();
        files.add(file);
        HttpClient httpClient = createHttpClient();
        sendFiles(httpClient, url, files, reportMsg);
    }

    static void uploadFiles(String url, List files, String reportMsg) {
        HttpClient httpClient = createHttpClient();
        sendFiles(httpClient, url, files, reportMsg);
    }

    /**
     * A non-empty reportMsg gets a trailing newline and is encoded twice. An exception while
     * building the body is logged and rethrown, so no request goes out and the files stay.
     */
    private static HttpResponse buildRequest(HttpClient httpClient, String url, List files, String reportMsg) {
        MultipartBody body = null;

        try {
            byte[] content = null;
            if (!TextUtils.isEmpty(reportMsg)) {
                content = PayloadEncoder.encode(PayloadEncoder.encode(reportMsg.concat("\n")));
            }

            body = new MultipartBody(files, content);
        } catch (Exception e) {
            Logger.error("doUpload meets exception", e);
            throw sneakyThrow(e);
        }

        HttpRequest request = new HttpRequest(url);
        Map headers = new HashMap();
        headers.put("Connection", "Keep-Alive");
        headers.put("Charset", "UTF-8");
        headers.put("X-Log-Version", "1.1");
        headers.put("Content-Type", "multipart/form-data;boundary=******");
        request.setHeaders(headers);

        Map formData = new HashMap();
        // The whole MultipartBody is sent as the single form field avlLogFile.
        formData.put("avlLogFile", body);
        request.setFormData(formData);

        return httpClient.execute(request);
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable is thrown unchanged; the RuntimeException return type lets callers
        // write throw sneakyThrow(e) so the compiler sees the path end.
        throw (T) thrown;
    }
}
