/*
 * Shows the commercial-contact consent article. onCreateView inflates the page, sets up its
 * toolbar and calls loadArticle, which runs fetchArticle and puts the returned HTML into
 * articleText. A failure anywhere in the fetch is logged and shown as an error message.
 * onDestroyView cancels the pending fetch.
 */
package com.alrotro.puhutv.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.request.IletisimIzniInfo;
import com.alrotro.puhutv.util.Backend;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscription;

/**
 * The commercial-contact consent article that the sign-up form links to. Its text is fetched from
 * the IletisimIzniInfo address, whose JSON body holds it (HTML) under "text".
 */
public class CommercialContactFragment extends AuthFragment {

  private TextView     articleText;
  private Subscription subscription;

  /**
   * Reads the article body; runs off the main thread (RxUtils subscribes on the I/O threads).
   */
  private static String fetchArticle() throws Exception {
    IletisimIzniInfo request = new IletisimIzniInfo();
    HttpURLConnection connection = (HttpURLConnection) new URL(Backend.url(request.getURL())).openConnection();
    try {
      // Any status other than 200 fails the call, and loadArticle reports it as an error.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IllegalStateException("Commercial contact article: HTTP " + connection.getResponseCode());
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      // read returns -1 only at the end of the stream; the 4096-byte buffer means a 10000-byte
      // body takes at least three reads (4096, 4096, 1808).
      while ((read = in.read(buffer)) != -1) {
        body.write(buffer, 0, read);
      }
      // The body is decoded as UTF-8; getString throws if "text" is missing, which also ends in
      // the error handler.
      return new JSONObject(body.toString("UTF-8")).getString("text");
    } finally {
      // Runs whether the read succeeds or throws, so the connection is released either way.
      connection.disconnect();
    }
  }

  private void loadArticle() {
    // The Subscription is kept so onDestroyView can cancel it.
    subscription = RxUtils.subscribe(Observable.fromCallable(CommercialContactFragment::fetchArticle),
        text -> articleText.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)),
        throwable -> {
          Logger.error("T", "Commercial contact article error", throwable);
          showMessage(getString(R.string.unknown_error), true);
        });
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public String getScreenName() {
    return "commercialContact";
  }

  @Override
  public String getPageTitle(AppCompatActivity activity) {
    return activity.getString(R.string.commercial_contact_header);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_commercial_contact, container, false);
    articleText = view.findViewById(R.id.commercialContactText);
    setupToolbar(view);
    // Called on every view creation, so the article is fetched again whenever the page's view is
    // rebuilt.
    loadArticle();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The answer may come after the view is gone; it is dropped then.
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }
}
