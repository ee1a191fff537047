/*
 * Owns the popups, dialogs and dialog fragments shown over a room activity, plus saved audio mix
 * settings. Requests arrive as EventMessage posts on the main thread. Only messages whose manager
 * field is this instance are handled: each code opens one overlay, and unknown codes go back to
 * the activity. Popups and dialogs are created on first use and reused, while the chat and contact
 * fragments are dismissed and recreated on each request. The music values live in a dedicated
 * preferences file and are pushed into a LiveRecord.
 */
package com.zenratro.fblive.ui.activity.room;

import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.config.UserPrefsConstants;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.model.profile.RoomMemberProfile;
import com.zenratro.fblive.event.room.EventMessage;
import com.zenratro.fblive.event.room.RoomEvent;
import com.zenratro.fblive.event.user.UserEvent;
import com.zenratro.fblive.fbavsdk.fblivemedia.LiveRecord;
import com.zenratro.fblive.ui.dialog.ConfirmDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.fragment.main.ChatFragment;
import com.zenratro.fblive.ui.room.fragment.RoomChatFragment;
import com.zenratro.fblive.ui.room.fragment.RoomContactFragment;
import com.zenratro.fblive.ui.popup.ConcernPopup;
import com.zenratro.fblive.ui.popup.PopupUtils;
import com.zenratro.fblive.ui.room.manage.ManageActionMenu;
import com.zenratro.fblive.ui.room.manage.SoundControlPopup;
import com.zenratro.fblive.ui.room.manage.UserCardPopup;
import com.zenratro.fblive.util.PrefsHelper;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;

public class RoomOverlayManager {
   /**
    * The mix values are loaded by applyMusicSettings and written back by saveMusicSettings. They
    * are public, so changes made between the two calls are what gets saved.
    */
   public int accompanyVolume;
  public int humanVolume;
   public int voiceEffect;
   public int musicTone;
   public static boolean sMusicEnabled = true;
   public PanelFlags panelFlags;
  private PrefsHelper musicPrefs;
  private RoomContactFragment contactFragment;
   RoomChatFragment chatFragment;
   private ConcernPopup userPopup;
   /**
    * Reused across shows; forwardToMessagePopup reaches it only while it is showing.
    */
   UserCardPopup messagePopup;
   private ManageActionMenu roomInfoPopup;
   /**
    * Read by ExitConfirmListener, which dismisses it before closing the activity.
    */
   ConfirmDialog exitDialog;
   private ConfirmDialog alertDialog;
   /**
    * Read by RechargeClickListener, which dismisses it before opening the diamond screen.
    */
   ConfirmDialog rechargeDialog;
   SoundControlPopup musicPopup;
   BaseRoomActivity activity;

   /**
    * The anchor's camera switches: the front camera and beauty start on, the flash and the cover
    * off. The front camera has no flash.
    */
   public static class PanelFlags {
      public boolean frontCamera = true;
      public boolean flashOn = false;
      public boolean coverVisible = false;
      public boolean beautyOn = true;
   }

   public RoomOverlayManager(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
      this.panelFlags = new RoomOverlayManager.PanelFlags();
      // The preferences are opened here, so both music methods work any time after construction.
      this.musicPrefs = PrefsHelper.open(this.activity, "fenbei_music");
   }

   /**
    * Loads the four music values, falling back to SoundControlPopup defaults (0 for the voice
    * effect) when none are saved. Volumes are set on the recorder only when they differ from its
    * current level; the effect and pitch are always set.
    */
   void applyMusicSettings(LiveRecord recorder) {
      this.accompanyVolume = this.musicPrefs.getInt("music_accompanyVolume", SoundControlPopup.ACCOMPANY_DEFAULT);
      this.humanVolume = this.musicPrefs.getInt("music_humanVolume", SoundControlPopup.HUMAN_DEFAULT);
      this.voiceEffect = this.musicPrefs.getInt("music_voiceEffect", 0);
      this.musicTone = this.musicPrefs.getInt("music_tone", SoundControlPopup.TONE_DEFAULT);
      if(this.humanVolume != recorder.getMicVolume()) {
         recorder.setMicVolume(this.humanVolume);
      }

      if(this.accompanyVolume != recorder.getMusicVolume()) {
         recorder.setMusicVolume(this.accompanyVolume);
      }

      recorder.SetVoiceEffects(this.voiceEffect, "");
      recorder.setMusicPitch(this.musicTone);
   }

   /**
    * Writes to the same keys applyMusicSettings reads, so the next apply restores these values.
    */
   void saveMusicSettings() {
      this.musicPrefs.putInt("music_accompanyVolume", this.accompanyVolume);
      this.musicPrefs.putInt("music_humanVolume", this.humanVolume);
      this.musicPrefs.putInt("music_voiceEffect", this.voiceEffect);
      this.musicPrefs.putInt("music_tone", this.musicTone);
   }

   @Subscribe(
      threadMode = ThreadMode.MainThread
   )
   public final void onMessage(EventMessage event) {
      // A message posted for another manager instance has no effect here.
      if(event.manager == this) {
         switch(event.code) {
         case 100:
            // Code 100 opens the contact list, first dismissing any existing contact fragment so
            // only one is tracked.
            if(null != this.contactFragment) {
               this.contactFragment.dismiss();
               this.contactFragment = null;
            }

            this.contactFragment = new RoomContactFragment();
            this.contactFragment.setContactSource(this);
            this.contactFragment.show(this.activity.getSupportFragmentManager().beginTransaction(), "contact");
            break;
         case 101:
            // Codes 101 and 102 first close both fragments. Code 101 opens chat type 4 with the
            // user in event.data, which must be Serializable or the cast throws. Code 102 opens
            // chat type 1 with no user.
            this.clearChatFragments();
            this.chatFragment = new RoomChatFragment();
            Bundle chatArgs = new Bundle();
            chatArgs.putSerializable(UserPrefsConstants.PREFS_NAME_USER_INFO, (Serializable)event.data);
            chatArgs.putInt(ChatFragment.chatTypeKey, 4);
            this.chatFragment.setArguments(chatArgs);
            this.chatFragment.show(this.activity.getSupportFragmentManager().beginTransaction(), "chat");
            break;
         case 102:
            this.clearChatFragments();
            this.chatFragment = new RoomChatFragment();
            Bundle systemChatArgs = new Bundle();
            systemChatArgs.putInt(ChatFragment.chatTypeKey, 1);
            this.chatFragment.setArguments(systemChatArgs);
            this.chatFragment.show(this.activity.getSupportFragmentManager().beginTransaction(), "system_chat");
            break;
         case 103:
            // Code 103 shows the user card only for a RoomEvent, then closes both fragments.
            // Unlike clearChatFragments, it does not mark the contact fragment as dismissed by
            // back.
            if(event instanceof RoomEvent) {
               this.showMessagePopup(((RoomEvent)event).userInfo, true);
               if(null != this.contactFragment) {
                  this.contactFragment.dismiss();
                  this.contactFragment = null;
               }

               if(this.chatFragment != null) {
                  this.chatFragment.dismiss();
                  this.chatFragment = null;
               }
            }
            break;
         case 104:
            // Codes 104 and 105 act only when event.data is a RoomMemberProfile; any other data is
            // skipped.
            if(event.data instanceof RoomMemberProfile) {
               this.showRoomInfoPopup((RoomMemberProfile)event.data);
            }
            break;
         case 105:
            if(event.data instanceof RoomMemberProfile) {
               this.showUserPopup((RoomMemberProfile)event.data);
            }
            break;
         case 108:
            this.showRechargeDialog();
            break;
         case 109:
            this.showMusicPopup();
            break;
         default:
            // Every other code, such as 106 or 107, goes to the activity's onOperationEvent.
            this.activity.onOperationEvent(event);
         }
      }

   }

   private void showMessagePopup(UserInfo user, boolean editable) {
      if(this.messagePopup == null) {
         this.messagePopup = new UserCardPopup(this.activity);
      }

      // A call while the card is already showing changes nothing, so the first user stays
      // displayed.
      if(!this.messagePopup.isShowing()) {
         this.messagePopup.show(user, this.activity.roomId, this.activity.roomInfo.getId(), editable);
         this.messagePopup.showAtLocation(this.activity.uiRootLayout, 81, 0, 0);
      }

   }

   private void showRoomInfoPopup(RoomMemberProfile member) {
      if(this.roomInfoPopup == null) {
         this.roomInfoPopup = new ManageActionMenu(this.activity);
      }

      // Rebound with the current room info and shown on every call.
      this.roomInfoPopup.bind(this.activity.getRoomInfo(), member);
      this.roomInfoPopup.showAtLocation(this.activity.uiRootLayout, 81, 0, 0);
   }

   private void showUserPopup(RoomMemberProfile profile) {
      if(this.userPopup == null) {
         this.userPopup = new ConcernPopup(this.activity);
      }

      Long roomId;
      // The popup gets the room id only when the profile is the room owner's; for anyone else it
      // gets null.
      if(profile.getId() == this.activity.roomInfo.getId()) {
         roomId = Long.valueOf(this.activity.roomId);
      } else {
         roomId = null;
      }

      this.userPopup.setData(profile.getId(), profile.isConcerned(), profile.isFriend(), roomId);
      this.userPopup.showAtLocation(this.activity.uiRootLayout, 81, 0, 0);
   }

   private void clearChatFragments() {
      if(null != this.contactFragment) {
         // Marks the contact fragment as closed by back before dismissing it. Clearing both fields
         // lets the next open start fresh.
         this.contactFragment.setDismissedByBack(true);
         this.contactFragment.dismiss();
         this.contactFragment = null;
      }

      if(this.chatFragment != null) {
         this.chatFragment.dismiss();
         this.chatFragment = null;
      }

   }

    void showExitDialog() {
      // Built once, with one of two messages chosen by whether the activity is a
      // CreateLiveActivity. Later calls show the same dialog.
      if(null == this.exitDialog) {
         boolean isCreateLive = this.activity instanceof CreateLiveActivity;
         String message = "\u6b63\u5728\u76f4\u64ad\uff0c\u662f\u5426\u9000\u51fa\uff1f";
         if(!isCreateLive) {
            message = "\u6b63\u5728\u89c2\u770b\u76f4\u64ad\uff0c\u662f\u5426\u9000\u51fa\uff1f";
         }

         this.exitDialog = DialogUtils.createConfirmDialog(this.activity, ResourceHelper.getString(this.activity, R.string.sure), ResourceHelper.getString(this.activity, R.string.cancel), message, false, true);
         this.exitDialog.init();
         this.exitDialog.setConfirmListener(new ExitConfirmListener(this));
      }

      DialogUtils.showDialog(this.exitDialog, this.activity);
   }

   void dismissPopups() {
      // Exceptions from any dismiss are caught and ignored, and the dismisses after it in the
      // block are skipped. The music popup and the exit dialog are not in this sweep.
      try {
         PopupUtils.dismissIfShowing(this.messagePopup);
         PopupUtils.dismissIfShowing(this.roomInfoPopup);
         PopupUtils.dismissIfShowing(this.userPopup);
         DialogUtils.dismissDialog(this.rechargeDialog);
         DialogUtils.dismissDialog(this.alertDialog);
         DialogUtils.dismissDialogFragment(this.chatFragment);
         DialogUtils.dismissDialogFragment(this.contactFragment);
      } catch (Exception ignored) {
         ;
      }

   }

   void forwardToMessagePopup(UserEvent event) {
      // Relation updates reach the card only while it is on screen; otherwise the event is
      // dropped.
      if(this.messagePopup != null && this.messagePopup.isShowing()) {
         this.messagePopup.onRelationChanged(event);
      }

   }

   void showAlertDialog(String message) {
      // Built once; each call replaces the message, so the latest text is shown.
      if(null == this.alertDialog) {
         this.alertDialog = DialogUtils.createConfirmDialog(this.activity, ResourceHelper.getString(this.activity, R.string.sure), message, false, true);
         this.alertDialog.setTitle(R.string.dialog_default_title);
      }

      this.alertDialog.setMessage((CharSequence)message);
      DialogUtils.showDialog(this.alertDialog, this.activity);
   }

   private void showRechargeDialog() {
      // Built once with recharge and cancel buttons; the title is set again on every show.
      if(null == this.rechargeDialog) {
         this.rechargeDialog = DialogUtils.createConfirmDialog(this.activity, ResourceHelper.getString(this.activity, R.string.recharge), ResourceHelper.getString(this.activity, R.string.cancel), ResourceHelper.getString(this.activity, R.string.recharge_dialog_msg), true, false);
         this.rechargeDialog.setConfirmListener(new RechargeClickListener(this));
      }

      this.rechargeDialog.setTitle(R.string.recharge_dialog_title);
      DialogUtils.showDialog(this.rechargeDialog, this.activity);
   }

   private void showMusicPopup() {
      // Created on the first request and reused for later ones.
      if(this.musicPopup == null) {
         this.musicPopup = new SoundControlPopup(this.activity);
      }

      this.musicPopup.showAtLocation(this.activity.uiRootLayout, 81, 0, 0);
   }
}
