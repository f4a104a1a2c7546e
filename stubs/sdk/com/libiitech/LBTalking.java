// Replacement for the LBTalking talking recorder library (it can't be had here).
package com.libiitech;

public class LBTalking {
    private static final LBTalking INSTANCE = new LBTalking();

    public interface Callback {
        void onTalkingPlayingStarted();

        void onTalkingPlayingStoped();

        void onTalkingPlayingBlowed();
    }

    public static LBTalking getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
    }

    public void startRecord(float tempo, float rate, float pitch, boolean autoStopAndPlay, float autoPlayVolume) {
    }

    public void startRecordForBlowCheck() {
    }

    public void stopRecord() {
    }

    public void playLastRecord(float volume) {
    }

    public void stopPlaying(boolean notify) {
    }
}
