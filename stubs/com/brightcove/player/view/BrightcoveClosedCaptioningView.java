// Stand-in for the Brightcove Player SDK's BrightcoveClosedCaptioningView (Brightcove's SDK is not
// served by any public registry): shows the WebVTT caption of the playhead, in the style of
// BrightcoveClosedCaptioningManager.
package com.brightcove.player.view;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alrotro.puhutv.util.Backend;
import com.brightcove.player.captioning.BrightcoveCaptionStyle;
import com.brightcove.player.management.BrightcoveClosedCaptioningManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class BrightcoveClosedCaptioningView extends TextView {

    /** Caption text size at style scale 1.0. */
    private static final float NORMAL_TEXT_SP = 18;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Cue> cues = Collections.emptyList();
    private Uri loaded;
    private int loadCount;
    private String shown;

    public BrightcoveClosedCaptioningView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    /** Loads a WebVTT file on a background thread; the playhead's cue shows from then on. */
    void load(final Uri uri) {
        if (uri.equals(loaded)) {
            return;
        }
        loaded = uri;
        cues = Collections.emptyList();
        show(null);
        final int load = ++loadCount;
        new Thread(() -> {
            List<Cue> parsed;
            // The caption file is fetched through this app's Backend.url, which the SDK's view, as
            // part of a library that does not know this app, does not do.
            try (InputStream in = new URL(Backend.url(uri.toString())).openStream()) {
                Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
                parsed = parse(scanner.hasNext() ? scanner.next() : "");
            } catch (IOException | RuntimeException e) {
                parsed = Collections.emptyList();
            }
            final List<Cue> result = parsed;
            handler.post(() -> {
                if (load == loadCount) {
                    cues = result;
                }
            });
        }, "BrightcoveClosedCaptioningView").start();
    }

    void clear() {
        loaded = null;
        loadCount++;
        cues = Collections.emptyList();
        show(null);
    }

    /** Shows the cues that cover {@code positionMs}, or nothing. */
    void showAt(int positionMs) {
        StringBuilder text = new StringBuilder();
        for (Cue cue : cues) {
            if (cue.start <= positionMs && positionMs < cue.end) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(cue.text);
            }
        }
        show(text.length() == 0 ? null : text.toString());
    }

    private void show(String text) {
        if (text == null ? shown == null : text.equals(shown)) {
            return;
        }
        shown = text;
        if (text == null) {
            setText(null);
            setVisibility(View.GONE);
            return;
        }
        BrightcoveCaptionStyle style = BrightcoveClosedCaptioningManager.getInstance(getContext()).getStyle();
        float scale = 1f;
        try {
            scale = Float.parseFloat(style.fontSize());
        } catch (NullPointerException | NumberFormatException e) {
            // An unreadable scale leaves the normal size.
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SP * scale);
        setTypeface(Typeface.create(style.typeface(), Typeface.NORMAL));
        setTextColor(withAlpha(style.fontColor(), style.fontOpacity()));
        if (style.edgeType() != 0) {
            setShadowLayer(2f, 1f, 1f, style.edgeColor());
        } else {
            setShadowLayer(0f, 0f, 0f, 0);
        }
        setBackgroundColor(withAlpha(style.windowColor(), style.windowOpacity()));
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new BackgroundColorSpan(withAlpha(style.backgroundColor(), style.backgroundOpacity())),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
        setVisibility(View.VISIBLE);
    }

    private static int withAlpha(int color, int opacity) {
        return (color & 0x00FFFFFF) | ((opacity & 0xFF) << 24);
    }

    /** The cues of a WebVTT file; cue settings and text tags are dropped. */
    private static List<Cue> parse(String vtt) {
        List<Cue> parsed = new ArrayList<>();
        String[] lines = vtt.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].contains("-->")) {
                continue;
            }
            String[] times = lines[i].split("-->");
            int start = parseTime(times[0].trim());
            int end = parseTime(times[1].trim().split("\\s+")[0]);
            StringBuilder text = new StringBuilder();
            while (i + 1 < lines.length && !lines[i + 1].trim().isEmpty()) {
                i++;
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(lines[i].replaceAll("<[^>]*>", ""));
            }
            parsed.add(new Cue(start, end, text.toString()));
        }
        return parsed;
    }

    /** "hh:mm:ss.mmm" or "mm:ss.mmm" in ms. */
    private static int parseTime(String time) {
        String[] parts = time.replace(',', '.').split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (int) Math.round(seconds * 1000);
    }

    private static final class Cue {
        final int start;
        final int end;
        final String text;

        Cue(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }
}
