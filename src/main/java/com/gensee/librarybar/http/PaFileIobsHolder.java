/*
 * Uploads a local file to object storage in two steps. It first asks the server, through
 * HttpManager, for an upload token for a random UUID key. It then hands the file, key, bucket and
 * token to the storage SDK's RequestManager. The shared test flag chooses the zone hosts and the
 * bucket. A failed token request, or an empty token result, reaches the listener's onError;
 * exceptions thrown by the upload call itself are only logged.
 */
package com.gensee.librarybar.http;

import android.os.Environment;

import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.librarybar.pabean.StringTokenObject;
import com.pingan.iobs.http.Configuration;
import com.pingan.iobs.http.FileRecorder;
import com.pingan.iobs.http.RequestListener;
import com.pingan.iobs.http.RequestManager;
import com.pingan.iobs.http.Zone;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PaFileIobsHolder {

    public static void upload(final String filePath, final RequestListener requestListener) {
        // Stays null if the builder throws, and is then passed to uploadFile as null.
        Configuration configuration = null;

        // The recorder folder is the external storage root followed by iobs/.
        final String fileRecordFolder = Environment.getExternalStorageDirectory().getAbsolutePath().toString()+ File.separator+"iobs/";
        String bucketUpload;

        Zone zone;
        if(ReqMultiple.test) {
            zone = new Zone("stg-iobs-upload.storage.example", "stg-iobs-upload.storage.example", "stg-iobs-upload.storage.example", "stg-iobs-upload.storage.example");
        } else {
            zone = new Zone("iobs-lf.storage.example", "iobs-lf.storage.example", "iobs-lf.storage.example", "iobs-lf.storage.example");
        }
        try {
            configuration = new Configuration.Builder().zone(zone).recorder(new FileRecorder(fileRecordFolder)).setTimeout(300000).useHttps(false).build();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File uploadFile = new File(filePath);
        bucketUpload = ReqMultiple.test ? "icore-kbs-dmz-stg" : "icore-kbs-msa-dmz-prd";
        // The same key is sent to the token request and is used as the object key in uploadFile.
        final String key = UUID.randomUUID().toString();
        final String bucket = bucketUpload;
        final Configuration finalConfig = configuration;
        HttpManager.getInstance().api51_file_getIobsToken(key, new HttpCallback<StringTokenObject>() {
            @Override
            public void onSuccess(StringTokenObject obj) {
                if (obj != null && obj.getResultObject() != null) {
                    String iobsToken = obj.getResultObject();
                    LogUtils.i("PaFileIobsHolder RequestManager.getInstance().uploadFile start ! bucket:" + bucket + ",uuid:" + key + ",filePath:" + filePath + ",finalConfig:" + finalConfig);

                    try {
                        RequestManager.getInstance().uploadFile(bucket, key, filePath, iobsToken, null, finalConfig, requestListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("PaFileIobsHolder api51_file_getIobsToken" + " Exception:" + e.toString());
                    }
                } else {
                    // An empty result reports resultMsg, or null when no object came back.
                    requestListener.onError(obj != null ? obj.resultMsg : null, null);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                LogUtils.e("PaFileIobsHolder api51_file_getIobsToken" + " onFailure errMsg:" + errMsg);
                requestListener.onError(errMsg, null);
            }
        });
    }
}
