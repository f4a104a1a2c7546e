/*
 * Builds a ChannelProperties by reflection, through the no-argument constructor of the class whose
 * name is stored under the "game_channel_config" meta-data key.
 */
package com.fenvabex.jni;

import android.util.Log;

import com.fenvabex.jni.V2.ChannelProperties;
import com.fenvabex.utils.AppInfoUtils;

public final class ManifestParser {
    private static final String GAME_CONFIG_CHANNEL = "game_channel_config";

    // Instantiates the channel properties class named in the manifest meta-data
    public static ChannelProperties getChannelConfig(){
        String classPath = AppInfoUtils.getMetaDataString(GAME_CONFIG_CHANNEL);

        Class<?> clazz =null;
        try {
            clazz = Class.forName(classPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ChannelProperties module = null;
        try {
            // If Class.forName failed, clazz is null and this line throws NullPointerException,
            // which the catch prints. Any failure, including a class that is not a
            // ChannelProperties, makes the method return null.
            module = (ChannelProperties)clazz.newInstance();
            Log.d("ManifestParser", "channel properties class is " + module.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return module;
    }
}
