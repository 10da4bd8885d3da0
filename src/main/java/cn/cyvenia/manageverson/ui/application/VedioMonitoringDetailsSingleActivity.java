/*
 * Plays one monitor with the status bar hidden. onCreate sets the layout, hides the status bar and
 * binds the views. It then reads the VideoMonitor passed in the intent under "VideoMonitor" and
 * hands it to the CustomSurfaceView, calling startView and then startPreview. The back button only
 * finishes the activity, and the resume and pause overrides only call super.
 */
package cn.cyvenia.manageverson.ui.application;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.bean.VideoMonitor;
import cn.cyvenia.manageverson.ui.view.CustomSurfaceView;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;

public class VedioMonitoringDetailsSingleActivity extends AppCompatActivity {
    private String TAG=getClass().getSimpleName();

    @Bind(R.id.item_sur_player)
    CustomSurfaceView item_sur_player;
    @Bind(R.id.tv_video)
    TextView tv_video;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    /**
     * Passed unchanged as the last argument of startPreview.
     */
    private int mStreamType = 2;

    VideoMonitor videomonitor=new VideoMonitor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetails);
        ImmersedStatusbarUtils.statusBarHide(this);

        // Binding must come before the player calls below, which use the bound fields.
        ButterKnife.bind(this);

        // This replaces the field's default instance. If the intent has no such extra,
        // getSerializableExtra returns null and that null reaches startPreview.
        videomonitor= (VideoMonitor) getIntent().getSerializableExtra("VideoMonitor");
        item_sur_player.startView(tv_video);
        item_sur_player.startPreview(0, videomonitor, mStreamType);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
