/*
 * Keeps the current room's guess-game state in a lazily created singleton, which is also the
 * recorder's listener. setGuessState is the main entry point. It carries loaded like info and
 * ratio over from the previous state and pauses, stops or resets voice capture depending on
 * whether the self user is a player. It starts or stops a recording according to the round, then
 * starts a like-info load if none is present. subscribeGuessSession fetches like info, then the
 * goods of its gift, on RoomManager's worker, and onLikeInfoLoaded writes the result into
 * guessState only if the room has not changed. The fields guessState and subscription are shared
 * by these paths, and every state change is posted on the bus as a Marker2Event.
 */
package app.peltelor.repository;

import android.annotation.SuppressLint;
import android.util.Log;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GiftGoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.room.guess.beans.LikeInfoBean;
import com.evdarex.datacenter.notify.RoomGameGuessPassedNotify;
import com.evdarex.datacenter.notify.RoomGameGuessShowedNotify;

import app.cache.AudioRecorder;
import app.beans.GuessRoomDetail;
import app.beans.RoomDetail;
import app.bootstrap2.AppInitializer;
import app.bootstrap2.SessionController;
import event.GuessLikeInfoChangedEvent;
import app.event.Marker2Event;
import shop.ShopGoodsApi;
import app.lantaren.guess.GuessDetailApi;

import java.util.Collections;
import java.util.Iterator;

import neg0.AppUtils;

import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

public class RoomGuessManager extends BaseEventHub implements AudioRecorder.Listener {
   public static final String TAG;
   /**
    * Volatile so the double-checked locking in getInstance never publishes a partly built manager.
    */
   public static volatile RoomGuessManager instance;
   /**
    * Null means no active guess game; replaced by setGuessState, while onLikeInfoLoaded fills in
    * its like info and ratio.
    */
   public GuessRoomDetail guessState;
   /**
    * The like-info load in flight, or null when none; completion, error and disposal all reset it
    * to null.
    */
   public Subscription subscription;

   static {
      TAG = "rZR";
   }

   /**
    * Registering here means the recorder calls onStopRecording on this manager.
    */
   public RoomGuessManager() {
      AudioRecorder.getInstance().setListener(this);
   }

   public static RoomGuessManager getInstance() {
      // Checked again inside the lock so two threads racing past the first check create only one
      // instance.
      if(instance == null) {
         synchronized(RoomGuessManager.class) {
            if(instance == null) {
               instance = new RoomGuessManager();
            }
         }
      }
      return instance;
   }

   /**
    * Takes the goods of the first gift only; an empty gifts list throws.
    */
   public static Object[] combineLikeInfo(LikeInfoBean likeInfo, GiftGoodsBean giftGoods) throws Exception {
      return new Object[]{likeInfo, giftGoods.getGifts().get(0).getGoods()};
   }

   public static SingleSource<Object[]> loadLikeInfoGoods(LikeInfoBean likeInfo) throws Exception {
      // Requests goods for just the like info's gift id and pairs them as [likeInfo, goods], the
      // shape onLikeInfoLoaded unpacks.
      return ShopGoodsApi.loadGiftGoods(Collections.singletonList(likeInfo.getGiftId())).map(giftGoods -> combineLikeInfo(likeInfo, giftGoods));
   }

   private void onLikeInfoLoaded(RoomDetail room, Object[] result) throws Exception {
      // Cleared first so a later subscribeGuessSession starts a fresh load instead of treating
      // this finished one as in flight.
      this.subscription = null;
      LikeInfoBean likeInfo = (LikeInfoBean)result[0];
      GoodsInfoBean goods = (GoodsInfoBean)result[1];
      // Identity check on the room captured at subscribe time; results for a room the user has
      // since left are dropped.
      if(room == RoomManager.getInstance().getRoom()) {
         GuessRoomDetail detail = this.guessState;
         if(detail != null) {
            detail.setLikeInfo(likeInfo);
            if(goods == null) {
               // With no goods the ratio falls back to 0.
               this.guessState.setRatio(0.0D);
            } else {
               this.guessState.setRatio(goods.getPrice());
            }

            this.getBus().post(new GuessLikeInfoChangedEvent());
         }
      }
   }

   private void onLikeInfoError(Throwable error) throws Exception {
      // Clearing lets the next setGuessState whose detail lacks like info try the load again.
      this.subscription = null;
      Log.e(TAG, "updateLikeInfo exception", error);
   }

   public GuessRoomDetail getGuessState() {
      return this.guessState;
   }

   /**
    * Two states match when they are the same reference or agree on round, start time and end time;
    * exactly one null gives false.
    */
   public final boolean isSameState(GuessRoomDetail first, GuessRoomDetail second) {
      if(first == second) {
         return true;
      }
      if(first != null && second != null) {
         return first.getRound() == second.getRound() && first.getStartTime() == second.getStartTime()
               && first.getEndTime() == second.getEndTime();
      }
      return false;
   }

   public void postGuessPassed(RoomGameGuessPassedNotify notify) {
      this.getBus().post(notify);
   }

   public void postGuessShowed(RoomGameGuessShowedNotify notify) {
      this.getBus().post(notify);
   }

   @SuppressLint("CheckResult")
   public void setGuessState(GuessRoomDetail detail) {
      GuessRoomDetail previous = this.guessState;
      // The new detail takes the previously loaded like info and ratio, so values loaded
      // asynchronously survive the replacement.
      if(previous != null && detail != null) {
         detail.setLikeInfo(previous.getLikeInfo());
         detail.setRatio(previous.getRatio());
      }

      this.guessState = detail;
      SessionController session = AppInitializer.getInstance().getConfig();
      if(detail != null) {
         TUser user = SelfRepository.getInstance().getSelfUser();
         Iterator<DetailBean.PlayerBean> players = detail.getPlayers().iterator();
         boolean isPlayer = false;
         while(players.hasNext()) {
            DetailBean.PlayerBean player = players.next();
            // Players are matched by user id; with no self user the loop never matches, so the
            // user counts as a spectator.
            if(user != null && player.getUser().getUserId() == user.getUserId()) {
               isPlayer = true;
               break;
            }
         }

         // Players always get pauseCapture and also stopCapture2 while the game is unfinished;
         // non-players get a session reset.
         if(isPlayer) {
            session.pauseCapture();
            if(!detail.getFinished()) {
               session.stopCapture2();
            }
         } else {
            session.reset();
         }

         // Round 4 is the only round that can start a recording; rounds 1 to 3 and 5 to 7 stop any
         // recording, and unknown rounds only log.
         switch(detail.getRound()) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 6:
         case 7:
            this.cancelGuessTimer();
            this.stopRecording();
            break;
         case 4:
            if(isPlayer && detail.getFinished()) {
               // The state check keeps a repeated post of the same round, start and end from
               // restarting the recording.
               if(!this.isSameState(previous, detail)) {
                  // Example: deadline 42 and self user id 42 start the accept recording; any other
                  // value starts the decline recording.
                  if(user != null && detail.getDeadline().longValue() == user.getUserId()) {
                     this.submitGuessAccept();
                     break;
                  }
                  this.submitGuessDecline();
               }
               break;
            }
            this.cancelGuessTimer();
            this.stopRecording();
            break;
         default:
            AppUtils.logError("Wrong state: " + detail.getRound());
            break;
         }

         // Checked after the carry-over, so a load starts only when no earlier state had like
         // info.
         if(detail.getLikeInfo() == null) {
            this.subscribeGuessSession();
         }
      } else {
         // A null detail ends the game: capture is reset and stopped, recording ends and any
         // pending like-info load is disposed.
         session.reset();
         session.stopCapture2();
         this.cancelGuessTimer();
         this.stopRecording();
         Subscription current = this.subscription;
         if(current != null) {
            current.disposable.dispose();
            this.subscription = null;
         }
      }

      // Posted for null too, so listeners also see the game end.
      this.getBus().post(new Marker2Event(detail));
   }

   public final void submitGuessDecline() {
      this.stopRecording();
      // Stops any current recording, then starts type 1 with the title and score; guessState must
      // be non-null here.
      AudioRecorder.getInstance().startRecording(1, this.guessState.getTitle(), this.guessState.getScore());
   }

   public final void submitGuessAccept() {
      this.cancelGuessTimer();
      // Type 0 carries the same title and score; setGuessState only calls it after assigning a
      // non-null guessState.
      AudioRecorder.getInstance().startRecording(0, this.guessState.getTitle(), this.guessState.getScore());
   }

   public final void stopRecording() {
      AudioRecorder.getInstance().stopIfRecording();
   }

   /**
    * The guess game does nothing with a finished recording; 0 lets the next recording start.
    */
   @Override
   public int onStopRecording(String filePath) {
      return 0;
   }

   public final void cancelGuessTimer() {
      // Does exactly what stopRecording does.
      AudioRecorder.getInstance().stopIfRecording();
   }

   /**
    * Keeps at most one load per room: with no room the pending load is dropped, the same room
    * keeps its load, and a different room replaces it.
    */
   public final void subscribeGuessSession() {
      RoomDetail room = RoomManager.getInstance().getRoom();
      if(room == null) {
         Subscription current = this.subscription;
         if(current != null) {
            current.disposable.dispose();
            this.subscription = null;
         }
         return;
      }

      Subscription current = this.subscription;
      if(current != null) {
         if(current.session == room) {
            return;
         }
         current.disposable.dispose();
         this.subscription = null;
      }

      // The room stored here is the one onLikeInfoLoaded compares with the current room when the
      // result arrives.
      Subscription created = new Subscription(null);
      this.subscription = created;
      created.session = room;
      created.disposable = GuessDetailApi.fetchLikeInfo().flatMap(likeInfo -> loadLikeInfoGoods(likeInfo)).subscribeOn(RoomManager.getInstance().worker)
            .subscribe(result -> onLikeInfoLoaded(room, result), error -> onLikeInfoError(error));
   }

   /**
    * Pairs a load's Disposable with the room it was started for.
    */
   public static class Subscription {
      public Disposable disposable;
      public RoomDetail session;

      /**
       * The marker argument is ignored; this delegates to the no-argument constructor.
       */
      public Subscription(ShopMarker marker) {
         this();
      }

      public Subscription() {}
   }
}
