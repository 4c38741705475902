/*
 * Shows one local media file full-screen, as either a zoomable image or a video player, depending
 * on the file type. The path arrives through the "url" argument set by newInstance and is read in
 * onCreate. The views are found in onCreateView, and onActivityCreated then decides which views to
 * show and wires them; that last step relies on both earlier ones having run. Tapping the image
 * closes the host activity. For a video, tapping the thumbnail hides it and starts playback, and
 * reaching the end shows the thumbnail again.
 */
package com.zm.huoxiaoxiao.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.photoview.PhotoViewAttacherE;
import com.zm.huoxiaoxiao.util.DisplayImageOptionsMgr;
import com.zm.huoxiaoxiao.util.FileTypeUtil;

import java.io.File;

public class ImageDetailFragment extends Fragment {
    private String mImagePath;
    private PhotoViewAttacherE mAttacher;
    private ImageView mImageView;
    private VideoView vv_videoView;
    private View layout_thumb;
    private ImageView img_thumb;

    /**
     * Stores the path under "url" in the arguments bundle, so the path survives when the framework
     * recreates the fragment through the empty constructor below.
     */
    public static ImageDetailFragment newInstance(String imagePath) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imagePath);
        f.setArguments(args);

        return f;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; all state
     * comes from the arguments instead.
     */
    public ImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the path stays null and is passed on as null to the type check in
        // onActivityCreated.
        mImagePath = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        mImageView = v.findViewById(R.id.image);
        // The attacher takes over touch handling on the image view, and its tap listener finishes
        // the whole activity, so tapping the photo leaves the viewer.
        mAttacher = new PhotoViewAttacherE(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacherE.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        vv_videoView = v.findViewById(R.id.vv_videoView);
        layout_thumb = v.findViewById(R.id.layout_thumb);
        img_thumb = v.findViewById(R.id.img_thumb);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any path that FileTypeUtil does not report as an image is treated as video, so the else
        // branch covers every other file.
        if(FileTypeUtil.isImageFileType(mImagePath)) {
            mImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mImagePath, mImageView, DisplayImageOptionsMgr.getDefaultOptions());
            layout_thumb.setVisibility(View.GONE);
            vv_videoView.setVisibility(View.GONE);
            img_thumb.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.GONE);
            layout_thumb.setVisibility(View.VISIBLE);
            vv_videoView.setVisibility(View.VISIBLE);
            img_thumb.setVisibility(View.VISIBLE);
            // The controller and the video view are linked in both directions so that the
            // on-screen controls drive this player.
            MediaController controller = new MediaController(getContext());
            vv_videoView.setMediaController(controller);
            controller.setMediaPlayer(vv_videoView);
            vv_videoView.setVideoPath(mImagePath);
            // Glide draws a still from the same local file into the thumbnail view, which is shown
            // until playback starts.
            Glide.with(this)
                    .load(Uri.fromFile(new File(mImagePath)))
                    .into(img_thumb);
            img_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // INVISIBLE, unlike GONE, keeps the thumbnail's space in the layout while the
                    // video plays.
                    layout_thumb.setVisibility(View.INVISIBLE);
                    vv_videoView.setVisibility(View.VISIBLE);
                    vv_videoView.start();
                }
            });
            vv_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Returns to the thumbnail state, so another tap on the thumbnail plays the
                    // video again.
                    layout_thumb.setVisibility(View.VISIBLE);
                    vv_videoView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
