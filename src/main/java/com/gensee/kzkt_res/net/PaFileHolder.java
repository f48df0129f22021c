/*
 * Moves audio and uploaded files between local storage and a remote file store via RequestManager.
 * downloadFile first checks a cached key.aac in Common.saveAudioDir, reporting success code 99
 * when a file of at least 1024 bytes is there. Otherwise it downloads bucket/key into that
 * directory with a zone chosen by ReqMultiple.test. upload builds its configuration, asks
 * OkhttpReqRes.iobsToken for a token keyed by a fresh UUID, and only starts the upload inside that
 * callback. Failures in either path reach the listener through onError with an empty
 * NetworkResponse.
 */
package com.gensee.kzkt_res.net;

import android.os.Environment;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.bean.IobsRsp;
import com.pingan.iobs.NetworkResponse;
import com.pingan.iobs.http.Configuration;
import com.pingan.iobs.http.FileRecorder;
import com.pingan.iobs.http.RequestListener;
import com.pingan.iobs.http.RequestManager;
import com.pingan.iobs.http.Zone;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 文件上传下载
 */

public class PaFileHolder {

	public static void downloadFile(String userKey, String key, RequestListener listener) {
		String path=null,cacheAudio=null,savedfielName=null;

		//本地缓存目录
		try {
			//录播缓存信息
			cacheAudio = Common.saveAudioDir +"/";
			path = Common.saveAudio_Dir+"/";

			File destDir = new File(cacheAudio);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			savedfielName= Common.saveAudioDir+"/"+key+".aac";
			File savedFile = new File(savedfielName);
			if(savedFile.exists()){
				// Files under 1024 bytes count as incomplete and are deleted so the download
				// repeats; e.g. a 500-byte file is removed, a 2048-byte one returns early.
				if(savedFile.length()<1024){
					savedFile.delete();
				}else{
					// With a null listener there is no early return, so an existing complete file
					// is downloaded again.
					if(listener!=null) {
						listener.onSuccess(99,"已存在");
						return;
					}
				}
			}

		} catch (Exception e) {
			// Errors while checking the cache are only printed; the download is still attempted.
			e.printStackTrace();
		}
		String bucketName = "";

		Zone myZone;
		// ReqMultiple.test picks the test or production hosts for all four zone slots.
		if(ReqMultiple.test){
			myZone = new Zone("test1-files.example", "test1-files.example", "test1-files.example", "test1-files.example");
		} else {

			myZone = new Zone("files02.example","files-02.example", "files02.example", "files02.example");
		}
		bucketName =  ReqMultiple.getBucket();
		String filePath = "";

		// The remote path is the bucket followed by the key, e.g. bucket "b" and key "k" give
		// "b/k".
		filePath = bucketName + "/" + key;


		Configuration configuration;
		try {
			//建立配置
			configuration = new Configuration.Builder()
					.zone(myZone) //设置zone
					.recorder(new FileRecorder(path)) //设置记录
					.useHttps(false)
					.build();

			//发起请求
			RequestManager.getInstance().downloadFile(
					filePath,  //服务器上的路径
					cacheAudio,
					key, // 文件名
					configuration, //配置
					listener);
		} catch (IOException e) {
			e.printStackTrace();
			// Both catch branches report the same way; the null check lets callers omit a
			// listener.
			if (listener != null) listener.onError(e.toString(), new NetworkResponse(null));
		}catch (Exception e) {
			e.printStackTrace();
			if (listener != null) listener.onError(e.toString(), new NetworkResponse(null));
		}
		return;
	}



	/**
	 * 上传文件
	 *
	 * @param filePath
	 * @param requestListener
	 */
	public static void upload(final String filePath,final RequestListener requestListener){
		String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + File.separator;
		// Upload progress records go in an iobs folder under external storage.
		String recorderDir = dataPath+"iobs/";

		Zone myZone;
		if(ReqMultiple.test){
			myZone = new Zone("test1-files.example", "test1-files.example", "test1-files.example", "test1-files.example");
		} else {
			myZone = new Zone("files-lf.example","files-lf.example", "files-lf.example", "files-lf.example");
		}


		Configuration configuration = null;

		//建立配置
		try {
			configuration = new Configuration.Builder()
					.zone(myZone) //设置zone
					.recorder(new FileRecorder(recorderDir)) //设置记录
					.setTimeout(5*60*1000)//设置timeout
					.useHttps(false)
					.build();
		} catch (IOException e) {
			e.printStackTrace();
			// requestListener is called without a null check, so callers must supply one.
			requestListener.onError(e.toString(), new NetworkResponse(null));
			return;
		}


		//文件路径
		File fFile = new File(filePath);

		//bucket名字
		final String bucketName = ReqMultiple.getBucket();

		// The same UUID is used both to request the token and as the upload key, so the token
		// covers exactly that object.
		final String uuid = UUID.randomUUID().toString();

		final Configuration finalConfig = configuration;

		// 获取上传token Uptoken
		OkhttpReqRes.iobsToken(
				uuid,  //fKey 用UUID随机生成

				new IHttpProxyResp() {
					@Override
					public void onResp(RespBase respBase) {

						// Any result other than an IobsRsp, including failed requests, ends with
						// "token 获取失败" and no upload.
						if (!(respBase.getResultData() instanceof IobsRsp))
						{
							requestListener.onError("token 获取失败", new NetworkResponse(null));
							return;
						}

						IobsRsp iobsRsp = (IobsRsp)respBase.getResultData();

						// getUptoken supplies the token that uploadFile receives.
						String propertyValue = iobsRsp.getUptoken();

						// If uploadFile throws, the exception is printed and reported to
						// requestListener through onError.
						try {
							RequestManager.getInstance().uploadFile(
									bucketName,   //bucketName
									uuid,   //文件key
									filePath, //文件local路径
									propertyValue,   //token
									null,        //自定义扩展属性
									finalConfig, //上传配置
									requestListener);   // 回调函数
						}catch (Exception e){
							e.printStackTrace();
							requestListener.onError(e.toString(), new NetworkResponse(null));
						}
					}
				});
	}
}
