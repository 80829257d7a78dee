/*
 * All state is static and shared. BindSercice must run first: it keeps the application context and
 * creates the TextToSpeech engine. After that, InitDataByIdView fetches an article and queues it
 * for speech, with the content id as the utterance id. readingId marks the article in progress
 * from the request until the engine reports done or an error, or the request fails, and
 * mCidEqualId lets a page check whether it is the one being read.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.FragmentManager;
import android.text.Html;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.Locale;

/**
 * Read aloud, reached by name from the article page (ReflectUtil): reads an article with Android's
 * own TextToSpeech, which needs no speech file. Posts the ReadNewsService events "refrash_icon" when
 * reading starts and "finsh_state" when it ends.
 */
public class ReflectServices {
    private static Context context;
    private static TextToSpeech tts;
    private static String sign;
    // The content id being read, null when nothing is read.
    private static volatile String readingId;

    /** Starts the speech engine once per application; the article API is the module sign's "detail". */
    public static void BindSercice(Context ctx, int readNewsStyle, String moduleSign) {
        sign = moduleSign;
        // A second bind from any screen of the same application only updates the sign, so the
        // engine is created once.
        if (context == ctx.getApplicationContext()) {
            return;
        }
        context = ctx.getApplicationContext();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Set in onInit, because the language is applied once the engine has started.
                tts.setLanguage(Locale.CHINESE);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                EventUtil.getInstance().post("ReadNewsService", "refrash_icon", utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                end();
            }

            @Override
            public void onError(String utteranceId) {
                end();
            }
        });
    }

    private static void end() {
        // Progress callbacks arrive on an engine thread rather than the main thread, which is why
        // readingId is volatile.
        readingId = null;
        EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
    }

    public static Boolean mCidEqualId(String id) {
        // A null id never matches, even while nothing is being read.
        return id != null && id.equals(readingId);
    }

    public static Boolean ExitsSpeechFile() {
        return true;
    }

    /** TextToSpeech has no speech file to download. */
    public static void InitDownLoadSpeechDialog(FragmentManager fragmentManager) {
    }

    /** Loads the article and reads its title and text. */
    public static void InitDataByIdView(final String id, String columnId, String moduleSignForApi) {
        // Set before the request, so the page counts as being read while the article is still
        // loading.
        readingId = id;
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api")), "detail") + "&id=" + id;
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(context, response, false)) {
                    end();
                    return;
                }
                NewsDetailBean bean = JSON.parseObject(response, NewsDetailBean.class);
                // QUEUE_FLUSH drops anything still being spoken. The body's HTML becomes plain
                // text, joined to the title with a full stop. The id reaches onStart and becomes
                // the object of the refrash_icon event.
                tts.speak(bean.getTitle() + "。" + Html.fromHtml(bean.getBody()), TextToSpeech.QUEUE_FLUSH, null, id);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                end();
            }
        });
    }
}
