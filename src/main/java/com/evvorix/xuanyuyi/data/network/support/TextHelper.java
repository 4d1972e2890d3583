/*
 * Text helpers: an input filter that rejects input containing characters from a few emoji and
 * symbol ranges, and a JSON pretty-printer that falls back to its input.
 */
package com.evvorix.xuanyuyi.data.network.support;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用的文本帮助方法：Emoji输入过滤与json格式化。
 */
public class TextHelper {

  /**
   * 过滤Emoji输入方法
   */
  public static final InputFilter emojiFilter = new InputFilter() {
    // 匹配常见的Emoji及符号区段
    Pattern emojiPattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // find() searches the whole source, so one matching character rejects the entire insertion;
      // returning an empty string drops it, while null keeps the input unchanged.
      Matcher emojiMatcher = emojiPattern.matcher(source);
      if (emojiMatcher.find()) {
        return "";
      }
      return null;
    }
  };

  /**
   * 格式化json
   * @param json 待格式化的字符串
   * @return 格式化后的字符串
   */
  public static String formatJson(String json) {
    // Null and empty input return a fixed placeholder message rather than null.
    if (TextUtils.isEmpty(json)) {
      return "Empty/Null json content";
    }
    try {
      json = json.trim();
      // Only text that starts with a brace or bracket after trimming is parsed; anything else, or
      // text that fails to parse, is returned trimmed.
      if (json.startsWith("{")) {
        JSONObject jsonObject = new JSONObject(json);
        // 4代表缩进的字符数
        return jsonObject.toString(4);
      }
      if (json.startsWith("[")) {
        JSONArray jsonArray = new JSONArray(json);
        // 4代表缩进的字符数
        return jsonArray.toString(4);
      }
    } catch (JSONException e) {
      // 不是合法的json时原样返回
    }
    return json;
  }
}
