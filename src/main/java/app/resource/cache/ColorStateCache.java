/*
 * Loads ColorStateList resources. From API 23 on it uses the system loader; below that it inflates
 * them itself from XML with the context's theme and keeps the results per Context and resource id.
 * A cached entry is reused only while the context's current configuration equals the one stored
 * with it; otherwise the entry is dropped and the list is inflated again. Cache reads and writes
 * each run under one shared lock, but XML inflation runs outside it. loadDrawable simply delegates
 * to AppCompat's resource manager.
 */
package app.resource.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

// ColorStateList 缓存：低版本上从资源加载 color state list
@SuppressLint("RestrictedAPI")
public final class ColorStateCache {
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();
    /**
     * Keys are held weakly, so a Context that nothing else references lets its whole per-id array
     * be collected. WeakHashMap is not synchronized, which is why every access here goes through
     * lock.
     */
    public static final WeakHashMap<Context, SparseArray<CachedColorState>> cache = new WeakHashMap<>(0);

    //******************************************************************************
    //***************************** ColorStateList相关 ******************************
    //******************************************************************************

    public static final Object lock = new Object();

    /** 从资源引用加载一个 ColorStateList
     * @param context            用于加载 ColorStateList 的上下文
     * @param colorStateListId   指向一个{@link ColorStateList} 的资源引用ID.
     * @return                   ColorStateList
     */
    public static ColorStateList loadColorStateList(Context context, int colorStateListId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 及以上直接由系统加载, 不走缓存
            return context.getColorStateList(colorStateListId);
        }

        ColorStateList csl = null;
        // This is the read path only. A hit returns the stored list, while an entry whose
        // configuration no longer matches (after a configuration change) is removed so the
        // inflation below can replace it.
        synchronized (lock) {
            // 获取cache中缓存的ColorStateList
            SparseArray<CachedColorState> mColorStateList = cache.get(context);
            if (mColorStateList != null && mColorStateList.size() > 0) {
                CachedColorState cachedColorState = mColorStateList.get(colorStateListId);
                if (cachedColorState != null) {
                    if (cachedColorState.configuration.equals(context.getResources().getConfiguration())) {
                        csl = cachedColorState.colorStateList;
                    } else {
                        mColorStateList.remove(colorStateListId);
                    }
                }
            }
        }

        if (csl != null)
            return csl;

        // 从资源中加载 ColorStatList
        Resources resources = context.getResources();
        TypedValue value = typedValueHolder.get();
        if (value == null) {// 每个线程都有有一份实例, 避免多线程频繁创建实例
            value = new TypedValue();
            typedValueHolder.set(value);
        }
        // resolveRefs is true, so a resource reference is followed to its final value. A plain
        // color resource gives a TYPE_*_COLOR_* type and skips XML parsing, which leaves csl null
        // so the system fallback at the end handles it.
        resources.getValue(colorStateListId, value, true);// 先去拿资源id对应的实例信息
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            // value携带的不是color类型, 则尝试解析 ColorStateList
            Resources r = context.getResources();
            // getXml throws Resources.NotFoundException for an unknown id, and that happens before
            // the try block, so the exception reaches the caller.
            XmlResourceParser parser = r.getXml(colorStateListId);
            try {
                csl = ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
            } catch (Exception e) {
                // 解析失败时忽略, 交给下面的系统加载
            } finally {
                parser.close();
            }
        }

        if (csl != null) {// 如果加载了一个Csl则更新到缓存
            // 缓存中没有该上下文的列表的话, 新建并存入缓存
            synchronized (lock) {
                SparseArray<CachedColorState> mColorStateList = cache.get(context);
                if (mColorStateList == null) {
                    mColorStateList = new SparseArray<>();
                    cache.put(context, mColorStateList);
                }
                // Stores the list with the configuration it was inflated under; a later call
                // compares against this to decide whether the entry is still valid.
                mColorStateList.append(colorStateListId, new CachedColorState(csl,
                        context.getResources().getConfiguration()));
            }
            return csl;
        }

        // 缓存和解析都没有结果时, 交给系统加载, 可能会崩溃
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? context.getColorStateList(colorStateListId)
                : context.getResources().getColorStateList(colorStateListId);
    }

    /**
     * Pairs an inflated list with the Configuration it was created for; both fields are set once
     * in the constructor.
     */
    public static final class CachedColorState {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public CachedColorState(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    /**通过 AppCompat 的资源管理器加载 Drawable*/
    public static Drawable loadDrawable(Context context, int resId) {
        // Reads and writes nothing in the color cache.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
