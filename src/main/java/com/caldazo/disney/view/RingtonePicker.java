/*
 * Dialog that lists the ringtones from AlarmHelper in a recycler view, each row with a radio
 * button. Tapping a row makes it the selection and plays it on the alarm stream as a preview. The
 * selection starts as the ringtone passed in and is read back with getRingtoneSelect. A
 * MediaPlayer is created in show and released in dismiss, so previews only play between those
 * calls. The OK and cancel buttons are wired only through setListener.
 */
package com.caldazo.disney.view;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.R;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;

import java.util.List;

public class RingtonePicker extends Dialog {

    private MediaPlayer mediaPlayer;

    public RingtonePicker(Context context, BaymaxModel.Ringtone ringtone) {
        super(context, R.style.walkr_dialog);
        setContentView(R.layout.dialog_ringtone);
        ringtoneSelect = ringtone;

        List<BaymaxModel.Ringtone> ringtones = AlarmHelper.getRingtones(context);
        adapter = new ListAdapter();
        WalkrRecyclerView recyclerView = (WalkrRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setData(ringtones);
    }

    @Override
    public void show() {
        super.show();
        // A new player is made on each show because dismiss releases the previous one, and a
        // released MediaPlayer cannot be reused.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void dismiss() {
        // reset stops any preview that is still playing before the player is released.
        mediaPlayer.reset();
        mediaPlayer.release();
        super.dismiss();
    }

    public BaymaxModel.Ringtone getRingtoneSelect() {
        return ringtoneSelect;
    }

    private BaymaxModel.Ringtone ringtoneSelect;

    private ListAdapter adapter;

    public class ListAdapter extends WalkrRecyclerView.Adapter<BaymaxModel.Ringtone> {
        @Override
        protected GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
            ViewGroup view = (ViewGroup) ViewUtils.inflate(parent, R.layout.layout_ringtone_item);
            return new GroupPresenter(view).add(new RingtonePresenter());
        }
    }

    private class RingtonePresenter extends Presenter {
        private BaymaxModel.Ringtone ringtone;

        @Override
        protected void bind(Object data) {
            ringtone = (BaymaxModel.Ringtone) data;
            // Rows are matched to the selection by URI string, so the ringtone passed in must have
            // a non-null uri.
            aQuery.find(R.id.radio_button).checked(ringtone.uri.toString().equals(ringtoneSelect.uri.toString()));
            aQuery.find(R.id.title).text(ringtone.title);
            aQuery.find(R.id.radio_button).clicked(clickListener);
            aQuery.find(R.id.ringtone_item).clicked(clickListener);
        }

        @Override
        protected void unBind() {

        }

        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changes the selection, then rebinds every row through notifyDataSetChanged so
                // only the new row stays checked.
                ringtoneSelect = ringtone;
                adapter.notifyDataSetChanged();
                playRingtone(ringtone.uri);
            }

        };
    }

    /**
     * The buttons exist once setContentView has run, so this works any time after construction.
     * The dialog does not close itself on these buttons.
     */
    public void setListener(View.OnClickListener listener) {
        findViewById(R.id.ringtone_picker_ok).setOnClickListener(listener);
        findViewById(R.id.ringtone_picker_cancel).setOnClickListener(listener);
    }

    private void playRingtone(Uri uri) {
        try {
            // reset puts the player back to idle so setDataSource is allowed again after an
            // earlier preview. prepare runs synchronously. Any failure is only printed, and the
            // selection made before this call stays.
            mediaPlayer.reset();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
