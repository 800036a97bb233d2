package app.widget;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import d1.l_2;

import m1.k_2;

/**
 * Request builder whose overrides keep returning this subclass, so chained calls stay typed.
 */
public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder {
    public TypedRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final TypedRequestBuilder<TranscodeType> c_5() {
        return (TypedRequestBuilder<TranscodeType>) super.c_5();
    }

    @Override
    public final v1.a_2 u(l_2 transformation) {
        // Passes true as the second argument to v along with the transformation.
        return (TypedRequestBuilder) v(transformation, true);
    }

    @Override
    public final RequestBuilder load(String str) {
        // Both load overloads route through H, so strings and other models share one path.
        return (TypedRequestBuilder) H(str);
    }

    @Override
    public final RequestBuilder load(Object obj) {
        return (TypedRequestBuilder) H(obj);
    }

    @Override
    public final RequestBuilder z_3(v1.a_2 options) {
        return (TypedRequestBuilder) super.z_3(options);
    }

    @Override
    public final v1.a_2 a(v1.a_2 options) {
        // a and z_3 both apply options through the parent z_3.
        return (TypedRequestBuilder) super.z_3(options);
    }

    @Override
    public final Object clone() {
        // clone returns the copy made by c_5, keeping the subclass type.
        return c_5();
    }

    @Override
    public final v1.a_2 d(Class cls) {
        return (TypedRequestBuilder) super.d(cls);
    }

    @Override
    public final v1.a_2 e(f1.l_2 strategy) {
        return (TypedRequestBuilder) super.e(strategy);
    }

    @Override
    public final v1.a_2 f(k_2 strategy) {
        return (TypedRequestBuilder) super.f(strategy);
    }

    @Override
    public final v1.a_2 g() {
        return (TypedRequestBuilder) super.g();
    }

    @Override
    public final v1.a_2 i() {
        // Sets the flag on this builder and returns it instead of calling the parent.
        v = true;
        return this;
    }

    @Override
    public final v1.a_2 j() {
        return (TypedRequestBuilder) super.j();
    }

    @Override
    public final v1.a_2 k() {
        return (TypedRequestBuilder) super.k();
    }

    @Override
    public final v1.a_2 l() {
        return (TypedRequestBuilder) super.l();
    }

    @Override
    public final v1.a_2 n(int width, int height) {
        return (TypedRequestBuilder) super.n(width, height);
    }

    @Override
    public final v1.a_2 o() {
        return (TypedRequestBuilder) super.o();
    }

    @Override
    public final v1.a_2 p() {
        return (TypedRequestBuilder) super.p();
    }

    @Override
    public final v1.a_2 r(d1.g_2 option, Object value) {
        return (TypedRequestBuilder) super.r(option, value);
    }

    @Override
    public final v1.a_2 s(d1.f_2 key) {
        return (TypedRequestBuilder) super.s(key);
    }

    @Override
    public final v1.a_2 t() {
        return (TypedRequestBuilder) super.t();
    }

    @Override
    public final v1.a_2 x() {
        return (TypedRequestBuilder) super.x();
    }

    @Override
    public final RequestBuilder y(v1.f_2 listener) {
        return (TypedRequestBuilder) super.y(listener);
    }
}
