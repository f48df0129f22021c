/*
 * Encodes raw PCM chunks into AAC packets, each prefixed with a 7-byte ADTS header, using a
 * MediaCodec encoder that the constructor configures and starts. Each encode call queues one input
 * chunk, with a timestamp from computePts, and then drains whatever output is ready through
 * dequeueOutput. dequeueOutput refreshes the output buffer array when the codec reports a change.
 * Packets gather in outputStream and are returned as one array per call, then the stream is reset.
 * release stops and frees the codec and is the last call.
 */
package pingan.speech.util;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

class AacEncoder {
    private final String TAG = AacEncoder.class.getSimpleName();
    private MediaCodec codec ;
    private MediaCodec.BufferInfo bufferInfo;
    private String codecName = "OMX.google.aac.encoder";
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    /**
     * Counts only inputs that were actually queued, because it drives the timestamps.
     */
    private long frameIndex = 0;
    /**
     * Holds the ADTS packets drained during one encode call; encode resets it before returning, so
     * nothing carries over between calls.
     */
    private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    @SuppressLint("NewApi")
    public AacEncoder() {
        try {
            this.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            PALogUtil.e(TAG,Log.getStackTraceString(e));
        }
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                new int[]{8000, 11025, 22050, 44100, 48000, 16000}[5], 1);// sampling rate
        mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Index 0 selects 16000 bit/s.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, new int[]{16000, 64000, 96000, 128000}[0]);// code rate
        // Allows input chunks of up to 1048576 bytes (1 MiB).
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1048576);
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        // These are legacy buffer arrays, indexed by the indices the codec hands out;
        // dequeueOutput replaces outputBuffers when the codec reports a change.
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();

        bufferInfo = new MediaCodec.BufferInfo();
    }

    @SuppressLint("NewApi")
    public void release(){
        try {
            // stop must come before release; if one step throws, the exception is only logged and
            // the remaining steps in the block are skipped.
            codec.stop();
            codec.release();
            outputStream.flush();
            outputStream.close();
        }catch(Exception e){
            PALogUtil.e(TAG,Log.getStackTraceString(e));
        }
    }

    public byte[] encode(byte[] bytes) {
        try {
            // A timeout of -1 blocks until an input buffer frees up. Output is polled without
            // waiting, so a call may return an empty array and its packets may come out on a later
            // call.
            int inputBufferIndex = codec.dequeueInputBuffer(-1);

            if (inputBufferIndex >= 0) {
                ByteBuffer byteBuffer = inputBuffers[inputBufferIndex];
                byteBuffer.clear();
                // bytes must fit the buffer's capacity. put leaves the position at bytes.length,
                // but the queue call passes offset 0 and the size explicitly.
                byteBuffer.put(bytes);
                byteBuffer.limit(bytes.length);
                // Presentation timestamp derived from the frame index
                long pts = computePts(frameIndex);
                codec.queueInputBuffer(inputBufferIndex, 0, bytes.length, pts, 0);
                frameIndex++;
            }

            int outputBufferIndex = dequeueOutput();
            if(outputBufferIndex >= 0){
                while (outputBufferIndex >= 0) {
                    int outBitsSize = bufferInfo.size;
                    int outPacketSize = outBitsSize + 7;  // Add the ADTS header length of 7
                    ByteBuffer byteBuffer = outputBuffers[outputBufferIndex];
                    // Restricts the view to the encoded payload that the codec reported in
                    // bufferInfo.
                    byteBuffer.position(bufferInfo.offset);
                    byteBuffer.limit(bufferInfo.offset + outBitsSize);
                    byte[] outData = new byte[outPacketSize];
                    writeAdtsHeader(outData, outPacketSize);

                    byteBuffer.get(outData, 7, outBitsSize);
                    byteBuffer.position(bufferInfo.offset);
                    // Codec-config output is not appended, but its buffer is still released below
                    // so the codec can reuse it.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        outputStream.write(outData);
                    }

                    codec.releaseOutputBuffer(outputBufferIndex, false);
                    // The drain continues until dequeueOutput returns a negative status, such as
                    // try-again-later or format-changed; either one ends this call's drain.
                    outputBufferIndex = dequeueOutput();

                }
            }
            byte[] data = outputStream.toByteArray();
            outputStream.flush();
            // reset empties the stream so the next call returns only its own packets.
            outputStream.reset();
            return data;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    private int dequeueOutput() {
        // A timeout of 0 polls without blocking; the result lands in the shared bufferInfo, which
        // encode reads next.
        int index = codec.dequeueOutputBuffer(bufferInfo, 0);
        // Refreshes the array so that indices returned afterwards point at valid buffers.
        while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            outputBuffers = codec.getOutputBuffers();
            index = codec.dequeueOutputBuffer(bufferInfo, 0);
        }
        return index;
    }

    /**
     * Adding ADTS header attributes
     * @param packet
     * @param packetLen
     */
    private void writeAdtsHeader(byte[] packet, int packetLen) {
        // AAC LC, 16 kHz, mono
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) 0x60;
        // Bytes 3 to 5 carry packetLen: bits above 11 are added into byte 3, bits 10..3 fill byte
        // 4, and bits 2..0 form the top of byte 5. For packetLen 207, this gives 0x40, 0x19 and
        // 0xFF.
        packet[3] = (byte) (0x40 + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * Converts the frame index to a timestamp (90 kHz clock, 1024 samples per frame at 16 kHz)
     *
     * @param frameCount
     * @return
     */
    private long computePts(long frameCount) {
        // One frame spans 90000*1024/16000 = 5760 ticks, so frame 3 gets 17280. The multiplication
        // runs in long before the division, so no precision is lost.
        return frameCount * 90000L * 1024L / 16000L;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast checks nothing and the original throwable propagates
        // unchanged. The method never returns; its return type only lets callers write throw.
        throw (T) thrown;
    }
}
