/*
 * Static helpers with no shared mutable state: they compare media-browse paging options held in
 * Bundles, build short object labels, read Gson fields leniently, sort a touch swipe into one of
 * eight directions, unwrap an ijk player from a proxy, walk view parent chains, and read and write
 * DNS names in wire format. readDnsName consumes a name from a stream. When it reaches a
 * compression pointer it hands off to readDnsNameAt, which follows pointers inside the whole
 * message array and shares one set of visited offsets so that loops are caught. The other members
 * are argument checks, a lifecycle tag setter and constant lookup tables.
 */
package com.bumptech.glide;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.IDN;
import java.util.HashSet;
import java.util.Objects;

import dns.InvalidDnsStringException;
import app.detail.StringUtils;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;

public class CommonUtils {
    /**
     * Two option sets ask for the same page when both the page and page-size extras match, and an
     * absent key reads as -1. A null set counts as unpaged, so null against a Bundle with neither
     * key is a match, but null against one with PAGE=0 is not.
     */
    public static boolean isSamePageRequest(Bundle currentOptions, Bundle newOptions) {
        if (currentOptions == newOptions)
            return true;
        // The reference check above has already handled the case where both are null, so only one
        // side can be null here and the other is safe to read.
        if (currentOptions == null) {
            return newOptions.getInt("android.media.browse.extra.PAGE", -1) == -1 &&
                    newOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        }
        if (newOptions == null) {
            return currentOptions.getInt("android.media.browse.extra.PAGE", -1) == -1 &&
                    currentOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        }
        //noinspection RedundantIfStatement
        if (currentOptions.getInt("android.media.browse.extra.PAGE", -1)
                != newOptions.getInt("android.media.browse.extra.PAGE", -1)
                || currentOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                != newOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1))
            return false;
        return true;
    }
    /**
     * Appends the class name, an opening brace and the identity hash in hex, for example Foo{
     * followed by hex digits. A null object appends the word null instead.
     */
    public static void appendObjectSummary(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
        } else {
            String className = obj.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the binary name is cut after its
            // last dot, turning com.x.Outer$1 into Outer$1. A name with no dot is kept whole.
            if (className.length() <= 0) {
                className = obj.getClass().getName();
                int end = className.lastIndexOf('.');
                if (end > 0) className = className.substring(end + 1);
            }
            sb.append(className);
            sb.append('{');
            // identityHashCode ignores any overridden hashCode, so equal but distinct instances
            // are labelled by identity rather than by value.
            sb.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }
    /**
     * Returns null when the key is missing or its value is not a JSON array. obj itself must not
     * be null, because it is read without a check.
     */
    public static JsonArray getJsonArray(JsonObject obj, String name) {
        JsonArray jsonArray = null;
        if (obj.has(name)) {
            try {
                jsonArray = obj.get(name).getAsJsonArray();
            } catch (Exception ignore) {
                //if value is "" or "null", getAsJsonArray will throw IllegalStateException
            }
        }
        return jsonArray;
    }
    /**
     * Unlike the array and object readers, this accepts a null obj and returns defValue for it. A
     * missing key or a value that cannot be read as an int also gives defValue.
     */
    public static int getIntOrDefault(JsonObject obj, String name, int defValue) {
        int value = defValue;
        if (obj != null && obj.has(name)) {
            try {
                value = obj.get(name).getAsInt();
            } catch (Exception ignore) {
                //if value is "" or "null", getAsInt will throw Exception
            }
        }
        return value;
    }
    /**
     * Same contract as getJsonArray: null for a missing key or a non-object value, and obj must be
     * non-null.
     */
    public static JsonObject getJsonObject(JsonObject obj, String name) {
        JsonObject jsonObject = null;
        if (obj.has(name)) {
            try {
                jsonObject = obj.get(name).getAsJsonObject();
            } catch (Exception ignore) {
                //if value is "" or "null", getAsJsonObject will throw IllegalStateException
            }
        }
        return jsonObject;
    }
    /**
     * Never returns null: a null obj, a missing key or an unreadable value all give the empty
     * string. Number and boolean values come back in their string form.
     */
    public static String getStringOrEmpty(JsonObject obj, String name) {
        String value = "";
        if (obj != null && obj.has(name)) {
            try {
                value = obj.get(name).getAsString();
            } catch (Exception ignore) {
                //value is not a primitive, keep the empty string
            }
        }
        return value;
    }
    /**
     * Sorts the move from e1 to e2 into directions 1 to 8, or returns -1 when the move is too
     * short. atan(dx/dy) gives -90 to 90 degrees, shifted into 0 to 180, so the angle alone cannot
     * tell left from right and the sign of dx picks the branch. Screen y grows downward, so dx=30,
     * dy=30 gives 45 degrees and returns 4, while dx=30, dy=-30 gives -45+180=135 and returns 2.
     */
    public static int getSwipeDirection(MotionEvent e1, MotionEvent e2) {
        float x1 = e1.getX();
        float y1 = e1.getY();

        float x2 = e2.getX();
        float y2 = e2.getY();

        float dx = x2 - x1;//delta x
        float dy = y2 - y1;//delta y
        // When dy is 0 the quotient is plus or minus infinity, so atan yields 90 or -90, and both
        // end at 90 after the shift. That makes dx=100, dy=0 return 3 and dx=-100, dy=0 return 7.
        double degree = java.lang.Math.toDegrees(java.lang.Math.atan(dx / dy));
        if (degree < 0) degree += 180;
        //directions: 1 up, 2 up-right, 3 right, 4 down-right, 5 down, 6 down-left, 7 left, 8 up-left
        //movements shorter than 15 on both axes are not a swipe
        if (java.lang.Math.abs(dx) < 15 && java.lang.Math.abs(dy) < 15) {//note , dx and/or dy may be negative
            return -1; //invalid swipe
        }
        if (x2 > x1) {//swipe right this side
            if (degree < 22.5) return 5;//down
            if (degree >= 22.5 && degree < 67.5) return 4;//down-right
            if (degree >= 67.5 && degree < 112.5) return 3;//right
            if (degree >= 112.5 && degree < 157.5) return 2;//up-right
            if (degree >= 157.5)
                return 1;//up
        }
        //swipe left this side
        else if (x2 < x1) {
            if (degree < 22.5) return 1;//up
            if (degree >= 22.5 && degree < 67.5) return 8;//up-left
            if (degree >= 67.5 && degree < 112.5) return 7;//left
            if (degree >= 112.5 && degree < 157.5) return 6;//down-left
            if (degree >= 157.5) return 5;//down
        } else {//vertical swipe, differentiated by dy +/- sign
            // Reached only when dx is exactly 0 and the move passed the length check, so dy is
            // non-zero and its sign alone decides.
            if (y2 > y1) {//swipe down
                return 5;
            } else if (y2 < y1) {//swipe up
                return 1;
            }
        }
        return -1;
    }
    /**
     * Returns the argument when it is an IjkMediaPlayer, or the player held directly inside a
     * MediaPlayerProxy. Only one proxy level is unwrapped, and any other player, or null, gives
     * null.
     */
    public static IjkMediaPlayer unwrapIjkPlayer(IMediaPlayer mp) {
        if (mp == null)
            return null;
        if (mp instanceof IjkMediaPlayer) {
            return (IjkMediaPlayer) mp;
        }
        if (mp instanceof MediaPlayerProxy) {
            MediaPlayerProxy proxy = (MediaPlayerProxy) mp;
            IMediaPlayer internal = proxy.getInternalMediaPlayer();
            if (internal instanceof IjkMediaPlayer) {
                return (IjkMediaPlayer) internal;
            }
        }
        return null;
    }
    /**
     * Walks up from view through its parents and returns true when parent is the view itself or
     * one of its ancestors. The walk stops with false at the first parent that is not a View,
     * including the null parent of a detached root, and a null view gives false at once.
     */
    public static boolean isDescendantOf(ViewGroup parent, @Nullable View view) {
        for (Object current = view; view != null; current = view.getParent()) {
            if (parent == view) return true;
            if (current instanceof View) {
                view = ((View)current);
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * True only for content URIs whose authority is MediaStore.AUTHORITY. A null Uri, or any other
     * scheme or authority, gives false.
     */
    public static boolean isMediaStoreUri(@Nullable Uri uri) {
        return uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }
    /**
     * Fills outAttrs.hintText from an ancestor implementing WithHint when the editor's own hint is
     * unset, and returns ic unchanged so it can be returned straight from onCreateInputConnection.
     * Nothing changes when ic is null or a hint is already set.
     */
    public static InputConnection applyParentHintText(@Nullable InputConnection ic, EditorInfo outAttrs, View targetInput) {
        if (ic != null && outAttrs.hintText == null) {
            // Use the hint of the nearest ancestor that provides one.
            ViewParent viewParent = targetInput.getParent();
            // The loop ends at the first parent that is not a View, such as the view root, so a
            // view with no WithHint ancestor is left without a hint.
            while (viewParent instanceof View) {
                if (viewParent instanceof WithHint) {
                    WithHint parent = (WithHint) viewParent;
                    // The ancestor's hint may itself be null, and the search still stops at this
                    // first WithHint.
                    outAttrs.hintText = parent.getHint();
                    break;
                }
                viewParent = viewParent.getParent();
            }
        }
        return ic;
    }
    //读取压缩处理的域名  域名有可能是 google.com 也有可能是 www.google.com 还有可能是 maps.l.google.com
//所以对域名的读取有可能是一个段，也有可能是多个段，也有可能是多段。所以对域名首先要进行特殊的验证处理，读取头两个字节，
//看看头两个高位是不是为1 ， 如果是表示域名是采用压缩存在，那么后面一个字节表示偏移量， 偏移量用去替换整个域名或者域名的一部分，它有可能是头，也有可能是尾，
//如果头不是1 1 ， 那么直接读取到结尾的0 就是单个域名了
    public static String readDnsName(DataInputStream buf, final byte[] data) throws IOException {
        // Each label is a length byte followed by that many bytes, and a zero byte ends the name.
        // Labels are joined with dots, so 7 example 3 com 0 yields example.com. data must hold the
        // whole message, because pointer offsets count from its start.
        int k = buf.readUnsignedByte();
        // Worked example: a first byte 0xC1 followed by 0x05 gives offset (0x01*256)+5 = 261.
        if ((k & 0xc0) == 192) { //如果两位为高位为1 ，那么域名以压缩存在，低6位和再后面1字节表示偏移量
            int offset = buf.readUnsignedByte();
            int pos = (k & 0x3f) * 256 + offset; // 取得偏移量
            HashSet<Integer> trackingSet = new HashSet<>(); // Used to track "next position" in the case where recursion is necessary
            // The set starts with the first target, so a pointer that leads straight back to it is
            // reported as a cycle. After a pointer, nothing more is read from buf for this name.
            trackingSet.add(pos);
            return readDnsNameAt(data, pos, trackingSet);
        } else if (k == 0) { // 最后结束的域名，是以零作为结尾的
            return "";
        } else {
            byte[] label = new byte[k];
            // readFully throws EOFException if buf ends before the label does.
            buf.readFully(label); //读取域名字节
            String s = new String(label); //读取到的域名
            // IDN.toUnicode turns ACE labels that begin with xn-- back into Unicode and leaves
            // plain ASCII labels as they are.
            s = IDN.toUnicode(s); // 解码域名
            // Each call reads one label and recurses for the rest, so a name with n labels nests
            // n+1 calls, counting the one that meets the zero byte or a pointer.
            String ss = readDnsName(buf, data); // 递归继续读取
            if (ss.length() > 0)
                return StringUtils.concatThree(s, ".", ss);
            else
                return s;
        }
    }
    /**
     * Decodes a name that starts at pos in byteArr and follows pointers recursively. trackingSet
     * holds every pointer target visited so far for this name. An out-of-range offset, a pointer
     * loop or a label that runs past the array raises InvalidDnsStringException rather than an
     * index error.
     */
    public static String readDnsNameAt(final byte[] byteArr, int pos, HashSet<Integer> trackingSet) throws InvalidDnsStringException { // public recursive
        String dnsString = "";
        if (pos < 0 || pos >= byteArr.length) throw new InvalidDnsStringException("", "Offset out of range.", 2);
        int privPos = byteArr[pos] & 0xff;
        ++pos;
        if ((privPos & 0xc0) == 192) { //mask 11000000 = 192 , if it equals to 1100000000输出就代表领先两个1，代表是offset
            if (pos >= byteArr.length) throw new InvalidDnsStringException("", "Offset out of range.", 2);
            // Same 14-bit offset as in readDnsName, built from this byte and the next.
            privPos = (privPos & 0x3f) * 256 + (byteArr[pos] & 0xff);
            // A target seen before means the pointers form a loop. With byteArr[12]=0xC0 and
            // byteArr[13]=12, the second visit to 12 throws.
            if (trackingSet.contains(privPos)) throw new InvalidDnsStringException("", "Cyclic offsets detected.", 2);
            trackingSet.add(privPos);
            dnsString = readDnsNameAt(byteArr, privPos, trackingSet);
        } else if (privPos == 0) { // 最后结束的域名，是以零作为结尾的
            dnsString = "";
        } else {
            // privPos bytes must remain after pos. With a 20-byte array and pos 18, a length of 3
            // is rejected.
            if (privPos > byteArr.length - pos) throw new InvalidDnsStringException("", "Label length out of range.", 2);
            String str = new String(byteArr, pos, privPos); //读取到的域名
            // pos moves past the label so the recursive call starts at the next length byte.
            pos += privPos;
            String ss = readDnsNameAt(byteArr, pos, trackingSet); // 递归继续读取
            if (ss.length() > 0)
                dnsString = StringUtils.concatThree(str, ".", ss);
            else
                dnsString = str;
        }
        return dnsString;
    }
    //侦测必要的异常 , just rethrow the error is suggested
    public static void rethrowIfFatal(Throwable t) {
        // Error类和RuntimeException类都是unchecked exception
        if (t instanceof VirtualMachineError) {
            //VirtualMachineError -> 当Java Virtual Machine(java虚拟机)被破坏或当他用光操作系统指定资源拒绝继续执行更多工作时抛出.
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            //ThreadDeath -> 当一次调用Thread类的stop方法被异步杀死的线程, 如果隐性的捕获这个错误, 可能会导致线程无法正常终止.
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            //LinkageError -> 有与Java Class(类)相关的依赖关系时抛出
            //ExceptionInInitializerError -> 初始化一个类时, 如果这个类的静态初始化模块或者它的静态字段有任何异常, 则抛出该错误
            //NoClassDefFoundError -> 如果Java虚拟机或ClassLoader这个类实例是试图加载类的定义, 但是找不到这个类的定义, 则抛出该错误
            throw (LinkageError) t;
        }
    }
    /**
     * Encode our resource name into the output stream.
     */
    public static void writeDnsName(OutputStream ostream, String name) throws IOException {
        // Writes the name in wire form: each label as a length byte and its bytes, then a zero
        // byte, then two 16-bit fields that are each 1. DataOutputStream wraps ostream without
        // buffering, so its two shorts land after the bytes written straight to ostream.
        DataOutputStream ds = new DataOutputStream(ostream);
        // The separator class accepts the ASCII dot and three Unicode full-stop variants, so a
        // name typed with any of them splits into the same labels. split drops trailing empty
        // parts, so a final dot adds no empty label.
        String[] apps = name.split("[.。．｡]");
        for (String s : apps) {
            // The length is taken after IDN.toASCII converts the label to its ACE form. write(int)
            // keeps only the low 8 bits of that length.
            byte[] bApp = IDN.toASCII(s).getBytes();
            ostream.write(bApp.length);
            ostream.write(bApp, 0, bApp.length);
        }
        ostream.write(0);
        ds.writeShort(1); //type for ipv4
        ds.writeShort(1); //class
    }

    /**
     * Throws an {@link IllegalArgumentException} if {@code expression} is false.
     *
     * @param expression Expression
     * @param message Error message to throw if expression is false
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression, @Nullable String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
    /**
     * Validates that {@code argument} is not null.
     *
     * @param argument Object to nullcheck
     * @return {@code argument}
     * @throws NullPointerException if {@code argument} is null
     */
    public static Object requireNonNullArg(@Nullable Object argument) {
        return Objects.requireNonNull(argument, "Argument must not be null");
    }
    public static void setViewTreeLifecycleOwner(@NonNull View view, @Nullable LifecycleOwner lifecycleOwner) {
        // Stores the owner under the tag key that androidx's view-tree lifecycle lookup reads, so
        // lookups from this view and the views below it can find it. A null owner clears the tag.
        view.setTag(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner, lifecycleOwner);
    }
    public static final int ZERO = 0;
    public static final int[] CHANNEL_COUNTS = { 1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8 };
    public static final int[] SAMPLE_RATES = { -1,
            8000, 16000, 32000,
            -1, -1,
            11025, 22050, 44100,
            -1, -1,
            12000, 24000, 48000,
            -1, -1 };
    public static final int[] BITRATES = new int[] { 64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152,
            1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680 };

}
