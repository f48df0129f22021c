/*
 * Fetches the image for a model string through ImageHelper.getGlideBase64Image and hands Glide the
 * Base64-decoded bytes as a ByteBuffer. Base64ModelLoader creates one per load, and Glide calls
 * loadData and waits for the callback.
 */
package com.gensee.kzkt_res.glideModule;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.gensee.commonlib.basebean.PaImageCode;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.ImageHelper;

import java.nio.ByteBuffer;

public class PaDataFetcher implements DataFetcher<ByteBuffer> {
    private final String model;

    PaDataFetcher(String model) {
        this.model = model;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super ByteBuffer> callback) {
        ImageHelper.getGlideBase64Image(model, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                // Only a PaImageCode result delivers data; any other result reports a load failure.
                if (!(respBase.getResultData() instanceof PaImageCode)) {
                    callback.onLoadFailed(new Exception("Unexpected image response: " + model));
                    return;
                }
                // The image code text is decoded with Base64.DEFAULT and the decoded array is
                // wrapped without copying, so Glide reads exactly those bytes.
                ByteBuffer byteBuffer = ByteBuffer.wrap(Base64.decode((((PaImageCode) respBase.getResultData()).getImageCode()), Base64.DEFAULT));
                callback.onDataReady(byteBuffer);
            }
        });
    }

    /**
     * Holds no stream or connection, so nothing is released here.
     */
    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
        // Lets Glide pick decoders that accept ByteBuffer input.
        return ByteBuffer.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Tells Glide this data came from a remote source.
        return DataSource.REMOTE;
    }
}
