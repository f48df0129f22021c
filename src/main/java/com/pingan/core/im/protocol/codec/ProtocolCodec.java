/*
 * Builds codecs that turn frame data to and from wire form. The encoder compresses with JzlibUtils
 * and then encrypts with 3DES-ECB, and the decoder decrypts first and then decompresses, undoing
 * the steps in reverse order.
 */
package com.pingan.core.im.protocol.codec;

import com.pingan.core.im.redis.UMRedis;
import com.pingan.core.im.utils.DesecbUtil;
import com.pingan.core.im.utils.JzlibUtils;

public interface ProtocolCodec {

	public static class Factory {

		public static ProtocolCodec create(byte version){
			// Both branches give the V1 codec, so every version byte gets the same one.
			if(version == 1){
				return new ProtocolCodecImpl_V1();
			} else {
				return new ProtocolCodecImpl_V1();
			}
		}
		
		private static class ProtocolCodecImpl_V1 implements ProtocolCodec {

			private ProtocolEncoder encoder = new ProtocolEncoderImpl();
			private ProtocolDecoder decoder = new ProtocolDecoderImpl();
			
			class ProtocolEncoderImpl implements ProtocolEncoder {

				@Override
				public byte[] encode(byte[] data) throws Exception {
					// The key is fetched from UMRedis on every call rather than held here.
					byte[] newByte = DesecbUtil.encryptThreeDESECB(JzlibUtils.compressfile(data), UMRedis.getEncryptDecryptKey());
					return newByte;
				}
				
			}
			
			class ProtocolDecoderImpl implements ProtocolDecoder {

				@Override
				public byte[] decode(byte[] data) throws Exception {
					return JzlibUtils.uncompressfile(DesecbUtil.decryptThreeDESECBByte(data, UMRedis.getEncryptDecryptKey()));
				}
				
			}
			
			@Override
			public ProtocolEncoder getEncoder() {
				return this.encoder;
			}

			@Override
			public ProtocolDecoder getDecoder() {
				return this.decoder;
			}
		}
	}
	
	public ProtocolEncoder getEncoder();
	
	public ProtocolDecoder getDecoder();
}
