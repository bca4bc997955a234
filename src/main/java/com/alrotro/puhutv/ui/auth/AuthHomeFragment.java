/*
 * Phone landing screen: a muted, looping video from the app assets plays behind close, login and
 * register links, which finish the host or call AuthActivity.navigateTo. onCreateView reads the
 * video's dimensions, sizes the TextureView and then registers as its surface listener. A
 * MediaPlayer is created when the surface becomes available and is released when the surface or
 * the view is destroyed.
 */
package com.alrotro.puhutv.ui.auth;

import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;

import javax.inject.Inject;

public class AuthHomeFragment extends AuthFragment implements TextureView.SurfaceTextureListener {

  @Inject
  AnalyticsTracker analytics;
  @BindView(R.id.textureView)
  TextureView textureView;
  private MediaPlayer mediaPlayer = null;

  /**
   * Scales the TextureView so the video keeps its aspect ratio while filling the view, cropped
   * around the centre. targetHeight holds the shorter screen side and becomes the view's width;
   * targetWidth holds the longer side minus 85dp and becomes its height.
   */
  private void fitTextureToVideo(final float videoWidth, final float videoHeight) {

    int screenWidth  = DeviceUtils.getScreenWidth(activity);
    int screenHeight = DeviceUtils.getScreenHeight(activity);

    int imageHeight = DeviceUtils.dpToPx(activity, 85);

    float targetHeight = screenWidth > screenHeight ? (float) screenHeight : (float) screenWidth;
    float targetWidth  = (screenWidth > screenHeight ? (float) screenWidth : (float) screenHeight) - imageHeight;

    // Example: a 1080×1920 screen at 3x density gives a 1080×1665 view (ratio ≈ 0.649). A 1280×720
    // video has a ratio of ≈ 1.778, so ratioX = 1.778/0.649 ≈ 2.74 and ratioY = 1. The stretched
    // frame is widened back to its own aspect and cropped at the sides.
    float videoRatio  = videoWidth / videoHeight;
    float targetRatio = targetHeight / (float) targetWidth;

    float ratioX = targetRatio > videoRatio ? 1 : videoRatio / targetRatio;
    // When the view is relatively wider than the video, the vertical axis is stretched instead, by
    // targetRatio/videoRatio.
    float ratioY = targetRatio > videoRatio ? videoHeight / videoWidth * targetRatio : 1;

    // A NaN vertical factor falls back to 1, meaning no vertical scaling.
    ratioY = Float.isNaN(ratioY) ? 1 : ratioY;

    // The pivot is the centre of the laid-out view, so the crop is even on both sides.
    int pivotPointX = (int) (targetHeight / 2f);
    int pivotPointY = (int) (targetWidth  / 2f);

    final Matrix matrix = new Matrix();
    matrix.setScale(ratioX, ratioY, pivotPointX, pivotPointY);
    textureView.setTransform(matrix);
    textureView.setLayoutParams( new RelativeLayout.LayoutParams( (int) targetHeight, (int) targetWidth) );
  }

  /**
   * If the asset or a dimension is missing (Float.parseFloat throws on null), the error is logged
   * and the view keeps its layout size. The finally block releases the retriever and descriptor on
   * both paths.
   */
  private void applyVideoSize() {
    AssetFileDescriptor afd = null;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      afd = activity.getAssets().openFd("login2.mp4");
      retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

      String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
      String width  = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

      float videoWidth  = Float.parseFloat(width);
      float videoHeight = Float.parseFloat(height);

      fitTextureToVideo(videoWidth, videoHeight);

    } catch (Exception e) {
      Logger.logError("T", "Video Size Error", e);
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
      }
      try {
        if (afd != null) {
          afd.close();
        }
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public String getScreenName() {
    // AuthActivity uses this as the fragment tag and to name the entry pushed above this screen.
    return "authHome";
  }

  @Override
  public String getPageTitle(AppCompatActivity activity) {
    return "";
  }

  @OnClick(R.id.close)
  public void onClickClose() {
    activity.finish();
  }

  @OnClick(R.id.loginLink)
  public void onClickLogin() {
    // Passing a fragment makes navigateTo push it with the slide-up animation.
    activity.navigateTo(new LoginFragment());
  }

  @OnClick(R.id.registerLink)
  public void onClickRegister() {
    activity.navigateTo(new RegisterFragment());
  }

  //-- Activity lifecycle

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_auth_home, container, false);
    ((CApp) getActivity().getApplication()).getComponent().inject(this);
    ButterKnife.bind(this, view);

    // Sizing happens before the listener is set, so the player attaches to an already resized
    // view.
    applyVideoSize();
    textureView.setSurfaceTextureListener(this);

    hideKeyboardFor(view);
    analytics.trackScreen(AnalyticsScreen.AUTH_HOME);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Any player still alive is released here as well as when the surface is destroyed.
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

    // Wraps the texture so MediaPlayer can render the video into the TextureView.
    Surface surface = new Surface(surfaceTexture);
    AssetFileDescriptor afd = null;

    try {
      afd = activity.getAssets().openFd("login2.mp4");
      mediaPlayer = new MediaPlayer();
      // MediaPlayer permits closing the descriptor once setDataSource returns, so the finally
      // block closes it.
      mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      mediaPlayer.setVolume(0f, 0f);
      mediaPlayer.setSurface(surface);
      mediaPlayer.setLooping(true);

      Logger.logMessage("Mediaplayer preparing");
      // Preparation runs off the calling thread, and playback begins only when onPrepared fires.
      mediaPlayer.prepareAsync();

      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          Logger.logMessage("Mediaplayer ready");
          mp.start();
        }
      });

    } catch (Exception e) {
      Logger.logError("T", "Textureview error", e);
    } finally {
      surface.release();
      try {
        if (afd != null) {
          afd.close();
        }
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
    // Returning true lets the TextureView release the SurfaceTexture itself; the player is
    // released here and created again in onSurfaceTextureAvailable.
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

  }
}
