/*
 * Reads an asset file into one string, joining its lines without their line breaks.
 */
package com.lanravex.bossapp_shop.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context c,String filename){

        StringBuilder stringBuilder=new StringBuilder();
        try {
            AssetManager assetManager =c.getAssets();
            // An InputStreamReader with no charset decodes with the platform default, which is
            // UTF-8 on Android.
            BufferedReader bf=new BufferedReader(new InputStreamReader(assetManager.open(filename)));
            String line;
            while ((line=bf.readLine())!=null){
                stringBuilder.append(line);
            }
            bf.close();

        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and the text read so far is returned,
            // possibly an empty string.
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
