/*
 * Uploads local files to Qiniu storage in two backend-driven stages. It first fetches an upload
 * token, domain and upload host, then puts every path through one UploadManager. For each file
 * that uploads, it asks the backend to parse the resulting URL. Progress, per-file success, parse
 * success and failures all go through one listener, and failures carry the file's index in the
 * input array.
 */
package com.example.infoxmed_android.manager.qiniu;

import android.content.Context;

import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * info : 七牛上传：上传凭证、域名和上传地址来自后台；每个文件上传成功后回调地址，再由后台解析
 */
public class UploadFileHelper {

    private final Context mContext;

    public UploadFileHelper(Context context) {
        mContext = context;
    }

    public void uploadFile(UploadFileListener listener, String[] paths) {
        OkHttpUtil.getUploadToken(new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                // Data is cast to a map, and token, domain and upHost are cast to strings. A cast
                // failure here is caught by the request layer and arrives at onError below.
                Map<?, ?> data = (Map<?, ?>) ((CancelSuccesBean) object).getData();
                String token = (String) data.get("token");
                String domain = (String) data.get("domain");
                // Pins the zone to the single host the backend returned instead of looking the
                // region up, and sends the upload over plain HTTP.
                Configuration configuration = new Configuration.Builder()
                        .zone(new FixedZone(new String[]{(String) data.get("upHost")}))
                        .useHttps(false)
                        .build();
                UploadManager uploadManager = new UploadManager(configuration);
                // All files share one options object, so progress reports from several files
                // arrive interleaved and carry only a percent, not which file sent them.
                UploadOptions options = new UploadOptions(new HashMap<>(), null, false, (key, percent) -> listener.uploadProgress(percent), null);
                for (int i = 0; i < paths.length; i++) {
                    // Copied into an effectively final local so each completion lambda keeps its
                    // own index.
                    int position = i;
                    File file = new File(paths[i]);
                    // The key is a random UUID, a hyphen and the file name, e.g. a UUID then
                    // -report.pdf. Same-named files therefore don't collide, and the public URL is
                    // domain plus this key.
                    uploadManager.put(file, UUID.randomUUID() + "-" + file.getName(), token, (key, info, response) -> {
                        if (info.isOK()) {
                            // Success is reported before parsing starts, so one file can produce
                            // uploadSuccess followed later by either uploadParsingSuccess or
                            // uploadFailed.
                            listener.uploadSuccess(domain + key);
                            parseFile(listener, domain + key, position);
                        } else {
                            listener.uploadFailed(info.error, position);
                        }
                    }, options);
                }
            }

            @Override
            public void onError(Exception e) {
                // Position 0 is used because no file has been attempted yet. This path also
                // receives exceptions thrown synchronously inside onSuccess above, since post
                // catches them and routes them here.
                listener.uploadFailed(e.getMessage(), 0);
            }
        });
    }

    /**
     * Only success or failure of the parse call matters; its response body is not read.
     */
    private void parseFile(UploadFileListener listener, String url, int position) {
        OkHttpUtil.parseFile(url, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                listener.uploadParsingSuccess(url);
            }

            @Override
            public void onError(Exception e) {
                listener.uploadFailed(e.getMessage(), position);
            }
        });
    }

    public interface UploadFileListener {
        void uploadProgress(double percent);

        void uploadSuccess(String url);

        void uploadParsingSuccess(String url);

        void uploadFailed(String error, int position);
    }
}
