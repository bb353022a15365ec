/*
 * Loads the app's texts from Literal.xml, read through LocalStorage, into a key-to-text map held
 * by one shared instance, and serves them by key. init must run before getStr can return anything
 * but "". Until a file with a LITERAL_VERSION element loads, getLiteralFileVersion gives null.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;
import android.util.Xml;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.LogUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app's texts from Literal.xml: each element under the root holds one text, named by its tag
 * (&lt;header_top&gt;...&lt;/header_top&gt;); LITERAL_VERSION holds the file's version.
 */
public class LiteralManager implements IfLiteral {
    private static final String FILE_NAME = "Literal.xml";
    private static final String TAG_VERSION = "LITERAL_VERSION";
    private static final LiteralManager instance = new LiteralManager();

    private Map<String, String> literalMap = new HashMap<>();
    private String literalFileVersion;

    private LiteralManager() {
    }

    public static LiteralManager getInstance() {
        return instance;
    }

    /** Reads files/Literal.xml; the texts are replaced only when it parses. */
    public void init(Context context) throws IOException {
        String xml = LocalStorage.read(context, FILE_NAME);
        Map<String, String> map = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // depth counts open elements: the root is 1 and its children are 2.
            int depth = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    if (depth == 2) {
                        String key = parser.getName();
                        // nextText leaves the parser on the child's end tag, which the loop then
                        // steps past without seeing it as END_TAG, so depth is lowered here
                        // instead. Example: <r><a>x</a></r> puts a=x and returns depth to 0 at
                        // </r>. A child that holds elements makes nextText throw, and a repeated
                        // tag keeps the later text.
                        map.put(key, parser.nextText());
                        depth--;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                }
            }
        } catch (Exception e) {
            throw new IOException("文言ファイルの読み込みに失敗しました" + e);
        }
        // The version is taken out so getStr never serves it; it is null when the file has no such
        // element.
        literalFileVersion = map.remove(TAG_VERSION);
        // The map is swapped in whole only after the full parse.
        literalMap = map;
        LogUtil.i("Literal Load OK");
    }

    /** The text of the key, or "" when there is none. */
    public String getStr(String key) {
        String value = literalMap.get(key);
        return value == null ? "" : value;
    }

    public String getLiteralFileVersion() {
        return literalFileVersion;
    }
}
