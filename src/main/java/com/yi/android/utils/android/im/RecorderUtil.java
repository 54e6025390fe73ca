package com.yi.android.utils.android.im;

import android.media.MediaRecorder;

import com.yi.android.utils.android.Logger;

import java.io.File;

/**
 * 录音: records the microphone as AAC into a new temp file per recording.
 */
public class RecorderUtil {
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;
    private boolean isRecording;

    public RecorderUtil() {
    }

    public void startRecording() {
        if (isRecording) {
            stopRecording();
        }
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        if (file == null) {
            return;
        }
        filePath = file.getPath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
            release();
        }
    }

    public void stopRecording() {
        if (!isRecording) {
            timeInterval = 0;
            return;
        }
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop right after start throws: the recording holds nothing
            timeInterval = 0;
        }
        release();
    }

    void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        isRecording = false;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Length of the last recording in whole seconds.
     */
    public long getTimeInterval() {
        return timeInterval;
    }
}
