package com.lorbevo.android.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Volley stack that sends MultiPartRequest instances through Apache HttpClient with a multipart
 * entity; every other request takes the HurlStack path unchanged.
 */
public class MultiPartStack extends HurlStack{

    private static final String TAG = MultiPartStack.class.getSimpleName();

    private static final String HEADER_CONTENT_TYPE = "Content-Type";


    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {


        // Only the instanceof check picks the path. For POST and PUT, the body is built from the
        // file and string maps, and getBody() is not used.
        if (!(request instanceof MultiPartRequest)) {
            return super.performRequest(request, additionalHeaders);
        } else {
            return performMultiPartRequest(request, additionalHeaders);
        }
    }

    /**
     * Sets the given headers on the request.
     *
     * @param httpRequest       the request
     * @param additionalHeaders Additional Headers
     */
    private static void addHeaders(HttpUriRequest httpRequest,
                                   Map<String, String> additionalHeaders) {
        for (String headerName : additionalHeaders.keySet()) {
            httpRequest.setHeader(headerName, additionalHeaders.get(headerName));
        }
    }

    /**
     * Performs an HTTP Request and returns a Response object. You can call this method in order to
     * have additional out of band parameters sent with the request.
     *
     * @param request           Request arguments
     * @param additionalHeaders Additional headers for request; headers of the request itself
     *                          are set afterwards and override those of the same names
     * @return The parsed {@link HttpResponse}; caller is expected to consume/close the response
     * content stream if {@link HttpEntity#getContent()} was used.
     * @throws java.io.IOException
     * @throws AuthFailureError
     */
    public HttpResponse performMultiPartRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = createMultiPartRequest(request, additionalHeaders);
        // Order matters: setHeader replaces a header with the same name, so the request's own
        // headers override the additional ones. Either can also replace the Content-Type added in
        // createMultiPartRequest.
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaders());
        // Build the request and load it up
        {
            HttpParams httpParams = httpRequest.getParams();
            // A value of -1 leaves the client default. Only the socket read timeout is set; the
            // connect timeout keeps its default.
            int timeoutMs = request.getTimeoutMs();
            // Set the timeout in the httpParams
            if (timeoutMs != -1) {
                HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
            }
        }
        // 处理请求
        HttpClient httpClient = new DefaultHttpClient(httpRequest.getParams());

      // Each call builds its own DefaultHttpClient from the request params, so the timeout set
      // above applies to this call.
      return httpClient.execute(httpRequest);
    }

    /**
     * Maps the Volley method code to an Apache request. The Content-Type comes from
     * getBodyContentType() when that is non-null.
     */
    static HttpUriRequest createMultiPartRequest(Request<?> request,
                                                 Map<String, String> additionalHeaders) throws AuthFailureError {
        HttpUriRequest httpRequest;
        switch (request.getMethod()) {
            case Method.DEPRECATED_GET_OR_POST: {
                // This is the deprecated way that needs to be handled for backwards compatibility.
                // If the request's post body is null, then the assumption is that the request is
                // GET.  Otherwise, it is assumed that the request is a POST.
                byte[] postBody = request.getBody();
                // A null body means GET. Otherwise it is a POST carrying the raw bytes, not a
                // multipart body.
                if (postBody != null) {
                    HttpPost httpPost = new HttpPost(request.getUrl());

                    if (request.getBodyContentType() != null) {
                        httpPost.addHeader(HEADER_CONTENT_TYPE,
                                request.getBodyContentType());
                    }
                    HttpEntity entity;
                    entity = new ByteArrayEntity(postBody);
                    httpPost.setEntity(entity);
                    return httpPost;
                } else {
                    return new HttpGet(request.getUrl());
                }
            }
            case Method.GET:
                return new HttpGet(request.getUrl());
            case Method.DELETE:
                return new HttpDelete(request.getUrl());
            case Method.POST: {
                httpRequest = new HttpPost(request.getUrl());
                if (request.getBodyContentType() != null) {
                    httpRequest.addHeader(HEADER_CONTENT_TYPE,
                            request.getBodyContentType());
                }
                setMultiPartBody((HttpPost) httpRequest, request);
                return httpRequest;
            }
            case Method.PUT: {
                httpRequest = new HttpPut(request.getUrl());
                if (request.getBodyContentType() != null) {
                    httpRequest.addHeader(HEADER_CONTENT_TYPE,
                            request.getBodyContentType());
                }
                setMultiPartBody((HttpPut) httpRequest, request);
                return httpRequest;
            }
            // PATCH gets only the Content-Type header; no entity is attached.
            case Method.PATCH: {

                httpRequest = new HttpClientStack.HttpPatch(request.getUrl());
                if (request.getBodyContentType() != null) {
                    httpRequest.addHeader(HEADER_CONTENT_TYPE,
                            request.getBodyContentType());
                }
                return httpRequest;
            }
            // Any other Volley method code throws here.
            default:
                throw new IllegalStateException("Unknown request method.");
        }

    }

    /**
     * 添加文件和字符串参数
     *
     */
    private static void setMultiPartBody(HttpEntityEnclosingRequestBase httpRequestBase,
                                        Request<?> request) throws AuthFailureError {

        // The check is repeated because this method is static. For a non-MultiPartRequest, the
        // request is left without an entity.
        if (request instanceof MultiPartRequest) {
            MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
            // In browser-compatible mode, part headers are limited to Content-Disposition, plus
            // Content-Type for file parts.
            multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            //add File
            Map<String, File> fileUploads = ((MultiPartRequest) request).getFileUploads();
            Set<String> fileKeys = fileUploads.keySet();
            // File parts are added before string parts, and within each group the order follows
            // the map's iteration order. Both maps must be non-null, or this throws
            // NullPointerException.
            for (String key : fileKeys) {

                File file = fileUploads.get(key);
                // FileBody reads the file when the entity is written, not here. The file must
                // still exist when the request executes.
                FileBody fileBody = new FileBody(file);
                multipartEntity.addPart(key, fileBody);
            }

            //add String
            ContentType contentType = ContentType.create("application/x-www-form-urlencoded", "UTF-8");
            Map<String, String> colUploads = ((MultiPartRequest) request).getStringUploads();
            Set<String> keys = colUploads.keySet();
            for (String key : keys) {
                // If a string part fails to build, it is printed and skipped. The remaining parts
                // are still sent.
                try {
                    StringBody stringBody = new StringBody(colUploads.get(key), contentType);
                    multipartEntity.addPart(key, stringBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            HttpEntity multiPartEntityRequest = multipartEntity.build();
            httpRequestBase.setEntity(multiPartEntityRequest);

        }


    }


}
