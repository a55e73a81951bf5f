/*
 * Runs a foreground service that shows a floating video player over other apps through
 * WindowManager, with a bottom "trash" window as a drop target, and plays a queue of VideoObject
 * items that arrive by Intent. An ACTION_PLAY intent stores the list and position, then
 * playVideoAtPosition loads the video into PlayerView and refreshes the notification, the queue
 * list, the history and the control texts. The window moves between a draggable mini size, a
 * maximized size and a landscape full-screen layout tied to FullscreenPlayer. The flags
 * isMinimized and isFullScreen record which one is showing, and globalParams is the single
 * LayoutParams object that every size change mutates. Player callbacks pass through Handlers, and
 * an ended state picks the next video from the repeat and shuffle settings kept in MySession.
 */
package com.lannotra.free.musiconline.playback;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.adapter.PlayQueueAdapter;
import com.lannotra.free.musiconline.playback.utils.HardwareReceiver;
import com.lannotra.free.musiconline.playback.utils.PlayerUtils;
import com.lannotra.free.musiconline.playback.utils.WeakHandler;
import com.lannotra.free.musiconline.playback.view.PlayerView;
import com.lannotra.free.musiconline.sleep.SleepTimerService;
import com.lannotra.free.musiconline.utils.DialogUtils;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.TimeUtils;
import com.lannotra.free.musiconline.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Service of floating view player.
 */
public class PlayBackService extends Service implements HardwareReceiver.HardwareActionListener, PlayerView.PlayerListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Message codes for VideoPlayerHandler. Only KEY_PLAYER_NEXT_VIDEO and KEY_PLAYER_READY
     * trigger work there; KEY_PLAYER_TIME and any other code are ignored.
     */
    private static final int KEY_PLAYER_NEXT_VIDEO = 1;
    private static final int KEY_PLAYER_STATE = 3;
    private static final int KEY_PLAYER_TIME = 4;
    private static final int KEY_PLAYER_READY = 5;
    /**
     * Static so playVideoFromPlayList can reuse one Intent across calls; onDestroy sets it back to
     * null, so the next call builds a new one.
     */
    public static Intent playIntent;
    /**
     * Becomes true on the first playVideoAtPosition and false in onDestroy; checkServicesRunning
     * reports it to other classes.
     */
    private static boolean isRunning;
    /**
     * onStartCommand reads this to choose between playing the chosen video at once and calling
     * mPlayer.initialize. onCreate sets it to true and onDestroy sets it to false.
     */
    private static boolean initialized = true;
    public Context appContext;
    public LinearLayout wrapWindowPlayer;
    public WindowManager.LayoutParams globalParams;
    public WindowManager.LayoutParams trashParams;
    public View windowPlayer;
    public WindowManager mWindowManager;
    public Intent fullScreenIntent;
    public boolean isFullScreen;
    public HardwareReceiver mHardwareReceiver;
    public View shadowBackground;
    public RelativeLayout wrapPlayer;
    public PlayerView mPlayer;
    /**
     * Set in initSystemService. screenHeight already has the status bar height taken off, so it is
     * the usable height the maximized window is sized to.
     */
    public static int screenWidth;
    public static int screenHeight;
    private int statusBarHeight;
    private int navigationbarHeight;
    private int pluginActionBarHeight;
    private int contentMargin;
    private View controlPlayerView;
    /**
     * Hides the control overlay. startFadeOutViewTimer posts it 3000 ms after the controls are
     * shown, and fadeControls removes it when they are hidden.
     */
    private Runnable fadeOutRunnable;
    private ImageView btnCloseWindow;
    private View actionBar;
    private VideoObject nowPlayVideo;
    private RemoteViews mRemoteView;
    // Picasso holds its targets weakly, so the cover's target is kept here until it loads.
    private Target coverTarget;
    private PendingIntent zoomPlayIntent;
    private PendingIntent closeIntent;
    private LayoutInflater layoutInflater;
    private ImageView fullScreenButton;
    private ImageView btnRepeat;
    private ImageView btnShuffle;
    private ImageView skipPrevious;
    private ImageView skipNext;
    private ImageView btnPausePlay;
    private View coverPlayerView;
    private TextView videoTitle;
    private TextView infoTitle;
    private SeekBar seekBar;
    private TextView videoCurrentTime;
    private TextView videoDuration;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * The same id is used for the builder and for the NotificationChannel that createNotification
     * registers on Android O and later, so the two always match.
     */
    String CHANNEL_ID = "app_channel_1001";
    private int NOTIFICATION_ID = 101;
    /**
     * Set when a home press closes the full-screen activity, so that onExitPlayerFullScreen then
     * shrinks to the mini player instead of going back to the maximized window.
     * onExitPlayerFullScreen clears it again.
     */
    private boolean isHomeButtonPress = false;
    private ImageView backPlayer;
    private ImageView launchApp;
    private ImageView closeWindow;
    /**
     * While true, maximumWindow returns at once. hidePlayerView sets it until showPlayerView
     * clears it, and setAdLoadingReset sets it for 1000 ms.
     */
    private boolean isAdLoading = false;
    /**
     * Replaced by the list in each ACTION_PLAY intent; nowPlayPosition is an index into it, and
     * next, previous and shuffle all pick from it.
     */
    private ArrayList<VideoObject> listPlay = new ArrayList<>();
    private VideoService videosService;
    public View viewPlayerRoot;
    private PlaylistService myPlaylistServices;
    private RecyclerView recyclerView;
    private PlayQueueAdapter adapter;
    private TextView txtPublisher;
    private View playerBottomViewInfo;
    private int nowPlayPosition = 0;
    /**
     * Registered in onCreate through registerBroadcast and unregistered in onDestroy. It maps
     * three app broadcasts to a resize of the mini window, a hide of the player, or a show and
     * resume of the player.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.play.free.action.CHANGE_MINI_PLAYER_SIZE".equals(intent.getAction())) {
                setMiniPlayerSize();
            } else if ("com.play.free.action.INTENT_HIDE_FLOATING_FOR_SHOW_ADS".equals(intent.getAction())) {
                hidePlayerView();
            } else if ("com.play.free.action.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE".equals(intent.getAction())) {
                showPlayerView();
            }
        }
    };
    /**
     * Drag state saved on ACTION_DOWN: the window position in initX and initY, and the raw screen
     * touch point here. Each ACTION_MOVE adds the finger's travel to the saved position.
     */
    private float initTouchX;
    private float initTouchY;
    private int initX;
    private int initY;
    /**
     * Picks random queue indexes when shuffle is on; the pick can be the video that is already
     * playing.
     */
    private Random random = new Random();
    /**
     * Created on the main looper in initViewControl. It runs the fade-out timer and posts the time
     * updates that onCurrentTimeChanged sends to the views.
     */
    private Handler handler;
    /**
     * Receives KEY_PLAYER_READY from onPlayerReady and replays the current position once the
     * player can load videos.
     */
    private final Handler mHandler = new VideoPlayerHandler(this);
    private TextView txtNameVideoSmallPlayer;
    /**
     * Updated only through setStatePlayer when the player reports a state, so the play button
     * reads the player's last reported state, not the last tap.
     */
    private boolean isPlaying = false;
    public View trashView;
    /**
     * Starts true, so onCreate builds mini-size window params before it adds the window.
     */
    private boolean isMinimized = true;
    /**
     * The state fadeControls last moved the control overlay to; toggleControlsVisibility flips it.
     */
    private boolean isVisible = false;

    /**
     * Binds the controls of the expanded layout, sends every button click to onClick and the seek
     * bar to this service, and sets up the queue list. onClick tells the buttons apart by view id.
     */
    private void initViewControl(View view) {
        videoTitle = (TextView) view.findViewById(R.id.play_video_title);
        videoCurrentTime = (TextView) view.findViewById(R.id.control_play_current_time);
        videoDuration = (TextView) view.findViewById(R.id.control_play_duration);
        videoDuration.setText("0:00");
        btnPausePlay = (ImageView) view.findViewById(R.id.control_play_button);
        fullScreenButton = (ImageView) view.findViewById(R.id.control_fullscreen_button);
        skipNext = (ImageView) view.findViewById(R.id.control_skip_next);
        skipPrevious = (ImageView) view.findViewById(R.id.control_skip_previous);
        btnShuffle = (ImageView) view.findViewById(R.id.control_play_mod);
        btnRepeat = (ImageView) view.findViewById(R.id.control_play_queue);
        seekBar = (SeekBar) view.findViewById(R.id.control_seek_bar);
        backPlayer = (ImageView) view.findViewById(R.id.iv_back_large_player);
        closeWindow = (ImageView) view.findViewById(R.id.iv_close_on_full_player);
        launchApp = (ImageView) view.findViewById(R.id.iv_launch_app);

        // Created here rather than as a field initializer, so fadeOutRunnable and the time updates
        // use the main looper no matter which thread calls them.
        handler = new Handler(Looper.getMainLooper());
        fadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                fadeControls(0f);
            }
        };

        btnPausePlay.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        skipNext.setOnClickListener(this);
        skipPrevious.setOnClickListener(this);
        backPlayer.setOnClickListener(this);
        btnShuffle.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        closeWindow.setOnClickListener(this);
        launchApp.setOnClickListener(this);
        // The blank area over the video shows or hides the control overlay through
        // toggleControlsVisibility.
        view.findViewById(R.id.view_blank).setOnClickListener(this);

        view.findViewById(R.id.btn_player_add_to).setOnClickListener(this);
        view.findViewById(R.id.btn_player_share).setOnClickListener(this);
        // Recycler
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The queue list sits inside the player layout, so its size is fixed and its own nested
        // scrolling is off.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlayQueueAdapter(appContext);

        // A tap on a queue row sends the adapter's whole list and the tapped index back through
        // Utils.sendVideoListToPlayer, which replaces the queue instead of only seeking within it.
        adapter.setOnClickItemListener(new PlayQueueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.sendVideoListToPlayer(appContext, adapter.getLists(), position);
            }
        });
        // The row menu's Play does the same as a tap on the row.
        adapter.setOnClickItemPlayListener(new PlayQueueAdapter.OnItemPlayClickListener() {
            @Override
            public void onClick(int position) {
                Utils.sendVideoListToPlayer(appContext, adapter.getLists(), position);
            }
        });

        recyclerView.setAdapter(adapter);

        infoTitle = (TextView) view.findViewById(R.id.txt_player_title_1);
        txtPublisher = (TextView) view.findViewById(R.id.txt_publisher);
    }

    /**
     * Needs the adapter that initViewControl creates, which onCreate makes sure of before any
     * intent is handled.
     */
    public void setListVideo(ArrayList<VideoObject> lists) {
        adapter.setLists(lists);

    }


    public void setVideoPlaying(VideoObject data) {
        setDataForView(data);

    }

    /**
     * Highlights the row at position and scrolls the queue to it; it does nothing if the views
     * were not built.
     */
    public void setPositionPlaying(int position) {
        if (adapter != null) {
            adapter.setPosition(position);
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service works only through startService and intents; any attempt to bind to it fails
        // with this exception.
        throw new UnsupportedOperationException("Cannot bind to this service.");
    }

    public PlayerView getPlayer() {
        return mPlayer;
    }

    public LinearLayout getWrapWindowPlayer() {
        return wrapWindowPlayer;
    }

    public RelativeLayout getWrapPlayer() {
        return wrapPlayer;
    }

    /**
     * The order of steps matters: initSystemService sets appContext and mHardwareReceiver, which
     * initViews and initEvent use. globalParams must exist before minimizeParams changes it, and
     * both windows must be added before updateViewLayout is called on them. startForeground
     * happens in showNotification.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initSystemService();
        initViews();
        initEvent();
        if (globalParams == null) {
            globalParams = getWindowParams();
        }
        if (trashParams == null) {
            trashParams = getWindowParams();
        }
        if (isMinimized)
            globalParams = minimizeParams(10, 100, MySession.getPlayerWidth(appContext), MySession.getPlayerWidth(appContext) * 9 / 16 + pluginActionBarHeight + contentMargin - 2);
        // The trash window is added first and starts out visible; the touch listener hides it
        // after each drag ends.
        mWindowManager.addView(trashView, getTrashParams());
        mWindowManager.addView(windowPlayer, globalParams);
        // Passes this service as PlayerView's listener, so state, time and ready callbacks come
        // back to the methods below.
        mPlayer.initialize(this);
        initialized = true;
        isVisible = false;
        showNotification();
        registerBroadcast();
    }

    /**
     * Reads the status bar height from the platform dimen named status_bar_height and uses 0 when
     * that resource is missing. For example, a 1920 screen with a 72 status bar gives screenHeight
     * 1848.
     */
    private void initSystemService() {
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        appContext = getApplicationContext();
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelOffset(resourceId);
        } else {
            statusBarHeight = 0;
        }
        navigationbarHeight = PlayerUtils.getNavigationBarHeight(appContext);
        screenWidth = PlayerUtils.getWidthScreen(appContext);
        screenHeight = PlayerUtils.getHeightScreen(appContext) - statusBarHeight;
        mHardwareReceiver = new HardwareReceiver(appContext);
    }

    private void initHardwareReceiver() {
        if (mHardwareReceiver == null) {
            mHardwareReceiver = new HardwareReceiver(appContext);
            mHardwareReceiver.setHomeActionListener(this);
            mHardwareReceiver.startListen();
        }
    }

    /**
     * Both windows are inflated with no parent because WindowManager.addView attaches them later.
     * The control overlay starts hidden, so the first window shows only the mini player.
     */
    private void initViews() {
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        windowPlayer = layoutInflater.inflate(R.layout.view_player, null, false);
        trashView = layoutInflater.inflate(R.layout.view_trash_bottom, null, false);
        mPlayer = (PlayerView) windowPlayer.findViewById(R.id.view_player_web_view);
        txtNameVideoSmallPlayer = (TextView) windowPlayer.findViewById(R.id.txt_name_video_small_player);
        txtNameVideoSmallPlayer.setSelected(true);
        btnCloseWindow = (ImageView) windowPlayer.findViewById(R.id.view_player_collapsed_delete);
        btnCloseWindow.setOnClickListener(this);
        actionBar = windowPlayer.findViewById(R.id.view_player_action_bar);
        coverPlayerView = windowPlayer.findViewById(R.id.cover_video_view);
        controlPlayerView = windowPlayer.findViewById(R.id.viewControlPlayer);
        wrapPlayer = (RelativeLayout) windowPlayer.findViewById(R.id.player_wrap_content);
        wrapWindowPlayer = (LinearLayout) windowPlayer.findViewById(R.id.wrap_player);
        shadowBackground = windowPlayer.findViewById(R.id.player_shadow_background);
        viewPlayerRoot = windowPlayer.findViewById(R.id.view_player);
        playerBottomViewInfo = windowPlayer.findViewById(R.id.view_player_bottom_info);

        mRemoteView = new RemoteViews(getPackageName(), R.layout.view_player_notificon);
        pluginActionBarHeight = getResources().getDimensionPixelOffset(R.dimen.plugin_actionbar_height);
        contentMargin = getResources().getDimensionPixelSize(R.dimen.plugin_content_margin);
        shadowBackground = windowPlayer.findViewById(R.id.player_shadow_background);
        pluginActionBarHeight = getResources().getDimensionPixelOffset(R.dimen.plugin_actionbar_height);
        contentMargin = getResources().getDimensionPixelSize(R.dimen.plugin_content_margin);
        initViewControl(windowPlayer);
        controlPlayerView.setVisibility(View.GONE);
    }


    /**
     * Starts listening for home and screen events. The cover view gets the drag-and-tap listener
     * that moves, expands or closes the floating window.
     */
    private void initEvent() {
        mHardwareReceiver.setHomeActionListener(this);
        mHardwareReceiver.startListen();

        coverPlayerView.setOnTouchListener(getTouchListener());
        videosService = new VideoService(this);

    }

    /**
     * Builds a new Notification each time around the shared mRemoteView. On Android O and later
     * the channel is created again on every call; the platform treats a second create with the
     * same id as an update, not a duplicate.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private Notification createNotification(PendingIntent pIntent) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(PlayBackService.this, CHANNEL_ID);
        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        }
        notification.setWhen(System.currentTimeMillis());
        notification.setSmallIcon(R.drawable.ic_notification);
        notification.setContent(mRemoteView);
        notification.setContentIntent(pIntent);
        return notification.build();
    }

    /**
     * Posts the notification right away with the new title, then Picasso posts it again when the
     * cover loads or fails. When the image URL is null or empty, no load starts and the cover
     * shows whatever bitmap mRemoteView last held. The placeholder and error callbacks cast to
     * BitmapDrawable, so thumb_video_default must be a bitmap drawable.
     */
    private void updateNotification() {
        coverTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mRemoteView.setImageViewBitmap(R.id.player_notification_cover, bitmap);
                mNotificationManager.notify(NOTIFICATION_ID, createNotification(zoomPlayIntent));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                mRemoteView.setImageViewBitmap(R.id.player_notification_cover, ((BitmapDrawable) errorDrawable).getBitmap());
                mNotificationManager.notify(NOTIFICATION_ID, createNotification(zoomPlayIntent));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                mRemoteView.setImageViewBitmap(R.id.player_notification_cover, ((BitmapDrawable) placeHolderDrawable).getBitmap());
            }
        };
        if (nowPlayVideo.getImage() != null && !nowPlayVideo.getImage().isEmpty())
            Picasso.with(appContext).load(nowPlayVideo.getImage()).placeholder(R.drawable.thumb_video_default).error(R.drawable.thumb_video_default).into(coverTarget);
        mRemoteView.setTextViewText(R.id.player_notification_title, nowPlayVideo.getTitle());
        mNotificationManager.notify(NOTIFICATION_ID, createNotification(zoomPlayIntent));
    }

    /**
     * Changes only the title text in mRemoteView and re-posts mNotification, the one built in
     * showNotification, without building it again.
     */
    private void updateNotificationTitle(String text) {
        mRemoteView.setTextViewText(R.id.player_notification_title, text);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    /**
     * Both notification actions are intents back to this service and are handled in
     * onStartCommand. They share request code 0 but have different actions, so Android keeps them
     * as two separate PendingIntents. Tapping the title or cover sends ACTION_ZOOM; the close icon
     * sends ACTION_CLOSE.
     */
    private void showNotification() {
        Intent zoomIntent = new Intent(this, PlayBackService.class);
        Intent closePlayIntent = new Intent(this, PlayBackService.class);

        zoomIntent.setAction("com.play.free.action.ACTION_ZOOM");
        closePlayIntent.setAction("com.play.free.action.ACTION_CLOSE");

        zoomPlayIntent = PendingIntent.getService(this, 0, zoomIntent, 0);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_title, zoomPlayIntent);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_cover, zoomPlayIntent);

        closeIntent = PendingIntent.getService(this, 0, closePlayIntent, 0);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_close, closeIntent);

        mNotification = createNotification(zoomPlayIntent);
        startForeground(NOTIFICATION_ID, mNotification);
    }

    private void hideNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Finishes the full-screen activity through its static reference and sets isHomeButtonPress,
     * so that the exit from full screen ends in the mini player. An expanded window is minimized
     * here directly.
     */
    @Override
    public void onHomePressed() {
        if (isFullScreen) {
            isHomeButtonPress = true;
            FullscreenPlayer.fullScreenAct.finish();
            isFullScreen = false;
        }
        if (!isMinimized) {
            minimizeWindow();
        }
    }

    /**
     * Behaves exactly like a short home press.
     */
    @Override
    public void onHomeLongPressed() {
        if (isFullScreen) {
            isHomeButtonPress = true;
            FullscreenPlayer.fullScreenAct.finish();
            isFullScreen = false;
        }
        if (!isMinimized) {
            minimizeWindow();
        }
    }

    /**
     * Pauses playback and puts the youtube_terms text in place of the notification title.
     * onUnlockScreen puts the video title back and resumes.
     */
    @Override
    public void onScreenOff() {
        pauseVideo();
        updateNotificationTitle(getString(R.string.youtube_terms));

    }

    /**
     * The dialog is shown from a service, so it gets the system alert window type and the keyguard
     * flags that let it appear over the lock screen. ContextThemeWrapper gives it the AppTheme
     * that the support AlertDialog needs. "DON'T SHOW AGAIN" turns the MySession flag off, which
     * stops later screen-on events from showing it.
     */
    @Override
    public void onScreenOn() {
        if (MySession.getShowErrorLockScreen(appContext)) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppTheme));
            builder.setTitle(getString(R.string.youtube_error));
            builder.setMessage(getString(R.string.youtube_terms));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("DON'T SHOW AGAIN", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MySession.setShowErrorLockScreen(appContext, false);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.getWindow().setType(Utils.typeWindowSystemAlert());
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            dialog.show();
        }
    }

    /**
     * Reads nowPlayVideo, so it expects at least one ACTION_PLAY to have set the current video.
     */
    @Override
    public void onUnlockScreen() {
        updateNotificationTitle(nowPlayVideo.getTitle());
        playVideo();
    }

    /**
     * Not focusable, so keys keep going to the app behind. Not touch modal, so touches outside the
     * window pass through to it. With TOP|LEFT gravity, x and y are pixel offsets from the
     * top-left corner, starting at 10 and 100.
     */
    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Utils.typeWindowTypePhone();
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.x = 10;
        params.y = 100;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /**
     * Ends with FLAG_NOT_FOCUSABLE set and FLAG_DIM_BEHIND cleared, and applies the given size.
     * The position stays as globalParams already holds it, so a dragged mini window keeps its
     * place.
     */
    private WindowManager.LayoutParams minimizeParams(int x, int y, int width, int height) {
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.width = width;
        globalParams.height = height;
        isMinimized = true;
        return globalParams;
    }

    /**
     * Clears FLAG_NOT_FOCUSABLE so the expanded window can take focus, and sets FLAG_DIM_BEHIND to
     * dim what is behind it. The position is left to the caller.
     */
    private WindowManager.LayoutParams maximizeParams(int x, int y, int width, int height) {
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.width = width;
        globalParams.height = height;
        isMinimized = false;
        return globalParams;
    }

    private WindowManager.LayoutParams exitFullScreenParams(int width, int height) {
        globalParams.width = width;
        globalParams.height = height;
        // Sets a fixed orientation for the window. The player area goes back to the height that
        // heightFor16By9 gives for the screen width.
        globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        ViewGroup.LayoutParams layoutParams = wrapPlayer.getLayoutParams();
        layoutParams.height = PlayerUtils.heightFor16By9(screenWidth);

        wrapPlayer.setLayoutParams(layoutParams);
        shadowBackground.setVisibility(View.VISIBLE);
        globalParams.x = 0;
        globalParams.y = 0;
        return globalParams;
    }

    /**
     * Handles drag, tap and drop-to-close on the floating window. Returning true on ACTION_DOWN is
     * needed to receive the MOVE and UP events that follow.
     */
    private View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            private static final int MAX_CLICK_DURATION = 200;
            private long startClickTime;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initX = globalParams.x;
                        initY = globalParams.y;
                        initTouchX = event.getRawX();
                        initTouchY = event.getRawY();
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        trashView.setVisibility(View.VISIBLE);
                        return true;

                    case MotionEvent.ACTION_UP:
                        trashView.setVisibility(View.GONE);
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        // A touch released within MAX_CLICK_DURATION ms counts as a tap. It
                        // collapses an expanded window, or expands a mini one unless full screen
                        // is showing.
                        if ((clickDuration - startClickTime) < MAX_CLICK_DURATION && clickDuration < MAX_CLICK_DURATION) {
                            if (!isMinimized) {
                                minimizeWindow();

                            } else {
                                if (!isFullScreen)
                                    maximumWindow();
                            }

                        }

                        // Dropped onto the trash area: close the player
                        if (globalParams.y + (MySession.getPlayerWidth(appContext) * 9 / 16) + pluginActionBarHeight >= screenHeight - statusBarHeight - getResources().getDimensionPixelSize(R.dimen.view_trash_can_height)) {


                            closePlayer();

                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // The new position is the start position plus the finger's travel. For
                        // example, initX 10 with a touch moving from 200 to 260 gives x = 70.
                        globalParams.x = initX + (int) (event.getRawX() - initTouchX);
                        globalParams.y = initY + (int) (event.getRawY() - initTouchY);

                        // Highlights the trash area once the estimated bottom passes the screen
                        // height less a third of the trash height. For example, 1848 - 150/3 =
                        // 1798.
                        if (globalParams.y + MySession.getPlayerWidth(appContext) * 9 / 16 + pluginActionBarHeight >= screenHeight - getResources().getDimensionPixelSize(R.dimen.view_trash_can_height) / 3) {
                            trashView.setBackground(ContextCompat.getDrawable(appContext, R.drawable.view_trash_background_activated));
                        } else
                            trashView.setBackground(ContextCompat.getDrawable(appContext, R.drawable.view_trash_background));

                        mWindowManager.updateViewLayout(windowPlayer, globalParams);
                        return true;

                }
                return false;
            }
        };
    }

    /**
     * Reverses hidePlayerView: it clears isAdLoading, resumes the video and shows the player root
     * again.
     */
    private void showPlayerView() {
        isAdLoading = false;
        mPlayer.playVideo();
        viewPlayerRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Blocks maximumWindow for one second after an ad request. The Handler is created on the
     * calling thread's looper, which is the main thread for onClick and onStartCommand.
     */
    private void setAdLoadingReset() {
        isAdLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isAdLoading = false;
            }
        }, 1000);
    }

    /**
     * Pauses the video and hides the player root. isAdLoading stays true until showPlayerView
     * runs, so the window cannot be expanded in between.
     */
    private void hidePlayerView() {
        isAdLoading = true;
        mPlayer.pauseVideo();
        viewPlayerRoot.setVisibility(View.GONE);
    }


    /**
     * Brings back the mini look: cover and action bar shown, controls hidden, margins around the
     * player, and the saved mini size. A landscape full-screen orientation is reset to portrait
     * first and isFullScreen is cleared.
     */
    private void minimizeWindow() {
        isMinimized = true;
        actionBar.setVisibility(View.VISIBLE);
        coverPlayerView.setVisibility(View.VISIBLE);
        controlPlayerView.setVisibility(View.GONE);
        fullScreenButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
        if (isFullScreen && globalParams.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            isFullScreen = false;
        }
        ViewGroup.MarginLayoutParams lpView = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        lpView.setMargins(contentMargin, contentMargin, contentMargin, contentMargin);
        wrapWindowPlayer.setLayoutParams(lpView);
        ViewGroup.LayoutParams lpPlayer = wrapPlayer.getLayoutParams();
        lpPlayer.height = WindowManager.LayoutParams.MATCH_PARENT;
        shadowBackground.setVisibility(View.VISIBLE);
        wrapPlayer.setLayoutParams(lpPlayer);
        mWindowManager.updateViewLayout(windowPlayer, minimizeParams(10, 100, MySession.getPlayerWidth(appContext), MySession.getPlayerWidth(appContext) * 9 / 16 + pluginActionBarHeight + contentMargin - 2));
    }

    /**
     * Applies a new player width from MySession to the mini window without changing which views
     * are visible.
     */
    private void setMiniPlayerSize() {
        mWindowManager.updateViewLayout(windowPlayer, minimizeParams(10, 100, MySession.getPlayerWidth(appContext), MySession.getPlayerWidth(appContext) * 9 / 16 + pluginActionBarHeight + contentMargin - 2));
    }

    /**
     * Hides the cover and action bar, shows the info area, sets the player area to a 16:9 height
     * of the screen width, and resizes the window to screenWidth by screenHeight. It returns at
     * once while isAdLoading is set.
     */
    private void maximumWindow() {
        if (isAdLoading)
            return;
        coverPlayerView.setVisibility(View.GONE);
        actionBar.setVisibility(View.GONE);
        launchApp.setVisibility(View.VISIBLE);
        playerBottomViewInfo.setVisibility(View.VISIBLE);
        btnRepeat.setVisibility(View.GONE);
        btnShuffle.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = wrapPlayer.getLayoutParams();
        // The large player area height comes from heightFor16By9 of the screen width. The window
        // itself fills the full width and the reduced screen height.
        lp.height = PlayerUtils.heightFor16By9(screenWidth);
        wrapPlayer.setLayoutParams(lp);
        ViewGroup.MarginLayoutParams lpView = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        lpView.setMargins(0, 0, 0, 0);
        wrapWindowPlayer.setLayoutParams(lpView);
        mWindowManager.updateViewLayout(windowPlayer, maximizeParams(0, 0, screenWidth, screenHeight));
        // maximizeParams already clears isMinimized. This line repeats it.
        isMinimized = false;

    }

    private WindowManager.LayoutParams maximumOnFullScreen(int width, int height) {
        coverPlayerView.setVisibility(View.GONE);
        actionBar.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.GONE);
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        ViewGroup.MarginLayoutParams lpView = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        lpView.setMargins(0, 0, 0, 0);
        wrapWindowPlayer.setLayoutParams(lpView);
        globalParams.width = width;
        globalParams.height = height;
        ViewGroup.LayoutParams layoutParams = wrapPlayer.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        wrapPlayer.setLayoutParams(layoutParams);
        globalParams.x = 0;
        globalParams.y = 0;
        isMinimized = false;
        isFullScreen = true;
        return globalParams;
    }

    /**
     * Mutates and returns the shared trashParams: full width, height wrapped to the content,
     * pinned bottom-left.
     */
    public WindowManager.LayoutParams getTrashParams() {
        trashParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        trashParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        trashParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        trashParams.x = 0;
        trashParams.y = 0;
        return trashParams;
    }


    /**
     * Dispatches on the intent's action, and returns START_NOT_STICKY, so the system does not
     * restart the service after killing it. A null intent or an empty action does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null && action.length() > 0) {
                if (intent.getAction().equals("com.play.free.action.ACTION_PLAY")) {
                    // VIDEO_POS defaults to 0. VIDEO_LIST must be present and VIDEO_POS must be a
                    // valid index, because get is called on it right away.
                    nowPlayPosition = intent.getIntExtra("VIDEO_POS", 0);
                    listPlay = intent.getParcelableArrayListExtra("VIDEO_LIST");
                    nowPlayVideo = listPlay.get(nowPlayPosition);
                    updateNotification();
                    // If the player is not yet initialized, this only initializes it;
                    // onPlayerReady then sends KEY_PLAYER_READY, which plays nowPlayPosition.
                    if (initialized)
                        playVideoAtPosition(nowPlayPosition);
                    else
                        mPlayer.initialize(PlayBackService.this);
                    setListVideo(listPlay);
                } else if (intent.getAction().equals("com.play.free.action.ACTION_CLOSE")) {
                    closePlayer();
                } else if (intent.getAction().equals("com.play.free.action.ACTION_ZOOM")) {
                    if (isMinimized) {
                        maximumWindow();
                    }
                } else if (intent.getAction().equals("com.play.free.action.ACTION_COLLAPSE")) {
                    // Collapse closes full screen first if it is showing. Otherwise it shrinks an
                    // expanded window, sending the back-player ad broadcast at most once, while
                    // the activity runs and the interstitial count is 2 or less; the count stored
                    // in MySession blocks it after that.
                    if (isFullScreen) {
                        isFullScreen = false;
                        FullscreenPlayer.fullScreenAct.finish();
                    } else if (!isMinimized) {
                        if (MySession.getActivityRunning(appContext)) {
                            if (MySession.getShowInterstitialPlayer(appContext) <= 2 && MySession.getCountShowAdsBackPlayer(appContext) == 0) {
                                sendBroadcast(new Intent("com.play.free.action.INTENT_SHOW_AD_BACK_PLAYER"));
                                setAdLoadingReset();
                                MySession.setCountShowAdsBackPlayer(appContext, 1);
                            }
                        }
                        minimizeWindow();
                    }
                } else if (intent.getAction().equals("com.play.free.action.ACTION_CHANGE")) {
                    // Re-applies the mini layout only when the window is already minimized.
                    if (isMinimized)
                        minimizeWindow();
                }
            }
        }


        return START_NOT_STICKY;

    }


    /**
     * Starts FullscreenPlayer with FLAG_ACTIVITY_NEW_TASK, which is needed when starting an
     * activity from the application context. The window's own switch to full screen happens later
     * in onConfigurationChanged, once the orientation becomes landscape.
     */
    private void onFullScreenButtonClicked() {
        if (isFullScreen) {
            isFullScreen = false;
            FullscreenPlayer.fullScreenAct.finish();
        } else {
            fullScreenIntent = new Intent(appContext, FullscreenPlayer.class);
            fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(fullScreenIntent);
        }
    }

    /**
     * Shows the repeat and shuffle buttons, hides the launch button and info area, and makes the
     * player and the window fill the screen with MATCH_PARENT.
     */
    private void onPlayerFullScreen() {

        isFullScreen = true;
        btnRepeat.setVisibility(View.VISIBLE);
        btnShuffle.setVisibility(View.VISIBLE);
        launchApp.setVisibility(View.GONE);
        playerBottomViewInfo.setVisibility(View.GONE);
        fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);

        ViewGroup.LayoutParams lp = wrapPlayer.getLayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wrapPlayer.setLayoutParams(lp);
        ViewGroup.MarginLayoutParams lpView = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        lpView.setMargins(0, 0, 0, 0);
        wrapWindowPlayer.setLayoutParams(lpView);
        mWindowManager.updateViewLayout(windowPlayer, maximizeParams(0, 0, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        isMinimized = false;

    }

    /**
     * Undoes onPlayerFullScreen. After a home press it minimizes; otherwise it goes back to the
     * maximized window with a 16:9 player area.
     */
    private void onExitPlayerFullScreen() {
        isFullScreen = false;
        btnRepeat.setVisibility(View.GONE);
        btnShuffle.setVisibility(View.GONE);
        launchApp.setVisibility(View.VISIBLE);
        playerBottomViewInfo.setVisibility(View.VISIBLE);
        fullScreenButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
        if (isHomeButtonPress) {
            isHomeButtonPress = false;
            minimizeWindow();
        } else {
            ViewGroup.LayoutParams lp = wrapPlayer.getLayoutParams();
            lp.height = PlayerUtils.heightFor16By9(screenWidth);
            wrapPlayer.setLayoutParams(lp);
            ViewGroup.MarginLayoutParams lpView = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
            lpView.setMargins(0, 0, 0, 0);
            wrapWindowPlayer.setLayoutParams(lpView);
            mWindowManager.updateViewLayout(windowPlayer, maximizeParams(0, 0, screenWidth, screenHeight));
            isMinimized = false;
        }
    }

    /**
     * Reads the orientation from appContext's current resources rather than from newConfig.
     * Landscape switches to full screen and any other orientation leaves it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The mini player keeps its size and layout.
        if (isMinimized) return;
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onPlayerFullScreen();
        } else {
            onExitPlayerFullScreen();
        }
    }

    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.play.free.action.CHANGE_MINI_PLAYER_SIZE");
        intentFilter.addAction("com.play.free.action.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE");
        intentFilter.addAction("com.play.free.action.INTENT_HIDE_FLOATING_FOR_SHOW_ADS");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Static entry point for other classes. The reused Intent has its extras overwritten on each
     * call, so only the latest list and position reach onStartCommand.
     */
    public static void playVideoFromPlayList(Context mContext, ArrayList<VideoObject> videoArrayList, int position) {
        if (playIntent == null) {
            playIntent = new Intent(mContext, PlayBackService.class);
        }
        playIntent.putExtra("VIDEO_POS", position);
        playIntent.putParcelableArrayListExtra("VIDEO_LIST", videoArrayList);
        playIntent.setAction("com.play.free.action.ACTION_PLAY");
        mContext.startService(playIntent);
    }

    /**
     * Every caller in this class passes nowPlayPosition, so the loaded video and the highlighted
     * queue row match. Order of steps: the hide-ads broadcast, the notification, loading the
     * video, the small title, the queue highlight, the history entry, the reset controls and the
     * shuffle and repeat icons.
     */
    public void playVideoAtPosition(int position) {
        isRunning = true;
        sendBroadcast(new Intent("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY"));
        nowPlayVideo = listPlay.get(position);
        updateNotification();
        loadVideo(nowPlayVideo.getVideoId(), 0L);
        txtNameVideoSmallPlayer.setText(nowPlayVideo.getTitle());
        txtNameVideoSmallPlayer.setSelected(true);
        setVideoPlaying(nowPlayVideo);
        setPositionPlaying(nowPlayPosition);
        updatePlayerHistory(nowPlayVideo);
        updateViewControl(nowPlayVideo);
        updateShuffleRepeatView();

    }

    /**
     * Repeat one replays the current index. Shuffle picks any index at random. Otherwise it moves
     * forward; at the end of a five-item queue (index 4), repeat all goes to 0 and no repeat plays
     * index 4 again. An empty or null list does nothing.
     */
    private void playNextVideo() {
        if (listPlay != null && listPlay.size() > 0) {
            if (MySession.getRepeatType(appContext) == 1) {
                playVideoAtPosition(nowPlayPosition);
                return;
            }
            if (MySession.getShuffleType(appContext)) {
                nowPlayPosition = random.nextInt(listPlay.size());
                playVideoAtPosition(nowPlayPosition);
            } else
                if (nowPlayPosition < listPlay.size() - 1){
                    nowPlayPosition++;
                    playVideoAtPosition(nowPlayPosition);
                } else if (MySession.getRepeatType(appContext) == 2) { // repeat all: back to the first
                    nowPlayPosition = 0;
                    playVideoAtPosition(nowPlayPosition);
                } else {
                    playVideoAtPosition(nowPlayPosition);
                }
        }
    }

    /**
     * Mirrors playNextVideo going backwards: at index 0, repeat all goes to the last index (size -
     * 1) and no repeat replays index 0.
     */
    private void playPrevVideo() {
        if (listPlay != null && listPlay.size() > 0) {
            if (MySession.getRepeatType(appContext) == 1) {
                playVideoAtPosition(nowPlayPosition);
                return;
            }
            if (MySession.getShuffleType(appContext)) {
                nowPlayPosition = random.nextInt(listPlay.size());
                playVideoAtPosition(nowPlayPosition);
            } else
                if (nowPlayPosition > 0) {
                    nowPlayPosition--;
                    playVideoAtPosition(nowPlayPosition);
                } else if (MySession.getRepeatType(appContext) == 2) { // repeat all: round to the last
                    nowPlayPosition = listPlay.size() - 1;
                    playVideoAtPosition(nowPlayPosition);
                } else {
                    playVideoAtPosition(nowPlayPosition);
                }
        }
    }

    private void setDataForView(VideoObject nowPlayingVideo) {

    }

    /**
     * Resets the seek bar and current time to zero. The duration here comes from the VideoObject
     * in seconds, until the player reports a duration in onCurrentTimeChanged.
     */
    private void updateViewControl(VideoObject videoObject) {
        seekBar.setProgress(0);
        videoCurrentTime.setText(TimeUtils.milliSecondsToTimer(0));
        videoDuration.setText(TimeUtils.secondsToTimer(videoObject.getDuration()));
        videoTitle.setText(videoObject.getTitle());
        infoTitle.setText(videoObject.getTitle());
        txtPublisher.setText(videoObject.getPublisher());
    }

    /**
     * Saves the video to history through VideoService, then broadcasts ACTION_REFRESH_PLAYLIST so
     * open playlist screens can reload.
     */
    private void updatePlayerHistory(VideoObject videoObject) {
        videosService.addVideoToHistory(videoObject);
        sendBroadcast(new Intent("com.play.free.action.ACTION_REFRESH_PLAYLIST"));
    }


    private void pauseVideo() {
        mPlayer.pauseVideo();
    }

    private void playVideo() {
        mPlayer.playVideo();
    }

    private void stopVideo() {
        mPlayer.stopVideo();
    }

    /**
     * stopSelf leads to onDestroy, which removes the windows and releases the player. While the
     * app's activity runs, it broadcasts the close ad request; otherwise it turns off an active
     * sleep timer and stops its service.
     */
    private void closePlayer() {
        stopSelf();
        stopForeground(true);

        if (MySession.getActivityRunning(appContext)) {
            sendBroadcast(new Intent("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE"));
        } else {
            if (MySession.getEnableSleepTimer(appContext)) {
                MySession.setEnableSleepTimer(appContext, false);
                SleepTimerService.stopSleepService(appContext);
            }
        }
    }

    private void loadVideo(String videoId, long start) {

        mPlayer.loadVideo(videoId);

    }

    /**
     * The seek bar works in milliseconds and the player in whole seconds. For example, 95500 ms
     * becomes 95, because the integer division drops the remainder.
     */
    public void seekTo(int milliseconds) {
        mPlayer.seekTo(milliseconds / 1000);

    }

    /**
     * The receiver is unregistered and the listeners are stopped before the windows are removed.
     * Player teardown sits in a try block so a failure there still lets the statics and references
     * be cleared; isRunning and playIntent are reset for the next start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        if (mHardwareReceiver != null) {
            mHardwareReceiver.stopListen();
        }
        release();

        if (windowPlayer != null) {
            mWindowManager.removeViewImmediate(windowPlayer);
        }

        if (trashView != null) {
            mWindowManager.removeViewImmediate(trashView);
        }

        if ((mPlayer != null)) {
            try {
                mPlayer.pauseVideo();
                mPlayer.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        playIntent = null;
        initialized = false;
        mHardwareReceiver = null;
        isRunning = false;
        windowPlayer = null;
        mWindowManager = null;
        globalParams = null;
        trashParams = null;
        appContext = null;
        trashView = null;
        shadowBackground = null;
        wrapWindowPlayer = null;
        wrapPlayer = null;
        mPlayer = null;
        coverPlayerView = null;
        controlPlayerView = null;
        btnCloseWindow = null;
        actionBar = null;
        layoutInflater = null;
        mNotificationManager = null;
        mNotification = null;
        listPlay = null;
        videosService = null;
        stopForeground(true);
        stopSelf();

    }

    private void release() {

    }

    /**
     * True from the first playback until onDestroy.
     */
    public static boolean checkServicesRunning() {
        return isRunning;
    }

    /**
     * getOwner can return null, so messages that arrive after the service is gone are dropped
     * without effect.
     */
    private static class VideoPlayerHandler extends WeakHandler<PlayBackService> {

        public VideoPlayerHandler(PlayBackService owner) {
            super(owner);
        }
        @Override
        public void handleMessage(Message msg) {
            PlayBackService playerService = getOwner();
            if (playerService == null) return;
            switch (msg.what) {
                case KEY_PLAYER_NEXT_VIDEO:
                    playerService.playNextVideo();
                    break;
                case KEY_PLAYER_READY:
                    playerService.playVideoAtPosition(playerService.nowPlayPosition);
                    break;
                case KEY_PLAYER_TIME:
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The player reports seconds and the views use milliseconds, so both values are multiplied by
     * 1000 on the main thread. For example, current 65 and total 200 set the seek bar to 65000 of
     * a maximum of 200000.
     */
    @Override
    public void onCurrentTimeChanged(final long current, final long totalTime) {
        handler.post(new Runnable() {
            public void run() {

                videoCurrentTime.setText(TimeUtils.milliSecondsToTimer((int)current * 1000));
                videoDuration.setText(TimeUtils.milliSecondsToTimer((int)totalTime * 1000));
                seekBar.setMax((int)totalTime * 1000);
                seekBar.setProgress((int)current * 1000);

            }
        });
    }

    /**
     * Posted through mHandler so the replay of the current position runs on that handler's thread,
     * not inside the player's callback.
     */
    @Override
    public void onPlayerReady() {
        mHandler.sendEmptyMessage(KEY_PLAYER_READY);
    }

    @Override
    public void onPlayerStateChanged(int state) {
        switch (state) {
            // Only state 1 marks the player as playing. State 0 also moves to the next video when
            // auto-next is on, except after the queue's last video without repeat or shuffle.
            case -1:
                setStatePlayer(false);
                break;
            // For example, with auto-next on, a 3-item queue at index 2, repeat 0 and shuffle off,
            // the condition is false and playback stops.
            case 0:
                setStatePlayer(false);
                if (MySession.getAutoNext(appContext) && (nowPlayPosition < listPlay.size() - 1
                        || MySession.getRepeatType(appContext) != 0 || MySession.getShuffleType(appContext))){
                    playNextVideo();
                }
                break;
            case 1:
                setStatePlayer(true);
                break;
            case 2:
                setStatePlayer(false);
                break;
            case 5:
                setStatePlayer(false);
                break;
        }
    }

    @Override
    public void onPlayerQualityChange(String quality) {

    }

    @Override
    public void onPlayerError(int errorCode) {

    }

    /**
     * Clicks are told apart by view id. Sharing minimizes the window first so the share screen is
     * not covered by the expanded player.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.control_play_button:
                onPlayButtonPressed();
                break;

            case R.id.control_fullscreen_button:
                onFullScreenButtonClicked();
                break;

            case R.id.iv_back_large_player:
                onBackPlayerClicked();
                break;

            case R.id.iv_close_on_full_player:
                onClosePlayerButtonClicked();
                break;

            case R.id.view_blank:
                toggleControlsVisibility();
                break;

            case R.id.iv_launch_app:
                onLaunchAppListener();
                break;

            case R.id.view_player_collapsed_delete:
                closePlayer();
                break;

            case R.id.control_skip_next:
                playNextVideo();
                break;

            case R.id.control_skip_previous:
                playPrevVideo();
                break;

            case R.id.control_play_queue:
                onRepeatButtonClicked();
                break;

            case R.id.control_play_mod:
                onShuffleButtonClicked();
                break;

            case R.id.btn_player_add_to:
                DialogUtils.showAlertChoosePlaylist(appContext, nowPlayVideo);
                break;
            case R.id.btn_player_share:
                minimizeWindow();
                Utils.shareVideoWithFriend(appContext, nowPlayVideo);
        }

    }

    /**
     * Minimizes the window and opens MainActivity in a new task, as a service context needs.
     */
    private void onLaunchAppListener() {
        minimizeWindow();
        Intent i = new Intent(appContext, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Cycles the repeat type through 0 (none), 1 (one) and 2 (all), then back to 0, and refreshes
     * the icons.
     */
    private void onRepeatButtonClicked() {
        if (MySession.getRepeatType(appContext) == 2) { // repeat all
            MySession.setRepeatType(appContext, 0);  // no repeat
        } else if (MySession.getRepeatType(appContext) == 1) {  // repeat 1
            MySession.setRepeatType(appContext, 2);
        } else {    // no repeat
            MySession.setRepeatType(appContext, 1);  // repeat one
        }
        updateShuffleRepeatView();


    }

    private void onShuffleButtonClicked() {
        if (MySession.getShuffleType(appContext))
            MySession.setShuffleType(appContext, false);
        else
            MySession.setShuffleType(appContext, true);

        updateShuffleRepeatView();
    }

    /**
     * Red marks an active mode: shuffle on, or repeat all. Repeat one uses its own icon in white,
     * so only repeat all shows the repeat icon in red.
     */
    private void updateShuffleRepeatView() {
            if (MySession.getShuffleType(appContext)) {
                btnShuffle.setColorFilter(ContextCompat.getColor(appContext, R.color.red));
            } else {
                btnShuffle.setColorFilter(ContextCompat.getColor(appContext, R.color.white));
            }
            if (MySession.getRepeatType(appContext) == 2) { // repeat all
                btnRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                btnRepeat.setColorFilter(ContextCompat.getColor(appContext, R.color.red));
            } else if (MySession.getRepeatType(appContext) == 1) {  // repeat 1
                btnRepeat.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                btnRepeat.setColorFilter(ContextCompat.getColor(appContext, R.color.white));
            } else {    // no repeat
                btnRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                btnRepeat.setColorFilter(ContextCompat.getColor(appContext, R.color.white));
            }

    }

    /**
     * Closes full screen first if it is showing, and makes sure a home listener exists before
     * closePlayer runs.
     */
    private void onClosePlayerButtonClicked() {
        if (isFullScreen) {
            isFullScreen = false;
            FullscreenPlayer.fullScreenAct.finish();
            if (mHardwareReceiver == null) {
                mHardwareReceiver = new HardwareReceiver(appContext);
                mHardwareReceiver.setHomeActionListener(this);
                mHardwareReceiver.startListen();
            }
        }
        closePlayer();
    }

    /**
     * In full screen it hands the back action to FullscreenPlayer. When expanded it may send the
     * back-player ad broadcast once, under the same rules as ACTION_COLLAPSE, and then minimizes.
     */
    private void onBackPlayerClicked() {
        if (isFullScreen) {
            FullscreenPlayer.fullScreenAct.onBackPressed();
        } else if (!isMinimized) {

            if (MySession.getActivityRunning(appContext)) {
                if ((MySession.getShowInterstitialPlayer(appContext) <= 2) && MySession.getCountShowAdsBackPlayer(appContext) == 0) {
                    sendBroadcast(new Intent("com.play.free.action.INTENT_SHOW_AD_BACK_PLAYER"));
                    setAdLoadingReset();
                    MySession.setCountShowAdsBackPlayer(appContext, 1);
                }
            }
            minimizeWindow();
        }
    }

    /**
     * Pausing cancels the pending fade so the controls stay visible while paused. Playing
     * schedules them to fade after 3000 ms.
     */
    private void onPlayButtonPressed() {
        if (isPlaying) {
            pauseVideo();
            if (controlPlayerView != null)
                handler.removeCallbacks(fadeOutRunnable);
        } else {
            playVideo();
            startFadeOutViewTimer();
        }
    }

    /**
     * Stores the reported state and sets the play or pause icon to match.
     */
    private void setStatePlayer(boolean isPlaying) {
        if (!isPlaying) {
            this.isPlaying = false;
            btnPausePlay.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
        } else {
            this.isPlaying = true;
            btnPausePlay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
        }
        changeStatePlayButton();
    }

    private void changeStatePlayButton() {
        if (!isPlaying) {
            btnPausePlay.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
        } else {
            btnPausePlay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
        }
    }

    private void startFadeOutViewTimer() {
        handler.postDelayed(fadeOutRunnable, 3000);
    }

    public void toggleControlsVisibility() {
        fadeControls(isVisible ? 0f : 1f);
    }

    /**
     * isVisible changes at once. VISIBLE is set when the animation starts so the fade-in can be
     * seen, and GONE only once the fade-out ends. Showing (alpha 1) also schedules the automatic
     * hide after 3000 ms.
     */
    private void fadeControls(final float finalAlpha) {
        isVisible = finalAlpha != 0f;
        if (finalAlpha == 1f)
            startFadeOutViewTimer();
        else
            handler.removeCallbacks(fadeOutRunnable);

        if (this.controlPlayerView != null) {
            this.controlPlayerView.animate()
                    .alpha(finalAlpha)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (finalAlpha == 1f)
                                PlayBackService.this.controlPlayerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (finalAlpha == 0f)
                                PlayBackService.this.controlPlayerView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks only when the finger lifts, so dragging does not send a seek for every step. The
     * progress is in milliseconds, and seekTo turns it into seconds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        videoCurrentTime.setText(TimeUtils.milliSecondsToTimer(seekBar.getProgress()));
        seekTo(seekBar.getProgress());
        seekBar.setProgress(seekBar.getProgress());

    }
}
