/*
 * Background-music panel for a live room. It plays a song through LiveRecord, shows the remaining
 * time, and when a lyric file exists shows karaoke-style lyrics in two alternating lines. setMusic
 * either plays a cached song through playLocalFile or downloads it first. Playback then uses this
 * view's run method as a self-reposting ticker on the UI thread, polling the native player every
 * 50 ms with lyrics or every second without. playState and the play button drive pause, resume and
 * restart, and endPlayback hides the panel when time runs out.
 */
package com.zenratro.fblive.ui.view.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.e.storage.MusicCacheDir;
import com.zenratro.fblive.gift.LyricParser;
import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.net.request.RequestTask;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.fbavsdk.fblivemedia.LiveRecord;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.util.AppLog;

import java.io.File;

public class RoomMusicView extends LinearLayout implements View.OnClickListener, Runnable {
    /**
     * Play states. 0 means idle (set at construction and by stopPlayback), and in that state the
     * play button does nothing.
     */
    private static int STATE_PLAYING = 1;
    private static int STATE_PAUSED = 2;
    private static int STATE_STOPPED = 3;

    View downloadContainer;
    TextView downloadProgressText;
    ProgressBar downloadProgress;
    private LyricTextView beginLyric;
    private TextView musicName;
    private LyricTextView[] lyricLines;
    private ImageView playButton;
    private TextView timeText;
    private LiveRecord liveRecord;
    /**
     * Slot in lyricLines showing the line being sung; nextIndex is the other slot.
     */
    private int currentIndex;
    private int nextIndex;
    private int playState;
    private int position;
    /**
     * Lyric stage: 0 is waiting before the first line, 1 is filling the placeholder countdown, 2
     * is following lyric lines.
     */
    private int lyricPhase;
    private String musicUrl;
    private String placeholderText;
    private String currentLyric;
    private String nextLyric;
    /**
     * Last remaining-seconds value written to timeText, so the text is set only when the second
     * changes.
     */
    private int lastShownSeconds;
    /**
     * Length of the lead-in countdown in ms, at most 3000.
     */
    private float lyricDuration;
    private int refreshIntervalMs;
    private MusicCacheDir musicFileHelper;
    /**
     * Whether the lyric file at localPath exists. It chooses between lyric mode and time-only mode
     * in every playback method.
     */
    private boolean fileExists;
    String localPath;
    RequestTask musicDownloader;
    LyricParser lyricData;
    Runnable waitTask;
    private Runnable localPlayTask;

    public RoomMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lyricLines = new LyricTextView[2];
        playState = 0;
        lyricPhase = 0;
        placeholderText = "● ● ●";
        lyricDuration = 0.0f;
        refreshIntervalMs = 50;
        waitTask = new MusicStartTask(this);
        localPlayTask = new MusicLoadTask(this);
        LayoutInflater.from(context).inflate(R.layout.room_music, this);
        bindViews();
    }

    public RoomMusicView(Context context) {
        this(context, null);
    }

    public RoomMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLiveRecord(LiveRecord record) {
        liveRecord = record;
    }

    private void bindViews() {
        lyricLines[0] = (LyricTextView) findViewById(R.id.tv_lyric_one);
        lyricLines[1] = (LyricTextView) findViewById(R.id.tv_lyric_two);
        musicName = (TextView) findViewById(R.id.tv_music_name);
        beginLyric = (LyricTextView) findViewById(R.id.tv_begin_start);
        playButton = (ImageView) findViewById(R.id.iv_music_play);
        timeText = (TextView) findViewById(R.id.tv_music_time);
        downloadContainer = findViewById(R.id.download_container);
        downloadProgressText = (TextView) findViewById(R.id.tv_downloading_progress);
        downloadProgress = (ProgressBar) findViewById(R.id.progressbar_downloading);
        findViewById(R.id.iv_music_sound_effect).setOnClickListener(this);
        findViewById(R.id.iv_music_stop).setOnClickListener(this);
        playButton.setOnClickListener(this);
        musicFileHelper = new MusicCacheDir(getContext());
    }

    /**
     * Ignores null songs and songs that are neither selected nor an .m4a URL. A download already
     * running for the same song id is left alone; any other download is cancelled. Selected songs
     * play from cache paths derived from their play URL. Others stop current playback, clear the
     * panel and start a download, and the panel is hidden if starting the download throws.
     */
    public void setMusic(Song song) {
        if (song != null &&
                (song.isSelected() || (!TextUtils.isEmpty(song.getUrl()) && song.getUrl().endsWith(".m4a")))) {
            setVisibility(View.VISIBLE);
            if (musicDownloader != null) {
                if (musicDownloader.getInfo().getId() == song.getId()) {
                    return;
                }
                musicDownloader.cancel();
            }
            if (song.isSelected()) {
                playLocalFile(song.getName(),
                        musicFileHelper.getKscPath(song.getPlayUrl()),
                        musicFileHelper.getM4aPath(song.getPlayUrl()));
                return;
            }
            stopPlayback();
            musicName.setVisibility(View.GONE);
            resetLyrics();
            try {
                startDownload(song);
            } catch (Exception e) {
                e.printStackTrace();
                setVisibility(View.GONE);
            }
        }
    }

    public void stopProgressUpdates() {
        removeCallbacks(this);
    }

    /**
     * Resets the bar and label to 0% and shows them before the request starts, so an earlier
     * download's progress is never shown.
     */
    private void startDownload(Song song) {
        musicDownloader = new RequestTask(getContext(), song);
        downloadProgress.setProgress(0);
        downloadProgressText.setText("0%");
        downloadContainer.setVisibility(View.VISIBLE);
        musicDownloader.execute(new MusicDownloadListener(this, song));
    }

    /**
     * Stops any current playback first. With a lyric file, localPlayTask runs on the app executor.
     * Without one, the song name replaces the lyrics and music starts at once in time-only mode.
     */
    final void playLocalFile(String songName, String kscPath, String m4aPath) {
        downloadContainer.setVisibility(View.GONE);
        if (playState != 0) {
            stopPlayback();
        }
        localPath = kscPath;
        musicUrl = m4aPath;
        // Set here and reused by run, the start and resume methods and stopPlayback.
        fileExists = new File(localPath).exists();
        if (fileExists) {
            musicName.setVisibility(View.GONE);
            FBApplication.executor.execute(localPlayTask);
        } else {
            musicName.setText(songName);
            musicName.setVisibility(View.VISIBLE);
            resetLyrics();
            startMusic();
        }
    }

    private void resetLyrics() {
        beginLyric.reset();
        lyricLines[0].reset();
        lyricLines[1].reset();
        beginLyric.setText("");
        lyricLines[0].setText("");
        lyricLines[1].setText("");
    }

    protected void onDetachedFromWindow() {
        stopProgressUpdates();
        super.onDetachedFromWindow();
    }

    /**
     * Reads current and total time in ms from the native player, updates the countdown, then
     * reposts itself according to mode and lyric stage. Every branch either reposts or ends
     * playback, so removeCallbacks(this) is the only way it stops.
     */
    public void run() {
        int curTime = (int) liveRecord.nativeCurTime(liveRecord.nativeId);
        int totalTime = (int) liveRecord.nativeTotalTime(liveRecord.nativeId);
        int remainingSeconds = (totalTime - curTime) / 1000;
        if (lastShownSeconds != remainingSeconds) {
            lastShownSeconds = remainingSeconds;
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds % 60;
            // Zero-pads each part: 125 seconds left gives 2 and 5, shown as 02:05.
            String timeString = (minutes > 9 ? minutes : "0" + minutes) + ":" +
                    (seconds > 9 ? seconds : "0" + seconds);
            timeText.setText(timeString);
        }
        // Time-only mode polls once a second until the remaining time reaches zero.
        if (!fileExists) {
            if (remainingSeconds > 0) {
                postDelayed(this, 1000L);
            } else {
                endPlayback();
            }
        } else if (lyricPhase == 0) {
            // Phase 0 waits until lyricDuration ms before the first line starts, then shows the
            // full placeholder.
            if (curTime >= lyricData.getFirstStart() - lyricDuration) {
                beginLyric.setLyric(placeholderText, 0.0f, true);
                lyricPhase = 1;
            }
            position = curTime;
            postDelayed(this, refreshIntervalMs);
        } else if (lyricPhase == 1) {
            position = curTime;
            if (position < lyricData.getFirstStart()) {
                // Placeholder progress rises from 0 to 1 over the lead-in. With the first line at
                // 5000 ms, lyricDuration 3000 and position 3500, it is (3000 - 5000 + 3500) / 3000
                // = 0.5.
                beginLyric.setLyric(placeholderText,
                        (lyricDuration - lyricData.getFirstStart() + position) / lyricDuration, false);
            } else {
                beginLyric.setText("");
                beginLyric.reset();
                lyricPhase = 2;
            }
            postDelayed(this, refreshIntervalMs);
        } else {
            position = curTime;
            // The status from advance picks the update. 1 and 0 redraw the current line's progress
            // with different flags, 2 swaps lines, and 3 falls back to once-a-second polling until
            // the track ends.
            int status = lyricData.advance(position);
            if (status == 1) {
                lyricLines[currentIndex].setLyric(lyricData.getCurrentText(),
                        lyricData.getProgress(position), true);
            } else if (status == 2) {
                // On a line change, the slot that held the finished line gets the upcoming text
                // and the indexes swap: current 0 and next 1 become current 1 and next 0, so the
                // two lines leapfrog.
                currentLyric = lyricData.getCurrentLine();
                nextLyric = lyricData.getNextLine();
                lyricLines[currentIndex].setText(nextLyric);
                lyricLines[currentIndex].reset();
                lyricLines[nextIndex].reset();
                currentIndex = (currentIndex + 1) % 2;
                nextIndex = (currentIndex + 1) % 2;
            } else if (status == 0) {
                lyricLines[currentIndex].setLyric(lyricData.getCurrentText(),
                        lyricData.getProgress(position), false);
            }
            if (status == 3) {
                if (remainingSeconds > 0) {
                    postDelayed(this, 1000L);
                } else {
                    endPlayback();
                }
            } else {
                postDelayed(this, refreshIntervalMs);
            }
        }
    }

    /**
     * The sound effect button posts room event 109 only when hosted in a BaseRoomActivity. Stop
     * halts playback and hides the panel. Play pauses, resumes, or restarts after playback has
     * ended.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music_sound_effect:
                if (getContext() instanceof BaseRoomActivity) {
                    EventPoster.postRoomEvent(
                            ((BaseRoomActivity) getContext()).getRoomHelper(),
                            109, null);
                }
                break;
            case R.id.iv_music_stop:
                stopPlayback();
                setVisibility(GONE);
                break;
            case R.id.iv_music_play:
                if (playState == STATE_PLAYING) {
                    pausePlayback();
                } else if (playState == STATE_PAUSED) {
                    resumePlayback();
                } else if (playState == STATE_STOPPED) {
                    startPlayback();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs lyricData already set, since it is read without a null check. Rewinds the lyrics,
     * fills both slots with the first two lines, shows the placeholder and sets the lead-in to
     * min(3000, first line start). A first line at 1200 ms gives a 1200 ms lead-in, so phase 0
     * ends as soon as the player time reaches 0.
     */
    final void initLyrics() {
        lyricPhase = 0;
        lyricData.reset();
        currentLyric = lyricData.getCurrentLine();
        nextLyric = lyricData.getNextLine();
        currentIndex = 0;
        nextIndex = 1;
        lyricLines[currentIndex].setText(currentLyric);
        lyricLines[nextIndex].setText(nextLyric);
        lyricLines[0].reset();
        lyricLines[1].reset();
        beginLyric.setText(placeholderText);
        beginLyric.reset();
        lyricDuration = Math.min(3000, lyricData.getFirstStart());
    }

    /**
     * Restart after endPlayback. Unlike startMusic and resumePlayback, it also rewinds the lyrics
     * when a lyric file exists.
     */
    private void startPlayback() {
        playState = STATE_PLAYING;
        playButton.setImageResource(R.drawable.me_live_music_pause_selector);
        liveRecord.playMusic(musicUrl);
        if (fileExists) {
            initLyrics();
            postDelayed(this, refreshIntervalMs);
        } else {
            postDelayed(this, 1000L);
        }
    }

    /**
     * Cancels the ticker first so that no tick reads the player after it stops, then returns to
     * the idle state 0.
     */
    private void stopPlayback() {
        removeCallbacks(this);
        timeText.setText("");
        liveRecord.stopMusic();
        playState = 0;
        if (fileExists) {
            lyricLines[0].reset();
            lyricLines[1].reset();
        }
    }

    /**
     * Starts musicUrl and the ticker without touching lyric state. In lyric mode, run reads
     * lyricData, so lyricData must be prepared before this is called.
     */
    final void startMusic() {
        AppLog.info("musicPath:" + musicUrl);
        liveRecord.playMusic(musicUrl);
        playState = STATE_PLAYING;
        playButton.setImageResource(R.drawable.me_live_music_pause_selector);
        if (fileExists) {
            postDelayed(this, refreshIntervalMs);
        } else {
            postDelayed(this, 1000L);
        }
    }

    private void resumePlayback() {
        liveRecord.resumeMusic();
        playState = STATE_PLAYING;
        playButton.setImageResource(R.drawable.me_live_music_pause_selector);
        if (fileExists) {
            postDelayed(this, refreshIntervalMs);
        } else {
            postDelayed(this, 1000L);
        }
    }

    /**
     * Removing the ticker freezes the countdown and lyrics; resumePlayback reposts it.
     */
    private void pausePlayback() {
        liveRecord.pauseMusic();
        playState = STATE_PAUSED;
        playButton.setImageResource(R.drawable.me_live_music_play_selector);
        removeCallbacks(this);
    }

    /**
     * Reached when the countdown hits zero. State 3 lets the play button restart through
     * startPlayback.
     */
    private void endPlayback() {
        removeCallbacks(this);
        timeText.setText("");
        playButton.setImageResource(R.drawable.me_live_music_play_selector);
        playState = STATE_STOPPED;
        setVisibility(View.GONE);
    }
}
