/*
 * Reports whether external storage is mounted. When it is not, it shows a short toast asking for a
 * storage card and returns false.
 */
package com.lanravex.bossapp_shop.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class FileUtils {
//   检测SD卡是否可用
    public static boolean checkSDcard(Context cx){
        String sd_state= Environment.getExternalStorageState();
        boolean has_card=false;
        if(sd_state.equals(Environment.MEDIA_MOUNTED)){
            has_card=true;
        }else {
            Toast.makeText(cx,"请插入手机存储卡再使用本功能",Toast.LENGTH_SHORT).show();
        }
        return has_card;
    }
}
