package com.rensabex;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads the ad config (ys_cp, ys_cl_cp) that ships in the app's assets.
 */
public class AdParamUtil {

    private static final String CONFIG_FILE = "ad_config.json";

    /**
     * Returns the config as a JSONObject, or null when the file is missing or not JSON.
     */
    public static JSONObject getConfigParam(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.hasNext() ? scanner.next() : "");
        } catch (Exception e) {
            Log.i("AdParamUtil", "no ad config: " + e);
            return null;
        }
    }
}
