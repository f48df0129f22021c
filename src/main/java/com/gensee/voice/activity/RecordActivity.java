/*
 * Records a voice clip as a series of AAC segments, joins them into one file, and then either
 * uploads it or hands it back to the calling screen. Each start builds a fresh MediaRecorder that
 * writes a new timestamped .aac file into a per-session directory. Each pause stops the recorder,
 * adds that segment's path to mList and freezes a 100 ms timer that drives duration and the
 * on-screen clock. Stopping splices the segments into finalName, and the right top-bar button
 * checks the 30-second minimum, measures the real length, uploads the file and registers it as a
 * new or edited clip. When a previous file path arrives in the intent, that file is reused instead
 * of splicing.
 */
package com.gensee.voice.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.basebean.BaseRspBean2;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.bean.CommitBean;
import com.gensee.kzkt_res.control.control.PaAudioPlay;
import com.gensee.kzkt_res.net.PaFileHolder;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.net.OkhttpReqVoice;
import com.pingan.iobs.NetworkResponse;
import com.pingan.iobs.http.RequestListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends BaseVoiceActivity implements View.OnClickListener {
    public static final String INTENT_PARAM_ALBUM = "intent_param_ALBUM";
    public static final String INTENT_PARAM_VOICE_LOCAL_IMAGE = "intent_param_voice_cover";
    public static final String INTENT_PARAM_VOICE_ACTIVITY = "intent_param_voice_cover_activity";
    public static final String INTENT_PARAM_VOICE = "intent_param_voice_for_record";
    public static final String INTENT_PARAM_VOICE_IS_EDIT = "intent_param_voice_edit";
    private TopTitle topbar;
    private Button ibStartRecord, ivPreviewRecord, ivDeleteRecord;
    private ImageView ivRecord;
    private TextView tvRecordTime;
    private MediaRecorder myRecorder;
    /**
     * Directory that holds this session's segments; a fresh timestamped one is created whenever it
     * is null when initRecord runs.
     */
    private String path;
    /**
     * Full path of the segment currently being recorded; pauseRecord adds it to mList.
     */
    private String paths;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    private AudioBean audioBean;
    private AlbumBean albumBean;
    /**
     * Time of the last accepted start/pause click, used for the 300 ms debounce in onClick.
     */
    long lastClickPause;
    /**
     * Segment files in recording order; the splice methods join them in exactly this order.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Path of the joined recording that is previewed, uploaded or returned to the caller.
     */
    String finalName;
    private boolean isEdit;
    String[] listFile = null;
    private File saveFilePath;
    /**
     * Recorded length in milliseconds, raised by 100 on each timer tick and compared in whole
     * seconds against the 30-second minimum.
     */
    private long duration = 0;
    /**
     * Set once the segments have been spliced, so preview can open finalName without stopping
     * again.
     */
    private boolean stoped;
    /**
     * True while no segment is open, which keeps pauseRecord from adding the same path to mList
     * twice.
     */
    private boolean paused;
    /**
     * True only between a successful prepare and the next pause, so the recorder is stopped at
     * most once per segment.
     */
    private boolean prepared;
    private boolean started;   //是否开始录制
    /**
     * Holds whether the start button was in the recording state when last clicked; the dialogs'
     * resume buttons only restart recording if it was false.
     */
    private boolean selfPause = false;
    private String lastPath;// 上一此保存的文件path

    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        ibStartRecord = (Button) findViewById(R.id.ib_start_record);
        ivPreviewRecord = (Button) findViewById(R.id.iv_preview_record);
        ivDeleteRecord = (Button) findViewById(R.id.iv_delete_record);
        ivRecord = (ImageView) findViewById(R.id.iv_record_status);
        topbar.setView(true, "上传想说", R.string.voice_complete, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                // Leaving mid-session closes the open segment and splices it so finalName points
                // at a complete file; if nothing was started, finalName keeps whatever value it
                // last had.
                if (started) {
                    pauseRecord();
                    stopRecord();
                }
                Intent intent = new Intent(RecordActivity.this, EditVoiceActivity.class);
                // Sent back in whole seconds, for example 45,300 ms becomes 45.
                audioBean.setAudiosTime(duration / 1000);
                intent.putExtra("intent_param_record", audioBean);
                intent.putExtra("intent_param_record_path", finalName);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void rightButtonListener() {
                if (!started) {
                    showErrMsg("尚未录制音频");
                    return;
                }
                // Pausing first freezes the timer and adds the open segment to mList, so the
                // length check below sees the final duration.
                pauseRecord();
                // Integer division rounds down, so 29,900 ms counts as 29 seconds and is rejected,
                // while 30,000 ms passes.
                if (duration / 1000 < 30) {
                    showErrMsg("音频时长不能小于30秒，再录一段吧");
                    ibStartRecord.setText("继续录制");
                    return;
                }
                stopRecord();
                audioBean.setAlbumId(albumBean.getAlbumId());
                audioBean.setAudiosTime(duration / 1000);
                showProgressDialog("上传中...");
                // The file is loaded into the player only to read its real length in milliseconds,
                // which replaces the timer-based estimate before upload.
                PaAudioPlay.getIns().setSrc(finalName, true, new PaAudioPlay.AudioPlayListener() {
                    @Override
                    public void onAudioDuration(int dura) {
                        // The player is stopped and reset at once, because only the reported
                        // duration is needed here.
                        PaAudioPlay.getIns().pause();
                        PaAudioPlay.getIns().reset();
                        audioBean.setAudiosTime(dura / 1000);
                        uplaodVoice();
                    }

                    @Override
                    public void onAudioCurrentProgress(int cur) {

                    }

                    @Override
                    public void OnAudioStart() {

                    }

                    @Override
                    public void onAudioPause() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {
                        // On a playback error only the progress dialog is removed, and no upload
                        // takes place.
                        dismissProgressDialog();
                    }
                });

            }
        }, true);
        ibStartRecord.setOnClickListener(this);
        ivDeleteRecord.setOnClickListener(this);
        ivPreviewRecord.setOnClickListener(this);
    }

    private void uplaodVoice() {
        // Sends finalName to file storage first; the returned key is then passed to the voice
        // service to create or edit the clip record.
        PaFileHolder.upload(finalName, new RequestListener() {
            @Override
            public void onSuccess(int code, String result) {
                // Any code other than 200 counts as a failure; the message is posted through a
                // view so that it shows on the UI thread.
                if (code != 200) {
                    dismissProgressDialog();
                    LogUtils.e(result);
                    tvRecordTime.post(new Runnable() {
                        @Override
                        public void run() {
                            showErrMsg("上传失败！");
                        }
                    });
                } else {
                    String key = null;
                    try {
                        JSONObject object = new JSONObject(result);
                        // If the response is not JSON or has no "key" field, key stays null and is
                        // still passed on to the request below.
                        key = object.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isEdit) {
                        LogUtils.e("编辑上传！");
                        OkhttpReqVoice.voiceEdit(audioBean, key, new IHttpProxyResp() {
                            @Override
                            public void onResp(final RespBase respBase) {
                                dismissProgressDialog();
                                topbar.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseRspBean2 resultData = (BaseRspBean2) respBase.getResultData();
                                        // In the edit response, status 0 means failure and its
                                        // message is shown, while status 1 means success.
                                        if (resultData.getStatus() == 0) {
                                            showErrMsg("" + resultData.getReMsg());
                                        } else if (resultData.getStatus() == 1) {
                                            finish();
                                            Toast.makeText(getBaseContext(), "编辑成功", Toast.LENGTH_SHORT).show();
                                            // On success the edit screen is closed and its
                                            // static reference is cleared.
                                            if (EditVoiceActivity.baseActivity != null)
                                                EditVoiceActivity.baseActivity.finish();
                                            EditVoiceActivity.baseActivity = null;
                                            RecordActivity.this.finish();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        OkhttpReqVoice.voiceUpload1(audioBean, key, new IHttpProxyResp() {
                            @Override
                            public void onResp(final RespBase respBase) {
                                LogUtils.e("上传完成！");
                                dismissProgressDialog();
                                topbar.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The upload counts as successful only when the result is
                                        // a CommitBean; any other result shows the generic failure
                                        // toast.
                                        if (respBase.getResultData() instanceof CommitBean) {
                                            BaseRspBean2 resultData = (BaseRspBean2) respBase.getResultData();
                                            // For a new upload the status codes are the reverse of
                                            // the edit branch: 1 shows the server message, and 0
                                            // means success.
                                            if (resultData.getStatus() == 1) {
                                                showErrMsg("" + resultData.getReMsg());
                                            } else if (resultData.getStatus() == 0) {
                                                String rewardBeans = ((CommitBean) respBase.getResultData()).getRewardBeans();
                                                // A non-empty reward value is shown through the
                                                // animated score dialog instead of the plain success
                                                // toast.
                                                if (StringUtil.isEmpty(rewardBeans)) {
                                                    Toast.makeText(getBaseContext(), "创建音频成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ScoreAnimDialog.newInstance(rewardBeans).show(getSupportFragmentManager(), "publishComment");
                                                }
                                                // Closing waits one second, which leaves the toast
                                                // or reward dialog on screen before both this screen
                                                // and the edit screen finish.
                                                tvRecordTime.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (EditVoiceActivity.baseActivity != null && !EditVoiceActivity.baseActivity.isFinishing())
                                                            EditVoiceActivity.baseActivity.finish();
                                                        EditVoiceActivity.baseActivity = null;
                                                        RecordActivity.this.finish();
                                                    }
                                                }, 1000);
                                            }
                                        } else {
                                            Toast.makeText(getBaseContext(), "创建音频失败", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(String message, NetworkResponse response) {
                dismissProgressDialog();
                LogUtils.e(message);
                tvRecordTime.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrMsg("上传失败！");
                    }
                });
            }

            @Override
            public void onProgress(double current, double total) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);
        // initRecord runs before the intent extras are read, so path is still null and a new
        // session directory is generated; a non-empty lastPath then replaces it below.
        assignViews();
        initRecord();
        try {
            audioBean = (AudioBean) getIntent().getSerializableExtra(INTENT_PARAM_VOICE);
            albumBean = (AlbumBean) getIntent().getSerializableExtra(INTENT_PARAM_ALBUM);
            lastPath = getIntent().getStringExtra("intent_param_record_path");
            isEdit = getIntent().getBooleanExtra(INTENT_PARAM_VOICE_IS_EDIT, false);
        } catch (Exception e) {
        }
        // The no-argument Handler binds to the main thread's looper here, so timer ticks from the
        // Timer thread update the clock text on the UI thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    tvRecordTime.setText(MyDateUtils.timeStamp2Date((Long) msg.obj, "HH:mm:ss", 0));
                }
            }
        };
        // A previous recording puts the screen straight into its finished state: the stored length
        // in seconds becomes milliseconds (for example 42 becomes 42,000), and only preview and
        // delete stay visible.
        if (!StringUtil.isEmpty(lastPath)) {
            path = lastPath;
            started = true;
            duration = audioBean.getAudiosTime() * 1000;
            ibStartRecord.setVisibility(View.INVISIBLE);
            ivDeleteRecord.setVisibility(View.VISIBLE);
            ivPreviewRecord.setVisibility(View.VISIBLE);
            tvRecordTime.setText(MyDateUtils.timeStamp2Date(duration, "HH:mm:ss", 0));
        }
    }

    private void initRecord() {
        // A MediaRecorder cannot be started again after stop, so each call releases the old one
        // and configures a new one.
        if (myRecorder != null) {
            myRecorder.release();
        }
        myRecorder = new MediaRecorder();
        myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Mono AAC in an ADTS container at 48 kbps and a 44.1 kHz sample rate; every segment
        // shares these settings, which keeps them joinable.
        myRecorder.setAudioChannels(1);
        myRecorder.setAudioEncodingBitRate(48000);
        myRecorder.setAudioSamplingRate(44100);

        String sdStatus = Environment.getExternalStorageState();
        // When external storage is not mounted, no directory is prepared and path keeps its
        // previous value.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        } else {
            try {
                if (path == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    // Segment directories are named by the start time to the second under
                    // Common.saveRecordDir.
                    path = Common.saveRecordDir + "/" + sdf.format(System.currentTimeMillis());//目录存到sd卡上
                }
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                listFile = file.list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startRecord() {
        ibStartRecord.setSelected(true);
        ibStartRecord.setText("暂停录制");
        ivRecord.setSelected(ibStartRecord.isSelected());
        try {
            // Every start opens a new segment file in the same directory, named by the current
            // second in yyyyMMddHHmmss form.
            initRecord();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            paths = path + "/" + sdf.format(System.currentTimeMillis()) + ".aac";
            saveFilePath = new File(paths);
            saveFilePath.createNewFile();
            myRecorder.setOutputFile(saveFilePath.getAbsolutePath());
            // prepared is set only after prepare succeeds, so pauseRecord never calls stop on a
            // recorder that did not reach this point.
            myRecorder.prepare();
            prepared = true;
            myRecorder.start();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    duration += 100;
                    msg.obj = duration;
                    handler.sendMessage(msg);
                }
            };
            // The task fires at once and then every 100 ms, so duration grows by 100 per tick; 35
            // seconds of recording gives 350 ticks and 35,000 ms.
            timer.schedule(timerTask, 0, 100);
            started = true;
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
            prepared = false;
            paused = true;
            if (myRecorder != null) {
                myRecorder.release();
                myRecorder = null;
            }
            ibStartRecord.setSelected(false);
            ibStartRecord.setText("开始录制");
            ivRecord.setSelected(false);
        }
    }

    private void stopRecord() {
        // A file passed in as lastPath is used as-is, and no splicing is done.
        if (lastPath != null) {
            finalName = lastPath;
            return;
        }
        stoped = true;
        aacSplicingStream();
    }

    private void aacSplicing() {
        // Writes all segments into one new file with RandomAccessFile; with exactly one segment,
        // that segment's path is used directly.
        finalName = path + "/" + getTime() + ".aac";
        // With no segments, the target file is created and left empty.
        if (mList.size() > 1 || mList.size() <= 0) {
            long start = System.currentTimeMillis();//得到系统当前毫秒数
            try {
                RandomAccessFile raf = new RandomAccessFile(finalName, "rw");
                for (int i = 0; i < mList.size(); i++) {
                    File temp = new File(mList.get(i));
                    RandomAccessFile raf2 = new RandomAccessFile(mList.get(i), "r");
                    byte[] b = new byte[8192];
                    int len = raf2.read(b);
                    // Only the bytes actually read are written, so the last partial buffer of each
                    // segment adds no padding.
                    while (len > 0) {
                        if (len == b.length) {
                            raf.write(b);
                        } else {
                            raf.write(b, 0, len);
                        }
                        len = raf2.read(b);
                    }
                    raf2.close();
                }
                raf.close();
                LogUtils.e("Splicing speed time:" + (System.currentTimeMillis() - start));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            finalName = mList.get(0);
        }
    }

    private void aacSplicingStream() {
        // The joined name uses yyMMddHHmmss (12 digits), while segment names use 14 digits, so it
        // can never equal a segment's name.
        finalName = path + "/" + getTime() + ".aac";
        // Every segment is AAC ADTS, and each ADTS frame carries its own header, so plain byte
        // appending in mList order gives one continuous stream.
        if (mList.size() > 1 || mList.size() <= 0) {
            OutputStream stream = null;
            try {
                // The file is opened in append mode, so if a file of that name already exists, the
                // segments are added after its existing bytes.
                stream = new BufferedOutputStream(new FileOutputStream(finalName, true));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            long start = System.currentTimeMillis();//得到系统当前毫秒数
            try {
                for (int i = 0; i < mList.size(); i++) {
                    File temp = new File(mList.get(i));
                    InputStream raf2 = new BufferedInputStream(new FileInputStream(mList.get(i)));
                    byte[] b = new byte[8192];
                    int len = raf2.read(b);
                    while (len > 0) {
                        if (len == b.length) {
                            stream.write(b);
                        } else {
                            stream.write(b, 0, len);
                        }
                        len = raf2.read(b);
                    }
                    raf2.close();
                }
                stream.close();
                LogUtils.e("Splicing speed time__stream::" + (System.currentTimeMillis() - start));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            finalName = mList.get(0);
        }
    }

    private void amrSplicing() {
        // Joins segments as AMR; every file after the first is written without its first 6 bytes,
        // which is the size of the AMR file header, so only one header remains.
        finalName = path + "/" + getTime() + ".amr";
        if (mList.size() > 1 || mList.size() <= 0) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(finalName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            int order = 0;
            try {
                File srcFile;
                FileInputStream srcFileStream;
                for (; order < mList.size(); ) {
                    srcFile = new File(mList.get(order));
                    srcFileStream = new FileInputStream(srcFile);
                    // Each source is read through a buffer sized by available(), and bytes is
                    // written with the len taken from that size.
                    byte bytes[] = new byte[srcFileStream.available()];
                    int len = bytes.length;
                    if (order == 0) {
                        while (srcFileStream.read(bytes) != -1) {
                            out.write(bytes, 0, len);
                        }
                    } else {
                        while (srcFileStream.read(bytes) != -1) {
                            out.write(bytes, 6, len - 6);

                        }
                    }
                    order++;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            finalName = mList.get(0);
        }
    }

    private void pauseRecord() {
        ibStartRecord.setSelected(false);
        ibStartRecord.setText("开始录制");
        ivRecord.setSelected(ibStartRecord.isSelected());
        // Only the first pause after a start records the segment, so pausing again, for example
        // from the top bar after a manual pause, adds no duplicate.
        if (!paused) {
            mList.add(paths);
        }
        paused = true;
        if (myRecorder != null && prepared) {
            prepared = false;
            try {
                // Cancelling the timer freezes duration at the length recorded so far.
                timer.cancel();
                timerTask.cancel();
                // MediaRecorder.stop throws when no valid audio was captured, such as right after
                // start, and then the empty segment is taken out of mList.
                myRecorder.stop();
            } catch (Exception e) {
                mList.remove(paths);
            }
            myRecorder.release();
            myRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer thread and recorder are released here; a screen closed mid-recording leaves
        // its last segment out of mList.
        if (timer != null) {
            timer.cancel();
        }
        if (myRecorder != null) {
            myRecorder.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_start_record) {
            // Stored before the toggle: true means the user is pausing a running recording, which
            // the preview and delete dialogs check later.
            selfPause = v.isSelected();
            // Clicks less than 300 ms after the previous accepted one are ignored, which keeps
            // quick double taps from starting and stopping a segment at once.
            if (System.currentTimeMillis() - lastClickPause > 300) {
                if (ibStartRecord.isSelected()) {
                    pauseRecord();
                } else {
                    startRecord();
                    ivPreviewRecord.setVisibility(View.VISIBLE);
                    ivDeleteRecord.setVisibility(View.VISIBLE);
                }
                lastClickPause = System.currentTimeMillis();
            }
        } else if (v.getId() == R.id.iv_preview_record) {
            pauseRecord();
            // After a completed stop, finalName is already joined and preview opens directly.
            if (stoped) {
                Intent intent = new Intent(RecordActivity.this, PreviewVoiceActivity.class);
                intent.putExtra(PreviewVoiceActivity.INTENT_PARAM_AUDIO_PATH, finalName);
                intent.putExtra(PreviewVoiceActivity.INTENT_PARAM_AUDIO_IMAGE_PATH, albumBean.getAlbumImgUrl());
                startActivity(intent);
            } else {
                if (duration / 1000 < 30) {
                    showErrMsg("音频时长不能小于30秒，再录一段吧");
                    ibStartRecord.setText("继续录制");
                } else {
                    // Preview ends recording, so the user must confirm first; confirming splices
                    // the segments, hides the start button and opens the preview only if the
                    // joined file exists.
                    showErrMsg("", "试听将无法继续录制，请确认您已完成录制，确定重新录制", "我已完成", getResources().getColor(R.color.text_black_666666),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    stopRecord();
                                    selfPause = true;
                                    ibStartRecord.setSelected(false);
                                    ibStartRecord.setText("开始录制");
                                    ibStartRecord.setVisibility(View.INVISIBLE);
                                    if (new File(finalName).exists()) {
                                        ibStartRecord.setSelected(false);
                                        Intent intent = new Intent(RecordActivity.this, PreviewVoiceActivity.class);
                                        intent.putExtra(PreviewVoiceActivity.INTENT_PARAM_AUDIO_PATH, finalName);
                                        intent.putExtra(PreviewVoiceActivity.INTENT_PARAM_AUDIO_IMAGE_PATH, albumBean.getAlbumImgUrl());
                                        startActivity(intent);
                                    }
                                }
                            }, "继续录制", getResources().getColor(R.color.text_orange_ff6819),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Recording resumes only if it was running when preview was
                                    // pressed, not if the user had paused it.
                                    if (!selfPause) {
                                        startRecord();
                                    }
                                }
                            }, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });
                }
            }

        } else if (v.getId() == R.id.iv_delete_record) {
            // Clearing lastPath makes later stops splice new segments instead of reusing the
            // passed-in file.
            lastPath = null;
            pauseRecord();
            // The confirmation deletes the whole session directory with its segments, resets the
            // clock and buttons, and leaves path null, so the next start creates a new directory.
            showErrMsg("", "重新录制将会覆盖原先录音，\n确定重新录制", "重新录制", getResources().getColor(R.color.text_orange_ff6819),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            duration = 0;
                            stoped = false;
                            tvRecordTime.setText(MyDateUtils.timeStamp2Date(duration, "HH:mm:ss", 0));
                            File file = new File(path);
                            if (file.exists()) {//清空文件夹内容
                                MultipleUtils.deleteFile(file);
                                ivDeleteRecord.setVisibility(View.GONE);
                                ivPreviewRecord.setVisibility(View.GONE);
                                ibStartRecord.setSelected(false);
                                ibStartRecord.setText("开始录制");
                                ibStartRecord.setVisibility(View.VISIBLE);
                                // started is reset only when the directory existed and was
                                // deleted.
                                started = false;
                            }
                            path = null;
                            mList.clear();
                            ibStartRecord.setSelected(false);
                        }
                    }, "取消", getResources().getColor(R.color.text_black_666666),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling resumes recording only if it was running when delete was
                            // pressed.
                            if (!selfPause) {
                                startRecord();
                            }
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
        }
    }

    private String getTime() {
        // Second-resolution timestamp in yyMMddHHmmss form, used as the name of the joined file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void finish() {
        // Only passes through to the platform implementation.
        super.finish();
    }
}
