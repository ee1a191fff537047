/*
 * A simple-styled match room built on MatchRoomHost, showing tutors in its own container and
 * playing the room stream. startPlayer puts a hidden SurfaceView into playerContainer and starts
 * PlayerControl on playUrl. setSurfaceShown swaps between the player's view and the SurfaceView
 * that renderer draws to. The pause, resume, stop and release hooks start or stop the player and
 * mediaPlayer. Player work only happens when RoomOverlayManager.sMusicEnabled is true.
 */
package com.zenratro.fblive.ui.activity.room.match;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.player.PlayerCallback;
import com.zenratro.fblive.ui.player.PlayerControl;
import com.zenratro.fblive.ui.view.room.match.SimpleMatchRoomTutorContainerView;

import org.json.JSONArray;

/**
 * 简单样式的赛歌房
 */
public class SimpleMatchRoomActivity extends MatchRoomHost implements PlayerCallback {

    private SimpleMatchRoomTutorContainerView tutorContainer;
    private SurfaceView surfaceView;
    private PlayerControl player;
    /**
     * Set in onPause and cleared in onRoomResume, so each pause is paired with one resume.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("SimpleMatchRoomActivity");
        // This runs after super.onCreate, because it uses playerContainer and playUrl.
        startPlayer();
    }

    @Override
    protected void initViews(){
        // The room layout goes into the host's contentContainer, not through setContentView.
        getLayoutInflater().inflate(R.layout.room_match_simple, contentContainer);
    }

    @Override
    protected void initTutorContainer(){
        super.initTutorContainer();
        // updateTutors relies on this field, so it must be set here.
        tutorContainer = (SimpleMatchRoomTutorContainerView) findViewById(R.id.room_match_simple_tutor_container);
    }

    @Override
    void onRoomStart() {
        super.onRoomStart();
    }

    @Override
    void updateTutors(JSONArray tutors, boolean init) {
        super.updateTutors(tutors, init);
        // This passes the host's tutors list, which super.updateTutors has just refreshed, not the
        // raw JSON.
        tutorContainer.setTutors(this.tutors, init);
        tutorContainer.setMatchStatus(matchStatus, init);
    }

    private void startPlayer(){
        // When sMusicEnabled is false, player and surfaceView stay null. Every other player call
        // here checks the same flag.
        if(RoomOverlayManager.sMusicEnabled){
            surfaceView = new SurfaceView(this);
            surfaceView.setId(R.id.room_live_view);
            FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerContainer.addView(surfaceView, layoutParams);
            player = PlayerControl.create(this, playerContainer, this);
            player.play(playUrl);
            // The SurfaceView starts hidden, so PlayerControl's own view is the one shown.
            surfaceView.setVisibility(View.GONE);
            AppLog.debug("播放地址:" + playUrl);
        }
    }

    private void restartPlayer(){
        if(RoomOverlayManager.sMusicEnabled){
            AppLog.debug("restartPlayer:" + playUrl);
            player.play(playUrl);
        }
    }

    @Override
    protected void releasePlayer() {
        super.releasePlayer();
        if(RoomOverlayManager.sMusicEnabled){
            player.release();
            // The timer is cancelled only when music is enabled.
            timer.cancel();
            if(renderer != null){
                // The renderer is stopped on the application executor, off the calling thread.
                FBApplication.executor.execute(new StopPlayerTask(this));
            }
        }
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onPlayerEnd() {
    }

    @Override
    public void setSurfaceShown(boolean shown){
        // When music is off or there is no renderer, surfaceShown is left unchanged and super is
        // not called.
        if(surfaceShown != shown){
            if(RoomOverlayManager.sMusicEnabled && renderer != null){
                surfaceShown = shown;
                if(shown){
                    // If the view is already in the target state, this returns after surfaceShown
                    // was updated but before super.setSurfaceShown runs.
                    if(surfaceView.getVisibility() == View.VISIBLE){
                        return;
                    }
                    player.getView().setVisibility(View.GONE);
                    surfaceView.setVisibility(View.VISIBLE);
                    // The stream pauses while renderer draws into surfaceView; hiding it reverses
                    // this by detaching the display and playing playUrl again.
                    player.pause();
                    renderer.setDisplay(surfaceView.getHolder());
                }else {
                    if(surfaceView.getVisibility() == View.GONE){
                        return;
                    }
                    player.getView().setVisibility(View.VISIBLE);
                    surfaceView.setVisibility(View.GONE);
                    renderer.setDisplay((SurfaceHolder) null);
                    player.play(playUrl);
                }
                super.setSurfaceShown(shown);
            }
        }
    }

    @Override
    protected void onPause(boolean config){
        // The player is paused only while its view is showing, but mediaPlayer is paused in either
        // case; !paused stops a second pause.
        if(RoomOverlayManager.sMusicEnabled && !paused && !isExiting()){
            paused = true;
            if (!surfaceShown) {
                player.pause();
            }
            if(mediaPlayer != null){
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onRoomResume(){
        if(RoomOverlayManager.sMusicEnabled && paused && !isExiting()){
            paused = false;
            if(!surfaceShown){
                // The stream is replayed from playUrl rather than resumed.
                restartPlayer();
            }
            if(mediaPlayer != null){
                mediaPlayer.resume();
            }
        }
    }


    @Override
    void onRoomStop() {
        super.onRoomStop();
        if(RoomOverlayManager.sMusicEnabled){
            // This pauses whatever the paused flag says and does not change it.
            player.pause();
        }
    }
}
