package com.vallemex.oilproject.util.Push;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the navigation prompts through the platform TextToSpeech engine. The last prompt handed
 * over is kept (getLastText) whether or not an engine could speak it.
 */
public class AmapTTSController implements TextToSpeech.OnInitListener {

    private static AmapTTSController instance;

    private final Context context;
    private TextToSpeech tts;
    private boolean ready;
    private String lastText;

    private AmapTTSController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AmapTTSController getInstance(Context context) {
        if (instance == null) {
            instance = new AmapTTSController(context);
        }
        return instance;
    }

    /**
     * Starts the speech engine; prompts arriving before it is ready are only kept.
     */
    public void init() {
        if (tts == null) {
            ready = false;
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && tts != null) {
            tts.setLanguage(Locale.CHINA);
        }
    }

    /**
     * A prompt from the navigation: kept as the last text and spoken when the engine is ready.
     */
    public void onGetNavigationText(String text) {
        if (text == null || text.isEmpty()) return;
        lastText = text;
        if (tts != null && ready) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        }
    }

    public void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * Releases the engine and forgets this instance; getInstance makes a new one.
     */
    public void destroy() {
        stopSpeaking();
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
        synchronized (AmapTTSController.class) {
            if (instance == this) instance = null;
        }
    }

    public String getLastText() {
        return lastText;
    }
}
