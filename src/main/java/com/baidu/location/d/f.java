/*
 * Runs one HTTP GET on a background thread for the request object it is given, trying up to r.i_2
 * times against the URL stored in r.h_2 just before the first attempt. A 200 response has its
 * whole body read as UTF-8 into r.j_2 and reported through r.a(true), which ends the loop. If
 * every attempt fails, j_2 is set to null and r.a(false) is called. The shared static counter e.p
 * goes up by one after such a failure and back to 0 after a success, changed under a lock on
 * e.class.
 */
package com.baidu.location.d;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class f extends Thread {
    final e request;

    f(e request) {
        this.request = request;
    }

    @Override
    public void run() {
        e r = this.request;
        // The URL is fixed once here, so every retry requests the same address.
        r.h_2 = j.d();
        e.access$3800(r);
        r.a();
        // With a count of 0 or less the loop never runs and control falls straight into the
        // failure branch below.
        int retry = r.i_2;
        HttpURLConnection urlConnection = null;
        while (retry > 0) {
            InputStream is = null;
            ByteArrayOutputStream bos = null;
            boolean success;
            try {
                URL mURL = new URL(r.h_2);
                urlConnection = (HttpURLConnection) mURL.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                urlConnection.setUseCaches(false);
                // Both timeouts take the same value, in milliseconds as HttpURLConnection expects.
                urlConnection.setConnectTimeout(a.b);
                urlConnection.setReadTimeout(a.b);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                // Only exactly 200 counts as success; any other code, other 2xx ones included,
                // uses up one attempt.
                if (urlConnection.getResponseCode() == 200) {
                    is = urlConnection.getInputStream();
                    bos = new ByteArrayOutputStream();
                    // The body is copied in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = is.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        bos.write(buffer, 0, len);
                    }
                    is.close();
                    bos.close();
                    r.j_2 = new String(bos.toByteArray(), "utf-8");
                    r.a(true);
                    urlConnection.disconnect();
                    success = true;
                } else {
                    urlConnection.disconnect();
                    success = false;
                }
            } catch (Exception ex) {
                Log.d(a.a, "NetworkCommunicationException!");
                success = false;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception closeEx) {
                        closeEx.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception closeEx) {
                        closeEx.printStackTrace();
                    }
                }
            }
            // Breaking before the decrement leaves retry at 1 or more on success, which is how the
            // check below tells success from exhaustion: with i_2 = 3 and two failures then a
            // success, retry goes 3, 2, 1 and stops at 1, while three failures reach 0.
            if (success) {
                break;
            }
            retry--;
        }
        if (retry <= 0) {
            // e.p is static and may be touched by several such threads, hence the class lock.
            synchronized (e.class) {
                e.p = e.p + 1;
            }
            r.j_2 = null;
            r.a(false);
            return;
        }
        synchronized (e.class) {
            e.p = 0;
        }
    }
}
