/*
 * Loads the emoji table from the app's emoji.json asset into a list of beans, each holding an id,
 * the emoji text and an optional description. It also converts a Unicode code point into its Java
 * string. getEmojiList needs a Context only to reach the assets.
 */
package com.belnedex.mobile.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiBean implements Serializable {

    private int id;
    private String emojiStr;
    private String content;
    private int unicodeInt;

    public EmojiBean() {
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above
     * that, so 0x1F600 yields a two-char string. An invalid code point throws
     * IllegalArgumentException.
     */
    public static String getEmojiStringByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    public String getEmojiStr() {
        return emojiStr;
    }

    public void setEmojiStr(String emojiStr) {
        this.emojiStr = emojiStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns whatever was built before an error. A missing asset or malformed JSON gives an empty
     * list, because the exception is only printed.
     */
    public static List<EmojiBean> getEmojiList(Context context) {

        List<EmojiBean> list = new ArrayList<EmojiBean>();
        try {
            InputStream inputStream = context.getAssets().open("emoji.json");
            byte[] buffer = new byte[512];
            int readLen = 0;
            // collect all bytes first so multi-byte characters are not split between reads
            ByteArrayOutputStream sbBuffer = new ByteArrayOutputStream();
            while ((readLen = inputStream.read(buffer)) > 0) {
                sbBuffer.write(buffer, 0, readLen);
            }
            inputStream.close();
            // Decodes the bytes with the platform's default charset.
            String str = sbBuffer.toString();
            JSONArray arr = new JSONArray(str);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.optJSONObject(i);
                EmojiBean bean = new EmojiBean();
                if (object.has("txt")) {
                    bean.setContent(object.optString("txt"));
                }
                bean.setId(object.optInt("id"));
                // The JSON "content" key fills emojiStr and "txt" fills content, the reverse of
                // what the names suggest; a missing id becomes 0.
                bean.setEmojiStr(object.optString("content"));
                list.add(bean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
