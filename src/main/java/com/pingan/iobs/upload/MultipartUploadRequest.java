/*
 * Sends files as a raw octet-stream body, reporting upload progress and delivering the response
 * text to a listener. The constructor stores the form files and sets a retry policy from the
 * configuration timeout. writeTo streams each file into the connection, and parseNetworkResponse
 * decodes the reply using the charset named in its headers. deliverResponse and deliverError pass
 * results to the listener.
 */
package com.pingan.iobs.upload;

import com.pingan.iobs.NetworkResponse;
import com.pingan.iobs.Request2;
import com.pingan.iobs.Response2;
import com.pingan.iobs.RetryPolicy;
import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.error.RequestException;
import com.pingan.iobs.http.Configuration;
import com.pingan.iobs.listener.Listener;
import com.pingan.iobs.models.FormFile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class MultipartUploadRequest extends Request2 {
	private final Listener<String> listener;

	private Configuration config;
	private String boundary = "---------7dc05dba8f3e19";
	private Map<String, String> headers;
	private Map<String, String> params;
	private FormFile[] files;

	
	public MultipartUploadRequest(String url, final Listener<String> listener,
			Map<String, String> params, Configuration config, FormFile[] files) {
		super(1, url, listener);
		this.listener = listener;
		this.initRequest();
		this.config = config;
		this.params = params;
		this.files = files;
		this.setRetryPolicy(new RetryPolicy(this.config.timeout, 0));
	}

	@Override
	protected final Response2<String> parseNetworkResponse(
			NetworkResponse response) {
		String parsed;
		try {
			// Falls back to the platform default charset if the header names one the runtime does
			// not support.
			parsed = new String(response.data,
					ResponseParser.getCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response2.success(parsed,
				response.statusCode, ResponseParser.parseCacheHeaders(response));
	}

	@Override
	public final Map<String, String> getHeaders() throws RequestException {
		// A fresh map is built on every call and replaces the field.
		headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Connection", "Keep-Alive");
		headers.put("Content-Type", "application/octet-stream");
		return headers;
	}

	@Override
	public final void deliverResponse(int statusCode, Object response) {
		listener.onSuccess(statusCode, (String) response);
	}

	@Override
	public final void deliverError(ErrorResponse error) {
		listener.onError(error);
	}

	@Override
	public final byte[] getBody() throws RequestException {
		StringBuilder sb = new StringBuilder();
		return sb.toString().getBytes();
	}

	@Override
	public final void writeTo(OutputStream out) {
		// The caller must pass a DataOutputStream; any other stream throws ClassCastException
		// here.
		DataOutputStream dos = (DataOutputStream) out;
		try {
			if (files != null) {
				for (FormFile file : files) {
					// Stream-backed files are copied in 1024-byte chunks and closed afterwards,
					// even when a read or write fails; progress reports the file size and the
					// bytes sent for this file only.
					if (file.getInStream() != null) {

						final byte[] tmp = new byte[1024];
						int l = 0;
						int send = 0;
						try {
							while ((l = file.getInStream().read(tmp, 0, tmp.length)) != -1) {
								dos.write(tmp, 0, l);
								send += l;
								if (null != listener)
									listener.onProgress(
											file.getFileSize(), send);
							}
						} finally {
							file.getInStream().close();
						}
					} else {
						long len = 0;
						int offset = 0;
						int send = 0;
						if (file.getData() == null && file.getLen() > 0) {
							throw new IOException("FormFile has no data to write");
						}
						// len is set to the whole remainder, so the loop writes data from
						// getOffset() for getLen() bytes in one pass and reports progress once; a
						// zero length writes nothing.
						for (offset = 0; offset < file.getLen(); offset += len) {
							len = file.getLen() - offset;
							dos.write(file.getData(),
									(int) (file.getOffset() + offset),
									(int) len);
							send += len;
							if (null != listener)
								listener.onProgress(
										file.getFileSize(), send);

						}
					}
				}
			}
			dos.flush();
		} catch (IOException e) {
			// Write failures go to the listener instead of being thrown, and the output is then
			// closed.
			listener.onError(new ErrorResponse(e.toString()));
			try {
				dos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
