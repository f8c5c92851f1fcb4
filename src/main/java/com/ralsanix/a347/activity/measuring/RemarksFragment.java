/*
 * Runs the remarks page of a measuring screen: free text, one hold-to-record voice clip played
 * back through a single MediaPlayer, and one picture. initView builds the player, configures the
 * shared recorder for 16 kHz 16-bit WAV and then fills the text, the player and the image from the
 * saved note of the activity's project. Pressing the record button starts recording once
 * permissions are granted, releasing stops it, and the result listener loads the new file into the
 * player. The media button toggles playback, and chronometer ticks move the seekbar and the time
 * label. The picture path is shared with MeasuringActivity.picPath, and setPhoto hands a chosen
 * picture back through a Handler.
 */
package com.ralsanix.a347.activity.measuring;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.ralsanix.a347.MyApp;
import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.DebugLog;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.base.BaseFragment;
import com.ralsanix.a347.db.dao.NotesData;
import com.ralsanix.a347.db.dao.NotesDataDao;
import com.ralsanix.a347.event.GetRemarksEventBus;
import com.ralsanix.a347.myview.recorderlib.RecordManager;
import com.ralsanix.a347.myview.recorderlib.recorder.RecordConfig;
import com.ralsanix.a347.myview.recorderlib.recorder.listener.RecordResultListener;
import com.ralsanix.a347.myview.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.ralsanix.a347.myview.wave.WaveLineView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemarksFragment extends BaseFragment {

    @BindView(R.id.et_input_remards_frt)
    EditText etInput;
    @BindView(R.id.iv_record_remarks_frt)
    ImageView ivRecord;
    @BindView(R.id.iv_media_operate_remards_frt)
    ImageView ivMediaOperate;
    @BindView(R.id.tv_media_time_remarks_frt)
    TextView tvMediaTime;
    @BindView(R.id.sb_progress_remarks_frt)
    SeekBar sbProgress;
    @BindView(R.id.ct_playing_time_remarks_frt)
    Chronometer ctPlayingTime;
    @BindView(R.id.tv_record_text_remarks_frt)
    TextView tvRecordText;
    @BindView(R.id.wlv_wave_remarks_frt)
    WaveLineView wlvWave;
    @BindView(R.id.iv_add_image_remarks_frt)
    ImageView ivAddImage;
    @BindView(R.id.iv_delete_image_remarks_frt)
    ImageView ivDeleteImage;

    /**
     * True from the moment recording starts, 100 ms after a granted press, until 100 ms after the
     * release; while it is set the media button ignores clicks.
     */
    private boolean ifRecording = false;
    // Whether the record button is held now
    private boolean ifPressing = false;
    /**
     * Absolute path of the clip loaded in the player; an empty string means there is no clip, and
     * it is reset to empty whenever loading fails.
     */
    public String recordPath = "";
    /**
     * Tracks the media button's toggle state; the chronometer tick clears it when playback ends by
     * itself.
     */
    private boolean ifPlay = false;
    /**
     * Set while a picture is shown; it stops the add-image click from asking for another picture.
     */
    private boolean ifChoosePic = false;

    private RecordManager recordManager;
    private MediaPlayer player;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment. Only what == 1 is handled, and it needs a bundle with a "path" string.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    Glide.with(getActivity())
                            .load(MyUtils.getImageContentUri(getActivity(), bundle.getString("path")))
                            .into(ivAddImage);
                    ivDeleteImage.setVisibility(View.VISIBLE);
                    ifChoosePic=true;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remarks;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wave view is paused and resumed together with the fragment.
        wlvWave.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wlvWave.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wlvWave.release();
        // initView makes a new player for the next view
        player.release();
    }

    @Override
    protected void initView(View rootView) {
        // Order matters: the player must exist before initRecord installs listeners that use it
        // and before getNotesInfo loads a saved clip into it.
        initMediaPlayer();
        initRecord();
        getNotesInfo();
    }

    private void initMediaPlayer() {
        player = new MediaPlayer();
        // Seekbar progress is in milliseconds, because its max is set to the player's duration,
        // and the player seeks only when a drag ends, not on every change.
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seekTo(seekBar.getProgress());
                tvMediaTime.setText(MyUtils.getDateToString(player.getCurrentPosition(), "mm:ss") + "/" +
                        MyUtils.getDateToString(player.getDuration(), "mm:ss"));
            }
        });
        // Stays disabled until a clip is loaded, either by getNotesInfo or when a recording is
        // released with a path held.
        sbProgress.setEnabled(false);

        ctPlayingTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                tvMediaTime.setText(MyUtils.getDateToString(player.getCurrentPosition(), "mm:ss") + "/" +
                        MyUtils.getDateToString(player.getDuration(), "mm:ss"));
                sbProgress.setProgress(player.getCurrentPosition());
                // The end of playback is found by polling on each chronometer tick. A player that
                // stopped playing by itself stops the ticks and turns the button back to play.
                if (!player.isPlaying()){
                    ctPlayingTime.stop();
                    ifPlay=false;
                    ivMediaOperate.setImageDrawable(getActivity().getDrawable(R.mipmap.media_play));
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecord() {
        // RecordManager is obtained through getInstance, and the format and config changes below
        // are made on that returned manager.
        recordManager = RecordManager.getInstance();
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);
        // At 16000 samples per second and 2 bytes per 16-bit sample, the WAV data grows by 32000
        // bytes per second per channel.
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));

        // Each reported sound size drives the wave line's amplitude while recording.
        recordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                wlvWave.setVolume(soundSize);
            }
        });
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // The player was reset when this recording started, so it is idle here and can
                // take the new file. On an exception the label keeps its reset 00:00/00:00 text and
                // there is no clip to play.
                try {
                    recordPath = result.getAbsolutePath();
                    player.setDataSource(recordPath);
                    player.prepare();
                    sbProgress.setMax(player.getDuration());
                    tvMediaTime.setText("00:00/" + MyUtils.getDateToString(player.getDuration(), "mm:ss"));
                } catch (Exception e) {
                    e.printStackTrace();
                    recordPath = "";
                }
            }
        });
        ivRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The switch handles only the start and end of a touch; moves and other actions do
                // nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Permissions are requested on every press. Recording starts only when all
                        // three are granted while the button is still held; a partial grant, or
                        // one that comes after the release, leaves the screen unchanged.
                        ifPressing = true;
                        PermissionX.init(getActivity())
                                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO)
                                .request(new RequestCallback() {
                                    @Override
                                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                        if (allGranted && ifPressing) {
                                            tvRecordText.setVisibility(View.GONE);
                                            wlvWave.setVisibility(View.VISIBLE);
                                            // Start and stop are both posted on the same view with
                                            // the same 100 ms delay, so a release soon after the
                                            // grant still runs its stop after this start.
                                            wlvWave.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The chronometer is stopped before the player is
                                                    // reset, so no tick reads the reset player; the
                                                    // player is then idle and without the previous clip.
                                                    ctPlayingTime.stop();
                                                    player.reset();
                                                    sbProgress.setProgress(0);
                                                    ivMediaOperate.setImageDrawable(getActivity().getDrawable(R.mipmap.media_play));
                                                    tvMediaTime.setText("00:00/00:00");
                                                    ifPlay=false;

                                                    wlvWave.startAnim();
                                                    // Gives the wave an initial level before the
                                                    // recorder reports its first sound size.
                                                    wlvWave.setVolume(5);
                                                    recordManager.start();
                                                    ifRecording = true;
                                                    // Seeking is blocked while a recording is in
                                                    // progress.
                                                    sbProgress.setEnabled(false);
                                                }
                                            }, 100);
                                        }
                                    }
                                });
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // The record label and wave view switch back at once; the recorder itself
                        // stops 100 ms later in the posted runnable.
                        ifPressing = false;
                        tvRecordText.setVisibility(View.VISIBLE);
                        wlvWave.setVisibility(View.GONE);
                        wlvWave.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wlvWave.stopAnim();
                                recordManager.stop();
                                ifRecording = false;
                                // The seekbar is enabled only when a clip path is held; an empty
                                // path keeps it disabled.
                                sbProgress.setEnabled(!MyUtils.isEmpty(recordPath));
                            }
                        }, 100);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the bound click listener still
                // fires, but onViewClicked has no branch for the record button.
                return false;
            }
        });
    }

    /**
     * Looks up notes by the notes id of the activity's current project. Any exception, such as a
     * failed cast or a missing project, is logged and handled like finding no notes, and then no
     * view is changed. When several rows match, only the first is used.
     */
    private void getNotesInfo() {
        List<NotesData> notesDataList;
        try {
            notesDataList = MyApp.getDaoInstant().getNotesDataDao().queryBuilder()
                    .where(NotesDataDao.Properties.NotesId.eq(((MeasuringActivity) getActivity()).thisProject.getNotesId()))
                    .list();
        } catch (Exception e) {
            DebugLog.i(e.toString());
            notesDataList = null;
        }

        if (notesDataList != null && notesDataList.size() > 0) {
            NotesData notesData = notesDataList.get(0);
            etInput.setText(notesData.getNotesText());
            recordPath=notesData.getRecordPath();
            // An empty path means no recording was saved, so the seekbar stays disabled. So does a
            // saved file that cannot be loaded, and then there is no clip to play.
            if (!MyUtils.isEmpty(recordPath)){
                try {
                    player.setDataSource(recordPath);
                    player.prepare();
                    sbProgress.setMax(player.getDuration());
                    tvMediaTime.setText("00:00/" + MyUtils.getDateToString(player.getDuration(), "mm:ss"));
                    sbProgress.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    recordPath = "";
                }
            }
            ((MeasuringActivity) getActivity()).picPath = notesData.getPicPath();
            if (!MyUtils.isEmpty(notesData.getPicPath())){
                Glide.with(this)
                        .load(MyUtils.getImageContentUri(getActivity(), notesData.getPicPath()))
                        .into(ivAddImage);
                ivDeleteImage.setVisibility(View.VISIBLE);
                ifChoosePic=true;
            }
        }

    }

    /**
     * Can be called from any thread: the path travels in a what == 1 message, and the image is
     * loaded when the handler processes it.
     */
    public void setPhoto(String path) {
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    @OnClick({R.id.iv_add_image_remarks_frt, R.id.iv_media_operate_remards_frt, R.id.iv_record_remarks_frt, R.id.iv_delete_image_remarks_frt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Playback toggles only while nothing is recording and a clip path is held; otherwise
            // the click is ignored.
            case R.id.iv_media_operate_remards_frt:
                if (!ifRecording && !MyUtils.isEmpty(recordPath)) {
                    if (!ifPlay){
                        player.start();
                        ctPlayingTime.start();
                        ivMediaOperate.setImageDrawable(getActivity().getDrawable(R.mipmap.media_pause));
                    }else{
                        player.pause();
                        ctPlayingTime.stop();
                        ivMediaOperate.setImageDrawable(getActivity().getDrawable(R.mipmap.media_play));
                    }
                    // Flipped after either branch, so the next click does the opposite action.
                    ifPlay=!ifPlay;
                }
                break;
            case R.id.iv_add_image_remarks_frt:
                if (!ifChoosePic){
                    // Posts a request on the default EventBus only when no picture is shown.
                    EventBus.getDefault().post(new GetRemarksEventBus());
                }
                break;
            case R.id.iv_delete_image_remarks_frt:
                // Hides the delete button, restores the placeholder image and clears the
                // activity's shared picture path.
                ivDeleteImage.setVisibility(View.GONE);
                ifChoosePic=false;
                ivAddImage.setImageDrawable(getActivity().getDrawable(R.mipmap.add_image));
                ((MeasuringActivity) getActivity()).picPath = "";
                break;
        }
    }
}
