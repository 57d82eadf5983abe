/*
 * Uploads a local file to an OSS bucket, either in one put or as a resumable multipart upload,
 * using temporary credentials fetched from the app's server. The caller fills an UploadConfig with
 * bucket, file path, client id and authorization. upload derives the object name from the file
 * path and hands off to uploadObject, while resumableUpload derives it itself and keeps part
 * records in a folder beside the file. Both build a fresh OSSClient per call whose credential
 * provider calls requestStsToken on demand and turns its JSON reply into a federation token. Both
 * set the final file URL on the callback before starting the asynchronous request, and results
 * arrive through that callback.
 */
package com.gartemex.upload;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.upload2.JingleUploadCallback;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Oss上传
 */
public class OssUploader {
    /**
     * Fluent settings holder whose setters return this so calls can be chained; fields without
     * setters keep their defaults, and the values derived from ApiConfig.host are computed once
     * when the instance is created.
     */
    public static class UploadConfig {
        /**
         * When true, object paths and upload progress are written to the log; it defaults to on.
         */
        private boolean debug = true;
        // 设置网络请求超时时间间隔
        private int connectTimeout = 30 * 1000;
        /**
         * Passed to ClientConfiguration as the limit of parallel requests; connectTimeout above is
         * in milliseconds, 30 * 1000 = 30000 ms, and serves the OSS client and the token request
         * alike.
         */
        private int maxConcurrentRequest = 10;
        private int maxErrorRetry = 3;

        // 上传文件协议
        private String protocol = URI.create(ApiConfig.host).getScheme() + "://";
        private String endpoint = URI.create(ApiConfig.host).getAuthority();
        /**
         * Must be set before any upload; it names the target bucket and is also the first label of
         * the host in the file URL handed to the callback.
         */
        private String bucket;
        private String clientId;
        // 文件上传地址
        private String filePath;
        /**
         * Object key prefix, so a file named example.amr is stored under 'records/example.amr'
         * unless setUploadDir changes it.
         */
        private String uploadDir = "records";
        // 服务器地址和获取sts地址
        private String serverUrl = ApiConfig.host;
        /**
         * Appended to serverUrl with no separator, so serverUrl has to end with '/' for the token
         * URL to come out as host path plus 'oss/sts'.
         */
        private String stsPath = "oss/sts";
        // 转码路径
        private String convertPath = "osssts/audio/convert";
        /**
         * Sent unchanged as the Authorization header of the token request.
         */
        private String authorization;
        // 断点续传大小
        private long partSize = 100 * 1024;
        // 上传回调参数
        private Map<String,String> callbackParams = new HashMap<String,String>() {
            {
                // This initializer runs inside the anonymous map while the enclosing config is
                // still being built, so it depends on serverUrl and convertPath being declared
                // above; the URL is fixed at construction and does not follow a later
                // setServerUrl.
                put("callbackUrl", getServerUrl() + getConvertPath());
                // The ${object} and ${bucket} placeholders stay as literal text here; they are OSS
                // callback variables that the storage service fills in.
                put("callbackBody", "{\"object\":${object},\"bucket\":${bucket}}");
                put("callbackBodyType", "application/json");
            }
        };

        public UploadConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public String getBucket() {
            return bucket;
        }

        public UploadConfig setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public String getUploadDir() {
            return uploadDir;
        }

        public UploadConfig setUploadDir(String uploadDir) {
            this.uploadDir = uploadDir;
            return this;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public int getMaxConcurrentRequest() {
            return maxConcurrentRequest;
        }

        public int getMaxErrorRetry() {
            return maxErrorRetry;
        }

        public UploadConfig setMaxErrorRetry(int maxErrorRetry) {
            this.maxErrorRetry = maxErrorRetry;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getClientId() {
            return clientId;
        }

        public UploadConfig setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public String getFilePath() {
            return this.filePath;
        }

        public UploadConfig setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public String getAuthorization() {
            return this.authorization;
        }

        public UploadConfig setAuthorization(String authorization) {
            this.authorization = authorization;
            return this;
        }

        public String getConvertPath() {
            return convertPath;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public UploadConfig setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public String getStsPath() {
            return stsPath;
        }

        /**
         * Part size in bytes for resumable uploads: 100 * 1024 = 102400, so a 1048576-byte file
         * goes up as 11 parts, the last one shorter.
         */
        public long getPartSize() {
            return partSize;
        }
    }

    /**
     * Oss上传
     *
     * @param context
     * @param config
     * @param callback
     */
    public void upload(Context context,
                       UploadConfig config,
                       JingleUploadCallback<PutObjectRequest, PutObjectResult> callback) {
        // uploadFilePath 为上传文件路径，格式为：/path/to/example.amr
        String filePath = config.getFilePath();
        // If the path holds no '/', lastIndexOf gives -1 and the whole string becomes the object
        // name; '/path/to/example.amr' gives 'example.amr'.
        int index = filePath.lastIndexOf("/");
        String objectName = filePath.substring(index + 1, filePath.length());
        this.uploadObject(context, config, callback, objectName);
    }

    /**
     * 上传Oss根据object
     *
     * @param context
     * @param config
     * @param callback
     * @param objectName
     */
    public void uploadObject(Context context,
                             UploadConfig config,
                             JingleUploadCallback<PutObjectRequest, PutObjectResult> callback,
                             String objectName) {
        // Each call builds its own credential provider and client, so nothing is shared between
        // uploads.
        OSSCredentialProvider credentialProvider = this.
                createCredentialProvider(config);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(config.getConnectTimeout());
        conf.setSocketTimeout(config.getConnectTimeout());
        conf.setMaxConcurrentRequest(config.getMaxConcurrentRequest());
        conf.setMaxErrorRetry(config.getMaxErrorRetry());
        // Hands the client the virtual-host name bucket.endpoint to send with its requests.
        conf.setIpWithHeader(config.getBucket() + "." + config.getEndpoint());
        String endpoint = config.getProtocol() + config.getEndpoint();
        String uploadFilePath = config.getFilePath();
        OSS oss = new OSSClient(context,
                endpoint,
                credentialProvider,
                conf);
        // 上传文件
        String uploadPath = config.getUploadDir() + "/" + objectName;
        if(config.debug) {
            Log.i("CallRecordUploadService", "OSSSTSUpload uploadFilePath:" + uploadPath);
        }
        // Uploads the local file at filePath to key uploadPath in the configured bucket, for
        // example 'records/example.amr' with the default directory.
        PutObjectRequest putObjectRequest = new PutObjectRequest(config.getBucket(), uploadPath, uploadFilePath);
        // Progress is only logged, and only in debug mode; it is never forwarded to the caller's
        // callback.
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                reportProgress(request, currentSize, totalSize);
            }

            public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (config.debug) {
                    Log.d("CallRecordUploadService", "PutObject currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            }
        });
        String baseUrl = config.getProtocol() + config.getBucket() + "." + config.getEndpoint() + "/" + uploadPath;
        // For object names ending in '.amr' the callback receives the bare name, such as
        // 'example.amr', instead of that URL.
        baseUrl = objectName.endsWith(".amr") ? objectName : baseUrl;
        // Set before the request starts so the URL is already in place when the callback's result
        // methods run.
        callback.setFileUrl(baseUrl);
        // Returns at once; success or failure is reported later through callback.
        oss.asyncPutObject(putObjectRequest, callback);
    }

    /**
     * OSS断点续传上传
     *
     * @param context
     * @param config
     * @param callback
     */
    public void resumableUpload(Context context,
                                UploadConfig config,
                                JingleUploadCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        // uploadFilePath 为上传文件路径，格式为：/path/to/example.mp4
        String filePath = config.getFilePath();
        // partsDir 为存放分片信息的记录文件路径，格式为：/path/to/parts/
        String partsDir = filePath.substring(0, filePath.lastIndexOf("/")) + "/parts/";
        // Part records go to a 'parts' folder beside the file, so '/path/to/example.mp4' uses
        // '/path/to/parts/'; a path with no '/' makes substring(0, -1) above throw
        // StringIndexOutOfBoundsException.
        File partsFolder = new File(partsDir);
        // The folder is created only when nothing exists at that path; an existing directory is
        // reused along with any records inside it.
        if(!partsFolder.exists() && !partsFolder.isDirectory()) {
            Log.i("CallRecordUploadService", "OSSSTSUpload resumable upload partsDir:" + partsDir + " created");
            partsFolder.mkdirs();
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(config.getConnectTimeout());
        conf.setSocketTimeout(config.getConnectTimeout());
        conf.setMaxConcurrentRequest(config.getMaxConcurrentRequest());
        conf.setMaxErrorRetry(config.getMaxErrorRetry());
        conf.setIpWithHeader(config.getBucket() + "." + config.getEndpoint());

        OSSCredentialProvider credentialProvider = this.createCredentialProvider(config);
        String endpoint = config.getProtocol() + config.getEndpoint();
        OSS oss = new OSSClient(context,
                endpoint,
                credentialProvider,
                conf);
        int index = filePath.lastIndexOf("/");
        String objectName = filePath.substring(index + 1, filePath.length());
        // 获取上传文件路径
        String uploadPath = config.getUploadDir() + "/" + objectName;
        if(config.debug) {
            Log.i("CallRecordUploadService", "OSSSTSUpload uploadFilePath:" + uploadPath);
        }
        // Unlike uploadObject, this passes partsDir as the record directory, so the file is sent
        // in parts and progress is recorded there for a later resume.
        ResumableUploadRequest request = new ResumableUploadRequest(config.getBucket(), uploadPath, filePath, partsDir);
        request.setPartSize(config.getPartSize());
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                reportProgress(request, currentSize, totalSize);
            }

            public void reportProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                if (config.debug) {
                    Log.d("CallRecordUploadService", "resumableUpload currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            }
        });
        // Same URL rule as uploadObject, including the bare object name for '.amr' files.
        String baseUrl = config.getProtocol() + config.getBucket() + "." + config.getEndpoint() + "/" + uploadPath;
        baseUrl = objectName.endsWith(".amr") ? objectName : baseUrl;
        callback.setFileUrl(baseUrl);
        // 断点续传
        oss.asyncResumableUpload(request, callback);
    }

    /**
     * 创建STS凭证提供者
     *
     * @param config
     * @return
     */
    private OSSCredentialProvider createCredentialProvider(final UploadConfig config) {
        // 使用OSSFederationCredentialProvider实现OSSCredentialProvider接口，
        return new OSSFederationCredentialProvider() {
            // Called by the OSS client whenever it needs credentials; each call fetches a fresh
            // token through a blocking request to the server.
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    // A non-2xx reply comes back as an empty string, which makes the JSONObject
                    // constructor throw JSONException, so the method ends by returning null.
                    String stsInfoStr = requestStsToken(config);
                    if (config.debug) {
                        // 不输出临时凭证内容
                        Log.d("CallRecordUploadService", "getOssCredentialProvider stsInfoStr length: " + stsInfoStr.length());
                    }
                    // The reply must be a JSON object with the string fields accessKeyId,
                    // accessKeySecret, securityToken and expiration; any missing field throws
                    // JSONException.
                    JSONObject json = new JSONObject(stsInfoStr);
                    String tempAk = json.getString("accessKeyId");
                    String tempSk = json.getString("accessKeySecret");
                    String decyrityToken = json.getString("securityToken");
                    String tempExpiretime = json.getString("expiration");
                    return new OSSFederationToken(tempAk, tempSk, decyrityToken, tempExpiretime);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only after an IOException or JSONException, leaving the client with no
                // token for this request.
                return null;
            }

        };
    }

    /**
     * 申请临时Token
     *
     * @param config
     * @return
     * @throws IOException
     */
    public String requestStsToken(UploadConfig config) throws IOException {
        String authorization = config.getAuthorization();
        String clientId = config.getClientId();
        // A new OkHttpClient is built for every token request, using the config's connect timeout
        // in milliseconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .build();
        // GET to serverUrl followed directly by stsPath, carrying the Authorization and clientId
        // headers taken from the config.
        Request.Builder builder = new Request.Builder()
                .url(config.getServerUrl() + config.getStsPath())
                .header("Authorization", authorization)
                .header("clientId", clientId)
                .get();
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        // Blocks the calling thread until the server replies or the timeout expires; network
        // failures surface as IOException.
        Response response = call.execute();
        // Any non-2xx status yields an empty string rather than an exception.
        if(!response.isSuccessful()) {
            return "";
        }
        ResponseBody body = response.body();
        // Reads the whole body as text; this string is the JSON that the credential provider
        // parses.
        String result = body.string();
        return result;
    }
}
