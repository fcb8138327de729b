/*
 * Keeps a small JSON object of string keys and values in a file on external storage; here it holds
 * a device id. A read rebuilds the file's text line by line and returns the value for a key. It
 * returns an empty string when storage is not mounted, the file is missing, the key is absent or
 * parsing fails. A write reads the existing object, puts the new pair over any old one and
 * rewrites the whole file as UTF-8.
 */
package com.obvifen.x3dgame.lib;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.json.JSONObject;

public class DeviceHelper {
    /**
     * Appended to the external storage root; the reader and the writer build the same absolute
     * file from it.
     */
    private static String filepath = "/Android/data/code/sstem/device.log";

    public static String getDeviceid() {
        return getdattKC("deviceid");
    }

    public static void updateDeviceid(String token) {
        updattKV("deviceid",token);
    }

    public static String getdattKC(String key) {
        String result = "";
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Log.e("DeviceHelper", "getdattKC Sd Card is not present");
            return result;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + filepath);
        if (file == null || !file.exists()) {
            return result;
        }
        try{
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer builder = new StringBuffer();

            String tmp = reader.readLine();
            // Lines are joined without separators, which keeps JSON valid because newlines between
            // tokens are only whitespace.
            while (tmp != null) {
                builder.append(tmp);
                tmp = reader.readLine();
            }
            reader.close();

            JSONObject jO = new JSONObject(builder.toString());

            // getString throws when the key is missing, and the catch below turns that into the
            // empty result.
            result = jO.getString(key);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updattKV(String key, String value) {
        // A null key or value is refused before storage is touched.
        if(key == null || value == null){
            Log.e("DeviceHelper", "updattKV Sd Card is not present");
            return;
        }

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Log.e("DeviceHelper", "updattKV Sd Card is not present");
            return;
        }
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + filepath);
            if (file == null)
                return;
            File filedir = file.getParentFile();

            if (filedir == null)
                return;
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
            FileOutputStream fos = null;
            boolean isneedappond = true;
            if (!file.exists()) {
                // createNewFile returns true when it creates the file, so a new file is read as
                // empty and seeded with {}; if it cannot be created, the write is skipped.
                isneedappond = file.createNewFile();
            }
            if (isneedappond) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuffer builder = new StringBuffer();

                String tmp = reader.readLine();
                while (tmp != null) {
                    builder.append(tmp);
                    tmp = reader.readLine();
                }
                reader.close();

                String jsonstr = builder.toString();
                if (jsonstr == null || jsonstr.equals("")) {
                    jsonstr = "{}";
                }

                JSONObject jO = new JSONObject(jsonstr);
                // put replaces any earlier value for this key and keeps the other keys, so no
                // duplicate key can be written.
                jO.put(key, value);

                // Opening without append truncates the file, so the full object replaces the old
                // contents.
                fos = new FileOutputStream(file);
                try {
                    fos.write(jO.toString().getBytes("utf-8"));
                } finally {
                    fos.close();
                }
            }
        } catch (Exception ex) {
            Log.e("DeviceHelper", ex.getLocalizedMessage());
        }
    }
}
