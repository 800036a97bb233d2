/*
 * Static helpers of three sorts: string and StringBuilder shortcuts, map and table fillers, and
 * fixed lookup tables from small ints to indexes, flags or labels. The lookup tables that end in
 * throw null raise a NullPointerException for any value outside their listed range. The name
 * tables instead return the four-letter string "null", not a null reference.
 */
package app.detail;

import androidx.recyclerview.widget.RecyclerView;

import app.chars.CharArraySource;
import app.chars.CharSource;
import app.enums.EnumValues;
import app.log.Logger;
import app.lookup.KeyTable;
import app.tree.Node;

import com.utils.AppMain;

import java.util.HashMap;
import java.util.Hashtable;

public final class StringUtils {
    /**
     * Appends both parts to the caller's builder, which stays changed, then looks up the builder's
     * whole contents, so any text already in it becomes part of the key.
     */
    public static int appendAndLookup(StringBuilder sb, String prefix, String suffix, KeyTable.Section bundle) {
        sb.append(prefix);
        sb.append(suffix);
        return bundle.indexOf(sb.toString());
    }
    /**
     * Appends a description of the view, its adapter, layout manager and context, and returns the
     * whole builder contents, including any earlier text.
     */
    public static String appendViewKey(RecyclerView view, StringBuilder builder) {
        // RecyclerView's own label for exceptions (exceptionLabel(), package-private there)
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }
    public static String concatInt(String s, int value) {
        return s + value;
    }
    public static String concatObject(String s, Object value) {
        return s + value;
    }
    public static String concatStrings(String a, String b) {
        return a + b;
    }
    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }
    /**
     * Returns everything in the builder, not just the two appended strings.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
    public static StringBuilder newBuilder(String s) {
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        return builder;
    }
    public static StringBuilder newBuilderThree(String a, String b, String c) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder;
    }
    /**
     * Passes all four arguments to the logger unchanged and returns a new empty builder, not one
     * holding the message.
     */
    public static StringBuilder logAndNewBuilder(Logger logger, int priority, String tag, String msg, String s) {
        logger.log(priority, tag, msg, s);
        return new StringBuilder();
    }
    /**
     * The stored pair and the returned Node are independent. Hashtable rejects a null key or value
     * with a NullPointerException.
     */
    public static Node putAndWrap(Hashtable hashtable, String key, Node value, String name, Node next) {
        hashtable.put(key, value);
        return new Node(name, next);
    }
    /**
     * The first int pairs with k1 and each later int with the key after it; the ints are boxed,
     * and a repeated key keeps the last value.
     */
    public static void putAllInts(int v1, HashMap map, String k1, int v2, String k2, int v3, String k3, int v4, String k4) {
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
    }
    public static void appendWithChar(StringBuilder sb, String a, char c, String b) {
        sb.append(a);
        sb.append(c);
        sb.append(b);
    }
    /**
     * s must not be null; it is compared against the resource string for resId.
     */
    public static boolean equalsResString(int resId, String s) {
        return s.equals(AppMain.res().getString(resId));
    }
    public static int[] getIdsFirst() {
        return EnumValues.values(11);
    }
    public static int[] getIdsSecond() {
        return EnumValues.values(14);
    }
    /**
     * Categories 1 to 4 map to 0 to 3 and categories 5 to 11 to 7 to 13, so indexes 4 to 6 are
     * never returned. For example, 5 gives 7.
     */
    public static int mapCategoryToIndex(int category) {
        if (category == 1) return 0;
        if (category == 2) return 1;
        if (category == 3) return 2;
        if (category == 4) return 3;
        if (category == 5) return 7;
        if (category == 6) return 8;
        if (category == 7) return 9;
        if (category == 8) return 10;
        if (category == 9) return 11;
        if (category == 10) return 12;
        if (category == 11) return 13;
        throw null;
    }
    /**
     * Types 4 and 5 give true, types 1 to 3 give false, and any other value throws.
     */
    public static boolean isLiveType(int type) {
        if (type == 1) return false;
        if (type == 2) return false;
        if (type == 3) return false;
        if (type == 4) return true;
        if (type == 5) return true;
        throw null;
    }
    /**
     * Tags 1 to 7 return fixed display labels and tags 8 to 14 return ASCII keys; any other value
     * throws.
     */
    public static String getTagName(int tag) {
        if (tag == 1) return "电影";
        if (tag == 2) return "电视剧";
        if (tag == 3) return "粤语";
        if (tag == 4) return "综艺";
        if (tag == 5) return "动漫";
        if (tag == 6) return "卡通";
        if (tag == 7) return "纪实";
        if (tag == 8) return "home_tag";
        if (tag == 9) return "home_tag1";
        if (tag == 10) return "Cantonese";
        if (tag == 11) return "home_tag3";
        if (tag == 12) return "home_tag2";
        if (tag == 13) return "Children";
        if (tag == 14) return "Documentary";
        throw null;
    }
    /**
     * Tags 8 to 14 fold onto the groups of tags 1 to 7, so tag n plus 7 gives n; for example, 10
     * gives 3.
     */
    public static int mapTagToGroup(int tag) {
        if (tag == 1) return 1;
        if (tag == 2) return 2;
        if (tag == 3) return 3;
        if (tag == 4) return 4;
        if (tag == 5) return 5;
        if (tag == 6) return 6;
        if (tag == 7) return 7;
        if (tag == 8) return 1;
        if (tag == 9) return 2;
        if (tag == 10) return 3;
        if (tag == 11) return 4;
        if (tag == 12) return 5;
        if (tag == 13) return 6;
        if (tag == 14) return 7;
        throw null;
    }
    /**
     * Reads at the sum of the three offsets, so min 2, count 3 and index 1 read position 6.
     */
    public static char readCharA(int min, int count, int index, CharSource source) {
        return source.charAt(min + count + index);
    }
    public static char readCharB(int min, int count, int index, CharArraySource source) {
        return source.charAt(min + count + index);
    }
    /**
     * Example: v 10, origin 4, base 0.5 and offset 1 give (10 - 4) * 0.5 + 1 = 4.
     */
    public static float scaleOffset(float v, float origin, float base, float offset) {
        return (v - origin) * base + offset;
    }
    /**
     * Codes 1 to 11 map to names; any other code returns the text "null".
     */
    public static String getHttp2ErrorName(int code) {
        if (code == 0x1) return "NO_ERROR";
        if (code == 0x2) return "PROTOCOL_ERROR";
        if (code == 0x3) return "INTERNAL_ERROR";
        if (code == 0x4) return "FLOW_CONTROL_ERROR";
        if (code == 0x5) return "REFUSED_STREAM";
        if (code == 0x6) return "CANCEL";
        if (code == 0x7) return "COMPRESSION_ERROR";
        if (code == 0x8) return "CONNECT_ERROR";
        if (code == 0x9) return "ENHANCE_YOUR_CALM";
        if (code == 0xa) return "INADEQUATE_SECURITY";
        if (code == 0xb) return "HTTP_1_1_REQUIRED";
        return "null";
    }
    /**
     * Only actions 1 to 3 have names; any other action returns the text "null".
     */
    public static String getDecodeActionName(int action) {
        if (action == 1) return "INITIALIZE";
        if (action == 0x2) return "SWITCH_TO_SOURCE_SERVICE";
        if (action == 0x3) return "DECODE_DATA";
        return "null";
    }
    /**
     * Values 1 to 8 map to names; any other value returns the text "null".
     */
    public static String getConstraintName(int c) {
        if (c == 1) return "UNKNOWN";
        if (c == 0x2) return "HORIZONTAL_DIMENSION";
        if (c == 0x3) return "VERTICAL_DIMENSION";
        if (c == 0x4) return "LEFT";
        if (c == 0x5) return "RIGHT";
        if (c == 0x6) return "TOP";
        if (c == 0x7) return "BOTTOM";
        if (c == 0x8) return "BASELINE";
        return "null";
    }
}
